/*
 * Detail pane for editing one resource of the family passed in. It shows the family name, a
 * realm-type select loaded from the type model, the resource name and the description, and it lets
 * the user pick an organisational unit as the resource's scope. Callers store a bean with init, or
 * start a new one with clear, and refresh then copies the bean into the widgets and looks up the
 * OU whose id is held in the bean value. The scope button opens an OU search popup whose OK
 * callback records the chosen unit. Saving copies the widgets and the scope id back into the bean
 * and passes the save command to the controller.
 */
package com.ibm.igi.jaldefen.pm.console.component.risorse;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.ResourceBean;
import com.jaldefen.profilemanager.common.bean.ResourceFamilyBean;
import com.jaldefen.profilemanager.common.bean.ResourceTypeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.risorse.admin.ou.OrgUnitAdminPane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.UI;

import java.util.ArrayList;

public class DettaglioRisorseAdminPane extends DefaultDetailPane {

	private static final long serialVersionUID = -8205007921223536561L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "US Government Users Restricted Rights - Use, duplication or\n" //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private final Ctrl ctrl;

	private static final String EVENT_SCOPE = "scope"; //$NON-NLS-1$

	private TextField fieldNome;
	private TextField fieldDescrizione;
	private SelectField selectTipo;
	private TextField fieldFamiglia;
	private TextField fieldScope;
	/**
	 * Type beans kept in the same order as the select entries, so a select index picks its bean
	 * directly; getListTipo rebuilds it.
	 */
	private ArrayList hashTipo;

	/**
	 * OU chosen as the resource scope; while it is null, saving is refused. It is set by the popup
	 * OK callback and by buildScopeName, and cleared when the type changes or the bean has no
	 * name.
	 */
	private AbstractBean scope = null;

	private final IModel mdRisorse;
	private final IModel mdTipo;

	private final String nomeFamiglia;
	/**
	 * Last selected item of selectTipo, compared by reference in selectTipoActionLisner.
	 */
	private Object currentType;

	private Button buttonScope;
	private ResourceBean resourceBean;

	/**
	 * Used by refresh to resolve the saved scope and by ricercaOU to seed the popup; setScopeName
	 * replaces it with a fresh instance when the realm lookup reports 701.
	 */
	private MdOUNavigator modNavigator;
	/**
	 * Created anew each time ricercaOU opens the popup, together with ouPane, and reused by
	 * setSelectedOU.
	 */
	private MdOUSearch mdSearch;
	private OrgUnitAdminPane ouPane;			

	public DettaglioRisorseAdminPane(Ctrl ctrl, IModel mdRisorse,
			String nomeFamiglia, IModel mdTipo, boolean isEditable) {

		super(isEditable);

		this.ctrl = ctrl;
		this.mdRisorse = mdRisorse;
		this.nomeFamiglia = nomeFamiglia;
		this.mdTipo = mdTipo;

		modNavigator = new MdOUNavigator();

		// The button row and the scope button share mainActionProcessor, which dispatches on the
		// action command.
		setBottonRow(mainActionProcessor, 0, true);
		// getSearchComponent creates selectTipo, so its listener can only be added after this
		// call.
		setMainScreen(getSearchComponent());

		selectTipo.addActionListener(selectTipoActionLisner);
	}

	ActionListener selectTipoActionLisner = new ActionListener() {
		private static final long serialVersionUID = -8007401847475074254L;

		@Override
		public void actionPerformed(ActionEvent e) {

			// This compares object references with the last type selected in the list.
			// Choosing any other item clears the chosen scope, because an OU belongs to one realm
			// type.
			if (currentType != selectTipo.getSelectedItem()) {
				fieldScope.setText(""); //$NON-NLS-1$
				scope = null;
				currentType = selectTipo.getSelectedItem();
			}
		}
	};

	/**
	 * The three commands are tested one after another, and each test is independent of the others.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 8703425863506035643L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("salva")) { //$NON-NLS-1$

				// A resource cannot be saved without a scope: the user gets a message and the bean
				// is left unchanged.
				if (scope == null) {
					Util.showMessageDialog(Messages
							.getString("risorse.scope.notSelected")); //$NON-NLS-1$
					return;
				}

				resourceBean.setName(fieldNome.getText());
				resourceBean.setDescription(fieldDescrizione.getText());
				// The family id is written as 1 no matter what nomeFamiglia holds, the same id
				// getListTipo uses to load the types.
				resourceBean.setResourcefamily_id(new Long("1")); //$NON-NLS-1$
				resourceBean.setResourcefamily_name(nomeFamiglia);
				// The resource value keeps the chosen OU's id as text, and refresh parses it back
				// with new Long.
				resourceBean.setValue(((GroupBean)scope).getId().toString());

				// hashTipo is ordered like the select entries, so the selected index gives the
				// matching type bean.
				AbstractBean aB_tipo = (AbstractBean) hashTipo.get(selectTipo
						.getSelectedIndex());

				resourceBean.setResourcetype_id((Long) aB_tipo
						.getAttribute("ID")); //$NON-NLS-1$
				resourceBean.setResourcetype_name((String) aB_tipo
						.getAttribute("NAME")); //$NON-NLS-1$

				// Persisting is left to the controller command; this pane only fills in the bean.
				ctrl.execute("DettagliRisorseAdminPane_Save"); //$NON-NLS-1$
			}

			if (command.equals("annulla")) { //$NON-NLS-1$
				// Cancel reloads the widgets from the current bean, which drops unsaved edits.
				refresh();
			}

			if (command.equals(EVENT_SCOPE)) {
				ricercaOU();
			}
		}
	};

	/**
	 * Builds a grid of two columns by five rows, with labels at natural width in column 0 and
	 * fields in column 1 taking the spare width. fieldScope and its label are built here but not
	 * added to the grid, so the user sees the scope text through fieldNome.
	 */
	private Component getSearchComponent() {

		Grid layoutGrid = new Grid(2, 5);
		layoutGrid.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$
		layoutGrid.setWidth(100, Sizeable.Unit.PERCENTAGE);
		layoutGrid.setColumnExpandRatio(0, 0);
		layoutGrid.setColumnExpandRatio(1, 1);
		layoutGrid.setRowExpandRatio(0, 0);
		layoutGrid.setRowExpandRatio(1, 0);
		layoutGrid.setRowExpandRatio(2, 0);
		layoutGrid.setRowExpandRatio(3, 0);
		layoutGrid.setRowExpandRatio(4, 0);

		
		Label lblFamiglia = new Label(Messages.getString("famiglia")); //$NON-NLS-1$
		lblFamiglia.setWidthUndefined();
		lblFamiglia.setStyleName("display-label-bold"); //$NON-NLS-1$
		layoutGrid.add(lblFamiglia);

		fieldFamiglia = new TextField();
		fieldFamiglia.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldFamiglia.setWidth(90, Sizeable.Unit.PERCENTAGE);
		fieldFamiglia.setText(nomeFamiglia);
		fieldFamiglia.setEnabled(false);
		layoutGrid.add(fieldFamiglia);

		Label lblTipo = new Label(Messages.getString("risorse.admin.tipologia.reame")); //$NON-NLS-1$
		lblTipo.setWidthUndefined();
		lblTipo.setStyleName("display-label-bold"); //$NON-NLS-1$
		layoutGrid.add(lblTipo);

		selectTipo = new SelectField(getListTipo());
		selectTipo.setStyleName("Default.SelectField"); //$NON-NLS-1$
		// currentType is captured right after the first entry is selected, so the listener's first
		// comparison has a baseline.
		selectTipo.setSelectedIndex(0);
		currentType = selectTipo.getSelectedItem();
		selectTipo.setWidth(new Extent(90, Extent.PERCENT));
		selectTipo.setWidthOverride(new Extent(100, Extent.PERCENT));
		// The select starts disabled, and refresh enables it only in insert mode.
		selectTipo.setEnabled(false);
		layoutGrid.add(selectTipo);

		Label lblNome = new Label(Messages.getString("risorse.admin.nome")); //$NON-NLS-1$
		lblNome.setWidthUndefined();
		lblNome.setStyleName("display-label-bold"); //$NON-NLS-1$
		layoutGrid.add(lblNome);

		// Field Nome - Scope

		Row rowNome = new Row();
		rowNome.setWidth(90, Sizeable.Unit.PERCENTAGE);
		rowNome.setSpacing(true);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldNome.setWidth(99, Sizeable.Unit.PERCENTAGE);
		// The name is never typed. It is filled with the chosen OU's name and code, and the button
		// beside it opens the OU search.
		fieldNome.setEditable(false);
		fieldNome.setEnabled(false);
		rowNome.add(fieldNome);

		buttonScope = new Button();
		buttonScope.setIcon(PMCStyle.IMG_OU_GEN);
		buttonScope.setActionCommand(EVENT_SCOPE);
		buttonScope.setDescription(Messages.getString("button.tooltip.admin.scope")); //$NON-NLS-1$
		buttonScope.addActionListener(mainActionProcessor);
		rowNome.add(buttonScope);
		rowNome.setExpandRatio(buttonScope, 0);
		rowNome.setExpandRatio(fieldNome, 1);

		layoutGrid.add(rowNome);

		Label lblDesc = new Label(Messages.getString("descrizione")); //$NON-NLS-1$
		lblDesc.setWidthUndefined();
		lblDesc.setStyleName("display-label-bold"); //$NON-NLS-1$
		layoutGrid.add(lblDesc);

		fieldDescrizione = new TextField();
		fieldDescrizione.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldDescrizione.setWidth(90, Sizeable.Unit.PERCENTAGE);
		layoutGrid.add(fieldDescrizione);

		Label lblScope = new Label(Messages.getString("scope")); //$NON-NLS-1$
		lblScope.setWidthUndefined();
		lblScope.setStyleName("display-label-bold"); //$NON-NLS-1$

		fieldScope = new TextField();
		fieldScope.setEnabled(false);
		fieldScope.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldScope.setWidth(90, Sizeable.Unit.PERCENTAGE);
		return layoutGrid;
	}

	/**
	 * Copies the name, description and type of resourceBean into the widgets, using empty text for
	 * null values.
	 */
	private void viewDettagli() {

		String appo = null;

		// Nome
		String resName = resourceBean.getName();
		if (resName != null)
			appo = resName;
		else {
			// A bean without a name is handled as a new one, so any scope chosen earlier is
			// dropped as well.
			appo = ""; //$NON-NLS-1$
			scope = null;
			fieldScope.setText(""); //$NON-NLS-1$
		}
		fieldNome.setText(appo, true);

		// Descrizione
		String resDesc = resourceBean.getDescription();
		if (resDesc != null)
			appo = resDesc;
		else
			appo = ""; //$NON-NLS-1$

		fieldDescrizione.setText(appo);

		// ComboBox Tipo
		appo = resourceBean.getResourcetype_name();

		if (appo == null) {
			appo = ""; //$NON-NLS-1$
		}
		boolean found = false;
		// Selects the entry whose text equals the bean's type name, ignoring case, so a type name
		// of 'realm' selects an entry shown as 'REALM'. When nothing matches, including a null
		// type, the first entry is selected.
		for (int i = 0; i < selectTipo.getSize(); i++) {

			String str = selectTipo.getObjectAtIndex(i).toString();
			if (str.equalsIgnoreCase(appo)) {

				selectTipo.setSelectedIndex(i);
				found = true;
				break;
			}
		}
		if (found == false)
			selectTipo.setSelectedIndex(0);
	}

	/**
	 * Loads up to 500 resource types of family 1 from mdTipo and returns their names as the select
	 * model. SortList reorders the names and beans together, so index i means the same type in the
	 * model and in hashTipo. If the lookup fails, it shows the error and returns null.
	 */
	private DefaultListModel getListTipo() {
		hashTipo = new ArrayList();

		ResourceFamilyBean abFamiglia = new ResourceFamilyBean();
		abFamiglia.setId(new Long("1")); //$NON-NLS-1$
		mdTipo.init(abFamiglia);

		Paging paging = new Paging();
		paging.setPageSize(500);
		BeanList lista;
		try {
			lista = mdTipo.find(null, paging);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}
		String[] tipi = new String[lista.size()];

		for (int i = 0; i < lista.size(); i++) {
			ResourceTypeBean aB = (ResourceTypeBean) lista.get(i);
			tipi[i] = aB.getName();
			hashTipo.add(aB);
		}

		SortList sL = new SortList(tipi, hashTipo);
		hashTipo = sL.getListOrd();
		tipi = sL.getKeyOrd();
		return new DefaultListModel(tipi);
	}

	public void clear() {

		// Starts an empty resource and resets the widgets from it.
		resourceBean = new ResourceBean();
		refresh();
	}

	public void init(AbstractBean ab) {

		// Only stores the bean; refresh has to run afterwards to show it.
		resourceBean = (ResourceBean) ab;
	}

	/**
	 * Shows the bean, makes the type select editable only in insert mode, and, when the bean has a
	 * type name, resolves the OU whose id is in the bean value and shows it as the scope.
	 */
	public void refresh() {

		if (resourceBean != null) {
			viewDettagli();
		}

		if (isInsert)
			selectTipo.setEnabled(true);
		else
			selectTipo.setEnabled(false);

		String tipo = resourceBean.getResourcetype_name();

		// Without a type there is no realm to search for the scope, so the scope fields keep
		// whatever viewDettagli left in them.
		if (tipo == null || tipo.trim().length() == 0)
			return;

		GroupBean aB = new GroupBean();

		// The bean value holds the OU id as text, as written by the save handler.
		aB.setId(new Long(resourceBean.getValue()));

		modNavigator.init(aB);

		ResourceTypeBean beanTipo = new ResourceTypeBean();
		beanTipo.setName(tipo);

		modNavigator.setRealmName(beanTipo);

		setScopeName();
	}

	/**
	 * Opens the OU search popup for the selected realm type, starting at the bean's current OU, or
	 * at id 1 when the bean has no value yet.
	 */
	private void ricercaOU() {

		AbstractBean aB_tipo = (AbstractBean) hashTipo.get(selectTipo
				.getSelectedIndex());
		modNavigator.setRealmName(aB_tipo);

		GroupBean aB = new GroupBean();

		String resValue = resourceBean.getValue();
		
		if(resValue!=null)
			aB.setId(new Long(resValue));
		else
			aB.setId(1L);

		AbstractBean padre = modNavigator.getParent(aB);

		modNavigator.init(padre);
		modNavigator.setCurrentOU(aB);
		
		mdSearch=new MdOUSearch();
		mdSearch.setRealmName(aB_tipo);
		mdSearch.init(aB);
		mdSearch.setCurrentOU(aB);
		
		// The popup pane only browses: add, remove and move are disabled, modification is off, and
		// tab 1 is selected before it is shown.
		ouPane=new OrgUnitAdminPane(ctrl, modNavigator, mdSearch);
		ouPane.setModifiable(false);
		ouPane.disabilitaAdd();
		ouPane.disabilitaRemove();
		ouPane.disabilitaMove();
		ouPane.getSearchComponent().init(aB);
		ouPane.setSelectedTab(1);
		MD2 md = new MD2(Messages.getString("ou.ricerca"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
				ouPane) {
			private static final long serialVersionUID = -7591981138272267727L;

			// On OK, the selected unit, if there is one, becomes the scope and its label fills the
			// scope and name fields; the popup closes even when nothing was selected.
			public void OK() {
				OrgUnitAdminPane pane = (OrgUnitAdminPane) getPanel();
				AbstractBean orgU=pane.getSelectedBean();
				if(orgU!=null){
				scope=orgU;
				fieldScope.setText(buildScopeName(orgU));
				fieldNome.setText(buildScopeName(orgU),true);
				}
				close();
			}
		};

		md.setWidth(450);
		md.setHeight(500);

		// The popup is shown only when the current UI has no other window open.
		if (UI.getCurrent().getWindows().isEmpty())
			md.show();
	}

	/**
	 * Costruzione del nome da visualizzare
	 * 
	 * @param ab
	 *            bean dell'OU
	 * @return nome e codice dell'OU
	 */
	private String buildScopeName(AbstractBean ab) {
		// Besides formatting, this call also stores ab as the scope. For example, NAME 'Sales' and
		// CODE 'S01' give 'Sales[S01]'.
		scope = ab;

		return (String) ab.getAttribute("NAME") + 
				"[" + (String) ab.getAttribute("CODE") + "]";  //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Visualizzazione del nome dell'OU associata alla risorsa
	 */
	private void setScopeName() {
		AbstractBean aB = null;
		try {
			// Asks the navigator, as refresh set it up, for the OU; on success its label fills the
			// scope and name fields.
			aB = modNavigator.findOU(null);
		} catch (ExceptionConsole e) {
			// se il tipo di reame associato alla risorsa viene cancellato
			// l'eccezione conterra' il codice 701 (resource not found).
			if (e.getErrorCode() != 701) {
				Util.showExceptionDialog(e);
				return;
			}
			Util.showMessageDialog(Messages.getString("risorse.scope.error")); //$NON-NLS-1$
			// After the message, the navigator is replaced so the realm and OU that refresh set on
			// it are not used again.
			modNavigator = new MdOUNavigator();
			return;
		}
		fieldScope.setText(buildScopeName(aB));
		fieldNome.setText(buildScopeName(aB),true);
	}

	/**
	 * Re-roots the navigator and the search model on the unit selected in the popup pane. It needs
	 * ricercaOU to have run first, because ouPane and mdSearch are created there.
	 */
	public void setSelectedOU() { 
		
		AbstractBean aBOrgUnit = ouPane.getSelectedBean();

		AbstractBean parent = modNavigator.getParent(aBOrgUnit);
		modNavigator.init(parent);
		mdSearch.init(aBOrgUnit);
		ouPane.getSearchComponent().init(aBOrgUnit);
	}

	public AbstractBean getModifiedBean() {
		// Returns the very bean instance this pane edits, which the save handler fills in before
		// calling the controller.
		return resourceBean;
	}

	// colori in modalità view mode
	public void setViewMode() {
		// Adds the inherited color_dis style to each of the five fields.
		fieldNome.addStyleName(color_dis);
		fieldDescrizione.addStyleName(color_dis);
		selectTipo.addStyleName(color_dis);
		fieldFamiglia.addStyleName(color_dis);
		fieldScope.addStyleName(color_dis);

	}

}

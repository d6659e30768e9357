/*
 * Shows a table of users found by a search, with a filter area holding a free-text user filter and
 * an organizational unit, and serves both the exclusion and the inclusion list depending on
 * isInclusion. The "ricerca" command builds a UserBean filter from the text field, hands the
 * chosen OU and hierarchy flag to the model when it is an MdUserByProfile, and starts the search.
 * refresh and clear rerun the stored filter. The OU starts as the first unit from a root lookup
 * and can be changed in a popup OrgUnitPane, whose OK handler writes the choice back into the
 * shared ou field and the read-only OU text field. Add and remove commands go to the controller
 * under names picked by isInclusion.
 */
package com.ibm.igi.norterix.certification.component.attestation;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.model.user.MdUserByProfile;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePaneRenderer;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public class ExclusionPane extends DefaultPMPaneTable<UserBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" +
			"\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	
	private static final long serialVersionUID = 6610213386927545374L;
	private static final String EVENT_OU = "ou";

	private TextField fieldUser;

	// region gestione OU
	private TextField fieldOU;
	private CheckBox checkHierOU;
	/**
	 * Currently chosen organizational unit. It is set first by getOURootName and later by the
	 * popup's OK handler, and read by both the search and the next popup.
	 */
	private GroupBean ou = null;
	public MdOUSearch mdOUSearch;
	private MdOUNavigator mdOUNavigator;
	
	private final IModel model;
	private final Ctrl controllore;

	/**
	 * Filter of the last search. Set by "ricerca" and init, reset by clear, and reused by refresh.
	 */
	private UserBean userRicerca = null;
	private boolean isInclusion = false;

	/**
	 * Builds the exclusion variant, since isInclusion defaults to false.
	 */
	public ExclusionPane(Ctrl ct, IModel model, boolean filters) {
		this(ct, model, filters, false);
	}
	
	public ExclusionPane(Ctrl ct, IModel model, boolean filters, boolean isInclusion) {
		super(model, UserBean.class);
		this.controllore = ct;
		this.model = model;
		this.isInclusion = isInclusion;
		// The listener field is initialized by its declaration before this constructor body runs,
		// so a non-null listener is registered here.
		setBottonRow(mainActionProcessor, 0, true);
		// Without filters the filter area is still built, with the fields the listener reads, but
		// gets an extent of 0 instead of 70.
		if (filters) {
			setMainScreen(createMainScreen(), new Extent(70));
		} else {
			setMainScreen(createMainScreen(), new Extent(0));
		}

		// Creo la tabella con l'elenco degli utenti individuati nella ricerca
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("SURNAME");
		colTable.addColumn("CODE");
		colTable.addColumn("ORGANIZATIONALUNIT_CODE");

		// Column headers are looked up with this prefix plus the column names added above, e.g.
		// "table.header.user.column.NAME".
		this.setSuffisso("table.header.user.column.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		this.setTable(tabModel, new UtentePaneRenderer(), null);

		this.setRenderedInMD2(true);
		this.getNavigationTable().setRenderedInMD2(true);
		this.setAddInSameTable(true);

	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Dispatches on the action command string. "ou" comes from the OU search button, and
			// the other commands come from the button row registered in the constructor.
			if (command.equals(EVENT_OU)) {
				ricercaOU();

			} else if (command
					.equals("ricerca")) // ricerca utenti
			{

				// Each search starts from a fresh UserBean. An empty text box leaves the generic
				// filter unset, so all users within the OU scope are searched.
				userRicerca = new UserBean();

				if (fieldUser.getText() != null && !fieldUser.getText().equals("")) {
					userRicerca.setGenericFilter(fieldUser.getText());
				}

				if (userRicerca == null) {
					return;
				}
				// OU scope and the hierarchy checkbox reach the model only when it is an
				// MdUserByProfile. Other models search on the user filter alone.
				if(model instanceof MdUserByProfile) {
					 ((MdUserByProfile) model).initOu(ou, checkHierOU.isSelected());
				}
				start(userRicerca, null);
				 
			} else if (command.equals("aggiungi")) {
				// The same pane drives two controller flows. The command name is chosen by
				// isInclusion, e.g. "aggiungi" runs "InclusionPane_Add" when it is true.
				if (isInclusion)
					controllore.execute("InclusionPane_Add");
				else	
					controllore.execute("ExclusionPane_Add");
			} else if (command.equals("cancella")) {
				if (isInclusion)
					controllore.execute("InclusionPane_Remove");
				else	
					controllore.execute("ExclusionPane_Remove");
				InspectEdit.setEdit(true);
			}
		}
	};

	/**
	 * Creo la finestra con i filtri di ricerca principali
	 * 
	 * @return Component
	 */
	private Component createMainScreen() {

		// Three columns weighted 0.3, 0.7 and 0.05. Each add fills the next cell, so the empty
		// labels pad rows to stay aligned: label/field/blank, label/field/button, blank/checkbox.
		Grid griglia = Grid.provideGrid(3, new float[] { 0.3f, 0.7f, 0.05f });
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setHeight(95f, Extent.PERCENT);

		// Linea 1
		// FirstName/LastName o Code
		Row row = new Row();
		row.setSpacing(true);
		Label lblUser = new Label(Messages.getString("utente.dettaglio.uniquefilter"));
		lblUser.setStyleName("display-label-bold");
		Label bUser = new Label();
		bUser.setIcon(Styles.IMG_DETAILS);
		bUser.setDescription(Messages.getString("utente.dettaglio.uniquefilter.desc"));
		row.add(lblUser);
		row.add(bUser);
		griglia.add(row);

		fieldUser = new TextField();
		fieldUser.setStyleName("Default.TextField");
		fieldUser.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldUser);
		griglia.add(new Label(""));

		// Linea 2
		// OrganizationUnit
		Label lblOU = new Label(Messages.getString("ou.label"));
		lblOU.setStyleName("display-label-bold");
		griglia.add(lblOU);

		fieldOU = new TextField();
		fieldOU.setStyleName("Default.TextField");
		fieldOU.setWidth(new Extent(100, Extent.PERCENT));
		// The OU text field is display only. It is changed only through the search button's popup.
		fieldOU.setEnabled(false);
		fieldOU.setText(getOURootName());
		griglia.add(fieldOU);

		// tasto di selezione OU
		Button buttonOU = new Button();
		buttonOU.setStyleName("borderless v-button-borderless");
		buttonOU.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonOU.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonOU.setDescription(Messages.getString("ou.ricerca"));
		buttonOU.setActionCommand(EVENT_OU);
		buttonOU.addActionListener(mainActionProcessor);
		griglia.add(buttonOU);

		// Linea 3
		// Gerarchia
		griglia.add(new Label(""));
		checkHierOU = new CheckBox(Messages.getString("gerarchia"));
		checkHierOU.setStyleName("display-label-bold");
		// Hierarchy starts selected and enabled. It is disabled only when the popup is confirmed
		// without a selection.
		checkHierOU.setSelected(true);
		griglia.add(checkHierOU);

		return griglia;
	}
	
	/**
	 * Also sets ou as a side effect, taking the first bean returned by find(null, null). It
	 * returns "Name[Code]", e.g. "Sales[S01]", or an empty string when the lookup fails, is
	 * logged, or returns nothing.
	 */
	private String getOURootName() {
		MdOUNavigator modOu = new MdOUNavigator();
		try {
			BeanList bl = modOu.find(null, null);
			if (bl != null && !bl.isEmpty()) {
				ou = (GroupBean) bl.get(0);
			}
		} catch (ExceptionConsole ex) {
			logger.error("Error recovery OU root="+ex.getMessage());
		}
		String ouS = "";
		if (ou != null) {
			ouS = ou.getName() + "[" + ou.getCode() + "]";
		}
		else {
			ouS = "";
		}
		return ouS;
	}

	/**
	 * Restituisce l'oggetto UserBean "userRicerca" usato come filtro
	 * nell'ultima ricerca
	 * 
	 * @return AbstractBean
	 */
	public com.jaldefen.pm.web.bean.AbstractBean getUserFiltriRicerca() {
		return userRicerca;
	}

	@Override
	public void clear() {
		super.clear();
		// Resets the filter to an empty UserBean and reruns the search with the current paging, so
		// the table lists users without the text filter.
		userRicerca = new UserBean();
		refresh();
	}

	/**
	 * Replaces the stored filter. The cast fails for any bean that is not a UserBean.
	 */
	public void init(com.jaldefen.pm.web.bean.AbstractBean ab) {
		userRicerca = (UserBean) ab;
	}

	@Override
	public void refresh() {
		// Reruns the stored filter while keeping the table's current paging, unlike "ricerca",
		// which passes null paging.
		start(userRicerca, getTableModel().getPaging());
	}

	public void navigator_Select() {
	}

	private void ricercaOU() {
		// Fresh navigator and search models are created on each popup. The search model is seeded
		// with the current ou.
		mdOUNavigator = new MdOUNavigator();
		mdOUSearch = new MdOUSearch();
		mdOUSearch.init(ou);
		OrgUnitPane ouPane = new OrgUnitPane(controllore, mdOUNavigator, mdOUSearch);
		ouPane.setRenderedInMD2(true);
		// The OU pane is opened read-only, with modification, add, remove, move and administrator
		// display turned off, so it serves only for picking a unit.
		ouPane.setModifiable(false);
		ouPane.removeShowAdministartor();
		ouPane.disabilitaAdd();
		ouPane.disabilitaRemove();
		ouPane.disabilitaMove();
		ouPane.getTreeComponent().setVisibleShowAdministrator(false);
		ouPane.getSearchComponent().init(ou);

		MD2 md = new MD2(Messages.getString("ou.ricerca"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {
			private static final long serialVersionUID = -7591981138272267727L;

			// With a selected unit, stores it in ou, shows it as "Name[Code]" and enables the
			// hierarchy checkbox. Without one, ou keeps its old value but the checkbox is
			// disabled. Both paths reset the two popup models with null before closing.
			public void OK() {
				OrgUnitPane pane = (OrgUnitPane) getPanel();
				GroupBean orgU = (GroupBean) pane.getSelectedBean();
				if (orgU != null) {
					// se e' stato selezionato un valore di OU, metto a
					// disposizione l'checkbox per l'ereditarieta'
					ou = orgU;
					String ouS = orgU.getName() + "[" + orgU.getCode() + "]";
					fieldOU.setText(ouS);
					abilitaCheckGerarchia(true);
				} else {
					abilitaCheckGerarchia(false);
				}
				mdOUSearch.init(null);
				mdOUNavigator.init(null);
				close();
			}

		};

		md.setWidth(400);
		md.setHeight(450);
		md.show();
	}

	/**
	 * Enables or disables the hierarchy checkbox and switches its style to dark grey or light grey
	 * to match.
	 */
	private void abilitaCheckGerarchia(boolean flag) {
		checkHierOU.setEnabled(flag);
		if (!flag) {
			checkHierOU.setStyleName(Styles.COLOR_GREY_LIGHTER_STR);
		} else {
			checkHierOU.setStyleName(Styles.COLOR_GREY_DARK_STR);
		}
	}

}

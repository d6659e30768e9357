/*
 * Shows a searchable, paged table of resources that can be filtered by family, type and name. The
 * constructor builds the search bar first, then sets up the table's three columns on the
 * MdUserResource model. The two select boxes are backed by hashFamiglia and hashTipo, which are
 * lists that line up with the select entries by index. Choosing a family rebuilds the type list
 * from modelTipo. A search turns the current selections into a ResourceBean and passes it to
 * start. init takes an EntitlementBean, chooses which resources the model searches, and turns the
 * add and remove buttons on or off. Add, remove and row selection are handed to the Ctrl as named
 * commands.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ResourceBean;
import com.jaldefen.profilemanager.common.bean.ResourceFamilyBean;
import com.jaldefen.profilemanager.common.bean.ResourceTypeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserResource;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class RisorseUtentePane extends DefaultPMPaneTable<ResourceBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n5725-T18\n(C)Copyright Northwind Traders 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Traders.\n\n";
	private static final long serialVersionUID = 5488147183202354001L;
	/**
	 * Action command set on the family select, so selectFieldEvent can tell its events apart.
	 */
	private static final String EVENT_SELECT_FAMIGLIA = "select_famiglia";

	private TextField fieldNome;
	private Label lblFamiglia;
	private SelectField selectFamiglia;
	private Label lblTipo;
	private SelectField selectTipo;
	private SelectField selectRuoli;
	//lista di appoggio
	private ArrayList hashFamiglia;
	private ArrayList hashTipo;
	/**
	 * Search filter that start and refresh reuse. It is created on the first search and replaced
	 * with an empty bean by init.
	 */
	private ResourceBean resBean;

	//controller
	private final Ctrl ctrl;
	private final IModel modelFamiglia;
	private final IModel modelTipo;
	private final MdUserResource mdResource;

	private final boolean navigatorSelect = true;
	
	/**
	 * Entitlement whose resources are listed. It is set by init.
	 */
	private EntitlementBean entitlementBean;
	
	// costruttore
	public RisorseUtentePane(Ctrl ctrl,IModel modRisorse,IModel modFamiglia,IModel modTipo,boolean interne) {
		super(modRisorse);
		this.ctrl = ctrl;
		this.modelFamiglia = modFamiglia;
		this.modelTipo = modTipo;
		// mainActionProcessor is already non-null here, because field initializers run right after
		// super() and before this body.
		setBottonRow(this.mainActionProcessor, 0, true);
		// The search bar is built before the table. Building it also loads the family list and the
		// first type list.
		this.setMainScreen(this.getSearchComponent(), new Extent(90));

		
		// The table model passed to the constructor must be an MdUserResource, or this cast throws
		// ClassCastException.
		mdResource =(MdUserResource) imodel;
		mdResource.initType(1);
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("RESOURCETYPE_NAME");
		colTable.addColumn("RESOURCEFAMILY_NAME");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		this.setTable(tabModel,new BasicTableCellRenderer(),null);
		
	}
	
	/*===================================ACTION LISTENER==================================================*/
	/*
	 * Gestisce le azioni scatenate dai bottoni
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 7178563174390178018L;

		// Handles the three button commands: "ricerca" runs a search, while "aggiungi" and
		// "cancella" are sent to the controller.
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				if(resBean==null)
					resBean = new ResourceBean();
				// The name filter is always taken from the text field, even when it is empty.
				resBean.setName(normalizedString(fieldNome.getText()));
				int posizione = selectFamiglia.getSelectedIndex();
				// Index 0 is the blank entry, and its "" slot in hashFamiglia cannot be cast to a
				// bean, so only a real choice sets the family id. For example, index 2 reads
				// hashFamiglia.get(2), the bean sorted into that position, and its id becomes the
				// filter.
				if(posizione>0){
					ResourceFamilyBean aB = (ResourceFamilyBean) hashFamiglia.get(posizione);
					Long resFamily = aB.getId();
					resBean.setResourcefamily_id(resFamily);
				}
				else
					resBean.setResourcefamily_id(null);
				// Same rule for the type. When no family is chosen, hashTipo is empty and the
				// select shows only its placeholder, so the index stays at 0 and no lookup
				// happens.
				posizione = selectTipo.getSelectedIndex();
				if(posizione>0){
					ResourceTypeBean aB =  (ResourceTypeBean)hashTipo.get(posizione);
					Long resType = aB.getId();
					resBean.setResourcetype_id(resType);
				}
				else
					resBean.setResourcetype_id(null);
				
				if (resBean == null)
					return;
				RisorseUtentePane.this.start(resBean);
			}
			if (command.equals("aggiungi")) {
				ctrl.execute("RisorsePane_Add");
			}
			if (command.equals("cancella")) {
				// Removal is only sent to the controller when at least one row is selected.
				if(getSelectedBeans()!=null&&!getSelectedBeans().isEmpty()){
					ctrl.execute("RisorsePane_Remove");
				}
			}
		}
	};
	private final ActionListener selectFieldEvent = new ActionListener() {

		private static final long serialVersionUID = -8643376718774681937L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// A new family makes the old type list invalid, so the type select gets a fresh model
			// for that family.
			if (command.equals(EVENT_SELECT_FAMIGLIA)) {//se seleziono una famiglia
				//setto la combo Tipo con i suoi tipi

				selectTipo.setModel(getListTipo());
				// The type is reset to the blank first entry, so an index from the old list is
				// never applied to the new one.
				selectTipo.setSelectedIndex(0);
			} 
		}
	};
	
	
	/****************************************
	 * Componente di ricerca
	**/
	protected Component getSearchComponent() {
		Column col = new Column();
		// Two-column grid: labels on the left, input fields on the right.
		Grid layoutGrid = new Grid(2);
		layoutGrid.setColumnWidth(0, new Extent(10,Extent.PERCENT));
		layoutGrid.setColumnWidth(1, new Extent(70,Extent.PERCENT));
		col.add(layoutGrid);
		
		
		lblFamiglia = new Label(Messages.getString("famiglia"));
		lblFamiglia.setStyleName("display-label-bold");
		layoutGrid.add(lblFamiglia);
		layoutGrid.setComponentAlignment(lblFamiglia, Alignment.MIDDLE_RIGHT);
		// selectFamiglia must exist before getListTipo runs below, because getListTipo reads its
		// selected index.
		selectFamiglia = new SelectField();
		selectFamiglia.setModel(getListFamiglia());
		selectFamiglia.setStyleName("Default.SelectField");
		selectFamiglia.addActionListener(selectFieldEvent);
		selectFamiglia.setSelectedIndex(0);
		selectFamiglia.setActionCommand(EVENT_SELECT_FAMIGLIA);
		selectFamiglia.setWidth(new Extent(200,Extent.PX));
		layoutGrid.add(selectFamiglia);

		lblTipo = new Label(Messages.getString("tipo"));
		lblTipo.setStyleName("display-label-bold");
		layoutGrid.add(lblTipo);
		layoutGrid.setComponentAlignment(lblTipo, Alignment.MIDDLE_RIGHT);
		selectTipo = new SelectField();
		selectTipo.setModel(getListTipo());
		selectTipo.setStyleName("Default.SelectField");
		selectTipo.setWidth(new Extent(200,Extent.PX));
		selectTipo.setSelectedIndex(0);
		layoutGrid.add(selectTipo);
		
		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		layoutGrid.add(lblNome);
		layoutGrid.setComponentAlignment(lblNome, Alignment.MIDDLE_RIGHT);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200,Extent.PX));
		layoutGrid.add(fieldNome);

		return col;
	}
	/*==================================GESTIONE SELECT FIELD===================================*/
	private DefaultListModel getListFamiglia() {
		// Rebuilds the family list on each call. The select model and hashFamiglia are filled in
		// parallel, with a blank entry at index 0.
		hashFamiglia = new ArrayList();
		
		
		BeanList lista;
		Paging paging = new Paging();
		// Requests one page of up to 500 families.
		paging.setPageSize(500);		
		try {
			// The filter is null, so no criteria are passed to find.
			lista = modelFamiglia.find(null, paging);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}

		// One extra slot for the leading blank entry. For example, 3 families give an array of 4
		// with "" at index 0.
		String[] famiglia = new String[lista.size() + 1];
		famiglia[0] = "";
		hashFamiglia.add("");
		for (int i = 0; i < lista.size(); i++) {
			AbstractBean aB = (AbstractBean) lista.get(i);
			famiglia[i + 1] = (String) aB.getAttribute("NAME");
			hashFamiglia.add(aB);
		}
		// The names and the bean list are both replaced by SortList's ordered output. The action
		// listener relies on the two staying aligned by index.
		SortList sL = new SortList(famiglia,hashFamiglia);
		hashFamiglia = (ArrayList) sL.getListOrd();
		famiglia = sL.getKeyOrd();
		return new DefaultListModel(famiglia);
	} 
	
	private DefaultListModel getListTipo() {
		// Emptied on every call, so old types never stay behind after a family change.
		hashTipo  = new ArrayList();
		String[] tipiErrore = {"            "};				
		int posizione = selectFamiglia.getSelectedIndex();
		// With no family chosen, a single placeholder entry is returned and hashTipo stays empty.
		if (posizione <= 0)
			return new DefaultListModel(tipiErrore);
		AbstractBean abFamiglia = (AbstractBean) hashFamiglia.get(posizione);
		
		// The type model is scoped to the selected family before find is called.
		modelTipo.init(abFamiglia);
		BeanList lista;
		Paging paging = new Paging();
		paging.setPageSize(500);		
		try {
			lista = modelTipo.find(null, paging);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}

		// Same layout as the family list: a blank entry at index 0, then the type names.
		String[] tipi = new String[lista.size() + 1];
		tipi[0] = "";
		hashTipo.add("");
		for (int i = 0; i < lista.size(); i++) {
			AbstractBean aB = (AbstractBean) lista.get(i);
			tipi[i + 1] = (String) aB.getAttribute("NAME");
			hashTipo.add(aB);
		}
		SortList sL = new SortList(tipi,hashTipo);
		hashTipo = (ArrayList) sL.getListOrd();
		tipi = sL.getKeyOrd();
		return new DefaultListModel(tipi);
	}
	/*======================GESTIONE TABELLA========================================*/
	
	
	
	public void clear() {
		super.clear();
	}
	
	/**
	 * Whatever the entitlement's name, the search filter is reset to an empty bean, so refresh
	 * lists without filters.
	 */
	public void init(AbstractBean ab){
		//controllo se è entitlement ruoli puntuale o ereditata
		resBean = new ResourceBean();//andro a cercare tutte le risorse
		entitlementBean = (EntitlementBean) ab;
		// Search mode 2 is the default. Mode 1 is used only for the inherited-resources
		// entitlement below.
		mdResource.setResToSearch(2);
		// The entitlement name is compared, ignoring case, with localized labels. Both special
		// entitlements disable add and remove and return early, so imodel.init is not called for
		// them.
		if(Messages.getString("ruoli.risorse.puntuali").equalsIgnoreCase(entitlementBean.getName())){
			setEnableAddRemove(false);
			return;
		}
		else{
			if(Messages.getString("ruoli.risorse.ereditate").equalsIgnoreCase(entitlementBean.getName())){
				mdResource.setResToSearch(1);
				setEnableAddRemove(false);
				return;
			}
		}
		// Any other entitlement turns add and remove on and is passed to the table model.
		setEnableAddRemove(true);
		imodel.init(entitlementBean);//mi salvo l'entitlement
	}
	
		
	public void setEnableAddRemove(boolean flag){
		// Buttons are only changed when the pane is modifiable. Otherwise their state is left as
		// it is.
		if(isModifiable){
			buttonAdd.setEnabled(flag);
			buttonRemove.setEnabled(flag);
		}
	}
	
	/**
	 * Runs the search again with the last filter bean.
	 */
	public void refresh(){
		start(resBean);
	}
	
	public void navigator_Select(){
		ctrl.execute("RisorsePane_Select");
	}

	public SelectField getSelectRuoli() {
		return selectRuoli;
	}

	public void enableButton(boolean enable) {
		this.setEnabled(enable);		
	}
}

/*
 * Builds a searchable tree table of entitlements (profiles) with a filter form above it and a row
 * of action buttons. Each button and search action sends a command string to one shared listener,
 * which forwards most of them to the controller as named actions. When the pane has an application
 * model, the form includes an application field filled from a popup list. On a search or refresh,
 * setSearchFilter turns the form fields into a new EntitlementBean, which is then passed to start.
 * Selecting rows enables or disables the publish buttons according to each bean's fulfilled flag.
 */
package com.ibm.igi.jaldefen.pm.console.component.applicazioni.profile;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdProfileTreeTable;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ProfileTreePane extends DefaultPMTreeTable<EntitlementBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"+ 
            "5725-T18\n" + 
            "(C)Copyright IBM Corp. 2014-2016.\n" + 
            "US Government Users Restricted Rights - Use, duplication or\n" + 
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 3432469423927222485L;

	private static final String EVENT_TIPO_AUTENTICAZIONE = "autentica";
	private static final String EVENT_CHECK_INCOMP        = "incomp";
	private static final String EVENT_FULFILLED           = "EVENT_FULFILLED";
	private static final String EVENT_UNFULFILLED         = "EVENT_UNFULFILLED";
	private static final String EVENT_PUBLISH             = "EVENT_PUBLISH";
	private static final String EVENT_UNPUBLISH           = "EVENT_UNPUBLISH";
	private static final String EVENT_POP_APPL            = "EVENT_POP_APPL";
	private static final String EVENT_POP_CLEAN           = "EVENT_POP_CLEAN";
	
	/**
	 * When null, getSearchComponent builds no application row, so tfApplication, btnPopAppl and
	 * clean stay null.
	 */
	private  final IModel modelAppl;

	private final Ctrl ctrl;
	private Label lblType;
	private SelectField sfType;
	private TextField fieldNomeFunz;
	private TextField fieldTipoFunz;
	private TextField tfApplication;
	private SelectField sfSod;
	private final Button buttonAutentica;
	private final Button buttonIncompStatus;
	private Button btnPublish;
	private Button btnUnpublish;
	private Button btnFulfill;
	private Button btnUnfulfill;
	private Button btnPopAppl;
	private Button clean;
	/**
	 * Filter passed to start; setSearchFilter replaces it with a fresh bean built from the form
	 * fields.
	 */
	private EntitlementBean profiliRicerca=  null;
	/**
	 * Set by the popup's OK and cleared by the clean button; when present, the search filters by
	 * its id and ignores the typed application text.
	 */
	private ApplicationBean appBean       =  null;
    /**
     * Decides both whether the status filter row is built and how tall the search area is.
     */
    private boolean showSod = true;

	public ProfileTreePane(Ctrl ct,ATreeModel modello, IModel modelAppl, Class<? extends AbstractBean> itemType) {	
		this (ct, modello, modelAppl, itemType, true);
	}
	
	public ProfileTreePane(Ctrl ctrl,ATreeModel aTreeModel, IModel model , Class<? extends AbstractBean> itemType,boolean hideAuth) {
		this (ctrl, aTreeModel, model, itemType, hideAuth,true);
	}
    public ProfileTreePane(Ctrl ctrl,ATreeModel aTreeModel, IModel model , Class<? extends AbstractBean> itemType,boolean hideAuth, boolean showSod) {
        // The showSod argument is forwarded; this overload always passes false for hideApp.
        this (ctrl, aTreeModel, model, itemType, hideAuth,showSod,false);
    }
	
	public ProfileTreePane(Ctrl ctrl,ATreeModel aTreeModel, IModel model , Class<? extends AbstractBean> itemType,boolean hideAuth, boolean showSod,boolean hideApp) {
		super(aTreeModel,(Class)itemType);
		this.ctrl=ctrl;
		this.showSod = showSod;
		this.modelAppl = model;
		//#######################################################################
		// BUTTONS AREA
		//#######################################################################
		buttonIncompStatus = new Button();
		buttonIncompStatus.setText(Messages.getString("button.checkincomp"));
		buttonIncompStatus.setDescription(Messages.getString("button.tooltip.role.checkincomp"));
		buttonIncompStatus.setActionCommand(ProfileTreePane.EVENT_CHECK_INCOMP);
		buttonIncompStatus.addActionListener(mainActionProcessor);
		addButton(buttonIncompStatus, 0, false);

		btnFulfill  =new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
		btnFulfill.setText(Messages.getString("button.entitlement.fulfilled"));
		btnFulfill.setDescription(Messages.getString("entitlement.fulfilled"));
		btnFulfill.setActionCommand(ProfileTreePane.EVENT_FULFILLED);
		btnFulfill.addActionListener(mainActionProcessor);
		addButton(btnFulfill, 0, true);          
		

		btnUnfulfill  =new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
		btnUnfulfill.setText(Messages.getString("button.entitlement.unfulfilled"));
		btnUnfulfill.setDescription(Messages.getString("entitlement.unfulfilled"));
		btnUnfulfill.setActionCommand(ProfileTreePane.EVENT_UNFULFILLED);
		btnUnfulfill.addActionListener(mainActionProcessor);
		addButton(btnUnfulfill, 0, true);

		btnPublish  =new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
		btnPublish.setText(Messages.getString("button.entitlement.publish"));
		btnPublish.setDescription(Messages.getString("entitlement.publish"));
		btnPublish.setActionCommand(ProfileTreePane.EVENT_PUBLISH);
		btnPublish.addActionListener(mainActionProcessor);
		addButton(btnPublish, 0, true);

		btnUnpublish  =new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
		btnUnpublish.setText(Messages.getString("button.entitlement.unpublish"));
		btnUnpublish.setDescription(Messages.getString("entitlement.unpublish"));
		btnUnpublish.setActionCommand(ProfileTreePane.EVENT_UNPUBLISH);
		btnUnpublish.addActionListener(mainActionProcessor);
		addButton(btnUnpublish, 0, true);


		
		buttonAutentica = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(); 
		buttonAutentica.setText(Messages.getString("button.profili.auth"));
		buttonAutentica.setActionCommand(ProfileTreePane.EVENT_TIPO_AUTENTICAZIONE);
		buttonAutentica.setDescription(Messages.getString("button.tooltip.profili.auth"));
		buttonAutentica.addActionListener(mainActionProcessor);
		addButton(buttonAutentica, 0, true);
		//#######################################################################
		// ADD RECORD NAVIGATOR
		//#######################################################################
		setBottonRow(mainActionProcessor, 30, true);
		// MAIN DIVIDED PANE
		Extent separatorExt=new Extent(130);
		// The search area is shorter without the status row, which getSearchComponent adds only
		// when showSod is true.
		if (!showSod)
		    separatorExt=new Extent(90);
		setMainScreen(getSearchComponent(), separatorExt);
		// In multi-selection mode a click selects the clicked row, marking child rows as such
		getTree().addItemClickListener(new ItemClickListener<AbstractBean>()
		{
			private static final long serialVersionUID = -6833505747350694523L;

			@Override
			public void itemClick(Grid.ItemClick<AbstractBean> event)
			{
				if(treeTable.getSelectionMode() == Grid.SelectionMode.MULTI) 
				{
					// Calls the superclass clear directly, skipping this class's override, so the
					// application text field keeps its text when a row is clicked.
					ProfileTreePane.super.clear();	
					AbstractBean currentBean    = event.getItem();
					boolean isChild   = false;
					if (event.getItem() instanceof TreeTable.Wrapper)
					{	

						// Child rows arrive wrapped, so the entitlement is taken from the wrapper.
						currentBean=(AbstractBean)((TreeTable.Wrapper)currentBean).getItem();
						isChild   = true;
					}
					EntitlementBean bean = (EntitlementBean)currentBean;
					if (bean!=null)
					{	
						if(isChild)
							bean.setChild(true);
						setSelectedElement(bean);
					}	

				}
			}
		});
		
		
		// The check and manage buttons start hidden; callers enable them through these methods.
		abilitaCheckIncompatibilita(false);
		abilitaManageAction(false);
		setTreeTable(new MdProfileTreeTable(hideApp,hideAuth), new ProfileTreePaneRenderer(hideApp,hideAuth));
		// The type filter starts hidden, but setSearchFilter still reads its selection, which is
		// index 0 unless changed.
		enableEntTypeFilter(false);
	}
	
	private Component getSearchComponent(){
		// SEARCH AREA
		Column col = new Column();
		com.ibm.igi.toolkit.web.component.vaadin.extended.Grid layoutGrid = new com.ibm.igi.toolkit.web.component.vaadin.extended.Grid(2);
		layoutGrid.setSizeFull();
		layoutGrid.setColumnExpandRatio(1, 1);
		layoutGrid.setStyleName("Default.LayoutGrid");
		col.add(layoutGrid);
		// The application field, popup button and clean button are created only here, and only
		// when an application model exists.
		if(modelAppl!=null){
			Label lblApp = new Label(Messages.getString("applicazione"));
			lblApp.setWidthUndefined();
			lblApp.setStyleName("display-label-bold");
			layoutGrid.add(lblApp);
			tfApplication = new TextField();
			tfApplication.setStyleName("Default.TextField");
			tfApplication.setWidth(new Extent(100, Sizeable.Unit.PERCENTAGE));
			Row r = new Row();
			r.setSizeFull();
			r.add(tfApplication);
			r.setExpandRatio(tfApplication, 1);
			Row rInner = new Row();
			btnPopAppl = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
			btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
			btnPopAppl.setDescription(Messages.getString("applicazione"));
			btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
			btnPopAppl.setActionCommand(ProfileTreePane.EVENT_POP_APPL);
			btnPopAppl.addActionListener(mainActionProcessor);
			btnPopAppl.setEnabled(true);
			rInner.add(btnPopAppl);
			clean           = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
			clean.setIcon(Styles.IMG_CLEAR_VAADIN);
			clean.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
			clean.setActionCommand(ProfileTreePane.EVENT_POP_CLEAN);
			clean.addActionListener(mainActionProcessor);
			clean.setDescription(Messages.getCommonString("button.tooltip.annulla"));
			clean.setEnabled(true);
			rInner.add(clean);
			r.add(rInner);
			layoutGrid.add(r);
		}
		lblType = new Label(Messages.getCommonString("entitlement.type"));
		lblType.setWidthUndefined();
		lblType.setStyleName("display-label-bold");
		layoutGrid.add(lblType);
		sfType= new SelectField(getListType());
		sfType.setCellRenderer(new EntitlementTypeRender());
		sfType.setStyleName("Default.SelectField");
		// The first entry starts selected; setSearchFilter adds no type for the NOOP entry.
		sfType.setSelectedIndex(0);
		layoutGrid.add(sfType);
		Label  lblTipoFunz = new Label(Messages.getString("entitlement.functionality.type"));
		lblTipoFunz.setWidthUndefined();
		lblTipoFunz.setStyleName("display-label-bold");
		layoutGrid.add(lblTipoFunz);
		fieldTipoFunz = new TextField();
		fieldTipoFunz.setStyleName("Default.TextField");
		fieldTipoFunz.setWidthOverride(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldTipoFunz);
		Label lblNomeFunz = new Label(Messages.getString("entitlement.panel.filter.searchentity"));
		lblNomeFunz.setWidthUndefined();
		lblNomeFunz.setStyleName("display-label-bold");
		layoutGrid.add(lblNomeFunz);
		fieldNomeFunz = new TextField();
		fieldNomeFunz.setStyleName("Default.TextField");
		fieldNomeFunz.setWidthOverride(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldNomeFunz);
		if(showSod){
		    Label lblSod = new Label(Messages.getString("status"));
		    lblSod.setWidthUndefined();
	        lblSod.setStyleName("display-label-bold");
	        layoutGrid.add(lblSod);
	        // Entries are the localized status labels, after the blank entry that getStatusList
	        // inserts at index 0.
	        sfSod= new SelectField(getStatusList());
	        sfSod.setStyleName("Default.SelectField");
	        sfSod.setSelectedIndex(0);
	        sfSod.setWidthOverride(new Extent(100, Extent.PERCENT));
	        layoutGrid.add(sfSod);
		}
		return col;
		
	}
	
	private DefaultListModel getStatusList() {
		ArrayList<String> list = new ArrayList<String>();
		// One label per PermissionStatus, in enum order, looked up under the key
		// "permission.status." followed by the status code; setSearchFilter maps a chosen label
		// back to its code with the same lookup.
		for (int i=0;i<PermissionStatus.values().length;i++) {
			list.add(Messages.getCommonString("permission.status."+PermissionStatus.values()[i].getCode()));
		}
		// The blank first entry lets the user search without a status.
		list.add(0, "");
		DefaultListModel lm = new DefaultListModel(list.toArray());
		return lm;
	}
	
	/**
	 * Shared by every button and the bottom navigator row; commands are matched as strings, and
	 * "ricerca", "aggiungi" and "cancella" are not declared as constants here.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -7012488423472993159L;
		@Override
		public void actionPerformed(ActionEvent e) {		

			// SI SCEGLIE QUALE EVENTO LANCIARE SULLA BASA DELL'ACTION COMMAND
			String command = e.getActionCommand();
			//
			//######################################### RICERCA #################################################################################
			if (command.equals("ricerca")) {
				// The filter is rebuilt from the form before start, so the search always uses the
				// current field values.
				setSearchFilter(); 
				start(profiliRicerca); //// Setta il filtro di ricerca che poi verrà utilizzato dalla tabella.
				ctrl.execute("ProfiliPane_Search");
			}
			//######################################### AGGIUNGI PROFILI #################################################################################
			else if (command.equals("aggiungi")) {
				ctrl.execute("ProfiliPane_Add");
			}
			//######################################### CANCELLA PROFILI #################################################################################
			else if (command.equals("cancella")) {
				ctrl.execute("ProfiliPane_Remove");
			}
			//######################################### AUTENTICA PROFILO #################################################################################
			else if (command.equals(ProfileTreePane.EVENT_TIPO_AUTENTICAZIONE)) {
				ctrl.execute("ProfiliPane_Autenticazione");
			}
			else if (command.equals(ProfileTreePane.EVENT_FULFILLED)) {
				ctrl.execute("ProfiliPane_FulFilled");
			}
			else if (command.equals(ProfileTreePane.EVENT_UNFULFILLED)) {
				ctrl.execute("ProfiliPane_UnFulFilled");
			}
			
			// This test begins a second if chain, so every command is also checked against the
			// tests that follow it; only one test in each chain can match.
			if(command.equals(ProfileTreePane.EVENT_PUBLISH)) {
				ctrl.execute("ProfiliPane_Publish");
			}
			if(command.equals(ProfileTreePane.EVENT_UNPUBLISH)) {
				ctrl.execute("ProfiliPane_Unpublish");
			}
			//######################################### CHECK INCOMPATIBILITY #################################################################################
			else if (command.equals(ProfileTreePane.EVENT_CHECK_INCOMP)) {
				ctrl.execute("ProfiliPane_CheckIncompatibility");
			}
			else if (command.equals(ProfileTreePane.EVENT_POP_APPL)) {
				// The popup list comes from the same application model, with add and remove turned
				// off, and is refreshed before it is shown.
				final ApplicazioniPane aP = new ApplicazioniPane(ctrl, modelAppl);
				aP.disabilitaRemove();
				aP.disabilitaAdd();
				aP.refresh();

				MD2 pop = new MD2(Messages.getString("applicazione.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aP) {					
					private static final long serialVersionUID = -7467968647004545332L;
					@Override
					public void OK() {
						// If nothing is selected, appBean becomes null but the text field keeps
						// its old text, so the next search filters by that name.
						appBean =(ApplicationBean)aP.getSelectedBean();
						if (appBean!=null) {
							tfApplication.setText( appBean.getName());
						}						
						setVisible(false);
					}
					@Override
					public void KO() {
						setVisible(false);

					}
				};
				pop.setWidth(500);
				pop.setHeight(500);
				pop.show();	
			}
			else if (command.equals(ProfileTreePane.EVENT_POP_CLEAN)) {			
				// Clears both the chosen application and its text, so the next search has no
				// application filter.
				appBean = null;
				tfApplication.setText("");
			}
		}
	};
	
	@Override
	public void clear(){
		super.clear();
		// Null check needed because the field exists only when an application model was given.
		if (tfApplication!=null)
			tfApplication.setText("");

	}
	
	/**
	 * crea il filtro necessario per l'avvio della ricerca
	 */
	public void init(AbstractBean profiliFiltro) {
		// Callers must pass an EntitlementBean; any other AbstractBean fails at this cast.
		profiliRicerca = (EntitlementBean) profiliFiltro;
	}
	
	public void refresh() {
		// Rebuilds the filter, restarts the table, and enables the publish buttons again, which
		// navigator_Select may have disabled.
		setSearchFilter();
		start(profiliRicerca);
		enableRemove(true);
		btnPublish.setEnabled(true);
		btnUnpublish.setEnabled(true);
	}
	
	public void navigator_Select() {
		// With no selection the buttons keep their state, but the select action is still executed.
		BeanList<EntitlementBean> bl = getSelectedBeans();
		if (bl!=null && !bl.isEmpty()){

			for (EntitlementBean entitlementBean : bl) {
				EntitlementType.get( entitlementBean.getType());
				// The first unfulfilled bean disables the publish buttons and ends the loop;
				// otherwise they are enabled. A null fulfilled flag counts as enabled.
				if (entitlementBean.isFulFilled()!=null && !entitlementBean.isFulFilled()){
					btnPublish.setEnabled(false);
					btnUnpublish.setEnabled(false);
					break;
				} else {
					btnPublish.setEnabled(true);
					btnUnpublish.setEnabled(true);
				}
			}

		}
		ctrl.execute("ProfiliPane_Select");
	}
	
	public void disabilitaAuth()  {
		// Removes the button outright, unlike abilitaCheckIncompatibilita and abilitaManageAction,
		// which only toggle visibility.
		removeButton(buttonAutentica);
		controlloBottoni();
	}
	
	public void disabilitaCheckIncompatibilita(){
		removeButton(buttonIncompStatus);
		controlloBottoni();
		
	}
	public void abilitaCheckIncompatibilita(boolean flag ) {
		// Hides or shows the button but leaves it in the button row.
		buttonIncompStatus.setVisible(flag);
	}
	
	public void abilitaManageAction(boolean flag) {
		// All four status and publish buttons are shown or hidden together.
		btnFulfill.setVisible(flag);
		btnUnfulfill.setVisible(flag);
		btnPublish.setVisible(flag);
		btnUnpublish.setVisible(flag);
	}
	/**
	 * set dei parametri di ricerca 
	 */
	private void setSearchFilter() {
		// A new bean each time, so criteria from an earlier search never carry over.
		profiliRicerca = new EntitlementBean();

		// Filters by the chosen application's id when one was picked from the popup, and otherwise
		// by the normalized typed name if it is not empty.
		if(appBean!=null){
			profiliRicerca.setApplication_id( appBean.getId());
		} else if (tfApplication!=null && tfApplication.getText()!=null && !tfApplication.getText().equals(""))  
			profiliRicerca.setApplication_name(normalizedString( tfApplication.getText()));

		// The item is the selected EntitlementType itself, because the list model holds the enum
		// values.
		EntitlementType type = (EntitlementType) sfType.getSelectedItem();
		switch (type) {
		case NOOP:
			break;
		default:
			if (type.getCode()!=null)
				profiliRicerca.setType(type.getCode());
			break;
		} 

		if (sfSod != null) {
			String status = (String) sfSod.getSelectedItem();
			// Compares the chosen label with each status label, ignoring case, and sets that
			// status's code; if several match, the last one in enum order wins.
			for (int i=0;i<PermissionStatus.values().length;i++) {
				if (status.equalsIgnoreCase(Messages.getCommonString("permission.status."+PermissionStatus.values()[i].getCode()))) {
					profiliRicerca.setState( PermissionStatus.values()[i].getCode());
				}
			}
		}

		// The generic filter takes the raw text, while the functionality type name is normalized
		// first.
		profiliRicerca.setGenericFilter(fieldNomeFunz.getText());
		profiliRicerca.setFunctionalityType_name(normalizedString(fieldTipoFunz.getText()));
		

	}
	
	
	protected DefaultListModel getListType() {

		// The type filter offers every entitlement type except GROUP, BUSINESS_ROLE and ITROLE.
		List<EntitlementType> listTypes  = EntitlementType.getListValues();
		listTypes.remove(EntitlementType.GROUP);
		listTypes.remove(EntitlementType.BUSINESS_ROLE);
		listTypes.remove(EntitlementType.ITROLE);
		DefaultListModel lm = new DefaultListModel(listTypes.toArray());

		return lm;
	}
	
	public void enableEntTypeFilter(boolean flag) {
			// The label and the select field are always shown or hidden together.
			if (flag) {
				lblType.setVisible(true);
				sfType.setVisible(true);
			}
			else {
				lblType.setVisible(false);
				sfType.setVisible(false);
			}
	}
	
	public void enablePublishAction(boolean flag) {
			
			// Publish and unpublish are always enabled or disabled as a pair.
			btnPublish.setEnabled(flag);
			btnUnpublish.setEnabled(flag);
	}
	
	/**
	 * Optional pane refreshed after each page load; it stays unset unless setDetails is called.
	 */
	DefaultViewEditPane details;

	public DefaultViewEditPane getDetails() {
		return details;
	}

	public void setDetails(DefaultViewEditPane details) {
		this.details = details;
	}
	
	/**
	 * Loads the requested page of rows, clears the selection and refreshes the detail pane.
	 */
	@SuppressWarnings("unchecked")
	protected Paging updateNavigationTable(Paging paging) {
		logger.debug("[IN] ProfileTreePane: updateNavigationTable(): paging: "+paging);
		
		
		
		// Loads the requested page for the current filter; when a result comes back, its paging
		// replaces the requested one, and otherwise the requested paging is returned as is.
		BeanList newRows = initChild(filterBean, paging);
		if(newRows!=null)
			paging=newRows.getPaging();

		// Clears the selection so no row from the previous page stays selected.
		treeTable.setValue(null);

		isPageChanged();
		
		if(details!=null)
		details.refresh();
		return paging;
	}
}

/*
 * Builds the tab sheet where required resources for an entitlement are chosen, one tab per
 * resource kind the entitlement bean flags as true (org units, entitlements, applications, risks,
 * hierarchical attributes), plus an owner tab in edit mode when owners exist. Each resource tab
 * pairs a search pane on the left with a selected-resources pane on the right, and callers read
 * the right-hand selections back through the get*Selected methods. Tabs are created in init, which
 * must run before any refresh or getter is useful. Every added tab appends its command string to
 * actionCommandList, so list index i always matches tab position i, and a tab switch runs that
 * command on the Ctrl.
 */
package com.ibm.igi.jaldefen.pm.console.component.administrative.entitlement.requiredres;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.GenericApplicationPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.GenericEntitlementPublishedPane;
import com.ibm.igi.jaldefen.pm.console.component.groupshier.search.GroupsHierSearchPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.component.risk.RiskSearchPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.RisorseInterneUtentePane;
import com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement.MdAdmEntResources;
import com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement.MdOwner;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementPublished;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRiskType;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.toolkit.web.component.table.IAddRemove;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

import java.util.ArrayList;

public class RequiredResourcesTabPane extends TabPane {
	private static final long serialVersionUID = 6982700301878148606L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-T18\n" //$NON-NLS-1$
			+ "(C)Copyright IBM Corp. 2014-2016.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or\n" //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";//$NON-NLS-1$
	
	/**
	 * Localized tab captions are paired with fixed command strings; each eventoX is stored per tab
	 * and later passed to Ctrl.execute when that tab is selected.
	 */
	private String titoloOwner = Messages.getString("administrative.requiredres.owner");//$NON-NLS-1$
	private final String eventoOwner = "RequiredResourcesPane_Owner";//$NON-NLS-1$
	private String titoloOu = Messages.getString("administrative.requiredres.ou");//$NON-NLS-1$
	private final String eventoOu = "RequiredResourcesPane_OrgUnit";//$NON-NLS-1$
	private String titoloEnt = Messages.getString("administrative.requiredres.ent");//$NON-NLS-1$
	private final String eventoEnt = "RequiredResourcesPane_Entitlement";//$NON-NLS-1$
	private String titoloApp = Messages.getString("administrative.requiredres.app");//$NON-NLS-1$
	private final String eventoApp = "RequiredResourcesPane_Application";//$NON-NLS-1$
	private String titoloRisk = Messages.getString("administrative.requiredres.risk");//$NON-NLS-1$
	private final String eventoRisk = "RequiredResourcesPane_Risk";//$NON-NLS-1$
	private String titoloAttrHier = Messages.getString("administrative.requiredres.attrhier");//$NON-NLS-1$
	private final String eventoAttrHier = "RequiredResourcesPane_AttrHier";//$NON-NLS-1$

	/**
	 * Parallel to the tab order: addTab appends here in the same call that adds the tab, so the
	 * entry at position i is the command of tab i.
	 */
	private ArrayList<String> actionCommandList = new ArrayList<String>();
	
	/**
	 * Each pane stays null unless initComponent created its tab, which is why most methods below
	 * check for null first.
	 */
	private OwnershipPane ownerPane;
	private RequiredResourcesPane ouResPane;
	private RequiredResourcesPane entResPane;
	private RequiredResourcesPane appResPane;
	private RequiredResourcesPane riskResPane;
	private RequiredResourcesPane attrHierResPane;
	
	private Ctrl ctrl;
	private boolean isEdit;
	
	/**
	 * Costruttore
	 * @param ctrl
	 */
	@SuppressWarnings({ "serial", "unused" })
	public RequiredResourcesTabPane(Ctrl ctrl) {
		super();
		setStyleName("Wizard.TabPane");
		this.ctrl=ctrl;
		// The listener reads the constructor parameter ctrl, not the field, because the parameter
		// shadows it inside this anonymous class.
		addSelectedTabChangeListener(new SelectedTabChangeListener() {
			private static final long serialVersionUID = 7794907163514365093L;
			
			@Override
			public void selectedTabChange(SelectedTabChangeEvent event) {
				//listeners aren't active at the time of creation so it's necessary to activate/deactivate them ad hoc
				if(!tabChangeActive)
					return;
				
				TabSheet sheet = event.getTabSheet();
				
				//prendo l'index del tab attivato
				int tabActive = sheet.getTabPosition(sheet.getTab(sheet.getSelectedTab()));
				// A negative position means the selected component was not found among the tabs,
				// so there is no command to look up.
				if(tabActive < 0) 
					return;
				
				// Example: with only the entitlement and application flags set, the entitlement
				// tab is position 0 and the application tab position 1, so selecting the second
				// tab executes "RequiredResourcesPane_Application".
				String command = actionCommandList.get(tabActive);
				
				if(command != null && ctrl != null && command != ""){
					ctrl.execute(command);
				}
			}
		});
	}


	public void init(EntitlementBean entBean ,UserBean userBean, boolean isEdit){
		try {
			// isEdit must be set before initComponent, since the owner check and every
			// RequiredResourcesPane constructor read it.
			this.isEdit = isEdit;
			// Creates the panes first; the init calls below act only on panes that now exist and
			// skip the null ones.
			initComponent(entBean, userBean);
			
			if(ouResPane != null)
				this.ouResPane.init(entBean, userBean);
			
			if(entResPane != null)
				this.entResPane.init(entBean, userBean);
			
			if(appResPane != null)
				this.appResPane.init(entBean, userBean);
			
			if(riskResPane != null)
				this.riskResPane.init(entBean, userBean);
			
			if(attrHierResPane != null)
				this.attrHierResPane.init(entBean, userBean);
			
			// The owner pane is built only in edit mode, so both conditions are checked before
			// using it.
			if(isEdit && ownerPane != null)
				ownerPane.init(userBean);
			
		} catch (Throwable e1) {
			
			// Any failure, including one thrown partway through tab creation, is only printed,
			// leaving whatever tabs were already added in place.
			e1.printStackTrace();
		}
	}


	
	public void refreshOU(){
		if(ouResPane!=null){
			//Ricerca
			OrgUnitPane oupane = (OrgUnitPane) ouResPane.getLeftComponent();
			// The cast holds because createResOuPane puts an OrgUnitPane on the left; switching to
			// index 0 brings the user back to its first tab.
			oupane.setActiveTabIndex(0);
			
			//Per pulire le selezioni delle risorse.
			IAddRemove ouComp = ouResPane.getRightComponent();
			ouComp.refresh();
		}
	}
	
	public void refreshEnt(){
		if(entResPane!=null){
			// Entitlement, application and risk tabs need only the pane's own refresh, with no
			// left-side tab reset.
			entResPane.refresh();
		}
	}
	
	public void refreshApp(){
		if(appResPane!=null){
			appResPane.refresh();
		}
	}
	
	public void refreshRisk(){
		if(riskResPane!=null){
			riskResPane.refresh();
		}
	}

	public void refreshAttrHier(){
		if(attrHierResPane!=null){
			//Ricerca
			com.ibm.igi.jaldefen.pm.console.component.orgunit.group.OrgUnitPane oupane = (com.ibm.igi.jaldefen.pm.console.component.orgunit.group.OrgUnitPane) attrHierResPane.getLeftComponent();
			oupane.setActiveTabIndex(0);
			
			//Per pulire le selezioni delle risorse.
			IAddRemove attrComp = attrHierResPane.getRightComponent();
			attrComp.refresh();
		}
	}

	public void refreshOwner(){
		// Mirrors init: the owner pane is refreshed only in edit mode.
		if(isEdit && ownerPane!=null)
			ownerPane.refresh();
	}

	public BeanList getOUSelected() {
		// Returns null when the tab was never created, which lets callers tell an absent tab apart
		// from a tab with nothing selected.
		if(ouResPane != null)
			return ouResPane.getRightSelectedBeans();
		else
			return null;
	}

	public BeanList getEntSelected() {
		if(entResPane != null)
			return entResPane.getRightSelectedBeans();
		else
			return null;
	}
	
	public BeanList getAppSelected() {
		if(appResPane != null)
			return appResPane.getRightSelectedBeans();
		else
			return null;
	}
	
	public BeanList getRiskSelected() {
		if(riskResPane != null)
			return riskResPane.getRightSelectedBeans();
		else
			return null;
	}
	
	public BeanList getAttrHierSelected() {
		if(attrHierResPane != null)
			return attrHierResPane.getRightSelectedBeans();
		else
			return null;
	}
	
	public IModel getOUSelectedModel() {		
		// No null check here, so calling this when the OU tab was not created throws
		// NullPointerException; the same holds for the other get*SelectedModel methods.
		return ouResPane.getRightModel();
	}

	public IModel getEntSelectedModel() {
		return entResPane.getRightModel();
	}
	
	public IModel getAppSelectedModel() {		
		return appResPane.getRightModel();
	}
	
	public IModel getRiskSelectedModel() {
		return riskResPane.getRightModel();
	}
	
	public IModel getAttrHierSelectedModel() {
		return attrHierResPane.getRightModel();
	}
	
//******************
// Internal initialization
//******************	

	/**
	 * Crea il componente a partire dai bean specificati
	 * @param entBean 
	 * @param user 
	 */
	private void initComponent(EntitlementBean entBean, UserBean user){
		// Each flag is a Boolean that may be null; only an explicit TRUE creates the tab, and tabs
		// are added in this fixed order, which fixes their positions.
		if(entBean.getRequiredRes_ou()!= null && entBean.getRequiredRes_ou().equals(Boolean.TRUE)) {
			ouResPane = createResOuPane();
			addTab(titoloOu, eventoOu, ouResPane);
		}

		if(entBean.getRequiredRes_ent()!= null && entBean.getRequiredRes_ent().equals(Boolean.TRUE)) {
			entResPane = createResEntPane();
			addTab(titoloEnt, eventoEnt, entResPane);
		}
		
		if(entBean.getRequiredRes_app()!= null && entBean.getRequiredRes_app().equals(Boolean.TRUE)) {
			appResPane = createResAppPane();
			addTab(titoloApp, eventoApp, appResPane);
		}
		
		if(entBean.getRequiredRes_risk()!= null && entBean.getRequiredRes_risk().equals(Boolean.TRUE)) {
			riskResPane = createResRiskPane();
			addTab(titoloRisk, eventoRisk, riskResPane);
		}

		if(entBean.getRequiredRes_attrhier()!= null && entBean.getRequiredRes_attrhier().equals(Boolean.TRUE)) {
			attrHierResPane = createResAttrHierPane();
			addTab(titoloAttrHier, eventoAttrHier, attrHierResPane);
		}
		
		// controlloOwner runs a query, so it is evaluated only when isEdit is true thanks to
		// short-circuit evaluation.
		if(isEdit && controlloOwner(user)){
			//Il tab dell'owner viene visualizzato solo in modifica e se esistono owner
			ownerPane = new OwnershipPane(ctrl, new MdOwner());
			addTab(titoloOwner, eventoOwner, ownerPane);
		}
		// Selects the first tab created, whichever kind it is.
		setActiveTabIndex(0);
	}
	
	private boolean controlloOwner(UserBean user){
		try {
			//Determino se esistono owner da visualizzare
			MdOwner mdOwner = new MdOwner();
			// A separate model is used only to test for owners; the tab itself gets a fresh
			// MdOwner, initialized later through ownerPane.init.
			mdOwner.init(user);
			
			BeanList list = mdOwner.find(null, null);
			// A null result, an empty list and a caught ExceptionConsole all hide the owner tab.
			if(list == null || list.size() <= 0)
				//Nessun record quindi non fare vedere l'owner
				return false;
			else
				return true;
			
		} catch (ExceptionConsole e){
			LogConsole.getLogger().error(e);
			return false;
		}
	}
	
	/*
	 * Creo il componente per la parte ad albero delle OU
	 */
	private RequiredResourcesPane createResOuPane(){
		//parte sinistra
		RisorseInterneUtentePane risorseOU = null;
		OrgUnitPane ricercaOU = null;
		// The left pane is a pure selection source: multiple selection is on while add, remove and
		// move are disabled, and the root filter is removed from its search component.
		ricercaOU = new OrgUnitPane(ctrl, new MdOUNavigator(), new MdOUSearch()); 
		ricercaOU.setSelezioneMultipla(true);
		ricercaOU.disabilitaAdd();
		ricercaOU.disabilitaRemove();
		ricercaOU.disabilitaMove();
		ricercaOU.getSearchComponent().removeRootFilter(true);
		ricercaOU.setWidth(98, Extent.PERCENT);
		//parte destra
		MdAdmEntResources mdres = new MdAdmEntResources(3);
		risorseOU = new RisorseInterneUtentePane(ctrl, mdres, true);
		risorseOU.hideButtonRow(true);
		risorseOU.setSelezioneMultipla(true);
		risorseOU.disabilitaAdd();
		risorseOU.disabilitaRemove();
		// Left panes use 98 percent width and right panes 99 percent in every create method.
		risorseOU.setWidth(99, Extent.PERCENT);
		
		//affianco i due pane sinistra destra
		return new RequiredResourcesPane(ctrl, Messages.getString("administrative.requiredres.ou.info"), ricercaOU, risorseOU, isEdit);
	}
	
	/*
	 * Creo il componente per i ruoli
	 */
	private RequiredResourcesPane createResEntPane(){
		//parte sinistra
		MdEntitlementPublished mdRole = new MdEntitlementPublished();
		MdApplication mdApp =new MdApplication();
		// Role-specific buttons (incompatibility, manager, details) are turned off so the left
		// pane only searches and selects.
		GenericEntitlementPublishedPane rolePane = new GenericEntitlementPublishedPane(ctrl, mdRole, mdApp, "", "RuoliPane"); //$NON-NLS-1$ //$NON-NLS-2$
		rolePane.abilitaBtnIncompRuolo(false);
		rolePane.abilitaBtnManagerRuolo(false);
		rolePane.abilitaBtnIncompRuolo(false);
		rolePane.abilitaBtnDettagliRuolo(false);
		rolePane.disabilitaRemove();
		rolePane.disabilitaAdd();
		rolePane.setSelezioneMultipla(true);
		rolePane.setWidth(98, Extent.PERCENT);
		
		//parte destra
		RisorseInterneUtentePane risorseEnt = null;
		MdAdmEntResources mdres = new MdAdmEntResources(4);
		// Unlike the OU and application panes, the entitlement right pane uses the four-argument
		// RisorseInterneUtentePane constructor.
		risorseEnt = new RisorseInterneUtentePane(ctrl, mdres, false, true);
		risorseEnt.hideButtonRow(true);
		risorseEnt.setSelezioneMultipla(true);
		risorseEnt.disabilitaAdd();
		risorseEnt.disabilitaRemove();
		risorseEnt.setWidth(99, Extent.PERCENT);
		
		//affianco i due pane sinistra destra
		return new RequiredResourcesPane(ctrl, Messages.getString("administrative.requiredres.ent.info"), rolePane, risorseEnt, isEdit);
	}
	
	/*
	 * Creo il componente per le applicazioni
	 */
	private RequiredResourcesPane createResAppPane(){
		//parte sinistra
		MdApplication mdApp = new MdApplication(); 
		GenericApplicationPane appPane = new GenericApplicationPane(ctrl, mdApp);

		appPane.disabilitaAdd();
		appPane.disabilitaRemove();
		appPane.setWidth(98, Extent.PERCENT);
		appPane.setSelezioneMultipla(true);
		
		//parte destra
		RisorseInterneUtentePane risorseApp = null;
		MdAdmEntResources mdres = new MdAdmEntResources(5);
		// The application right pane is built with false as its third argument, where the OU pane
		// passes true.
		risorseApp = new RisorseInterneUtentePane(ctrl, mdres, false);
		risorseApp.hideButtonRow(true);
		risorseApp.setSelezioneMultipla(true);
		risorseApp.disabilitaAdd();
		risorseApp.disabilitaRemove();
		risorseApp.setWidth(99, Extent.PERCENT);
		
		//affianco i due pane sinistra destra
		return new RequiredResourcesPane(ctrl, Messages.getString("administrative.requiredres.app.info"), appPane, risorseApp, isEdit);
	}

	/*
	 * Creo il componente per i rischi
	 */
	private RequiredResourcesPane createResRiskPane(){
		//parte sinistra
		RiskSearchPane riskPane = new RiskSearchPane(ctrl, new MdRisk(), new MdRiskType());
		
		riskPane.disabilitaAdd();
		riskPane.disabilitaRemove();
		riskPane.setWidth(98, Extent.PERCENT);
		riskPane.setSelezioneMultipla(true);
		
		//parte destra
		RiskSearchPane risorseRisk = null;
		MdAdmEntResources mdres = new MdAdmEntResources(10);
		// The right side reuses RiskSearchPane, but backed by MdAdmEntResources instead of MdRisk,
		// so it lists the chosen risks rather than searching all risks.
		risorseRisk = new RiskSearchPane(ctrl, mdres, new MdRiskType());
		risorseRisk.hideButtonRow(true);
		risorseRisk.setSelezioneMultipla(true);
		risorseRisk.disabilitaAdd();
		risorseRisk.setWidth(99, Extent.PERCENT);
		risorseRisk.disabilitaRemove();
		
		//affianco i due pane sinistra destra
		return new RequiredResourcesPane(ctrl, Messages.getString("administrative.requiredres.risk.info"), riskPane, risorseRisk, isEdit);
	}
	
	/*
	 * Creo il componente per l'attributo ad albero
	 */
	private RequiredResourcesPane createResAttrHierPane(){
		//parte sinistra
		com.ibm.igi.jaldefen.pm.console.component.orgunit.group.OrgUnitPane groupsHierPane = new com.ibm.igi.jaldefen.pm.console.component.orgunit.group.OrgUnitPane(ctrl, new MdOUNavigator(), new MdOUSearch(), null, true, false);			
		groupsHierPane.disabilitaAdd();
		groupsHierPane.disabilitaRemove();
		groupsHierPane.setSelezioneMultipla(true);
		// getOUPane can return null, so its admin button and move action are disabled only when it
		// exists.
		if (groupsHierPane.getOUPane()!=null) {
			groupsHierPane.getOUPane().setEnabledButtonAdmin(false);
			groupsHierPane.getOUPane().disabilitaMove();
		}
		groupsHierPane.setWidth(98, Extent.PERCENT);
		
		//parte destra
		GroupsHierSearchPane risorseAttrHier=null;
		MdAdmEntResources mdres= new MdAdmEntResources(9);
		// The right side is a GroupsHierSearchPane over MdAdmEntResources, with button row hidden
		// and add/remove disabled like the other right panes.
		risorseAttrHier=new GroupsHierSearchPane(ctrl, mdres, null, false);
		risorseAttrHier.hideButtonRow(true);
		risorseAttrHier.disabilitaAdd();
		risorseAttrHier.disabilitaRemove();
		risorseAttrHier.setSelezioneMultipla(true);
		risorseAttrHier.setWidth(99, Extent.PERCENT);
		
		
		return new RequiredResourcesPane(ctrl, Messages.getString("administrative.requiredres.attrhier.info"), groupsHierPane, risorseAttrHier, isEdit);//$NON-NLS-1$
	}

	
	/**
	 * Aggiunge un componente dentro questo pane in un nuovo Tab
	 * @param title		il titolo del Tab
	 * @param actionCommand	l'identificativo del tab 
	 * @param pane	il componente da aggiungere
	 */
	private void addTab(String title, String actionCommand, Component pane){
		String styleName = null;
		if(title==null || title.equals("")){ //$NON-NLS-1$
			styleName = "Default.TabPane.notitle"; //$NON-NLS-1$
			title = "\u00A0"; //$NON-NLS-1$
		}
		
		// The command is appended before the tab is added, keeping list position and tab position
		// the same.
		actionCommandList.add(actionCommand);
		
		Tab t = add(pane);
		t.setCaption(title);
		// The tooltip description is set to the same text as the caption.
		t.setDescription(title);
		if(styleName!=null)
			t.setStyleName(styleName);
	}
	
	//restituisce l'actionCommand associato al tab attivo
	public String getCurrentTabActionCommand (){
		int tabActive = getActiveTabIndex();
		
		// Relies on every tab having been added through addTab; a tab added another way would
		// shift the positions and return the wrong command.
		String command = actionCommandList.get(tabActive);
		
		return command;
	}
}

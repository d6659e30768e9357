/*
 * Drives an administrative console screen for entitlements: a searchable entitlement list on one
 * side and a tabbed detail area on the other (details and properties in an accordion, scope,
 * hierarchy management, org units, administrators). Handlers named after panes and actions read
 * the current list selection from admEntitlementPane and then enable, clear or reload the
 * right-side panes to match. Save, delete, publish and property-key changes go through the
 * MdAdmEntitlment and MdEntitlementKeyProp models, and the list is refreshed afterwards. The
 * static InspectEdit edit flag is reset after most steps. The constructor must finish before any
 * handler runs, because every handler uses the panes it builds.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.administrative.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PropertyKeyBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rolemining.model.MdAnalytics;
import com.ibm.igi.jaldefen.pm.console.component.administrative.entitlement.AdmEntitlementRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.administrative.entitlement.AdmEntitlementScopePane;
import com.ibm.igi.jaldefen.pm.console.component.administrative.entitlement.administrators.AdministratorsPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.DettagliEntitlementPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.management.EntitlementHierPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.search.EntitlementSearchTabPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.group.RicercaGroupPane;
import com.ibm.igi.jaldefen.pm.console.component.property.KeyPropertyPane;
import com.ibm.igi.jaldefen.pm.console.component.property.ProprietaPane;
import com.ibm.igi.jaldefen.pm.console.component.scelta.SceltaCancellaSeConAssegnazioni;
import com.ibm.igi.jaldefen.pm.console.ctrl.entitlement.GestioneEntitlementManagement;
import com.ibm.igi.jaldefen.pm.console.ctrl.entitlement.OUEntitlementManagement;
import com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement.MdAdmEntitlementFlat;
import com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement.MdAdmEntitlment;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementKeyProp;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementProp;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

import java.util.ArrayList;

/**
 * Controller class for the entitlement management
 *
 */
public class AdmEntitlementManagement extends Ctrl {
    private static final long serialVersionUID = -5286057195543163904L;
    public static final String COPYRIGHT = "Licensed Materials - Property of Example\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * Single model shared by the search pane and the scope pane, and used here for find, insert,
     * modify, delete and publish.
     */
    private MdAdmEntitlment mdAdmEntitlement = null;
 
    private EntitlementSearchTabPane admEntitlementPane;
    private AdmEntitlementRowTabPane admEntitlementRowTabPane;
    private DefaultViewEditPane dettaglio;
    private ProprietaPane propPane;
    private DefaultAccordionPane accordionDetail;
    private AdmEntitlementScopePane scopePane;

    /**
     * The next three panes are null until their tab handler first runs, which is why
     * EntitlementTreeTablePane_Select checks them for null.
     */
    private AdministratorsPane admPane;
    private EntitlementHierPane hierPane;
    private RicercaGroupPane groupPane;
 
    // autorizzazione alla modifica degli entitlement
    private boolean bAuth;  
    protected MD2 md = null;

    /**
     * Delegates to the one-argument constructor, which can return before propPane is built when an
     * authorization lookup throws; the null check keeps that case from failing here.
     */
    public AdmEntitlementManagement(ContentPane comp, boolean trackNavEdits) {
	this(comp);
	if (propPane != null)
	    propPane.setTrackNavigationTableEdits(trackNavEdits);
    }

    public AdmEntitlementManagement(ContentPane comp) {
	// Operazioni da fare una sola volta per l'inizializzazione della view
	try {
		// The result gates setModifiable on the list, property, detail and scope panes; if the
		// lookup throws, an error is shown and the constructor stops with every pane left null.
		bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_ENTITLEMENT");
	}
	catch (Exception e) {
	    Util.showExceptionDialog(new ExceptionConsole(e));
	    return;
	}
	boolean[] bRigaBottoni = null;
		
	// Creates the model before the search pane so that the same instance reaches the scope pane
	// later.
	mdAdmEntitlement = new  MdAdmEntitlment();  
	//bottoni a sinistra
	admEntitlementPane = new EntitlementSearchTabPane(this, new MdAdmEntitlementFlat(),mdAdmEntitlement, true);   
	admEntitlementPane.setAdmEntitlementView();
	admEntitlementPane.setModifiable(bAuth);
	// Sorting in the front end is turned off on the search component.
	admEntitlementPane.getSearchComponent().enableSortFrontend(false);
		
		
	//istanza del pannello destro
	admEntitlementRowTabPane = new AdmEntitlementRowTabPane(this);
		
	Component[] perm_e;
	// Each tab of the right pane must be an AuthTab, otherwise the cast below throws; the ids are
	// collected in tab order and sent to isRBAuth in one call.
	perm_e = admEntitlementRowTabPane.getComponents();
	String[] rBottoni_e = new String[perm_e.length];
	for (int i = 0; i < perm_e.length; i++) 
	    rBottoni_e[i] = ((AuthTab)perm_e[i]).getMyId();
	try {
	    bRigaBottoni = Console.getApp().getAuth().isRBAuth("AdmEntitlementRow", rBottoni_e);
	}
	catch (Exception e) {
	    Util.showExceptionDialog(new ExceptionConsole(e));
	    return;
	}
	// Hands the per-tab flags to the tab pane; the tab handlers later ask isTabAuth(n) before
	// loading content.
	admEntitlementRowTabPane.enableAuth(bRigaBottoni);
	// Puts an empty placeholder into tab 0; it is replaced by the accordion further down.
	admEntitlementRowTabPane.setTabPane(new ContentPane(),0);

	TwoVerticalPane mainPane;
	mainPane = new TwoVerticalPane(admEntitlementPane, admEntitlementRowTabPane,600, BIDIUtils.isRTLLocale(comp.getLocale()));
		
	comp.add(mainPane);
		
	// Property
	MdEntitlementProp mdEntitlementProp=new MdEntitlementProp();
	propPane=new ProprietaPane(this, mdEntitlementProp, true, 81);
	propPane.setModifiable(bAuth);
		
	// add the details pane
	DettagliEntitlementPane detail = new DettagliEntitlementPane(this, true, true);
	// Both the view pane and the edit pane are DettagliEntitlementPane instances, so the cast of
	// getEditPane in EntitlementTreeTablePane_Add succeeds whichever one is returned.
	dettaglio = new DefaultViewEditPane(this, "", new DettagliEntitlementPane(this, false, true), detail);
	dettaglio.setModifiable(bAuth);	
		
	//Accordion
	ActionListener listener = new ActionListener() 
	{
	    private static final long serialVersionUID = -1608788927924648793L;
	    // Properties are loaded lazily: only an EXPAND event on the element with id "property"
	    // loads the first selected entitlement into propPane.
	    public void actionPerformed(ActionEvent action)
	    {
		String cmd = action.getActionCommand();
		AccordionElement srcElement = null;
		srcElement = AccordionElement.class.cast(action.getWrappedConnector());
		if (cmd.equalsIgnoreCase("EXPAND"))
		{
		    if (srcElement.getElementId().equals("property"))
			AdminRoleProperty_init();
		}
	    }
	};
	// define accordion pane
	accordionDetail = new DefaultAccordionPane(listener);
	// add detail tab
	accordionDetail.addComponent("details", dettaglio, Messages.getString("entitlement.dettaglio.titolo"));
	// add property tab
	accordionDetail.addComponent("property", propPane,  Messages.getString("ruoli.proprieta.titolo"));
	// Both accordion elements stay disabled until EntitlementTreeTablePane_Select enables them
	// once the list is selected.
	accordionDetail.getComponentById("details").setEnabled(false);
	accordionDetail.getComponentById("property").setEnabled(false);
		
 	admEntitlementRowTabPane.setTabPane(accordionDetail, 0);

	// The list is refreshed before the scope tab is built, so the first load does not wait for the
	// scope pane.
	admEntitlementPane.refresh();
	// scope tab
	scopePane = new  AdmEntitlementScopePane(this, mdAdmEntitlement);
	scopePane.setModifiable(bAuth);
	admEntitlementRowTabPane.setTabPane(scopePane,1);
	// Clears the shared edit flag; in this class only the OK path of addPropertyKey sets it to
	// true.
	InspectEdit.setEdit(false);
    } // fine costruttore

    /**
     * Uses only the first selected bean even when several are selected; with an empty selection it
     * shows a message and leaves propPane unchanged.
     */
    public void AdminRoleProperty_init() {  
	BeanList<EntitlementBean> selectionList = admEntitlementPane.getSelectedBeans();
	if (selectionList == null || selectionList.size()== 0){
	    Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
	    return;
	}
	propPane.init(selectionList.get(0));
	propPane.refresh();
    }

    /**
     * On an empty selection every right-side pane is cleared and disabled, including the lazily
     * created ones if they exist. Otherwise remove is enabled and then switched off again if any
     * selected bean is an external role or a permission. For example, with three beans where the
     * second is a permission, the loop turns remove off and stops at the second bean. Details and
     * properties are disabled for multiple selections, so they cannot be edited.
     */
    public void EntitlementTreeTablePane_Select(){
	accordionDetail.getComponentById("details").setEnabled(true);
	accordionDetail.getComponentById("property").setEnabled(true);
	InspectEdit.setEdit(false);
	BeanList<EntitlementBean> selectionList = admEntitlementPane.getSelectedBeans();
	if (selectionList == null || selectionList.size()== 0){
	    scopePane.clear();
	    scopePane.setEnabled(false);

	    dettaglio.clear();
	    dettaglio.setEnabled(false);
	    propPane.clear();
	    propPane.setEnabled(false);
	    if (admPane != null) {
		admPane.clear();
		admPane.setEnabled(false);
	    }
	    if (hierPane != null) {
		hierPane.setEnabled(false);
		hierPane.clear();
	    }
	    if (groupPane != null) {
		groupPane.clear();
		groupPane.setEnabled(false);
	    }	
	    InspectEdit.setEdit(false);
	    return;
	}
	else {
	    // Remove is turned on first and then switched off by the type checks below, so the final
	    // state depends only on the current selection.
	    admEntitlementPane.enableRemove(true);		
	    if (selectionList.size() > 1)	{
		// differenziare la modify dalla remove; in particolare NON si puo' fare il modify
		dettaglio.clear();
		propPane.setEnabled(false);
		dettaglio.setEnabled(false);
		for (EntitlementBean entBean : selectionList) {
		    EntitlementBean eb = entBean;
		    if (eb.getType() != null && (eb.getType() == EntitlementType.EXTERNAL_ROLE.getCode()
			    || eb.getType() == EntitlementType.PERMISSION.getCode())) {
			admEntitlementPane.enableRemove(false); // non si puo' cancellare un ruolo esterno o un permesso
			break;
		    }	    
		}
		InspectEdit.setEdit(false);

	    }
	    else if (selectionList.size() == 1) {
		dettaglio.clear();
		propPane.clear();
		EntitlementBean entBean = selectionList.get(0);
		if (entBean.getType() != null && (entBean.getType() == EntitlementType.EXTERNAL_ROLE.getCode() ||
			entBean.getType() == EntitlementType.PERMISSION.getCode())) {
		    admEntitlementPane.enableRemove(false);
		}	    
		InspectEdit.setEdit(false);
	    }
	    // Hands the active tab's action command to execute so that the open tab is reloaded for
	    // the new selection.
	    String eventoBottoneSelezionato = admEntitlementRowTabPane.getCurrentTabActionCommand(); 
	    // gestire in base al tab che e' attivo
	    execute(eventoBottoneSelezionato);
	    // The accordion is re-clicked only for a single selection, because details and properties
	    // were disabled for a multiple one.
	    if (selectionList.size() <= 1) 
		accordionDetail.reClickSelectedComponent();
	    InspectEdit.setEdit(false);

	}
    }

    /**
     * After a new search nothing is selected, so details and properties are disabled and emptied
     * before the active tab is reloaded.
     */
    public void EntitlementTreeTablePane_Search() {
	accordionDetail.getComponentById("details").setEnabled(false);
	accordionDetail.getComponentById("property").setEnabled(false);
	dettaglio.clear();
	dettaglio.refresh();
	String eventoBottoneSelezionato = admEntitlementRowTabPane.getCurrentTabActionCommand(); 
	// gestire in base al tab che e' attivo
	execute(eventoBottoneSelezionato);
	accordionDetail.reClickSelectedComponent();
    }

    /**
     * Tab index 0 of the search pane is the search view, whose fields are cleared; any other tab
     * is the tree, whose selection is removed instead.
     */
    public void EntitlementTreeTablePane_Ctrl() {
	int activeTab = admEntitlementPane.getActiveTabIndex();
	dettaglio.clear();
	propPane.clear();
	propPane.setEnabled(false);
	dettaglio.setEnabled(false);
	if(activeTab == 0){
	    admEntitlementPane.searchPaneClear();
	}else{
	    admEntitlementPane.getTreeComponent().removeTreeSelection();
	}
    }

    /**
     * Switches the right pane to tab 0 and runs its command before loading a blank
     * EntitlementBean, so the new bean is not overwritten by a reload of the old selection. The
     * type field is made editable only on this path, and the details element is expanded to show
     * the new entry.
     */
    public void EntitlementTreeTablePane_Add() {
	propPane.clear();
	admEntitlementPane.refresh();
	dettaglio.clear();
	InspectEdit.setEdit(false);	
	admEntitlementRowTabPane.setActiveTabIndex(0);
	String eventoBottoneSelezionato = admEntitlementRowTabPane.getCurrentTabActionCommand(); 
	execute(eventoBottoneSelezionato);	
	dettaglio.setEnabled(true);
	dettaglio.addBeanNew(new EntitlementBean());

	((DettagliEntitlementPane)dettaglio.getEditPane()).setEditableTypeField(true);
	
	accordionDetail.expandElement("details");
	InspectEdit.setEdit(false);

    }


    /**
     * Deletion goes one of two ways. If any selected entitlement fails
     * checkNotAssignedEntitlement, the assignment confirmation from checkAssignmentBeforeDelete is
     * shown and the loop stops. Otherwise a plain confirmation is shown under the key
     * "EntitlementTreeTablePaneRemove", which matches the name of the
     * EntitlementTreeTablePaneRemove_OK handler below. Both paths end in that handler.
     */
    public void EntitlementTreeTablePane_Remove() {
	admEntitlementRowTabPane.setActiveTabIndex(0);
	dettaglio.refresh();
	// gestire in base al tab che e' attivo
	String eventoBottoneSelezionato = admEntitlementRowTabPane.getCurrentTabActionCommand(); 
	execute(eventoBottoneSelezionato);

	BeanList<EntitlementBean> selectionList = admEntitlementPane.getSelectedBeans();  
	if (selectionList == null || selectionList.size()== 0){
	    Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
	    return;
	}

	MdAnalytics mdAnalytics = new MdAnalytics();

	for (EntitlementBean eb : selectionList) {
	    if (!mdAnalytics.checkNotAssignedEntitlement(eb)) {
		checkAssignmentBeforeDelete();
		return;
	    }
	}

	String msg = Messages.getFormattedString("entitlement.remove.confirm", new String [] {""});
	Util.showConfirmMessage(Messages.getString("entitlement.remove.titolo"),msg,"EntitlementTreeTablePaneRemove",this);

    }

    /**
     * Deletes the selected beans one at a time. If a delete throws, the error is shown and the
     * method returns, so beans deleted before it stay deleted and the list is not refreshed.
     */
    public void EntitlementTreeTablePaneRemove_OK() {
	try {
	    BeanList<EntitlementBean> selectionList = admEntitlementPane.getSelectedBeans();

	    for (EntitlementBean eb : selectionList) {
		mdAdmEntitlement.delete(eb);
	    }
	} catch (ExceptionConsole e1) {
	    Util.showExceptionDialog(e1);
	    return;
	}
	admEntitlementPane.refresh();
	dettaglio.clear();
	dettaglio.refresh();
	propPane.clear();

    }
  
  /**
   * Its OK override calls EntitlementTreeTablePaneRemove_OK directly and then closes, so
   * confirming deletes every currently selected entitlement, including assigned ones.
   */
  private void checkAssignmentBeforeDelete() {
    	MD2 md = new MD2(Messages.getString("cancella.title"), 
                MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, 
                new SceltaCancellaSeConAssegnazioni(false, 
                Messages.getString("entitlement.cancella.withassignments"))){
			private static final long serialVersionUID = 3522567249132473908L;
			public void OK(){
			EntitlementTreeTablePaneRemove_OK();
			close();
		    }
		}; 
        md.setWidth(270);
        md.setHeight(180);
        md.setResizable(false);

        md.show(); 
  }

    /**
     * Publishes each selected entitlement in turn. On the first failure the error is logged and
     * shown, and the list is still refreshed so that it shows the beans already published before
     * the failure.
     */
    public void EntitlementTreeTablePane_Publish()throws ExceptionConsole {
	dettaglio.refresh();
	BeanList<EntitlementBean> selectionList = admEntitlementPane.getSelectedBeans();
	if (selectionList == null || selectionList.size()== 0){
	    Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
	    return;
	}
	try	{
	    for (EntitlementBean eb : selectionList)
		mdAdmEntitlement.publishEntitlement(eb,true);
	} catch (ExceptionConsole e) {
	    logger.error(e);
	    Util.showExceptionDialog(e);
	    admEntitlementPane.refresh();
	    return;
	}
	admEntitlementPane.refresh();
	Util.showOperazioneOKDialog();
    }

    /**
     * Mirrors EntitlementTreeTablePane_Publish with the flag set to false; the success dialog
     * appears only if every bean was handled.
     */
    public void EntitlementTreeTablePane_Unpublish() throws ExceptionConsole {

	BeanList<EntitlementBean> selectionList = admEntitlementPane.getSelectedBeans(); 
	if (selectionList == null || selectionList.size()== 0){
	    Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
	    return;
	}
	try	{
	    for (EntitlementBean eb : selectionList)
		mdAdmEntitlement.publishEntitlement(eb,false);	    
	} catch (ExceptionConsole e) {
	    logger.error(e);
	    Util.showExceptionDialog(e);
	    admEntitlementPane.refresh();
	    return;
	}
	admEntitlementPane.refresh();
	Util.showOperazioneOKDialog();
    }

    /**
     * A null or zero id means a new entitlement. For a new one, a non-empty code must not match
     * any stored one, and a non-empty name must not match one with the same type, application and
     * functionality type, so the same name is allowed in a different application. For an existing
     * one, the stored bean is read by id. Only if its code changed is the new code checked, and on
     * a clash the old code is written back into eB. Any clash or lookup error returns without
     * saving.
     */
    public void DettagliEntitlementPane_Save() {
	EntitlementBean eB = (EntitlementBean) dettaglio.getModifiedBean();
	if (eB == null) return;
	Long id = eB.getId();
	    
	// prima di salvare verifico se ho gia' un entitlement con lo stesso codice
	if ((id == null || id.longValue() == 0)){
	    if (eB.getCode() != null && !eB.getCode().equals("") ) {
		EntitlementBean entB = new EntitlementBean();
		entB.setCode(eB.getCode());
		try {
		    BeanList bl = mdAdmEntitlement.find(entB, null);
		    if (bl != null && bl.size() > 0)
		    {
			Util.showMessageDialog(Messages.getString("entitlement.code.duplicate"));
			return;
		    }
		} catch (ExceptionConsole e) {
		    Util.showExceptionDialog(e);
		    return;
		}
	    }

	    if (eB.getNameI18n() != null && !eB.getNameI18n().equals("") ) {
		EntitlementBean entB = new EntitlementBean();
		entB.setNameI18n(eB.getNameI18n());
		entB.setType(eB.getType());
		entB.setApplication_id(eB.getApplication_id());
		entB.setFunctionalityType_id(eB.getFunctionalityType_id());
		try {
		    BeanList bl = mdAdmEntitlement.find(entB, null);
		    if (bl != null && bl.size() > 0)
		    {
			Util.showMessageDialog(Messages.getString("entitlement.name.duplicate"));
			return;
		    }
		} catch (ExceptionConsole e) {
		    Util.showExceptionDialog(e);
		    return;
		}
	    }

	}else
	{
	    // If the lookup by id returns nothing, ent2Test keeps only its id and a null code, so no
	    // code check takes place.
	    if (eB.getCode() != null && !eB.getCode().equals("")) {
		// mi devo recuperare l'entitlement da DB,perche' eB.getCode e' cambiato
		EntitlementBean ent2Test =  new EntitlementBean();
		ent2Test.setId(id);
		try {
		    BeanList bl = mdAdmEntitlement.find(ent2Test, null);
		    if (bl != null && bl.size() > 0)
			ent2Test = (EntitlementBean) bl.get(0);
		    if (ent2Test.getCode() != null && !ent2Test.getCode().equals(eB.getCode())) 
		    {
			EntitlementBean eTest = new EntitlementBean();
			eTest.setCode(eB.getCode());
			BeanList blCheck = mdAdmEntitlement.find(eTest, null);
			if (blCheck != null && blCheck.size() > 0)
			{
			    eB.setCode(ent2Test.getCode());
			    Util.showMessageDialog(Messages.getString("entitlement.code.duplicate"));
			    return;
			}
		    }
		} catch (ExceptionConsole e) {
		    Util.showExceptionDialog(e);
		    return;
		}
	    }
		
	}

	try {
	    BeanList<EntitlementBean> blist = new BeanList<EntitlementBean>();
	    if ((id == null || id.longValue() == 0)) {
		// The saved bean is passed on to DettagliEntitlementPane_aftersave so that it is selected
		// again in the reloaded list.
		mdAdmEntitlement.insert(eB);
		// recupero l'elemento appena inserito
		blist = mdAdmEntitlement.find(eB, null);
	    } // fine insert
	    else mdAdmEntitlement.modify(eB);
	    

	    InspectEdit.setEdit(false);	    
	    Util.showOperazioneOKDialog();
	    DettagliEntitlementPane_aftersave(eB);  
	} catch (ExceptionConsole e1) {
	    Util.showExceptionDialog(e1);
	    return;
	}
    } // DettagliEntitlementPane_Save

    /**
     * refreshAll reloads the list first; the saved bean is then selected so the user stays on the
     * entitlement just saved.
     */
    public void DettagliEntitlementPane_aftersave(EntitlementBean entBean) {
	admEntitlementPane.refreshAll();
	if (entBean != null)
	    admEntitlementPane.setSelectedBean(entBean);
    }

    /**
     * Loads details only when tab 0 is authorized and getSelectedBean returns a bean; otherwise
     * the detail pane is disabled.
     */
    public void AdmEntitlementRowTabPane_Details(){
	EntitlementBean eb = (EntitlementBean)admEntitlementPane.getSelectedBean();
	if (admEntitlementRowTabPane.isTabAuth(0) && eb != null) {
	    accordionDetail.setEnabled(true);

	    dettaglio.init(eb);
	    dettaglio.refresh();
	    InspectEdit.setEdit(false);
	} else {
	    dettaglio.setEnabled(false);
	}
	InspectEdit.setEdit(false);
     
    }

    /**
     * Scope, management, org-unit and user tabs all refuse multiple selections. The warning is
     * raised with the key "AdmEntManagement", which matches AdmEntManagement_KO. The scope pane is
     * loaded even with a null bean and is then cleared and disabled.
     */
    public void AdmEntitlementRowTabPane_Scope(){
	if(admEntitlementPane.getSelectedBeans()!=null&& admEntitlementPane.getSelectedBeans().size()>1){
	    Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"),
	    Messages.getString("administrative.entitlement.no.multiselect"), 
		    1, "AdmEntManagement", this);
	    return;
	}
	EntitlementBean eb = (EntitlementBean)admEntitlementPane.getSelectedBean();

	scopePane.clear();
	if (admEntitlementRowTabPane.isTabAuth(1)) {
	    scopePane.setEnabled(true);
	    scopePane.init(eb);
	    scopePane.refresh();
	    if (eb != null) 
		scopePane.setEnabled(true);
	    else {
		scopePane.clear();
		scopePane.setEnabled(false);	    
	    }
	} else {
	    scopePane.setEnabled(false);
	}
	InspectEdit.setEdit(false);
    }

   /**
    * A new GestioneEntitlementManagement is built for tab 2 on each call, and its pane is kept in
    * hierPane so that selection changes can clear it. Entitlements whose type is 1 get a warning
    * and are replaced by null, so the view opens empty. An unauthorized tab is also opened with
    * null.
    */
   public void AdmEntitlementRowTabPane_Management(){
	if(admEntitlementPane.getSelectedBeans()!= null && admEntitlementPane.getSelectedBeans().size()>1)
	    {
	    Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"),
		    Messages.getString("administrative.entitlement.no.multiselect"), 
		    1, "AdmEntManagement", this);
	    return;
	}
       	EntitlementBean eb = (EntitlementBean)admEntitlementPane.getSelectedBean();  
	
	// gli entitlement di tipo 1 non vengono gestiti qui
		
       if (eb != null && eb.getType() != null && eb.getType().longValue() == 1){
	   Util.showMessageDialog(Messages.getString("entitlement.managament.noprofile"), Messages.getString("message.warning"),this);
	   eb = null;
       }

       GestioneEntitlementManagement gestEntitlementManagement;    
  
       gestEntitlementManagement = new GestioneEntitlementManagement(admEntitlementRowTabPane, 2,true);
       hierPane = gestEntitlementManagement.getEntitlementPane();
       if (admEntitlementRowTabPane.isTabAuth(2))
	   gestEntitlementManagement.initView(eb,this);
       else gestEntitlementManagement.initView(null, this);
       
       InspectEdit.setEdit(false);
    }  
    /**
     * Builds a fresh OUEntitlementManagement for tab 3 on each call and keeps its group pane so
     * that selection changes can clear it; the view gets null when the tab is not authorized.
     */
    public void AdmEntitlementRowTabPane_OrgUnit(){
	if(admEntitlementPane.getSelectedBeans()!= null && admEntitlementPane.getSelectedBeans().size()>1)
	{
	    Util.showWarningDialog(
		    IdeasMessages.getCommonString("message.warning"),
		    Messages.getString("administrative.entitlement.no.multiselect"), 
		    1, "AdmEntManagement", this);
	    return;
	}
	EntitlementBean eb = (EntitlementBean)admEntitlementPane.getSelectedBean();

	OUEntitlementManagement m = new OUEntitlementManagement(admEntitlementRowTabPane, 3);
	groupPane = m.getGroupPane();
	if (admEntitlementRowTabPane.isTabAuth(3)) 
	    m.initView(eb);
	else m.initView(null);
    } 

    /**
     * Builds a fresh AdministratorsManagement for tab 4 on each call and keeps its pane in
     * admPane; the view gets null when the tab is not authorized.
     */
    public void AdmEntitlementRowTabPane_Users(){
	if(admEntitlementPane.getSelectedBeans()!= null && admEntitlementPane.getSelectedBeans().size()>1){
	    Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"),
	    Messages.getString("administrative.entitlement.no.multiselect"), 
		    1, "AdmEntManagement", this);	
	    return;
	}
	
	EntitlementBean eb = (EntitlementBean)admEntitlementPane.getSelectedBean(); 
		
	AdministratorsManagement adm=new AdministratorsManagement(admEntitlementRowTabPane, 4);
       	admPane = adm.getAdminPane();
	if (admEntitlementRowTabPane.isTabAuth(4))
	    adm.initView(eb);
	else adm.initView(null);
      
      InspectEdit.setEdit(false);
    }
  
  /**
   * Returns the right pane to the details tab, reloads it, expands details and clears the list
   * selection, so that no multiple selection is left behind.
   */
  public void AdmEntManagement_KO(){
      admEntitlementRowTabPane.setActiveTabIndex(0);
      String eventoBottoneSelezionato = admEntitlementRowTabPane.getCurrentTabActionCommand(); 
      execute(eventoBottoneSelezionato);
      dettaglio.clear();
      accordionDetail.expandElement("details");
      accordionDetail.reClickSelectedComponent();
      admEntitlementPane.getSearchComponent().clearSelection();
  }  

  
  public void VIEW(){;}  	    
  public void EDIT(){;}


    /**
     * The OK handler below needs exactly one selected key. It first saves edited key rows: an id
     * of 1 or more is modified, anything else is inserted only if it has a non-empty name, and the
     * first failure stops the handler. If the chosen key name differs from the property's current
     * key, the property's values are reset. The key id is read back through find, and the row is
     * written into propPane with the edit flag raised.
     */
    public void addPropertyKey(PropertyBean propBean){
	MdEntitlementKeyProp mdKeyProp = new MdEntitlementKeyProp();
	final KeyPropertyPane keyPropPane = new KeyPropertyPane(this,mdKeyProp, PropertyKeyBean.class);
	keyPropPane.init(new PropertyKeyBean());//init a empty key
	keyPropPane.addSearch();
		
	MD2 md = new MD2(Messages.getString("proprieta.key.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, keyPropPane)
	{
	    private static final long serialVersionUID = 7959476618974570767L;
	    public void OK(){
		BeanList<PropertyKeyBean>  modList = keyPropPane.getModifiedBeans();
		BeanList<PropertyKeyBean> beanlist = (BeanList<PropertyKeyBean>) keyPropPane.getSelectedBeans();
		if (beanlist == null || beanlist.size()== 0){
		    Util.showMessageDialog(Messages.getString("entity.notSelected"));
		    return;
		}
		if (beanlist.size()> 1){
		    Util.showMessageDialog(Messages.getString("proprieta.singleSelection"));
		    return;
		}
		PropertyKeyBean selectedBean = beanlist.get(0);
		for (PropertyKeyBean propertyKeyBean : modList) {
		    if (propertyKeyBean.getId() !=null && propertyKeyBean.getId() >= 1){
			try {
			    modifyProperty(propertyKeyBean);
			} catch (ExceptionConsole e) {
			    Util.showExceptionDialog(e);
			    return;
			}
		    }
		    else {
			try {
			    if (propertyKeyBean.getName() != null && !propertyKeyBean.getName().equals(""))
				insertProperty(propertyKeyBean);
			} catch (ExceptionConsole e) {
			    Util.showExceptionDialog(e);	
			    return;
			}		
		    }
		}
		String keyName = "";
		Boolean isMultivalue = false;
		// A null key name becomes "", and only a multiple value of exactly 1 marks the key as
		// multivalued.
		if (selectedBean.getName() != null)
		    keyName = selectedBean.getName();
		if (selectedBean.getMultiple() != null && selectedBean.getMultiple().longValue() == 1)
		    isMultivalue = true;
		BeanList beanL = null;
		try {
		    // Reads the selected key back from storage so that its id is available even when it
		    // was inserted just above; the id is taken from the first result.
		    beanL = mdKeyProp.find(selectedBean, null);
		} catch (ExceptionConsole e) {
		    Util.showExceptionDialog(e);
		    return;
		}
		propPane.getTableModel().getCurrentRows();  
		// se ho cambiato la chiave resetto i valori
		if (propBean.getPropertyKey_name() != null && !propBean.getPropertyKey_name().equals(keyName))
		{
		    // For example, moving a property from key "A" to key "B" drops its values, since they
		    // belonged to "A"; a property with no key name yet keeps its list.
		    propBean.setValues(new ArrayList());
		}	
		propBean.setPropertyKey_name(keyName);
		propBean.setPropertyKey_multiple(isMultivalue);
		propBean.setPropertyKey_id(((PropertyKeyBean)beanL.get(0)).getId());
		setPropertyToWork(propBean,-1);
		this.close();
		InspectEdit.setEdit(true);
	    }

	    // Cancelling refreshes propPane, so rows shown in the property table are reloaded from the
	    // pane's source.
	    public void KO(){
		propPane.refresh();
		this.close();
	    }

	};
			
	md.setWidth(550);
	md.setHeight(400);
	md.setResizable(true);
	md.show();
    }

    /**
     * A new model is created on each call, and failures are passed to the caller as
     * ExceptionConsole.
     */
    protected void insertProperty (PropertyKeyBean propertyKeyBean) throws ExceptionConsole{
	MdEntitlementKeyProp mdKeyProp = new MdEntitlementKeyProp();
	mdKeyProp.insert(propertyKeyBean);
    }

    protected void modifyProperty (PropertyKeyBean propertyKeyBean) throws ExceptionConsole{
	MdEntitlementKeyProp mdKeyProp = new MdEntitlementKeyProp();
	mdKeyProp.modify(propertyKeyBean);
    }

 

    /**
     * Passes the row index given by the caller straight to updateRow; addPropertyKey passes -1.
     */
    private void setPropertyToWork(PropertyBean propertyBean,int rowNumber){
	propPane.getTableModel().updateRow(propertyBean, 2, rowNumber);	
    }

    /**
     * Only selected rows with a positive id whose isLocal is null or true are deleted; other rows
     * are skipped, and the refresh afterwards reloads the table.
     */
    public void removeProperty() {
	BeanList<PropertyBean> bl = (BeanList<PropertyBean>) propPane.getSelectedBeans();
	if (bl == null || bl.size()== 0){
	    Util.showMessageDialog(Messages.getString("proprieta.notSelected"));
	    return;
	}	  
	BeanList<PropertyBean> blToRemove = new BeanList<PropertyBean>();
	for (PropertyBean bean : bl) {
	    if (bean.getId() != null  && bean.getId()> 0 && (bean.isLocal() == null || bean.isLocal())) //solo se sono in stato persistent
		blToRemove.add(bean);
	}
	try {
	    propPane.getModel().deleteBL(blToRemove);
	} catch (ExceptionConsole e1) {
	    Util.showExceptionDialog(e1);
	    return;
	}
	propPane.refresh();
    }

    /**
     * Clears the edit flag before running the active tab's command again, so the tab reloads
     * without being held back by pending edits.
     */
    public void Confirm_Msg_OK(){//dalla conferma di andare nei dettagli
	InspectEdit.setEdit(false); 
	String command = admEntitlementRowTabPane.getCurrentTabActionCommand();
	if(command != null){
	    execute(command);
	}
    }

    public void Confirm_Msg_KO(){//dalla conferma di andare nei dettagli
	// A previous index of -1 marks the first access, so it is set to the details tab (0) before
	// that tab is selected again.
	if(admEntitlementRowTabPane.getPreviousTabIndex() == -1){//primo accesso
	    admEntitlementRowTabPane.setPreviousTabIndex(0);
	    admEntitlementRowTabPane.getTabSheet().setSelectedTab(admEntitlementRowTabPane.getPreviousTabIndex()); 
	}else{
	    admEntitlementRowTabPane.getTabSheet().setSelectedTab(admEntitlementRowTabPane.getPreviousTabIndex()); 
	}
    }
  
} // AdmEntitlement Manager

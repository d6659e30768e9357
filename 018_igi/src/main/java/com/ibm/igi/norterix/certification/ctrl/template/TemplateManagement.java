/*
 * Builds a template administration screen: a searchable template list on one side and a tab sheet
 * of per-template panes on the other, joined in a two-pane layout that is added to the caller's
 * layout. The search pane, both detail panes and both advanced panes share one MdTemplate model
 * instance. Selecting, searching or confirming passes the current tab's action command to the
 * inherited execute, which reloads that tab for the selected template. Each list handler then
 * shows or hides the list tabs according to the template's campaign type. Save and remove go
 * through the model first, then reset and refresh the search pane so it reflects the stored data.
 */
package com.ibm.igi.norterix.certification.ctrl.template;

import com.norterix.certification.common.bean.TemplateBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.component.template.DettagliTemplatePane;
import com.ibm.igi.norterix.certification.component.template.TemplatePane;
import com.ibm.igi.norterix.certification.component.template.TemplateTab;
import com.ibm.igi.norterix.certification.component.template.advanced.TemplateAdvancedPane;
import com.ibm.igi.norterix.certification.ctrl.template.account.AccountManageListPane;
import com.ibm.igi.norterix.certification.ctrl.template.application.AppManageListPane;
import com.ibm.igi.norterix.certification.ctrl.template.entitlement.EntitlementManageListPane;
import com.ibm.igi.norterix.certification.ctrl.template.ou.OuManageListPane;
import com.ibm.igi.norterix.certification.ctrl.template.risk.RiskManageListPane;
import com.ibm.igi.norterix.certification.ctrl.template.user.UserManageListPane;
import com.ibm.igi.norterix.certification.enums.TemplateEnum;
import com.ibm.igi.norterix.certification.model.template.MdTemplate;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

/**
 * Template management page.
 *  
 */
public class TemplateManagement extends Ctrl {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 4586063525831200296L;

	/**
	 * Tab sheet whose component slots have fixed indices: 0 details, 1 OU, 2 user, 3 application,
	 * 4 entitlement, 5 risk, 6 account, 7 advanced; setTabVisibility and every handler address
	 * tabs by these numbers.
	 */
	private TemplateTab templateTab;
	private TwoVerticalPane tuP;
	/**
	 * Search list pane; every handler reads the current template selection from it.
	 */
	private TemplatePane ricerca;
	private AccountManageListPane accountManageList;
	private AppManageListPane appManageList;
	private OuManageListPane ouManageList;
	private UserManageListPane userManageList;
	private EntitlementManageListPane entManageList;
	private RiskManageListPane riskManageList;
	private DefaultViewEditPane templateAdvancedViewEditPane;
	private DefaultViewEditPane detailViewEditPane;
	/**
	 * Single model instance used to modify, find, check and delete templates.
	 */
	private final MdTemplate mdTemplate = new MdTemplate();
	
	public TemplateManagement(Layout comp){
		templateTab = new TemplateTab(this);
		templateTab.addStyleName("certification-datasets");
		// Always true here, so the search and detail panes are always created as modifiable.
		boolean bAuth=true;	
		setLocale(comp.getLocale());
		ricerca = new TemplatePane(this,mdTemplate);
		ricerca.setModifiable(bAuth);
		// abilita/disabilita riga bottoni
		Component[] compTab = templateTab.getComponents();
		// One id per tab, in tab order, so the boolean array returned for "TemplateRow" lines up
		// index by index with the tabs passed to enableAuth.
		String[] perm = new String[compTab.length];
		for(int i=0;i<compTab.length;i++){
			// Every component in the tab sheet is expected to be an AuthTab; any other type would
			// throw ClassCastException here.
			perm[i]=((AuthTab)compTab[i]).getMyId();
		}
		boolean[]bRigaBottoni = null;

		try {
			bRigaBottoni = Console.getApp().getAuth().isRBAuth("TemplateRow", perm);
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		templateTab.enableAuth(bRigaBottoni);
		detailViewEditPane = new DefaultViewEditPane(this,Messages.getString("template.detail"),new DettagliTemplatePane(this, mdTemplate,false) ,new DettagliTemplatePane(this, mdTemplate,true) );
		detailViewEditPane.setModifiable(bAuth);
		// Stays disabled until a template is selected; Info_Select and RigaBottoniInfo_Details
		// enable it.
		detailViewEditPane.setEnabled(false);
		templateTab.setComponent(detailViewEditPane,0);
		// These list panes are only created here; each is placed into its tab slot later, when its
		// RigaBottoni handler runs setComponent.
		appManageList = new AppManageListPane();
		appManageList.setLocale(comp.getLocale());
		ouManageList = new OuManageListPane();
		ouManageList.setLocale(comp.getLocale());
		userManageList = new UserManageListPane();
		userManageList.setLocale(comp.getLocale());
		entManageList = new EntitlementManageListPane();
		entManageList.setLocale(comp.getLocale());
		riskManageList = new RiskManageListPane();
		riskManageList.setLocale(comp.getLocale());
		accountManageList =new AccountManageListPane();
		accountManageList.setLocale(comp.getLocale());
		templateAdvancedViewEditPane =
				new DefaultViewEditPane(this,Messages.getString("template.detail"),
						new TemplateAdvancedPane(this,mdTemplate,false) ,
						new TemplateAdvancedPane(this,mdTemplate,true) );
		templateAdvancedViewEditPane.setLocale(comp.getLocale());
		templateTab.setComponent(templateAdvancedViewEditPane,7);
		ricerca.refresh();
		GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("template.titolo"),ricerca);
		// Search pane on one side, tabs on the other; the flag from the locale's text direction
		// decides the mirroring.
		tuP = new TwoVerticalPane(pane,templateTab,BIDIUtils.isRTLLocale(comp.getLocale()));
		comp.addComponent(tuP);
	}
	
	/**
	 * Maps the campaign type to the list tabs it needs. PERSON_ENTITLEMENT shows application,
	 * entitlement, OU and user. ENTITLEMENT shows application and entitlement. OU_ENTITLEMENT
	 * shows application, entitlement and OU. PERSON_REMEDIATION shows risk, OU and user. ACCOUNT
	 * shows application, OU, user and account. Any other type hides all six list tabs. A null bean
	 * or null campaign skips everything, leaving tabs as they were.
	 */
	private void setTabVisibility(TemplateBean templateBean){
		boolean isEnableAppManageList = false;
		boolean isEnableEntManageList = false;
		boolean isEnableRiskManageList = false;
		boolean isEnableOUManageList = false;
		boolean isEnableUserManageList = false;
		boolean isEnableAccountManageList = false;
		if (null != templateBean){
			Integer templateType = templateBean.getCampaign();
			if (null != templateType){
				try{
					if(templateType == AttestationTypes.PERSON_ENTITLEMENT.getValue()){
						isEnableAppManageList = true;
						isEnableEntManageList = true;
						isEnableRiskManageList = false;
						isEnableOUManageList = true;
						isEnableUserManageList = true;
						isEnableAccountManageList = false;
					}
					
					if(templateType == AttestationTypes.ENTITLEMENT.getValue()){
						isEnableAppManageList = true;
						isEnableEntManageList = true;
						isEnableRiskManageList = false;
						isEnableOUManageList = false;
						isEnableUserManageList = false;
						isEnableAccountManageList = false;
					}
					
					if(templateType == AttestationTypes.OU_ENTITLEMENT.getValue()){
						isEnableAppManageList = true;
						isEnableEntManageList = true;
						isEnableRiskManageList = false;
						isEnableOUManageList = true;
						isEnableUserManageList = false;
						isEnableAccountManageList = false;
					}
					
					if(templateType == AttestationTypes.PERSON_REMEDIATION.getValue()){
						isEnableAppManageList = false;
						isEnableEntManageList = false;
						isEnableRiskManageList = true;
						isEnableOUManageList = true;
						isEnableUserManageList = true;
						isEnableAccountManageList = false;
					}
					
					if(templateType == AttestationTypes.ACCOUNT.getValue()){
						isEnableAppManageList = true;
						isEnableEntManageList = false;
						isEnableRiskManageList = false;
						isEnableOUManageList = true;
						isEnableUserManageList = true;
						isEnableAccountManageList = true;
					}
				} 
				finally {
					appManageList.setEnable(isEnableAppManageList);
					// Slots may still be empty when their list handler has not yet run, hence the
					// null checks before setVisible.
					if (templateTab.getComponent(3)!=null) {
						templateTab.getComponent(3).setVisible(isEnableAppManageList);
					}
					entManageList.setEnable(isEnableEntManageList);
					if (templateTab.getComponent(4)!=null) {
						templateTab.getComponent(4).setVisible(isEnableEntManageList);
					}
					riskManageList.setEnable(isEnableRiskManageList);
					if (templateTab.getComponent(5)!=null) {
						templateTab.getComponent(5).setVisible(isEnableRiskManageList);
					}
					ouManageList.setEnable(isEnableOUManageList);
					
					if (templateTab.getComponent(1)!=null) {
						templateTab.getComponent(1).setVisible(isEnableOUManageList);
					}
					userManageList.setEnable(isEnableUserManageList);
					if (templateTab.getComponent(2)!=null) {
						templateTab.getComponent(2).setVisible(isEnableUserManageList);
					}
					
					accountManageList.setEnable(isEnableAccountManageList);
					if (templateTab.getComponent(6)!=null) {
						templateTab.getComponent(6).setVisible(isEnableAccountManageList);
					}
					
					// The advanced tab is only ever made visible here, never hidden, and only when
					// the user is authorized for slot 7.
					if (templateTab.getComponent(7)!=null && templateTab.isTabAuth(7)) {
						templateTab.getComponent(7).setVisible(true);
					}
				}
			}
		}
	}
	
	/**
	 * Tags the search pane with the OU bean class name, then loads the OU list for the selected
	 * template. The activity filter appears only for OU_ENTITLEMENT campaigns; a null selection
	 * gives no filter.
	 */
	public void RigaBottoniOrgUnit_ManagementList() {
		ricerca.setClassName(TemplateEnum.OU_BEAN.getName());
		TemplateBean templateBean = (TemplateBean)ricerca.getSelectedBean();
		boolean viewActivityFilter = false;
		Integer templateType = templateBean != null ? templateBean.getCampaign() : null;
		if ( templateType != null 
				&& templateType == AttestationTypes.OU_ENTITLEMENT.getValue()) {
			viewActivityFilter = true;
		}
		ouManageList.initComponent(viewActivityFilter);
		ouManageList.init(templateBean); 
		// Only an authorized tab is refreshed and triggers a visibility update; otherwise the pane
		// is disabled but still placed into slot 1 below.
		if(templateTab.isTabAuth(1)){
			ouManageList.setEnable(true);
			ouManageList.refreshSearch();
			setTabVisibility(templateBean);
		} else {
			ouManageList.setEnable(false);
		}
		templateTab.setComponent(ouManageList.getComponent(),1);
		
		
	}
	/**
	 * Same flow as the OU handler for the entitlement list in slot 4, with no activity filter.
	 */
	public void RigaBottoniEntitlement_ManagementList() {
		ricerca.setClassName(TemplateEnum.ENTITLEMENT_BEAN.getName());
		TemplateBean templateBean = (TemplateBean)ricerca.getSelectedBean();
		entManageList.initComponent();
		entManageList.init(templateBean); 
		if(templateTab.isTabAuth(4)){
			entManageList.setEnable(true);
			entManageList.refreshSearch();
			setTabVisibility(templateBean);
		} else {
			entManageList.setEnable(false);
		}
		templateTab.setComponent(entManageList.getComponent(),4);
	}
	/**
	 * Same flow for the application list in slot 3.
	 */
	public void RigaBottoniApp_ManagementList() {
		ricerca.setClassName(TemplateEnum.APP_BEAN.getName());
		TemplateBean templateBean = (TemplateBean)ricerca.getSelectedBean();
		appManageList.initComponent();
		appManageList.init(templateBean); 
		if(templateTab.isTabAuth(3)){
			appManageList.setEnable(true);
			appManageList.refreshSearch();
			setTabVisibility(templateBean);
		} else {
			appManageList.setEnable(false);
		}
		templateTab.setComponent(appManageList.getComponent(),3);
	}
	/**
	 * Same flow for the user list in slot 2.
	 */
	public void RigaBottoniUser_ManagementList() {
		ricerca.setClassName(TemplateEnum.PERSON_BEAN.getName());
		TemplateBean templateBean = (TemplateBean)ricerca.getSelectedBean();
		userManageList.initComponent();
		userManageList.init(templateBean); 
		if(templateTab.isTabAuth(2)){
			userManageList.setEnable(true);
			userManageList.refreshSearch();
			setTabVisibility(templateBean);
		} else {
			userManageList.setEnable(false);
		}
		templateTab.setComponent(userManageList.getComponent(),2);
	}
	/**
	 * The advanced pane already sits in slot 7 from the constructor, so there is no setClassName
	 * or setComponent here, only init and refresh for the selection.
	 */
	public void RigaBottoniAdvanced_ManagementList() {
		TemplateBean templateBean = (TemplateBean)ricerca.getSelectedBean();
		if(templateTab.isTabAuth(7)){
			templateAdvancedViewEditPane.setEnabled(true);
			templateAdvancedViewEditPane.init(templateBean);
			templateAdvancedViewEditPane.refresh();
		} else {
			templateAdvancedViewEditPane.setEnabled(false);
		}
	}
	/**
	 * Same flow for the risk list in slot 5.
	 */
	public void RigaBottoniRisk_ManagementList() {
		ricerca.setClassName(TemplateEnum.RISK_BEAN.getName());
		TemplateBean templateBean = (TemplateBean)ricerca.getSelectedBean();
		riskManageList.initComponent();
		riskManageList.init(templateBean); 
		if(templateTab.isTabAuth(5)){
			riskManageList.setEnable(true);
			riskManageList.refreshSearch();
			setTabVisibility(templateBean);
		} else {
			riskManageList.setEnable(false);
		}
		templateTab.setComponent(riskManageList.getComponent(),5);
	}
	
	/**
	 * Same flow for the account list in slot 6.
	 */
	public void RigaBottoniAccount_ManagementList() {
		ricerca.setClassName(TemplateEnum.ACCOUNT_BEAN.getName());
		TemplateBean templateBean = (TemplateBean)ricerca.getSelectedBean();
		accountManageList.initComponent();
		accountManageList.init(templateBean); 
		if(templateTab.isTabAuth(6)){
			accountManageList.setEnable(true);
			accountManageList.refreshSearch();
			setTabVisibility(templateBean);
		} else {
			accountManageList.setEnable(false);
		}
		templateTab.setComponent(accountManageList.getComponent(),6);
	}
	/**
	 * Loads the selected template, possibly null, into the details tab when it is authorized;
	 * otherwise the details tab is disabled.
	 */
	public void RigaBottoniInfo_Details() {
		ricerca.setClassName("Info");
		TemplateBean templateBean = (TemplateBean)ricerca.getSelectedBean();
		if(templateTab.isTabAuth(0)){
			detailViewEditPane.setEnabled(true);
			detailViewEditPane.init(templateBean);
			detailViewEditPane.refresh();
		}else{
			detailViewEditPane.setEnabled(false);
		}
	}
	public void RigaBottoni_AddTemplate() {

	}
	/**
	 * Clears every pane and hides tabs 1 and up, so with no selection only the details tab
	 * remains, and it becomes active.
	 */
	public void TemplatePane_DeSelect() {
		detailViewEditPane.setEnabled(false);
		detailViewEditPane.clear();
		appManageList.clear();
		ouManageList.clear();
		userManageList.clear();
		entManageList.clear();
		riskManageList.clear();
		accountManageList.clear();
		templateAdvancedViewEditPane.setEnabled(false);
		templateAdvancedViewEditPane.clear();
		hideTabs();
		templateTab.setActiveTabIndex(0);
	}
	public void TemplatePane_Select() {
		setTabVisibility((TemplateBean)ricerca.getSelectedBean());
		
	}
	/**
	 * For a non-empty selection, loads it into the search pane and toggles the application and
	 * entitlement lists by campaign. PERSON_REMEDIATION disables the application list and enables
	 * the entitlement list; any other non-null campaign does the reverse. The current tab's
	 * command then runs to reload that tab.
	 */
	public void Info_Select() {
		
		detailViewEditPane.setEnabled(true);
		AbstractBean abstractBean =ricerca.getSelectedBean() ;
		// An empty or missing bean only clears the details pane, leaving the other tabs untouched.
		if(abstractBean != null && !abstractBean.isEmpty()) {
			ricerca.init(abstractBean);
			TemplateBean tb = (TemplateBean)abstractBean;
			if (tb.getCampaign() != null){
				if (tb.getCampaign() == AttestationTypes.PERSON_REMEDIATION.getValue()){
					appManageList.setEnable(false);
					entManageList.setEnable(true);
				}
				else{
					appManageList.setEnable(true);
					entManageList.setEnable(false);
				}
			}
			String eventoBottoneSelezionato=templateTab.getCurrentTabActionCommand();
			execute(eventoBottoneSelezionato);
		}else{
			detailViewEditPane.clear();
		}
	}
	
	
	/**
	 * This and the handlers below reload the current tab only when exactly one template is
	 * selected; zero, several or a null list clears that handler's own pane instead.
	 */
	public void Account_Select(){ 
		BeanList bl = ricerca.getSelectedBeans();
		if(bl != null && bl.size() == 1) {
			String eventoBottoneSelezionato=templateTab.getCurrentTabActionCommand();
			execute(eventoBottoneSelezionato);
		}else{
			accountManageList.clear();
		}
		
	}
	
	public void User_Select(){ 
		BeanList bl = ricerca.getSelectedBeans();
		if(bl != null && bl.size() == 1) {
			String eventoBottoneSelezionato=templateTab.getCurrentTabActionCommand();
			execute(eventoBottoneSelezionato);
		}else{
			userManageList.clear();
		}
		
	}
	
	public void Advanced_Select(){ 
		BeanList bl = ricerca.getSelectedBeans();
		if(bl != null && bl.size() == 1) {
			String eventoBottoneSelezionato=templateTab.getCurrentTabActionCommand();
			execute(eventoBottoneSelezionato);
		}else{
			templateAdvancedViewEditPane.clear();
		}
		
	}
	
	public void Application_Select(){ 
		BeanList bl = ricerca.getSelectedBeans();
		if(bl != null && bl.size() == 1) {
			String eventoBottoneSelezionato=templateTab.getCurrentTabActionCommand();
			execute(eventoBottoneSelezionato);
		}else{
			appManageList.clear();
		}
		
	}
	
	public void OrgUnit_Select(){ 
		BeanList bl = ricerca.getSelectedBeans();
		if(bl != null && bl.size() == 1) {
			String eventoBottoneSelezionato=templateTab.getCurrentTabActionCommand();
			execute(eventoBottoneSelezionato);
		}else{
			ouManageList.clear();
		}
		
	}
	
	public void Entitlement_Select(){ 
		BeanList bl = ricerca.getSelectedBeans();
		if(bl != null && bl.size() == 1) {
			String eventoBottoneSelezionato=templateTab.getCurrentTabActionCommand();
			execute(eventoBottoneSelezionato);
		}else{
			entManageList.clear();
		}
		
	}
	public void Risk_Select(){ 
		BeanList bl = ricerca.getSelectedBeans();
		if(bl != null && bl.size() == 1) {
			String eventoBottoneSelezionato=templateTab.getCurrentTabActionCommand();
			execute(eventoBottoneSelezionato);
		}else{
			riskManageList.clear();
		}
	}
	public void Warning_OK() {
	}
	/**
	 * modify stores the edited bean and find reads it back, so the pane shows the persisted
	 * values. Edit mode ends only on success; on ExceptionConsole the dialog appears and the pane
	 * keeps the unsaved edits.
	 */
	public void DettagliTemplatePane_Save() {
		TemplateBean templateBean=(TemplateBean)detailViewEditPane.getModifiedBean();
		BeanList<TemplateBean> bl = new BeanList();
		try{
			mdTemplate.modify(templateBean);
			bl = mdTemplate.find(templateBean,null);
			InspectEdit.setEdit(false);
		}catch(ExceptionConsole e){
			Util.showExceptionDialog(e);
			return ;
		}
		// Resets and reloads the search list, then reselects the saved template so the list and
		// the details show the same row.
		ricerca.init(null);
		ricerca.refresh();
		ricerca.setSelectedBeans(bl);
		// Relies on find returning at least one row for the saved bean.
		detailViewEditPane.init((AbstractBean) bl.get(0));
		detailViewEditPane.refresh();
	}
	
	/**
	 * Makes no model call; it only reloads the advanced pane and the search list with the given
	 * bean and reselects it there.
	 */
	public void saveAdvanced(TemplateBean templateBean) {
		templateAdvancedViewEditPane.init(templateBean);
		templateAdvancedViewEditPane.refresh();
		
		ricerca.init(null);
		ricerca.refresh();
		ricerca.setSelectedBean(templateBean);
	}
	
	/**
	 * Stops with a message when nothing is selected; otherwise asks for confirmation. The dialog
	 * is tagged with the prefix "DettagliTemplatePaneRemove", which matches the handler below.
	 */
	public void DettagliTemplatePane_Remove() {
		TemplateBean templateBean=(TemplateBean)ricerca.getSelectedBean();
		if(templateBean == null) {
			Util.showMessageDialog(Messages.getString("template.notSelected"));
			return;
		}		
		String msg = Messages.getFormattedString("template.remove.confirm", new String[]{templateBean.getName()});				
		Util.showConfirmMessage(Messages.getString("template.remove"),
				msg,
				"DettagliTemplatePaneRemove", this);	
	}
	public void DettagliTemplatePaneRemove_OK() {
		// Re-reads the selection at confirmation time rather than keeping the bean from the
		// request.
		TemplateBean templateBean=(TemplateBean)ricerca.getSelectedBean();
		try{
			boolean deletable = mdTemplate.checkIfDeletable(templateBean);
			// A template the model reports as not deletable triggers a warning and is left in
			// place.
			if(!deletable){
				Util.showWarningDialog(Messages.getString("template.remove"),
						Messages.getFormattedString("template.remove.notallowed", new String[]{templateBean.getName()}), 
						4,
						null,
						this);
				return;
			}
			mdTemplate.delete(templateBean);
		}catch(ExceptionConsole e){
			Util.showExceptionDialog(e);
			return ;
		}
		// After deletion, the details pane is reset to a blank bean and the search list is
		// reloaded without a selection.
		detailViewEditPane.clear();
		detailViewEditPane.init(new TemplateBean());
		ricerca.init(null);
		ricerca.refresh();
	}
	/**
	 * Switches to the details tab and clears the selection before running the tab command, so that
	 * tab reloads with no template. Only then is a blank bean added for entry; the reverse order
	 * would let the reload overwrite the new bean.
	 */
	public void DettagliTemplatePane_Add() {
		templateTab.setActiveTabIndex(0);
		ricerca.clearSelection();
		String eventoBottoneSelezionato=templateTab.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
		
		detailViewEditPane.clear();
		detailViewEditPane.addBeanNew(new TemplateBean());
	}
	public void AttestationSearchPane_Search() {
	}
	
	/**
	 * Resets every pane and the selection before a new search, then reruns the current tab's
	 * command, so no tab keeps data from a template that may be missing from the new results.
	 */
	public void TemplatePane_Search() {
		detailViewEditPane.setEnabled(false);
		detailViewEditPane.clear();
		appManageList.clear();
		ouManageList.clear();
		userManageList.clear();
		entManageList.clear();
		riskManageList.clear();
		accountManageList.clear();
		templateAdvancedViewEditPane.setEnabled(false);
		templateAdvancedViewEditPane.clear();
		ricerca.clearSelection();
		String eventoBottoneSelezionato=templateTab.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
	}
	public void VIEW() {
	}
	public void EDIT() {
	}

	/**
	 * Make all tabs but the first visible
	 */
	public void showTabs() {
		changeTabsVisibility(true);
	}
	
	/**
	 * Make all tabs but the first NOT visible
	 */
	public void hideTabs() {
		changeTabsVisibility(false);
	}
	
	/**
	 * All but the first tab are changed
	 * @param visible true to show the tabs, false to hide them
	 */
	private void changeTabsVisibility(boolean visible) {
		// Starts at 1, so the details tab is never hidden. Unlike setTabVisibility, this loop does
		// not null-check each component.
		for (int i = 1; i < templateTab.getComponentCount(); i++) {
			templateTab.getComponent(i).setVisible(visible);
		}
	}
	
	/**
	 * Leaves edit mode, then reruns the current tab's command; a null command does nothing beyond
	 * that.
	 */
	public void Confirm_Msg_OK() {
		InspectEdit.setEdit(false);
		String command = templateTab.getCurrentTabActionCommand();
		if (command != null) {
			execute(command);
		}
	}
	
	public void Confirm_Msg_KO() {
		// A previous index of -1 means no earlier tab was recorded, so the details tab (0) is
		// stored and reselected; otherwise the recorded tab is reselected.
		if (templateTab.getPreviousTabIndex() == -1) {
			templateTab.setPreviousTabIndex(0);
			templateTab.getTabSheet().setSelectedTab(templateTab.getPreviousTabIndex());
		}
		else {
			templateTab.getTabSheet().setSelectedTab(templateTab.getPreviousTabIndex());
		}
		
	}
}

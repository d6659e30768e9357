/*
 * Runs an account-assignment screen for one user against a list of entitlements. The constructor
 * builds a configuration model and an account model, wraps them in an assignment pane and places
 * that pane in the given content pane. The public handlers respond to pane events: selecting a
 * password configuration or an account, and adding, editing, saving, cancelling or removing an
 * account. Add builds a tab pane for each configuration name, or reuses the one already built;
 * save reads those tabs back, validates them and hands the result to the insert step. The
 * modifiedBean field carries the account from save to that insert step, which may run later, after
 * a confirmation dialog.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdManagementAttrValBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.AccountAssignPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.AccountManagementTabPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.AccountMinimalTablePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.ConfigurationMinimalTablePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr.UserAccountAttributesPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.wizard.AccountPasswordStepWizard;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.account.EntitlementAccountAssignPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.account.UserAccountPasswordDetailsPane;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementAccount;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementAccountConfig;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.login.internal.PwdSyncAccountsUtils;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GestUserRoleAccountAssignment extends Ctrl {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +
    "(C)Copyright IBM Corp. 2014-2016.\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 692747885704754129L;
	
	/**
	 * Account assembled by the most recent save attempt; the insert step reads it, so save must
	 * run first for anything to be inserted.
	 */
	private AccountBean modifiedBean;
	private UserBean userBean;
	
	/**
	 * calculateAccountToSelect uses the account map of this list only when the list holds exactly
	 * one entitlement.
	 */
	private BeanList<EntitlementBean> listEntitlementBean;

	private EntitlementAccountAssignPane entAccountAssignPane;
	/**
	 * Passed to the detail, attribute and tab panes built in add; the constructor does not check
	 * it for null.
	 */
	private Ctrl ctrl;
	
	private MdEntitlementAccount mdAccount;
	private MdEntitlementAccountConfig mdConfiguration;
	
	/**
	 * Set only after save calls the insert step directly. It stays false when save stops at a
	 * warning or waits for the default-account confirmation.
	 */
	private boolean saveAction;
	
	public GestUserRoleAccountAssignment(ContentPane comp, Ctrl ctrl, UserBean userBean,
										BeanList<EntitlementBean> listEntitlementBean){
		
		super();
		
		// All handlers dereference the models and the pane set below, so callers must pass a
		// non-null pane, user and list for the handlers to work.
		if(comp == null || userBean == null || listEntitlementBean == null){
			return;
		}
		
		this.ctrl = ctrl;
		this.userBean = userBean;
		this.listEntitlementBean = listEntitlementBean;
		
		saveAction = false;
		
		// The configuration model gets both the user and the entitlement list, while the account
		// model gets only the user.
		mdConfiguration = new MdEntitlementAccountConfig();
		mdConfiguration.init(this.userBean);
		mdConfiguration.initListEntitlement(this.listEntitlementBean);
		
		mdAccount = new MdEntitlementAccount();
		mdAccount.init(this.userBean);
		
		entAccountAssignPane = new EntitlementAccountAssignPane(this, mdConfiguration, mdAccount);
		entAccountAssignPane.init(this.userBean);
		entAccountAssignPane.refresh();
		
		// Replaces whatever the content pane showed before with the assignment pane.
		comp.removeAll();
		comp.addComponent(entAccountAssignPane);
		
	}
	
	/**
     * @return the entitlement account assignment pane
     */
    public EntitlementAccountAssignPane getRoleAccountPane(){
        return entAccountAssignPane;
    }
	
	/**
	 * Prepares a new, unsaved account for the selected configuration and shows its editing tabs
	 * below the tables.
	 */
	public void AccountAssignPane_add(){
		
		logger.debug("GestUserRoleAccountAssignment AccountAssignPane_add");
		
		// If the lookup throws, the error dialog is shown and this empty map is passed to the
		// details pane instead.
		HashMap<String,HashMap<String,Boolean>> mapUserAccounts = new HashMap<String,HashMap<String,Boolean>>();
		
		try{
		    mapUserAccounts = mdAccount.findUserAccountMap();
        }catch(ExceptionConsole e){
            logger.error("Error while founding the user assigned accounts");
            Util.showExceptionDialog(e);
        }
		
		AccountAssignPane configAccountPane = entAccountAssignPane.getConfigAccountAssignPane();
		ConfigurationMinimalTablePane configPane = configAccountPane.getConfigurationPane();
		
		// A configuration must be selected, because its id and name are read right away.
		PwdCfgBean pwdCfgBean = (PwdCfgBean)configPane.getSelectedBean();
		
		AccountBean accountBean = new AccountBean();
 		// An id of 0 is the value AccountMinimalTablePane_select treats as an unsaved account, and
 		// it disables the account table for it.
 		accountBean.setId(0L);
		accountBean.setPwdcfg_id(pwdCfgBean.getId());
		accountBean.setPwdcfg_name(pwdCfgBean.getName());
		accountBean.setPerson_id(userBean.getId());
		accountBean.setPerson_code(userBean.getCode());
		
		// Remembers the current buttons so that cancel can bring them back with
		// restorePreviousButtons.
		configAccountPane.savePreviousButtons();
		configAccountPane.showSaveCancelButtons();
		
		// Stays null if the backend call fails, and the password wizard then receives null.
		String userSyncPwd = null;
		try {
			userSyncPwd = PwdSyncAccountsUtils.getUserSyncPassword(accountBean, userBean, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			Util.showExceptionDialog(e);
		}
		
		HashMap<String,Component> mapPanels = configAccountPane.getMapPanels();
		
		// Panels are cached by configuration name. A second add for the same configuration shows
		// the existing tab pane with its entered values; cancel and remove drop the entry through
		// clearAccountManagementPane.
		if(!mapPanels.containsKey(accountBean.getPwdcfg_name())){
			
			UserAccountPasswordDetailsPane userAccountDetailsPane = new UserAccountPasswordDetailsPane(accountBean,userBean,ctrl,true);
			userAccountDetailsPane.setSizeFull();
			userAccountDetailsPane.setIsAccountModification(false);
			userAccountDetailsPane.init(accountBean,mapUserAccounts);
			userAccountDetailsPane.refresh();
			
			AccountPasswordStepWizard accountPasswordStepWizard = new AccountPasswordStepWizard(Messages.getString("account.wizard.password"),this,mdAccount,true,accountBean,true,userSyncPwd,userBean);
			accountPasswordStepWizard.setSizeFull();
			accountPasswordStepWizard.refresh();
			
			UserAccountAttributesPane userAccountAttributesPane = new UserAccountAttributesPane(ctrl,true);
			userAccountAttributesPane.setTrackPaneEdits(false);
			userAccountAttributesPane.setSizeFull();
			userAccountAttributesPane.init(accountBean);
			userAccountAttributesPane.refresh();
			
			// The third tab is added only when the account has target attributes; save detects
			// that tab by a component count above 2.
			boolean showTargetAttributes = userAccountAttributesPane.haveAttributes();
			AccountManagementTabPane mainTabPane = new AccountManagementTabPane(ctrl,showTargetAttributes);
			// Save reads the tabs back by these indices: 0 holds the details, 1 the password
			// wizard and 2 the attributes.
			mainTabPane.setComponent(userAccountDetailsPane, 0);
			mainTabPane.setComponent(accountPasswordStepWizard, 1);
			if(showTargetAttributes){
				mainTabPane.setComponent(userAccountAttributesPane,2);
			}
			
			mapPanels.put(accountBean.getPwdcfg_name(), mainTabPane);
			
			configAccountPane.setBottomPane(mainTabPane);
			
		}else{
			configAccountPane.setBottomPane(mapPanels.get(accountBean.getPwdcfg_name()));
		}
	}
	
	/**
	 * Validates the editing tabs in order: default flag, master UID, password, duplicate account
	 * and attributes. It then inserts the account, or first asks for confirmation when it would
	 * add a second default account.
	 */
	public void AccountAssignPane_save(){
		
		logger.debug("GestUserRoleAccountAssignment AccountAssignPane_save");
		
		InspectEdit.setEdit(false);
		
		/* find the modified entity */
		AccountAssignPane configAccountPane = entAccountAssignPane.getConfigAccountAssignPane();
		
		ConfigurationMinimalTablePane configPane = configAccountPane.getConfigurationPane();
		PwdCfgBean pwdCfgBean = (PwdCfgBean)configPane.getSelectedBean();
		// The cached panel exists only if add was run for the selected configuration's name.
		AccountManagementTabPane accountManagePane = (AccountManagementTabPane) configAccountPane.getMapPanels().get(pwdCfgBean.getName());
		
		AuthTab tabDetails = (AuthTab) accountManagePane.getTabContent(0);
		// Each tab is an AuthTab whose first component is the actual pane.
		UserAccountPasswordDetailsPane detailsPane = (UserAccountPasswordDetailsPane) tabDetails.getComponent(0);
		//control if is default account
		Long isDefault = detailsPane.getIsDefault();
		// Each warning ends the save without changing anything, so the user can correct the input
		// and save again.
		if(isDefault == null){
			Util.showWarningDialog(Messages.getString("account.default.empty"));
			return;
		}
		//control if is master uid
		String masterUID = detailsPane.getMasterUID();
		if(masterUID == null || "".equalsIgnoreCase(masterUID)){
			Util.showWarningDialog(Messages.getString("account.masteruid.empty"));
			return;
		}
		
		int componentCount;
		AuthTab tabPassword = (AuthTab)accountManagePane.getTabContent(1);
		AccountPasswordStepWizard accountPasswordStepWizard = (AccountPasswordStepWizard) tabPassword.getComponent(0);
		
		modifiedBean = detailsPane.getModifiedBean();
		
		//control the password entered in the wizard
		try{
			// checkPassword signals a bad password by throwing, and the exception message becomes
			// the warning text.
			accountPasswordStepWizard.checkPassword();
		}catch(Exception ex){
			Util.showWarningDialog(ex.getMessage());
			//show the password wizard tab
			accountManagePane.setSelectedTab(1);
			return;
		}finally{
			// Runs even on the failing path, so modifiedBean always holds the password currently
			// in the wizard.
			modifiedBean.setPassword(accountPasswordStepWizard.getPassword());
		}
		
		//control is account already exist for the same user and configuration
		try{
			
			AccountBean filterBean = new AccountBean();
			filterBean.setCode(modifiedBean.getCode());
			filterBean.setPwdcfg_id(pwdCfgBean.getId());
			filterBean.setPwdcfg_name(pwdCfgBean.getName());
			
			// A page size of 1 is enough, since any match means the code is already used in this
			// configuration. Any exception also stops the save, with its message shown.
			BeanList bl = mdAccount.findAccount(filterBean, new Paging(1));
			
			if(bl!= null && !bl.isEmpty()){
				Util.showWarningDialog(Messages.getString("account.user.exist"));
				return;
			}
		
		}catch(Exception ex){
			Util.showWarningDialog(ex.getMessage());
			return;
		}
		
		componentCount = accountManagePane.getComponentCount();
		// Only a tab pane built with target attributes has more than two components.
		if(componentCount > 2){
			AuthTab tabTargets = (AuthTab)accountManagePane.getTabContent(2);
			UserAccountAttributesPane targetAttrPane = (UserAccountAttributesPane) tabTargets.getComponent(0);
			//control attributes size
			ArrayList<String> sizeAttr = targetAttrPane.checkSize();
			if(!sizeAttr.isEmpty()){
				String msg = Messages.getFormattedString("account.attribute.invalid.size", new Object[]{sizeAttr.get(0),sizeAttr.get(1)});
				Util.showWarningDialog(msg);
				accountManagePane.setSelectedTab(2);
				return;
			}
			
			String emptyKey = targetAttrPane.checkRequiredValues();
			if(emptyKey != null){
				String msg = Messages.getFormattedString("account.attribute.required", new Object[]{emptyKey});
				Util.showWarningDialog(msg);
				accountManagePane.setSelectedTab(2);
				return;
			}
			
			Map<String,List<PwdManagementAttrValBean>> mapToRemove = targetAttrPane.getMapToRemove();
			Map<String,List<PwdManagementAttrValBean>> mapToAdd = targetAttrPane.getMapToAdd();
			// Both update calls add entries to the two maps, which are then attached to the bean
			// as the attribute changes to apply.
			targetAttrPane.updateMultipleLookupAttributes(mapToRemove, mapToAdd);
			targetAttrPane.updateSingleValuedAttributes(mapToRemove, mapToAdd);

			modifiedBean.setAttributesToRemove(mapToRemove);
			modifiedBean.setAttributesToAdd(mapToAdd);
			
			InspectEdit.setEdit(false);
		}
		
		Long defaultToSave = modifiedBean.getIsDefault();
		HashMap<String,Boolean> mapAccounts = detailsPane.getMapAccounts();
		if(defaultToSave == null){
			Util.showWarningDialog(Messages.getString("account.default.required.message"));
			return;
		}
		
		// Only a new default account (value 1) needs the check. If the details pane counts one or
		// more assigned defaults, the user is asked to confirm, and save returns without
		// inserting.
		if(defaultToSave.equals(1L)){
			int countDefault = detailsPane.countAssignedDefaultAccounts(mapAccounts);
			
			if(countDefault >=1){
				//System message to know if you want to overwrite the default account of this configuration
				String msg = Messages.getFormattedString("account.default.assigned.message", new String[]{""});
				// Passes this controller and the name prefix shared by the _OK and _KO methods
				// below.
				Util.showConfirmMessage(Messages.getString("account.default.found"),
						msg,
						"AccountAssignPane_saveNewDefaultAccount", this);
				
				return;
			}
		}
		
		// With no default conflict, the insert runs at once.
		AccountAssignPane_saveNewDefaultAccount_OK();
		
		saveAction = true;
	}
	
	/**
	 * Leaves the editing tabs and returns to the two tables, restoring the buttons saved by add or
	 * edit.
	 */
	public void AccountAssignPane_cancel(){
		
		logger.debug("GestUserRoleAccountAssignment AccountAssignPane_cancel");
		
		AccountAssignPane configAccountPane = entAccountAssignPane.getConfigAccountAssignPane();
		TwoVerticalPane twoVerticalPane = configAccountPane.getTwoVerticalPane();
		ConfigurationMinimalTablePane configPane = configAccountPane.getConfigurationPane();
		PwdCfgBean pwdCfgBean = (PwdCfgBean)configPane.getSelectedBean();
		
		HashMap<Long,List<AccountBean>> mapSaved = mdAccount.getMapConfigAccounts();
		
		// True when the account model holds no saved accounts for the selected configuration. The
		// cached panel is then dropped, so the next add builds fresh tabs.
		if((pwdCfgBean != null && (mapSaved == null || mapSaved.isEmpty() || !mapSaved.containsKey(pwdCfgBean.getId()))) 
			|| (mapSaved.get(pwdCfgBean.getId()) == null || mapSaved.get(pwdCfgBean.getId()).isEmpty())){
			
			configAccountPane.clearAccountManagementPane(pwdCfgBean.getName());
		}
		

		configAccountPane.restorePreviousButtons();
		configAccountPane.setBottomPane(twoVerticalPane);
		
		InspectEdit.setEdit(false);
	}
	
	/**
	 * Puts the given configuration back as selected, so the configuration table does not end up
	 * with nothing selected.
	 */
	public void ConfigurationMinimalTablePane_deselect(PwdCfgBean pwdCfgBean){
		
		logger.debug("GestUserRoleAccountAssignment ConfigurationMinimalTablePane_deselect");
		
		AccountAssignPane configAccountPane = entAccountAssignPane.getConfigAccountAssignPane();
		ConfigurationMinimalTablePane configPane = configAccountPane.getConfigurationPane();
		configPane.setSelectedBean(pwdCfgBean);
	}
	
	/**
	 * Loads the accounts of the newly selected configuration and picks which account to highlight.
	 */
	public void ConfigurationMinimalTablePane_select(){
		
		logger.debug("GestUserRoleAccountAssignment ConfigurationMinimalTablePane_select");
		
		AccountAssignPane configAccountPane = entAccountAssignPane.getConfigAccountAssignPane();
		
		ConfigurationMinimalTablePane configPane = configAccountPane.getConfigurationPane();
		PwdCfgBean pwdCfgBean = (PwdCfgBean)configPane.getSelectedBean();
		
		mdAccount.initPwdCfgBean(pwdCfgBean);
		
		
		// The add button is hidden only for the configuration whose id is 1.
		configAccountPane.setAddNewButtonVisible(pwdCfgBean.getId() == null || !pwdCfgBean.getId().equals(1L));
		
		//2 refresh account table in function to selected configuration
		AccountMinimalTablePane accountPane = configAccountPane.getAccountPane();
		
		AccountBean accountBean = new AccountBean();
		accountBean.setPwdcfg_id(pwdCfgBean.getId());
		accountBean.setPwdcfg_name(pwdCfgBean.getName());
		
		accountPane.init(accountBean);
		accountPane.refresh();
		
		AccountBean selectedAccountBean = null;
		
		// An account remembered by AccountMinimalTablePane_select for this configuration wins;
		// otherwise calculateAccountToSelect chooses one.
		HashMap<Long,AccountBean> mapSelected = accountPane.getMapConfigAccounts();
		
		if(mapSelected != null && !mapSelected.isEmpty() && mapSelected.containsKey(pwdCfgBean.getId())){
			
			selectedAccountBean = mapSelected.get(pwdCfgBean.getId());
		}
		
		else{
			selectedAccountBean = calculateAccountToSelect(pwdCfgBean);
		}
		
		// With nothing to select, keep-selected is turned off first so the deselect actually
		// clears the table.
		if(selectedAccountBean == null){ 
			accountPane.setKeepSelected(false);
			accountPane.deselect();
		}else{
			accountPane.setKeepSelected(true);
			accountPane.setSelectedBean(selectedAccountBean);
		}
		
		configAccountPane.refresh();
		
		InspectEdit.setEdit(false);
	}
	
	/**
	 * Records the chosen account per configuration and enables the table to match view mode and
	 * whether the account is saved.
	 */
	public void AccountMinimalTablePane_select(){
		
		logger.debug("GestUserRoleAccountAssignment AccountMinimalTablePane_select");
		
		//1 get selected configuration and account
		AccountAssignPane configAccountPane = entAccountAssignPane.getConfigAccountAssignPane();
		
		AccountMinimalTablePane accountPane = configAccountPane.getAccountPane();
		
		//2 save preview selection
		AccountBean selectedAccountBean = (AccountBean)accountPane.getSelectedBean();
		
		HashMap<Long,AccountBean> mapConfigAccounts = accountPane.getMapConfigAccounts();
		
		if(mapConfigAccounts != null && selectedAccountBean != null && selectedAccountBean.getPwdcfg_id() != null){
			
			// Keyed by configuration id, so a later ConfigurationMinimalTablePane_select restores
			// this choice.
			mapConfigAccounts.put(selectedAccountBean.getPwdcfg_id(), selectedAccountBean);
		}
		
		// The table is disabled in view mode, and also while an unsaved account with id 0 is
		// selected.
		accountPane.setEnabled(!entAccountAssignPane.isViewMode());
		if(selectedAccountBean != null && selectedAccountBean.getId() != null 
			&& selectedAccountBean.getId().equals(0L)){ // "0" only for transient entity
			accountPane.setEnabled(false);
		}
		
		accountPane.getNavigationTable().setSizeFull();
		
		InspectEdit.setEdit(false);
	}
	
	/**
	 * Shows the cached tab pane for the account's configuration, if any panels exist, and turns
	 * edit mode on.
	 */
	public void AccountAssignPane_edit(AccountBean accountBean){
		
		logger.debug("GestUserRoleAccountAssignment AccountAssignPane_edit");
		
		AccountAssignPane configAccountPane = entAccountAssignPane.getConfigAccountAssignPane();
		
		HashMap<String,Component> mapPanels = configAccountPane.getMapPanels();
		if(mapPanels != null && !mapPanels.isEmpty()){
			
			configAccountPane.savePreviousButtons();
			configAccountPane.showSaveCancelButtons();
			
			configAccountPane.setBottomPane(mapPanels.get(accountBean.getPwdcfg_name()));
		}
		
		InspectEdit.setEdit(true);
	}
	
	/**
	 * Remove account from configuration
	 * @param accountBean
	 */
	public void AccountAssignPane_remove(AccountBean accountBean){
		
		logger.debug("GestUserRoleAccountAssignment AccountAssignPane_remove");
		
		try{
			
			// The delete runs first; if it fails, the screen is left unchanged.
			mdAccount.delete(accountBean);
		}catch(ExceptionConsole e){
			logger.error("Error while removing a new account bean");
			Util.showExceptionDialog(e);
			return;
		}
		
		AccountAssignPane configAccountPane = entAccountAssignPane.getConfigAccountAssignPane();
		ConfigurationMinimalTablePane configPane = configAccountPane.getConfigurationPane();
		PwdCfgBean pwdCfgBean = null;	
		pwdCfgBean = (PwdCfgBean)configPane.getSelectedBean();
		// Drops the cached tabs for the configuration so that a later add starts fresh.
		configAccountPane.clearAccountManagementPane(pwdCfgBean.getName());
		configAccountPane.showAddButton();
		
		AccountMinimalTablePane accountPane = configAccountPane.getAccountPane();
		accountPane.refresh();
		
		// The account list is refreshed first, so the choice is made from the accounts that are
		// left.
		AccountBean selectedAccountBean = calculateAccountToSelect(pwdCfgBean);
		accountPane.setSelectedBean(selectedAccountBean);
		accountPane.setEnabled(true);
		
		HashMap<Long,AccountBean> mapConfigAccounts = accountPane.getMapConfigAccounts();
		
		if(mapConfigAccounts != null  && accountBean.getPwdcfg_id() != null){
			// Forgets the remembered selection, so the next configuration select recalculates it
			// instead of showing the deleted account.
			mapConfigAccounts.remove(accountBean.getPwdcfg_id());
		}
		
		InspectEdit.setEdit(false);
	}
	
	/**
	 * Chooses the account to highlight, in this order of preference. First, with exactly one
	 * entitlement, the account whose code that entitlement maps to the configuration name. Next,
	 * the first saved account for the configuration if it is the default. Then the first default
	 * in the model's list, and finally the first account in that list. It returns null when all of
	 * these are empty. For example, with two entitlements and a list of two accounts, neither
	 * default, it returns the first of the two.
	 */
	private AccountBean calculateAccountToSelect(PwdCfgBean pwdCfgBean){
		
		AccountBean selectedAccountBean = null;
		
		if(listEntitlementBean != null && listEntitlementBean.size() == 1){
			
			EntitlementBean entitlementBean = listEntitlementBean.get(0);
			Map<String,String> accountMap = entitlementBean.getAccountMap();
			
			if(accountMap != null && !accountMap.isEmpty()){
				
				// May be null when the entitlement has no account for this configuration name; the
				// search below then runs with a null code.
				String accountCode = accountMap.get(pwdCfgBean.getName());
				
				AccountBean aBean = new AccountBean();
				aBean.setPwdcfg_id(pwdCfgBean.getId());
				aBean.setCode(accountCode);
				
				BeanList<AccountBean> list = new BeanList<AccountBean>();
				try {
					// If the search throws, the error is only logged, the empty list stays, and
					// the fallbacks below decide.
					list = mdAccount.find(aBean,new Paging(1));
				} catch (ExceptionConsole e) {
					logger.error("Error while finding account with code: " + accountCode + "and configuration: " 
								+ pwdCfgBean.getName(), e);
				}
				
				if(!list.isEmpty()){
					selectedAccountBean = list.get(0);
				}
			}
		}
		
		if(selectedAccountBean == null){
			
			// Only the first saved account for the configuration is checked, and it is used only
			// if its default flag is 1.
			HashMap<Long,List<AccountBean>> mapSavedDefault = mdAccount.getMapConfigAccounts();
			
			if(mapSavedDefault != null && !mapSavedDefault.isEmpty() && mapSavedDefault.containsKey(pwdCfgBean.getId())){
				
				List<AccountBean> listAccounts = mapSavedDefault.get(pwdCfgBean.getId());
				
				if(!listAccounts.isEmpty()){
					
					AccountBean accountBean = listAccounts.get(0);
					if(accountBean.getIsDefault() != null && accountBean.getIsDefault().equals(1L)){
						
						selectedAccountBean = accountBean;
					}
				}
			}
			if(selectedAccountBean == null){
			    BeanList<AccountBean> listAccounts = mdAccount.getListAccountBean();
				if(!listAccounts.isEmpty()){
					
					// The first account whose default flag is 1 wins; without one, the first
					// account in the list is taken.
					for (AccountBean accountBean : listAccounts) {
						if(accountBean.getIsDefault() != null && accountBean.getIsDefault().equals(1L)){
							selectedAccountBean = accountBean;
							break;
						}
					}
					if(selectedAccountBean == null &&
							!listAccounts.isEmpty()){
						selectedAccountBean = listAccounts.get(0);
					}
				}
			}
		}
		
		return selectedAccountBean;
	}
	
	/**
	 * Inserts the account built by save, as the confirmed answer to the default-account question
	 * or when save calls it directly.
	 */
	public void AccountAssignPane_saveNewDefaultAccount_OK(){
		
		AccountAssignPane configAccountPane = entAccountAssignPane.getConfigAccountAssignPane();
		
		if(modifiedBean != null){
			// The buttons and bottom pane switch back before the insert, so when the insert fails
			// the editing tabs are already gone.
			configAccountPane.showEditRemoveButtons();
			configAccountPane.setBottomPane(configAccountPane.getTwoVerticalPane());
			
			try{
				mdAccount.insert(modifiedBean);
			}catch(ExceptionConsole e){
				logger.error("Error while adding a new account bean");
				Util.showExceptionDialog(e);
				return;
			}
			
			AccountMinimalTablePane accountPane = entAccountAssignPane.getAccountPane();
			accountPane.refresh();
			
			// Turning keep-selected off lets the deselect clear the old row; it is turned back on
			// so that the new account stays selected.
			accountPane.setKeepSelected(false);
			accountPane.deselect();
			accountPane.setKeepSelected(true);
			accountPane.setSelectedBean(modifiedBean);
			
		}
		
		InspectEdit.setEdit(false);
	}
	
	/**
	 * Declining the confirmation only leaves edit mode; modifiedBean is not inserted.
	 */
	public void AccountAssignPane_saveNewDefaultAccount_KO(){
		InspectEdit.setEdit(false);
	}
	
	/**
	 * True once save has called the insert step directly. It is not set when the insert runs after
	 * the confirmation.
	 */
	public boolean thereWasOneSave(){
		return saveAction;
	}
}

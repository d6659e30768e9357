/*
 * Wizard step pane that lets an access request choose account configurations and accounts for the
 * selected users, and fill in attributes for new accounts. A vertical split shows a user table
 * above an AccountAssignPane, and punctual activities show only the lower part. The caller feeds
 * users through initUserPane, entitlements through initEntitlementData and the chosen account
 * through init; refresh then redraws buttons, tables and the right-hand editing pane from that
 * state. AARPane editing panels are kept per configuration name in the assign pane's panel map.
 * The validators and the getters for selected accounts, created accounts and entity fields read
 * that map back, and clear and clearRemovedConfigurations prune it together with the two account
 * maps.
 */
package com.norterix.provisioning.component.account;

import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.certification.common.enumeration.AccountAttributeName;
import com.norterix.certification.common.enumeration.AccountAttributeType;
import com.norterix.pd.common.util.AccountEntityConverter;
import com.norterix.provisioning.component.user.UserPane;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.model.account.MdEntAccountRequest;
import com.norterix.provisioning.model.account.MdEntConfigRequest;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdManagementAttrValBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.AccountAssignPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.AccountMinimalTablePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.ConfigurationMinimalTablePane;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalSplitPanel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wizard step for the account management of an access request:
 * select configurations and accounts and set new values for fields
 *
 */
@SuppressWarnings("unchecked")
public class AccountAccessRequestWizardPane extends WizardStepPane {


	private static final long serialVersionUID = -3702661823068114842L;
	
	/**
	 * Top half holds the user pane and bottom half the assign pane; refresh moves the divider
	 * according to how many users are loaded.
	 */
	private VerticalSplitPanel mainComponent;
	
	/** userPane. */
	private UserPane userPane;

	/** accountAssignPane. */
	private AccountAssignPane accountAssignPane;

	/**
	 * Passed into each AARPane created in refresh. hideUserPane reads the console's selected
	 * activity instead of this field.
	 */
	private ActivityInfoBean activityInfoBean;

	/**
	 * Account the wizard is working on, set through init. An id of 0 marks an account being added;
	 * any other id, or null, shows the account table instead of an editing panel.
	 */
	private AccountBean accountBean;

	/**
	 * Users of the request. Several methods read only element 0, so their account data always
	 * belongs to the first user.
	 */
	private BeanList<SwimUserBean> blUserBean;

	/**
	 * Starts as an empty instance, so getEntitlementData returns non-null before
	 * initEntitlementData is called.
	 */
	private EntitlementData entitlementData;

	/**
	 * When true, isValidForNextStep also runs validateMissingAccounts.
	 */
	private boolean isCreationMandatory = false;

	private MdEntConfigRequest mdConfiguration;

	private MdEntAccountRequest mdAccount;

	/**
	 * Set from outside through setEditingMode. refresh reads it to decide whether an existing
	 * editing panel is shown again or the account table is shown.
	 */
	private boolean isEditingMode = false;

	/**
	 * Recomputed on every refresh. It is true only while an AARPane occupies the right pane, and
	 * the validators cast that pane to AARPane only when this is true.
	 */
	private boolean isEditingVisible = false;

	/**
	 * The three labels are captured from the assign pane at construction so refresh can put them
	 * back after a multi-user state has replaced or blanked them.
	 */
	private String firstMessage = "";

	private String secondMessage = "";

	private String thirdMessage = "";


	/**
	 * Instantiates a new wizard pane for the account access request.
	 *
	 * @param title the title
	 * @param ctrl the ctrl
	 * @param mdConfiguration the configuration model
	 * @param mdAccount the account model
	 * @param isCreationMandatory whether account creation is mandatory
	 * @param activityInfoBean activityInfoBean
	 */
	public AccountAccessRequestWizardPane(final String title, final Ctrl ctrl,
			final MdEntConfigRequest mdConfiguration, final MdEntAccountRequest mdAccount, boolean isCreationMandatory, ActivityInfoBean activityInfoBean) {
		super(title, null, ctrl, null);

		// The models are stored before createMainScreen runs, because the AccountAssignPane built
		// there is created from them.
		this.mdConfiguration = mdConfiguration;
		this.mdAccount = mdAccount;
		this.isCreationMandatory = isCreationMandatory;
		this.activityInfoBean = activityInfoBean;
		this.entitlementData = new EntitlementData();
		
		removeMainScreenMargins();
		setMainScreen(createMainScreen());
	}

	
	private boolean hideUserPane(){
		// Uses the activity currently selected in the console application, not the one passed to
		// the constructor.
		ActivityInfoBean activityInfoBean = ((APConsole)APConsole.getApp()).getSelectedActivityInfoBean();
		if (activityInfoBean.isPunctual()){
			return true;
		}
		
		return false;
	}




	/**
	 * Create main screen.
	 *
	 * @return the vaadin component
	 */
	private Component createMainScreen() {

		// Divider starts at 30 percent; refresh later replaces it with a pixel or percent value
		// based on the user count.
		this.mainComponent = new VerticalSplitPanel();
		mainComponent.setSizeFull();
		mainComponent.setSplitPosition(30,  Sizeable.Unit.PERCENTAGE);

		/**
		 * UserPane: top panel
		 */
		userPane = new UserPane(ctrl, null, true, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, false);
		mainComponent.addComponent(userPane);

		/**
		 * AccountAssignPane: bottom panel with configurations and accounts
		 */

		accountAssignPane = new AccountAssignPane(ctrl, this.mdConfiguration, this.mdAccount);
		// Both tables keep their selection; refresh switches this off on the account table only
		// around its deselect call.
		accountAssignPane.getConfigurationPane().setKeepSelected(true);
		accountAssignPane.getAccountPane().setKeepSelected(true);
		mainComponent.addComponent(accountAssignPane);

		firstMessage = accountAssignPane.getLabelFirst();
		secondMessage = accountAssignPane.getLabelSecond();
		thirdMessage =  accountAssignPane.getLabelThird();

		/**
		 * Return only configuration and accounts panels for punctual activities
		 */
		if (hideUserPane()){
			// Returns just the assign pane, so the split panel and user table never appear on
			// screen, although mainComponent stays referenced.
			return mainComponent.getSecondComponent();
		}

		return mainComponent;
	}


	/**
	 * Sets the account bean.
	 *
	 * @param bean the bean
	 */
	public void init(final AbstractBean bean) {

		// No type check is made; the bean is cast directly to AccountBean.
		this.accountBean = (AccountBean) bean;
	}

	/**
	 * Init user pane
	 *
	 * @param blUserBean
	 */
	public void initUserPane(BeanList<SwimUserBean> blUserBean){

		// The list is stored even when null or empty; refresh and isValidForNextStep treat either
		// case as nothing to show.
		this.blUserBean = blUserBean;

		userPane.init(blUserBean);

		// The configuration and account models are bound to a user only when exactly one user is
		// present; with several users they keep their previous user.
		if (blUserBean != null && !blUserBean.isEmpty() && blUserBean.size() == 1){
			this.mdConfiguration.initSwimUserBean(blUserBean.get(0));
			this.mdAccount.initUser(blUserBean.get(0));
		}
	}

	/**
	 * Init entitlement data
	 *
	 * @param entitlementData
	 */
	public void initEntitlementData(EntitlementData entitlementData){
		this.entitlementData = entitlementData;
		// Only IT roles, permissions, business roles and external roles reach the configuration
		// model; see getAccountsByEntitlementList.
		this.mdConfiguration.initListSwimEntitlements(getAccountsByEntitlementList(this.entitlementData));
	}

	/**
	 * @return the entitlementData
	 */
	public EntitlementData getEntitlementData() {
		return entitlementData;
	}



	/**
	 * Management switch user, entitlment and menage buttons state
	 *
	 */
	@Override
	public void refresh() {

		// Without users nothing is redrawn, and panes keep their previous state.
		if (blUserBean == null || blUserBean.isEmpty()){
			return;
		}


		if (!hideUserPane()){
			// Example: one user gives a 75 px top pane, two 120 px, three 150 px, and four or more
			// a 40 percent split, so small user tables are not padded with empty space.
			switch(blUserBean.size()){
			case 1:
				mainComponent.setSplitPosition(75, Extent.PX);
				break;
			case 2:
				mainComponent.setSplitPosition(120, Extent.PX);
				break;
			case 3:
				mainComponent.setSplitPosition(150, Extent.PX);
				break;
			default:
				mainComponent.setSplitPosition(40, Extent.PERCENT);
				break;
			}
		}

		// With one user the captured labels are shown; with several, the first two are cleared,
		// the third becomes the multi-user message and adding a new account is hidden.
		accountAssignPane.setFirstMessage(blUserBean.size()==1?firstMessage:null);
		accountAssignPane.setSecondMessage(blUserBean.size() == 1 ? secondMessage : null );
		accountAssignPane.setThirdMessage(blUserBean.size() == 1 ? thirdMessage : Messages.getString("account.multiple.users"));
		accountAssignPane.setAddNewButtonVisible(blUserBean.size() == 1);
		// Action buttons are enabled only when a configuration row is selected.
		accountAssignPane.enableButtons(accountAssignPane.getConfigurationPane().getSelectedBean() != null);


		ConfigurationMinimalTablePane configurationPane = accountAssignPane.getConfigurationPane();
		configurationPane.setEnabled(true);
		// With several users the configuration table is disabled but resized to fill its space, so
		// it stays readable.
		if (blUserBean.size()>1){
			configurationPane.setEnabled(false);
			configurationPane.getNavigationTable().setSizeFull();
		}

		AccountMinimalTablePane accountPane = accountAssignPane.getAccountPane();
		accountPane.setEnabled(blUserBean.size()==1);
		// Keep-selected is switched off only for the deselect call and then restored, so the
		// account selection is cleared while later selections are still kept.
		accountPane.setKeepSelected(false);
		accountPane.deselect();
		accountPane.setKeepSelected(true);

		// Every branch below that places an AARPane on the right sets this back to true.
		isEditingVisible = false;
		HashMap<String, Component>  mapPanels = accountAssignPane.getMapPanels();
		if (this.accountBean != null){
			// An id equal to 0 marks a new account. savePreviousButtons runs before any button
			// layout is changed in this branch.
			if (this.accountBean.getId() != null && this.accountBean.getId().equals(0L)){
				accountAssignPane.savePreviousButtons();
				if (mapPanels != null && !mapPanels.containsKey(this.accountBean.getPwdcfg_name())){
					/**
					 * ADD ACCOUNT case
					 * create the editing panel for a configuration without one
					 */

					isEditingVisible = true;

					// The new panel is stored in the map under the configuration name, so the next
					// refresh for the same configuration takes the edit branch instead of creating
					// another panel.
					AARPane accountAttributesPane = new AARPane("", ctrl, true, activityInfoBean, true, false,null);
					accountAttributesPane.setAccountConfigurationName(this.accountBean.getPwdcfg_name());
					accountAttributesPane.initUser(blUserBean.get(0));
					accountAttributesPane.refresh();
					mapPanels.put(this.accountBean.getPwdcfg_name(), accountAttributesPane);
					accountAssignPane.showSaveCancelButtons();

					// Editing panels take the right side with the separator at 40 percent.
					setBottomRightPane(accountAttributesPane, 40);

				} else if (mapPanels != null && mapPanels.containsKey(this.accountBean.getPwdcfg_name()) ){
					/**
					 * EDIT ACCOUNT case
					 * show the editing panel only in editing mode
					 */
					if (isEditingMode){

						isEditingVisible = true;
						accountAssignPane.showSaveCancelButtons();

						AARPane accountAttributesPane = (AARPane) mapPanels.get(this.accountBean.getPwdcfg_name());
						setBottomRightPane(accountAttributesPane, 40);

					} else {

						/**
						 * Not in editing mode
						 */
						if (this.accountBean.getId() != null && this.accountBean.getId().equals(0L)){
							accountAssignPane.showEditRemoveButtons();
							accountPane.getNavigationTable().setSizeFull();
						} else {
							accountAssignPane.showAddButton();
						}

						// The account table is disabled while a pending new account exists for
						// this configuration, and it is reselected after the refresh so that row
						// stays highlighted.
						accountPane.setEnabled(false);
						showConfigAccountPane();
						accountPane.refresh();
						accountPane.setSelectedBean(this.accountBean);
					}


				}

			} else {

				// For an account that is not new, any editing panel of the selected configuration
				// is dropped, which discards attributes entered there earlier.
				PwdCfgBean pwdCfgBean = (PwdCfgBean) accountAssignPane.getConfigurationPane().getSelectedBean();
				if (mapPanels != null && !mapPanels.isEmpty()&& pwdCfgBean != null){
					mapPanels.remove(pwdCfgBean.getName());
				}

				accountAssignPane.showAddButton();
				showConfigAccountPane();
				accountPane.refresh();
				accountPane.setSelectedBean(this.accountBean);

			}

		} else {
			// With no account chosen, the selected configuration's editing panel is discarded in
			// the same way.
			PwdCfgBean pwdCfgBean = (PwdCfgBean) accountAssignPane.getConfigurationPane().getSelectedBean();
			if (mapPanels != null && !mapPanels.isEmpty()&& pwdCfgBean != null){
				mapPanels.remove(pwdCfgBean.getName());
			}


			HashMap<String, List<AccountBean>> mapConfigAccounts = mdAccount.getMapConfigAccounts();
			// If the account model already holds accounts for the selected configuration, the
			// account table is disabled so no further account can be picked for it.
			if (mapConfigAccounts!= null && !mapConfigAccounts.isEmpty() && pwdCfgBean != null && mapConfigAccounts.containsKey(pwdCfgBean.getName())){
				accountPane.setEnabled(false);
			}

			accountAssignPane.showAddButton();
			showConfigAccountPane();
			accountPane.refresh();
			accountPane.setSelectedBean(this.accountBean);
		}

	}

	@Override
	public void clear() {
		accountAssignPane.clear();
		this.accountBean = null;


		HashMap<Long, AccountBean> accountMap = accountAssignPane.getAccountPane().getMapConfigAccounts();
		if (accountMap != null && !accountMap.isEmpty()){
			accountMap.clear();
		}

		HashMap<String, List<AccountBean>> mapConfigAccounts = mdAccount.getMapConfigAccounts();
		if (mapConfigAccounts!= null && !mapConfigAccounts.isEmpty()){
			mapConfigAccounts.clear();
		}

		HashMap<String, Component>  mapPanels = getMapPanels();
		if (mapPanels != null && !mapPanels.isEmpty()){
			mapPanels.clear();
		}


		this.mdConfiguration.initSwimUserBean(null);
		this.mdConfiguration.initListSwimEntitlements(null);
		this.mdAccount.init(null);


	}



	/**
	 * Drops stored state for configurations that the given entitlements no longer yield. Example:
	 * the table shows X, Y and Z and the entitlements map to X and Z, so Y's panel, model accounts
	 * and selected account are removed. If the lookup fails, an error dialog is shown and nothing
	 * is changed.
	 */
	public void clearRemovedConfigurations(ArrayList<SwimEntitlementBean> toAddAsList){

		List<PwdCfgBean> listConfigurations = new ArrayList<>(); 
		try {
			listConfigurations = this.mdConfiguration.findPwdCfgFromEntitlements(toAddAsList);
		} catch (ExceptionConsole e) {
			logger.error("Error while finding an account configuration names");
			Util.showExceptionDialog(e);
			return;
		}



		ConfigurationMinimalTablePane configurationPane = accountAssignPane.getConfigurationPane();
		BeanList<PwdCfgBean> currentListConfigurations = configurationPane.getAllBeans();
		// removeAll is applied to the list that getAllBeans returns, leaving only configurations
		// not produced by the entitlements.
		currentListConfigurations.removeAll(listConfigurations);

		if (currentListConfigurations == null || currentListConfigurations.isEmpty()){
			return;
		}

		HashMap<String, Component>  mapPanels = getMapPanels();
		HashMap<String, List<AccountBean>> mapConfigAccounts = mdAccount.getMapConfigAccounts();
		HashMap<Long, AccountBean> accountMap = accountAssignPane.getAccountPane().getMapConfigAccounts();
		for (PwdCfgBean configurationBean : currentListConfigurations) {

			if (mapPanels != null && !mapPanels.isEmpty()){
				// The panel map and the model map are keyed by configuration name, while the
				// account pane's map is keyed by configuration id.
				mapPanels.remove(configurationBean.getName());
			}

			if (mapConfigAccounts!= null && !mapConfigAccounts.isEmpty()){
				mapConfigAccounts.remove(configurationBean.getName());
			}

			if (accountMap != null && !accountMap.isEmpty()){
				accountMap.remove(configurationBean.getId());
			}

		}


	}




	/**
	 * @param newComp the component to show on the right
	 * @param separatorPosition the separator position in percent
	 */
	public void setBottomRightPane(Component newComp, int separatorPosition){

		// separatorPosition is a percentage; the callers in this class use 40 for editing panels
		// and 50 for the account table.
		TwoVerticalPane twoVerticalPane = accountAssignPane.getTwoVerticalPane();
		twoVerticalPane.setSeparatorPosition(new Extent(separatorPosition, Sizeable.Unit.PERCENTAGE));
		twoVerticalPane.setRightPane(newComp);



	}

	/**
	 * Panels are keyed by configuration name, and each value is cast to AARPane by the readers in
	 * this class.
	 */
	public HashMap<String, Component> getMapPanels(){

		return accountAssignPane.getMapPanels();

	}	

	public void setMapPanels(HashMap<String, Component> mapPanels){

		accountAssignPane.setMapPanels(mapPanels);

	}



	public PwdCfgBean getSelectedConfigurationBean(){

		return (PwdCfgBean) accountAssignPane.getConfigurationPane().getSelectedBean();

	}

	public AccountBean getSelectedAccountBean(){

		return  (AccountBean) accountAssignPane.getAccountPane().getSelectedBean();

	}

	public UserPane getUserPane() {
		return userPane;
	}

	/**
	 * Copies the new values of the editing panel for the current account's configuration onto
	 * accountBean and returns it. Field names are normalized as local fixed attributes and matched
	 * to AccountAttributeName; unmatched names and unlisted attributes are skipped. If no panels
	 * exist, accountBean is returned unchanged.
	 */
	public AbstractBean getCurrentBean() {

		HashMap<String, Component>  mapPanels = getMapPanels();
		if (mapPanels != null && !mapPanels.isEmpty()){
			AARPane aarPane = (AARPane) mapPanels.get(this.accountBean.getPwdcfg_name());
			List<EntityScopeFieldBean> fields = aarPane.getFields();
			for (EntityScopeFieldBean entityScopeFieldBean : fields) {
				AccountAttributeName accountAttributeName = null;
				try {
					accountAttributeName = AccountAttributeName.get(
							AccountEntityConverter.normalize(AccountAttributeType.LOCAL_FIXED, entityScopeFieldBean.getField()));
				} catch (BackendException e) {
					// A failed name lookup shows the error and returns a blank AbstractBean,
					// leaving attributes copied so far on accountBean.
					Util.showExceptionDialog(e);
					return new AbstractBean();
				}

				if (accountAttributeName != null){
					String newValue = entityScopeFieldBean.getNewValue();
					switch (accountAttributeName) {
					case IS_DEFAULT:
						Long isDefault = null;
						// Empty text clears the flag to null; other text must parse as a long, or
						// Long.parseLong throws NumberFormatException.
						if (newValue != null && !"".equalsIgnoreCase(newValue)) {
							isDefault = Long.parseLong(newValue);
						}
						this.accountBean.setIsDefault(isDefault);
						break;
					case EXPIRE:
						Date expirationDate = null;
						if (newValue != null && !"".equalsIgnoreCase(newValue)) {
							// Timestamp.valueOf accepts only the JDBC form yyyy-[m]m-[d]d
							// hh:mm:ss[.f...] and throws IllegalArgumentException for any other
							// text.
							Timestamp ts = Timestamp.valueOf(newValue);
							expirationDate = new Date(ts.getTime());
						}
						this.accountBean.setExpire(expirationDate);
						break;
					case ACCOUNT_TYPE_NAME:
						this.accountBean.setAccountType_name(newValue);
						break;
					case CODE:
						this.accountBean.setCode(newValue);
						break;
					case NAME:
						this.accountBean.setName(newValue);
						break;
					case SURNAME:
						this.accountBean.setSurname(newValue);
						break;
					case EMAIL:
						this.accountBean.setEmail(newValue);
						break;
					case DN:
						this.accountBean.setDn(newValue);
						break;
					case DISPLAY_NAME:
						this.accountBean.setDisplayName(newValue);
						break;
					case IDENTITY_UID:
						this.accountBean.setIdentityUID(newValue);
						break;
					default:
						break;
					}
				}
			}
		}




		return this.accountBean;
	}

	/**
	 * Always returns an empty list; this step works on single accounts through getCurrentBean.
	 */
	public BeanList<AbstractBean> getCurrentBeanList() {

		return new BeanList<AbstractBean>();
	}


	@Override
	public boolean isValidForNextStep() {

		logger.debug("isValidForNextStep" + this.getClass());
		boolean isValid = true;

		if (blUserBean != null && !blUserBean.isEmpty() && entitlementData != null && entitlementData.getOverallSize()!= 0){

			if (this.isCreationMandatory){
				// validateMissingAccounts shows its own warning; the editing-pane check below runs
				// only if it passed.
				isValid = validateMissingAccounts();
			}

			if (isEditingVisible && isValid){

				AARPane currentEditingPane = (AARPane) accountAssignPane.getTwoVerticalPane().getRightPane();
				if (!currentEditingPane.isValidForNextStep()){
					return false;
				} 

				Util.showConfirmMessage(
						IdeasMessages.getCommonString("caution.title"),
						IdeasMessages.getCommonString("caution.wizard.message"),
						"AccountAccessRequestWizardPane_skipEditing",6, ctrl);

				return false;
			}

			return isValid;

		}

		ctrl.execute("AccountAccessRequestWizardPane_onload");
		return false;

	}

	/**
	 * Checks the visible editing panel without the caution dialog. It returns true when no panel
	 * is shown.
	 */
	public boolean validateEditingPane(){

		if (isEditingVisible ){
			AARPane currentEditingPane = (AARPane) accountAssignPane.getTwoVerticalPane().getRightPane();
			return currentEditingPane.isValidForNextStep();
		} 
		return true;
	}


	/**
	 * Fails on the first configuration whose user account cardinality is 0 and which has no
	 * accounts in the model map, after showing one warning. Configurations with a null cardinality
	 * are not checked, and an empty configuration table passes.
	 */
	private boolean validateMissingAccounts(){

		BeanList<PwdCfgBean> listConfigurations = accountAssignPane.getConfigurationPane().getAllBeans();
		if ( listConfigurations == null || listConfigurations.isEmpty()){
			return true;
		}

		HashMap<String, List<AccountBean>> mapConfigAccounts = this.mdAccount.getMapConfigAccounts();



		for (PwdCfgBean pwdCfgBean : listConfigurations) {
			Long cardinality = pwdCfgBean.getUserAccountCardinality();
			if (cardinality != null && cardinality.intValue() == 0 && !mapConfigAccounts.containsKey(pwdCfgBean.getName())){
				Util.showWarningDialog(Messages.getString("account.request.editing.mandatory"));
				return false;
			}

		}


		return true;
	}

	/**
	 * Runs three checks on the editing panel stored under configurationName and stops at the first
	 * failure with a warning naming the configuration. The checks are the applicant's old password
	 * when the password fields are shown, equality of password and confirmation, and checkPwd
	 * against an account built from the panel's local fixed fields. A blank name or a missing
	 * panel map returns false without a message.
	 */
	public boolean  validatePassword(String configurationName){

		if (configurationName == null || "".equalsIgnoreCase(configurationName)){
			return false;
		}

		HashMap<String, Component>  mapPanels = getMapPanels();
		if (mapPanels == null){
			return false;
		}

		AARPane editingPane = (AARPane) mapPanels.get(configurationName);
		PwdCreationSplitPanel pwdPane = editingPane.getPasswordPane();


		String[] arguments = {configurationName};

		if (pwdPane.getShowPassword() ) {
			boolean isigPasswordCompliant = pwdPane
					.verifyIsigPassword(pwdPane
							.getOldPwd());

			if(!isigPasswordCompliant) {
				Util.showWarningDialog(Messages.getFormattedString("account.request.pwd.applicant.notcompliant", arguments));
				return false;

			}
		}


		String password = editingPane.getPasswordPane().getPwd();
		String confermaPwd = pwdPane.getConfirmPwd();
		if (!confermaPwd.equals(password) ){
			Util.showWarningDialog(Messages.getFormattedString("account.request.pwddiverse", arguments));
			return false;
		}

		AccountBean accountBean = new AccountBean();
		// Only fields whose name contains the local fixed type name are copied, under their
		// normalized attribute names, so checkPwd sees the account's local values.
		if (editingPane.getFields() != null && !editingPane.getFields().isEmpty()){

			List<EntityScopeFieldBean> fields = editingPane.getFields();

			for (EntityScopeFieldBean field : fields) {
				if (field.getField()
						.contains(AccountAttributeType.LOCAL_FIXED.getName())) {
					accountBean.setAttribute(AccountEntityConverter
							.normalize(AccountAttributeType.LOCAL_FIXED,
									field.getField()), field.getNewValue());
				}
			}

		}


		if (!pwdPane
				.checkPwd(accountBean)) {
			Util.showWarningDialog(Messages.getFormattedString("account.request.pwd.compliant.false", arguments));
			return false;

		} 

		return true;

	}

	/**
	 * Runs two passes and reports only the first empty mandatory field. Multi-value fields are
	 * checked through their text fields, then plain fields through their new values. A panel with
	 * no fields fails without a message.
	 */
	public boolean validateRequiredFields(String configurationName){

		if (configurationName == null || "".equalsIgnoreCase(configurationName)){
			return false;
		}

		HashMap<String, Component>  mapPanels = getMapPanels();
		if (mapPanels == null){
			return false;
		}

		AARPane editingPane = (AARPane) mapPanels.get(configurationName);


		HashMap<String, Component[]> map4Authorization = editingPane.getMap4Authorization();
		List<EntityScopeFieldBean> fields = editingPane.getFields();
		if (fields == null || fields.isEmpty()){
			return false;
		}

		Map<String, EntityScopeFieldBean> map =  editingPane.getMapToField();

		for (Map.Entry<String,EntityScopeFieldBean> e: map.entrySet()) {

			String fieldName = e.getKey();
			EntityScopeFieldBean f = e.getValue();
			// Index 0 of each component pair holds the label used in the message, and index 1
			// holds the input.
			Component[] c = map4Authorization.get(fieldName);

			RegexTextField multiTextfield = getMultivalueComponent(c[1]);
			if (f.isMandatory() && multiTextfield != null){
				if (multiTextfield.getText() == null || "".equalsIgnoreCase(multiTextfield.getText())){
					showMandatoryMessage(configurationName, f, c);
					return false;
				}
			}
		}


		// A mandatory field fails when its new value is null or empty; equalsIgnoreCase with ""
		// matches only the empty string.
		for (EntityScopeFieldBean f : fields) {
			if (f.isMandatory() && (f.getNewValue() == null || f.getNewValue().equalsIgnoreCase(""))) {

				Component[] c = map4Authorization.get(f.getField());
				showMandatoryMessage(configurationName, f, c);
				return false;

			}
		}

		return true;

	}
	/**
	 * decides if validate a multi value field
	 * @param  c Component
	 * @return RegexTextField
	 */
	private RegexTextField getMultivalueComponent(Component c){

		// Returns the text field only when c is a Row whose first child is a RegexTextField
		// carrying an isMulti flag set to true. A missing flag counts as false, and every other
		// case returns null.
		if (c instanceof Row){
			Row r = Row.class.cast(c);
			Component compToCheck = r.getComponent(0);
			if (compToCheck instanceof RegexTextField){
				RegexTextField multiTextfield = RegexTextField.class.cast(compToCheck);
				boolean isMultiValue=multiTextfield.get("isMulti") != null ? (Boolean) multiTextfield.get("isMulti") : false;
				if (isMultiValue){
					return multiTextfield;
				}
			}
		}

		return null;

	}

	private void showMandatoryMessage(String key, EntityScopeFieldBean f, Component[] c){

		// The label text of the form is preferred; without a Label, the field's localization key
		// is resolved instead. key fills the configuration-name argument of the message.
		if (c != null && c[0] != null && c[0] instanceof Label) {
			String label = Label.class.cast(c[0]).getText();
			Util.showWarningDialog(Messages.getFormattedString("account.request.empty.field",new String[]{label, key}));

		} else {

			Util.showWarningDialog(Messages.getFormattedString("account.request.empty.field",new String[] { Messages.getString(f.getLocalization()), key}));
		}

	}





	/**
	 * Get accounts selected by user
	 * @return the selected accounts
	 */
	public List<AccountBean> getSelectedAccounts(){

		List<AccountBean> result = new ArrayList<>();

		HashMap<Long, AccountBean> mapAccounts = accountAssignPane.getAccountPane().getMapConfigAccounts();
		HashMap<String, Component>  mapConf = getMapPanels();
		if (mapAccounts != null && !mapAccounts.isEmpty()){
			for (Map.Entry<Long, AccountBean> entry : mapAccounts.entrySet()) {
				AccountBean accountBean = entry.getValue();

				// Picked accounts whose configuration has an editing panel get the first user's id
				// and code and the panel's block flag and password.
				if (mapConf != null && !mapConf.isEmpty() && mapConf.containsKey(accountBean.getPwdcfg_name())){

					AARPane aarPane = (AARPane) mapConf.get(accountBean.getPwdcfg_name());
					accountBean.setPerson_id(blUserBean.get(0).getId());
					accountBean.setPerson_code(blUserBean.get(0).getCode());
					accountBean.setBlock(aarPane.getBlock());
					accountBean.setPassword(aarPane.getPassword());
				}

				result.add(accountBean);
			}

		}


		BeanList<PwdCfgBean> currentListConfigurations = accountAssignPane.getConfigurationPane().getAllBeans();
		for (PwdCfgBean pwdCfgBean : currentListConfigurations) {
			Long cardinality = pwdCfgBean.getUserAccountCardinality();
			// The account pane's map is keyed by configuration id, so this tests whether the
			// configuration already has a picked account.
			if (cardinality != null && cardinality > 0 && (mapAccounts != null && !mapAccounts.containsKey(pwdCfgBean.getId()))){
				AccountBean defaultAccountBean=new AccountBean();
				defaultAccountBean.setPwdcfg_id(pwdCfgBean.getId());
				defaultAccountBean.setPerson_id(blUserBean.get(0).getId());
				defaultAccountBean.setIsDefault(1L);
				BeanList<AccountBean> listDefAccount;
				try {
					listDefAccount = this.mdAccount.findAccount(defaultAccountBean, new Paging(1));
				} catch (ExceptionConsole e) {
					// A failed lookup skips this configuration only and moves on to the rest.
					Util.showExceptionDialog(e);
					continue;
				}
				
				if (!listDefAccount.isEmpty() && listDefAccount.size() == 1){
					AccountBean accountBean = listDefAccount.get(0);
					result.add(accountBean);
				}
			}

		}


		return result;


	}


	/**
	 * Return all created accounts
	 * @return the created accounts
	 */
	public List<AccountBean> getCreatedAccounts(){

		List<AccountBean> listAccounts = new ArrayList<>();

		HashMap<String, Component>  mapConf = getMapPanels();

		for (Map.Entry<String, Component> entry : mapConf.entrySet()) {
			AARPane aarPane = (AARPane) entry.getValue();
			AccountBean selectedAccount = aarPane.getSelectedAccount();

			selectedAccount.setPerson_id(blUserBean.get(0).getId());
			selectedAccount.setPerson_code(blUserBean.get(0).getCode());
			selectedAccount.setBlock(aarPane.getBlock());
			selectedAccount.setPassword(aarPane.getPassword());

			listAccounts.add(selectedAccount);

		}

		return listAccounts;

	}

	/**
	 * For each created account, return fields related to authorization change
	 * and all other fields
	 * @return the entity fields
	 */
	public List<EntityScopeFieldBean> getEntityFields(){

		List<EntityScopeFieldBean> listFields = new ArrayList<>();
		List<EntityScopeFieldBean> fieldsMultiValue;
		HashMap<String, Component>  mapConf = getMapPanels();
		if (mapConf == null || mapConf.isEmpty()){
			return listFields;
		}
		fieldsMultiValue = new ArrayList<>();
		List<EntityScopeFieldBean> lookupFieldList;

		/*
		 * Convert multi value and lookup multi value fields of each panel
		 */
		for (Map.Entry<String, Component> entry : mapConf.entrySet()) {

			AARPane aarPane = (AARPane) entry.getValue();

			
			Map<String, EntityScopeFieldBean> mapMultivalueField =  aarPane.getMapToField();
			Map<String, List<PwdManagementAttrValBean>> mapToAdd2 =  aarPane.getMapToAdd();
			List<EntityScopeFieldBean> remoteFields = aarPane.getRemoteFields();
			// The converted list holds one entry per added value of each multi-value field, or the
			// field itself when it has no added values; see convertToEntityFieldList.
			List<EntityScopeFieldBean> listTmp = convertToEntityFieldList(mapMultivalueField, mapToAdd2, remoteFields);

			lookupFieldList = aarPane.getFields();
			Map<String, List<String>> mapLookupMultivalue = aarPane.getMapLookupMultiValue();

			if (!mapLookupMultivalue.isEmpty()){
				for (Map.Entry<String, List<String>> entryLookup : mapLookupMultivalue.entrySet()) {
					// Every lookup key must match a converted field by case-insensitive name;
					// otherwise Optional.get throws NoSuchElementException.
					EntityScopeFieldBean e = listTmp.stream().filter(a-> a.getField().equalsIgnoreCase(entryLookup.getKey())).findFirst().get();
					List<String> values = entryLookup.getValue();
					for (String value : values) {
						EntityScopeFieldBean esfToAdd = new EntityScopeFieldBean(); 
						esfToAdd.setLocalization(e.getLocalization());
						esfToAdd.setDefaultValue(e.getDefaultValue());
						esfToAdd.setColumnType(e.getColumnType());
						esfToAdd.setRequest_id(e.getRequest_id());
						esfToAdd.setRepository(e.getRepository());
						esfToAdd.setField(e.getField());
						esfToAdd.setEntityType(e.getEntityType());
						esfToAdd.setOldValue(null);
						esfToAdd.setNewValue(value);
						esfToAdd.setAttr5(e.getAttr5());
						esfToAdd.setEditable(e.getEditable());
						esfToAdd.setMandatory(e.isMandatory());
						listTmp.add(esfToAdd);
					}
					// The original entry stays only when both its old and new values are among the
					// chosen values. Example: chosen values A and B with old A and new B keep it;
					// a new value of C removes it, leaving just the two copies, each with a null
					// old value.
					if (!values.contains(e.getOldValue()) || !values.contains(e.getNewValue())){
						listTmp.remove(e);
					}

				}
			}

			// The panel's fields read above (getFields fills its lookup multi-value map) are added
			// once, in the loop below; their converted multi-value fields follow them.
			fieldsMultiValue.addAll(listTmp);


		}



		/**
		 * Add local fields
		 */
		for (Map.Entry<String, Component> entry : mapConf.entrySet()) {

			AARPane aarPane = (AARPane) entry.getValue();

			// Panels without local fields add nothing here, although their multi-value entries are
			// still included below.
			if (aarPane.getFields() == null || aarPane.getFields().isEmpty()){
				continue;
			}

			listFields.addAll(aarPane.getFields());

		}

		listFields.addAll(fieldsMultiValue);
		return listFields;

	}
	
	/**
	 * For each multi-value field, looks up its added values under the remote-normalized name. With
	 * no added values, the field is kept as is, and when both its values are null it takes the
	 * default of the remote field with the same name; if several match, the last one wins.
	 * Otherwise the field is replaced by one copy per added value, with attr5 set to that value's
	 * id, a null old value and the value as the new value.
	 */
	private List<EntityScopeFieldBean> convertToEntityFieldList(Map<String, EntityScopeFieldBean> mapMultivalueField,
																Map<String, List<PwdManagementAttrValBean>> mapToAdd,
																List<EntityScopeFieldBean> remoteFields){
		
		List<EntityScopeFieldBean> list = new ArrayList<>();
		
		for (Map.Entry<String, EntityScopeFieldBean> entry : mapMultivalueField.entrySet()) {
			String remoteKey = AccountEntityConverter.normalize(AccountAttributeType.REMOTE, entry.getKey());
			EntityScopeFieldBean e = entry.getValue();

			List<PwdManagementAttrValBean> tmpAttrVals = new ArrayList<>();
			tmpAttrVals =  mapToAdd.get(remoteKey);
			if (tmpAttrVals == null || tmpAttrVals.isEmpty()){
				/**
				 * Remote attribute value case: use the remote default value when no value is set
				 */
				if (e.getNewValue() == null && e.getOldValue() == null && remoteFields != null && !remoteFields.isEmpty()){
					for (EntityScopeFieldBean remoteBean : remoteFields) {
						String fieldRemote = remoteBean.getField();
						String defaultValueRemote = remoteBean.getDefaultValue();
						String fieldToSave = e.getField();
						if (fieldRemote.equals(fieldToSave)){
							e.setNewValue(defaultValueRemote);
						}
					}
				}
				list.add(e);
				continue;
			}
			
			for (PwdManagementAttrValBean pwdManagementAttrValBean : tmpAttrVals) {

				EntityScopeFieldBean esfToAdd = new EntityScopeFieldBean(); 
				esfToAdd.setRepository(e.getRepository());
				esfToAdd.setAttr1(e.getAttr1());
				esfToAdd.setAttr2(e.getAttr2());
				esfToAdd.setAttr3(e.getAttr3());
				esfToAdd.setAttr4(e.getAttr4());
				esfToAdd.setAttr5(pwdManagementAttrValBean.getId()!=null? pwdManagementAttrValBean.getId().toString():null);
				esfToAdd.setLocalization(e.getLocalization());
				esfToAdd.setMandatory(e.isMandatory());
				esfToAdd.setColumnType(e.getColumnType());
				esfToAdd.setEntityType(e.getEntityType());
				esfToAdd.setEntityTypeEnum(e.getEntityTypeEnum());
				esfToAdd.setId(e.getId());
				esfToAdd.setRequest_id(e.getRequest_id());
				esfToAdd.setDefaultValue(e.getDefaultValue());
				esfToAdd.setEditable(e.getEditable());
				esfToAdd.setPosition(e.getPosition());
				esfToAdd.setField(e.getField());
				esfToAdd.setOldValue(null);
				esfToAdd.setNewValue(pwdManagementAttrValBean.getValue());
				list.add(esfToAdd);

			}

		}
		
		return list;
		
		
	}

	/**
	 * Both handlers only dispatch named actions through ctrl; the work is done by whatever handles
	 * those action names.
	 */
	public void onload() {

		logger.debug("onload " + this.getClass());
		ctrl.execute("AccountAccessRequestWizardPane_onload");

	}

	public void onloadPrevious() {

		logger.debug("onloadPrevious " + this.getClass());
		ctrl.execute("AccountAccessRequestWizardPane_onloadPrevious");

	}


	/**
	 * Brings the account table back to the right side at a 50 percent split, replacing any editing
	 * panel there.
	 */
	public void showConfigAccountPane(){

		AccountMinimalTablePane accountPane = accountAssignPane.getAccountPane();
		setBottomRightPane(accountPane, 50);
	}

	/**
	 * Return the entitlements to add that are IT roles, permissions,
	 * business roles or external roles
	 * @param entitlementData
	 * @return the filtered entitlements
	 */
	private BeanList<SwimEntitlementBean> getAccountsByEntitlementList(EntitlementData entitlementData){

		ArrayList<SwimEntitlementBean> listToAdd = new ArrayList<>();

		// An empty to-add list leaves listToAdd as a fresh empty list, so the method returns an
		// empty result.
		if (!entitlementData.getToAddAsList().isEmpty()){
			listToAdd = entitlementData.getToAddAsList();
		}


		BeanList<SwimEntitlementBean> listEnt = new BeanList<>();
		for (SwimEntitlementBean swimEntitlementBean : listToAdd) {
			Long entType = swimEntitlementBean.getType();
			// Unknown type ids map to NOOP and are skipped. The four accepted cases fall through
			// to the default break after adding the entitlement.
			EntitlementType type = EntitlementType.get(entType)==null ? EntitlementType.NOOP : EntitlementType.get(entType);
			switch(type){
			case ITROLE:
			case PERMISSION:
			case BUSINESS_ROLE:
			case EXTERNAL_ROLE:
				listEnt.add(swimEntitlementBean);
			default:
				break;

			}

		}

		return listEnt;

	}

	public ConfigurationMinimalTablePane getConfigurationPane() {

		return accountAssignPane.getConfigurationPane();
	}

	/**
	 * @return the accountPane
	 */
	public AccountMinimalTablePane getAccountPane() {
		return accountAssignPane.getAccountPane();
	}

	/**
	 * @param isEditingMode the isEditingMode to set
	 */
	public void setEditingMode(boolean isEditingMode) {
		// Takes effect on the next refresh only; nothing is redrawn here.
		this.isEditingMode = isEditingMode;
	}  



}

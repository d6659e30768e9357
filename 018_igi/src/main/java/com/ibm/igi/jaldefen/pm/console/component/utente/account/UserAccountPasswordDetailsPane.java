package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Pane for a user account's details, password fields and default-account switch. Call init before
 * refresh so that mapAccounts is set.
 */
public class UserAccountPasswordDetailsPane extends UserAccountDetailsPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -3465178509145796033L;

	private AccountBean accountBean;
	
	private HashMap<String, Boolean> mapAccounts;

	private PasswordField fieldPwd;

	private PasswordField fieldConfirmPwd;

	public UserAccountPasswordDetailsPane(AccountBean userAccountBean, UserBean userBean, Ctrl ctrl, boolean isEditable) {
		super(userAccountBean, userBean, ctrl, isEditable);
	}

	public UserAccountPasswordDetailsPane(AccountBean userAccountBean, Ctrl ctrl, boolean isEditable) {
		super(userAccountBean, ctrl, isEditable);
	}

	/**
	 * Window is initialized
	 */
	@Override
	protected Component initComponent() {
		groupDetail = new Group();
		groupDetail.setStyleName("DefaultGroup");
		groupDetail.setTitle(Messages.getString("button.details"));
		groupDetail.add(detailComponent);
		groupDetail.setEnabled(isEditable);
		
		VerticalLayout mainLayout = new VerticalLayout();
		mainLayout.setSpacing(true);
		mainLayout.setMargin(false);
		mainLayout.setSizeUndefined();
		mainLayout.addStyleName("v-scrollable");
		groupDetail.add(mainLayout);
		//create layout for details pane
		detailComponent = createDetailAccountPane();
		detailComponent.setSizeUndefined();
		mainLayout.addComponent(detailComponent);
		mainLayout.setExpandRatio(detailComponent, 4);
		
		return groupDetail;
	}

	/**
	 * Initializes the object with the accountBean
	 * @param accountBean
	 * @param mapUserAccounts - map with all the user accounts associated to password config classes
	 */
	public void init(AccountBean accountBean, HashMap<String, HashMap<String, Boolean>> mapUserAccounts) {
		this.accountBean = accountBean;
		mapAccounts = new HashMap<String, Boolean>();
		// mapAccounts is reset to an empty map first, so after init it is null only if the stored
		// entry for this config is null. It is replaced only when the account's password config
		// name is non-empty and is a key of mapUserAccounts.
		if(mapUserAccounts!= null && !mapUserAccounts.isEmpty() && accountBean.getPwdcfg_name() != null && !"".equalsIgnoreCase(accountBean.getPwdcfg_name()))
			if (mapUserAccounts.containsKey(accountBean.getPwdcfg_name()))
				mapAccounts = mapUserAccounts.get(accountBean.getPwdcfg_name());
	}
	
	/**
	 * Refreshing window
	 */
	public void refresh() {
		if(isAccountModification) {
			/*Normally when adding a new account the map contains all the accounts taking in consideration whether the default one is already present
			 * or not. However when modifying an account if it is the only default one we need to 
			 * specify it as default and disable the switch */
			Long assignedDefaultValue = accountBean.getIsDefault();
			// The count is taken again for each branch. mapAccounts must be non-null here, because
			// counting a null map throws.
			if(assignedDefaultValue != null && assignedDefaultValue.equals(1L) && countAssignedDefaultAccounts(mapAccounts) == 1) {
				setDefaultIndex(0);
				enableSelectDefault(false);
				setDefaultMessage(Messages.getString("account.default.required.message"));
			}else if(countAssignedDefaultAccounts(mapAccounts) < 1) {
				setDefaultIndex(1);
				setDefaultMessage(Messages.getString("account.default.missing.message"));
			} else if(countAssignedDefaultAccounts(mapAccounts) > 0) {
				setDefaultIndex(1);
			}
		} else {
			// When adding, if no account in the same password config is default yet, the new one
			// is forced to be default and the switch is locked.
			if (mapAccounts == null || countAssignedDefaultAccounts(mapAccounts) < 1) {
				setDefaultIndex(0);
				setDefaultMessage(Messages.getString("account.default.required.message"));
				enableSelectDefault(false);
			}
		}
	}
	
	/**
	 * Getter of the map
	 * @return map of the accounts and their default flag
	 */
	public HashMap<String, Boolean> getMapAccounts() {
		return mapAccounts;
	}
	
	/**
	 * Sets the boolean used to distinguish between .add and .mod dialogs
	 * @param isAccountModification boolean indicated whether is a modification for account bean or not
	 */
	public void setIsAccountModification(boolean isAccountModification) {
		this.isAccountModification = isAccountModification;
	}
	
	/**
	 * @return whether the dialog modifies an existing account
	 */
	public boolean isAccountModification() {
		return isAccountModification;
	}

	public Component getDetailsPane() {
		return super.getDetailComponent();
	}
	
	public String getPassword() {
		return fieldPwd.getText();
	}
	
	public void checkPassword() throws Exception {
		//controllo le due password
		String pwd1 = fieldPwd.getText();
		String pwd2 = fieldConfirmPwd.getText();
		
		// Only two null fields or two empty fields count as "no password". One empty field falls
		// through to the mismatch check: "a" and "" gives pwddiverse.
		if((pwd1==null && pwd2==null) || ("".equalsIgnoreCase(pwd1) && "".equalsIgnoreCase(pwd2)))
			throw new Exception(Messages.getCommonString("cambiapwdwin.msg.pwdnull"));
			
		if(!pwd1.equals(pwd2))
			throw new Exception(Messages.getCommonString("cambiapwdwin.msg.pwddiverse"));
	}

	/**
	 * Counts the default associations in the given map
	 * @param mapAccounts - map of user accounts to be checked
	 * @return the number of accounts marked as default
	 */
	public int countAssignedDefaultAccounts(HashMap<String, Boolean> mapAccounts) {
		int numDefaultAccounts = 0;
		// A null map throws. Null values count as not default. For example, {a=true, b=null,
		// c=false} gives 1.
		for (Map.Entry<String, Boolean> entry : mapAccounts.entrySet()) {
		    Boolean isDefault = entry.getValue();
		    if(isDefault != null && isDefault)
		    	numDefaultAccounts++;
		}
		return numDefaultAccounts;
	}
}

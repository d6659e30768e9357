package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.wizard;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdManagementAttrValBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr.UserAccountAttributesPane;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AccountMappingStepWizard extends WizardStepPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
    "5725-T18\n" +
    "(C)Copyright IBM Corp. 2014-2016.\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -4754985850077347762L;

	protected transient ILogger logger = LogConsole.getLogger();

	private Ctrl ctrl;

	private AccountBean accountBean;

	private UserAccountAttributesPane userAccountAttrComp;

	public AccountMappingStepWizard(String title, Ctrl ctrl, IModel model,
			boolean isEditable) {
		super(title, null, ctrl, model);
		this.ctrl = ctrl;

		setMainScreen(createMainScreen());
		// Clears the edited flag after the attributes pane is built, so the step starts
		// unmodified.
		InspectEdit.setEdit(false);

	}

	private Component createMainScreen() {
		userAccountAttrComp = new UserAccountAttributesPane(this.ctrl, true);
		return userAccountAttrComp;
	}

	/**
	 * Stays null until init is called with a non-null bean.
	 */
	public AbstractBean getCurrentBean() {
		//no data is ever changed in this step. Fields would have to be copied into accountBean
		return accountBean;
	}

	public AbstractBean getModifiedBean() {
		//no data is ever changed in this step. Fields would have to be copied into accountBean
		return accountBean;
	}

	/**
	 * @return the user account attributes pane
	 */
	public UserAccountAttributesPane getUserAccountAttributePane() {
		return userAccountAttrComp;
	}

	/**
	 * @return the mapAttributeComponent
	 */
	public HashMap<String, HashMap<PwdCfgAttrKeyBean, Component>> getMapAttributeComponent() {
		return userAccountAttrComp.getMapAttributeComponent();
	}
	/**
	 * @return the updateAttributes
	 */
	public HashMap<String, String> getUpdateAttributes() {
		return userAccountAttrComp.getUpdateAttributes();
	}
	public HashMap<String, String> getDefaultAttributes() {
		return userAccountAttrComp.getOldAttributes();
	}
	//Return the attributes key only single value
	public Set<String> getKeySingleValue() {
		return userAccountAttrComp.getKeySingleValue();
	}
	/**
	 * @return the default values of the multi-valued attributes
	 */
	public Map<String, PwdManagementAttrValBean>  getMultiValueDefault(){
		return userAccountAttrComp.getMultiValueDefault();
	}

	public BeanList<AbstractBean> getCurrentBeanList() {
		//no data is ever changed in this step. Fields would have to be copied into accountBean
		return new BeanList<AbstractBean>();
	}

	@Override
	public boolean isValidForNextStep() {
	    //check max size of attribute values
        ArrayList<String> sizeAttr = userAccountAttrComp.checkSize();
        // A non-empty result must hold at least two entries, because the first two fill the
        // message. Only the first problem is reported.
        if(! sizeAttr.isEmpty())
        {
            String msg = Messages.getFormattedString("account.attribute.invalid.size", new Object[] {sizeAttr.get(0), sizeAttr.get(1)} );
            Util.showWarningDialog(msg);
            return false;
        }

	    //check required field values
        String emptyKey = userAccountAttrComp.checkRequiredValues();
        // null means every required value is filled. Only the first empty key is reported, and
        // size is checked before this.
        if (emptyKey != null)
        {
            String msg = Messages.getFormattedString("account.attribute.required", new Object[] {emptyKey} );
            Util.showWarningDialog(msg);
            return false;
        }

		return true;
	}

	public void onload() {
		logger.info("onload " + this.getClass());
		ctrl.execute("AccountMappingStepWizard_onload");
	}

	public void onloadPrevious() {
		logger.debug("onload " + this.getClass());
		ctrl.execute("AccountMappingStepWizard_onloadPrevious");
	}

	public void refresh() {
		userAccountAttrComp.refresh();
	}

	public void init(AbstractBean ab) {
		// A null argument is ignored, so the attributes pane is not reinitialized.
		if(ab!=null) {
			accountBean = AccountBean.class.cast(ab);
			userAccountAttrComp.init(accountBean);
		}
	}

	public void clear() {
	}

	/**
	 * @return whether the account has attributes
	 */
	public boolean hasAttributes() {
		// Valid only after init has given the pane an account.
		return userAccountAttrComp.haveAttributes();
	}

}

/*
 * Drives the dialog that creates or edits one account of a user, on top of the generic wizard
 * controller. The constructor gets the step panes from initStepPane, passes them to an
 * MdAccountWizard and sets the Next and Execute buttons from the step count. The per-step hook
 * methods then adjust those buttons as the user moves between steps. execute_Exec validates the
 * steps, takes the edited bean from the details step, checks for a second default account and
 * calls saveAccount_OK, either directly or through a confirmation. save either writes the account
 * at once or first opens a rights popup. The fields modUserAcc, modifiedAccountBean and the step
 * panes are shared across these calls.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.user;

import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdManagementAttrValBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr.UserAccountAttributesPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.wizard.AccountDetailsStepWizard;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.wizard.AccountMappingStepWizard;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.wizard.AccountPasswordStepWizard;
import com.ibm.igi.jaldefen.pm.console.component.rights.RightsValorizePane;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.AAccountUser;
import com.ibm.igi.jaldefen.pm.console.model.application.ModPwdCfg;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdAttrPermMapping;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.wizard.MdAccountWizard;
import com.ibm.igi.jaldefen.pm.console.model.pwdsynccfg.MdPwdSyncCfg;
import com.ibm.igi.jaldefen.pm.console.model.rights.account.MdAccountRights;
import com.ibm.igi.jaldefen.pm.console.model.rights.account.MdUserAccountRights;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserAccount;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.ctrl.WizardCtrl;
import com.ibm.igi.wizardlib.flow.StepCounter;
import com.vaadin.ui.AbstractLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CtrlUserAccountManagementWizard extends WizardCtrl
{

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
        + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = -9019943965276547512L;

    /**
     * Prefix looked for on the target marker from MdAttrPermMapping.getTarget; when it matches,
     * checkTargetConfiguration returns true and saveAccount_OK shows the attribute submission
     * message.
     */
    private static final String ILC_PREFIX = "ILC_";

    private Ctrl ctrl;
    /**
     * Account model taken from the search table's model, or a fresh MdUserAccount when the table
     * has none; default counting, old-default lookup and every modify go through it.
     */
    private AAccountUser modUserAcc;
    /**
     * Search table whose model seeds modUserAcc; it is cleared and refreshed after each successful
     * modify so the list shows the saved account.
     */
    private DefaultPMPaneTable ricerca;
    private StepCounter stepCounter;

    private MdAccountWizard mdAccountWizard;
    private AccountDetailsStepWizard accountDetailsStepWizard;
    private AccountPasswordStepWizard accountPasswordStepWizard;
    private AccountMappingStepWizard accountMappingStepWizard;

    private AccountBean accountBean;
    /**
     * Set by execute_Exec from the details step and read by saveAccount_OK, so execute_Exec must
     * run before saveAccount_OK, whether that call is direct or comes from the confirmation.
     */
    private AccountBean modifiedAccountBean;

    private UserBean userBean;

    public CtrlUserAccountManagementWizard(AbstractLayout comp, Ctrl ctrl, AccountBean accountBean,
        UserBean userBean, DefaultPMPaneTable ricerca)
    {
        super(comp);

        this.ctrl = ctrl;
        this.accountBean = accountBean;
        this.userBean = userBean;
        this.ricerca = ricerca;
        // The cast assumes any model already on the table is an AAccountUser.
        this.modUserAcc = (ricerca.getModel() != null) ? (AAccountUser) ricerca.getModel()
            : new MdUserAccount();

        try
        {
            super.enableAll();

            List<WizardStepPane> listaStepPane = initStepPane();
            mdAccountWizard = new MdAccountWizard(listaStepPane);
            stepCounter = mdAccountWizard.getStepCounter();

            super.init(stepCounter);

            // A single step happens, for example, when an existing account is edited and has no
            // mapping attributes; then Save is offered at once and Next is hidden.
            if (listaStepPane.size() == 1)
            {
                getWizardPane().setVisibleButtonExecute(true);
                getWizardPane().setVisibleButtonNext(false);
            }
            else
            {
                getWizardPane().setVisibleButtonExecute(false);
            }

            // The Execute button is styled and labelled as a save action.
            getWizardPane().setBtnExecuteStyle(Messages.getCommonString("button.save"));

        }
        catch (Exception e)
        {
            // On any failure while building the steps, the error is logged, a generic error dialog
            // is shown and the host layout is emptied to a blank ContentPane. stepCounter and the
            // step panes may then stay null.
            logger.error("Error during " + this.getClass() + " creation", e);
            Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
            comp.removeAllComponents();
            comp.addComponent(new ContentPane());
        }
    }

    /**
     * Returns the step panes of the account wizard.
     * 
     * @return WizardStepPane list
     */
    public List<WizardStepPane> getStepsPane()
    {
        // Relies on mdAccountWizard having been built in the constructor.
        return mdAccountWizard.getStepCounter().getStepPane();

    }

    /**
     * Builds the wizard steps: account details, the password step on account creation and the
     * attribute mapping step when the account has attributes.
     * 
     * @return WizardStepPane list
     */
    protected ArrayList<WizardStepPane> initStepPane() throws Exception
    {

        // Steps are appended in order, so their position gives the step number: details is 1,
        // password is 2 only on creation, and mapping is last. Example: creating an account that
        // has attributes gives 3 steps; editing one without attributes gives 1. A null accountBean
        // returns an empty list.
        ArrayList<WizardStepPane> list = new ArrayList<WizardStepPane>();

        boolean hasSyncPwd = false;
        String userSyncPwd = null;

        setLocale(ctrl.getLocale());

        if (accountBean != null)
        {
            // A bean without an id stands for an account not yet stored.
            boolean isAccountCreation = (accountBean.getId() == null);
            String title = (isAccountCreation)
                ? Messages.getString("account.wizard.creation")
                : Messages.getString("account.wizard.details");
            Long pwdcfg_id = accountBean.getPwdcfg_id();

            accountDetailsStepWizard = new AccountDetailsStepWizard(title, this, modUserAcc, true,
                accountBean, userBean, isAccountCreation);

            if (isAccountCreation)
            {
                // A synchronised password is looked up only for a new account that already has a
                // password configuration id. The result, possibly null, is handed to the password
                // step.
                if (pwdcfg_id != null)
                {
                    userSyncPwd = getUserSyncPassword(userBean, accountBean);

                    if (userSyncPwd != null && userSyncPwd.length() > 0)
                    {
                        hasSyncPwd = true;
                    }
                }

                accountDetailsStepWizard.configureAccountCreationView();
                accountDetailsStepWizard.initUser(userBean);
            }
            else
            {
                accountDetailsStepWizard.configureAccountModificationView();
            }

            list.add(list.size(), accountDetailsStepWizard);

            if (isAccountCreation)
            {
                // The password step exists only on creation, so accountPasswordStepWizard stays
                // null when an account is edited.
                accountPasswordStepWizard = new AccountPasswordStepWizard(
                    Messages.getString("account.wizard.password"), this, modUserAcc, true,
                    accountBean, isAccountCreation, userSyncPwd, userBean);

                list.add(list.size(), accountPasswordStepWizard);
            }

            // The mapping step is always built, even when it is not added to the list, because
            // saveAccount_OK reads its attribute pane in every case.
            accountMappingStepWizard = new AccountMappingStepWizard(
                Messages.getString("account.wizard.mapping"), this, null, true);

            // The user id is put on the bean before init so the mapping step starts from a bean
            // already tied to this user.
            accountBean.setPerson_id(userBean.getId());
            accountMappingStepWizard.init(accountBean);
            accountMappingStepWizard.refresh();

            if (accountMappingStepWizard.hasAttributes())
            {
                list.add(list.size(), accountMappingStepWizard);
            }

            // Clears the edit flag after building, so execute_Cancel does not warn about changes
            // the user never made.
            InspectEdit.setEdit(false);
        }

        return list;
    }

    public boolean validate_Next()
    {
        // getCurrentStep is 1-based while the list is 0-based: on step 2 the pane at index 1 is
        // checked.
        WizardStepPane stepPane =
                stepCounter.getStepPane().get(stepCounter.getCurrentStep() - 1);
        if (!stepPane.isValidForNextStep())
        {
            return false;
        }
        return true;
    }

    public void AccountDetailsStepWizard_onload()
    {
        logger.debug("AccountDetailsStepWizard_onload");
    }

    public void AccountDetailsStepWizard_onloadPrevious()
    {
        logger.debug("AccountDetailsStepWizard_onloadPrevious");

        // Going back to the first step always brings back Next and hides Save, since later steps
        // still follow.
        getWizardPane().setVisibleButtonNext(true);
        getWizardPane().setVisibleButtonExecute(false);

    }

    public void AccountPasswordStepWizard_onload()
    {
        logger.debug("AccountPasswordStepWizard_onload");
    }

    public void AccountPasswordStepWizard_onloadPrevious()
    {
        logger.debug("AccountPasswordStepWizard_onloadPrevious");
        // Returning to the password step shows Next again, which the mapping step's onload hid.
        getWizardPane().setVisibleButtonNext(true);

    }

    public void AccountMappingStepWizard_onload()
    {
        logger.debug("AccountMappingStepWizard_onload");
        // The mapping step is always last, so Next is hidden there.
        getWizardPane().setVisibleButtonNext(false);
    }

    public void AccountMappingStepWizard_onloadPrevious()
    {
        logger.debug("AccountMappingStepWizard_onloadPrevious");
    }

    @Override
    public void execute_Exec()
    {
        // One step and two steps both validate only the current step. With exactly three steps,
        // the mapping step is also checked explicitly. With no steps at all, neither branch runs.
        int totalStepsCnt = stepCounter.getTotNumStep();

        if (totalStepsCnt == 1)
        {
            if (!validate_Next())
            {
                return;
            }

        }
        else if (totalStepsCnt >= 2)
        {
            if (!validate_Next())
            {
                return;
            }

            if (totalStepsCnt == 3)
            {
                if (!accountMappingStepWizard.isValidForNextStep())
                {
                    return;
                }
            }
        }

        modifiedAccountBean = accountDetailsStepWizard.getModifiedBean();

        boolean moreDefaults = false;

        try
        {
            // An error while counting default accounts aborts the save after showing it.
            moreDefaults = checkMoreThanOneDefault(modifiedAccountBean);
        }
        catch (ExceptionConsole e)
        {
            Util.showExceptionDialog(e);
            return;
        }

        if (moreDefaults)
        {
            // The confirmation is given the name "saveAccount" and this controller. saveAccount_OK
            // and saveAccount_KO carry the matching names.
            String msg = Messages.getFormattedString("account.default.assigned.message",
                new String[] { "" });

            Util.showConfirmMessage(Messages.getString("account.default.found"), msg,
                "saveAccount", this);

        }
        else
            saveAccount_OK();

    }

    public void saveAccount_OK()
    {
        UserAccountAttributesPane attributePane =
                accountMappingStepWizard.getUserAccountAttributePane();

        // The attribute pane's remove and add maps are updated in place by the two calls below and
        // then attached to the bean, so the bean gets the final maps.
        Map<String, List<PwdManagementAttrValBean>> mapToRemove = attributePane.getMapToRemove();
        Map<String, List<PwdManagementAttrValBean>> mapToAdd = attributePane.getMapToAdd();

        attributePane.updateMultipleLookupAttributes(mapToRemove, mapToAdd);
        attributePane.updateSingleValuedAttributes(mapToRemove, mapToAdd);

        modifiedAccountBean.setAttributesToAdd(mapToAdd);
        modifiedAccountBean.setAttributesToRemove(mapToRemove);

        // Only a new account carries a password, and only then does the password step exist.
        if (modifiedAccountBean.getId() == null)
        {
            String pwd = accountPasswordStepWizard.getPassword();
            modifiedAccountBean.setPassword(pwd);
        }

        // The target check runs even when the save failed. The parent is closed only when save
        // returned true, which also happens as soon as the rights popup is shown, before its OK is
        // pressed.
        boolean successful = save(modifiedAccountBean);
        boolean targetEnabled = checkTargetConfiguration(modifiedAccountBean);

        if (targetEnabled)
            Util.showMessageDialog(Messages.getString("account.attribute.submission"));

        if (ctrl != null && successful)
            ctrl.execute("parentMD_close");
    }

    /**
     * Declining the confirmation does nothing, which leaves the wizard open and unchanged.
     */
    public void saveAccount_KO()
    {

    }

    /**
     * Decides whether saving would leave more than one default account under the same password
     * configuration name. Worked cases: a new default account when one default exists gives true;
     * an edited default account when two defaults exist gives true; when exactly one exists and
     * this account was not default before, the existing default is another account, so true; when
     * it was already default, the one counted is itself, so false. Accounts not marked default
     * always give false.
     */
    private boolean checkMoreThanOneDefault(AccountBean accountBean) throws ExceptionConsole
    {
        boolean moreThanOne = false;
        // Only an isDefault value of 1 counts as default; null or any other value does not.
        boolean isDefaultToSave =
                (accountBean.getIsDefault() != null && accountBean.getIsDefault() == 1) ? true
                    : false;
        int numberOfDefaultAccounts = modUserAcc.countDefaultAccounts(accountBean.getPwdcfg_name());

        if (accountBean.getId() == null && numberOfDefaultAccounts >= 1 && isDefaultToSave)
        {
            moreThanOne = true;
        }
        else if (numberOfDefaultAccounts > 1 && isDefaultToSave)
        {
            moreThanOne = true;
        }
        else if (numberOfDefaultAccounts >= 1 && isDefaultToSave
            && !Boolean.TRUE.equals(getOldDefault()))
        {
            moreThanOne = true;
        }

        return moreThanOne;
    }

    /**
     * Looks up the stored default flag of the original account: first by configuration name, then
     * by account code. It returns null when the map, the inner map or the entry is missing, and
     * checkMoreThanOneDefault treats null as not default.
     */
    private Boolean getOldDefault()
    {
        Boolean oldDefaultValue = null;
        HashMap<String, HashMap<String, Boolean>> mapUa = modUserAcc.getMapUserAccounts();

        if (mapUa != null && !mapUa.isEmpty())
        {

            HashMap<String, Boolean> mapA = mapUa.get(accountBean.getPwdcfg_name());

            if (mapA != null && !mapA.isEmpty())
            {
                if (mapA.get(accountBean.getCode()) != null)
                    oldDefaultValue = mapA.get(accountBean.getCode());
            }
        }

        return oldDefaultValue;
    }

    @Override
    public void execute_Cancel()
    {
        // Pending edits ask for confirmation. Yes clears the edit flag and returns to the account
        // detail selection; No only closes the popup.
        if (InspectEdit.checkEdit())
        {
            Label l = new Label(IdeasMessages.getCommonString("caution.message"));
            l.setLineWrap(true);
            MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"),
                MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l)
            {

                public void OK()
                {
                    InspectEdit.setEdit(false);
                    ctrl.execute("AccountDetailPane_selection");
                    close();
                }

                public void KO()
                {
                    close();
                }
            };
            md.setWidth(300);
            md.setHeight(200);
            md.show();
        }
        else
            ctrl.execute("AccountDetailPane_selection");
    }

    /**
     * Builds a password configuration bean from the account's configuration fields so
     * MdAttrPermMapping can resolve its target. Any exception is shown as a dialog and the result
     * stays false.
     */
    private boolean checkTargetConfiguration(AccountBean accountBean)
    {
        boolean targetEnabled = false;

        PwdCfgBean pwdCfgBean = new PwdCfgBean();
        pwdCfgBean.setId(accountBean.getPwdcfg_id());
        pwdCfgBean.setAttribute("name", accountBean.getPwdcfg_name());
        pwdCfgBean.setAttribute("description", accountBean.getPwdcfg_description());

        MdAttrPermMapping modAttrPermMapping = new MdAttrPermMapping();
        modAttrPermMapping.init(pwdCfgBean);

        try
        {
            String targetMarker = modAttrPermMapping.getTarget();

            if (targetMarker.startsWith(ILC_PREFIX))
            {
                targetEnabled = true;
            }
        }
        catch (Exception e)
        {
            Util.showExceptionDialog(e.getMessage());
        }

        return targetEnabled;
    }

    protected boolean save(AccountBean accountBean)
    {
        // Final so the popup's anonymous OK handler below can reuse the same configuration bean.
        final PwdCfgBean pwdCfgB = new PwdCfgBean();

        pwdCfgB.setId(accountBean.getPwdcfg_id());
        pwdCfgB.setAttribute("name", accountBean.getPwdcfg_name());
        pwdCfgB.setAttribute("description", accountBean.getPwdcfg_description());

        MdAccountRights mdAccountRights = new MdAccountRights();
        mdAccountRights.init(pwdCfgB);

        // Without rights to assign, the account is modified at once and true is returned on
        // success.
        if (!mdAccountRights.checkRights())
        {
            try
            {
                modUserAcc.modify(accountBean);
                ricerca.clear();
                ricerca.refresh();
                InspectEdit.setEdit(false);
                return true;
            }
            catch (ExceptionConsole e)
            {
                // 720: the account already exists
                if (e.getErrorCode() == 720)
                {
                    // This error only gets a warning, and the wizard stays on its current step
                    // with the edit flag unchanged.
                    Util.showWarningDialog(Messages.getString("account.user.exist"));
                    return false;
                }

                Util.showExceptionDialog(e);

                // For warning-type errors, a wizard with more than two steps that sits on its last
                // step goes back one step, and any typed password is cleared.
                if (e.getMessageType() == MD2.POPUP_TYPE.TYPE_WARNING.getValue())
                {
                    int totalStepsCnt = stepCounter.getTotNumStep();
                    if (totalStepsCnt > 2 && stepCounter.isLastStep())
                    {
                        super.execute_Previous();
                    }

                    if (accountPasswordStepWizard != null)
                        accountPasswordStepWizard.clear();
                }

                InspectEdit.setEdit(false);

                return false;
            }
        }

        // With rights to assign, a read-only rights pane is shown: search, add, remove and save
        // are all disabled. The account is written only when the popup's OK succeeds.
        final RightsValorizePane attrPane = new RightsValorizePane(this, mdAccountRights);
        attrPane.disabilitaRicerca();
        attrPane.disabilitaAdd();
        attrPane.disabilitaRemove();
        attrPane.disabilitaSave();
        attrPane.refresh();

        MD2 md = new MD2(Messages.getString("servizi.associati.titolo"),
            MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, attrPane)
        {

            private static final long serialVersionUID = -5496944978485416570L;

            public void OK()
            {

                // No beans from the pane means nothing was selected, so the popup stays open with
                // a message.
                BeanList attrBL = attrPane.getAllBeans();

                if (attrBL == null)
                {
                    Util.showMessageDialog(Messages.getString("servizi.attributi.notSelected"));
                    return;
                }

                MdUserAccountRights mdUserAccountRights = new MdUserAccountRights();
                mdUserAccountRights.init(userBean);
                mdUserAccountRights.initAccount(pwdCfgB);

                try
                {
                    // Rights for the user and configuration are written before the account itself.
                    // A failure shows the error and keeps the popup open.
                    mdUserAccountRights.modifyBL(attrBL);
                    modUserAcc.modify(accountBean);
                    ricerca.clear();
                    ricerca.refresh();
                    InspectEdit.setEdit(false);
                }
                catch (ExceptionConsole e)
                {
                    Util.showExceptionDialog(e);
                    return;
                }

                close();
            }

            public void KO()
            {
                close();
            }
        };
        md.setWidth(500);
        md.setHeight(400);
        md.setResizable(false);
        md.show();

        // True here means only that the popup was opened, not that anything was saved.
        return true;
    }

    /**
     * Finds the password configuration by id and name and takes the first match. If it has a
     * policy id, the synchronised password for this user and account is fetched with that policy.
     * It returns null when nothing matches, when there is no policy, or after showing any error.
     */
    private String getUserSyncPassword(UserBean userBean, AccountBean accountBean)
    {
        String userPwd = null;
        PwdCfgBean pwdCfgBean = new PwdCfgBean();

        pwdCfgBean.setId(accountBean.getPwdcfg_id());
        pwdCfgBean.setAttribute("name", accountBean.getPwdcfg_name());

        ModPwdCfg mdPwdCfg = new ModPwdCfg();
        MdPwdSyncCfg mdSyncCfg = new MdPwdSyncCfg();

        try
        {
            BeanList<PwdCfgBean> bl = mdPwdCfg.find(pwdCfgBean, null);

            if (bl.size() > 0)
            {
                PwdCfgBean bean = bl.get(0);
                Long pwdsync_id = bean.getPwdPolicy_id();

                if (pwdsync_id != null)
                {
                    PwdPolicyBean pwdSyncBean = new PwdPolicyBean();
                    pwdSyncBean.setId(pwdsync_id);

                    userPwd = mdSyncCfg.getUserSyncPassword(accountBean, userBean, pwdSyncBean);
                }
            }

        }
        catch (Exception e)
        {
            Util.showExceptionDialog(e.getMessage());
            return null;
        }

        return userPwd;
    }

}

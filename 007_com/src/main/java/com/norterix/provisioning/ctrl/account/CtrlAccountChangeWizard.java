/*
 * Runs a multi-step wizard where the signed-in applicant can lock, unlock, reset or change the
 * password of user accounts, then submits one request per user in the account pane. The
 * constructor turns the selected activity's required data into public flags. initStepPane uses
 * those flags and the number of visible users to build the ordered steps: an optional user picker,
 * an optional challenge step, the account step and an optional password step. Each step has onload
 * and onloadPrevious callbacks that choose which of the Execute, Next and Previous buttons are
 * shown and enabled. They read the chosen user from the user pane or from currentUser. The
 * password popup and the password step write the new password into the account beans, and
 * execute_Exec later puts those beans into the requests.
 */
package com.norterix.provisioning.ctrl.account;

import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.provisioning.component.account.AccountChangeTablePane;
import com.norterix.provisioning.component.account.AccountPasswordPane;
import com.norterix.provisioning.component.account.AccountPasswordWizardPane;
import com.norterix.provisioning.component.account.ChallengeRequestWizardPane;
import com.norterix.provisioning.component.account.UserAccountWizardPane;
import com.norterix.provisioning.component.user.UserWizardPane;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.account.MdChangePwd;
import com.norterix.provisioning.model.account.MdUserAccount;
import com.norterix.provisioning.model.account.challengerequest.MdUserChallengeRequest;
import com.norterix.provisioning.model.request.MdRequest;
import com.norterix.provisioning.model.user.MdSwimUser;
import com.norterix.provisioning.model.wizard.MdAccessRequestWizard;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdPwdCfgCnt;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.login.internal.PwdSyncAccountsUtils;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.ctrl.WizardCtrl;
import com.ibm.igi.wizardlib.flow.StepCounter;
import com.vaadin.ui.AbstractLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The step callbacks share the pane and model fields below. The flags and currentUser decide both
 * the step order and the button layout, so they must be set before initStepPane runs.
 */
public class CtrlAccountChangeWizard extends WizardCtrl {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = 2588150855595771935L;

    /**
     * Marked transient, so the logger is left out of the serialized state.
     */
    protected transient ILogger logger = ApplicationLogger.getLogger();

    private UserWizardPane userPane;

    private UserAccountWizardPane userAccountPane;

    private ChallengeRequestWizardPane challengeRequestPane;

    private AccountPasswordWizardPane pwdWizardPane;

    /**
     * Ordered steps returned by initStepPane and passed to MdAccessRequestWizard, whose step
     * counter indexes them.
     */
    private List<WizardStepPane> listaStepPane = new ArrayList<WizardStepPane>();

    /**
     * Taken from mdAccessRequestWizard. validate_Next reads its current step, which is one-based.
     */
    private StepCounter stepCounter;

    private MdAccessRequestWizard mdAccessRequestWizard;

    private MdSwimUser mdUser;

    private MdUserChallengeRequest mdUserChallengeRequest;

    private MdChangePwd mdChangePwd;

    private ActivityInfoBean activityInfoBean;

    private List<String> accountOperation;

    /**
     * Accounts that share password settings with the selected accounts.
     * AccountPasswordWizardPane_onload fills it only for the applicant's own accounts and sets it
     * to null otherwise. Outside forgot-password mode, a non-empty list replaces the pane's
     * change-password list in SavePwd and execute_Exec.
     */
    private BeanList<AccountBean> affectedAccounts;

    /**
     * Public flags filled in by the constructor from the activity's required data. Each one stays
     * false when there is no selected activity or its key is missing.
     */
    public boolean isPwdChallengeResponseRequired;

    public boolean isChangePwdFlow;

    public boolean allowOtherWayAuth;

    public boolean showIGIPwd;

    public boolean emailEditable;

    /**
     * When true, the affected-accounts lookup is skipped and the pane's own change-password list
     * is used.
     */
    private boolean flagForgotPassword;

    /**
     * Set only when exactly one visible user is found. A null value marks the multi-user path,
     * where the user picker is the first step.
     */
    private SwimUserBean currentUser;

    public CtrlAccountChangeWizard(AbstractLayout comp) {
        // Delegates with forgot-password mode off.
        this(comp, false);
    }

    public CtrlAccountChangeWizard(AbstractLayout comp, boolean flagForgotPassword) {
        super(comp);
        // Stored first, because initStepPane passes it to the password pane.
        setFlagForgotPassword(flagForgotPassword);
        // The Cancel button is removed from the controls row, so the wizard never shows it.
        this.getWizardPane().getControlsRow().remove(getWizardPane().getBtnCancel());
        try {
            // Reads the required data of the activity selected in the console.
            activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
            if (activityInfoBean != null) {
                Map<String, List<String>> requiredDataMap = activityInfoBean.getRequiredData();
                for (Map.Entry<String, List<String>> entry : requiredDataMap.entrySet()) {
                    if (entry.getKey().equals(RequiredData.UserIdentification.getValue())) {
                        List<String> userIdentification = entry.getValue();
                        // The three checks run in order and the later ones win. A list holding
                        // both NOID and SECURITYQUESTIONS ends with isPwdChallengeResponseRequired
                        // true. SECURITYQUESTIONSOTHER also turns on allowOtherWayAuth.
                        if (userIdentification.contains(RequiredDataValues.NOID.getValue())) {
                            isPwdChallengeResponseRequired = false;
                        }
                        if (userIdentification.contains(RequiredDataValues.SECURITYQUESTIONSOTHER.getValue())) {
                            isPwdChallengeResponseRequired = true;
                            allowOtherWayAuth = true;
                        }
                        if (userIdentification.contains(RequiredDataValues.SECURITYQUESTIONS.getValue())) {
                            isPwdChallengeResponseRequired = true;
                        }
                    }
                    if (entry.getKey().equals(RequiredData.ShowPwd.getValue())) {
                        List<String> applicantPwd = entry.getValue();
                        showIGIPwd = applicantPwd.contains(RequiredDataValues.TRUE.getValue());
                    }
                    if (entry.getKey().equals(RequiredData.AccountOperation.getValue())) {
                        List<String> accountOperation = entry.getValue();
                        isChangePwdFlow = accountOperation.contains(RequiredDataValues.CHANGEPASSWORD.getValue());
                    }
                    if (entry.getKey().equals(RequiredData.PwdEmailConfig.getValue())) {
                        List<String> pwdEmailConfig = entry.getValue();
                        emailEditable = pwdEmailConfig.contains(RequiredDataValues.EMAILTOEDITABLE.getValue());
                    }

                }
            }
            // The flags must already be set here, because initStepPane reads isChangePwdFlow,
            // isPwdChallengeResponseRequired and allowOtherWayAuth while it builds the steps.
            this.setLocale(comp.getLocale());
            listaStepPane = this.initStepPane();
            this.mdAccessRequestWizard = new MdAccessRequestWizard(this.listaStepPane);
            this.stepCounter = this.mdAccessRequestWizard.getStepCounter();
            // The base wizard is initialised with a counter built from the step list. With no
            // visible users that list is empty.
            super.init(this.stepCounter);
            getWizardPane().setBtnExecuteStyle(Messages.getString("button.generate"));

        } catch (ExceptionConsole ex) {
            logger.error("Error during " + this.getClass() + " creation", ex);
            Util.showExceptionDialog(ex);
            comp.removeAllComponents();
            comp.addComponent(new ContentPane());
        } catch (Exception ex) {
            logger.error("Error during " + this.getClass() + " creation", ex);
            Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
            comp.removeAllComponents();
            comp.addComponent(new ContentPane());
        }
    }

    public List<WizardStepPane> getStepsPane() {
        // Reads the panes from the model's step counter. Throws NullPointerException if
        // construction failed before mdAccessRequestWizard was set.
        return mdAccessRequestWizard.getStepCounter().getStepPane();
    }

    private ArrayList<WizardStepPane> initStepPane() throws Exception {

        ArrayList<WizardStepPane> list = new ArrayList<WizardStepPane>();
        mdUser = new MdSwimUser();

        // Looks up the users the applicant can see. Only whether the result has zero, one or more
        // entries is used to choose the path.
        BeanList<SwimUserBean> blUser = mdUser.find(null, new Paging(2));

        MdUserAccount mdAccount = new MdUserAccount();
        // In change-password flow, the account model gets initExcludeIdeasCfg(false) before the
        // account pane receives it.
        if (isChangePwdFlow) {
            mdAccount.initExcludeIdeasCfg(false);
        }
        userAccountPane = new UserAccountWizardPane(Messages.getString("title.accounts"), this, mdAccount, activityInfoBean);

        mdUserChallengeRequest = new MdUserChallengeRequest();
        challengeRequestPane = new ChallengeRequestWizardPane(Messages.getString("account.challenge.request.title"), this,
                mdUserChallengeRequest, allowOtherWayAuth);

        mdChangePwd = new MdChangePwd();
        pwdWizardPane = new AccountPasswordWizardPane(Messages.getString("account.pwd.title"), this, mdChangePwd,activityInfoBean,flagForgotPassword);

        // All panes are already built when this check runs, so their fields are non-null even when
        // the message is shown and an empty list is returned.
        if (blUser == null || blUser.size() == 0) {
            Util.showMessageDialog(Messages.getString("user.visibilty.missing.info"));
            return new ArrayList<WizardStepPane>();
        }
        // With several users, the picker becomes the first step and currentUser stays null, which
        // later callbacks use to tell the two paths apart.
        if (blUser.size() > 1) {
            userPane = new UserWizardPane(Messages.getString("title.users"), this, mdUser, null,
                    DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION);
            userPane.refresh();
            list.add(list.size(), userPane);
        } else { // utente unico
            SwimUserBean bean = blUser.get(0);
            currentUser = bean;
            userAccountPane.initUserPane(blUser);
            userAccountPane.initUserAccountTable(blUser);

            if (this.isPwdChallengeResponseRequired) {
                challengeRequestPane.init((AbstractBean) (blUser.get(0)));
                getWizardPane().setVisibleButtonExecute(false);
                getWizardPane().setVisibleButtonNext(true);
                getWizardPane().setVisibleButtonPrevious(false);
            } else {
                if (isChangePwdFlow) {
                    getWizardPane().setVisibleButtonExecute(false);
                    getWizardPane().setVisibleButtonNext(true);
                    getWizardPane().setVisibleButtonPrevious(false);
                } else {
                    getWizardPane().setVisibleButtonExecute(true);
                    getWizardPane().setVisibleButtonNext(false);
                    getWizardPane().setVisibleButtonPrevious(false);
                }
            }
        }

        // The challenge step is added only when the password service is enabled and a challenge is
        // required. Example: one user, both conditions true and change-password flow give the
        // order challenge, accounts, password.
        if (mdUserChallengeRequest.isPasswordServiceEnabled() && this.isPwdChallengeResponseRequired) {
            list.add(list.size(), challengeRequestPane);
        }

        list.add(list.size(), userAccountPane);

        if (isChangePwdFlow) {
            list.add(list.size(), pwdWizardPane);
        }

        return list;
    }

    public boolean validate_Next() {
        // getCurrentStep is one-based, so step 2 maps to index 1 of the step list.
        WizardStepPane stepPane = this.stepCounter.getStepPane().get(this.stepCounter.getCurrentStep() - 1);
        if (!stepPane.isValidForNextStep()) {
            // When the challenge answer fails, the challenge pane is reloaded for the same user
            // before Next is refused.
            if (stepPane instanceof ChallengeRequestWizardPane) {
                this.ChallengeRequestWizard_onload();
            }
            return false;
        }

        return true;
    }

    public void UserWizard_onload() {
    }

    /**
     * The user step is always first, so when returning to it Previous is shown but disabled.
     */
    public void UserWizard_onloadPrevious() {

        this.getWizardPane().setVisibleButtonExecute(false);
        this.getWizardPane().setVisibleButtonNext(true);
        this.getWizardPane().setVisibleButtonPrevious(true);
        getWizardPane().setEnabledButtonNext(true);
        getWizardPane().setEnabledButtonPrevious(false);

    }

    /**
     * Within this class it is also called by validate_Next after a failed answer. The user comes
     * from the picker's current bean on the multi-user path, or from currentUser otherwise.
     */
    public void ChallengeRequestWizard_onload() {

        try {
            SwimUserBean user = null;
            if (userPane == null) {
                user = currentUser;
            } else {
                user = (SwimUserBean) userPane.getCurrentBean();
            }

            challengeRequestPane.init(user);

            this.getWizardPane().setVisibleButtonExecute(false);
            this.getWizardPane().setVisibleButtonNext(true);
            this.getWizardPane().setVisibleButtonPrevious(true);

        } catch (Exception e) {
            Util.showExceptionDialog(e);
            execute_Previous();

        }

    }

    public void ChallengeRequestWizard_onloadPrevious() {
        // With currentUser null, the picker comes before this step, so Previous is enabled. On the
        // single-user path the challenge is the first step, so Previous is hidden.
        if (currentUser == null) {
            this.getWizardPane().setVisibleButtonExecute(false);
            this.getWizardPane().setVisibleButtonNext(true);
            this.getWizardPane().setVisibleButtonPrevious(true);
            this.getWizardPane().setEnabledButtonNext(true);
            this.getWizardPane().setEnabledButtonPrevious(true);
        } else {
            this.getWizardPane().setVisibleButtonExecute(false);
            this.getWizardPane().setVisibleButtonNext(true);
            this.getWizardPane().setVisibleButtonPrevious(false);
            this.getWizardPane().setEnabledButtonNext(true);
            this.getWizardPane().setEnabledButtonPrevious(false);
        }

    }

    public void ChallengeRequestWizard_Error() {
        // Errors reuse the back-navigation layout for the challenge step.
        this.ChallengeRequestWizard_onloadPrevious();
    }

    public void UserAccountWizarld_onload() {
        // Collects the picker's current bean list cast to SwimUserBean, or only currentUser on the
        // single-user path. The account pane is rebuilt from it each time the step loads.
        BeanList<SwimUserBean> blUserBean = new BeanList<SwimUserBean>();
        if (userPane != null) {
            BeanList<AbstractBean> blTmp = userPane.getCurrentBeanList();
            for (AbstractBean abstractBean : blTmp) {
                blUserBean.add((SwimUserBean) abstractBean);
            }
        } else {
            blUserBean.add(currentUser);
        }
        userAccountPane.initUserPane(blUserBean);
        userAccountPane.initUserAccountTable(blUserBean);
        // Without a password step the account step is last, so Execute replaces Next.
        if (!isChangePwdFlow) {
            this.getWizardPane().setVisibleButtonExecute(true);
            this.getWizardPane().setVisibleButtonNext(false);
        } else {
            this.getWizardPane().setVisibleButtonExecute(false);
            this.getWizardPane().setVisibleButtonNext(true);
        }
        this.getWizardPane().setVisibleButtonPrevious(true);
    }

    public void UserAccountWizard_onloadPrevious() {

        // Three cases. Multi-user without a challenge goes back to the picker. A single user
        // without a challenge has the account step first, so Previous is hidden. With a challenge
        // required, Previous stays visible and enabled.
        if (currentUser == null && !isPwdChallengeResponseRequired) {
            this.getWizardPane().setVisibleButtonNext(true);
            this.getWizardPane().setVisibleButtonPrevious(true);
            this.getWizardPane().setVisibleButtonExecute(false);
            getWizardPane().setEnabledButtonNext(true);
            getWizardPane().setEnabledButtonPrevious(true);
        } else {
            if (!isPwdChallengeResponseRequired) {
                this.getWizardPane().setVisibleButtonNext(true);
                this.getWizardPane().setVisibleButtonPrevious(false);
                this.getWizardPane().setVisibleButtonExecute(false);
                getWizardPane().setEnabledButtonNext(true);
                getWizardPane().setEnabledButtonPrevious(false);
            } else {
                this.getWizardPane().setVisibleButtonNext(true);
                this.getWizardPane().setVisibleButtonPrevious(true);
                this.getWizardPane().setVisibleButtonExecute(false);
                getWizardPane().setEnabledButtonNext(true);
                getWizardPane().setEnabledButtonPrevious(true);

            }
        }

    }

    public void AccountPasswordWizardPane_onload() {

        // Execute is shown but disabled until the merged policy is accepted below. Each failure
        // path leaves it disabled.
        this.getWizardPane().setVisibleButtonPrevious(true);
        this.getWizardPane().setVisibleButtonExecute(true);
        this.getWizardPane().setVisibleButtonNext(false);
        this.getWizardPane().setEnabledButtonExecute(false);

        try {
            SwimUserBean user = null;
            if (userPane == null) {
                user = currentUser;
            } else {
                user = (SwimUserBean) userPane.getCurrentBean();
            }
            pwdWizardPane.initUser(user);
            List<AccountBean> accountToChangePwdList = userAccountPane.getAccountToChangePwdList();
            String applicant = "";
            try {
                // The applicant code is compared with the first account's person code. If reading
                // it fails, the error is logged and applicant keeps its initial value.
                applicant = APConsole.getApp().getAuth().getUserParameter("CODE");
            } catch (Exception e) {
                logger.error("Error getting username", e);
            }

            // May be null when the activity has no ChangePwdMode entry, and then the
            // affected-accounts branch is skipped.
            List<String> ChangePwdMode = activityInfoBean.getRequiredData().get(RequiredData.ChangePwdMode.getValue());
            //Pertmettre di fare un reset di un utente se non forgot password
            if(!getFlagForgotPassword() && !accountToChangePwdList.isEmpty() && applicant.equals(accountToChangePwdList.get(0).getPerson_code()) && ChangePwdMode!=null && ( !ChangePwdMode.contains(RequiredDataValues.PWDBYSYSTEM.getValue()) && !ChangePwdMode.contains(RequiredDataValues.PWDBYSYSTEMNOOPTION.getValue()))){
                BeanList<AccountBean> affectedAccounts = new BeanList<>();
                // An account is skipped when its configuration id came back in an earlier lookup.
                // Example: accounts A and B both use configuration 7. The lookup for A returns A
                // and B and adds 7, so B is skipped.
                Set<Long> pwdCfgSet = new HashSet<>();

                for(AccountBean accountBean : accountToChangePwdList){
                    if(pwdCfgSet.contains(accountBean.getPwdcfg_id())){
                        continue;
                    }
                    BeanList<AccountBean> temp = getAffectedAccounts(accountBean);
                    if(temp != null) {
                        for (AccountBean affectedBean : temp) {
                            affectedAccounts.add(affectedBean);
                            pwdCfgSet.add(affectedBean.getPwdcfg_id());
                        }
                    }
                }
                // This local list shadows the field of the same name and is stored into it here.
                // The pane lists these accounts, while initAccountList still gets the original
                // selection.
                this.affectedAccounts = affectedAccounts;
                pwdWizardPane.initAffectedAccouts(this.affectedAccounts);
            }else{
                // Cleared, so SavePwd and execute_Exec fall back to the pane's selection.
                this.affectedAccounts = null;
                pwdWizardPane.initAffectedAccouts(accountToChangePwdList);
            }
            pwdWizardPane.initAccountList(accountToChangePwdList);
            // Merges the policy from the selected accounts. Only a result labelled MERGED is
            // accepted; anything else, including null, shows an error and steps back.
            PasswordPolicy pwdPolicy = mdChangePwd.getMergedPasswordPolicy(accountToChangePwdList);
            if (pwdPolicy != null && pwdPolicy.getLabel() != null && pwdPolicy.getLabel().equals("MERGED")) {
                pwdWizardPane.initPwdPolicy(pwdPolicy);
                pwdWizardPane.refresh();
                this.getWizardPane().setEnabledButtonExecute(true);
            } else {
                Util.showMessageDialog(Messages.getString("account.changepwd.mergepwd.error"));
                execute_Previous();
            }

        } catch (ExceptionConsole e) {
            logger.error("Exception occurred", e);
            Util.showExceptionDialog(e);
            this.getWizardPane().setEnabledButtonExecute(false);
            this.execute_Previous();
        }
    }

    public void AccountPasswordWizardPane_onloadPrevious() {
        // Back from the password step, Next returns and Previous stays enabled.
        this.getWizardPane().setVisibleButtonNext(true);
        this.getWizardPane().setVisibleButtonPrevious(true);
        this.getWizardPane().setVisibleButtonExecute(false);
        getWizardPane().setEnabledButtonNext(true);
        getWizardPane().setEnabledButtonPrevious(true);

    }

    public void execute_Exec() {
        String emailBeneficiary = null;
        AccountChangeTablePane accountChangeTablePane = userAccountPane.getAccountChangeTablePane();
        // Sets the table's modified list to all of its beans before the per-action lists are read.
        accountChangeTablePane.setModifiedAccountList(accountChangeTablePane.getAllBeans());
        BeanList<SwimUserBean> userList = userAccountPane.getUserList();
        List<AccountBean> accountToLockList = userAccountPane.getAccountToLockList();
        List<AccountBean> accountToUnlockList = userAccountPane.getAccountToUnlockList();
        List<AccountBean> accountToResetList = userAccountPane.getAccountToResetList();
        List<AccountBean> accountToChangePwdList = null;
        // Makes the same choice as AccountPasswordWizardPane_SavePwd, so the beans that got the
        // new password are the ones sent in the request.
        if(!getFlagForgotPassword()){
            accountToChangePwdList = this.affectedAccounts != null && !this.affectedAccounts.isEmpty() ? this.affectedAccounts : userAccountPane.getAccountToChangePwdList();
        }else{
            accountToChangePwdList = userAccountPane.getAccountToChangePwdList();
        }

        // Nothing is submitted when all four lists are empty.
        if (accountToLockList.isEmpty() && accountToUnlockList.isEmpty() && accountToResetList.isEmpty()
                && accountToChangePwdList.isEmpty()) {
            Util.showMessageDialog(Messages.getString("entity.notSelected"));
            return;
        }
        // Password checks run only in change-password flow with accounts to change. Each failure
        // shows a message and returns before any request is built.
        if (isChangePwdFlow && accountToChangePwdList != null && !accountToChangePwdList.isEmpty()) {
            if (showIGIPwd) {
                // With showIGIPwd set, the value from getOldPwd must first pass
                // validateISIGPassword.
                boolean isigPasswordCompliant = verifyIsigPassword(pwdWizardPane.getOldPwd());
                if (!isigPasswordCompliant) {
                    Util.showMessageDialog(Messages.getString("account.changepwd.pwd.applicant.notcompliant"));
                    return;
                }
            }
            String password = pwdWizardPane.getPwd();
            String confermaPwd = pwdWizardPane.getConfirmPwd();
            if (!confermaPwd.equals(password)) {
                Util.showMessageDialog(IdeasMessages.getCommonString("cambiapwdwin.msg.pwddiverse"));
                return;
            }

            // Copies the new password into every account bean of the chosen list, and returns
            // early when the pane's own check fails.
            if (!AccountPasswordWizardPane_SavePwd()) {
                return;
            }
            emailBeneficiary = pwdWizardPane.getBeneficiaryEmailAddress();
            // When the email is editable, it must not be null or empty.
            if (emailEditable && (emailBeneficiary == null || emailBeneficiary.equalsIgnoreCase(""))) {
                Util.showMessageDialog(Messages.getString("account.changepwd.email.beneficiary.notnull"));
                return;
            }
        }
        String requestNote = userAccountPane.getRequestNote();
        WorkflowPriority workflowPriority = userAccountPane.getWorkflowPriority();
        MdRequest mdRequest = new MdRequest();
        try {
            // Builds one request per user in the account pane. Each request carries the same lock,
            // unlock, reset and change lists, and only the non-empty lists are set.
            for (SwimUserBean userBean : userList) {
                SwimRequestBean swimRequestBean = new SwimRequestBean();
                swimRequestBean.setApplicant_userid(APConsole.getApp().getAuth().getUserParameter("code"));
                swimRequestBean.setBeneficiary_userid(userBean.getCode());
                if (accountToLockList != null && !accountToLockList.isEmpty()) {
                    swimRequestBean.setToLock(accountToLockList);
                }
                if (accountToUnlockList != null && !accountToUnlockList.isEmpty()) {
                    swimRequestBean.setToUnLock(accountToUnlockList);
                }
                if (accountToResetList != null && !accountToResetList.isEmpty()) {
                    swimRequestBean.setToReset(accountToResetList);
                }
                if (accountToChangePwdList != null && !accountToChangePwdList.isEmpty()) {
                    swimRequestBean.setToChangePwd(accountToChangePwdList);
                }
                swimRequestBean.setNotes(requestNote);
                swimRequestBean.setWorkflowPriority(workflowPriority);
                if (emailEditable) {
                    if (emailBeneficiary != null) {
                        swimRequestBean.setEmailSendTo(emailBeneficiary);
                    }
                }
                // Requests are generated one at a time. If one fails, the loop stops, the error is
                // shown and Execute stays enabled; requests already generated are not undone here.
                mdRequest.generateRequest(swimRequestBean);
            }
        } catch (Exception e) {
            logger.error("Error during submit request", e);
            Util.showExceptionDialog(e);
            return;
        }
        // After success, Execute is disabled and the menu's selected item, if any, is selected
        // again by its id.
        this.getWizardPane().setEnabledButtonExecute(false);
        UserWizardPane_clear(); // metodo vuoto
        Util.showMessageDialog(Messages.getString("title.generate"), Messages.getString("request.generate"));
        MenuBarCI menu = (MenuBarCI) APConsole.getApp().getContextProperty("menu");
        if (menu.getSelectedItem() != null) {
            menu.selectItem(menu.getSelectedItem().getId());
        }

    }

    public void execute_Cancel() {
    }

    public void UserWizardPane_clear() {
    }

    public void AccessChangeTabPane_change() {
    }

    public void AccessChangeTabPane_toaddBR() {
    }

    public void AccessChangeTabPane_toaddAR() {
    }

    public void AccessChangeTabPane_toaddPR() {
    }

    // -------------------------------------------------------------------------------------
    // PASSWORD
    // -------------------------------------------------------------------------------------

    /**
     * Only for the Bulk
     *
     * @param accountPasswordPane
     * @param md
     */
    public void AccountPasswordPane_savePasswordBulk(String isigPassword, String password,
            AccountPasswordPane accountPasswordPane, BeanList<AccountBean> listAccountBulk, MD2 md) {
        // Bulk version of AccountPasswordPane_savePassword. It uses the same isig check and status
        // codes, but checks every account against its own password configuration id.
        this.logger.debug("AccountPasswordPane_savePassword");

        // The user passed to the syntax check is an empty bean unless the account pane holds
        // exactly one user.
        SwimUserBean userBean = new SwimUserBean();
        if (this.userAccountPane.getUserList().size() == 1) {
            userBean = this.userAccountPane.getUserList().get(0);
        }
        // A failed isig check sets status 6 and keeps the popup open.
        boolean isigPasswordCompliant = this.verifyIsigPassword(isigPassword);
        if (!isigPasswordCompliant) {
            accountPasswordPane.setStatus(6);
            accountPasswordPane.refresh();
            return;
        }
        // Errors from all accounts collect in one error pane, which is cleared once before the
        // loop.
        accountPasswordPane.clearErrorPane();
        boolean checkPasswords = true;
        for (AccountBean accountBean : listAccountBulk) {
            PwdCfgBean pwdConfig = new PwdCfgBean();
            pwdConfig.setId(accountBean.getPwdcfg_id());
            List<Integer> errorList = verifyNewPassword(pwdConfig, userBean, password);
            if (errorList.isEmpty()) {
                // Accounts that pass get the password even when others fail. The popup then stays
                // open with status 4, and md is closed only when every account passes.
                accountBean.setPassword(password);
            } else {
                accountPasswordPane.initErrorPane(accountBean, errorList);
                checkPasswords = false;
            }
        }
        if (!checkPasswords) {
            accountPasswordPane.setStatus(4);
            accountPasswordPane.refresh();
            return;
        }

        md.close();

    }

    public void AccountPasswordPane_savePassword(String isigPassword, String password,
            AccountPasswordPane accountPasswordPane, PwdCfgBean pwdCfgBean, MD2 md) {
        this.logger.debug("AccountPasswordPane_savePassword");

        SwimUserBean userBean = new SwimUserBean();
        if (this.userAccountPane.getUserList().size() == 1) {
            userBean = this.userAccountPane.getUserList().get(0);
        }
        boolean isigPasswordCompliant = this.verifyIsigPassword(isigPassword);
        if (!isigPasswordCompliant) {
            accountPasswordPane.setStatus(6);
            accountPasswordPane.refresh();
            return;
        }

        // Checks the pane's selected account against the configuration the popup passed in. On
        // errors the pane gets status 4 and stays open.
        AccountBean accountBean = accountPasswordPane.getSelectedBean();

        List<Integer> errorList = verifyNewPassword(pwdCfgBean, userBean, password);

        if (!errorList.isEmpty()) {
            accountPasswordPane.clearErrorPane();
            accountPasswordPane.initErrorPane(accountBean, errorList);
            accountPasswordPane.setStatus(4);
            accountPasswordPane.refresh();
            return;
        }
        accountBean.setPassword(password);
        md.close();

    }

    /**
     * Checks syntax without saving and without the isig check. Status is 5 when there are no
     * errors, or 4 with the error pane filled.
     */
    public void AccountPasswordPane_verifyPwd(String password, AccountPasswordPane accountPasswordPane,
            PwdCfgBean pwdCfgBean) {
        this.logger.debug("AccountPasswordPane_verifyPwd");

        SwimUserBean userBean = new SwimUserBean();
        if (this.userAccountPane.getUserList().size() == 1) {
            userBean = this.userAccountPane.getUserList().get(0);
        }
        int status = 5;
        List<Integer> errorList = verifyNewPassword(pwdCfgBean, userBean, password);
        if (!errorList.isEmpty()) {
            accountPasswordPane.clearErrorPane();
            status = 4;
            AccountBean accountBean = accountPasswordPane.getSelectedBean();
            accountPasswordPane.initErrorPane(accountBean, errorList);
        }
        accountPasswordPane.setStatus(status);
        accountPasswordPane.refresh();
    }

    public boolean verifyIsigPassword(String isigPwd) {
        try {
            // Non-compliance shows up as an ExceptionConsole from validateISIGPassword. Other
            // exception types reach the caller.
            new MdUserAccount().validateISIGPassword(isigPwd);
            return true;
        } catch (ExceptionConsole ex) {
            logger.error("The Password is not compliant");
            return false;
        }
    }

    public List<Integer> verifyNewPassword(PwdCfgBean pwdCfgBean, SwimUserBean userBean, String password) {
        // If checkPwdSyntax throws ExceptionConsole, the error is only logged and the empty list
        // is returned. Callers read an empty list as no errors.
        List<Integer> errorList = new ArrayList<Integer>();
        try {
            errorList = new MdUserAccount().checkPwdSyntax(pwdCfgBean, userBean, password);
        } catch (ExceptionConsole ex) {
            logger.error("The Password is not compliant");
        }
        return errorList;
    }

    public void UserCheckBox_Deselect() {
        this.logger.debug("UserCheckBox_Deselect");
    }

    public void UserCheckBox_Select() {
        this.logger.debug("UserCheckBox_Select");
    }

    public void popupPwdManagement(AccountBean accountBean) {
        popupPwdManagement(accountBean, null);
    }

    /**
     * A null account tells the three-argument method to use bulk mode.
     */
    public void popupPwdManagement(BeanList<AccountBean> listAccountBulk) {
        popupPwdManagement(null, listAccountBulk);
    }

    // if accountBean != null, I am on the line, else I am on the bulk
    public void popupPwdManagement(AccountBean accountBean, BeanList<AccountBean> listAccountBulk) {
        // A null accountBean means bulk mode; init still receives it.
        final AccountPasswordPane accountPasswordPane = new AccountPasswordPane(this, new MdPwdCfgCnt());
        accountPasswordPane.setSizeFull();
        accountPasswordPane.init(accountBean);
        accountPasswordPane.refresh();
        int height, width;
        // The popup is 1100 wide and 640 high when isPasswordConstruction is true, otherwise 700
        // by 270.
        if (accountPasswordPane.isPasswordConstruction()) {
            height = 640;
            width = 1100;

        } else {
            height = 270;
            width = 700;

        }

        MD2 md = new MD2(Messages.getString("account.pwd.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
                accountPasswordPane) {

            private static final long serialVersionUID = 5005533811262437296L;

            @Override
            public void OK() {
                // Runs the field checks first. Inside this anonymous class, this is the MD2 popup,
                // so the save methods close it only when saving succeeds and leave it open
                // otherwise.
                boolean checkOk = accountPasswordPane.checkPasswordFields();
                if (checkOk) { // se todo va bene CAMBIAMO LA PASSWORD
                    if (listAccountBulk != null && !listAccountBulk.isEmpty()) {
                        AccountPasswordPane_savePasswordBulk(accountPasswordPane.getIdeasPassword(),
                                accountPasswordPane.getNewPassword(), accountPasswordPane, listAccountBulk, this);
                    } else {
                        AccountPasswordPane_savePassword(accountPasswordPane.getIdeasPassword(),
                                accountPasswordPane.getNewPassword(), accountPasswordPane,
                                accountPasswordPane.getPasswordConfiguration(), this);
                    }

                }
            }

            @Override
            public void KO() {
                // Cancel clears the pending change on each bulk account, or on the single account,
                // and then closes the popup.
                AccountChangeTablePane accountTable = userAccountPane.getAccountChangeTablePane();
                if (listAccountBulk != null && !listAccountBulk.isEmpty()) {
                    for (AccountBean accountBean : listAccountBulk) {
                        accountTable.cleanAccount(accountBean);
                    }
                } else {
                    accountTable.cleanAccount(accountBean);
                }
                close();
            }
        };
        // The window's close control is turned off, leaving the popup's buttons as the way out.
        md.setClosable(false);
        md.setWidth(width);
        md.setHeight(height);
        md.show();
    }

    /**
     * Save password given by the AccountPasswordWizardPane in Account object
     *
     * @return true if the result is ok
     */

    private boolean AccountPasswordWizardPane_SavePwd() {

        // Returns false without touching any bean when checkPwd fails. Otherwise every account in
        // the chosen list gets the same password and true is returned.
        List<AccountBean> accountToChangePwdList = null;

        if(!getFlagForgotPassword()){
            accountToChangePwdList = this.affectedAccounts != null && !this.affectedAccounts.isEmpty() ? this.affectedAccounts : userAccountPane.getAccountToChangePwdList();
        }else{
             accountToChangePwdList = userAccountPane.getAccountToChangePwdList();
        }

        boolean checkPasswords = pwdWizardPane.checkPwd();
        if (!checkPasswords) {
            return false;
        }
        String password = pwdWizardPane.getPwd();

        for (AccountBean accountBean : accountToChangePwdList) {
            accountBean.setPassword(password);
        }
        return checkPasswords;
    }

    /**
    * Get affected accounts
    *
    * @param accountBean
    * @return affected accounts
    */
    private BeanList<AccountBean> getAffectedAccounts(AccountBean accountBean) {
        // A BeanException while reading the token is logged and a null token is passed on. The
        // token and login realm go with the account to PwdSyncAccountsUtils, and a null result is
        // skipped by the caller.
        String token = null;

        try {
            token = Console.getApp().getAuth().getToken();
        } catch (BackendException e) {
            this.logger.error(e);
        }

        String realm = Console.getApp().getAuth().getLoginRealm();

        return PwdSyncAccountsUtils.getAffectedAccounts(accountBean, token, realm);
    }

    private boolean getFlagForgotPassword() {
        return flagForgotPassword;
    }

    private void setFlagForgotPassword(boolean flagForgotPassword) {
        this.flagForgotPassword = flagForgotPassword;
    }
}

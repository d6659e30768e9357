/*
 * Two-step wizard that updates an existing user by reusing CtrlATWizard's submission. Step one is
 * a UserExtDataWizardPane where a UsrErcBean is picked. Moving next loads that selection into a
 * UserUpdateWizardPane stored in the parent's userCreationPane field. Execute starts disabled and
 * is enabled by execute_Next unless the update pane reports getStopExecute. execute_Exec passes
 * the selection's pmCode as beneficiary before the parent builds and submits the request.
 */
package com.norterix.provisioning.ctrl.user.update;

import com.norterix.provisioning.component.usercreation.UserExtDataWizardPane;
import com.norterix.provisioning.component.usermanagement.update.UserUpdateWizardPane;
import com.norterix.provisioning.ctrl.user.creation.CtrlATWizard;
import com.norterix.provisioning.model.user.MdSwimUser;
import com.norterix.provisioning.model.usercreation.MdExternalErcData;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.profilemanager.common.bean.UsrErcBean;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.ui.AbstractLayout;

import java.util.ArrayList;
import java.util.List;

public class CtrlUserUpdateWizard extends CtrlATWizard {
    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM" + "\n" +
            "5725-T18" + "\n" +
            "(C)Copyright IBM Corp. 2014-2016." + "\n" +
            "US Government Users Restricted Rights - Use, duplication or" +
            "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
            "\n" + "\n";
    private static final long serialVersionUID = -5862304039520430626L;
    private com.norterix.provisioning.model.usercreation.MdExternalErcData mdExternalErcData;
    private com.norterix.provisioning.component.usercreation.UserExtDataWizardPane userExternalData;

    public CtrlUserUpdateWizard(AbstractLayout comp) {
        // Passing false skips the parent's enableAll, so execute stays off until execute_Next
        // enables it.
        super(comp, false);
    }

    public List<WizardStepPane> getStepsPane() {
        return super.getStepsPane();
    }

    /**
     * Called from the parent constructor before this class's constructor body runs. The two fields
     * set here have no initializers, so their values survive once construction finishes.
     */
    protected ArrayList<WizardStepPane> initStepPane() throws Exception {
        ArrayList<WizardStepPane> list = new ArrayList<WizardStepPane>();

        mdExternalErcData = new MdExternalErcData();
        userExternalData = new UserExtDataWizardPane(Messages.getString(
                    "menu.title.userexternaldata"), null, this,
                mdExternalErcData);
        userExternalData.refresh();
        list.add(list.size(), userExternalData);

        // Assigning the parent's protected mdUser and userCreationPane makes the inherited
        // execute_Exec read fields, notes and priority from the update pane.
        mdUser = new MdSwimUser();
        userCreationPane = new UserUpdateWizardPane(Messages.getString(
                    "menu.title.userupdate"), null,
                getActivityInfoBean().getEntityFields(), this, mdUser,
                getActivityInfoBean());
        list.add(list.size(), userCreationPane);

        return list;
    }

    public boolean validate_Next() {
        // Every step fails validation until a row is selected in the external data pane.
        UsrErcBean selectedBean = (UsrErcBean) userExternalData.getSelectedBean();

        if (selectedBean == null) {
            Util.showMessageDialog(Messages.getString("user.notSelected"));

            return false;
        }

        Boolean isValidate = super.validate_Next();

        if (!isValidate) {
            return false;
        }

        // Reloads the update pane only before the last step. With both panes counted and the user
        // on step 1, 1 < 2, so the pane is cleared and filled from the selection. On step 2 the
        // check leaves the user's edits untouched.
        if (stepCounter.getCurrentStep() < stepCounter.getTotNumStep()) {
            UserUpdateWizardPane.class.cast(userCreationPane).clear();
            UserUpdateWizardPane.class.cast(userCreationPane).initData(selectedBean);
        }

        //set priority
        userCreationPane.refreshPriority();

        return true;
    }

    public boolean execute_Next() {
        boolean isValid = validate_Next();

        if (isValid) {
            paintNextStep();
        }

        // The execute button is enabled whenever the update pane does not stop execution, whether
        // or not validation passed.
        if (!userCreationPane.getStopExecute()) {
            getWizardPane().setEnabledButtonExecute(true);
        }

        return isValid;
    }

    public void execute_Exec() {
        // The inherited execute_Exec calls validate_Next, which dispatches to the override above,
        // so the selection check runs again before submitting.
        UsrErcBean selectedBean = (UsrErcBean) userExternalData.getSelectedBean();
        if (selectedBean != null) {
            super.setBeneficiaryCode(selectedBean.getPmCode());
        }
        super.execute_Exec();
    }

    public void OrgUnitPane_sel_ou_changed() {
    }

    public void UtentePane_Search() {
    }

    public void OrgUnitPane_Search() {
    }
}

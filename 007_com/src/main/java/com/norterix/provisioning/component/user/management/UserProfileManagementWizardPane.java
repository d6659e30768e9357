/*
 * Wraps a user-details pane as one wizard step. The constructor builds the pane once and installs
 * it as the main screen, and init, refresh and clear are then forwarded to it. init keeps the bean
 * it is given, or a new SwimUserBean when given null, and getCurrentBean returns that kept bean,
 * so it is null until init has run.
 */
package com.norterix.provisioning.component.user.management;

import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.pm.console.component.utente.DettagliUtentePane;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUserType;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.ui.Component;

/**
 * Pannello del wizard per la gestione del profilo utente.
 */
public class UserProfileManagementWizardPane extends WizardStepPane {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of Example Corp.\n"
        + "(C)Copyright Example Corp.\n\n";

    private static final long serialVersionUID = 7476151564673427433L;

    private final Ctrl ctrl;
    private final ModUser userModel;
    private final ModUserType userTypeModel;

    private SwimUserBean swimUserBean;

    private DettagliUtentePane userProfilePane;

    public UserProfileManagementWizardPane(String className,
                                            Ctrl ctrl,
                                            IModel aModUser,
                                            IModel userTypeModel,
                                            ActivityInfoBean activityInfoBean) {
        super(className, null, ctrl, aModUser);
        this.ctrl = ctrl;
        // These casts throw ClassCastException unless the models passed in are a ModUser and a
        // ModUserType.
        this.userModel = (ModUser) aModUser;
        this.userTypeModel = (ModUserType) userTypeModel;
        // This must run after the fields above are assigned, because createUserProfileScreen
        // passes ctrl and both models to the pane.
        setMainScreen(createUserProfileScreen());
    }

    private Component createUserProfileScreen() {
        userProfilePane = new DettagliUtentePane(ctrl, userModel, userTypeModel,
            false);
        return userProfilePane;
    }

    public AbstractBean getCurrentBean() {
        return swimUserBean;
    }

    public BeanList<AbstractBean> getCurrentBeanList() {
        // A new empty list is built on each call, so anything added to it is not kept.
        return new BeanList<>();
    }

    public boolean isValidForNextStep() {
        // The step never blocks moving on to the next step.
        return true;
    }

    public void onload() {
        logger.info("onload " + this.getClass());
        ctrl.execute("UserProfileManagementWizardPane_onload");
    }

    public void refresh() {
        userProfilePane.refresh();
    }

    public void init(AbstractBean bean) {
        if (bean != null) {
            // Any bean that is not a SwimUserBean fails here with ClassCastException.
            swimUserBean = (SwimUserBean) bean;
        } else {
            swimUserBean = new SwimUserBean();
        }
        userProfilePane.init(swimUserBean);
    }

    public void clear() {
        userProfilePane.clear();
    }

}

/*
 * Runs a single-step wizard for a request about the logged-in user's own profile. During
 * construction getCurrentUser searches MdSwimUser by the user's auth code. A
 * UserProfileManagementWizardPane is built and initialised only when exactly one user comes back;
 * otherwise the wizard has no steps and userManagementPane stays null. Cancel, next and previous
 * buttons are removed or hidden, leaving only execute. Its handler submits a SwimRequestBean
 * carrying the applicant id through MdRequest and, on success, clears the pane, confirms and
 * re-selects the current menu item.
 */
package com.norterix.provisioning.ctrl.user.management;

import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.component.user.management.UserProfileManagementWizardPane;
import com.norterix.provisioning.model.request.MdRequest;
import com.norterix.provisioning.model.user.MdSwimUser;
import com.norterix.provisioning.model.wizard.MdAccessRequestWizard;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUserType;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.ctrl.WizardCtrl;
import com.ibm.igi.wizardlib.flow.StepCounter;
import com.vaadin.ui.AbstractLayout;

import java.util.ArrayList;
import java.util.List;

public class CtrlUserManagementWizard extends WizardCtrl
{
    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM" + "\n" +
            "5725-T18" + "\n" +
            "(C)Copyright IBM Corp. 2014-2016." + "\n" +
            "US Government Users Restricted Rights - Use, duplication or" + "\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
            "\n" + "\n";
    private static final long serialVersionUID = -5862304039520430626L;
    private com.ibm.igi.wizardlib.flow.StepCounter stepCounter;
    private com.norterix.provisioning.model.wizard.MdAccessRequestWizard mdAccessRequestWizard;
    private List<WizardStepPane> listaStepPane = new ArrayList<WizardStepPane>();
    private com.norterix.ap.common.bean.ActivityInfoBean activityInfoBean;
    /**
     * Null when the current-user lookup did not return exactly one user; execute_Exec checks for
     * this before clearing.
     */
    private UserProfileManagementWizardPane userManagementPane;

    public CtrlUserManagementWizard(AbstractLayout comp)
    {
        super(comp);
        getWizardPane().getControlsRow().remove(getWizardPane().getBtnCancel());
        getWizardPane().setBtnExecuteStyle(Messages.getString("button.generate"));
        // With a single step, both navigation buttons are hidden so only execute remains.
        getWizardPane().setVisibleButtonNext(false);
        getWizardPane().setVisibleButtonPrevious(false);

        try
        {
            listaStepPane = initStepPane();
            mdAccessRequestWizard = new MdAccessRequestWizard(listaStepPane);
            stepCounter = mdAccessRequestWizard.getStepCounter();
            // Unlike CtrlATWizard, which can skip this, execute is always enabled here.
            super.enableAll();
            super.init(stepCounter);
        }
        catch (Exception e)
        {
            // On any failure a generic error dialog is shown and the host layout is replaced with
            // an empty ContentPane. stepCounter and mdAccessRequestWizard then remain null.
            logger.error("Error during " + getClass() + " creation", e);
            Util.showExceptionDialog(new Exception(Messages.getCommonString(
                        "ERROR_0")));
            comp.removeAllComponents();
            comp.addComponent(new ContentPane());
        }
    }

    public List<WizardStepPane> getStepsPane()
    {
        return mdAccessRequestWizard.getStepCounter().getStepPane();
    }

    private ArrayList<WizardStepPane> initStepPane()
        throws Exception
    {
        ArrayList<WizardStepPane> list = new ArrayList<WizardStepPane>();
        BeanList<SwimUserBean> blCurrentUser = getCurrentUser();

        // A pane is built only for exactly one match. Zero or several results give an empty step
        // list; for example, two users sharing the code yield no step at all.
        if ((blCurrentUser != null) && !blCurrentUser.isEmpty() &&
            (blCurrentUser.size() == 1))
        {
            SwimUserBean swimUserBean = blCurrentUser.get(0);
            // The pane gets fresh ModUser and ModUserType instances plus the console's currently
            // selected activity.
            userManagementPane = new UserProfileManagementWizardPane(Messages.getString(
                        "menu.title.user.management"), this, new ModUser(),
                    new ModUserType(), getActivityInfoBean());
            // init loads the found user's data before refresh redraws the pane.
            userManagementPane.init(swimUserBean);
            userManagementPane.refresh();
            list.add(list.size(), userManagementPane);
        }

        return list;
    }

    public boolean validate_Next()
    {
        // Steps are counted from 1, so the current step number minus one is the list index.
        WizardStepPane stepPane = stepCounter.getStepPane()
                                             .get(stepCounter.getCurrentStep() -
                1);

        if (!stepPane.isValidForNextStep())
        {
            return false;
        }

        return true;
    }

    public void UserProfileManagementWizardPane_onload()
    {
    }

    public void execute_Exec()
    {
        // Only the applicant id, taken from the logged-in user's code, is set on the bean; nothing
        // is read from the pane before submitting.
        SwimRequestBean swimRequestBean = new SwimRequestBean();

        try
        {
            swimRequestBean.setApplicant_userid(APConsole.getApp().getAuth()
                                                         .getUserParameter("code"));
            new MdRequest().generateRequest(swimRequestBean);
        }
        catch (com.ibm.igi.toolkit.web.messages.ExceptionConsole e)
        {
            // Each handler logs the error, shows it and returns, so the pane keeps its values
            // after a failed submission. The narrower handlers must stay ahead of the catch of
            // Exception, since Java rejects a handler for a type already caught above it.
            logger.error("Error during submit request", e);
            Util.showExceptionDialog(e);

            return;
        }
        catch (BackendException e)
        {
            logger.error("Internal Error during submit request", e);
            Util.showExceptionDialog(e);

            return;
        }
        catch (Exception e)
        {
            logger.error("Internal Error during submit request", e);
            Util.showExceptionDialog(e);

            return;
        }

        // The pane, if it was created, is cleared and a confirmation is shown only after
        // generateRequest returns without throwing.
        if (userManagementPane != null)
        {
            userManagementPane.clear();
        }
        Util.showMessageDialog(Messages.getString("title.generate"),
            Messages.getString("request.generate"));

        // The menu is read from the application context property named menu; its current item is
        // selected again by its own id.
        MenuBarCI menu = (MenuBarCI) APConsole.getApp().getContextProperty("menu");

        if (menu.getSelectedItem() != null)
        {
            menu.selectItem(menu.getSelectedItem().getId());
        }
    }

    public void execute_Cancel()
    {
    }

    public ActivityInfoBean getActivityInfoBean()
    {
        // Re-read from the console on every call rather than cached.
        activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();

        return activityInfoBean;
    }

    /**
     * Builds a search bean holding only the auth code and queries MdSwimUser with new Paging(1).
     * initStepPane decides what to do with the number of results.
     */
    @SuppressWarnings("unchecked")
    private BeanList<SwimUserBean> getCurrentUser()
        throws Exception, ExceptionConsole
    {
        SwimUserBean userBean = new SwimUserBean();
        userBean.setCode(APConsole.getApp().getAuth().getUserParameter("code"));

        com.norterix.provisioning.model.user.MdSwimUser mdSwimUser = new com.norterix.provisioning.model.user.MdSwimUser();
        BeanList<SwimUserBean> beanList = mdSwimUser.find(userBean,
                new Paging(1));

        return beanList;
    }

    public void OrgUnitTreePane_sel_ou_changed()
    {
        // Only logs; no state changes.
        logger.debug("OrgUnit Tree");
    }
}

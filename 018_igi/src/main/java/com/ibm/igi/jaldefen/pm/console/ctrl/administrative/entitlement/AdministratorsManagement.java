/*
 * Backs the console tab that lists and edits the administrators of one entitlement, reacting to
 * button events from the administrators pane and its pop-up dialogs. The constructor builds an
 * MdAdministrators model and an AdministratorsPane and places the pane in the host tab; initView
 * must then be given the selected entitlement, and every handler reads that stored bean. Adding
 * walks through a user picker, a date dialog and, when the entitlement requires scoped resources,
 * a resource dialog before the model saves the assignment. Removing and editing work through
 * MdGroupByUserAndRole and a RequiredResourcesTabPane, both kept in fields that later dialog
 * callbacks and tab handlers reuse.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.administrative.entitlement;

import static com.ibm.igi.toolkit.web.messages.vaadin.MD2.POPUP_TYPE.TYPE_YES_CANCEL;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.administrative.entitlement.administrators.AdministratorsPane;
import com.ibm.igi.jaldefen.pm.console.component.administrative.entitlement.requiredres.RequiredResourcesTabPane;
import com.ibm.igi.jaldefen.pm.console.component.login.GestioneDatePane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.group.GroupCheckBoxPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement.MdAdmEntResources;
import com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement.MdAdministrators;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdGroupByUserAndRole;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.ArrayList;
import java.util.List;

public class AdministratorsManagement extends Ctrl {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = -3932654622900656004L;

    /**
     * Grid of the entitlement's administrators; it supplies the selection for every handler and is
     * refreshed after each change.
     */
    private AdministratorsPane admUserPane;

    /**
     * Model behind admUserPane, loaded for the current entitlement by initView and used to add
     * users and check delegation.
     */
    private MdAdministrators mdAdmin;

    /**
     * Entitlement set by initView; null means nothing is selected, and each handler checks it
     * before acting.
     */
    private EntitlementBean entBean;

    /**
     * Resource pane built by Administrators_Edit or administrats_AddResources; the
     * RequiredResourcesPane_ tab handlers act on whichever one was built last.
     */
    private RequiredResourcesTabPane reqResPane;

    /**
     * Group picker shown by removeFromGroups; the dialog's OK callback reads its selection.
     */
    private GroupCheckBoxPane gcbp;

    /**
     * Group model for one user and the current entitlement, rebuilt on each removal so
     * removeFromGroups and the dialog callbacks can reach it.
     */
    private MdGroupByUserAndRole mdGroup;

    public AdministratorsManagement(DefaultTabPaneAuth tab, int position) {
        super();

        boolean bAuth = false;

        // If the permission lookup throws, the constructor returns early, so mdAdmin and
        // admUserPane stay null and the pane is never added to the tab.
        try {
            bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_ENTITLEMENT");
        } catch (Exception e) {
            Util.showExceptionDialog(new ExceptionConsole(e));
            return;
        }

        mdAdmin = new MdAdministrators();
        setLocale(tab.getLocale());

        admUserPane = new AdministratorsPane(this, mdAdmin);
        admUserPane.setSelezioneMultipla(true);
        // Only users holding the modify-entitlement permission get an editable pane; others see it
        // read-only.
        admUserPane.setModifiable(bAuth);
        setLocale(tab.getLocale());

        tab.setTabPane(admUserPane, position);

        InspectEdit.setEdit(false);

    }

    public AdministratorsPane getAdminPane() {
        return admUserPane;
    }

    /**
     * Stores the bean even when it is null or unpublished, so the button handlers' null checks
     * still apply afterwards.
     */
    public void initView(EntitlementBean eb) {
        entBean = eb;

        // Only an entitlement whose published flag is 1 loads administrators; any other value
        // disables the pane and leaves its old content in place.
        if (entBean != null && entBean.getPublished().intValue() == 1) {
            admUserPane.setEnabled(true);
            // Clearing before mdAdmin.init stops rows from the previously selected entitlement
            // showing while the new ones load.
            admUserPane.clear();
            mdAdmin.init(entBean);
            admUserPane.refresh();
        } else {
            admUserPane.setEnabled(false);
        }
    }

    // *** GESTIONE BOTTONI ****/

    public void Administrators_Remove() {
        if (entBean == null) {
            Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
            return;
        }

        BeanList<UserBean> users = (BeanList<UserBean>)admUserPane.getSelectedBeans();

        if (users == null || users.size() == 0) {
            Util.showMessageDialog(Messages.getString("utente.notSelected"));
            return;
        }

        // With several users selected, no per-group choice is offered; a confirmation is shown
        // instead, and its key matches the EntitlementRemoval_OK and EntitlementRemoval_KO
        // handlers below.
        if (users.size() > 1) {
            String msg = Messages.getFormattedString("remove.user.role.group",
                    new String[] {entBean.getName()});
            Util.showConfirmMessage(
                    Messages.getString("entitlement.remove.titolo"),
                    msg, "EntitlementRemoval", TYPE_YES_CANCEL.getValue().intValue(),
                    this);
            return;
        }

        try {
            UserBean userBean = users.get(0);

            // The group model is stored in a field, not a local, because removeFromGroups and its
            // dialog callback read it afterwards.
            mdGroup = new MdGroupByUserAndRole();
            mdGroup.init(userBean, entBean);
            BeanList<?> list = mdGroup.find(null, new Paging(4));

            // With two or more group rows the user chooses which to delete; with zero or one, the
            // list found is deleted directly with no further prompt.
            if (list.size() > 1)
                removeFromGroups();
            else {
                mdGroup.deleteBL(list);
                admUserPane.refresh();
            }

        } catch (ExceptionConsole e) {
            logger.error(e);
            Util.showExceptionDialog(e);
        }

    }

    /**
     * Relies on Administrators_Remove having set mdGroup to the chosen user and entitlement first;
     * the group picker lists what that model finds.
     */
    private void removeFromGroups() {

        gcbp = new GroupCheckBoxPane(mdGroup);
        gcbp.refresh();

        MD2 md = new MD2(Messages.getCommonString("button.remove"),
                TYPE_YES_CANCEL, null, gcbp) {
            private static final long serialVersionUID = 8631535977785899041L;

            @Override
            public void OK() {
                BeanList groups = gcbp.getSelectedBeans();
                // An empty pick keeps the dialog open so the user can choose again or cancel.
                if (groups == null || groups.size() == 0) {
                    Util.showMessageDialog(Messages
                            .getString("ou.notSelected"));
                    return;
                }

                // The dialog closes before the delete, so if the delete fails only the error
                // dialog remains and the grid is not refreshed.
                close();
                try {
                    mdGroup.deleteBL(groups);

                } catch (ExceptionConsole e) {
                    Util.showExceptionDialog(e);
                    return;
                }
                admUserPane.refresh();
                Util.showOperazioneOKDialog();
            } /* OK() */

            @Override
            public void KO() {
                close();
            }

        };

        md.setWidth(600);
        md.setHeight(450);
        md.show();
    }

    /**
     * Cancelling the multi-user confirmation leaves everything unchanged.
     */
    public void EntitlementRemoval_KO() {

    }

    /**
     * Runs after the multi-user confirmation; the model is set up with the first selected user
     * only, but deleteInAllGroups is handed the whole selection.
     */
    public void EntitlementRemoval_OK() {
        try {
            BeanList users = admUserPane.getSelectedBeans();

            mdGroup = new MdGroupByUserAndRole();
            mdGroup.init((UserBean)users.get(0), entBean);
            mdGroup.deleteInAllGroups(users);

            admUserPane.refresh();

        } catch (ExceptionConsole e) {
            logger.error(e);
            Util.showExceptionDialog(e);
        }

    }

    /**
     * Resource editing is enabled for the selected administrator only when mdAdmin reports the
     * entitlement as assigned directly rather than through delegation.
     */
    public void Administrators_CheckUserDelegation() {
        UserBean user = (UserBean)admUserPane.getSelectedBean();

        if (entBean == null) {
            Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
            return;
        }
        if (user == null) {
            Util.showMessageDialog(Messages.getString("utente.notSelected"));
            return;
        }

        try {
            // A failed lookup shows an error and leaves the edit-resource control as it was.
            boolean isDirectlyAssigned = mdAdmin.isAssignedNotByDelegation(entBean, user);
            admUserPane.setEditResourceEnable(isDirectlyAssigned);
        } catch (ExceptionConsole e) {
            Util.showExceptionDialog(e);
        }
    }

    public void Administrators_Edit() {
        UserBean user = (UserBean)admUserPane.getSelectedBean();

        if (entBean == null) {
            Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
            return;
        }
        if (user == null) {
            Util.showMessageDialog(Messages.getString("utente.notSelected"));
            return;
        }

        // The third init argument is true here and false in administrats_AddResources, the add
        // path.
        reqResPane = new RequiredResourcesTabPane(this);
        reqResPane.setSizeFull();
        reqResPane.init(entBean, user, true);
        // A pane with no tabs means the entitlement has no required scope for this user, so there
        // is nothing to edit and no dialog opens.
        if (reqResPane.getComponentCount() <= 0) {
            Util.showMessageDialog(Messages.getString("administrative.user.noscope"));
            return;
        }

        // The action command of the visible tab is passed to execute before the dialog opens; each
        // RequiredResourcesPane_ handler below refreshes one tab of reqResPane.
        String eventoBottoneSelezionato = reqResPane.getCurrentTabActionCommand();
        execute(eventoBottoneSelezionato);

        MD2 md = new MD2(Messages.getString("risorse.titolo"), TYPE_YES_CANCEL, null, reqResPane) {
            @Override
            public void OK() {
                // Collects a label for each scope whose save fails, so one failure does not stop
                // the remaining scopes from being saved.
                List<String> entityError = new ArrayList<String>();
                if (!isNotEmptyRequiredResources(entBean, reqResPane)) {
                    Util.showMessageDialog(Messages.getString("administrative.requiredres.notSelected"));
                    return;
                }

                MdAdmEntResources mod = null;

                // Only scopes whose required flag is TRUE are saved; a null or FALSE flag skips
                // that scope entirely.
                if (entBean.getRequiredRes_ou() != null && entBean.getRequiredRes_ou() == true) {
                    mod = (MdAdmEntResources)reqResPane.getOUSelectedModel();
                    try {
                        mod.saveResources();
                    } catch (ExceptionConsole e) {
                        logger.error(e);
                        entityError.add(" [" + Messages.getString("administrative.entitlement.scope.ou") + "]");
                    }
                }

                if (entBean.getRequiredRes_ent() != null && entBean.getRequiredRes_ent() == true) {
                    mod = (MdAdmEntResources)reqResPane.getEntSelectedModel();
                    try {
                        mod.saveResources();
                    } catch (ExceptionConsole e) {
                        logger.error(e);
                        entityError.add(" [" + Messages.getString("administrative.entitlement.scope.entitlement")
                                + "]");
                    }
                }

                if (entBean.getRequiredRes_app() != null && entBean.getRequiredRes_app() == true) {
                    mod = (MdAdmEntResources)reqResPane.getAppSelectedModel();
                    try {
                        mod.saveResources();
                    } catch (ExceptionConsole e) {
                        logger.error(e);
                        entityError.add(" [" + Messages.getString("administrative.entitlement.scope.application") + "]");
                    }
                }

                if (entBean.getRequiredRes_risk() != null && entBean.getRequiredRes_risk() == true) {
                    mod = (MdAdmEntResources)reqResPane.getRiskSelectedModel();
                    try {
                        mod.saveResources();
                    } catch (ExceptionConsole e) {
                        logger.error(e);
                        entityError.add(" [" + Messages.getString("administrative.entitlement.scope.risk") + "]");
                    }
                }

                if (entBean.getRequiredRes_attrhier() != null && entBean.getRequiredRes_attrhier() == true) {
                    mod = (MdAdmEntResources)reqResPane.getAttrHierSelectedModel();
                    try {
                        mod.saveResources();
                    } catch (ExceptionConsole e) {
                        logger.error(e);
                        entityError.add(" [" + Messages.getString("administrative.entitlement.scope.attrHier") + "]");
                    }
                }

                // If the OU and risk saves both fail, the warning reads the error header followed
                // by two lines, one bracketed scope label each, and the dialog stays open for a
                // retry.
                if (!entityError.isEmpty()) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(Messages.getString("administrative.requiredres.error"));
                    sb.append("\n");
                    for (String ee : entityError) {
                        sb.append(ee);
                        sb.append("\n");
                    }
                    Util.showWarningDialog(sb.toString());
                    return;
                }
                // The dialog closes only when every required scope saved without error.
                close();
            }

            @Override
            public void KO() {
                close();
            }
        };

        md.setResizable(true);
        md.setWidth(950);
        md.setHeight(600);
        md.show();

    }

    public void Administrators_Add() {
        if (entBean == null) {
            Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
            return;
        }
        // A fresh ModUser-backed picker, stripped of its buttons and limited to one selection, so
        // OK hands over exactly one user.
        final UtentePane userPane = new UtentePane(this, new ModUser());
        userPane.removeAllDetailPaneButtons();
        userPane.setSelezioneMultipla(false);
        userPane.removeAllTableButtons();
        userPane.refresh();

        MD2 md = new MD2(Messages.getString("administrative.user.add.titolo"), TYPE_YES_CANCEL, null, userPane) {
            private static final long serialVersionUID = 1L;

            @Override
            public void OK() {

                if (userPane.getSelectedBean() == null) {
                    Util.showMessageDialog(Messages.getString("utente.notSelected"));
                    return;
                }

                // Closing first means the date dialog opened by addRoleToUsers is the only one on
                // screen.
                close();
                addRoleToUsers((UserBean)userPane.getSelectedBean());
            }

            @Override
            public void KO() {
                close();
            }
        };

        md.setResizable(false);
        md.setWidth(600);
        md.setHeight(400);
        md.show();
    }

    /**
     * Second step of adding an administrator: asks for a validity period, then hands over to
     * administrats_AddResources.
     */
    private void addRoleToUsers(final UserBean user) {

        final GestioneDatePane gDP = new GestioneDatePane();

        MD2 mdDate = new MD2(Messages.getString("selection.data"), TYPE_YES_CANCEL, null, gDP) {

            private static final long serialVersionUID = 7080259368017604781L;

            @Override
            public void OK() {

                // Reads the panel back from the dialog; it is the same pane that was passed in
                // when the dialog was built.
                GestioneDatePane gDP = (GestioneDatePane)getPanel();

                // A rejected start date and a failed date-pair check each show their own message
                // and keep the dialog open.
                if (!gDP.checkStartDate(gDP.getDataInizio())) {
                    Util.showMessageDialog(Messages.getString("message.date.prior"));
                } else {
                    if (gDP.controlloDate()) {

                        close();

                        // eBean refers to the same object as the entBean field, so the chosen
                        // dates are written onto the selected entitlement itself and stay there
                        // after this call.
                        EntitlementBean eBean = entBean;
                        eBean.setStartdate(gDP.getDataInizio());
                        eBean.setEnddate(gDP.getDataFine());

                        administrats_AddResources(user, eBean);
                    } else
                        Util.showMessageDialog(Messages.getString("message.data.iniziale"));
                }
            }

            @Override
            public void KO() {
                close();
            }
        };
        mdDate.setResizable(false);
        mdDate.setWidth(400);
        mdDate.setHeight(250);
        mdDate.show();

    }

    /**
     * Each required scope must have at least one selected resource or, when nothing is
     * selected, at least one resource already found by its model.
     */
    private boolean isNotEmptyRequiredResources(EntitlementBean entBean, RequiredResourcesTabPane reqResPane) {
        IModel model;
        if (entBean.getRequiredRes_ou() != null && entBean.getRequiredRes_ou() == true) {
            if ((reqResPane.getOUSelected() == null || reqResPane.getOUSelected().size() == 0)) {
                model = reqResPane.getOUSelectedModel();
                try {
                    BeanList bl = model.find(null, null);
                    if (bl == null || bl.size() == 0)
                        return false;
                } catch (ExceptionConsole e) {
                    LogConsole.getLogger().error(e);
                }
            }
        }
        if (entBean.getRequiredRes_ent() != null && entBean.getRequiredRes_ent() == true) {
            if ((reqResPane.getEntSelected() == null || reqResPane.getEntSelected().size() == 0)) {
                model = reqResPane.getEntSelectedModel();
                try {
                    BeanList bl = model.find(null, null);
                    if (bl == null || bl.size() == 0)
                        return false;
                } catch (ExceptionConsole e) {
                    LogConsole.getLogger().error(e);
                }
            }
        }
        if (entBean.getRequiredRes_app() != null && entBean.getRequiredRes_app() == true) {
            if ((reqResPane.getAppSelected() == null || reqResPane.getAppSelected().size() == 0)) {
                model = reqResPane.getAppSelectedModel();
                try {
                    BeanList bl = model.find(null, null);
                    if (bl == null || bl.size() == 0)
                        return false;
                } catch (ExceptionConsole e) {
                    LogConsole.getLogger().error(e);
                }
            }
        }
        if (entBean.getRequiredRes_risk() != null && entBean.getRequiredRes_risk() == true) {
            if ((reqResPane.getRiskSelected() == null || reqResPane.getRiskSelected().size() == 0)) {
                model = reqResPane.getRiskSelectedModel();
                try {
                    BeanList bl = model.find(null, null);
                    if (bl == null || bl.size() == 0)
                        return false;
                } catch (ExceptionConsole e) {
                    LogConsole.getLogger().error(e);
                }
            }
        }
        if (entBean.getRequiredRes_attrhier() != null && entBean.getRequiredRes_attrhier() == true) {
            if ((reqResPane.getAttrHierSelected() == null || reqResPane.getAttrHierSelected().size() == 0)) {
                model = reqResPane.getAttrHierSelectedModel();
                try {
                    BeanList bl = model.find(null, null);
                    if (bl == null || bl.size() == 0)
                        return false;
                } catch (ExceptionConsole e) {
                    LogConsole.getLogger().error(e);
                    // This scope is checked last, so returning here gives the same result as
                    // falling through to the final return.
                    return true;
                }
            }
        }

        return true;
    }

    /**
     * Controllo delle risorse associate all'entitlement
     */
    private boolean controlloRisorse(EntitlementBean entBean) {
        // True when at least one of the five required-resource flags is TRUE; a null bean, null
        // flags or all FALSE give false.
        if (entBean != null) {
            if ((entBean.getRequiredRes_ou() != null && !entBean.getRequiredRes_ou().equals(Boolean.FALSE))
                    || (entBean.getRequiredRes_ent() != null && !entBean.getRequiredRes_ent().equals(
                            Boolean.FALSE))
                    || (entBean.getRequiredRes_app() != null && !entBean.getRequiredRes_app().equals(
                            Boolean.FALSE))
                    || (entBean.getRequiredRes_risk() != null && !entBean.getRequiredRes_risk().equals(
                            Boolean.FALSE))
                    || (entBean.getRequiredRes_attrhier() != null && !entBean.getRequiredRes_attrhier().equals(
                            Boolean.FALSE)))
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Final step of adding an administrator, given the entitlement that already carries the chosen
     * dates.
     */
    private void administrats_AddResources(final UserBean user, final EntitlementBean entBean) {

        if (controlloRisorse(entBean)) {

            reqResPane = new RequiredResourcesTabPane(this);
            // The false argument gives the add flavour of the pane, in contrast to the edit call
            // in Administrators_Edit.
            reqResPane.init(entBean, user, false);

            String eventoBottoneSelezionato = reqResPane.getCurrentTabActionCommand();
            execute(eventoBottoneSelezionato);

            MD2 md = new MD2(Messages.getString("risorse.titolo"), TYPE_YES_CANCEL, null, reqResPane) {
                private static final long serialVersionUID = 1L;

                @Override
                public void OK() {

                    // Gathers the selections of all five tabs, whether or not each scope is
                    // required, into one list for a single save call.
                    List<AbstractBean> resources = new ArrayList<AbstractBean>();

                    // salvo l'associazione entitlement/risorse selezionate
                    if (!isNotEmptyRequiredResources(entBean, reqResPane)) {
                        Util.showMessageDialog(Messages.getString("administrative.requiredres.notSelected"));
                        return;
                    }
                    if (reqResPane.getOUSelected() != null)
                        resources.addAll(reqResPane.getOUSelected());

                    if (reqResPane.getEntSelected() != null)
                        resources.addAll(reqResPane.getEntSelected());

                    if (reqResPane.getAppSelected() != null)
                        resources.addAll(reqResPane.getAppSelected());

                    if (reqResPane.getRiskSelected() != null)
                        resources.addAll(reqResPane.getRiskSelected());

                    if (reqResPane.getAttrHierSelected() != null)
                        resources.addAll(reqResPane.getAttrHierSelected());

                    try {
                        // On failure the dialog stays open with its selections, so the user can
                        // retry or cancel.
                        mdAdmin.addUserAndResources(resources, user, entBean, false);
                        admUserPane.refresh();
                    } catch (ExceptionConsole e) {
                        logger.error(e);
                        Util.showExceptionDialog(e);
                        return;
                    }

                    close();

                }

                @Override
                public void KO() {
                    close();
                }
            };
            md.setResizable(true);
            md.setWidth(850);
            md.setHeight(650);
            md.show();
        } else {
            // No scope is required, so the user is added with an empty resource list and no dialog
            // is shown. A failure here is logged and shown to the user.
            try {
                mdAdmin.addUserAndResources(new ArrayList<AbstractBean>(), user, entBean, false);
                admUserPane.refresh();
            } catch (ExceptionConsole e) {
                logger.error(e);
                Util.showExceptionDialog(e);
            }
        }

    }

    /**
     * Tab handler: reloads the organisational-unit tab of the last built reqResPane, and fails if
     * no resource pane has been built yet; the handlers below do the same for their own tabs.
     */
    public void RequiredResourcesPane_OrgUnit() {

        reqResPane.refreshOU();

    }

    public void RequiredResourcesPane_Entitlement() {
        reqResPane.refreshEnt();
    }

    public void RequiredResourcesPane_Application() {
        reqResPane.refreshApp();
    }

    public void RequiredResourcesPane_Risk() {
        reqResPane.refreshRisk();
    }

    public void RequiredResourcesPane_AttrHier() {
        reqResPane.refreshAttrHier();
    }

    /**
     * Unlike the other five tabs, the owner tab has no selection read or saved anywhere in this
     * controller; this handler only refreshes it.
     */
    public void RequiredResourcesPane_Owner() {
        reqResPane.refreshOwner();
    }
}

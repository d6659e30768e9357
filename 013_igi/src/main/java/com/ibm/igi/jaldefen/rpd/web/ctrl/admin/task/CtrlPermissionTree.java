/*
 * Manages the technical transformation tree of one task: a tree table backed by mdTechTransf shows
 * profile groups, and profiles or service-attribute values can be attached to them. The
 * constructor takes the environment from the console when it is an RPDConsole, builds the models
 * and puts the tree pane into the content pane. initCtrl must then supply the task, because
 * selectedTask and applicationModel are set only there. assignProfileToEntity opens a multi-select
 * profile popup whose panel name ends in "Group" or "Task", matching the
 * PopUpSelectProfiles_Group_OK and _Task_OK methods; choosing several profiles for a task asks for
 * confirmation handled by AddMultipleTasksIntoGroup_OK or _KO.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin.task;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.ProfileGroupBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rights.console.ctrl.profilegroup.ProfileGroupRightsCtrl;
import com.ibm.igi.jaldefen.pm.console.component.sodrisk.profilegroup.TechnicalTransformationTreeTablePane;
import com.ibm.igi.jaldefen.pm.console.model.permissiongroup.MdEntProfileTask;
import com.ibm.igi.jaldefen.pm.console.model.permissiongroup.MdTechTransformation;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskProfileSearchPane;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.jaldefen.rpd.web.model.MdApplication;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.utils.SingleFieldPopup;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.HashMap;

public class CtrlPermissionTree extends Ctrl {

    public static final String COPYRIGHT 	= "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

    private static final long serialVersionUID = 7596533187701258683L;

    private final MdEntProfileTask mdTaskProfile;
    private IModel applicationModel;
    private final MdTechTransformation mdTechTransf;
    private final TechnicalTransformationTreeTablePane techTansfTreeTablePane;
    private TaskBean selectedTask;
    private TaskProfileSearchPane profiliPaneAddPopup;
    private SingleFieldPopup valuesPane;
    /**
     * Null unless the console is an RPDConsole. The models receive it at construction, so
     * initEnvironment later affects only popups built afterwards by assignProfileToEntity.
     */
    private EnvironmentBean envBean;
    /**
     * Passed to each profile popup as its filter-type switch; true unless a constructor says
     * otherwise.
     */
    private boolean enableFilterType = true;
    private final MdApplication modApp;
    private final IModel modelPermission;
    /**
     * Set by TechnicalTransformationTreeTablePane_PopUpSelectServiceAttr;
     * ProfileGroupRightsManagementTable_SaveAll reads its map, so it must run after that call.
     */
    private ProfileGroupRightsCtrl profGrpRIghtsCtrl;
    
    
    public CtrlPermissionTree(ContentPane contentPane, IModel modelPermission) {
        // Delegates with a null title, so no titled tab is added; filter type defaults to true.
        this(null, contentPane, modelPermission, true);
    }

    public CtrlPermissionTree(ContentPane contentPane, IModel modelPermission, boolean enableFilterType) {
        this(null, contentPane, modelPermission, enableFilterType);
    }
    
    public CtrlPermissionTree(String title, ContentPane contentPane, IModel modelPermission, boolean enableFilterType) {
        setLocale(contentPane.getLocale());
        
        // get environment from the RPD console
        if(Console.getApp() instanceof RPDConsole) {
            this.envBean = RPDConsole.getApp().getEnvironment();
        }
        
        // Both models are built with envBean, which may still be null here.
        this.mdTechTransf = new MdTechTransformation(this.envBean);
        this.techTansfTreeTablePane = new TechnicalTransformationTreeTablePane(this, this.mdTechTransf, null);
        techTansfTreeTablePane.removeFilterBtn();
        this.mdTaskProfile = new MdEntProfileTask(this.envBean);
        this.modelPermission = modelPermission;
        this.modApp = new MdApplication();
        contentPane.removeAll();

        contentPane.add(this.techTansfTreeTablePane);
        
        // A non-null, non-empty title also wraps the tree pane in a titled tab that fills the
        // available space.
        if(title != null && !title.equals("")) {
            GenericSingleTabPane searchTab = new GenericSingleTabPane(this, title, this.techTansfTreeTablePane);
            searchTab.setSizeFull();
            contentPane.addComponent(searchTab);
        }
        
        this.enableFilterType = enableFilterType;
    }

    public void initCtrl(TaskBean task) {
        // Uses the controller's own MdApplication as the application model for the profile popups.
        initCtrl(task, this.modApp);
    }
    
    public void initEnvironment(EnvironmentBean environment) {
        this.envBean = environment;
    }
    
    /**
     * Stores the task and model, then points both the task-profile model and the tree pane at the
     * task.
     */
    public void initCtrl(TaskBean task, IModel model) {
        this.selectedTask = task;
        this.applicationModel = model;
        this.mdTaskProfile.init(task);

        this.techTansfTreeTablePane.init(this.selectedTask);
    }

    public void TechnicalTransformationTreeTablePane_PopUpSelectProfiles4Group() {
        // The literal "Group" or "Task" becomes the suffix of the popup's panel name.
        assignProfileToEntity("Group", this.applicationModel);
    }

    public void TechnicalTransformationTreeTablePane_PopUpSelectProfiles4Task() {
        assignProfileToEntity("Task", this.applicationModel);
    }

    public void TechnicalTransformationTreeTablePane_PopUpSelectServiceAttr() {        
        EntitlementBean profile = new EntitlementBean();
        // The selected tree row must be a ProfileGroupBean; the new EntitlementBean carries only
        // its entitlement_id.
        profile.setId(ProfileGroupBean.class.cast(techTansfTreeTablePane.getSelectedBean()).getEntitlement_id());
        profGrpRIghtsCtrl = new ProfileGroupRightsCtrl(profile, this);
    }


    public void ProfileGroupRightsManagementTable_SaveAll() {
        // Maps each chosen service attribute to its chosen values.
        HashMap<ServiceAttributeBean,BeanList<ServiceAttributeBean>> hm = profGrpRIghtsCtrl.getHm();

        
        // For each attribute, one type-2 node goes under the selected row (same root, parent set
        // to the row's id) and one type-1 node per value, all with condition 0. For example,
        // attribute A with values x and y gives one parent and two children.
        for(ServiceAttributeBean sab : hm.keySet()){
            BeanList<ServiceAttributeBean> values = hm.get(sab);
            ProfileGroupBean pgb = new ProfileGroupBean();
            pgb.setType(2L);
            pgb.setRoot(ProfileGroupBean.class.cast(techTansfTreeTablePane.getSelectedBean()).getRoot());
            pgb.setParent(ProfileGroupBean.class.cast(techTansfTreeTablePane.getSelectedBean()).getId());
            pgb.setCondition(0L);
            pgb.setServiceAttribute_id(sab.getId());


            BeanList<ProfileGroupBean> childs = new BeanList<ProfileGroupBean>();

            for (ServiceAttributeBean serviceValue : values) {
                ProfileGroupBean c = new ProfileGroupBean();
                c.setType(1L);
                c.setRoot(ProfileGroupBean.class.cast(techTansfTreeTablePane.getSelectedBean()).getRoot());                    
                c.setCondition(0L);
                c.setServiceAttribute_id(sab.getId());
                c.setValue(serviceValue.getValue());
                childs.add(c);
            }

            // A failure returns at once without a refresh; attributes inserted earlier stay, and
            // since HashMap order is unspecified, which ones those are is not predictable.
            try {

                this.mdTechTransf.insertParentAndChilds(pgb, childs);

            } catch (ExceptionConsole e) {
                Util.showExceptionDialog(e);
                return;
            }

        }
        this.techTansfTreeTablePane.refresh();
    }
    


    protected void assignProfileToEntity(String targetEntity, IModel mdApplication) {
        // Built fresh on each call with add and remove disabled and multiple selection on; the OK
        // handlers read their selection from this instance.
        this.profiliPaneAddPopup = new TaskProfileSearchPane(this, this.modelPermission, mdApplication, true, this.envBean, this.enableFilterType);
        this.profiliPaneAddPopup.disabilitaRemove();
        this.profiliPaneAddPopup.removeRemoveApplication();
        this.profiliPaneAddPopup.disabilitaAdd();
        this.profiliPaneAddPopup.setSelezioneMultipla(true);

        String popupTitle = "profili.popup.title";
        final MD2 windowMd = new MD2(Messages.getString(popupTitle), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, null) {
			private static final long serialVersionUID = -4192811943419552137L;

			@Override
            public void KO() {
                close();
            }
        };

        // Registers the controller and names the panel "PopUpSelectProfiles_Group" or
        // "PopUpSelectProfiles_Task", sized 600 by 500.
        windowMd.setCtrl(this);
        windowMd.setPanel(this.profiliPaneAddPopup, "PopUpSelectProfiles_" + targetEntity, 600, 500);
        this.profiliPaneAddPopup.refresh();
        // With the window's close control off, the popup is dismissed through its buttons.
        windowMd.setClosable(false);
        windowMd.show();
    }

    public void PopUpSelectProfiles_Group_OK()
            throws ExceptionConsole {

        BeanList<EntitlementBean> selection = this.profiliPaneAddPopup.getSelectedBeans();
        if (selection == null || selection.isEmpty()) {
            return;
        }

        // Every selected profile is added to the currently selected tree row, which is cast
        // through Object to ProfileGroupBean.
        this.mdTechTransf.addProfile((ProfileGroupBean) (Object) this.techTansfTreeTablePane.getSelectedBean(), selection, 0L);
        this.techTansfTreeTablePane.refresh();
    }

    public void PopUpSelectProfiles_Task_OK()
            throws ExceptionConsole {
        // An empty selection does nothing, one profile is inserted directly on the task, and two
        // or more open a confirmation that answers through the AddMultipleTasksIntoGroup handlers.
        BeanList<EntitlementBean> selection = this.profiliPaneAddPopup.getSelectedBeans();
        if (selection == null || selection.isEmpty()) {
            return;
        } else if (selection.size() > 1) {

            // ask if user want to create new group of task
            Util.showConfirmMessage(Messages.getString("gestioneprofili.task.group.titolo"),
                    Messages.getString("gestioneprofili.task.group.confirm"), "AddMultipleTasksIntoGroup", 9, 150, 350, this);
        } else {
            // The model is re-pointed at selectedTask before inserting, as it may have been
            // initialised for another task since.
            this.mdTaskProfile.init(this.selectedTask);
            this.mdTaskProfile.insertBL(selection);
            this.techTansfTreeTablePane.refresh();
        }
    }

    public void AddMultipleTasksIntoGroup_OK()
            throws ExceptionConsole {
        logger.debug("AddMultipleTasksIntoGroup_OK");
        // Reads the same popup's selection again, since the confirmation does not pass it on.
        BeanList<EntitlementBean> selection = this.profiliPaneAddPopup.getSelectedBeans();

        // Creates a new group for the task and puts all selected profiles into it.
        ProfileGroupBean prg = this.mdTechTransf.createAndReturnProfileGroup(this.selectedTask);
        this.mdTechTransf.addProfile(prg, selection, 0L);
        this.techTansfTreeTablePane.refresh();
    }

    public void AddMultipleTasksIntoGroup_KO()
            throws ExceptionConsole {
        logger.debug("AddMultipleTasksIntoGroup_KO");
        // Declining inserts every selected profile directly on the task, as in the single-profile
        // case.
        BeanList<EntitlementBean> selection = this.profiliPaneAddPopup.getSelectedBeans();
        this.mdTaskProfile.init(this.selectedTask);
        this.mdTaskProfile.insertBL(selection);
        this.techTansfTreeTablePane.refresh();
    }

    public void TechnicalTransformationTreeTablePane_createProfileGroup()
            throws ExceptionConsole {
        // Creates the group without refreshing the tree pane.
        this.mdTechTransf.createProfileGroup(this.selectedTask);
    }

    public void RicercaApplicazioni_Search() {
        // Starts the application search only when the popup has an application search pane.
        if (this.profiliPaneAddPopup.getApplicationSearchPane() != null) {
            this.profiliPaneAddPopup.getApplicationSearchPane().start(null);
        }
    }


}

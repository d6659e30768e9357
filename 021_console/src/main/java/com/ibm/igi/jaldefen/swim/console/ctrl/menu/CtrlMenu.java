/*
 * Controller for the process-menu screen. It shows a process list on top and, below it, a
 * role/activity pane beside a menu tree. Selecting a process loads its roles, and selecting a role
 * loads that role's menu into the tree. Selecting an activity finds it in the tree, and adding an
 * activity puts it under the chosen tree node. The process status decides whether editing is
 * allowed: ONLINE and INTERRUPTED processes are read-only, and every other status, including an
 * unknown one, stays editable. The lower panes are held in fields and are replaced on search, so
 * each handler always works on the current instances.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl.menu;

import com.norterix.ap.backend.util.enums.ProcessStatus;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.menu.MNTreeBean;
import com.norterix.pd.common.bean.menu.MenuStructureBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.jaldefen.swim.console.component.menu.MenuActivityRolePane;
import com.ibm.igi.jaldefen.swim.console.component.menu.MenuTreePane;
import com.ibm.igi.jaldefen.swim.console.component.process.ProcessTablePane;
import com.ibm.igi.jaldefen.swim.console.ctrl.util.SwimCtrl;
import com.ibm.igi.jaldefen.swim.console.model.MdProcess;
import com.ibm.igi.jaldefen.swim.console.model.language.MdLanguage;
import com.ibm.igi.jaldefen.swim.console.model.menu.MdMenu;
import com.ibm.igi.jaldefen.swim.console.model.menu.MdRoleByProcess;
import com.ibm.igi.jaldefen.swim.console.model.process.wizard.step.MdProcessActivityMenu;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Layout;

public class CtrlMenu extends SwimCtrl {

  public static final String COPYRIGHT = 
      "Licensed Materials - Property of IBM\n" +   
      "5725-T18\n" + 
      "(C)Copyright IBM Corp. 2014-2016.\n" + 
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
      "\n";

  private static final long serialVersionUID = 4651269837925076773L;

  /**
   * Models are transient, so they are not serialized with the controller. mdMenu loads, saves and
   * deletes role menus, and mdLanguage is passed to every new tree pane.
   */
  private transient MdProcess mdProcess = new MdProcess();

  private transient MdMenu mdMenu = new MdMenu();
  private transient MdLanguage mdLanguage = new MdLanguage();
  private ProcessTablePane processTablePane = null;
  private MenuTreePane treeMenuPane = null;
  private  MenuActivityRolePane menuActivityRolePane = null;
  /**
   * Kept so that a search can swap in a fresh lower half through setRightPane.
   */
  private TwoVerticalPane twoPane;

  public CtrlMenu(Layout comp) {

    processTablePane = new ProcessTablePane(this, mdProcess);

    // The process table is used only for selection here, so its own table buttons are removed.
    processTablePane.removeAllTableButtons();

    processTablePane.refresh();

    menuActivityRolePane = new MenuActivityRolePane(this, new MdRoleByProcess(), new MdProcessActivityMenu());

    treeMenuPane = new MenuTreePane(this, mdLanguage);

    treeMenuPane.setCancelButtonVisible(false);

    // The role/activity pane and the menu tree sit side by side, with the separator hidden just
    // below.
    final TwoHorizontalPane roleActivityPane = new TwoHorizontalPane(menuActivityRolePane,treeMenuPane, 100);

    roleActivityPane.setSeparatorVisible(false);

    final GenericSingleTabPane processTablePaneGS = new GenericSingleTabPane(this, Messages.getString("process.titolo"), processTablePane);
    final GenericSingleTabPane roleActivityPaneGS = new GenericSingleTabPane(this, Messages.getString("tab.process.activity.menu.title"), roleActivityPane);

    // The split direction follows the container's locale, so right-to-left locales get a mirrored
    // layout.
    twoPane = new TwoVerticalPane(processTablePaneGS, roleActivityPaneGS, BIDIUtils.isRTLLocale(comp.getLocale()));
    twoPane.setStyleName("v-scrollable");

    comp.addComponent(twoPane);
  }

  public void Search_ProcessTablePane() {
    // Existing children of the right pane are removed first, so the old panes' components do not
    // stay attached when the new tab replaces them.
    if(twoPane != null && twoPane.getRightPane() != null){
      ((Layout)twoPane.getRightPane()).removeAllComponents();
    }
    // Both fields are reassigned, so every later handler works on these new panes. The steps
    // mirror the lower-half setup in the constructor.
    menuActivityRolePane = new MenuActivityRolePane(this, new MdRoleByProcess(), new MdProcessActivityMenu());
    treeMenuPane = new MenuTreePane(this, mdLanguage);

    treeMenuPane.setCancelButtonVisible(false);

    final TwoHorizontalPane roleActivityPane = new TwoHorizontalPane(menuActivityRolePane,treeMenuPane, 100);

    roleActivityPane.setSeparatorVisible(false);

    final GenericSingleTabPane roleActivityPaneGS = new GenericSingleTabPane(this, Messages.getString("tab.process.activity.menu.title"), roleActivityPane);
    
    if(twoPane != null){
      // If twoPane is null, the panes are still created and stored in the fields but are never
      // shown.
      twoPane.setRightPane(roleActivityPaneGS);
    }
  }
  
  public void DO_TabChange() {
    // The process list is reloaded and both lower panes are cleared, so no role or menu from an
    // earlier selection stays on screen.
    processTablePane.refresh();
    menuActivityRolePane.clear();
    treeMenuPane.clear();
  }

  public void roleMenu_Remove_KO() {
    Util.showMessageDialog(Messages.getCommonString("message.annulla.operazione"));
  }

  /**
   * Deletes the menu of the role held in the tree's current structure. Each step runs only if the
   * one before it succeeded, and any exception skips the rest and is shown in a dialog.
   */
  public void roleMenu_Remove_OK() {
    try {
      final String roleName = treeMenuPane.getMenuStructure().getRoleName();
      mdMenu.deleteTreeMenu(roleName);
      treeMenuPane.deleteGraphicRoleMenu();
      menuActivityRolePane.refresh();
      //Show confirmation
      Util.showOperazioneOKDialog();

    } catch (Exception e) {
      Util.showExceptionDialog(e);
    }
  }

  public void ProcessTablePane_Select() {

    // Both lower panes are emptied before the newly selected process is loaded.
    menuActivityRolePane.clear();
    treeMenuPane.clear();

    final CfgProcessBean processo = (CfgProcessBean)processTablePane.getSelectedBean();
    // An unrecognised status is logged and treated as OFFLINE. For example, a status code that
    // get() does not know returns null, becomes OFFLINE, falls to the default branch and leaves
    // editing enabled.
    ProcessStatus processStatus = ProcessStatus.get(processo.getProcessStatus());
    if (processStatus == null) {
      logger.warn("Process " + processo.getName() + " has unknow status " + processo.getProcessStatus() + ". Use OFFLINE as default status");
      processStatus = ProcessStatus.OFFLINE;
    }
    // ONLINE and INTERRUPTED processes get adding turned off and the whole tree disabled; every
    // other status allows both.
    switch (processStatus) {
      case ONLINE:
      case INTERRUPTED:
        menuActivityRolePane.abilitaAdd(false);
        treeMenuPane.setEnabled(false);
        break;

      default:
        menuActivityRolePane.abilitaAdd(true);
        treeMenuPane.setEnabled(true);
        break;
    }

    // The role pane is initialised only after its add state is set, and is then refreshed with
    // this process's roles.
    menuActivityRolePane.init(processo);
    menuActivityRolePane.refresh();

    // Edit mode is turned off every time a new process is selected.
    InspectEdit.setEdit(false);
  }

  public void TreePane_Clear() {
    treeMenuPane.clear();
  }

  public void RoleProcessMenuPane_Select() {

    treeMenuPane.clear();

    final CfgProcessBean processo = (CfgProcessBean)processTablePane.getSelectedBean();
    EntitlementBean role = menuActivityRolePane.getSelectedRole();

    try {
      // A failed reload is only reported: the method goes on to set the button states below.
      reloadMenu(processo.getName(), role.getName());
    } catch (Exception e) {
      Util.showExceptionDialog(e);
    }

    // Same status rule as in ProcessTablePane_Select, with unknown statuses falling back to
    // OFFLINE. Here the tree's buttons are switched with setAllButtonsEnabled instead of enabling
    // or disabling the whole tree.
    ProcessStatus processStatus = ProcessStatus.get(processo.getProcessStatus());
    if (processStatus == null) {
      logger.warn("Process " + processo.getName() + " has unknow status " + processo.getProcessStatus() + ". Use OFFLINE as default status");
      processStatus = ProcessStatus.OFFLINE;
    }
    
    switch (processStatus) {
      case ONLINE:
      case INTERRUPTED:
        menuActivityRolePane.abilitaAdd(false);
        // This runs after reloadMenu, so it follows the enableButton(false) call made there.
        treeMenuPane.setAllButtonsEnabled(false);
        break;

      default:
        menuActivityRolePane.abilitaAdd(true);
        treeMenuPane.setAllButtonsEnabled(true);
        break;
    }
  }

  public void ActivityRoleMenuPane_AddMenu(CfgActivityBean activity) {
    if (activity == null) {
      return;
    }

    // The single activity is wrapped in a list because addNodes takes a list. It is final so the
    // dialog's OK handler can use it.
    final BeanList<CfgActivityBean> activities = new BeanList<CfgActivityBean>();
    activities.add(activity);

    // With a tree node selected the activity is added straight away. With none selected, the user
    // must first confirm in a yes/cancel dialog, and cancelling adds nothing.
    if (!treeMenuPane.isNodeSelected()) {

      String msg = Messages.getString("swim.menu.warning.activity.add.parentnotselected");

      MD2 mdShowConfirm = new MD2(Messages.getString("swim.menu.activity.add"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, new Label(msg)) {

        private static final long serialVersionUID = 6749100206639438181L;

        // Only OK adds the nodes, and it closes the dialog itself afterwards.
        @Override
        public void OK() {
          treeMenuPane.addNodes(activities);
          close();
        }
      };

      mdShowConfirm.setWidth(300);
      mdShowConfirm.setHeight(150);

      mdShowConfirm.show();

    } else {
      treeMenuPane.addNodes(activities);
    }
  }

  public void ActivityRoleMenuPane_Select(CfgActivityBean activity) {
    if (activity == null) {
      return;
    }

    // Lookup needs a process, a role and an activity; if any of them is missing, the method
    // returns without changing anything.
    final CfgProcessBean process = menuActivityRolePane.getProcessBean();
    if (process == null) {
      logger.warn("No process selected in menu pane");
      return;
    }

    final EntitlementBean role = menuActivityRolePane.getSelectedRole();
    if (role == null) {
      logger.warn("No role selected in menu pane");
      return;
    }

    MNTreeBean treeBean = null;

    try {
      // A new model instance checks whether the activity already sits in this role's menu, and
      // returns its tree node if so. On error the dialog is shown and the tree is left as it was.
      treeBean = new MdProcessActivityMenu().isActivityInMenu(activity, process, role);
    } catch (Exception e) {
      Util.showExceptionDialog(e);
      return;
    }

    // When the activity is found, the tree expands to its node, selects it and calls
    // abilitaAdd(false). When it is not found, the add state stays as set before.
    if (treeBean != null) {
      treeMenuPane.expandMenuTree(treeBean);
      treeMenuPane.selectTheNode(treeBean);
      menuActivityRolePane.abilitaAdd(false);
    }
  }

  public void MenuTreePane_Save() {

    final CfgProcessBean process = menuActivityRolePane.getProcessBean();
    final EntitlementBean role = menuActivityRolePane.getSelectedRole();

    final MenuStructureBean menuStructure = treeMenuPane.getMenuStructure();
    // The tree's structure is marked for role view and tagged with the selected role's name before
    // it is saved.
    menuStructure.setViewRole(true);
    menuStructure.setRoleName(role.getName());

    try {
      mdMenu.saveMenu(menuStructure);
      // The menu is reloaded from the store after saving, so the tree shows what was actually
      // saved.
      reloadMenu(process.getName(), role.getName());
      // Reselecting the current activity re-expands the fresh tree to it; a null activity makes
      // this a no-op.
      ActivityRoleMenuPane_Select(menuActivityRolePane.getSelectedActivity());
    } catch (Exception t) {
      Util.showExceptionDialog(t);
    }
  }

  public void MenuTreePane_RemoveActivity() {

  }

  private void reloadMenu(String nomeProcesso, String nomeRuolo) throws ExceptionConsole {
    MenuStructureBean menu;
    // The menu is looked up by role name alone, while the process name is only passed on to the
    // tree.
    menu = mdMenu.loadRoleMenu(nomeRuolo);
    treeMenuPane.initMenuStructure(menu, nomeProcesso);
    // Tree buttons start disabled after every load. Callers that need them enabled must switch
    // them on afterwards, as RoleProcessMenuPane_Select does.
    treeMenuPane.enableButton(false);
  }
}

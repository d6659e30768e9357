/*
 * Inserts a synchronization tab pane into a caller's tab pane and shows, for the selected user,
 * that user's permissions and rights in two table panes with actions to synchronize them. initView
 * stores the user and re-runs the current tab's action command. Each tab handler builds a fresh
 * table pane, points its shared model at the user and refreshes it. The two models are built once
 * and serve both as the table data source and as the synchronizer. Synchronize handlers open a
 * choice dialog and dispatch with type 0, 1 or 2 for all, selected or filtered rows.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.user.fulfillment;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PersonProfileBean;
import com.jaldefen.profilemanager.common.bean.PersonProfileServiceBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.AccountConfSyncTabPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.ChoiceSynhronizePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.entitlement.AccountConfEntitlementSyncTablePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.rights.AccountConfRightsSyncTablePane;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetsync.MdAccountConfigurationEntitlementSync;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetsync.MdAccountConfigurationRightsSync;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

/**
 * Controller for the tab 'Sync Account'
 */
public class CtrlUserFulfillment extends Ctrl {
  public static final String COPYRIGHT =
      "Licensed Materials - Property of Sample Vendor\n5725-T18\n" +
      "(C)Copyright Sample Vendor Inc. 2014-2016.\n" +
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";
  
  // Tab pane del chiamante in cui viene inserito il tab di sincronizzazione
  private DefaultTabPaneAuth tabPane;

  // I pannelli
  private AccountConfEntitlementSyncTablePane entFullfillPane;
  /**
   * This pane and entFullfillPane are set only by the tab handlers below, with a new pane each
   * time; the synchronize methods read them, so the matching tab handler must have run first.
   */
  private AccountConfRightsSyncTablePane rightsSyncTablePane;
  private AccountConfSyncTabPane syncTab;
    
  // Il bean dello user
  private UserBean user;
  
  // Il modello di gestione
  private MdAccountConfigurationEntitlementSync mdPermissionFulfillment;
  /**
   * Both models live as long as the controller. Each tab handler calls initUser on its model
   * before the pane loads, and the sync methods reuse the same instances with whatever user was
   * last set.
   */
  private MdAccountConfigurationRightsSync mdRightsFulfillment;
  
  

  /**
   * position is the index in the caller's tab pane where the sync tab is inserted.
   */
  public CtrlUserFulfillment(DefaultTabPaneAuth tabPane, int position) {
    this.tabPane = tabPane;
    initComponent(position);
  }

  
  private void initComponent(int position) {
    mdPermissionFulfillment = new MdAccountConfigurationEntitlementSync(false);
    mdRightsFulfillment = new MdAccountConfigurationRightsSync(false);
    syncTab = new AccountConfSyncTabPane(this);
    tabPane.setTabPane(syncTab, position);
  }
  
  /**
   * Initialize the view with the selected bean
   * @param bean
   */
  public void initView (AbstractBean bean) {
    // The cast runs before the null check; a null bean leaves user null and disables the tab.
    user = (UserBean)bean;
    if (bean != null) {
      syncTab.setEnabled(true);
      // If a tab is already current, its action command is run again through execute, inherited
      // from Ctrl; otherwise index 0 is made active.
      if (syncTab.getCurrentTabActionCommand() != null) {
        execute(syncTab.getCurrentTabActionCommand());
      } 
      else {
        syncTab.setActiveTabIndex(0);
      }
    } 
    else {
      syncTab.setEnabled(false);
    }
  }
  
  
  
  /************************************************************************************************
   ** Init and refresh of the panes
   ************************************************************************************************/
  
  public void AccountConfSyncTabPane_Entitlement() {
    // A new pane is made on every call and placed at tab index 0, replacing the pane held in the
    // field.
    entFullfillPane = new AccountConfEntitlementSyncTablePane(this,mdPermissionFulfillment,AccountConfEntitlementSyncTablePane.TYPE_VIEW_USER);
    syncTab.setTabPane(entFullfillPane, 0);

    // With a user, initUser must come before refresh so the pane loads that user's rows. With no
    // user, the model is reset to null and the pane is cleared.
    if(user != null){
      mdPermissionFulfillment.initUser(user);
      entFullfillPane.refresh();
    }
    else{
      mdPermissionFulfillment.initUser(null);
      entFullfillPane.clear();
    }
    
  }
  
  
  public void AccountConfSyncTabPane_Rights() {
    // Same steps as the entitlement tab, placed at index 1, using the entitlement pane's
    // TYPE_VIEW_USER constant.
    rightsSyncTablePane = new AccountConfRightsSyncTablePane(this,mdRightsFulfillment,AccountConfEntitlementSyncTablePane.TYPE_VIEW_USER);
    syncTab.setTabPane(rightsSyncTablePane, 1);
    if(user != null){
      mdRightsFulfillment.initUser(user);
      rightsSyncTablePane.refresh();
    }
    else{
      mdRightsFulfillment.initUser(null);
      rightsSyncTablePane.clear();
    }
  } 

  
  /************************************************************************************************
   ** Entitlement Synchronizations
   ************************************************************************************************/
  
  public void AccountConf_Entitlement_Synchronize_All(){
    // Type 0 needs no selection.
    choiseSynchronize(0, true);
  }
  
  public void AccountConf_Entitlement_Synchronize_Selected(){
    // Type 1 opens the dialog only when at least one row is selected; otherwise a warning is
    // shown.
    if(entFullfillPane.getSelectedBeans() != null && !entFullfillPane.getSelectedBeans().isEmpty()){
      choiseSynchronize(1, true);
    }
    else{
      Util.showMessageDialog(Messages.getString("pane.notselected"));
    }    
  }
  
  /**
   * Type 2 works from the pane's current filters.
   */
  public void AccountConf_Entitlement_Synchronize_Filtered(){
    choiseSynchronize(2, true);
  }
  
  
  /************************************************************************************************
   ** Rights Synchronizations
   ************************************************************************************************/ 
  
  public void AccountConf_Rights_Synchronize_All(){
    // The rights handlers mirror the entitlement ones but pass isEntitlement false.
    choiseSynchronize(0, false);
  }
  
  public void AccountConf_Rights_Synchronize_Selected(){
    if(rightsSyncTablePane.getSelectedBeans() != null && !rightsSyncTablePane.getSelectedBeans().isEmpty()){
      choiseSynchronize(1, false);
    }
    else{
      Util.showMessageDialog(Messages.getString("pane.notselected"));
    }    
  }
  
  public void AccountConf_Rights_Synchronize_Filtered(){
    choiseSynchronize(2, false);
  }
  
  
  /************************************************************************************************
   ** Synchronize
   ************************************************************************************************/
  private void choiseSynchronize(int type, boolean isEntitlement){
    ChoiceSynhronizePane pane = new ChoiceSynhronizePane();
    // type and isEntitlement are captured by the anonymous dialog, and the target-master flag is
    // read from the pane only when OK is pressed; cancel just closes.
    MD2 md = new MD2(Messages.getString("cfgpwd.account.synchronization.event.sync.choice"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pane) {
      @Override
      public void OK() {
        close();
        
        if(isEntitlement){
          synchronizeEntitlement(type, pane.isTargetMaster());
        }
        else{
          synchronizeRights(type, pane.isTargetMaster());
        }
        
      }
      
     @Override
     public void KO(){
       close();
     }
    };
    md.setWidth(500);
    md.setHeight(350);
    md.show();
    
  }
  
  
  private void synchronizeEntitlement(int type, boolean isTargetMaster){
    try {
        switch (type) {
          case 0:
            // Case 0 works from the user alone, with no entitlement, through the person-level
            // model call.
            mdPermissionFulfillment.synchronizeAllPermissionsByPerson(user, isTargetMaster);
            break;
          case 1:
            // The checks run only for exactly one selected row; with two or more rows, the whole
            // list goes to the model unchecked.
            if(entFullfillPane.getSelectedBeans() != null && entFullfillPane.getSelectedBeans().size()==1){
              PersonProfileBean selB = (PersonProfileBean)entFullfillPane.getSelectedBean();
              
              // A row with neither an entitlement name nor a permission code is rejected, and so
              // is a row with no person code when the target is not master. Both cases show a
              // message and return before any sync call or setSearchFilter.
              if(selB.getEntitlement_name() == null && selB.getPermissionCode() == null){
                Util.showMessageDialog(Messages.getString("cfgpwd.account.synchronization.noperformed"));
                return;
              }
              
              if(!isTargetMaster && selB.getPerson_code() == null){
                Util.showMessageDialog(Messages.getString("cfgpwd.account.synchronization.noperformed"));
                return;
              }
            }
            
            mdPermissionFulfillment.synchronizeSelectedPermissions(entFullfillPane.getSelectedBeans(), isTargetMaster);
            break;
          case 2:
            // Case 2 passes the pane's person-profile and entitlement filters with the user
            // instead of selected rows.
            mdPermissionFulfillment.synchronizeFilteredPermissions(entFullfillPane.getPersonProfileFilter(), user, entFullfillPane.getEntitlementFilter(), isTargetMaster);
              break;
        }
        
      // Runs only if no ExceptionConsole was thrown, including for a type outside 0 to 2, which
      // matches no case.
      entFullfillPane.setSearchFilter();

    } catch (ExceptionConsole ex) {
        // A model failure is shown in a dialog, and the pane's setSearchFilter is skipped.
        Util.showExceptionDialog(ex);
    }
  }
  
  
  /**
   * Mirrors synchronizeEntitlement for rights. Its rows are PersonProfileServiceBean, whose
   * permission code comes from getPersonProfile_permissionCode.
   */
  private void synchronizeRights(int type, boolean isTargetMaster){
    try {
        switch (type) {
          case 0:
            mdRightsFulfillment.synchronizeAllRightsByPerson(user, isTargetMaster);
            break;
          case 1:
            if(rightsSyncTablePane.getSelectedBeans() != null && rightsSyncTablePane.getSelectedBeans().size()==1){
              PersonProfileServiceBean selB = (PersonProfileServiceBean)rightsSyncTablePane.getSelectedBean();
              
              if(selB.getEntitlement_name() == null && selB.getPersonProfile_permissionCode() == null){
                Util.showMessageDialog(Messages.getString("cfgpwd.account.synchronization.noperformed"));
                return;
              }
              
              if(!isTargetMaster && selB.getPerson_code() == null){
                Util.showMessageDialog(Messages.getString("cfgpwd.account.synchronization.noperformed"));
                return;
              }
            }
            
            mdRightsFulfillment.synchronizeSelectedRights(rightsSyncTablePane.getSelectedBeans(), isTargetMaster);
            break;
          case 2:
            mdRightsFulfillment.synchronizeFilteredRights(rightsSyncTablePane.getPersonProfileServiceFilter(), user, rightsSyncTablePane.getEntitlementFilter(), isTargetMaster);
              break;
        }
        
      rightsSyncTablePane.setSearchFilter();

    } catch (ExceptionConsole ex) {
        Util.showExceptionDialog(ex);
    }
  }
  
}

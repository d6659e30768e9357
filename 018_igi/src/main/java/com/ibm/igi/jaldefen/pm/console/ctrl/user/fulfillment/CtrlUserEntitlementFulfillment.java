/*
 * Shows the permissions and rights a user holds through one entitlement, each in its own table
 * pane inside a tab pane that is normally opened in a popup, and runs synchronization on them. The
 * constructor builds one model per table, seeded with the user and the entitlement, fills both
 * panes and keeps a tab only when its pane has rows. Each synchronize handler opens a choice
 * dialog. Its OK button calls synchronizeEntitlement or synchronizeRights with type 0 for all
 * rows, 1 for selected rows or 2 for filtered rows, plus the target-master flag read from that
 * dialog.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.user.fulfillment;

import com.jaldefen.profilemanager.common.bean.PersonProfileBean;
import com.jaldefen.profilemanager.common.bean.PersonProfileServiceBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.AccountConfSyncTabPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.ChoiceSynhronizePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.entitlement.AccountConfEntitlementSyncTablePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.rights.AccountConfRightsSyncTablePane;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetsync.MdAccountConfigurationEntitlementSync;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetsync.MdAccountConfigurationRightsSync;
import com.ibm.igi.jaldefen.pm.console.model.user.fulfillment.MdUserPermissionFulfillment;
import com.ibm.igi.jaldefen.pm.console.model.user.fulfillment.MdUserRightsFulfillment;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

/**
 * Controller of Detail Fulfillment 
 *
 */
public class CtrlUserEntitlementFulfillment extends Ctrl
{
  public static final String COPYRIGHT =
      "Licensed Materials - Property of Sample Vendor\n5725-T18\n" +
      "(C)Copyright Sample Vendor Inc. 2014-2016.\n" +
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";

  // Bean 
  private UserBean             userBean;
  /**
   * The entitlement whose rows are listed; case 0 of each sync method passes it along with the
   * user.
   */
  private EntitlementBean      entBean;
  
  // Pane di dettaglio
  private AccountConfEntitlementSyncTablePane  entDetailPane;
  private AccountConfRightsSyncTablePane  rightsPane;
  /**
   * Returned by getSyncTab, which is the only way to reach the tabs when showInDialog is false.
   */
  private AccountConfSyncTabPane syncTab;
  
  public CtrlUserEntitlementFulfillment(UserBean userBean, EntitlementBean entBean) {
    this(userBean, entBean, true, true);
  }
  
  public CtrlUserEntitlementFulfillment(UserBean userBean, EntitlementBean entBean, boolean showInDialog, boolean showActionsMenu) {
    this.userBean = userBean;
    this.entBean = entBean;
    
    // The model gets the user and then the entitlement, and refresh loads the pane rows from it;
    // those rows decide below whether the tab is kept.
    MdUserPermissionFulfillment mdDetail = new MdUserPermissionFulfillment();
    mdDetail.initUser(this.userBean);
    mdDetail.init(entBean);
    entDetailPane = new AccountConfEntitlementSyncTablePane(this,mdDetail, AccountConfEntitlementSyncTablePane.TYPE_VIEW_USER_ENTITLEMENT,showActionsMenu);

    entDetailPane.refresh();
    
    MdUserRightsFulfillment mdRights = new MdUserRightsFulfillment();
    mdRights.initUser(this.userBean);
    mdRights.init(entBean);
    // The rights pane is built with the view-type constant of the entitlement pane class.
    rightsPane = new AccountConfRightsSyncTablePane(this,mdRights, AccountConfEntitlementSyncTablePane.TYPE_VIEW_USER_ENTITLEMENT,showActionsMenu);

    rightsPane.refresh();
    
    syncTab = new AccountConfSyncTabPane(this);
    // tabPos is where the next kept pane goes, so if the entitlement pane is empty the rights pane
    // lands at index 0.
    int tabPos = 0;
    
    if(entDetailPane.getAllBeans()!=null && entDetailPane.getAllBeans().size() >0){
      syncTab.setTabPane(entDetailPane,tabPos);
      tabPos++;
    }
    else{
      // A null or empty row list removes the tab at tabPos and does not advance it. Example: no
      // entitlement rows but some rights rows gives remove(0), then the rights pane is set at 0
      // and tabPos ends at 1.
      syncTab.remove(tabPos);  
    }
    
    if(rightsPane.getAllBeans()!=null && rightsPane.getAllBeans().size() >0){
      syncTab.setTabPane(rightsPane,tabPos);
      tabPos++;
    }
    else{
      syncTab.remove(tabPos);  
    }
    
    
    if(showInDialog){
      // With no tab left, no popup opens and a message is shown instead; with showInDialog false
      // nothing is shown here.
      if(syncTab.getComponentCount()>0){
        MD2 md = new MD2(Messages.getString("ruoli.dettagli.profili"), MD2.POPUP_TYPE.TYPE_OK, null, syncTab) {
          private static final long serialVersionUID = 6748514765600826101L;
          @Override
          public void OK(){
            close();
          }          
        };        
        md.setWidth(800);
        md.setHeight(550);
        md.show();
      }
      else{
        Util.showMessageDialog(Messages.getString("cfgpwd.account.synchronization.noTabs"));
      }
    }
  }

  public AccountConfSyncTabPane getSyncTab() {
    return syncTab;
  }

  public void AccountConf_Entitlement_Synchronize_All(){
    choiseSynchronize(0, true);
  }
  
  /**
   * Type 1 needs at least one selected row; otherwise only a warning is shown and no dialog opens.
   */
  public void AccountConf_Entitlement_Synchronize_Selected(){
    if(entDetailPane.getSelectedBeans() != null && !entDetailPane.getSelectedBeans().isEmpty()){
      choiseSynchronize(1, true);
    }
    else{
      Util.showMessageDialog(Messages.getString("pane.notselected"));
    }    
  }
  
  public void AccountConf_Entitlement_Synchronize_Filtered(){
    choiseSynchronize(2, true);
  }
  
  
  /**
   * The rights handlers mirror the entitlement ones but pass isEntitlement false, so they act on
   * rightsPane.
   */
  public void AccountConf_Rights_Synchronize_All(){
    choiseSynchronize(0, false);
  }
  
  public void AccountConf_Rights_Synchronize_Selected(){
    if(rightsPane.getSelectedBeans() != null && !rightsPane.getSelectedBeans().isEmpty()){
      choiseSynchronize(1, false);
    }
    else{
      Util.showMessageDialog(Messages.getString("pane.notselected"));
    }    
  }
  
  public void AccountConf_Rights_Synchronize_Filtered(){
    choiseSynchronize(2, false);
  }
  
  
  /**
   * type and isEntitlement are captured by the anonymous dialog, and the target-master choice is
   * read only when OK is pressed; cancel just closes.
   */
  private void choiseSynchronize(int type, boolean isEntitlement){
    ChoiceSynhronizePane pane = new ChoiceSynhronizePane();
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
      
      // A new sync model is built on every call.
      MdAccountConfigurationEntitlementSync mdSync = new MdAccountConfigurationEntitlementSync(false);
      
     switch (type) {
        case 0:
          // Case 0 passes the user and the entitlement rather than any rows.
          mdSync.synchronizeAllPermissionsByPersonRole(userBean, entBean, isTargetMaster);
          break;
        case 1:
          // The checks below run only when exactly one row is selected; two or more rows go to the
          // model unchecked.
          if(entDetailPane.getSelectedBeans() != null && entDetailPane.getSelectedBeans().size()==1){
            PersonProfileBean selB = (PersonProfileBean)entDetailPane.getSelectedBean();
            
            // A row with neither an entitlement name nor a permission code is rejected, and when
            // the target is not master the row also needs a person code. Either failure shows a
            // message and returns before the model is called or setSearchFilter runs.
            if(selB.getEntitlement_name() == null && selB.getPermissionCode() == null){
              Util.showMessageDialog(Messages.getString("cfgpwd.account.synchronization.noperformed"));
              return;
            }
            
            if(!isTargetMaster && selB.getPerson_code() == null){
              Util.showMessageDialog(Messages.getString("cfgpwd.account.synchronization.noperformed"));
              return;
            }
          }
          
          mdSync.synchronizeSelectedPermissions(entDetailPane.getSelectedBeans(), isTargetMaster);
          break;
        case 2:
          // Case 2 passes the pane's person-profile and entitlement filters with the user, not the
          // selected rows or entBean.
          mdSync.synchronizeFilteredPermissions(entDetailPane.getPersonProfileFilter(), userBean, entDetailPane.getEntitlementFilter(), isTargetMaster);
            break;
      }
      
     // Reached after a sync call that did not throw, and also for a type outside 0 to 2, which
     // matches no case.
     entDetailPane.setSearchFilter();

    } catch (ExceptionConsole ex) {
        // An ExceptionConsole from the model is shown in a dialog, and setSearchFilter is skipped.
        Util.showExceptionDialog(ex);
    }
  }
  
  
  /**
   * Same flow as synchronizeEntitlement for the rights table; its rows are
   * PersonProfileServiceBean, and their permission code comes from
   * getPersonProfile_permissionCode.
   */
  private void synchronizeRights(int type, boolean isTargetMaster){
    try {
      
      MdAccountConfigurationRightsSync mdSync = new MdAccountConfigurationRightsSync(false);
      
     switch (type) {
        case 0:
          mdSync.synchronizeAllRightsByPersonRole(userBean, entBean, isTargetMaster);
          break;
        case 1:
          if(rightsPane.getSelectedBeans() != null && rightsPane.getSelectedBeans().size()==1){
            PersonProfileServiceBean selB = (PersonProfileServiceBean)rightsPane.getSelectedBean();
            
            if(selB.getEntitlement_name() == null && selB.getPersonProfile_permissionCode() == null){
              Util.showMessageDialog(Messages.getString("cfgpwd.account.synchronization.noperformed"));
              return;
            }
            
            if(!isTargetMaster && selB.getPerson_code() == null){
              Util.showMessageDialog(Messages.getString("cfgpwd.account.synchronization.noperformed"));
              return;
            }
          }
          
          mdSync.synchronizeSelectedRights(rightsPane.getSelectedBeans(), isTargetMaster);
          break;
        case 2:
          mdSync.synchronizeFilteredRights(rightsPane.getPersonProfileServiceFilter(), userBean, rightsPane.getEntitlementFilter(), isTargetMaster);
            break;
      }
      
     rightsPane.setSearchFilter();

    } catch (ExceptionConsole ex) {
        Util.showExceptionDialog(ex);
    }
  }  
  
}

/*
 * Links tasks to one entitlement held in profile. init selects the entitlement; find lists the
 * tasks it is attached to; insertBL attaches a list of tasks and deleteBL detaches them. Each goes
 * through the remote rpd.EntitlementEJB service with the RPDConsole environment and the current
 * user's token and working realm. All three calls first check that init supplied an entitlement;
 * if not, they show a localized not-selected dialog and skip the service. Remote failures are
 * logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.rpd.web.model.task;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * Model associato al rapporto tra profilo e Task
 */
@Deprecated
public class MdTaskProfile extends MdCommon implements IModel
{ 
  /**
   * Stays null until init; while null, find, insertBL and deleteBL stop at the dialog.
   */
  private EntitlementBean profile;
  
  public MdTaskProfile(){} 
 
 public void delete(AbstractBean bean) throws ExceptionConsole {} 

 @Override
 public void deleteBL(BeanList bean) throws ExceptionConsole {
    try
    {
      // The method returns normally here, so no ExceptionConsole reaches the caller when nothing
      // was removed.
      if (profile==null) {
        Util.showMessageDialog(Messages.getString("profili.notSelected"));
        return ; }
      IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("rpd.EntitlementEJB");
      remote.removeTask(bean, profile, RPDConsole.getApp().getEnvironment(),Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    } 
    catch (Exception e) 
    {
      logger.error(e);
      throw new ExceptionConsole(e);
    } 
  }

   

 @Override
 public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
   // Unlike the two mutators, this check sits outside the try, and it returns an empty BeanList
   // rather than null.
   if (profile==null) {
      Util.showMessageDialog(Messages.getString("profili.notSelected"));
      return new BeanList(); }
    BeanList<TaskBean> bl=null;
    try {
      IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("rpd.EntitlementEJB");
      // A null bean passes the TaskBean cast unchanged, so the service receives a null filter in
      // that case.
      bl = remote.findTaskDoveSiTrova((TaskBean)bean, profile, RPDConsole.getApp().getEnvironment(), p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    } catch (Exception e) {
      logger.error(e);
      throw new ExceptionConsole(e);
    }
    return bl;
  } 

 @Override
 public void init(AbstractBean bean) {
    // Any bean that is not an EntitlementBean fails with ClassCastException; null clears the
    // selection.
    this.profile=(EntitlementBean)bean;
  } 

 public void insert(AbstractBean bean) throws ExceptionConsole {} 

 public void insertBL(BeanList bean) throws ExceptionConsole {
    try
    {
      // As in deleteBL, a missing entitlement ends the call without error, and no task is added.
      if (profile==null) {
        Util.showMessageDialog(Messages.getString("profili.notSelected"));
        return; }
      IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("rpd.EntitlementEJB");
      remote.addTask(bean, profile, RPDConsole.getApp().getEnvironment(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    } 
    catch (Exception e) 
    {
      logger.error(e);
      throw new ExceptionConsole(e);
    } 
  } 


 @Override
 public void modify(AbstractBean bean) throws ExceptionConsole {} 

 @Override
 public void modifyBL(BeanList bean) throws ExceptionConsole {} 


}

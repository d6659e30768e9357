/*
 * Reads and writes the properties of the task set by init through the remote rpd.TaskEJB service,
 * passing the RPDConsole environment and the current user's token and working realm. find returns
 * a page of properties that match an optional TaskPropertyBean filter, and deleteBL removes a
 * list. insert, modify and modifyBL all send properties to the same addProperties call, so adding
 * and updating share one remote path. Any exception is rethrown as ExceptionConsole without being
 * logged here.
 */
package com.ibm.igi.jaldefen.rpd.web.model.task;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.bean.TaskPropertyBean;
import com.jaldefen.rpd.common.interfaces.ITask;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * Model associato alle properties del Task
 */
public class MdTaskProperty extends MdCommon implements IModel
{ 
 /**
  * Stays null until init; while null, find returns null and insert does nothing.
  */
 private TaskBean taskBean;
 
 public MdTaskProperty(){ 
 } 

 public void delete(AbstractBean bean) throws ExceptionConsole 
 {
 } 
 @Override
 public void deleteBL(BeanList bean) throws ExceptionConsole 
 { 
  try 
  { 
   ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB"); 
   logger.debug("Remove property for task :"+taskBean); 
   remote.removeProperties(bean, taskBean, RPDConsole.getApp().getEnvironment(), "", Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm()); 
  } 
  catch (Exception ex) 
  { 
   throw  new ExceptionConsole(ex); 
  } 
 } 
 @Override
 public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole 
 { 
  try 
  { 
   ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB"); 
   // Without paging, the search is capped at one page of 100 rows; for example, find(null, null)
   // sends a blank TaskPropertyBean filter with page size 100.
   if (p==null) 
   {
   p=new Paging(); 
   p.setPageSize(100); 
   } 
   TaskPropertyBean propBean; 
   if (bean==null) 
   {
   propBean=new TaskPropertyBean(); 
   } 
   else 
   {
   propBean=(TaskPropertyBean)bean; 
   } 
   // This check comes after the service lookup and the default filling, so a missing task still
   // yields null, not an empty list.
   if (taskBean==null) return null; 
   logger.debug("Search property for task :"+taskBean); 
   BeanList result=remote.findProperties(propBean, taskBean, p, RPDConsole.getApp().getEnvironment(), "", Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm()); 
   // If the service returned null, size() would throw NullPointerException here, and the catch
   // would turn it into ExceptionConsole.
   logger.debug("Founded "+result.size()+" properties"); 
   return result; 
  } 
  catch (Exception ex) 
  { 
   throw  new ExceptionConsole(ex); 
  } 
 } 
 @Override
 public void init(AbstractBean bean) 
 { 
  taskBean= (TaskBean)bean; 
 } 
 public void insert(AbstractBean bean) throws ExceptionConsole 
 { 
  try 
  { 
   ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB"); 
   // Both guards return silently, so the caller gets no signal that nothing was inserted.
   if (bean==null) 
    return; 
   if (taskBean==null) 
    return; 
   logger.debug("Insert property for task "+taskBean); 
   // addProperties takes a list, so the single bean is wrapped in a one-element BeanList.
   BeanList olProperty=new BeanList(); 
   olProperty.add(bean); 
   logger.debug("Insert property : "+bean); 
   remote.addProperties(olProperty, taskBean, RPDConsole.getApp().getEnvironment(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm()); 
  } 
  catch (Exception ex) 
  { 
   throw  new ExceptionConsole(ex); 
  } 
 } 

 public void insertBL(BeanList bean) throws ExceptionConsole {} 

 @Override
 public void modify(AbstractBean bean) throws ExceptionConsole 
 { 
  BeanList bl=new BeanList(); 
  bl.add(bean); 
  // Delegating reuses modifyBL's remote call and its error wrapping for a single bean.
  modifyBL(bl); 
 } 
 @Override
 public void modifyBL(BeanList bean) throws ExceptionConsole 
 { 
  try 
  { 
   ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB"); 
   if (bean==null) 
    return; 
   logger.debug("Inserted/Modified "+bean.size()+" properties"); 
   // This is the same addProperties call that insert uses, so the service decides whether each
   // property is new or updated.
   remote.addProperties(bean, taskBean, RPDConsole.getApp().getEnvironment(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm()); 
  } 
  catch (Exception e) 
  { 
   throw  new ExceptionConsole(e); 
  } 
 } 
}

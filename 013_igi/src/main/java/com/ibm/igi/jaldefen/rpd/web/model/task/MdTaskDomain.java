/*
 * Lists the tasks attached to one domain. init stores the selected domain, and find passes it to
 * the remote rpd.DomainEJB service together with the caller's task filter, the paging, the
 * RPDConsole environment, and the current user's token and working realm. init must run before
 * find; until then find shows a localized not-selected dialog and returns null.
 */
package com.ibm.igi.jaldefen.rpd.web.model.task;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.IDomain;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

import common.errorhandling.PMSecurityException;

import java.rmi.RemoteException;

/**
 * Model associato al rapporto task/dominio
 */
public class MdTaskDomain extends MdCommon implements IModel
{ 
 /**
  * Set only by init and read by find; it stays null until init runs.
  */
 private DomainBean domain = null; 
     
	public MdTaskDomain()
	{  
	}
     
 public void delete(AbstractBean bean) throws ExceptionConsole 
 { 
 } 
     
 @Override
 public void deleteBL(BeanList bean) throws ExceptionConsole 
 { 
 } 
 
 @Override
 public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole 
 {  
  try 
  {
  // A missing domain is not treated as an error: the user sees a dialog and the caller receives
  // null, so callers must cope with a null list.
  if (domain==null) 
  { 
   Util.showMessageDialog(Messages.getString("gestionedomini.notSelected"));     
   return null; 
  } 
  else 
  { 
   IDomain remote = (IDomain) InterfaceFactory.getInterface("rpd.DomainEJB"); 
   return remote.findTask((TaskBean)bean, domain, RPDConsole.getApp().getEnvironment(), p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm()); 
  } 
  }
  catch (RemoteException e)
  {
  	// Every failure is logged and reaches the caller wrapped in ExceptionConsole.
  	logger.error(e);
  	// The specific catches must come before the general Exception catch, since Java rejects a
  	// subclass catch placed after its superclass.
  	throw new ExceptionConsole(e);
  }
  catch (PMSecurityException e)
  {
  	logger.error(e);
  	throw new ExceptionConsole(e);
  }
  catch (Exception e)
  {
  	logger.error(e);
  	throw new ExceptionConsole(e);
  }
 } 
     
 @Override
 public void init(AbstractBean bean) 
 { 
  // A null bean clears the selection, so the next find shows the dialog again; a bean that is not
  // a DomainBean fails here with ClassCastException.
  domain = (DomainBean)bean; 
 }  
     
 public void insert(AbstractBean bean) throws ExceptionConsole 
 { 
 }  
     
 public void insertBL(BeanList bean) throws ExceptionConsole 
 { 
 }  
     
 @Override
 public void modify(AbstractBean bean) throws ExceptionConsole 
 { 
 }  
     
 @Override
 public void modifyBL(BeanList bean) throws ExceptionConsole 
 { 
 }

}

/*
 * Turns dashboard console requests into calls on two remote backend services and returns their
 * results. Task-profile search and permission counts go to the interface looked up under
 * "easyonboarding.ApplicationEJB"; entitlement search and update go to the one under
 * "profilemanager.EntitlementEJB". Every call looks the interface up again and passes the session
 * token from Console.getApp().getAuth(). It also passes either the client info XML or the working
 * realm. Failures are turned into ExceptionConsole by one shared pattern: a failed lookup yields
 * the localized "ERROR_0" message, and backend errors are wrapped with their original code where
 * one can be recovered, otherwise with code 0. The logger is the only state the class holds.
 */
package com.ibm.igi.jaldefen.rpd.web.model.dashboard;

import com.jaldefen.easyonboarding.common.interfaces.IEasyOnBoarding;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.rpd.common.bean.TaskProfileBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.EJBException;

public class MdDashboard extends MdCommon implements IModel {

  public static final String COPYRIGHT =    "Licensed Materials - Property of IBM" +
                                            "\n5725-T18" +
                                            "\n(C)Copyright IBM Corp. 2014-2016." +
                                            "\nUS Government Users Restricted Rights - Use, duplication or" +
                                            "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";
  
  /**
   * Transient, so the logger is left out if the model is serialized.
   */
  protected transient ILogger logger = LogConsole.getLogger();

  public void delete(AbstractBean abstractbean) throws ExceptionConsole {
  }

  public void deleteBL(BeanList beanlist) throws ExceptionConsole {
  }

  /**
   * Searches task profiles. The bean is the filter and must be a TaskProfileBean; null means an
   * empty filter. The optional application name is turned into an application list. Returns the
   * remote page unchanged.
   */
  public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
    IEasyOnBoarding remote = null;
    try {
      // Looks the interface up by name on every call. If the lookup throws RemoteException, the
      // caller gets only the generic localized "ERROR_0" message; the exception itself is written
      // to the log.
      remote = (IEasyOnBoarding) InterfaceFactory.getInterface("easyonboarding.ApplicationEJB");
    } catch (RemoteException remoteexception) {
      logger.error("Error during lookup ITask Remote", remoteexception);
      throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
    }
    
    //InstantiateFilter da Bean
    try 
    {
      TaskProfileBean taskProfileBean=null;
      if (bean != null) {
        // Class.cast throws ClassCastException for any other AbstractBean subtype. The catch-all
        // Throwable branch then reports it as BackendException code 0.
        taskProfileBean = TaskProfileBean.class.cast(bean);
      }
      else {
        taskProfileBean = new TaskProfileBean();
      }
      BeanList<ApplicationBean> appl= null;
      // Only a non-null application name becomes a filter list. For example, name "HR" gives a
      // list holding one ApplicationBean whose only field set is name "HR". Otherwise the list
      // argument stays null.
      if (taskProfileBean.getApplication_name()!=null) {
        appl = new BeanList<ApplicationBean>();
        ApplicationBean a = new ApplicationBean();
        a.setName(taskProfileBean.getApplication_name());
        appl.add(a);
      }
      
      // The second argument is always null here. This search sends the client info XML, not the
      // working realm used by the other three remote calls in this class.
      BeanList<TaskProfileBean> result = remote.findTaskProfile(taskProfileBean, null, appl, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
      return result;
    } catch (BackendException ex) {
      logger.error("Error finding task profiles "+bean, ex);
      throw new ExceptionConsole(ex);
    } catch (EJBException t) {
      logger.error("Error finding task profiles "+bean, t);
      if (t.getCause() instanceof BackendException){
        BackendException ex=BackendException.class.cast(t.getCause());
        throw new ExceptionConsole(ex);
      }
      else {
        throw new ExceptionConsole(new BackendException(0));
      } 
    } catch (Throwable t) {
      logger.error("Unexpected error finding task profiles "+bean, t);
      throw new ExceptionConsole(new BackendException(0));
    }
  }
  
  /**
   * Returns the backend's count for each PermissionStatus. The filter argument is null and the
   * working realm is passed.
   */
  public HashMap<PermissionStatus, java.lang.Long> countInfo() throws ExceptionConsole {
    IEasyOnBoarding remote = null;
    try {
      remote = (IEasyOnBoarding) InterfaceFactory.getInterface("easyonboarding.ApplicationEJB");
    } catch (RemoteException remoteexception) {
      logger.error("Error during lookup IEntitlement Remote", remoteexception);
      throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
    }
    // This empty map is replaced by the remote result; on failure nothing is returned.
    HashMap<PermissionStatus, java.lang.Long> result=new HashMap<PermissionStatus, java.lang.Long>();
    try {
      result = remote.countPermissionInfo(null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
      return result;
    } catch (BackendException ex) {
      // Logs the exception only as part of the message string, so no stack trace is written here.
      logger.error("Error counting entitlement number "+ex);
      throw new ExceptionConsole(ex);
    } catch (EJBException t) {
      logger.error("Error counting entitlement number "+t);
      if (t.getCause() instanceof BackendException){
        BackendException ex=BackendException.class.cast(t.getCause());
        throw new ExceptionConsole(ex);
      }
      else {
        throw new ExceptionConsole(new BackendException(0));
      } 
    } catch (Throwable t) {
      logger.error("Unexpected error counting entitlement number "+t);
      throw new ExceptionConsole(new BackendException(0));
    }
  }
  
  /**
   * The bean is cast inline to EntitlementBean; a null bean stays null. Paging is passed through
   * unchanged.
   */
  public BeanList<EntitlementBean> findEntitlement(AbstractBean bean, Paging paging) throws ExceptionConsole {
    IEntitlement remote = null;
    try {
      remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
    } catch (RemoteException remoteexception) {
      logger.error("Error during lookup IEntitlement Remote", remoteexception);
      throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
    }
    BeanList<EntitlementBean> bl = new BeanList<EntitlementBean>();
    try {
      bl = remote.findEntitlement((EntitlementBean) bean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
      return bl;
    } catch (BackendException ex) {
      logger.error("Error finding entitlement "+bean, ex);
      throw new ExceptionConsole(ex);
    } catch (EJBException t) {
      logger.error("Error finding entitlement "+bean, t);
      if (t.getCause() instanceof BackendException){
        BackendException ex=BackendException.class.cast(t.getCause());
        throw new ExceptionConsole(ex);
      }
      else {
        throw new ExceptionConsole(new BackendException(0));
      } 
    } catch (Throwable t) {
      logger.error("Unexpected finding entitlement "+bean, t);
      throw new ExceptionConsole(new BackendException(0));
    }
  }

  public void init(AbstractBean bean){    
  }

  public void insert(AbstractBean abstractbean) throws ExceptionConsole {

  }

  public void insertBL(BeanList beanlist) throws ExceptionConsole {

  }

  /**
   * Updates the entitlement carried by the bean, which must be an EntitlementBean. The second
   * argument is null, and failures are translated as in the search methods.
   */
  public void modify(AbstractBean bean) throws ExceptionConsole {
    IEntitlement remote = null;
    try {
      remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
    } catch (RemoteException remoteexception) {
      logger.error("Error during lookup IEntitlement Remote", remoteexception);
      throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
    }
    try {
      remote.updateEntitlement((EntitlementBean)bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    } catch (BackendException ex) {
      logger.error("Error updating entitlement "+bean, ex);
      throw new ExceptionConsole(ex);
    } catch (EJBException t) {
      logger.error("Error updating entitlement "+bean, t);
      if (t.getCause() instanceof BackendException){
        BackendException ex=BackendException.class.cast(t.getCause());
        throw new ExceptionConsole(ex);
      }
      else {
        throw new ExceptionConsole(new BackendException(0));
      } 
    } catch (Throwable t) {
      logger.error("Unexpected error updating entitlement "+bean, t);
      throw new ExceptionConsole(new BackendException(0));
    }
  }
  
  public void modifyBL(BeanList beanlist) throws ExceptionConsole {
  }

}

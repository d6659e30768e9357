/*
 * Submits, lists and removes jobs for the current application through a remote job service, and
 * builds the properties that tie a scheduled job to roles. applBean is read from the console when
 * the instance is created, so the instance reflects the application that was active at that
 * moment. find and both schedule methods stamp that application's name into attr3 and a fixed
 * application label into the job. insertSchedule and insertScheduleIam share buildPropertyBean,
 * which yields one ROLE property per role; the IAM variant then appends environment and
 * application properties. Every remote call follows one pattern: log the failure, then rethrow it
 * as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.ccs.common.model.cnm;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.job.common.bean.PropertyBean;
import com.jaldefen.job.common.interfaces.IJob;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.ccs.common.model.role.MdRole;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBException;

/**
 * Job model object
 */
public class MdJob extends MdCommon implements IModel {

  public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n0000-A00\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

  /*****************************************************************************
   * Constants
   *****************************************************************************/
  private static String CCSREPORT_CLASS = "com.jaldefen.ccs.backend.job.Report";

  /**
   * The class name recorded on scheduled jobs. insertSchedule stores it in the class name field,
   * while insertScheduleIam stores it in attr5.
   */
  private static String CCSWORK_CLASS = "com.jaldefen.ccs.backend.job.Work";

  /*****************************************************************************
   * Attributes
   *****************************************************************************/
  private final ApplicationBean applBean = CCSConsole.getApp().getApplicationBean();

  /*****************************************************************************
   * Implemented methods
   *****************************************************************************/

  public void delete(AbstractBean bean) throws ExceptionConsole
  {

    // locate remote Interface
    IJob remote = null;
    try
    {
      remote = (IJob) InterfaceFactory.getInterface("job.JobEJB");
    } catch (RemoteException e)
    {
      logger.error("Error during lookup IJob Remote", e);
      throw new ExceptionConsole(new BackendException(0));
    }

    // The null check comes after the remote lookup. A null bean therefore still performs a lookup
    // and can still fail with a lookup error; if the lookup succeeds, the null bean is silently
    // ignored.
    if (bean == null)
      return;

    try
    {
      // The cast is inside the try, so a bean that is not a JobBean is caught by the Throwable
      // clause and reported as BackendException(0).
      remote.delete(JobBean.class.cast(bean), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    } catch (BackendException ex)
    {
      logger.error("Error delete job " + bean, ex);
      throw new ExceptionConsole(ex);
    } catch (EJBException t)
    {
      logger.error("Error delete job " + bean, t);
      if (t.getCause() instanceof BackendException)
      {
        BackendException ex = BackendException.class.cast(t.getCause());
        throw new ExceptionConsole(ex);
      } else
        throw new ExceptionConsole(new BackendException(0));
    } catch (Throwable t)
    {
      logger.error("Unexpected delete job " + bean, t);
      throw new ExceptionConsole(new BackendException(0));
    }

  }

  /*
   * (non-Javadoc)
   *
   * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
   */
  @Override
  public void deleteBL(BeanList beanList) throws ExceptionConsole
  {
    // Jobs are deleted one remote call at a time. A failure stops the loop, and deletions already
    // made are not undone by this method. A null list throws NullPointerException.
    for (Object bean : beanList)
      delete((AbstractBean) JobBean.class.cast(bean));
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
   */
  @Override
  public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole
  {
    // locate remote Interface
    IJob remote = null;
    try
    {
      remote = (IJob) InterfaceFactory.getInterface("job.JobEJB");
    } catch (RemoteException e)
    {
      logger.error("Error during lookup IJob Remote", e);
      throw new ExceptionConsole(new BackendException(0));
    }

    // jobBean Initialization
    JobBean jobBean = new JobBean();
    // A caller-supplied bean is used directly, so the two setters below overwrite its application
    // and attr3 values in place.
    if (bean != null)
      jobBean = (JobBean) bean;
    jobBean.setApplication("AccessRiskControls4Sap");
    // These values are set even on a caller's filter, so every search carries the fixed
    // application label and the current application name in attr3.
    jobBean.setAttr3(applBean.getName());
    try
    {
      return remote.find(jobBean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    } catch (BackendException ex)
    {
      logger.error("Error find job " + bean, ex);
      throw new ExceptionConsole(ex);
    } catch (EJBException t)
    {
      logger.error("Error find job " + bean, t);
      if (t.getCause() instanceof BackendException)
      {
        BackendException ex = BackendException.class.cast(t.getCause());
        throw new ExceptionConsole(ex);
      } else
        throw new ExceptionConsole(new BackendException(0));
    } catch (Throwable t)
    {
      logger.error("Unexpected find job " + bean, t);
      throw new ExceptionConsole(new BackendException(0));
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
   */
  @Override
  public void init(AbstractBean bean)
  {
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
   */
  @Override
  public void insert(AbstractBean bean) throws ExceptionConsole
  {
  }

  public void insertBL(BeanList bean) throws ExceptionConsole
  {
  }

  /**
   * Inserts a scheduled job with one property per role.
   */
  public void insertSchedule(JobBean jobBean, EntitlementBean filter, BeanList<EntitlementBean> blItRole) throws ExceptionConsole
  {
    // locate remote Interface
    IJob remote = null;
    try
    {
      remote = (IJob) InterfaceFactory.getInterface("job.JobEJB");
    } catch (RemoteException e)
    {
      logger.error("Error during lookup IJob Remote", e);
      throw new ExceptionConsole(new BackendException(0));
    }

    // jobBean Initialization
    jobBean.setAttr3(applBean.getName());
    // The work class goes into the class name field here. insertScheduleIam instead puts it in
    // attr5 and leaves the class name as the caller set it.
    jobBean.setClassName(CCSWORK_CLASS);
    jobBean.setApplication("AccessRiskControls4Sap");
    try
    {
      // The user id comes from the session's CODE parameter. It is read inside the try, so a
      // failure to read it is reported the same way as a backend error.
      jobBean.setUserId(Console.getApp().getAuth().getUserParameter("CODE"));
      // Any exception from buildPropertyBean, including the ExceptionConsole it declares, passes
      // through the catch clauses below and is rewrapped in a new ExceptionConsole.
      BeanList<PropertyBean> jobPropertyBeanList = buildPropertyBean(filter, blItRole);
      remote.insert(jobBean, jobPropertyBeanList, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    } catch (BackendException ex)
    {
      logger.error("Error insert scheduled job " + jobBean, ex);
      throw new ExceptionConsole(ex);
    } catch (EJBException t)
    {
      logger.error("Error insert scheduled job " + jobBean, t);
      if (t.getCause() instanceof BackendException)
      {
        BackendException ex = BackendException.class.cast(t.getCause());
        throw new ExceptionConsole(ex);
      } else
        throw new ExceptionConsole(new BackendException(0));
    } catch (Throwable t)
    {
      logger.error("Unexpected insert scheduled job " + jobBean, t);
      throw new ExceptionConsole(new BackendException(0));
    }

  }

  /**
   * Inserts a scheduled IAM job; without an environment the current one is used.
   */
  public void insertScheduleIam(JobBean jobBean, EntitlementBean filter, BeanList<EntitlementBean> blItRole, String environment) throws ExceptionConsole
  {
    // locate remote Interface
    IJob remote = null;
    try
    {
      remote = (IJob) InterfaceFactory.getInterface("job.JobEJB");
    } catch (RemoteException e)
    {
      logger.error("Error during lookup IJob Remote", e);
      throw new ExceptionConsole(new BackendException(0));
    }

    // jobBean Initialization
    jobBean.setAttr3(applBean.getName());
    jobBean.setAttr5(CCSWORK_CLASS);
    jobBean.setApplication("AccessRiskControls4Sap");
    try
    {
      jobBean.setUserId(Console.getApp().getAuth().getUserParameter("CODE"));
      BeanList<PropertyBean> jobPropertyBeanList = buildPropertyBean(filter, blItRole);

      PropertyBean prop = new PropertyBean();
      prop.setName("IAM_ENVIRONMENT");
      // An environment that is null or empty falls back to the name of the console's current
      // environment. For example, a passed value "TEST" is stored verbatim, while "" becomes the
      // current environment's name.
      if (environment != null && (!environment.equals("")))

        prop.setValue(environment);
      else
        prop.setValue(CCSConsole.getApp().getEnvironment().getName());

      // The environment and APPLICATION entries are appended after the ROLE entries. For example,
      // three roles produce five properties in total.
      jobPropertyBeanList.add(prop);

      prop = new PropertyBean();
      prop.setName("APPLICATION");
      prop.setValue(applBean.getName());
      jobPropertyBeanList.add(prop);

      remote.insert(jobBean, jobPropertyBeanList, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    } catch (BackendException ex)
    {
      logger.error("Error insert scheduled IAM job " + jobBean, ex);
      throw new ExceptionConsole(ex);
    } catch (EJBException t)
    {
      logger.error("Error insert scheduled IAM job " + jobBean, t);
      if (t.getCause() instanceof BackendException)
      {
        BackendException ex = BackendException.class.cast(t.getCause());
        throw new ExceptionConsole(ex);
      } else
        throw new ExceptionConsole(new BackendException(0));
    } catch (Throwable t)
    {
      logger.error("Unexpected insert scheduled IAM job " + jobBean, t);
      throw new ExceptionConsole(new BackendException(0));
    }

  }

  /*
   * Private method used to build role property bean
   */
  private BeanList<PropertyBean> buildPropertyBean(EntitlementBean filter, BeanList<EntitlementBean> blItRole) throws ExceptionConsole
  {

    // A null role list means all roles of the application. Their ids are fetched through
    // MdRole.findIdList, and each id becomes an EntitlementBean with only that id set.
    if (blItRole == null)
    {
      blItRole = new BeanList();
      MdRole mdITRole = new MdRole();
      Paging p = new Paging();
      p.setPageSize(10000);
      if (filter == null)
        filter = new EntitlementBean();
      // Whether the caller passed a filter or a new one was created, it is narrowed to the current
      // application's id and name before the lookup. A caller's filter is modified in place.
      filter.setApplication_id(applBean.getId());
      filter.setApplication_name(applBean.getName());

      ArrayList<Long> idRoleList = mdITRole.findIdList(filter);
      for (Long id : idRoleList)
      {
        EntitlementBean e = new EntitlementBean();
        e.setId(id);
        blItRole.add(e);
      }
    }

    BeanList<PropertyBean> jobPropertyBeanList = new BeanList();
    PropertyBean jobPropertyBean;
    // An empty but non-null role list skips the lookup above and yields an empty property list.
    for (EntitlementBean itrBean : blItRole)
    {
      jobPropertyBean = new PropertyBean();
      jobPropertyBean.setName("ROLE");
      // The id is stored as text through string concatenation, so id 42 becomes "42". The role's
      // name goes into the description.
      jobPropertyBean.setValue("" + itrBean.getId());
      jobPropertyBean.setDescription(itrBean.getName());
      jobPropertyBeanList.add(jobPropertyBean);
    }

    return jobPropertyBeanList;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
   */
  @Override
  public void modify(AbstractBean bean) throws ExceptionConsole
  {
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
   */
  @Override
  public void modifyBL(BeanList bean) throws ExceptionConsole
  {
  }
}

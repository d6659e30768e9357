/*
 * Reads the fields of authorization objects from a remote backend service and returns them as a
 * page of results. The application bean given to init is stored and later passed to the remote
 * findFields call in find, along with the session token and working realm, so init should run
 * before find. Failures are logged and rethrown as ExceptionConsole. A backend error is passed
 * through unchanged, and any other failure becomes a generic BackendException(0).
 */
package com.ibm.igi.jaldefen.ccs.common.model.cnm;

import com.jaldefen.ccs.common.bean.FieldBean;
import com.jaldefen.ccs.common.interfaces.IAuthObj;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

/**
 * Model class of authorization object field.
 */
public class MdAuthObjField extends MdCommon implements IModel {

  public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n0000-A00\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

  /*****************************************************************************
   * Attributes
   *****************************************************************************/

  private ApplicationBean applBean;

  public void delete(AbstractBean bean) throws ExceptionConsole
  {
  }

  /* (non-Javadoc)
   * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
   */
  @Override
  public void deleteBL(BeanList bean) throws ExceptionConsole
  {
  }

  /* (non-Javadoc)
   * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
   */
  @Override
  public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole
  {
    //locate remote Interface
    IAuthObj remote = null;
    try
    {
      // The lookup runs on every call. A RemoteException here is logged and turned into a generic
      // ExceptionConsole before any search is attempted.
      remote = (IAuthObj) InterfaceFactory.getInterface("ccs.AuthObjEJB");
    } catch (RemoteException e)
    {
      logger.error("Error during lookup IAuthObj Remote", e);
      throw new ExceptionConsole(new BackendException(0));
    }

    // A null bean means an unfiltered search, so a fresh FieldBean is sent instead. A non-null
    // bean must be a FieldBean, and because the cast sits outside the try below, a wrong type
    // escapes as a raw ClassCastException.
    FieldBean fieldB = new FieldBean();
    if (bean != null)
      fieldB = (FieldBean) bean;

    try
    {
      // The second argument is always null here. applBean is whatever init last stored, and stays
      // null if init was never called. The token and working realm come from the current console
      // session.
      BeanList bl = remote.findFields(fieldB, null, applBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
      return bl;
    } catch (BackendException ex)
    {
      logger.error("Error find fields " + bean, ex);
      throw new ExceptionConsole(ex);
    } catch (EJBException t)
    {
      logger.error("Error find fields " + bean, t);
      // An EJBException from the container may wrap the backend's own BackendException. Unwrapping
      // it keeps the original backend error for the console, while any other cause collapses to
      // BackendException(0).
      if (t.getCause() instanceof BackendException)
      {
        BackendException ex = BackendException.class.cast(t.getCause());
        throw new ExceptionConsole(ex);
      } else
        throw new ExceptionConsole(new BackendException(0));
    } catch (Throwable t)
    {
      // This clause catches everything else, including runtime errors from the remote call or from
      // Console.getApp(). It must stay last, since Java rejects a broader catch placed before
      // narrower ones.
      logger.error("Unexpected find fields " + bean, t);
      throw new ExceptionConsole(new BackendException(0));
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
   */
  @Override
  public void init(AbstractBean bean)
  {
    // Any AbstractBean compiles here, but the cast throws ClassCastException unless the bean is an
    // ApplicationBean. A null bean is stored as null.
    applBean = (ApplicationBean) bean;
  }

  /* (non-Javadoc)
   * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
   */
  @Override
  public void insert(AbstractBean bean) throws ExceptionConsole
  {
  }

  public void insertBL(BeanList bean) throws ExceptionConsole
  {
  }

  /* (non-Javadoc)
   * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
   */
  @Override
  public void modify(AbstractBean bean) throws ExceptionConsole
  {
  }

  /* (non-Javadoc)
   * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
   */
  @Override
  public void modifyBL(BeanList bean) throws ExceptionConsole
  {
  }
}

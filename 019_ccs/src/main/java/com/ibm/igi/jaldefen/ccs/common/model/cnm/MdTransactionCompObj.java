/*
 * Lists and removes the transactions assigned to one role through a remote role service. The role
 * and the application arrive through separate calls, init for the role and initAppl for the
 * application. find needs both, because it copies the application's id and name onto the stored
 * role before querying. deleteBL removes a whole list of transactions from the stored role in one
 * remote call. Failures are logged and rethrown as ExceptionConsole; a backend error is kept,
 * including one wrapped in an EJBException, and anything else becomes BackendException(0).
 */
package com.ibm.igi.jaldefen.ccs.common.model.cnm;

import com.jaldefen.ccs.common.bean.TransactionBean;
import com.jaldefen.ccs.common.interfaces.ISapRole;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;
import java.util.ResourceBundle;

import javax.ejb.EJBException;

/**
 * Model class of the transactions of a role.
 */
public class MdTransactionCompObj extends MdCommon implements IModel {

  public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n0000-A00\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

  /*****************************************************************************
   * Attributes
   *****************************************************************************/
  private EntitlementBean roleBean;

  private ApplicationBean applBean;

  /**
   * Constructor.
   *
   * @param rB
   *          Internationalization resources.
   */
  public MdTransactionCompObj(ResourceBundle rB, String dbUser)
  {
  }

  public void delete(AbstractBean bean) throws ExceptionConsole
  {
  }

  @Override
  public void deleteBL(BeanList bl) throws ExceptionConsole
  {
    //locate remote Interface
    ISapRole remote = null;
    try
    {
      remote = (ISapRole) InterfaceFactory.getInterface("ccs.SapRoleEJB");
    } catch (RemoteException e)
    {
      logger.error("Error during lookup ISapRole Remote", e);
      throw new ExceptionConsole(new BackendException(0));
    }

    try
    {
      // The whole list goes to the service in a single call, together with the role last given to
      // init. That role is null if init has not been called.
      remote.removeTransactions(bl, roleBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    } catch (BackendException ex)
    {
      logger.error("Error delete transaction " + bl, ex);
      throw new ExceptionConsole(ex);
    } catch (EJBException t)
    {
      logger.error("Error delete transaction " + bl, t);
      if (t.getCause() instanceof BackendException)
      {
        BackendException ex = BackendException.class.cast(t.getCause());
        throw new ExceptionConsole(ex);
      } else
        throw new ExceptionConsole(new BackendException(0));
    } catch (Throwable t)
    {
      logger.error("Unexpected delete transaction " + bl, t);
      throw new ExceptionConsole(new BackendException(0));
    }
  }

  @Override
  public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole
  {
    //locate remote Interface
    ISapRole remote = null;
    try
    {
      remote = (ISapRole) InterfaceFactory.getInterface("ccs.SapRoleEJB");
    } catch (RemoteException e)
    {
      logger.error("Error during lookup ISapRole Remote", e);
      throw new ExceptionConsole(new BackendException(0));
    }

    // A null bean is replaced by an empty TransactionBean. A bean of another type fails the cast
    // outside the try and escapes as a raw ClassCastException.
    TransactionBean tB = new TransactionBean();
    if (bean != null)
      tB = (TransactionBean) bean;

    // These lines run outside the try, so a NullPointerException from a missing init or initAppl
    // call escapes unwrapped. They also modify the same role object that the caller passed to
    // init.
    roleBean.setApplication_id(applBean.getId());
    roleBean.setApplication_name(applBean.getName());

    try
    {
      BeanList bl = remote.findTransactions(tB, roleBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
      return bl;
    } catch (BackendException ex)
    {
      logger.error("Error find transaction " + bean, ex);
      throw new ExceptionConsole(ex);
    } catch (EJBException t)
    {
      logger.error("Error find transaction " + bean, t);
      if (t.getCause() instanceof BackendException)
      {
        BackendException ex = BackendException.class.cast(t.getCause());
        throw new ExceptionConsole(ex);
      } else
        throw new ExceptionConsole(new BackendException(0));
    } catch (Throwable t)
    {
      logger.error("Unexpected find transaction " + bean, t);
      throw new ExceptionConsole(new BackendException(0));
    }
  }

  @Override
  public void init(AbstractBean roleBean)
  {
    // The parameter shadows the field, hence the explicit this. The cast requires an
    // EntitlementBean.
    this.roleBean = (EntitlementBean) roleBean;
  }

  /**
   * @param applBean
   *          The applBean to set.
   */
  public void initAppl(AbstractBean applBean)
  {
    // This method, together with init, must be called before find. The cast requires an
    // ApplicationBean.
    this.applBean = (ApplicationBean) applBean;
  }

  @Override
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

/*
 * Reads the transactions of an application and saves edits to a single transaction, each through
 * its own remote service. init stores the application bean that find passes to the application
 * service's findTransactions, so init must run before find. modify sends the bean to the
 * transaction service and needs no prior setup. Both methods log failures and rethrow them as
 * ExceptionConsole. A BackendException carried inside an EJBException is unwrapped, and everything
 * else is mapped to BackendException(0).
 */
package com.ibm.igi.jaldefen.ccs.common.model.cnm;

import com.jaldefen.ccs.common.bean.TransactionBean;
import com.jaldefen.ccs.common.interfaces.IApplication;
import com.jaldefen.ccs.common.interfaces.ITransaction;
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
 * Model class of transaction.
 */
public class MdTransaction extends MdCommon implements IModel {

  public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n0000-A00\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

  private ApplicationBean applBean;

  /**
   * Constructor.
   * @param dbUser Database user.
   */
  public MdTransaction(String dbUser) {
  }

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
    IApplication remote = null;
    try
    {
      // Transactions are searched through the application service, not through the transaction
      // service that modify uses.
      remote = (IApplication) InterfaceFactory.getInterface("ccs.ApplicationEJB");
    } catch (RemoteException e)
    {
      logger.error("Error during lookup IApplication Remote", e);
      throw new ExceptionConsole(new BackendException(0));
    }

    // A null bean is replaced by an empty TransactionBean. A bean of another type fails the cast
    // outside the try, so the ClassCastException escapes unwrapped.
    TransactionBean tB = new TransactionBean();
    if (bean != null)
      tB = (TransactionBean) bean;

    try
    {
      // applBean is the value stored by init, and is null if init never ran. The token and working
      // realm come from the current console session.
      BeanList bl = remote.findTransactions(tB, applBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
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

  /* (non-Javadoc)
   * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
   */
  @Override
  public void init(AbstractBean bean)
  {
    // The cast throws ClassCastException unless the bean is an ApplicationBean. A null bean is
    // stored as null.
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
    ITransaction remote = null;
    try
    {
      remote = (ITransaction) InterfaceFactory.getInterface("ccs.TransactionEJB");
    } catch (RemoteException e)
    {
      logger.error("Error during lookup ITransaction Remote", e);
      throw new ExceptionConsole(new BackendException(0));
    }

    try
    {
      // The cast sits inside the try, so a bean that is not a TransactionBean is caught by the
      // Throwable clause and reported as BackendException(0) rather than as a ClassCastException.
      remote.modify((TransactionBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

    } catch (BackendException ex)
    {
      logger.error("Error update transaction " + bean, ex);
      throw new ExceptionConsole(ex);
    } catch (EJBException t)
    {
      logger.error("Error update transaction " + bean, t);
      // A BackendException wrapped by the container is unwrapped, so the console shows the
      // backend's own error. Any other cause becomes BackendException(0).
      if (t.getCause() instanceof BackendException)
      {
        BackendException ex = BackendException.class.cast(t.getCause());
        throw new ExceptionConsole(ex);
      } else
        throw new ExceptionConsole(new BackendException(0));
    } catch (Throwable t)
    {
      logger.error("Unexpected update transaction " + bean, t);
      throw new ExceptionConsole(new BackendException(0));
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
   */
  @Override
  public void modifyBL(BeanList bean) throws ExceptionConsole
  {
  }
}

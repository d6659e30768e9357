/*
 * Lists, creates, updates and deletes account types through a remote account-type EJB, passing the
 * session token and the client info XML. Each call looks up the remote again through
 * InterfaceFactory, invokes it, and turns any failure into ExceptionConsole. The backend's own
 * BackendException is kept only when it arrives wrapped in an EJBException. modify falls back to
 * insert for beans without a positive id. The list variants loop over the single-bean operations
 * in order and stop at the first failure.
 */
package com.ibm.igi.selfcare.console.model.pwd.account;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountTypeBean;
import com.jaldefen.profilemanager.common.interfaces.IAccountType;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

/**
 * Classe di gestione dati per il GUI tool.
 */
public class MdAccountType extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	    + "5725-T18\n"
	    + "(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public BeanList<AccountTypeBean> find(AbstractBean bean, Paging paging)
	    throws ExceptionConsole {

		// A null filter becomes an empty AccountTypeBean, so the remote always receives a bean
		// rather than null.
		AccountTypeBean accountTypeBean = new AccountTypeBean();
		if (bean != null) {
			accountTypeBean = (AccountTypeBean) bean;
		}

		IAccountType remote = null;
		try {
			// A lookup is made on every call. A lookup failure is logged and reported with the
			// generic code 0.
			remote = (IAccountType) InterfaceFactory
			    .getInterface("profilemanager.AccountTypeEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IAccountType Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			return remote.find(accountTypeBean, paging,
			    Console.getApp().getAuth().getToken(),
			    Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException e) {
			logger.error(
			    "BackendException while finding the account types with param ", e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error(
			    "BackendException while finding the account types with param ", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
				    .cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception while finding the account types with param ", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		// A null bean is ignored without error, as in delete and insert.
		if (bean == null)
			return;
		else {
			AccountTypeBean accountTypeBean = (AccountTypeBean) bean;
			// Beans with no id or an id below 1 count as new. An id of null or 0 goes to insert,
			// while an id of 5 goes to the remote modify.
			if (accountTypeBean.getId() == null || accountTypeBean.getId() < 1)
				insert(accountTypeBean);
			else {
				IAccountType remote = null;
				try {
					remote = (IAccountType) InterfaceFactory
					    .getInterface("profilemanager.AccountTypeEJB");
				} catch (RemoteException e) {
					logger.error("Error during lookup IAccountType Remote", e);
					throw new ExceptionConsole(new BackendException(0));
				}
				try {
					remote.modify(((AccountTypeBean) bean), null,
					    Console.getApp().getAuth().getToken(),
					    Console.getApp().getAuth().getClientInfoXml());
				} catch (BackendException e) {
					logger.error(
					    "BackendException while updating the account types with param ", e);
					throw new ExceptionConsole(new BackendException(0));
				} catch (EJBException t) {
					logger.error(
					    "BackendException while updating the account types with param ", t);
					if (t.getCause() instanceof BackendException) {
						BackendException ex = BackendException.class
						    .cast(t.getCause());
						throw new ExceptionConsole(ex);
					} else {
						throw new ExceptionConsole(new BackendException(0));
					}
				} catch (Throwable e) {
					logger.error("Exception while updating the account types with param ", e);
					throw new ExceptionConsole(new BackendException(0));
				}
			}
		}
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		if (bean == null)
			return;
		else {
			IAccountType remote = null;
			try {
				remote = (IAccountType) InterfaceFactory
				    .getInterface("profilemanager.AccountTypeEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup IAccountType Remote", e);
				throw new ExceptionConsole(new BackendException(0));
			}
			try {
				// A bean of another type fails this cast inside the try, so it ends up as
				// ExceptionConsole with code 0 through the Throwable catch.
				remote.delete(((AccountTypeBean) bean), null,
				    Console.getApp().getAuth().getToken(),
				    Console.getApp().getAuth().getClientInfoXml());
			} catch (BackendException e) {
				logger.error(
				    "BackendException while deleting the account types with param ", e);
				throw new ExceptionConsole(new BackendException(0));
			} catch (EJBException t) {
				logger.error(
				    "BackendException while deleting the account types with param ", t);
				if (t.getCause() instanceof BackendException) {
					BackendException ex = BackendException.class
					    .cast(t.getCause());
					throw new ExceptionConsole(ex);
				} else {
					throw new ExceptionConsole(new BackendException(0));
				}
			} catch (Throwable e) {
				logger.error("Exception while deleting the account types with param ", e);
				throw new ExceptionConsole(new BackendException(0));
			}
		}
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		if (bean == null)
			return;
		else {
			IAccountType remote = null;
			try {
				remote = (IAccountType) InterfaceFactory
				    .getInterface("profilemanager.AccountTypeEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup IAccountType Remote", e);
				throw new ExceptionConsole(new BackendException(0));
			}
			try {
				// Same lookup, call and error translation as modify and delete. Only the remote
				// insert operation differs.
				remote.insert(((AccountTypeBean) bean), null,
				    Console.getApp().getAuth().getToken(),
				    Console.getApp().getAuth().getClientInfoXml());
			} catch (BackendException e) {
				logger.error(
				    "BackendException while creating the account types with param ", e);
				throw new ExceptionConsole(new BackendException(0));
			} catch (EJBException t) {
				logger.error(
				    "BackendException while creating the account types with param ", t);
				if (t.getCause() instanceof BackendException) {
					BackendException ex = BackendException.class
					    .cast(t.getCause());
					throw new ExceptionConsole(ex);
				} else {
					throw new ExceptionConsole(new BackendException(0));
				}
			} catch (Throwable e) {
				logger.error("Exception while creating the account types with param ", e);
				throw new ExceptionConsole(new BackendException(0));
			}
		}
	}

	/**
	 * No setup is needed, since every operation looks up the remote itself.
	 */
	public void init(AbstractBean bean) {
	}

	/**
	 * Beans are processed in list order. An exception stops the loop, so earlier beans stay saved
	 * and later ones are untouched. A null id inserts here, and modify also sends an id of 0 or
	 * less to insert.
	 */
	public void modifyBL(BeanList<?> bl) throws ExceptionConsole {
		for (int i = 0; i < bl.size(); i++) {
			AccountTypeBean ab = (AccountTypeBean) bl.get(i);
			if (ab.getId() == null)
				insert(ab);
			else
				modify(ab);
		}

	}

	/**
	 * Deletes each element in turn. A null element is skipped by delete, and the first failure
	 * ends the loop.
	 */
	public void deleteBL(BeanList<?> bl) throws ExceptionConsole {
		for (int i = 0; i < bl.size(); i++) {
			delete((AbstractBean) bl.get(i));
		}

	}

	/**
	 * Inserts each element in order. A null element is skipped by insert, and the first failure
	 * ends the loop.
	 */
	public void insertBL(BeanList<?> bl) throws ExceptionConsole {
		for (int i = 0; i < bl.size(); i++) {
			insert((AccountTypeBean) bl.get(i));
		}

	}

}

/*
 * Maps console create, read, update and delete of account types onto the remote account-type
 * service. Each call fetches a new service reference and sends the session token and client info
 * XML. Every failure is logged and turned into an ExceptionConsole wrapping a BackendException.
 * The code is 0 in general, 330 is kept by insert and modify, and a BackendException that arrives
 * as the cause of an EJBException is passed on as is. modify sends beans without a positive id to
 * insert, and the list methods loop over single-bean calls.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt;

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
 * Data Access Object to manage Account Type
 *
 */
public class MdAccountType extends MdCommon implements IModel {
	public static final java.lang.String COPYRIGHT = "Licensed Materials - Property of Northwind Labs\n5725-T18\n(C)Copyright Northwind Labs 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n"; 
	
	public BeanList<AccountTypeBean> find(AbstractBean findBean,Paging paging) throws ExceptionConsole {
		// A null findBean searches with an empty AccountTypeBean; otherwise it must be an
		// AccountTypeBean. The service's list is returned as is.
		BeanList<AccountTypeBean> retBL = null;

		AccountTypeBean accountTypeBean = new AccountTypeBean();
		if(findBean != null){
			accountTypeBean = (AccountTypeBean)findBean;
		}
		IAccountType remote = null;

		try{
			remote = (IAccountType)InterfaceFactory.getInterface("profilemanager.AccountTypeEJB");
		}catch (RemoteException ex5){
			logger.error("Error during lookup IAccountType Remote",ex5);
			// The lookup failure is only logged; callers get a plain code-0 error.
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			retBL = remote.find(
					accountTypeBean,
					paging,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml()
				);
		} catch (BackendException err) {
			logger.error("BackendException while finding the account types with param ",err);
			throw new ExceptionConsole(new BackendException(0));

		}catch(EJBException t){
			logger.error("BackendException while finding the account types with param ",t);
			// An EJBException can carry the service's BackendException as its cause; that cause is
			// passed on so its own code reaches the caller.
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Throwable ex2) {
			logger.error("Exception while finding the account types with param ",ex2);
			throw new ExceptionConsole(new BackendException(0));
		}

		return retBL;
	}

	public void modify(AbstractBean modifyBean) throws ExceptionConsole {

		if(modifyBean == null){
			return;
		}

		AccountTypeBean accountTypeBean = (AccountTypeBean)modifyBean;

		// beans without a valid id are new and get inserted
		if(accountTypeBean.getId() == null || accountTypeBean.getId() < 1){
			// For example, an id of 0 or -5 goes to insert and returns without calling the
			// service's modify.
			insert(accountTypeBean);
			return;
		}

		IAccountType remote = null;

		try{
			remote = (IAccountType)InterfaceFactory.getInterface("profilemanager.AccountTypeEJB");
		}catch (RemoteException ex5){
			logger.error("Error during lookup IAccountType Remote",ex5);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			remote.modify(
					(AccountTypeBean)modifyBean,
					null,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml()
				);
		} catch (BackendException err) {
			logger.error("BackendException while updating the account types with param ",err);
			// Only code 330 keeps its identity. The new BackendException carries just the code, so
			// the message and cause of err appear only in the log.
			if(err.getErrorCode() == 330){
				throw new ExceptionConsole(new BackendException(330));
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}

		}catch(EJBException t){
			logger.error("BackendException while updating the account types with param ",t);
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Throwable ex2){
			logger.error("Exception while updating the account types with param ",ex2);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void delete(AbstractBean deleteBean) throws ExceptionConsole {
		if(deleteBean == null){
			return;
		}

		IAccountType remote = null;

		try{
			remote = (IAccountType)InterfaceFactory.getInterface("profilemanager.AccountTypeEJB");
		}catch (RemoteException ex5){
			logger.error("Error during lookup IAccountType Remote",ex5);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			remote.delete(
				(AccountTypeBean)deleteBean,
				null,
				Console.getApp().getAuth().getToken(),
				Console.getApp().getAuth().getClientInfoXml()
			);
		} catch (BackendException err) {
			logger.error("BackendException while deleting the account types with param ",err);
			// Unlike modify and insert, delete does not keep code 330: every direct
			// BackendException becomes code 0.
			throw new ExceptionConsole(new BackendException(0));

		}catch(EJBException t){
			logger.error("BackendException while deleting the account types with param ",t);
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Throwable ex2){
			logger.error("Exception while deleting the account types with param ",ex2);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void insert(AbstractBean insertBean) throws ExceptionConsole {
		if(insertBean == null){
			return;
		}

		IAccountType remote = null;

		try{
			remote = (IAccountType)InterfaceFactory.getInterface("profilemanager.AccountTypeEJB");
		}catch (RemoteException ex5){
			logger.error("Error during lookup IAccountType Remote",ex5);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			remote.insert(
					(AccountTypeBean)insertBean,
					null,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml()
				);
		} catch (BackendException err) {
			logger.error("BackendException while creating the account types with param ",err);
			if(err.getErrorCode() == 330){
				throw new ExceptionConsole(new BackendException(330));
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}

		}catch(EJBException t){
			logger.error("BackendException while creating the account types with param ",t);
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Throwable ex2){
			logger.error("Exception while creating the account types with param ",ex2);
			throw new ExceptionConsole(new BackendException(0));
		}
	}


	/**
	 * No state is kept, so init has nothing to prepare.
	 */
	public void init(AbstractBean initBean) {
	}

	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
		AccountTypeBean ab;
		for(int i=0;i<beanList.size();i++){
			ab = (AccountTypeBean)beanList.get(i);

			// A null id goes to insert; any other id goes to modify, which itself sends ids below
			// 1 to insert. The loop stops at the first exception, after the earlier beans have
			// already been sent.
			if(ab.getId() == null){
				insert(ab);
			}else{
				modify(ab);
			}
		}
	}

	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
		for(int i=0;i<beanList.size();i++){
			// Deletes one by one; a failure stops the loop after the earlier deletes have been
			// sent.
			delete((AbstractBean)beanList.get(i));
		}
	}

	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
		for(int i=0;i<beanList.size();i++){
			// Each element must be an AccountTypeBean. The cast is outside any try, so another
			// type throws ClassCastException, not ExceptionConsole.
			insert((AccountTypeBean)beanList.get(i));
		}
	}
}

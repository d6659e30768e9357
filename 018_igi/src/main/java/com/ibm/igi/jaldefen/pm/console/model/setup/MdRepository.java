/*
 * Manages repository definitions from the console by passing each operation to the remote
 * configuration service, which is looked up under "profilemanager.ConfigurationEJB" on every call.
 * Each call casts the incoming bean to RepositoryBean and sends it with the current session token
 * and working realm, both read from Console's application auth. Any failure, including a wrong
 * bean type, is logged and rethrown wrapped in ExceptionConsole. A new repository is created
 * through insert(bean, repAttr); the one-argument insert, init and the list operations do nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.setup;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.RepositoryBean;
import com.jaldefen.profilemanager.common.interfaces.IConfiguration;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdRepository extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor Inc.\n5725-T18\n(C)Copyright Example Vendor Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	/**
	 * The cast sits inside the try, so a bean that is not a RepositoryBean reaches the caller as
	 * ExceptionConsole rather than as a bare ClassCastException.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {

		try {

			IConfiguration remote = (IConfiguration) InterfaceFactory
					.getInterface("profilemanager.ConfigurationEJB");
			RepositoryBean rep = (RepositoryBean) bean;
			remote.deleteRepository(rep, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			// logger is inherited from MdCommon; this class declares none of its own.
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void deleteBL(BeanList beanList) throws ExceptionConsole {
		return;
	}

	/**
	 * The Paging object is forwarded unchanged, and the returned list is whatever the service
	 * produces for the filter bean.
	 */
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {

			IConfiguration remote = (IConfiguration) InterfaceFactory
					.getInterface("profilemanager.ConfigurationEJB");
			RepositoryBean rep = (RepositoryBean) bean;
			BeanList list = remote.findRepository(rep, p, Console.getApp()
					.getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
			return list;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void init(AbstractBean bean) {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * Creation takes two service calls on the same bean: insertRepository with a null attribute
	 * list, then updateRepository with repAttr.
	 */
	public void insert(AbstractBean bean, BeanList repAttr)
			throws ExceptionConsole {
		try {

			IConfiguration remote = (IConfiguration) InterfaceFactory
					.getInterface("profilemanager.ConfigurationEJB");
			RepositoryBean rep = (RepositoryBean) bean;

			// This call passes null for the list argument; MdRepositoryAttr.insertBL calls the
			// same service method with a real attribute list instead.
			remote.insertRepository(null, rep, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getWorkingRealm());
			remote.updateRepository(repAttr, rep, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getWorkingRealm());

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void insertBL(BeanList beanList) throws ExceptionConsole {
		return;
	}

	/**
	 * Passes a null attribute list, unlike MdRepositoryAttr.modifyBL, which sends the attribute
	 * list for the stored repository.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {

			IConfiguration remote = (IConfiguration) InterfaceFactory
					.getInterface("profilemanager.ConfigurationEJB");
			RepositoryBean rep = (RepositoryBean) bean;

			remote.updateRepository(null, rep, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getWorkingRealm());

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void modifyBL(BeanList beanList) throws ExceptionConsole {
		return;
	}

}

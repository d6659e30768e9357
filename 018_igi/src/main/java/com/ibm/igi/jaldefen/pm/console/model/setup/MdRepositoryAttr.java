/*
 * Handles the attribute list of a single repository. init stores the RepositoryBean, and find,
 * insertBL and modifyBL send that stored bean to the remote configuration service together with
 * the session token and working realm. init must therefore run first, because until then repBean
 * is null and is sent as null. The single-bean operations and deleteBL return at once, and every
 * remote failure is logged and rethrown as ExceptionConsole.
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

public class MdRepositoryAttr extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor Inc.\n5725-T18\n(C)Copyright Example Vendor Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	/**
	 * Set only by init; it is the shared target of every remote call in this class, whatever bean
	 * those calls receive.
	 */
	private RepositoryBean repBean;

	public void delete(AbstractBean bean) throws ExceptionConsole {
		return;
	}

	public void deleteBL(BeanList beanList) throws ExceptionConsole {
		return;
	}

	/**
	 * The bean argument is ignored: the attributes are read for repBean, with the Paging forwarded
	 * as given.
	 */
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {

		try {

			IConfiguration remote = (IConfiguration) InterfaceFactory
					.getInterface("profilemanager.ConfigurationEJB");

			BeanList list = remote.findRepositoryAttributes(this.repBean, p,
					Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getWorkingRealm());
			return list;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void init(AbstractBean bean) {
		// This cast is outside any try block, so a bean of another type throws ClassCastException
		// directly instead of ExceptionConsole.
		this.repBean = (RepositoryBean) bean;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		return;
	}

	public void insert(AbstractBean bean, BeanList repAttr)
			throws ExceptionConsole {
		return;
	}

	/**
	 * Uses insertRepository, the same service method MdRepository.insert calls with a null list,
	 * but here the list holds the attributes to add to repBean.
	 */
	public void insertBL(BeanList list) throws ExceptionConsole {
		try {

			IConfiguration remote = (IConfiguration) InterfaceFactory
					.getInterface("profilemanager.ConfigurationEJB");

			remote.insertRepository(list, this.repBean, Console.getApp()
					.getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		return;
	}

	/**
	 * Sends the edited attribute list through updateRepository for the stored repository.
	 */
	public void modifyBL(BeanList list) throws ExceptionConsole {
		try {

			IConfiguration remote = (IConfiguration) InterfaceFactory
					.getInterface("profilemanager.ConfigurationEJB");

			remote.updateRepository(list, this.repBean, Console.getApp()
					.getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

}

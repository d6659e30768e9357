/*
 * Searches the groups tied to a user through the remote user service's findGroup. init stores the
 * user and initHier stores the hierarchy. find combines these with the group criteria passed in
 * and the session credentials. This class implements IModel directly, so it creates its own
 * logger. Failures are logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.user.group;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

public class MdUserGroup implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";
	/**
	 * The logger is created here because this class has no base model that provides one.
	 */
	protected ILogger logger = LogConsole.getLogger();

	private UserBean user;
	private HierarchyBean hierarchyBean;

	public BeanList<?> find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		try {
			// Unlike the fulfillment models, there is no user check, so find goes straight to the
			// remote service even if init was never called.
			IUser remote = (IUser) InterfaceFactory
					.getInterface("profilemanager.UserEJB");

			// The search bean must be a GroupBean, or null, which the cast allows. Otherwise a
			// ClassCastException is raised and wrapped.
			return remote.findGroup((GroupBean) bean, hierarchyBean, user,
					Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void init(AbstractBean bean) {
		// The user is read from the generic init argument, so the caller must pass a UserBean.
		user = (UserBean) bean;
	}

	public void initHier(HierarchyBean hierarchyBean) {
		this.hierarchyBean = hierarchyBean;
	}

	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {

	}

	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {

	}

	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {

	}
}

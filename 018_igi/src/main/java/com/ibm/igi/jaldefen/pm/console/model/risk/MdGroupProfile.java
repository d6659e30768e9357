/*
 * Serves as the console model that lists the child profile groups of one parent group and finds
 * the risk profile group tied to an entitlement, both through the remote "rpd.ProfileGroupEJB"
 * interface. init stores the parent group and initEnvironment stores the environment, and find
 * needs both of them. Each remote call reads the session token and client info from the current
 * Console application at call time. Failures are logged, then either wrapped in ExceptionConsole
 * by find or turned into null by getParentBean.
 */
package com.ibm.igi.jaldefen.pm.console.model.risk;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.ProfileGroupBean;
import com.jaldefen.rpd.common.interfaces.IProfileGroup;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

public class MdGroupProfile implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	/**
	 * Marked transient, so Java serialization skips this field.
	 */
	protected transient ILogger logger = LogConsole.getLogger();
	/**
	 * Set by init; while it is null, find returns an empty list without contacting the remote
	 * service.
	 */
	private ProfileGroupBean parentBean;
	/**
	 * Set by initEnvironment and passed to both remote calls; it stays null if initEnvironment was
	 * never called.
	 */
	private EnvironmentBean envBean;

	/**
	 * The bean argument is ignored, so the children depend only on parentBean, envBean and the
	 * paging.
	 */
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		if(parentBean!=null) {
			try {
				IProfileGroup remote = (IProfileGroup) InterfaceFactory.getInterface("rpd.ProfileGroupEJB");
				return remote.findChild(parentBean, envBean, paging,  Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			} catch (Exception ex) {
				logger.error(ex);
				throw new ExceptionConsole(ex);
			}
		} else {
			// An empty typed list rather than null, so callers can iterate it without checking.
			return new BeanList<ProfileGroupBean>();
		}
	}
	/**
	 * 
	 * @param entBean
	 * @return the risk profile group of the entitlement, or null if it cannot be found
	 */
	public ProfileGroupBean getParentBean(EntitlementBean entBean) {
		ProfileGroupBean parent;
		// Builds the query example: a profile group of type 5 whose entitlement id is that of the
		// given entitlement.
		ProfileGroupBean pgBeanRoot = new ProfileGroupBean();
		pgBeanRoot.setType(5L);
		pgBeanRoot.setEntitlement_id(entBean.getId());
		
		
		// Only the first element of the returned list is used.
		Paging singleElement = new Paging(2);
		try {
			IProfileGroup remote;
			remote = (IProfileGroup) InterfaceFactory.getInterface("rpd.ProfileGroupEJB");
			BeanList<ProfileGroupBean> tmpList = remote.find(pgBeanRoot, envBean, singleElement, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			parent=tmpList.get(0);
			return parent;
		} catch (Exception ex) {
			logger.error(ex);
			return null;
		}
	}
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}
	public void delete(AbstractBean bean) throws ExceptionConsole {

	}
	public void insert(AbstractBean bean) throws ExceptionConsole {

	}
	public void init(AbstractBean bean) {
		// The cast fails with ClassCastException for other bean types; a null clears the parent,
		// so find then returns an empty list.
		parentBean = (ProfileGroupBean) bean;
	}
	public void initEnvironment(EnvironmentBean envBean) {
		this.envBean=envBean;
	}
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {

	}
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {

	}
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {

	}
}

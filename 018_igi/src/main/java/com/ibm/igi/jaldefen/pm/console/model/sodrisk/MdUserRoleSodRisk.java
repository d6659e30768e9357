/*
 * Runs risk checks for a user through the remote service looked up by name "rpd.CheckRiskEJB". A
 * check can cover the user alone or the user with proposed roles and rights. Each check looks the
 * service up again, passes the session token and working realm from Console.getApp().getAuth(),
 * and returns the service's RiskInfo unchanged. Any failure is logged and rethrown wrapped in
 * ExceptionConsole. The IModel create, update, delete and find methods hold no logic here: the
 * find method returns null and the others do nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.sodrisk;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.rpd.common.interfaces.ICheckRisk;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;

public class MdUserRoleSodRisk extends MdCommon implements IModel,Serializable {

	private static final long serialVersionUID = 396412810276551814L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Set only by init through an unchecked cast; none of the check methods read it, since each
	 * takes its user as an argument.
	 */
	protected UserBean utente = null;
	
	protected ILogger logger  = LogConsole.getLogger();

	public MdUserRoleSodRisk() {

	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		return null;
	}

	public void insert(AbstractBean abstractbean) throws ExceptionConsole {

	}

	public void insertBL(BeanList beanlist) throws ExceptionConsole {

	}

	public void modify(AbstractBean abstractbean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList beanlist) throws ExceptionConsole {

	}
	
	/**
	 * A bean that is not a UserBean throws ClassCastException here, and init does not catch it.
	 */
	public void init(AbstractBean bean) {
		utente = (UserBean) bean;
	}
	
	public RiskInfo checkUserRisk(AbstractBean bean) throws ExceptionConsole {

		try {
			// Nothing is cached between calls, so each check does its own lookup, and a lookup
			// failure fails only that check.
			ICheckRisk remote = (ICheckRisk) InterfaceFactory
					.getInterface("rpd.CheckRiskEJB");
			
			// Only the user argument is filled in; the five positions between it and the token are
			// passed as null, so the check covers the user with no proposed roles or rights.
			RiskInfo riskInfo = remote.checkUser((UserBean) bean,null, null, null, null, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			  	  			
			return riskInfo;
		} catch (Exception ex) {
			logger.error(ex);

			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	
	/**
	 * Checks the user together with proposed changes: the roles list goes in the second position
	 * and the typed rights list in the fourth, while the other positions stay null.
	 */
	public RiskInfo checkWillBeIncomp(UserBean bean, BeanList roles, BeanList<UserRightsBean> rights) throws ExceptionConsole {

		try {
			ICheckRisk remote = (ICheckRisk) InterfaceFactory
					.getInterface("rpd.CheckRiskEJB");
			
			RiskInfo riskInfo = remote.checkUser(bean,roles, null, rights, null, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());					    			  	  			
			return riskInfo;
		} catch (Exception ex) {
			logger.error(ex);

			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Same check with only a roles-position list; the rights position stays null, so the result
	 * matches the three-argument overload called with a null rights list.
	 */
	public RiskInfo checkWillBeIncomp(UserBean bean, BeanList lista) throws ExceptionConsole {

		try {
			ICheckRisk remote = (ICheckRisk) InterfaceFactory
					.getInterface("rpd.CheckRiskEJB");
			
			RiskInfo riskInfo = remote.checkUser(bean,lista, null, null, null, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());						    			  	  			
			return riskInfo;
		} catch (Exception ex) {
			logger.error(ex);

			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}
}

/*
 * Checks a user and proposed entitlement changes for risks through the remote risk service. Both
 * check methods look the service up by name and use a new converter to turn the user and the add
 * and remove lists into the other bean form. They then call the service with the session token and
 * client info and return its result. checkNewIncompFull also passes a rights list and returns the
 * fuller result type. Every failure becomes an ExceptionConsole that keeps a backend error's code
 * when there is one, and find returns null.
 */
package com.norterix.provisioning.model.user;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.MainModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.interfaces.ICheckRisk;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.rpd.common.risk.RiskInfoFull;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBException;

@SuppressWarnings("rawtypes")
public class MdUserIncomp extends MainModel implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n"
			+ "5725-T18" + "\n"
			+ "(C)Copyright IBM Corp. 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or"+ "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+ "\n" + "\n";
	
	private static final long serialVersionUID = -5484999416125920695L;
	/**
	 * Marked transient, so it is left out of serialized state.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();

	@Override
	public void init(AbstractBean bean) {
		return;
	}

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// Returns null rather than an empty list, so callers must check for null.
		return null;
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		return;
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		return;
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		return;
	}

	@SuppressWarnings("unused")
	@Override
	public void modifyBL(BeanList beanList) throws ExceptionConsole {
		return;
	}

	@SuppressWarnings("unused")
	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
		return;
	}

	@SuppressWarnings("unused")
	@Override
	public void insertBL(BeanList beanList) throws ExceptionConsole {
		return;
	}
	
	/**
	 * funzione per verifica incompatibilita
	 */
	public RiskInfo checkNewIncomp(SwimUserBean userBean, List<SwimEntitlementBean> swimEntToAdd, List<SwimEntitlementBean> swimEntToRemove) throws ExceptionConsole {
		ICheckRisk remote = null;
		
		try {
			// A lookup failure ends the check with the generic localized message before any
			// conversion.
			remote = (ICheckRisk) InterfaceFactory.getInterface("rpd.CheckRiskEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ICheckRisk Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		// Replaced by the service result on success; every failure path throws, so this default is
		// never returned.
		RiskInfo ri = new RiskInfo();
		try {
			SwimConverter2PM converter = new SwimConverter2PM();
			// Conversion runs inside the try, so a conversion error is handled like a failed risk
			// check.
			UserBean pmUserBean = converter.SwimUserBean2UserBean(userBean);
			BeanList<EntitlementBean> entToAdd = converter.listSwim2PM(swimEntToAdd);
			BeanList<EntitlementBean> entToRem = converter.listSwim2PM(swimEntToRemove);
			ri = remote.checkUser(pmUserBean, entToAdd, entToRem, null, null, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return ri;
		} catch (BackendException ex) {
			logger.error("Error checking new incompatibility for user " + userBean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error checking new incompatibility for user " + userBean, t);
			Throwable cause = t.getCause();
			if(cause instanceof BackendException ){
				BackendException ex = BackendException.class.cast(cause);
				throw new ExceptionConsole(ex);
			}
			else{
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Error checking new incompatibility for user " + userBean, t);
			throw new ExceptionConsole(new BackendException(0));
		}		
	}
	
	/**
	 * funzione per verifica incompatibilita con risultato completo
	 */
	public RiskInfoFull checkNewIncompFull(SwimUserBean userBean, List<SwimEntitlementBean> swimEntToAdd, List<SwimEntitlementBean> swimEntToRemove, BeanList<UserRightsBean> rightsList) throws ExceptionConsole {
		ICheckRisk remote = null;
		// Stays null until the service answers; every failure throws, so it is never returned as
		// null from the catch paths.
		RiskInfoFull ri = null;
		
		try {
			remote = (ICheckRisk) InterfaceFactory.getInterface("rpd.CheckRiskEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ICheckRisk Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		try {
			SwimConverter2PM converter = new SwimConverter2PM();
			UserBean pmUserBean = converter.SwimUserBean2UserBean(userBean);
			BeanList<EntitlementBean> entToAdd = converter.listSwim2PM(swimEntToAdd);
			BeanList<EntitlementBean> entToRem = converter.listSwim2PM(swimEntToRemove);
			// Same call pattern as checkNewIncomp, but it also passes the caller's rightsList and
			// returns the full result.
			ri = remote.checkUserFull(pmUserBean, entToAdd, entToRem, rightsList, null, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return ri;
		} catch (BackendException ex) {
			logger.error("Error checking new incompatibility for user " + userBean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error checking new incompatibility for user " + userBean, t);
			Throwable cause = t.getCause();
			if(cause instanceof BackendException ){
				BackendException ex = BackendException.class.cast(cause);
				throw new ExceptionConsole(ex);
			}
			else{
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Error checking new incompatibility for user " + userBean, t);
			throw new ExceptionConsole(new BackendException(0));
		}		
	}
}

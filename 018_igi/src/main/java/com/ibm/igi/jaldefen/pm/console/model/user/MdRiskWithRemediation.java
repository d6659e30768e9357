/*
 * Fetches the links between risks and remediations from the remote user service. It returns them
 * either as one flat view row per risk and remediation pair (find) or as the raw map of risk to
 * remediation list (findForTree and findIncompRemediation). The user and environment passed to the
 * remote call come from fields: init or findForTree sets the user, and initEnvironment sets the
 * environment, so both should be set before a lookup. Remote failures become ExceptionConsole. A
 * BackendException is wrapped as is, an EJBException is unwrapped to its BackendException cause
 * when it has one, and anything else becomes a generic BackendException with code 0. The insert,
 * modify and delete operations have no effect.
 */
package com.ibm.igi.jaldefen.pm.console.model.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.pm.bean.RiskWithRemediationViewBean;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

public class MdRiskWithRemediation extends MdCommon implements IModel {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * Environment sent with every remote lookup; only initEnvironment assigns it, so it stays null
     * until that is called.
     */
    private EnvironmentBean envBean;

	/**
	 * User sent with every remote lookup; init replaces it unconditionally, while findForTree
	 * replaces it only when handed a UserBean.
	 */
	private UserBean userBean;

	/**
	 * Write operations of the model interface are empty here, so calling them changes nothing.
	 */
	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public BeanList<RiskWithRemediationViewBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		IUser remediationRemote = null;
		HashMap<RiskBean, BeanList<RemediationBean>> map = null; 
		try {
			remediationRemote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
		    // The console's current auth token and client info travel with the call, as in every
		    // remote call in this class.
		    map = remediationRemote.findRiskRemediation(null, userBean, envBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException ex) {
			logger.error("Error find risk remediations " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t){
			logger.error("Error find risk remediations " + bean, t);
			// EJB wraps backend failures, so the original BackendException is unwrapped to keep
			// its error details for the console.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			// Without a BackendException cause, a generic BackendException with code 0 is wrapped
			// so callers always get the same error type.
			throw new ExceptionConsole(new BackendException(0));
		} catch(java.lang.Throwable t) {
			logger.error("Unexpected find risk remediations " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		BeanList<RiskWithRemediationViewBean> results = new BeanList<RiskWithRemediationViewBean>();
		// Flattens the map: a risk R1 with remediations A and B plus R2 with C gives three rows
		// (R1,A), (R1,B), (R2,C). A risk with an empty list adds no row, and row order follows
		// HashMap key order.
		for(RiskBean riskBean : map.keySet()){
			BeanList<RemediationBean> remediationList = map.get(riskBean);			
			Iterator<RemediationBean> iterator = remediationList.iterator();
			while(iterator.hasNext()){
				RemediationBean remediation = iterator.next();
				RiskWithRemediationViewBean viewBean = new RiskWithRemediationViewBean();
				viewBean.setRisk(riskBean.getName());
				viewBean.setRemediationName(remediation.getName());
				results.add(viewBean);
			}
		}
		return results;
	}


	@SuppressWarnings("unchecked")
	public HashMap<RiskBean, BeanList<RemediationBean>> findForTree(AbstractBean bean, RiskInfo incompInfo) throws ExceptionConsole {
		
		if (bean != null && bean instanceof UserBean) {
			userBean = (UserBean) bean;
		}
		
		HashMap<RiskBean, BeanList<RemediationBean>> map = findIncompRemediation(userBean, incompInfo);
		return map;
	}
	
	
	public HashMap<RiskBean, BeanList<RemediationBean>> findIncompRemediation(UserBean user, RiskInfo incomp) throws ExceptionConsole {
		
		// A null RiskInfo gives null, not an empty map, so callers must check for it.
		if (incomp == null) {
			return null;
		}
		
		// Copies every risk from the RiskInfo into a BeanList, the list type the remote call
		// takes.
		BeanList<RiskBean> riskList = new BeanList<RiskBean>();
		riskList.addAll(incomp.getAllRisk());
		try {
			IUser remote = (IUser)InterfaceFactory.getInterface("profilemanager.UserEJB");
			
			HashMap<RiskBean, BeanList<RemediationBean>> map = new HashMap<RiskBean, BeanList<RemediationBean>>();
			// Paging is null here, unlike find, which passes its Paging through.
			map = remote.findRiskRemediation(riskList, user, envBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return map;
		} catch (BackendException e) {
			logger.error("Error searching for user remediation ", e);
			throw new ExceptionConsole(e);
		} catch (EJBException t){
			logger.error("Error searching for user remediation ", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));	
		} catch(java.lang.Throwable t) {
			logger.error("Unexpected searching for user remediation ", t);
			throw new ExceptionConsole(new BackendException(0));	
		}

	}

	@Override
	public void init(AbstractBean bean) {
		// Unchecked cast: a bean that is not a UserBean throws ClassCastException.
		userBean = (UserBean) bean;
		
	}
	
	/**
	 * Must run before find or findIncompRemediation, otherwise they send a null environment.
	 */
	public void initEnvironment(EnvironmentBean env){
		this.envBean = env;
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

}

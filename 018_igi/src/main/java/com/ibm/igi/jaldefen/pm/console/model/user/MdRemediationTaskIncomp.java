/*
 * Pages through remediation entries for one selected risk. Before calling find, the caller must
 * store the risk with init and may store an environment with initEnvironment. The
 * intersectWithDomain flag chooses between the intersected and the plain remote search on the
 * service looked up by name "rpd.RiskEJB". Each search passes the session token and client-info
 * XML from Console.getApp().getAuth(). Errors become ExceptionConsole: a BackendException is
 * wrapped directly, an EJBException is unwrapped when its cause is a BackendException, and
 * anything else becomes a BackendException with code 0. The create, update and delete methods do
 * nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.interfaces.IRisk;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

import javax.ejb.EJBException;

public class MdRemediationTaskIncomp extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	
	
	/**
	 * Set by init and returned by getInitBean; while it is null, find shows a dialog and does not
	 * search.
	 */
	private RiskBean riskBean;
	/**
	 * May still be null when find runs, because only initEnvironment sets it; it is passed to the
	 * remote service as it is.
	 */
	private EnvironmentBean envBean;
	
	/**
	 * Chosen per search: when true, find calls findRemediationIntersected, otherwise
	 * findRemediation.
	 */
	private Boolean intersectWithDomain = false;
	
	public MdRemediationTaskIncomp() {
	}

	public void delete(AbstractBean abstractbean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList beanlist) throws ExceptionConsole {
	}

	public BeanList find(AbstractBean abstractbean, Paging p)
			throws ExceptionConsole {
		
		try{
			if(riskBean == null){
				// Tells the user that no risk has been chosen and returns null; no exception is
				// thrown and no remote call is made.
				Util.showMessageDialog(Messages.getString("utente.incomp.remediation.notSelected"));
				return null;
			}
			
			IRisk remote = (IRisk) InterfaceFactory
			.getInterface("rpd.RiskEJB");
			
			BeanList<RemediationBean> res = null;
			// Unboxing a null Boolean here throws NullPointerException, which the Throwable catch
			// turns into the generic BackendException with code 0.
			if(intersectWithDomain){
				res = remote.findRemediationIntersected(
					(RemediationBean)abstractbean,
					riskBean,
					envBean,
	    			p, 
	    			Console.getApp().getAuth().getToken(), 
	    			Console.getApp().getAuth().getClientInfoXml());
			}
			else{
				res = remote.findRemediation(
					(RemediationBean)abstractbean,
					riskBean,
					envBean,
	    			p, 
	    			Console.getApp().getAuth().getToken(), 
	    			Console.getApp().getAuth().getClientInfoXml());
			}
		
			return res;
			
		}
		catch (BackendException ex) {
			logger.error("Error searching for Remediation "+abstractbean, ex);
			throw new ExceptionConsole(ex);					
		}
		catch (EJBException t) {
			logger.error("Error searching for Remediation "+abstractbean, t);
			// The service's own error is passed on when the container wrapped it, so callers still
			// see the specific BackendException.
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);					
			}
			throw new ExceptionConsole(new BackendException(0)); 				
		}
		catch (Throwable t) {
			// Runtime errors and casts of a bean that is not a RemediationBean end up here, with
			// the cause kept only in the log.
			logger.error("Unexpected searching for Remediation "+abstractbean, t);
			throw new ExceptionConsole(new BackendException(0)); 				
		}			
		
	}

	public void init(AbstractBean abstractbean) {
		riskBean = (RiskBean)abstractbean;
	}

	public void initEnvironment(EnvironmentBean envBean){
		this.envBean = envBean;
	}

	public Boolean getIntersectWithDomain() {
		return intersectWithDomain;
	}

	public void setIntersectWithDomain(Boolean intersectWithDomain) {
		this.intersectWithDomain = intersectWithDomain;
	}
	
	public void insert(AbstractBean abstractbean) throws ExceptionConsole {
	}

	public void insertBL(BeanList beanlist) throws ExceptionConsole {
	}

	public void modify(AbstractBean abstractbean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList beanlist) throws ExceptionConsole {
	}

	public AbstractBean getInitBean() {
		return riskBean;
	}

}

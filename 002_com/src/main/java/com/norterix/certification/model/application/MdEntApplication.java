/*
 * Looks up applications through the remote entitlement review service for a web console screen,
 * and only the read path does any work. A caller first stores an entitlement, an attestation and,
 * optionally, a user through setInit. find then builds the remote query from those fields plus the
 * console session's token and client info, and picks the overload by whether a user was stored.
 * Every failure is logged and rethrown as ExceptionConsole. That exception carries the backend's
 * own BackendException only when an EJBException wraps one.
 */
package com.norterix.certification.model.application;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.interfaces.IEntitlementReview;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import javax.ejb.EJBException;

public class MdEntApplication extends MdCommon implements IModel  {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
											"5725-T18\n" +
											"(C)Copyright IBM Corp. 2014-2016.\n"+
											"US Government Users Restricted Rights - Use, duplication or\n" +
											"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
											"\n";

	/**
	 * These fields carry state from setInit to find. All three stay null until setInit runs, and
	 * find sends whatever they hold at the time of the call.
	 */
	private AttestationBean 	attBean;
	private EntitlementBean 	entBean;
	private UserBean userBean;
	
	public void setInit(EntitlementBean entBean, AttestationBean attBean, UserBean userBean) 
	{
		this.attBean = attBean;
		this.entBean = entBean;
		this.userBean = userBean;
	}

	/**
	 * A null filter becomes an empty ApplicationBean, so the cast and the remote call always get a
	 * bean. A non-null bean of another type fails the cast and ends up in the Throwable branch as
	 * a generic error.
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {

		if (bean == null) {
			bean = new ApplicationBean();
		}
		try {
			IEntitlementReview remote 	= (IEntitlementReview)InterfaceFactory.getInterface("certification.EntitlementReviewEJB");
			// One of the two branches below always replaces this empty list, so the list that is
			// returned comes from the remote call.
			BeanList<ApplicationBean> result		= new BeanList<ApplicationBean>();

			// With no user stored, the overload without a user argument is used; entBean and
			// attBean are passed even if they are still null.
			if (userBean == null) {
				result = remote.findApplication((ApplicationBean)bean, entBean, attBean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
			else {
				result = remote.findApplication((ApplicationBean)bean, entBean, userBean, attBean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
			return result;
		} catch (BackendException e){
			logger.error("BackendException during findApplication with param "+bean, e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during findKeys with param "+bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} 
			else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e){
			logger.error("Exception during find application with param "+bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	
	/**
	 * The insert, modify and delete hooks, in single and list form, and init are all empty, so
	 * calls to them change nothing.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean bean) {
	}

	
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

}

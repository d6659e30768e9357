/*
 * Looks up the applications tied to one person through the remote person review service for a
 * console screen. setInit stores the person, an optional reviewer and an attestation. find later
 * sends them to the service along with the session token and client info. The reviewer field
 * decides which remote overload is called. Every failure reaches the caller as ExceptionConsole,
 * and the original BackendException is kept only when an EJBException wraps it.
 */
package com.norterix.certification.model.application;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.interfaces.IPersonReview;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import javax.ejb.EJBException;

public class MdPersonApplication extends MdCommon implements IModel 
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
											"5725-T18\n" +
											"(C)Copyright IBM Corp. 2014-2016.\n"+
											"US Government Users Restricted Rights - Use, duplication or\n" +
											"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
											"\n";

	/**
	 * userBean and reviewerBean share a type but play different roles: userBean is always sent,
	 * while reviewerBean is sent only when it is non-null. All three fields stay null until
	 * setInit runs.
	 */
	private UserBean			userBean;
	private AttestationBean 	attBean;
	private UserBean			reviewerBean;
	
	/**
	 * Set parameters for find method
	 * 
	 * @param userBean
	 * @param reviewerBean
	 * @param attBean
	 */
	public void setInit(UserBean userBean, UserBean reviewerBean, AttestationBean attBean) {
		this.userBean	 	= userBean;
		this.reviewerBean	= reviewerBean;
		this.attBean		= attBean;
	}

	/**
	 * A null filter becomes an empty ApplicationBean before the try block. A bean of another type
	 * fails the cast and reaches the caller as BackendException(0).
	 */
	@Override
	@SuppressWarnings("unchecked")
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		if (bean == null) {
			bean = new ApplicationBean();
		}
		try {
			IPersonReview remote 		= (IPersonReview)InterfaceFactory.getInterface("certification.PersonReviewEJB");
			// This empty list is always replaced by the result of one of the two remote calls
			// below.
			BeanList<ApplicationBean> result		= new BeanList<ApplicationBean>();

			// When no reviewer is stored, the overload without a reviewer argument is used.
			// Otherwise reviewerBean is inserted between userBean and attBean.
			if (reviewerBean == null) {
				result = remote.findApplication((ApplicationBean)bean, userBean, attBean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
			else {
				result = remote.findApplication((ApplicationBean)bean, userBean, reviewerBean, attBean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
			return result;
		} catch (BackendException e){
			logger.error("BackendException during findApplication by user "+ userBean + " with param "+bean, e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during findApplication by user "+ userBean + " with param "+bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} 
			else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e){
			logger.error("Exception during findApplication by user "+ userBean + " with param "+bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * The write hooks and init are empty, so this model only reads.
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

	
	public void modifyBL(@SuppressWarnings("rawtypes") BeanList bean) throws ExceptionConsole {
	}

	
	public void deleteBL(@SuppressWarnings("rawtypes") BeanList bean) throws ExceptionConsole {
	}

	
	public void insertBL(@SuppressWarnings("rawtypes") BeanList bean) throws ExceptionConsole {
	}

}

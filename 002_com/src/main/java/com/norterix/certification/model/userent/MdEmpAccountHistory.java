/*
 * Loads the per-account history rows of an employment review. init fixes the review history bean
 * that scopes the search. Each find call then sends it with the caller's filter bean, paging,
 * session token and client info to the remote person review service. init must run before find,
 * since find reads the stored history bean.
 */
package com.norterix.certification.model.userent;

import com.norterix.certification.common.bean.EmploymentReviewAccountHistoryBean;
import com.norterix.certification.common.bean.EmploymentReviewHistoryBean;
import com.norterix.certification.common.interfaces.IPersonReview;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

import javax.ejb.EJBException;

public class MdEmpAccountHistory extends MdCommon implements IModel, Serializable{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$
	 
	private static final long serialVersionUID = 8038606335227012052L;
	
	/**
	 * Parent history entry set by init; never null after init, because a null argument is replaced
	 * by an empty bean.
	 */
	private EmploymentReviewHistoryBean empRevHistoryBean;
	
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		try{
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");//$NON-NLS-1$
			// The filter bean is cast to EmploymentReviewAccountHistoryBean inside the try, so any
			// other bean type ends in the Throwable branch as BackendException(0) rather than a
			// raw ClassCastException.
			BeanList<EmploymentReviewAccountHistoryBean> result = remote.findEmploymentReviewAccountHistory(
					(EmploymentReviewAccountHistoryBean)bean,
					empRevHistoryBean, paging, 
					Console.getApp().getAuth().getToken(), 
					Console.getApp().getAuth().getClientInfoXml());
			return result;
			 
		}catch (BackendException ex) {
			logger.error("Error searching for person entitlement history " + //$NON-NLS-1$
					(empRevHistoryBean == null ? null : empRevHistoryBean.toString()), ex);
			// A BackendException thrown directly is rethrown unchanged here, keeping its details
			// for the console.
			throw new ExceptionConsole(ex);
		}catch (EJBException t) {
			logger.error("Error searching for person entitlement history " + //$NON-NLS-1$
					(empRevHistoryBean == null ? null : empRevHistoryBean.toString()), t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Throwable t) {
			logger.error("Unexpected searching for person entitlement history " + //$NON-NLS-1$
					(empRevHistoryBean == null ? null : empRevHistoryBean.toString()), t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {}

	public void delete(AbstractBean bean) throws ExceptionConsole {}

	public void insert(AbstractBean bean) throws ExceptionConsole {}
	@Override
	public void init(AbstractBean bean) {
		// With a null bean the search runs against an empty EmploymentReviewHistoryBean; a
		// non-null bean of another type throws ClassCastException here, outside any try.
		if (bean == null) {
			empRevHistoryBean = new EmploymentReviewHistoryBean();
		} else {
			empRevHistoryBean = (EmploymentReviewHistoryBean) bean;
		}
	}

	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {}

	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {}

	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {}

}

/*
 * A read-only model that fetches a paged history of right reviews from the remote person-review
 * service. find combines the last filter bean it was given with the attestation, user and
 * permission values stored by initRightData. It also sends the current console session's token and
 * client info. initRightData has to be called before find for those three values to reach the
 * search. The insert, modify and delete methods, single and list, do nothing.
 */
package com.norterix.certification.model.rights;

import com.norterix.certification.common.bean.EmploymentReviewRightHistoryBean;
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

public class MdRightHistory extends MdCommon implements IModel, Serializable {
	
	public static final String	COPYRIGHT	=
	        "Licensed Materials - Property of Example Vendor\n" + "5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n"
	                + "US Government Users Restricted Rights - Use, duplication or\n"
	                + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long	serialVersionUID	= -1759959499779564435L;
	/**
	 * Kept between calls. A find with a null bean reuses the filter from the previous call, or
	 * sends null if none was ever given.
	 */
	private EmploymentReviewRightHistoryBean filterBean;
	private String attestationName;
	private String userCode;
	private String permissionCode;

	@SuppressWarnings("rawtypes")
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		if (bean != null) {
			filterBean = EmploymentReviewRightHistoryBean.class.cast(bean);
		}
		try {
			// The remote interface is looked up by name on every find rather than cached.
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			@SuppressWarnings("unchecked")
			BeanList<EmploymentReviewRightHistoryBean> result = remote.findRightReviewHistory(filterBean, attestationName, userCode, permissionCode, paging,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (BackendException ex) {
				logger.error("Error searching for employment review right history " + bean, ex);
	            throw new ExceptionConsole(ex);
	    } catch (EJBException t) {
			logger.error("Error searching for employment review right history " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				// Any other EJB failure is reported as a BackendException built with code 0, the
				// same as the catch-all below.
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected searching for employment review right history " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	public void modify(AbstractBean bean) throws ExceptionConsole {
    }
	
	public void delete(AbstractBean bean) throws ExceptionConsole {
    }
	
	public void insert(AbstractBean bean) throws ExceptionConsole {
    }
    
	public void init(AbstractBean bean) {
	}
	
	/**
	 * The values are stored and sent with every later find. Passing null overwrites an earlier
	 * value rather than keeping it.
	 */
	public void initRightData(String attestationName, String userCode, String permissionCode) {
		this.attestationName = attestationName;
		this.userCode = userCode;
		this.permissionCode = permissionCode;
	}

	@Override
	public void deleteBL(BeanList beans) throws ExceptionConsole {
		
	}

	@Override
	public void insertBL(BeanList beans) throws ExceptionConsole {
		
	}

	@Override
	public void modifyBL(BeanList beans) throws ExceptionConsole {

	}

}

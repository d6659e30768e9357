/*
 * Fetches one page of review history for a single user, filtered by a risk name and a review
 * status, from the remote person-remediation review service. The user, risk name and status live
 * in fields that initReview or the setters must fill before find is called. find reads these
 * fields, adds the paging and the current console session's token and client info, and returns the
 * service's list unchanged. find is the only method that calls the service.
 */
package com.norterix.certification.model.personrem;

import com.norterix.certification.common.bean.PersonRemediationReviewHistoryBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.interfaces.IPersonRemediationReview;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

public class MdPersonRemHistory extends MdCommon implements IModel, Serializable {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
        "5725-T18" + "\n" +
        "(C)Copyright Example Vendor 2014-2016." + "\n" +
        "US Government Users Restricted Rights - Use, duplication or" + "\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor." + "\n\n";

	private static final long serialVersionUID = 1307159668852193449L;

	
	/**
	 * dati relativi all'userreview selezionato
	 */
	private UserBean userBean;
	
	private String riskName;
	
	private ReviewStatus reviewStatus;
	
	

	/**
	 * Fails with ExceptionConsole when no user is set. Otherwise it looks up the service by name
	 * on every call, so no remote reference is held in this serializable model.
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		
		PersonRemediationReviewHistoryBean prHB = new PersonRemediationReviewHistoryBean();
		// A non-null bean of any type other than PersonRemediationReviewHistoryBean fails here
		// with ClassCastException. This happens before the try block, so that failure is neither
		// logged nor wrapped.
		if (bean != null)
			prHB = (PersonRemediationReviewHistoryBean) bean;
		
		if (userBean == null)
			throw new ExceptionConsole("ERROR_1");
		
		prHB.setPerson_id(userBean.getId());
		
		try {
			IPersonRemediationReview remote = (IPersonRemediationReview)InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
			BeanList<PersonRemediationReviewHistoryBean> result = remote.findReviewHistory(riskName, reviewStatus, 
					userBean, paging,

					com.ibm.igi.toolkit.web.gestione.Console.getApp().getAuth().getToken(),
					com.ibm.igi.toolkit.web.gestione.Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
		
	}

	

	public void modify(AbstractBean bean) throws ExceptionConsole {
		
		
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		
		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		
		
	}

	@Override
	public void init(AbstractBean bean) {
		
		
	}

	
	/**
	 * Overwrites all three filters at once. Passing a null user makes the next find fail with
	 * ExceptionConsole.
	 */
	public void initReview (String riskname, ReviewStatus reviewStatus, UserBean user) {
		
		riskName = riskname;
		this.reviewStatus = reviewStatus;
		userBean = user;
				
		
	}



	public void modifyBL(BeanList lst) throws ExceptionConsole {
		
	}



	public void deleteBL(BeanList lst) throws ExceptionConsole {
		
	}



	public void insertBL(BeanList lst) throws ExceptionConsole {
		
	}



	public UserBean getUserBean() {
		return userBean;
	}



	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}



	public String getRiskName() {
		return riskName;
	}



	public void setRiskName(String riskName) {
		this.riskName = riskName;
	}



	public ReviewStatus getReviewStatus() {
		return reviewStatus;
	}



	public void setReviewStatus(ReviewStatus reviewStatus) {
		this.reviewStatus = reviewStatus;
	}
	
	
	
}

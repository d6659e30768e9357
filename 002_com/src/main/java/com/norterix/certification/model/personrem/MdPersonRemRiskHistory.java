/*
 * Fetches one page of review history for a user, filtered by risk name and review status, from the
 * remote person-remediation review service, and maps every failure to a BackendException for the
 * console. initReview or the setters must fill the user, risk name and status before find runs.
 * find ignores its bean argument and passes these fields, the paging and the session's token and
 * client info to the service. The two-argument initReview changes only the filters, so a user set
 * earlier stays in place.
 */
package com.norterix.certification.model.personrem;

import com.norterix.certification.common.bean.PersonRemediationReviewHistoryBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.interfaces.IPersonRemediationReview;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

import javax.ejb.EJBException;

public class MdPersonRemRiskHistory extends MdCommon implements IModel, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
			"5725-T18" + "\n" +
			"(C)Copyright Example Vendor 2014-2016." + "\n" +
			"US Government Users Restricted Rights - Use, duplication or" + "\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Vendor." + "\n\n";

	private static final long serialVersionUID = 905956407596349773L;


	/**
	 * dati relativi all'userreview selezionato
	 */
	private UserBean userBean;

	private String riskName;

	private ReviewStatus reviewStatus;


	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {

		if (userBean == null)
			throw new ExceptionConsole("ERROR_1");

		// The console always gets an ExceptionConsole that carries a BackendException. A
		// BackendException passes through as it is, and anything else becomes BackendException(0),
		// unless an EJBException carries a BackendException as its cause.
		try {
			IPersonRemediationReview remote = (IPersonRemediationReview)InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
			BeanList<PersonRemediationReviewHistoryBean> result = remote.findReviewHistory(riskName, reviewStatus, 
					userBean, paging,

					com.ibm.igi.toolkit.web.gestione.Console.getApp().getAuth().getToken(),
					com.ibm.igi.toolkit.web.gestione.Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (BackendException ex) {
			logger.error("Error searching for person remediation history " + userBean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for person remediation history " + userBean, t);
			// Unwraps the bean's failure. An EJBException whose cause is a BackendException yields
			// that cause, while one caused by, for example, a NullPointerException falls through
			// to BackendException(0).
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected searching for person remediation history " + userBean, t);
			throw new ExceptionConsole(new BackendException(0));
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


	public void initReview (String riskname, ReviewStatus reviewStatus, UserBean user) {


		riskName = riskname;
		this.reviewStatus = reviewStatus;
		userBean = user;


	}

	/**
	 * Keeps the current user, so it must follow setUserBean or the three-argument form, or find
	 * will fail.
	 */
	public void initReview (String riskname, ReviewStatus reviewStatus) {

		riskName = riskname;
		this.reviewStatus = reviewStatus;

	}



	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}



	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}



	public void insertBL(BeanList bean) throws ExceptionConsole {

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

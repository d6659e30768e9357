/*
 * Holds the filter values for a person's entitlement review history and runs the paged search with
 * them. Callers fill the filters through one of the initReview overloads or the setters, then call
 * find. find ignores its bean argument and sends the stored filters to the remote
 * findReviewHistory call: entitlement name, code, application name, entitlement type, review
 * status and user. It also sends the paging and the console session's token and client info.
 * Failures are logged and rethrown as ExceptionConsole, while insert, modify, delete, their list
 * variants and init have empty bodies, so this model only reads.
 */
package com.norterix.certification.model.userent;

import com.norterix.certification.common.bean.EmploymentReviewHistoryBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.interfaces.IPersonReview;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

import javax.ejb.EJBException;

/**
 * Model dedicato ai dati di Review relativi a user history per entitlements.
 * 
 *
 */
public class MdUserHistory extends MdCommon implements IModel, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = -979021338573644735L;


	private UserBean userBean;
	
	private String entitlementName;
	private String entitlementCode;
	private String applicationName;
	private EntitlementType entitlementType;
	private ReviewStatus reviewStatus;

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		
		try {			
			// The remote interface is looked up by name on every call rather than kept in a field;
			// if the returned object is not an IPersonReview, the cast fails and ends in the
			// Throwable handler below.
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			// The filters come only from the fields, so any filter the caller never set is sent as
			// null, and the remote result list is returned as it is.
			BeanList<EmploymentReviewHistoryBean> result = remote.findReviewHistory(entitlementName, entitlementCode, applicationName, entitlementType, userBean, reviewStatus, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			
			return result;
		}  catch (BackendException ex) {
			logger.error("Error searching for person entitlement history " + userBean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for person entitlement history " + userBean , t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected searching for person entitlement history " + userBean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
		

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * Left empty, so the filters keep whatever values the last initReview or setter call gave them
	 * across repeated find calls.
	 */
	@Override
	public void init(AbstractBean bean) {
		
		
	}

	
	/**
	 * Sets every filter, including the user whose history is searched.
	 */
	public void initReview (String entitlementName, String entitlementCode, String applicationName, EntitlementType entitlementType, ReviewStatus reviewStatus, UserBean userBean) {
	
		this.entitlementName = entitlementName;
		this.entitlementCode = entitlementCode;
		this.applicationName = applicationName;
		this.entitlementType = entitlementType;
		this.reviewStatus = reviewStatus;
		this.userBean = userBean;
	}

	/**
	 * Same as the six-argument form but leaves userBean untouched, so a user set earlier by
	 * setUserBean or by the other overload is still sent by find.
	 */
	public void initReview (String entitlementName, String entitlementCode, String applicationName, EntitlementType entitlementType, ReviewStatus reviewStatus) {
	
		this.entitlementName = entitlementName;
		this.entitlementCode = entitlementCode;
		this.applicationName = applicationName;
		this.entitlementType = entitlementType;
		this.reviewStatus = reviewStatus;
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	/**
	 * @return the entitlementName
	 */
	public String getEntitlementName() {
		return entitlementName;
	}

	/**
	 * @param entitlementName the entitlementName to set
	 */
	public void setEntitlementName(String entitlementName) {
		this.entitlementName = entitlementName;
	}

	/**
	 * @return the entitlementCode
	 */
	public String getEntitlementCode() {
		return entitlementCode;
	}

	/**
	 * @param entitlementCode the entitlementCode to set
	 */
	public void setEntitlementCode(String entitlementCode) {
		this.entitlementCode = entitlementCode;
	}

	/**
	 * @return the applicationName
	 */
	public String getApplicationName() {
		return applicationName;
	}

	/**
	 * @param applicationName the applicationName to set
	 */
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * @return the entitlementType
	 */
	public EntitlementType getEntitlementType() {
		return entitlementType;
	}

	/**
	 * @param entitlementType the entitlementType to set
	 */
	public void setEntitlementType(EntitlementType entitlementType) {
		this.entitlementType = entitlementType;
	}

	/**
	 * @return the reviewStatus
	 */
	public ReviewStatus getReviewStatus() {
		return reviewStatus;
	}

	/**
	 * @param reviewStatus the reviewStatus to set
	 */
	public void setReviewStatus(ReviewStatus reviewStatus) {
		this.reviewStatus = reviewStatus;
	}

}

/*
 * Fetches the review history of entitlements from the remote entitlement review service. The
 * filter is the entitlement name, code, application name, entitlement type and review status held
 * in this model. Callers set the filter either all at once with initReview or field by field with
 * the setters, then call find. find passes the stored values plus the session token and client
 * info to the remote search. The bean argument of find is not read and init leaves the filter
 * untouched, so values persist across searches until replaced.
 */
package com.norterix.certification.model.entitlement;

import com.norterix.certification.common.bean.EntitlementReviewHistoryBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.interfaces.IEntitlementReview;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

public class MdEntitlementHistory extends MdCommon implements IModel, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016."
			+ "\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	/**
	 * Fixed identifier for serialization; changing it makes previously serialized instances of
	 * this model fail to deserialize.
	 */
	private static final long serialVersionUID = 5954276372455036942L;

	/**
	 * These five fields are the whole search filter; each is passed as is, so null values reach
	 * the remote service unchanged.
	 */
	private String entitlementName;
	private String entitlementCode;
	private String applicationName;
	private EntitlementType entitlementType;
	private ReviewStatus reviewStatus;

	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		try {
			IEntitlementReview remote = (IEntitlementReview) InterfaceFactory
					.getInterface("certification.EntitlementReviewEJB");
			// Paging is forwarded without a default, so a null paging reaches the remote call as
			// null.
			BeanList<EntitlementReviewHistoryBean> result = remote
					.findReviewHistory(entitlementName, entitlementCode,
							applicationName, entitlementType, reviewStatus,
							paging, Console.getApp().getAuth().getToken(),
							Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (Exception ex) {
			logger.error("", ex);
			// Every exception, including a failed lookup of the remote interface, is rethrown
			// wrapped in ExceptionConsole; logger is not declared here and comes from MdCommon.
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

	public void initReview(String entitlementName, String entitlementCode,
			String applicationName, EntitlementType entitlementType,
			ReviewStatus reviewStatus) {
		// Overwrites all five filter values, so a null argument clears a value set earlier through
		// a setter.
		this.entitlementName = entitlementName;
		this.entitlementCode = entitlementCode;
		this.applicationName = applicationName;
		this.entitlementType = entitlementType;
		this.reviewStatus = reviewStatus;
	}
	
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * @return the entitlementName
	 */
	public String getEntitlementName() {
		return entitlementName;
	}

	/**
	 * @param entitlementName
	 *            the entitlementName to set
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
	 * @param entitlementCode
	 *            the entitlementCode to set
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
	 * @param applicationName
	 *            the applicationName to set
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
	 * @param entitlementType
	 *            the entitlementType to set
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

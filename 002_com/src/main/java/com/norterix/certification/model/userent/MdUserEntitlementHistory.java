/*
 * Holds the search criteria for one person's entitlement review history and runs that search
 * remotely. Callers set the entitlement name, code, application name, entitlement type, review
 * status and user through initReview or the setters, then call find. find passes all six values,
 * with the paging and the session's auth token and client info, to the person review EJB's
 * findReviewHistory. Failures are logged together with the user and rethrown as ExceptionConsole.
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

public class MdUserEntitlementHistory extends MdCommon implements IModel, Serializable {
public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
private static final long serialVersionUID = 3376161919970786818L;
/**
 * The six criteria below are read as they stand on every find call. None is checked or defaulted
 * here, so a null one reaches the remote call as null.
 */
private UserBean userBean;
private String entitlementName;
private String entitlementCode;
private String applicationName;
private EntitlementType entitlementType;
private ReviewStatus reviewStatus;

/**
 * The bean argument is not read; the filter comes only from the fields, so the criteria must be
 * set before calling. The remote interface is looked up again on each call.
 */
public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {

	try {
		IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");

		// Call remote interface method
		BeanList<EmploymentReviewHistoryBean> result = remote.findReviewHistory(this.entitlementName, this.entitlementCode, this.applicationName, this.entitlementType, this.userBean, this.reviewStatus,
				paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

		return result;

	} catch (BackendException ex) {
		// A BackendException from the remote call is wrapped as it is, keeping its own error
		// details for the console.
		logger.error("Error searching for person entitlement history " + this.userBean, ex);

		throw new ExceptionConsole(ex);
	} catch (EJBException t) {
		// The EJB container may wrap the backend error. If the cause is a BackendException it is
		// unwrapped so the console shows that error; otherwise a BackendException built with 0 is
		// used.
		logger.error("Error searching for person entitlement history " + this.userBean, t);

		if (t.getCause() instanceof BackendException) {
			BackendException ex = BackendException.class.cast(t.getCause());

			throw new ExceptionConsole(ex);
		} else
			throw new ExceptionConsole(new BackendException(0));
	} catch (Throwable t) {
		// Any other failure, including runtime exceptions and Errors, ends the same way as an
		// unrecognised EJB failure.
		logger.error("Unexpected searching for person entitlement history " + this.userBean, t);

		throw new ExceptionConsole(new BackendException(0));
	}
}

@Override
public void modify(AbstractBean bean) throws ExceptionConsole {

}

@Override
public void delete(AbstractBean bean) throws ExceptionConsole {

}

@Override
public void insert(AbstractBean bean) throws ExceptionConsole {

}

@Override
public void init(AbstractBean bean) {

}

/**
 * Sets all six criteria at once, replacing any earlier values.
 */
public void initReview(String entitlementName, String entitlementCode, String applicationName, EntitlementType entitlementType, ReviewStatus reviewStatus, UserBean userBean) {
	this.entitlementName = entitlementName;
	this.entitlementCode = entitlementCode;
	this.applicationName = applicationName;
	this.entitlementType = entitlementType;
	this.reviewStatus = reviewStatus;
	this.userBean = userBean;
}

/**
 * Sets five criteria and leaves userBean untouched, so a user set earlier still filters the next
 * find; setUserBean(null) removes it.
 */
public void initReview(String entitlementName, String entitlementCode, String applicationName, EntitlementType entitlementType, ReviewStatus reviewStatus) {
	this.entitlementName = entitlementName;
	this.entitlementCode = entitlementCode;
	this.applicationName = applicationName;
	this.entitlementType = entitlementType;
	this.reviewStatus = reviewStatus;
}

@Override
public void modifyBL(BeanList bean) throws ExceptionConsole {

}

@Override
public void deleteBL(BeanList bean) throws ExceptionConsole {

}

@Override
public void insertBL(BeanList bean) throws ExceptionConsole {

}

public UserBean getUserBean() {
	return userBean;
}

public void setUserBean(UserBean userBean) {
	this.userBean = userBean;
}

public String getEntitlementName() {
	return entitlementName;
}

public void setEntitlementName(String entitlementName) {
	this.entitlementName = entitlementName;
}

public String getEntitlementCode() {
	return entitlementCode;
}

public void setEntitlementCode(String entitlementCode) {
	this.entitlementCode = entitlementCode;
}

public String getApplicationName() {
	return applicationName;
}

public void setApplicationName(String applicationName) {
	this.applicationName = applicationName;
}

public EntitlementType getEntitlementType() {
	return entitlementType;
}

public void setEntitlementType(EntitlementType entitlementType) {
	this.entitlementType = entitlementType;
}


public ReviewStatus getReviewStatus() {
	return reviewStatus;
}

public void setReviewStatus(ReviewStatus reviewStatus) {
	this.reviewStatus = reviewStatus;
}

}

/*
 * Fetches the review history of accounts from the remote certification.AccountReviewEJB service.
 * initReview or the setters store three search criteria as fields: a configuration name, a user
 * and a review status. find sends these, the paging and the session's token and client info to the
 * service and ignores its own filter bean. The write operations and init do nothing.
 */
package com.norterix.certification.model.account;

import com.norterix.certification.common.bean.AccountReviewHistoryBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.interfaces.IAccountReview;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

public class MdAccountHistory extends MdCommon implements IModel, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 4821378432199517629L;

	/**
	 * All three criteria stay null until initReview or a setter runs, and find passes them on as
	 * they are.
	 */
	private String pwdCfgName;
	private UserBean userBean;
	private ReviewStatus reviewStatus;

	@Override
	public BeanList find(AbstractBean bean, Paging paging)	throws ExceptionConsole {
		try {
			// The remote interface is looked up again on every find.
			IAccountReview remote = (IAccountReview) InterfaceFactory.getInterface("certification.AccountReviewEJB");
			// The paging argument goes to the service unchanged; no default page is built when it
			// is null.
			BeanList<AccountReviewHistoryBean> result = remote.findReviewHistory(
					this.pwdCfgName,
					this.userBean,
					this.reviewStatus,
					paging,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (Exception e) {
			logger.error("", e);
			throw new ExceptionConsole(e);
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * The bean is ignored; the search criteria are set only through initReview or the setters.
	 */
	@Override
	public void init(AbstractBean bean) {
	}

	/**
	 * Replaces all three criteria in one call, nulls included; the new values take effect on the
	 * next find.
	 */
	public void initReview(String pwdCfgName, UserBean userBean, ReviewStatus reviewStatus) {
		this.pwdCfgName = pwdCfgName;
		this.userBean = userBean;
		this.reviewStatus = reviewStatus;
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	public ReviewStatus getReviewStatus() {
		return reviewStatus;
	}

	public void setReviewStatus(ReviewStatus reviewStatus) {
		this.reviewStatus = reviewStatus;
	}

	public String getPwdCfgName() {
		return pwdCfgName;
	}

	public void setPwdCfgName(String pwdCfgName) {
		this.pwdCfgName = pwdCfgName;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}
}

package com.norterix.ap.common.bean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import java.util.Locale;

/**
 * A request of the access-request workflow: who asks, for whom, in which locale, and the accounts whose password it changes.
 */
public class SwimRequestBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String applicant_userid;
	private String beneficiary_userid;
	private Locale locale;
	private BeanList<AccountBean> toChangePwd;

	public String getApplicant_userid() {
		return applicant_userid;
	}

	public void setApplicant_userid(String applicant_userid) {
		this.applicant_userid = applicant_userid;
	}

	public String getBeneficiary_userid() {
		return beneficiary_userid;
	}

	public void setBeneficiary_userid(String beneficiary_userid) {
		this.beneficiary_userid = beneficiary_userid;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public BeanList<AccountBean> getToChangePwd() {
		return toChangePwd;
	}

	public void setToChangePwd(BeanList<AccountBean> toChangePwd) {
		this.toChangePwd = toChangePwd;
	}
}

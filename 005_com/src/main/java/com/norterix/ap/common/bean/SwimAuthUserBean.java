/*
 * Read-only record of one approver inside an authorization: the approver, an Integer status code,
 * and the users tied to redirection and representation. SwimAuthorizationBean lists these and
 * IRequest.findNextApprover returns them; no setters are declared, so every field starts null.
 */
package com.norterix.ap.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

public class SwimAuthUserBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private SwimUserBean approver;
	private Integer approverStatus;
	private SwimUserBean redirectedBy;
	private SwimUserBean redirectedRepresentedBy;
	private SwimUserBean representedBy;

	public SwimUserBean getApprover() {
		return approver;
	}

	public Integer getApproverStatus() {
		return approverStatus;
	}

	public SwimUserBean getRedirectedBy() {
		return redirectedBy;
	}

	public SwimUserBean getRedirectedRepresentedBy() {
		return redirectedRepresentedBy;
	}

	public SwimUserBean getRepresentedBy() {
		return representedBy;
	}
}

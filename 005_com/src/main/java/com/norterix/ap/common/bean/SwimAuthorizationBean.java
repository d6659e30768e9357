/*
 * Holds one authorization of a request: a state code, the approver and approver-type name, the
 * candidate approvers, one SwimAuthUserBean record per approver, and the times approvers were last
 * calculated and last managed. Only getters are declared, and every field starts null.
 * IRequest.raiseApproversCalculation and refreshAuthorizationForOnDemand each take this bean and
 * return one.
 */
package com.norterix.ap.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Date;
import java.util.List;

public class SwimAuthorizationBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private SwimUserBean approverBean;
	private String approverType_name;
	private List<SwimUserBean> approvers;
	private String calculationRequested;
	private Date lastApproverCalculation;
	private Date lastManagedOn;
	private Integer state;
	private List<SwimAuthUserBean> swimUserAuths;

	public SwimUserBean getApproverBean() {
		return approverBean;
	}

	public String getApproverType_name() {
		return approverType_name;
	}

	public List<SwimUserBean> getApprovers() {
		return approvers;
	}

	public String getCalculationRequested() {
		return calculationRequested;
	}

	public Date getLastApproverCalculation() {
		return lastApproverCalculation;
	}

	public Date getLastManagedOn() {
		return lastManagedOn;
	}

	public Integer getState() {
		return state;
	}

	public List<SwimAuthUserBean> getSwimUserAuths() {
		return swimUserAuths;
	}
}

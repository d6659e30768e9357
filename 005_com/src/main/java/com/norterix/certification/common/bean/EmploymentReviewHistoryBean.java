package com.norterix.certification.common.bean;

/**
 * A past review of an item: who reviewed it, when, and with which outcome.
 */
public class EmploymentReviewHistoryBean extends ReviewHistoryBean {

	private static final long serialVersionUID = 1L;

	private String empRevAccountList;

	public String getEmpRevAccountList() {
		return empRevAccountList;
	}

	public void setEmpRevAccountList(String empRevAccountList) {
		this.empRevAccountList = empRevAccountList;
	}
}

/*
 * Adds three ids, an entitlement functionality type id and a group code to ReviewBean, as plain
 * fields set and read through accessors without checks.
 */
package com.norterix.certification.common.bean;

import com.norterix.certification.common.bean.abs.ReviewBean;

/**
 * An entitlement of an organisation unit under review in an OU entitlement campaign.
 */
public class JobUnitReviewBean extends ReviewBean {

	private static final long serialVersionUID = 1L;

	/**
	 * All ids are Long wrappers that stay null until set; id, group_id and jobunit_id are
	 * independent, so the bean does not check that they belong together.
	 */
	private Long id;
	private Long group_id;
	private Long jobunit_id;
	private Long entitlement_functionalityType_id;
	private String group_code;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getGroup_id() {
		return group_id;
	}

	public void setGroup_id(Long group_id) {
		this.group_id = group_id;
	}

	public Long getJobunit_id() {
		return jobunit_id;
	}

	public void setJobunit_id(Long jobunit_id) {
		this.jobunit_id = jobunit_id;
	}

	public Long getEntitlement_functionalityType_id() {
		return entitlement_functionalityType_id;
	}

	public void setEntitlement_functionalityType_id(Long entitlement_functionalityType_id) {
		this.entitlement_functionalityType_id = entitlement_functionalityType_id;
	}

	public String getGroup_code() {
		return group_code;
	}

	public void setGroup_code(String group_code) {
		this.group_code = group_code;
	}
}

/*
 * Holds one notification setting: who receives it, through the approver, requester and fixed-list
 * fields, and which template it uses, by id, name and type. The recipient fields match
 * CfgProcessActivityActionBean in name and type.
 */
package com.norterix.pd.common.bean.settings;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A notification of the process designer, as the backend exchanges it.
 */
public class CfgNotificationBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long approvers;

	private Long fixedNotify;

	private String fixedNotifyList;

	private Long requestedBy;

	private Long requestedFor;

	/**
	 * The underscore names carry into the accessors getTemplate_id, getTemplate_name and
	 * getTemplate_type, so tools that read bean properties see template_id, template_name and
	 * template_type; renaming a field here changes those property names.
	 */
	private Long template_id;

	/**
	 * Set independently of template_id, so the name and the id can refer to different templates
	 * without any error here.
	 */
	private String template_name;

	private Long template_type;

	public Long getApprovers() {
		return approvers;
	}

	public void setApprovers(Long approvers) {
		this.approvers = approvers;
	}

	public Long getFixedNotify() {
		return fixedNotify;
	}

	public void setFixedNotify(Long fixedNotify) {
		this.fixedNotify = fixedNotify;
	}

	public String getFixedNotifyList() {
		return fixedNotifyList;
	}

	public void setFixedNotifyList(String fixedNotifyList) {
		this.fixedNotifyList = fixedNotifyList;
	}

	public Long getRequestedBy() {
		return requestedBy;
	}

	public void setRequestedBy(Long requestedBy) {
		this.requestedBy = requestedBy;
	}

	public Long getRequestedFor() {
		return requestedFor;
	}

	public void setRequestedFor(Long requestedFor) {
		this.requestedFor = requestedFor;
	}

	public Long getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(Long template_id) {
		this.template_id = template_id;
	}

	public String getTemplate_name() {
		return template_name;
	}

	public void setTemplate_name(String template_name) {
		this.template_name = template_name;
	}

	public Long getTemplate_type() {
		return template_type;
	}

	public void setTemplate_type(Long template_type) {
		this.template_type = template_type;
	}
}

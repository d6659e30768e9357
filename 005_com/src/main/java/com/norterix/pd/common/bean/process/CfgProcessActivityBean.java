/*
 * Describes one activity placed in a process: the activity it uses, its place in the process by
 * ids, its authorization settings, an escalation and four action slots. Every field is set through
 * a plain setter. The process and the next activity are held as Long ids, not object references,
 * so the bean holds no object link to them.
 */
package com.norterix.pd.common.bean.process;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.norterix.pd.common.bean.activity.CfgActivityBean;

/**
 * A process activity of the process designer, as the backend exchanges it.
 */
public class CfgProcessActivityBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The only field with a starting value: it reads false rather than null until changed, though
	 * the setter still accepts null.
	 */
	private Boolean approverRequired = false;

	/**
	 * Integer here, while CfgProcessBean keeps authmode as a Long, so copying between the two
	 * needs a conversion.
	 */
	private Integer authmode;

	private CfgActivityBean cfgActivityBean;

	private CfgProcessEscalationBean cfgEscalationBean;

	/**
	 * Links to the following process activity by id only; it stays null until set, since the field
	 * is boxed and has no default.
	 */
	private Long cfgNextProcessactivityId;

	private Long cfgProcessId;

	/**
	 * The email, post, pre and sms slots share one type, CfgProcessActivityActionBean, so the role
	 * an action plays is known only from the field that holds it.
	 */
	private CfgProcessActivityActionBean emailActionBean;

	private String permission;

	private CfgProcessActivityActionBean postActionBean;

	private CfgProcessActivityActionBean preActionBean;

	private CfgProcessActivityActionBean smsActionBean;

	public Boolean getApproverRequired() {
		return approverRequired;
	}

	public void setApproverRequired(Boolean approverRequired) {
		this.approverRequired = approverRequired;
	}

	public Integer getAuthmode() {
		return authmode;
	}

	public void setAuthmode(Integer authmode) {
		this.authmode = authmode;
	}

	public CfgActivityBean getCfgActivityBean() {
		return cfgActivityBean;
	}

	public void setCfgActivityBean(CfgActivityBean cfgActivityBean) {
		this.cfgActivityBean = cfgActivityBean;
	}

	public CfgProcessEscalationBean getCfgEscalationBean() {
		return cfgEscalationBean;
	}

	public void setCfgEscalationBean(CfgProcessEscalationBean cfgEscalationBean) {
		this.cfgEscalationBean = cfgEscalationBean;
	}

	public Long getCfgNextProcessactivityId() {
		return cfgNextProcessactivityId;
	}

	public void setCfgNextProcessactivityId(Long cfgNextProcessactivityId) {
		this.cfgNextProcessactivityId = cfgNextProcessactivityId;
	}

	public Long getCfgProcessId() {
		return cfgProcessId;
	}

	public void setCfgProcessId(Long cfgProcessId) {
		this.cfgProcessId = cfgProcessId;
	}

	public CfgProcessActivityActionBean getEmailActionBean() {
		return emailActionBean;
	}

	public void setEmailActionBean(CfgProcessActivityActionBean emailActionBean) {
		this.emailActionBean = emailActionBean;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public CfgProcessActivityActionBean getPostActionBean() {
		return postActionBean;
	}

	public void setPostActionBean(CfgProcessActivityActionBean postActionBean) {
		this.postActionBean = postActionBean;
	}

	public CfgProcessActivityActionBean getPreActionBean() {
		return preActionBean;
	}

	public void setPreActionBean(CfgProcessActivityActionBean preActionBean) {
		this.preActionBean = preActionBean;
	}

	public CfgProcessActivityActionBean getSmsActionBean() {
		return smsActionBean;
	}

	public void setSmsActionBean(CfgProcessActivityActionBean smsActionBean) {
		this.smsActionBean = smsActionBean;
	}
}

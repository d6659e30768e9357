/*
 * A template with a name, a numeric type, and localized subject, e-mail body and SMS body. It also
 * carries a plain subject string, a nullable id and a nullable SMS switch. The type holds an
 * EmailTemplateType code. TemplateUtil.isEmptyTemplate judges a template only by its localized
 * subject and e-mail body.
 */
package com.norterix.email.common.bean;

import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.localizationservice.common.bean.I18nMessageBean;

/**
 * A email template exchanged with the backend.
 */
public class EmailTemplateBean extends FrontendBean {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * As a primitive long this defaults to 0, the NOOP code. EmailTemplateType.get compares with
	 * equals, so the value reaches it boxed as a Long.
	 */
	private long type;
	private I18nMessageBean emailBody;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public I18nMessageBean getEmailBody() {
		return emailBody;
	}

	public void setEmailBody(I18nMessageBean emailBody) {
		this.emailBody = emailBody;
	}

	private String description;
	private I18nMessageBean emailSubject;
	/**
	 * A Long, so it can be null or any number; nothing here limits its values.
	 */
	private Long enableSMS;
	private Long id;
	private I18nMessageBean smsBody;

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setEmailSubject(I18nMessageBean emailSubject) {
		this.emailSubject = emailSubject;
	}

	public I18nMessageBean getEmailSubject() {
		return emailSubject;
	}

	public void setEnableSMS(Long enableSMS) {
		this.enableSMS = enableSMS;
	}

	public Long getEnableSMS() {
		return enableSMS;
	}

	public Long getId() {
		return id;
	}

	public void setSmsBody(I18nMessageBean smsBody) {
		this.smsBody = smsBody;
	}

	public I18nMessageBean getSmsBody() {
		return smsBody;
	}

	/**
	 * A plain String kept beside the localized emailSubject. The two are set separately and
	 * nothing keeps them in step.
	 */
	private String subject;

	public void setId(Long id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}

package com.norterix.email.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A email template exchanged with the backend.
 */
public class EmailTemplateBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;

	private long type;

	private Object emailBody;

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

	public Object getEmailBody() {
		return emailBody;
	}

	public void setEmailBody(Object emailBody) {
		this.emailBody = emailBody;
	}
}

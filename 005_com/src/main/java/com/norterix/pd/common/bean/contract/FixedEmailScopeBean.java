package com.norterix.pd.common.bean.contract;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A fixed email scope of the process designer, as the backend exchanges it.
 */
public class FixedEmailScopeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long sendTo;

	private Long templateId;

	private String templateName;

	public Long getSendTo() {
		return sendTo;
	}

	public void setSendTo(Long sendTo) {
		this.sendTo = sendTo;
	}

	public Long getTemplateId() {
		return templateId;
	}

	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	/**
	 * Whom the mail of the activity is sent to (sendTo).
	 */
	public enum SendTo {
		BENEFICIARY(1L);

		private final long value;

		private SendTo(long value) {
			this.value = value;
		}

		public long getValue() {
			return value;
		}
	}
}

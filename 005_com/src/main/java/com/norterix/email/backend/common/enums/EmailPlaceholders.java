package com.norterix.email.backend.common.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * The placeholders a template of each type may hold. The key is the text written in the template
 * and replaced when the message is sent.
 */
public enum EmailPlaceholders {

	USER_NAME("${USER_NAME}", EmailTemplateType.REMINDER), ACTIVITY_NAME("${ACTIVITY_NAME}", EmailTemplateType.REMINDER),
	REQUEST_ID("${REQUEST_ID}", EmailTemplateType.REMINDER), EXPIRATION_DATE("${EXPIRATION_DATE}", EmailTemplateType.REMINDER);

	private final String key;
	private final EmailTemplateType templateType;

	private EmailPlaceholders(String key, EmailTemplateType templateType) {
		this.key = key;
		this.templateType = templateType;
	}

	public String getKey() {
		return key;
	}

	/**
	 * The placeholders of the template type, in declaration order; empty for a type without any.
	 */
	public static List<EmailPlaceholders> get(EmailTemplateType templateType) {
		List<EmailPlaceholders> result = new ArrayList<EmailPlaceholders>();
		for (EmailPlaceholders p : values()) {
			if (p.templateType == templateType) {
				result.add(p);
			}
		}
		return result;
	}
}

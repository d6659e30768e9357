package com.norterix.email.backend.common.enums;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The types of e-mail template, by the code kept in EmailTemplateBean.type. NOOP sends nothing,
 * STATIC is a text without placeholders, REMINDER reminds an approver of a pending activity.
 */
public enum EmailTemplateType {

	NOOP(0L), STATIC(1L), REMINDER(2L);

	private final Long value;

	private EmailTemplateType(Long value) {
		this.value = value;
	}

	public Long getValue() {
		return value;
	}

	/**
	 * The type of the code, or null for an unknown or null code.
	 */
	public static EmailTemplateType get(Long value) {
		for (EmailTemplateType t : values()) {
			if (t.value.equals(value)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Every type, in declaration order, in a new list the caller may change.
	 */
	public static ArrayList<EmailTemplateType> getListValues() {
		return new ArrayList<EmailTemplateType>(Arrays.asList(values()));
	}
}

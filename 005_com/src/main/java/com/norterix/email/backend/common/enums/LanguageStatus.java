package com.norterix.email.backend.common.enums;

/**
 * The status of a template language: not offered, offered, or the default one. The code is the
 * value kept in LanguageBean.languageStatus.
 */
public enum LanguageStatus {

	NOT_ACTIVE(0), ACTIVE(1), DEFAULT(2);

	private final Integer code;

	private LanguageStatus(int code) {
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}
}

/*
 * Holds one localized message: its code, the language and realm it belongs to, the text, an
 * empty-message flag and a Long usage code. Every field is a nullable wrapper or string and starts
 * null.
 */
package com.norterix.pd.common.bean.localization;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An localized message of the process designer, as the backend exchanges it.
 */
public class I18NMessageBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * A Long code stored as received; no allowed values are defined here.
	 */
	private Long codeLocationUsage;

	/**
	 * The flag is set separately from message, so the two can disagree. Unlike the isX getters
	 * elsewhere, getEmptyMessage uses the get prefix.
	 */
	private Boolean emptyMessage;

	private String language;

	private String message;

	private String realm;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Long getCodeLocationUsage() {
		return codeLocationUsage;
	}

	public void setCodeLocationUsage(Long codeLocationUsage) {
		this.codeLocationUsage = codeLocationUsage;
	}

	public Boolean getEmptyMessage() {
		return emptyMessage;
	}

	public void setEmptyMessage(Boolean emptyMessage) {
		this.emptyMessage = emptyMessage;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRealm() {
		return realm;
	}

	public void setRealm(String realm) {
		this.realm = realm;
	}
}

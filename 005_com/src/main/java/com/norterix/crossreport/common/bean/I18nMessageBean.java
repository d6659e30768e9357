/*
 * Holds one message in one language as plain mutable state: the language fields (language_country,
 * language_id, language_name, language_status) sit next to the localization fields
 * (localization_code, localization_codeType, localization_id) and the message text. Each field is
 * read and written only through its own getter and setter, with no checks or defaults, so every
 * field reads null until a setter runs.
 */
package com.norterix.crossreport.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An localized message of the report designer, as the backend exchanges it.
 */
public class I18nMessageBean extends AbstractBean {

	/**
	 * The serialization version is fixed, so instances serialized under another value cannot be
	 * read back into this class.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;

	private String language_country;

	private Long language_id;

	private String language_name;

	/**
	 * This is a bare Long with no range enforced here, so it can hold null or any number.
	 */
	private Long language_status;

	private String localization_code;

	private Long localization_codeType;

	private Long localization_id;

	private String message;

	/**
	 * This is a boxed Boolean with three states, so if (getWithoutMessage()) throws
	 * NullPointerException while the field is unset; Boolean.TRUE.equals(getWithoutMessage())
	 * treats null as false.
	 */
	private Boolean withoutMessage;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLanguage_country() {
		return language_country;
	}

	public void setLanguage_country(String language_country) {
		this.language_country = language_country;
	}

	public Long getLanguage_id() {
		return language_id;
	}

	public void setLanguage_id(Long language_id) {
		this.language_id = language_id;
	}

	public String getLanguage_name() {
		return language_name;
	}

	public void setLanguage_name(String language_name) {
		this.language_name = language_name;
	}

	public Long getLanguage_status() {
		return language_status;
	}

	public void setLanguage_status(Long language_status) {
		this.language_status = language_status;
	}

	public String getLocalization_code() {
		return localization_code;
	}

	public void setLocalization_code(String localization_code) {
		this.localization_code = localization_code;
	}

	public Long getLocalization_codeType() {
		return localization_codeType;
	}

	public void setLocalization_codeType(Long localization_codeType) {
		this.localization_codeType = localization_codeType;
	}

	public Long getLocalization_id() {
		return localization_id;
	}

	public void setLocalization_id(Long localization_id) {
		this.localization_id = localization_id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Boolean getWithoutMessage() {
		return withoutMessage;
	}

	public void setWithoutMessage(Boolean withoutMessage) {
		this.withoutMessage = withoutMessage;
	}
}

/*
 * Carries one localized message together with the localization and the language it belongs to.
 * Each of the two is referenced both by id and by code, so a caller can match a message either
 * way. Every field is a plain value set and read through accessors with no checks or defaults. The
 * underscore names carry over unchanged into the accessor names.
 */
package com.jaldefen.localizationservice.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;

/**
 * The message of a localization in one language.
 */
public class I18nMessageBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Id of the localization this message translates; localization_code names the same
	 * localization by its code.
	 */
	private Long localization_id;
	private String localization_code;
	private Long language_id;
	/**
	 * Together with language_id, language_country and language_name, this describes the single
	 * language that message is written in.
	 */
	private String language_code;
	private String language_country;
	private String language_name;
	private String message;
	/**
	 * Same enum type as the application field of LocalizationBean, so the two can be compared
	 * directly.
	 */
	private IdeasApplications ideasApplication;

	public Long getLocalization_id() {
		return localization_id;
	}

	public void setLocalization_id(Long localization_id) {
		this.localization_id = localization_id;
	}

	public String getLocalization_code() {
		return localization_code;
	}

	public void setLocalization_code(String localization_code) {
		this.localization_code = localization_code;
	}

	public Long getLanguage_id() {
		return language_id;
	}

	public void setLanguage_id(Long language_id) {
		this.language_id = language_id;
	}

	public String getLanguage_code() {
		return language_code;
	}

	public void setLanguage_code(String language_code) {
		this.language_code = language_code;
	}

	public String getLanguage_country() {
		return language_country;
	}

	public void setLanguage_country(String language_country) {
		this.language_country = language_country;
	}

	public String getLanguage_name() {
		return language_name;
	}

	public void setLanguage_name(String language_name) {
		this.language_name = language_name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public IdeasApplications getIdeasApplication() {
		return ideasApplication;
	}

	public void setIdeasApplication(IdeasApplications ideasApplication) {
		this.ideasApplication = ideasApplication;
	}
}

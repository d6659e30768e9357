/*
 * A language of the e-mail templates. Only its status has a setter here; country, id and name can
 * only be read.
 */
package com.norterix.email.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A language of the e-mail templates.
 */
public class LanguageBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String country;
	private Long id;
	/**
	 * Holds a LanguageStatus code: 0 not active, 1 active, 2 default.
	 */
	private Integer languageStatus;
	private String name;

	public String getCountry() {
		return country;
	}

	public Long getId() {
		return id;
	}

	public void setLanguageStatus(Integer languageStatus) {
		this.languageStatus = languageStatus;
	}

	public Integer getLanguageStatus() {
		return languageStatus;
	}

	public String getName() {
		return name;
	}
}

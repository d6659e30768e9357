package com.norterix.pd.common.bean.localization;

import com.jaldefen.toolkit.common.FrontendBean;

/**
 * A language of the process designer, as the backend exchanges it.
 */
public class LanguageBean extends FrontendBean {

	private static final long serialVersionUID = 1L;

	private String country;

	private Long languageStatus;

	private String name;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public Long getLanguageStatus() {
		return languageStatus;
	}

	public void setLanguageStatus(Long languageStatus) {
		this.languageStatus = languageStatus;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Two beans of the same language (name) are equal. */
	@Override
	public boolean equals(Object o) {
		return o instanceof LanguageBean && name != null && name.equals(((LanguageBean) o).name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}

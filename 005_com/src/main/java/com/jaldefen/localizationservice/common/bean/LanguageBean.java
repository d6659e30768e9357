package com.jaldefen.localizationservice.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A language supported by the localization service.
 */
public class LanguageBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}

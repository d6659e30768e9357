package com.jaldefen.localizationservice.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;

/**
 * A localization: a set of messages, one per language, of an application, by id and code.
 */
public class LocalizationBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String code;
	private IdeasApplications ideasApplication;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public IdeasApplications getIdeasApplication() {
		return ideasApplication;
	}

	public void setIdeasApplication(IdeasApplications ideasApplication) {
		this.ideasApplication = ideasApplication;
	}
}

package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;

/**
 * A I 18n entity exchanged with the backend.
 */
public class I18nEntityBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String language;

	private EntitlementBean entity;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public EntitlementBean getEntity() {
		return entity;
	}

	public void setEntity(EntitlementBean entity) {
		this.entity = entity;
	}
}

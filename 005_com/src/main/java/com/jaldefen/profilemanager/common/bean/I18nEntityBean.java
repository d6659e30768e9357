package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.enums.IdeasLanguage;

/**
 * The localized texts of an entity in one language.
 */
public class I18nEntityBean<T extends AbstractBean> extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private IdeasLanguage language;
	private T entity;

	public I18nEntityBean() {
	}

	/**
	 * The texts of the entity in the language (all languages for a null language).
	 */
	public I18nEntityBean(T entity, IdeasLanguage language) {
		this.entity = entity;
		this.language = language;
	}

	public IdeasLanguage getLanguage() {
		return language;
	}

	public void setLanguage(IdeasLanguage language) {
		this.language = language;
	}

	public T getEntity() {
		return entity;
	}

	public void setEntity(T entity) {
		this.entity = entity;
	}
}

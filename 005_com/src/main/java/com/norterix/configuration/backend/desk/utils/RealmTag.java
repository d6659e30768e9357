package com.norterix.configuration.backend.desk.utils;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.enums.IdeasLanguage;
import java.io.Serializable;

/**
 * A realm of the desk configuration: its name, whether it is the administrators' realm, the one
 * selected by default, whether the sign-in may come from an HTTP header, and its languages.
 * Two tags of the same name are the same realm.
 */
public class RealmTag implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String label;

	private boolean admin;

	private boolean isDefault;

	private boolean enableHeaderAuth;

	private BeanList<IdeasLanguage> activeLanguages = new BeanList<IdeasLanguage>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isEnableHeaderAuth() {
		return enableHeaderAuth;
	}

	public void setEnableHeaderAuth(boolean enableHeaderAuth) {
		this.enableHeaderAuth = enableHeaderAuth;
	}

	public BeanList<IdeasLanguage> getActiveLanguages() {
		return activeLanguages;
	}

	public void setActiveLanguages(BeanList<IdeasLanguage> activeLanguages) {
		this.activeLanguages = activeLanguages;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RealmTag && name != null && name.equalsIgnoreCase(((RealmTag) o).name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.toLowerCase().hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}

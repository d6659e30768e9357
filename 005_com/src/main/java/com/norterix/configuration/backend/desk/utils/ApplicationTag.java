/*
 * Holds one desk application entry as a serializable bean. Equality is decided by name ignoring
 * case, or by URL when the name is null, and the hash code follows the same rule.
 * checkISIGPermission starts true and auth starts at ITOKEN; every other boolean starts false.
 */
package com.norterix.configuration.backend.desk.utils;

import com.norterix.configuration.backend.desk.utils.enums.ApplicationAccess;
import java.io.Serializable;

/**
 * An application of the desk configuration: name (the IdeasApplications name), label, URL, icons
 * and how the desk shows and opens it. Two tags of the same name are the same application.
 */
public class ApplicationTag implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String label;

	private String url;

	private String img;

	private String img_dis;

	private boolean endUser;

	private boolean custom;

	private boolean openInNewWindow;

	/**
	 * Defaults to true, so a tag built without calling the setter answers true from
	 * isCheckISIGPermission.
	 */
	private boolean checkISIGPermission = true;

	private boolean showIfDisabled;

	private ApplicationAccess auth = ApplicationAccess.ITOKEN;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg_dis() {
		return img_dis;
	}

	public void setImg_dis(String img_dis) {
		this.img_dis = img_dis;
	}

	public boolean isEndUser() {
		return endUser;
	}

	public void setEndUser(boolean endUser) {
		this.endUser = endUser;
	}

	public boolean isCustom() {
		return custom;
	}

	public void setCustom(boolean custom) {
		this.custom = custom;
	}

	public boolean isOpenInNewWindow() {
		return openInNewWindow;
	}

	public void setOpenInNewWindow(boolean openInNewWindow) {
		this.openInNewWindow = openInNewWindow;
	}

	public boolean isCheckISIGPermission() {
		return checkISIGPermission;
	}

	public void setCheckISIGPermission(boolean checkISIGPermission) {
		this.checkISIGPermission = checkISIGPermission;
	}

	public boolean isShowIfDisabled() {
		return showIfDisabled;
	}

	public void setShowIfDisabled(boolean showIfDisabled) {
		this.showIfDisabled = showIfDisabled;
	}

	/**
	 * How the desk signs the user in to the application.
	 */
	public ApplicationAccess getAuth() {
		return auth;
	}

	public void setAuth(ApplicationAccess auth) {
		this.auth = auth;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ApplicationTag))
			return false;
		ApplicationTag other = (ApplicationTag) o;
		// With a name, names are compared ignoring case and URLs are ignored, so "Admin" equals
		// "ADMIN" even at different URLs. Without a name, the other name must also be null and the
		// URLs must be equal.
		return name == null ? other.name == null && url != null && url.equals(other.url) : name.equalsIgnoreCase(other.name);
	}

	@Override
	public int hashCode() {
		// Lower-cases the name before hashing so that names equal ignoring case hash alike. With
		// no name it falls back to the URL hash, or 0 when both are null.
		return name == null ? (url == null ? 0 : url.hashCode()) : name.toLowerCase().hashCode();
	}

	@Override
	public String toString() {
		// Falls back to the URL, printed as "null" when that is missing too.
		return name != null ? name : String.valueOf(url);
	}
}

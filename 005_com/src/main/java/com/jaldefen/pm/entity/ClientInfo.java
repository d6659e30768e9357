/*
 * Carries the client's realm, locale, multi-language flag and operation code to the backend as a
 * serializable value; no field is checked, so any of them may be null or false when read.
 */
package com.jaldefen.pm.entity;

import java.io.Serializable;

/**
 * What the console tells the backend about its client: realm, locale and operation code.
 */
public class ClientInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String realm;

	private String clientLocale;

	private boolean multiLanguage;

	private String codeOperation;

	public ClientInfo() {
	}

	/**
	 * Leaves realm and codeOperation null until their own setters are called.
	 */
	public ClientInfo(String clientLocale, boolean multiLanguage) {
		this.clientLocale = clientLocale;
		this.multiLanguage = multiLanguage;
	}

	public String getRealm() {
		return realm;
	}

	public void setRealm(String realm) {
		this.realm = realm;
	}

	public String getClientLocale() {
		return clientLocale;
	}

	public void setClientLocale(String clientLocale) {
		this.clientLocale = clientLocale;
	}

	public boolean isMultiLanguage() {
		return multiLanguage;
	}

	public void setMultiLanguage(boolean multiLanguage) {
		this.multiLanguage = multiLanguage;
	}

	public String getCodeOperation() {
		return codeOperation;
	}

	public void setCodeOperation(String codeOperation) {
		this.codeOperation = codeOperation;
	}
}

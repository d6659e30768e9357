/*
 * Serializable holder for the credentials and choices gathered at start-up: login and working
 * realm, IV-User, DN, iToken, SAML token, container principal, user id and password, plus the
 * admin flag, the skip-desk flag and the AuthenticationMode. Login controllers read it, and
 * ALoginCtrl.checkOtherLogin tests the iToken, SAML token, IV-User, DN and principal in that order
 * to pick a credential.
 */
package com.ibm.igi.toolkit.web.gestione.start;

import java.io.Serializable;
import java.security.Principal;

public class AuthInfo implements Serializable{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private static final long serialVersionUID = -6884645053461925130L;
	private String realmWorking;
	private String realmLogin;
	private String ivUser;
	private String dn;
	private String iToken;
	private String samlToken;
	private Principal principal;
	private String userid;
	private String pwd;
	/**
	 * Defaults to false. When no stored credential is found, Admin.execute sends a user with this
	 * flag unset to logout instead of showing the login window.
	 */
	private boolean skipDesk = false;
	private AuthenticationMode authMode;
	boolean admin = false;
	public String getRealmWorking() {
		return realmWorking;
	}
	public void setRealmWoking(String realm) {
		this.realmWorking = realm;
	}
	public String getRealmLogin() {
		return realmLogin;
	}
	public void setRealmLogin(String realmLogin) {
		this.realmLogin = realmLogin;
	}
	public String getiToken() {
		return iToken;
	}

	public void setiToken(String iToken) {
		this.iToken = iToken;
	}

	public String getSamlToken() {
		return samlToken;
	}

	public void setSamlToken(String samlToken) {
		this.samlToken = samlToken;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public AuthenticationMode getAuthMode() {
		return authMode;
	}

	public void setAuthMode(AuthenticationMode authMode) {
		this.authMode = authMode;
	}

	public String getIvUser() {
		return ivUser;
	}
	public void setIvUser(String ivUser) {
		this.ivUser = ivUser;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	/**
	 * Clears only the iToken and SAML token. IV-User, DN and principal stay set, so a later
	 * checkOtherLogin can still succeed through them.
	 */
	public void invalidate() {
		this.iToken = null;
		this.samlToken = null;
	}

	public boolean isSkipDesk() {
		return skipDesk;
	}
	public void setSkipDesk(boolean skipDesk) {
		this.skipDesk = skipDesk;
	}
	public String getDn() {
		return dn;
	}
	public void setDn(String dn) {
		this.dn = dn;
	}
	public Principal getPrincipal() {
		return principal;
	}
	public void setPrincipal(Principal principal) {
		this.principal = principal;
	}
}

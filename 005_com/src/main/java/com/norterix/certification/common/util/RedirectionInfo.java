/*
 * Holds serializable counters and flags describing how review items are redirected: three Long
 * counts, a Boolean saying whether redirection is possible, and the UserBean it could go to. Every
 * field is a wrapper type or an object, so each getter returns null until its setter is called.
 */
package com.norterix.certification.common.util;

import com.jaldefen.profilemanager.common.bean.UserBean;

import java.io.Serializable;

/**
 * How the items of a person or organisation unit under review are redirected.
 */
public class RedirectionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long neverRedirected;
	private Boolean redirectable;
	private Long redirectedToMe;
	private Long returnedToMe;
	/**
	 * Starts null; setting it does not change redirectable.
	 */
	private UserBean userRedirectableTo;

	public Long getNeverRedirected() {
		return neverRedirected;
	}

	public void setNeverRedirected(Long neverRedirected) {
		this.neverRedirected = neverRedirected;
	}

	public Boolean getRedirectable() {
		return redirectable;
	}

	public void setRedirectable(Boolean redirectable) {
		this.redirectable = redirectable;
	}

	public Long getRedirectedToMe() {
		return redirectedToMe;
	}

	public void setRedirectedToMe(Long redirectedToMe) {
		this.redirectedToMe = redirectedToMe;
	}

	public Long getReturnedToMe() {
		return returnedToMe;
	}

	public void setReturnedToMe(Long returnedToMe) {
		this.returnedToMe = returnedToMe;
	}

	public UserBean getUserRedirectableTo() {
		return userRedirectableTo;
	}

	public void setUserRedirectableTo(UserBean userRedirectableTo) {
		this.userRedirectableTo = userRedirectableTo;
	}
}

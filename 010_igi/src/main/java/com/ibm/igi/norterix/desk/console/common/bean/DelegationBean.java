/*
 * Extends the user bean with a delegation-active flag and a string-to-string map of parameters for
 * the represented user. Both are plain get and set state with no checks.
 */
package com.ibm.igi.norterix.desk.console.common.bean;

import com.jaldefen.profilemanager.common.bean.UserBean;

import java.util.Hashtable;

public class DelegationBean extends UserBean {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

	private static final long serialVersionUID = -560171074052998506L;

	private boolean delegationActive = false;

	/**
	 * Starts empty, so a new bean reports isEmpty as true until parameters are added or another
	 * map is set.
	 */
	private Hashtable<String, String> params = new Hashtable<String, String>();

	public boolean isDelegationActive() {
		return delegationActive;
	}

	public void setDelegationActive(boolean delegationActive) {
		this.delegationActive = delegationActive;
	}

	public Hashtable<String, String> getRepresentedParams() {
		return params;
	}

	public void setRepresentedParams(Hashtable<String, String> params) {
		this.params = params;
	}

	/**
	 * Emptiness depends only on the parameter map, not on the inherited user fields.
	 */
	public boolean isEmpty() {
		return this.params.isEmpty();
	}
}

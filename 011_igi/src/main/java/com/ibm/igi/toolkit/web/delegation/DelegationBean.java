/*
 * Extends the user bean with a delegation-active flag and a string map of the represented user's
 * parameters, and judges emptiness by that map alone.
 */
package com.ibm.igi.toolkit.web.delegation;

import com.jaldefen.profilemanager.common.bean.UserBean;

import java.util.Hashtable;

/** 
 * Structure for delegation data
 */

public class DelegationBean extends UserBean {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -560171074052998506L;

	private boolean delegationActive = false;
	/**
	 * Starts as an empty map, so a new bean reports isEmpty() as true.
	 */
	private Hashtable<String, String> params = new Hashtable<String, String>();

	/**
	 * @return the delegationActive
	 */
	public boolean isDelegationActive() {
		return delegationActive;
	}

	/**
	 * @param delegationActive the delegationActive to set
	 */
	public void setDelegationActive(boolean delegationActive) {
		this.delegationActive = delegationActive;
	}

	/**
	 * @return the params
	 */
	public Hashtable<String, String> getRepresentedParams() {
		// Returns the held map itself, so changes the caller makes show up in this bean.
		return params;
	}

	/**
	 * @param params the params to set
	 */
	public void setRepresentedParams(Hashtable<String, String> params) {
		this.params = params;
	}
	
	@Override
	public boolean isEmpty() {
		// Name, code and the other inherited fields play no part here, and a null map set through
		// setRepresentedParams would make this throw NullPointerException.
		return params.isEmpty();
	}

}

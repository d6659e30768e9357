/*
 * Holds the username and password sent with a QR code request.
 */
package com.ibm.identity.DeviceBackend.bean;

import java.io.Serializable;

public class QRCodeInputBean implements Serializable {

	private static final long serialVersionUID = 7342856231697785331L;
	private String uname = null;
	private String upwd = null;
	
	public String getUsername() {
		return uname;
	}

	public void setUsername(String uname) {
		this.uname = uname;
	}
	
	public String getUserPAssword() {
		return upwd;
	}

	public void setUserPAssword(String upwd) {
		this.upwd = upwd;
	}

	@Override
	public String toString() {
		// Prints **** for a set password and null for an unset one, so the password text never
		// appears in the output.
		return "QRCodeInputBean [username=" + uname + ", UserPAssword=" + (upwd == null ? null : "****") + "]";
	}

}

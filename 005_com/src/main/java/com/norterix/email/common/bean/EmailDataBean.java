/*
 * Holds a sender address and three recipient lists that IWebEmail's submit methods receive. The
 * setters keep the list references they are given, so later changes by the caller show through.
 */
package com.norterix.email.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.List;

/**
 * A message (e-mail or SMS) to send.
 */
public class EmailDataBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String fromAddress;
	/**
	 * Null until set, so a caller of getToAddresses must allow for that.
	 */
	private List<String> toAddresses;
	private List<String> toCCAddresses;
	private List<String> toCCNAddresses;

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public List<String> getToAddresses() {
		return toAddresses;
	}

	public void setToAddresses(List<String> toAddresses) {
		this.toAddresses = toAddresses;
	}

	public void setToCCAddresses(List<String> toCCAddresses) {
		this.toCCAddresses = toCCAddresses;
	}

	public void setToCCNAddresses(List<String> toCCNAddresses) {
		this.toCCNAddresses = toCCNAddresses;
	}
}

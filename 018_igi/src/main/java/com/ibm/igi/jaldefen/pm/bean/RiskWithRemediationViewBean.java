/*
 * Pairs a risk with a remediation name as two strings, with plain getters and setters over
 * AbstractBean.
 */
package com.ibm.igi.jaldefen.pm.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

public class RiskWithRemediationViewBean extends AbstractBean {
	private static final long serialVersionUID = -2584553256131942623L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" +
										   "5725-T18\n" +
										   "(C)Copyright Acme Ltd. 2014-2016.\n" +
										   "US Government Users Restricted Rights - Use, duplication or\n" +
										   "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	
	
	/**
	 * Package-private, unlike the public fields of the other beans here, so outside the package
	 * only the accessors reach them; both start null.
	 */
	String risk;
	String remediationName;
	
	
	public String getRisk() {
		return risk;
	}
	
	public void setRisk(String risk) {
		this.risk = risk;
	}
	
	public String getRemediationName() {
		return remediationName;
	}
	
	public void setRemediationName(String remediationName ) {
		this.remediationName = remediationName;
	}
	
	
}

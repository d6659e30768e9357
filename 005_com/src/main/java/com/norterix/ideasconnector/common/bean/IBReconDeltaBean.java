package com.norterix.ideasconnector.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

import java.util.Date;

/**
 * An IB recon delta of the enterprise connectors, as the backend exchanges it.
 */
public class IBReconDeltaBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Date createdTime;

	private String trace;

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public String getTrace() {
		return trace;
	}

	public void setTrace(String trace) {
		this.trace = trace;
	}
}

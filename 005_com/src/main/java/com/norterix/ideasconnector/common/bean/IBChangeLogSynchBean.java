/*
 * Carries one change-log request record as a plain JavaBean: request id, type, details, target,
 * status, and start and completion times, each read and written directly. Alongside them sit
 * startDateFrom, startDateTo and statusFilter, extra fields of the same types. No logic here links
 * these to started or status.
 */
package com.norterix.ideasconnector.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

import java.util.Date;

/**
 * An IB change log synch of the enterprise connectors, as the backend exchanges it.
 */
public class IBChangeLogSynchBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored by reference. The setter keeps the caller's Date object, so changing that object
	 * afterwards changes this bean.
	 */
	private Date completed;

	private String requestDetails;

	private String requestId;

	private String requestType;

	/**
	 * There is no check that startDateFrom comes before startDateTo, and either may be null.
	 */
	private Date startDateFrom;

	private Date startDateTo;

	private Date started;

	private String status;

	/**
	 * A separate String from status. Setting one leaves the other unchanged.
	 */
	private String statusFilter;

	private String targetId;

	public Date getCompleted() {
		return completed;
	}

	public void setCompleted(Date completed) {
		this.completed = completed;
	}

	public String getRequestDetails() {
		return requestDetails;
	}

	public void setRequestDetails(String requestDetails) {
		this.requestDetails = requestDetails;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public Date getStartDateFrom() {
		return startDateFrom;
	}

	public void setStartDateFrom(Date startDateFrom) {
		this.startDateFrom = startDateFrom;
	}

	public Date getStartDateTo() {
		return startDateTo;
	}

	public void setStartDateTo(Date startDateTo) {
		this.startDateTo = startDateTo;
	}

	public Date getStarted() {
		return started;
	}

	public void setStarted(Date started) {
		this.started = started;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusFilter() {
		return statusFilter;
	}

	public void setStatusFilter(String statusFilter) {
		this.statusFilter = statusFilter;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
}

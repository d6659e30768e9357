/*
 * Carries one connector history record as a plain JavaBean. Each field is read and written
 * directly through its getter and setter, with no checks or derived values. All fields are object
 * types and start null, and the Date setters keep the caller's Date object rather than a copy.
 */
package com.norterix.ideasconnector.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

import java.util.Date;

/**
 * A connector history of the enterprise connectors, as the backend exchanges it.
 */
public class ConnectorHistoryBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long channelMode;

	private String channelModeStatus;

	/**
	 * An Integer, while ConnectorBean keeps its id as a primitive int. An unset connector_id reads
	 * as null, not 0.
	 */
	private Integer connector_id;

	private Date endDate;

	private Integer result;

	private Date startDate;

	/**
	 * Kept separate from startDate. Nothing here relates the three dates, so a From later than To
	 * is stored as given, and either one may be null.
	 */
	private Date startDateFrom;

	private Date startDateTo;

	public Long getChannelMode() {
		return channelMode;
	}

	public void setChannelMode(Long channelMode) {
		this.channelMode = channelMode;
	}

	public String getChannelModeStatus() {
		return channelModeStatus;
	}

	public void setChannelModeStatus(String channelModeStatus) {
		this.channelModeStatus = channelModeStatus;
	}

	public Integer getConnector_id() {
		return connector_id;
	}

	public void setConnector_id(Integer connector_id) {
		this.connector_id = connector_id;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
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
}

package com.norterix.crossreport.report.parameter;

import java.io.Serializable;
import java.util.Date;

/**
 * When a report runs: a cron expression, whether it repeats forever, and the first date it runs.
 */
public class ReportBasicInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cronExpression;
	private boolean forever;
	private Date fixedDate;

	public String getCronExpression() {
		return cronExpression;
	}

	public void setCronExpression(String cronExpression) {
		this.cronExpression = cronExpression;
	}

	public boolean isForever() {
		return forever;
	}

	public void setForever(boolean forever) {
		this.forever = forever;
	}

	public Date getFixedDate() {
		return fixedDate;
	}

	public void setFixedDate(Date fixedDate) {
		this.fixedDate = fixedDate;
	}
}

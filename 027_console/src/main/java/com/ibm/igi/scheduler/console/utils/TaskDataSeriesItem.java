package com.ibm.igi.scheduler.console.utils;

import com.vaadin.addon.charts.model.DataSeriesItem;

import java.time.Instant;

/**
 * JavaBean that handles the item for a data series
 * 
 */
public class TaskDataSeriesItem extends DataSeriesItem {

	/**
	 * Keep this stable for serialized instances of the task item.
	 */
	private static final long serialVersionUID = 2667120488790508289L;

	private String timerName;
	private String workName;
	private String displayedStartDate;
	/**
	 * Both durations are text, so the client shows them exactly as set.
	 */
	private String workDuration;
	private String timerDuration;

	/**
	 * @param x
	 * @param y
	 */
	public TaskDataSeriesItem(Instant x, long y) {
		// x is the position on the time axis and y is the value. Unlike SchedulerDataSeriesItem, a
		// position is always given.
		super(x, y);
		// Make this class use "customized properties" instead of regular ones
		makeCustomized();
	}
	
	/**
	 * @param x
	 * @param y
	 */
	public TaskDataSeriesItem(Number x, long y) {
		// Same as the Instant constructor, but x is a plain number. Both constructors must call
		// makeCustomized.
		super(x, y);
		// Make this class use "customized properties" instead of regular ones
		makeCustomized();
	}

	/**
	 * @return the timerName
	 */
	public String getTimerName() {
		return timerName;
	}

	/**
	 * @param timerName
	 *            the timerName to set
	 */
	public void setTimerName(String timerName) {
		this.timerName = timerName;
	}

	/**
	 * @return the workName
	 */
	public String getWorkName() {
		return workName;
	}

	/**
	 * @param workName
	 *            the workName to set
	 */
	public void setWorkName(String workName) {
		this.workName = workName;
	}

	/**
	 * @return the displayedStartDate
	 */
	public String getDisplayedStartDate() {
		return displayedStartDate;
	}

	/**
	 * @param displayedStartDate
	 *            the displayedStartDate to set
	 */
	public void setDisplayedStartDate(String displayedStartDate) {
		this.displayedStartDate = displayedStartDate;
	}

	/**
	 * @return the workDuration
	 */
	public String getWorkDuration() {
		return workDuration;
	}

	/**
	 * @param workDuration
	 *            the workDuration to set
	 */
	public void setWorkDuration(String workDuration) {
		this.workDuration = workDuration;
	}

	/**
	 * @return the timerDuration
	 */
	public String getTimerDuration() {
		return timerDuration;
	}

	/**
	 * @param timerDuration
	 *            the timerDuration to set
	 */
	public void setTimerDuration(String timerDuration) {
		this.timerDuration = timerDuration;
	}
}

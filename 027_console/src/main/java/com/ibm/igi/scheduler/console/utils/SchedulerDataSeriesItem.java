package com.ibm.igi.scheduler.console.utils;

import com.vaadin.addon.charts.model.DataSeriesItem;

/**
 * JavaBean that handles the item for a data series
 * 
 */
public class SchedulerDataSeriesItem extends DataSeriesItem {

	/**
	 * Keep this stable for serialized instances of the chart item.
	 */
	private static final long serialVersionUID = -6077520139401247637L;

	private String timerName;
	private String workName;
	/**
	 * Shown in bold after the timer name in the scheduler tooltip.
	 */
	private String displayedStartDate;
	/**
	 * The tooltip subtracts the start time from the end time and formats the result as
	 * milliseconds, so both must be set for every point it shows.
	 */
	private Long displayedStartTime;
	private Long displayedEndTime;
	/**
	 * Defaults to 0 rather than null. It is read only by the overload message.
	 */
	private Long frequency;
	/**
	 * Selects the overloaded branch of the scheduler tooltip function.
	 */
	private boolean isOverloaded;
	/**
	 * Inserted into the tooltip as given, so it must already be formatted text.
	 */
	private String timerDuration;

	/**
	 * No x or y is set here, so the caller must position the point.
	 */
	public SchedulerDataSeriesItem() {
		// Instance variables default values
		frequency = 0L;
		isOverloaded = false;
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
	 * @return the displayedStartTime
	 */
	public Long getDisplayedStartTime() {
		return displayedStartTime;
	}

	/**
	 * @param displayedStartTime
	 *            the displayedStartTime to set
	 */
	public void setDisplayedStartTime(Long displayedStartTime) {
		this.displayedStartTime = displayedStartTime;
	}

	/**
	 * @return the displayedEndTime
	 */
	public Long getDisplayedEndTime() {
		return displayedEndTime;
	}

	/**
	 * @param displayedEndTime
	 *            the displayedEndTime to set
	 */
	public void setDisplayedEndTime(Long displayedEndTime) {
		this.displayedEndTime = displayedEndTime;
	}

	/**
	 * @return the frequency
	 */
	public Long getFrequency() {
		return frequency;
	}

	/**
	 * @param frequency
	 *            the frequency to set
	 */
	public void setFrequency(Long frequency) {
		this.frequency = frequency;
	}

	/**
	 * @return a boolean
	 */
	public boolean isOverloaded() {
		return isOverloaded;
	}

	/**
	 * @param isOverloaded
	 *            the isOverloaded to set
	 */
	public void setOverloaded(boolean isOverloaded) {
		this.isOverloaded = isOverloaded;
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

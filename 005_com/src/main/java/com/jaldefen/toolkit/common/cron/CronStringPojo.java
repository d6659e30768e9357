package com.jaldefen.toolkit.common.cron;

import java.io.Serializable;

/**
 * The parts of a job schedule: how often it repeats, on which days of the week or of the month
 * (bit strings, see CronStringParser) and at which hour and minute of the day.
 */
public class CronStringPojo implements Serializable {

	private static final long serialVersionUID = 2675203461858262017L;

	private FrequencyType frequencyType;
	private String daysOfWeekBitRepresentation;
	private String daysOfMonthBitRepresentation;
	private Integer dailyHours;
	private Integer dailyMinutes;

	/**
	 * Refuses a schedule with both week and month days, or an hour or minute out of the day.
	 */
	public CronStringPojo(FrequencyType frequencyType, String daysOfWeekBitRepresentation, String daysOfMonthBitRepresentation,
			Integer dailyHours, Integer dailyMinutes) {
		if (daysOfWeekBitRepresentation != null && daysOfMonthBitRepresentation != null) {
			throw new IllegalArgumentException("days of week and days of month are both set");
		}
		if (dailyHours != null && (dailyHours < 0 || dailyHours > 23)) {
			throw new IllegalArgumentException("hour out of range: " + dailyHours);
		}
		if (dailyMinutes != null && (dailyMinutes < 0 || dailyMinutes > 59)) {
			throw new IllegalArgumentException("minute out of range: " + dailyMinutes);
		}
		this.frequencyType = frequencyType;
		this.daysOfWeekBitRepresentation = daysOfWeekBitRepresentation;
		this.daysOfMonthBitRepresentation = daysOfMonthBitRepresentation;
		this.dailyHours = dailyHours;
		this.dailyMinutes = dailyMinutes;
	}

	public FrequencyType getFrequencyType() {
		return frequencyType;
	}

	public String getDaysOfWeekBitRepresentation() {
		return daysOfWeekBitRepresentation;
	}

	public String getDaysOfMonthBitRepresentation() {
		return daysOfMonthBitRepresentation;
	}

	public Integer getDailyHours() {
		return dailyHours;
	}

	public Integer getDailyMinutes() {
		return dailyMinutes;
	}
}

package com.jaldefen.toolkit.common.cron;

import com.jaldefen.job.common.enums.DayCheck;

import java.util.List;

/**
 * Turns a CronStringPojo into a cron expression (seconds minutes hours day-of-month month
 * day-of-week) and builds the day bit strings the pojo carries.
 * A bit string has one character per day: position n-1 stands for day n (week days 1 = Sunday
 * to 7 = Saturday, month days 1 to 31, position 31 for the last day of the month).
 */
public class CronStringParser {

	private static final int LAST_DAY_OF_MONTH = 32;

	/**
	 * A string of length characters where each day of the list is marked used.
	 */
	public static String createBitRepresentation(int length, List<Integer> days) throws Exception {
		StringBuilder bits = new StringBuilder();
		for (int i = 0; i < length; i++) {
			bits.append(DayCheck.NOT_USED.getValue());
		}
		for (Integer day : days) {
			if (day == null || day < 1 || day > length) {
				throw new Exception("day out of range: " + day);
			}
			bits.replace(day - 1, day, DayCheck.USED.getValue());
		}
		return bits.toString();
	}

	/**
	 * The cron expression of the pojo, or null for a job run once.
	 */
	public static String getCronString(CronStringPojo pojo) {
		FrequencyType frequency = pojo.getFrequencyType();
		if (frequency == null || frequency == FrequencyType.ONCE) {
			return null;
		}
		int seconds = frequency.getValue().intValue();
		int minute = pojo.getDailyMinutes() != null ? pojo.getDailyMinutes().intValue() : 0;
		int hour = pojo.getDailyHours() != null ? pojo.getDailyHours().intValue() : 0;
		String time;
		if (seconds < 60) {
			time = "0/" + seconds + " * *";
		} else if (seconds < 3600) {
			time = "0 0/" + (seconds / 60) + " *";
		} else if (seconds < 24 * 3600) {
			time = "0 " + minute + " 0/" + (seconds / 3600);
		} else {
			time = "0 " + minute + " " + hour;
		}
		String days;
		if (pojo.getDaysOfWeekBitRepresentation() != null) {
			days = "? * " + usedDays(pojo.getDaysOfWeekBitRepresentation(), 7);
		} else if (pojo.getDaysOfMonthBitRepresentation() != null) {
			days = usedDays(pojo.getDaysOfMonthBitRepresentation(), LAST_DAY_OF_MONTH) + " * ?";
		} else if (frequency == FrequencyType.ONE_WEEK) {
			days = "? * 1";
		} else if (frequency == FrequencyType.ONE_MONTH) {
			days = "1 * ?";
		} else if (frequency == FrequencyType.FOUR_MONTHS) {
			days = "1 1/4 ?";
		} else {
			days = "* * ?";
		}
		return time + " " + days;
	}

	/**
	 * Comma list of the used days of a bit string; the last-day position gives "L".
	 */
	private static String usedDays(String bits, int max) {
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < bits.length() && i < max; i++) {
			if (DayCheck.USED.getValue().equals(bits.substring(i, i + 1))) {
				if (list.length() > 0) {
					list.append(',');
				}
				list.append(i + 1 == LAST_DAY_OF_MONTH ? "L" : String.valueOf(i + 1));
			}
		}
		return list.length() > 0 ? list.toString() : "*";
	}
}

package com.jaldefen.toolkit.common.cron;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Repetition frequencies of a scheduled job. The value is the period in seconds (ONCE has none,
 * so 0). frequencyStrings holds the cron expression of each repeating frequency, built with no
 * day, hour or minute chosen.
 */
public enum FrequencyType {
	ONCE(0),
	TWENTY_SECONDS(20),
	ONE_MINUTE(60),
	ONE_HOUR(3600),
	EIGHT_HOURS(8 * 3600),
	TWELVE_HOURS(12 * 3600),
	TWENTYFOUR_HOURS(24 * 3600),
	ONE_WEEK(7 * 24 * 3600),
	ONE_MONTH(31 * 24 * 3600),
	FOUR_MONTHS(4 * 31 * 24 * 3600);

	public static final Map<FrequencyType, String> frequencyStrings;

	static {
		Map<FrequencyType, String> map = new LinkedHashMap<FrequencyType, String>();
		for (FrequencyType f : values()) {
			if (f != ONCE) {
				map.put(f, CronStringParser.getCronString(new CronStringPojo(f, null, null, null, null)));
			}
		}
		frequencyStrings = Collections.unmodifiableMap(map);
	}

	private final Integer value;

	private FrequencyType(int value) {
		this.value = Integer.valueOf(value);
	}

	public Integer getValue() {
		return value;
	}
}

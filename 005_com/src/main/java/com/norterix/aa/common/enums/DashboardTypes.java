package com.norterix.aa.common.enums;

import com.jaldefen.toolkit.common.BackendException;

/**
 * The levels of the analytics dashboards' trees: the root, and the data snapshots, datasets and
 * criteria the analyses are grouped by.
 */
public enum DashboardTypes {
	TYPE_ROOT(0), TYPE_DATASNAPSHOT(1), TYPE_DATASET(2), TYPE_CRITERIA(3);

	private final Integer value;

	private DashboardTypes(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}

	/**
	 * The type of the value; a value of no type is an error.
	 */
	public static DashboardTypes get(Integer value) throws BackendException {
		for (DashboardTypes t : values()) {
			if (t.value.equals(value)) {
				return t;
			}
		}
		throw new BackendException("No dashboard type " + value);
	}
}

package com.jaldefen.profilemanager.job.newhierarchy.util;

/**
 * The states of a group hierarchy's refresh job, by the code kept in HierarchyBean.state; each has
 * its _DEDICATED variant for a hierarchy refreshed on its own. OTHER stands for any other code.
 */
public enum HierarchyStatus {
	OTHER(-1L), MAINTENANCE(0L), FORCEREFRESH(1L), FORCEREFRESH_DEDICATED(2L), RUNNING(3L), RUNNING_DEDICATED(4L),
	REFRESHED(5L), REFRESHED_DEDICATED(6L), ERROR(7L), ERROR_DEDICATED(8L), DELETING(9L), MANUAL(10L);

	private final Long code;

	private HierarchyStatus(Long code) {
		this.code = code;
	}

	public Long getCode() {
		return code;
	}

	/**
	 * The state of the code, or null for an unknown code.
	 */
	public static HierarchyStatus get(Number code) {
		if (code == null) {
			return null;
		}
		for (HierarchyStatus s : values()) {
			if (s.code.longValue() == code.longValue()) {
				return s;
			}
		}
		return null;
	}
}

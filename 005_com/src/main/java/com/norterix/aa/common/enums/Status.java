package com.norterix.aa.common.enums;

/**
 * The state of an access-analytics request, data snapshot or dataset: being processed, complete,
 * failed, being deleted, or complete with warnings.
 */
public enum Status {
	IN_PROGRESS(0L), COMPLETE(1L), ERROR(2L), DELETING(3L), WARNING(4L);

	private final Long value;

	private Status(Long value) {
		this.value = value;
	}

	public Long getValue() {
		return value;
	}
}

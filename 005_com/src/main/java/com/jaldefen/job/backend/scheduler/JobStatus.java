package com.jaldefen.job.backend.scheduler;

/**
 * The states of a job. A report job whose result can be downloaded is in state 4.
 */
public enum JobStatus {

	JOB_PENDING(0L), JOB_EXECUTING(1L), JOB_EXECUTED(2L), JOB_ERROR(3L), JOB_RETRY_COMPLETED(5L), JOB_ERROR_BUT_RESENT(6L),
	JOB_REPORT_READY(4L);

	private final Long value;

	private JobStatus(Long value) {
		this.value = value;
	}

	public Long getValue() {
		return value;
	}

	/**
	 * The status of a state value, null for null or an unknown value.
	 */
	public static JobStatus get(Long value) {
		for (JobStatus s : values())
			if (s.value.equals(value))
				return s;
		return null;
	}
}

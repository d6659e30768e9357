package com.jaldefen.job.common.errorhandling;

import com.jaldefen.toolkit.common.BackendException;

/**
 * A failure of the job service.
 */
public class JobException extends BackendException {

	private static final long serialVersionUID = 1L;

	public JobException(int errorCode) {
		super(errorCode);
	}
}

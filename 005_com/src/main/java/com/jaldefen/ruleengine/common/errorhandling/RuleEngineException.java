package com.jaldefen.ruleengine.common.errorhandling;

import com.jaldefen.toolkit.common.BackendException;

/**
 * A rule engine exception raised by the backend.
 */
public class RuleEngineException extends BackendException {

	private static final long serialVersionUID = 1L;

	public RuleEngineException(int errorCode) {
		super(errorCode);
	}
}

package com.jaldefen.ruleengine.backend.enumerations;

/**
 * The flow context values.
 */
public enum FlowContext {

	HIERARCHY, PASSWORD, ACCOUNT, AUTH, ATTESTATION;
}

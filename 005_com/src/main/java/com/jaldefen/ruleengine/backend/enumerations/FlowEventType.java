package com.jaldefen.ruleengine.backend.enumerations;

/**
 * The event types of a rule flow; EMPTY is the flow run without an event.
 */
public enum FlowEventType {
	EMPTY("EMPTY");

	private final String name;

	private FlowEventType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

package com.jaldefen.ruleengine.backend.enumerations;

/**
 * The event types of a rule flow; EMPTY ("<Empty>", as the process designer names it) is the flow
 * run without an event.
 */
public enum FlowEventType {
	EMPTY("<Empty>");

	private final String name;

	private FlowEventType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

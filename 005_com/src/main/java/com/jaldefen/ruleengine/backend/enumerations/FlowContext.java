package com.jaldefen.ruleengine.backend.enumerations;

/**
 * The contexts a rule flow runs in, by the id kept in FlowBean.flowContext_id; the name is the
 * context's key, the concept name its label.
 */
public enum FlowContext {
	HIERARCHY(1L, "Hierarchy"), PASSWORD(2L, "Password"), ACCOUNT(3L, "Account"), AUTH(4L, "Authorization"),
	ATTESTATION(5L, "Attestation"), ADVANCED(6L, "Advanced"), WORKFLOW(7L, "Workflow"), SCHEDULED(8L, "Scheduled"),
	SYSTEM(9L, "System");

	private final Long value;
	private final String conceptName;

	private FlowContext(Long value, String conceptName) {
		this.value = value;
		this.conceptName = conceptName;
	}

	public Long getValue() {
		return value;
	}

	public String getName() {
		return name();
	}

	public String getConceptName() {
		return conceptName;
	}

	/**
	 * The context of the key (case ignored), or null for any other key.
	 */
	public static FlowContext get(String name) {
		if (name == null) {
			return null;
		}
		for (FlowContext c : values()) {
			if (c.name().equalsIgnoreCase(name)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * The context of the id (FlowBean.flowContext_id), or null for any other id.
	 */
	public static FlowContext get(long value) {
		for (FlowContext c : values()) {
			if (c.value.longValue() == value) {
				return c;
			}
		}
		return null;
	}
}

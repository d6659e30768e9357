package com.ibm.igi.jaldefen.re.utility;

/**
 * Names three rule configurations with codes 0, 1 and 2. get scans values() for a matching code
 * and returns null for any other code, such as 3.
 */
public enum RulesCfg {
	DEFAULT(0), ADVANCED_ONLY(1), WORKFLOW_ONLY(2);

	// Value
	private long value;

	RulesCfg(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}

	public static RulesCfg get(long code) {
		RulesCfg[] list = RulesCfg.values();
		for (int i = 0; i < list.length; i++) {
			if (code == list[i].getValue()) {
				return list[i];
			}
		}
		return null;
	}
}

package com.jaldefen.profilemanager.common.enumerations;

/**
 * The operations a history entry records, by the code kept in HistoryBean.operation; the value
 * names the operation's message ("history.operation." + value).
 */
public enum HistoryOperation {
	CREATE(1L, "create"), EDIT(2L, "edit"), DELETE(3L, "delete");

	private final Long code;
	private final String value;

	private HistoryOperation(Long code, String value) {
		this.code = code;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The operation of the code, or null for an unknown code.
	 */
	public static HistoryOperation get(Number code) {
		if (code == null) {
			return null;
		}
		for (HistoryOperation op : values()) {
			if (op.code.longValue() == code.longValue()) {
				return op;
			}
		}
		return null;
	}
}

package com.norterix.ap.backend.util.enums;

/**
 * How a recipient of a workflow notification is addressed: not at all, in the To, Cc or Bcc
 * field of the email, or by SMS.
 */
public enum ActionRecipients {

	UNSELECTED(0L), TO(1L), CC(2L), BCC(3L), SMS(4L);

	private final long value;

	private ActionRecipients(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}
}

package com.norterix.ap.backend.util.enums;

/**
 * The message type values of the access requests.
 */
public enum MessageType {

	;
}

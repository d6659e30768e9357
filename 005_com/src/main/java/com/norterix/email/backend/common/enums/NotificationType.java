package com.norterix.email.backend.common.enums;

/**
 * The channel a notification is sent on.
 */
public enum NotificationType {

	EMAIL, SMS;
}

package com.norterix.ap.backend.util.enums;

import com.norterix.email.backend.common.enums.EmailPlaceholders;
import com.norterix.email.backend.common.enums.EmailTemplateType;

import java.util.ArrayList;
import java.util.List;

/**
 * The functionalities of the access-request workflow. An activity implements one; its name is
 * the one the activity's permission is granted under, and its context is the menu family the
 * activity is listed in.
 */
public enum Functionality {
	USER_ACCESS_CHANGE_GEN(Context.USER_ACCESS_REQUEST), USER_ACCESS_CHANGE_AUTH(Context.USER_ACCESS_REQUEST),
	USER_ACCESS_CHANGE_EXE(Context.USER_ACCESS_REQUEST),
	ADMIN_ACCESS_CHANGE_GEN(Context.ADMIN_ACCESS_CHANGE), DELEGATION_CHANGE_GEN(Context.DELEGATION_CHANGE),
	DELEGATION_CHANGE_AUTH(Context.DELEGATION_CHANGE), ADMIN_DELEGATION_CHANGE_GEN(Context.ADMIN_DELEGATION_CHANGE),
	INSERT_USER_GEN(Context.USER_MANAGEMENT), INSERT_USER_AUTH(Context.USER_MANAGEMENT), UPDATE_USER_GEN(Context.USER_MANAGEMENT),
	UPDATE_USER_AUTH(Context.USER_MANAGEMENT),
	ADMIN_ACCESS_CHANGE_EXE(Context.ADMIN_ACCESS_CHANGE), DELEGATION_CHANGE_EXE(Context.DELEGATION_CHANGE),
	ADMIN_DELEGATION_CHANGE_EXE(Context.ADMIN_DELEGATION_CHANGE), INSERT_USER_EXE(Context.USER_MANAGEMENT), UPDATE_USER_EXE(Context.USER_MANAGEMENT),
	INSERT_ACCOUNT_GEN(Context.ACCOUNT_CHANGE), INSERT_ACCOUNT_AUTH(Context.ACCOUNT_CHANGE),
	INSERT_ACCOUNT_EXE(Context.ACCOUNT_CHANGE), UPDATE_ACCOUNT_GEN(Context.ACCOUNT_CHANGE),
	UPDATE_ACCOUNT_AUTH(Context.ACCOUNT_CHANGE), UPDATE_ACCOUNT_EXE(Context.ACCOUNT_CHANGE),
	ACCOUNT_CHANGE_EXE(Context.ACCOUNT_CHANGE), INSERT_ENTITLEMENT_GEN(Context.ENTITLEMENT_MANAGEMENT),
	INSERT_ENTITLEMENT_AUTH(Context.ENTITLEMENT_MANAGEMENT), UPDATE_ENTITLEMENT_GEN(Context.ENTITLEMENT_MANAGEMENT),
	UPDATE_ENTITLEMENT_AUTH(Context.ENTITLEMENT_MANAGEMENT),
	INSERT_ENTITLEMENT_EXE(Context.ENTITLEMENT_MANAGEMENT), UPDATE_ENTITLEMENT_EXE(Context.ENTITLEMENT_MANAGEMENT),
	REQUEST_REPORT_DIRECT(Context.REQUEST_REPORT), DAILY_WORK(Context.REQUEST_REPORT),
	DAILY_AD_PERSONAM_WORK(Context.REQUEST_REPORT);

	private final Context functionalityContext;

	private Functionality(Context functionalityContext) {
		this.functionalityContext = functionalityContext;
	}

	public String getName() {
		return name();
	}

	public Context getFunctionalityContext() {
		return functionalityContext;
	}

	/**
	 * The functionality with the given name, ignoring case; null when none has it.
	 */
	public static Functionality get(String name) {
		for (Functionality f : values()) {
			if (f.name().equalsIgnoreCase(name))
				return f;
		}
		return null;
	}

	/**
	 * True for the functionalities of a request workflow, whose activities may be escalated;
	 * the report functionalities are not.
	 */
	public boolean isEscalationaccept() {
		return functionalityContext != Context.REQUEST_REPORT;
	}

	/**
	 * The placeholders the mails of an activity of the functionality may hold: those of the
	 * request reminders; empty for no functionality.
	 */
	public static List<EmailPlaceholders> getEmailPlaceHolders(Functionality functionality) {
		if (functionality == null)
			return new ArrayList<EmailPlaceholders>();
		return EmailPlaceholders.get(EmailTemplateType.REMINDER);
	}
}

/*
 * Named settings, each with a default value that a JVM system property of the same name overrides
 * at read time. Boolean helpers compare the resolved value with "true" ignoring case, the help
 * mode is parsed through HelpOperation, and get finds an entry by its property name.
 */
package com.jaldefen.toolkit.common.enums;

import java.util.Calendar;
import java.util.GregorianCalendar;

public enum IdeasEnvironments {
	IDEAS_HOME ("IDEAS_HOME", "../IDEASPlatformEnv/properties"),
	IDEAS_CUSTOM_HOME ("IDEAS_CUSTOM_HOME", "../IDEASPlatformEnvCustom/properties"),
	IDEAS_CUSTOM_SHIFT_TO_NODE_HOME ("IDEAS_CUSTOM_HOME_NODE", "../nodeProperties"),
	IDEAS_DEVELOPER_MODE ("IDEAS_DEVELOPER_MODE", "false"),
	LOCAL_REST_URL ("LOCAL_REST_URL", "http://localhost:9080/rest/"),
	INTERNAL_OIDC_ENABLED ("INTERNAL_OIDC_ENABLED", "false"),
	OIDC_ENABLED ("OIDC_ENABLED", "false"),
	LTPA_ENABLED ("LTPA_ENABLED", "false"),
	/**
	 * Empty-string defaults, here and in the KC_EXTERNAL entries, mean getValue returns "" rather
	 * than null when the property is unset.
	 */
	SINGLE_SIGNOFF_URL ("SINGLE_SIGNOFF_URL", ""),
	EXTERNAL_AUTHORIZATION ("EXTERNAL_AUTHORIZATION", "true"),
	/**
	 * No default, so getValue returns null unless the property is set.
	 */
	IDEAS_DB_CONNECTION ("IDEAS_DB_CONNECTION", null),
	IDEAS_DB_DRIVER ("IDEAS_DB_DRIVER", "oracle.jdbc.driver.OracleDriver"),
	IDEAS_DB_TYPE ("IDEAS_DB_TYPE", "oracle"),
	IDEAS_DB_DIALECT ("IDEAS_DB_DIALECT", "org.hibernate.dialect.Oracle10gDialect"),
	IDEAS_JNDI_PREFIX ("IDEAS_JNDI_PREFIX", "java:/"),
	IDEAS_EJB_LOOKUP_TYPE ("IDEAS_EJB_LOOKUP_TYPE", "remote"),
	IDEAS_EJB_PROVIDER_URL ("IDEAS_EJB_PROVIDER_URL", "jnp://localhost:1099"),
	IDEAS_INITIAL_CONTEXT_FACTORY ("IDEAS_INITIAL_CONTEXT_FACTORY", "org.jnp.interfaces.NamingContextFactory"),
	IDEAS_DB_PWD ("IDEAS_DB_PWD", "ideas"),
	IDEAS_DB_PWD_ENC ("IDEAS_DB_PWD_ENC", "false"),
	IDEAS_ENABLE_PRODUCT ("IDEAS_ENABLE_PRODUCT", "false"),
	IDEAS_DB_SERVICE_SCHEMA ("IDEAS_DB_SERVICE_SCHEMA", "IGA_SERVICE"),
	IDEAS_HIB_SHOW_SQL ("IDEAS_HIB_SHOW_SQL", "false"),
	IDEAS_START_TP ("IDEAS_START_TP", "true"),
	/**
	 * These entries use short names as their property keys, so for example -DReports=false
	 * overrides QRZ2_START_TP.
	 */
	QRZ1_START_TP ("System", "true"),
	QRZ2_START_TP ("Reports", "true"),
	QRZ3_START_TP ("Connectors", "true"),
	QRZ4_START_TP ("Singleton", "true"),
	QRZ5_START_TP ("CustomTasks", "true"),
	QRZ6_START_TP ("RoleMining", "true"),
	QRZ7_START_TP ("Internal", "true"),
	IDEAS_ENABLE_AUDIT ("IDEAS_ENABLE_AUDIT", "true"),
	IDEAS_SYSTEM_LOCALE ("IDEAS_SYSTEM_LOCALE", "en_US"), 
	IDEAS_DEBUG ("IDEAS_DEBUG", "false"),
	IDEAS_EDIT_PERMISSION ("IDEAS_EDIT_PERMISSION", "true"), 
	/**
	 * Default is the text "DO_HELP", which getHelpOperation turns back into the enum value.
	 */
	IDEAS_HELP ("HELP", HelpOperation.DO_HELP.name()), 
	IDEAS_HELP_REDIRECT ("REDIRECT", "https://docs.example/support/knowledgecenter/SSGHJR_5.1.0/welcome/kc_welcome.html"),
	IDEAS_HELP_KC("KC", "http://kc.example"), 
	KC_EXTERNAL_ADMIN_CONSOLE ("KC_EXTERNAL_ADMIN_CONSOLE", ""),
	KC_EXTERNAL_SERVICE_CENTER ("KC_EXTERNAL_SERVICE_CENTER", ""),
	KC_EXTERNAL_ACCESS_CERTIFIER ("KC_EXTERNAL_ACCESS_CERTIFIER", ""),
	KC_EXTERNAL_ACCESS_REQUESTS ("KC_EXTERNAL_ACCESS_REQUESTS", ""),
	KC_EXTERNAL_ACCOUNTMATCHING ("KC_EXTERNAL_ACCOUNTMATCHING", ""),
	KC_EXTERNAL_EASYONBOARDING ("KC_EXTERNAL_EASYONBOARDING", ""),
	KC_EXTERNAL_REPORTS ("KC_EXTERNAL_REPORTS", ""),
	KC_EXTERNAL_SELFCARE_CHANGE_PASSWORD ("KC_EXTERNAL_SELFCARE_CHANGE_PASSWORD", ""),
	KC_EXTERNAL_SELFCARE_VIEW_REQUESTS ("KC_EXTERNAL_SELFCARE_VIEW_REQUESTS", ""),
	KC_EXTERNAL_SELFCARE_PASSWORD_RECOVERY ("KC_EXTERNAL_SELFCARE_PASSWORD_RECOVERY", ""),
	KC_EXTERNAL_SELFCARE_MANAGE_DEVICES ("KC_EXTERNAL_SELFCARE_MANAGE_DEVICES", ""),
	KC_EXTERNAL_DESK ("KC_EXTERNAL_DESK", ""),
	IDEAS_HELP_TAXONOMY ("TAXONOMY", "SSGHJR_5.2.0"), 
	IDEAS_HELP_HOME ("HELP_HOME", "/opt/ibm/igi/data"), 
	IDEAS_HELP_PLUG_IN ("PLUG_IN", "igi"),
	IDEAS_EMAIL_EXPIRATION_TIME ("EMAIL_EXPIRATION_TIME", "1"),
	IDEAS_ENABLE_SMS ("SMS_SERVICE", "true"), 
	/**
	 * This entry has its own name, "IB_REST_URL", so -DIB_REST_URL sets it apart from
	 * LOCAL_REST_URL, and get("IB_REST_URL") returns this entry.
	 */
	IB_REST_URL ("IB_REST_URL", "http://localhost:9180/BrokerageService/identity/"),
	IDEAS_MOBILE_PUSH_DEVICE ("IDEAS_MOBILE_PUSH_DEVICE", ""), 
	IDEAS_SMPP_USE_UCS2 ("IDEAS_SMPP_USE_UCS2", "false"),
	IDEAS_SMPP_UCS2_ENC ("IDEAS_SMPP_UCS2_ENC", "UTF-16BE"),
	IDEAS_CONNECTORS_HOME ("IDEAS_CONNECTORS_HOME", "/userdata/connectors"),
	CLIENT_TYPE ("CLIENT_TYPE", "local"),
	FIPS_ENABLED ("FIPS_ENABLED", "false"), 
	IDEAS_SPECIAL_LOCALES_SUPPORT ("IDEAS_SPECIAL_LOCALES_SUPPORT", ""), 
	/**
	 * getInternalBCDate does not read this value; it builds its date from fixed numbers.
	 */
	INTERNAL_BC_DATE ("INTERNAL_BC_DATE", "01/01/0001 00:00:00");
	
	/**
	 * Property key used both for the system property override and for get lookups.
	 */
	private String name;
	private String value;
	
	private IdeasEnvironments(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	public String getName() {
		return name;
	}
	
	public String getValue() {
		// The system property is read on every call and not cached, so setting it at runtime
		// changes the next result.
		String systemValue = System.getProperty(getName()); //override this variable from cmdline
		if (systemValue != null) return systemValue;
		return value;
	}
	
	/**
	 * Matches the property name ignoring case, not the constant name, so get("HELP") returns
	 * IDEAS_HELP; a null argument throws NullPointerException.
	 */
	public static IdeasEnvironments get(String value) {
		IdeasEnvironments[] list = values();
		for (int i = 0; i < list.length; i++)
			if (value.equalsIgnoreCase(list[i].getName())) return list[i];
		return null;
	}
	
	public static boolean isDebugMode() {
		// Any casing of "true" counts, so -DIDEAS_DEBUG=TRUE enables debug mode; any other text,
		// including "yes", does not.
		String debugMode = IDEAS_DEBUG.getValue();
		return debugMode.equalsIgnoreCase("true");
	}
	
	public static boolean isDeveloperMode() {
		String debugMode = IDEAS_DEVELOPER_MODE.getValue();
		return debugMode.equalsIgnoreCase("true");
	}

	public static boolean isEnabledProduct() {
		String debugMode = IDEAS_ENABLE_PRODUCT.getValue();
		return debugMode.equalsIgnoreCase("true");
	}
	
	public static boolean isEnabledSMS() {
		String enabledSMS = IDEAS_ENABLE_SMS.getValue();
		return enabledSMS.equalsIgnoreCase("true");
	}

	/**
	 * Unknown text and any casing are handled by HelpOperation.get, so -DHELP=hide_help gives
	 * HIDE_HELP and -DHELP=off gives DO_HELP.
	 */
	public static HelpOperation getHelpOperation() {
		String helpMode = IDEAS_HELP.getValue();
		return HelpOperation.get(helpMode);
	}
	
	/**
	 * Starts from the current date and time, then sets year 1, month 0 (January), day 1, at
	 * 00:00:00; the millisecond field is left as it was, since this set overload does not touch
	 * it.
	 */
	public static Calendar getInternalBCDate() {
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.set(1,0,1,0,0,0);
		return calendar;
	}
}

/*
 * Registry of applications, each with a display name, an optional audit logger class name, an
 * acronym, a numeric id, a desk flag and an optional console configuration path, looked up by
 * display name or by id. Ids do not follow declaration order, and both lookups scan values() and
 * return null on null or no match.
 */
package com.jaldefen.toolkit.common.enums;

public enum IdeasApplications {
	IDEAS_DESK ("DESK", null, "DESK", Long.valueOf(1L), false, "desk/console/deskconsole.xml"),
	ACCESSGOVERNANCECORE ("ACCESSGOVERNANCECORE", "com.jaldefen.profilemanager.common.audit.AGCoreAuditLogger", "AGC", Long.valueOf(5L), true, "accessgovernancecore/console/agc_console.xml"), 
	/**
	 * The display name differs from the constant name, so get("ROLECONSTRUCTOR") returns null
	 * while get("accessoptimizer") returns this entry.
	 */
	ROLECONSTRUCTOR ("ACCESSOPTIMIZER", null, "AA", Long.valueOf(6L), true, "accessanalytics/console/accessanalytics.xml"),
	CROSSREPORT ("CROSSREPORT", "com.norterix.crossreport.common.audit.CrossReportAuditLogger", "RD", Long.valueOf(7L), true, "crossreport/console/crossreport_console.xml"),
	SCHEDULER ("TASKPLANNER", "com.norterix.scheduler.common.audit.SchedulerAuditLogger", "TP", Long.valueOf(8L), true, "scheduler/console/sc.xml"),
	ACCESSRISKCONTROLS4SAP ("ACCESSRISKCONTROLS4SAP", null, "ARCSAP", Long.valueOf(9L), true, "accessriskcontrols4sap/console/agc4sap_console.xml"),
	ACCESSRISKCONTROLS ("ACCESSRISKCONTROLS", null, "ARC", Long.valueOf(10L), true, "accessriskcontrols/console/accessriskcontrols.xml"),
	CONNECTORS ("CONNECTORS", "com.norterix.ideasconnector.common.audit.ConnectorAuditLogger", "EC", Long.valueOf(11L), true, "connectors/console/connectorsconsole.xml"),
	PROCESSDESIGNER ("PROCESSDESIGNER", "com.norterix.pd.common.audit.PDAuditLogger", "PD", Long.valueOf(12L), true, "accessprovisioning/console/pd_console.xml"),
	ACCOUNTMATCHING ("USER-ACCOUNTMATCHING", null, "AM", Long.valueOf(13L), true, "accountmatching/console/amconsole.xml"),
	EASYONBOARDING ("BUSINESSACTIVITYMAPPING", null, "TT", Long.valueOf(14L), true, "onboarding/console/onboarding_console.xml"),
	ACCESSCERTIFIER ("ACCESSCERTIFIER", null, "AC", Long.valueOf(15L), true, "accesscertifier/console/ac_console.xml"),
	REPORTS ("REPORTS", null, "RP",  Long.valueOf(16L), true, "reports/console/reportsconsole.xml"),
	ACCESSREQUESTS ("ACCESSREQUESTS", "com.norterix.ap.common.audit.APAuditLogger", "ARM", Long.valueOf(17L), true, "accessprovisioning/console/ap_console.xml"),
	/**
	 * These three entries use the five-argument constructor, so getCfgFile returns null for them.
	 */
	EMAILSERVICE ("EMAILSERVICE", "com.norterix.email.common.audit.EmailAuditLogger", "ES", Long.valueOf(2L), false),
	JOB ("JOB", null, "JOB", Long.valueOf(3L), false),
	AUDITHELPER ("AUDITHELPER", null, "AUDITHELPER", Long.valueOf(4L), false), 
	/**
	 * Points at the same configuration file as ACCESSGOVERNANCECORE.
	 */
	PASSWORDSERVICE ("PASSWORDSERVICE", null, "PASSWORDSERVICE", Long.valueOf(18L), false, "accessgovernancecore/console/agc_console.xml"), 
	SELFCARE ("SELFCARE", null, "SELFCARE", Long.valueOf(19L), false, "accessgovernancecore/console/agc_console.xml");	
	
	/**
	 * Display name returned by getName; separate from Enum.name(), which gives the constant
	 * identifier.
	 */
	private String name;
	private String auditImplementation;
	/**
	 * The initializer is always overwritten, as both constructors assign onDesk.
	 */
	private boolean isOnDesk = false;
	private String acronym;
	private Long id;
	private String cfgFile;
	
	private IdeasApplications(String name, String auditImpl, String acronym, Long id, boolean onDesk, String cfgFile) {
		this.name = name;
		this.auditImplementation = auditImpl;
		this.isOnDesk = onDesk;
		this.acronym = acronym;
		this.id = id;
		this.cfgFile = cfgFile;
	}
	
	/**
	 * Same as the six-argument constructor except cfgFile stays null.
	 */
	private IdeasApplications(String name, String auditImpl, String acronym, Long id, boolean onDesk) {
		this.name = name;
		this.auditImplementation = auditImpl;
		this.isOnDesk = onDesk;
		this.acronym = acronym;
		this.id = id;
	}
	
	public Long getId() {
		return id;
	}

	/**
	 * Changes the id on the shared constant, so later get(Long) calls find it by the new id only.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getAcronym() {
		return acronym;
	}
	
	public String getAuditImplementation() {
		return auditImplementation;
	}
	
	public boolean isOnDesk() {
		return isOnDesk;
	}

	/**
	 * Matches the display name from getName, not the constant's name(), ignoring case.
	 */
	public static IdeasApplications get(String value) {
		if (value == null) return null;
		IdeasApplications[] list = values();
		for (int i = 0; i < list.length; i++)
			if (value.equalsIgnoreCase(list[i].getName())) return list[i];
		return null;
	}

	/**
	 * Compares with equals, so a Long built anywhere matches by value, for example get(17L)
	 * returns ACCESSREQUESTS.
	 */
	public static IdeasApplications get(Long id) {
		if (id == null) return null;
		IdeasApplications[] list = values();
		for (int i = 0; i < list.length; i++)
			if (id.equals(list[i].getId())) return list[i];
		return null;
	}

	public String getCfgFile() {
		return cfgFile;
	}
}

package com.ibm.igi.norterix.reportwizard.utility;

/**
 * Names of the backend services the report wizard calls.
 */
public class Invoker {

	/** The web report service: report menu, report definitions, submission of a report run. */
	public static final String webReportEJB = "crossreport.WebReportEJB";

}

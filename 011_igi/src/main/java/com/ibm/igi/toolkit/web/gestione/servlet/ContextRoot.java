/*
 * Holds, as string constants each starting with a slash, the URL paths of the application
 * servlets. Two entries cover the logout and login-error endpoints, and each of the others names
 * one application, such as the desk, scheduler or report designer. Nothing in this class registers
 * a mapping.
 */
package com.ibm.igi.toolkit.web.gestione.servlet;

/**
 * Context paths of the application servlets
 */
public class ContextRoot {

	/**
	 * Constant COPYRIGHT
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public static final String LogoutServlet = "/logout";
	public static final String LoginErrorServlet = "/loginerror";

	/**
	 * CIServlet lets request URIs containing desk continue after a direct-access check fails,
	 * instead of redirecting them to logout.
	 */
	public static final String DeskServlet = "/desk";
	public static final String SchedulerServlet = "/scheduler";
	public static final String ReportDesignerServlet = "/rwd";
	public static final String ProcessDesignerServlet = "/swc";
	public static final String ConnectorsServlet = "/connect";
	public static final String AccessRiskControls4SapServlet = "/ccs";
	public static final String AccessRiskControlsServlet = "/rpmc";
	public static final String AGCoreServlet = "/pmc";
	public static final String AccessAnalitycsServlet = "/aa";
	public static final String AccessProvisioningServlet = "/swim";
	public static final String ReportsServlet = "/reports";
	public static final String EasyServlet = "/easy";
	public static final String AccountMatchingServlet = "/am";
	public static final String AccessCertifierServlet = "/ac";
	public static final String SelfCareServlet = "/sc";
}

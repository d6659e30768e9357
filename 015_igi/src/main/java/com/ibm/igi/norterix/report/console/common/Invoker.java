package com.ibm.igi.norterix.report.console.common;

import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.enums.DisplayType;
import com.jaldefen.toolkit.common.enums.IdeasApplications;

/**
 * Gather information from saved report, to prepare operation payload Invoker
 * object. It is implemented as a singleton class, so only an instance for the
 * whole application can be accessed.
 */
public class Invoker {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	
	/** Operation identifier string, retrieved from {@link IdeasApplications} **/		
	private static final String sourceOperation = IdeasApplications.CROSSREPORT.getAcronym();

	/** Singleton class instance. **/
	private static Invoker invoker;

	private Invoker() {
	}

	/**
	 * Provide current only instance of the class.
	 * @return Only class instance.
	 */
	public static synchronized Invoker getInstance(){
		if (invoker == null) {
			invoker = new Invoker();
		}
		return invoker;
	}
	
	/**
	 * Build an operation code from the application acronym and the current timestamp.
	 * @return Application acronym, an underscore and the milliseconds passed from January 01th, 1970.
	 **/
	public String getOperationCode(){
		return sourceOperation + "_" + System.currentTimeMillis();
	}
	
	/**
	 * Get the correct display type of the current report.
	 * @param report Report we need to know information from.
	 * @return Either "report" or "dashboard". 
	 **/
	public String getFunctionalityType(ReportBean report) {
		DisplayType dt = DisplayType.get(report.getDisplayType());
		switch (dt) {
		case DASHBOARD:
			return "dashboard";
		default:
			return "report";
		}
	}

}

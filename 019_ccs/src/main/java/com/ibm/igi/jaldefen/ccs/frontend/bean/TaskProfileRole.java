/*
 * Bean for one row that links a business process and task to a profile and a functionality, with a
 * readable name beside each code plus a functionality type and a description. All values are
 * public String fields that start as null, and each field has a matching getter and setter. The
 * accessors are plain reads and writes with no checks, so the fields and the accessors always
 * agree.
 */
package com.ibm.igi.jaldefen.ccs.frontend.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

public class TaskProfileRole extends AbstractBean {
    public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            +"5725-T18\n"
            +"(C)Copyright IBM Corp. 2014-2016.\n"
            +"US Government Users Restricted Rights - Use, duplication or\n"
            +"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Each code field is followed by its NAME field, which holds the display text for that code.
	 */
	public String RI_BUSINESS_PROCESS = null;
	public String RI_BUSINESS_PROCESS_NAME = null;
	public String RI_TASK = null;
	public String RI_TASK_NAME = null;
	public String PROFILE = null;
	public String PROFILE_NAME = null;
	public String FUNCTIONALITY = null;
	public String FUNCTIONALITY_NAME = null;
	/**
	 * The functionality type and its name follow the same pairing of a code with its readable
	 * label.
	 */
	public String FUNCTIONALITY_TYPE= null;
	public String FUNCTIONALITY_TYPE_NAME = null;
	/**
	 * Free text with no paired name field, unlike the other values in this bean.
	 */
	public String DESCRIPTION = null;
	
	/**
	 * Accessor names keep the upper-case field names, so JavaBeans introspection exposes
	 * properties such as RI_BUSINESS_PROCESS exactly as spelled.
	 */
	public String getRI_BUSINESS_PROCESS() {
		return RI_BUSINESS_PROCESS;
	}
	/**
	 * Setters assign the reference as given, so null is accepted and clears the value.
	 */
	public void setRI_BUSINESS_PROCESS(String ri_business_process) {
		RI_BUSINESS_PROCESS = ri_business_process;
	}
	public String getRI_BUSINESS_PROCESS_NAME() {
		return RI_BUSINESS_PROCESS_NAME;
	}
	public void setRI_BUSINESS_PROCESS_NAME(String ri_business_process_name) {
		RI_BUSINESS_PROCESS_NAME = ri_business_process_name;
	}
	public String getRI_TASK() {
		return RI_TASK;
	}
	public void setRI_TASK(String ri_task) {
		RI_TASK = ri_task;
	}
	public String getRI_TASK_NAME() {
		return RI_TASK_NAME;
	}
	public void setRI_TASK_NAME(String ri_task_name) {
		RI_TASK_NAME = ri_task_name;
	}
	public String getPROFILE() {
		return PROFILE;
	}
	public void setPROFILE(String profile) {
		PROFILE = profile;
	}
	public String getPROFILE_NAME() {
		return PROFILE_NAME;
	}
	public void setPROFILE_NAME(String profile_name) {
		PROFILE_NAME = profile_name;
	}
	public String getFUNCTIONALITY() {
		return FUNCTIONALITY;
	}
	public void setFUNCTIONALITY(String functionality) {
		FUNCTIONALITY = functionality;
	}
	public String getFUNCTIONALITY_NAME() {
		return FUNCTIONALITY_NAME;
	}
	public void setFUNCTIONALITY_NAME(String functionality_name) {
		FUNCTIONALITY_NAME = functionality_name;
	}
	public String getFUNCTIONALITY_TYPE() {
		return FUNCTIONALITY_TYPE;
	}
	public void setFUNCTIONALITY_TYPE(String functionality_type) {
		FUNCTIONALITY_TYPE = functionality_type;
	}
	public String getFUNCTIONALITY_TYPE_NAME() {
		return FUNCTIONALITY_TYPE_NAME;
	}
	public void setFUNCTIONALITY_TYPE_NAME(String functionality_type_name) {
		FUNCTIONALITY_TYPE_NAME = functionality_type_name;
	}
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String description) {
		DESCRIPTION = description;
	}
	
	
}

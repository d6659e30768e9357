/*
 * Bean describing a couple of two sides, each side holding a business process, task, profile and
 * functionality code with the matching name for each. Fields ending in 1 describe the first side
 * and fields ending in 2 the second, and the two sets mirror each other field for field. All state
 * sits in public String fields that start as null. Code can read or write them directly or through
 * the getter and setter pairs, and both routes reach the same value.
 */
package com.ibm.igi.jaldefen.ccs.frontend.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

public class IncompProfileCouple extends AbstractBean{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
        +"5725-T18\n"
        +"(C)Copyright IBM Corp. 2014-2016.\n"
        +"US Government Users Restricted Rights - Use, duplication or\n"
        +"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * First side: each code field is followed by its NAME field, which carries the readable text
	 * for that code.
	 */
	public String RI_BUSINESS_PROCESS1 = null;
	public String RI_BUSINESS_PROCESS_NAME1 = null;
	public String RI_TASK1 = null;
	public String RI_TASK_NAME1 = null;
	public String PROFILE1 = null;
	public String PROFILE_NAME1 = null;
	public String FUNCTIONALITY1 = null;
	public String FUNCTIONALITY_NAME1 = null;
	/**
	 * Second side, laid out in the same order as the first so that each field with suffix 1 has a
	 * counterpart with suffix 2.
	 */
	public String RI_BUSINESS_PROCESS2 = null;
	public String RI_BUSINESS_PROCESS_NAME2 = null;
	public String RI_TASK2 = null;
	public String RI_TASK_NAME2 = null;
	public String PROFILE2 = null;
	public String PROFILE_NAME2 = null;
	public String FUNCTIONALITY2 = null;
	public String FUNCTIONALITY_NAME2 = null;
	
	/**
	 * Accessors keep the upper-case field names, so JavaBeans introspection reports properties
	 * such as RI_BUSINESS_PROCESS1 unchanged, because a name whose first two letters are capitals
	 * is not lower-cased.
	 */
	public String getRI_BUSINESS_PROCESS1() {
		return RI_BUSINESS_PROCESS1;
	}
	/**
	 * Setters store the given reference without checks, so null or empty strings are accepted and
	 * simply replace the current value.
	 */
	public void setRI_BUSINESS_PROCESS1(String ri_business_process1) {
		RI_BUSINESS_PROCESS1 = ri_business_process1;
	}
	public String getRI_BUSINESS_PROCESS_NAME1() {
		return RI_BUSINESS_PROCESS_NAME1;
	}
	public void setRI_BUSINESS_PROCESS_NAME1(String ri_business_process_name1) {
		RI_BUSINESS_PROCESS_NAME1 = ri_business_process_name1;
	}
	public String getRI_TASK1() {
		return RI_TASK1;
	}
	public void setRI_TASK1(String ri_task1) {
		RI_TASK1 = ri_task1;
	}
	public String getRI_TASK_NAME1() {
		return RI_TASK_NAME1;
	}
	public void setRI_TASK_NAME1(String ri_task_name1) {
		RI_TASK_NAME1 = ri_task_name1;
	}
	public String getPROFILE1() {
		return PROFILE1;
	}
	public void setPROFILE1(String profile1) {
		PROFILE1 = profile1;
	}
	public String getPROFILE_NAME1() {
		return PROFILE_NAME1;
	}
	public void setPROFILE_NAME1(String profile_name1) {
		PROFILE_NAME1 = profile_name1;
	}
	public String getFUNCTIONALITY1() {
		return FUNCTIONALITY1;
	}
	public void setFUNCTIONALITY1(String functionality1) {
		FUNCTIONALITY1 = functionality1;
	}
	public String getFUNCTIONALITY_NAME1() {
		return FUNCTIONALITY_NAME1;
	}
	public void setFUNCTIONALITY_NAME1(String functionality_name1) {
		FUNCTIONALITY_NAME1 = functionality_name1;
	}
	/**
	 * The second-side accessors repeat the first-side pattern, reading and writing only the fields
	 * that end in 2.
	 */
	public String getRI_BUSINESS_PROCESS2() {
		return RI_BUSINESS_PROCESS2;
	}
	public void setRI_BUSINESS_PROCESS2(String ri_business_process2) {
		RI_BUSINESS_PROCESS2 = ri_business_process2;
	}
	public String getRI_BUSINESS_PROCESS_NAME2() {
		return RI_BUSINESS_PROCESS_NAME2;
	}
	public void setRI_BUSINESS_PROCESS_NAME2(String ri_business_process_name2) {
		RI_BUSINESS_PROCESS_NAME2 = ri_business_process_name2;
	}
	public String getRI_TASK2() {
		return RI_TASK2;
	}
	public void setRI_TASK2(String ri_task2) {
		RI_TASK2 = ri_task2;
	}
	public String getRI_TASK_NAME2() {
		return RI_TASK_NAME2;
	}
	public void setRI_TASK_NAME2(String ri_task_name2) {
		RI_TASK_NAME2 = ri_task_name2;
	}
	public String getPROFILE2() {
		return PROFILE2;
	}
	public void setPROFILE2(String profile2) {
		PROFILE2 = profile2;
	}
	public String getPROFILE_NAME2() {
		return PROFILE_NAME2;
	}
	public void setPROFILE_NAME2(String profile_name2) {
		PROFILE_NAME2 = profile_name2;
	}
	public String getFUNCTIONALITY2() {
		return FUNCTIONALITY2;
	}
	public void setFUNCTIONALITY2(String functionality2) {
		FUNCTIONALITY2 = functionality2;
	}
	public String getFUNCTIONALITY_NAME2() {
		return FUNCTIONALITY_NAME2;
	}
	/**
	 * Assigning through this setter or through the public field has the same effect, since the
	 * class holds no other copy of the value.
	 */
	public void setFUNCTIONALITY_NAME2(String functionality_name2) {
		FUNCTIONALITY_NAME2 = functionality_name2;
	}
	
}

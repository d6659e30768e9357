/*
 * Holds one process record as seven public String fields, all null until set, with a getter and
 * setter for each on top of AbstractBean. The setters store their argument as given, with no
 * checks or conversion. So null, empty or free-form text (such as a modification time that is not
 * a date) passes straight through. The type is carried twice, as a code and as a name, and nothing
 * here keeps the two in step.
 */
package com.ibm.igi.jaldefen.pm.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

public class Process extends AbstractBean {
	private static final long serialVersionUID = -1342260586618856027L;
	public static final String COPYRIGHT 	= "Licensed Materials - Property of Acme\n" +
													 "5725-T18\n" +
													 "(C)Copyright Acme Ltd. 2014-2016.\n" +
													 "US Government Users Restricted Rights - Use, duplication or\n" +
													 "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	
	public Process(){

		super();
	}
	
	/**
	 * The fields are public, so callers can read or write them directly and bypass the accessors;
	 * both paths touch the same value.
	 */
	public String ID = null;
	public String NAME = null;
	public String DESCRIPTION = null;
	public String PROCESS_TYPE = null;
	public String PROCESS_TYPE_NAME = null;
	
	public String LAST_MODIFICATION_TIME = null;
	public String LAST_MODIFICATION_USER = null;
	
	
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String descriptio) {
		DESCRIPTION = descriptio;
	}
	public String getID() {
		return ID;
	}
	public void setID(String id) {
		ID = id;
	}
	public String getLAST_MODIFICATION_TIME() {
		return LAST_MODIFICATION_TIME;
	}
	public void setLAST_MODIFICATION_TIME(String last_mod_time) {
		LAST_MODIFICATION_TIME = last_mod_time;
	}
	public String getLAST_MODIFICATION_USER() {
		return LAST_MODIFICATION_USER;
	}
	public void setLAST_MODIFICATION_USER(String last_mod_user) {
		LAST_MODIFICATION_USER = last_mod_user;
	}
	public String getNAME() {
		return NAME;
	}
	
	public void setNAME(String name) {
		NAME = name;
	}
	
	public String getPROCESS_TYPE() {
		return PROCESS_TYPE;
	}
	
	public void setPROCESS_TYPE(String process_type) {
		PROCESS_TYPE = process_type;
	}
	
	public String getPROCESS_TYPE_NAME(){
		return PROCESS_TYPE_NAME;
	}
	
	public void setPROCESS_TYPE_NAME(String PROCESS_TYPE_NAME){
		this.PROCESS_TYPE_NAME=PROCESS_TYPE_NAME;
	}
}

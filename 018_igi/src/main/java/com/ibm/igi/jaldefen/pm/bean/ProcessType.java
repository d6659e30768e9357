/*
 * Holds one process-type record as five public String fields (id, name, description,
 * last-modification time and user), all null until set, with plain getters and setters over
 * AbstractBean. The setters assign their argument unchanged and do no validation, so the time
 * stays whatever text the caller supplies.
 */
package com.ibm.igi.jaldefen.pm.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

public class ProcessType extends AbstractBean {
	private static final long serialVersionUID = -4709679924096065688L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" +
	 													"5725-T18\n" +
	 													"(C)Copyright Acme Ltd. 2014-2016.\n" +
	 													"US Government Users Restricted Rights - Use, duplication or\n" +
	 													"disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	
	public ProcessType(){

		super();
	}
	
	/**
	 * Public like the accessors, so a direct field write and a setter call change the same state.
	 */
	public String ID = null;
	public String NAME = null;
	public String DESCRIPTION = null;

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
}

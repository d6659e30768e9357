/*
 * Holds one application's name, role-membership text, flag and identifiers as plain properties,
 * with accessors that do no checks.
 */
package com.norterix.rolemining.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A RM application exchanged with the backend.
 */
public class RMApplication extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The Long id and the String ID are separate fields whose getters differ only in case; setting
	 * one leaves the other untouched.
	 */
	private Long id;
	private String NAME;
	private String IS_IN_ROLE;
	/**
	 * FLAG is a primitive int here, so it reads 0 until set, unlike the Integer FLAG of the
	 * person, profile and unit beans.
	 */
	private int FLAG;
	private String ID;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public String getIS_IN_ROLE() {
		return IS_IN_ROLE;
	}

	public void setIS_IN_ROLE(String IS_IN_ROLE) {
		this.IS_IN_ROLE = IS_IN_ROLE;
	}

	public int getFLAG() {
		return FLAG;
	}

	public void setFLAG(int FLAG) {
		this.FLAG = FLAG;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}
}

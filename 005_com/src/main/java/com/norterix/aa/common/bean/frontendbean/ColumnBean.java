/*
 * Describes one column of a bulk-load file for display. ColumnsFinder fills the name, description,
 * mandatory and length fields with message keys, sets the key flag to Y or N and numbers position
 * from 1. It sets the two foreign-key display fields only for columns that refer to another
 * dimension.
 */
package com.norterix.aa.common.bean.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A column of a bulk-load data file.
 */
public class ColumnBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private String mandatoryDisplayed;
	private String foreignKey;
	private String foreignKeyDisplayed;
	/**
	 * Holds the referred dimension number as text, such as "0" for the orgunit_code column of
	 * persons; null when the column refers to nothing.
	 */
	private String foreignKeyTypeDisplayed;
	private String lengthDisplayed;
	private String key;
	/**
	 * One-based place of the column in its file, so the first column has position 1.
	 */
	private Integer position;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMandatoryDisplayed() {
		return mandatoryDisplayed;
	}

	public void setMandatoryDisplayed(String mandatoryDisplayed) {
		this.mandatoryDisplayed = mandatoryDisplayed;
	}

	public String getForeignKey() {
		return foreignKey;
	}

	public void setForeignKey(String foreignKey) {
		this.foreignKey = foreignKey;
	}

	public String getForeignKeyDisplayed() {
		return foreignKeyDisplayed;
	}

	public void setForeignKeyDisplayed(String foreignKeyDisplayed) {
		this.foreignKeyDisplayed = foreignKeyDisplayed;
	}

	public String getForeignKeyTypeDisplayed() {
		return foreignKeyTypeDisplayed;
	}

	public void setForeignKeyTypeDisplayed(String foreignKeyTypeDisplayed) {
		this.foreignKeyTypeDisplayed = foreignKeyTypeDisplayed;
	}

	public String getLengthDisplayed() {
		return lengthDisplayed;
	}

	public void setLengthDisplayed(String lengthDisplayed) {
		this.lengthDisplayed = lengthDisplayed;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}
}

/*
 * Holds a rule class's name, its description and the list bl of its MethodBean entries; each
 * setter stores exactly what it is given, null included, and each getter returns the stored
 * object.
 */
package com.ibm.igi.jaldefen.re.utility.info;

import com.jaldefen.pm.entity.BeanList;

/**
 * A class described in the RULE_CLASS_INFO file: its name, description and methods.
 */
public class ClassInfo {

	private String name;
	private String description;
	private BeanList<MethodBean> bl;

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

	public BeanList<MethodBean> getBl() {
		return bl;
	}

	public void setBl(BeanList<MethodBean> bl) {
		this.bl = bl;
	}
}

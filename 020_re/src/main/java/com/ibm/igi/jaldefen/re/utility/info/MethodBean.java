package com.ibm.igi.jaldefen.re.utility.info;

/**
 * A method of a class described in the RULE_CLASS_INFO file.
 */
public class MethodBean {

	private String name;
	private String description;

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
}

package com.ibm.igi.jaldefen.re.utility.info;

/**
 * A class a rule flow may call, and the entry (whenEntry) it is used at.
 */
public class ClassBean {

	private String name;
	private String whenEntry;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWhenEntry() {
		return whenEntry;
	}

	public void setWhenEntry(String whenEntry) {
		this.whenEntry = whenEntry;
	}
}

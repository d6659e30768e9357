package com.jaldefen.pm.entity;

import java.io.Serializable;

/**
 * A column of a dashboard's data list.
 */
public class DashColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

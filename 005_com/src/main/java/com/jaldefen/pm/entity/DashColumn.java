/*
 * Describes one column of a dashboard data list: its name, display title, data type and the chart
 * axis it is drawn on, each null until set.
 */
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

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private DashDataType dataType;

	public DashDataType getDataType() {
		return dataType;
	}

	public void setDataType(DashDataType dataType) {
		this.dataType = dataType;
	}

	/**
	 * Starts null; this class does not default it to NO_AXIS.
	 */
	private Axis axis;

	public Axis getAxis() {
		return axis;
	}

	public void setAxis(Axis axis) {
		this.axis = axis;
	}
}

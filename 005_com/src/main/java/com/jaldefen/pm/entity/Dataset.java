package com.jaldefen.pm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A row of a dashboard's data: its values, one a column.
 */
public class Dataset implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> values;

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}
}

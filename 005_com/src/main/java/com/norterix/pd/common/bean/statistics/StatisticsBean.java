/*
 * Holds a named set of statistic values in a map from string keys to untyped values, exchanged as
 * a FrontendBean.
 */
package com.norterix.pd.common.bean.statistics;

import com.jaldefen.toolkit.common.FrontendBean;

import java.util.HashMap;

/**
 * A statistics of the process designer, as the backend exchanges it.
 */
public class StatisticsBean extends FrontendBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set, and its values are typed Object, so readers must check for null and cast
	 * each value.
	 */
	private HashMap<String,Object> multyValue;

	private String name;

	public HashMap<String,Object> getMultyValue() {
		return multyValue;
	}

	public void setMultyValue(HashMap<String,Object> multyValue) {
		this.multyValue = multyValue;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

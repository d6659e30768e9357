/*
 * Bean for a global parameter of the rule engine: its name, a DataType and a value held as Object.
 */
package com.jaldefen.ruleengine.common.bean.ruleparam;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.DataType;

/**
 * A global parameter of the rule engine.
 */
public class GlobalParamBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private DataType type;
	/**
	 * Typed as Object, so nothing here checks that the value matches type, whereas DataObj derives
	 * its type from the class of the value.
	 */
	private Object value;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setType(DataType type) {
		this.type = type;
	}

	public DataType getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}

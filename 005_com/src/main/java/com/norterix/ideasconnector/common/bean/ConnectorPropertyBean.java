/*
 * Holds one named connector property as a plain JavaBean: name, value and attr1 strings plus an
 * Integer id and connector_id. Each is read and written directly by its accessor and is null until
 * set.
 */
package com.norterix.ideasconnector.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A connector property of the enterprise connectors, as the backend exchanges it.
 */
public class ConnectorPropertyBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String attr1;

	/**
	 * An Integer, while ConnectorBean.getId returns an int. Comparing the two needs unboxing,
	 * which throws NullPointerException if this field is null.
	 */
	private Integer connector_id;

	private Integer id;

	private String name;

	private String value;

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public Integer getConnector_id() {
		return connector_id;
	}

	public void setConnector_id(Integer connector_id) {
		this.connector_id = connector_id;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

/*
 * Describes one driver as a plain JavaBean. Every field is a nullable object type, read and
 * written directly through its getter and setter with no validation. Underscored names such as
 * classNameRef_id and driverType_name are the JavaBeans property names exactly as written, so
 * name-based binding must use that spelling.
 */
package com.norterix.ideasconnector.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A driver of the enterprise connectors, as the backend exchanges it.
 */
public class DriverBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String className;

	/**
	 * A Long id kept next to the className String. The two are set independently, and nothing here
	 * keeps them in step.
	 */
	private Long classNameRef_id;

	private String classNameRef_profileRef;

	private String description;

	private String driverType_name;

	private Long id;

	/**
	 * A Boolean, not a boolean, so getMultitarget can return null. Unboxing that null in a
	 * condition throws NullPointerException; Boolean.TRUE.equals treats it as false.
	 */
	private Boolean multitarget;

	private String name;

	/**
	 * A Long state, null until set. Its values are not checked here.
	 */
	private Long state;

	private String value;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public Long getClassNameRef_id() {
		return classNameRef_id;
	}

	public void setClassNameRef_id(Long classNameRef_id) {
		this.classNameRef_id = classNameRef_id;
	}

	public String getClassNameRef_profileRef() {
		return classNameRef_profileRef;
	}

	public void setClassNameRef_profileRef(String classNameRef_profileRef) {
		this.classNameRef_profileRef = classNameRef_profileRef;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDriverType_name() {
		return driverType_name;
	}

	public void setDriverType_name(String driverType_name) {
		this.driverType_name = driverType_name;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getMultitarget() {
		return multitarget;
	}

	public void setMultitarget(Boolean multitarget) {
		this.multitarget = multitarget;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

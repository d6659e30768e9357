/*
 * Describes one driver property and how it is edited: name, value, description, tab placement,
 * flags, the widget code in uiWidget and the available values as a collection and as a map.
 * Accessors read and write fields directly. The UI_WIDGET constants at the end are the codes that
 * uiWidget is compared against.
 */
package com.norterix.ideasconnector.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

import java.util.Collection;
import java.util.Map;

/**
 * A driver property of the enterprise connectors, as the backend exchanges it.
 */
public class DriverPropertyBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String attr2;

	/**
	 * The setter stores the caller's Map itself, not a copy. Later changes to that map show
	 * through getAvailableValueMap.
	 */
	private Map<String,String> availableValueMap;

	/**
	 * The wildcard lets the setter take a List<String> or a Set<String>. Through the getter's
	 * type, elements can be read as String, but nothing except null can be added.
	 */
	private Collection<? extends String> availableValues;

	private String description;

	private String displayedName;

	private Long driver_id;

	private Boolean isInternal;

	/**
	 * This Boolean flag, like isInternal and notEditable, may be null.
	 * Boolean.TRUE.equals(getMandatory()) treats null as false without throwing.
	 */
	private Boolean mandatory;

	private String name;

	private Boolean notEditable;

	private Integer tabIndex;

	private String tabName;

	/**
	 * An Integer widget code, checked against the UI_WIDGET constants. Compare with equals,
	 * because == between Integer objects compares references. A null uiWidget makes
	 * UI_WIDGET_COMBO.equals(uiWidget) false.
	 */
	private Integer uiWidget;

	private String value;

	public String getAttr2() {
		return attr2;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	public Map<String,String> getAvailableValueMap() {
		return availableValueMap;
	}

	public void setAvailableValueMap(Map<String,String> availableValueMap) {
		this.availableValueMap = availableValueMap;
	}

	public Collection<? extends String> getAvailableValues() {
		return availableValues;
	}

	public void setAvailableValues(Collection<? extends String> availableValues) {
		this.availableValues = availableValues;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDisplayedName() {
		return displayedName;
	}

	public void setDisplayedName(String displayedName) {
		this.displayedName = displayedName;
	}

	public Long getDriver_id() {
		return driver_id;
	}

	public void setDriver_id(Long driver_id) {
		this.driver_id = driver_id;
	}

	public Boolean getIsInternal() {
		return isInternal;
	}

	public void setIsInternal(Boolean isInternal) {
		this.isInternal = isInternal;
	}

	public Boolean getMandatory() {
		return mandatory;
	}

	public void setMandatory(Boolean mandatory) {
		this.mandatory = mandatory;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getNotEditable() {
		return notEditable;
	}

	public void setNotEditable(Boolean notEditable) {
		this.notEditable = notEditable;
	}

	public Integer getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(Integer tabIndex) {
		this.tabIndex = tabIndex;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public Integer getUiWidget() {
		return uiWidget;
	}

	public void setUiWidget(Integer uiWidget) {
		this.uiWidget = uiWidget;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The widgets a driver property is edited with (uiWidget); any other value is a text field.
	 */
	public static final Integer UI_WIDGET_PASSWORD = 1;

	/**
	 * Code 2, the checkbox entry among the widget codes.
	 */
	public static final Integer UI_WIDGET_CHECKBOX = 2;

	/**
	 * Code 3, the combo entry among the widget codes.
	 */
	public static final Integer UI_WIDGET_COMBO = 3;
}

package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A named property of a configuration (e.g. a password configuration's PWDSERVICE_NUM_CR).
 */
public class PropertyBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;
	private boolean propertyKey_multiple;
	private List<String> values = new ArrayList<String>();

	public PropertyBean() {
	}

	public PropertyBean(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/** Named properties are the same by name (lists of them are searched with a bean holding only the name). */
	@Override
	public boolean equals(Object o) {
		if (name == null)
			return super.equals(o);
		return o instanceof PropertyBean && name.equals(((PropertyBean) o).name);
	}

	@Override
	public int hashCode() {
		return name == null ? super.hashCode() : name.hashCode();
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

	/** The value, which is also the values of the property (a single-valued property's values are its one value). */
	public void setValue(String value) {
		this.value = value;
		this.values = value == null ? new ArrayList<String>() : new ArrayList<String>(List.of(value));
	}

	/**
	 * Whether the property's key takes several values (kept in values) instead of one.
	 */
	public boolean isMultiValue() {
		return propertyKey_multiple;
	}

	public void setPropertyKey_multiple(boolean propertyKey_multiple) {
		this.propertyKey_multiple = propertyKey_multiple;
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

	/**
	 * The values of a multi-valued property: the same list as getValues.
	 */
	public List<String> getMultiValue() {
		return values;
	}

	public void addValue(String value) {
		if (values == null) {
			values = new ArrayList<String>();
		}
		values.add(value);
	}

	private String propertyKey_name;

	public void setPropertyKey_name(String propertyKey_name) {
		this.propertyKey_name = propertyKey_name;
	}

	public String getPropertyKey_name() {
		return propertyKey_name;
	}

	private Boolean local;
	private String attr3;
	private Long id;
	private Long inheritable;
	private List<String> multiValue;
	private String propertyKey_description;
	private Long propertyKey_id;
	private String attr5;

	public Boolean isLocal() {
		return local;
	}

	public String getAttr3() {
		return attr3;
	}

	public void setAttr3(String attr3) {
		this.attr3 = attr3;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setInheritable(Long inheritable) {
		this.inheritable = inheritable;
	}

	public void setMultiValue(List<String> multiValue) {
		this.values = multiValue;
	}

	public String getPropertyKey_description() {
		return propertyKey_description;
	}

	public Long getPropertyKey_id() {
		return propertyKey_id;
	}

	public void setPropertyKey_id(Long propertyKey_id) {
		this.propertyKey_id = propertyKey_id;
	}

	public Long getInheritable() {
		return inheritable;
	}

	public String getAttr5() {
		return attr5;
	}

	public void setAttr5(String attr5) {
		this.attr5 = attr5;
	}

	private String state;

	public void setLocal(Boolean local) {
		this.local = local;
	}

	public void setPropertyKey_description(String propertyKey_description) {
		this.propertyKey_description = propertyKey_description;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}

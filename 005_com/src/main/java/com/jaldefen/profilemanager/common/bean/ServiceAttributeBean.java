package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.List;

/**
 * A service attribute exchanged with the backend.
 */
public class ServiceAttributeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private boolean content;

	private boolean entitlement_attributeBased;

	private boolean lookup;

	private String name;

	private String value;

	private boolean multiple;

	private boolean required;

	private String id;

	private Long editable;

	private String attr1;

	private List<String> values;

	private Object entitlement_name;

	private String entitlement_id;

	private String description;

	private Long pwdcfg_id;

	public boolean getContent() {
		return content;
	}

	public void setContent(boolean content) {
		this.content = content;
	}

	public boolean getEntitlement_attributeBased() {
		return entitlement_attributeBased;
	}

	public void setEntitlement_attributeBased(boolean entitlement_attributeBased) {
		this.entitlement_attributeBased = entitlement_attributeBased;
	}

	public boolean getLookup() {
		return lookup;
	}

	public void setLookup(boolean lookup) {
		this.lookup = lookup;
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

	public boolean getMultiple() {
		return multiple;
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	public boolean getRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getEditable() {
		return editable;
	}

	public void setEditable(Long editable) {
		this.editable = editable;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

	public Object getEntitlement_name() {
		return entitlement_name;
	}

	public void setEntitlement_name(Object entitlement_name) {
		this.entitlement_name = entitlement_name;
	}

	public String getEntitlement_id() {
		return entitlement_id;
	}

	public void setEntitlement_id(String entitlement_id) {
		this.entitlement_id = entitlement_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getPwdcfg_id() {
		return pwdcfg_id;
	}

	public void setPwdcfg_id(Long pwdcfg_id) {
		this.pwdcfg_id = pwdcfg_id;
	}
}

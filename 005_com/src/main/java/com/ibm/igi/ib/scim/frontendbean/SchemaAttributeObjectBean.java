package com.ibm.igi.ib.scim.frontendbean;

import com.ibm.igi.ib.scim.SchemaAttributeObject;
import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A schema attribute object exchanged with the backend.
 */
public class SchemaAttributeObjectBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String targetMarker;

	private Object name;

	private String type;

	private SchemaAttributeObject schema;

	public String getTargetMarker() {
		return targetMarker;
	}

	public void setTargetMarker(String targetMarker) {
		this.targetMarker = targetMarker;
	}

	public Object getName() {
		return name;
	}

	public void setName(Object name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public SchemaAttributeObject getSchema() {
		return schema;
	}

	public void setSchema(SchemaAttributeObject schema) {
		this.schema = schema;
	}
}

package com.ibm.igi.ib.scim.frontendbean;

import com.ibm.igi.ib.scim.SchemaAttributeObject;
import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An attribute of the account schema of a target, found by attribute discovery.
 */
public class SchemaAttributeObjectBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private boolean selectable;
	private String targetMarker;
	private SchemaAttributeObject schema;

	public SchemaAttributeObjectBean() {
	}

	public SchemaAttributeObjectBean(String targetMarker) {
		this.targetMarker = targetMarker;
	}

	/**
	 * An attribute of the account schema of the target, and whether the user may select it.
	 */
	public SchemaAttributeObjectBean(String targetMarker, SchemaAttributeObject schema, boolean selectable) {
		this.targetMarker = targetMarker;
		this.schema = schema;
		this.selectable = selectable;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public String getTargetMarker() {
		return targetMarker;
	}

	public void setTargetMarker(String targetMarker) {
		this.targetMarker = targetMarker;
	}

	public SchemaAttributeObject getSchema() {
		return schema;
	}

	public void setSchema(SchemaAttributeObject schema) {
		this.schema = schema;
	}

	/**
	 * The name of the schema attribute, or null without a schema.
	 */
	public String getName() {
		return schema == null ? null : schema.getName();
	}

	/**
	 * The type of the schema attribute, or null without a schema.
	 */
	public String getType() {
		return schema == null ? null : schema.getType();
	}
}

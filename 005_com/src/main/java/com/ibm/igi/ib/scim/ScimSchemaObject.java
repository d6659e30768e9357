/*
 * Holds the attribute list of a SCIM schema; the list is null until set and is passed out without
 * being copied.
 */
package com.ibm.igi.ib.scim;

import java.util.List;

/**
 * Scim schema object.
 */
public class ScimSchemaObject {

	private List<SchemaAttributeObject> attributes;

	public List<SchemaAttributeObject> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<SchemaAttributeObject> attributes) {
		this.attributes = attributes;
	}
}

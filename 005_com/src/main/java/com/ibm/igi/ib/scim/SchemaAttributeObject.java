/*
 * Plain mutable holder for one attribute of a SCIM schema: its name, type, mutability, special
 * flags and rules on its values. ScimSchemaObject holds a list of these, and the accessors only
 * store and return fields, with no checks.
 */
package com.ibm.igi.ib.scim;

import java.util.List;

/**
 * Schema attribute object.
 */
public class SchemaAttributeObject {

	private String name;
	private String specialFlags;
	private String mutability;
	/**
	 * A primitive boolean, so it reads false whenever it was never set.
	 */
	private boolean required;
	private String type;
	/**
	 * Null until set; the getter returns the stored list itself, so changes made through it change
	 * this object.
	 */
	private List<String> referenceTypes;
	/**
	 * Also primitive, so it defaults to false, meaning single-valued.
	 */
	private boolean multiValued;
	/**
	 * Same as referenceTypes: null until set and not copied on get or set.
	 */
	private List<String> canonicalValues;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpecialFlags() {
		return specialFlags;
	}

	public void setSpecialFlags(String specialFlags) {
		this.specialFlags = specialFlags;
	}

	public String getMutability() {
		return mutability;
	}

	public void setMutability(String mutability) {
		this.mutability = mutability;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getReferenceTypes() {
		return referenceTypes;
	}

	public void setReferenceTypes(List<String> referenceTypes) {
		this.referenceTypes = referenceTypes;
	}

	public boolean isMultiValued() {
		return multiValued;
	}

	public void setMultiValued(boolean multiValued) {
		this.multiValued = multiValued;
	}

	public List<String> getCanonicalValues() {
		return canonicalValues;
	}

	public void setCanonicalValues(List<String> canonicalValues) {
		this.canonicalValues = canonicalValues;
	}
}

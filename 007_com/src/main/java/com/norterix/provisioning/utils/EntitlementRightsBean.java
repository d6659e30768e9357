/*
 * Serializable holder for one entitlement paired with a permission and a right, with plain getters
 * and setters over each field. Every field starts null except serviceAttributesMap, which starts
 * as an empty HashMap, so callers must null-check the other values before using them. No accessor
 * validates or copies its argument.
 */
package com.norterix.provisioning.utils;

import com.jaldefen.toolkit.common.FrontendBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Bean used to retrieve Entitlements associated to passed Rights
 */
public class EntitlementRightsBean extends FrontendBean implements Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Systems" + '\n' +
			"5725-T18\n" +
			"(C)Copyright Northwind Systems 2014-2016." + '\n' +
			"US Government Users Restricted Rights - Use, duplication or" + '\n' +
			"disclosure restricted by GSA ADP Schedule Contract with Northwind Systems." + '\n' + '\n';

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -8037752553319347814L;

	private String entitlement_name = null;
	private String entitlement_description = null;
	/**
	 * The numeric entitlement values are boxed Long, so null means the value was never set, which
	 * is distinct from zero.
	 */
	private Long entitlement_type = null;
	private String entitlement_application = null;
	private String entitlement_code = null;
	private Long entitlement_required = null;
	private Long entitlement_attributeBased = null;	
	
	private Long permission_id = null;
	private String permission_name = null;
	private Long permission_functionalityTypeId = null;

	private String right_name = null;
	/**
	 * Stays null until setRight_attributes is called, unlike the map below.
	 */
	private List<String> right_attributes = null;

	/**
	 * Keyed by String with a list of strings per key; it is created up front so
	 * getServiceAttributesMap returns a usable map on a new bean.
	 */
	private HashMap<String, List<String>> serviceAttributesMap = new HashMap<String, List<String>>();

	public String getEntitlement_name() {
		return entitlement_name;
	}

	public void setEntitlement_name(String entitlement_name) {
		this.entitlement_name = entitlement_name;
	}	    	

	public String getEntitlement_description() {
		return entitlement_description;
	}

	public void setEntitlement_description(String entitlement_description) {
		this.entitlement_description = entitlement_description;
	}

	public Long getEntitlement_type() {
		return entitlement_type;
	}

	public void setEntitlement_type(Long entitlement_type) {
		this.entitlement_type = entitlement_type;
	}	    

	public String getEntitlement_application() {
		return entitlement_application;
	}

	public void setEntitlement_application(String entitlement_application) {
		this.entitlement_application = entitlement_application;
	}	    

	public Long getPermission_id() {
		return permission_id;
	}

	public void setPermission_id(Long permission_id) {
		this.permission_id = permission_id;
	}

	public String getPermission_name() {
		return permission_name;
	}

	public void setPermission_name(String permission_name) {
		this.permission_name = permission_name;
	}

	/**
	 * Returns the field itself, so changes the caller makes to the map show up in this bean.
	 */
	public HashMap<String, List<String>> getServiceAttributesMap() {
		return serviceAttributesMap;
	}

	/**
	 * Stores the reference as given; passing null makes later getServiceAttributesMap calls return
	 * null.
	 */
	public void setServiceAttributesMap(HashMap<String, List<String>> serviceAttributesMap) {
		this.serviceAttributesMap = serviceAttributesMap;
	}

	public String getRight_name() {
		return right_name;
	}

	public void setRight_name(String right_name) {
		this.right_name = right_name;
	}

	public List<String> getRight_attributes() {
		return right_attributes;
	}

	public void setRight_attributes(List<String> right_attributes) {
		this.right_attributes = right_attributes;
	}

	public String getEntitlement_code() {
		return entitlement_code;
	}

	public void setEntitlement_code(String entitlement_code) {
		this.entitlement_code = entitlement_code;
	}

	/**
	 * The matching setter is at the end of the class, after the entitlement accessors.
	 */
	public Long getPermission_functionalityTypeId() {
		return permission_functionalityTypeId;
	}

	public Long getEntitlement_required() {
		return entitlement_required;
	}

	public void setEntitlement_required(Long entitlement_required) {
		this.entitlement_required = entitlement_required;
	}

	public Long getEntitlement_attributeBased() {
		return entitlement_attributeBased;
	}

	public void setEntitlement_attributeBased(Long entitlement_attributeBased) {
		this.entitlement_attributeBased = entitlement_attributeBased;
	}

	public void setPermission_functionalityTypeId(Long permission_functionalityTypeId) {
		this.permission_functionalityTypeId = permission_functionalityTypeId;
	}
}

package com.jaldefen.rpd.common.risk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * What a user holds, to tell the parts of a technical transformation he has: his permissions (by
 * id), his service attributes (by id) and their values.
 */
public class UserPermissionData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Set<Long> permissions = new HashSet<Long>();
	private Map<Long, Set<String>> serviceAttributeValues = new HashMap<Long, Set<String>>();

	public Set<Long> getPermissions() {
		return permissions;
	}

	public void setPermissions(Set<Long> permissions) {
		this.permissions = permissions;
	}

	public Map<Long, Set<String>> getServiceAttributeValues() {
		return serviceAttributeValues;
	}

	public void setServiceAttributeValues(Map<Long, Set<String>> serviceAttributeValues) {
		this.serviceAttributeValues = serviceAttributeValues;
	}

	public boolean verifyPermission(Long id) {
		return id != null && permissions.contains(id);
	}

	public boolean verifyServiceAttribute(Long id) {
		return id != null && serviceAttributeValues.containsKey(id);
	}

	/**
	 * Whether the user holds the value of the service attribute.
	 */
	public boolean verifyServiceAttributeValue(Long id, Object value) {
		Set<String> values = id == null ? null : serviceAttributeValues.get(id);
		return values != null && value != null && values.contains(String.valueOf(value));
	}
}

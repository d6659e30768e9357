package com.norterix.ap.backend.util.enums;

import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.ResourceBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;

/**
 * The kind of entity a field of a request belongs to (EntityScopeFieldBean.entityTypeEnum); the
 * value is the name shown in the request's entity column.
 */
public enum EntityRequestType {
	USER("USER"), ACCOUNT("ACCOUNT"), ENTITLEMENT("ENTITLEMENT"), ENTITLEMENT_PROPERTIES("ENTITLEMENT_PROPERTIES"),
	ENTITLEMENT_LOCALIZATION("ENTITLEMENT_LOCALIZATION"), APPLICATION("APPLICATION"), RESOURCE("RESOURCE");

	private final String value;

	private EntityRequestType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The kind with the given value, ignoring case; null when none has it.
	 */
	public static EntityRequestType get(String value) {
		for (EntityRequestType t : values()) {
			if (t.value.equalsIgnoreCase(value))
				return t;
		}
		return null;
	}

	/**
	 * The name of the bean class that holds the fields of an entity of this kind.
	 */
	public String getClazz() {
		switch (this) {
		case USER:
			return UserBean.class.getName();
		case ACCOUNT:
			return AccountBean.class.getName();
		case APPLICATION:
			return ApplicationBean.class.getName();
		case RESOURCE:
			return ResourceBean.class.getName();
		default:
			return EntitlementBean.class.getName();
		}
	}
}

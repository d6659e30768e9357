/*
 * Names each kind of entity a template list can hold, pairing every constant with a display name
 * returned by getName, such as PERSON_BEAN with User.
 */
package com.ibm.igi.norterix.certification.enums;

public enum TemplateEnum {
	PERSON_BEAN("User"), OU_BEAN("OrgUnit"), APP_BEAN("Application"), ENTITLEMENT_BEAN("Entitlement"), RISK_BEAN("Risk"), ACCOUNT_BEAN("Account");

	private String name;

	TemplateEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public static TemplateListEnum get(int code) {
		TemplateListEnum[] list = TemplateListEnum.values();
		for (int i = 0; i < list.length; i++) {
			if (code == list[i].getValue())
				return list[i];
		}
		return null;
	}
}

/*
 * Carries one named value of a request. Name, value and attr2 have setters; attr3 and attr4 can
 * only be read, so they stay null unless filled from outside this class.
 */
package com.norterix.ap.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

public class AdditionalDataBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String attr2;
	private String attr3;
	private String attr4;
	private String name;
	private String value;

	public String getAttr2() {
		return attr2;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	public String getAttr3() {
		return attr3;
	}

	public String getAttr4() {
		return attr4;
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
}

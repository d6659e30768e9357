package com.norterix.certification.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A property (name and value) of a certification campaign.
 */
public class AttestationPropBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String attr1;
	private String attr2;
	private String name;
	private String value;

	public AttestationPropBean() {
	}

	public AttestationPropBean(String name, String value) {
		this(name, value, null, null);
	}

	public AttestationPropBean(String name, String value, String attr1) {
		this(name, value, attr1, null);
	}

	/**
	 * A property of the name, with its value and up to two further values (e.g. the id of the
	 * workflow the value names).
	 */
	public AttestationPropBean(String name, String value, String attr1, String attr2) {
		this.name = name;
		this.value = value;
		this.attr1 = attr1;
		this.attr2 = attr2;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public String getAttr2() {
		return attr2;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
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

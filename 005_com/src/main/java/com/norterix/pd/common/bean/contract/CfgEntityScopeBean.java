/*
 * Stores one entity scope entry as five generic attribute strings plus a value. Every field is
 * copied in and out unchanged, and all of them start null.
 */
package com.norterix.pd.common.bean.contract;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An entity scope of the process designer, as the backend exchanges it.
 */
public class CfgEntityScopeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The five attrN fields are positional slots with identical handling; nothing here gives any
	 * one of them a fixed meaning or requires it to be filled.
	 */
	private String attr1;

	private String attr2;

	private String attr3;

	private String attr4;

	private String attr5;

	private String value;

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

	public String getAttr3() {
		return attr3;
	}

	public void setAttr3(String attr3) {
		this.attr3 = attr3;
	}

	public String getAttr4() {
		return attr4;
	}

	public void setAttr4(String attr4) {
		this.attr4 = attr4;
	}

	public String getAttr5() {
		return attr5;
	}

	public void setAttr5(String attr5) {
		this.attr5 = attr5;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

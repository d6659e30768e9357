package com.norterix.ap.common.bean;

import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;

import com.jaldefen.pm.web.bean.AbstractBean;

public class LinkedActivityBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Object context;
	private EntitlementBean description;
	private Object label;
	private Object type;
	private Object userScope;

	public Object getContext() {
		return context;
	}

	public EntitlementBean getDescription() {
		return description;
	}

	public Object getLabel() {
		return label;
	}

	public Object getType() {
		return type;
	}

	public Object getUserScope() {
		return userScope;
	}

	public Object getdelegantScope() {
		throw new UnsupportedOperationException();
	}
}

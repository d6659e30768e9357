package com.ibm.igi.jaldefen.re.bean.expeditor;

import com.jaldefen.pm.web.bean.AbstractBean;

import java.io.Serializable;

/**
 * Base for editor entries: keeps the wrapped object, its label and its descent depth. Parent type
 * and display type start at -1 and stay there unless a constructor or setter assigns them.
 */
abstract class ABean extends AbstractBean implements Serializable {

	private static final long serialVersionUID = -1505273839864036097L;
	private Object obj;
	/**
	 * Label shown for the entry; ExpEditorBean builds it from the object when none is given.
	 */
	private String displayName;
	/*
	 * Descend depth, if any
	 */
	private int depth;
	/*
	 * Parenttype
	 */
	private int parentType = -1;
	/*
	 * Actual type displayed
	 */
	private int displayType = -1;


	/**
	 * @return the obj
	 */
	public Object getObj() {
		return obj;
	}

	/**
	 * @param obj the obj to set
	 */
	public void setObj(Object obj) {
		this.obj = obj;
	}

	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param displayName the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return the depth
	 */
	public int getDepth() {
		return depth;
	}
	
	/**
	 * @param depth the depth to set
	 */
	public void setDepth(int depth) {
		this.depth = depth;
	}

	/**
	 * @return the parentType
	 */
	public int getParentType() {
		return parentType;
	}

	/**
	 * @param parentType the parentType to set
	 */
	public void setParentType(int parentType) {
		this.parentType = parentType;
	}

	/**
	 * @return the displayType
	 */
	public int getDisplayType() {
		return displayType;
	}

	/**
	 * @param displayType the displayType to set
	 */
	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}

	

}

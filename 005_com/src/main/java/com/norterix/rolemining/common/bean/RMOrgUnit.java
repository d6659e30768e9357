/*
 * Holds one organisation unit's code, name, parent link, path and flags as plain properties with
 * pass-through accessors.
 */
package com.norterix.rolemining.common.bean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A RM org unit exchanged with the backend.
 */
public class RMOrgUnit extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * id (Long) and ID (String) are separate fields whose getters differ only in case; nothing
	 * keeps them in step.
	 */
	private Long id;
	private Long parentId;
	private String NAME;
	private String CODE;
	private String IS_IN_ROLE;
	private String ID;
	/**
	 * FLAG is an Integer and reads null until set.
	 */
	private Integer FLAG;
	/**
	 * PATH is a raw BeanList, so its elements come back untyped and callers must cast them.
	 */
	private BeanList PATH;
	/**
	 * A primitive boolean, false until set; its getter uses the is-prefix form.
	 */
	private boolean FLG_PARENT_ELEMENTS;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public String getCODE() {
		return CODE;
	}

	public void setCODE(String CODE) {
		this.CODE = CODE;
	}

	public String getIS_IN_ROLE() {
		return IS_IN_ROLE;
	}

	public void setIS_IN_ROLE(String IS_IN_ROLE) {
		this.IS_IN_ROLE = IS_IN_ROLE;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public Integer getFLAG() {
		return FLAG;
	}

	public void setFLAG(Integer FLAG) {
		this.FLAG = FLAG;
	}

	public BeanList getPATH() {
		return PATH;
	}

	public void setPATH(BeanList PATH) {
		this.PATH = PATH;
	}

	public boolean isFLG_PARENT_ELEMENTS() {
		return FLG_PARENT_ELEMENTS;
	}

	public void setFLG_PARENT_ELEMENTS(boolean FLG_PARENT_ELEMENTS) {
		this.FLG_PARENT_ELEMENTS = FLG_PARENT_ELEMENTS;
	}
}

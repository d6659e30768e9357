package com.norterix.rolemining.common.bean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A RM org unit exchanged with the backend.
 */
public class RMOrgUnit extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;

	private Long parentId;

	private String NAME;

	private String CODE;

	private String IS_IN_ROLE;

	private Long ID;

	private int FLAG;

	private BeanList PATH;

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

	public Long getID() {
		return ID;
	}

	public void setID(Long ID) {
		this.ID = ID;
	}

	public int getFLAG() {
		return FLAG;
	}

	public void setFLAG(int FLAG) {
		this.FLAG = FLAG;
	}

	public BeanList getPATH() {
		return PATH;
	}

	public void setPATH(BeanList PATH) {
		this.PATH = PATH;
	}
}

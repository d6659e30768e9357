/*
 * Carries one entry of a dataset's black, white or automatic list: a value with its type number
 * and name, an OU by id, name and distance, a state, a blackWhite number and a dataset number.
 */
package com.norterix.aa.common.bean.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An AA dataset black white exchanged with the backend.
 */
public class AADatasetBlackWhiteBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String value;
	private String typeName;
	/**
	 * ouDistance can be null like every field here; unboxing it to int while it is unset throws
	 * NullPointerException.
	 */
	private Integer ouDistance;
	private Integer type;
	private String ouName;
	private Long state;
	private String ouId;
	/**
	 * blackWhite is an Integer, not a Boolean, so it can hold more than two values, and null as
	 * well.
	 */
	private Integer blackWhite;
	/**
	 * A Long, the same type as AADatasetBean.getId().
	 */
	private Long dataset;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public Integer getOuDistance() {
		return ouDistance;
	}

	public void setOuDistance(Integer ouDistance) {
		this.ouDistance = ouDistance;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getOuName() {
		return ouName;
	}

	public void setOuName(String ouName) {
		this.ouName = ouName;
	}

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public String getOuId() {
		return ouId;
	}

	public void setOuId(String ouId) {
		this.ouId = ouId;
	}

	public Integer getBlackWhite() {
		return blackWhite;
	}

	public void setBlackWhite(Integer blackWhite) {
		this.blackWhite = blackWhite;
	}

	public Long getDataset() {
		return dataset;
	}

	public void setDataset(Long dataset) {
		this.dataset = dataset;
	}
}

/*
 * Describes one report field as independent mutable properties: columnName and type, title,
 * description and localization_code, position and width, orderBy and orderByCondition, and the
 * boxed flags selected and dashboardField. No field is initialised and no setter checks its input,
 * so every property reads null until set.
 */
package com.norterix.crossreport.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A report field of the report designer, as the backend exchanges it.
 */
public class ReportFieldBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String columnName;

	private Boolean dashboardField;

	private String description;

	/**
	 * The id is an Integer, unlike the Long ids of the other beans here, so values above
	 * Integer.MAX_VALUE cannot be stored.
	 */
	private Integer id;

	private String localization_code;

	private Integer orderBy;

	private String orderByCondition;

	/**
	 * position and width are boxed, so sorting or summing them needs a null check; unboxing an
	 * unset value throws NullPointerException.
	 */
	private Long position;

	private Boolean selected;

	private String title;

	private String type;

	private Long width;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public Boolean getDashboardField() {
		return dashboardField;
	}

	public void setDashboardField(Boolean dashboardField) {
		this.dashboardField = dashboardField;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getLocalization_code() {
		return localization_code;
	}

	public void setLocalization_code(String localization_code) {
		this.localization_code = localization_code;
	}

	public Integer getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(Integer orderBy) {
		this.orderBy = orderBy;
	}

	public String getOrderByCondition() {
		return orderByCondition;
	}

	public void setOrderByCondition(String orderByCondition) {
		this.orderByCondition = orderByCondition;
	}

	public Long getPosition() {
		return position;
	}

	public void setPosition(Long position) {
		this.position = position;
	}

	/**
	 * This returns a boxed Boolean that is null until set, so if (isSelected()) throws
	 * NullPointerException on a new bean; Boolean.TRUE.equals(isSelected()) treats null as false.
	 */
	public Boolean isSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getWidth() {
		return width;
	}

	public void setWidth(Long width) {
		this.width = width;
	}
}

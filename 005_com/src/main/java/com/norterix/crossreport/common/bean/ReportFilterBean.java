/*
 * Carries one filter as plain mutable properties. These are the ones listed in the class comment,
 * plus description, customFilter_name with its list of offered values, and id, localization_code
 * and position, which are declared after the first accessors. No field is initialised, so every
 * property, including the customExtractedFilters list, reads null until set.
 */
package com.norterix.crossreport.common.bean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;

/**
 * A filter of a report: the filter (column) name, its type (ReportFilterType code), whether it is
 * shown (visible 1) and required (mandatory 1), its localized label and the value given.
 */
public class ReportFilterBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String filter;
	private String value;
	/**
	 * ReportFilterType.get takes an int, so callers convert this Long with intValue(), which
	 * throws NullPointerException when the field is unset. An unknown code such as 9 comes back as
	 * TEXT rather than null.
	 */
	private Long type;
	/**
	 * visible and mandatory are boxed and unchecked, so their setters accept null or any number,
	 * not only 1.
	 */
	private Long visible;
	private Long mandatory;
	private String localization_value;
	private String description;
	private String customFilter_name;
	/**
	 * Unlike the lists in ReportBean, this list starts null, so callers check it before iterating
	 * or adding.
	 */
	private BeanList<PropertyBean> customExtractedFilters;

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	public Long getVisible() {
		return visible;
	}

	public void setVisible(Long visible) {
		this.visible = visible;
	}

	public Long getMandatory() {
		return mandatory;
	}

	public void setMandatory(Long mandatory) {
		this.mandatory = mandatory;
	}

	public String getLocalization_value() {
		return localization_value;
	}

	public void setLocalization_value(String localization_value) {
		this.localization_value = localization_value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCustomFilter_name() {
		return customFilter_name;
	}

	public void setCustomFilter_name(String customFilter_name) {
		this.customFilter_name = customFilter_name;
	}

	/**
	 * The values a custom filter offers (name shown, value sent).
	 */
	public BeanList<PropertyBean> getCustomExtractedFilters() {
		return customExtractedFilters;
	}

	public void setCustomExtractedFilters(BeanList<PropertyBean> customExtractedFilters) {
		this.customExtractedFilters = customExtractedFilters;
	}

	private Long id;

	private String localization_code;

	private Long position;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLocalization_code() {
		return localization_code;
	}

	public void setLocalization_code(String localization_code) {
		this.localization_code = localization_code;
	}

	public Long getPosition() {
		return position;
	}

	public void setPosition(Long position) {
		this.position = position;
	}
}

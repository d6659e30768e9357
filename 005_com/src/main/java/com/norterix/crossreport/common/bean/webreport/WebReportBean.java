/*
 * Bundles a report for running: its id, name, code, title, description, category name and language
 * as strings; the visibilities, reportFilters and available formats, which all start as empty
 * lists; the chosen format and the email option as enum constants; the recipient addresses; and a
 * ReportBasicInfo. The formats list and selectedFormat are independent fields, and nothing here
 * checks that the chosen format is in the list. emailAddress and reportBasicInfo start null,
 * unlike the three collections.
 */
package com.norterix.crossreport.common.bean.webreport;

import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.enums.ReportAttributes;
import com.norterix.crossreport.common.enums.ReportFormatType;
import com.norterix.crossreport.report.parameter.ReportBasicInfo;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A report as an end user runs it: what it is (name, code, title, description, category, language),
 * its visibilities and filters, the formats it can be produced in and the one chosen, how its
 * result is mailed and when it runs.
 */
public class WebReportBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String code;
	private String title;
	private String description;
	private String reportCategoryName;
	private String language;
	private BeanList<WebVisibilityBean> visibilities = new BeanList<WebVisibilityBean>();
	private BeanList<ReportFilterBean> reportFilters = new BeanList<ReportFilterBean>();
	/**
	 * The field is declared as ArrayList rather than List, so setFormats accepts only an
	 * ArrayList. A caller holding another List copies it first, for example with new
	 * ArrayList<ReportFormatType>(list).
	 */
	private ArrayList<ReportFormatType> formats = new ArrayList<ReportFormatType>();
	private ReportFormatType selectedFormat;
	/**
	 * The setter takes any ReportAttributes constant, for example EMAIL_TO_ME or
	 * EMAIL_TO_USER_LIST, and nothing here limits it to a subset.
	 */
	private ReportAttributes emailOption;
	/**
	 * This field is null on a new bean, so callers check it before adding. The setter keeps the
	 * caller's own list, so later changes to that list show through this bean.
	 */
	private List<String> emailAddress;
	private ReportBasicInfo reportBasicInfo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getReportCategoryName() {
		return reportCategoryName;
	}

	public void setReportCategoryName(String reportCategoryName) {
		this.reportCategoryName = reportCategoryName;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public BeanList<WebVisibilityBean> getVisibilities() {
		return visibilities;
	}

	public void setVisibilities(BeanList<WebVisibilityBean> visibilities) {
		this.visibilities = visibilities;
	}

	/**
	 * The getter hands out the bean's own list, as the visibilities getter does, so adding to the
	 * returned list changes this bean directly.
	 */
	public BeanList<ReportFilterBean> getReportFilters() {
		return reportFilters;
	}

	public void setReportFilters(BeanList<ReportFilterBean> reportFilters) {
		this.reportFilters = reportFilters;
	}

	public ArrayList<ReportFormatType> getFormats() {
		return formats;
	}

	public void setFormats(ArrayList<ReportFormatType> formats) {
		this.formats = formats;
	}

	public ReportFormatType getSelectedFormat() {
		return selectedFormat;
	}

	public void setSelectedFormat(ReportFormatType selectedFormat) {
		this.selectedFormat = selectedFormat;
	}

	public ReportAttributes getEmailOption() {
		return emailOption;
	}

	public void setEmailOption(ReportAttributes emailOption) {
		this.emailOption = emailOption;
	}

	public List<String> getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(List<String> emailAddress) {
		this.emailAddress = emailAddress;
	}

	public ReportBasicInfo getReportBasicInfo() {
		return reportBasicInfo;
	}

	public void setReportBasicInfo(ReportBasicInfo reportBasicInfo) {
		this.reportBasicInfo = reportBasicInfo;
	}
}

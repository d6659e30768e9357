/*
 * Gathers what describes one report: its own id, code, names and descriptions; the query it runs,
 * held both as a nested QueryBean and as separate query_id, query_name and query_description
 * fields; its attribute, field, filter and visibility lists; and a parent_id with a leaf value.
 * Nothing here keeps the nested queryBean and the separate query fields in step, because each is
 * set on its own. The DisplayType constructor stores the enum's numeric code, and equals and
 * hashCode make id the identity, falling back to object identity while id is null.
 */
package com.norterix.crossreport.common.bean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.FrontendBean;
import com.norterix.crossreport.common.enums.DisplayType;

/**
 * A report of the report designer, as the backend exchanges it.
 */
public class ReportBean extends FrontendBean {

	private static final long serialVersionUID = 1L;

	private String attr1;

	private String code;

	private String description;

	/**
	 * When the DisplayType constructor sets this field, it holds that constant's code (REPORT 0,
	 * DASHBOARD 1), and DisplayType.get maps it back, returning null for null or an unknown code.
	 * setDisplayType accepts any Long.
	 */
	private Long displayType;

	private Long id;

	private Long isProduct;

	/**
	 * This starts at 1 rather than null, so a new report reads leaf 1 until setLeaf changes it. It
	 * is the only scalar field given a value at its declaration.
	 */
	private Long leaf = 1L;

	private String localization_code;

	private String name;

	private Long parent_id;

	private QueryBean queryBean;

	private String query_description;

	private Long query_id;

	private String query_name;

	/**
	 * This list and the field, filter and visibility lists start empty, so a new bean never
	 * returns null from their getters. Their setters swap in whatever reference they are given,
	 * null included.
	 */
	private BeanList<ReportAttributeBean> reportAttributes = new BeanList<ReportAttributeBean>();

	private BeanList<ReportFieldBean> reportFields = new BeanList<ReportFieldBean>();

	private BeanList<ReportFilterBean> reportFilters = new BeanList<ReportFilterBean>();

	private String reportType_name;

	private String report_description;

	private Long report_id;

	private String report_name;

	private Long status;

	private Long summarySheet;

	private BeanList<ScopeBean> visibilities = new BeanList<ScopeBean>();

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getDisplayType() {
		return displayType;
	}

	public void setDisplayType(Long displayType) {
		this.displayType = displayType;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getIsProduct() {
		return isProduct;
	}

	public void setIsProduct(Long isProduct) {
		this.isProduct = isProduct;
	}

	public Long getLeaf() {
		return leaf;
	}

	public void setLeaf(Long leaf) {
		this.leaf = leaf;
	}

	public String getLocalization_code() {
		return localization_code;
	}

	public void setLocalization_code(String localization_code) {
		this.localization_code = localization_code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getParent_id() {
		return parent_id;
	}

	public void setParent_id(Long parent_id) {
		this.parent_id = parent_id;
	}

	public QueryBean getQueryBean() {
		return queryBean;
	}

	public void setQueryBean(QueryBean queryBean) {
		this.queryBean = queryBean;
	}

	public String getQuery_description() {
		return query_description;
	}

	public void setQuery_description(String query_description) {
		this.query_description = query_description;
	}

	public Long getQuery_id() {
		return query_id;
	}

	public void setQuery_id(Long query_id) {
		this.query_id = query_id;
	}

	public String getQuery_name() {
		return query_name;
	}

	public void setQuery_name(String query_name) {
		this.query_name = query_name;
	}

	public BeanList<ReportAttributeBean> getReportAttributes() {
		return reportAttributes;
	}

	public void setReportAttributes(BeanList<ReportAttributeBean> reportAttributes) {
		this.reportAttributes = reportAttributes;
	}

	public BeanList<ReportFieldBean> getReportFields() {
		return reportFields;
	}

	public void setReportFields(BeanList<ReportFieldBean> reportFields) {
		this.reportFields = reportFields;
	}

	public BeanList<ReportFilterBean> getReportFilters() {
		return reportFilters;
	}

	public void setReportFilters(BeanList<ReportFilterBean> reportFilters) {
		this.reportFilters = reportFilters;
	}

	public String getReportType_name() {
		return reportType_name;
	}

	public void setReportType_name(String reportType_name) {
		this.reportType_name = reportType_name;
	}

	public String getReport_description() {
		return report_description;
	}

	public void setReport_description(String report_description) {
		this.report_description = report_description;
	}

	public Long getReport_id() {
		return report_id;
	}

	public void setReport_id(Long report_id) {
		this.report_id = report_id;
	}

	public String getReport_name() {
		return report_name;
	}

	public void setReport_name(String report_name) {
		this.report_name = report_name;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Long getSummarySheet() {
		return summarySheet;
	}

	public void setSummarySheet(Long summarySheet) {
		this.summarySheet = summarySheet;
	}

	public BeanList<ScopeBean> getVisibilities() {
		return visibilities;
	}

	public void setVisibilities(BeanList<ScopeBean> visibilities) {
		this.visibilities = visibilities;
	}

	public ReportBean() {
	}

	/**
	 * A report of the display type given.
	 */
	public ReportBean(DisplayType displayType) {
		// The long code is autoboxed into the Long field; for example, DisplayType.DASHBOARD
		// stores 1L. A null argument throws NullPointerException here.
		this.displayType = displayType.getCode();
	}

	/**
	 * Two reports are the same when they have the same id.
	 */
	public boolean equals(Object o) {
		// The same reference is always equal, even while id is null, which keeps equals reflexive
		// for reports without an id.
		if (this == o)
			return true;
		// A report without an id equals nothing but itself, so two new reports with identical
		// contents are still unequal. Subclasses of ReportBean also pass the instanceof test.
		if (!(o instanceof ReportBean) || id == null)
			return false;
		// Ids are compared by value. For example, two beans with id 42L are equal whatever their
		// other fields hold, and a null id on the other bean gives false.
		return id.equals(((ReportBean) o).id);
	}

	public int hashCode() {
		// The hash agrees with equals: a report without an id hashes by identity, so a HashSet
		// finds it only through the same instance. Setting or changing id after the bean is in a
		// hash-based collection changes its hash, and that collection can no longer find it.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}
}

/*
 * Holds a dashboard's id, name and title, its chart type as a ReportChartType constant, a
 * primitive showLegend flag, and the filter and visibility lists it carries. The two lists are not
 * initialised, so they read null until set. showLegend reads false on a new bean and cannot be
 * null.
 */
package com.norterix.crossreport.common.bean.webdashboard;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.pm.entity.BeanList;
import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.bean.webreport.WebVisibilityBean;
import com.norterix.crossreport.common.enums.ReportChartType;

/**
 * A dashboard of the desk, built on a report.
 */
public class WebDashboardBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The field stores the enum itself, not the Long that ReportChartType.getCode() returns. That
	 * code is the declaration position (for example, BAR is 2), so reordering the constants
	 * changes which constant each number maps to.
	 */
	private ReportChartType chartType;

	public ReportChartType getChartType() {
		return chartType;
	}

	public void setChartType(ReportChartType chartType) {
		this.chartType = chartType;
	}

	private boolean showLegend;

	public boolean isShowLegend() {
		return showLegend;
	}

	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
	}

	private BeanList<ReportFilterBean> reportFilters;

	public BeanList<ReportFilterBean> getReportFilters() {
		return reportFilters;
	}

	public void setReportFilters(BeanList<ReportFilterBean> reportFilters) {
		this.reportFilters = reportFilters;
	}

	private BeanList<WebVisibilityBean> visibilities;

	public BeanList<WebVisibilityBean> getVisibilities() {
		return visibilities;
	}

	public void setVisibilities(BeanList<WebVisibilityBean> visibilities) {
		this.visibilities = visibilities;
	}
}

/*
 * Provides the wizard step where the report's filters are chosen. A single ReportFilterPane is
 * made when the screen is built, and each refresh fills it again from the current report. Reading
 * the step's bean copies the pane's selected filters into the report, and moving forward depends
 * on the pane's own validity check.
 */
package com.ibm.igi.norterix.report.console.component.report.wizard;

import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.component.report.wizard.property.ReportFilterPane;
import com.ibm.igi.norterix.report.console.model.report.MdReportFilter;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;

public class ReportFilterStepPane extends WizardStepPane {

	public static final String COPYRIGHT =
		"Licensed Materials - Property of Sample Vendor"+
		"\n5725-T18" +
		"\n(C)Copyright Sample Vendor 2014-2016."+
		"\nUS Government Users Restricted Rights - Use, duplication or" +
		"\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor." +
		"\n\n";

	private static final long serialVersionUID = 8754611406548884393L;
	private ReportBean report = new ReportBean();
	private final Column mainColumn = new Column();
	private ReportFilterPane reportFilterPane;

	public ReportFilterStepPane(String title, ThemeResource img, Ctrl ctrl, IModel model) {
		super(title, img, ctrl, model);
		this.setMainScreen(createMainScreen());
	}

	/**
	 * The filter pane becomes the whole step screen, so the later init and refresh calls reuse
	 * this one instance.
	 */
	private Component createMainScreen(){

		mainColumn.setSpacing(true);
		Grid layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		reportFilterPane = new ReportFilterPane(ctrl, new MdReportFilter());
		return reportFilterPane;
	}

	@Override
	public void init(AbstractBean bean) {
		// A null bean resets the report without refreshing the pane, so the pane keeps what it
		// showed before.
		if (bean == null)
			this.report = new ReportBean();
		else {
			this.report = ReportBean.class.cast(bean);
			refresh();
		}
	}

	@Override
	public void clear() {}

	@Override
	public void refresh(){
		reportFilterPane.init(report);
	}
	@Override
	public AbstractBean getCurrentBean() {

		@SuppressWarnings("unchecked")
		BeanList<ReportFilterBean> reportPropertyBeans = (BeanList<ReportFilterBean>)reportFilterPane.getSelectedBeans();
		report.setReportFilters(reportPropertyBeans);
		return this.report;
	}

	@Override
	public boolean isValidForNextStep() {
		return reportFilterPane.isValid();
	}

	@Override
	public void onload() {

		logger.info("onload "+this.getClass());
	}

	@Override
	public BeanList<AbstractBean> getCurrentBeanList() {
		return null;
	}
}

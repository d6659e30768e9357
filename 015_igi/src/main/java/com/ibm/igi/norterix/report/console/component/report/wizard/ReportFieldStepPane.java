/*
 * Provides the wizard step where the report's fields are chosen. On refresh it builds a dashboard
 * field pane with three columns when the report's display type is DASHBOARD, and the standard
 * field pane otherwise. It fills that pane from the report and adds it to a wrapper content pane.
 * The fields selected in that pane are written back to the report when the step's bean is read.
 * The step moves forward only with at least one field selected and only if the inner pane also
 * reports it is valid.
 */
package com.ibm.igi.norterix.report.console.component.report.wizard;

import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.norterix.crossreport.common.enums.DisplayType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.component.report.wizard.property.DashboardFieldPane;
import com.ibm.igi.norterix.report.console.component.report.wizard.property.ReportFieldPane;
import com.ibm.igi.norterix.report.console.model.report.MdReportField;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;

public class ReportFieldStepPane extends WizardStepPane {

	public static final String COPYRIGHT =
		"Licensed Materials - Property of Sample Vendor"+
		"\n5725-T18" +
		"\n(C)Copyright Sample Vendor 2014-2016."+
		"\nUS Government Users Restricted Rights - Use, duplication or" +
		"\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor." +
		"\n\n";

	private static final long serialVersionUID = 8754611406548884393L;
	private ReportBean report = new ReportBean();
	private ReportFieldPane reportFieldPane;
	private ContentPane wrapContentPane;

	public ReportFieldStepPane(String title, ThemeResource img, Ctrl ctrl, IModel model) {
		super(title, img, ctrl, model);
		this.setMainScreen(createMainScreen());
		// Resets the shared InspectEdit edit flag after the screen is built. init and refresh do
		// the same after their own updates.
		InspectEdit.setEdit(false);
	}

	protected Component createMainScreen(){

		Grid layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		wrapContentPane = new ContentPane();
		return wrapContentPane;
	}

	/**
	 * A null bean leaves reportFieldPane unbuilt. Calling getCurrentBean or isValidForNextStep
	 * before a non-null init would dereference null.
	 */
	public void init(AbstractBean bean) {
		if (bean == null)
			this.report = new ReportBean();
		else {
			this.report = ReportBean.class.cast(bean);
			refresh();
		}

		InspectEdit.setEdit(false);
	}

	public void clear() {}

	/**
	 * Builds a new field pane each time it is called and adds it to wrapContentPane.
	 */
	public void refresh(){

		DisplayType dtype = DisplayType.get(report.getDisplayType());

		switch (dtype) {

		case DASHBOARD:

			PMTableColumns colTable = new PMTableColumns();
			colTable.addColumn("check", null);
			colTable.addColumn("name", null);
			colTable.addColumn("localization_code", null);

			reportFieldPane = new DashboardFieldPane(ctrl, new MdReportField(), colTable);
			break;

		default:
			reportFieldPane = new ReportFieldPane(ctrl, new MdReportField());
			reportFieldPane.setTrackNavigationTableEdits(false);
			break;
		}

		reportFieldPane.init(report);

		wrapContentPane.add(reportFieldPane);

		InspectEdit.setEdit(false);
	}

	/**
	 * Replaces the report's field list with whatever is selected now, so fields that are
	 * unselected are dropped from the report.
	 */
	public AbstractBean getCurrentBean() {
		@SuppressWarnings("unchecked")
		BeanList<ReportFieldBean> reportPropertyBeans = (BeanList<ReportFieldBean>)reportFieldPane.getSelectedBeans();
		report.setReportFields(reportPropertyBeans);
		return this.report;
	}

	@Override
	public boolean isValidForNextStep() {

		// An empty selection shows a warning dialog and stops here, without asking the inner pane.
		if (reportFieldPane.getSelectedBeans().isEmpty()){

			Util.showWarningDialog(Messages.getString("warning.title"), Messages.getString("pane.column.notselected"), 4, null, null);
			return false;
		}

		return reportFieldPane.isValidForNextStep();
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

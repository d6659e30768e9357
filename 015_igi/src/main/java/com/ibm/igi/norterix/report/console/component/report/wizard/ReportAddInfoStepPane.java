/*
 * Wizard step that gathers a report's output formats, additional info and email options from three
 * sub-panes: an email pane on top and, below it, an additional-info pane and a format pane split
 * half and half. init either starts a new report typed as a dashboard or takes the given bean and
 * pushes it into the three panes. getCurrentBean then collects their selections back into the
 * report's attribute list, and moving on is allowed only once at least one output format is
 * chosen. The panes are created by the component builders, so those must run before refresh or
 * getCurrentBean.
 */
package com.ibm.igi.norterix.report.console.component.report.wizard;

import com.norterix.crossreport.common.bean.ReportAttributeBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.enums.DisplayType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Iterator;

public class ReportAddInfoStepPane extends InfoStepPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Vendorco\n5725-T18\n(C)Copyright Vendorco 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Vendorco.\n\n";

	private static final long serialVersionUID = 8754611406548884393L;

	public ReportAddInfoStepPane(String title, ThemeResource img, Ctrl ctrl, IModel model) {
		super(title, img, ctrl, model);
	}

	@Override
	protected Component getDownComponent() {

		// Left side holds additional info and right side holds formats; the third argument passes
		// whether the control's locale reads right to left.
		TwoVerticalPane down = new TwoVerticalPane(getLeftBottomComponent(), getRightBottomComponent(),
				BIDIUtils.isRTLLocale(ctrl.getLocale()));
		down.setSeparatorPosition(new Extent(50, Extent.PERCENT));
		down.setResizable(false);
		return down;
	}

	protected Component getRightBottomComponent() {
		formatPane = new ReportFormatPane(Messages.getString("pane.report.format.title")); //$NON-NLS-1$
		BorderPane p = new BorderPane();
		p.setStyleName("DefaultBorder.Black"); //$NON-NLS-1$
		p.add(formatPane);
		InspectEdit.setEdit(false);
		return p;
	}

	protected Component getLeftBottomComponent() {
		addInfoPane = new ReportAdditionalInfoPane(Messages.getString("pane.additional.info.title"));
		BorderPane p = new BorderPane();
		p.setStyleName("DefaultBorder.Black"); //$NON-NLS-1$
		p.add(addInfoPane);
		InspectEdit.setEdit(false);
		return p;
	}

	@Override
	protected Component getTopComponent() {
		emailPane = new ReportEmailPane("Email");
		InspectEdit.setEdit(false);
		return emailPane;
	}

	public void clear() {
		// Starts a fresh selection list, then unchecks each CheckBox among the direct children and
		// hands any other child to clear(Component) to search deeper.
		selectedCheckbox = new ArrayList<>();
		Iterator<Component> it = iterator();
		while (it.hasNext()) {
			Component comp = it.next();
			if (comp instanceof CheckBox) {
				CheckBox.class.cast(comp).setSelected(false);
			} else {
				clear(comp);
			}
		}
	}

	public void init(AbstractBean bean) {
		// saving reportBean
		if (bean == null) {
			// A new report skips refresh, so the sub-panes keep whatever they already show.
			report = new ReportBean();
			report.setDisplayType(DisplayType.DASHBOARD.getCode());
		} else {
			// Throws ClassCastException if the bean is not a ReportBean.
			report = ReportBean.class.cast(bean);
			refresh();
		}

	}

	public AbstractBean getCurrentBean() {

		// The clean calls run before the appends; addAll only adds to the report's attribute list,
		// so anything they leave in place stays next to the newly collected entries.
		cleanAdditionalAttributes();
		cleanFormatAttributes();
		cleanEmailAttributes();

		// salvataggio formati
		BeanList<ReportAttributeBean> reportAttributes = formatPane.getSelectedFormat();
		// Attributes are appended in a fixed order: formats, then additional info, then email
		// options.
		report.getReportAttributes().addAll(reportAttributes);
		// salvataggio info aggiuntive
		report.getReportAttributes().addAll(addInfoPane.getAdditionalInfo());
		// salvataggio email
		report.getReportAttributes().addAll(emailPane.getSelectedMailOption());
		// salvataggio flag summarySheet
		report.setSummarySheet(addInfoPane.showAllSheets());
		return report;

	}

	public void refresh() {

		emailPane.init(report);
		formatPane.init(report);
		addInfoPane.init(report);
	}

	@Override
	public boolean isValidForNextStep() {

		BeanList<ReportAttributeBean> reportAttributes = formatPane.getSelectedFormat();
		// An empty format list blocks the step with a warning; the other panes are not checked
		// here.
		if (reportAttributes.size() == 0) {
			Util.showWarningDialog(Messages.getString("pane.select.onereportoutputformat"));
			return false;
		}

		return true;
	}

	public void onload() {
		logger.info("onload " + this.getClass());
	}

	@Override
	public BeanList<AbstractBean> getCurrentBeanList() {
		return null;
	}

}

package com.ibm.igi.norterix.report.console.ctrl.report;

import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.webreport.WebReportBean;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.report.console.model.report.MdTrialReport;
import com.ibm.igi.norterix.reportwizard.component.FilterPane;
import com.ibm.igi.norterix.reportwizard.ctrl.ReportWizardManagementCtrl;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;

import java.util.List;

/**
 * The CtrlTriReportWizard is the Controller to test the creation of a report.
 * We have all the steps from wizard and we can set the selections... At the end
 * the report file is downloaded. To use the controller we need to init it with
 * a Report Bean.
 */
public class CtrlTriReportWizard extends ReportWizardManagementCtrl {

	/**
	 * Controller that runs a trial of a report and downloads the result into dummyLabel, closing
	 * the window afterwards.
	 */
	private static final long serialVersionUID = 4538847655693671756L;

	private MDTransient window;

	private Label dummyLabel;

	/**
	 * Creates a new CtrlTriReportWizard.
	 * 
	 * @param ctrl
	 *            given MainCtrl
	 * @param window
	 *            window hosting the wizard
	 * @param bean
	 *            given ReportBean
	 * @param dummyLabel
	 *            label used for the download
	 * @param ctx
	 *            security context
	 */
	public CtrlTriReportWizard(Ctrl ctrl, MDTransient window, ReportBean bean,
			Label dummyLabel, SecurityContext ctx) {
		// The window's component must be a ContentPane. The window is shown as soon as the
		// controller is built.
		super(
				(ContentPane) MDTransient.class.cast(window)
						.getMDComponent(), bean.getName(), ctx, null, true);
		this.window = window;
		this.dummyLabel = dummyLabel;

		MDTransient.class.cast(this.window).show();
	}

	public void execute_Exec() {
		logger.debug("execute_Exec " + this.getClass());

		/*
		 * We have to set the parameters before compile the report
		 */
		List<WizardStepPane> steps = super.getFlowStepPane();
		// Only FilterPane steps are validated. An invalid one returns before the try, so the
		// window stays open.
		for (WizardStepPane pane : steps) {
			if ((Object) pane instanceof FilterPane)
				if (!pane.isValidForNextStep())
					return;
		}
		// Parameters must be validated before compiling, and compiling comes before reading the
		// bean.
		super.compileForTrial();

		try {
			WebReportBean webReportBean = getReportBean();
			logger.info("WebReport trial: " + webReportBean);

			new MdTrialReport().downloadReport(webReportBean, dummyLabel);
			getWizardPane().setVisibleButtonExecute(false);

		} catch (ExceptionConsole e) {
			logger.error("Error during dowload report file", e);
			Util.showExceptionDialog(e);
		} catch (Throwable e) {
			logger.error("Error during dowload report file", e);
			// Failures other than ExceptionConsole are shown as a generic backend error.
			Util.showExceptionDialog(new BackendException(0));
		} finally {
			// Closes the window whether the download succeeded or failed.
			MDTransient mdt = MDTransient.class.cast(window);
			mdt.close();
		}

	}

	public void setActiveTabIndex(int index) {
		getWizardPane().stepTabPane.setActiveTabIndex(index);
	}

}

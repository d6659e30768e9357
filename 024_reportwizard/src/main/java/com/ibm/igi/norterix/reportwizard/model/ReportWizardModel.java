/*
 * Drives the report wizard. getStepCounter and getTrialStepCounter fetch the report definition
 * from the remote web report interface using the active locale and session token. They build the
 * step panes with CreateStep, keep the map of visibility models it produced and wrap the panes in
 * a StepCounter. submitReport sends the filled-in report back. Failures are shown in an exception
 * dialog and not rethrown, and the step counter methods return null after one. reportBean and
 * mapVisModel stay null until a step counter call succeeds.
 */
package com.ibm.igi.norterix.reportwizard.model;

import com.norterix.crossreport.common.bean.webreport.WebReportBean;
import com.norterix.crossreport.common.bean.webreport.WebVisibilityBean;
import com.norterix.crossreport.common.enums.ReportFormatType;
import com.norterix.crossreport.common.enums.ScopeType;
import com.norterix.crossreport.common.interfaces.IWebReport;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.reportwizard.component.CronPane;
import com.ibm.igi.norterix.reportwizard.utility.CreateStep;
import com.ibm.igi.norterix.reportwizard.utility.Invoker;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.flow.StepCounter;
import com.ibm.igi.wizardlib.model.WizardModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ReportWizardModel implements WizardModel {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n0000-X00\n(C)Copyright Example Corp. 2014-2016.\nGovernment Users Restricted Rights - Use, duplication or\ndisclosure restricted by contract with Example Corp.\n\n";

	/**
	 * Report name used to fetch the definition, fixed at construction.
	 */
	private final String nomeReport;
	private final SecurityContext ctx;
	private EntitlementBean roleName;

	protected Ctrl ctrl;
	private WebReportBean reportBean;
	private final CreateStep createStep;
	/**
	 * Replaced after each step build with the map CreateStep holds, linking each visibility to the
	 * model that stores its selection.
	 */
	private HashMap<WebVisibilityBean, IModel> mapVisModel;
	private transient ILogger logger;

	public ReportWizardModel(Ctrl ctrl, ILogger logger, String nomeReport,
			SecurityContext ctx, EntitlementBean roleName) {
		this.logger = LogConsole.getLogger();
		this.ctrl = ctrl;
		this.nomeReport = nomeReport;
		this.ctx = ctx;
		this.roleName = roleName;
		createStep = new CreateStep();
	}

	public StepCounter getStepCounter() {

		// The local bean only carries the requested name into the log messages; the fetched
		// definition goes into the field.
		WebReportBean reportBean = new WebReportBean();
		reportBean.setName(nomeReport);

		IWebReport iReport = null;

		try {
			iReport = (IWebReport) InterfaceFactory
					.getInterface(Invoker.webReportEJB);
		} catch (Exception e) {
			logger.error("Error during lookup IWebReport Remote", e);
			Util.showExceptionDialog(new ExceptionConsole(Messages
					.getCommonString("ERROR_0")));
			// A null return means the wizard has no steps, so callers must check for it.
			return null;
		}

		try {
			Locale locale = Console.getActive().getLocale();
			logger.debug("Find report " + nomeReport + ", language:"
					+ locale.getLanguage());
			this.reportBean = iReport.findWebReport(nomeReport, locale, Console
					.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
			logger.debug("Report found" + this.reportBean + ", language:"
					+ this.reportBean.getLanguage());
		} catch (BackendException e) {
			logger.error("BackendException during find report with param "
					+ reportBean.toString(), e);
			Util.showExceptionDialog(new ExceptionConsole(e));
			return null;
		} catch (Throwable e) {
			logger.error("Unexpected error during find report with param "
					+ reportBean.toString(), e);
			Util.showExceptionDialog(new ExceptionConsole(Messages
					.getCommonString("ERROR_0")));
			return null;
		}
		// Logs the local bean's name, which is nomeReport.
		logger.debug("Create wizard step pane for report "
				+ reportBean.getName());
		List<WizardStepPane> stepPaneList = createStep.createStep(ctrl,
				this.reportBean, ctx, roleName);
		// Read after createStep so that the map matches the panes just built.
		mapVisModel = createStep.getTotalMapVisModel();
		StepCounter stepCounter = new StepCounter();
		stepCounter.setStepBean(stepPaneList);
		logger.debug("Wizard for report " + reportBean.getName() + " have "
				+ stepCounter.getTotNumStep() + " step");
		return stepCounter;
	}

	/**
	 * @param report
	 */
	public void submitReport(WebReportBean report) {
		try {
			// Logging uses the field set by a step counter call, while the argument is the report
			// that is submitted.
			logger.debug("Submit report " + reportBean.getName());
			IWebReport iReport = (IWebReport) InterfaceFactory
					.getInterface(Invoker.webReportEJB);
			// The application name serves as the layout name, and the third argument is null.
			iReport.submitReport(report, getApplicationLayoutName(), null,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Submit report ok");
		} catch (BackendException e) {
			// Errors are shown to the user and not rethrown, so the caller cannot tell success
			// from failure.
			logger.error("Error submit report " + reportBean.getName(), e);
			Util.showExceptionDialog(new ExceptionConsole(e));
		} catch (Exception e) {
			logger.error("Error submit report " + reportBean.getName(), e);
			Util.showExceptionDialog(new ExceptionConsole(Messages
					.getCommonString("ERROR_0")));
		}
	}

	private String getApplicationLayoutName() {
		String applicationShowName = Console.getApp().getApplicationName();
		return applicationShowName;
	}

	public WebReportBean getWebReportBean() {
		return reportBean;
	}

	public HashMap<WebVisibilityBean, IModel> getMapVisModel() {
		return mapVisModel;
	}

	/**
	 * Builds the wizard steps for a trial run: PDF output only, every
	 * visibility set to ALL and no scheduling step.
	 */
	public StepCounter getTrialStepCounter() {

		WebReportBean reportBean = new WebReportBean();
		reportBean.setName(nomeReport);

		IWebReport iReport = null;

		try {
			iReport = (IWebReport) InterfaceFactory
					.getInterface(Invoker.webReportEJB);
		} catch (Exception e) {
			logger.error("Error during lookup IWebReport Remote", e);
			Util.showExceptionDialog(new ExceptionConsole(Messages
					.getCommonString("ERROR_0")));
			return null;
		}

		try {
			Locale locale = Console.getActive().getLocale();
			logger.debug("Find report " + nomeReport + ", language:"
					+ locale.getLanguage());
			// Unlike getStepCounter, the trial lookup takes the bean rather than the name.
			this.reportBean = iReport.findWebReport4Trial(reportBean, locale,
					Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getWorkingRealm());
			// Whatever formats the report had are replaced by a single PDF entry.
			ArrayList<ReportFormatType> format = new ArrayList<ReportFormatType>();
			format.add(ReportFormatType.PDF);
			this.reportBean.setFormats(format);
		} catch (BackendException e) {
			logger.error("BackendException during find report with param "
					+ reportBean.toString(), e);
			Util.showExceptionDialog(new ExceptionConsole(e));
			return null;
		} catch (Throwable e) {
			logger.error("Unexpected error during find report with param "
					+ reportBean.toString(), e);
			Util.showExceptionDialog(new ExceptionConsole(Messages
					.getCommonString("ERROR_0")));
			return null;
		}

		// Every visibility is set to the ALL scope code before the panes are built, so the steps
		// are created as if no selection were needed.
		BeanList<WebVisibilityBean> visibilities = this.reportBean
				.getVisibilities();
		for (Iterator iterator = visibilities.iterator(); iterator.hasNext();) {
			WebVisibilityBean webVisibilityBean = (WebVisibilityBean) iterator
					.next();
			webVisibilityBean.setVisType(ScopeType.ALL.getCode());
		}
		this.reportBean.setVisibilities(visibilities);

		logger.debug("Create wizard step pane for report "
				+ reportBean.getName());
		// A null ctrl is passed here in place of the field.
		List<WizardStepPane> stepPaneList = createStep.createStep(null,
				this.reportBean, ctx, roleName);

		List<WizardStepPane> trialStepPaneList = new ArrayList<WizardStepPane>();
		// CronPane panes are dropped, so five panes including one CronPane give a four-step
		// wizard.
		for (WizardStepPane wizardStepPane : stepPaneList) {
			if (!(wizardStepPane instanceof CronPane))
				trialStepPaneList.add(wizardStepPane);
		}

		mapVisModel = createStep.getTotalMapVisModel();
		StepCounter stepCounter = new StepCounter();
		stepCounter.setStepBean(trialStepPaneList);
		logger.debug("Wizard for report " + reportBean.getName() + " have "
				+ stepCounter.getTotNumStep() + " step");
		return stepCounter;
	}

}

/*
 * Runs a multi-step wizard that creates or edits a process configuration. It builds an ordered
 * list of step panes: detail, a configuration pane chosen by process type, a reminder pane for
 * workflow and escalation types only, and an assignment pane. These are handed to a step counter
 * that tracks the active step. On save it walks the panes to collect a valid process bean and
 * sends it to the main controller as the named commands "Process_Save" and, for new processes
 * only, "Process_Assign". Moving past the detail step after the process type has changed rebuilds
 * the whole pane list, which replaces the shared pane fields. Template handlers manage SMS
 * enabling, previews and placeholder validation against the active step.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl.process.wizard;

import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.email.backend.common.enums.EmailTemplateType;
import com.norterix.email.backend.utility.PlaceholdersUtil;
import com.norterix.email.backend.utility.TemplateUtil;
import com.norterix.email.common.bean.EmailTemplateBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.jaldefen.swim.console.component.priority.NotificationReminderPane;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.CopyProcessDetailStepPane;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.ProcessAssignStepPane;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.ProcessConfigStepPane;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.ProcessDetailStepPane;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.ProcessReminderStepPane;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.config.DirectProcessConfigStepPane;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.config.EscalationProcessConfigStepPane;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.config.WorkflowProcessConfigStepPane;
import com.ibm.igi.jaldefen.swim.console.component.process.workflow.actions.NotificationHeaderPane;
import com.ibm.igi.jaldefen.swim.console.component.process.workflow.actions.NotificationPane;
import com.ibm.igi.jaldefen.swim.console.component.process.workflow.actions.SMSActionPane;
import com.ibm.igi.jaldefen.swim.console.component.process.workflow.notification.SMSNotificationPane;
import com.ibm.igi.jaldefen.swim.console.model.MdProcess;
import com.ibm.igi.jaldefen.swim.console.model.activity.MdEmailByActivity;
import com.ibm.igi.jaldefen.swim.console.model.notification.MdEmailConfiguration;
import com.ibm.igi.jaldefen.swim.console.model.notification.MdTemplatePlaceHolders;
import com.ibm.igi.jaldefen.swim.console.model.process.wizard.MdProcessWizard;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.viewhtml.HTMLViewer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.ctrl.WizardCtrl;
import com.ibm.igi.wizardlib.flow.StepCounter;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds the wizard's step panes, its step counter and the main controller that receives save,
 * assign and status commands; a constructor must run first, because it builds the panes and calls
 * super.init.
 */
public class CtrlProcessWizard extends WizardCtrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 6406958508270701100L;

	/**
	 * Model for the table of the wizard
	 */

	private MdProcessWizard mdReportWizard;
	/**
	 * Replaced by initStepPane at construction and again whenever a process-type change rebuilds
	 * the wizard.
	 */
	private List<WizardStepPane> listaStepPane = new ArrayList<WizardStepPane>();
	/**
	 * Its current step is 1-based in this class, so the active pane is always read at index
	 * getCurrentStep() - 1.
	 */
	private StepCounter stepCounter;
	private MdProcess mdReport;
	private Ctrl mainCtrl;
	/**
	 * The detail, assignment and reminder fields are reassigned on every initStepPane call; the
	 * reminder pane is built even when it is left out of the list.
	 */
	private ProcessDetailStepPane detail;
	private ProcessAssignStepPane processAssignStepPane;
	private ProcessReminderStepPane reminderStepPane;
	/**
	 * Read by initStepPane to choose the copy variant of the detail pane, so it has to be set
	 * before the panes are built.
	 */
	private boolean copyProcess = false;
	
	/**
	 * Last bean collected by execute_Exec; it is null when some pane failed validation.
	 */
	private CfgProcessBean processBean;

	/**
	 * @param ctrl
	 * @param pane
	 * @param bean
	 * @param enableAllTab
	 * @param copy
	 *            if the chosen process has been created as copy of another
	 */
	public CtrlProcessWizard(Ctrl ctrl, Layout pane, CfgProcessBean bean, boolean enableAllTab, boolean copy) {
		super(pane);
		this.mainCtrl = ctrl;
		// Assigned before initStepPane runs, because that method reads it to pick the detail pane
		// class.
		this.copyProcess = copy;

		try {
			mdReport = new MdProcess();
			// Passing the bean as the single vararg makes it beans[0], the only element
			// initStepPane reads.
			listaStepPane = initStepPane(bean);

			mdReportWizard = new MdProcessWizard(listaStepPane);
			stepCounter = mdReportWizard.getStepCounter();

			if (enableAllTab) {
				enableAll();
			}

			// The base wizard is initialised only after the panes, the model and the optional
			// enableAll call are in place.
			super.init(stepCounter);
			
			getWizardPane().setBtnExecuteStyle(Messages.getCommonString("button.tooltip.save"));
		} catch (Throwable e) {
			// Any failure, including a runtime error from a pane, shows a generic error and
			// replaces the parent's content with an empty pane, so no half-built wizard stays on
			// screen; the fields may then be left null.
			logger.error("Error during " + this.getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			// Remove any component inside the parent
			pane.removeAllComponents();
			pane.addComponent(new ContentPane());
		}
	}

	/**
	 * @param ctrl
	 * @param pane
	 * @param bean
	 * @param enableAllTab
	 */
	public CtrlProcessWizard(Ctrl ctrl, Component pane, CfgProcessBean bean, boolean enableAllTab) {
		// Throws ClassCastException if the component is not a Layout; this path never creates a
		// copy.
		this(ctrl, (Layout) pane, bean, enableAllTab, false);
	}

	public void setVisibleButtonSave(boolean visible) {
		getWizardPane().setVisibleButtonExecute(visible);
	}

	public void enableButtonNext(boolean enable) {
		getWizardPane().setEnabledButtonNext(enable);
	}

	public void enableButtonPrevious(boolean enable) {
		getWizardPane().setEnabledButtonPrevious(enable);
	}

	public void enableButtonSave(boolean enable) {
		getWizardPane().getBtnExecute().setEnabled(enable);
		// Disabling the save button also resets its style to the save tooltip text.
		if(!enable)
			getWizardPane().setBtnExecuteStyle(Messages.getCommonString("button.tooltip.save"));
	}

	/**
	 * Initialize step pane
	 * 
	 * @param beans
	 * @return list of pane
	 * @throws Exception
	 */
	private ArrayList<WizardStepPane> initStepPane(FrontendBean... beans) throws Exception {
		ArrayList<WizardStepPane> list = new ArrayList<WizardStepPane>();

		// Needs at least one bean, and the first must be a CfgProcessBean; otherwise an index or
		// cast exception reaches the caller.
		CfgProcessBean process = (CfgProcessBean) beans[0];

		// detail
		if (this.copyProcess) {
			detail = new CopyProcessDetailStepPane(Messages.getString("pane.process.tab.detail.title"), null, this, new MdProcess());
		} else {
			detail = new ProcessDetailStepPane(Messages.getString("pane.process.tab.detail.title"), null, this, new MdProcess());
		}
		detail.init(process);
		// Adding at list.size() appends, so the order of these blocks is the step order: detail
		// first, configuration second.
		list.add(list.size(), detail);

		// configuration
		ProcessConfigStepPane configPane = null;
		// If the type code maps to no constant, the switch on a null enum throws
		// NullPointerException.
		ProcessType processType = ProcessType.get(process.getProcessType());
		switch (processType) {
			case DIRECT:
				configPane = new DirectProcessConfigStepPane(Messages.getString("pane.process.tab.configuration.title"), null, this,new MdProcess());
				break;
			case WORKFLOW:
				configPane = new WorkflowProcessConfigStepPane(Messages.getString("pane.process.tab.configuration.title"), null, this,new MdProcess());
				break;
			case ESCALATION:
				configPane = new EscalationProcessConfigStepPane(Messages.getString("pane.process.tab.configuration.title"), null, this,new MdProcess());
				break;
			default:
				// Any other known type falls back to the workflow configuration pane.
				configPane = new WorkflowProcessConfigStepPane(Messages.getString("pane.process.tab.configuration.title"), null, this,new MdProcess());
				break;
		}
		configPane.init(process);
		list.add(list.size(), configPane);

		//reminder pane
		reminderStepPane = new ProcessReminderStepPane(Messages.getString("pane.process.tab.reminder.title"), null, this, new MdProcess());
		reminderStepPane.init(process);
		// Only workflow and escalation get a reminder step, so a DIRECT process has three steps
		// (detail, configuration, assign) while the others have four, with the configuration pane
		// always at index 1.
		switch (processType) {
			case WORKFLOW:
			case ESCALATION:
				list.add(list.size(), reminderStepPane);
				break;

			default:
				break;
		}

		// assign process
		processAssignStepPane = new ProcessAssignStepPane(Messages.getString("pane.process.tab.assign.title"), null, this, new MdProcess());
		processAssignStepPane.init(process);
		list.add(list.size(), processAssignStepPane);
		// Clears the global edit flag so that building the panes does not count as a user change
		// for execute_Cancel.
		InspectEdit.setEdit(false);

		return list;
	}

	/**
	 * When enable on tabpane the onload of configuration pane it execute this method
	 */
	public void ProcessStep_Onload() {
		// nothing
	}

	/**
	 * When enable on tabpane the onload of assign pane it execute this method
	 */
	public void ProcessAssingStep_Onload() {
		// Hides the save button whenever the assignment step loads.
		setVisibleButtonSave(false);

		// search processConfigStepPane in stepPane
		List<WizardStepPane> steps = this.stepCounter.getStepPane();
		CfgProcessBean process = new CfgProcessBean();
		// Scans in step order: the bean of the last configuration pane seen before the assignment
		// pane seeds that pane; if none was seen, an empty new bean is used. It stops at the first
		// assignment pane.
		for (int i = 0; i < steps.size(); i++) {
			WizardStepPane wizardStepPane = steps.get(i);
			if (wizardStepPane instanceof ProcessConfigStepPane) {
				process = (CfgProcessBean) wizardStepPane.getCurrentBean();
			} else if (wizardStepPane instanceof ProcessAssignStepPane) {
				ProcessAssignStepPane processAssignStepPane = ProcessAssignStepPane.class.cast(wizardStepPane);
				processAssignStepPane.init(process);
				return;
			}
		}
	}
	
	private CfgProcessBean getProcessBean() {
		CfgProcessBean process = new CfgProcessBean();
		List<WizardStepPane> steps = this.stepCounter.getStepPane();

		// Skips the assignment pane. The result is the current bean of the last other pane in
		// order, for example the reminder pane for WORKFLOW and the configuration pane for DIRECT.
		// Every such pane is assumed to expose a CfgProcessBean.
		for (WizardStepPane wizardStepPane : steps) {
			if (wizardStepPane instanceof ProcessAssignStepPane) {				
				continue;
			}
			// The first pane that fails validation aborts collection with null, so later panes are
			// not checked.
			if (!wizardStepPane.isValidForNextStep()) {
				return null;
			}
			process = (CfgProcessBean) wizardStepPane.getCurrentBean();
		}

		return process;
	}
	
	
	public void execute_Exec() {
		logger.debug("execute_Exec " + this.getClass());

		processBean = getProcessBean();

		if (processBean == null) {
			// An invalid pane ends the save here with no command sent.
			return;
		}

		// A null id marks an insert; this is checked before "Process_Save" is dispatched and is
		// what later gates the assign command.
		boolean isNew = processBean.getId() == null ? true : false;

		BeanList<AbstractBean> processAssignBeans = processAssignStepPane.getCurrentBeanList();
		// Both the process bean and the assignment pane's bean list are passed as positional
		// parameters of the named command.
		mainCtrl.executeParams("Process_Save", new Object[] { processBean, processAssignBeans });
		

		// Assignment runs only for new processes, and only when the assignment pane itself
		// validates; updates are assigned through "Process_Save" alone.
		if (isNew && processAssignStepPane.isValidForNextStep()) { // Execute
																	// on insert
																	// only
			mainCtrl.executeParams("Process_Assign", new Object[] { processBean, processAssignBeans });			
		}
		
		InspectEdit.setEdit(false);
	}

	public void execute_Cancel() {
		// With no pending edits the handler does nothing at all, so the cancel produces no dialog
		// and no navigation.
		if (InspectEdit.checkEdit()) {// if something is changed on user
										// interface
			Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
			msg.setLineWrap(true);
			MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {
				// Confirming reselects the process table through the main controller and clears
				// the edit flag before closing; declining only closes the dialog.
				public void OK() {
					// reset the inspect/edit
					mainCtrl.execute("ProcessTablePane_Select");
					InspectEdit.setEdit(false);
					close();
				}

				public void KO() {
					close();
				}
			};
			md.setWidth(300);
			md.setHeight(200);
			md.show();
		}
	}

	public void changeProcessStatus(CfgProcessBean process) {
		mainCtrl.executeParams("changeProcessStatus", new Object[] { process });
	}

	public void proceed_KO() {
	}

	public void setActiveTabIndex(int index) {
		// Switches the wizard's tab pane directly, without going through the step counter.
		this.getWizardPane().stepTabPane.setActiveTabIndex(index);
	}

	@Override
	public void paintNextStep() {
		// Moving forward always hides the save button first.
		setVisibleButtonSave(false);

		// if changing process type, change next step
		WizardStepPane stepPane = stepCounter.getStepPane().get(stepCounter.getCurrentStep() - 1);
		// Only leaving the detail step can change the step list, because that step is where the
		// process type is set.
		if (stepPane instanceof ProcessDetailStepPane) {

			// get process bean
			CfgProcessBean process = (CfgProcessBean) detail.getCurrentBean();
			ProcessType processType = ProcessType.get(process.getProcessType());

			for (int i = 0; i < this.stepCounter.getStepPane().size(); i++) {
				WizardStepPane wizardStepPane = this.stepCounter.getStepPane().get(i);

				// isAssignableFrom matches every configuration subclass, whether direct, workflow
				// or escalation.
				if (ProcessConfigStepPane.class.isAssignableFrom(wizardStepPane.getClass())) {
					ProcessType pt = ProcessConfigStepPane.class.cast(wizardStepPane).getProcessType();
					boolean changeStep = false;
					// A rebuild happens only when the configuration pane reports a type and it
					// differs from the one now chosen on the detail pane; a null type never
					// triggers one.
					if (pt != null && pt.getValue() != processType.getValue()) {
						changeStep = true;
					}

					if (changeStep) {
						try {
							// Rebuilds from the detail pane's current bean, so values already
							// entered seed the new panes. The step counter then takes the new
							// list, the base wizard is re-initialised, and the edit flag is set
							// because the change is unsaved.
							this.listaStepPane = initStepPane(process);
							this.stepCounter.setStepBean(listaStepPane);
							super.init(stepCounter);
							InspectEdit.setEdit(true);
						} catch (Exception e) {
							logger.error("Error during " + this.getClass() + " creation", e);
							Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
							// If the rebuild fails, the wizard does not advance.
							return;
						}
					}
				}
			}
		}

		super.paintNextStep();

	}

	public boolean validate_Next() {
		// Returns the validity of the active pane, using the 1-based step number.
		WizardStepPane stepPane = stepCounter.getStepPane().get(stepCounter.getCurrentStep() - 1);
		if (!stepPane.isValidForNextStep()) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the step panes of the wizard
	 */
	public List<WizardStepPane> getStepsPane() {
		// Reads through the model's counter, which is the same counter that type-change rebuilds
		// update.
		return mdReportWizard.getStepCounter().getStepPane();
	}

	public void change_ProcessType() {
		logger.debug("change_ProcessType " + this.getClass());
		// get process bean
		CfgProcessBean process = (CfgProcessBean) detail.getCurrentBean();
		ProcessType processType = ProcessType.get(process.getProcessType());

		// Only workflow and escalation re-enable and refresh the reminder pane; DIRECT and other
		// types leave it unchanged and do not disable it.
		switch (processType) {
			case WORKFLOW:
			case ESCALATION:
				if (this.reminderStepPane != null) {
					this.reminderStepPane.setEnabled(true);
					this.reminderStepPane.refresh();
				}
				break;
			case DIRECT:
				break;
			default:
				break;
		}
	}

	/**
	 * On select template selected it enables sms tab if template has sms enabled and if sms is globally enabled
	 */
	public void check_TemplateConfiguration() {
		if (this.reminderStepPane != null) {
			// if sms are globally enabled
			Boolean isSMSEnabled = checkSMSGlobalConfiguration();

			// get notification pane from reminder pane
			NotificationReminderPane templatePane = reminderStepPane.getPriorityTemplatePane();
			// The template's SMS flag maps 1 to true and 0, null or any other value (for example
			// 2) to false.
			Long smsFlag = templatePane.getSelectedTemplate().getEnableSMS();

			// check if template is sms enabled
			Boolean isTemplateEnabled = (smsFlag != null && smsFlag.longValue() == 0) ? Boolean.FALSE : ((smsFlag != null && smsFlag.longValue() == 1 ? Boolean.TRUE
					: Boolean.FALSE));

			NotificationPane notificationPane = templatePane.getNotificationPane();
			// The notification pane's right pane must be an SMS pane, or the cast throws
			// ClassCastException.
			SMSNotificationPane smsNotificationPane = SMSNotificationPane.class.cast(notificationPane.getRightPane());
			// SMS stays enabled only when both the global setting and the template allow it;
			// otherwise any SMS content is cleared as well.
			smsNotificationPane.setEnabled(isSMSEnabled && isTemplateEnabled);
			if (!isSMSEnabled || !isTemplateEnabled) { // clear sms when is necessary to disable it
				smsNotificationPane.clear();
			}
		}
	}

	/**
	 * On select email template it enables reminder sms tab if template has sms enabled and if sms is globally enabled
	 * 
	 * @param isEnabled
	 */
	public void enable_smsPane(Boolean isEnabled) {
		// On the reminder step the argument is ignored and the state is recomputed from the
		// selected template. On a configuration step, isEnabled is unboxed, so it must not be
		// null.
		WizardStepPane stepPane = stepCounter.getStepPane().get(stepCounter.getCurrentStep() - 1);
		if (stepPane instanceof ProcessReminderStepPane) {
			check_TemplateConfiguration();
		} else if (stepPane instanceof ProcessConfigStepPane) {
			boolean isSMSGloballyEnabled = checkSMSGlobalConfiguration();
			ProcessConfigStepPane configPane = ProcessConfigStepPane.class.cast(stepPane);
			SMSActionPane smsPane = configPane.getActionsPane().getSmsPane();

			// Content is cleared only when the template disallows SMS; a global disable greys out
			// the pane but keeps its content.
			if (smsPane != null && !isEnabled) {
				smsPane.clear();
			}

			if (smsPane != null) {
				smsPane.setEnabled(isEnabled && isSMSGloballyEnabled);
			}
		}
	}

	/**
	 * Checks if global sms configuration are defined and enabled
	 * 
	 * @return true if global sms configuration is enabled, false otherwise
	 */
	private Boolean checkSMSGlobalConfiguration() {
		logger.debug("checkSMSGlobalConfiguration " + this.getClass());
		Boolean isSMSEnabled = false;
		try {			
			// A lookup error is logged and treated as SMS disabled.
			isSMSEnabled = new MdEmailConfiguration().isSMSEnabled();
		} catch (ExceptionConsole e) {
			logger.error("Error finding SMS global configuration" + e);
			isSMSEnabled = false;
		}

		return isSMSEnabled;
	}

	/**
	 * Opens the preview of selected email template
	 */
	public void preview_EmailTemplate() {
		logger.debug("preview_EmailTemplate " + this.getClass());
		// The template name comes from the reminder selection or from the configuration email
		// header; on any other step, and when the lookup fails, no preview opens.
		WizardStepPane stepPane = stepCounter.getStepPane().get(stepCounter.getCurrentStep() - 1);
		EmailTemplateBean emailBean = null;
		if (stepPane instanceof ProcessReminderStepPane) {
			ProcessReminderStepPane reminderStepPane = ProcessReminderStepPane.class.cast(stepPane);
			emailBean = getEmailTemplateDetailFull(reminderStepPane.getPriorityTemplatePane().getSelectedTemplate().getName());
		} else if (stepPane instanceof ProcessConfigStepPane) {
			ProcessConfigStepPane configPane = ProcessConfigStepPane.class.cast(stepPane);
			NotificationHeaderPane emailHeaderPane = configPane.getActionsPane().getEmailHeader();
			emailBean = getEmailTemplateDetailFull(emailHeaderPane.getActionClass());
		}
		if (emailBean != null) {
			String body = emailBean.getEmailBody().getMessage();
			HTMLViewer.viewHtml(emailBean.getName(), body);
		}
	}

	/**
	 * Opens the preview of selected SMS template
	 */
	public void preview_SMSTemplate() {
		logger.debug("preview_SMSTemplate " + this.getClass());
		WizardStepPane stepPane = stepCounter.getStepPane().get(stepCounter.getCurrentStep() - 1);
		EmailTemplateBean emailBean = null;
		if (stepPane instanceof ProcessReminderStepPane) {
			ProcessReminderStepPane reminderStepPane = ProcessReminderStepPane.class.cast(stepPane);
			emailBean = getEmailTemplateDetailFull(reminderStepPane.getPriorityTemplatePane().getSelectedTemplate().getName());
		} else if (stepPane instanceof ProcessConfigStepPane) {
			ProcessConfigStepPane configPane = ProcessConfigStepPane.class.cast(stepPane);
			NotificationHeaderPane emailHeaderPane = configPane.getActionsPane().getEmailHeader();
			emailBean = getEmailTemplateDetailFull(emailHeaderPane.getActionClass());
		}
		if (emailBean != null) {
			// Same lookup as the email preview, but it shows the SMS body under the template name.
			String body = emailBean.getSmsBody().getMessage();
			HTMLViewer.viewHtml(emailBean.getName(), body);
		}
	}

	private EmailTemplateBean getEmailTemplateDetailFull(String templateName) {
		MdEmailByActivity mdEmail = new MdEmailByActivity();
		EmailTemplateBean emailBean = new EmailTemplateBean();
		emailBean.setName(templateName);

		try {
			// Looks the template up in the application's locale first. When TemplateUtil reports
			// it empty, it retries with a null locale, passing the bean from the first lookup. Any
			// exception is logged and yields null.
			emailBean = mdEmail.findTemplateDetail(emailBean, Console.getApp().getLocale());
			if (TemplateUtil.isEmptyTemplate(emailBean)) {
				emailBean = mdEmail.findTemplateDetail(emailBean, null);
			}
			return emailBean;
		} catch (Exception t) {
			logger.error("Error finding email template " + emailBean.getName(), t);
			return null;
		}

	}

	public void validate_EmailTemplate(EmailTemplateBean currentTemplateBean) {

		// Interactive check that reports each outcome in a dialog; failing to load the template
		// shows a generic backend error.
		EmailTemplateBean emailTemplateBean = getEmailTemplateDetailFull(currentTemplateBean.getName());
		if (emailTemplateBean == null) {
			Util.showExceptionDialog(new BackendException(0));
			return;
		}

		EmailTemplateType templateType = EmailTemplateType.get(emailTemplateBean.getType());
		String subject = emailTemplateBean.getEmailSubject().getMessage();
		String body = emailTemplateBean.getEmailBody().getMessage();
		String smsBody = emailTemplateBean.getSmsBody().getMessage();

		List<String> keys = null;

		// Placeholder keys are gathered from the email subject, the email body and the SMS body
		// together.
		keys = PlaceholdersUtil.getKeys(subject, body, smsBody);

		// The no-placeholder check comes before the type check, so a template without keys gets
		// this message even when it has no type.
		if (keys == null || keys.size() < 1) {
			Util.showMessageDialog(Messages.getString("pane.template.table.validate.paramnotfound"));
			return;
		}

		if (templateType == null || templateType.getValue() == null) {
			Util.showExceptionDialog(Messages.getFormattedString("pane.mandatory.field", new String[] { Messages.getString("pane.template.label.type") }));
			return;
		}

		// Relies on the configuration pane sitting at index 1, which initStepPane always ensures.
		ProcessConfigStepPane configPane = ProcessConfigStepPane.class.cast(stepCounter.getStepPane().get(1));
		Functionality functionality = configPane.getActionsPane().getFunctionality();		
		List<String> defaultKeys = null;
		MdTemplatePlaceHolders mdKeys = new MdTemplatePlaceHolders();
		try {
			defaultKeys = mdKeys.getTemplatePlaceholders(templateType.getValue(), functionality);
		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(new BackendException(0));
			return;
		}

		// Keys absent from the allowed list are reported, e.g. keys [a, b, c] against allowed [a,
		// c] gives [b]. When no allowed placeholders exist, all template keys are listed as
		// invalid.
		if (defaultKeys != null && defaultKeys.size() >= 1) {
			List<String> missingKeys = new ArrayList<String>();
			for (String key : keys) {
				if (!defaultKeys.contains(key)) {
					missingKeys.add(key);
				}
			}

			if (missingKeys.size() < 1) {
				Util.showMessageDialog(Messages.getString("pane.template.table.validate.ok"));
				return;
			} else { // show missing keys
				show_Validation(missingKeys);
			}
		} else {
			show_Validation(keys);
		}
	}

	/**
	 * Silent counterpart of validate_EmailTemplate. It returns true when the template has no
	 * placeholders, and false for a null input, a failed lookup, a missing type, a placeholder
	 * lookup error, an empty allowed list or any key outside it.
	 */
	public boolean validateEmailTemplate(EmailTemplateBean currentTemplateBean) {

		if (currentTemplateBean == null) {
			return false;
		}

		EmailTemplateBean emailTemplateBean = getEmailTemplateDetailFull(currentTemplateBean.getName());
		if (emailTemplateBean == null) {
			return false;
		}

		EmailTemplateType templateType = EmailTemplateType.get(emailTemplateBean.getType());
		String subject = emailTemplateBean.getEmailSubject().getMessage();
		String body = emailTemplateBean.getEmailBody().getMessage();
		String smsBody = emailTemplateBean.getSmsBody().getMessage();

		List<String> keys = null;

		keys = PlaceholdersUtil.getKeys(subject, body, smsBody);

		if (keys == null || keys.size() < 1) {
			return true;
		}

		if (templateType == null || templateType.getValue() == null) {
			return false;
		}

		ProcessConfigStepPane configPane = ProcessConfigStepPane.class.cast(stepCounter.getStepPane().get(1));
		Functionality functionality = configPane.getActionsPane().getFunctionality();		
		List<String> defaultKeys = null;
		MdTemplatePlaceHolders mdKeys = new MdTemplatePlaceHolders();
		try {
			defaultKeys = mdKeys.getTemplatePlaceholders(templateType.getValue(), functionality);
		} catch (ExceptionConsole e1) {
			return false;
		}

		if (defaultKeys != null && defaultKeys.size() >= 1) {
			List<String> missingKeys = new ArrayList<String>();
			for (String key : keys) {
				if (!defaultKeys.contains(key)) {
					missingKeys.add(key);
				}
			}

			if (missingKeys.size() < 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows validation pane to user with missing keys
	 * 
	 * @param missingKeys
	 */
	public void show_Validation(final List<String> missingKeys) {
		// A one-column grid holds the warning text followed by one red label per key, in list
		// order.
		Grid grid = new Grid(1);
		grid.setStyleName("Default.LayoutGrid");
		Label labelWarning = new Label(Messages.getString("pane.template.table.validate.warning"));
		labelWarning.setStyleName("Default-Label");
		grid.add(labelWarning);

		for (String string : missingKeys) {
			Label label = new Label(string);
			label.setStyleName("Display.Label.User.Red");
			grid.add(label);
		}

		MDTransient md = new MDTransient(Messages.getString("pane.template.table.validate.title"), 4, grid, null) {
			private static final long serialVersionUID = 1572528028124759317L;

			public void KO() {
				close();
			}
		};
		md.setWidth(new Extent(450));
		md.setHeight(new Extent(500));
		md.setResizable(true);
		// With closing disabled, the dialog is left through its KO action, which closes it.
		md.setClosable(false);
		md.show();
	}

	@Override
	public Locale getLocale() {
		// The wizard reports the main controller's locale, while template lookups use the
		// application locale instead.
		return mainCtrl.getLocale();
	}
}

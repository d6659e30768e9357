/*
 * Drives a report-creation wizard inside a Vaadin content pane. The constructor builds a
 * ReportWizardModel, picks the normal or trial step counter and initializes the wizard from it.
 * When the user runs the report, each step pane is read in order and its selections (visibilities,
 * filters, format, email addresses, schedule) are written into the shared WebReportBean.
 * Visibilities not chosen in any step are then appended from the model's map, and the bean is
 * submitted. visibilityList is rebuilt at the start of every such pass, so setSelectedElement and
 * setHideVisibilities depend on running after that reset.
 */
package com.ibm.igi.norterix.reportwizard.ctrl;

import com.norterix.crossreport.common.bean.AttributesBean;
import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.bean.webreport.WebReportBean;
import com.norterix.crossreport.common.bean.webreport.WebVisibilityBean;
import com.norterix.crossreport.common.enums.ReportFormatType;
import com.norterix.crossreport.common.enums.ScopeType;
import com.norterix.crossreport.report.parameter.ReportBasicInfo;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.security.SecurityContext;
import com.ibm.igi.norterix.reportwizard.component.CronPane;
import com.ibm.igi.norterix.reportwizard.component.EmailPane;
import com.ibm.igi.norterix.reportwizard.component.FilterPane;
import com.ibm.igi.norterix.reportwizard.component.VisibilitiesTablePane;
import com.ibm.igi.norterix.reportwizard.model.GenericModel;
import com.ibm.igi.norterix.reportwizard.model.GenericTreeTableModel;
import com.ibm.igi.norterix.reportwizard.model.ReportWizardModel;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.ctrl.WizardCtrl;
import com.ibm.igi.wizardlib.flow.StepCounter;
import com.vaadin.ui.Alignment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ReportWizardManagementCtrl extends WizardCtrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	
	private static final long serialVersionUID = 8495316117824025787L;

	/**
	 * Ordered step panes and the current position. It stays null when the model returns no
	 * counter, and the wizard is then never initialized.
	 */
	private StepCounter flowStep;

	private ContentPane c;

	private WebReportBean reportBean;

	private ReportWizardModel model;

	/**
	 * Maps each visibility the model knows about to the model backing it. Its keys are the full
	 * set that setHideVisibilities completes visibilityList from.
	 */
	private HashMap<WebVisibilityBean, IModel> mapVisMod;

	/**
	 * Filled during one pass over the steps, then handed to reportBean.
	 */
	private BeanList<WebVisibilityBean> visibilityList;

	boolean isTrial;

	public ReportWizardManagementCtrl(ContentPane c, String nomeReport, SecurityContext ctx, EntitlementBean roleName) {
		this(c, nomeReport, ctx, roleName, false);
	}

	public ReportWizardManagementCtrl(ContentPane c, String nomeReport, SecurityContext ctx, EntitlementBean roleName,
			boolean isTrial) {
		super(c);
		this.c = c;
		this.isTrial = isTrial;
		try {
			// Any Throwable thrown from here on is only logged, so fields assigned later in this
			// block stay null.
			model = new ReportWizardModel(this, logger, nomeReport, ctx, roleName);
			if (this.isTrial)
				flowStep = model.getTrialStepCounter();
			else
				flowStep = model.getStepCounter();
			// A null counter means there are no steps, so the wizard is replaced by an empty pane.
			if (flowStep != null) {
				reportBean = model.getWebReportBean();
				mapVisMod = model.getMapVisModel();
				// paint content on panel
				super.init(flowStep);
			} else {
				// paint white content on panel
				c.removeAllComponents();
				c.addComponent(new ContentPane());
			}
		} catch (Throwable e) {
			logger.error("Error creating report wizard panel", e);
		}
	}

	public WebReportBean getReportBean() {
		return reportBean;
	}

	/**
	 * Collects the same data as execute_Exec but never submits the report or changes the displayed
	 * content.
	 */
	public void compileForTrial() {
		try {
			logger.debug("Execute report wizard...");

			// get selected element
			logger.debug("Get selected element");
			visibilityList = new BeanList<WebVisibilityBean>();
			List<WizardStepPane> steps = flowStep.getStepPane();
			// The schedule pane is skipped because a trial run collects no cron data.
			for (WizardStepPane pane : steps) {
				if (pane instanceof CronPane)
					continue;
				else {
					setSelectedElement(pane);
				}
			}
			// This must follow the step loop, because it adds only the visibilities that the loop
			// did not already collect.
			setHideVisibilities();

			reportBean.setVisibilities(visibilityList);
			logger.debug("Submit report " + reportBean);

			logger.debug("Report will be execute in background");

		} catch (Exception e) {
			logger.error("Error executing report", e);
		}
	}

	/**
	 * Walks the steps in order and stops at the first CronPane, initializing it with the bean and
	 * the visibilities gathered so far. Panes after the cron pane are never read. The local
	 * reportBean comes from the model and receives filters, format and email, while the field
	 * receives the visibilities.
	 */
	public void Refresh_CronStep() {
		visibilityList = new BeanList<WebVisibilityBean>();
		List<WizardStepPane> steps = flowStep.getStepPane();
		WebReportBean reportBean = model.getWebReportBean();
		for (WizardStepPane pane : steps) {
			// Runs before the CronPane check, so the cron pane's own schedule is applied before it
			// is initialized.
			setSelectedElement4Summary(pane, reportBean);
			if (pane instanceof CronPane) {
				this.reportBean.setVisibilities(visibilityList);
				CronPane.class.cast(pane).init(this.reportBean);
				return;
			}
		}
	}

	@Override
	public void paintNextStep() {
		super.paintNextStep();
		// On the last step (current equals total) the cancel button is hidden.
		if (flowStep.getCurrentStep() == flowStep.getTotNumStep())
			getWizardPane().setCancelVisible(false);
	}

	/**
	 * Summary variant of setSelectedElement. Visibilities are added unmodified, and filter values
	 * are not normalized. Stored filters with visible equal to 1 are merged into the pane's list
	 * only if absent, so stored filters with visible 1, 0 and null add just the first. Schedule
	 * data is read only when the run is not immediate, and no fixed date is set.
	 */
	private void setSelectedElement4Summary(WizardStepPane pane, WebReportBean reportBean) {
		// get selected element
		if (pane instanceof VisibilitiesTablePane) {
			WebVisibilityBean bean = (WebVisibilityBean) pane.getCurrentBean();
			visibilityList.add(bean);
		} else if (pane instanceof FilterPane) {
			BeanList lista = pane.getCurrentBeanList();
			BeanList<ReportFilterBean> allFromDb = reportBean.getReportFilters();
			if (allFromDb != null) {
				for (ReportFilterBean rfB : allFromDb) {
					if (rfB.getVisible() != null && rfB.getVisible().longValue() == 1L && !lista.contains(rfB)) {
						lista.add(rfB);
					}
				}
			}
			reportBean.setReportFilters(lista);
			String format = ((FilterPane) pane).getSelectedFormat();
			// The format name is upper-cased to match the enum constant, so "pdf" becomes PDF. A
			// name with no matching constant makes valueOf throw IllegalArgumentException.
			reportBean.setSelectedFormat(ReportFormatType.valueOf(format.toUpperCase()));
		} else if (pane instanceof EmailPane) {
			List<String> email = ((EmailPane) pane).getSelectedEmail();
			reportBean.setEmailAddress(email);
		} else if (pane instanceof CronPane) {
			if (!((CronPane) pane).isImmediatly()) {
				String cronExpression = ((CronPane) pane).getCronExpression();
				// ReportBasicInfo is created on demand so the schedule fields have a holder.
				if (reportBean.getReportBasicInfo() == null) {
					ReportBasicInfo rBI = new ReportBasicInfo();
					reportBean.setReportBasicInfo(rBI);
				}
				boolean isForever = ((CronPane) pane).isForever();
				reportBean.getReportBasicInfo().setForever(isForever);
				reportBean.getReportBasicInfo().setCronExpression(cronExpression);
			}
		}

	}

	/**
	 * Reads every pane into reportBean, then submits and shows a confirmation. If a CronPane is
	 * invalid, edit mode is turned off and the method returns without submitting. Panes before
	 * that CronPane have already written into reportBean by then.
	 */
	public void execute_Exec() {
		try {
			logger.debug("Execute report wizard...");

			// get selected element
			logger.debug("Get selected element");
			visibilityList = new BeanList<WebVisibilityBean>();
			List<WizardStepPane> steps = flowStep.getStepPane();
			for (WizardStepPane pane : steps) {
				// Only the schedule pane's validity is checked here. Other panes are read as they
				// are.
				if (pane instanceof CronPane && !pane.isValidForNextStep()) {
					InspectEdit.setEdit(false);
					return;
				} else {
					setSelectedElement(pane);
				}
			}
			setHideVisibilities();

			reportBean.setVisibilities(visibilityList);
			logger.debug("Submit report " + reportBean);
			model.submitReport(reportBean);
			// risposta paint content
			c.removeAll();
			ContentPane pane = new ContentPane();
			Row row = new Row();
			row.setSpacing(true);
			Label l = new Label(Messages.getString("report.wizard.execute"));
			l.setStyleName("Default.Label.Bold.12");
			row.add(l);
			pane.add(row);
			pane.setComponentAlignment(row, Alignment.MIDDLE_CENTER);

			c.addComponent(pane);

			logger.debug("Report will be execute in background");
			InspectEdit.setEdit(false);

		} catch (Exception e) {
			logger.error("Error executing report", e);
		}

	}

	public void execute_Cancel() {

	}

	/**
	 * The step number is treated as 1-based, so step 1 reads the pane at index 0. A bad index or a
	 * null counter throws, which is logged and reported as false.
	 */
	public boolean validate_Next() {

		int currentStep = 0;

		try {
			currentStep = flowStep.getCurrentStep();
			List<WizardStepPane> steps = flowStep.getStepPane();
			WizardStepPane pane = steps.get(currentStep - 1);
			if (pane.isValidForNextStep()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			logger.error("Error validating next wizard step. Current step " + currentStep, e);
			return false;
		}

	}

	@SuppressWarnings("unchecked")
	private void setSelectedElement(WizardStepPane pane) {
		// get selected element
		if (pane instanceof VisibilitiesTablePane) {
			WebVisibilityBean bean = (WebVisibilityBean) pane.getCurrentBean();

			// Only the first selected attribute is checked. It is dropped when both its name and
			// its value equal "$", ignoring case.
			if (bean != null && bean.getSelectedData().size() > 0) {
				AttributesBean attribute = bean.getSelectedData().get(0);
				if (attribute.getName().equalsIgnoreCase("$") && attribute.getValue().equalsIgnoreCase("$"))
					bean.getSelectedData().remove(0);

			}

			// The bean is added even when it is null.
			visibilityList.add(bean);
		} else if (pane instanceof FilterPane) {
			BeanList lista = pane.getCurrentBeanList();
			// Every stored filter's value is normalized in place. Filters with visible equal to 0
			// are appended to the pane's list with no duplicate check, unlike the summary variant,
			// which merges on visible equal to 1.
			BeanList allFromDb = reportBean.getReportFilters();
			if (allFromDb != null) {
				for (Object object : allFromDb) {
					ReportFilterBean rfB = (ReportFilterBean) object;
					rfB.setValue(normalizedString(rfB.getValue()));
					if (rfB.getVisible() != null && rfB.getVisible().longValue() == 0L) {
						lista.add(rfB);
					}
				}
			}
			reportBean.setReportFilters(lista);
			String format = ((FilterPane) pane).getSelectedFormat();
			reportBean.setSelectedFormat(ReportFormatType.valueOf(format.toUpperCase()));
		} else if (pane instanceof EmailPane) {
			List<String> email = ((EmailPane) pane).getSelectedEmail();
			reportBean.setEmailAddress(email);
		} else if (pane instanceof CronPane) {
			String cronExpression = ((CronPane) pane).getCronExpression();
			if (reportBean.getReportBasicInfo() == null) {
				ReportBasicInfo rBI = new ReportBasicInfo();
				reportBean.setReportBasicInfo(rBI);
			}
			boolean isForever = ((CronPane) pane).isForever();
			reportBean.getReportBasicInfo().setForever(isForever);
			reportBean.getReportBasicInfo().setCronExpression(cronExpression);
			// The fixed date is copied only on this path, not in the summary variant.
			reportBean.getReportBasicInfo().setFixedDate(((CronPane) pane).getDate());
		}

	}

	// adds the visibilities not selected in the wizard steps
	private void setHideVisibilities() {
		BeanList<WebVisibilityBean> showList = new BeanList<WebVisibilityBean>();
		// The copy holds only the visibilities collected from the steps, so the membership test
		// ignores entries appended during this loop.
		showList.addAll(visibilityList);
		// For each key not yet collected, a visibility with scope ALL is added unchanged.
		// Otherwise its selection is replaced by every id the backing GenericModel or
		// GenericTreeTableModel reports, when that list is non-null, and the visibility is added.
		// An exception is logged, that key is left out, and the loop continues.
		Iterator<WebVisibilityBean> iter = mapVisMod.keySet().iterator();
		while (iter.hasNext()) {
			WebVisibilityBean vB = iter.next();
			if (!showList.contains(vB)) {
				try {
					ScopeType sc = ScopeType.get(vB.getVisType());
					if (sc == ScopeType.ALL)
						visibilityList.add(vB);
					else {
						IModel mod = mapVisMod.get(vB);
						ArrayList<AttributesBean> idList = null;
						if (mod instanceof GenericModel)
							idList = ((GenericModel) mod).getAllIdVisibilities();
						if (mod instanceof GenericTreeTableModel) {
							idList = ((GenericTreeTableModel) mod).getAllIdVisibilities();
						}
						if (idList != null)
							vB.setSelectedData(idList);
						visibilityList.add(vB);
					}
				} catch (Exception e) {
					logger.error("Error during set Hide visibilities", e);
				}
			}
		}
	}

	/**
	 * Returns the counter's own pane list, in step order.
	 */
	public List<WizardStepPane> getFlowStepPane() {
		return flowStep.getStepPane();
	}

	/**
	 * Turns each unescaped '*' into '%' and turns an escaped '\*' into a literal '*'. Null, empty
	 * or star-free input is returned unchanged. Example: "a*b\*c" → star at index 1 becomes '%' →
	 * star at index 4 follows '\', so index 3 is deleted → "a%b*c".
	 */
	public String normalizedString(String str) {
		String star = "*";
		char replacementChar = '%'; // replacement
		char escape = '\\';

		if ("".equals(str) || str == null || !str.contains(star)) {
			return str;
		}
		StringBuilder stringBuilder = new StringBuilder(str);
		// Look for asterisk in string
		int location = stringBuilder.indexOf(star);
		while (location >= 0) {
			if (location != 0 && stringBuilder.charAt(location - 1) == escape) {
				// in case we found escaped character then
				// just remove the escape character
				stringBuilder.deleteCharAt(location - 1);
				// Deleting the backslash shifts the star left by one. The next search then starts
				// just after that star, so the now-literal star is not replaced.
				location--;
			} else {
				// else replace asterisk by percentage wild character
				stringBuilder.setCharAt(location, replacementChar);
			}
			// look for next asterisk...
			location = stringBuilder.indexOf(star, location + 1);
		}
		return stringBuilder.toString();
	}
}

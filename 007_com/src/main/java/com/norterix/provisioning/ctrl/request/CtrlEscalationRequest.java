/*
 * Drives the screens for escalated requests inside one host layout, swapping its content between a
 * request table and a detail pane for a single request. The table and every detail pane share the
 * one request model created in the constructor. InspectRequest replaces the table with a detail
 * pane and remembers an optional calling controller. Back, Back_Step and BackOperation_OK then
 * either hand control to that caller through execute("Back") or put the same table back and
 * refresh it. Methods that read the detail pane need InspectRequest to have run first.
 */
package com.norterix.provisioning.ctrl.request;

import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.provisioning.component.request.EscalationRequestDetailPane;
import com.norterix.provisioning.component.request.RequestEscalationTablePane;
import com.norterix.provisioning.component.risk.RemediationTablePane;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.request.MdEscalationRequest;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.AbstractLayout;

public class CtrlEscalationRequest extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	// serialVersionUID
	private static final long serialVersionUID = 2588150855595771935L;

	/**
	 * Marked transient so the logger is left out when the controller is serialized.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();
	private AbstractLayout comp;
	private RequestEscalationTablePane requestTablePane;
	private EscalationRequestDetailPane inspect;

	private MdEscalationRequest mdRequest;

	// Costruttore
	public CtrlEscalationRequest(AbstractLayout comp) {
		// The layout is emptied first so the table becomes its only content.
		comp.removeAllComponents();
		this.comp = comp;
		this.mdRequest = new MdEscalationRequest();
		this.requestTablePane = new RequestEscalationTablePane(this, this.mdRequest);
		this.requestTablePane.disabilitaAdd();
		this.requestTablePane.disabilitaRemove();
		this.requestTablePane.refresh();
		// aggiunta componente al layout
		this.comp.addComponent(this.requestTablePane);
		this.DO_TabChange();
	}

	public void logout_KO() {
		logout_OK();
	}

	public void logout_OK() {
		try {
			// ritorno alla desktop
			ChangeApplication.goToDesk();
		} catch (Exception e1) {
			logger.error("Error during switching to home ", e1);
			Util.showExceptionDialog("Error switching home");
		}
	}

	public void InspectRequest(SwimRequestBean requestBean) {
		// With no caller, going back always restores this controller's own table.
		this.InspectRequest(requestBean, null);
	}

	private Ctrl backCtrl = null;

	public void InspectRequest(SwimRequestBean requestBean, Ctrl backCtrl) {
		// Overwritten on every call, so only the caller of the latest inspection is kept.
		this.backCtrl = backCtrl;

		inspect = new EscalationRequestDetailPane(false, requestBean, this, mdRequest, false);
		comp.removeAllComponents();
		comp.addComponent(inspect);
	}

	public void RiskManage() {
		logger.info("RiskManage" + this.getClass().getName());
	}

	public void Back() {
		// When there is no caller, BackOperation_OK is reached with backCtrl still null, so it
		// restores the table.
		if (this.backCtrl != null) {
			this.backCtrl.execute("Back");
		} else {
			this.BackOperation_OK();
		}
	}

	/**
	 * Needs a detail pane from InspectRequest. Example: an initial list [A] with a selected list
	 * [A, B] raises the warning, while a selected list [A] goes straight back; equality is
	 * whatever BeanList.equals decides.
	 */
	public void Back_Step() {
		BeanList selectedRemediations = inspect.getCurrentRemediationsList();
		BeanList initialList = inspect.getInitialAssignedList();
		// Confirmation is asked only when the selected list is non-empty and differs from the initial
		// one. If the selected list is empty, or they are equal, it goes back at once.
		if (!selectedRemediations.isEmpty() && !initialList.equals(selectedRemediations)) {
			// ask for confirmation to
			// remove the selected remediations...
			Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"),
					Messages.getString("remediationmap.notEmpty"), 7, "BackOperation", this);
		} else
			BackOperation_OK();
	}

	public void BackOperation_OK() {
		if (this.backCtrl != null) {
			this.backCtrl.execute("Back");
		} else {
			// Reuses the table built in the constructor instead of creating a new one, and
			// refreshes it on return.
			comp.removeAllComponents();
			comp.addComponent(requestTablePane);
			requestTablePane.refresh();
		}
	}

	public void BackOperation_KO() {
	}

	public void SodRisk_ViewRemediation() {
		// Reloads only the assigned remediations table of the open detail pane, so InspectRequest
		// must have run first.
		RemediationTablePane detail = inspect.getRemediationAssignedTablePane();
		// caricamento lista di Rimedi associati
		detail.refresh();
	}

	public void DO_TabChange() {
		logger.info("DO_TabChange " + this.getClass().getName());
	}

	public void permission_Select() {
	}

}

/*
 * Reloads the application's current attestation campaign, stores the reloaded bean back in the
 * application and builds a six-tab detail view for it. Each pane is created with a false flag,
 * given the same bean and property map through initAll, refreshed, and set at a fixed tab index
 * from 0 to 5. The AttestationButton_ methods select those same indexes, so the order in the
 * constructor and in those methods must agree. The first tab is selected and edit mode is switched
 * off before the tab pane is added to the given content pane.
 */
package com.norterix.certification.ctrl.attestation;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationPropBean;
import com.norterix.certification.component.attestation.AttestationTabPane;
import com.norterix.certification.model.attestation.MdAttestationByLoggedUser;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.crossideas.certification.component.attestation.CampaignDetailsPane;
import com.ibm.igi.norterix.certification.component.attestation.FulfillmentPane;
import com.ibm.igi.norterix.certification.component.attestation.NotificationPane;
import com.ibm.igi.norterix.certification.component.attestation.ReviewersPane;
import com.ibm.igi.crossideas.certification.component.attestation.SchedulingPane;
import com.ibm.igi.norterix.certification.component.attestation.SupervisorPane;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.HashMap;

public class AttestationInfoCtrl extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -2221657576152010059L;
	private AttestationTabPane attestationRowTabPane = new AttestationTabPane(this);
	private CampaignDetailsPane campaignViewPane;
	private ReviewersPane reviewersViewPane;
	private SupervisorPane supervisorsViewPane;
	private FulfillmentPane fulfillmentViewPane;
	private SchedulingPane schedulingViewPane;
	private NotificationPane notificationViewPane;
	/**
	 * This initializer reads the application's bean before the constructor body runs; the
	 * constructor then replaces it with the reloaded bean.
	 */
	private AttestationBean attestationBean = ACConsole.getApp().getAttestationBean();
	private HashMap<String, AttestationPropBean> attestationProps;

	/**
	 * Costruttore.
	 *
	 * @param comp
	 *            contentPane di riferimento
	 */
	public AttestationInfoCtrl(ContentPane comp) {
		// The reload comes first, so the panes and later readers of the application bean see the
		// fresh data. A null result from refreshAttestationBean is stored and passed on as it is.
		this.attestationBean = this.refreshAttestationBean(this.attestationBean);
		ACConsole.getApp().setAttestationBean(this.attestationBean);
		this.attestationProps = ACConsole.getApp().getAttPropBean();

		this.attestationRowTabPane.setEnabled(false);

		this.campaignViewPane = new CampaignDetailsPane(this, false);
		this.campaignViewPane.initAll(this.attestationBean, this.attestationProps);
		this.campaignViewPane.refresh();

		this.reviewersViewPane = new ReviewersPane(this, false);
		this.reviewersViewPane.initAll(this.attestationBean, this.attestationProps);
		this.reviewersViewPane.refresh();

		this.supervisorsViewPane = new SupervisorPane(this, false);
		this.supervisorsViewPane.initAll(this.attestationBean, this.attestationProps);
		this.supervisorsViewPane.refresh();

		this.fulfillmentViewPane = new FulfillmentPane(this, false);
		this.fulfillmentViewPane.initAll(this.attestationBean, this.attestationProps);
		this.fulfillmentViewPane.refresh();

		this.schedulingViewPane = new SchedulingPane(this, false);
		this.schedulingViewPane.initAll(this.attestationBean, this.attestationProps);
		this.schedulingViewPane.refresh();

		this.notificationViewPane = new NotificationPane(this, false);
		this.notificationViewPane.initAll(this.attestationBean, this.attestationProps);
		this.notificationViewPane.refresh();

		this.attestationRowTabPane.setTabPane(this.campaignViewPane, 0);
		this.attestationRowTabPane.setTabPane(this.reviewersViewPane, 1);
		this.attestationRowTabPane.setTabPane(this.supervisorsViewPane, 2);
		this.attestationRowTabPane.setTabPane(this.fulfillmentViewPane, 3);
		this.attestationRowTabPane.setTabPane(this.schedulingViewPane, 4);
		this.attestationRowTabPane.setTabPane(this.notificationViewPane, 5);

		// Tab 0, the campaign details, is active before the view is attached, so the view opens on
		// it.
		this.AttestationButton_Detail();
		InspectEdit.setEdit(false);
		comp.add(this.attestationRowTabPane);
	}

	public void AttestationButton_Detail() {
		this.attestationRowTabPane.setActiveTabIndex(0);
	}

	public void AttestationButton_Reviewers() {
		this.attestationRowTabPane.setActiveTabIndex(1);
	}

	public void AttestationButton_Supervisors() {
		this.attestationRowTabPane.setActiveTabIndex(2);
	}

	public void AttestationButton_Fulfillment() {
		this.attestationRowTabPane.setActiveTabIndex(3);
	}

	public void AttestationButton_Scheduling() {
		this.attestationRowTabPane.setActiveTabIndex(4);
	}

	public void AttestationButton_Notification() {
		this.attestationRowTabPane.setActiveTabIndex(5);

	}

	/**
	 * Queries MdAttestationByLoggedUser with a probe bean holding only the id and a progress-bar
	 * flag, using Paging(1). An empty result shows the ERROR_0 warning and returns null. With
	 * several matches, the first one whose type equals current's type is returned; otherwise the
	 * first row is returned. Either way current's bulk and progress-bar flags are copied onto the
	 * returned bean.
	 */
	public AttestationBean refreshAttestationBean(AttestationBean current) {
		AttestationBean rv = new AttestationBean();
		rv.setId(current.getId());

		if (current != null) {
			// This flag is only for the query probe; the returned bean gets current's value
			// instead.
			rv.setShowProgressBar("true");
		}

		try {
			MdAttestationByLoggedUser md = new MdAttestationByLoggedUser();
			BeanList<AttestationBean> bl = null;
			bl = md.find(rv, new Paging(1));

			if (bl.isEmpty()) {
				Util.showWarningDialog(IdeasMessages
						.getString("ERROR_0"));
				return null;
			}

			// with several matches prefer the one of the same type, otherwise take the first
			if (bl.size() > 1) {
				for (AttestationBean element : bl) {
					AttestationBean i = element;
					if (i.getType() == null
							|| current.getType() == null) {
						continue;
					}
					if (i.getType()
							.intValue() == current.getType().intValue()) {
						i.setAllowBulkFlag(current.getAllowBulkFlag());
						i.setShowProgressBar(current.getShowProgressBar());
						return i;
					}

				}
			}

			// Reached with a single row, or when no row has the same type as current.
			rv = bl.get(0);
			rv.setShowProgressBar(current.getShowProgressBar());
			rv.setAllowBulkFlag(current.getAllowBulkFlag());
			return rv;
		} catch (ExceptionConsole e) {
			// The exception is shown in a dialog and the method returns null below.
			Util.showExceptionDialog(e);
		}
		return null;
	}

}

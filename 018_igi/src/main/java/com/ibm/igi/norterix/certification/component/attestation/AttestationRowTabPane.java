/*
 * Builds the tabbed detail pane for a campaign row. The constructor adds seven tabs, each pairing
 * a localized title with an AuthTab key and an event name. It then selects the first tab and
 * switches the InspectEdit edit flag off. Only the constructor reads the title and event fields,
 * so the order of the addTab calls, not the order of the fields, sets the tab order.
 */
package com.ibm.igi.norterix.certification.component.attestation;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * <p>
 * This class contains the Certification campaign details.
 * </p>
 * 
 * @see DefaultTabPaneAuth
 * 
 */
public class AttestationRowTabPane extends DefaultTabPaneAuth {
	public static final String		COPYRIGHT					= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
																	+ "\n\n";
	private static final long serialVersionUID = 7130616892079992830L;
	/**
	 * Titles are looked up through Messages when the instance fields are initialized, which Java
	 * does after super(ctrl) returns and before the addTab calls run.
	 */
	private String            titleDetail = Messages.getString("campaign.details");
	private String            titleReviewers = Messages.getString("campaign.reviewers");
	private String			  titleFulfillment = Messages.getString("campaign.fulfillment");
	private String 			  titleScheduling = Messages.getString("campaign.scheduling");
	private String 			  titleNotification = Messages.getString("campaign.notification");
	private String			  titleViewConfig = Messages.getString("campaign.view.config");
	/**
	 * Each event name travels with its tab as the third addTab argument.
	 */
	private String            eventDetail = "AttestationButton_Detail";
	private String            eventReviewers = "AttestationButton_Reviewers";
	private String			  eventFulfillment = "AttestationButton_Fulfillment";
	private String 			  eventScheduling = "AttestationButton_Scheduling";
	private String 			  eventNotification = "AttestationButton_Notification";
	private String			  eventViewConfig = "AttestationButton_ViewConfig";
	/**
	 * Declared last but added second, so the supervisors tab sits between details and reviewers.
	 */
	private String titleSupervisors = Messages.getString("campaign.supervisors");
	private String eventSupervisors = "AttestationButton_Supervisors";

	/**
	 * <p>
	 * This constructor creates a new <code>AttestationRowTabPane</code> object.
	 * </p>
	 *
	 * @param ctrl
	 */
	public AttestationRowTabPane(Ctrl ctrl) {
		super(ctrl);
		addTab(titleDetail, new AuthTab("info"), eventDetail);
		addTab(titleSupervisors, new AuthTab("supervisor"), eventSupervisors);
		addTab(titleReviewers, new AuthTab("reviewer"), eventReviewers);
		addTab(titleFulfillment, new AuthTab("fulfillment"), eventFulfillment);
		addTab(titleScheduling, new AuthTab("scheduling"), eventScheduling);
		addTab(titleNotification, new AuthTab("notification"), eventNotification);
		addTab(titleViewConfig, new AuthTab("viewconfig"), eventViewConfig);
		// Index 0 is the details tab, the first one added.
		setActiveTabIndex(0);
		// Called after every tab is added, this sets InspectEdit's static edit flag to false.
		InspectEdit.setEdit(false);
	}

}

/*
 * Builds the attestation tab bar with six tabs in a fixed order: details, reviewers, supervisors,
 * fulfillment, scheduling and notification. Each tab gets a localized title, an AuthTab("info")
 * and its own event name, and the first tab is then made active. The titles are resolved from
 * Messages for each instance when its fields initialize, before the constructor body runs, while
 * the event names are static strings shared by all instances.
 */
package com.norterix.certification.component.attestation;

import com.norterix.certification.resource.localization.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class AttestationTabPane extends DefaultTabPaneAuth {

		public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016." +
				"\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
		
		private static final long serialVersionUID = 559300813712014418L;
		
		private String titleDetail = Messages.getString("campaign.details");
		private String titleReviewers = Messages.getString("campaign.reviewers");
		private String titleSuperviosr = Messages.getString("campaign.supervisors");
		private String titleFulfillment = Messages.getString("campaign.fulfillment");
		private String titleScheduling = Messages.getString("campaign.scheduling");
		private String titleNotification = Messages.getString("campaign.notification");
		
		
		/**
		 * These strings are the event names passed to addTab for each tab; they are static but not
		 * final.
		 */
		private static String eventDetail= "AttestationButton_Detail";
		private static String eventReviewers		= "AttestationButton_Reviewers";
		private static String eventSupervisors		= "AttestationButton_Supervisors";
		private static String eventFulfillment		= "AttestationButton_Fulfillment";
		private static String eventScheduling		= "AttestationButton_Scheduling";
		private static String eventNotification		= "AttestationButton_Notification";
		
		
		public AttestationTabPane(Ctrl ctrl) {
			super(ctrl);
	
			// The order of these calls decides each tab's index, so index 0, activated below, is
			// the details tab.
			addTab(titleDetail, new AuthTab("info") , eventDetail);
			addTab(titleReviewers , new AuthTab("info") , eventReviewers);
			addTab(titleSuperviosr , new AuthTab("info") , eventSupervisors);
			addTab(titleFulfillment , new AuthTab("info") , eventFulfillment);
			addTab(titleScheduling , new AuthTab("info") , eventScheduling);
			addTab(titleNotification , new AuthTab("info") , eventNotification);
			
			// Makes the details tab active when the pane is first shown.
			setActiveTabIndex(0);
		}
}

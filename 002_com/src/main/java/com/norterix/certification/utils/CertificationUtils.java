/*
 * Builds the campaign-name button and the label row shown to reviewers, and opens a campaign
 * details popup when that button is clicked. Each instance keeps one truncation threshold, read by
 * every truncateString call. createCampaignNameComponent sets it to 200 and createCampaignGrid
 * sets it to 50, and the value stays set afterwards, so createCampaignRow truncates with whichever
 * was set last. Buttons wired to mainActionProcessor carry EVENT_CAMP_DETAILS, which routes a
 * click to viewCampaignInfo. That method fetches campaign statistics once per attestation bean
 * before showing the details.
 */
package com.norterix.certification.utils;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.component.reviewer.common.CampaignDetailsPane;
import com.norterix.certification.resource.localization.Messages;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;

public class CertificationUtils {
	
	
	/**
	 * This is the only action command mainActionProcessor acts on; it ignores any other command.
	 */
	public static final String EVENT_CAMP_DETAILS = "EVENT_CAMP_DETAILS";
	
	
	/**
	 * Maximum length of text returned by truncateString. It is 200 unless set through the
	 * constructor or the setter.
	 */
	private int defaultThreshold;

	public CertificationUtils() {
		defaultThreshold = 200;
	}

	public CertificationUtils(int threshold) {
		this.defaultThreshold = threshold;
	}
	
	public void setTruncationThreshold(int threshold) {
		defaultThreshold = threshold;
	}
	
	public int getTruncationThreshold() {
		return defaultThreshold;
	}

	public String truncateString( String sourceStr ) {
		String destStr = sourceStr;
		if( sourceStr != null) {
			// Text exactly as long as the threshold is kept whole. Longer text is cut to
			// threshold-3 characters plus "...", so the result is exactly the threshold long: with
			// threshold 50, a 60-character name becomes 47 characters and "...". A threshold below
			// 3 makes substring throw.
			if( sourceStr.length() > defaultThreshold) {
				destStr = sourceStr.substring(0, (defaultThreshold-3) );
				destStr = destStr + "...";
			}
		}
		return destStr;
	}

	
	public Button createCampaignNameComponent() {
		// Resets the shared threshold, replacing any earlier value such as the 50 left by
		// createCampaignGrid.
		setTruncationThreshold( 200);
		String tCampaignName = truncateString(ACConsole.getApp().getAttestationBean().getName());
		
		Button campaignName = new Button();
		campaignName.setText(tCampaignName);
		campaignName.setId("campaignName");
		campaignName.setToolTipText(Messages.getString("campaign.reviewers.button.campaign"));
		campaignName.setActionCommand(EVENT_CAMP_DETAILS);
		campaignName.addActionListener(mainActionProcessor);
		campaignName.setStyleName("v-campaign-name-hyperlink");
		return campaignName;
	}
	
	
	/**
	 * Unlike the other builders, this keeps the current threshold and uses the caller's listener
	 * and command. The click is then handled by whatever listener the caller supplies.
	 */
	public Button createCampaignRow( ActionListener listener, String eventID, String cName) {
		
		
		String tCampaignName = truncateString(cName);
		
		Button campaignName = new Button();
		campaignName.setText(tCampaignName);
		campaignName.setId("campaignName");
		campaignName.setToolTipText(Messages.getString("campaign.reviewers.button.campaign"));
		campaignName.setActionCommand(eventID);
		campaignName.addActionListener(listener);
		campaignName.setStyleName("v-campaign-name-hyperlink");
		return campaignName;
	}

	
	
	/**
	 * Displays the campaign information in a modal dialog
	 */
	protected void viewCampaignInfo() {
		CampaignDetailsPane campaignViewPane = new CampaignDetailsPane(false);
		AttestationBean attestationBean = ACConsole.getApp().getAttestationBean();
		campaignViewPane.setRetrieveStatsData("true");
		// Statistics are fetched only while the flag is null or "false". The refreshed bean is
		// marked "true" and stored back in the application, so later calls skip the fetch.
		if (attestationBean.getStatsRetrievedFlag() == null
				|| attestationBean.getStatsRetrievedFlag().equalsIgnoreCase("false")) {
			AttestationBean attBean = campaignViewPane.refreshAttestationBean(ACConsole.getApp().getAttestationBean());
			attBean.setStatsRetrievedFlag("true");
			ACConsole.getApp().setAttestationBean(attBean);
			
		}
		campaignViewPane.refresh();
		
		// The popup offers only a close action, and OK simply closes it.
		MD2 md = new MD2(Messages.getString("campaign.info"), MD2.POPUP_TYPE.TYPE_CLOSE, null, campaignViewPane) {
			private static final long serialVersionUID = 8058367773201481925L;

			public void OK() {
				close();
			}
		};
		md.setWidth(650);
		md.setHeight(500);
		md.show();
	}

	public Row createCampaignGrid() {
		Row cRow = new Row();
		cRow.setSpacing(true);

		Label cNameLabel = new Label(Messages.getString("campaign.name"));
		cNameLabel.setStyleName("display-label-bold");
		setTruncationThreshold(50);
		String tCampaignName = truncateString(ACConsole.getApp().getAttestationBean().getName());
		
		Button campaignName = new Button();
		campaignName.setText(tCampaignName);
		campaignName.setId("campaignName");
		campaignName.setToolTipText(Messages.getString("campaign.reviewers.button.campaign"));
		campaignName.setActionCommand(EVENT_CAMP_DETAILS);
		campaignName.addActionListener(mainActionProcessor);
		campaignName.setStyleName("v-campaign-name-hyperlink");

		cRow.add(cNameLabel);
		cRow.add(campaignName);

		return cRow;
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public synchronized void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(EVENT_CAMP_DETAILS)) {
				viewCampaignInfo();
			} else {
				return;
			}
		}
	};
	
}

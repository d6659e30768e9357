/*
 * Shows the table of org units that a given user reviewer is to certify, and places a header
 * naming the reviewer in the controller's metadata bar, with a link to their personal details. The
 * constructor initializes an MdOuToReview model with the reviewer, builds the table pane from it
 * and publishes the header layout hl through ctrl. cleanUp and removeMetaDataOnBack later remove
 * that same hl. Button clicks are handled by mainActionProcessor, which opens detail popups, or
 * clears the pane and sends Back to ctrl.
 */
package com.norterix.certification.component.reviewer.ou;

import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.component.common.PersonDetailPane;
import com.norterix.certification.component.reviewer.common.CampaignDetailsPane;
import com.norterix.certification.model.ouent.MdOuToReview;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

public class OuReviewPane extends ContentPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -5937905536809224660L;
	private OUReviewTablePane ouTable;
	private String EVENT_BACK = "EVENT_BACK";
	private String EVENT_USERINFO = "EVENT_USERINFO";
	
	private Button bBack;
	private Ctrl ctrl;
	HorizontalLayout hl;
	/**
	 * Delegates with viewMode set to false.
	 */
	public OuReviewPane(Ctrl ctrl, UserReviewBean userRev) {
		this(ctrl, userRev, false);
	}

	// Builds the pane and then takes its header back out of the metadata bar
	public OuReviewPane(Ctrl ctrl, UserReviewBean userReviewerBean, boolean viewMode, boolean metaData) {
		this(ctrl, userReviewerBean, viewMode);
		removeMetaDataOnBack();
	}
	/**
	 * userReviewerBean must not be null, since its name, surname and code are read directly
	 * without a check.
	 */
	public OuReviewPane(Ctrl ctrl, UserReviewBean userReviewerBean, boolean viewMode) {
		this.ctrl = ctrl;
		bBack = new Button(Messages.getString("campaign.reviewers.button.back"));
		bBack.setActionCommand(EVENT_BACK);
		// mainActionProcessor is a field initializer, so it is already set when this line runs
		// even though it is declared below.
		bBack.addActionListener(mainActionProcessor);
		bBack.setStyleName("security-primary-color");
		Label lCert = new Label();
		lCert.setStyleName("label_metadata");
		lCert.setText(Messages.getString("campaign.reviewers.certifying"));
		lCert.setWidth(80, Sizeable.Unit.PIXELS);
		lCert.setSizeUndefined();
		Button bUser = new Button();
		// A null name or surname is replaced by an empty string before formatting; the code is
		// passed unchanged.
		String name = (userReviewerBean.getName() != null ? userReviewerBean.getName() : "");
		String surname = (userReviewerBean.getSurname() != null ? userReviewerBean.getSurname() : "");
		bUser.setText(Messages.getFormattedString("userFullNameWithCode", new String[]{name, surname, userReviewerBean.getCode()}));
		bUser.setToolTipText(Messages.getString("campaign.reviewers.button.info"));
		// The bean stored on the button is what the EVENT_USERINFO branch reads back from the
		// event source.
		bUser.set("UserReviewBean", userReviewerBean);
		bUser.setStyleName("v-button-hyperlink");
		bUser.setActionCommand(EVENT_USERINFO);
		bUser.addActionListener(mainActionProcessor);
		
		IModel mdToReview = new MdOuToReview();
		mdToReview.init(userReviewerBean);
		// viewMode only reaches the table pane; the back button is handed over too, and its clicks
		// still come back to mainActionProcessor.
		ouTable = new OUReviewTablePane(ctrl, mdToReview, viewMode, bBack);
		ouTable.initReviewer(userReviewerBean);
		ouTable.refresh();
		Label seperator = new Label("|");
		hl = new HorizontalLayout();

		hl.addComponents(seperator, lCert, bUser);
		hl.setComponentAlignment(seperator, Alignment.MIDDLE_CENTER);
		hl.setComponentAlignment(lCert, Alignment.MIDDLE_CENTER);
		hl.setComponentAlignment(bUser, Alignment.MIDDLE_CENTER);
		// The same hl instance is later removed by removeMetaDataOnBack, so this field must not be
		// replaced after publishing.
		ctrl.executeParams("updateMetaDataHorizontalLayout", new Object[]{hl});
		add(ouTable);
	}

	public void refresh() {
		ouTable.refresh();
	}

	/**
	 * Called on EVENT_BACK before navigating, so the header leaves the metadata bar before the
	 * view changes.
	 */
	public void cleanUp() {
		removeMetaDataOnBack();
		if(ouTable != null) {
			ouTable.cleanUp();
		}
	}

	public AbstractBean getSelectedBean() {
		return ouTable.getSelectedBean();
	}

	public BeanList<AbstractBean> getAllBeans() {
		return ouTable.getAllBeans();
	}

	public void removeMetaDataOnBack() {
		ctrl.executeParams("removeMetaDataHorizontalLayout", new Object[]{hl});
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 2310446313505322915L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals(EVENT_BACK)) {
				// Unlike the org unit inspect pane, back here always sends plain Back, whatever
				// viewMode was.
				cleanUp();
				ctrl.execute("Back");
				return;
			}
			if (command.equals(EVENT_USERINFO)) {
				UserReviewBean userBean = (UserReviewBean)((Button)e.getSource()).get("UserReviewBean");
				if(userBean == null) {
					Util.showMessageDialog(Messages.getString("user.notSelected"));
					return;
				}
				// Person details open in a 650 by 450 close-only popup whose OK override just
				// closes it.
				PersonDetailPane pd = new PersonDetailPane(userBean, false);
				MD2 md = new MD2(Messages.getString("user.detail"), 
						MD2.POPUP_TYPE.TYPE_CLOSE, 
						null, 
						pd) {
					private static final long serialVersionUID = -7591981138272267727L;
					public void OK() {
						close();
					}
				};
				md.setWidth(650);
				md.setHeight(450);
				md.show();
				return;
			}
			// Campaign details are refreshed first and then shown in a 650 by 450 close-only
			// popup.
			if (command.equals("EVENT_CAMP_DETAILS")) {
				CampaignDetailsPane campaignViewPane = new CampaignDetailsPane(false);
				campaignViewPane.refresh();
				MD2 md = new MD2(Messages.getString("campaign.info"),
						MD2.POPUP_TYPE.TYPE_CLOSE,
						null,
						campaignViewPane) {
					private static final long serialVersionUID = -7911194510283357400L;
					public void OK() {
						close();
					}
				};
				md.setWidth(650);
				md.setHeight(450);
				md.show();
				return;
			}
		}
	};
}

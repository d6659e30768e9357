/*
 * Shows the risk items of one user under review, using a RiskInspectTablePane loaded from an
 * MdRiskReview model set up for the reviewer. A header strip is built and handed to the controller
 * through "updateMetaDataHorizontalLayout". It holds a separator, a caption, a link with the
 * user's name and, for SoD levels 0 to 2, a coloured risk button. The same strip object is later
 * removed through "removeMetaDataHorizontalLayout". The listener handles back navigation, which
 * depends on viewMode, and opens popups with the user's details or SoD risk information.
 */
package com.norterix.certification.component.reviewer.risk;

import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.component.common.UserDetailCompletePane;
import com.norterix.certification.model.personrem.MdRiskReview;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.ArrayList;

public class RiskInspectPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 7483244650204072343L;

	private final RiskInspectTablePane personTable;

	private final String EVENT_BACK = "EVENT_BACK";
	private final String EVENT_RISKINFO = "EVENT_RISKINFO";
	private final String EVENT_USERINFO = "EVENT_USERINFO";

	private final Button bBack;

	private final Ctrl ctrl;
	private boolean viewMode = false;
	private final UserBean userReviewer;

	/**
	 * Kept as a field so the same layout instance can be passed back to the controller for
	 * removal.
	 */
	HorizontalLayout hl;
	ThemeResource image;

	public RiskInspectPane(Ctrl ctrl, UserReviewBean userRevBean) {
		this(ctrl, userRevBean, false, null);
	}

	/**
	 * Runs the four-argument constructor, then at once removes the header strip that constructor
	 * added.
	 */
	public RiskInspectPane(Ctrl ctrl, UserReviewBean userRevBean, boolean viewMode, UserBean userReviewer, boolean MetaData) {
		this(ctrl, userRevBean, viewMode, userReviewer);
		removeMetaDataOnBack();
	}
	
	
	/**
	 * mainActionProcessor is a field initializer, which runs before this body, so it can be
	 * attached to buttons below.
	 */
	public RiskInspectPane(Ctrl ctrl, UserReviewBean userRevBean, boolean viewMode, UserBean userReviewer) {
		this.ctrl = ctrl;
		this.viewMode = viewMode;
		this.userReviewer = userReviewer;

		bBack = new Button(Messages.getString("campaign.reviewers.button.back"));
		bBack.setActionCommand(EVENT_BACK);
		bBack.addActionListener(mainActionProcessor);
		bBack.setStyleName("security-primary-color");

		Label lCert = new Label();
		lCert.setStyleName("label_metadata");
		lCert.setText(Messages.getString("campaign.reviewers.certifying.inspected"));
		lCert.setSizeUndefined();

		Button bUser = new Button();
		String name = userRevBean.getName() != null ? userRevBean.getName() : "";
		String surname = userRevBean.getSurname() != null ? userRevBean.getSurname() : "";
		// A null name or surname becomes an empty string, while the code is passed to the message
		// format as it is.
		bUser.setText(Messages.getFormattedString("userFullNameWithCode", new String[] { name, surname, userRevBean.getCode() }));
		bUser.setToolTipText(Messages.getString("campaign.reviewers.button.info"));

		// The bean is stored on the button so the listener can read it back from the event source.
		bUser.set(UserReviewBean.class.getSimpleName(), userRevBean);
		bUser.setStyleName("v-button-hyperlink");
		bUser.setActionCommand(EVENT_USERINFO);
		bUser.addActionListener(mainActionProcessor);

		Label lName = new Label(Messages.getString("campaign.name"));
		lName.setStyleName("display-label-bold");

		int sod = userRevBean.getSodMax();

		// sod level: 2 high, 1 medium, 0 low
		ThemeResource image = null;
		// Any SoD value other than 0, 1 or 2 leaves image null, so the risk button is neither set
		// up nor added to the strip.
		if (sod == 2)
			image = Styles.IMG_DOT_RED_VAADIN;
		else if (sod == 1)
			image = Styles.IMG_DOT_YELLOW_VAADIN;
		else if (sod == 0)
			image = Styles.IMG_DOT_BLU_VAADIN;

		Button bRiskInfo = new Button();
		if (image != null) {
			bRiskInfo.setStyleName("borderless v-button-borderless");
			bRiskInfo.setIcon(image);
			bRiskInfo.setActionCommand(EVENT_RISKINFO);
			bRiskInfo.addActionListener(mainActionProcessor);
			bRiskInfo.set(UserReviewBean.class.getSimpleName(), userRevBean);
			bRiskInfo.setToolTipText(Messages.getString("campaign.reviewers.button.riskinfo"));
		}

		IModel mdToReview = new MdRiskReview();
		// The review model is set up with the reviewer before the table is built on it.
		mdToReview.init(userReviewer);

		personTable = new RiskInspectTablePane(ctrl, mdToReview, userRevBean, viewMode, bBack);
		// The table is loaded once here, before the pane adds it.
		personTable.refresh();
		
		Label seperator = new Label("|");

		hl = new HorizontalLayout();
		hl.addComponents(seperator, lCert, bUser);
		hl.setComponentAlignment(seperator, Alignment.MIDDLE_CENTER);
		hl.setComponentAlignment(lCert, Alignment.MIDDLE_CENTER);
		hl.setComponentAlignment(bUser, Alignment.MIDDLE_CENTER);

		if (image != null) {
			hl.addComponent(bRiskInfo);
			hl.setComponentAlignment(bRiskInfo, Alignment.MIDDLE_CENTER);
		}

		// The strip is handed to the controller before the table is added to this pane.
		this.ctrl.executeParams("updateMetaDataHorizontalLayout", new Object[] { hl });
		add(personTable);
	}

	public void refresh() {
		personTable.refresh();
	}

	public AbstractBean getSelectedBean() {
		return personTable.getSelectedBean();
	}

	public BeanList<AbstractBean> getAllBeans() {
		return personTable.getAllBeans();
	}

	public void removeMetaDataOnBack() {
		ctrl.executeParams("removeMetaDataHorizontalLayout", new Object[] { hl });
	}

	/**
	 * Removes the header strip from the controller, then releases the table if one exists.
	 */
	public void cleanUp() {
		removeMetaDataOnBack();
		if (personTable != null) {
			personTable.cleanUp();
		}
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4483675361670730621L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals(EVENT_BACK)) {
				// Cleanup runs before navigating. In view mode the controller gets the reviewer in
				// a one-element list for "BackReviewer" and then drops the last header element;
				// otherwise it simply gets "Back".
				cleanUp();
				if (viewMode) {
					ArrayList<UserBean> al = new ArrayList<UserBean>();
					al.add(userReviewer);
					ctrl.execute("BackReviewer", al);
					ctrl.execute("removeMetaDataLastElement");
				} else
					ctrl.execute("Back");
			} else if (command.equals(EVENT_USERINFO)) {
				UserReviewBean userBean = (UserReviewBean) ((Button) e.getSource()).get(UserReviewBean.class.getSimpleName());
				// With no bean stored on the button, a message is shown and no popup opens.
				if (userBean == null) {
					Util.showMessageDialog(Messages.getString("user.notSelected"));
					return;
				}

				UserDetailCompletePane entTab = new UserDetailCompletePane(userBean, ctrl);

				MD2 md = new MD2(Messages.getString("user.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, entTab) {
					private static final long serialVersionUID = -1487034035945355750L;

					public void OK() {
						close();
					}
				};

				// The user detail popup is fixed at 650 by 450, and its OK handler only closes it.
				md.setWidth(650);
				md.setHeight(450);
				md.show();
			} else if (command.equals(EVENT_RISKINFO)) {
				UserReviewBean userBean = (UserReviewBean) ((Button) e.getSource()).get(UserReviewBean.class.getSimpleName());

				try {
					MdRisk mdRisk = new MdRisk();

					UserBean userBeanTmp = new UserBean();
					// Only the user id is copied into a fresh UserBean for the risk check.
					userBeanTmp.setId(userBean.getId());

					RiskInfo riskInfo = mdRisk.checkUserRisk(userBeanTmp);

					// When there is no risk info or its risk count is zero, a message is shown
					// instead of the popup.
					if (riskInfo == null || riskInfo.getRiskNumber() == 0) {
						Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
						return;
					}

					ContentPane riskPane = new ContentPane();
					// The SoD risk controller fills riskPane, which then becomes the popup's
					// content.
					new SodRiskCtrl(riskPane, null, riskInfo, userBeanTmp, null, null, false, true);

					MD2 m = new MD2(Messages.getString("risk.info"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {

						private static final long serialVersionUID = -312354825412532260L;

						public void KO() {
							close();
						}
					};

					m.setWidth(800);
					m.setHeight(600);
					m.setResizable(true);

					m.show();

				} catch (ExceptionConsole ex) {
					// Error code 360 shows a warning dialog with the generic warning title; any
					// other ExceptionConsole shows the exception dialog.
					if (ex.getErrorCode() == 360) {
						String title = Messages.getCommonString(("generic.warning"));
						String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");

						Util.showWarningDialog(title, msg, 4, null, null);
					}

					else
						Util.showExceptionDialog(ex);
				}
			}

		}
	};

}

/*
 * Shows the accounts of one reviewed user by wrapping an AccountReviewTablePane built over an
 * MdAccountToReview model initialized with that user. The constructor also builds a header strip
 * (a separator, a "certifying" label and a link button with the user's name) and hands it to the
 * controller through "updateMetaDataHorizontalLayout". removeMetaDataOnBack takes that same strip
 * away through "removeMetaDataHorizontalLayout". One listener handles going back, a person detail
 * popup and a risk popup for a clicked navigation-table row.
 */
package com.norterix.certification.component.reviewer.account;

import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.component.common.PersonDetailPane;
import com.norterix.certification.model.account.MdAccountToReview;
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
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.renderers.ClickableRenderer;

public class AccountReviewPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.\n\n";

	private static final long serialVersionUID = 2446722045078449575L;
	private final AccountReviewTablePane accountTable;

	/**
	 * Action command strings matched by mainActionProcessor.
	 */
	private final String EVENT_BACK = "EVENT_BACK";
	private final String EVENT_RISKINFO = "EVENT_RISKINFO";
	private final String EVENT_USERINFO = "EVENT_USERINFO";

	/**
	 * Passed to the table pane at construction.
	 */
	private final Button bBack;
	private final Ctrl ctrl;
	/**
	 * Holds the bean given to the constructor; the user-info handler falls back to it when the
	 * clicked button carries no bean.
	 */
	private final UserBean userReviewer;
	/**
	 * Kept as a field so the same layout instance can be passed again when the strip is removed.
	 */
	HorizontalLayout hl;

	public AccountReviewPane(Ctrl ctrl, UserReviewBean userRevBean, boolean viewMode, boolean metaData){
		this(ctrl, userRevBean, viewMode);
		// The header strip the three-argument constructor just added is removed at once, so this
		// variant shows no strip.
		removeMetaDataOnBack();
	}

	public AccountReviewPane(Ctrl ctrl, UserReviewBean userRevBean, boolean viewMode) {
		super();
		this.ctrl = ctrl;
		userReviewer = userRevBean;
		bBack = new Button(Messages.getString("campaign.reviewers.button.back"));
		bBack.setActionCommand(EVENT_BACK);
		// mainActionProcessor is a field initializer, so it is already set here even though it is
		// declared below.
		bBack.addActionListener(mainActionProcessor);
		bBack.setStyleName("security-primary-color");
		//
		// certifying
		Label lCert = new Label();
		lCert.setStyleName("label_metadata");
		lCert.setText(Messages.getString("campaign.reviewers.certifying"));
		lCert.setWidth(80.0f, Sizeable.Unit.PIXELS);
		lCert.setSizeUndefined();
		//
		// user info
        Button bUser = new Button ();
        // A null name or surname becomes an empty string before being formatted with
        // "userFullNameWithCode", in the order name, surname, code; the code is not checked.
        String name = userRevBean.getName() != null ? userRevBean.getName() : "";
        String surname = userRevBean.getSurname() != null ? userRevBean.getSurname() : "";
        bUser.setText(Messages.getFormattedString("userFullNameWithCode", new String[] {name, surname, userRevBean.getCode()}));
		bUser.setToolTipText(Messages.getString("campaign.reviewers.button.info"));
        // The bean is stored on the button so the listener can read it back from the event source.
        bUser.set("UserReviewBean", userRevBean);
        bUser.setActionCommand(EVENT_USERINFO);		
		bUser.addActionListener(mainActionProcessor);
		bUser.setStyleName("v-button-hyperlink");

		IModel mdAccountReview = new MdAccountToReview();
		// The model must be initialized with the user before the table is built on it; refresh
		// then loads the rows.
		mdAccountReview.init(userRevBean);
		// Account
		accountTable = new AccountReviewTablePane(ctrl, mdAccountReview, viewMode, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, bBack);
		accountTable.refresh();
		
		Label seperator = new Label("|");
		hl = new HorizontalLayout();
		hl.addComponents(seperator, lCert, bUser);
		hl.setComponentAlignment(seperator, Alignment.MIDDLE_CENTER);
		hl.setComponentAlignment(lCert, Alignment.MIDDLE_CENTER);
		hl.setComponentAlignment(bUser, Alignment.MIDDLE_CENTER);
		this.ctrl.executeParams("updateMetaDataHorizontalLayout", new Object [] {hl});

		this.add(accountTable);

	}

	public void cleanUp() {
		// Removes the header strip first, then lets the table release its own resources.
		removeMetaDataOnBack();
		if (accountTable != null) {
			accountTable.cleanUp();
		}
	}
	
	public void refresh() {
		accountTable.refresh();
	}
	public AbstractBean getSelectedBean() {
		return accountTable.getSelectedBean();
	}

	public BeanList<AbstractBean> getAllBeans() {
		return accountTable.getAllBeans();
	}

	public void removeMetaDataOnBack() {
		ctrl.executeParams("removeMetaDataHorizontalLayout", new Object [] {hl});
	}
	
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4483675361670730621L;

		@Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
			if (command.equals(EVENT_BACK)) {
				// Cleanup runs before "Back" so the header strip does not stay behind after
				// leaving the pane.
				cleanUp();
                ctrl.execute("Back");
				return;
			} else if (command.equals(EVENT_USERINFO)) {
				// Info Utente
				PersonDetailPane pd = null;
				UserReviewBean userBean = (UserReviewBean) ((Button) e.getSource()).get("UserReviewBean");
				// A message is shown only when both the button bean and userReviewer are null.
				// Otherwise the button's bean wins and userReviewer is the fallback.
				if (userBean == null && userReviewer == null) {
					Util.showMessageDialog(Messages.getString("user.notSelected"));
					return;
				}
				if (userReviewer != null && userBean == null) {
					pd = new PersonDetailPane(userReviewer, false);
				} else {
					pd = new PersonDetailPane(userBean, false);
				}

				// The popup is 650 by 450 with a close-type button, and OK just closes it.
				MD2 mdUser = new MD2(Messages.getString("user.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, pd) {
					private static final long serialVersionUID = -1487034035945355750L;

					public void OK() {
						close();
					};
				};
				mdUser.setWidth(650);
				mdUser.setHeight(450);
				mdUser.show();
				return;

			} else if (command.equals(EVENT_RISKINFO)) {
				// This branch needs the source to be a NavigationTable and the wrapped event to be
				// a ClickableRenderer click; the clicked item is mapped back to its row bean.
				UserReviewBean userBean = (UserReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				try {
					MdRisk mdRisk = new MdRisk();
					UserBean userBeanTmp = new UserBean();
					// Il bean serve solo per l'id dell'utente...
					userBeanTmp.setId(userBean.getId());
					// The risk check is given a fresh UserBean carrying only the row's id.
					RiskInfo riskInfo = mdRisk.checkUserRisk(userBeanTmp);
					// The risk pane popup (800 by 600, resizable) appears only when a RiskInfo
					// comes back with a nonzero risk number; otherwise a message dialog is shown.
					if (riskInfo != null && riskInfo.getRiskNumber() != 0) {
						ContentPane riskPane = new ContentPane();
						new SodRiskCtrl(riskPane, null, riskInfo, userBeanTmp, null, null, false, true);
						MD2 m = new MD2(Messages.getString("risk.info"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {
							private static final long serialVersionUID = 7150233372345970554L;

							public void KO() {
								close();
							};
						};
						m.setWidth(800);
						m.setHeight(600);
						m.setResizable(true);
						m.show();
					} else {
						Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
					}
				} catch (ExceptionConsole ex) {
					// That error code gets a warning dialog with a title and message, and any
					// other code gets the generic exception dialog.
					if (ex.getErrorCode() == 360) { // Disable Risk
						String title = Messages.getCommonString("generic.warning");
						String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
						Util.showWarningDialog(title, msg, 4, null, null);
					} else {
						Util.showExceptionDialog(ex);
					}
				}
			}
		}
	};
}

/*
 * Builds the pane that shows one reviewed user's entitlement review table, plus a header strip
 * with a separator, a label, a link for the inspected user and, when the user's SoD level maps to
 * a colour, a risk icon button. The strip is handed to the controller for display and caching, and
 * cleanUp asks the controller to remove it again. One shared listener routes every button by its
 * action command: back navigation, a user detail popup, a risk detail popup and a campaign details
 * popup. Selection, refresh and account detail queries are passed on to the embedded table.
 */
package com.norterix.certification.component.reviewer.person;

import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.component.common.EmploymentAccountDetailPane;
import com.norterix.certification.component.common.UserDetailCompletePane;
import com.norterix.certification.component.reviewer.common.CampaignDetailsPane;
import com.norterix.certification.model.userent.MdUserEntitlementReview;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.ArrayList;

public class PersonInspectPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 2446722045078449575L;

	/**
	 * Built once in the constructor and shared by refresh, selection queries, cleanUp and
	 * getEmploymentAccountDetailPane; it also receives the back button.
	 */
	private final PersonInspectTablePane personTable;

	/**
	 * Action commands compared in mainActionProcessor; EVENT_USERINFO serves both user links, and
	 * the bean stored on the clicked button under "UserReviewBean" tells them apart.
	 */
	private final String EVENT_BACK = "EVENT_BACK";
	private final String EVENT_RISKINFO = "EVENT_RISKINFO";
	private final String EVENT_USERINFO = "EVENT_USERINFO";

	private final Button bBack;
	
	private final Ctrl ctrl;

	/**
	 * When true, back navigation returns to the reviewer through "BackReviewer" instead of the
	 * generic "Back" commands.
	 */
	private boolean viewMode = false;

	/**
	 * May be null: the two-argument constructor passes null, and the listener then has no reviewer
	 * to fall back on for user info.
	 */
	private final UserBean userReviewer;

	private TwoHorizontalPane topPane;

	Button bRiskInfo=new Button();

	/**
	 * The same instance is registered with the controller in the constructor and later removed by
	 * removeMetaDataOnBack, so it must not be replaced after construction.
	 */
	HorizontalLayout hl;

	/**
	 * Set from the inspected user's SoD level; null means no risk button is added to the strip.
	 */
	ThemeResource image;
	
	/**
	 * Inspect all attributes for an user view
	 * as normal for a supervisor reviewer
	 * @param ctrl
	 * @param userRevBean
	 */
	public PersonInspectPane(Ctrl ctrl, UserReviewBean userRevBean){
		// Uses viewMode false and no reviewer, so back goes through the "Back" commands and no
		// reviewer link is set up.
		this(ctrl, userRevBean, false, null);
	}

	public PersonInspectPane(Ctrl ctrl, UserReviewBean userRevBean, boolean viewMode, UserBean userReviewer, boolean metaData){
		// Builds the pane as the four-argument constructor does, then removes the header strip it
		// just registered, so the pane shows no strip.
		this(ctrl, userRevBean, viewMode, userReviewer);
		removeMetaDataOnBack();
	}
	
	/**
	 * Inspect all attributes for an user view
	 * as normal for a supervisor reviewer
	 * as debug for an administrator
	 * @param ctrl
	 * @param userRevBean
	 * @param viewMode
	 * @param userReviewer
	 */
	public PersonInspectPane(Ctrl ctrl, UserReviewBean userRevBean, boolean viewMode, UserBean userReviewer) {
		this.ctrl=ctrl;
		this.viewMode = viewMode;
		this.userReviewer = userReviewer;

		bBack = new Button(Messages.getString("campaign.reviewers.button.back"));
		// The back button is handed to the table below; its clicks still arrive here as
		// EVENT_BACK.
		bBack.setActionCommand(EVENT_BACK);
		bBack.addActionListener(mainActionProcessor);
		bBack.setStyleName("security-primary-color");

		Label lCert = new Label();

		lCert = new Label();
		lCert.setStyleName("label_metadata");
		lCert.setText(Messages.getString("campaign.reviewers.certifying.inspected"));

		Button bUser = new Button();
		bUser = new Button();
		// Null names become empty strings so the formatted label never shows "null"; the code is
		// passed as it is.
		String name = userRevBean.getName()!=null?userRevBean.getName():"";
		String surname = userRevBean.getSurname()!=null?userRevBean.getSurname():"";
		bUser.setText(Messages.getFormattedString("userFullNameWithCode", new String[]{name, surname, userRevBean.getCode()}));
		bUser.setStyleName("v-button-hyperlink");
		bUser.setToolTipText(Messages.getString("campaign.reviewers.button.info"));
		bUser.set("UserReviewBean", userRevBean);
		bUser.setActionCommand(EVENT_USERINFO);
		bUser.addActionListener(mainActionProcessor);
		// With neither name nor surname the link is disabled, so no user detail popup can be
		// opened from it.
		if(name.equals("") && surname.equals("")){
			bUser.setEnabled(false);
		}

		Label lReviewer=new Label();

		Button bUserReviewer=new Button(); //pulsante reviewer
		// Reviewer label and link are configured only when a reviewer was given; the link carries
		// the reviewer bean under the same key as the user link.
		if (userReviewer != null){

			lReviewer.setStyleName("display-label-bold");
			lReviewer.setText(Messages.getString("campaign.reviewers.certifying"));
			lReviewer.setWidth(100, Sizeable.Unit.PIXELS);
			lReviewer.setSizeUndefined();

			String nameRev = userReviewer.getName()!=null?userReviewer.getName():"";
			String surnameRev = userReviewer.getSurname()!=null?userReviewer.getSurname():"";
			bUserReviewer.setText(Messages.getFormattedString("userFullNameWithCode", new String[]{nameRev, surnameRev, userReviewer.getCode()}));
			bUserReviewer.setStyleName("v-button-hyperlink");
			bUserReviewer.setToolTipText(Messages.getString("campaign.reviewers.button.info"));
			bUserReviewer.set("UserReviewBean", userReviewer);
			bUserReviewer.setActionCommand(EVENT_USERINFO);
			bUserReviewer.addActionListener(mainActionProcessor);

		}



		//devo fare vedere o meno il pulsante che visualizza il dialog con info di rischio
		{

			// SodMax 2 gives red, 1 yellow, 0 blue; any other value, for example 3 or -1, leaves
			// image null and the risk button unconfigured.
			int sod = userRevBean.getSodMax();
			image = sod==2?Styles.IMG_DOT_RED_VAADIN:(sod==1)?Styles.IMG_DOT_YELLOW_VAADIN:(sod==0)?Styles.IMG_DOT_BLU_VAADIN:null;
			Button bRiskInfo=new Button();
			if (image != null){
				bRiskInfo.setStyleName("borderless v-button-borderless");
				bRiskInfo.setIcon(image);
				bRiskInfo.setActionCommand(EVENT_RISKINFO);
				bRiskInfo.addActionListener(mainActionProcessor);
				bRiskInfo.set("UserReviewBean", userRevBean);
				bRiskInfo.setToolTipText(Messages.getString("campaign.reviewers.button.riskinfo"));
			}

			// The entitlement model is initialised with the reviewer, which may be null, while the
			// table gets the inspected user's bean, the view mode and the back button.
			IModel mdUserEntitlementReview = new MdUserEntitlementReview();
			mdUserEntitlementReview.init(userReviewer);
			personTable = new PersonInspectTablePane(ctrl, mdUserEntitlementReview, userRevBean, viewMode, bBack);
			personTable.initReviewer(userReviewer);

			Label seperator 	= new Label("|");
			hl = new HorizontalLayout();
			hl.addComponents(seperator, lCert, bUser);
			hl.setComponentAlignment(seperator, Alignment.MIDDLE_CENTER);
			hl.setComponentAlignment(lCert, Alignment.MIDDLE_CENTER);
			hl.setComponentAlignment(bUser, Alignment.MIDDLE_CENTER);

			// The risk button joins the strip only when a colour was chosen above.
			if (image != null) {
				hl.addComponent(bRiskInfo);
				hl.setComponentAlignment(bRiskInfo, Alignment.MIDDLE_LEFT);
			}
		}

		// The controller first shows the strip, then caches it so refresh can restore it through
		// "restoreInspectedUserElement".
		ctrl.executeParams("updateMetaDataHorizontalLayout", hl);
		ctrl.executeParams("setCachedInspectedUserElement", hl);

		add(personTable);		
	}

	public void refresh() {
		// The cached strip is restored before the table reloads.
		this.ctrl.executeParams("restoreInspectedUserElement");
		personTable.refresh();
	}

	public AbstractBean getSelectedBean() {
		return personTable.getSelectedBean();
	}

	public BeanList<AbstractBean> getAllBeans() {
		return personTable.getSelectedBeans();
	}

	public void removeMetaDataOnBack(){
		ctrl.executeParams("removeMetaDataHorizontalLayout", hl);
	}

	/**
	 * Removes the strip before cleaning the table; the null check keeps cleanUp from failing on
	 * the table.
	 */
	public void cleanUp() {
		removeMetaDataOnBack();

		if(personTable!=null)
			personTable.cleanUp();
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;
		// Each branch returns after handling its command, except the risk branch, which falls
		// through to the campaign check without matching it.
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals(EVENT_BACK)) {
				// Cleanup runs before navigation so the strip is gone before the previous view
				// returns.
				cleanUp();

				// View mode sends a one-element list holding the reviewer; otherwise, with both
				// tabular and detail views enabled, "Back" gets the parameter 1, and with either
				// one disabled it is sent with no parameter.
				if(viewMode){
					ArrayList<UserBean> al = new ArrayList<UserBean>();
					al.add(userReviewer);
					ctrl.execute("BackReviewer", al);
				}
				else if(ACConsole.getApp().SHOW_TABULAR_VIEW && ACConsole.getApp().SHOW_DETAIL_VIEW){
					ctrl.executeParams("Back", new Integer(1));
				}
				else{
					ctrl.execute("Back");
				}

				return;
			}

			if (command.equals(EVENT_USERINFO)) {
				UserDetailCompletePane entTab = null;

				// The bean comes from the clicked button; only when it is null does the reviewer's
				// detail show, and with both null a "not selected" message appears instead.
				UserReviewBean userBean = (UserReviewBean)((Button)e.getSource()).get("UserReviewBean");
				if (userBean == null && userReviewer==null){
					Util.showMessageDialog(Messages.getString("user.notSelected"));
					return;
				}

				//devo fare vedere il tab con tutte le info se userBean!=null altrimenti visualizzo quelle del reviewer
				if (userReviewer!=null && userBean==null) entTab = new UserDetailCompletePane(userReviewer, ctrl);
				else entTab = new UserDetailCompletePane(userBean, ctrl);
				MD2 md = new MD2(Messages.getString("user.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, entTab) {
					private static final long serialVersionUID = -1487034035945355750L;
					public void OK() {
						close();
					}
				};
				// The detail popup is fixed at 650 by 450 and closes on OK.
				md.setWidth(650);
				md.setHeight(450);

				md.show();

				return;
			}

			//se l'icona di rischio e advertising di rischio e' impostata
			if (command.equals(EVENT_RISKINFO)) {

				// A temporary UserBean holding only the id is checked for risk; a non-null result
				// with a risk number other than 0 opens an 800 by 600 resizable popup built by
				// SodRiskCtrl, and any other result shows a message.
				UserReviewBean userBean = (UserReviewBean)((Button)e.getSource()).get("UserReviewBean");

				try{
					MdRisk mdRisk = new MdRisk();
					UserBean userBeanTmp = new UserBean();
					userBeanTmp.setId(userBean.getId());
					RiskInfo riskInfo = mdRisk.checkUserRisk(userBeanTmp);
					if (riskInfo != null && riskInfo.getRiskNumber()!=0) {
						//devo fare vedere anche il formato del rischio non solo il dettaglio
						ContentPane riskPane = new ContentPane();
						new SodRiskCtrl(riskPane, null, riskInfo, userBeanTmp, null, null, false, true);

						MD2 m = new MD2(Messages.getString("risk.info"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane){
							private static final long serialVersionUID = 7150233372345970554L;
							public void KO() {
								close();
							}
						};
						m.setWidth(800);
						m.setHeight(600);
						m.setResizable(true);
						m.show();
					}
					else{
						Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
					}
				} catch (ExceptionConsole ex) {
					//gestione particolare errore quando il rpd dei ruoli è inattivo
					if(ex.getErrorCode() == 360){
						// Error code 360 shows a warning dialog and stops; any other
						// ExceptionConsole is shown through the exception dialog.
						String title = Messages.getCommonString("generic.warning");
						String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");

						Util.showWarningDialog(title, msg, 4, null, null);
						return;
					}

					Util.showExceptionDialog(ex);
				}
			}

			// Matched against a literal string rather than a field; a fresh campaign details pane
			// is refreshed before it is shown in a 650 by 450 popup.
			if (command.equals("EVENT_CAMP_DETAILS")) {
				CampaignDetailsPane campaignViewPane = new CampaignDetailsPane(false);
				campaignViewPane.refresh();

				MD2 md = new MD2(Messages.getString("campaign.info"), MD2.POPUP_TYPE.TYPE_CLOSE, null, campaignViewPane) {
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

	/**
	 * Passed straight through to the table's account detail pane.
	 */
	public EmploymentAccountDetailPane getEmploymentAccountDetailPane(){
		return personTable.getAccountDetailPane();
	}
}

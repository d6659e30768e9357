/*
 * Shows the entitlement review table for one org unit and puts a header naming that unit into the
 * controller's metadata bar. The header has a link to the unit's details and, when the unit's
 * sodMax is 0, 1 or 2, a colored risk button. The constructor builds the header layout hl and
 * sends it to ctrl with updateMetaDataHorizontalLayout. Later, removeMetaDataOnBack sends that
 * same hl to be removed, so hl must stay the instance that was added. Button clicks go through
 * mainActionProcessor, which reads the bean stored on the clicked button and opens a popup, or on
 * back clears the header and table and asks ctrl to navigate back.
 */
package com.norterix.certification.component.reviewer.ou;

import com.norterix.certification.common.bean.OrgUnitReviewBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.component.reviewer.common.CampaignDetailsPane;
import com.norterix.certification.model.ouent.MdOuEntitlementReview;
import com.norterix.certification.resource.localization.Messages;
import com.norterix.certification.utils.CertificationUtils;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOURole;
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
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.ArrayList;

public class OuInspectPane extends ContentPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -8213326983623548353L;
	private final String EVENT_RISKINFO = "EVENT_RISKINFO";
	
	private OUInspectTablePane ouTable;
	private String EVENT_BACK = "EVENT_BACK";
	private String EVENT_OUINFO = "EVENT_OUINFO";
	
	private Button bBack;
	private Ctrl ctrl;
	/**
	 * Passed on to the table pane, and also decides which back command is sent when EVENT_BACK
	 * fires.
	 */
	private boolean viewMode = false;
	/**
	 * Used to initialize the model and table, and in view mode as the single element sent with
	 * BackReviewer; it is null when the pane is built through the two-argument constructor.
	 */
	private UserBean userReviewer;
	HorizontalLayout hl;
	
	ThemeResource image;

	
	// Builds the pane and then takes its header back out of the metadata bar
	public OuInspectPane(Ctrl ctrl, OrgUnitReviewBean ouRev, boolean viewMode, UserReviewBean userReviewerBean, boolean metaData) {
		this(ctrl, ouRev, viewMode, userReviewerBean);
		removeMetaDataOnBack();
	}
	/**
	 * Order matters: the buttons and model are built first and the table is refreshed, then the
	 * header is published to ctrl and the table is added to this pane.
	 */
	public OuInspectPane(Ctrl ctrl, OrgUnitReviewBean ouRev, boolean viewMode, UserReviewBean userReviewerBean) {
		this.ctrl = ctrl;
		this.viewMode = viewMode;
		this.userReviewer = userReviewerBean;
		bBack = new Button(Messages.getString("campaign.reviewers.button.back"));
		bBack.setActionCommand(EVENT_BACK);
		// mainActionProcessor is a field initializer, so it is already assigned when this
		// constructor body runs, even though it is declared further down.
		bBack.addActionListener(mainActionProcessor);
		bBack.setStyleName("security-primary-color");
		Label lCert = new Label();
		lCert.setStyleName("label_metadata");
		lCert.setText(Messages.getString("campaign.reviewers.certifying.ou"));
		lCert.setWidth(150, Sizeable.Unit.PIXELS);
		lCert.setSizeUndefined();
		CertificationUtils certUtils = new CertificationUtils();
		// The name and code are formatted through the ouNameWithCode message and then shortened by
		// truncateString before becoming the link text.
		String tOU = Messages.getFormattedString("ouNameWithCode", new String[]{ouRev.getName(), ouRev.getCode()});
		tOU = certUtils.truncateString(tOU);
		Button bOU = new Button();
		bOU.setToolTipText(Messages.getString("campaign.reviewers.button.ou.info"));
		bOU.setText(tOU);
		// Storing the bean on the button lets the listener recover it from the event source
		// instead of from a field.
		bOU.set("OrgUnitReviewBean", ouRev);
		bOU.setActionCommand(EVENT_OUINFO);
		bOU.addActionListener(mainActionProcessor);
		bOU.setStyleName("v-button-hyperlink");
		int sod = ouRev.getSodMax();
		// Maps sodMax 2 to a red dot, 1 to yellow and 0 to blue; any other value gives null, and
		// then the risk button is neither configured here nor added to the header below.
		ThemeResource image = (sod == 2 ? Styles.IMG_DOT_RED_VAADIN : (sod == 1 ? Styles.IMG_DOT_YELLOW_VAADIN : (sod == 0) ? Styles.IMG_DOT_BLU_VAADIN : null));
		Button bRiskInfo = new Button();
		if (image != null) {
			bRiskInfo.setStyleName("borderless v-button-borderless");
			bRiskInfo.setIcon(image);
			bRiskInfo.setActionCommand(EVENT_RISKINFO);
			bRiskInfo.addActionListener(mainActionProcessor);
			bRiskInfo.set("OrgUnitReviewBean", ouRev);
			bRiskInfo.setToolTipText(Messages.getString("campaign.reviewers.button.riskinfo"));
		}
		IModel mdToReview = new MdOuEntitlementReview();
		// The entitlement model is initialized with the reviewer before the table pane reads from
		// it.
		mdToReview.init(userReviewer);

		// The back button is handed to the table pane rather than added here; its clicks still
		// reach mainActionProcessor through the listener set above.
		ouTable = new OUInspectTablePane(ctrl, mdToReview, ouRev, this.viewMode, bBack);
		ouTable.initReviewer(userReviewer);
		ouTable.refresh();
		Label seperator = new Label("|");
		hl = new HorizontalLayout();

		hl.addComponents(seperator, lCert, bOU);
		hl.setComponentAlignment(seperator, Alignment.MIDDLE_CENTER);
		hl.setComponentAlignment(lCert, Alignment.MIDDLE_CENTER);
		hl.setComponentAlignment(bOU, Alignment.MIDDLE_CENTER);
		if (image != null) {
			hl.addComponent(bRiskInfo);
			hl.setComponentAlignment(bRiskInfo, Alignment.MIDDLE_CENTER);
		}
		// The header is handed to the controller by command name; cleanUp and the five-argument
		// constructor later remove this same hl instance.
		ctrl.executeParams("updateMetaDataHorizontalLayout", new Object[]{hl});
		add(ouTable);	
	}
	public OuInspectPane(Ctrl ctrl, OrgUnitReviewBean ouRev) {
		this(ctrl, ouRev, false, null);
	}
	
	/**
	 * Called on EVENT_BACK before any navigation command, so the header leaves the metadata bar
	 * before the controller switches views.
	 */
	public void cleanUp() {
		removeMetaDataOnBack();
		if(ouTable != null) {
			ouTable.cleanUp();
		}
	}
	
	public void refresh() {
		ouTable.refresh();
	}
	
	public AbstractBean getSelectedBean() {
		return ouTable.getSelectedBean();
	}
	
	public BeanList<OrgUnitReviewBean> getAllBeans() {
		return ouTable.getAllBeans();
	}
	
	public void removeMetaDataOnBack() {
		ctrl.executeParams("removeMetaDataHorizontalLayout", new Object[]{hl});
	}
	
	/**
	 * One listener serves all buttons of the pane and dispatches on the action command string.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 2310446313505322915L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			
			if (command.equals(EVENT_BACK)) {
				cleanUp();
				// In view mode the reviewer is wrapped in a one-element list for BackReviewer and
				// the last metadata element is also dropped; otherwise a plain Back is sent.
				if (viewMode) {
					ArrayList<UserBean> al = new ArrayList<UserBean>();
					al.add(userReviewer);
					ctrl.execute("BackReviewer", al);
					ctrl.execute("removeMetaDataLastElement");
				} else {
					ctrl.execute("Back");
				}
				return;
			}
			if (command.equals(EVENT_OUINFO)) {
				OrgUnitReviewBean ouBean = (OrgUnitReviewBean)((Button)e.getSource()).get("OrgUnitReviewBean");
				if(ouBean == null) {
					Util.showMessageDialog(Messages.getString("ou.notSelected"));
					return;
				}
				// The details pane opens in a 600 by 300 close-only popup whose OK override just
				// closes it.
				OuDetailPane pd = new OuDetailPane(ouBean, false);
				MD2 md = new MD2(Messages.getString("ou.detail"), 
						MD2.POPUP_TYPE.TYPE_CLOSE, 
						null, 
						pd) {
					private static final long serialVersionUID = -7591981138272267727L;
					public void OK() {
						close();
					}
				};
				md.setWidth(600);
				md.setHeight(300);
				md.show();
				return;
			}
			if (command.equals(EVENT_RISKINFO)) {
				OrgUnitReviewBean ouBean = (OrgUnitReviewBean)((Button)e.getSource()).get("OrgUnitReviewBean");
				try {
					MdOURole mdRisk = new MdOURole();
					// The risk check takes a GroupBean, so a temporary one carrying only the org
					// unit's id is built.
					GroupBean ouBeanTmp = new GroupBean();
					ouBeanTmp.setId(ouBean.getId());
					RiskInfo riskInfo = mdRisk.checkBeanIncomp(ouBeanTmp);
					// A null result and a result with zero risks are treated the same way: a
					// message is shown instead of the popup.
					if (riskInfo == null || riskInfo.getRiskNumber() == 0) {
						Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
						return;
					}
					ContentPane riskPane = new ContentPane();
					// The SodRiskCtrl is created only for its effect on riskPane; no reference to
					// it is kept.
					new SodRiskCtrl(riskPane, riskInfo);
					MD2 m = new MD2(Messages.getString("risk.info"), 
							MD2.POPUP_TYPE.TYPE_CLOSE, 
							null, 
							riskPane) {
						private static final long serialVersionUID = 5222666542030954312L;
						public void KO() {
							close();
						}
					};
					m.setWidth(800);
					m.setHeight(600);
					m.setResizable(true);
					m.show();
				}
				catch (ExceptionConsole ex) {
					// Error code 360 is shown as a warning with its own message; any other
					// ExceptionConsole goes to the generic exception dialog.
					if ( ex.getErrorCode() == 360) {
						String title = Messages.getCommonString("generic.warning");
						String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
						Util.showWarningDialog(title, msg, 4, null, null);
						return;
					}
					else {
						Util.showExceptionDialog(ex);
						return;
					}
				}
			}
			// Campaign details are refreshed before being shown in a 650 by 450 close-only popup.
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

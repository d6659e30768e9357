/*
 * Shows and edits the risk review of one person in a certification campaign: a filter bar, a paged
 * table with one row per risk, per-row action buttons, and optional bulk buttons. Every click is
 * routed to mainActionProcessor, either from the cell renderer's multi-click listener or from
 * plain buttons that carry their row bean under ofl.BEAN_KEY. The dispatcher calls private helpers
 * that write through the MdRiskReview model, redraw the affected rows or the whole table, and then
 * ask ctrl to update a campaign progress counter by command name. readFilters must rebuild the
 * search bean and the model's review option before each start call. A single overflow menu, ofm,
 * is shared by all rows and is rebuilt each time getActionRow runs.
 */
package com.norterix.certification.component.reviewer.risk;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.PersonRemediationReviewBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.enumeration.RedirectionStatus;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.util.PersonRemediationReviewOption;
import com.norterix.certification.component.reviewer.abs.ReviewTablePane;
import com.norterix.certification.component.reviewer.common.ActionNotePane;
import com.norterix.certification.component.reviewer.common.ActivityTablePane;
import com.norterix.certification.component.reviewer.common.NotePane;
import com.norterix.certification.component.reviewer.common.RedirectPane;
import com.norterix.certification.component.reviewer.common.RedirectSupervisorPane;
import com.norterix.certification.component.reviewer.person.ActionNoteUtility;
import com.norterix.certification.ctrl.history.InspectReviewHistoryCtrl;
import com.norterix.certification.logger.ApplicationLogger;
import com.norterix.certification.model.common.MdActivity;
import com.norterix.certification.model.common.MdEntitlementActivity;
import com.norterix.certification.model.personrem.MdRiskReview;
import com.norterix.certification.model.supervisor.escalate.MdPersonRemAvailable;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.norterix.rights.console.ctrl.definition.lookup.RightsLookupCtrl;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRiskRemediation;
import com.ibm.igi.jaldefen.rpd.web.component.remediation.RemediationSearchPane;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BeanNotFoundException;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.OverFlowListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.OverFlowMenu;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The type argument is the row bean class; the constructor passes the same class to
 * ReviewTablePane, and every cast in the renderer and the dispatcher assumes rows of this type.
 */
public class RiskInspectTablePane extends ReviewTablePane<PersonRemediationReviewBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 752969825448743857L;

	/**
	 * Transient, so the logger is left out of the pane's serialized state.
	 */
	private transient ILogger logger = ApplicationLogger.getLogger();

	/**
	 * Action command strings used as constants; the other commands are written as literals in
	 * actionPerformed, so a renamed id must be changed both where the button is built and in the
	 * dispatcher.
	 */
	private final String EVENT_MODIFY = "EVENT_MODIFY";
	private final String EVENT_ACTVT = "EVENT_ACTVT";

	/**
	 * The selected index of each select is looked up in the inherited hmReviewStatus and
	 * hmRedirectionStatus maps by readFilters to get the code sent to the model.
	 */
	private SelectField sfReviewStatus;
	private SelectField sfRedirectionStatus;
	
	/**
	 * Bulk buttons exist only when the pane is not in view mode and bulk operations are allowed;
	 * otherwise they stay null and are never touched.
	 */
	private Button bSignOffAll;
	private Button bApproveAll;
	private Button bRevokeAll;
	private Button bRedirectAll;
	private Button bEscalateAll;
	
	/**
	 * Filter controls, created by createMainScreen and read by readFilters on every refresh.
	 */
	private TextField fieldRisk;
	private CheckBox cbVLow;
	
	/**
	 * Receives progress notifications through execute with a command name and a two-element
	 * argument list.
	 */
	private final Ctrl ctrl;
	
	/**
	 * Person whose risks are listed; its code and id are copied into the search bean on every
	 * refresh, and init can swap it for another person.
	 */
	private UserBean personRem;
	/**
	 * Same object as the model passed to the superclass, cast once; a model that is not an
	 * MdRiskReview fails here with a ClassCastException.
	 */
	private final MdRiskReview mdPersonRem;
	/**
	 * When true, rows are read-only: the BUTTONS2 column is not created, bulk buttons are not
	 * built, and action states are disabled in getActionRow.
	 */
	private boolean viewMode = false;
	/**
	 * One overflow menu instance serves every row, so its item list always reflects the row that
	 * getActionRow built last.
	 */
	private OverFlowMenu ofm;
	private OverFlowListener ofl;
	
	/**
	 * Search criteria for the table, replaced with a fresh bean by each readFilters call.
	 */
	private PersonRemediationReviewBean personRemReviewBean;

	/**
	 * Builds the pane in a fixed order: bulk buttons first (edit mode only), then the bottom row,
	 * the filter screen, the column model and table, and finally the overflow listener and menu
	 * used by the cell renderer.
	 */
	public RiskInspectTablePane(Ctrl ctrl, IModel imodel,
			UserReviewBean ub, boolean viewMode, Button backButton) {

		super(imodel, PersonRemediationReviewBean.class);
		this.viewMode = viewMode;
		this.ctrl = ctrl;
		this.personRem = ub;
		this.mdPersonRem = (MdRiskReview) imodel;

		// Without bulk buttons there is nothing to apply a selection to, so checkbox selection is
		// switched on only inside the bulk branch below.
		DefaultPMPaneTable.SelectionBehavior selectionBehavior = DefaultPMPaneTable.SelectionBehavior.NO_SELECTION;
		if (!viewMode) {
			if (ACConsole.getApp().ALLOW_BULK_OPERATION) {
					bApproveAll = new Button(
						Messages.getString("campaign.reviewers.button.approve.all"));
					bApproveAll.setActionCommand("EVENT_APPROVEALL");
					bApproveAll.addActionListener(mainActionProcessor);
					bRevokeAll = new Button(
						Messages.getString("campaign.reviewers.button.revoke.all"));
					bRevokeAll.setActionCommand("EVENT_REVOKEALL");
					bRevokeAll.addActionListener(mainActionProcessor);
					bRedirectAll = new Button(
						Messages.getString("campaign.reviewers.button.redirect.all"));
					bRedirectAll.setActionCommand("EVENT_REDIRECTALL");
					bRedirectAll.addActionListener(mainActionProcessor);
					bSignOffAll = new Button(
						Messages.getString("campaign.reviewers.button.signoff.all"));
					bSignOffAll.setActionCommand("EVENT_SIGNOFFALL");
					bSignOffAll.addActionListener(mainActionProcessor);
					
					// Incremented only for buttons actually added, so the row packs without gaps;
					// for example, with sign-off hidden and redirect allowed, approve gets 0,
					// revoke 1 and redirect-all 2.
					int buttonPosition = 0;
								
					this.addButton(bApproveAll, buttonPosition++, false);
					this.addButton(bRevokeAll, buttonPosition++, false);
		
					if (ACConsole.getApp().SHOW_SIGN_OFF) {
						this.addButton(bSignOffAll, buttonPosition++, false);
					}
					if (ACConsole.getApp().ALLOW_REDIRECT) {
						this.addButton(bRedirectAll, buttonPosition++, false);
					}
		
					// Created even when escalation is not offered, because the disable blocks
					// below call setEnabled on it unconditionally; it only gets a command,
					// listener and slot when escalation is allowed and the user is not a
					// supervisor.
					bEscalateAll = new Button(
						Messages.getString("campaign.reviewers.button.escalation.all"));
					if (ACConsole.getApp().ALLOW_ESCALATION
							&& !ACConsole.getApp().IS_SUPERVISOR) {
						bEscalateAll.setActionCommand("EVENT_ESCALATEALL");
						bEscalateAll.addActionListener(mainActionProcessor);
						this.addButton(bEscalateAll, buttonPosition++, false);
					}
	
					// Counters of the reviewed person: for example, with 5 reviewed, 5 reviewable
					// and 5 signed off, all bulk buttons are disabled; with only 4 signed off they
					// stay enabled.
					int workedEntity = ub.getEntReviewed();
					int totalEntity = ub.getEntReviewable();
					int entSignedOff = ub.getEntSignedOff();
	
					if ((workedEntity == totalEntity) && (entSignedOff == workedEntity)) {
						bApproveAll.setEnabled(false);
						bRevokeAll.setEnabled(false);
						bSignOffAll.setEnabled(false);
						bRedirectAll.setEnabled(false);
						bEscalateAll.setEnabled(false);
					}
					selectionBehavior=DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION;

					// A closed or closing campaign overrides the counters and disables every bulk
					// button.
					if (ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING) {
						bSignOffAll.setEnabled(false);
						bEscalateAll.setEnabled(false);
						bRedirectAll.setEnabled(false);
						bRevokeAll.setEnabled(false);
						bApproveAll.setEnabled(false);
					}
			}
		}
		

		// The back button is placed before the other buttons of the row.
		if (backButton != null) {
			this.prependButtonRow(backButton);
		}
		// mainActionProcessor also serves the bottom row, which is how the "ricerca" command
		// reaches refresh.
		this.setBottonRow(mainActionProcessor, 0, true);

		setMainScreen(createMainScreen(), new Extent(80));

		disabilitaAdd();
		disabilitaRemove();

		// ACTIONS, REMEDIATION_NAME and BUTTONS2 have sorting disabled; they hold composite button
		// states, a derived name, or a component rather than one plain bean value.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("ACTIONS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("LEVEL");
		colTable.addColumn("RISK_NAME");
		colTable.addColumn("RISK_DESCRIPTION");
		colTable.addColumn("REMEDIATION_NAME",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

		// The modify column exists only in edit mode; initColumnSizing checks the same flag before
		// sizing it.
		if (!viewMode) {
			colTable.addColumn("BUTTONS2",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		}

		IdeasTableModel tabModel = new IdeasTableModel(colTable);

		// inspectCellRenderer produces the values, renderers and components of every crafted
		// column; no navigation behavior is passed.
		this.setTable(tabModel, selectionBehavior,
				inspectCellRenderer, null/*tableNavigationBehavior*/); 
		updateHeader(tabModel, null);

		initColumnSizing();
		this.addStyleName("AC-risk-inspect-table");
		// The menu reports its item clicks to mainActionProcessor, so overflow items such as
		// notes, redirect, escalation and message arrive there as Button events carrying their
		// bean.
		ofl = new OverFlowListener();
		this.ofm = new OverFlowMenu(mainActionProcessor);
	}
	
	/**
	 * Closes the shared overflow menu if it is open; the cell click listener calls it before
	 * forwarding any non-overflow click, so a stale menu for another row does not stay on screen.
	 */
	public void cleanUp() {
        if ((this.ofm != null) && this.ofm.isVisible()) {
               this.ofm.close();
        }
 }	

	/**
	 * ACTIONS gets a fixed 150 pixels; every other column has expand ratio 1, so they share the
	 * remaining width equally.
	 */
	private void initColumnSizing() {
		setWidth("100%");
		setColumnWidth("ACTIONS", 150);
		setColumnExpandRatio("LEVEL", 1);
		setColumnExpandRatio("RISK_NAME", 1);
		setColumnExpandRatio("RISK_DESCRIPTION", 1);
		setColumnExpandRatio("REMEDIATION_NAME", 1);
		if (!viewMode) {
			setColumnExpandRatio("BUTTONS2", 1);
		}
	}

	/**
	 * Builds the filter bar as a three-column grid split 35, 35 and 30 percent: the risk name
	 * field, a grid with the two status selects, and the checkbox. It also creates the filter
	 * fields themselves, so it must run before refresh reads them.
	 */
	private Component createMainScreen() {
		Grid filterGrid = new Grid(3);
		filterGrid.setColumnWidth(0, new Extent(35, Extent.PERCENT));
		filterGrid.setColumnWidth(1, new Extent(35, Extent.PERCENT));
		filterGrid.setColumnWidth(2, new Extent(30, Extent.PERCENT));
		// riskGrid
		Grid riskGrid = new Grid(2);

		Label lblRisk = new Label(Messages.getString("campaign.reviewers.risk"));
		lblRisk.setStyleName("display-label-bold");
		riskGrid.add(lblRisk);
		fieldRisk = new TextField();
		fieldRisk.setStyleName("Default.TextField");
		fieldRisk.setWidthOverride(new Extent(150));
		riskGrid.add(fieldRisk);
		
		// statusGrid
		Grid statusGrid = new Grid(2);

		Label lblStatus = new Label(Messages.getString("campaign.reviewers.status"));
		lblStatus.setStyleName("display-label-bold");
		sfReviewStatus = new SelectField();
		sfReviewStatus.setStyleName("Default.SelectField");
		sfReviewStatus.setWidthOverride(new Extent(150));
		sfReviewStatus.setModel(this.getReviewStatusModel());
		sfReviewStatus.setTextInputAllowed(false);
		statusGrid.add(lblStatus);
		statusGrid.add(sfReviewStatus);

		Label lblOwnerStatus = new Label(Messages.getString("campaign.reviewers.owner"));
		lblOwnerStatus.setStyleName("display-label-bold");
		sfRedirectionStatus = new SelectField();
		sfRedirectionStatus.setStyleName("Default.SelectField");
		sfRedirectionStatus.setWidthOverride(new Extent(150));
		sfRedirectionStatus.setModel(this.getRedirectionStatusModel());
		// The redirection filter starts on its first entry and cannot be cleared, so readFilters
		// always has an index to look up.
		sfRedirectionStatus.setSelectedIndex(0);
		sfRedirectionStatus.setNullSelectionAllowed(false);
		sfRedirectionStatus.setTextInputAllowed(false);
		statusGrid.add(lblOwnerStatus);
		statusGrid.add(sfRedirectionStatus);

		cbVLow = new CheckBox(Messages.getString("campaign.reviewers.visibility"));
		cbVLow.setStyleName("display-label-bold");
		cbVLow.setSelected(false);

		filterGrid.add(riskGrid);
		filterGrid.add(statusGrid);
		filterGrid.add(cbVLow);

		return filterGrid;
	}

	/**
	 * Bulk approve over the checked rows. A row qualifies only when it is not signed off and has a
	 * remediation id; for example, checking one signed-off row, one row without remediation and
	 * one open row approves just the open row. If nothing qualifies the user sees the no-action
	 * message instead.
	 */
	private void approveAll() {
		BeanList<PersonRemediationReviewBean> risks = getSelectedBeans();

		if ((risks != null) && !risks.isEmpty()) {
			BeanList<PersonRemediationReviewBean> toApprove = new BeanList<PersonRemediationReviewBean>();
			Iterator<PersonRemediationReviewBean> i = risks.iterator();
			while (i.hasNext()) {
				PersonRemediationReviewBean current = i.next();
				if ( (current.getSignedOff().intValue() == 0) &&
					 (current.getRemediation_id() != null) ) {
					
					// Approved rows carry no action note; the note is cleared before the row is
					// sent to approve.
					if ((current.getAction_note() != null) && (current.getAction_note() != "")) {
						current.setAction_note("");
					}
					
					toApprove.add(current);
				}
			}
			// The bulk confirmation message and the progress update are shown only when at least
			// one row was approved.
			if (!toApprove.isEmpty()) {
				approve(toApprove);
				Util.showMessageDialog(Messages.getString("user.risk.approve.bulk"));
				runtimeUpdate();
			} else {
				Util.showMessageDialog(Messages.getString("remediation.noaction"));
			}
		} else {
			Util.showMessageDialog(Messages.getString("message.approve.noselected"));
		}
	}

	/**
	 * Bulk revoke over the checked rows; a row qualifies when it is not signed off and has a
	 * person remediation id. revoke may open a note dialog and does its own refresh and progress
	 * update, which runs again here.
	 */
	private void revokeAll() {
		BeanList<PersonRemediationReviewBean> risks = getSelectedBeans();

		if ((risks != null) && !risks.isEmpty()) {
			BeanList<PersonRemediationReviewBean> toRevoke = new BeanList<PersonRemediationReviewBean>();
			Iterator<PersonRemediationReviewBean> i = risks.iterator();
			while (i.hasNext()) {
				PersonRemediationReviewBean current = i.next();
				if ((current.getSignedOff().intValue() == 0) && (current.getPersonRemediation_id() != null)) {
					toRevoke.add(current);
				}
			}
			if (!toRevoke.isEmpty()) {
				revoke(toRevoke);
				runtimeUpdate();
			} else {
				Util.showMessageDialog(Messages.getString("remediation.noaction"));
			}
		} else {
			Util.showMessageDialog(Messages
					.getString("message.revoke.noselected"));
		}
	}

	/**
	 * Central dispatcher for every command of the pane. Commands from the table cells carry a
	 * RendererClickEvent, and the row bean is looked up from the table by its item; commands from
	 * overflow items and the modify button carry the bean directly under ofl.BEAN_KEY.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4483675361670730621L;

		// A null review state counts as 0. Notes are read-only in view mode or when the state is 1
		// or 2, the states that the action row marks with the approved and revoked icons.
		private boolean isNotesPanelEnabled(PersonRemediationReviewBean riskRevBean) {
			Integer revState = riskRevBean.getReviewState();
			int revStateInt = 0;
			if (revState != null) {
				revStateInt = (riskRevBean.getReviewState());
			}
			if (viewMode || (revStateInt == 1) || (revStateInt == 2)) {
				return false;
			} else {
				return true;
			}
		}

		// Synchronized, so two clicks handled on this listener never run their actions at the same
		// time.
		@Override
		public synchronized void actionPerformed(final ActionListener.ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca")) {
				refresh();
			} else if (command.equals("EVENT_SIGNOFFALL")) {
				
				// Sign off all is always confirmed first; the selection is read only in the OK
				// override, so rows checked while the dialog is open are included.
				ContentPane confirmationPane = new ContentPane();

				Label confirmationLabel = new Label(
						Messages.getString("confirm.signoff.message"));
				confirmationLabel.setLineWrap(true);
				confirmationPane.add(confirmationLabel);

				MD2 confirmationDialog = new MD2(
						Messages.getString("confirm.signoff.title"),
						MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null,
						confirmationPane) {

					private static final long serialVersionUID = -7170594426412537583L;

					@Override
					public void OK() {
						// If every checked row is filtered out, signOff receives an empty list,
						// does nothing, and no message is shown.
						BeanList<PersonRemediationReviewBean> risks = getSelectedBeans();
						if ((risks != null) && !risks.isEmpty()) {
							BeanList<PersonRemediationReviewBean> toSignOff = new BeanList<PersonRemediationReviewBean>();
							Iterator<PersonRemediationReviewBean> i = risks.iterator();
							while (i.hasNext()) {
								PersonRemediationReviewBean current = i.next();
								//sign off only items not yet signed off and no longer pending review
								if (current.getSignedOff().intValue() == 0 &&
									current.getReviewState().intValue()!=ReviewStatus.PENDING.getCode()) {
									toSignOff.add(current); 
								}
							}	
							signOff(toSignOff);
						} else {
							Util.showMessageDialog(Messages.getString("message.signoff.noselected"));
						}
						close();
					}

					@Override
					public void KO() {
						close();
					}

				};
				confirmationDialog.setWidth(400);
				confirmationDialog.setHeight(200);
				confirmationDialog.setResizable(true);
				confirmationDialog.show();

			} else if (command.equals("EVENT_APPROVEALL")) {
				// The confirmation is asked only while the attestation's sign-off flag is 0; with
				// any other value approveAll runs at once.
				AttestationBean attBean = ACConsole.getApp().getAttestationBean();

				// The dialog reuses the sign-off title and message for approve all; the same
				// pattern is repeated for revoke all below.
				if (attBean.getSignOff().intValue() == 0) {
					ContentPane confirmationPane = new ContentPane();

					Label confirmationLabel = new Label(
							Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);

					MD2 confirmationDialog = new MD2(
							Messages.getString("confirm.signoff.title"),
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null,
							confirmationPane) {

						private static final long serialVersionUID = -7170594426412537583L;

						@Override
						public void OK() {
							approveAll();
							close();
						}

						@Override
						public void KO() {
							close();
						}

					};
					confirmationDialog.setWidth(400);
					confirmationDialog.setHeight(200);
					confirmationDialog.setResizable(true);
					confirmationDialog.show();
				} else {
					approveAll();
				}

			} else if (command.equals("EVENT_REVOKEALL")) {
				
				AttestationBean attBean = ACConsole.getApp().getAttestationBean();

				if (attBean.getSignOff().intValue() == 0) {
					ContentPane confirmationPane = new ContentPane();

					Label confirmationLabel = new Label(
							Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);

					MD2 confirmationDialog = new MD2(
							Messages.getString("confirm.signoff.title"),
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null,
							confirmationPane) {

						private static final long serialVersionUID = -7170594426412537583L;

						@Override
						public void OK() {
							revokeAll();
							close();
						}

						@Override
						public void KO() {
							close();
						}

					};
					confirmationDialog.setWidth(400);
					confirmationDialog.setHeight(200);
					confirmationDialog.setResizable(true);
					confirmationDialog.show();
				} else {
					revokeAll();
				}

			} else if (command.equals("EVENT_REDIRECTALL")) {
				// Splits the checked rows that are not signed off: a redirected row with a
				// previous reviewer is sent back, a redirected row without one is skipped, and any
				// other row is redirected. For example, rows A (redirected, has previous
				// reviewer), B (not redirected) and C (signed off) open a redirect dialog for B
				// and a send-back dialog for A, while C is ignored.
				BeanList<PersonRemediationReviewBean> risks = getSelectedBeans();
				
				if ((risks != null) && !risks.isEmpty()) {
					BeanList<PersonRemediationReviewBean> toRedirect = new BeanList<PersonRemediationReviewBean>();
					BeanList<PersonRemediationReviewBean> toReturn = new BeanList<PersonRemediationReviewBean>();
					Iterator<PersonRemediationReviewBean> i = risks.iterator();
					while (i.hasNext()) {
						PersonRemediationReviewBean current = i.next();
						if (current.getSignedOff().intValue() == 0) {
							if (current.getRedirected().intValue() == 1) {
								if (current.getPreviousReviewer_id() != null) {
									toReturn.add(current);
								}
							} else {
								toRedirect.add(current);
							}
						}
					}
					// The empty warning appears only when neither list has rows; when both have
					// rows, both dialogs are opened.
					if (!toRedirect.isEmpty()) { 
						redirect(toRedirect); 
					} else if (toReturn.isEmpty()) {
						Util.showMessageDialog(Messages.getString("review.redirect.empty"));
						return;
					}
					if (!toReturn.isEmpty()) { sendBack(toReturn); }
				} else {
					Util.showMessageDialog(Messages.getString("message.redirect.noselected"));
				}

			} else if (command.equals("EVENT_ESCALATEALL")) {
				// Escalation skips signed-off rows and rows whose redirection status is YES.
				BeanList<PersonRemediationReviewBean> risks = getSelectedBeans();

				if ((risks != null) && !risks.isEmpty()) {
					BeanList<PersonRemediationReviewBean> toEscalate = new BeanList<PersonRemediationReviewBean>();
					Iterator<PersonRemediationReviewBean> i = risks.iterator();
					while (i.hasNext()) {
						PersonRemediationReviewBean current = i.next();
						if ((current.getSignedOff().intValue() == 0) &&
							(current.getRedirected().intValue() != RedirectionStatus.YES.getCode())) {
							toEscalate.add(current);
						}
					}
					if (!toEscalate.isEmpty()) {
						escalate(toEscalate);
					} else {
						Util.showMessageDialog(Messages
								.getString("review.escalation.empty"));
						return;
					}
				} else {
					Util.showMessageDialog(Messages
							.getString("message.escalate.noselected"));
				}

			} else if (command.equals("EVENT_SIGNOFF")) {
				// Single-row sign off; the bean is resolved from the clicked table item, wrapped
				// in a one-element list and passed to the same signOff as the bulk path.
				PersonRemediationReviewBean risk = (PersonRemediationReviewBean) ((NavigationTable) e
						.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent())
								.getItem());
				BeanList<PersonRemediationReviewBean> risks = new BeanList<PersonRemediationReviewBean>();
				risks.add(risk);
				signOff(risks);
			} else if (command.equals("EVENT_APPROVE")) {

				PersonRemediationReviewBean risk = (PersonRemediationReviewBean) ((NavigationTable) e
						.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent())
								.getItem());

				// Refuses the action when the campaign ended more than a day ago. At 10:00 on day
				// D the cutoff is 10:00 on day D-1, so an end at 09:00 on D-1 is blocked while an
				// end at 11:00 on D-1 is allowed.
				if (risk.getAttestation_endDate() != null) {
					Calendar c = Calendar.getInstance();
					c.add(Calendar.DAY_OF_MONTH, -1);
					if (risk.getAttestation_endDate().before(c.getTime())) {
						Util.showWarningDialog(Messages
								.getString("warning.message.campaign.expired"));
						return;
					}
				}
				
				//se sto facendo un'approve di un rischio senza associazione, non deve generare nessuna azione sul DB
				//ma solo la gestione della note, quindi lo utilizzo solo quando ho valorizzato la remediation_id.
				
				if (risk.getRemediation_id() != null){
					BeanList<PersonRemediationReviewBean> risks = new BeanList<PersonRemediationReviewBean>();
					risks.add(risk);

					// The approve button works as a toggle: on a row already in state 1 it undoes
					// the decision through rollback; otherwise it approves.
					int revState = risk.getReviewState();

					if (revState == 1) {
						rollback(risks);
					} else {
						approve(risks);
					}
				}
			} else if (command.equals("EVENT_REVOKE")) {

				PersonRemediationReviewBean risk = (PersonRemediationReviewBean) ((NavigationTable) e
						.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent())
								.getItem());

				// Same one-day expiry check as approve, applied before a revoke.
				if (risk.getAttestation_endDate() != null) {
					Calendar c = Calendar.getInstance();
					c.add(Calendar.DAY_OF_MONTH, -1);
					if (risk.getAttestation_endDate().before(c.getTime())) {
						Util.showWarningDialog(Messages
								.getString("warning.message.campaign.expired"));
						return;
					}
				}

				BeanList<PersonRemediationReviewBean> risks = new BeanList<PersonRemediationReviewBean>();
				risks.add(risk);

				// Revoke is also a toggle: a row in state 2 is rolled back, any other state is
				// revoked, which may open the note dialog.
				int revState = risk.getReviewState();

				if (revState == 2) {
					rollback(risks);
				} else {
					revoke(risks);
				}
			} else if (command.equals("EVENT_MODIFY")) {
				// The modify button from the BUTTONS2 column carries its bean, so no table lookup
				// is needed.
				PersonRemediationReviewBean risk = (PersonRemediationReviewBean) ((Button) e
						.getSource()).get(ofl.BEAN_KEY);
				modify(risk);	
			} else if (command.equals("EVENT_REDIRECT")) {

				PersonRemediationReviewBean risk = (PersonRemediationReviewBean) ((Button) e
						.getSource()).get(ofl.BEAN_KEY);
				BeanList<PersonRemediationReviewBean> risks = new BeanList<PersonRemediationReviewBean>();
				
				risks.add(risk);
				redirect(risks);
			} else if (command.equals("EVENT_RETURN")) {

				PersonRemediationReviewBean risk = (PersonRemediationReviewBean) ((Button) e
						.getSource()).get(ofl.BEAN_KEY);
				BeanList<PersonRemediationReviewBean> risks = new BeanList<PersonRemediationReviewBean>();
				
				risks.add(risk);				
				sendBack(risks);
			} else if (command.equals("EVENT_ESCALATION")) {

				PersonRemediationReviewBean risk = (PersonRemediationReviewBean) ((Button) e
														.getSource()).get(ofl.BEAN_KEY);
				BeanList<PersonRemediationReviewBean> risks = new BeanList<PersonRemediationReviewBean>();
					
				risks.add(risk);	
				escalate(risks);

			} else if (command.equals("EVENT_NOTES")) {
				// Notes dialog. A row with an action note gets an ActionNotePane; a row without
				// one gets a plain NotePane at 350 by 250.
				MD2.POPUP_TYPE popupMode = MD2.POPUP_TYPE.TYPE_YES_CANCEL;
				final PersonRemediationReviewBean riskRevBean = (PersonRemediationReviewBean) ((Button) e
						.getSource()).get(ofl.BEAN_KEY);
				int md_height = 250; 
				int md_width = 350;
				
				final NotePane rnb;
				// A note lookup counts as configured only when its name is non-null and non-empty;
				// only then are lookup values loaded and offered in a select.
				boolean lookupSet = (ACConsole.getApp().NOTE_LOOKUP != null && !ACConsole.getApp().NOTE_LOOKUP.isEmpty()); 
				// The third ActionNotePane flag tells whether the saved action note is missing
				// from the lookup values, and the fourth whether the lookup returned no rows.
				// Height then depends on the case: with a lookup it is 330, or 470 when the note
				// is not among the values; without a lookup it is 415 when the note is not among
				// the values, and 250 otherwise.
				if (riskRevBean.getAction_note() != null && !riskRevBean.getAction_note().isEmpty()){
					
					ContentPane lookupContent = new ContentPane();
					RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent, false);
					List valuesList = new ArrayList<String>();
					
				    BeanList beanList = new BeanList();
					if (lookupSet) {
						lookupCtrl.getLookupContentTable().setPreselectedBean(ACConsole.getApp().NOTE_LOOKUP);
						beanList = lookupCtrl.getLookupValuesTable().getAllBeans();
						valuesList = ActionNoteUtility.createActionNotesList(beanList);
						md_width = 400;	
					}
					
					if (ActionNoteUtility.isActionNoteOther(valuesList, riskRevBean.getAction_note())) {
						rnb = new ActionNotePane(true, true, true, beanList.isEmpty());
					} else {
						rnb = new ActionNotePane(true, true, false, beanList.isEmpty());
					}	
					
					rnb.init(riskRevBean);

					// Preselects the saved action note in the lookup select; this needs initSelect
					// to have loaded the values first.
					if (lookupSet) {
						((ActionNotePane) rnb).initSelect(valuesList);
						((ActionNotePane) rnb).setSelectedNote(riskRevBean.getAction_note());					
						md_height = 330;
						
						if (ActionNoteUtility.isActionNoteOther(valuesList, riskRevBean.getAction_note())) {
							md_height = 470;
						}
						
					} else {
						if (ActionNoteUtility.isActionNoteOther(valuesList, riskRevBean.getAction_note())) {
							((ActionNotePane) rnb).setSelectedNote(riskRevBean.getAction_note());
							md_height = 415;
						}
						
					}
					
					// Every action note dialog ends up 400 wide, whether or not a lookup was
					// loaded.
					md_width = 400;
				} else {
					rnb = new NotePane(true, riskRevBean);
				}

				// A read-only row keeps the dialog but disables the pane and leaves only a close
				// button.
				boolean notesPanelEnabled = isNotesPanelEnabled(riskRevBean);

				if (notesPanelEnabled == false) {
					popupMode = MD2.POPUP_TYPE.TYPE_CLOSE;
					rnb.setEnabled(false);
				}

				MD2 md1 = new MD2(Messages.getString("note.title"),
						popupMode, null, rnb) {

					private static final long serialVersionUID = 8152440883498908418L;

					@Override
					public void OK() {

						try {
							// The note is written through the model before the bean is touched.
							// Error code 3001 shows its own warning, any other failure the
							// exception dialog, and the bean keeps its old note.
							mdPersonRem.updateNote(riskRevBean, rnb.getNote());
						} catch (ExceptionConsole e) {
							logger.error("Error updating the note", e);
							close();
							if(e.getErrorCode()==3001)
								Util.showWarningDialog(Messages.getString("ERROR_3001"));
							else
								Util.showExceptionDialog(e);
							return;
						}
						// Only after a successful save is the bean updated and its row redrawn, so
						// the note icon switches to its filled form.
						riskRevBean.setNote(rnb.getNote());
						close();
						refresh(riskRevBean);
					}

					@Override
					public void KO() {
						close();
					}
				};
				md1.setWidth(md_width);
				md1.setHeight(md_height);
				md1.setResizable(true);
				md1.show();
			} else if (command.equals("EVENT_HISTORY")) {
				// History needs only the person's id and the risk name, so a bare UserBean holding
				// just the id is built for InspectReviewHistoryCtrl, which fills the history
				// content pane.
				PersonRemediationReviewBean personRemBean = (PersonRemediationReviewBean) ((NavigationTable) e
						.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent())
								.getItem());
				ContentPane history = new ContentPane();
				String riskName = personRemBean.getRisk_name();
				Long personId = personRemBean.getPersonToReview_id();
				UserBean userBean = new UserBean();
				userBean.setId(personId);

                new InspectReviewHistoryCtrl(history, userBean, riskName, null);
				MD2 md1 = new MD2(Messages.getString("history"),
						MD2.POPUP_TYPE.TYPE_CLOSE, null, history) {

					private static final long serialVersionUID = 7904585242298708695L;

					@Override
					public void OK() {
						close();
					}

					@Override
					public void KO() {
						close();
					}
				};
				md1.setWidth(1100);
				md1.setHeight(400);
				md1.setResizable(true);
				md1.show();
			} else if (command.equals(EVENT_ACTVT)) { 
				PersonRemediationReviewBean personRemBean = (PersonRemediationReviewBean) ((NavigationTable) e
						.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent())
								.getItem());
				
				
				// Loads the tasks linked to the risk, puts them into a separate model, and shows
				// that model in a non-selectable activity table inside a close-only dialog.
				MdActivity mdActvt = new MdActivity();
				BeanList<TaskBean> blTask = null;
				blTask = mdActvt.findRiskTask(personRemBean);
				MdEntitlementActivity mdEntAct = new MdEntitlementActivity();
				mdEntAct.insertBL(blTask);
				ActivityTablePane actvtTable = new ActivityTablePane(mdEntAct,true);
				actvtTable.setSelectionEnabled(false);
				actvtTable.refresh();
				ContentPane content = new ContentPane();
				content.add(actvtTable);
				MD2 md1 = new MD2(Messages.getString("risk.activity"),
						MD2.POPUP_TYPE.TYPE_CLOSE, null, actvtTable) {	

					private static final long serialVersionUID = 3957955958282699722L;
					@Override
					public void OK() {
						close();
					}

					@Override
					public void KO() {
						close();
					}
				};
				md1.setWidth(900);
				md1.setHeight(250);
				md1.setResizable(true);
				md1.show();
				
			} else if (command.equals("EVENT_INFO")) { 
				// Risk name and icon both use EVENT_INFO, so clicking either opens the details
				// dialog for that risk.
				PersonRemediationReviewBean personRemBean = (PersonRemediationReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent())
								.getItem());
				RiskDetailsPane rdp= new RiskDetailsPane(personRemBean);
				
				MD2 md1 = new MD2(Messages.getString("risk.info"),
						MD2.POPUP_TYPE.TYPE_CLOSE, null, rdp) {	
					private static final long serialVersionUID = -6690426688638292452L;

					@Override
					public void OK() {
						close();
					}

					@Override
					public void KO() {
						close();
					}
				};
				md1.setWidth(600);
				md1.setHeight(400);
				md1.setResizable(true);
				md1.show();
				
			} else if (command.equals("EVENT_MESSAGE")) {
				// Loads the row's review note using the searchRedirectedByMe flag set by the last
				// readFilters. A failed load is treated as no note, and the message pane is still
				// shown.
				PersonRemediationReviewBean riskR = (PersonRemediationReviewBean) ((Button) e
						.getSource()).get(ofl.BEAN_KEY);
				ReviewNoteBean rNote = null;
				try {
					rNote = mdPersonRem.getNote(riskR,searchRedirectedByMe);
				} catch (ExceptionConsole ec) {
					rNote = null;
				}
				loadNote(riskR, rNote);
				RiskInspectTablePane.this.viewMessagePane(riskR);
			}
		}
	};

	/**
	 * Row navigation selection triggers nothing; all row actions come from the renderers and
	 * buttons.
	 */
	@Override
	public void navigator_Select() {

	}

	/**
	 * Rebuilds the filters and reloads the current page with them; synchronized so concurrent
	 * refreshes do not interleave their filter rebuilds.
	 */
	@Override
	public synchronized void refresh() {
		readFilters();
		start(personRemReviewBean, getTableModel().getPaging());
	}

	/**
	 * Filters reach the query by two paths: the risk name and the person go into the search bean,
	 * while the review and redirection status codes go into a review option handed to the model.
	 */
	private void readFilters() {
	
		// Risk level is cleared explicitly, so the search never filters by level.
		personRemReviewBean = new PersonRemediationReviewBean();
		personRemReviewBean.setRisk_level(null);
		
		if ((fieldRisk.getText() != null)
				&& (!fieldRisk.getText().equals(""))) {
			personRemReviewBean.setRisk_name(normalizedString(fieldRisk.getText()));
		}
				
		PersonRemediationReviewOption reviewOption = new PersonRemediationReviewOption();

		// The selected index of each select is mapped to a status code; an index with no entry in
		// the map yields null.
		reviewOption.setReviewState(this.hmReviewStatus.get(this.sfReviewStatus.getSelectedIndex()));
		Integer redirectionStatus = this.hmRedirectionStatus.get(this.sfRedirectionStatus.getSelectedIndex());
		// Reset on every call so the flag follows the current filter; it is true only when the
		// redirected-by-me status is selected, and the message action reads it later.
		searchRedirectedByMe = false;
		if ((redirectionStatus != null) && (RedirectionStatus.REDIRECTED_BY_ME.getCode() == redirectionStatus.intValue())){
			searchRedirectedByMe = true;
		}
		reviewOption.setRedirected(redirectionStatus);

		personRemReviewBean.setPersonToReview_code(personRem.getCode());
		personRemReviewBean.setPersonToReview_id(personRem.getId());
		// Must run before start, since the model reads the review option when the page is loaded.
		mdPersonRem.setInit(reviewOption);
	}

	/**
	 * Replaces the reviewed person; the change takes effect on the next refresh. A bean that is
	 * not a UserBean fails the cast.
	 */
	public void init(AbstractBean bean) {
		this.personRem = (UserBean) bean;
	}
	
	/**
	 * Builds the contents of every crafted column. ACTIONS, RISK_NAME and LEVEL are
	 * button-and-label states, BUTTONS2 is a real component, and REMEDIATION_NAME is a string.
	 */
	BasicTableCellRenderer inspectCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = 1621793231606682476L;
		
		@Override
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("ACTIONS");
			craftedColumns.add("LEVEL");
			craftedColumns.add("RISK_NAME");
			craftedColumns.add("RISK_DESCRIPTION");
			craftedColumns.add("REMEDIATION_NAME");
			craftedColumns.add("BUTTONS2");
			return craftedColumns;
		}
		

		// The renderer chosen for each column must agree with the value type returned below: the
		// LabelButtonsRenderer columns return LabelButtonsState, and clicks on them reach
		// actionListener.
		@Override
		public Renderer getColumnRenderer(String columnName) {

			if (columnName.equalsIgnoreCase("ACTIONS")
					|| columnName.equalsIgnoreCase("RISK_NAME") ){
				return new LabelButtonsRenderer(actionListener);
			}  else if (columnName.equalsIgnoreCase("BUTTONS2")) {
				return new ComponentRenderer();
			} else if (columnName.equalsIgnoreCase("LEVEL")) {
				return new LabelButtonsRenderer(actionListener);
			}
			return super.getColumnRenderer(columnName);
		}

		
		
		// Mirrors getColumnRenderer so the table declares LabelButtonsState for the columns that
		// receive button states.
		@SuppressWarnings("rawtypes")
		@Override
		protected Class getColumnType(String columnName) {

			if (columnName.equalsIgnoreCase("ACTIONS")
					|| columnName.equalsIgnoreCase("RISK_NAME") ){
				return LabelButtonsState.class;
			}  
			else if (columnName.equalsIgnoreCase("LEVEL")) {
				return LabelButtonsState.class;
			}

			return super.getColumnType(columnName);
		}

		// Turns a renderer click into a dispatcher command; the id of the clicked widget is the
		// command name.
		private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {
			private static final long serialVersionUID = -2415959710366157072L;

			@SuppressWarnings("unchecked")
			@Override
			public synchronized void click(MultiClickableRenderer.RendererMultiClickEvent event) {
				
				// checks if overflow popupwindow is open then close it
				String eventName = event.getClickedWidgetId();
				// Since ofm holds the items of whichever row was built last, the clicked row's
				// action state is rebuilt with updateState true, and the item list stored in its
				// overflow button is loaded into the menu before it opens.
				if (eventName.equals(ofl.EVENT_OVERFLOW)) {
					PersonRemediationReviewBean remRevBean = (PersonRemediationReviewBean) ((NavigationTable)event.getSource()).getBean(event.getItem());
					LabelButtonsState actionGrid = (LabelButtonsState) getActionRow(remRevBean, "ACTIONS", true);
					ButtonState bs = (ButtonState) actionGrid.getButtonState(ofl.EVENT_OVERFLOW);
					if (bs != null) {
						ArrayList<Component> currentList = (ArrayList<Component>) bs.get(ofl.OVERFLOW_MENU_ITEMS);
						ofm.setListOfItems(currentList);
					}
					
					ofl.actionPerformed(new ActionListener.ActionEvent(event, eventName, ofm));
				} else {
					// Any other click closes an open overflow menu first. A row that no longer
					// exists raises BeanNotFoundException, which is logged and answered with a
					// full refresh.
					cleanUp();
					try {
						mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(
								event, eventName));
					} catch (BeanNotFoundException bnf) {
						logger.error("Exception occurred. ", bnf);
						refresh();
					}
				}
				
			}
		};


		// Three looks for the sign-off button: signed off shows the complete icon; a state other
		// than 1 or 2 shows the disabled icon; a decided but unsigned row shows the active icon
		// with the pending text. For example, signedOff 0 with state 1 gives the active icon.
		private void decorateSignOff(
			ButtonState bSignoff,
			Integer signedOff,
			Integer revStatus) {
			
			if ((signedOff != null) && (signedOff.intValue() == 1)) {
				bSignoff.resources.put("disabled_icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff_complete.png"), null, "icon"));
				bSignoff.description=Messages.getString("campaign.reviewers.button.signoff.complete");
			} else	if ((revStatus.intValue() != 1) && (revStatus.intValue() != 2)) {
				bSignoff.description=Messages.getString("campaign.reviewers.button.signoff");
				bSignoff.resources.put("disabled_icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff_disabled.png"), null, "icon"));
			} else {
				bSignoff.resources.put("icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff.png"), null, "icon"));
				bSignoff.description=Messages
						.getString("campaign.reviewers.button.signoff.pending");	
			}
		}	
		
		
		
		// Builds every action button for one row, then narrows their enabled flags in order: view
		// mode, review state, signed off or redirected by the current user, missing remediation,
		// and campaign closed. A later step can only switch off what an earlier one left on,
		// except the state switch, which re-enables sign off and escalation.
		@Override
		public Object getActionRow(AbstractBean currentBean, String columnName, boolean updateState) {
			PersonRemediationReviewBean remRevBean=(PersonRemediationReviewBean) currentBean;
			Integer revState = remRevBean.getReviewState();
			int revStateInt = 0;
			if (revState != null) {
				revStateInt = (remRevBean.getReviewState());
			}
			
			// Empties the shared menu so it holds only this row's items.
			ofm.setListOfItems(new ArrayList<Component>());
						
			String loggedUserCode;
			
			// If the user code cannot be read, an empty code is used for the redirected-by-me
			// check below.
			try {
				loggedUserCode=ACConsole.getApp().getAuth().getCurrentUserParameter("code");
			} catch(Exception e) {
				 loggedUserCode="";
			}
			Integer signedOff = remRevBean.getSignedOff();
			
			LabelButtonsState actionGrid = new LabelButtonsState();

			ButtonState bApprove = new ButtonState();
			bApprove.id = "EVENT_APPROVE";
			bApprove.description=Messages.getString("campaign.reviewers.button.approve");
			bApprove.styles = new ArrayList<String>();
			bApprove.styles.add("borderless v-button-borderless");
			bApprove.resources.put("icon", ResourceReference.create(Styles.IMG_APPROVE, null, "icon"));
			
			ButtonState bRevoke = new ButtonState();
			bRevoke.id = "EVENT_REVOKE";
			bRevoke.description=Messages.getString("campaign.reviewers.button.revoke");
			bRevoke.styles = new ArrayList<String>();
			bRevoke.styles.add("borderless v-button-borderless");
			bRevoke.resources.put("icon", ResourceReference.create(Styles.IMG_REVOKE, null, "icon"));
			
			
			ButtonState bNotes = new ButtonState();
			bNotes.id = "EVENT_NOTES";
			bNotes.description=Messages.getString("campaign.reviewers.button.note");
			bNotes.styles = new ArrayList<String>();
			bNotes.styles.add("borderless v-button-borderless");
			String iconNotes="/images/igi/images/accesscertifier/icon_note.png";
			// A note containing non-blank text switches the icon to the filled version; a blank
			// note keeps the plain one.
			if(remRevBean.getNote() != null && remRevBean.getNote().trim().length()>0){
				iconNotes="/images/igi/images/accesscertifier/icon_note_ok.png";
			}
			bNotes.resources.put("icon", ResourceReference.create(DeskStyles.getImage(iconNotes), null, "icon"));
			bNotes.resources.put("disabled_icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_note.png"), null, "icon"));
			bNotes.set(ofl.BEAN_KEY, remRevBean);
			
			ButtonState bRedirect = new ButtonState();
			bRedirect.id = "EVENT_REDIRECT";
			bRedirect.description=Messages.getString("campaign.reviewers.button.redirect");
			bRedirect.styles = new ArrayList<String>();
			bRedirect.styles.add("borderless v-button-borderless");
			bRedirect.resources.put("icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect.png"), null, "icon"));
			bRedirect.resources.put("disabled_icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect.png"), null, "icon"));
			bRedirect.set(ofl.BEAN_KEY, remRevBean);
			
			// For a supervisor this state keeps no id and is never added to the menu, though its
			// enabled flag is still set below.
			ButtonState bEscalation = new ButtonState();
			if(!ACConsole.getApp().IS_SUPERVISOR) {
				bEscalation.id = "EVENT_ESCALATION";
				bEscalation.description=Messages.getString("campaign.reviewers.button.escalation");
				bEscalation.styles = new ArrayList<String>();
				bEscalation.styles.add("borderless v-button-borderless");
				bEscalation.resources.put("icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_escalation.png"), null, "icon"));
				bEscalation.resources.put("disabled_icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_escalation.png"), null, "icon"));
				bEscalation.set(ofl.BEAN_KEY, remRevBean);
				
			} 
			
			// A redirected row with a previous reviewer turns the redirect item into a return item
			// with the received icon; a row that is not redirected but has a previous reviewer
			// keeps the redirect command with the return icons.
			bRedirect.enabled=true;
			if (remRevBean.getRedirected().intValue() == RedirectionStatus.YES.getCode()) {
				if (remRevBean.getPreviousReviewer_id() != null) {
					bRedirect.id = "EVENT_RETURN";
					bRedirect.resources.put("icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_received.png"), null, "icon"));
					bRedirect.resources.put("disabled_icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_received.png"), null, "icon"));
					bRedirect.description=Messages.getString("campaign.reviewers.button.return");
				}    
			} else {
				if (remRevBean.getPreviousReviewer_id() != null) {
					bRedirect.resources.put("icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_return.png"), null, "icon"));
					bRedirect.resources.put("disabled_icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_return_disabled.png"), null, "icon"));
				} 
			}

			

			
			ButtonState bSignoff = new ButtonState();
			bSignoff.id = "EVENT_SIGNOFF";
			bSignoff.styles = new ArrayList<String>();
			bSignoff.styles.add("borderless v-button-borderless");
			decorateSignOff(bSignoff,signedOff,revStateInt);
			
			ButtonState bMessage = new ButtonState();
			bMessage.id = "EVENT_MESSAGE";
			bMessage.description=Messages.getString("campaign.reviewers.button.message");
			bMessage.styles = new ArrayList<String>();
			bMessage.styles.add("borderless v-button-borderless");
			bMessage.resources.put("icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message.png"), null, "icon"));
			bMessage.resources.put("disabled_icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message_disabled.png"), null, "icon"));
			bMessage.set(ofl.BEAN_KEY, remRevBean);
			
			ButtonState bOverFlow = new ButtonState();
			bOverFlow.id = ofl.EVENT_OVERFLOW;
			bOverFlow.description=Messages.getString("campaign.reviewers.button.overflow");
			bOverFlow.styles = new ArrayList<String>();
			bOverFlow.styles.add("borderless v-button-borderless");
			bOverFlow.resources.put("icon", ResourceReference.create(Styles.IMG_OVERFLOW, null, "icon"));
			

			// Only approve, revoke, sign off (when shown) and the overflow button sit in the row;
			// notes, redirect, escalation and message go into the overflow menu.
			actionGrid.setLabelButtonState(bApprove.id, null, bApprove);
			actionGrid.setLabelButtonState(bRevoke.id, null, bRevoke);
			if (ACConsole.getApp().SHOW_SIGN_OFF) {
				actionGrid.setLabelButtonState(bSignoff.id, null, bSignoff);
			}
			actionGrid.setLabelButtonState(bOverFlow.id, null, bOverFlow);
			
			// set the below in overflow
			ofm.addItem(bNotes);
			// Redirect is offered when redirection is allowed, or to a supervisor on a row whose
			// redirection status is YES.
			if (ACConsole.getApp().ALLOW_REDIRECT
					|| (ACConsole.getApp().IS_SUPERVISOR && (remRevBean
							.getRedirected().intValue() == RedirectionStatus.YES
							.getCode()))) {
				ofm.addItem(bRedirect);
			}
			if (!ACConsole.getApp().IS_SUPERVISOR
					&& ACConsole.getApp().ALLOW_ESCALATION
					&& (remRevBean.getRedirected().intValue() != RedirectionStatus.YES
							.getCode())) {
				ofm.addItem(bEscalation);
			}
			// Message is offered only for rows whose redirection status is not NO.
			if (remRevBean.getRedirected().intValue() != RedirectionStatus.NO.getCode()) {
				ofm.addItem(bMessage);
			}
			
			// View mode disables the decision and routing actions up front; sign off is handled in
			// the state switch.
			if (viewMode == true){
				bRedirect.enabled = false;
				bEscalation.enabled = false;
				bApprove.enabled=false;
				bRevoke.enabled=false;
			}
			
			// Review state sets the icons and which follow-up actions are open.
			switch (revStateInt) {
			
    			// Approved row: approve shows the approved icon and status text, routing is
    			// closed, and sign off opens outside view mode.
    			case 1:
    				bApprove.description=Messages.getString("campaign.reviewers.status.1");
					bApprove.resources.remove("icon");
    				bApprove.resources.put("icon", ResourceReference.create(Styles.IMG_APPROVED, null, "icon"));
    				if (viewMode == false) {
    				}
    				bRedirect.enabled = false;
    				bEscalation.enabled = false;
    				bSignoff.enabled = !viewMode;
    				break;
    				
    			// Revoked row: same as approved, but with the revoke button's icon and text.
    			case 2:
    				bRevoke.description=Messages.getString("campaign.reviewers.status.2");
    				if (viewMode == false) {
    				}
    				bRevoke.resources.remove("icon");
    				bRevoke.resources.put("icon", ResourceReference.create(Styles.IMG_REVOKED, null, "icon"));
    				bRedirect.enabled = false;
    				bEscalation.enabled = false;
    				bSignoff.enabled = !viewMode;
    				break;    			
    			// Undecided row: escalation reopens outside view mode and sign off stays closed
    			// until a decision is made.
    			default:
    				if ((bRedirect.id != null) && (bRedirect.id!="EVENT_REDIRECT") && !viewMode) {
    					bRedirect.enabled = true;
    				}
    				if (viewMode != true) {
    					bEscalation.enabled = true;
    				}
    				bSignoff.enabled = false;
    				break;
			}

			// Disable the below in any of the conditions - signed off, redirected by me, escalated by me
			if (((signedOff != null) && (signedOff.intValue() == 1))
					|| ((remRevBean.getRedirected().intValue() > 0) && (loggedUserCode.equalsIgnoreCase(remRevBean.getPreviousReviewer_code())))  ) {
				// For example, a row redirected by the user now viewing it (its previous reviewer
				// code matches the logged user) is locked until it comes back; the approved or
				// revoked icon stays visible on the locked buttons.
				bApprove.enabled = false;
				if (revStateInt == 1) {	//if it is approved and record is signed off then show the approved image.
					bApprove.resources.remove("icon");
					bApprove.resources.put("icon", ResourceReference.create(Styles.IMG_APPROVED, null, "icon"));
				}	

				bRevoke.enabled = false;
				if (revStateInt == 2) {	//if it is revoked and record is signed off then show the revoked image.
					bRevoke.resources.remove("icon");
					bRevoke.resources.put("icon", ResourceReference.create(Styles.IMG_REVOKED, null, "icon"));
				}

				bSignoff.enabled = false;
				bRedirect.enabled = false;
				bEscalation.enabled = false;				
			}
			
			// Without a remediation there is nothing to approve or revoke, matching the
			// dispatcher, which skips the model call for such rows.
			if (remRevBean.getRemediation_id() == null) {
				bApprove.enabled = false;
				bRevoke.enabled = false;
			}
			
			// A closed or closing campaign disables everything, including the overflow button and
			// the shared menu.
			if (ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING) {
				bApprove.enabled = false;
				bRevoke.enabled = false;
				bRedirect.enabled = false;
				bEscalation.enabled = false;
				bSignoff.enabled = false;
				bOverFlow.enabled = false;
				ofm.setEnabled(false);
			
			}
			
			// An empty menu disables its button. Otherwise, on the overflow click path
			// (updateState true), the menu items take the final enabled flags computed above.
			if (ofm.getMenuSize() <= 0) {
				bOverFlow.enabled = false;
			} else {
				if (updateState) {
					ofm.updateState(bRedirect);
					ofm.updateState(bEscalation);
					ofm.updateState(bMessage);
				}
			}
			
			// Stores this row's menu items in the overflow button so the click listener can
			// recover them even after ofm has been rebuilt for other rows.
			bOverFlow.set(ofl.OVERFLOW_MENU_ITEMS, ofm.getListOfItems());

			return actionGrid;
		}

		
		// BUTTONS2 holds a modify button carrying its bean, disabled when the row is signed off,
		// already has a person remediation id, or the campaign is closed.
		@Override
		public Component getComponent(AbstractBean currentBean, String columnName) {
			PersonRemediationReviewBean remRevBean=(PersonRemediationReviewBean) currentBean;
			if (columnName.equalsIgnoreCase("BUTTONS2")) {
				Button bModify = new Button();
				bModify.setActionCommand(EVENT_MODIFY);
				bModify.addActionListener(mainActionProcessor);
				bModify
						.setDescription(Messages
								.getString("campaign.reviewers.button.modify.tooltip"));
				bModify.setStyleName("borderless v-button-borderless");
				bModify.setIcon(Styles.IMG_MITIGATION);
				bModify.setHeight("95%");
				bModify.set(ofl.BEAN_KEY, remRevBean);
				Integer signedOff = remRevBean.getSignedOff();
				if (((signedOff != null) && (signedOff.intValue() == 1))
						|| (remRevBean.getPersonRemediation_id() != null) || ACConsole.getApp().IS_CLOSED)  {
					bModify.setEnabled(false);
				}
				return bModify;
			} else {
				return super.getComponent(currentBean, columnName);
			}
		}

		// Produces the value of each crafted column; ACTIONS builds its state without touching the
		// menu item states, because updateState is false here.
		protected Object getColumnValue(AbstractBean currentBean,String columnName) {
			PersonRemediationReviewBean remRevBean = (PersonRemediationReviewBean) currentBean;
			
			Integer revState = remRevBean.getReviewState();
			int revStateInt = 0;
			if (revState != null) {
				revStateInt = (remRevBean.getReviewState());
			}
					
			if (columnName.equalsIgnoreCase("ACTIONS")) {
				return getActionRow(currentBean, columnName, false);
			} else if (columnName.equalsIgnoreCase("RISK_NAME")) {
				// Risk name cell: a type icon and a hyperlink-styled label share the EVENT_INFO
				// id.
				LabelButtonsState riskNameGrid = new LabelButtonsState();
				ButtonState bIcon = new ButtonState();
				bIcon.resources.put("icon", ResourceReference.create(getIcon(remRevBean.getRiskType_id()),null,"icon"));
				bIcon.id = "EVENT_INFO";
				bIcon.styles = new ArrayList<String>();
				bIcon.styles.add("borderless v-button-borderless v-button-default-right-padding");

				LabelState rName = new LabelState();
				rName.text = remRevBean.getRisk_name();
				rName.id = "EVENT_INFO";
				rName.styles = new ArrayList<String>();
				rName.styles.add("display-label-hyperlink");
				riskNameGrid.setLabelButtonState(bIcon.id, rName, bIcon);
				return riskNameGrid;
			} else if (columnName.equalsIgnoreCase("LEVEL")) {
				// Level 2 shows a red dot, 1 yellow and 0 blue, each a button opening the risk
				// activity; any other level leaves the cell empty with no activity button.
				Long sod = remRevBean.getRisk_level();
				ThemeResource image  = null;
				image = (sod == 2L) ? Styles.IMG_DOT_RED_VAADIN : 
					(sod == 1L) ? Styles.IMG_DOT_YELLOW_VAADIN : 
						(sod == 0L) ? Styles.IMG_DOT_BLU_VAADIN : null;
				LabelButtonsState actionGrid = new LabelButtonsState();
				if (image != null){	
					ButtonState bActvt = new ButtonState();
					bActvt.id = EVENT_ACTVT;
					bActvt.description=Messages.getString("campaign.reviewers.button.riskactivity");
					bActvt.styles = new ArrayList<String>();
					bActvt.styles.add("borderless v-button-borderless");
					bActvt.resources.put("icon", ResourceReference.create(image, null, "icon"));
									
					actionGrid.setLabelButtonState(bActvt.id,null,bActvt);
					
				}	
				
			return actionGrid;
			} else if (columnName.equalsIgnoreCase("REMEDIATION_NAME")) {
				  // Appends the code in brackets when present: name "Close account" with code "R1"
				  // becomes "Close account [R1]"; with no code only the name shows, and with no
				  // name the cell is empty.
				  String name = remRevBean.getRemediation_name();
				  if (name != null){
					  String code = (remRevBean.getRemediation_code() != null)? " [" + remRevBean.getRemediation_code() + "]" : "";
					  return name + code;
				  } else {
					  return null;  
				  }
			} else {
				return super.getColumnValue(currentBean, columnName);
			}
		}
	};

	/**
	 * Risk type 1 gets the incompatibility-check icon, any other non-null type the generic risk
	 * icon, and a null type no icon.
	 */
	private ThemeResource getIcon(Long typeBean) {
	
		if (typeBean != null) {
			if (typeBean.intValue() == 1){
				return Styles.IMG_CHECK_INCOMP_VAADIN;
			} else {
				return Styles.IMG_RISK_VAADIN;
			} 
		}
		
		return null;
	}
	
	/**
	 * Signs off the given rows through the model, then asks ctrl to update the sign-off progress
	 * with the arguments true and the localized users label.
	 */
	private void signOff(BeanList<PersonRemediationReviewBean> risks) {
		if ((risks != null) && !risks.isEmpty()) {
			try {
				mdPersonRem.signOff(risks);
				ArrayList<Object> toPass = new ArrayList<Object>();
				toPass.add(true);
				toPass.add(Messages.getString("campaign.users"));
				// The same two-element argument list is built for each progress command in this
				// class.
				ctrl.execute("updateSignoffProgress", toPass);
			} catch (ExceptionConsole ex) {
				logger.error("Error during sign off", ex);
				Util.showExceptionDialog(ex);
			}
			// Runs after success and after failure, so the rows are redrawn from whatever the
			// model now holds.
			refresh(risks);
		} 
	}
	/**
	 * Progress update used after redirect, return and escalation; any failure is only logged, so
	 * the action already done stands.
	 */
	private void updateCampaignProgress() {
		ArrayList<Object> toPass = null;
		try {
			toPass = new ArrayList<Object>();
			toPass.add(true);
			toPass.add(Messages.getString("campaign.users"));
			ctrl.execute("updateCampaignProgress", toPass);
		} catch(Exception ex) {
			ex.printStackTrace();
			logger.error("Error during updating both review and signoff progress!", ex);
		}		
	}
	
	/**
	 * Review progress update used after approve, revoke, rollback and modify; failures are logged
	 * and swallowed.
	 */
	private void runtimeUpdate() {
		ArrayList<Object> toPass = null;
		try {
			toPass = new ArrayList<Object>();
			toPass.add(true);
			toPass.add(Messages.getString("campaign.users"));
			ctrl.execute("updateReviewProgress", toPass);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("Error during approve/revoke action", ex);
		}
	}

	/**
	 * Undoes a decision: after the model rollback succeeds, each bean returns to state 0 and its
	 * action note is cleared, while its note is kept. Refresh and progress run even after a
	 * failure.
	 */
	private void rollback(final BeanList<PersonRemediationReviewBean> risks) {

		if ((risks != null) && !risks.isEmpty()) {
			try {
				mdPersonRem.rollback(risks);
				// Passing an empty note leaves each bean's existing note in place, since the
				// four-argument updateReviewState skips null or empty notes.
				updateReviewState(risks, 0, null, "");
			} catch (ExceptionConsole ex) {
				logger.error("Error during rollback", ex);
				Util.showExceptionDialog(ex);
			}

			refresh(risks);
			runtimeUpdate();
		}
	}

	/**
	 * Approves through the model with no note. Only the first bean's action note is cleared and
	 * its state set to 1 locally; refresh(risks) then redraws the given rows.
	 */
	private void approve(final BeanList<PersonRemediationReviewBean> risks) {

		if ((risks != null) && !risks.isEmpty()) {
			
			try {
				
				if (risks.get(0).getAction_note()!=null && risks.get(0).getAction_note()!="") {
					risks.get(0).setAction_note("");
				}
				
				mdPersonRem.approve(risks,null);
				// Set only after the model call returns, so a failed approve leaves the local
				// state untouched.
				risks.get(0).setReviewState(1);			
			} catch (ExceptionConsole ex) {
				logger.error("Error during approve", ex);
				Util.showExceptionDialog(ex);
			}
			refresh(risks);
			runtimeUpdate();
		}
	}

	private void updateReviewState(BeanList<PersonRemediationReviewBean> risks,
			int reviewState, String note) {
		for (int i = 0; i < risks.size(); i++) {
			risks.get(i)
					.setReviewState(reviewState);
			risks.get(i).setNote(note);
		}
	}
	
	/**
	 * Sets the state and action note on every bean, but replaces the note only when a non-empty
	 * one is given, so a revoke or rollback without text keeps earlier notes.
	 */
	private void updateReviewState(BeanList<PersonRemediationReviewBean> risks,
			int reviewState, String note, String action_note) {
		for (int i = 0; i < risks.size(); i++) {
			risks.get(i)
					.setReviewState(reviewState);
			// Reference comparison with the empty literal; a non-empty note is copied in.
			if ((note != null) && (note != "")) {
				risks.get(i).setNote(note);
			}
			risks.get(i).setAction_note(action_note);
		}
	}

	/**
	 * Revokes the given rows. With notes mandatory, a lookup configured, or free text allowed, a
	 * note dialog collects the note first; otherwise the rows are revoked at once with empty
	 * notes.
	 */
	private void revoke(final BeanList<PersonRemediationReviewBean> risks) {

		if ((risks != null) && !risks.isEmpty()) {
			
			// Dialog size follows the options: without a lookup it is 350 by 250. With a lookup it
			// is 400 wide and 200 high, raised to 280 when free text is off and the lookup is
			// empty, 330 with free text, and 370 with free text and an empty lookup.
			boolean lookupSet = (ACConsole.getApp().NOTE_LOOKUP != null && !ACConsole.getApp().NOTE_LOOKUP.isEmpty()); 
			boolean lookupValuesExist = false;
			boolean isFreeText = ACConsole.getApp().NOTE_ALLOW_FREE_TEXT;
		    List valuesList = new ArrayList<String>();
		    int md_height = 250;
		    int md_width = 350;
			
			BeanList beanList = new BeanList();
			
			// The lookup values are loaded through a RightsLookupCtrl built on a throwaway content
			// pane, just to read the table of values.
			if (lookupSet) {
				ContentPane lookupContent = new ContentPane();
				RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent, false);
				
				lookupCtrl.getLookupContentTable().setPreselectedBean(ACConsole.getApp().NOTE_LOOKUP);
				beanList = lookupCtrl.getLookupValuesTable().getAllBeans();
				valuesList = ActionNoteUtility.createActionNotesList(beanList);
				md_height = 200;

				/* correction to set window height for any conditions */
				if (lookupSet && !isFreeText && beanList.isEmpty()) {
					md_height = 280;
				}
				if (isFreeText) {
					md_height = 330;
				}
				if (isFreeText && beanList.isEmpty()) {
					md_height = 370;
				}

				md_width = 400;
			} 
			
			// The first row is only read when pre-filling; for a bulk revoke the pane starts
			// empty, so the typed note applies to every row.
			if (ACConsole.getApp().NOTES_MANDATORY || lookupSet || isFreeText) {
				PersonRemediationReviewBean emp = risks.get(0);
				final ActionNotePane np = new ActionNotePane(true, false, false, beanList.isEmpty());
				
				if (lookupSet) {
					np.initSelect(valuesList);
				}
				
				// Pre-fills the pane from the row only for a single-row revoke.
				if (risks.size()==1){
					np.init((AbstractBean)risks.get(0));
				}
				
				MD2 md1 = new MD2(Messages.getString("note.revocation.insert"),
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {

					private static final long serialVersionUID = 3327868340413954678L;

					@Override
					public void OK() {
						
						try {							
							// The model is written first; the local state 2 and the notes are set
							// only after success. Error 3001 shows its own warning, and any
							// failure closes the dialog before the error is shown.
							mdPersonRem.revoke(risks,np.getNote(),np.getActionNote());
							updateReviewState(risks, 2, np.getNote(), np.getActionNote());						
						} catch (ExceptionConsole e) {
							logger.error("Error during revoke", e);
							close();
							if(e.getErrorCode()==3001)
								Util.showWarningDialog(Messages.getString("ERROR_3001"));
							else
								Util.showExceptionDialog(e);
							return;
						}
						close();
						Util.showMessageDialog(Messages.getString("user.risk.revoke.bulk"));
						// Refreshes the rows and then the review progress.
						refresh(risks,true);
						runtimeUpdate();
					}

					@Override
					public void KO() {
						close();
					}
				};
				md1.setWidth(md_width);
				md1.setHeight(md_height);
				md1.setResizable(true);
				md1.show();
			} else {
				// A failed revoke here shows the error and stops before the success message.
				try {
					mdPersonRem.revoke(risks, null, "");
					updateReviewState(risks, 2, "", "");
				} catch (ExceptionConsole console) {
					logger.error("Error during revoke", console);
					Util.showExceptionDialog(console);
					return;
					
				}
				Util.showMessageDialog(Messages.getString("user.risk.revoke.bulk"));
				refresh(risks);
				runtimeUpdate();
			}
		}
	}

	/**
	 * Lets the user pick a different remediation for the row's risk and then approves the row with
	 * it. An empty or null bean opens nothing.
	 */
	private void modify(PersonRemediationReviewBean personRemBean) {
		if ((personRemBean != null) && !personRemBean.isEmpty()) {
			MdRiskRemediation mdRiskRemediation = new MdRiskRemediation();
			//aggiungo t18id di RiskBean
			RiskBean rb = new RiskBean();
			rb.setId(personRemBean.getRisk_id());
			// The search model is scoped to the row's risk, so only remediations of that risk are
			// listed; multiple selection is turned off below.
			mdRiskRemediation.init(rb);
			
			final RemediationSearchPane rsp = new RemediationSearchPane(ctrl, mdRiskRemediation,null);
			rsp.removeAllTableButtons();
			
			rsp.removeAllDetailPaneButtons();
			
			rsp.refresh();
			rsp.setSelezioneMultipla(false);
			MD2 md1 = new MD2(Messages.getString("remediation.titolo"),
					MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, rsp) {
				private static final long serialVersionUID = -5485763445909759820L;

				@Override
				public void OK() {							
					// With nothing selected the dialog just closes; otherwise the new id is set on
					// the bean before the model call.
					RemediationBean remBean = (RemediationBean) rsp.getSelectedBean();
					if (remBean!=null) {
						BeanList<PersonRemediationReviewBean> bl = new BeanList<PersonRemediationReviewBean>();
						Long previousRemediationId = personRemBean.getRemediation_id();
						try {
							personRemBean.setRemediation_id(remBean.getId());
							mdPersonRem.changeRiskRemediation(personRemBean);
							bl.add(personRemBean);
							mdPersonRem.approve(bl,null);
						} catch (ExceptionConsole e) {
							// The list is still empty only if changeRiskRemediation failed, and
							// then the old id is put back; if the approve after it failed, the new
							// remediation stays on the bean. Either way refresh and progress run.
							if (bl.isEmpty()) {
								personRemBean.setRemediation_id(previousRemediationId);
							}
							logger.error("Error during change risk remediation", e);
							Util.showExceptionDialog(e);
						}
						
						refresh(bl);
						runtimeUpdate();
					}					
					close();				
				}

				@Override
				public void KO() {
					close();
				}
			};
			md1.setWidth(700);
			md1.setHeight(600);
			md1.setResizable(true);
			
			md1.show();
		}
	}

	/**
	 * Opens a redirect dialog for the rows; the pane starts with an empty note, no preset user,
	 * and the person remediation attestation type.
	 */
	private void redirect(final BeanList<PersonRemediationReviewBean> risks) {

		if ((risks != null) && !risks.isEmpty()) {
			// The sixth argument hands all rows to the pane, so one target user and note apply to
			// the whole batch.
			final RedirectPane np = new RedirectPane(ctrl, true,new ReviewNoteBean(), null, false, risks, AttestationTypes.PERSON_REMEDIATION, false);
			
			MD2 md1 = new MD2(Messages.getString("note.redirection"),
					MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {

				private static final long serialVersionUID = 5479409130780643997L;

				@Override
				public void OK() {

					try {
						ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
						UserBean userBean = np.getUser();
						// Without a chosen user the warning appears and the dialog stays open,
						// because the method returns before close.
						if (userBean == null) {
							Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
							return;
						}
						
						mdPersonRem.redirect(risks, userBean, rnb);
					} catch (ExceptionConsole e) {
						logger.error("Error during redirect", e);
						close();
						if(e.getErrorCode()==3001)
							Util.showWarningDialog(Messages.getString("ERROR_3001"));
						else
							Util.showExceptionDialog(e);
						return;
					}
					close();
					//AGGIORNO TABELLA
					refresh();
					// A redirect moves rows away from this reviewer, so the whole table is
					// reloaded and campaign progress updated.
					updateCampaignProgress();
				}

				@Override
				public void KO() {
					close();
				}
			};
			md1.setWidth(600);
			md1.setHeight(390);
			md1.setResizable(true);
			md1.show();
		}
	}

	/**
	 * Sends rows back to the reviewer who redirected them. The dialog is preset with the previous
	 * reviewer taken from the first row only, so a batch goes to that one person.
	 */
	private void sendBack(final BeanList<PersonRemediationReviewBean> risks) {

		if ((risks != null) && !risks.isEmpty()) {
			ReviewNoteBean rnb = new ReviewNoteBean();
			UserBean userBean = null;
			// With no previous reviewer on the first row, the pane starts with no preset user and
			// the OK override asks for one.
			if (risks.get(0).getPreviousReviewer_id() !=null ) {
				userBean = new UserBean();
				userBean.setId(risks.get(0).getPreviousReviewer_id());
				userBean.setCode(risks.get(0).getPreviousReviewer_code());
				userBean.setName(risks.get(0).getPreviousReviewer_name());
				userBean.setSurname(risks.get(0).getPreviousReviewer_surname());
			}
			final RedirectPane np = new RedirectPane(ctrl, true, rnb, userBean, true, risks,
					AttestationTypes.PERSON_REMEDIATION, false);
			MD2 md1 = new MD2(Messages.getString("note.return"),
					MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {

				private static final long serialVersionUID = -7573511632908287485L;

				@Override
				public void OK() {

					try {
						ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
						UserBean userBean = np.getUser();
						if (userBean == null) {
							Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
							return;
						}
						// A supervisor sends back through escalate; any other user through
						// redirect, with the same arguments.
						if (ACConsole.getApp().IS_SUPERVISOR) {
							mdPersonRem.escalate(risks, userBean, rnb);
						} else {
							mdPersonRem.redirect(risks, userBean, rnb);
						}
					} catch (ExceptionConsole e) {
						logger.error("Error during reassign", e);
						close();
						Util.showExceptionDialog(e);
					}

					// The table is reloaded and the progress updated after the call, whether it
					// succeeded or failed.
					close();
					refresh();
					updateCampaignProgress();
				}

				@Override
				public void KO() {
					close();
				}
			};
			md1.setWidth(600);
			md1.setHeight(390);
			md1.setResizable(true);
			md1.show();
		}	
	}

	/**
	 * Escalates rows to a supervisor picked in a RedirectSupervisorPane, whose candidate list
	 * comes from a model initialized with the same rows.
	 */
	private void escalate(
			final BeanList<PersonRemediationReviewBean> risks) {

		if ((risks != null) && !risks.isEmpty()) {
			MdPersonRemAvailable mdAvailablePersonRem = new MdPersonRemAvailable();
			// Seeds the candidate model with the rows being escalated, so the pane can offer
			// supervisors for them.
			mdAvailablePersonRem.initBlEmploymentReview(risks);
			final RedirectSupervisorPane np = new RedirectSupervisorPane(ctrl, true,new ReviewNoteBean(), mdAvailablePersonRem);

			MD2 md1 = new MD2(Messages.getString("note.supervisor"),
					MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {

				private static final long serialVersionUID = -4700895542667167373L;

				@Override
				public void OK() {					
					
					// The user is checked before the model call; with none chosen the dialog stays
					// open with a warning.
					ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
					UserBean userBean = np.getUser();
					if (userBean == null) {
						Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
						return;
					}
					
					try {						
						mdPersonRem.escalate(risks, userBean, rnb);						
					} catch (ExceptionConsole e) {
						logger.error("Error during escalation", e);
						close();
						Util.showExceptionDialog(e);
					}
					close();
					refresh();
					updateCampaignProgress();
					
				}
				

				@Override
				public void KO() {
					close();
					
				}
			};
			md1.setWidth(600);
			md1.setHeight(390);
			md1.setResizable(true);
			md1.show();
		}
	}
	
	/**
	 * Returns the four bean attribute names the base table asks for: note, review state, sign-off
	 * flag and remediation name, the fields the row actions above change on a bean.
	 */
	@Override
	protected ArrayList<String> getAttributeRowList() {

		ArrayList<String> listAttrs = new ArrayList<String>();

		listAttrs.add("note");
		listAttrs.add("reviewState");
		listAttrs.add("signedOff");
		listAttrs.add("remediation_name");

		return listAttrs;
	}

}

/*
 * Shows a reviewer's entitlement reviews for the current campaign as a filterable table and
 * carries out review decisions on them. The constructor builds the optional bulk buttons, the
 * filter form from createMainScreen and the columns; refresh turns the filter widgets into a
 * search bean and a review option pushed into the MdEntitlementReview model, then reloads the
 * table. inspectCellRenderer draws each row's action buttons and refills the one overflow menu ofm
 * that all rows share. Its click listener passes overflow clicks to ofl and every other click to
 * mainActionProcessor, which dispatches on the action command. Decisions go through mdEntReview,
 * then the touched beans are updated in place, their rows refreshed and ctrl asked to update
 * campaign progress, while flags read from ACConsole.getApp() decide which buttons exist and which
 * are enabled.
 */
package com.norterix.certification.component.reviewer.entitlement;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.EntitlementReviewBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.enumeration.RedirectionStatus;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.util.EntitlementReviewOption;
import com.norterix.certification.component.common.ApplicationDetailPane;
import com.norterix.certification.component.reviewer.abs.ReviewTablePane;
import com.norterix.certification.component.reviewer.common.ActionNotePane;
import com.norterix.certification.component.reviewer.common.ActivityTablePane;
import com.norterix.certification.component.reviewer.common.ApplicationPane;
import com.norterix.certification.component.reviewer.common.EntitlementDetailsPane;
import com.norterix.certification.component.reviewer.common.EntitlementTreeTablePane;
import com.norterix.certification.component.reviewer.common.NotePane;
import com.norterix.certification.component.reviewer.common.RedirectPane;
import com.norterix.certification.component.reviewer.common.RedirectSupervisorPane;
import com.norterix.certification.component.reviewer.person.ActionNoteUtility;
import com.norterix.certification.ctrl.history.InspectReviewHistoryCtrl;
import com.norterix.certification.logger.ApplicationLogger;
import com.norterix.certification.model.application.MdEntApplication;
import com.norterix.certification.model.common.MdActivity;
import com.norterix.certification.model.common.MdEntitlement;
import com.norterix.certification.model.common.MdEntitlementActivity;
import com.norterix.certification.model.entitlement.MdEntitlementReview;
import com.norterix.certification.model.supervisor.escalate.MdEntitlementAvailable;
import com.norterix.certification.resource.ACCStyle;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.JobRoleFamilyBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.norterix.rights.console.ctrl.definition.lookup.RightsLookupCtrl;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.RicercaOUPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementProp;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdFamilyRole;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdOuByEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdUsersByEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRiskEntitlement;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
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
import com.ibm.igi.toolkit.web.gestione.Console;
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
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Perform the following operations:
 * a) Lists the entitlement review activities associated with certain Reviewer, Attestation.
 * b) Allows to Search an Entitlement belonging to list of review created.
 * c) Allows to view Entitlement details.
 * d) Allows to view Entitlement Application details.
 * e) Allows to view Associated Entitlement User details.
 * f) Allows to View Entitlement E-SOD.
 * g) Allows to Approve/Revoke an Entitlement
 * h) Allows to SignOff a completed review
 * i) Allows to Redirect an Entitlement to a Delegate User
 * j) Allows to Escalates an Entitlement in case of no user redirection
 * k) Allows to view escalate message.
 * l) Allows to view/attach note.
 * m) Allows to return to redirected review.
 * n) Allows to view entitlement review history.
 * o) Allows bulk approval, revocation, redirection and signoff operation
 *
 */
@SuppressWarnings("serial")
public class EntitlementReviewTablePane extends ReviewTablePane<EntitlementReviewBean> {
	
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Acme Software\n"
			+ "5725-T18\n"
			+ "(C)Copyright Acme Software 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n"
			+ "\n";
	private static final long serialVersionUID = 8451935687173181991L;
	
	/**
	 * Transient, so serializing the pane leaves the logger out.
	 */
	private transient ILogger logger = ApplicationLogger.getLogger();
	
	/**
	 * Review status filter; readFilters turns its selected index into a state code through the
	 * inherited hmReviewStatus map.
	 */
	private SelectField sfReviewStatus;
	/**
	 * Redirection filter; its mapped code also decides searchRedirectedByMe, which the
	 * EVENT_MESSAGE handler later passes to getNote.
	 */
	private SelectField sfRedirectionStatus;
	/**
	 * Previously-reviewed filter, mapped by selected index through hmPreviouslyReviewed into the
	 * review option.
	 */
	private SelectField sfPreviouslyReviewed;
	/**
	 * Application name field: disabled at first, enabled by EVENT_TYPE for any type but
	 * BUSINESS_ROLE, filled by searchApp and emptied by EVENT_CLEANAPP. Typed text only filters
	 * when appBean is null.
	 */
	private TextField fieldApp;
	private TextField fieldEntName;
	private final Ctrl ctrl;
	/**
	 * Application picked in the searchApp popup; while set, readFilters filters by its id and name
	 * and ignores the field text. EVENT_TYPE with BUSINESS_ROLE and EVENT_CLEANAPP reset it to
	 * null.
	 */
	private ApplicationBean appBean;
	/**
	 * The same model object handed to the base class; every approve, revoke, rollback, sign-off,
	 * redirect, escalate and note call goes through it.
	 */
	private final MdEntitlementReview mdEntReview;
	/**
	 * Search bean rebuilt from scratch by readFilters on each refresh, so no filter value survives
	 * from an earlier search.
	 */
	private EntitlementReviewBean entRicerca;
	private SelectField sfFamily;
	/**
	 * Maps a family name to its bean for readFilters; filled by getListFamilyRole. Names not in
	 * it, such as the blank first entry, mean no family filter.
	 */
	private HashMap<String, JobRoleFamilyBean> hashFamilyRole;
	private SelectField sfType;
	/**
	 * Detail tab pane built by the latest EVENT_INFO; replaced on each one and null before the
	 * first.
	 */
	private EntitlementInfoTabPane entTab;
	private final IdeasTableModel tabModel;
	/**
	 * True for read-only use: no bulk buttons or checkbox selection, row approve and revoke
	 * disabled, no sign-off or overflow buttons, and the notes popup only shows the note.
	 */
	private final boolean viewMode;
	/**
	 * When ticked the review option asks for violations only; unticked sends null, not false, so
	 * no violation filter is applied.
	 */
	private CheckBox cbViolation;
	/**
	 * Reviewer set through initUser and passed to the application search model in searchApp; null
	 * until initUser is called.
	 */
	private UserReviewBean userReviewBean;
    /**
     * One overflow menu shared by every row. getActionRow empties and refills it for each row it
     * builds, so between calls it holds the items of the most recently built row.
     */
    private OverFlowMenu ofm;
    /**
     * Supplies the keys BEAN_KEY and OVERFLOW_MENU_ITEMS and the command EVENT_OVERFLOW used by
     * the row buttons, and opens the overflow menu when that command is clicked.
     */
    private OverFlowListener ofl;
    
	/**
	 * Editable pane without a back button.
	 */
	public EntitlementReviewTablePane(Ctrl ctrl, IModel imodel) {
		this(ctrl, imodel, false, null);
	}
	
	/**
	 * Constructor
	 * 
	 * @param ctrl
	 * @param imodel
	 * @param viewMode
	 * @param backButton
	 */
	public EntitlementReviewTablePane(Ctrl ctrl, IModel imodel, boolean viewMode, Button backButton) {
		super(imodel, EntitlementReviewBean.class);
		this.ctrl = ctrl;
		// imodel must be an MdEntitlementReview, or this cast throws ClassCastException; the base
		// class keeps the same object.
		this.mdEntReview = ((MdEntitlementReview) imodel);
		this.viewMode = viewMode;
		// Rows can only be checked when the bulk buttons exist, because the bulk commands are the
		// only readers of getSelectedBeans.
		DefaultPMPaneTable.SelectionBehavior selectionBehavior = DefaultPMPaneTable.SelectionBehavior.NO_SELECTION;

		// mainActionProcessor is already assigned here, since field initializers run before the
		// constructor body.
		if (!viewMode && ACConsole.getApp().ALLOW_BULK_OPERATION) {
			Button bApproveAll = new Button(Messages
					.getString("campaign.reviewers.button.approve.all"));
			bApproveAll.setActionCommand("EVENT_APPROVEALL");
			bApproveAll.addActionListener(mainActionProcessor);
			Button bRevokeAll = new Button(Messages
					.getString("campaign.reviewers.button.revoke.all"));
			bRevokeAll.setActionCommand("EVENT_REVOKEALL");
			bRevokeAll.addActionListener(mainActionProcessor);
			Button bRedirectAll = new Button(Messages
					.getString("campaign.reviewers.button.redirect.all"));
			bRedirectAll.setActionCommand("EVENT_REDIRECTALL");
			bRedirectAll.addActionListener(mainActionProcessor);
			Button bSignOffAll = new Button(Messages
					.getString("campaign.reviewers.button.signoff.all"));
			bSignOffAll.setActionCommand("EVENT_SIGNOFFALL");
			bSignOffAll.addActionListener(mainActionProcessor);
			
			// Positions advance only for buttons actually added, so the row has no gaps: with
			// sign-off hidden and redirect allowed, approve, revoke and redirect sit at 0, 1 and
			// 2.
			int buttonPosition = 0;
			addButton(bApproveAll, buttonPosition++, false);
			addButton(bRevokeAll, buttonPosition++, false);
			if (ACConsole.getApp().SHOW_SIGN_OFF) {
				addButton(bSignOffAll, buttonPosition++, false);
			}
			if (ACConsole.getApp().ALLOW_REDIRECT){
				addButton(bRedirectAll, buttonPosition++, false);
			}
			// The escalate button is always created so the closed-campaign block below can disable
			// it, but it is added only when escalation is allowed and the user is not a
			// supervisor.
			Button bEscalateAll = new Button(Messages
					.getString("campaign.reviewers.button.escalation.all"));
			if (ACConsole.getApp().ALLOW_ESCALATION && !ACConsole.getApp().IS_SUPERVISOR) {
				bEscalateAll.setActionCommand("EVENT_ESCALATEALL");
				bEscalateAll.addActionListener(mainActionProcessor);
				addButton(bEscalateAll, buttonPosition++, false);
			} else {
				bEscalateAll.setEnabled(false);
			}
			selectionBehavior = DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION;
			
			// If the campaign is marked as already closed or will be closed by
			// the elapsing of the end date then disable all the action buttons
			if (ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING) {
				bSignOffAll.setEnabled(false);
				bEscalateAll.setEnabled(false);
				bRedirectAll.setEnabled(false);
				bRevokeAll.setEnabled(false);
				bApproveAll.setEnabled(false);
			}
		}
		
		// The optional back button goes in front of the button row.
		if (backButton != null) {
			prependButtonRow(backButton);
		}
		setBottonRow(mainActionProcessor, 0, true);
		// createMainScreen must run before any refresh, because it creates the filter widgets that
		// readFilters reads.
		setMainScreen(createMainScreen(), new Extent(100));
		disabilitaAdd();
		disabilitaRemove();
		// ACTIONS, SOD and APPLICATION cannot be sorted; ENTITLEMENT_DESCRIPTION exists only in
		// multi-language installations.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("ACTIONS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("ENTITLEMENT_NAME");
		if (Console.getApp().getAuth().isMultiLanguage()) {
			colTable.addColumn("ENTITLEMENT_DESCRIPTION");
		}
		colTable.addColumn("SOD",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);	
		colTable.addColumn("DESCRIPTION");
		colTable.addColumn("APPLICATION", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
	
		// Cell values and renderers for all six columns come from inspectCellRenderer.
		tabModel = new IdeasTableModel(colTable);		
		setTable(tabModel, selectionBehavior, inspectCellRenderer, null);		
		updateHeader(tabModel, null);
		initColumnSizing();
		addStyleName("AC-entitlement-review-table");
		// The overflow listener and menu are created last; getActionRow and the click listener
		// both dereference them.
		ofl = new OverFlowListener();
		ofm = new OverFlowMenu(mainActionProcessor);
	}

	/**
	 * ACTIONS gets a fixed width of 150 and SOD an expand ratio of 0, so the remaining width is
	 * split equally between the name, description and application columns.
	 */
	private void initColumnSizing() {
		setWidth("100%");
		setColumnWidth("ACTIONS", 150.0);
		setColumnExpandRatio("ENTITLEMENT_NAME", 1);
		setColumnExpandRatio("ENTITLEMENT_DESCRIPTION", 1);
		setColumnExpandRatio("SOD", 0);
		setColumnExpandRatio("DESCRIPTION", 1);
		setColumnExpandRatio("APPLICATION", 1);
		
	}

	/**
	 * Closes the shared overflow menu if open; the click listener calls it before forwarding any
	 * click that is not an overflow click, so a menu opened for one row does not stay on screen.
	 */
	public void cleanUp() {
		if (ofm != null && ofm.isVisible()) {
			ofm.close();
		}
	}
	
	/**
	 * Cria il pannello di ricerca.
	 * 
	 * @return il contenuto cerca
	 */
	private Component createMainScreen() {
		// Three filter blocks side by side, taking 22, 33 and 33 percent of the width.
		Grid filterGrid = new Grid(3);
		filterGrid.setColumnWidth(0, new Extent(22, Extent.PERCENT));
		filterGrid.setColumnWidth(1, new Extent(33, Extent.PERCENT));
		filterGrid.setColumnWidth(2, new Extent(33, Extent.PERCENT));

		// Left block: application picker and entitlement name text.
		Grid firstGrid = new Grid(2);
		firstGrid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		firstGrid.setColumnWidth(1, new Extent(70, Extent.PERCENT));

		Label lblApp = new Label(Messages.getString("campaign.reviewers.application"));
		lblApp.setStyleName("display-label-bold");
		firstGrid.add(lblApp);

		Row appGrid = new Row();
		fieldApp = new TextField();
		fieldApp.setWidthOverride(new Extent(220));
		fieldApp.setStyleName("Default.TextField");
		fieldApp.setEnabled(false);
		appGrid.add(fieldApp);

		// Opens the application search popup through EVENT_SEARCHAPP.
		Button defaultButton = new Button();
		defaultButton.setStyleName("borderless v-button-borderless");
		defaultButton.setIcon(Styles.IMG_SEARCH_VAADIN);
		defaultButton.setActionCommand("EVENT_SEARCHAPP");
		defaultButton.addActionListener(mainActionProcessor);
		appGrid.add(defaultButton);

		// Clears the chosen application through EVENT_CLEANAPP.
		Button cleanButton = new Button();
		cleanButton.setStyleName("borderless v-button-borderless");
		cleanButton.setIcon(Styles.IMG_CLEAR_VAADIN);
		cleanButton.setActionCommand("EVENT_CLEANAPP");
		cleanButton.addActionListener(mainActionProcessor);
		appGrid.add(cleanButton);

		firstGrid.add(appGrid);

		Label lblEnt = new Label(Messages.getString("entitlement.panel.filter.searchentity"));
		lblEnt.setStyleName("display-label-bold");
		firstGrid.add(lblEnt);

		// Free text passed to the search bean as the generic filter when not empty.
		fieldEntName = new TextField();
		fieldEntName.setStyleName("Default.TextField");
		fieldEntName.setWidthOverride(new Extent(220));
		firstGrid.add(fieldEntName);

		Grid secondGrid = new Grid(2);
		secondGrid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		secondGrid.setColumnWidth(1, new Extent(70, Extent.PERCENT));

		Label lblType = new Label(Messages.getCommonString("entitlement.type"));
		lblType.setStyleName("display-label-bold");
		secondGrid.add(lblType);

		// Type list without GROUP; every selection fires EVENT_TYPE, which enables or disables the
		// application field. Selecting NOOP leaves the search untyped.
		sfType = new SelectField(getListType());
		sfType.setCellRenderer(new EntitlementTypeRender());
		sfType.setStyleName("Default.SelectField");
		sfType.setSelectedIndex(0);
		sfType.setWidthOverride(new Extent(200));
		sfType.setActionCommand("EVENT_TYPE");
		sfType.addActionListener(mainActionProcessor);
		sfType.setTextInputAllowed(false);
		secondGrid.add(sfType);

		Label lblFamRole = new Label(Messages.getString("ruoli.famiglia.titolo"));
		lblFamRole.setStyleName("display-label-bold");
		secondGrid.add(lblFamRole);

		// Family list whose first entry is blank; the blank entry and the null selection item both
		// miss hashFamilyRole, so readFilters applies no family filter for them.
		sfFamily = new SelectField(getListFamilyRole());
		sfFamily.setWidthOverride(new Extent(200));
		sfFamily.setStyleName("Default.SelectField");
		sfFamily.setNullSelectionItemId(" ");
		sfFamily.setNullSelectionAllowed(true);
		sfFamily.setTextInputAllowed(false);
		secondGrid.add(sfFamily);

		cbViolation = new CheckBox(Messages.getString("campaign.reviewers.violation"));
		cbViolation.setStyleName("display-label-bold");
		cbViolation.setSelected(false);
		// Empty label fills the label column so the checkbox sits under the select fields in the
		// two-column grid.
		secondGrid.add(new Label(""));
		secondGrid.add(cbViolation);

		// Right block: review status, redirection status and previously-reviewed filters, each
		// mapped by selected index in readFilters.
		Grid statusGrid = new Grid(2);
		statusGrid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		statusGrid.setColumnWidth(1, new Extent(70, Extent.PERCENT));

		Label lblStatus = new Label(Messages.getString("campaign.reviewers.status"));
		lblStatus.setStyleName("display-label-bold");

		sfReviewStatus = new SelectField();

		sfReviewStatus.setStyleName("Default.SelectField");
		sfReviewStatus.setWidthOverride(new Extent(200));
		sfReviewStatus.setModel(getReviewStatusModel());
		sfReviewStatus.setTextInputAllowed(false);
		statusGrid.add(lblStatus);
		statusGrid.add(sfReviewStatus);

		Label lblOwnerStatus = new Label(Messages.getString("campaign.reviewers.owner"));
		lblOwnerStatus.setStyleName("display-label-bold");

		// Starts on index 0 and cannot be cleared, so readFilters always finds a selected index to
		// map.
		sfRedirectionStatus = new SelectField();
		sfRedirectionStatus.setStyleName("Default.SelectField");
		sfRedirectionStatus.setWidthOverride(new Extent(200));
		sfRedirectionStatus.setModel(getRedirectionStatusModel());
		sfRedirectionStatus.setSelectedIndex(0);
		sfRedirectionStatus.setNullSelectionAllowed(false);
		sfRedirectionStatus.setTextInputAllowed(false);
		statusGrid.add(lblOwnerStatus);
		statusGrid.add(sfRedirectionStatus);

		Label lblPreviouslyReviewed = new Label(Messages.getString("campaign.reviewers.reviewed"));
		lblPreviouslyReviewed.setStyleName("display-label-bold");

		sfPreviouslyReviewed = new SelectField();
		sfPreviouslyReviewed.setStyleName("Default.SelectField");
		sfPreviouslyReviewed.setWidthOverride(new Extent(200));
		sfPreviouslyReviewed.setModel(getFormerlyReviewedModel());
		sfPreviouslyReviewed.setTextInputAllowed(false);
		statusGrid.add(lblPreviouslyReviewed);
		statusGrid.add(sfPreviouslyReviewed);

		// Finally add the three grid to the main filter grid
		filterGrid.add(firstGrid);
		filterGrid.add(secondGrid);
		filterGrid.add(statusGrid);
		return filterGrid;
	}
	
	/**
	 * Approves the checked rows. Rows with a non-zero signedOff are dropped silently and the
	 * others have any action note cleared first; if every checked row is signed off, approve gets
	 * an empty list and does nothing. Example: checking three rows of which one is signed off
	 * approves two.
	 */
	private void approveAll() {
		BeanList<EntitlementReviewBean> employments = getSelectedBeans();
		if (employments == null || employments.isEmpty()) {
			Util.showMessageDialog(Messages.getString("message.approve.noselected"));
			return;
		}
		BeanList<EntitlementReviewBean> toApprove = new BeanList<EntitlementReviewBean>();
		for (EntitlementReviewBean current: employments) {
			if (current.getSignedOff() == 0) {
				if (current.getAction_note()!=null && current.getAction_note()!="") {
					current.setAction_note("");
				}
				toApprove.add(current);
			}
		}
		approve(toApprove);
	}

	/**
	 * Revokes the checked rows that are not signed off; revoke may then open the note dialog, and
	 * one note covers all of them.
	 */
	private void revokeAll() {
		BeanList<EntitlementReviewBean> employments = getSelectedBeans();
		if (employments == null || employments.isEmpty()) {
			Util.showMessageDialog(Messages.getString("message.revoke.noselected"));
			return;
		}
		BeanList<EntitlementReviewBean> toRevoke = new BeanList<EntitlementReviewBean>();
		for (EntitlementReviewBean current: employments) {
			if (current.getSignedOff() == 0) {
				toRevoke.add(current);
			}
		}
		revoke(toRevoke);
	}
	
	/**
	 * Single dispatcher for every command in this pane: bulk buttons, filter widgets, grid cell
	 * clicks forwarded by the renderer's click listener, and overflow menu buttons. Grid clicks
	 * carry a RendererClickEvent whose item is resolved to a bean through the NavigationTable;
	 * overflow buttons carry their bean under ofl.BEAN_KEY. Unknown commands do nothing.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4483675361670730621L;

		// Notes can be edited only outside view mode and while the review is undecided. A null
		// state counts as 0; states 1 and 2 make the popup read-only. Example: a revoked row with
		// state 2 returns false.
		private boolean isNotesPanelEnabled(EntitlementReviewBean entRevBean) {
			Integer revState = entRevBean.getReviewState();
			int revStateInt = 0;
			if (null != revState) {
				revStateInt = entRevBean.getReviewState();
			}
			
			if (!viewMode && (revStateInt != 1)
					&& (revStateInt != 2)){
					return true;
			}
			return false;
		}
		
		/**
		 * Azione associata ad ogni gestione relativa agli eventi.
		 * 
		 * @param e
		 */
		@Override
		public synchronized void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				refresh();
			} else if (command.equals("EVENT_TYPE")) {
				EntitlementType type = (EntitlementType) sfType.getSelectedItem();
				switch (type) {
				case BUSINESS_ROLE:
					fieldApp.setText(null);
					appBean = null;
					fieldApp.setEnabled(false);
					break;
				default:
					fieldApp.setEnabled(true);
				break;
				}
			}else if (command.equals("EVENT_CAMP_DETAILS")) {
				viewCampaignInfo();
				return;
			} else if (command.equals("EVENT_SIGNOFFALL")) {
				ContentPane confirmationPane = new ContentPane();
				Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
				confirmationLabel.setLineWrap(true);
				confirmationPane.add(confirmationLabel);
				MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"),
						MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
					private static final long serialVersionUID = -7170594426412537583L;

					@Override
					public void OK() {
						BeanList<EntitlementReviewBean> employments = getSelectedBeans();
						if (employments == null || employments.isEmpty()) {
							Util.showMessageDialog(Messages.getString("message.signoff.noselected"));
						} else {
							BeanList<EntitlementReviewBean> toSignOff = new BeanList<EntitlementReviewBean>();
							for (EntitlementReviewBean current : employments) {
								if (current.getSignedOff() == 0 && current.getReviewState() != ReviewStatus.PENDING.getCode()) {
									toSignOff.add(current);
								}
							}
							signOff(toSignOff);
						}
						// The dialog closes after either outcome, including the empty-selection
						// message.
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
				return;
			} else if (command.equals("EVENT_APPROVEALL")) {
				AttestationBean attBean = ACConsole.getApp().getAttestationBean();
				/* ask for confirmation while the attestation sign-off flag is not set */
				if (attBean.getSignOff() == 0) {
					ContentPane confirmationPane = new ContentPane();
					Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);
					MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"),
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
						private static final long serialVersionUID = -7170594426412537583L;

						@Override
						public void OK() {
							// approveAll reads the checked rows when OK is pressed, not when the
							// button was clicked.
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
				return;
			} else if (command.equals("EVENT_REVOKEALL")) {
				AttestationBean attBean = ACConsole.getApp().getAttestationBean();
				/* ask for confirmation while the attestation sign-off flag is not set */
				if (attBean.getSignOff() == 0) {
					ContentPane confirmationPane = new ContentPane();
					Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);
					MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"),
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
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
				return;
			} else if (command.equals("EVENT_REDIRECTALL")) {
				BeanList<EntitlementReviewBean> employments = getSelectedBeans();
				if (employments == null || employments.isEmpty()) {
					Util.showMessageDialog(Messages.getString("message.redirect.noselected"));
					return;
				}
				BeanList<EntitlementReviewBean> toRedirect = new BeanList<EntitlementReviewBean>();
				BeanList<EntitlementReviewBean> toReturn = new BeanList<EntitlementReviewBean>();
				for (EntitlementReviewBean current: employments) {
					if (current.getSignedOff() == 0) {
						if (current.getRedirected() == 1){
							if (current.getPreviousReviewer_id()!=null) {
								toReturn.add(current);
							}
						} else {
							toRedirect.add(current);
						}
					}
				}
				// Only one kind runs per click, redirect first. Example: one unredirected row A
				// and one redirected row B with a previous reviewer open the redirect dialog for A
				// only; B is returned only by a click where no redirectable row is checked.
				if (toRedirect.isEmpty() && toReturn.isEmpty()) {
					Util.showMessageDialog(Messages.getString("review.redirect.empty"));
				} else if (!toRedirect.isEmpty()) {
					redirect(toRedirect);
					return;
				} else if (!toReturn.isEmpty()) {
					sendBack(toReturn);
					return;
				}
				return;
			} else if (command.equals("EVENT_ESCALATEALL")) {
				BeanList<EntitlementReviewBean> employments = getSelectedBeans();
				if (employments == null || employments.isEmpty()) {
					Util.showMessageDialog(Messages.getString("message.escalate.noselected"));
					return;
				}
				BeanList<EntitlementReviewBean> toEscalate = new BeanList<EntitlementReviewBean>();
				for (EntitlementReviewBean current : employments) {
					if (current.getSignedOff() == 0 && current.getRedirected() != RedirectionStatus.YES.getCode()) {
						toEscalate.add(current);
					}
				}
				if (toEscalate.isEmpty()) {
					Util.showMessageDialog(Messages.getString("review.escalation.empty"));
				} else {
					escalate(toEscalate);
					return;
				}
				return;
			} else if (command.equals("EVENT_SIGNOFF")) {
				EntitlementReviewBean employ = (EntitlementReviewBean) ((NavigationTable) e
						.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e
						.getWrappedEvent()).getItem());
				BeanList<EntitlementReviewBean> employments = new BeanList<EntitlementReviewBean>();
				employments.add(employ);
				signOff(employments);
				return;
			} else if (command.equals("EVENT_APPROVE")) {
				EntitlementReviewBean entitlement = (EntitlementReviewBean) ((NavigationTable) e
						.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e
						.getWrappedEvent()).getItem());
				/* Check if the approve operation is within allowed Attestation end date */
				if (entitlement.getAttestation_endDate() != null) {
					// The end date gets one day of grace: the action is refused only when the end
					// date is earlier than this moment minus a day. Example: an end date 30 hours
					// ago is refused, one 20 hours ago is allowed.
					Calendar c = Calendar.getInstance();
					c.add(Calendar.DATE, -1);
					if (entitlement.getAttestation_endDate().before(c.getTime())) {
						Util.showWarningDialog(Messages.getString("warning.message.campaign.expired"));
						return;
					}
				}
				
				BeanList<EntitlementReviewBean> employments = new BeanList<EntitlementReviewBean>();
				employments.add(entitlement);
				int revState = entitlement.getReviewState() == null ? 0 : entitlement.getReviewState();
				if (revState == 1) {
					rollback(employments);
				} else {
					approve(employments);
				}
				runtimeUpdate();
				return;
			}
			else if (command.equals("EVENT_REVOKE")) {
				EntitlementReviewBean entitlementReviewBean = (EntitlementReviewBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				/* Check if the revoke operation is within allowed Attestation end date */
				if (entitlementReviewBean.getAttestation_endDate() != null) {
					Calendar c = Calendar.getInstance();
					c.add(Calendar.DATE, -1);
					if (entitlementReviewBean.getAttestation_endDate().before(c.getTime())) {
						Util.showWarningDialog(Messages.getString("warning.message.campaign.expired"));
						return;
					}
				}
				
				BeanList<EntitlementReviewBean> entitlements = new BeanList<EntitlementReviewBean>();
				entitlements.add(entitlementReviewBean);
				int revState = entitlementReviewBean.getReviewState() == null ? 0 : entitlementReviewBean.getReviewState();
				if (revState == 2) {
					rollback(entitlements);
				} else {
					revoke(entitlements);
				}
				runtimeUpdate();
				return;
			} else if (command.equals("EVENT_REDIRECT")) {
				EntitlementReviewBean employ = (EntitlementReviewBean) ((Button) e.getSource()).get(ofl.BEAN_KEY);
				BeanList<EntitlementReviewBean> employments = new BeanList<EntitlementReviewBean>();
				employments.add(employ);
				redirect(employments);
				return;
			} else if (command.equals("EVENT_RETURN")) {
				EntitlementReviewBean employ = (EntitlementReviewBean) ((Button) e.getSource()).get(ofl.BEAN_KEY);
				BeanList<EntitlementReviewBean> employments = new BeanList<EntitlementReviewBean>();
				employments.add(employ);
				sendBack(employments);
				return;
			} else if (command.equals("EVENT_ESCALATION")) {
				EntitlementReviewBean employ = (EntitlementReviewBean) ((Button) e.getSource()).get(ofl.BEAN_KEY);
				BeanList<EntitlementReviewBean> employments = new BeanList<EntitlementReviewBean>();
				employments.add(employ);
				escalate(employments);
				return;
			}
			else if (command.equals("EVENT_INFO")) {
				int w = 700;
				int h = 500;
				EntitlementReviewBean empRevBean = (EntitlementReviewBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				entTab = new EntitlementInfoTabPane();
				EntitlementBean entBean = null;
				try {
					entBean = mdEntReview.findEntitlement(empRevBean);
				} catch (ExceptionConsole e2) {
					Util.showExceptionDialog(e2);
					return;
				}
				
				if (null != entBean) {
					EntitlementDetailsPane pd = new EntitlementDetailsPane(ctrl, entBean, entTab);
					entTab.addTab(Messages.getString("entitlement.tab.details"), pd, "");
					if (entBean.getType() != EntitlementType.PERMISSION.getCode()) {
						EntitlementTreeTablePane entTreePane = new EntitlementTreeTablePane(new MdEntitlement());
						entTreePane.init(entBean);
						entTreePane.refresh();
						entTab.addTab(Messages.getString("entitlement.tab.ent.struct"), entTreePane, "");
					}
					EntitlementPropertyPane propPane = null;
					MdEntitlementProp mdEntitlementProp = new MdEntitlementProp();
					mdEntitlementProp.init(entBean);
					BeanList<PropertyBean> blProps = null;
					try {
						blProps = mdEntitlementProp.find(null, null);
					} catch (ExceptionConsole console) {
						// the properties tab is simply left out when the properties cannot be read
					}
					if (blProps != null && blProps.size() > 0) {
						propPane = new EntitlementPropertyPane(ctrl, mdEntitlementProp);
						propPane.refresh();
						entTab.addTab(Messages.getString("entitlement.tab.prop"), propPane, "");
					}
					if (entBean.getPublished() == 0) {/* if not published yet */
						// Unpublished entitlements show zero counts and get no organisation unit
						// or user tabs.
						pd.setUserNums(0);
						pd.setOuNums(0);
					} else {
						MdOuByEntitlement mdOuEnt = new MdOuByEntitlement();
						mdOuEnt.init(entBean);
						// Only the total count from the returned paging is used; the fetched rows
						// themselves are not.
						Paging p = new Paging(4);
						BeanList<AbstractBean> resultForCount = null;
						try {
							resultForCount = mdOuEnt.find(null, p);
						} catch (ExceptionConsole e1) {
							Util.showExceptionDialog(e1);
							// A failed count aborts the handler, so the dialog is not shown.
							return;
						}
						int ous = resultForCount.getPaging().getCount();
						pd.setOuNums(ous);
						
						RicercaOUPane ricercaOU = new RicercaOUPane(ctrl,
								mdOuEnt, null);
						ricercaOU.removeRootFilter(true);
						ricercaOU.disabilitaAdd();
						ricercaOU.disabilitaRemove();
						ricercaOU.refresh();
						ricercaOU.disabilitaUp();
						ricercaOU.disabilitaMove();
						entTab.addTab(Messages.getString("entitlement.tab.ous"), ricercaOU, "");
						
						MdUsersByEntitlement mdUser = new MdUsersByEntitlement();
						mdUser.init(entBean);
						p = new Paging(4);
						try {
							resultForCount = mdUser.find(null, p);
						} catch (ExceptionConsole e1) {
							Util.showExceptionDialog(e1);
							return;
						}
						int users = resultForCount.getPaging().getCount();
						pd.setUserNums(users);
						
						// The users tab is added only when the count is positive.
						if (users > 0) {
							UtentePane ricercaUtente = new UtentePane(ctrl, mdUser, false);
							ricercaUtente.disabilitaAdd();
							ricercaUtente.disabilitaRemove();
							ricercaUtente.disabilitaAssociati();
							ricercaUtente.setSelectionBehavior(DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);
							if (entBean != null && entBean.getPublished() == 1) {
								ricercaUtente.setEnabled(true);
							} else
								ricercaUtente.setEnabled(false);
							ricercaUtente.setModifiable(false);
							ricercaUtente.refresh();
							entTab.addTab(Messages.getString("entitlement.tab.users"), ricercaUtente, "");
						}
					}

					// Tasks for the entitlement are copied into a fresh MdEntitlementActivity so
					// the activity table can list them.
					MdActivity mdActvt = new MdActivity();
					BeanList<TaskBean> blTask = null;
					blTask = mdActvt.findEntitlementTask(entBean);
					if (blTask != null && !blTask.isEmpty()) {
						MdEntitlementActivity mdEntAct = new MdEntitlementActivity();
						mdEntAct.insertBL(blTask);
						ActivityTablePane actvtTable = new ActivityTablePane(mdEntAct, false);
						actvtTable.setSelectionEnabled(false);
						actvtTable.refresh();
						entTab.addTab(Messages.getString("entitlement.tab.actvt"), actvtTable, "");
					}
					
					ApplicationDetailPane ad = initApplicationDetailsPane(empRevBean);
					if (ad != null) {
						entTab.addTab(Messages.getString("application.detail"), ad, "");
					}
					
					// The history controller fills the pane by entitlement name and code; the
					// other criteria are null.
					ContentPane historyPane = new ContentPane();
					String entName = empRevBean.getEntitlement_name();
					String entCode = empRevBean.getEntitlement_code();
					new InspectReviewHistoryCtrl(historyPane, null, entName, entCode, null, null, null);
					entTab.addTab(Messages.getString("entitlement.tab.history"), historyPane, "");
				}

				// Shown with whatever tabs were added above, with a single Close button.
				MD2 md = new MD2(Messages.getString("entitlement.detail"),
						MD2.POPUP_TYPE.TYPE_CLOSE, null, entTab) {

					private static final long serialVersionUID = -7591981138272267727L;

					@Override
					public void OK() {
						close();
					}

				};
				md.setWidth(w);
				md.setHeight(h);
				md.show();
				return;
			} else if (command.equals("EVENT_RISKINFO")) {
				EntitlementReviewBean entitlementReviewBean = (EntitlementReviewBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				EntitlementBean entitlementBean = new EntitlementBean();
				entitlementBean.setId(entitlementReviewBean.getEntitlement_id());
				
				BeanList<EntitlementBean> bl = new BeanList<EntitlementBean>();
				bl.add(entitlementBean);
				try {
					MdRiskEntitlement mdRisk = new MdRiskEntitlement();
					RiskInfo riskInfo = mdRisk.checkEntitlementList(bl);
					if (riskInfo == null || riskInfo.getRiskNumber() == 0) {
						return;
					}
					visualizzaSodRiskInfo(riskInfo);
					return;
				} catch (ExceptionConsole ex) {
					if (ex.getErrorCode() == 360) {
						String title = Messages.getCommonString("generic.warning");
						String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
						Util.showWarningDialog(title, msg, 4, null, null);
						return;
					}
					Util.showExceptionDialog(ex);
					return;
				}
			}
			else if (command.equals("EVENT_NOTES")) {
				MD2.POPUP_TYPE popupMode = MD2.POPUP_TYPE.TYPE_YES_CANCEL;
				EntitlementReviewBean entRevBean = (EntitlementReviewBean) ((Button) e.getSource()).get(ofl.BEAN_KEY);
				int md_height = 250;
				int md_width = 350;
				NotePane rnb;
				
				if (null != entRevBean.getAction_note() && !entRevBean.getAction_note().isEmpty()) {
					boolean lookupSet = true;
					// Without a NOTE_LOOKUP the values list stays empty and no lookup table is
					// read.
					if (null == ACConsole.getApp().NOTE_LOOKUP || ACConsole.getApp().NOTE_LOOKUP.isEmpty()) {
						lookupSet = false;
					}
					ContentPane lookupContent = new ContentPane();
					RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent, false);
						
					List valuesList = new ArrayList();
					BeanList beanList = new BeanList();
					
					if (lookupSet) {
						lookupCtrl.getLookupContentTable().setPreselectedBean(ACConsole.getApp().NOTE_LOOKUP);
						beanList = lookupCtrl.getLookupValuesTable().getAllBeans();
						valuesList = ActionNoteUtility.createActionNotesList(beanList);
						md_width = 400;
					}
					
					if (ActionNoteUtility.isActionNoteOther(valuesList, entRevBean.getAction_note())) {						
						rnb = new ActionNotePane(true, true, true, beanList.isEmpty());
					}
					else {
						rnb = new ActionNotePane(true, true, false, beanList.isEmpty());
					}
					
					rnb.init((AbstractBean)entRevBean);
					if (null != ACConsole.getApp().NOTE_LOOKUP && !ACConsole.getApp().NOTE_LOOKUP.isEmpty()) {// Evaluate the size of the popup depending on the field values.
						((ActionNotePane)rnb).initSelect(valuesList);
						((ActionNotePane)rnb).setSelectedNote(entRevBean.getAction_note());
					    md_height = 330; // Enabled Field selection
					    if (ActionNoteUtility.isActionNoteOther(valuesList, entRevBean.getAction_note())) {
					    	md_height = 470; // Enabled Fields selection and input
					    }
			        }
					else if (ActionNoteUtility.isActionNoteOther(valuesList, entRevBean.getAction_note())){
				    	((ActionNotePane)rnb).setSelectedNote(entRevBean.getAction_note());
						md_height = 415; // Enabled Fields selection and input
				    }
					md_width = 400;
				}
				else {
					rnb = new NotePane(true, entRevBean);
				}
				
				boolean notesPanelEnabled = isNotesPanelEnabled(entRevBean);
				// Read-only reviews get a Close-only popup with a disabled pane.
				if (!notesPanelEnabled) {
					popupMode = MD2.POPUP_TYPE.TYPE_CLOSE;
					rnb.setEnabled(false);
				}
				
				MD2 md1 = new MD2(Messages.getString("note.title"),
						popupMode, null, rnb) {

					private static final long serialVersionUID = 2123972890758806892L;

					@Override
					public void OK() {
						// Saves the note through the model first; only on success is the bean
						// updated and its row refreshed. Error 3001 shows the ERROR_3001 warning,
						// others the exception dialog.
						try {
							mdEntReview.updateNote(entRevBean, rnb.getNote());
						} catch (ExceptionConsole e) {
							logger.error("Error updating the note", e);
							close();
							if (e.getErrorCode() == 3001) {
								Util.showWarningDialog(Messages.getString("ERROR_3001"));
							} else {
								Util.showExceptionDialog(e);
							}
							return;
						}
						entRevBean.setNote(rnb.getNote());
						close();
						refresh(entRevBean);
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
				return;
			} else if (command.equals("EVENT_HISTORY")) {
				EntitlementReviewBean empBean = (EntitlementReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent())
								.getItem());

				ContentPane history = new ContentPane();
				String entName = empBean.getEntitlement_name();
				String entCode = empBean.getEntitlement_code();
				new InspectReviewHistoryCtrl(history, null, entName, entCode, null, null, null);

				MD2 md1 = new MD2(Messages.getString("history"),
						MD2.POPUP_TYPE.TYPE_CLOSE, null, history) {
					private static final long serialVersionUID = -845282469491406524L;

					@Override
					public void OK() {
						close();
					}

					@Override
					public void KO() {
						close();
					}
				};
				md1.setWidth(700);
				md1.setHeight(400);
				md1.setResizable(true);
				md1.show();
				
				return;
			} else if (command.equals("EVENT_MESSAGE")) {
				// Loads the redirection note for the row; searchRedirectedByMe comes from the last
				// readFilters, so it follows the redirection filter of the latest refresh. A
				// failed lookup passes a null note on.
				EntitlementReviewBean entR = (EntitlementReviewBean) ((Button) e.getSource()).get(ofl.BEAN_KEY);
				ReviewNoteBean rNote = null;
				try {
					rNote = mdEntReview.getNote(entR, searchRedirectedByMe);
				} catch (ExceptionConsole e1) {
					rNote = null;
				}
				loadNote(entR, rNote);
				viewMessagePane(entR);
				return;
			} else if (command.equals("EVENT_SEARCHAPP")) {
				searchApp();
				return;
			} else if (command.equals("EVENT_CLEANAPP")) {
				// Clears both the field and appBean so the next readFilters applies no application
				// filter.
				fieldApp.setText("");
				appBean = null;
				return;
			}
		}
	};
    
	/**
	 * Returns a detail pane for the review's application, or null when the bean or its application
	 * name is null; the pane gets a bean holding only id and name.
	 */
	private ApplicationDetailPane initApplicationDetailsPane(
			EntitlementReviewBean entitlementBean) {
		if (null != entitlementBean && null != entitlementBean.getApplication_name()) {
			ApplicationBean applicationBean = new ApplicationBean();
			applicationBean.setId(entitlementBean.getApplication_id());
			applicationBean.setName(entitlementBean.getApplication_name());
			ApplicationDetailPane appDetailPane = new ApplicationDetailPane(ctrl, applicationBean);
			return appDetailPane;
		}
		return null;
	}

	/**
	 * Shows SoD RiskInfo to end user.
	 * 
	 * @param riskInfo
	 */
	private void visualizzaSodRiskInfo(RiskInfo riskInfo) {
		ContentPane riskPane = new ContentPane();
		@SuppressWarnings("unused")
		SodRiskCtrl sodRC = new SodRiskCtrl(riskPane, null, riskInfo, null);
		MD2 m = new MD2(Messages.getString("risk.info"),
				MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {
			private static final long serialVersionUID = 2566484520169356859L;
			@Override
			public void KO() {
				close();
			}
		};
		m.setResizable(true);
		m.setWidth(600);
		m.setHeight(500);
		m.show();
	}
	
	/**
	 * Application search limited by the current attestation and userReviewBean, single selection
	 * only.
	 */
	private void searchApp() {
		MdEntApplication modelApp = new MdEntApplication();
		modelApp.setInit(null, ACConsole.getApp().getAttestationBean(), userReviewBean);
		final ApplicationPane aP = new ApplicationPane(modelApp);
		aP.setSelezioneMultipla(false);
		aP.disabilitaRemove();
		aP.disabilitaAdd();
		aP.refresh();

		MD2 pop = new MD2(Messages.getString("application.title"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aP) {
			private static final long serialVersionUID = 4055165380332192760L;

			@Override
			public void OK() {
				// If nothing is selected, the application and the field text are left unchanged.
				if (aP.getSelectedBean() != null) {
					appBean = (ApplicationBean) aP.getSelectedBean();
					// The field shows the NAME attribute of the chosen row.
					fieldApp.setText((String) aP.getSelectedBean().getAttribute("NAME"));
				}
				close();
			}
		};
		pop.setWidth(500);
		pop.setHeight(500);
		pop.show();
	}

	/**
	 * Non applicabile.
	 */
	public void navigator_Select() {
		// Dummy method
	}

	/**
	 * Aggiorna il pannello
	 */
	@Override
	public synchronized void refresh() {
		// Filters are read before start so the search bean and the model's review option match the
		// widgets; the table's current paging is passed along.
		readFilters();
		start(entRicerca, getTableModel().getPaging());		 
	}

	/**
	 * Legge i filtri
	 */
	private void readFilters() {
		// Rebuilds entRicerca and the review option from the widgets. Example: name adm, type
		// NOOP, no application, blank family and violation unticked give a bean with only the
		// generic filter adm set, and an option whose violation is null.
		entRicerca = new EntitlementReviewBean();
		if (fieldEntName.getText() != null
				&& !fieldEntName.getText().equals("")) {
			entRicerca.setGenericFilter(fieldEntName.getText());
		}
		EntitlementType type = (EntitlementType) sfType.getSelectedItem();
		// NOOP stands for no type filter; any other type sets its code.
		switch (type) {
		case NOOP:
			break;
		default:
			entRicerca.setEntitlement_type(type.getCode());
		break;
		}
		// A picked application wins over typed text; typed text is normalized and used only as a
		// name.
		if (appBean != null) {
			entRicerca.setApplication_id(appBean.getId());
			entRicerca.setApplication_name(appBean.getName());
		} else if (fieldApp.getText() != null
				&& !fieldApp.getText().equals("")) {
			entRicerca.setApplication_name(normalizedString(fieldApp.getText()));
		}
		String family = (String) sfFamily.getSelectedItem();
		// HashMap.get accepts null, so a null or blank selection just yields no family.
		if (hashFamilyRole.get(family) == null) {
			entRicerca.setEntitlementfamily_id(null);
			entRicerca.setEntitlementfamily_name(null);
		} else {
			JobRoleFamilyBean aB_family = hashFamilyRole
					.get(family);
			entRicerca.setEntitlementfamily_id(aB_family.getId());
			entRicerca.setEntitlementfamily_name(aB_family.getName());
		}
		Integer previouslyReviewed = hmPreviouslyReviewed.get(sfPreviouslyReviewed.getSelectedIndex());
		EntitlementReviewOption reviewOption = new EntitlementReviewOption();
		reviewOption.setPreviouslyReviewed(previouslyReviewed);
		
		reviewOption.setReviewState(hmReviewStatus.get(sfReviewStatus.getSelectedIndex()));
		Integer redirectionStatus = hmRedirectionStatus.get(sfRedirectionStatus.getSelectedIndex());
		// Reset on every read so a previous redirected-by-me search does not carry into the next
		// one.
		searchRedirectedByMe = false;
		if (redirectionStatus != null && RedirectionStatus.REDIRECTED_BY_ME.getCode() == redirectionStatus) {
			searchRedirectedByMe = true;
		}
		reviewOption.setRedirected(redirectionStatus);
		reviewOption.setViolation(cbViolation.isSelected() ? true : null);
		// The option must be pushed into the model before start runs the search.
		mdEntReview.setInit(reviewOption);
	}

	// Non occorre eseguire l'init
	public void init(AbstractBean ab) {
		// Empty body do not init
	}
	
	/**
	 * Supplies values and renderers for every column. ACTIONS, ENTITLEMENT_NAME and SOD are button
	 * cells drawn by LabelButtonsRenderer with clickListener; DESCRIPTION and APPLICATION are
	 * plain values rendered by the base class.
	 */
	BasicTableCellRenderer inspectCellRenderer = new BasicTableCellRenderer() {
		private static final long serialVersionUID = -2991168613510444072L;

		@Override
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("ACTIONS");
			craftedColumns.add("ENTITLEMENT_NAME");
			craftedColumns.add("ENTITLEMENT_DESCRIPTION");
			craftedColumns.add("SOD");
			craftedColumns.add("DESCRIPTION");
			craftedColumns.add("APPLICATION");
			return craftedColumns;
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public Renderer getColumnRenderer(String columnName) {
			// Button columns share the click listener; their values must be LabelButtonsState,
			// matching getColumnType.
			if (columnName.equalsIgnoreCase("ACTIONS") || columnName.equalsIgnoreCase("ENTITLEMENT_NAME")) {
				return new LabelButtonsRenderer(clickListener);
			}
			else if (columnName.equalsIgnoreCase("SOD")) {
				return new LabelButtonsRenderer(clickListener);
			}
			return super.getColumnRenderer(columnName);
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		protected Class getColumnType(String columnName) {
			if (columnName.equalsIgnoreCase("ACTIONS") || columnName.equalsIgnoreCase("ENTITLEMENT_NAME")) {
				return LabelButtonsState.class;
			}
			else if (columnName.equalsIgnoreCase("SOD")) {
				return LabelButtonsState.class;
			}
			return super.getColumnType(columnName);
		}
		
		// Routes cell clicks. An overflow click rebuilds that row's action state with updateState
		// true, so the shared menu holds this row's items with current enabled flags, then lets
		// ofl open it. Any other click closes the menu and goes to mainActionProcessor; a
		// BeanNotFoundException from that call is logged and the table reloaded.
		private MultiClickableRenderer.RendererMultiClickListener clickListener = new MultiClickableRenderer.RendererMultiClickListener() {
			
			private static final long serialVersionUID = 7072138333296980447L;

			@SuppressWarnings({ "unchecked" })
			@Override
			public synchronized void click(MultiClickableRenderer.RendererMultiClickEvent event) {
				String eventName = event.getClickedWidgetId();
				
				if (eventName.equals(ofl.EVENT_OVERFLOW)) {
					EntitlementReviewBean entitlementRevBean = (EntitlementReviewBean) ((NavigationTable)event.getSource()).getBean(event.getItem());
					LabelButtonsState actionGrid = (LabelButtonsState) inspectCellRenderer.getActionRow(entitlementRevBean, "ACTIONS", true);
					@SuppressWarnings("rawtypes")
					ButtonState bs = (ButtonState) actionGrid.getButtonState(ofl.EVENT_OVERFLOW);
					if (bs != null) {
						ArrayList<Component> currentList = (ArrayList)bs.get(ofl.OVERFLOW_MENU_ITEMS);
						ofm.setListOfItems(currentList);
					}
					ofl.actionPerformed(new ActionListener.ActionEvent(event, eventName, ofm));
				} else {
					cleanUp();
					try {
						mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
					} catch (BeanNotFoundException bnf) {
						logger.error("Exception occurred. ", bnf);
						refresh();
					}
				}
			}
		};

		@SuppressWarnings("unchecked")
		private void decorateSignOff(ButtonState bSignoff, Integer signedOff, Integer revStatus) {
			if (signedOff != null && signedOff == 1) { // if the entitlement review has
														// been signed, use the
														// signoff ok icon
				bSignoff.resources.put("disabled_icon", ResourceReference.create(
						DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff_complete.png"),
						null, "icon"));
				bSignoff.description = Messages
						.getString("campaign.reviewers.button.signoff.complete");
			} else {
				if (revStatus != 1
						&& revStatus != 2) {
					bSignoff.description = Messages
							.getString("campaign.reviewers.button.signoff");
					bSignoff.resources.put("disabled_icon", ResourceReference.create(
							DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff_disabled.png"), null,
							"icon"));
				} else {
					bSignoff.resources.put("icon", ResourceReference.create(
							DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff.png"), null,
							"icon"));
					bSignoff.description = Messages
							.getString("campaign.reviewers.button.signoff.pending");
				}
			}
		}

		@SuppressWarnings({ "unchecked" })
		@Override
		public Object getActionRow(AbstractBean currentBean, String columnName, boolean updateState) {
			EntitlementReviewBean entRevBean = (EntitlementReviewBean) currentBean;

			// Check if the entitlement review is already reviewed
			Integer revState = entRevBean.getReviewState();
			int revStateInt = 0;
			if (null != revState) {// This may happen if the review is not filled
											// yet
				revStateInt = entRevBean.getReviewState();
			}

			// Cleared first because the menu is shared; without this, items from previously built
			// rows would pile up.
			ofm.setListOfItems(new ArrayList<Component>());
			String loggedUserCode;
			try {
				// Falls back to an empty string so the later equalsIgnoreCase check never runs on
				// null.
				loggedUserCode = ACConsole.getApp().getAuth().getCurrentUserParameter("code");
			}catch(Exception e){
				loggedUserCode = "";
			}
			Integer signedOff = entRevBean.getSignedOff();
			
			// Initialize action buttons
			LabelButtonsState actionGrid = new LabelButtonsState();

			// Buttons definition

			// Approve button
			ButtonState bApprove = new ButtonState();
			bApprove.id = "EVENT_APPROVE";
			bApprove.description = Messages.getString("campaign.reviewers.button.approve");
			bApprove.styles = new ArrayList<String>();
			bApprove.styles.add("borderless v-button-borderless");
			bApprove.resources.put("icon", ResourceReference.create(Styles.IMG_APPROVE, null, "icon"));
			
			// Revoke button
			ButtonState bRevoke = new ButtonState();
			bRevoke.id = "EVENT_REVOKE";
			bRevoke.description = Messages.getString("campaign.reviewers.button.revoke");
			bRevoke.styles = new ArrayList<String>();
			bRevoke.styles.add("borderless v-button-borderless");
			bRevoke.resources.put("icon", ResourceReference.create(Styles.IMG_REVOKE, null, "icon"));
			
			// Notes button
			ButtonState bNotes = new ButtonState();
			bNotes.id = "EVENT_NOTES";
			bNotes.description = Messages.getString("campaign.reviewers.button.note");
			bNotes.styles = new ArrayList<String>();
			bNotes.styles.add("borderless v-button-borderless");
			String iconNotes = "/images/igi/images/accesscertifier/icon_note.png";
			// The note icon turns to the ok variant once the note has non-blank text.
			if (entRevBean.getNote() != null && entRevBean.getNote().trim().length() > 0) {
				iconNotes = "/images/igi/images/accesscertifier/icon_note_ok.png";
			}
			bNotes.resources.put("icon", ResourceReference.create(DeskStyles.getImage(iconNotes), null, "icon"));
			bNotes.resources.put("disabled_icon", ResourceReference.create(
					DeskStyles.getImage("/images/igi/images/accesscertifier/icon_note_disabled.png"), null, "icon"));
			// The bean rides on the button state so the EVENT_NOTES handler can read it back.
			bNotes.set(ofl.BEAN_KEY, (AbstractBean)entRevBean);			

			// Redirect button
			ButtonState bRedirect = new ButtonState();
			bRedirect.id = "EVENT_REDIRECT";
			bRedirect.description = Messages.getString("campaign.reviewers.button.redirect");
			bRedirect.styles = new ArrayList<String>();
			bRedirect.styles.add("borderless v-button-borderless");
			bRedirect.resources.put("icon", ResourceReference.create(
					DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect.png"), null, "icon"));
			bRedirect.resources.put("disabled_icon", ResourceReference.create(
					DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect_disabled.png"), null,
					"icon"));
			bRedirect.set(ofl.BEAN_KEY, (AbstractBean)entRevBean);			

			// Escalate button
			ButtonState bEscalation = new ButtonState();
			// For supervisors the escalation state stays without id or icons; it is never added to
			// the menu, since that also needs a non-supervisor.
			if (!ACConsole.getApp().IS_SUPERVISOR) {
				bEscalation.id = "EVENT_ESCALATION";
				bEscalation.description = Messages.getString("campaign.reviewers.button.escalation");
				bEscalation.styles = new ArrayList<String>();
				bEscalation.styles.add("borderless v-button-borderless");
				bEscalation.resources.put("icon", ResourceReference.create(
						DeskStyles.getImage("/images/igi/images/accesscertifier/icon_escalation.png"),
						null, "icon"));
				bEscalation.resources.put("disabled_icon", ResourceReference.create(
						DeskStyles.getImage("/images/igi/images/accesscertifier/icon_escalation_disabled.png"), null,
						"icon"));
				bEscalation.set(ofl.BEAN_KEY, (AbstractBean)entRevBean);				
			}

			// If the entitlement review is redirected override the button definition 
			// of the redirected
			bRedirect.enabled = true;
			// Redirected to this reviewer with a known previous reviewer: the button becomes
			// EVENT_RETURN with the received icons. Not redirected but with a previous reviewer:
			// still EVENT_REDIRECT, shown with the return icons.
			if (entRevBean.getRedirected() == RedirectionStatus.YES.getCode()) {
				if (entRevBean.getPreviousReviewer_id()!= null){//return icon to return to the last delegate
					bRedirect.id = "EVENT_RETURN";
					bRedirect.resources.put("icon", ResourceReference.create(
							DeskStyles.getImage("/images/igi/images/accesscertifier/icon_received.png"), null,
							"icon"));
					bRedirect.resources.put("disabled_icon", ResourceReference.create(
							DeskStyles.getImage("/images/igi/images/accesscertifier/icon_received_disabled.png"), null,
							"icon"));
					bRedirect.description = Messages
							.getString("campaign.reviewers.button.return");
				}
			} else {
				if (entRevBean.getPreviousReviewer_id()!= null){//return icon to return to the last delegate
					bRedirect.resources.put("icon", ResourceReference.create(
							DeskStyles.getImage("/images/igi/images/accesscertifier/icon_return.png"), null,
							"icon"));
					bRedirect.resources.put("disabled_icon", ResourceReference.create(
							DeskStyles.getImage("/images/igi/images/accesscertifier/icon_return_disabled.png"), null,
							"icon"));
				}
			}

			// If the entitlement review is reviewed override the button definition 
			// of the signoff
			ButtonState bSignoff = new ButtonState();
			bSignoff.id = "EVENT_SIGNOFF";
			bSignoff.styles = new ArrayList<String>();
			bSignoff.styles.add("borderless v-button-borderless");
			decorateSignOff(bSignoff, signedOff, revStateInt);

			// The message button
			ButtonState bMessage = new ButtonState();
			// The message item is offered only for rows whose redirection status is not NO.
			bMessage.id = "EVENT_MESSAGE";
			bMessage.description = Messages.getString("campaign.reviewers.button.message");
			bMessage.styles = new ArrayList<String>();
			bMessage.styles.add("borderless v-button-borderless");
			bMessage.resources.put("icon", ResourceReference.create(
					DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message.png"), null, "icon"));
			bMessage.resources.put("disabled_icon", ResourceReference.create(
					DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message_disabled.png"), null,
					"icon"));
			bMessage.set(ofl.BEAN_KEY, (AbstractBean)entRevBean);
			
		    // overFlow button
		    ButtonState bOverFlow = new ButtonState();
		    // Its id is the overflow command the click listener looks for.
		    bOverFlow.id = ofl.EVENT_OVERFLOW;
		    bOverFlow.description = Messages.getString("campaign.reviewers.button.overflow");
		    bOverFlow.styles = new ArrayList<String>();
		    bOverFlow.styles.add("borderless v-button-borderless");
		    bOverFlow.resources.put("icon", ResourceReference.create(Styles.IMG_OVERFLOW, null, "icon"));
			
			actionGrid.setLabelButtonState(bApprove.id, null, bApprove);
			actionGrid.setLabelButtonState(bRevoke.id, null, bRevoke);
			
			if (!viewMode) {
				if (ACConsole.getApp().SHOW_SIGN_OFF){
					actionGrid.setLabelButtonState(bSignoff.id, null, bSignoff);
				}
				actionGrid.setLabelButtonState(bOverFlow.id, null, bOverFlow);
				ofm.addItem(bNotes);
				
				// Redirect or return is offered when redirection is allowed, or to a supervisor on
				// a redirected row.
				if (ACConsole.getApp().ALLOW_REDIRECT || (ACConsole.getApp().IS_SUPERVISOR && entRevBean.getRedirected() == RedirectionStatus.YES.getCode())) {
					ofm.addItem(bRedirect);
				}
	
				if (!ACConsole.getApp().IS_SUPERVISOR &&  ACConsole.getApp().ALLOW_ESCALATION && entRevBean.getRedirected() != RedirectionStatus.YES.getCode()) {
					ofm.addItem(bEscalation);
				}

				if (entRevBean.getRedirected() != RedirectionStatus.NO.getCode()){
					ofm.addItem(bMessage);
				}
			}
			else {
				// View mode shows approve and revoke only, both disabled.
				bApprove.enabled = false;
				bRevoke.enabled = false;
			}

			// Decided rows (1 approved, 2 revoked) show the decision icon, lose redirect and
			// escalation and enable sign-off; undecided rows keep escalation outside view mode and
			// have sign-off disabled.
			switch (revStateInt) {
			case 1:
				bApprove.description = Messages.getString("campaign.reviewers.status.1");
				bApprove.resources.remove("icon");
				bApprove.resources.put("icon", ResourceReference.create(Styles.IMG_APPROVED, null, "icon"));
				if (viewMode) {
				} 
				bRedirect.enabled = false;
				bEscalation.enabled = false;
				bSignoff.enabled = true;
				break;
			case 2:
				bRevoke.description = Messages.getString("campaign.reviewers.status.2");
				bRevoke.resources.remove("icon");
				bRevoke.resources.put("icon", ResourceReference.create(Styles.IMG_REVOKED, null, "icon"));
				if (viewMode) {
				} 
				bRedirect.enabled = false;
				bEscalation.enabled = false;
				bSignoff.enabled = true;
				break;
			default:
				if (bRedirect.id != null && bRedirect.id != "EVENT_REDIRECT"){
					bRedirect.enabled = true;
				}
				if (!viewMode){
					bEscalation.enabled = true;
				}
				bSignoff.enabled = false;
				break;
			}

			// Freezes the row when it is signed off, or when it is redirected and the logged user
			// is its previous reviewer, matched case-insensitively. A null previous reviewer code
			// never matches. The decision stays visible through the light green or red style.
			if ((signedOff != null && signedOff == 1) || (entRevBean.getRedirected() > 0 && loggedUserCode.equalsIgnoreCase(entRevBean.getPreviousReviewer_code())) ) 
			{// Disable most of the action buttons if the review is already
				// signed off or was redirected by the logged user
				bApprove.enabled = false;
				if (revStateInt == 1) {
					bApprove.styles.add(ACCStyle.COLOR_GREEN_LIGHT_STR);
				}
				bRevoke.enabled = false;
				if (revStateInt == 2) {
					bRevoke.styles.add(ACCStyle.COLOR_RED_LIGHT_STR);
				}
				bSignoff.enabled = false;
				bRedirect.enabled = false;
				bEscalation.enabled = false;
			}

			// If the campaign is marked as already closed or will be closed by
			// the elapsing of the end date then disable some of the action
			// buttons
			if (ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING) {
				bApprove.enabled = false;
				bRevoke.enabled = false;
				bRedirect.enabled = false;
				bEscalation.enabled = false;
				bSignoff.enabled = false;
				bOverFlow.enabled = false;
				ofm.setEnabled(false);
			}
			
			// Final check on the over flow menu items
		    if (ofm.getMenuSize() <= 0) {
		        bOverFlow.enabled = false;
		      } else if (updateState) {
		        ofm.updateState(bRedirect);
		        ofm.updateState(bEscalation);
		        ofm.updateState(bMessage);
		      }

		      // The item list is stored on the overflow button state, where the click listener
		      // reads it back.
		      bOverFlow.set(ofl.OVERFLOW_MENU_ITEMS, ofm.getListOfItems());
			
			return actionGrid;
		}

		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			EntitlementReviewBean entRevBean = (EntitlementReviewBean) currentBean;

			// Check if the entitlement review is already reviewed
			Integer revState = entRevBean.getReviewState();
			int revStateInt = 0;
			if (null != revState) {// This may happen if the review is not filled
											// yet
				revStateInt = entRevBean.getReviewState();
			}

			if (columnName.equalsIgnoreCase("ACTIONS")) {
				// ACTIONS is built with updateState false, so drawing rows does not touch menu
				// item states.
				return this.getActionRow(currentBean, columnName, false);
			} else if (columnName.equalsIgnoreCase("ENTITLEMENT_NAME")) {
				// Icon and name share the id EVENT_INFO, so a click on either opens the detail
				// dialog. The label gets the default link colour plus a colour chosen by Styles
				// for attribute permissions.
				LabelButtonsState actionGrid  =  new LabelButtonsState();
				ButtonState bIcon= new ButtonState();
				bIcon.id="EVENT_INFO";
				bIcon.resources.put("icon", ResourceReference.create(Styles.getEntitlementTypeImage4AC(entRevBean, true),null,"icon"));
				bIcon.styles = new ArrayList<String>();
				bIcon.styles.add("borderless v-button-borderless v-button-default-right-padding");
					
				LabelState eName = new LabelState ();
				eName.text = entRevBean.getEntitlement_nameI18n();
				eName.id = "EVENT_INFO";
				eName.styles = new ArrayList<String>();
				String hyperlinkDefaultColor = "display-label-hyperlink-defaultcolor"; // Default color for not-overridden permissions
				eName.styles.add(hyperlinkDefaultColor);
				eName.styles.add(Styles.getAttrPermRequiredColor4AC(entRevBean, true));// color evaluation for attribute permissions
				
				actionGrid.setLabelButtonState(bIcon.id, eName, bIcon);
				
				return actionGrid;
			} else if (columnName.equalsIgnoreCase("DESCRIPTION")) {
				return entRevBean.getEntitlement_descriptionI18n();
			} else if (columnName.equalsIgnoreCase("APPLICATION")) {
				return entRevBean.getApplication_name();
			}else if (columnName.equalsIgnoreCase("SOD")) {
				// SOD dot: 2 red, 1 yellow, 0 blue; any other value gives an empty cell with
				// nothing to click. The dot fires EVENT_RISKINFO.
				int sod = entRevBean.getSodMax();
				ThemeResource image = null;
				if (sod == 2) {
					image = Styles.IMG_DOT_RED_VAADIN;
				} else if (sod == 1) {
					image = Styles.IMG_DOT_YELLOW_VAADIN;
				} else if (sod == 0) {
					image = Styles.IMG_DOT_BLU_VAADIN;
				}
				
				LabelButtonsState l = new LabelButtonsState();
				
				if (image != null && mainActionProcessor != null) {
					ButtonState btn = new ButtonState();
					btn.id = "EVENT_RISKINFO";
					btn.styles = new ArrayList<String>();
					btn.styles.add("borderless v-button-borderless");
					btn.resources.put("icon", ResourceReference.create(image,null,"icon"));
					l.setLabelButtonState(btn.id, null, btn);
			    }
				return l;
			}
			else {
				return super.getColumnValue(currentBean, columnName);
			}
		}
	};
	

	/**
	 * Starts the sign off session for a set of selected entitlement reviews
	 * 
	 * @param entitlements
	 */
	private void signOff(BeanList<EntitlementReviewBean> entitlements) {
		// Signs off the given rows and updates the campaign's sign-off progress through ctrl; null
		// or empty input does nothing. The rows are refreshed after a failure too.
		if (entitlements == null || entitlements.isEmpty()) {
			return;
		}
		try {			
			mdEntReview.signOff(entitlements);
			ArrayList<Object> toPass = new ArrayList<Object>();
			toPass.add(true);
			toPass.add(Messages.getString("campaign.entitlements"));
			ctrl.execute("updateSignoffProgress", toPass);
		} catch (ExceptionConsole ex) {
			logger.error("Error during sign off", ex);
			Util.showExceptionDialog(ex);
		}
		// Execute refresh action to reload the data
		refresh(entitlements);
	}

	/**
	 * Starts the rollback
	 * 
	 * @param entitlements
	 */
	private void rollback(BeanList<EntitlementReviewBean> entitlements) {
		// Returns decided rows to undecided: state 0 and an empty action note locally with the
		// note untouched, then the rows are refreshed and review progress updated.
		if (entitlements == null || entitlements.isEmpty()) {
			return;
		}
		try {
			mdEntReview.rollback(entitlements);
			updateReviewState(entitlements, 0, null, "");
		} catch (ExceptionConsole ex) {
			logger.error("Error during rollback", ex);
			Util.showExceptionDialog(ex);
		}
		// Execute refresh action to reload the data
		refresh(entitlements);
		runtimeUpdate();
	}

	/*
	 * Updates both the review and the sign off progress of the campaign
	 */
	private void updateCampaignProgress() {
		// Asks ctrl to update both review and sign-off progress with the entitlements label;
		// failures are only logged. Used after redirect, return and escalate.
		try {
			ArrayList<Object> toPass = new ArrayList<Object>();
			toPass.add(true);
			toPass.add(Messages.getString("campaign.entitlements"));
			ctrl.execute("updateCampaignProgress", toPass);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("Error during updating both review and signoff progress!", ex);
		}
	}

	/*
	 * Updates the review progress of the campaign
	 */
	private void runtimeUpdate() {
		// Same call shape for review progress only; used after approve, revoke and rollback.
		try {
			ArrayList<Object> toPass = new ArrayList<Object>();
			toPass.add(true);
			toPass.add(Messages.getString("campaign.entitlements"));
			ctrl.execute("updateReviewProgress", toPass);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("Error during approve/revoke action", ex);
		}
	}
	
	/**
	 * Starts the approval action for a set of selected entitlements
	 * 
	 * @param entitlements
	 */
	private void approve(BeanList<EntitlementReviewBean> entitlements) {
		// Approves all given rows with no note; only the first bean's action note is cleared here,
		// while approveAll clears it on every bean it passes. Locally the state becomes 1 and the
		// action note empty.
		if (entitlements == null || entitlements.isEmpty()) {
			return;
		}
		try {
			if (entitlements.get(0).getAction_note()!=null && entitlements.get(0).getAction_note()!="") {
				entitlements.get(0).setAction_note("");
			}
			mdEntReview.approve(entitlements, null);
			updateReviewState(entitlements, 1, null, "");
		} catch (ExceptionConsole ex) {
			logger.error("Error during approve", ex);
			Util.showExceptionDialog(ex);
		}
		// Execute refresh action to reload the data
		refresh(entitlements);
		runtimeUpdate();
	}

	/**
	 * Sets the input reviewState and note values for a set of input beans
	 * 
	 * @param entitlements
	 * @param reviewState
	 * @param note
	 */
	private void updateReviewState(BeanList<EntitlementReviewBean> entitlements, int reviewState, String note) {
		// Sets state and note on every bean, a null note included.
		for (int i = 0; i < entitlements.size(); i++) {
			entitlements.get(i).setReviewState(reviewState);
			entitlements.get(i).setNote(note);
		}
	}
	
	private void updateReviewState(BeanList<EntitlementReviewBean> entitlements, int reviewState, String note, String action_note) {
		// Sets state and action note on every bean; a null or "" note leaves the existing note in
		// place, so approve and rollback keep it.
		for (int i = 0; i < entitlements.size(); i++) {
			entitlements.get(i).setReviewState(reviewState);
			if (note!=null && note!=""){
				entitlements.get(i).setNote(note);
			}
			entitlements.get(i).setAction_note(action_note);
		}
	}
	
	/**
	 * Starts the revoke action for a set of selected entitlements.
	 * A revocation note is asked for when notes are mandatory or a note
	 * lookup or free text notes are configured
	 * 
	 * @param entitlements
	 */
	private void revoke(BeanList<EntitlementReviewBean> entitlements) {
		// Revokes directly only when notes are optional and neither a lookup nor free text is
		// configured; otherwise opens a note dialog and revokes on OK. Dialog height with a
		// lookup: 200, 280 if free text is off and the lookup has no values, 330 with free text,
		// 370 with free text and no values; width 400. Without a lookup it stays 350x250.
		if (entitlements == null || entitlements.isEmpty()) {
			return;
		}
		boolean lookupSet = true;
		boolean lookupValuesExist = false;
		boolean isFreeText = ACConsole.getApp().NOTE_ALLOW_FREE_TEXT;
		List valuesList = new ArrayList();
		int md_height = 250;
		int md_width = 350;
		BeanList beanList = new BeanList();
    	
    	if (null == ACConsole.getApp().NOTE_LOOKUP || ACConsole.getApp().NOTE_LOOKUP.isEmpty()) {
			lookupSet = false;
		} else {
    		ContentPane lookupContent = new ContentPane();
			RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent, false);
			
			lookupCtrl.getLookupContentTable().setPreselectedBean(ACConsole.getApp().NOTE_LOOKUP);
			beanList = lookupCtrl.getLookupValuesTable().getAllBeans();			
			valuesList = ActionNoteUtility.createActionNotesList(beanList);
		   
			md_height = 200;// fixed height for field selection
			
			if(lookupSet && !isFreeText && beanList.isEmpty()){
				md_height = 280; // reset height for select field 
			}
			if (isFreeText) {
			  md_height = 330; // fixed height for field selection and input field
			  if(isFreeText && beanList.isEmpty()){
				md_height = 370; // reset height for field selection
			  }
			}
			md_width = 400; // fixed width for lookup values input
        }
		if (!ACConsole.getApp().NOTES_MANDATORY && !lookupSet && !isFreeText) {
			try {
				mdEntReview.revoke(entitlements, null, "");
				updateReviewState(entitlements, 2, "", "");
			} catch (ExceptionConsole ex) {
				logger.error("Error during revoke", ex);
				Util.showExceptionDialog(ex);
			}
			// Execute refresh action to reload the data
			refresh(entitlements);
			runtimeUpdate();			
		}
		else {
			EntitlementReviewBean emp = entitlements.get(0);
			// The note panel is shown
		    final ActionNotePane np = new ActionNotePane(true, false, false, beanList.isEmpty());			
		    if (lookupSet){
		    		np.initSelect(valuesList);
		    }
			
		    // Only a single row prefills the pane; for several rows it starts blank and the one
		    // note applies to all.
		    if (entitlements.size() == 1) {
				np.init((AbstractBean)entitlements.get(0));
			}
			
			MD2 md1 = new MD2(Messages.getString("note.revocation.insert"),
					MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {

				private static final long serialVersionUID = -8366971623825964391L;

				@Override
				public void OK() {
					try {
						// The same action note goes to every row; the dialog closes before any
						// error message, and 3001 shows the ERROR_3001 warning.
						mdEntReview.revoke(entitlements, null, np.getActionNote());
						updateReviewState(entitlements, 2, null, np.getActionNote());
					} catch (ExceptionConsole e) {
						logger.error("Error during approve", e);
						close();
						if (e.getErrorCode() == 3001) {
							Util.showWarningDialog(Messages.getString("ERROR_3001"));
						} else {
							Util.showExceptionDialog(e);
						}
						return;
					}
					close();
					refresh(entitlements, true);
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
		}
	}

	/**
	 * Starts the redirection action for a set of selected entitlements.
	 * The action is allowed only if at least one user is chosen
	 * 
	 * @param entitlements
	 */
	private void redirect(final BeanList<EntitlementReviewBean> entitlements) {
		// Redirects the rows to a user chosen in RedirectPane. With no user chosen a warning
		// appears and the dialog stays open. After success the whole table is reloaded through
		// refresh, which re-reads the filters, and campaign progress is updated; failures close
		// the dialog and show the error.
		if (entitlements == null || entitlements.isEmpty()) {
			return;
		}
		final RedirectPane np = new RedirectPane(ctrl, true, new ReviewNoteBean(), null, false, entitlements,
				AttestationTypes.ENTITLEMENT, false);
		MD2 md1 = new MD2(Messages.getString("note.redirection"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {

			private static final long serialVersionUID = -209629210247803555L;

			@Override
			public void OK() {
				try {
					ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
					UserBean userBean = np.getUser();
					if (userBean == null) {
						Util.showWarningDialog(Messages
								.getString("message.redirect.nouserselected"));
						return;
					}
					mdEntReview.redirect(entitlements, userBean, rnb);
				} catch (ExceptionConsole e) {
					logger.error("Error during redirect", e);
					close();
					if (e.getErrorCode() == 3001) {
						Util.showWarningDialog(Messages.getString("ERROR_3001"));
					} else {
						Util.showExceptionDialog(e);
					}
					return;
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

	/**
	 * Starts the return action for a set of redirected entitlements.
	 * The action is allowed only if at least one user is chosen
	 * 
	 * @param entitlements
	 */
	private void sendBack(final BeanList<EntitlementReviewBean> entitlements) {
		// Returns redirected rows; the pane is preset with the previous reviewer of the first row.
		// A supervisor sends them with escalate, anyone else with redirect. After an error the
		// handler still goes on to reload the table and update progress.
		if (entitlements == null || entitlements.isEmpty()) {
			return;
		}
		final ReviewNoteBean rnb = new ReviewNoteBean();
		UserBean userBean = null;
		if (entitlements.get(0).getPreviousReviewer_id() != null){
			userBean = new UserBean();
			userBean.setId(entitlements.get(0).getPreviousReviewer_id());
			userBean.setCode(entitlements.get(0).getPreviousReviewer_code());
			userBean.setName(entitlements.get(0).getPreviousReviewer_name());
			userBean.setSurname(entitlements.get(0).getPreviousReviewer_surname());
		}
		final RedirectPane np = new RedirectPane(ctrl, true, rnb, userBean, true, entitlements,
				AttestationTypes.ENTITLEMENT, true);
		MD2 md1 = new MD2(Messages.getString("note.return"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {

			private static final long serialVersionUID = -8584214600624323508L;

			@Override
			public void OK() {
				try {
					ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
					UserBean userBean = np.getUser();
					if (userBean == null) {
						Util.showWarningDialog(Messages
								.getString("message.redirect.nouserselected"));
						return;
					}
					
					if (ACConsole.getApp().IS_SUPERVISOR) {
						mdEntReview.escalate(entitlements, userBean, rnb);
					} else {
						mdEntReview.redirect(entitlements, userBean, rnb);
					}
				} catch (ExceptionConsole e) {
					logger.error("Error during reassign", e);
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

	/**
	 * Starts the escalation action for a set of selected entitlements.
	 * The action is allowed only if at least one supervisor is chosen
	 * 
	 * @param entitlements
	 */
	private void escalate(final BeanList<EntitlementReviewBean> entitlements) {
		// Escalates rows to a supervisor picked from candidates loaded by an
		// MdEntitlementAvailable initialized with these reviews. No supervisor chosen keeps the
		// dialog open with a warning; errors are shown and the table is reloaded anyway.
		if (entitlements == null || entitlements.isEmpty()) {
			return;
		}
		MdEntitlementAvailable mdAvailableEntitlement = new MdEntitlementAvailable();
		mdAvailableEntitlement.initBlEmploymentReview(entitlements);
		final RedirectSupervisorPane np = new RedirectSupervisorPane(ctrl, true, new ReviewNoteBean(), mdAvailableEntitlement);
		MD2 md1 = new MD2(Messages.getString("note.supervisor"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
			private static final long serialVersionUID = 1574209213494948916L;

			@Override
			public void OK() {
				ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
				UserBean userBean = np.getUser();
				if (userBean == null) {
					Util.showWarningDialog(Messages
							.getString("message.redirect.nouserselected"));
					return;
				}
				try {
					mdEntReview.escalate(entitlements, userBean, rnb);
				} catch (ExceptionConsole e) {
					logger.error("Error during escalation process", e);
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

	private DefaultListModel getListFamilyRole() {
		// Loads every family in one page of Integer.MAX_VALUE rows and fills hashFamilyRole. On
		// error it shows the exception and returns null with the map empty. With no families the
		// list is one blank entry; otherwise names are sorted ignoring case and "" is put first.
		// Example: sales, Admin, hr become "", Admin, hr, sales. Two families with one name both
		// appear, but the map keeps the last.
		hashFamilyRole = new HashMap<String, JobRoleFamilyBean>();

		BeanList<JobRoleFamilyBean> lista = null;
		try {
			MdFamilyRole modelFamRole = new MdFamilyRole();
			lista = (BeanList<JobRoleFamilyBean>) modelFamRole.find(null, new Paging(Integer.MAX_VALUE));
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}

		if (lista == null || lista.size() == 0) {
			String[] fam ={"            "};
			return new DefaultListModel(fam);
		}

		ArrayList<String> fam = new ArrayList(lista.size() + 1);
		for (JobRoleFamilyBean aB : lista) {
			fam.add(aB.getName());
			hashFamilyRole.put(aB.getName(), aB);
		}

		Collections.sort(fam, new StringComparator());

		fam.add(0, "");
		return new DefaultListModel(fam.toArray());
	}
	
	/**
	 * Orders names ignoring case by comparing upper-cased copies; names must be non-null.
	 */
	public class StringComparator implements Comparator<String> {
		@Override
		public int compare(String x, String y) {
			return x.toUpperCase().compareTo(y.toUpperCase());
		}
	}

	private DefaultListModel getListType() {
		// Every entitlement type except GROUP, in the order getListValues gives.
		List<EntitlementType> listTypes = EntitlementType.getListValues();
		listTypes.remove(EntitlementType.GROUP);
		return new DefaultListModel(listTypes.toArray());
	}
	
	/**
	 * Returns the tab pane holding the details of the last inspected entitlement
	 * 
	 * @return
	 */
	public EntitlementInfoTabPane getEntitlementInfoTabPane() {
		// Null until the first EVENT_INFO.
		return entTab;
	}
	
	public void initUser(UserReviewBean userReviewerBean) {
		// Stored for searchApp, which scopes the application search to this reviewer.
		this.userReviewBean = userReviewerBean;
	}

	@Override
	protected ArrayList<String> getAttributeRowList() {
		// Names the row attributes note, reviewState and signedOff, the ones the actions here
		// change on a review.
		ArrayList<String> listAttrs = new ArrayList<String>();
		listAttrs.add("note");
		listAttrs.add("reviewState");
		listAttrs.add("signedOff");
		return listAttrs;
	}
}

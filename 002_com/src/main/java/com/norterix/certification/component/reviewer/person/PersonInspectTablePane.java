/*
 * Shows one person's entitlement review items in a filterable, paged table and lets the reviewer
 * approve, revoke, roll back, sign off, redirect, return or escalate them, one row at a time or in
 * bulk. The constructor builds the filter grid, the optional bulk buttons and a column model taken
 * from the attestation view settings or from saved column preferences. Every button, menu item and
 * grid click reaches mainActionProcessor as a command string; row widgets go through the
 * renderer's clickListener first. refresh rebuilds the search template from the filters and
 * restarts the model search. Action helpers call mdUserEntitlementReview, patch the row beans
 * locally, refresh the rows and push progress updates through ctrl.
 */
package com.norterix.certification.component.reviewer.person;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationViewBean;
import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.enumeration.RedirectionStatus;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.enumeration.ViewType;
import com.norterix.certification.common.util.EmploymentReviewOption;
import com.norterix.certification.component.common.ApplicationDetailPane;
import com.norterix.certification.component.common.EmploymentAccountDetailPane;
import com.norterix.certification.component.common.HierarchyDetailPane;
import com.norterix.certification.component.reviewer.abs.ReviewTablePane;
import com.norterix.certification.component.reviewer.common.ActionNotePane;
import com.norterix.certification.component.reviewer.common.ApplicationPane;
import com.norterix.certification.component.reviewer.common.EntDetailsTabPane;
import com.norterix.certification.component.reviewer.common.NotePane;
import com.norterix.certification.component.reviewer.common.RedirectPane;
import com.norterix.certification.component.reviewer.common.RedirectSupervisorPane;
import com.norterix.certification.component.reviewer.person.right.PersonRightsTablePane;
import com.norterix.certification.ctrl.history.InspectReviewHistoryCtrl;
import com.norterix.certification.logger.ApplicationLogger;
import com.norterix.certification.model.application.MdPersonApplication;
import com.norterix.certification.model.rights.popup.MdRightsReviewTable;
import com.norterix.certification.model.supervisor.escalate.MdPersonEntAvailable;
import com.norterix.certification.model.userent.MdEmploymentAccount;
import com.norterix.certification.model.userent.MdUserEntitlementReview;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.bean.CIARiskScoreBean;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.norterix.rights.console.ctrl.definition.lookup.RightsLookupCtrl;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.ConfigurationMinimalTablePane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.pm.console.component.incomp.RiskScorePane;
import com.ibm.igi.jaldefen.pm.console.model.user.MdRiskScoreUser;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BeanNotFoundException;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.MenuColumnBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.OverFlowListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.OverFlowMenu;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.utils.CIAProperties;
import com.vaadin.server.Resource;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersonInspectTablePane extends ReviewTablePane<EmploymentReviewBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private static final long serialVersionUID = 8818143021566568599L;

	/**
	 * Marked transient, so Java serialization of the pane skips the logger.
	 */
	private transient ILogger logger = ApplicationLogger.getLogger();

	// Filter
	private SelectField sfReviewStatus;
	private SelectField sfRedirectionStatus;
	/**
	 * Its selected index is turned into a previously-reviewed option through hmPreviouslyReviewed
	 * in readFilters.
	 */
	private SelectField sfPreviouslyReviewed;
	/**
	 * fieldApp is disabled in createMainScreen, so its text changes only through searchApp or
	 * EVENT_CLEANAPP. A non-empty fieldEnt becomes the generic entitlement filter.
	 */
	private TextField fieldApp, fieldEnt;
	/**
	 * Lists every entitlement type except GROUP. readFilters reads its item on every refresh and
	 * puts its code into the search template.
	 */
	private SelectField sfType;
	/**
	 * Checked sends visibility violation 1 to the model; unchecked sends null, which adds no
	 * filter.
	 */
	private CheckBox cbViolations;

	/**
	 * Runs named commands on the owning controller, such as restoreInspectedUserElement and the
	 * progress updates, with an argument list of true plus a label.
	 */
	private final Ctrl ctrl;

	/**
	 * The person under review. Its id and code go into every search template, and its id goes into
	 * the entitlement detail pane. It must be set before createMainScreen, which builds the
	 * hierarchy filter from it.
	 */
	private UserReviewBean userBean;

	/**
	 * Application picked in searchApp. null means the search has no application filter.
	 * EVENT_CLEANAPP resets it to null.
	 */
	private ApplicationBean appBean;
	/**
	 * The constructor's model cast to its concrete type. It holds the filter options given by
	 * readFilters and carries out every review action.
	 */
	private final MdUserEntitlementReview mdUserEntitlementReview;

	/**
	 * Search template that readFilters rebuilds from scratch before each start call, so no value
	 * carries over from an earlier search.
	 */
	private EmploymentReviewBean employmentReviewBean;
	/**
	 * When true the pane is read-only. There are no bulk buttons, approve and revoke are disabled,
	 * no overflow button is added, and the notes dialog opens with only a close button.
	 */
	private boolean viewMode = false;

	/**
	 * Set only by initReviewer. It is passed to the application picker model in searchApp and
	 * stays null until initReviewer is called.
	 */
	private UserBean userReviewer;

	private SelectField sfHierarchy;

	/**
	 * One overflow menu shared by all rows. getActionRow empties and refills it for each row it
	 * builds, so between calls it holds the items of the last row built.
	 */
	private OverFlowMenu ofm;
	/**
	 * Supplies the overflow event id and the keys BEAN_KEY and OVERFLOW_MENU_ITEMS under which row
	 * beans and menu items are attached to button states.
	 */
	private OverFlowListener ofl;
	/**
	 * Account detail pane opened last by EVENT_EMPLOYMENT_ACCOUNT_INFO. It is exposed through
	 * getAccountDetailPane and is null until that event runs once.
	 */
	private EmploymentAccountDetailPane accountDetailPane;

	/**
	 * Defaults to no row selection. The main constructor switches to checkbox selection when it
	 * adds bulk buttons.
	 */
	public PersonInspectTablePane(Ctrl ctrl, IModel imodel, UserReviewBean ub, boolean viewMode,
			com.ibm.igi.toolkit.web.component.vaadin.extended.Button backButton) {
		this(ctrl, imodel, ub, viewMode, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, backButton);
	}

	/**
	 * The order matters. Fields are set first, because createMainScreen uses userBean and
	 * viewMode. Buttons and the main screen come next. createMasterList must run before
	 * addColumnSelectorPane, because it fills masterList. Finally the table is set and sized. The
	 * selectionBehavior argument may be replaced by checkbox selection.
	 */
	@SuppressWarnings("rawtypes")
	public PersonInspectTablePane(Ctrl ctrl, IModel imodel, UserReviewBean ub, boolean viewMode,
			DefaultPMPaneTable.SelectionBehavior selectionBehavior,
			com.ibm.igi.toolkit.web.component.vaadin.extended.Button backButton) {
		super(imodel, EmploymentReviewBean.class);

		this.viewMode = viewMode;
		this.ctrl = ctrl;
		this.userBean = ub;

		// imodel must be an MdUserEntitlementReview; any other model makes this cast throw
		// ClassCastException.
		mdUserEntitlementReview = (MdUserEntitlementReview) imodel;

		// Bulk buttons appear only in edit mode and only when the application allows bulk
		// operations. Each button sends its command to mainActionProcessor.
		if (!viewMode && ACConsole.getApp().ALLOW_BULK_OPERATION) {
			com.ibm.igi.toolkit.web.component.vaadin.extended.Button bApproveAll = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(
					Messages.getString("campaign.reviewers.button.approve.all"));
			bApproveAll.setActionCommand("EVENT_APPROVEALL");
			bApproveAll.addActionListener(mainActionProcessor);

			com.ibm.igi.toolkit.web.component.vaadin.extended.Button bRevokeAll = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(
					Messages.getString("campaign.reviewers.button.revoke.all"));
			bRevokeAll.setActionCommand("EVENT_REVOKEALL");
			bRevokeAll.addActionListener(mainActionProcessor);

			com.ibm.igi.toolkit.web.component.vaadin.extended.Button bRedirectAll = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(
					Messages.getString("campaign.reviewers.button.redirect.all"));
			bRedirectAll.setActionCommand("EVENT_REDIRECTALL");
			bRedirectAll.addActionListener(mainActionProcessor);

			com.ibm.igi.toolkit.web.component.vaadin.extended.Button bSignOffAll = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(
					Messages.getString("campaign.reviewers.button.signoff.all"));
			bSignOffAll.setActionCommand("EVENT_SIGNOFFALL");
			bSignOffAll.addActionListener(mainActionProcessor);

			// Positions count up only for the buttons actually added. Example: if sign-off is
			// shown and redirect is allowed, approve-all is 0, revoke-all 1, sign-off-all 2,
			// redirect-all 3. If sign-off is hidden, redirect-all takes 2.
			int buttonPosition = 0;
			addButton(bApproveAll, buttonPosition++, false);
			addButton(bRevokeAll, buttonPosition++, false);
			if (ACConsole.getApp().SHOW_SIGN_OFF) {
				addButton(bSignOffAll, buttonPosition++, false);
			}
			if (ACConsole.getApp().ALLOW_REDIRECT)
				addButton(bRedirectAll, buttonPosition++, false);
			// Created even when it is not added, so the disabling blocks below can address it
			// without a null check.
			com.ibm.igi.toolkit.web.component.vaadin.extended.Button bEscalateAll = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(
					Messages.getString("campaign.reviewers.button.escalation.all"));
			if (!ACConsole.getApp().IS_SUPERVISOR && ACConsole.getApp().ALLOW_ESCALATION) {
				bEscalateAll.setActionCommand("EVENT_ESCALATEALL");
				bEscalateAll.addActionListener(mainActionProcessor);
				addButton(bEscalateAll, buttonPosition++, false);
			}

			// Counts from the reviewed person. Example: 5 reviewed of 5 reviewable with 5 signed
			// off disables every bulk button. 5, 5 and 3 keeps them enabled. 4, 5 and 4 keeps them
			// enabled.
			int workedEntity = ub.getEntReviewed();
			int totalEntity = ub.getEntReviewable();
			int entSignedOff = ub.getEntSignedOff();

			if (workedEntity == totalEntity && entSignedOff == workedEntity) {
				bApproveAll.setEnabled(false);
				bRevokeAll.setEnabled(false);
				bSignOffAll.setEnabled(false);
				bRedirectAll.setEnabled(false);
				bEscalateAll.setEnabled(false);
			}

			// il bulk operator ha bisogno della selezione
			selectionBehavior = DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION;

			// A closed or closing campaign disables every bulk button, even if the counts above
			// left them enabled.
			if (ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING) {
				bSignOffAll.setEnabled(false);
				bEscalateAll.setEnabled(false);
				bRedirectAll.setEnabled(false);
				bRevokeAll.setEnabled(false);
				bApproveAll.setEnabled(false);
			}
		}

		// Column selector button
		addColumnSelectorBtn(mainActionProcessor);
		addButton(btnColumnSelector, true);

		// Prefix header
		setSuffisso(PREFIXHEADER);

		// The caller's back button goes before all other buttons in the button row.
		prependButtonRow(backButton);

		setBottonRow(mainActionProcessor, 30, true);

		// The filter grid from createMainScreen fills the main screen at full extent. This also
		// creates the filter fields that readFilters reads later.
		setMainScreen(createMainScreen(), new Extent(100));

		// Rows can't be added or removed from this pane; only review actions change them.
		disabilitaAdd();
		disabilitaRemove();

		// Builds the column model and, as a side effect, a fresh masterList. The column selector
		// pane set up on the next line reads that list.
		IdeasTableModel tabModel = createMasterList();

		addColumnSelectorPane(tabModel, masterList, mainActionProcessor);
		// The behavior is stored before setTable, so refreshTable can later read it back with
		// getSelectionBehavior and rebuild the table the same way.
		setSelectionBehavior(selectionBehavior);
		setTable(tabModel, selectionBehavior, inspectCellRenderer, null);
		updateHeader(tabModel);

		// Setting col sizing
		initColumnSizing();

		// The overflow listener and menu are created here. getActionRow and the click listener use
		// them when action cells are built and clicked.
		ofl = new OverFlowListener();
		ofm = new OverFlowMenu(mainActionProcessor);

		this.addStyleName("AC-person-inspect-table");
	}

	/**
	 * Builds the default columns from the attestation view settings. Each setting is filed under
	 * its view name, or under the entitlement view when only a field is set. If no entry lands
	 * under the entitlement view, or the list is empty, a fixed default set is used. Otherwise
	 * each setting's field is mapped by convertToColName, in list order, and fields with no
	 * mapping are skipped.
	 */
	private PMTableColumns populateColumns() {
		PMTableColumns colTable = new PMTableColumns();

		boolean isEmpty = true;
		List<AttestationViewBean> attViewList = ACConsole.getApp().getAttViewBean();
		if (!attViewList.isEmpty()) {
			isEmpty = false;
		}

		Map<String, String> viewMap = new HashMap<String, String>();
		for (AttestationViewBean attViewBean : attViewList) {

			if (attViewBean.getView_name() != null) {
				viewMap.put(attViewBean.getView_name(), attViewBean.getField());
			} else if (attViewBean.getField() != null) {
				viewMap.put(ViewType.ENTITLEMENT_VIEW.getName(), attViewBean.getField());
			}
		}
		// Example: settings whose view names all belong to other views, with none lacking a name,
		// leave the entitlement key missing, so the defaults below are used even though the list
		// is not empty.
		if (!viewMap.containsKey(ViewType.ENTITLEMENT_VIEW.getName())) {
			isEmpty = true;
		}
		List firstMasterList = masterList;

		if (masterList == null) {

			firstMasterList = new ArrayList(attViewList.size());

		}

		// Default set: actions and employment account can't be sorted. ENTITLEMENT_CODE appears
		// only for multi-language installations, and RISK_SCORE only when risk scoring is enabled.
		if (isEmpty) {

			colTable.addColumn("ACTIONS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			colTable.addColumn("APPLICATION_NAME");
			colTable.addColumn("EMPLOYMENT_ACCOUNT", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			colTable.addColumn("ENTITLEMENT_NAME");
			if (Console.getApp().getAuth().isMultiLanguage()) {
				colTable.addColumn("ENTITLEMENT_CODE");
			}
			if (CIAProperties.isCiaEnabled()) {
				colTable.addColumn("RISK_SCORE");
			}
			colTable.addColumn("GROUP_NAME_CODE");
			colTable.addColumn("HIERARCHY_NAME");
			colTable.addColumn("ENTITLEMENT_DESCRIPTION");
			colTable.addColumn("VISIBILITYVIOLATION");
		} else {
			for (AttestationViewBean attestationViewBean : attViewList) {

				String tmpDBName = attestationViewBean.getField();

				List<String> columnList = convertToColName(tmpDBName);
				if (!columnList.isEmpty()) {

					// Only the attestation-buttons field is unsortable through getOrderOption.
					// EMPLOYMENT_ACCOUNT is forced unsortable just below, whatever its option.
					PMTableColumns.ORDER_OPTION disable = getOrderOption(tmpDBName);

					if (columnList.get(0).equalsIgnoreCase("EMPLOYMENT_ACCOUNT")) {
						colTable.addColumn(columnList.get(0), PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
					} else if (columnList.get(0).equalsIgnoreCase("ENTITLEMENT_NAME")) {
						colTable.addColumn(columnList.get(0), disable);
					}
					else if (columnList.get(0).equalsIgnoreCase("RISK_SCORE")) {
						if (CIAProperties.isCiaEnabled()) {
							colTable.addColumn(columnList.get(0), disable);
						}
					} 
					else
						colTable.addColumn(columnList.get(0), disable);

				}

			}
		}
		return colTable;
	}

	/**
	 * ACTIONS gets a fixed 150-pixel width. Each listed column gets expand ratio 1, so with seven
	 * such columns each gets an equal seventh of the remaining width. Columns not listed here,
	 * such as RISK_SCORE, get no expand ratio.
	 */
	private void initColumnSizing() {
		setWidth("100%");

		setColumnWidth("ACTIONS", 150.0);
		setColumnExpandRatio("APPLICATION_NAME", 1);
		setColumnExpandRatio("EMPLOYMENT_ACCOUNT", 1);
		setColumnExpandRatio("ENTITLEMENT_NAME", 1);
		if (Console.getApp().getAuth().isMultiLanguage()) {
			setColumnExpandRatio("ENTITLEMENT_CODE", 1);

		}

		setColumnExpandRatio("GROUP_NAME_CODE", 1);
		setColumnExpandRatio("HIERARCHY_NAME", 1);
		setColumnExpandRatio("ENTITLEMENT_DESCRIPTION", 1);
		setColumnExpandRatio("VISIBILITYVIOLATION", 1);

	}

	private Component createMainScreen() {

		// Four equal 25% cells: the application/entitlement/type block, the status/owner/hierarchy
		// block, the reviewed/violations block and an empty label.
		Grid filterGrid = new Grid(4);
		filterGrid.setColumnWidth(0, new Extent(25, Extent.PERCENT));
		filterGrid.setColumnWidth(1, new Extent(25, Extent.PERCENT));
		filterGrid.setColumnWidth(2, new Extent(25, Extent.PERCENT));
		filterGrid.setColumnWidth(3, new Extent(25, Extent.PERCENT));
		filterGrid.setHeight(60, Sizeable.Unit.PIXELS);
		filterGrid.setWidth("90%");

		Grid firstGrid = new Grid(2);
		firstGrid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		firstGrid.setColumnWidth(1, new Extent(70, Extent.PERCENT));

		Label lblApp = new Label(Messages.getString("campaign.reviewers.application"));
		lblApp.setStyleName("display-label-bold");
		firstGrid.add(lblApp);

		Row appGrid = new Row();

		fieldApp = new TextField();
		fieldApp.setWidthOverride(new Extent(150));
		fieldApp.setStyleName("Default.TextField");
		// The user can't type an application. Text comes only from the picker in searchApp,
		// together with appBean, so the two stay in step.
		fieldApp.setEnabled(false);
		fieldApp.setNullRepresentation("");

		appGrid.add(fieldApp);

		com.ibm.igi.toolkit.web.component.vaadin.extended.Button defaultButton = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
		defaultButton.setStyleName("borderless v-button-borderless");
		defaultButton.setIcon(Styles.IMG_SEARCH_VAADIN);
		// Both icon buttons send their command to mainActionProcessor: search opens the
		// application picker, clean resets fieldApp and appBean.
		defaultButton.setActionCommand("EVENT_SEARCHAPP");
		defaultButton.addActionListener(mainActionProcessor);
		appGrid.add(defaultButton);

		com.ibm.igi.toolkit.web.component.vaadin.extended.Button cleanButton = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
		cleanButton.setStyleName("borderless v-button-borderless");
		cleanButton.setIcon(Styles.IMG_CLEAR_VAADIN);
		cleanButton.setActionCommand("EVENT_CLEANAPP");
		cleanButton.addActionListener(mainActionProcessor);
		appGrid.add(cleanButton);

		firstGrid.add(appGrid);

		Label lblEnt = new Label(Messages.getString("entitlement.panel.filter.searchentity"));
		lblEnt.setStyleName("display-label-bold");
		firstGrid.add(lblEnt);
		fieldEnt = new TextField();
		fieldEnt.setStyleName("Default.TextField");
		fieldEnt.setWidthOverride(new Extent(150));
		firstGrid.add(fieldEnt);

		Label lblType = new Label(Messages.getCommonString("entitlement.type"));
		lblType.setStyleName("display-label-bold");
		firstGrid.add(lblType);
		sfType = new SelectField(getListType());
		sfType.setCellRenderer(new EntitlementTypeRender());
		sfType.setStyleName("Default.SelectField");
		sfType.setWidthOverride(new Extent(155));
		sfType.setTextInputAllowed(false);
		// Index 0 is preselected, so readFilters finds a type on the first refresh. With GROUP
		// removed, the first remaining type is the default filter.
		sfType.setSelectedIndex(0);
		firstGrid.add(sfType);

		Grid secondGrid = new Grid(2);
		secondGrid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		secondGrid.setColumnWidth(1, new Extent(70, Extent.PERCENT));

		Label lblStatus = new Label(Messages.getString("campaign.reviewers.status"));
		lblStatus.setStyleName("display-label-bold");
		sfReviewStatus = new SelectField();
		sfReviewStatus.setStyleName("Default.SelectField");
		sfReviewStatus.setWidthOverride(new Extent(150));
		// Status options come from the base class model; readFilters maps the chosen index through
		// hmReviewStatus.
		sfReviewStatus.setModel(getReviewStatusModel());
		sfReviewStatus.setTextInputAllowed(false);

		secondGrid.add(lblStatus);
		secondGrid.add(sfReviewStatus);

		Label lblOwnerStatus = new Label(Messages.getString("campaign.reviewers.owner"));
		lblOwnerStatus.setStyleName("display-label-bold");
		sfRedirectionStatus = new SelectField();
		sfRedirectionStatus.setStyleName("Default.SelectField");
		sfRedirectionStatus.setWidthOverride(new Extent(150));
		sfRedirectionStatus.setModel(getRedirectionStatusModel());
		// The owner filter starts at index 0. Its mapped value also sets searchRedirectedByMe in
		// readFilters.
		sfRedirectionStatus.setSelectedIndex(0);
		sfRedirectionStatus.setTextInputAllowed(false);

		secondGrid.add(lblOwnerStatus);
		secondGrid.add(sfRedirectionStatus);

		Label lblHierarchy = new Label(Messages.getString("campaign.reviewers.hierarchy"));
		lblHierarchy.setStyleName("display-label-bold");
		sfHierarchy = new SelectField();
		sfHierarchy.setStyleName("Default.SelectField");
		sfHierarchy.setWidthOverride(new Extent(150));
		// The hierarchy choices depend on userBean, which the constructor assigns before calling
		// this method. A later init call does not rebuild this model.
		sfHierarchy.setModel(getInvolvedHierarchyModel(this.userBean));
		sfHierarchy.setNullSelectionAllowed(false);
		sfHierarchy.setTextInputAllowed(false);
		sfHierarchy.setCellRenderer(new ListCellRenderer() {

			private static final long serialVersionUID = -3615037618344328313L;

			@Override
			public String getListCellRendererComponent(Object value) {

				// Every model item must be a HierarchyBean. An item with a null name shows as an
				// empty string.
				HierarchyBean bean = HierarchyBean.class.cast(value);

				return bean.getName() == null ? "" : bean.getName();
			}
		});

		secondGrid.add(lblHierarchy);
		secondGrid.add(sfHierarchy);

		Grid thirdGrid = new Grid(2);
		thirdGrid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		thirdGrid.setColumnWidth(1, new Extent(70, Extent.PERCENT));

		Label lblPreviouslyReviewed = new Label(Messages.getString("campaign.reviewers.reviewed"));
		lblPreviouslyReviewed.setStyleName("display-label-bold");
		sfPreviouslyReviewed = new SelectField();
		sfPreviouslyReviewed.setStyleName("Default.SelectField");
		sfPreviouslyReviewed.setWidthOverride(new Extent(150));
		sfPreviouslyReviewed.setModel(getFormerlyReviewedModel());
		sfPreviouslyReviewed.setTextInputAllowed(false);

		thirdGrid.add(lblPreviouslyReviewed);
		thirdGrid.add(sfPreviouslyReviewed);

		cbViolations = new CheckBox(Messages.getString("campaign.reviewers.visibility"));
		cbViolations.setStyleName("display-label-bold");
		cbViolations.setSelected(false);

		// The empty label fills the label column, so the checkbox lines up with the select fields
		// above it.
		thirdGrid.add(new Label(""));
		thirdGrid.add(cbViolations);

		filterGrid.add(firstGrid);
		filterGrid.add(secondGrid);
		filterGrid.add(thirdGrid);
		filterGrid.add(new Label(""));

		return filterGrid;
	}

	/**
	 * Closes the shared overflow menu and the column menu when they are open. The click listener
	 * calls it before handing any non-overflow click to mainActionProcessor, so no menu stays open
	 * over a dialog.
	 */
	public void cleanUp() {
		if (ofm != null && ofm.isVisible())
			ofm.close();
		if (this.getMenuBar() != null)
			if (this.getMenuBar().isVisible())
				this.getMenuBar().close();
	}

	/**
	 * Rebuilds the table with the new column model, keeping the current selection behavior and the
	 * shared cell renderer. It then reloads the data through refresh, so the filters are read
	 * again.
	 */
	protected void refreshTable(IdeasTableModel updateModel) {
		DefaultPMPaneTable.SelectionBehavior sB = getSelectionBehavior();
		setTable(updateModel, sB, inspectCellRenderer, null);
		updateHeader(updateModel);

		refresh();
	}

	/**
	 * Starts from the settings-based columns. If a column preference is saved under a key built
	 * from "T", "AC", the inspect entity type and the attestation id, the columns are replaced by
	 * the selected preference entries, in saved order and unsortable. Example: preferences ACTIONS
	 * selected, APPLICATION_NAME unselected, ENTITLEMENT_NAME selected give exactly ACTIONS and
	 * ENTITLEMENT_NAME.
	 */
	@SuppressWarnings("unchecked")
	private IdeasTableModel createMasterList() {

		IdeasTableModel tabModel = getFirstFilteredList();

		AttestationBean attBean = ACConsole.getApp().getAttestationBean();
		long id = attBean.getId();

		Map map = new HashMap<>();
		// The attestation id goes into the key map as text, so preferences are stored per
		// attestation.
		map.put("ID", id + "");

		String columnSelectorKey = this.generateColumnSelectUniqueKey("T", "AC", ENTITY_TYPE_USER_VIEW_INSPECT, map);

		List userPreferenceColumnList = getColumnPreferenceList(columnSelectorKey);

		if (userPreferenceColumnList != null) {
			List gridList = tabModel.getColumns();
			// The list from getColumns is emptied before addColumn appends the preferred columns.
			// masterList still describes every settings-based column.
			gridList.clear();
			for (Iterator it = userPreferenceColumnList.iterator(); it.hasNext();) {

				MenuColumnBean masterColmn = (MenuColumnBean) it.next();
				if (masterColmn.isSelected()) {

					tabModel.addColumn(masterColmn.getName(), PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
				}
			}
		}
		return tabModel;
	}

	/**
	 * Replaces masterList with one selected MenuColumnBean per column of the settings-based model,
	 * named by its field and labelled through getCustomLabel with the campaign name. Used at
	 * construction and again when the column reset is confirmed.
	 */
	public IdeasTableModel getFirstFilteredList() {
		masterList = new ArrayList<MenuColumnBean>();
		PMTableColumns colTable = populateColumns();
		IdeasTableModel<AbstractBean> tabModel = new IdeasTableModel<AbstractBean>(colTable);
		for (PMTableColumns.TColumn tColumn : tabModel.getColumns()) {

			String tmpDBName = tColumn.getFieldName();
			MenuColumnBean bean = new MenuColumnBean();
			bean.setSelected(true);
			String campaignName = getCampaignName();

			String customizedLocaleName = getCustomLabel(tabModel, PREFIXHEADER, tmpDBName, campaignName);
			bean.setFieldName(tmpDBName);
			bean.setName(tmpDBName);
			bean.setLocalizedName(customizedLocaleName);
			masterList.add(bean);
		}
		return tabModel;
	}

	// ------------ BEGIN SELECT FIELDS ------------
	private DefaultListModel getListType() {

		List<EntitlementType> listTypes = EntitlementType.getListValues();

		// groups are not offered as a type filter
		listTypes.remove(EntitlementType.GROUP);

		// Items keep the order of getListValues with GROUP removed; createMainScreen preselects
		// index 0 of this model.
		DefaultListModel lm = new DefaultListModel(listTypes.toArray());

		return lm;
	}

	// ------------ END SELECT FIELDS ------------

	public void initReviewer(UserBean userReviewer) {
		// The reviewer is stored only for searchApp, which passes it to the application picker
		// model. Until this is called, null is passed.
		this.userReviewer = userReviewer;
	}

	/**
	 * Only selected rows not yet signed off are approved, and their action notes are cleared
	 * first. Example: if every selected row is signed off, toApprove is empty and approve does
	 * nothing. An empty selection shows a message instead.
	 */
	private void approveAll() {

		BeanList<EmploymentReviewBean> employments = getSelectedBeans();
		if (employments != null && !employments.isEmpty()) {
			BeanList<EmploymentReviewBean> toApprove = new BeanList<EmploymentReviewBean>();
			for (EmploymentReviewBean current : employments) {
				if (current.getSignedOff() == 0) {
					toApprove.add(current);
					if (current.getAction_note() != null && current.getAction_note() != "") {
						current.setAction_note("");
					}

				}
			}
			approve(toApprove);

		} else {
			Util.showMessageDialog(Messages.getString("message.approve.noselected"));
		}
	}

	/**
	 * Filters the selection the same way as approveAll, but leaves action notes alone. revoke may
	 * open a note dialog before anything is sent to the model.
	 */
	private void revokeAll() {

		BeanList<EmploymentReviewBean> employments = getSelectedBeans();
		if (employments != null && !employments.isEmpty()) {
			BeanList<EmploymentReviewBean> toRevoke = new BeanList<EmploymentReviewBean>();
			for (EmploymentReviewBean current : employments) {
				if (current.getSignedOff() == 0) {
					toRevoke.add(current);
				}
			}
			revoke(toRevoke);
		} else {
			Util.showMessageDialog(Messages.getString("message.revoke.noselected"));
		}
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	// ------------------------------ BEGIN PROCESS ACTION BUTTONS
	// ------------------------------
	// ------------------------------------------------------------------------------------------------------------------------------
	ActionListener mainActionProcessor = new ActionListener() {

		// One dispatcher for every command of this pane: bulk and filter buttons, column menu, and
		// row widgets forwarded by the renderer's click listener. A row bean comes either from the
		// NavigationTable click item or from the button's BEAN_KEY value. actionPerformed is
		// synchronized, so two events never run through it at once.
		private static final long serialVersionUID = 4483675361670730621L;

		// A last-analysis time of 0 shows "-". Otherwise the milliseconds are formatted with the
		// date-and-time-with-seconds pattern and placed into the localized analysis message.
		private Label createAnalysisSummaryRow(MdRiskScoreUser mdRiskScore) throws ExceptionConsole {

			long timeStamp = mdRiskScore.getLastAnalysisTime();
			String formattedDate = "-";
			if (timeStamp != 0) {

				Date analysisTime = new Date(timeStamp);
				SimpleDateFormat sdf = new SimpleDateFormat(
						com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
				if (analysisTime != null) {
					formattedDate = sdf.format(analysisTime);
				}
			}

			Label analysisLabel = new Label();
			analysisLabel.addStyleName("label_disabled_italic");
			analysisLabel.setText(Messages.getFormattedString("analysisLastRunTimestamp", new String[] { formattedDate }));
			return analysisLabel;
		}

		// A null review state counts as 0. Example: state 0 in edit mode returns true. State 1 or
		// 2, or any state in view mode, returns false, and the notes dialog becomes close-only.
		private boolean isNotesPanelEnabled(EmploymentReviewBean empRevBean) {

			Integer revState = empRevBean.getReviewState();
			int revStateInt = 0;
			if (revState != null) {
				revStateInt = empRevBean.getReviewState();
			}
			// notes are editable only while the item is neither approved (1) nor revoked (2)
			if (!viewMode && revStateInt != 1 && revStateInt != 2) {
				return true;
			}
			return false;

		}

		@Override
		public synchronized void actionPerformed(ActionEvent e) {

			// Commands are compared exactly, except the account info command, which ignores case.
			// EVENT_INFO starts a separate if, but the command strings differ, so at most one
			// branch runs per event.
			String command = e.getActionCommand();

			// Column selector menu
			if (command.equals("COLUMN_CUST")) {

				// The wrapped event must be a button click; its client coordinates position the
				// column menu where the user clicked.
				Button.ClickEvent clickEvent = (Button.ClickEvent) e.getWrappedEvent();
				menuBar.show(clickEvent.getClientX(), clickEvent.getClientY());

			} else

			// Apply column selection
			if (command.equals("COL_APPLY_BTN")) {

				// rearrangeColumns builds the model from the choices in the column menu, and
				// refreshTable rebuilds and reloads the table before the menu closes.
				IdeasTableModel tabModelUpdated = rearrangeColumns();

				refreshTable(tabModelUpdated);

				menuBar.close();

			} else

			if (command.equals("COL_RESET")) {

				// Asks for confirmation. On yes, the stored preferences are removed, masterList
				// and the table are rebuilt from the settings, and the rebuilt list is pushed back
				// into the column menu. An exception is logged and the dialog still closes.
				ContentPane cp = new ContentPane();

				Label label = new Label(IdeasMessages.getCommonString("window.columnselection.msg.reset"));
				cp.add(label);

				MD2 md1 = new MD2(IdeasMessages.getCommonString("button.reset.window.title"),
						MD2.POPUP_TYPE.TYPE_YES_NO, null, cp) {

					private static final long serialVersionUID = -3952421034149732932L;

					@Override
					public void OK() {

						try {

							removePreferences();

							IdeasTableModel tabModelUpdated = getFirstFilteredList();

							refreshTable(tabModelUpdated);

							// getFirstFilteredList created a new masterList, so the menu must be
							// given this new list and its dataset and pane updated before closing.
							getMenuBar().setMenuColumnsList(masterList);

							getMenuBar().updateDataset();

							getMenuBar().updatePane();

							getMenuBar().close();

						} catch (Exception e) {
							e.printStackTrace();
							logger.error(" Exception in resetting preferences ");
						}

						close();
					}

					@Override
					public void KO() {
						close();
					}
				};
				md1.setWidth(350);
				md1.setHeight(150);
				md1.setResizable(true);
				md1.show();

			} else

			if (command.equals("ricerca")) {

				// A search command only re-reads the filters and restarts the search through
				// refresh.
				refresh();

			} else

			if (command.equals("EVENT_HIER_INFO")) {
				// The event source must be the NavigationTable and the wrapped event a renderer
				// click. The hierarchy bean is built from the row's own hierarchy fields without
				// any lookup.
				EmploymentReviewBean ouBean = (EmploymentReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

				HierarchyBean hBean = new HierarchyBean();
				hBean.setName(ouBean.getHierarchy_name());
				hBean.setId(ouBean.getHierarchy_id());
				hBean.setDescription(ouBean.getHierarchy_description());

				HierarchyDetailPane hd = new HierarchyDetailPane(hBean);
				MD2 md = new MD2(Messages.getString("campaign.reviewers.button.hierarchy.info"),
						MD2.POPUP_TYPE.TYPE_CLOSE, null, hd) {

					private static final long serialVersionUID = -7591981138272267727L;

					@Override
					public void OK() {
						close();
					}
				};
				md.setWidth(500);
				md.setHeight(210);
				md.show();

			} else

			if (command.equals("EVENT_RIGHTS")) {
				int w = 800;
				int h = 500;

				EmploymentReviewBean empRevBean = (EmploymentReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

				try {
					// Reads the row again with the clicked bean as template and a Paging of 1. The
					// fresh bean replaces the clicked one only when exactly one result comes back.
					// On an error, the dialog is not opened.
					BeanList<EmploymentReviewBean> listEmpReview = mdUserEntitlementReview.find(empRevBean, new Paging(1));

					if (!listEmpReview.isEmpty() && (listEmpReview.size() == 1)) {
						empRevBean = listEmpReview.get(0);
					}
				} catch (ExceptionConsole e1) {
					logger.error("Error finding employment review: " + empRevBean, e1);
					Util.showExceptionDialog(e1);
					return;
				}

				// set bean
				MdRightsReviewTable rightModel = new MdRightsReviewTable();
				// The rights model gets the row bean before the pane is built. The pane is
				// refreshed before the dialog opens, so the list is loaded when shown.
				rightModel.initEmploymentReviewBean(empRevBean);

				PersonRightsTablePane personRightTable = new PersonRightsTablePane(ctrl, rightModel, empRevBean,
						viewMode);
				personRightTable.refresh();

				MD2 md = new MD2(Messages.getString("rights.associated"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
						personRightTable) {

					private static final long serialVersionUID = 4797879626534889851L;

					@Override
					public void OK() {
						close();
					}
				};

				md.setWidth(w);
				md.setHeight(h);
				md.show();
			} else

			if (command.equals("EVENT_SIGNOFFALL")) {

				// After confirmation, selected rows are signed off when they are not yet signed
				// off and not pending. Example: an approved unsigned row, a pending row and a
				// signed-off row yield only the first. An empty selection shows a message after
				// confirming.
				ContentPane confirmationPane = new ContentPane();
				Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
				confirmationLabel.setLineWrap(true);
				confirmationPane.add(confirmationLabel);

				MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"),
						MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {

					private static final long serialVersionUID = -7170594426412537583L;

					@Override
					public void OK() {
						BeanList<EmploymentReviewBean> employments = getSelectedBeans();
						if (employments != null && !employments.isEmpty()) {
							BeanList<EmploymentReviewBean> toSignOff = new BeanList<EmploymentReviewBean>();
							for (EmploymentReviewBean current : employments) {
								if (current.getSignedOff() == 0
										&& current.getReviewState() != ReviewStatus.PENDING.getCode()) {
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

			} else

			if (command.equals("EVENT_APPROVEALL")) {

				// When the attestation's sign-off value is 0, a confirmation dialog comes first.
				// Otherwise approveAll runs at once.
				AttestationBean attBean = ACConsole.getApp().getAttestationBean();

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

			} else

			if (command.equals("EVENT_REVOKEALL")) {

				// Same gate as approve-all: a sign-off value of 0 asks for confirmation first, any
				// other value revokes at once.
				AttestationBean attBean = ACConsole.getApp().getAttestationBean();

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

			} else

			if (command.equals("EVENT_REDIRECTALL")) {
				// Unsigned rows are split. Rows not redirected go to toRedirect. Redirected rows
				// that have a previous reviewer go to toReturn, and redirected rows without one
				// are dropped. Only one group is handled per click, and redirect wins. Example:
				// two fresh rows and one received row open the redirect dialog for the two fresh
				// rows only.
				BeanList<EmploymentReviewBean> employments = getSelectedBeans();
				if (employments != null && !employments.isEmpty()) {
					BeanList<EmploymentReviewBean> toRedirect = new BeanList<EmploymentReviewBean>();
					BeanList<EmploymentReviewBean> toReturn = new BeanList<EmploymentReviewBean>();
					for (EmploymentReviewBean current : employments) {
						if (current.getSignedOff() == 0) {
							if (current.getRedirected() == 1) {
								if (current.getPreviousReviewer_id() != null) {
									toReturn.add(current);
								}
							} else {
								toRedirect.add(current);
							}
						}
					}

					if (toRedirect.isEmpty() && toReturn.isEmpty()) {
						Util.showMessageDialog(Messages.getString("review.redirect.empty"));
						return;
					}
					if (!toRedirect.isEmpty()) {
						redirect(toRedirect);
					} else if (!toReturn.isEmpty()) {
						sendBack(toReturn);
					}
				} else {
					Util.showMessageDialog(Messages.getString("message.redirect.noselected"));
				}

			} else

			if (command.equals("EVENT_ESCALATEALL")) {
				// Rows already signed off or currently redirected are left out. If nothing
				// remains, a message is shown and no dialog opens.
				BeanList<EmploymentReviewBean> employments = getSelectedBeans();
				if (employments != null && !employments.isEmpty()) {
					BeanList<EmploymentReviewBean> toEscalate = new BeanList<EmploymentReviewBean>();
					for (EmploymentReviewBean current : employments) {
						if (current.getSignedOff() == 0 && current.getRedirected() != RedirectionStatus.YES.getCode()) {
							toEscalate.add(current);
						}
					}
					if (toEscalate.isEmpty()) {
						Util.showMessageDialog(Messages.getString("review.escalation.empty"));
						return;
					}
					escalate(toEscalate);
				} else {
					Util.showMessageDialog(Messages.getString("message.escalate.noselected"));
				}

			} else

			if (command.equals("EVENT_SIGNOFF")) {
				// The single sign-off takes the clicked row as it is. getActionRow enables its
				// button only for approved or revoked rows that are not signed off, not handed on
				// by this user, and in an open campaign.
				EmploymentReviewBean employ = (EmploymentReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				BeanList<EmploymentReviewBean> employments = new BeanList<EmploymentReviewBean>();
				employments.add(employ);

				signOff(employments);

			} else

			if (command.equals("EVENT_APPROVE")) {
				EmploymentReviewBean employ = (EmploymentReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

				// The cut-off is now minus one day. Example: clicked at noon on day D, an end date
				// at midnight starting day D-1 is before noon of day D-1 and is rejected. An end
				// date at 13:00 on day D-1 still passes.
				if (employ.getAttestation_endDate() != null) {

					Calendar c = Calendar.getInstance();
					c.add(Calendar.DATE, -1);
					if (employ.getAttestation_endDate().before(c.getTime())) {
						Util.showWarningDialog(Messages.getString("warning.message.campaign.expired"));
						return;
					}
				}

				BeanList<EmploymentReviewBean> employments = new BeanList<EmploymentReviewBean>();
				employments.add(employ);

				// Example: state 1 makes the approve button roll the row back to state 0. Any
				// other state approves it.
				int revState = employ.getReviewState();

				// approving an already approved item rolls it back
				if (revState == 1) {
					rollback(employments);

				} else {
					approve(employments);
				}

			} else

			if (command.equals("EVENT_REVOKE")) {
				EmploymentReviewBean employ = (EmploymentReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

				if (employ.getAttestation_endDate() != null) {

					Calendar c = Calendar.getInstance();
					// Same expiry cut-off as approve: an end date earlier than this moment
					// yesterday stops the revoke with a warning.
					c.add(Calendar.DATE, -1);
					if (employ.getAttestation_endDate().before(c.getTime())) {
						Util.showWarningDialog(Messages.getString("warning.message.campaign.expired"));
						return;
					}
				}

				BeanList<EmploymentReviewBean> employments = new BeanList<EmploymentReviewBean>();
				employments.add(employ);

				int revState = employ.getReviewState();

				// revoking an already revoked item rolls it back
				if (revState == 2) {
					rollback(employments);

				} else {
					revoke(employments);
				}
				// Runs right after revoke returns. When revoke opened a note dialog, this happens
				// before the dialog is answered, and the dialog's OK pushes progress again.
				runtimeUpdate();
			} else

			if (command.equals("EVENT_REDIRECT")) {
				// Overflow items carry their row bean under BEAN_KEY, set in getActionRow, so the
				// source is a button, not the table.
				EmploymentReviewBean employ = (EmploymentReviewBean) ((com.ibm.igi.toolkit.web.component.vaadin.extended.Button) e
						.getSource()).get(ofl.BEAN_KEY);
				BeanList<EmploymentReviewBean> employments = new BeanList<EmploymentReviewBean>();
				employments.add(employ);

				redirect(employments);

			} else

			if (command.equals("EVENT_RETURN")) {
				// The return command exists only when getActionRow renamed the redirect item, for
				// a received row with a previous reviewer.
				EmploymentReviewBean employ = (EmploymentReviewBean) ((com.ibm.igi.toolkit.web.component.vaadin.extended.Button) e
						.getSource()).get(ofl.BEAN_KEY);
				BeanList<EmploymentReviewBean> employments = new BeanList<EmploymentReviewBean>();
				employments.add(employ);

				sendBack(employments);

			} else

			if (command.equals("EVENT_ESCALATION")) {
				EmploymentReviewBean employ = (EmploymentReviewBean) ((com.ibm.igi.toolkit.web.component.vaadin.extended.Button) e
						.getSource()).get(ofl.BEAN_KEY);
				BeanList<EmploymentReviewBean> employments = new BeanList<EmploymentReviewBean>();
				employments.add(employ);
				escalate(employments);

			} else if (command.equals("EVENT_RISK_SCORE_DETAILS")) {

				// The risk bean gets both internal and external ids of the person and entitlement.
				// getPersonToReview_id must be non-null for toString. The dialog opens only when
				// the loaded pane has rows; otherwise the click shows nothing.
				EmploymentReviewBean entReviewBean = (EmploymentReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

				MdRiskScoreUser mdRiskScore = new MdRiskScoreUser();

				RiskScorePane riskScorePane = new RiskScorePane(null, mdRiskScore, true);

				CIARiskScoreBean riskScoreBean = new CIARiskScoreBean();
				riskScoreBean.setUserID(entReviewBean.getPersonToReview_id().toString());
				riskScoreBean.setEntitlementID(String.valueOf(entReviewBean.getEntitlement_id()));
				riskScoreBean.setExternalUserID(entReviewBean.getExternalPersonId());
				riskScoreBean.setExternalEntitlementID(entReviewBean.getExternalEntitlementId());

				riskScorePane.init(riskScoreBean);
				riskScorePane.refresh();

				Label analysisDateLabel = new Label();

				// If building the summary throws, the plain label made above gets the same style
				// and a "-" timestamp instead.
				try {
					analysisDateLabel = createAnalysisSummaryRow(mdRiskScore);
				} catch (Exception ec) {
					logger.error("Error building the analysis summary row", ec);

					analysisDateLabel.addStyleName("label_disabled_italic");
					analysisDateLabel.setText(
							Messages.getFormattedString("analysisLastRunTimestamp", new String[] { "-" }));

				}

				// Right-to-left locales get extra padding on the date label.
				if (BIDIUtils.isRTLLocale(Console.getApp().getLocale())) {
					analysisDateLabel.addStyleName("label_navi_row_padding_right_four");
				}

				TwoHorizontalPane tp = new TwoHorizontalPane();

				tp.setTopPane(riskScorePane);
				tp.setBottomPane(analysisDateLabel);
				// The separator sits at 95%, so the risk table takes the top 95% and the date
				// label the rest, with no visible divider.
				tp.setSeparatorPosition(95, Extent.PERCENT);
				tp.setSeparatorVisible(false);

				if (riskScorePane.getRowCount() > 0) {
					MD2 m = new MD2(
							Messages.getFormattedString("risk.score.details.title.user.entitlement",
									new String[] { entReviewBean.getPersonToReview_code().toString(),
											entReviewBean.getEntitlement_name() }),
							MD2.POPUP_TYPE.TYPE_CLOSE, null, tp) {

						private static final long serialVersionUID = -4040790164315353592L;

						@Override
						public void KO() {
							close();
						}
					};
					m.setWidth(800);
					m.setHeight(600);
					m.setResizable(true);
					m.show();
				}
			}
			// EVENT_INFO
			if (command.equals("EVENT_INFO")) {
				int w = 600;
				int h = 400;

				EmploymentReviewBean empRevBean = (EmploymentReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

				EntitlementBean entBean = null;
				try {
					// The entitlement is loaded before anything is built; a failure shows the
					// error and opens no dialog.
					entBean = mdUserEntitlementReview.findEntitlement(empRevBean);
				} catch (ExceptionConsole ex) {
					Util.showExceptionDialog(ex);
					return;
				}

				// Panel for historical data
				ContentPane historyPane = new ContentPane();

				UserBean userBean = new UserBean();
				userBean.setId(empRevBean.getPersonToReview_id());
				userBean.setCode(empRevBean.getPersonToReview_code());
				// The history controller gets historyPane as its container; the instance itself is
				// not kept.
				new InspectReviewHistoryCtrl(historyPane, userBean, empRevBean.getEntitlement_name(),
						empRevBean.getEntitlement_code(), null, null, null);

				// ad is null when the row has no application name, and hd is built from the row's
				// hierarchy fields. Both go into the tab pane as they are.
				ApplicationDetailPane ad = initApplicationDetailsPane(empRevBean);

				HierarchyDetailPane hd = initHierarchyDetailsPane(empRevBean);

				EntDetailsTabPane entTab = new EntDetailsTabPane(entBean, ctrl,
						PersonInspectTablePane.this.userBean.getId(), historyPane, hd, ad);
				MD2 md = new MD2(Messages.getString("entitlement.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, entTab) {

					private static final long serialVersionUID = -7591981138272267727L;

					@Override
					public void OK() {
						close();
					}
				};
				md.setWidth(w);
				md.setHeight(h);
				md.show();

			} else

			if (command.equals("EVENT_NOTES"))

			{
				// Starts as a yes/cancel dialog. It becomes close-only with a disabled pane when
				// isNotesPanelEnabled returns false.
				MD2.POPUP_TYPE popupMode = MD2.POPUP_TYPE.TYPE_YES_CANCEL;

				EmploymentReviewBean employRevBean = (EmploymentReviewBean) ((com.ibm.igi.toolkit.web.component.vaadin.extended.Button) e
						.getSource()).get(ofl.BEAN_KEY);

				NotePane rnb;

				int md_height = 250;
				int md_width = 350;

				// A row with an action note gets an ActionNotePane. Its third flag marks a note
				// that is not among the lookup values. A row without one gets a plain NotePane.
				if (employRevBean.getAction_note() != null && !employRevBean.getAction_note().isEmpty()) {
					boolean lookupSet = ((ACConsole.getApp().NOTE_LOOKUP != null)
							&& (!ACConsole.getApp().NOTE_LOOKUP.isEmpty()));

					ContentPane lookupContent = new ContentPane();

					RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent, false);

					List valuesList = new ArrayList();
					BeanList beanList = new BeanList();

					// Lookup values load only when a note lookup is configured. Otherwise
					// valuesList stays empty, and any non-empty action note is checked against an
					// empty list.
					if (lookupSet) {
						lookupCtrl.getLookupContentTable().setPreselectedBean(ACConsole.getApp().NOTE_LOOKUP);
						beanList = lookupCtrl.getLookupValuesTable().getAllBeans();
						valuesList = ActionNoteUtility.createActionNotesList(beanList);

					}

					if (ActionNoteUtility.isActionNoteOther(valuesList, employRevBean.getAction_note()))
						rnb = new ActionNotePane(true, true, true, beanList.isEmpty());
					else
						rnb = new ActionNotePane(true, true, false, beanList.isEmpty());

					rnb.init(employRevBean);

					if ((ACConsole.getApp().NOTE_LOOKUP != null) && (!ACConsole.getApp().NOTE_LOOKUP.isEmpty())) {

						((ActionNotePane) rnb).initSelect(valuesList);
						((ActionNotePane) rnb).setSelectedNote(employRevBean.getAction_note());

						// Dialog heights: 250 with a plain pane. 330 with a lookup, rising to 470
						// when the note is "other". 415 without a lookup when the note is "other".
						md_height = 330;

						if (ActionNoteUtility.isActionNoteOther(valuesList, employRevBean.getAction_note())) {
							md_height = 470;
						}

					} else {
						if (ActionNoteUtility.isActionNoteOther(valuesList, employRevBean.getAction_note())) {
							((ActionNotePane) rnb).setSelectedNote(employRevBean.getAction_note());
							md_height = 415;
						}
					}

				} else {
					rnb = new NotePane(true, employRevBean);
				}

				boolean notesPanelEnabled = isNotesPanelEnabled(employRevBean);

				if (!notesPanelEnabled) {
					popupMode = MD2.POPUP_TYPE.TYPE_CLOSE;
					rnb.setEnabled(false);
				}

				MD2 md1 = new MD2(Messages.getString("note.title"), popupMode, null, rnb) {

					private static final long serialVersionUID = 4445483168917105587L;

					@Override
					public void OK() {
						try {

							// Saves the pane's note. Error codes 3001 and 3003 show their
							// localized warnings, and other errors show the exception. In each
							// case the dialog closes and the bean is left untouched.
							mdUserEntitlementReview.updateNote(employRevBean, rnb.getNote());

						} catch (ExceptionConsole e) {
							logger.error("Error updating the note", e);
							close();
							if (e.getErrorCode() == 3001) {
								Util.showWarningDialog(Messages.getString("ERROR_3001"));
							} else if (e.getErrorCode() == 3003) {
								Util.showWarningDialog(Messages.getString("ERROR_3003"));
							} else {
								Util.showExceptionDialog(e);
							}
							return;
						}
						// The local bean is updated before refresh, so getActionRow picks the
						// note-present icon for this row.
						employRevBean.setNote(rnb.getNote());
						close();
						refresh();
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
			} else

			// EVENT_HISTORY
			if (command.equals("EVENT_HISTORY")) {
				// Opens the review history of this person for the clicked entitlement, using name
				// and code only, in a close-only dialog.
				EmploymentReviewBean empBean = (EmploymentReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				ContentPane history = new ContentPane();
				String entName = empBean.getEntitlement_name();
				String entCode = empBean.getEntitlement_code();
				Long personToReviewId = empBean.getPersonToReview_id();

				UserBean userBean = new UserBean();
				userBean.setId(personToReviewId);
				userBean.setCode(empBean.getPersonToReview_code());
				new InspectReviewHistoryCtrl(history, userBean, entName, entCode, null, null, null);

				MD2 md1 = new MD2(Messages.getString("history"), MD2.POPUP_TYPE.TYPE_CLOSE, null, history) {
					private static final long serialVersionUID = -5952411772703861636L;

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
			} else

			// EVENT_MESSAGE
			if (command.equals("EVENT_MESSAGE")) {
				EmploymentReviewBean employ = (EmploymentReviewBean) ((com.ibm.igi.toolkit.web.component.vaadin.extended.Button) e
						.getSource()).get(ofl.BEAN_KEY);
				ReviewNoteBean rNote = null;
				try {
					// The note is fetched with the searchRedirectedByMe flag from the last
					// readFilters. On failure, null goes to loadNote.
					rNote = mdUserEntitlementReview.getNote(employ, searchRedirectedByMe);
				} catch (ExceptionConsole e1) {
					rNote = null;
				}
				loadNote(employ, rNote);
				viewMessagePane(employ);
			} else

			// EVENT_SEARCHAPP
			if (command.equals("EVENT_SEARCHAPP")) {
				searchApp();

			} else

			// EVENT_CLEANAPP
			if (command.equals("EVENT_CLEANAPP")) {
				// Clears both the shown name and appBean. The application filter drops on the next
				// refresh, not right away.
				fieldApp.setText("");
				appBean = null;

			} else

			// EVENT_APP_INFO
			if (command.equals("EVENT_APP_INFO")) {
				EmploymentReviewBean empRevBean = (EmploymentReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

				// The application bean holds only the id and name from the row; the detail pane
				// does any further loading.
				ApplicationBean applicationBean = new ApplicationBean();
				applicationBean.setId(empRevBean.getApplication_id());
				applicationBean.setName(empRevBean.getApplication_name());

				ApplicationDetailPane appDetailPane = new ApplicationDetailPane(ctrl, applicationBean);

				MD2 md = new MD2(Messages.getString("application.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
						appDetailPane) {

					private static final long serialVersionUID = -5173618211507487922L;

					@Override
					public void OK() {
						close();
					}
				};
				md.setWidth(600);
				md.setHeight(310);
				md.show();

			} else if (command.equalsIgnoreCase("EVENT_EMPLOYMENT_ACCOUNT_INFO")) {

				EmploymentReviewBean empRevBean = (EmploymentReviewBean) ((com.ibm.igi.toolkit.web.component.vaadin.extended.Button) e
						.getSource()).get(ofl.BEAN_KEY);

				Map<String, String> accountMap = empRevBean.getAccountMap();

				// crea employmentAccount
				if (accountMap != null && !accountMap.isEmpty()) {

					MdEmploymentAccount mdEmploymentAccount = new MdEmploymentAccount();
					mdEmploymentAccount.init(empRevBean);

					accountDetailPane = new EmploymentAccountDetailPane(ctrl, mdEmploymentAccount);
					accountDetailPane.init(empRevBean);
					accountDetailPane.refresh();

					ConfigurationMinimalTablePane configurationPane = accountDetailPane.getConfigurationPane();

					BeanList<PwdCfgBean> bl = configurationPane.getAllBeans();
					// The first configuration bean is preselected, so the configuration pane must
					// hold at least one bean here.
					AbstractBean firstBean = (AbstractBean) bl.get(0);
					configurationPane.setSelectedBean(firstBean);

					MD2 md = new MD2(Messages.getString("user.account.detail"),
							MD2.POPUP_TYPE.TYPE_CLOSE, null, accountDetailPane) {

						private static final long serialVersionUID = -5173618211507487922L;

						@Override
						public void OK() {
							close();
						}
					};
					md.setWidth(1070);
					md.setHeight(600);
					md.show();
					// Edit mode is switched off after the dialog is shown.
					InspectEdit.setEdit(false);
				} else {
					String entName;
					entName = empRevBean.getEntitlement_name() != null ? empRevBean.getEntitlement_name() : "";

					String name;
					name = empRevBean.getPersonToReview_name() != null ? empRevBean.getPersonToReview_name() : "";

					String surname;
					surname = empRevBean.getPersonToReview_surname() != null ? empRevBean.getPersonToReview_surname()
							: "";

					Util.showMessageDialog(Messages.getFormattedString("entitlements.account.empty",
							new String[] { name + " " + surname + " [" + empRevBean.getPersonToReview_code() + "] ",
									entName }));
				}
			}

		}

		// Returns null when the row has no application name. Otherwise it returns a detail pane
		// for the row's application id and name.
		private ApplicationDetailPane initApplicationDetailsPane(EmploymentReviewBean entitlementBean) {

			if (entitlementBean.getApplication_name() != null) {
				ApplicationBean applicationBean = new ApplicationBean();
				applicationBean.setId(entitlementBean.getApplication_id());
				applicationBean.setName(entitlementBean.getApplication_name());
				ApplicationDetailPane appDetailPane = new ApplicationDetailPane(ctrl, applicationBean);
				return appDetailPane;
			} else
				return null;
		}

		// Returns null only for a null row bean; a hierarchy pane is built even when the hierarchy
		// fields are null.
		private HierarchyDetailPane initHierarchyDetailsPane(EmploymentReviewBean entRevBean) {
			// Hierarchy detail
			if (entRevBean != null) {
				HierarchyBean hBean = new HierarchyBean();
				hBean.setName(entRevBean.getHierarchy_name());
				hBean.setId(entRevBean.getHierarchy_id());
				hBean.setDescription(entRevBean.getHierarchy_description());

				HierarchyDetailPane hd = new HierarchyDetailPane(hBean);

				return hd;
			} else {
				return null;
			}
		}
	};

	/**
	 * The picker allows a single application. On OK with nothing selected, appBean and the text
	 * field keep the previous application. The filter applies on the next search.
	 */
	private void searchApp() {
		// The picker model is scoped to the reviewed person, the reviewer from initReviewer and
		// the current attestation. Add and remove are disabled, and only the selected bean's NAME
		// attribute is shown in fieldApp.
		MdPersonApplication modelApp = new MdPersonApplication();
		modelApp.setInit(userBean, userReviewer, ACConsole.getApp().getAttestationBean());
		final ApplicationPane aP = new ApplicationPane(modelApp);
		aP.setSelezioneMultipla(false);
		aP.disabilitaRemove();
		aP.disabilitaAdd();
		aP.refresh();
		MD2 pop = new MD2(Messages.getString("application.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aP) {

			private static final long serialVersionUID = 4055165380332192760L;

			@Override
			public void OK() {
				if (aP.getSelectedBean() != null) {
					appBean = (ApplicationBean) aP.getSelectedBean();
					fieldApp.setText((String) aP.getSelectedBean().getAttribute("NAME"));
				}
				close();
			}
		};
		pop.setWidth(500);
		pop.setHeight(500);
		pop.show();
	}

	public void navigator_Select() {
	}

	// Refresh the table
	@Override
	public synchronized void refresh() {
		// The controller command runs first. readFilters must come before start, because it
		// rebuilds the search template and hands the option bean to the model that start searches
		// with. The current paging is reused.
		ctrl.executeParams("restoreInspectedUserElement", new Object[] {});
		readFilters();
		start(employmentReviewBean, getTableModel().getPaging());
	}

	/**
	 * Builds a new template and option from the filter widgets. Example: entity text "adm", type
	 * index 0, no application, a hierarchy without id and violations unchecked give a template
	 * with a generic filter, type code and person id and code. The option then has no hierarchy
	 * and a null violation filter.
	 */
	private void readFilters() {

		employmentReviewBean = new EmploymentReviewBean();
		if (fieldEnt.getText() != null && !fieldEnt.getText().equals("")) {
			// Only non-empty text becomes a filter, after normalizedString from the base class.
			employmentReviewBean.setEntitlement_genericFilter(normalizedString(fieldEnt.getText()));
		}

		EntitlementType type = (EntitlementType) sfType.getSelectedItem();

		// The selected type is cast and read directly, so a type must be selected.
		employmentReviewBean.setEntitlement_type(type.getCode());

		employmentReviewBean.setPersonToReview_code(this.userBean.getCode());

		employmentReviewBean.setPersonToReview_id(this.userBean.getId());

		if (this.appBean != null) {
			employmentReviewBean.setApplication_id(appBean.getId());
			employmentReviewBean.setApplication_name(appBean.getName());
		}

		// Indices map through the base class tables; an index with no entry yields null for that
		// option.
		Integer previouslyReviewed = hmPreviouslyReviewed.get(sfPreviouslyReviewed.getSelectedIndex());

		EmploymentReviewOption reviewOption = new EmploymentReviewOption();
		reviewOption.setPreviouslyReviewed(previouslyReviewed);
		reviewOption.setReviewState(hmReviewStatus.get(sfReviewStatus.getSelectedIndex()));

		Integer redirectionStatus = hmRedirectionStatus.get(sfRedirectionStatus.getSelectedIndex());

		// Reset on every read, so an earlier "redirected by me" choice doesn't carry into the next
		// search.
		this.searchRedirectedByMe = false;
		if (redirectionStatus != null && RedirectionStatus.REDIRECTED_BY_ME.getCode() == redirectionStatus) {
			this.searchRedirectedByMe = true;
		}

		HierarchyBean hierarchyBean = (HierarchyBean) sfHierarchy.getSelectedItem();
		// An item whose id is null adds no hierarchy filter.
		if ((hierarchyBean != null) && (hierarchyBean.getId() != null)) {
			reviewOption.setHierarchyBean(hierarchyBean);
		}

		reviewOption.setRedirected(redirectionStatus);

		reviewOption.setVisibilityViolation(cbViolations.isSelected() ? Integer.valueOf(1) : null);

		// The option bean goes to the model. The template built above is passed separately to
		// start by refresh.
		mdUserEntitlementReview.setInit(reviewOption);
	}

	public void init(AbstractBean ab) {
		// Replaces the reviewed person used by the next refresh. The hierarchy filter model built
		// in createMainScreen is not rebuilt.
		userBean = (UserReviewBean) ab;
	}

	/**
	 * Draws the action, entitlement, risk score, violation, group and account columns. Values are
	 * built as widget states in getColumnValue, and the account cell as a component in
	 * getComponent. Clicks on these widgets go through clickListener.
	 */
	BasicTableCellRenderer inspectCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = -86935343669828235L;

		public Set<String> craftedValueColumns() {
			// A new set is built on each call. getColumnValue falls through to the base renderer
			// for APPLICATION_NAME, ENTITLEMENT_CODE, HIERARCHY_NAME and ENTITLEMENT_DESCRIPTION.
			Set<String> craftedColumns = new HashSet<String>();

			craftedColumns.add("ACTIONS");
			craftedColumns.add("APPLICATION_NAME");
			craftedColumns.add("EMPLOYMENT_ACCOUNT");
			craftedColumns.add("ENTITLEMENT_NAME");
			craftedColumns.add("RISK_SCORE");
			craftedColumns.add("ENTITLEMENT_CODE");
			craftedColumns.add("APPLICATION_OWNER");
			craftedColumns.add("GROUP_NAME_CODE");
			craftedColumns.add("HIERARCHY_NAME");
			craftedColumns.add("ENTITLEMENT_DESCRIPTION");
			craftedColumns.add("VISIBILITYVIOLATION");
			return craftedColumns;
		}

		@Override
		protected String getSortPropertyName(String property) {
			// The RISK_SCORE column sorts by the bean property riskScore, matched in any case.
			if (property.equalsIgnoreCase("risk_score")) {
				return "riskScore";
			}
			return super.getSortPropertyName(property);

		}

		/**
		 * Configure renderers for each column
		 */
		@Override
		public Renderer getColumnRenderer(String columnName) {
			// These three columns use LabelButtonsRenderer bound to clickListener, so their widget
			// clicks reach it. The account column renders getComponent's output, the violation
			// column an icon, and the group column HTML markup.
			if (columnName.equalsIgnoreCase("ACTIONS") || columnName.equalsIgnoreCase("ENTITLEMENT_NAME")
					|| columnName.equalsIgnoreCase("RISK_SCORE")) {


				return new LabelButtonsRenderer(clickListener);
			} else if (columnName.equalsIgnoreCase("EMPLOYMENT_ACCOUNT")) {
				return new ComponentRenderer();
			} else if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {
				return new LabelIconRenderer();
			} else if (columnName.equalsIgnoreCase("GROUP_NAME_CODE")) {
				return new HtmlRenderer();
			} else
				return super.getColumnRenderer(columnName);
		}

		@Override
		protected Class getColumnType(String columnName) {

			// Column types must match the renderers above: button rows for the three clickable
			// columns, a label state for the violation icon.
			if (columnName.equalsIgnoreCase("ACTIONS") || columnName.equalsIgnoreCase("ENTITLEMENT_NAME")
					|| columnName.equalsIgnoreCase("RISK_SCORE")) {
				return LabelButtonsState.class;
			} else if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {
				return LabelState.class;
			} else if (columnName.equalsIgnoreCase("ENTITLEMENT_DETAILS")) {
				return LabelButtonsState.class;
			} else
				return super.getColumnType(columnName);
		}

		/**
		 * Handle click events
		 */
		private MultiClickableRenderer.RendererMultiClickListener clickListener = new MultiClickableRenderer.RendererMultiClickListener() {

			private static final long serialVersionUID = 7072138333296980447L;

			// A click on the overflow widget rebuilds the row's action state with updateState
			// true, because the shared menu may hold another row's items. It then copies the items
			// into the menu and opens it. Any other widget closes open menus and is dispatched. A
			// missing bean is logged and the table refreshed.
			public synchronized void click(MultiClickableRenderer.RendererMultiClickEvent event) {

				String eventName = event.getClickedWidgetId();

				if (eventName.equals(ofl.EVENT_OVERFLOW)) {
					EmploymentReviewBean entRevBean = (EmploymentReviewBean) ((NavigationTable) event.getSource())
							.getBean(event.getItem());

					LabelButtonsState actionGrid = (LabelButtonsState) inspectCellRenderer
							.getActionRow(entRevBean, "ACTIONS", true);

					ButtonState bs = (ButtonState) actionGrid.getButtonState(ofl.EVENT_OVERFLOW);
					if (bs != null) {
						@SuppressWarnings("unchecked")
						ArrayList<Component> currentList = (ArrayList<Component>) bs
								.get(ofl.OVERFLOW_MENU_ITEMS);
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

		// Three cases. Signed off (1) shows the completed icon as the disabled icon. A state other
		// than 1 or 2 shows the plain sign-off text with only a disabled icon. An approved or
		// revoked row not yet signed off gets the active icon and the pending text. Example:
		// signedOff 0 with state 2 gives the active icon.
		private void decorateSignOff(ButtonState bSignoff, Integer signedOff, Integer revStatus) {
			Resource resourceRef;
			if (signedOff != null && signedOff == 1) {
				resourceRef = DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff_complete.png");
				bSignoff.resources.put("disabled_icon", ResourceReference.create(resourceRef, null, "icon"));
				bSignoff.description = Messages.getString("campaign.reviewers.button.signoff.complete");
			} else if (revStatus != 1 && revStatus != 2) {
				bSignoff.description = Messages.getString("campaign.reviewers.button.signoff");
				resourceRef = DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff_disabled.png");
				bSignoff.resources.put("disabled_icon", ResourceReference.create(resourceRef, null, "icon"));
			} else {
				resourceRef = DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff.png");
				bSignoff.resources.put("icon", ResourceReference.create(resourceRef, null, "icon"));
				bSignoff.description = Messages.getString("campaign.reviewers.button.signoff.pending");
			}
		}

		@Override
		public Object getActionRow(AbstractBean currentBean, String columnName, boolean updateState) {
			EmploymentReviewBean empRevBean = (EmploymentReviewBean) currentBean;

			Integer revState = empRevBean.getReviewState();

			Long empId = empRevBean.getEmployment_id();
			int revStateInt = 0;
			if (revState != null) {
				revStateInt = empRevBean.getReviewState();
			}

			// Empties the shared menu, so only this row's items are in it when the method returns.
			ofm.setListOfItems(new ArrayList<Component>());

			String loggedUserCode;

			try {
				// If the user code can't be read, "" is used, and the hand-over check below
				// compares against it.
				loggedUserCode = ACConsole.getApp().getAuth().getCurrentUserParameter("code");
			} catch (Exception e) {
				loggedUserCode = "";
			}

			Integer signedOff = empRevBean.getSignedOff();

			LabelButtonsState actionGrid = new LabelButtonsState();

			ButtonState bApprove = new ButtonState();
			bApprove.id = "EVENT_APPROVE";
			bApprove.description = Messages.getString("campaign.reviewers.button.approve");
			bApprove.styles = new ArrayList<String>();
			bApprove.styles.add("borderless v-button-borderless");
			bApprove.resources.put("icon", ResourceReference.create(Styles.IMG_APPROVE, null, "icon"));

			ButtonState bRevoke = new ButtonState();
			bRevoke.id = "EVENT_REVOKE";
			bRevoke.description = Messages.getString("campaign.reviewers.button.revoke");
			bRevoke.styles = new ArrayList<String>();
			bRevoke.styles.add("borderless v-button-borderless");
			bRevoke.resources.put("icon", ResourceReference.create(Styles.IMG_REVOKE, null, "icon"));

			ButtonState bNotes = new ButtonState();
			bNotes.id = "EVENT_NOTES";
			bNotes.description = Messages.getString("campaign.reviewers.button.note");
			bNotes.styles = new ArrayList<String>();
			bNotes.styles.add("borderless v-button-borderless");

			// Set Note Icon
			String iconNotes = "/images/igi/images/accesscertifier/icon_note.png";
			// A note with visible characters switches to the note-present icon; a blank or null
			// note keeps the plain icon.
			if (empRevBean.getNote() != null && empRevBean.getNote().trim().length() > 0) {
				iconNotes = "/images/igi/images/accesscertifier/icon_note_ok.png";
			}

			bNotes.resources.put("icon", ResourceReference.create(DeskStyles.getImage(iconNotes), null, "icon"));
			bNotes.resources.put("disabled_icon", ResourceReference
					.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_note_disabled.png"), null,
							"icon"));
			// BEAN_KEY carries the row bean on each overflow item, so mainActionProcessor can
			// recover it from the clicked button.
			bNotes.set(ofl.BEAN_KEY, empRevBean);

			ButtonState bRedirect = new ButtonState();
			bRedirect.id = "EVENT_REDIRECT";
			bRedirect.description = Messages.getString("campaign.reviewers.button.redirect");
			bRedirect.styles = new ArrayList<String>();
			bRedirect.styles.add("borderless v-button-borderless");
			bRedirect.resources.put("icon", ResourceReference
					.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect.png"), null, "icon"));
			bRedirect.resources.put("disabled_icon",
					ResourceReference.create(
							DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect_disabled.png"), null,
							"icon"));
			bRedirect.set(ofl.BEAN_KEY, empRevBean);

			// For supervisors this state gets no id or icons. It is only added to the menu for
			// non-supervisors, but later steps still set its enabled flag.
			ButtonState bEscalation = new ButtonState();

			if (!ACConsole.getApp().IS_SUPERVISOR) {
				bEscalation.id = "EVENT_ESCALATION";
				bEscalation.description = Messages.getString("campaign.reviewers.button.escalation");
				bEscalation.styles = new ArrayList<String>();
				bEscalation.styles.add("borderless v-button-borderless");
				bEscalation.resources.put("icon", ResourceReference.create(
						DeskStyles.getImage("/images/igi/images/accesscertifier/icon_escalation.png"), null, "icon"));
				bEscalation.resources.put("disabled_icon",
						ResourceReference.create(
								DeskStyles.getImage("/images/igi/images/accesscertifier/icon_escalation_disabled.png"),
								null, "icon"));
				bEscalation.set(ofl.BEAN_KEY, empRevBean);
			}

			bRedirect.enabled = true;

			Integer redirectCode = empRevBean.getRedirected();
			// A null redirect code counts as 0 before RedirectionStatus.get looks it up.
			if (redirectCode == null) {
				redirectCode = 0;
			}
			final RedirectionStatus redirectStatus = RedirectionStatus.get(redirectCode);

			Resource resourceRef;
			// A received row with a previous reviewer turns the redirect item into a return item
			// with its own id, icons and text. A returned row with a previous reviewer keeps
			// EVENT_REDIRECT but shows the return icons.
			switch (redirectStatus) {
			case YES:
				if (empRevBean.getPreviousReviewer_id() != null) {
					bRedirect.id = "EVENT_RETURN";
					resourceRef = DeskStyles.getImage("/images/igi/images/accesscertifier/icon_received.png");
					bRedirect.resources.put("icon", ResourceReference.create(resourceRef, null, "icon"));
					resourceRef = DeskStyles.getImage("/images/igi/images/accesscertifier/icon_received_disabled.png");
					bRedirect.resources.put("disabled_icon", ResourceReference.create(resourceRef, null, "icon"));
					bRedirect.description = Messages.getString("campaign.reviewers.button.return");
				}
				break;
			case RETURNED:
				if (empRevBean.getPreviousReviewer_id() != null) {
					resourceRef = DeskStyles.getImage("/images/igi/images/accesscertifier/icon_return.png");
					bRedirect.resources.put("icon", ResourceReference.create(resourceRef, null, "icon"));
					resourceRef = DeskStyles.getImage("/images/igi/images/accesscertifier/icon_return_disabled.png");
					bRedirect.resources.put("disabled_icon", ResourceReference.create(resourceRef, null, "icon"));
				}
				break;
			default:
				break;
			}

			ButtonState bSignoff = new ButtonState();
			bSignoff.id = "EVENT_SIGNOFF";
			bSignoff.styles = new ArrayList<String>();
			bSignoff.styles.add("borderless v-button-borderless");
			decorateSignOff(bSignoff, signedOff, revStateInt);

			ButtonState bMessage = new ButtonState();
			bMessage.id = "EVENT_MESSAGE";
			bMessage.description = Messages.getString("campaign.reviewers.button.message");
			bMessage.styles = new ArrayList<String>();
			bMessage.styles.add("borderless v-button-borderless");
			bMessage.resources.put("icon",
					ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message.png"),
							null, "icon"));
			bMessage.resources.put("disabled_icon",
					ResourceReference.create(
							DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message_disabled.png"), null,
							"icon"));
			bMessage.set(ofl.BEAN_KEY, empRevBean);

			ButtonState bOverFlow = new ButtonState();
			bOverFlow.id = ofl.EVENT_OVERFLOW;
			bOverFlow.description = Messages.getString("campaign.reviewers.button.overflow");
			bOverFlow.styles = new ArrayList<String>();
			bOverFlow.styles.add("borderless v-button-borderless");
			bOverFlow.resources.put("icon", ResourceReference.create(Styles.IMG_OVERFLOW, null, "icon"));

			actionGrid.setLabelButtonState(bApprove.id, null, bApprove);

			actionGrid.setLabelButtonState(bRevoke.id, null, bRevoke);

			// Notes are always in the menu. Redirect is added when redirecting is allowed, or for
			// a supervisor on a received row. Escalation is added for non-supervisors when allowed
			// and the row is not received. Message is added when the row has a redirect code other
			// than NO.
			if (!viewMode) {
				if (ACConsole.getApp().SHOW_SIGN_OFF) {
					actionGrid.setLabelButtonState(bSignoff.id, null, bSignoff);
				}

				actionGrid.setLabelButtonState(bOverFlow.id, null, bOverFlow);
				ofm.addItem(bNotes);
				if (ACConsole.getApp().ALLOW_REDIRECT || (ACConsole.getApp().IS_SUPERVISOR && redirectCode==RedirectionStatus.YES.getCode())) {
					ofm.addItem(bRedirect);
				}
				if (!ACConsole.getApp().IS_SUPERVISOR && ACConsole.getApp().ALLOW_ESCALATION
						&& redirectCode != RedirectionStatus.YES.getCode()) {
					ofm.addItem(bEscalation);
				}
				if (empRevBean.getRedirected() != null && empRevBean.getRedirected() != RedirectionStatus.NO.getCode())

					ofm.addItem(bMessage);
			} else {
				// In view mode only approve and revoke are added, both disabled, so the cell shows
				// state icons only.
				bApprove.enabled = false;
				bRevoke.enabled = false;
			}

			switch (revStateInt) {

			// Approved and revoked rows show the state icon and text on their button, disable
			// redirect and escalation, and enable sign-off. Other states disable sign-off and
			// enable escalation in edit mode.
			case 1: // approved
				bApprove.description = Messages.getString("campaign.reviewers.status.1");
				bApprove.resources.remove("icon");
				bApprove.resources.put("icon", ResourceReference.create(Styles.IMG_APPROVED, null, "icon"));
				if (viewMode) {
				}
				bRedirect.enabled = false;
				bEscalation.enabled = false;
				bSignoff.enabled = true;
				break;
			case 2: // revoked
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
				if ((bRedirect.id != null) && (bRedirect.id != "EVENT_REDIRECT"))
					bRedirect.enabled = true;
				if (!viewMode) {
					bEscalation.enabled = true;
				}
				bSignoff.enabled = false;
				break;
			}

			boolean recheck = true;
			// A signed-off row disables approve, revoke, sign-off and redirect, and keeps the
			// state icon. Escalation is disabled only for supervisors. recheck false skips the
			// hand-over check below.
			if (signedOff != null && signedOff == 1) {
				bApprove.enabled = false;
				if (revStateInt == 1) {
					bApprove.resources.remove("icon");
					bApprove.resources.put("icon", ResourceReference.create(Styles.IMG_APPROVED, null, "icon"));
				}
				bRevoke.enabled = false;
				if (revStateInt == 2) {
					bRevoke.resources.remove("icon");
					bRevoke.resources.put("icon", ResourceReference.create(Styles.IMG_REVOKED, null, "icon"));
				}
				bSignoff.enabled = false;
				bRedirect.enabled = false;
				if (ACConsole.getApp().IS_SUPERVISOR) {
					bEscalation.enabled = false;
				}
				recheck = false;
			}

			// items handed on by the logged user stay read-only for them
			if ((ACConsole.getApp().ALLOW_ESCALATION || ACConsole.getApp().ALLOW_REDIRECT) && recheck
					&& (redirectCode > 0)) {
				// Example: a row with a positive redirect code whose previous reviewer code equals
				// the logged user's code, ignoring case, loses approve, revoke, sign-off and
				// redirect for that user.
				if (loggedUserCode.equalsIgnoreCase(empRevBean.getPreviousReviewer_code())) {
					bApprove.enabled = false;
					if (revStateInt == 1) {
						bApprove.resources.remove("icon");
						bApprove.resources.put("icon", ResourceReference.create(Styles.IMG_APPROVED, null, "icon"));
					}
					bRevoke.enabled = false;
					if (revStateInt == 2) {
						bRevoke.resources.remove("icon");
						bRevoke.resources.put("icon", ResourceReference.create(Styles.IMG_REVOKED, null, "icon"));
					}
					bSignoff.enabled = false;
					bRedirect.enabled = false;
					if (ACConsole.getApp().IS_SUPERVISOR) {
						bEscalation.enabled = false;
					}
				}

			}

			// A closed or closing campaign disables every action and the overflow button. A row
			// without an employment id loses the same actions but keeps the overflow menu, so
			// notes can still open.
			if (ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING || empId == null) {
				bApprove.enabled = false;
				bRevoke.enabled = false;
				bRedirect.enabled = false;
				bEscalation.enabled = false;
				bSignoff.enabled = false;
				if (ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING) {
					bOverFlow.enabled = false;
					ofm.setEnabled(false);
				}

			}

			// An empty menu disables the overflow button. With updateState true, as on an overflow
			// click, the menu takes the final enabled flags of redirect, escalation and message.
			if (ofm.getMenuSize() <= 0) {
				bOverFlow.enabled = false;
			} else if (updateState) {
				ofm.updateState(bRedirect);
				ofm.updateState(bEscalation);
				ofm.updateState(bMessage);
			}
			// The gathered items are attached to the overflow state; the click listener reads them
			// back under OVERFLOW_MENU_ITEMS.
			bOverFlow.set(ofl.OVERFLOW_MENU_ITEMS, ofm.getListOfItems());

			return actionGrid;
		}

		/**
		 * Override and add none null value for a given columnName to manage other
		 * column types.
		 */
		@Override
		public Component getComponent(AbstractBean currentBean, String columnName) {
			// EMPLOYMENT_ACCOUNT gets a row holding a disabled text field with the row's accounts
			// and a search button that carries the bean and sends EVENT_EMPLOYMENT_ACCOUNT_INFO.
			// If the model's account map is empty or null, the row stays empty.
			EmploymentReviewBean empRevBean = (EmploymentReviewBean) currentBean;

			Component cc = null;

			if (columnName.equalsIgnoreCase("EMPLOYMENT_ACCOUNT")) {

				Row row = new Row();
				row.setSizeUndefined();

				Map<Long, String> accountMap = mdUserEntitlementReview.getRenderAccountMap();

				if (accountMap != null && !accountMap.isEmpty()) {
					// The account text is looked up by the row bean's id, not its employment id. A
					// missing entry sets null text.
					String accounts = accountMap.get(empRevBean.getId());

					TextField textfield = new TextField();

					textfield.setText(accounts);
					textfield.setDescription(accounts);
					textfield.setStyleName("Default.TextField");
					textfield.setEnabled(false);
					row.addComponent(textfield);
					row.setExpandRatio(textfield, 1F);

					com.ibm.igi.toolkit.web.component.vaadin.extended.Button account = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
					account.setIcon(Styles.IMG_SEARCH);
					account.setDisabledIcon(Styles.IMG_SEARCH_DIS);
					account.setStyleName("borderless v-button-borderless");
					account.addActionListener(mainActionProcessor);
					account.setActionCommand("EVENT_EMPLOYMENT_ACCOUNT_INFO");
					account.set(ofl.BEAN_KEY, empRevBean);

					row.add(account);

				}
				cc = row;
			} else {
				cc = super.getComponent(currentBean, columnName);
			}

			return cc;
		}

		@Override
		protected Object getColumnValue(final AbstractBean currentBean, String columnName) {

			EmploymentReviewBean empRevBean = (EmploymentReviewBean) currentBean;

			Integer revState = empRevBean.getReviewState();

			Long empId = empRevBean.getEmployment_id();
			int revStateInt = 0;
			if (revState != null) {
				revStateInt = empRevBean.getReviewState();
			}

			// Actions
			if (columnName.equalsIgnoreCase("ACTIONS")) {

				// updateState false: normal rendering fills the menu items but doesn't push
				// enabled flags into the shared menu.
				return getActionRow(currentBean, columnName, false);

			} else if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {

				LabelState l = new LabelState();

				// A value of 1 shows the exclamation icon. Any other value, or null, returns a
				// label state with no icon.
				Boolean vv = null;
				if (empRevBean.getVisibilityViolation() != null) {
					vv = empRevBean.getVisibilityViolation() == 1 ? true : false;
				}

				if (vv != null) {
					ThemeResource image = vv ? Styles.IMG_EXCLAMATION_MARK_VAADIN : null;
					if (image != null)
						l.resources.put("icon", ResourceReference.create(image, null, "icon"));
				}
				return l;
			} else

			if (columnName.equalsIgnoreCase("ENTITLEMENT_NAME")) {

				LabelButtonsState entitlementNameRow = new LabelButtonsState();

				EntitlementType eType = EntitlementType.get(empRevBean.getEntitlement_type());

				// Both flags are false for null values. Their combination picks the type icon, and
				// when both are set the name is shown brown instead of as a hyperlink.
				final boolean isAttributeBased = (empRevBean.getEntitlement_attributeBased() != null)
						&& (empRevBean.getEntitlement_attributeBased() == 1);

				final boolean isRequired = (empRevBean.getEntitlement_required() != null)
						&& (empRevBean.getEntitlement_required() == 1);

				ButtonState bType = new ButtonState();
				bType.description = empRevBean.getEntitlement_nameI18n();
				bType.id = "EVENT_INFO";
				bType.styles = new ArrayList<String>();
				bType.styles.add("borderless v-button-borderless v-button-default-right-padding");
				bType.resources.put("icon",
						ResourceReference.create(
								DeskStyles.getImage(
										Styles.getEntitlementTypeImagePath(eType, true, isAttributeBased, isRequired)),
								null, "icon"));

				LabelState entitlementName = new LabelState();
				entitlementName.id = "EVENT_INFO";
				entitlementName.text = empRevBean.getEntitlement_nameI18n();
				entitlementName.styles = new ArrayList<String>();
				if (isAttributeBased && isRequired) {
					entitlementName.styles.add(Styles.COLOR_BROWN_STR);
				} else {
					entitlementName.styles.add("display-label-hyperlink");
				}

				entitlementNameRow.setLabelButtonState(bType.id, entitlementName, bType);

				// The rights button is added only when the row reports rights. Its EVENT_RIGHTS
				// click opens the rights popup.
				if (empRevBean.getHasRights()) {

					ButtonState bRights = new ButtonState();
					bRights.id = "EVENT_RIGHTS";
					bRights.description = Messages.getString("rights.associated");
					bRights.styles = new ArrayList<String>();
					bRights.styles.add("borderless v-button-borderless");
					bRights.resources.put("icon",
							ResourceReference.create(Styles.IMG_SEARCH_VAADIN, null,
									"icon"));

					entitlementNameRow.setLabelButtonState(bRights.id, null, bRights);
				}

				return entitlementNameRow;
			} else if (columnName.equalsIgnoreCase("RISK_SCORE")) {

				// Right-to-left locales shape the raw String.valueOf text. Others use the locale's
				// number format. Example: 1234.5 in an English locale shows "1,234.5".
				NumberFormat nf = NumberFormat.getInstance(Console.getActive().getLocale());

				String riskScore = String.valueOf(empRevBean.getRiskScore());

				if (BIDIUtils.isRTLLocale(Console.getApp().getLocale())) {
					riskScore = BIDIUtils.shape(riskScore, Console.getApp().getLocale());
				} else {

					riskScore = nf.format(empRevBean.getRiskScore());
				}

				LabelButtonsState row = new LabelButtonsState();

				LabelState btn = new LabelState();
				btn.id = "EVENT_RISK_SCORE_DETAILS";
				btn.text = String.valueOf(riskScore);
				btn.caption = String.valueOf(riskScore);
				btn.styles = new ArrayList<String>();
				btn.styles.add("display-label-hyperlink");

				row.setLabelButtonState(btn.id, btn, null);
				return row;
			}

			else if (columnName.equalsIgnoreCase("DESCRIPTION")) {
				return empRevBean.getEntitlement_descriptionI18n();
			} else if (columnName.equalsIgnoreCase("GROUP_NAME_CODE")) {
				String groupName = empRevBean.getGroupemploy_name();
				String groupCode = empRevBean.getGroupemploy_code();

				// A null group code becomes empty text inside the formatted code message, which
				// getMarkup places under the group name.
				String appo = (groupCode != null) ? groupCode : "";

				return getMarkup(null, groupName, null, Messages.getFormattedString("groupCode", new String[] { appo }));
			} else if (columnName.equalsIgnoreCase("APPLICATION_OWNER")) {
				return empRevBean.getApplication_owner_name();
			} else {
				return super.getColumnValue(currentBean, columnName);
			}
		}
	};

	/**
	 * Signs off through the model and then asks the controller to update sign-off progress. On
	 * failure the error is shown and progress is not updated, but refresh(employments, true) runs
	 * either way.
	 */
	private void signOff(BeanList<EmploymentReviewBean> employments) {
		if (employments != null && !employments.isEmpty()) {

			try {
				mdUserEntitlementReview.signOff(employments);
				ArrayList<Object> toPass = new ArrayList<Object>();
				toPass.add(Boolean.valueOf(true));
				toPass.add(Messages.getString("campaign.users"));
				ctrl.execute("updateSignoffProgress", toPass);
			} catch (ExceptionConsole ex) {
				logger.error("Error during sign off", ex);
				Util.showExceptionDialog(ex);
			}
			refresh(employments, true);
		}
	}

	/**
	 * Used after redirect, return and escalate. Failures here are only logged, so the action
	 * itself is not reported as failed.
	 */
	private void updateCampaignProgress() {
		try {
			ArrayList<Object> toPass = new ArrayList<Object>();
			toPass.add(Boolean.valueOf(true));
			toPass.add(Messages.getString("campaign.users"));
			ctrl.execute("updateCampaignProgress", toPass);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("Error during updating both review and signoff progress!", ex);
		}
	}

	/**
	 * Pushes review progress after approve, revoke and rollback. Failures are only logged.
	 */
	private void runtimeUpdate() {
		try {
			ArrayList toPass = new ArrayList();
			toPass.add(Boolean.valueOf(true));
			toPass.add(Messages.getString("campaign.users"));
			ctrl.execute("updateReviewProgress", toPass);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("Error during approve/revoke action", ex);
		}
	}

	/**
	 * Every element has its review state set to 1 and its action note cleared locally. The refresh
	 * and the progress update run even after a failed approve.
	 */
	private void approve(BeanList<EmploymentReviewBean> employments) {

		if (employments != null && !employments.isEmpty()) {
			try {
				// Only the first bean's action note is cleared before the model call.
				// updateReviewState afterwards sets "" as action note on every bean.
				if (employments.get(0).getAction_note() != null && employments.get(0).getAction_note() != "") {
					employments.get(0).setAction_note("");
				}
				mdUserEntitlementReview.approve(employments, null);

				// A null note leaves each bean's note unchanged; only state 1 and the empty action
				// note are written.
				updateReviewState(employments, 1, null, "");

			} catch (ExceptionConsole ex) {
				logger.error("Error during approve", ex);
				Util.showExceptionDialog(ex);
			}
			refresh(employments);
			runtimeUpdate();
		}
	}

	private void rollback(BeanList<EmploymentReviewBean> employments) {
		if (employments != null && !employments.isEmpty()) {
			try {
				// After a successful rollback each bean gets state 0 and an empty action note. The
				// note argument "" is not written by this overload. Refresh and progress run even
				// after a failure.
				mdUserEntitlementReview.rollback(employments);
				updateReviewState(employments, 0, "", "");
			} catch (ExceptionConsole ex) {
				logger.error("Error during rollback", ex);
				Util.showExceptionDialog(ex);
			}
			refresh(employments);
			runtimeUpdate();
		}
	}

	/**
	 * Update review state for a given set of employments.
	 */
	private void updateReviewState(BeanList<EmploymentReviewBean> employments, int reviewState, String note) {
		// Writes the state and the note to every bean, even when the note is null.
		for (int i = 0; i < employments.size(); i++) {
			employments.get(i).setReviewState(reviewState);
			employments.get(i).setNote(note);
		}

	}

	/**
	 * Update review state for a given set of employments setting action note
	 */
	private void updateReviewState(BeanList<EmploymentReviewBean> employments, int reviewState, String note,
			String action_note) {
		// The note is written only when it is non-null and not the "" literal; the action note is
		// written on every bean as given.
		for (int i = 0; i < employments.size(); i++) {
			employments.get(i).setReviewState(reviewState);
			if (note != null && note != "") {
				employments.get(i).setNote(note);
			}
			employments.get(i).setAction_note(action_note);
		}

	}

	@SuppressWarnings("unchecked")
	private void revoke(BeanList<EmploymentReviewBean> employments) {
		// With notes mandatory, a lookup or free text, a 350-wide, 250-high note dialog collects
		// one action note for all rows. A lookup widens it to 400 and sets the height. Otherwise
		// rows are revoked at once with an empty note. Example heights: lookup without free text
		// and no values gives 280; with free text, 330, or 370 when no values exist.
		if (employments != null && !employments.isEmpty()) {
			boolean lookupSet = ((ACConsole.getApp().NOTE_LOOKUP != null)
					&& (!ACConsole.getApp().NOTE_LOOKUP.isEmpty()));
			boolean lookupValuesExist = false;
			boolean isFreeText = ACConsole.getApp().NOTE_ALLOW_FREE_TEXT;
			List valuesList = new ArrayList();

			ActionNotePane np;

			int md_height = 250;
			int md_width = 350;

			BeanList beanList = new BeanList();

			if (lookupSet) {

				ContentPane lookupContent = new ContentPane();

				RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent, false);

				lookupCtrl.getLookupContentTable().setPreselectedBean(ACConsole.getApp().NOTE_LOOKUP);

				beanList = lookupCtrl.getLookupValuesTable().getAllBeans();

				valuesList = ActionNoteUtility.createActionNotesList(beanList);

				md_height = 200;

				if (lookupSet && (!isFreeText) && beanList.isEmpty()) {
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

			if (ACConsole.getApp().NOTES_MANDATORY || lookupSet || isFreeText) {

				EmploymentReviewBean emp = employments.get(0);

				np = new ActionNotePane(true, false, false, beanList.isEmpty());
				if (lookupSet) {
					np.initSelect(valuesList);
				}

				// Only a single-row revoke preloads the pane from that row; a bulk revoke starts
				// with an empty pane.
				if (employments.size() == 1) {
					np.init(employments.get(0));
				}

				MD2 md1 = new MD2(Messages.getString("note.revocation.insert"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
						np) {

					private static final long serialVersionUID = -8231066263057386877L;

					@Override
					public void OK() {
						try {

							// Every row gets the same action note. Error codes 3001 and 3003 show
							// warnings and leave the rows and progress untouched.
							mdUserEntitlementReview.revoke(employments, null, np.getActionNote());
							updateReviewState(employments, 2, null, np.getActionNote());
						} catch (ExceptionConsole e) {
							logger.error("Error during revoke", e);
							close();
							if (e.getErrorCode() == 3001) {
								Util.showWarningDialog(Messages.getString("ERROR_3001"));
							} else if (e.getErrorCode() == 3003) {
								Util.showWarningDialog(Messages.getString("ERROR_3003"));
							} else {
								Util.showExceptionDialog(e);
							}
							return;
						}
						close();
						refresh(employments, true);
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
				try {

					mdUserEntitlementReview.revoke(employments, null, "");
					updateReviewState(employments, 2, null, "");
				} catch (ExceptionConsole ex) {
					logger.error("Error during revoke", ex);
					Util.showExceptionDialog(ex);
				}

				refresh(employments);
				runtimeUpdate();
			}
		}
	}

	private void redirect(BeanList<EmploymentReviewBean> employments) {
		if (employments != null && !employments.isEmpty()) {
			// The pane gets an empty note and no preset user, so the reviewer must pick the new
			// owner.
			RedirectPane np = new RedirectPane(ctrl, true, new ReviewNoteBean(), null, false, employments,
					AttestationTypes.PERSON_ENTITLEMENT, false);
			MD2 md1 = new MD2(Messages.getString("note.redirection"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {

				private static final long serialVersionUID = -1457000025714465188L;

				// Without a chosen user a warning is shown and the dialog stays open. A model
				// error closes the dialog and shows it. Refresh and the campaign progress update
				// still run.
				@Override
				public void OK() {
					try {
						ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
						UserBean userBean = np.getUser();
						if (userBean == null) {
							Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
							return;
						}
						mdUserEntitlementReview.redirect(employments, userBean, rnb);
					} catch (ExceptionConsole e) {
						logger.error("Error during redirect", e);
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

	private void sendBack(BeanList<EmploymentReviewBean> employments) {
		if (employments != null && !employments.isEmpty()) {
			ReviewNoteBean rnb = new ReviewNoteBean();

			// The first row's previous reviewer is preset as the target, so a bulk return sends
			// every row to that person.
			UserBean userBean = null;
			if (employments.get(0).getPreviousReviewer_id() != null) {
				userBean = new UserBean();
				userBean.setId(employments.get(0).getPreviousReviewer_id());
				userBean.setCode(employments.get(0).getPreviousReviewer_code());
				userBean.setName(employments.get(0).getPreviousReviewer_name());
				userBean.setSurname(employments.get(0).getPreviousReviewer_surname());
			}
			RedirectPane np = new RedirectPane(ctrl, true, rnb, userBean, true, employments,
					AttestationTypes.PERSON_ENTITLEMENT, false);
			MD2 md1 = new MD2(Messages.getString("note.return"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {

				private static final long serialVersionUID = -629092605427067359L;

				@Override
				public void OK() {
					try {
						ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
						UserBean userBean = np.getUser();
						if (userBean == null) {
							Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
							return;
						}

						// Supervisors return rows through escalate; other reviewers use redirect.
						if (ACConsole.getApp().IS_SUPERVISOR) {
							mdUserEntitlementReview.escalate(employments, userBean, rnb);
						} else {
							mdUserEntitlementReview.redirect(employments, userBean, rnb);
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
	}

	private void escalate(BeanList<EmploymentReviewBean> employments) {
		if (employments != null && !employments.isEmpty()) {
			// The supervisor choices come from a model initialized with the rows being escalated.
			MdPersonEntAvailable modelSupervEntReview = new MdPersonEntAvailable();
			modelSupervEntReview.initBlEmploymentReviewBean(employments);
			RedirectSupervisorPane np = new RedirectSupervisorPane(ctrl, true, new ReviewNoteBean(),
					modelSupervEntReview);
			MD2 md1 = new MD2(Messages.getString("note.supervisor"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {

				private static final long serialVersionUID = 7260217943624979487L;

				@Override
				public void OK() {
					// Without a chosen user a warning is shown and the dialog stays open. A model
					// error closes it, and refresh and progress still run.
					ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
					UserBean userBean = np.getUser();
					if (userBean == null) {
						Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
						return;
					}

					try {
						mdUserEntitlementReview.escalate(employments, userBean, rnb);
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
	}

	@Override
	protected ArrayList<String> getAttributeRowList() {
		ArrayList<String> listAttrs = new ArrayList<>();

		listAttrs.add("note");
		listAttrs.add("reviewState");
		listAttrs.add("signedOff");

		return listAttrs;
	}

	/**
	 * Maps a settings field name, ignoring case, to at most one table column. Example:
	 * "ue_tabular_app_name" gives APPLICATION_NAME. An unknown name or null gives an empty list,
	 * which populateColumns skips.
	 */
	private List<String> convertToColName(String dbColumnName) {

		ArrayList<String> result = new ArrayList<String>();

		if ("UE_TABULAR_ATTESTATION_BUTTONS".equalsIgnoreCase(dbColumnName)) {

			result.add("ACTIONS");

			return result;
		}
		if ("UE_TABULAR_OU_NAME_CODE".equalsIgnoreCase(dbColumnName)) {

			result.add("ORGANIZATIONALUNIT_CODE");

			return result;
		}
		if ("UE_TABULAR_APP_NAME".equalsIgnoreCase(dbColumnName)) {

			result.add("APPLICATION_NAME");

			return result;
		}

		if ("UE_TABULAR_APP_DESC".equalsIgnoreCase(dbColumnName)) {

			result.add("APPLICATION_DESCRIPTION");

			return result;
		}

		if ("UE_TABULAR_ENT_NAME".equalsIgnoreCase(dbColumnName)) {

			result.add("ENTITLEMENT_NAME");

			return result;
		}

		if ("UE_TABULAR_ENT_CODE".equalsIgnoreCase(dbColumnName)) {

			result.add("ENTITLEMENT_CODE");

			return result;
		}

		if ("UE_TABULAR_ENT_DESC".equalsIgnoreCase(dbColumnName)) {

			result.add("ENTITLEMENT_DESCRIPTION");

			return result;
		}

		if ("UE_TABULAR_VISIBILITY_VIOLATION".equalsIgnoreCase(dbColumnName)) {

			result.add("VISIBILITYVIOLATION");

			return result;
		}

			if ("UE_TABULAR_OU_DESC".equalsIgnoreCase(dbColumnName)) {

			result.add("ORGANIZATIONALUNIT_DESCRIPTION");

			return result;
		}
		if ("UE_TABULAR_OU_OWNER".equalsIgnoreCase(dbColumnName)) {

			result.add("ORGANIZATIONALUNIT_OWNER");

			return result;
		}
		if ("UE_TABULAR_APP_OWNER".equalsIgnoreCase(dbColumnName)) {

			result.add("APPLICATION_OWNER");

			return result;
		}
		if ("UE_TABULAR_GROUP_NAME_CODE".equalsIgnoreCase(dbColumnName)) {

			result.add("GROUP_NAME_CODE");

			return result;
		}
		if ("UE_TABULAR_HIERARCHY_NAME".equalsIgnoreCase(dbColumnName)) {

			result.add("HIERARCHY_NAME");

			return result;
		}
		
		if ("UE_TABULAR_EMPLOYMENT_ACCOUNT".equalsIgnoreCase(dbColumnName)) {

			result.add("EMPLOYMENT_ACCOUNT");

			return result;
		}
		
		if ("UE_TABULAR_RISK_SCORE".equalsIgnoreCase(dbColumnName)) {

			result.add("RISK_SCORE");

			return result;
		}
		



		return result;
	}

	/**
	 * Only the attestation-buttons and user-info-button fields are unsortable; any other field,
	 * null included, can be sorted.
	 */
	private PMTableColumns.ORDER_OPTION getOrderOption(String dbColumnName) {

		if ("UE_TABULAR_ATTESTATION_BUTTONS".equalsIgnoreCase(dbColumnName)) {

			return PMTableColumns.ORDER_OPTION.DISABLE_ORDER;
		}
		if ("UE_TABULAR_USER_INFO_BUTTON".equalsIgnoreCase(dbColumnName)) {

			return PMTableColumns.ORDER_OPTION.DISABLE_ORDER;
		}

		return PMTableColumns.ORDER_OPTION.ENABLE_ORDER;
	}

	/**
	 * Returns the pane from the last account info event, or null if none has been opened.
	 */
	public EmploymentAccountDetailPane getAccountDetailPane() {
		return accountDetailPane;
	}

}

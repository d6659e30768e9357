/*
 * Shows a reviewer the people under review in a campaign: a filter panel on top, a grid whose
 * cells are built per row by inspectCellRenderer, and a bar of bulk action buttons. Grid clicks go
 * through the renderer's actionListener into mainActionProcessor, which picks a branch by action
 * command and runs approve, revoke, sign-off, redirect, return or escalate calls on
 * mdUserEntitlementReview, usually behind a confirmation or note dialog. After each action the
 * table is reloaded through refresh, and progress counters are pushed to ctrl by named commands.
 * The filter widgets are read only in readFilters, which also configures the MdUserToReview model
 * before each load. Which rows show expanded progress bars is kept as a list of user ids in the
 * wrapped session under SELECTED_USERBEAN_NAME.
 */
package com.norterix.certification.component.reviewer.person;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationViewBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.util.EmploymentReviewOption;
import com.norterix.certification.common.util.RedirectionInfo;
import com.norterix.certification.component.common.UserDetailCompletePane;
import com.norterix.certification.component.reviewer.abs.ReviewTablePane;
import com.norterix.certification.component.reviewer.common.ActionNotePane;
import com.norterix.certification.component.reviewer.common.CampaignDetailsPane;
import com.norterix.certification.component.reviewer.common.RedirectPane;
import com.norterix.certification.component.reviewer.common.RedirectSupervisorPane;
import com.norterix.certification.ctrl.history.ReviewHistoryCtrl;
import com.norterix.certification.logger.ApplicationLogger;
import com.norterix.certification.model.supervisor.escalate.MdPersonEntByCampaign;
import com.norterix.certification.model.userent.MdUserEntitlementReview;
import com.norterix.certification.model.userent.MdUserToReview;
import com.norterix.certification.resource.ACCStyle;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ConfigurationBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.enumerations.UmeType;
import com.jaldefen.rpd.common.bean.CIARiskScoreBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.norterix.rights.console.ctrl.definition.lookup.RightsLookupCtrl;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.jaldefen.pm.console.component.incomp.RiskScorePane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdSetup;
import com.ibm.igi.jaldefen.pm.console.model.user.MdRiskScoreUser;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskFilterComponentRow;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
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
import com.vaadin.server.ResourceReference;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.server.WrappedSession;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Grid pane whose rows are UserReviewBean. It also uses inherited state such as masterList,
 * fieldOU, ou, hmReviewStatus, hmRedirectionStatus, menuBar, btnColumnSelector and PREFIXHEADER,
 * next to the fields declared below.
 */
public class PersonReviewTablePane extends ReviewTablePane<UserReviewBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor" + "\n"
			+ "5725-T18" + "\n"
			+ "(C)Copyright Example Vendor 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor." + "\n\n";
 
	private static final long serialVersionUID = -543044352476602614L;

	/**
	 * Transient, so serialization leaves the logger out; this initializer is the only place it is
	 * set.
	 */
	private transient ILogger logger = ApplicationLogger.getLogger();

	/**
	 * Controller that receives navigation and progress updates as string commands through execute,
	 * for example "Back", "InspectUser" and "updateReviewProgress".
	 */
	private final Ctrl ctrl;

	private TextField fieldIdentity;
	/**
	 * Selected indexes of these two fields are turned into status codes through hmReviewStatus and
	 * hmRedirectionStatus in readFilters.
	 */
	private SelectField sfReviewStatus, sfOwnerStatus;
	/**
	 * cbHierarchy starts checked and is passed to the model as a Boolean; cbConflict is passed as
	 * true when checked and as null otherwise, so an unchecked box applies no conflict condition
	 * at all rather than "no conflicts".
	 */
	private CheckBox cbConflict, cbHierarchy;
	/**
	 * Chooses UmeType.UME when checked and UmeType.NONE otherwise in readFilters.
	 */
	private CheckBox checkUME;
	/**
	 * The same model handed to the superclass; readFilters casts it to MdUserToReview, so callers
	 * must pass that type or filtering fails with a ClassCastException.
	 */
	private final IModel mdToReview;
	/**
	 * Performs every approve, revoke, sign-off, redirect and escalate call made from this pane.
	 */
	private final MdUserEntitlementReview mdUserEntitlementReview = new MdUserEntitlementReview();
	/**
	 * When true, no bulk buttons are created, row actions are disabled in getActionRow, and Back
	 * and Inspect go to the supervisor variants of the controller commands.
	 */
	private boolean viewMode = false;
	/**
	 * Set only by initReviewer and null until then; used by the BackReviewer and
	 * InspectUserBySupervisor commands and to initialise the model in getAllStats.
	 */
	private UserBean userReviewer;
	
	/**
	 * Action command of the per-row button in the PROGRESS column that expands that row's progress
	 * bars.
	 */
	public static final String EVENT_STATS_PROGRESS_BAR = "STATS_PROGRESSBAR";
	/**
	 * Session attribute key for the list of user ids whose progress bars are expanded; also passed
	 * to setViewStatsFlag. Sorting removes the attribute, which collapses every row.
	 */
	public static final String SELECTED_USERBEAN_NAME = "SELECTED_USERBEAN"; 
	
	//used for managing the over flow menu
	private OverFlowMenu ofm;
	/**
	 * A single overflow menu and listener serve every row: getActionRow empties and refills ofm
	 * for each row it builds, so the click handler rebuilds the clicked row before opening the
	 * menu. Both are created only at the end of the constructor.
	 */
	private OverFlowListener ofl;
	
	// Attività
	private TaskFilterComponentRow taskFilter;

	/**
	 * Editable mode without row selection and without the activity filter or back button.
	 */
	public PersonReviewTablePane(final Ctrl iCtrl, final IModel imodel) {
		this(iCtrl, imodel, false, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);
	}

	public PersonReviewTablePane(final Ctrl iCtrl, final IModel imodel, boolean iViewMode) {
		this(iCtrl, imodel, iViewMode, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);
	}

	public PersonReviewTablePane(final Ctrl iCtrl, final IModel imodel,
			DefaultPMPaneTable.SelectionBehavior selectionBehavior) {
		this(iCtrl, imodel, false, selectionBehavior);
	}

	// extended for Attività
	public PersonReviewTablePane(final Ctrl iCtrl, final IModel imodel, boolean iViewMode,
			DefaultPMPaneTable.SelectionBehavior selectionBehavior) {
		// Delegates with the activity filter off and no back button.
		this(iCtrl, imodel, iViewMode, selectionBehavior, false,
				null);
	}

	/**
	 * Main constructor. The order matters: the filter panel is built before any load so
	 * readFilters finds its widgets; bulk buttons are added before the column selector button; the
	 * column model is built before setTable; widths are applied after the table exists.
	 */
	public PersonReviewTablePane(final Ctrl iCtrl, final IModel imodel, boolean iViewMode,
			DefaultPMPaneTable.SelectionBehavior selectionBehavior, boolean showActivity, Button backButton) {
		// The superclass gets the row model, the bean class and the controller's locale.
		super(imodel, UserReviewBean.class, iCtrl.getLocale());
		this.viewMode = iViewMode;
		this.ctrl = iCtrl;
		setBottonRow(mainActionProcessor, 0, true);

		mdToReview = imodel;
		// An optional back button is placed at the front of the button row.
		if (backButton != null) {
			prependButtonRow(backButton);
		}

		// Add panel di ricerca
		setMainScreen(createMainScreen(showActivity), new Extent(60));
		// Records whether bulk buttons were added, so initColumnSizing can choose wider action
		// columns.
		boolean bulkApprovalEnabled = false;

		// bottoni solo se non e' in view mode
		if (!viewMode && ACConsole.getApp().ALLOW_BULK_OPERATION) {
			Button bApproveAll = new Button(Messages.getString(("campaign.reviewers.button.approve.all")));
			bApproveAll.setActionCommand("EVENT_APPROVEALL");
			bApproveAll.addActionListener(mainActionProcessor);
			bApproveAll.addStyleName("Default.Button.Underline.no");

			Button bRevokeAll = new Button(Messages.getString(("campaign.reviewers.button.revoke.all")));
			bRevokeAll.setActionCommand("EVENT_REVOKEALL");
			bRevokeAll.addActionListener(mainActionProcessor);
			bRevokeAll.addStyleName("Default.Button.Underline.no");

			Button bRedirectAll = new Button(Messages.getString(("campaign.reviewers.button.redirect.all")));
			bRedirectAll.setActionCommand("EVENT_REDIRECTALL");
			bRedirectAll.addActionListener(mainActionProcessor);
			bRedirectAll.addStyleName("Default.Button.Underline.no");

			Button bSignOffAll = new Button(Messages.getString(("campaign.reviewers.button.signoff.all")));
			bSignOffAll.setActionCommand("EVENT_SIGNOFFALL");
			bSignOffAll.addActionListener(mainActionProcessor);
			bSignOffAll.addStyleName("Default.Button.Underline.no");

			// aggiunti i pulsanti nelle posizioni corrette -> 0 per verde 1 per
			// rosso, poi signoff e redirect se abilitati
			int buttonPosition = 0;
			addButton(bApproveAll, buttonPosition++, false);
			addButton(bRevokeAll, buttonPosition++, false);
			if (ACConsole.getApp().SHOW_SIGN_OFF){
				addButton(bSignOffAll, buttonPosition++, false);
			}			
			if (ACConsole.getApp().ALLOW_REDIRECT){
				addButton(bRedirectAll, buttonPosition++, false);
			}
			

			// Built even when not added, so the closed-campaign branch below can disable it
			// without a null check.
			Button bEscalateAll = new Button(Messages.getString(("campaign.reviewers.button.escalation.all")));
			if (!ACConsole.getApp().IS_SUPERVISOR && ACConsole.getApp().ALLOW_ESCALATION) {
				bEscalateAll.setActionCommand("EVENT_ESCALATEALL");
				bEscalateAll.addActionListener(mainActionProcessor);
				bEscalateAll.addStyleName("Default.Button.Underline.no");
				addButton(bEscalateAll, buttonPosition++, false);
			}

			// Bulk actions read getSelectedBeans, so the table is switched to checkbox selection
			// whatever behavior the caller asked for.
			selectionBehavior = DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION;

			// se la verifica è chiusa o è in corso di chiusura allora
			// disabilito i bottoni di signoff, escalation, redirect,
			// revoke e approve
			if (ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING) {
				bSignOffAll.setEnabled(false);
				bEscalateAll.setEnabled(false);
				bRedirectAll.setEnabled(false);
				bRevokeAll.setEnabled(false);
				bApproveAll.setEnabled(false);

			}
			bulkApprovalEnabled = true;
		}
		addColumnSelectorBtn(mainActionProcessor);
		addButton(btnColumnSelector, true);

		// The same prefix is used by getCustomLabel when localized header names are built in
		// getFirstFilteredList.
		setSuffisso(PREFIXHEADER);

		disabilitaAdd();
		disabilitaRemove();

		// Syncs the stats flag with the session list before the first load.
		setViewStatsFlag(SELECTED_USERBEAN_NAME);
		// Creo tabella di entità
		IdeasTableModel tabModel = createMasterList();
		addColumnSelectorPane(tabModel, masterList, mainActionProcessor);
		setTable(tabModel, selectionBehavior, inspectCellRenderer, null);
		updateHeader(tabModel);

		// Applied again after setTable so the table carries the selection mode chosen above.
		setSelectionBehavior(selectionBehavior);

		initColumnSizing(bulkApprovalEnabled);
		setStyleName("v-scrollable");
		ofl = new OverFlowListener();
		ofm = new OverFlowMenu(mainActionProcessor);
		addStyleName("AC-person-review-table");
	}

	/**
	 * Builds the default columns through getFirstFilteredList, then, if the user saved a column
	 * layout, replaces them with the saved entries that are marked selected, in their saved order.
	 * The preference key is made from "T", "AC", ENTITY_TYPE_USER_VIEW and the attestation id, so
	 * each campaign keeps its own layout.
	 */
	private IdeasTableModel createMasterList() {
		IdeasTableModel tabModel = getFirstFilteredList();

		AttestationBean attBean = ACConsole.getApp().getAttestationBean();
		long id = attBean.getId();
		Map map = new HashMap();
		// Stores the attestation id as text, for example id 42 becomes "42".
		map.put("ID", id + "");
		String columnSelectorKey = generateColumnSelectUniqueKey("T", "AC", ENTITY_TYPE_USER_VIEW, map);
		List userPreferenceColumnList = getColumnPreferenceList(columnSelectorKey);
		// if user preference exists, create a new tablemodel and add to this
		// table only the prefernce columns in the same order
		if (userPreferenceColumnList != null) {
			List gridList = tabModel.getColumns();
			// Empties the model's column list before the saved columns are added back.
			gridList.clear();
			Iterator it = userPreferenceColumnList.iterator();
			while (it.hasNext()) {
				MenuColumnBean masterColmn = (MenuColumnBean) it.next();
				// Unselected entries are left out of the table, while masterList still lists every
				// column for the selector menu.
				if (masterColmn.isSelected()) {
					tabModel.addColumn(masterColmn.getName(), masterColmn.getOrder());
				}
			}
		}

		return tabModel;

	}

	/**
	 * Resets masterList and fills it with one selected MenuColumnBean per column of a freshly
	 * built model, using the localized, campaign-specific header text. Called while building the
	 * table and again by the COL_RESET action, after which masterList is pushed to the menu.
	 */
	public IdeasTableModel getFirstFilteredList() {
		// Set before populateColumnNames runs, so from here masterList is never null inside that
		// method.
		masterList = new ArrayList<MenuColumnBean>();
		PMTableColumns colTable = populateColumnNames();
		IdeasTableModel<AbstractBean> tabModel = new IdeasTableModel(colTable);
		for (PMTableColumns.TColumn tColumn : tabModel.getColumns()) {
			String tmpDBName = tColumn.getFieldName();
			MenuColumnBean bean = new MenuColumnBean();
			bean.setSelected(true);
			// The column's sorting option becomes the bean's order value.
			bean.setOrder(tColumn.getSortingOption());
			String campaignName = getCampaignName();
			// Header text can be customized per campaign, so the campaign name is part of the
			// lookup.
			String customizedLocaleName = getCustomLabel(tabModel, PREFIXHEADER, tmpDBName, campaignName);
			bean.setFieldName(tmpDBName);
			bean.setName(tmpDBName);
			bean.setLocalizedName(customizedLocaleName);
			masterList.add(bean);
		}
		return tabModel;
	}

	/**
	 * Turns the campaign's configured view fields into table columns, mapping field ids through
	 * convertToColName and sort flags through getOrderOption, and falls back to a fixed default
	 * layout when nothing usable is configured. PROGRESS is appended in every case;
	 * SIGNOFFPROGRESS only when the attestation's sign-off value is 1.
	 */
	private PMTableColumns populateColumnNames() {

		boolean isEmpty = true;
		List<AttestationViewBean> attViewList = ACConsole.getApp().getAttViewBean();
		if (!attViewList.isEmpty()) {
			isEmpty = false;
		}

		List firstMasterList = masterList;
		if (masterList == null) {
			firstMasterList = new ArrayList<MenuColumnBean>(attViewList.size());
		}
		// A LinkedHashMap keeps the configured order and drops duplicates; if two fields map to
		// the same column, the later order option wins but the column keeps its first position.
		Map<String, PMTableColumns.ORDER_OPTION> userViewList = new LinkedHashMap<>();
		PMTableColumns colTable = new PMTableColumns();

		for (AttestationViewBean attestationViewBean : attViewList) {
			// Both risk score fields are skipped unless isCiaEnabled returns true.
			if ((!attestationViewBean.getField().equalsIgnoreCase("UE_TABULAR_RISK_SCORE")
					&& !attestationViewBean.getField().equalsIgnoreCase("UE_DETAILS_RISK_SCORE"))
					|| CIAProperties.isCiaEnabled()) {
				String tmpDBName = attestationViewBean.getField();
				String columnName = convertToColName(tmpDBName);
				// Fields with no mapping come back as "" and are dropped.
				if (!columnName.equalsIgnoreCase("")) {
					// RISK_SCORE is kept only when isCiaEnabled returns true; every other mapped
					// column is kept unconditionally.
					if ("RISK_SCORE".equalsIgnoreCase(columnName) && CIAProperties.isCiaEnabled()) {
						userViewList.put(columnName, getOrderOption(tmpDBName));
					} else if (!"RISK_SCORE".equalsIgnoreCase(columnName)) {
						userViewList.put(columnName, getOrderOption(tmpDBName));
					}
				}
			}
		}

		// If every configured field was filtered out, the defaults are used even though the
		// configured list was not empty.
		if (userViewList.isEmpty()) {
			isEmpty = true;
		}

		for (String columnName : userViewList.keySet()) {
			// BUTTONS2 and SOD are made unsortable whatever order option the map holds for them.
			if (columnName.equalsIgnoreCase("BUTTONS2")) {
				colTable.addColumn("BUTTONS2", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			} else if (columnName.equalsIgnoreCase("SOD")) {
				colTable.addColumn("SOD", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			} else {
				PMTableColumns.ORDER_OPTION disable = userViewList.get(columnName);
				colTable.addColumn(columnName, disable);
			}
		}

		// Default layout: actions, UME button, code, type, name, surname, risk dot, optional risk
		// score, then the OU code.
		if (isEmpty) {
			colTable.addColumn("ACTIONS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			colTable.addColumn("BUTTONS2", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			colTable.addColumn("CODE");
			colTable.addColumn("PERSONTYPE_NAME");
			colTable.addColumn("NAME");
			colTable.addColumn("SURNAME");
			colTable.addColumn("SOD", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			if (CIAProperties.isCiaEnabled()) {
				colTable.addColumn("RISK_SCORE");
			}
			colTable.addColumn("ORGANIZATIONALUNIT_CODE");
		}
		colTable.addColumn("PROGRESS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

		AttestationBean attBean = ACConsole.getApp().getAttestationBean();
		if (attBean.getSignOff() == 1) {
			colTable.addColumn("SIGNOFFPROGRESS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		}
		return colTable;
	}

	/**
	 * Installs a rebuilt column model with the current selection behavior and the same renderer,
	 * updates headers, then reloads rows. Used after applying or resetting the column selection.
	 */
	protected void refreshTable(IdeasTableModel updateModel) {
		setTable(updateModel, getSelectionBehavior(), inspectCellRenderer, null);
		updateHeader(updateModel);

		refresh();

	}

	/**
	 * With bulk buttons, the UME and risk columns get width 60 and the action columns 120. Without
	 * them, the action columns get 80 for non-supervisors and 120 for supervisors. Data columns
	 * share spare width with ratio 1, and the two progress columns get ratio 2, so each takes
	 * twice the share of a data column.
	 */
	private void initColumnSizing(boolean bulkApprovalEnabled) {
		if (bulkApprovalEnabled) {
			setColumnWidth("BUTTONS2", 60);
			setColumnWidth("SOD", 60);

			setColumnWidth("BUTTONS3", 120);
			setColumnWidth("ACTIONS", 120);
		} else {
			if (!ACConsole.getApp().IS_SUPERVISOR) {
				setColumnWidth("BUTTONS3", 80);
				setColumnWidth("ACTIONS", 80);
			} else {
				setColumnWidth("BUTTONS3", 120);
				setColumnWidth("ACTIONS", 120);
			}
			setColumnWidth("BUTTONS2", 80);
			setColumnExpandRatio("SOD", 0);

		}
		setColumnExpandRatio("CODE", 1);
		setColumnExpandRatio("PERSONTYPE_NAME", 1);
		setColumnExpandRatio("NAME", 1);
		setColumnExpandRatio("SURNAME", 1);
		setColumnExpandRatio("ORGANIZATIONALUNIT_CODE", 1);

		setColumnExpandRatio("PROGRESS", 2);
		setColumnExpandRatio("SIGNOFFPROGRESS", 2);
	}

	/**
	 * Builds the filter panel and keeps its widgets in fields for readFilters. Cells are added in
	 * this order: OU block, identity block, optional task filter, status block, then the conflicts
	 * checkbox.
	 */
	private Component createMainScreen(boolean showActivity) {
		Grid filterGrid = new Grid(5, 1);
		// The five column widths, 25 + 20 + 25 + 20 + 10, add up to the full 100 percent.
		filterGrid.setColumnWidth(0, new Extent(25, Extent.PERCENT));
		filterGrid.setColumnWidth(1, new Extent(20, Extent.PERCENT));
		filterGrid.setColumnWidth(2, new Extent(25, Extent.PERCENT));
		filterGrid.setColumnWidth(3, new Extent(20, Extent.PERCENT));
		filterGrid.setColumnWidth(4, new Extent(10, Extent.PERCENT));
		filterGrid.setHeight(60, Sizeable.Unit.PIXELS);
		filterGrid.setWidth("97%");

		/*
		 * prima riga
		 */
		Grid firstGrid = new Grid();

		Grid identityGrid = new Grid(2);
		identityGrid.setColumnWidth(0, new Extent(120, Extent.PX));

		Label lblIdentity = new Label(Messages.getString("campaign.reviewers.identity"));
		lblIdentity.setStyleName("display-label-bold");
		identityGrid.add(lblIdentity);

		fieldIdentity = new TextField();
		fieldIdentity.setStyleName("Default.TextField");
		fieldIdentity.setWidthOverride(new Extent(150));
		fieldIdentity.setEditable(true);

		identityGrid.add(fieldIdentity);
		// Empty label fills a cell so the UME checkbox is placed after it.
		identityGrid.add(new Label(""));

		checkUME = new CheckBox(Messages.getString("utente.ume"));
		checkUME.setStyleName("display-label-bold");
		identityGrid.add(checkUME);
		firstGrid.add(identityGrid);

		/*
		 * seconda riga
		 */

		Grid ouGrid = new Grid(2);
		ouGrid.setColumnWidth(0, new Extent(120, Extent.PX));
		ouGrid.setColumnWidth(1, new Extent(120, Extent.PX));

		Label lblOU = new Label(Messages.getString("campaign.reviewers.ou"));
		lblOU.setStyleName("display-label-bold");
		ouGrid.add(lblOU);

		Row rowButton = new Row();

		fieldOU = new TextField();
		fieldOU.setStyleName("Default.TextField");
		fieldOU.setWidthOverride(new Extent(150));
		// The text shows the root OU name at start; the OU used for filtering is the inherited ou,
		// which readFilters passes on only when it is not null.
		fieldOU.setText(getOURootName());

		rowButton.add(fieldOU);

		// Bottone di ricerca unità organizzativa
		Button defaultButton = new Button();
		defaultButton.setStyleName("borderless v-button-borderless");
		defaultButton.setIcon(Styles.IMG_SEARCH_VAADIN);
		// The search icon sends EVENT_SEARCHOU, which calls ricercaOU with the controller.
		defaultButton.setActionCommand("EVENT_SEARCHOU");
		defaultButton.addActionListener(mainActionProcessor);
		rowButton.add(defaultButton);
		ouGrid.add(rowButton);

		Label lGhost = new Label("");
		ouGrid.add(lGhost);

		cbHierarchy = new CheckBox(Messages.getString("campaign.reviewers.ou.hierarchy"));
		cbHierarchy.setStyleName("display-label-bold");
		// Checked by default, so the first load includes sub-units.
		cbHierarchy.setSelected(true);
		ouGrid.add(cbHierarchy);

		cbConflict = new CheckBox(Messages.getString("campaign.reviewers.person.conflicts"));
		cbConflict.setStyleName("display-label-bold");
		cbConflict.setSelected(false);

		/*
		 * terza riga
		 */

		Grid statusGrid = new Grid(2);

		Label lblStatus = new Label(Messages.getString("campaign.reviewers.status"));
		lblStatus.setStyleName("display-label-bold");

		sfReviewStatus = new SelectField();
		sfReviewStatus.setWidthOverride(new Extent(150));
		sfReviewStatus.setStyleName("Default.SelectField");
		sfReviewStatus.setModel(getReviewStatusModel());
		sfReviewStatus.setTextInputAllowed(false);

		statusGrid.add(lblStatus);
		statusGrid.add(sfReviewStatus);

		Label lblOwnerStatus = new Label(Messages.getString("campaign.reviewers.owner"));
		lblOwnerStatus.setStyleName("display-label-bold");

		sfOwnerStatus = new SelectField();
		sfOwnerStatus.setStyleName("Default.SelectField");
		sfOwnerStatus.setWidthOverride(new Extent(150));
		sfOwnerStatus.setModel(getRedirectionStatusModel());
		// Starts on the first entry and cannot be cleared, so the redirection status lookup in
		// readFilters always has a selected index.
		sfOwnerStatus.setSelectedIndex(0);
		sfOwnerStatus.setNullSelectionAllowed(false);
		sfOwnerStatus.setTextInputAllowed(false);

		statusGrid.add(lblOwnerStatus);
		statusGrid.add(sfOwnerStatus);

		filterGrid.add(ouGrid);
		filterGrid.add(firstGrid);

		// The task filter is created only when asked for; if building it throws, the error is
		// printed and the panel is built without it, leaving taskFilter null so readFilters skips
		// initTask.
		if (showActivity) {
			try {
				this.taskFilter = new TaskFilterComponentRow(ctrl);

				filterGrid.add(taskFilter);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		filterGrid.add(statusGrid);

		filterGrid.add(cbConflict);

		filterGrid.setComponentAlignment(cbConflict, Alignment.MIDDLE_CENTER);

		return filterGrid;
	}
	
	/**
	 * Closes the shared overflow menu if it is open. Called before any grid click other than the
	 * overflow button, and on Back.
	 */
	public void cleanUp(){
		if(ofm != null){
			if(ofm.isVisible()){
				ofm.close();
			}
		}
	}

	/**
	 * Stores the reviewer whose items are shown; needed before Back, Inspect in view mode, or
	 * stats loading.
	 */
	public void initReviewer(final UserBean iReviewer) {
		this.userReviewer = iReviewer;
	}

	public ActionListener getActionProcessor() {
		return mainActionProcessor;
	}

	/**
	 * Asks the controller to run "updateReviewProgress" with the payload [true, localized users
	 * label]. Failures are printed and logged but not rethrown, so the action that triggered the
	 * update still finishes.
	 */
	private void runtimeUpdate() {
		try {
			ArrayList<Object> toPass = new ArrayList<Object>();
			toPass.add(true);
			toPass.add(Messages.getString("campaign.users"));
			ctrl.execute("updateReviewProgress", toPass);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("Error during approve/revoke action", ex);
		}
	}

	/**
	 * Same payload as runtimeUpdate but runs "updateCampaignProgress"; called after redirect,
	 * return and escalation.
	 */
	private void updateCampaignProgress() {
		try {
			ArrayList<Object> toPass = new ArrayList<Object>();
			toPass.add(true);
			toPass.add(Messages.getString("campaign.users"));
			ctrl.execute("updateCampaignProgress", toPass);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("Error during updating both review and signoff progress!", ex);
		}
	}

	/**
	 * Approves every checked row in one call. On failure it shows the error and reloads the
	 * current page instead of only the selected rows, then stops; with nothing checked it only
	 * shows a message.
	 */
	private void approveAll() {
		BeanList<UserReviewBean> blUBeanList = getSelectedBeans();
		if (blUBeanList != null && !blUBeanList.isEmpty()) {
			try {
				mdUserEntitlementReview.approveUsers(blUBeanList, null);
			} catch (ExceptionConsole ex) {
				logger.error("Error during approve", ex);
				Util.showExceptionDialog(ex);
				refresh();
				return;
			}
			refresh(blUBeanList);
			runtimeUpdate();
		} else {
			Util.showMessageDialog(Messages.getString("message.approve.noselected"));
		}
	}

	/**
	 * Approves one row. Unlike the bulk version it goes on after a failure, still refreshing the
	 * row and pushing review progress.
	 */
	private void approveAll(UserReviewBean userBean) {
		BeanList<UserReviewBean> blUserBean = new BeanList<UserReviewBean>();
		blUserBean.add(userBean);
		try {
			mdUserEntitlementReview.approveUsers(blUserBean, null);
		} catch (ExceptionConsole ex) {
			logger.error("Error during approve", ex);
			Util.showExceptionDialog(ex);
		}
		refresh(blUserBean);
		runtimeUpdate();
	}

	/**
	 * Revokes every checked row. When notes are mandatory, a note dialog must be confirmed first
	 * and the note comes from ActionNotePane; otherwise the rows are revoked at once with an empty
	 * note. A configured note lookup supplies the values offered in the dialog's select.
	 */
	private void revokeAll() {
		final BeanList<UserReviewBean> blUBeanList = getSelectedBeans();
		if (blUBeanList != null && !blUBeanList.isEmpty()) {
			boolean lookupSet = ACConsole.getApp().NOTE_LOOKUP != null && !ACConsole.getApp().NOTE_LOOKUP.isEmpty();
			boolean lookupValuesExist = false;
			boolean isFreeText = ACConsole.getApp().NOTE_ALLOW_FREE_TEXT;
			List valuesList = new ArrayList();
			// Default dialog height 250; with a lookup and free text it is 380, and with free text
			// and an empty lookup 450, since the second check overrides the first.
			int md_height = 250;
			BeanList beanList = new BeanList();
			// the note values are read from the configured lookup
			if (lookupSet) {
				ContentPane lookupContent = new ContentPane();
				// The lookup controller is created only to read all values of the configured
				// lookup; its content pane is never shown.
				RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent, false);
				lookupCtrl.getLookupContentTable().setPreselectedBean(ACConsole.getApp().NOTE_LOOKUP);
				beanList = lookupCtrl.getLookupValuesTable().getAllBeans();
				valuesList = ActionNoteUtility.createActionNotesList(beanList);
				if (isFreeText) {
					md_height = 380;
				}
				if (isFreeText && beanList.isEmpty()) {
					md_height = 450;
				}
			}
			if (ACConsole.getApp().NOTES_MANDATORY) {
				final ActionNotePane np = new ActionNotePane(true, false, false, beanList.isEmpty());
				if (lookupSet) {
					np.initSelect(valuesList);
				}
				MD2 md1 = new MD2(Messages.getString("note.revocation.insert"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
						np) {
					private static final long serialVersionUID = -7170594426412537583L;

					public void OK() {
						try {
							mdUserEntitlementReview.revokeUsers(blUBeanList, null, np.getActionNote());
						} catch (ExceptionConsole e) {
							logger.error("Error during revoke", e);
							// Error codes 3001 and 3003 show a warning whose message key is ERROR_
							// followed by the code; any other code shows the exception dialog. The
							// return comes before close, so the dialog stays open for another try.
							if (e.getErrorCode() == 3001) {
								Util.showWarningDialog(Messages.getString("ERROR_3001"));
							} else if (e.getErrorCode() == 3003) {
								Util.showWarningDialog(Messages.getString("ERROR_3003"));
							} else {
								Util.showExceptionDialog(e);
							}
							return;
						}
						// The dialog is closed before the rows and progress are reloaded.
						close();
						refresh(blUBeanList);
						runtimeUpdate();
					}

					public void KO() {
						close();
					}

				};
				md1.setWidth(350);
				md1.setHeight(md_height);
				md1.setResizable(true);
				md1.show();
			} else {
				try {
					mdUserEntitlementReview.revokeUsers(blUBeanList, null, "");
				} catch (ExceptionConsole ex) {
					logger.error("Error during revoke", ex);
					Util.showExceptionDialog(ex);
				}
				refresh(blUBeanList);
				runtimeUpdate();
			}
		} else {
			Util.showMessageDialog(Messages.getString("message.revoke.nouserselected"));
		}
	}

	/**
	 * Revokes one row. The dialog is skipped only when notes are not mandatory, no lookup is set
	 * and free text is off; in every other case the note dialog is shown, even when a note is
	 * optional.
	 */
	private void revokeAll(UserReviewBean userBean) {
		final BeanList<UserReviewBean> blUserBean = new BeanList<UserReviewBean>();
		blUserBean.add(userBean);
		boolean lookupSet = ACConsole.getApp().NOTE_LOOKUP != null && !ACConsole.getApp().NOTE_LOOKUP.isEmpty();
		boolean lookupValuesExist = false;
		boolean isFreeText = ACConsole.getApp().NOTE_ALLOW_FREE_TEXT;
		List valuesList = new ArrayList();
		// Without a lookup the dialog is 350 by 250. With a lookup it is 400 wide and 200 high,
		// raised to 280 with no free text and an empty lookup, to 330 with free text, and to 370
		// with free text and an empty lookup; later checks override earlier ones.
		int md_height = 250;
		int md_width = 350;
		BeanList beanList = new BeanList();
		// the note values are read from the configured lookup
		if (lookupSet) {
			ContentPane lookupContent = new ContentPane();
			RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent, false);
			lookupCtrl.getLookupContentTable().setPreselectedBean(ACConsole.getApp().NOTE_LOOKUP);
			beanList = lookupCtrl.getLookupValuesTable().getAllBeans();
			valuesList = ActionNoteUtility.createActionNotesList(beanList);
			md_height = 200;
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
		if (!ACConsole.getApp().NOTES_MANDATORY && !lookupSet && !isFreeText) {
			try {
				mdUserEntitlementReview.revokeUsers(blUserBean, null, "");
			} catch (ExceptionConsole ex) {
				logger.error("Error during revoke", ex);
				Util.showExceptionDialog(ex);
			}
			refresh(blUserBean);
			runtimeUpdate();
			return;
		}
		UserReviewBean emp = userBean;
		final ActionNotePane np = new ActionNotePane(true, false, false, beanList.isEmpty());
		if (lookupSet) {
			np.initSelect(valuesList);
		}
		// The list holds exactly one bean here, so the pane is always pre-filled from this user.
		if (blUserBean.size() == 1) {
			np.init(userBean);
		}
		MD2 md1 = new MD2(Messages.getString("note.revocation.insert"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
			private static final long serialVersionUID = -3062308379895303802L;

			public void OK() {
				try {
					mdUserEntitlementReview.revokeUsers(blUserBean, null, np.getActionNote());
				} catch (ExceptionConsole e) {
					logger.error("Error during revoke", e);
					// Unlike the bulk version, the dialog closes before the warning for 3001, 3003
					// or another error is shown.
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
				refresh(blUserBean, true);
				runtimeUpdate();
			}

			public void KO() {
				close();
			}

		};
		md1.setWidth(md_width);
		md1.setHeight(md_height);
		md1.setResizable(true);
		md1.show();
	}

	/**
	 * Empty body: this pane takes no bean-driven initialization.
	 */
	public void init(AbstractBean ab) {

	}

	/**
	 * Empty body: selecting in the navigator does nothing here.
	 */
	public void navigator_Select() {

	}

	/**
	 * Syncs the stats flag with the session, then reloads with the current filters and the current
	 * paging, so the user stays on the same page. Synchronized on the pane.
	 */
	@Override
	public synchronized void refresh() {
		setViewStatsFlag(SELECTED_USERBEAN_NAME);
		start(readFilters(), getTableModel().getPaging());
	};

	/**
	 * Builds the search bean from the filter widgets and, as a side effect, configures the shared
	 * MdUserToReview with hierarchy, conflict, review and redirection options and the optional
	 * task filter. It must run before each start, because the model settings take part in the
	 * query.
	 */
	private UserReviewBean readFilters() {
		UserReviewBean iUserToReview = new UserReviewBean();
		// Empty or null identity text adds no generic filter.
		if (fieldIdentity.getText() != null && !fieldIdentity.getText().equals("")) {
			iUserToReview.setGenericFilter(fieldIdentity.getText());
		}

		if (checkUME.isSelected()) {
			iUserToReview.setUmeType(UmeType.UME);
		} else {
			iUserToReview.setUmeType(UmeType.NONE);
		}

		if (ou != null) {
			iUserToReview.setOrganizationalunit_id(ou.getId());
		}

		// Maps widget indexes to codes, for example selected index 2 becomes
		// hmReviewStatus.get(2); an index with no entry gives null.
		Integer reviewStatus = hmReviewStatus.get(sfReviewStatus.getSelectedIndex());
		Integer redirectStatus = hmRedirectionStatus.get(sfOwnerStatus.getSelectedIndex());
		Boolean hier = cbHierarchy.isSelected();
		Boolean conflicts = cbConflict.isSelected() ? true : null;

		EmploymentReviewOption reviewOption = new EmploymentReviewOption();
		reviewOption.setRedirected(redirectStatus);
		reviewOption.setReviewState(reviewStatus);

		((MdUserToReview) mdToReview).setInit(hier, conflicts, reviewOption);

		// Attività
		if (taskFilter != null) {
			((MdUserToReview) mdToReview).initTask(taskFilter.getTaskSelected(), taskFilter.getTaskHier());
		}

		return iUserToReview;
	}

	// BasicTable handlers

	BasicTableCellRenderer inspectCellRenderer = new BasicTableCellRenderer() {
		private static final long serialVersionUID = -666496412212527685L;

		// Names of the columns whose content this renderer builds itself in the overrides below.
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("BUTTONS3");
			craftedColumns.add("ACTIONS");
			craftedColumns.add("CODE");
			craftedColumns.add("PERSONTYPE_NAME");
			craftedColumns.add("NAME");
			craftedColumns.add("SURNAME");
			craftedColumns.add("BUTTONS2");
			craftedColumns.add("SOD");
			craftedColumns.add("RISK_SCORE");
			craftedColumns.add("ORGANIZATIONALUNIT_CODE");
			craftedColumns.add("DOB");
			craftedColumns.add("ADDRESS");
			craftedColumns.add("COUNTRY");
			craftedColumns.add("SEX");
			craftedColumns.add("ATTR1");
			craftedColumns.add("ATTR2");
			craftedColumns.add("ATTR3");
			craftedColumns.add("ATTR4");
			craftedColumns.add("ATTR5");
			craftedColumns.add("DN");
			craftedColumns.add("EMAIL");
			craftedColumns.add("NATION");
			craftedColumns.add("OWNER_CODE");
			craftedColumns.add("PHONE_NUMBER");
			craftedColumns.add("ZIPCODE");
			craftedColumns.add("PROGRESS");
			craftedColumns.add("SIGNOFFPROGRESS");
			return craftedColumns;
		}

		// Any sort removes the session list of expanded rows, so every progress bar collapses
		// after a sort. The column name "risk_score", in any case, sorts on the bean property
		// riskScore.
		@Override
		protected String getSortPropertyName(String property) {
			
			//get the active session 
	       	WrappedSession session = Console.getActive().getSession().getSession();
	       	//delete the active selected bean 
        	session.removeAttribute(SELECTED_USERBEAN_NAME);
			
			if (property.equalsIgnoreCase("risk_score")) {
				return "riskScore";
			}
			return super.getSortPropertyName(property);
		}
		

		// Button and link columns use LabelButtonsRenderer bound to actionListener, the progress
		// columns host components, and the OU column renders the markup built in getColumnValue.
		@SuppressWarnings("rawtypes")
		@Override
		public Renderer getColumnRenderer(String columnName) {
			if (columnName.equalsIgnoreCase("BUTTONS3")) {
				return new LabelButtonsRenderer(actionListener);
			} else if (columnName.equalsIgnoreCase("ACTIONS")) {
				return new LabelButtonsRenderer(actionListener);
			} else if (columnName.equalsIgnoreCase("SOD") || columnName.equalsIgnoreCase("RISK_SCORE")) {
				return new LabelButtonsRenderer(actionListener);
			} else if (columnName.equalsIgnoreCase("BUTTONS2")) {
				return new LabelButtonsRenderer(actionListener);
			} else if (columnName.equalsIgnoreCase("CODE")) {
				return new LabelButtonsRenderer(actionListener);
			} else if (columnName.equalsIgnoreCase("PROGRESS")) {
				return new ComponentRenderer();
			} else if (columnName.equalsIgnoreCase("SIGNOFFPROGRESS")) {
				return new ComponentRenderer();
			} else if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_CODE")) {
				return new HtmlRenderer();
			} else {
				return super.getColumnRenderer(columnName);
			}
		}

		// LabelButtonsState for the button columns and Component for PROGRESS; these must match
		// what getColumnValue and getComponent return for the same column.
		@Override
		protected Class getColumnType(String columnName) {

			if (columnName.equalsIgnoreCase("BUTTONS3")) {
				return LabelButtonsState.class;
			} else if (columnName.equalsIgnoreCase("ACTIONS")) {
				return LabelButtonsState.class;
			} else if (columnName.equalsIgnoreCase("SOD")) {
				return LabelButtonsState.class;
			} else if (columnName.equalsIgnoreCase("BUTTONS2")) {
				return LabelButtonsState.class;
			} else if (columnName.equalsIgnoreCase("PROGRESS")) {
				return Component.class;
			} else {
				return super.getColumnType(columnName);
			}
		}

		// A click on the overflow button rebuilds the clicked row with updateState true, so the
		// shared menu holds that row's items and states, then opens it through ofl. Any other
		// widget id closes the menu and goes to mainActionProcessor; if the row's bean no longer
		// exists, the table is reloaded instead.
		private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {
			private static final long serialVersionUID = 7122958370263069230L;

			public synchronized void click(MultiClickableRenderer.RendererMultiClickEvent event) {
				String eventName = event.getClickedWidgetId();
				if (eventName.equals(ofl.EVENT_OVERFLOW)) {
					UserReviewBean userRevBean = (UserReviewBean) ((NavigationTable) event.getSource())
							.getBean(event.getItem());
					// Rebuilding the action row resets the shared menu and refills it for this
					// bean only.
					LabelButtonsState actionGrid = (LabelButtonsState) inspectCellRenderer.getActionRow(userRevBean,
							"ACTIONS", true);

					ButtonState bs = (ButtonState) actionGrid.getButtonState(ofl.EVENT_OVERFLOW);
					if(bs != null){
						@SuppressWarnings("unchecked")
						ArrayList<Component> currentList = (ArrayList<Component>) bs.get(ofl.OVERFLOW_MENU_ITEMS);
						ofm.setListOfItems(currentList);
					}
					ofl.actionPerformed(new ActionListener.ActionEvent(event, eventName, ofm));
				} else {
					cleanUp();
					try {
						mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
					} catch (BeanNotFoundException bnf) {
						logger.error("Exception occurred. ", bnf);
						refresh(); // if bean is null... just refresh the table
									// and do nothing
					}
				}

			}
		};

		// Chooses the sign-off icon by comparing signed-off entitlements with reviewed
		// (entReviewed) and total (entReviewable). Reviewed 5, signed 3: pending icon, enabled.
		// Reviewed 5, signed 5, total 5: complete icon. Reviewed 5, signed 5, total 8: disabled,
		// since nothing new is ready. Signed above reviewed: disabled icon. Full sign-off is
		// disabled later by getActionRow.
		private void decorateSignOff(ButtonState bSignoff, UserReviewBean userRevBean, int totalEntityToSignOff,
				int signedOffEntity) {
			int workedEntity = userRevBean.getEntReviewed();
			if (signedOffEntity < workedEntity) {
				bSignoff.resources.put("icon",
						ResourceReference.create(
								DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff.png"),
								null, "icon"));
				bSignoff.description = Messages.getString("campaign.reviewers.button.signoff.all.pending");
			} else if (signedOffEntity == workedEntity) {
				if (signedOffEntity == totalEntityToSignOff) {
					bSignoff.resources.put("disabled_icon",
							ResourceReference.create(
									DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff_complete.png"),
									null, "icon"));
					bSignoff.description = Messages.getString("campaign.reviewers.button.signoff.all.complete");
				} else {
					bSignoff.enabled = false;
					bSignoff.resources.put("icon",
							ResourceReference.create(
									DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff_disabled.png"),
									null, "icon"));
					bSignoff.description = Messages.getString("campaign.reviewers.button.signoff.all");

				}

			} else {
				bSignoff.resources.put("disabled_icon",
						ResourceReference.create(
								DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff_disabled.png"),
								null, "icon"));
				bSignoff.description = Messages.getString("campaign.reviewers.button.signoff.all");
			}
		}

		// Builds one row's action cell. Inspect is always present; with bulk operations, approve,
		// revoke, optional sign-off and an overflow button are added, and redirect, escalation and
		// message go into the shared overflow menu. Three checks then disable buttons: view mode,
		// full sign-off, and a closed campaign. Each only sets enabled to false, so any one match
		// disables.
		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public Object getActionRow(AbstractBean currentBean, String columnName, boolean updateState) {
			UserReviewBean userRevBean = (UserReviewBean) currentBean;
			LabelButtonsState actionGrid = new LabelButtonsState();
			ButtonState bRedirect = new ButtonState();
			ButtonState bEscalation = new ButtonState();
			ButtonState bMessage = new ButtonState();

			ButtonState bInspect = new ButtonState();
			bInspect.width = "20px";
			bInspect.id = "EVENT_INSPECT";
			bInspect.description = Messages.getString(("campaign.reviewers.button.inspect"));
			bInspect.styles = new ArrayList<String>();
			bInspect.styles.add("borderless v-button-borderless");
			bInspect.resources.put("icon",
					ResourceReference.create(
							DeskStyles.getImage("/images/igi/images/accesscertifier/icon_inspect.png"),
							null, "icon"));
			
			ButtonState bOverFlow = new ButtonState();
			bOverFlow.id = ofl.EVENT_OVERFLOW;
			bOverFlow.description = Messages.getString(("campaign.reviewers.button.overflow"));
			bOverFlow.styles = new ArrayList<String>();
			bOverFlow.styles.add("borderless v-button-borderless");
			bOverFlow.resources.put("icon", ResourceReference.create(Styles.IMG_OVERFLOW, null, "icon"));
			
			// The shared menu is emptied for each row built, so its contents always belong to the
			// last row processed.
			ofm.setListOfItems(new ArrayList<Component>());

			if (ACConsole.getApp().ALLOW_BULK_OPERATION) {

				ButtonState bApprove = new ButtonState();
				bApprove.id = "EVENT_APPROVE";
				bApprove.description = Messages.getString(("campaign.reviewers.button.approve.all"));
				bApprove.styles = new ArrayList<String>();
				bApprove.styles.add("borderless v-button-borderless");
				bApprove.resources.put("icon", ResourceReference.create(Styles.IMG_APPROVE, null, "icon"));

				ButtonState bRevoke = new ButtonState();
				bRevoke.id = "EVENT_REVOKE";
				bRevoke.description = Messages.getString(("campaign.reviewers.button.revoke.all"));
				bRevoke.styles = new ArrayList<String>();
				bRevoke.styles.add("borderless v-button-borderless");
				bRevoke.resources.put("icon", ResourceReference.create(Styles.IMG_REVOKE, null, "icon"));

				bRedirect.width = "20px";
				bRedirect.id = "EVENT_REDIRECT";
				bRedirect.description = Messages.getString(("campaign.reviewers.button.redirect.all"));
				bRedirect.styles = new ArrayList<String>();
				bRedirect.styles.add("borderless v-button-borderless");
				bRedirect.resources.put("icon",
						ResourceReference.create(
								DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect.png"), null,
								"icon"));
				bRedirect.resources.put("disabled_icon",
						ResourceReference.create(DeskStyles.getImage(
								"/images/igi/images/accesscertifier/icon_redirect_disabled.png"), null, "icon"));
				bRedirect.set(ofl.BEAN_KEY, userRevBean);

				bEscalation.width = "20px";
				// Supervisors get a bare escalation state with no id, so no escalation command can
				// come from it.
				if (!ACConsole.getApp().IS_SUPERVISOR) {
					bEscalation.id = "EVENT_ESCALATION";
					bEscalation.description = Messages.getString(("campaign.reviewers.button.escalation.all"));
					bEscalation.styles = new ArrayList<String>();
					bEscalation.styles.add("borderless v-button-borderless");
					bEscalation.resources.put("icon",
							ResourceReference.create(
									DeskStyles.getImage("/images/igi/images/accesscertifier/icon_escalation.png"), null,
									"icon"));
					bEscalation.resources.put("disabled_icon", ResourceReference.create(DeskStyles
							.getImage("/images/igi/images/accesscertifier/icon_escalation_disabled.png"), null, "icon"));
					bEscalation.set(ofl.BEAN_KEY, userRevBean);

				}

				// Sets up the redirect button as redirect or return and reports whether the row is
				// in a redirected or returned state. When true, the message button becomes the
				// active EVENT_MESSAGE button; when false, an inert disabled message button is
				// shown.
				boolean redirectable = checkForRedirectStatus(userRevBean.getRedirectionInfo(), bRedirect, bEscalation);

				bMessage.width = "20px";

				if (redirectable) {
					bMessage = checkForMessage();
				} else {
					bMessage.id = "message";
					bMessage.description = Messages.getString(("campaign.reviewers.button.message"));
					bMessage.styles = new ArrayList<String>();
					bMessage.styles.add("borderless v-button-borderless");
					bMessage.resources.put("icon",
							ResourceReference.create(
									DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message.png"), null,
									"icon"));

					bMessage.resources.put("disabled_icon",
							ResourceReference.create(
									DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message.png"), null,
									"icon"));

					bMessage.enabled = false;

				}		
				bMessage.set(ofl.BEAN_KEY, userRevBean);

				ButtonState bSignoff = new ButtonState();
				bSignoff.width = "20px";
				bSignoff.id = "EVENT_SIGNOFF";
				bSignoff.styles = new ArrayList<String>();
				bSignoff.styles.add("borderless v-button-borderless");
				int totalEntity = userRevBean.getEntReviewable();
				int entSignedOff = userRevBean.getEntSignedOff();

				decorateSignOff(bSignoff, userRevBean, totalEntity, entSignedOff);

				actionGrid.setLabelButtonState(bApprove.id, null, bApprove);
				actionGrid.setLabelButtonState(bRevoke.id, null, bRevoke);
				
				if ( ACConsole.getApp().SHOW_SIGN_OFF) {
					actionGrid.setLabelButtonState(bSignoff.id, null, bSignoff);
				}
				actionGrid.setLabelButtonState(bInspect.id, null, bInspect);
				actionGrid.setLabelButtonState(bOverFlow.id, null, bOverFlow);
				// The redirect item is added when redirect is allowed, or for supervisors when the
				// row is in a redirected or returned state.
				if (ACConsole.getApp().ALLOW_REDIRECT || (ACConsole.getApp().IS_SUPERVISOR && redirectable)) {

					ofm.addItem(bRedirect);
				}
				if (!ACConsole.getApp().IS_SUPERVISOR && ACConsole.getApp().ALLOW_ESCALATION) {
					ofm.addItem(bEscalation);
				}

				ofm.addItem(bMessage);
				

				if (viewMode) {
					bApprove.enabled = false;
					bRevoke.enabled = false;
					bSignoff.enabled = false;
					bRedirect.enabled = false;
					bEscalation.enabled = false;

				}

				// Also true when both counts are 0, so a row with no reviewable entitlements gets
				// every action disabled, the same as one fully signed off, for example 8 of 8.
				if (entSignedOff == totalEntity) {
					bApprove.enabled = false;
					bRevoke.enabled = false;
					bSignoff.enabled = false;
					bRedirect.enabled = false;
					bEscalation.enabled = false;				
				}

				// se la verifica è chiusa o è in corso di chiusura allora
				// disabilito tutti i bottoni di azione
				if (ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING) {
					bApprove.enabled = false;
					bRevoke.enabled = false;
					bRedirect.enabled = false;
					bEscalation.enabled = false;
					bSignoff.enabled = false;
					bOverFlow.enabled = false;
					ofm.setEnabled(false);
				}

			}else{
				actionGrid.setLabelButtonState(bInspect.id, null, bInspect);
			}
			

			// The menu is filled only in the bulk branch, so without bulk operations the overflow
			// button is always disabled. Item states are copied into the menu only when
			// updateState is true, which is the overflow click path.
			if (ofm.getMenuSize() <= 0) {
				bOverFlow.enabled = false;
			} else if (updateState) {
				ofm.updateState(bRedirect);
				ofm.updateState(bEscalation);
				ofm.updateState(bMessage);
			}
			
			// The menu items are stored on the overflow button state, where the click handler
			// reads them back.
			bOverFlow.set(ofl.OVERFLOW_MENU_ITEMS, ofm.getListOfItems());

			return actionGrid;
		}

		// Produces cell content by column name; plain attributes return bean values, and the
		// interactive columns return LabelButtonsState rows that the renderer turns into clickable
		// labels and buttons.
		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			UserReviewBean userRevBean = (UserReviewBean) currentBean;

			// Both action column names share one builder, without syncing menu state.
			if (columnName.equalsIgnoreCase("BUTTONS3") || columnName.equalsIgnoreCase("ACTIONS")) {
				return this.getActionRow(currentBean, columnName,false);
			} else if (columnName.equalsIgnoreCase("BUTTONS2")) {
				UmeType umeType = userRevBean.getUmeType();
				LabelButtonsState row = new LabelButtonsState();
				// Only master UME rows get a button; it sends EVENT_MASTER, which reloads the
				// table filtered by this row's master id. Other rows get an empty cell.
				if (umeType == UmeType.MASTER) {
					ButtonState bMaster = new ButtonState();
					bMaster.id = "EVENT_MASTER";
					bMaster.description = Messages.getString(("campaign.reviewers.button.showume"));
					bMaster.styles = new ArrayList<String>();
					bMaster.styles.add("borderless v-button-borderless");
					bMaster.resources.put("icon",
							ResourceReference.create(ACCStyle.IMG_UME_VAADIN, null, "icon"));

					row.setLabelButtonState(bMaster.id, null, bMaster);

				}
				return row;

			} else if (columnName.equalsIgnoreCase("SOD")) {

				// A sodMax of 2 gives a red dot, 1 yellow and 0 blue, each clickable for risk
				// details; any other value leaves the cell empty.
				int sod = userRevBean.getSodMax();
				ThemeResource image = null;
				if (sod == 2) {
					image = Styles.IMG_DOT_RED_VAADIN;
				} else if (sod == 1) {
					image = Styles.IMG_DOT_YELLOW_VAADIN;
				} else if (sod == 0) {
					image = Styles.IMG_DOT_BLU_VAADIN;
				}
				LabelButtonsState row = new LabelButtonsState();
				if (image != null) {
					ButtonState btn = new ButtonState();
					btn.id = "EVENT_RISKINFO";
					btn.description = Messages.getString(("campaign.reviewers.button.riskinfo"));
					btn.styles = new ArrayList<String>();
					btn.styles.add("borderless v-button-borderless");
					btn.resources.put("icon", ResourceReference.create(image, null, "icon"));
					row.setLabelButtonState(btn.id, null, btn);
				}
				return row;

			} else if (columnName.equalsIgnoreCase("RISK_SCORE")) {
				// In right-to-left locales the raw number text is shaped; elsewhere it is
				// formatted with the locale's number format, for example 1234.5 becomes "1,234.5"
				// in US English. The label sends EVENT_RISK_SCORE_DETAILS.
				NumberFormat nf = NumberFormat.getInstance(Console.getActive().getLocale());
				String riskScore = String.valueOf(userRevBean.getRiskScore());
				if (BIDIUtils.isRTLLocale(Console.getApp().getLocale())) {
					riskScore = BIDIUtils.shape(riskScore, Console.getApp().getLocale());
				} else {
					riskScore = nf.format(userRevBean.getRiskScore());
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
			} else if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_CODE")) {
				// Builds the OU cell markup from the name and a localized code line; a null code
				// is shown as an empty string inside the "ouCode" message.
				String ouName = (String) currentBean.getAttribute("organizationalunit_name");
				String ouCode = (String) currentBean.getAttribute("organizationalunit_code");
				String appo = ouCode != null ? ouCode : "";
				return getMarkup(null, ouName, null, Messages.getFormattedString("ouCode", new String[] { appo }));

			} else if (columnName.equalsIgnoreCase("CODE")) {
				// The user code is a link that sends EVENT_INFO, which opens the user detail
				// popup.
				LabelButtonsState userIDRow = new LabelButtonsState();
				LabelState userID = new LabelState();
				userID.id = "EVENT_INFO";
				userID.text = userRevBean.getCode();
				userID.styles = new ArrayList<String>();
				userID.styles.add("display-label-hyperlink");
				userIDRow.setLabelButtonState(userID.id, userID, null);
				return userIDRow;

			} else if (columnName.equalsIgnoreCase("NAME")) {
				return userRevBean.getName();
			}  else if (columnName.equalsIgnoreCase("PERSONTYPE_NAME")) {
				return userRevBean.getPersontype_name();
			} else if (columnName.equalsIgnoreCase("SURNAME")) {
				return userRevBean.getSurname();
			} else if (columnName.equalsIgnoreCase("ADDRESS")) {
				return userRevBean.getAddress();
			} else if (columnName.equalsIgnoreCase("ATTR1")) {
				return userRevBean.getAttr1();
			} else if (columnName.equalsIgnoreCase("ATTR2")) {
				return userRevBean.getAttr2();
			} else if (columnName.equalsIgnoreCase("ATTR3")) {
				return userRevBean.getAttr3();
			} else if (columnName.equalsIgnoreCase("ATTR4")) {
				return userRevBean.getAttr4();
			} else if (columnName.equalsIgnoreCase("ATTR5")) {
				return userRevBean.getAttr5();
			} else if (columnName.equalsIgnoreCase("COUNTRY")) {
				return userRevBean.getCountry();
			} else if (columnName.equalsIgnoreCase("DOB")) {
				// A date of birth is formatted with date, time and seconds; a null date leaves the
				// cell empty.
				SimpleDateFormat sdf = new SimpleDateFormat(
						com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
				Date date = userRevBean.getDateOfBirth();
				if (date != null) {
					return sdf.format(date);
				} else {
					return null;
				}
			} else if (columnName.equalsIgnoreCase("DN")) {
				return userRevBean.getDn();
			} else if (columnName.equalsIgnoreCase("EMAIL")) {
				return userRevBean.getEmail();
			} else if (columnName.equalsIgnoreCase("NATION")) {
				return userRevBean.getNation();
			} else if (columnName.equalsIgnoreCase("OWNER_CODE")) {
				return userRevBean.getOwner_code();
			} else if (columnName.equalsIgnoreCase("PHONE_NUMBER")) {
				return userRevBean.getPhoneNumber();
			} else if (columnName.equalsIgnoreCase("SEX")) {
				// "0" shows the male label and "1" the female label; any other value, null
				// included, is shown as is.
				if ("0".equals(userRevBean.getSex())) {
					return Messages.getString("user.gender.m");
				} else if ("1".equals(userRevBean.getSex())) {
					return Messages.getString("user.gender.f");

				} else {
					return userRevBean.getSex();
				}

			} else if (columnName.equalsIgnoreCase("ZIPCODE")) {
				return userRevBean.getZipcode();
			}

			return super.getColumnValue(currentBean, columnName);
		}

		// Handles the two progress columns. A row counts as expanded when its id is in the session
		// list or the global stats flag is on. Collapsed rows show a stats button in PROGRESS and
		// an empty label in SIGNOFFPROGRESS; expanded rows are marked and get the two progress
		// bars. Other columns fall through to the superclass.
		@SuppressWarnings({ "unused", "unchecked" })
		@Override
		protected Component getComponent(AbstractBean currentBean, String columnName) {
			
			UserReviewBean userRevBean = (UserReviewBean) currentBean;
			List<String> selectedBeans = null;
	       	WrappedSession session = Console.getActive().getSession().getSession();
	       	
	       	/*
        	 * added code for the progress bar
        	 * if the bean is selected for generating the percentages
        	 */
        	selectedBeans = (List<String>) session.getAttribute(SELECTED_USERBEAN_NAME);
        	// is this user selected for the progress bar
        	boolean showProgressBarFlag = false;
        	// The id is turned into text so it matches the strings stored by the
        	// EVENT_STATS_PROGRESS_BAR handler.
        	String strBeanKey = userRevBean.getId()+"";
        	if(selectedBeans != null && !selectedBeans.isEmpty() && selectedBeans.contains(strBeanKey)){
        		showProgressBarFlag = true;
        	}
			
			if(!showProgressBarFlag && !isViewStatsBarFlag() && "SIGNOFFPROGRESS".equalsIgnoreCase(columnName)){
				Label emptyLabel = new Label();
				return emptyLabel;
			}
			if(columnName.equalsIgnoreCase("PROGRESS") && 
                   !showProgressBarFlag && !isViewStatsBarFlag()){
				Component tmp = null;
				Button buttonStats = new Button();
				// The bean rides on the button so the stats handler knows which row to expand.
				buttonStats.set("UserReviewBean", currentBean);
				buttonStats.setActionCommand(EVENT_STATS_PROGRESS_BAR);
				buttonStats.addActionListener(mainActionProcessor);
				buttonStats.setDescription(Messages.getString("campaign.progressbar.show"));
				buttonStats.setStyleName("borderless v-button-borderless");
				buttonStats.setIcon(Styles.IMG_STATS_EXPAND_VAADIN);
				tmp = buttonStats;
				return tmp;
			}else{
				if((showProgressBarFlag || isViewStatsBarFlag())){
					userRevBean.setShowProgressBar("true");
					if(columnName.equalsIgnoreCase("SIGNOFFPROGRESS")){
						Component tmp = null;
						tmp = generateStatsSignOff(userRevBean);
						return tmp;
					}
					if(columnName.equalsIgnoreCase("PROGRESS")){
						Component tmp = null;
						tmp = generateStatsPercentage(userRevBean);
						return tmp;
					}
					
				}
			}
			return super.getComponent(currentBean, columnName);
		}
	};

	/**
	 * Classifies a row by three counts: never redirected (N), redirected to me (R), returned to me
	 * (T). N>0, R=0, T=0: plain redirect, returns false. N=0, R>0, T=0: return mode, enabled only
	 * when uniform, and escalation is then disabled. N=0, R=0, T>0: redirect with the return icon,
	 * enabled. Otherwise, when N and T are both 0 or R is not 0, redirect is disabled and true is
	 * returned; else false. Examples: 2,1,0 is disabled; 3,0,2 returns false.
	 */
	private boolean checkForRedirectStatus(RedirectionInfo urs, ButtonState bRedirect, ButtonState bEscalation) {
		boolean isOmogeneus = urs.getRedirectable();
		long neverRedirected = urs.getNeverRedirected();
		long redirectedToMe = urs.getRedirectedToMe();
		long returnedToMe = urs.getReturnedToMe();
		if (neverRedirected > 0 && redirectedToMe == 0 && returnedToMe == 0) {
			bRedirect.id = "EVENT_REDIRECT";
			bRedirect.description = Messages.getString(("campaign.reviewers.button.redirect.all"));
			bRedirect.styles = new ArrayList<String>();
			bRedirect.styles.add("borderless v-button-borderless");
			bRedirect.resources.put("icon",
					ResourceReference.create(
							DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect.png"), null,
							"icon"));
			bRedirect.resources.put("disabled_icon",
					ResourceReference.create(DeskStyles
							.getImage("/images/igi/images/accesscertifier/icon_redirect_disabled.png"), null, "icon"));

			return false;
		} else if (neverRedirected == 0 && redirectedToMe > 0 && returnedToMe == 0) {
			if (isOmogeneus) {
				bRedirect.id = "EVENT_RETURN";
				bRedirect.description = Messages.getString(("campaign.reviewers.button.return.all"));
				bRedirect.styles = new ArrayList<String>();
				bRedirect.styles.add("borderless v-button-borderless");
				bRedirect.resources.put("icon",
						ResourceReference.create(
								DeskStyles.getImage("/images/igi/images/accesscertifier/icon_received.png"), null,
								"icon"));

				bRedirect.resources.put("disabled_icon", ResourceReference.create(DeskStyles
						.getImage("/images/igi/images/accesscertifier/icon_received_disabled.png"), null, "icon"));

				bRedirect.enabled = true;
				// The escalation state may be null for callers that pass none.
				if (bEscalation != null)
					bEscalation.enabled = false;
			} else {
				// Mixed states keep the id set by the caller and only show the return label,
				// disabled.
				bRedirect.description = Messages.getString(("campaign.reviewers.button.return.all"));

				bRedirect.styles = new ArrayList<String>();
				bRedirect.styles.add("borderless v-button-borderless");
				bRedirect.resources.put("icon",
						ResourceReference.create(
								DeskStyles.getImage("/images/igi/images/accesscertifier/icon_received.png"), null,
								"icon"));

				bRedirect.resources.put("disabled_icon", ResourceReference.create(DeskStyles
						.getImage("/images/igi/images/accesscertifier/icon_received_disabled.png"), null, "icon"));

				bRedirect.enabled = false;

			}

			return true;
		} else if (neverRedirected == 0 && redirectedToMe == 0 && returnedToMe > 0) {
			bRedirect.id = "EVENT_REDIRECT";
			bRedirect.description = Messages.getString(("campaign.reviewers.button.return.all"));
			bRedirect.styles = new ArrayList<String>();
			bRedirect.styles.add("borderless v-button-borderless");
			bRedirect.resources.put("icon",
					ResourceReference.create(
							DeskStyles.getImage("/images/igi/images/accesscertifier/icon_return.png"), null,
							"icon"));

			bRedirect.resources.put("disabled_icon",
					ResourceReference.create(DeskStyles
							.getImage("/images/igi/images/accesscertifier/icon_return_disabled.png"), null, "icon"));
			bRedirect.enabled = true;
			return true;
		} else if ((neverRedirected <= 0 && returnedToMe <= 0) || redirectedToMe != 0) {
			bRedirect.description = Messages.getString(("campaign.reviewers.button.redirect"));
			bRedirect.styles = new ArrayList<String>();
			bRedirect.styles.add("borderless v-button-borderless");
			bRedirect.resources.put("icon",
					ResourceReference.create(
							DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect.png"), null,
							"icon"));

			bRedirect.resources.put("disabled_icon",
					ResourceReference.create(DeskStyles
							.getImage("/images/igi/images/accesscertifier/icon_redirect_disabled.png"), null, "icon"));

			bRedirect.enabled = false;
			return true;
		} else {
			bRedirect.id = "EVENT_REDIRECT";
			bRedirect.description = Messages.getString(("campaign.reviewers.button.redirect"));
			bRedirect.styles = new ArrayList<String>();
			bRedirect.styles.add("borderless v-button-borderless");
			bRedirect.resources.put("icon",
					ResourceReference.create(
							DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect.png"), null,
							"icon"));

			bRedirect.resources.put("disabled_icon",
					ResourceReference.create(DeskStyles
							.getImage("/images/igi/images/accesscertifier/icon_redirect_disabled.png"), null, "icon"));

			return false;
		}

	}

	/**
	 * Builds a fresh, enabled message button sending EVENT_MESSAGE, which only tells the user to
	 * open the row's inspect view.
	 */
	private ButtonState checkForMessage() {
		ButtonState bMessage = new ButtonState();
		bMessage.id = "EVENT_MESSAGE";
		bMessage.description = Messages.getString(("campaign.reviewers.button.message"));
		bMessage.styles = new ArrayList<String>();
		bMessage.styles.add("borderless v-button-borderless");
		bMessage.resources.put("icon",
				ResourceReference.create(
						DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message.png"), null,
						"icon"));

		bMessage.resources.put("disabled_icon", ResourceReference
				.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message_disabled.png"), null, "icon"));
		return bMessage;
	}

	/**
	 * Single dispatcher for bulk buttons, the OU search, the column selector, grid renderers and
	 * overflow items; the action command picks the branch and unknown commands do nothing. Grid
	 * events find their bean through the NavigationTable and the wrapped click event, while
	 * overflow items carry it on the button under ofl.BEAN_KEY. Synchronized on the listener.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		// Formats the last analysis time with date, time and seconds; a timestamp of 0 gives "-".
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

		@Override
		public synchronized void actionPerformed(final ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("EVENT_RETURN")) {
				UserReviewBean userReviewBean = (UserReviewBean) ((Button) e.getSource()).get(ofl.BEAN_KEY);
				sendBack(userReviewBean);

			} else if (command.equals("EVENT_BACK")) {
				cleanUp();
				// In view mode the reviewer is passed along so the controller can return to that
				// reviewer's list.
				if (viewMode) {
					ArrayList<UserBean> al = new ArrayList<UserBean>();
					al.add(userReviewer);
					ctrl.execute("BackReviewer", al);
				} else {
					ctrl.execute("Back");
				}

			} else if (command.equals("ricerca")) {
				refresh();

			} else if (command.equals("EVENT_CAMP_DETAILS")) {
				CampaignDetailsPane campaignViewPane = new CampaignDetailsPane(false);
				campaignViewPane.refresh();
				MD2 md = new MD2(Messages.getString("campaign.info"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
						campaignViewPane) {
					private static final long serialVersionUID = -6952972623838425811L;

					public void OK() {
						close();
					}
				};
				md.setWidth(500);
				md.setHeight(400);
				md.show();

			} else if (command.equals("COLUMN_CUST")) {
				// The column menu opens at the pointer position of the original button click.
				com.vaadin.ui.Button.ClickEvent clickEvent = (com.vaadin.ui.Button.ClickEvent) (Object) e
						.getWrappedEvent();
				menuBar.show(clickEvent.getClientX(), clickEvent.getClientY());

			} else if (command.equals("COL_APPLY_BTN")) {
				IdeasTableModel tabModelUpdated = rearrangeColumns();
				refreshTable(tabModelUpdated);
				menuBar.close();

			} else if (command.equals("COL_RESET")) {

				ContentPane cp = new ContentPane();
				cp.add(new Label(IdeasMessages.getCommonString("window.columnselection.msg.reset")));
				MD2 md1 = new MD2(IdeasMessages.getCommonString("button.reset.window.title"),
						MD2.POPUP_TYPE.TYPE_YES_NO, null, cp) {
					private static final long serialVersionUID = -3952421034149732932L;

					public void OK() {
						try {
							// Order matters: the saved preference is removed, masterList and the
							// table are rebuilt, and only then is the fresh masterList pushed into
							// the menu. Failures are printed and logged, and the dialog still
							// closes.
							removePreferences();
							IdeasTableModel tabModelUpdated = getFirstFilteredList();
							refreshTable(tabModelUpdated);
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

					public void KO() {
						close();
					}
				};
				md1.setWidth(350);
				md1.setHeight(150);
				md1.setResizable(true);
				md1.show();

			} else if (command.equals("EVENT_INFO")) {
				UserReviewBean userBean = (UserReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				if (userBean == null) {
					Util.showMessageDialog(Messages.getString("user.notSelected"));
				} else {
					UserDetailCompletePane entTab = new UserDetailCompletePane(userBean, ctrl);
					MD2 md = new MD2(Messages.getString("user.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, entTab) {
						private static final long serialVersionUID = -1487034035945355750L;

						public void OK() {
							close();
						}
					};
					md.setWidth(650);
					md.setHeight(450);
					md.show();
				}
			} else if (command.equals("EVENT_RISKINFO")) {
				UserReviewBean userBean = (UserReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				try {
					MdRisk mdRisk = new MdRisk();
					UserBean userBeanTmp = new UserBean();
					userBeanTmp.setId(userBean.getId());
					RiskInfo riskInfo = mdRisk.checkUserRisk(userBeanTmp);
					// No risk info, or zero risks, gives an informational message instead of the
					// detail dialog.
					if (riskInfo == null || riskInfo.getRiskNumber() == 0) {
						Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
					} else {
						ContentPane riskPane = new ContentPane();
						new SodRiskCtrl(riskPane, null, riskInfo, userBeanTmp, null, null, false, true);
						MD2 m = new MD2(Messages.getString("risk.info"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {
							private static final long serialVersionUID = -6982176102151409817L;
							
							public void KO() {
								close();
							}

						};
						m.setWidth(800);
						m.setHeight(600);
						m.setResizable(true);
						m.show();

					}
				} catch (ExceptionConsole ex) {
					// Error code 360 gets its own warning with a fixed message; any other error
					// shows the exception dialog.
					if (ex.getErrorCode() == 360) {
						String title = Messages.getCommonString("generic.warning");
						String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
						Util.showWarningDialog(title, msg, 4, null, null);
					} else {
						Util.showExceptionDialog(ex);
					}
				}
			} else if (command.equals("EVENT_RISK_SCORE_DETAILS")) {
				UserReviewBean userBean = (UserReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				MdRiskScoreUser mdRiskScore = new MdRiskScoreUser();
				RiskScorePane riskScorePane = new RiskScorePane(mdRiskScore);
				CIARiskScoreBean riskScoreBean = new CIARiskScoreBean();
				riskScoreBean.setUserID(userBean.getCode());
				riskScoreBean.setExternalUserID(userBean.getExternalUserID());
				riskScorePane.init(riskScoreBean);
				riskScorePane.refresh();
				Label analysisDateLabel = new Label();
				try {
					// If reading the analysis time fails, the label still shows "-" in the same
					// style.
					analysisDateLabel = createAnalysisSummaryRow(mdRiskScore);
				} catch (Exception ec) {
					analysisDateLabel.addStyleName("label_disabled_italic");
					analysisDateLabel.setText(Messages.getFormattedString("analysisLastRunTimestamp", new String[] { "-" }));
				}
				if (BIDIUtils.isRTLLocale(Console.getApp().getLocale())) {
					analysisDateLabel.addStyleName("label_navi_row_padding_right_four");
				}
				TwoHorizontalPane tp = new TwoHorizontalPane();
				tp.setTopPane(riskScorePane);
				tp.setBottomPane(analysisDateLabel);
				tp.setSeparatorPosition(95.0F, Extent.PERCENT);
				tp.setSeparatorVisible(false);
				// The dialog is shown only when the score pane has rows; otherwise the click has
				// no visible effect.
				if (riskScorePane.getRowCount() > 0) {

					MD2 m = new MD2(Messages.getFormattedString("risk.score.details.title.user",
							new String[] { userBean.getCode().toString() }), MD2.POPUP_TYPE.TYPE_CLOSE, null, tp) {
						private static final long serialVersionUID = 3132885137458044011L;

						public void KO() {
							close();
						}

					};
					m.setWidth(800);
					m.setHeight(600);
					m.setResizable(true);
					m.show();
				}

			} else if (command.equals("EVENT_MASTER")) {
				UserReviewBean userBean = (UserReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				UserReviewBean filter = new UserReviewBean();
				filter.setMaster_id(userBean.getMaster_id());
				// Bypasses readFilters: the query uses only the master id, while the model keeps
				// the options set by the last readFilters call.
				start(filter, getTableModel().getPaging());

			} else if (command.equals("EVENT_APPROVE")) {
				final UserReviewBean userBean = (UserReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				AttestationBean attBean = ACConsole.getApp().getAttestationBean();
				// With a sign-off value of 0, a confirmation dialog comes before approving;
				// otherwise the row is approved at once.
				if (attBean.getSignOff() == 0) {
					ContentPane confirmationPane = new ContentPane();
					Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);

					MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"),
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
						private static final long serialVersionUID = -7170594426412537583L;

						public void OK() {
							approveAll(userBean);
							close();
							runtimeUpdate();
						}

						public void KO() {
							close();
						}

					};
					confirmationDialog.setWidth(400);
					confirmationDialog.setHeight(200);
					confirmationDialog.setResizable(true);
					confirmationDialog.show();

				} else {
					approveAll(userBean);
					runtimeUpdate();
				}

			}

			else if (command.equals("EVENT_REVOKE")) {
				final UserReviewBean userBean = (UserReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				AttestationBean attBean = ACConsole.getApp().getAttestationBean();
				// Same confirmation rule as approve; revokeAll may open the note dialog after this
				// confirmation.
				if (attBean.getSignOff() == 0) {
					ContentPane confirmationPane = new ContentPane();
					Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);

					MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"),
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
						private static final long serialVersionUID = -7170594426412537583L;

						public void OK() {

							revokeAll(userBean);

							close();
							runtimeUpdate();
						}

						public void KO() {
							close();
						}

					};
					confirmationDialog.setWidth(400);
					confirmationDialog.setHeight(200);
					confirmationDialog.setResizable(true);
					confirmationDialog.show();

				} else {
					revokeAll(userBean);
					runtimeUpdate();
				}

			} else if (command.equals("EVENT_REDIRECT")) {
				// Overflow items carry their row bean on the button itself rather than through the
				// grid item.
				UserReviewBean userBean = (UserReviewBean) ((Button) e.getSource()).get(ofl.BEAN_KEY);
				BeanList<UserReviewBean> blUserBean = new BeanList<UserReviewBean>();
				blUserBean.add(userBean);
				if (blUserBean != null && !blUserBean.isEmpty()) {
					redirect(blUserBean);
				}

			}

			else if (command.equals("EVENT_ESCALATION")) {
				UserReviewBean userBean = (UserReviewBean) ((Button) e.getSource()).get(ofl.BEAN_KEY);
				BeanList<UserReviewBean> blUserBean = new BeanList<UserReviewBean>();
				blUserBean.add(userBean);
				if (blUserBean != null && !blUserBean.isEmpty()) {
					escalate(blUserBean);
				}

			}

			else if (command.equals("EVENT_SIGNOFF")) {
				ContentPane confirmationPane = new ContentPane();
				Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
				confirmationLabel.setLineWrap(true);
				confirmationPane.add(confirmationLabel);

				MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"),
						MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
					private static final long serialVersionUID = -7170594426412537583L;

					public void OK() {

						// The bean is looked up when OK is pressed; the empty bean is only a
						// fallback if the lookup throws.
						UserReviewBean userBean = new UserReviewBean();
						try {
							userBean = (UserReviewBean) ((NavigationTable) e.getSource())
									.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
							mdUserEntitlementReview.signOffUser(userBean);
						} catch (ExceptionConsole ex) {
							logger.error("Error during sign off", ex);
							Util.showExceptionDialog(ex);
						}
						refresh(userBean, true);

						ArrayList<Object> toPass = new ArrayList<Object>();
						toPass.add(true);
						toPass.add(Messages.getString("campaign.users"));
						// Sign-off pushes "updateSignoffProgress" rather than the review progress
						// update.
						ctrl.execute("updateSignoffProgress", toPass);
						close();
					}

					public void KO() {
						close();
					}

				};
				confirmationDialog.setWidth(400);
				confirmationDialog.setHeight(200);
				confirmationDialog.setResizable(true);
				confirmationDialog.show();

			} else if (command.equals("EVENT_INSPECT")) {
				ArrayList<UserBean> toPass = new ArrayList<UserBean>();
				UserBean empRevBean = (UserBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				toPass.add(empRevBean);
				// View mode adds the reviewer and uses the supervisor inspect command.
				if (viewMode) {
					toPass.add(userReviewer);
					ctrl.execute("InspectUserBySupervisor", toPass);
				} else {
					ctrl.execute("InspectUser", toPass);
				}
				
			} else if (command.equals("EVENT_HISTORY")) {

				UserReviewBean userBean = (UserReviewBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

				ContentPane history = new ContentPane();
				// The history controller fills the content pane shown in the popup.
				new ReviewHistoryCtrl(history, userBean);

				MD2 md1 = new MD2(Messages.getString("history"), MD2.POPUP_TYPE.TYPE_CLOSE, null, history) {
					private static final long serialVersionUID = -5237148314626762802L;

					public void OK() {
						close();
					}

					public void KO() {
						close();
					}

				};
				md1.setWidth(700);
				md1.setHeight(500);
				md1.setResizable(true);
				md1.show();

			} else if (command.equals("EVENT_SEARCHOU")) {
				ricercaOU(ctrl);

			} else if (command.equals("EVENT_ESCALATEALL")) {
				final BeanList<UserReviewBean> blUBeanList = getSelectedBeans();
				if (blUBeanList != null && !blUBeanList.isEmpty()) {
					boolean backable = false;
					// If any selected row makes checkForRedirectAll return 2, the whole escalation
					// is refused with a message.
					for (UserReviewBean userBean : blUBeanList) {
						int redirectStatus = checkForRedirectAll(userBean.getRedirectionInfo());
						if (redirectStatus == 2) {
							backable = true;
						}
					}

					if (backable) {
						Util.showMessageDialog(Messages.getString("message.escalation.not.possible"));
					} else {
						if (blUBeanList != null && !blUBeanList.isEmpty()) {
							BeanList<UserReviewBean> tmp = getSelectedBeans();
							escalate(tmp);
						}

					}

				} else {
					Util.showMessageDialog(Messages.getString("message.escalate.noselected"));
				}

			} else if (command.equals("EVENT_REDIRECTALL")) {
				final BeanList<UserReviewBean> blUBeanList = getSelectedBeans();
				if (blUBeanList != null && !blUBeanList.isEmpty()) {
					boolean redirectable = false;
					boolean backable = false;
					BeanList<UserReviewBean> blRedirectList = new BeanList<UserReviewBean>();
					BeanList<UserReviewBean> blBackList = new BeanList<UserReviewBean>();
					// Rows are split by checkForRedirectAll: 1 goes to the redirect list, 2 to the
					// send-back list, any other value is ignored. A mix of both is refused; for
					// example rows giving 1, 1 and 0 redirect two users together.
					for (UserReviewBean userBean : blUBeanList) {
						int redirectStatus = checkForRedirectAll(userBean.getRedirectionInfo());
						if (redirectStatus == 1) {
							blRedirectList.add(userBean);
							redirectable = true;
						}
						if (redirectStatus == 2) {
							blBackList.add(userBean);
							backable = true;
						}
					}

					if (redirectable && backable) {
						Util.showMessageDialog(Messages.getString("message.redirection.not.possible"));
					} else {
						if (redirectable) {

							redirect(blRedirectList);

						} else if (backable) {
							sendBackAll(blBackList);
						}
					}

				} else {
					Util.showMessageDialog(Messages.getString("message.redirect.noselected"));
				}

			} else if (command.equals("EVENT_APPROVEALL")) {

				AttestationBean attBean = ACConsole.getApp().getAttestationBean();
				if (attBean.getSignOff() == 0) {
					ContentPane confirmationPane = new ContentPane();
					Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);

					MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"),
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
						private static final long serialVersionUID = -7170594426412537583L;

						public void OK() {

							approveAll();

							close();
							runtimeUpdate();
						}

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
					runtimeUpdate();
				}

			} else if (command.equals("EVENT_SIGNOFFALL")) {
				ContentPane confirmationPane = new ContentPane();
				Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
				confirmationLabel.setLineWrap(true);
				confirmationPane.add(confirmationLabel);

				MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"),
						MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
					private static final long serialVersionUID = -7170594426412537583L;

					public void OK() {

						// The selection is read when OK is pressed. Users are signed off one by
						// one and the loop stops at the first failure, leaving earlier users
						// signed off.
						final BeanList<UserReviewBean> blUBeanList = getSelectedBeans();

						if (blUBeanList != null && !blUBeanList.isEmpty()) {
							try {
								for (UserReviewBean userBean : blUBeanList) {
									mdUserEntitlementReview.signOffUser(userBean);
								}
							} catch (ExceptionConsole ex) {
								logger.error("Error during signoff", ex);
								Util.showExceptionDialog(ex);
								refresh();

							}
						} else {
							Util.showMessageDialog(Messages.getString(("message.signoff.noselected")));
							close();
						}
						refresh(blUBeanList);

						ArrayList<Object> toPass = new ArrayList<Object>();
						toPass.add(true);
						toPass.add(Messages.getString("campaign.users"));
						ctrl.execute("updateSignoffProgress", toPass);
						close();
					}

					public void KO() {
						close();
					}

				};
				confirmationDialog.setWidth(400);
				confirmationDialog.setHeight(200);
				confirmationDialog.setResizable(true);
				confirmationDialog.show();

			} else if (command.equals("EVENT_MESSAGE")) {
				String msg = Messages.getString("message.inspect.for.message");
				Util.showMessageDialog(Messages.getCommonString("message.info"), msg);

			} else if (command.equals("EVENT_REVOKEALL")) {

				AttestationBean attBean = ACConsole.getApp().getAttestationBean();
				if (attBean.getSignOff() == 0) {
					ContentPane confirmationPane = new ContentPane();
					Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);

					MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"),
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
						private static final long serialVersionUID = -7170594426412537583L;

						public void OK() {

							revokeAll();

							close();
							runtimeUpdate();
						}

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
					runtimeUpdate();

				}
			} 
						
			else if (command.equals(EVENT_STATS_PROGRESS_BAR)){
				//get the bean for which the stats has to be shown
				Button btn = (Button)e.getSource();
				// The row bean stored on the stats button by getComponent.
				UserReviewBean userRBean = (UserReviewBean) btn.get("UserReviewBean");
				//get the current session 
				WrappedSession session = Console.getActive().getSession().getSession();
				//get the key to cache the bean which has been selected 
				//it can be more than one
				String strBeanKey = userRBean.getId()+"";
				// beanKeys lives as long as this listener and is stored by reference. It is
				// emptied once sorting has dropped it from the session, and each id is kept once.
				if (session.getAttribute(SELECTED_USERBEAN_NAME) == null) {
					beanKeys.clear();
				}
				if (!beanKeys.contains(strBeanKey)) {
					beanKeys.add(strBeanKey);
				}
				//set the session with the key being stored  
				session.setAttribute(SELECTED_USERBEAN_NAME, beanKeys);
				userRBean.setShowProgressBar("true");

				// Without the sign-off display, the counters are reloaded through getAllStats
				// before the row is redrawn.
				boolean signOffFlag = ACConsole.getApp().SHOW_SIGN_OFF;
				if(!signOffFlag){
					userRBean = getAllStats(userRBean);
				}
			
				// Both progress columns are widened to 230 so the bars and their labels fit.
				setColumnWidth("PROGRESS", 230);
				setColumnWidth("SIGNOFFPROGRESS", 230);

				//refresh the current row
				refreshRow(userRBean);
			}
		}

		List<String> beanKeys =  new ArrayList<String>();

	};

	/**
	 * Returns one row to the user held in its RedirectionInfo after a note dialog; supervisors
	 * send it through escalateUsers, others through redirectUsers. Does nothing for a null bean.
	 * If no target user is chosen, a warning is shown and the dialog stays open.
	 */
	private void sendBack(UserReviewBean userReviewBean) {
		if (userReviewBean != null) {
			RedirectionInfo uri = userReviewBean.getRedirectionInfo();
			UserBean redirectableTo = uri.getUserRedirectableTo();

			final ReviewNoteBean rnb = new ReviewNoteBean();

			final BeanList<UserReviewBean> users = new BeanList<UserReviewBean>();
			users.add(userReviewBean);

			final RedirectPane np = new RedirectPane(ctrl, true, rnb, redirectableTo, true, null,
					AttestationTypes.PERSON_ENTITLEMENT, true);

			MD2 md1 = new MD2(Messages.getString("note.return"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
				private static final long serialVersionUID = -1194427286744235270L;

				public void OK() {

					try {
						ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
						UserBean userBean = np.getUser();
						if (userBean == null) {
							Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
							return;
						} else {
							if (ACConsole.getApp().IS_SUPERVISOR) {
								mdUserEntitlementReview.escalateUsers(users, userBean, rnb);
							} else {
								mdUserEntitlementReview.redirectUsers(users, userBean, rnb);
							}

						}
					} catch (ExceptionConsole e) {
						logger.error("Error during reassign", e);
						close();
						Util.showExceptionDialog(e);
					}
					// Whether or not the call failed, the table and campaign progress are reloaded
					// after OK, except when OK returned early for a missing user.
					close();
					refresh();
					updateCampaignProgress();
				}

				public void KO() {
					close();
				}

			};
			md1.setWidth(600);
			md1.setHeight(390);
			md1.setResizable(true); // Estendibile al massimo
			md1.show();

		}

	}

	/**
	 * Asks once for a note, then returns each row separately to its own redirectable-to user, one
	 * call per row. The loop stops at the first failure, so earlier rows stay returned.
	 */
	protected void sendBackAll(final BeanList<UserReviewBean> blUserBean) {

		final RedirectPane np = new RedirectPane(ctrl, true, new ReviewNoteBean(), null, false, null,
				AttestationTypes.PERSON_ENTITLEMENT, Messages.getString("to.original.reviewers"), true);

		MD2 md1 = new MD2(Messages.getString("note.return"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
			private static final long serialVersionUID = 9153575264285413406L;

			public void OK() {

				try {
					ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();

					BeanList<UserReviewBean> blUsersBack = new BeanList<UserReviewBean>();
					for (UserReviewBean userRevBean : blUserBean) {
						RedirectionInfo ri = userRevBean.getRedirectionInfo();
						UserBean urt = ri.getUserRedirectableTo();
						blUsersBack = new BeanList<UserReviewBean>();
						blUsersBack.add(userRevBean);
						if (ACConsole.getApp().IS_SUPERVISOR) {
							mdUserEntitlementReview.escalateUsers(blUsersBack, urt, rnb);
						} else {
							mdUserEntitlementReview.redirectUsers(blUsersBack, urt, rnb);
						}

					}

				} catch (ExceptionConsole e) {
					logger.error("Error during redirect", e);
					close();
					Util.showExceptionDialog(e);
				}
				close();
				refresh();
				updateCampaignProgress();
			}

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
	 * Redirects all given rows together to one user chosen in the pane; with no user chosen, a
	 * warning is shown and the dialog stays open.
	 */
	protected void redirect(final BeanList<UserReviewBean> blUserBean) {

		final RedirectPane np = new RedirectPane(ctrl, true, new ReviewNoteBean(), null, blUserBean,
				AttestationTypes.PERSON_ENTITLEMENT, true);

		MD2 md1 = new MD2(Messages.getString("note.redirection"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
			private static final long serialVersionUID = 9153575264285413406L;

			public void OK() {

				try {
					ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
					UserBean userBean = np.getUser();
					if (userBean == null) {
						Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
						return;
					} else {

						mdUserEntitlementReview.redirectUsers(blUserBean, userBean, rnb);
					}

				} catch (ExceptionConsole e) {
					logger.error("Error during redirect", e);
					close();
					Util.showExceptionDialog(e);
				}
				close();
				refresh();
				updateCampaignProgress();
			}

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
	 * Escalates the rows to a supervisor. The rows are loaded into MdPersonEntByCampaign, which
	 * backs the supervisor pane, and the supervisor bean is built from the note's PersonTo fields.
	 * A missing supervisor code keeps the dialog open with a warning.
	 */
	protected void escalate(final BeanList<UserReviewBean> blUserBean) {
		MdPersonEntByCampaign mdPersonEntByCampaign = new MdPersonEntByCampaign();
		mdPersonEntByCampaign.initBlUserReviewBean(blUserBean);

		final RedirectSupervisorPane np = new RedirectSupervisorPane(ctrl, true, new ReviewNoteBean(),
				mdPersonEntByCampaign);

		MD2 md1 = new MD2(Messages.getString("note.supervisor"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
			private static final long serialVersionUID = 6084813195873417771L;

			public void OK() {

				try {
					ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
					if (rnb.getPersonTo_code() == null) {
						Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
						return;
					} else {

						UserBean supervisor = new UserBean();

						supervisor.setId(rnb.getPersonTo_id());
						supervisor.setCode(rnb.getPersonTo_code());
						supervisor.setName(rnb.getPersonTo_name());
						supervisor.setSurname(rnb.getPersonTo_surname());
						mdUserEntitlementReview.escalateUsers(blUserBean, supervisor, rnb);
					}

				} catch (ExceptionConsole e) {
					logger.error("Error during escalation process", e);
					close();
					Util.showExceptionDialog(e);
				}
				close();
				refresh();
				updateCampaignProgress();
			}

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
	 * Names of the per-row counters: reviewable, reviewed and signed-off entitlements, which feed
	 * the progress bars and sign-off state here, plus three per-reviewer totals.
	 */
	@Override
	protected ArrayList<String> getAttributeRowList() {
		ArrayList<String> listAttrs = new ArrayList<String>();
		listAttrs.add("entReviewable");
		listAttrs.add("entReviewed");
		listAttrs.add("entSignedOff");

		listAttrs.add("userReviewerTot");
		listAttrs.add("userReviewerWithAllEntWorked");
		listAttrs.add("userReviewerWithAllEntSignedOff");

		return listAttrs;
	}

	/**
	 * method to get the matched column name
	 * 
	 * @param dbColumnName
	 * @return the matched column name
	 */
	private String convertToColName(String dbColumnName) {
		// An unknown id returns "", which populateColumnNames drops. For example
		// UE_DETAILS_USER_INFO_BUTTON has an order option in getOrderOption but no column here, so
		// it never appears.
		String result = "";
		if ("UE_DETAILS_ATTESTATION_BUTTONS".equalsIgnoreCase(dbColumnName)) {
			result = "BUTTONS3";
			return result;
		} else if ("UE_DETAILS_USER_NAME".equalsIgnoreCase(dbColumnName)) {
			result = "NAME";
			return result;
		} else if ("UE_DETAILS_USER_ID".equalsIgnoreCase(dbColumnName)) {
			result = "CODE";
			return result;
		} else if ("UE_DETAILS_USER_SURNAME".equalsIgnoreCase(dbColumnName)) {
			result = "SURNAME";
			return result;
		} else if ("UE_DETAILS_OU_NAME_CODE".equalsIgnoreCase(dbColumnName)) {
			result = "ORGANIZATIONALUNIT_CODE";
			return result;
		} else if ("UE_DETAILS_USER_SEX".equalsIgnoreCase(dbColumnName)) {
			result = "SEX";
			return result;
		} else if ("UE_DETAILS_DOB".equalsIgnoreCase(dbColumnName)) {
			result = "DOB";
			return result;
		} else if ("UE_DETAILS_ADDRESS".equalsIgnoreCase(dbColumnName)) {
			result = "ADDRESS";
			return result;
		} else if ("UE_DETAILS_EMAIL".equalsIgnoreCase(dbColumnName)) {
			result = "EMAIL";
			return result;
		} else if ("UE_DETAILS_DN".equalsIgnoreCase(dbColumnName)) {
			result = "DN";
			return result;
		} else if ("UE_DETAILS_USER_TYPE".equalsIgnoreCase(dbColumnName)) {
			result = "PERSONTYPE_NAME";
			return result;
		} else if ("UE_DETAILS_NATION".equalsIgnoreCase(dbColumnName)) {
			result = "NATION";
			return result;
		} else if ("UE_DETAILS_ZIPCODE".equalsIgnoreCase(dbColumnName)) {
			result = "ZIPCODE";
			return result;
		} else if ("UE_DETAILS_COUNTRY".equalsIgnoreCase(dbColumnName)) {
			result = "COUNTRY";
			return result;
		} else if ("UE_DETAILS_PHONE_NUMBER".equalsIgnoreCase(dbColumnName)) {
			result = "PHONE_NUMBER";
			return result;
		} else if ("UE_DETAILS_OWNER_CODE".equalsIgnoreCase(dbColumnName)) {
			result = "OWNER_CODE";
			return result;
		} else if ("UE_DETAILS_ATTR1".equalsIgnoreCase(dbColumnName)) {
			result = "ATTR1";
			return result;
		} else if ("UE_DETAILS_ATTR2".equalsIgnoreCase(dbColumnName)) {
			result = "ATTR2";
			return result;
		} else if ("UE_DETAILS_ATTR3".equalsIgnoreCase(dbColumnName)) {
			result = "ATTR3";
			return result;
		} else if ("UE_DETAILS_ATTR4".equalsIgnoreCase(dbColumnName)) {
			result = "ATTR4";
			return result;
		} else if ("UE_DETAILS_ATTR5".equalsIgnoreCase(dbColumnName)) {
			result = "ATTR5";
			return result;
		} else if ("UE_DETAILS_RISK".equalsIgnoreCase(dbColumnName)) {
			result = "SOD";
			return result;
		} else if ("UE_DETAILS_UME".equalsIgnoreCase(dbColumnName)) {
			result = "BUTTONS2";
			return result;
		} else if ("UE_DETAILS_RISK_SCORE".equalsIgnoreCase(dbColumnName)) {
			result = "RISK_SCORE";
			return result;
		}
		return result;
	}
	
	/**
	 * method to get the order option for the column
	 * 
	 * @param dbColumnName
	 * @return the order option of the column
	 */
	private PMTableColumns.ORDER_OPTION getOrderOption(String dbColumnName) {
		// Only these three ids are unsortable; every other field, unknown ones included, can be
		// sorted.
		if ("UE_DETAILS_ATTESTATION_BUTTONS".equalsIgnoreCase(dbColumnName)) {
			return PMTableColumns.ORDER_OPTION.DISABLE_ORDER;
		} else if ("UE_DETAILS_USER_INFO_BUTTON".equalsIgnoreCase(dbColumnName)) {
			return PMTableColumns.ORDER_OPTION.DISABLE_ORDER;
		} else if ("UE_DETAILS_DOB".equalsIgnoreCase(dbColumnName)) {
			return PMTableColumns.ORDER_OPTION.DISABLE_ORDER;
		}
		return PMTableColumns.ORDER_OPTION.ENABLE_ORDER;

	}
	
	/**
	 * Loads a row's counters at most once per bean: when the retrieved flag is null or "false", it
	 * queries a fresh MdUserToReview set up for userReviewer with the bean as filter and
	 * Paging(1), and returns the found bean marked "true". If nothing is found, it warns and
	 * returns the input; if several are found, the last one is returned.
	 */
	private UserReviewBean getAllStats(UserReviewBean userBean){
		try {
			if(userBean.getStatsRetrievedFlag() == null || userBean.getStatsRetrievedFlag().equalsIgnoreCase("false")){
				MdUserToReview mdUser = new MdUserToReview();
				mdUser.init(userReviewer);
				userBean.setShowProgressBar("true");
				BeanList<UserReviewBean> userBeans = mdUser.find(userBean,new Paging(1));
				if(userBeans.isEmpty()){
					Util.showWarningDialog(IdeasMessages.getString("ERROR_0"));	
				}else{
					for (UserReviewBean userBeanObj : userBeans) {
						userBean = userBeanObj;
						userBean.setStatsRetrievedFlag("true");
					}
				}
			}
			
		} catch (ExceptionConsole e) {
			e.printStackTrace();
			logger.error("Error during stats retrieval", e);
			Util.showExceptionDialog(e);
		}
		return userBean;
	}
	
	/**
	 * generate the percentage for the sign off stats
	 * 
	 * @param userRevBean
	 * @return the progress bar component
	 */
	
	public Component generateStatsSignOff(UserReviewBean userRevBean){
		// Example: 7 signed off of 9 gives a bar value of about 0.778, the text "77.7%" (77.77
		// rounded down with one decimal) and "[7/9]"; 5 of 5 gives "100%". A total of 0 gives 0,
		// "0%" and "[0/0]", avoiding division by zero.
		int signedOffEntity = userRevBean.getEntSignedOff();
		int totalEntityToSignOff = userRevBean.getEntReviewable();
		float percentD = 0;
		String str = "0";
		if (totalEntityToSignOff != 0) {
			// Float division is forced, so 7 of 9 gives about 0.778 instead of integer 0.
			percentD = (float)signedOffEntity / ((float)totalEntityToSignOff * 1.0f);
			DecimalFormat df = new DecimalFormat("##.#");
			df.setRoundingMode(RoundingMode.DOWN);
			str = String.valueOf(df.format(signedOffEntity * 100.0 / totalEntityToSignOff));
		} 
		String currentTotalStr = "[" + signedOffEntity + "/" + totalEntityToSignOff + "]";
		Component tmp = null;
		Grid hl = generateProgressBar((double) percentD, str + "%",currentTotalStr);
		tmp =  hl;
		return tmp;
	}

	/**
	 * generate the percentage for the stats
	 * 
	 * @param userRevBean
	 * @return the progress bar component
	 */
	public Component generateStatsPercentage(UserReviewBean userRevBean){
		// Same computation on reviewed entitlements: 1 of 3 gives a value of about 0.333, "33.3%"
		// and "[1/3]"; a total of 0 gives "0%".
		int workedEntity = userRevBean.getEntReviewed();
		int totalEntity = userRevBean.getEntReviewable();
		double percentD = 0;
		String str = "0";
		if (totalEntity != 0) {
			percentD = (float)workedEntity / ((float)totalEntity * 1.0f);
			DecimalFormat df = new DecimalFormat("##.#");
			df.setRoundingMode(RoundingMode.DOWN);
			str = String.valueOf(df.format(workedEntity * 100.0 / totalEntity));
		}
		String currentTotalStr = "[" + workedEntity + "/" + totalEntity + "]";
		Double value = percentD;
		String valueStr = str + "%";
		Component tmp = null;
		Grid hl = generateProgressBar(value, valueStr	,currentTotalStr);
		tmp =  hl;
		return tmp;
	}

	/**
	 * Uses the first setup row, or null when none can be read.
	 */
	@Override
	public ConfigurationBean getConfiguration() {
		MdSetup mdSetup = new MdSetup();
		BeanList bl = new BeanList();
		try {
			// Any failure is logged and the list stays empty, so null is returned.
			bl = mdSetup.find(null, null);
		} catch (Exception ex) {
			logger.error(ex);
		}
		ConfigurationBean bean = bl.isEmpty() ? null : (ConfigurationBean) bl.get(0);
		return bean;
	}

	/**
	 * Paging also re-syncs the stats flag from the session before the page is loaded, as refresh
	 * does.
	 */
	@Override
	protected Paging updateNavigationTable(Paging paging) {
		setViewStatsFlag(SELECTED_USERBEAN_NAME);
		return super.updateNavigationTable(paging);
	}
}

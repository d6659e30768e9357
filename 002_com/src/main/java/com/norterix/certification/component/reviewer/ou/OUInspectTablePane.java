/*
 * Lists the entitlement review rows (JobUnitReviewBean) of one organizational unit and turns
 * reviewer clicks into approve, revoke, rollback, sign-off, redirect, return and escalate calls on
 * an MdOuEntitlementReview model. The constructor builds the optional bulk buttons, the filter
 * area and the table columns. refresh runs readFilters, which copies the filter widgets into a new
 * query bean and a JobUnitReviewOption handed to the model, then starts the paged query. Cell
 * clicks reach the renderer's multi-click listener, which either fills the shared overflow menu or
 * forwards the event to mainActionProcessor. The action helpers then update the beans in memory,
 * refresh rows and ask the controller to update progress.
 */
package com.norterix.certification.component.reviewer.ou;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.JobUnitReviewBean;
import com.norterix.certification.common.bean.OrgUnitReviewBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.enumeration.RedirectionStatus;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.util.JobUnitReviewOption;
import com.norterix.certification.component.common.ApplicationDetailPane;
import com.norterix.certification.component.reviewer.abs.ReviewTablePane;
import com.norterix.certification.component.reviewer.common.ActionNotePane;
import com.norterix.certification.component.reviewer.common.ApplicationPane;
import com.norterix.certification.component.reviewer.common.EntDetailsTabPane;
import com.norterix.certification.component.reviewer.common.NotePane;
import com.norterix.certification.component.reviewer.common.RedirectPane;
import com.norterix.certification.component.reviewer.common.RedirectSupervisorPane;
import com.norterix.certification.component.reviewer.person.ActionNoteUtility;
import com.norterix.certification.ctrl.history.InspectReviewHistoryCtrl;
import com.norterix.certification.logger.ApplicationLogger;
import com.norterix.certification.model.application.MdOuApplication;
import com.norterix.certification.model.ouent.MdOuEntitlementReview;
import com.norterix.certification.model.supervisor.escalate.MdOuEntAvailable;
import com.norterix.certification.resource.ACCStyle;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.norterix.rights.console.ctrl.definition.lookup.RightsLookupCtrl;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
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
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Review table pane typed on JobUnitReviewBean; the IModel given to the constructor must be an
 * MdOuEntitlementReview, because it is used both as the superclass model and as mdJobUnit.
 */
public class OUInspectTablePane extends ReviewTablePane<JobUnitReviewBean> {
	
	public static final String COPYRIGHT =
			  "Licensed Materials - Property of Acme Corp\n"
			+ "5725-T18\n"
			+ "(C)Copyright Acme Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n"
			+ "\n"
			+ "";
	private static final long serialVersionUID = -6214704230108498111L;	
	/**
	 * Transient, so it is left out when the pane is serialized; it logs failures of model and
	 * controller calls.
	 */
	private transient ILogger logger = ApplicationLogger.getLogger();
	   
	
	// filter fields
	private SelectField sfReviewStatus;
	/**
	 * Its selected index is turned into a redirection code through hmRedirectionStatus in
	 * readFilters; that code also decides searchRedirectedByMe.
	 */
	private SelectField sfRedirectionStatus;
	/**
	 * Its selected index is turned into a code through hmPreviouslyReviewed in readFilters.
	 */
	private SelectField sfPreviouslyReviewed;
	/**
	 * Shows the name of the application chosen in searchApp; the query filters on appBean, not on
	 * the text typed here.
	 */
	private TextField fieldApp;
	/**
	 * Free-text entitlement filter; a blank value adds no generic filter in readFilters.
	 */
	private TextField fieldEnt;
	/**
	 * Entitlement type filter; readFilters reads getCode() from the selected item, so an item must
	 * be selected.
	 */
	private SelectField sfType;
	/**
	 * When ticked, readFilters asks only for rows with a visibility violation (value 1); when not
	 * ticked it passes null.
	 */
	private CheckBox cbViolations;
	

	// process records
	private final Ctrl ctrl;
	/**
	 * Organizational unit whose rows are listed; its code and id go into every query, and init can
	 * swap it without refreshing the table.
	 */
	private OrgUnitReviewBean ouBean;
	/**
	 * Application picked in searchApp; null means no application filter, and EVENT_CLEANAPP resets
	 * it to null.
	 */
	private ApplicationBean appBean;
	/**
	 * The constructor's IModel cast to its concrete type; every approve, revoke, note, redirect
	 * and escalate call goes through it.
	 */
	private final MdOuEntitlementReview mdJobUnit;		
	/**
	 * Query bean built again by each readFilters call and passed to start by refresh.
	 */
	private JobUnitReviewBean juReviewBean;
	/**
	 * When true, no selection or bulk buttons are created, row actions are disabled and note
	 * dialogs can only be closed.
	 */
	private boolean viewMode = false;
	/**
	 * Reviewer set through initReviewer; searchApp is the only place that reads it.
	 */
	private UserBean userReviewer = null;
	
	/**
	 * One overflow menu shared by all rows; getActionRow empties and refills it for each row, so
	 * it holds the items of the row built last.
	 */
	private OverFlowMenu ofm;
	/**
	 * Supplies the keys BEAN_KEY and OVERFLOW_MENU_ITEMS and the overflow event id used by
	 * getActionRow and the click listener.
	 */
	private OverFlowListener ofl;

	/**
	 * Builds the pane: optional bulk buttons, the back button, the bottom row, the filter area and
	 * a table with five columns, or six in multi-language mode. mainActionProcessor and
	 * inspectCellRenderer are instance field initializers, so Java has already set them after
	 * super returns and before this body uses them.
	 */
	public OUInspectTablePane(Ctrl ctrl, IModel imodel, OrgUnitReviewBean ob, boolean viewMode, Button backButton) {
		super(imodel, JobUnitReviewBean.class);
		this.viewMode = viewMode;
		this.ctrl = ctrl;
		this.ouBean = ob;
		// Same object as the one given to super; a model of another type fails here with a
		// ClassCastException.
		this.mdJobUnit = (MdOuEntitlementReview) imodel;
		// If it is viewMode, no selection has to be available
		DefaultPMPaneTable.SelectionBehavior selBehavior = DefaultPMPaneTable.SelectionBehavior.NO_SELECTION;
		// Bulk actions exist only when the pane is editable and the application allows bulk
		// operations; each button's action command is dispatched by mainActionProcessor.
		if (!viewMode & ACConsole.getApp().ALLOW_BULK_OPERATION) {
			// APPROVE ALL BUTTON			
			Button bApproveAll = new Button(Messages.getString("campaign.reviewers.button.approve.all"));
			bApproveAll.setActionCommand("EVENT_APPROVEALL");
			bApproveAll.addActionListener(mainActionProcessor);
			// REVOKE ALL BUTTON
			Button bRevokeAll = new Button(Messages.getString("campaign.reviewers.button.revoke.all"));
			bRevokeAll.setActionCommand("EVENT_REVOKEALL");
			bRevokeAll.addActionListener(mainActionProcessor);
			// REDIRECT ALL BUTTON
			Button bRedirectAll = new Button(Messages.getString("campaign.reviewers.button.redirect.all"));
			bRedirectAll.setActionCommand("EVENT_REDIRECTALL");
			bRedirectAll.addActionListener(mainActionProcessor);
			// SIGN OFF ALL BUTTON
			Button bSignOffAll = new Button(Messages.getString("campaign.reviewers.button.signoff.all"));
			bSignOffAll.setActionCommand("EVENT_SIGNOFFALL");
			bSignOffAll.addActionListener(mainActionProcessor);
			// ADD BUTTONS TO BOTTOM LINE
			int buttonPosition=0;
			addButton(bApproveAll, buttonPosition++, false);
			addButton(bRevokeAll, buttonPosition++, false);
			if (ACConsole.getApp().SHOW_SIGN_OFF) {
				addButton(bSignOffAll, buttonPosition++, false);
			}
			if (ACConsole.getApp().ALLOW_REDIRECT) {
				addButton(bRedirectAll, buttonPosition++, false);
			}
			// Created even when escalation is not offered, so the disabling blocks below can refer
			// to it in every case.
			Button bEscalateAll = new Button(Messages.getString("campaign.reviewers.button.escalation.all"));
			if (ACConsole.getApp().ALLOW_ESCALATION && !ACConsole.getApp().IS_SUPERVISOR) {
				bEscalateAll.setActionCommand("EVENT_ESCALATEALL");
				bEscalateAll.addActionListener(mainActionProcessor);
				addButton(bEscalateAll, buttonPosition++, false);
			}
			//disable all buttons if all entitlements are reviewed and signed off
			int workedEntity = ob.getEntReviewed();
			int totalEntity = ob.getEntReviewable();
			int entSignedOff = ob.getEntSignedOff();
			if( workedEntity == totalEntity && entSignedOff == workedEntity ){
				bApproveAll.setEnabled(false);
				bRevokeAll.setEnabled(false);
				bSignOffAll.setEnabled(false);
				bRedirectAll.setEnabled(false);
				bEscalateAll.setEnabled(false);
			}
			selBehavior = DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION;
			// A closed or closing campaign disables every bulk button, whatever the counters say.
			if( ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING){
				bSignOffAll.setEnabled(false);
				bEscalateAll.setEnabled(false);
				bRedirectAll.setEnabled(false);
				bRevokeAll.setEnabled(false);
				bApproveAll.setEnabled(false);
			}
			
		}
		
		// An optional back button is put before the other buttons of the row.
		if( backButton != null ){
			prependButtonRow(backButton);
			} 
		
		// Hooks mainActionProcessor to the bottom row; the "ricerca" command it may send leads to
		// refresh.
		setBottonRow(mainActionProcessor, 0, true);

		// SET MAIN SCREEN
		setMainScreen(createMainScreen(), new Extent(70));

		// disabilitaAdd and disabilitaRemove are called on the inherited table controls.
		disabilitaAdd();
		disabilitaRemove();
		PMTableColumns colTable = new PMTableColumns();
		// The actions column cannot be sorted; the other columns keep default ordering.
		colTable.addColumn("ACTIONS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("APPLICATION_NAME");
		colTable.addColumn("ENTITLEMENT_NAME");
		// The code column exists only in multi-language mode; initColumnSizing checks the same
		// flag before sizing it.
		if( Console.getApp().getAuth().isMultiLanguage()){
			colTable.addColumn("ENTITLEMENT_CODE");
		}
		colTable.addColumn("ENTITLEMENT_DESCRIPTION");
		colTable.addColumn("VISIBILITYVIOLATION");
		
		IdeasTableModel tabModel = new IdeasTableModel(colTable, null);

		// Cells are produced by inspectCellRenderer, which builds the action buttons, the linked
		// entitlement name and the violation icon.
		setTable(tabModel, selBehavior, inspectCellRenderer, null);
		updateHeader(tabModel, null);
		initColumnSizing();

		addStyleName("AC-ou-inspect-sup-table");
		addStyleName("AC-ou-inspect-reviewer-table");		
		// Both are created after the table is set; getActionRow and the click listener use them to
		// build and show each row's overflow menu.
		ofl = new OverFlowListener();
		ofm = new OverFlowMenu(this.mainActionProcessor);
	} // OUInspectTablePane		

	// APPROVE ALL ACTION
	private void approveAll() {
		BeanList<JobUnitReviewBean> jobUnits = getSelectedBeans();
		if (jobUnits != null && !jobUnits.isEmpty()) {
			BeanList<JobUnitReviewBean> toApprove = new BeanList<JobUnitReviewBean>();
			for (JobUnitReviewBean current : jobUnits) {
				if (current.getSignedOff() == 0) {
					if( current.getAction_note() != null && current.getAction_note() != "" ){
						current.setAction_note("");
					}
					toApprove.add(current);
				}
			}
			approve(toApprove);
		} else {
			Util.showMessageDialog(Messages.getString("message.approve.noselected"));
		}
	}
	
	// REVOKE ALL ACTION
	private void revokeAll() {
		BeanList<JobUnitReviewBean> jobUnits = getSelectedBeans();
		if (jobUnits != null && !jobUnits.isEmpty()) {
			BeanList<JobUnitReviewBean> toRevoke = new BeanList<JobUnitReviewBean>();
			for (JobUnitReviewBean current : jobUnits) {
				if (current.getSignedOff() == 0) {
					toRevoke.add(current);
				}
			}
			revoke(toRevoke);
		} else {
			Util.showMessageDialog(Messages.getString("message.revoke.noselected"));
		}
	}

	/**
	 * Closes the shared overflow menu when it is showing; the click listener calls it before
	 * dispatching any non-overflow action.
	 */
	public void cleanUp() {
		if( ofm != null && ofm.isVisible() ){
			ofm.close();
		}
	}

	/**
	 * Fills the full width: the actions column is fixed at 150 pixels and every other column has
	 * expand ratio 1, so they share the rest equally.
	 */
	private void initColumnSizing() {
		this.setWidth("100%");
		this.setColumnWidth("ACTIONS", 150);
		this.setColumnExpandRatio("APPLICATION_NAME", 1);
		this.setColumnExpandRatio("ENTITLEMENT_NAME", 1);
		if( Console.getApp().getAuth().isMultiLanguage() ){
			this.setColumnExpandRatio("ENTITLEMENT_CODE", 1);
		}
		this.setColumnExpandRatio("ENTITLEMENT_DESCRIPTION", 1);
		this.setColumnExpandRatio("VISIBILITYVIOLATION", 1);
	}

	/**
	 * Builds the filter area from three sub-grids (application, entitlement and type; status and
	 * owner; previously reviewed and violations) plus an empty label. readFilters later reads the
	 * widgets stored in the fields.
	 */
	private Component createMainScreen() {

		// main Grid
		Grid filterGrid = new Grid(3);
		filterGrid.setColumnWidth(0, new Extent(25, Extent.PERCENT));
		filterGrid.setColumnWidth(1, new Extent(25, Extent.PERCENT));
		filterGrid.setColumnWidth(2, new Extent(25, Extent.PERCENT));
		filterGrid.setColumnWidth(3, new Extent(25, Extent.PERCENT));

		// first grid definition
		Grid firstGrid = new Grid(2);
		firstGrid.setColumnWidth(0, new Extent(80, Extent.PX));
		firstGrid.setColumnWidth(1, new Extent(280, Extent.PX));

		Label lblApp = new Label(Messages.getString("campaign.reviewers.application"));
		lblApp.setStyleName("display-label-bold");
		firstGrid.add(lblApp);

		Row appGrid = new Row();
		fieldApp = new TextField();
		fieldApp.setWidthOverride(new Extent(150));
		fieldApp.setStyleName("Default.TextField");
		appGrid.add(fieldApp);

		// Search icon sending EVENT_SEARCHAPP, which opens the application picker in searchApp.
		Button defaultButton = new Button();
		defaultButton.setStyleName("borderless v-button-borderless");
		defaultButton.setIcon(Styles.IMG_SEARCH_VAADIN);
		defaultButton.setActionCommand("EVENT_SEARCHAPP");
		defaultButton.addActionListener(mainActionProcessor);
		appGrid.add(defaultButton);

		// Clear icon sending EVENT_CLEANAPP, which empties the text and drops appBean.
		Button cleanButton = new Button();
		cleanButton.setStyleName("borderless v-button-borderless");
		cleanButton.setIcon(Styles.IMG_CLEAR_VAADIN);
		cleanButton.setActionCommand("EVENT_CLEANAPP");
		cleanButton.addActionListener(mainActionProcessor);
		appGrid.add(cleanButton);

		firstGrid.add(appGrid);

		// fieldEntitlement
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
		// Uses every entitlement type except GROUP (see getListType), with index 0 preselected so
		// readFilters finds a selected type at first use.
		sfType = new SelectField(getListType());
		sfType.setCellRenderer(new EntitlementTypeRender());
		sfType.setStyleName("Default.SelectField");
		sfType.setWidthOverride(new Extent(155));
		sfType.setSelectedIndex(0);
		sfType.setTextInputAllowed(false);
		firstGrid.add(sfType);

		// second grid definition
		Grid secondGrid = new Grid(2);
		secondGrid.setColumnWidth(0, new Extent(60));
		secondGrid.setColumnWidth(1, new Extent(90));

		Label lblStatus = new Label(Messages.getString("campaign.reviewers.status"));
		lblStatus.setStyleName("display-label-bold");
		sfReviewStatus = new SelectField();
		sfReviewStatus.setStyleName("Default.SelectField");
		sfReviewStatus.setWidthOverride(new Extent(150));
		// Status choices come from the superclass model; readFilters maps the selected index
		// through hmReviewStatus.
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
		// Index 0 is preselected and null selection is turned off, so readFilters always has an
		// index to map through hmRedirectionStatus.
		sfRedirectionStatus.setSelectedIndex(0);
		sfRedirectionStatus.setNullSelectionAllowed(false);
		sfRedirectionStatus.setTextInputAllowed(false);
		secondGrid.add(lblOwnerStatus);
		secondGrid.add(sfRedirectionStatus);

		// thirdGrid grid definition
		Grid thirdGrid = new Grid(2);

		Label lblPreviouslyReviewed = new Label(Messages.getString("campaign.reviewers.reviewed"));
		lblPreviouslyReviewed.setStyleName("display-label-bold");
		sfPreviouslyReviewed = new SelectField();
		sfPreviouslyReviewed.setStyleName("Default.SelectField");
		sfPreviouslyReviewed.setWidthOverride(new Extent(150));
		// Choices come from the superclass getFormerlyReviewedModel; readFilters maps the index
		// through hmPreviouslyReviewed.
		sfPreviouslyReviewed.setModel(getFormerlyReviewedModel());
		sfPreviouslyReviewed.setTextInputAllowed(false);
		thirdGrid.add(lblPreviouslyReviewed);
		thirdGrid.add(sfPreviouslyReviewed);

		cbViolations = new CheckBox(Messages.getString("campaign.reviewers.visibility"));
		cbViolations.setStyleName("display-label-bold");
		// Unchecked at start, so the first query applies no violation filter.
		cbViolations.setSelected(false);

		thirdGrid.add(new Label(""));// just as a placeholder
		thirdGrid.add(cbViolations);

		filterGrid.add(firstGrid);
		filterGrid.add(secondGrid);
		filterGrid.add(thirdGrid);		
		filterGrid.add(new Label(""));
		return filterGrid; 
	} // createMainScreen
	
	/**
	 * Stores the reviewer that searchApp passes to the application model; it does not refresh the
	 * table.
	 */
	public void initReviewer(UserBean userReviewer) {
		this.userReviewer = userReviewer;
		
	}	
	/**
	 * Azione click main panel
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		
		private static final long serialVersionUID = 4483675361670730621L;

		// A note can be edited only when the pane is not read-only and the row is neither approved
		// (1) nor revoked (2); a null state counts as 0. For example, state 2 gives false, so the
		// notes dialog opens disabled and close-only.
		private boolean isNotesPanelEnabled(JobUnitReviewBean juRevBean){
			Integer revState = juRevBean.getReviewState();
			int revStateInt = 0;
			if( revState != null )
				revStateInt = juRevBean.getReviewState();

			return !viewMode && !(revStateInt == 1 || revStateInt == 2);
		}
		
		@Override
		public synchronized void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// ricerca
			if (command.equals("ricerca")) {
				refresh();
				// SIGN OFF ALL ENTITLEMENTS
			} else if ( command.equals("EVENT_SIGNOFFALL")) {
				// Asks for confirmation first; the selection is read when the dialog is confirmed,
				// not when the button is clicked.
				ContentPane confirmationPane = new ContentPane();
				Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
				confirmationLabel.setLineWrap(true);
				confirmationPane.add(confirmationLabel);				
				MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
					private static final long serialVersionUID = -7170594426412537583L;

					public void OK() {
						BeanList<JobUnitReviewBean> jobUnits = getSelectedBeans();
						if (jobUnits != null && !jobUnits.isEmpty()) {
							BeanList<JobUnitReviewBean> toSignOff = new BeanList<JobUnitReviewBean>();
							for (JobUnitReviewBean current : jobUnits) {
								// Only rows not yet signed off and not in PENDING review state are
								// signed off; the rest of the selection is silently skipped.
								if (current.getSignedOff() == 0 
										&& current.getReviewState() != ReviewStatus.PENDING.getCode()) {
									toSignOff.add(current);
								}
							}
							signOff(toSignOff);
						} else {
							Util.showMessageDialog(Messages.getString("message.signoff.noselected"));
						}
						// close runs after the dialog for an empty selection has been shown.
						close();
					}
					public void KO() {
						close();
					}
				};// confirmationDialog	
				confirmationDialog.setWidth(400);
				confirmationDialog.setHeight(200);
				confirmationDialog.setResizable(true);
				confirmationDialog.show();				
				return;
				// APPROVE ALL				
			} else if ( command.equals("EVENT_APPROVEALL")) {
				AttestationBean attBean = ACConsole.getApp().getAttestationBean();
				// Confirmation is asked only when the attestation's sign-off value is 0; otherwise
				// approveAll runs right away. The dialog reuses the sign-off confirmation texts.
				if (attBean.getSignOff() == 0) {
					ContentPane confirmationPane = new ContentPane();
					Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);
					MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
						private static final long serialVersionUID = -7170594426412537583L;
						public void OK() {
							approveAll();
							close();
						}
						public void KO() {
							close();
						}
					};// confirmationDialog	
					confirmationDialog.setWidth(400);
					confirmationDialog.setHeight(200);
					confirmationDialog.setResizable(true);
					confirmationDialog.show();
				} else { 
					approveAll();
				}
				return;
				// REVOKE ALL				
			} else if ( command.equals("EVENT_REVOKEALL") ) {
				AttestationBean attBean = ACConsole.getApp().getAttestationBean();
				// Same rule as approve-all: confirm only when the attestation's sign-off value is
				// 0, otherwise revoke at once.
				if (attBean.getSignOff() == 0) {
					ContentPane confirmationPane = new ContentPane();
					Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);
					MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
						private static final long serialVersionUID = -7170594426412537583L;
						public void OK() {
							revokeAll();
							close();
						}
						public void KO() {
							close();
						}
					};// confirmationDialog	
					confirmationDialog.setWidth(400);
					confirmationDialog.setHeight(200);
					confirmationDialog.setResizable(true);
					confirmationDialog.show();
				} else { 
					revokeAll();
				}
				// REDIRECT ALL ENTITLEMENTS
			} else if ( command.equals("EVENT_REDIRECTALL")) {
				// Splits the selection, ignoring signed-off rows: rows redirected to this reviewer
				// (value 1) that have a previous reviewer are sent back, rows not redirected are
				// redirected, and redirected rows without a previous reviewer are dropped. For
				// example, with A not redirected, B redirected with a previous reviewer and C
				// redirected without one, redirect gets A, sendBack gets B and C is ignored.
				BeanList<JobUnitReviewBean> jobUnits = getSelectedBeans();
				if (jobUnits != null && !jobUnits.isEmpty()) {
					BeanList<JobUnitReviewBean> toRedirect = new BeanList<JobUnitReviewBean>();
					BeanList<JobUnitReviewBean> toReturn   = new BeanList<JobUnitReviewBean>();
					for (JobUnitReviewBean current : jobUnits) {
						if (current.getSignedOff() == 0) {
							if( current.getRedirected() == 1) {
								if( current.getPreviousReviewer_id() != null ) {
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
					// Both dialogs can open one after the other when the selection mixes the two
					// kinds of row.
					if (!toRedirect.isEmpty()) {
						redirect(toRedirect);
					}
					if (!toReturn.isEmpty()) {
						sendBack(toReturn);
					}
				} else {
					Util.showMessageDialog(Messages.getString("message.redirect.noselected"));
				}
				// ESCALATE ALL ENTITLEMENT
			} else if (command.equals("EVENT_ESCALATEALL")) {
				BeanList<JobUnitReviewBean> jobUnits = getSelectedBeans();
				if (jobUnits != null && !jobUnits.isEmpty()) {
					BeanList<JobUnitReviewBean> toEscalate = new BeanList<JobUnitReviewBean>();
					for (JobUnitReviewBean current : jobUnits) {
						// Escalation skips signed-off rows and rows redirected to the current
						// reviewer.
						if (current.getSignedOff() == 0 && 
								current.getRedirected() != RedirectionStatus.YES.getCode()) {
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
				
			} else if (command.equals("EVENT_SIGNOFF")) {
				// The row comes from the clicked table item; no state filter is applied here,
				// since getActionRow controls whether the sign-off button is enabled.
				JobUnitReviewBean jobUnit = (JobUnitReviewBean) ((NavigationTable) e.getSource())
					.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());				
				BeanList<JobUnitReviewBean> jobUnits = new BeanList<JobUnitReviewBean>();
				jobUnits.add(jobUnit);
				signOff(jobUnits);				
			} else if (command.equals("EVENT_APPROVE")) {
				JobUnitReviewBean jobUnit = (JobUnitReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
             // check if campaign is expired
				if(jobUnit.getAttestation_endDate() != null ){
					Calendar c = Calendar.getInstance();
					c.add(Calendar.DAY_OF_MONTH, -1);
					if(jobUnit.getAttestation_endDate().before(c.getTime())){
						Util.showWarningDialog(Messages.getString("warning.message.campaign.expired"));
						return;
					}
				}
				BeanList<JobUnitReviewBean> jobUnits = new BeanList<JobUnitReviewBean>();
				jobUnits.add(jobUnit);
				int revState = jobUnit.getReviewState();
				// The button toggles: clicking approve on a row already approved (state 1) rolls
				// it back to 0 instead of approving again.
				if(revState == 1){
					rollback(jobUnits);	
				}else
				   approve(jobUnits);
				
			} else if (command.equals("EVENT_REVOKE")) {
				JobUnitReviewBean jobUnit = (JobUnitReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
             // check if campaign is expired
				if(jobUnit.getAttestation_endDate() != null ){
					Calendar c = Calendar.getInstance();
					c.add(Calendar.DAY_OF_MONTH, -1);
					if(jobUnit.getAttestation_endDate().before(c.getTime())){
						Util.showWarningDialog(Messages.getString("warning.message.campaign.expired"));
						return;
					}
				}
				BeanList<JobUnitReviewBean> jobUnits = new BeanList<JobUnitReviewBean>();
				jobUnits.add(jobUnit);
				int revState = jobUnit.getReviewState();
				// Same toggle for revoke: a row already revoked (state 2) is rolled back.
				if(revState == 2){
					rollback(jobUnits);					
				}else
				   revoke(jobUnits);
				
			} else if (command.equals("EVENT_REDIRECT")) {
				// Overflow-menu buttons carry the row bean that getActionRow stored under
				// ofl.BEAN_KEY.
				JobUnitReviewBean jobUnit = (JobUnitReviewBean)((Button)e.getSource()).get(ofl.BEAN_KEY);
				BeanList<JobUnitReviewBean> jobUnits = new BeanList<JobUnitReviewBean>();
				jobUnits.add(jobUnit);
				redirect(jobUnits);				
			} else if (command.equals("EVENT_RETURN")) {
				// The menu shows this command when getActionRow has switched the redirect button
				// to EVENT_RETURN for a redirected row with a previous reviewer.
				JobUnitReviewBean jobUnit = (JobUnitReviewBean)((Button)e.getSource()).get(ofl.BEAN_KEY);
				BeanList<JobUnitReviewBean> jobUnits = new BeanList<JobUnitReviewBean>();
				jobUnits.add(jobUnit);
				sendBack(jobUnits);
			} else if (command.equals("EVENT_ESCALATION")) {
				JobUnitReviewBean jobUnit = (JobUnitReviewBean)((Button)e.getSource()).get(ofl.BEAN_KEY);
				BeanList<JobUnitReviewBean> jobUnits = new BeanList<JobUnitReviewBean>();
				jobUnits.add(jobUnit);
				escalate(jobUnits);
			} else if (command.equals("EVENT_INFO")) {

				int w = 650;
				int h = 450;
				JobUnitReviewBean juRevBean = (JobUnitReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				EntitlementBean entBean = null;
				// If the entitlement cannot be loaded, the error is shown and no dialog opens.
				try {
					entBean = mdJobUnit.findEntitlement(juRevBean);
				} catch (ExceptionConsole ex) {
					logger.error("Error during findEntitlement", ex);
					Util.showExceptionDialog(ex);
					return;
				}
				ContentPane historyPane = new ContentPane();				
				String entName = juRevBean.getEntitlement_name();
				
				// This local ouBean hides the field; only its id, the row's group id, is set, and
				// the history pane is built from it and the entitlement name.
				Long ouToReviewId = juRevBean.getGroup_id();				
				GroupBean ouBean = new GroupBean();
				ouBean.setId(ouToReviewId);
			
				// The controller instance is not kept; only historyPane, handed to it, is placed
				// in the details tabs.
				new InspectReviewHistoryCtrl(historyPane, ouBean, entName, null, null, null, null);
				
				 // May be null when the row has no application name; it is passed on to
				 // EntDetailsTabPane as is.
				 ApplicationDetailPane ad = initApplicationDetailsPane(juRevBean);
				
				EntDetailsTabPane entTab = new EntDetailsTabPane(entBean, ctrl, null,historyPane, null, ad);
				MD2 md = new MD2(Messages.getString("entitlement.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, entTab) {
					private static final long serialVersionUID = -7591981138272267727L;

					public void OK() {
						close();
					}
				};
				md.setWidth(w);
				md.setHeight(h);
				md.show();
				// NOTES
			} else if (command.equals("EVENT_NOTES")) {
				// A row with an action note gets an ActionNotePane, sized for the note lookup when
				// one is configured; any other row gets a plain NotePane at 350 by 250.
				MD2.POPUP_TYPE popupMode = MD2.POPUP_TYPE.TYPE_YES_CANCEL;
				JobUnitReviewBean jobUnitRevBean = (JobUnitReviewBean) ((Button) e.getSource())
						.get(ofl.BEAN_KEY);

				NotePane rnb;
				int md_height = 250;
				int md_width = 350;
				// NOTE LOOKUP
				if ( jobUnitRevBean.getAction_note() != null && !jobUnitRevBean.getAction_note().isEmpty()) {
					BeanList beanList;
					// The lookup controller is created only to read the configured note values;
					// its content pane is never shown.
					boolean lookupSet = ACConsole.getApp().NOTE_LOOKUP != null
										&& !ACConsole.getApp().NOTE_LOOKUP.isEmpty();
					ContentPane lookupContent = new ContentPane();
					RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent, false);
					List valuesList = new ArrayList();
					beanList = new BeanList();
					if (lookupSet) {
						lookupCtrl.getLookupContentTable().setPreselectedBean(ACConsole.getApp().NOTE_LOOKUP);
						beanList = lookupCtrl.getLookupValuesTable().getAllBeans();
						valuesList = ActionNoteUtility.createActionNotesList(beanList);
						md_width = 400;
						// height is assigned after panel is inserted
					}
					// check if note is in lookup list
					if (ActionNoteUtility.isActionNoteOther(valuesList, jobUnitRevBean.getAction_note())) {
						rnb = new ActionNotePane(true, true, true, beanList.isEmpty());
					} else
						rnb = new ActionNotePane(true, true, false, beanList.isEmpty());
					((ActionNotePane) rnb).init(jobUnitRevBean);

					// With a lookup the height is 330, or 470 when isActionNoteOther is true;
					// without a lookup only that case changes it, to 415. The width is 400 in
					// every action-note case.
					if (ACConsole.getApp().NOTE_LOOKUP != null && !ACConsole.getApp().NOTE_LOOKUP.isEmpty()) {
						((ActionNotePane) rnb).initSelect(valuesList);
						((ActionNotePane) rnb).setSelectedNote(jobUnitRevBean.getAction_note());
						md_height = 330;
						if (ActionNoteUtility.isActionNoteOther(valuesList, jobUnitRevBean.getAction_note()))
							md_height = 470;
					} else if (ActionNoteUtility.isActionNoteOther(valuesList, jobUnitRevBean.getAction_note())) {
						((ActionNotePane) rnb).setSelectedNote(jobUnitRevBean.getAction_note());
						md_height = 415;
					}
					md_width = 400;
				} else{ // OU NOTE
					rnb = new NotePane(true, jobUnitRevBean);
				}
				boolean notesPanelEnabled = isNotesPanelEnabled(jobUnitRevBean);
				
				// A read-only or decided row gets a close-only dialog with the note panel
				// disabled.
				if(!notesPanelEnabled){
					popupMode = MD2.POPUP_TYPE.TYPE_CLOSE;
					rnb.setEnabled(false);
				}
			
				// ENTITLEMENT NOTE
				MD2 md1 = new MD2(Messages.getString("note.title"), popupMode, null, rnb) {
					private static final long serialVersionUID = -1094771114686010865L;

					public void OK() {
						// The note is saved through the model first; only on success is the bean
						// updated and the row refreshed. Error 3001 shows a localized warning, any
						// other error shows the exception dialog, and the dialog is closed before
						// either.
						try {
							mdJobUnit.updateNote(jobUnitRevBean, rnb.getNote());
						} catch (ExceptionConsole e) {
							logger.error("Error during updateNote", e);
							close();
							if( e.getErrorCode() == 3001 ){
								Util.showWarningDialog(Messages.getString("ERROR_3001"));								
							} else {
								Util.showExceptionDialog(e);
							}
							return;
						}
						jobUnitRevBean.setNote(rnb.getNote());
						close();
						refresh(jobUnitRevBean);
					}

					public void KO() {
						close();
					}
				};
				md1.setWidth(md_width);
				md1.setHeight(md_height);
				md1.setResizable(true);
				md1.show();

			} else if (command.equals("EVENT_HISTORY")) {

				// Shows the same review history as the info dialog, built from the row's group id
				// and entitlement name, at 700 by 400.
				JobUnitReviewBean jobUnitRevBean = (JobUnitReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				ContentPane history = new ContentPane();
				
				String entName = jobUnitRevBean.getEntitlement_name();
				
				Long ouToReviewId = jobUnitRevBean.getGroup_id();				
				GroupBean ouBean = new GroupBean();
				ouBean.setId(ouToReviewId);
			
				new InspectReviewHistoryCtrl(history, ouBean, entName, null, null,
						null, null);
				MD2 md1 = new MD2(Messages.getString("history"), MD2.POPUP_TYPE.TYPE_CLOSE, null, history) {

					private static final long serialVersionUID = -645755641816321880L;

					public void OK() {
						close();

					}

					public void KO() {
						close();
					}
				};

				md1.setWidth(700);
				md1.setHeight(400);
				md1.setResizable(true);
				md1.show();

				// MESSAGE
			} else if (command.equals("EVENT_MESSAGE")) {
				JobUnitReviewBean jbR = (JobUnitReviewBean) ((Button) e.getSource())
						.get(ofl.BEAN_KEY);
				ReviewNoteBean rNote = null;
				try {
					// Uses searchRedirectedByMe as set by the last readFilters; if the note cannot
					// be read, null is passed to loadNote and viewMessagePane still opens.
					rNote = mdJobUnit.getNote(jbR, searchRedirectedByMe);
				} catch (ExceptionConsole e1) {
					rNote = null;
				}
				loadNote(jbR, rNote);
				viewMessagePane(jbR);

			} else if (command.equals("EVENT_SEARCHAPP")) {
				searchApp();

			} else if (command.equals("EVENT_CLEANAPP")) {
				// Only clears the filter; the table keeps its rows until the next refresh.
				fieldApp.setText("");
				appBean = null;

			} else if (command.equals("EVENT_APP_INFO")) {

				// Opens application details built from the clicked row's application id and name
				// only.
				JobUnitReviewBean jobUnitReviewBean = (JobUnitReviewBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

				ApplicationBean applicationBean = new ApplicationBean();
				applicationBean.setId(jobUnitReviewBean.getApplication_id());
				applicationBean.setName(jobUnitReviewBean.getApplication_name());
				ApplicationDetailPane appDetailPane = new ApplicationDetailPane(ctrl, applicationBean);

				MD2 md = new MD2(Messages.getString("application.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, appDetailPane) {
					private static final long serialVersionUID = -5173618211507487922L;

					public void OK() {
						close();
					}
				};
				md.setWidth(600);
				md.setHeight(310);
				md.show();

			}
		}

	};

	// Search application allows to search among all the application
	private void searchApp() {

		// The picker model is scoped to the current organizational unit, reviewer and attestation,
		// allows single selection and is refreshed before the dialog is shown.
		MdOuApplication modelApp = new MdOuApplication();
		modelApp.setInit(ouBean, userReviewer, ACConsole.getApp().getAttestationBean());
		ApplicationPane aP = new ApplicationPane(modelApp);
		aP.setSelezioneMultipla(false);
		aP.disabilitaRemove();
		aP.disabilitaAdd();
		aP.refresh();
		MD2 pop = new MD2(Messages.getString("application.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aP) {
			private static final long serialVersionUID = 4055165380332192760L;

			public void OK() {
				// Cancel, or OK with no selection, leaves the previous application filter and its
				// text in place.
				if (aP.getSelectedBean() != null)
				{
					// The picked bean becomes the application filter, and its NAME attribute is
					// shown in the text field.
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

	/**
	 * Returns null when there is no row or the row has no application name; otherwise a details
	 * pane built from the row's application id and name.
	 */
	private ApplicationDetailPane initApplicationDetailsPane(JobUnitReviewBean jRevBean) {
		if( jRevBean != null && jRevBean.getApplication_name() != null){
			ApplicationBean applicationBean = new ApplicationBean();
			applicationBean.setId(jRevBean.getApplication_id());
			applicationBean.setName(jRevBean.getApplication_name());
			ApplicationDetailPane appDetailPane = new ApplicationDetailPane(ctrl, applicationBean);
			return appDetailPane;			
		}
		return null;
	}
	
	public void navigator_Select() {
	}

	@Override
	public synchronized void refresh() {
		readFilters();
		start(juReviewBean, this.getTableModel().getPaging());
	}// refresh

	/**
	 * Builds a fresh query bean and JobUnitReviewOption on each call, so no filter value is left
	 * over from an earlier search.
	 */
	private void readFilters() {
		juReviewBean = new JobUnitReviewBean();

		// Blank or null text leaves the generic filter unset; other text goes through the
		// superclass normalizedString first.
		if (fieldEnt.getText() != null && !fieldEnt.getText().equals(""))
			juReviewBean.setEntitlement_genericFilter(normalizedString(fieldEnt.getText()));

		// entitlement type
		EntitlementType type = (EntitlementType) sfType.getSelectedItem();
		juReviewBean.setEntitlement_type(type.getCode());
		// JobUnitReviewOption
		Integer previouslyReviewed = hmPreviouslyReviewed.get(sfPreviouslyReviewed.getSelectedIndex());
		JobUnitReviewOption reviewOption = new JobUnitReviewOption();
		reviewOption.setPreviouslyReviewed(previouslyReviewed);
		reviewOption.setReviewState(hmReviewStatus.get(sfReviewStatus.getSelectedIndex()));
		Integer redirectionStatus = hmRedirectionStatus.get(sfRedirectionStatus.getSelectedIndex());
		// Reset on every read and set only when the redirection code equals REDIRECTED_BY_ME;
		// EVENT_MESSAGE passes it to the model when reading a row's note.
		searchRedirectedByMe = false;
		if(redirectionStatus != null &&
			RedirectionStatus.REDIRECTED_BY_ME.getCode() == redirectionStatus)
			searchRedirectedByMe = true;
		reviewOption.setRedirected(redirectionStatus);
		// Every query is limited to the current organizational unit by both code and id.
		juReviewBean.setGroup_code(ouBean.getCode());
		juReviewBean.setGroup_id(ouBean.getId());
		// Checked means 1, only rows with a violation; unchecked passes null.
		reviewOption.setVisibilityViolation(cbViolations.isSelected() ? 1 : null);
		// application
		if (appBean != null)
		{
			juReviewBean.setApplication_name(appBean.getName());
		}
		// The review option reaches the model here, separately from the query bean that refresh
		// passes to start.
		mdJobUnit.setInit(null, reviewOption);

	}// readFilters

	/**
	 * Replaces the organizational unit; the new one is used from the next readFilters onward.
	 */
	public void init(AbstractBean ab) {
		ouBean = (OrgUnitReviewBean) ab;
	}

	/**
	 * Builds cell values and renderers for the table; clicks on its button cells come back through
	 * actionListener.
	 */
	BasicTableCellRenderer inspectCellRenderer = new BasicTableCellRenderer() {
		private static final long serialVersionUID = 3302391993362282299L;

			// Returns the six column names used by this table, including ENTITLEMENT_CODE, which
			// is present only in multi-language mode.
			public Set<String> craftedValueColumns() {
	        Set<String> craftedColumns = new HashSet<String>();
	        craftedColumns.add("ACTIONS");
	        craftedColumns.add("APPLICATION_NAME");
	        craftedColumns.add("ENTITLEMENT_NAME");
	        craftedColumns.add("ENTITLEMENT_CODE");
	        craftedColumns.add("ENTITLEMENT_DESCRIPTION");
	        craftedColumns.add("VISIBILITYVIOLATION");
	        return craftedColumns;
	    }

	    @Override
	    public Renderer getColumnRenderer(String columnName) {
			if (columnName.equalsIgnoreCase("ACTIONS") 
					|| columnName.equalsIgnoreCase("ENTITLEMENT_NAME")) {
				return new LabelButtonsRenderer(actionListener);
			} else if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {
				return new LabelIconRenderer();
			}
	        return super.getColumnRenderer(columnName);
	    }

	    @Override
	    protected Class getColumnType(String columnName) {
			if (columnName.equalsIgnoreCase("ACTIONS")
					|| columnName.equalsIgnoreCase("ENTITLEMENT_NAME"))
				return LabelButtonsState.class;
			else if (columnName.equalsIgnoreCase("ENTITLEMENT_DETAILS"))
				return LabelButtonsState.class;
			else if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION"))
				return LabelState.class;
			
	        return super.getColumnType(columnName);
	    }

			private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {
				private static final long serialVersionUID = -2415959710366157072L;

				// An overflow click rebuilds that row's action state with updateState true, loads
				// the resulting items into the shared menu and hands it to ofl. Every other click
				// closes the menu and forwards the event to mainActionProcessor with the widget id
				// as command.
				public synchronized void click(MultiClickableRenderer.RendererMultiClickEvent event) {

					// get event id
					String eventName = event.getClickedWidgetId();
					
					if (eventName.equals(ofl.EVENT_OVERFLOW)) {
						JobUnitReviewBean juRevBean = (JobUnitReviewBean) ((NavigationTable) event.getSource())
								.getBean(event.getItem());
						// Rebuilding is needed because ofm holds the items of whichever row
						// getActionRow built last, not necessarily the clicked one.
						LabelButtonsState actionGrid = (LabelButtonsState) 
												inspectCellRenderer.getActionRow(juRevBean, "ACTIONS", true);				
						ButtonState bs = (ButtonState) actionGrid.getButtonState(ofl.EVENT_OVERFLOW);
						if (bs != null) {
							ArrayList<Component> currentList = (ArrayList<Component>)bs.get(ofl.OVERFLOW_MENU_ITEMS);
							ofm.setListOfItems(currentList);
						}
						ofl.actionPerformed(new ActionListener.ActionEvent(event, eventName, ofm));
					} else {
						// close OverFlowMenu if open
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
			
			// Three looks: signed off (1) gets the completed disabled icon; approved or revoked (1
			// or 2) gets the normal icon with the pending text; any other state gets only the
			// disabled icon. revStatus is compared unboxed, so callers pass a non-null state.
			private void decorateSignOff(ButtonState bSignoff, Integer signedOff, Integer revStatus){
				if (signedOff != null && signedOff == 1) {
					bSignoff.resources.put("disabled_icon", ResourceReference.create(
							DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff_complete.png"),
							null, "icon"));
					bSignoff.description = Messages.getString("campaign.reviewers.button.signoff.complete");
				} else {
					if( revStatus == 1 || revStatus == 2 ){
						bSignoff.resources.put("icon", ResourceReference.create(
								DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff.png"),
								null, "icon"));
							bSignoff.description = Messages.getString("campaign.reviewers.button.signoff.pending");
					} else {
						bSignoff.description = Messages.getString("campaign.reviewers.button.signoff");
						bSignoff.resources.put("disabled_icon", ResourceReference.create(
								DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff_disabled.png"),
								null, "icon"));
					}
				}				
			}
			
			@Override
			public Object getActionRow(AbstractBean currentBean, String columnName, boolean updateState) {
				JobUnitReviewBean juRevBean = (JobUnitReviewBean) currentBean;
				
				Integer revState = juRevBean.getReviewState();
				Long revEntityId = juRevBean.getJobunit_id();
				int revStateInt = 0;
				if (revState != null)
					revStateInt = juRevBean.getReviewState();				
				
				// The shared menu is emptied first so items from the previously built row are not
				// carried over.
				ofm.setListOfItems(new ArrayList<Component>());
				String loggedUserCode;
				try{
					// Any failure reading the current user's code falls back to an empty code.
					loggedUserCode = ACConsole.getApp().getAuth().getCurrentUserParameter("code");
				} catch (Exception e) {
					loggedUserCode = "";
				}
				Integer signedOff = juRevBean.getSignedOff();
				LabelButtonsState actionGrid = new LabelButtonsState();

				// Approve
				ButtonState bApprove = new ButtonState();
				bApprove.id = "EVENT_APPROVE";
				bApprove.description = Messages.getString("campaign.reviewers.button.approve");
				bApprove.styles = new ArrayList<String>();
				bApprove.styles.add("borderless v-button-borderless");
				bApprove.resources.put("icon", ResourceReference.create(Styles.IMG_APPROVE, null, "icon"));
				// Revoke
				ButtonState bRevoke = new ButtonState();
				bRevoke.id = "EVENT_REVOKE";
				bRevoke.description = Messages.getString("campaign.reviewers.button.revoke");
				bRevoke.styles = new ArrayList<String>();
				bRevoke.styles.add("borderless v-button-borderless");
				 
				bRevoke.resources.put("icon", ResourceReference.create(Styles.IMG_REVOKE, null, "icon"));
				// Notes
				ButtonState bNotes = new ButtonState();
				bNotes.id = "EVENT_NOTES";
				bNotes.description = Messages.getString("campaign.reviewers.button.note");
				bNotes.styles = new ArrayList<String>();
				bNotes.styles.add("borderless v-button-borderless");
				String iconNotes = "/images/igi/images/accesscertifier/icon_note.png";
				// The note icon switches to the filled version when the note has non-blank text.
				if ( juRevBean.getNote() != null 
						&& juRevBean.getNote().trim().length() > 0) {
					iconNotes = "/images/igi/images/accesscertifier/icon_note_ok.png";
				}
				bNotes.resources.put("icon", ResourceReference.create(DeskStyles.getImage(iconNotes), null, "icon"));
				bNotes.resources.put("disabled_icon", ResourceReference.create(
						DeskStyles.getImage("/images/igi/images/accesscertifier/icon_note_disabled.png"), null, "icon"));
				// Stored under BEAN_KEY so the menu button's event can recover the row in
				// mainActionProcessor.
				bNotes.set(ofl.BEAN_KEY, juRevBean);
				// Redirect
				ButtonState bRedirect = new ButtonState();
				bRedirect.id = "EVENT_REDIRECT";
				bRedirect.description = Messages.getString("campaign.reviewers.button.redirect");
				bRedirect.styles = new ArrayList<String>();
				bRedirect.styles.add("borderless v-button-borderless");
				bRedirect.resources.put("icon", ResourceReference.create(
						DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect.png"), 
						null, "icon"));
				bRedirect.resources.put("disabled_icon", ResourceReference.create(
						DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect_disabled.png"), 
						null, "icon"));
				bRedirect.set(ofl.BEAN_KEY, juRevBean);
				// Escalation
				ButtonState bEscalation = new ButtonState();
				// Supervisors get an escalation state with no id, icons or bean; it is not added
				// to the menu for them.
				if( !ACConsole.getApp().IS_SUPERVISOR ){
					bEscalation.id = "EVENT_ESCALATION";
					bEscalation.description = Messages.getString("campaign.reviewers.button.escalation");					
					bEscalation.styles = new ArrayList<String>();
					bEscalation.styles.add("borderless v-button-borderless");				
					bEscalation.resources.put("icon", ResourceReference.create(
							DeskStyles.getImage("/images/igi/images/accesscertifier/icon_escalation.png"), 
							null, "icon"));
					bEscalation.resources.put("disabled_icon", ResourceReference.create(
							DeskStyles.getImage("/images/igi/images/accesscertifier/icon_escalation_disabled.png"), 
							null, "icon"));				
					bEscalation.set(ofl.BEAN_KEY, juRevBean);					
				}
				bRedirect.enabled = true;
				// override depending on redirected
				if (juRevBean.getRedirected() == RedirectionStatus.YES.getCode() ) {
					if (juRevBean.getPreviousReviewer_id() != null) {						
						bRedirect.id = "EVENT_RETURN";
						bRedirect.resources.put("icon",
								ResourceReference.create(
										DeskStyles.getImage("/images/igi/images/accesscertifier/icon_received.png"),
										null, "icon"));
	 
						bRedirect.resources.put("disabled_icon",
								ResourceReference.create(DeskStyles.getImage(
										"/images/igi/images/accesscertifier/icon_received_disabled.png"), null,
										"icon"));
						bRedirect.description = Messages.getString("campaign.reviewers.button.return");
					}
				} else {
					if (juRevBean.getPreviousReviewer_id() != null) {
						bRedirect.resources.put("icon",
								ResourceReference.create(
										DeskStyles.getImage("/images/igi/images/accesscertifier/icon_return.png"),
										null, "icon"));
						bRedirect.resources.put("disabled_icon",
								ResourceReference.create(DeskStyles.getImage(
										"/images/igi/images/accesscertifier/icon_return_disabled.png"), null,
										"icon"));
					}
				}
				// Signoff
				ButtonState bSignoff = new ButtonState();
				bSignoff.id = "EVENT_SIGNOFF";
				bSignoff.styles = new ArrayList<String>();
				bSignoff.styles.add("borderless v-button-borderless");
				decorateSignOff(bSignoff, signedOff, revStateInt);
				// Message button
				ButtonState bMessage = new ButtonState();
				bMessage.id = "EVENT_MESSAGE";
				bMessage.description = Messages.getString("campaign.reviewers.button.message");
				bMessage.styles = new ArrayList<String>();
				bMessage.styles.add("borderless v-button-borderless");				
				bMessage.resources.put("icon", ResourceReference.create(
						DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message.png"), 
						null, "icon"));
				bMessage.resources.put("disabled_icon", ResourceReference.create(
						DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message_disabled.png"), 
						null, "icon"));		
				bMessage.set(ofl.BEAN_KEY, juRevBean);

				// Overflow button
				ButtonState bOverFlow = new ButtonState();
				bOverFlow.id = ofl.EVENT_OVERFLOW;
				bOverFlow.description = Messages.getString("campaign.reviewers.button.overflow");
				bOverFlow.styles = new ArrayList<String>();
				bOverFlow.styles.add("borderless v-button-borderless");				
				bOverFlow.resources.put("icon", ResourceReference.create(Styles.IMG_OVERFLOW, null, "icon"));
				// Button order in the actions cell: approve, revoke, sign-off when SHOW_SIGN_OFF
				// is set, then overflow.
				actionGrid.setLabelButtonState(bApprove.id, null, bApprove);
				actionGrid.setLabelButtonState(bRevoke.id, null, bRevoke);
				if (ACConsole.getApp().SHOW_SIGN_OFF) {
					actionGrid.setLabelButtonState(bSignoff.id, null, bSignoff);
				}
				actionGrid.setLabelButtonState(bOverFlow.id, null, bOverFlow);
				
				// overFlowMenu
				ofm.addItem(bNotes);
				// Redirect is offered when redirects are allowed, or to a supervisor looking at a
				// redirected row.
				if (ACConsole.getApp().ALLOW_REDIRECT 
						|| (ACConsole.getApp().IS_SUPERVISOR
								&& juRevBean.getRedirected() == RedirectionStatus.YES.getCode())) {
					ofm.addItem(bRedirect);
				}
				if (!ACConsole.getApp().IS_SUPERVISOR 
						&& ACConsole.getApp().ALLOW_ESCALATION
						&& juRevBean.getRedirected() != RedirectionStatus.YES.getCode()) {
					ofm.addItem(bEscalation);
				}
				// The message button appears for any redirection status other than NO.
				if(juRevBean.getRedirected() != RedirectionStatus.NO.getCode()){
					ofm.addItem(bMessage);
				}
				
				if (viewMode) {
					bApprove.enabled = false;
					bRevoke.enabled = false;
					bSignoff.enabled = false;
					bRedirect.enabled = false;
					bEscalation.enabled = false;
				}
				// Approved (1) or revoked (2) rows swap in the decided icon and text, lock
				// redirect and escalation, and allow sign-off unless read-only. Undecided rows
				// re-enable the button when its id is no longer EVENT_REDIRECT, enable escalation
				// unless read-only, and keep sign-off off.
				switch (revStateInt) {
				case 1: 
					bApprove.description = Messages.getString("campaign.reviewers.status.1");
					bApprove.resources.remove("icon");
					bApprove.resources.put("icon", ResourceReference.create(Styles.IMG_APPROVED, null, "icon"));
					if (viewMode) {
					}
					bRedirect.enabled = false;
					bEscalation.enabled = false;
					bSignoff.enabled = !viewMode;
					break;
				case 2: 
					bRevoke.description = Messages.getString("campaign.reviewers.status.2");
					bRevoke.resources.remove("icon");
					bRevoke.resources.put("icon", ResourceReference.create(Styles.IMG_REVOKED, null, "icon"));
					if (viewMode) {
					}
					bRedirect.enabled = false;
					bEscalation.enabled = false;
					bSignoff.enabled = !viewMode;
					break;
				default:
					if(bRedirect.id != null && bRedirect.id != "EVENT_REDIRECT") {
						bRedirect.enabled = true;
					}
					if(!viewMode){
						bEscalation.enabled = true;
					}
					bSignoff.enabled = false;
					break;
				}// switch
				
				// signed off, or this user has redirected/escalated to someone else so he can't take
				// operations
				boolean isSignedOff = signedOff != null && signedOff == 1;
				if (isSignedOff 
						|| (juRevBean.getRedirected() > 0 
						&& loggedUserCode.equalsIgnoreCase(juRevBean.getPreviousReviewer_code()))) {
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
				
				// disable operations when the campaign is closed or closing, or the row has no job unit id
				if ( ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING 
						|| revEntityId == null ) {
					bApprove.enabled = false;
					bRevoke.enabled = false;				
					bRedirect.enabled = false;
					bEscalation.enabled = false;
					bSignoff.enabled = false;
					if( ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING){ 
					bOverFlow.enabled = false;
					ofm.setEnabled(false);
					}
				}
				// An empty menu disables the overflow button. Otherwise, only on the
				// overflow-click path (updateState true), the menu items take the enabled flags
				// computed above.
				if (ofm.getMenuSize() <= 0) {
					bOverFlow.enabled = false;
				}
				else if (updateState){
					ofm.updateState(bRedirect);
					ofm.updateState(bEscalation);
					ofm.updateState(bMessage);
				}
				// The menu items travel with the overflow button state, and the click listener
				// reads them back from there.
				bOverFlow.set(ofl.OVERFLOW_MENU_ITEMS, ofm.getListOfItems());
				return actionGrid;
			} //getActionRow

			@Override
			protected Object getColumnValue(AbstractBean currentBean, String columnName) {
				JobUnitReviewBean juRevBean = (JobUnitReviewBean) currentBean;
				Integer revState = juRevBean.getReviewState();
				Long revEntityId = juRevBean.getJobunit_id();
				int revStateInt = 0;
				if (revState != null)
					revStateInt = juRevBean.getReviewState();
				if (columnName.equalsIgnoreCase("ACTIONS")) {
					// decide which actions are to be displayed
					return getActionRow(currentBean, columnName, false);
				} else if (columnName.equalsIgnoreCase("ENTITLEMENT_NAME")) {
					// The icon path depends on the type and on the attribute-based and required
					// flags, where a null flag counts as false.
					EntitlementType eType = EntitlementType.get(juRevBean.getEntitlement_type());
					boolean isAttributeBased = juRevBean.getEntitlement_attributeBased() != null
							&& juRevBean.getEntitlement_attributeBased() == 1;
					boolean isRequired = juRevBean.getEntitlement_required() != null
							&& juRevBean.getEntitlement_required() == 1;
					ButtonState bsEntitlementName = new ButtonState();
					bsEntitlementName.styles = new ArrayList<String>();
					bsEntitlementName.styles.add("v-button-hyperlink");
					bsEntitlementName.styles.add("borderless v-button-borderless v-button-default-right-padding");
					bsEntitlementName.resources.put("icon", 
							ResourceReference.create(
									DeskStyles.getImage(
											Styles.getEntitlementTypeImagePath(eType, true, isAttributeBased, isRequired)), 
											null, 
									"icon"));	
					// Label and icon share the id EVENT_INFO, so clicking either opens the
					// entitlement details.
					bsEntitlementName.id = "EVENT_INFO";
					LabelState entitlementName = new LabelState();
					entitlementName.text = juRevBean.getEntitlement_nameI18n();
					entitlementName.id = "EVENT_INFO";
					entitlementName.styles = new ArrayList<String>();
					entitlementName.styles.add("display-label-hyperlink");
					
					LabelButtonsState nameGrid = new LabelButtonsState();
					nameGrid.setLabelButtonState(entitlementName.id, entitlementName, bsEntitlementName);
					return nameGrid;
				} else if(columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {
					// Only the value 1 adds the exclamation icon; 0 or null gives an empty label.
					LabelState l = new LabelState();
					Boolean vv = null;
					if (juRevBean.getVisibilityViolation() != null) {
						vv = juRevBean.getVisibilityViolation() == 1 ? Boolean.TRUE : Boolean.FALSE;
					}
					if( vv != null){
						ThemeResource image = vv ? 
								Styles.IMG_EXCLAMATION_MARK_VAADIN
								: null;
						if ( image != null ){
							l.resources.put("icon", 
								ResourceReference.create(image, null, "icon"));
						}
					}
					return l;
	            } else if (columnName.equalsIgnoreCase("DESCRIPTION")) {	
					return juRevBean.getEntitlement_descriptionI18n();
				} else if (columnName.equalsIgnoreCase("APPLICATION_NAME")) {
					return juRevBean.getApplication_name();
				}
				return super.getColumnValue(currentBean, columnName);
			} // getColumnValue
	    };

	/**
	 * Undoes a decision in the model, then sets the rows back to state 0 with an empty action
	 * note. On a model error the message is shown, but the rows are still refreshed and review
	 * progress is still updated.
	 */
	private void rollback(BeanList<JobUnitReviewBean> jobUnits) {
		if (jobUnits != null && !jobUnits.isEmpty()) {
			try {
				mdJobUnit.rollback(jobUnits);
				updateReviewState(jobUnits, 0, null, "");
			} catch (ExceptionConsole ex) {
				logger.error("Error during rollback", ex);
				Util.showExceptionDialog(ex);
			}
			refresh(jobUnits);
			runtimeUpdate();
		}
		
	}// rollback

	/**
	 * Approves in the model, then sets the rows to state 1 with an empty action note in memory.
	 * Rows are refreshed and review progress updated even when the model call failed.
	 */
	private void approve(BeanList<JobUnitReviewBean> jobUnits) {
		if (jobUnits != null && !jobUnits.isEmpty()) {
			try {
				if( jobUnits.get(0).getAction_note() != null 
						&& jobUnits.get(0).getAction_note() != "" ){
					jobUnits.get(0).setAction_note("");	
				}
				mdJobUnit.approve(jobUnits, null);
				updateReviewState(jobUnits, 1, null, "");
			} catch (ExceptionConsole ex) {
				logger.error("Error during approve", ex);
				Util.showExceptionDialog(ex);
			}
			refresh(jobUnits);
			runtimeUpdate();
		}
	}

	/**
	 * Signs off in the model and, only on success, asks the controller to update sign-off progress
	 * for the organizational units; the rows are refreshed in both cases. An empty or null list
	 * does nothing.
	 */
	private void signOff(BeanList<JobUnitReviewBean> jobUnits) {
		if(jobUnits == null || jobUnits.isEmpty()) {
			return;
		}
		try {
			mdJobUnit.signOff(jobUnits);
			ArrayList<Object> toPass = new ArrayList<Object>();
			toPass.add(true);
			toPass.add(Messages.getString("campaign.OUs"));
			ctrl.execute("updateSignoffProgress", toPass);
		} catch (ExceptionConsole ex) {
			logger.error("Error during sign off", ex);
			Util.showExceptionDialog(ex);
		}
		refresh(jobUnits);
	}
	/* UPDATE PROGRESSBAR */
	private void updateCampaignProgress() {
		try {
			ArrayList<Object> toPass = new ArrayList<Object>();
			toPass.add(true);
			toPass.add(Messages.getString("campaign.OUs"));
			ctrl.execute("updateCampaignProgress", toPass);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("Error during updating both review and signoff progress!", ex);
		}
	}

	/**
	 * Called after approve, revoke and rollback to update review progress; failures are only
	 * logged.
	 */
	private void runtimeUpdate(){
		try {
			ArrayList<Object> toPass = new ArrayList<Object>();
			toPass.add(true);
			toPass.add(Messages.getString("campaign.OUs"));
			ctrl.execute("updateReviewProgress", toPass);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("Error during approve/revoke action", ex);
		}
	}

	private void updateReviewState(BeanList<JobUnitReviewBean> jobUnits, int reviewState, String note) {

		for (int i = 0; i < jobUnits.size(); i++) {
			jobUnits.get(i).setReviewState(reviewState);
			jobUnits.get(i).setNote(note);
		}
	}
	
	/**
	 * Writes the new state and action note on each row. Every caller in this class passes null or
	 * an empty string as note, so existing notes stay as they are.
	 */
	private void updateReviewState(BeanList<JobUnitReviewBean> jobUnits, int reviewState, String note, String action_note) {
		for (int i = 0; i < jobUnits.size(); i++) {
			jobUnits.get(i).setReviewState(reviewState);
			if(note != null && note != ""){			
				jobUnits.get(i).setNote(note);
			}
			jobUnits.get(i).setAction_note(action_note);
		}
	}	
	
	/**
	 * Revokes the rows. When notes are mandatory, a dialog collects the action note first;
	 * otherwise the rows are revoked at once with an empty note.
	 */
	private void revoke(BeanList<JobUnitReviewBean> jobUnits) {
		if (jobUnits != null && !jobUnits.isEmpty()) {
			boolean lookupSet = ACConsole.getApp().NOTE_LOOKUP != null
					&& !ACConsole.getApp().NOTE_LOOKUP.isEmpty();
			boolean lookupValuesExist = false;
			boolean isFreeText = ACConsole.getApp().NOTE_ALLOW_FREE_TEXT;
			List valuesList = new ArrayList();
			int md_height = 250;
			int md_width = 350;
			BeanList beanList = new BeanList();
			// Dialog sizing with a lookup: height starts at 200, becomes 280 without free text and
			// with no lookup values, 330 with free text, and 370 with free text and no values. For
			// example, free text allowed and an empty lookup goes 200, 330, 370. Width is then
			// 400.
			if (lookupSet) {
				ContentPane lookupContent = new ContentPane();
				RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent, false);
				lookupCtrl.getLookupContentTable().setPreselectedBean(ACConsole.getApp().NOTE_LOOKUP);
				beanList = lookupCtrl.getLookupValuesTable().getAllBeans();
				valuesList = ActionNoteUtility.createActionNotesList(beanList);
				md_height = 200;
				if (lookupSet && !isFreeText && beanList.isEmpty())
					md_height = 280;
				if (isFreeText)
					md_height = 330;
				if (isFreeText && beanList.isEmpty())
					md_height = 370;
				md_width = 400;
			}

			if (ACConsole.getApp().NOTES_MANDATORY) {
				ActionNotePane np = new ActionNotePane(true, false, false, beanList.isEmpty());
				// The pane is preloaded from the row only for a single row, since one note covers
				// the whole list.
				if (jobUnits.size() == 1) {
					np.init(jobUnits.get(0));
				}
				JobUnitReviewBean emp = jobUnits.get(0);
				if (lookupSet)
					np.initSelect(valuesList);
				// mandatory
				MD2 md1 = new MD2(Messages.getString("note.revocation.insert"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
						np) {
					private static final long serialVersionUID = -191467563948540968L;

					public void OK() {
						try {
							// The same action note goes to the model and to every row in memory.
							// Error 3001 shows a localized warning and keeps the rows unchanged.
							mdJobUnit.revoke(jobUnits, null, np.getActionNote());
							updateReviewState(jobUnits, 2, null, np.getActionNote());
						} catch (ExceptionConsole e) {
							logger.error("Error during revoke", e);
							close();
							if( e.getErrorCode() == 3001 ){
								Util.showWarningDialog(Messages.getString("ERROR_3001"));								
							} else {
								Util.showExceptionDialog(e);
							}
							return;
						}
						close();
						refresh(jobUnits, true);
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
			} else { // notes are not mandatory
				try {
					mdJobUnit.revoke(jobUnits, null, "");
					updateReviewState(jobUnits, 2, "","");
				} catch( ExceptionConsole ex ){
					logger.error("Error during revoke", ex);
					Util.showExceptionDialog(ex);
				}
				refresh(jobUnits);
				runtimeUpdate();
			}			
		}
	}// revoke

	/**
	 * Opens a redirect dialog for the rows with an empty note and no preset user. Confirming
	 * without picking a user shows a warning and leaves the dialog open.
	 */
	private void redirect(BeanList<JobUnitReviewBean> jobUnits) {
		if (jobUnits != null && !jobUnits.isEmpty()) {
			RedirectPane np = new RedirectPane(ctrl, true, new ReviewNoteBean(), null, false, jobUnits,
					AttestationTypes.OU_ENTITLEMENT, false);
			MD2 md1 = new MD2(Messages.getString("note.redirection"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
				private static final long serialVersionUID = -4451336432752605620L;

				public void OK() {
					try {
						// retrieve the selected bean from the panel
						ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
						// check if user has been selected
						UserBean userBean = np.getUser();
						if (userBean == null) {
							Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
							return;
						}
						mdJobUnit.redirect(jobUnits, userBean, rnb);
					} catch (ExceptionConsole e) {
						logger.error("Error during redirect", e);
						close();
						Util.showExceptionDialog(e);
					}
					close();
					refresh();
					//after redirect update campaign progress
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
	}

	/**
	 * Opens a return dialog preset with the first row's previous reviewer, and that user is used
	 * for the whole list.
	 */
	private void sendBack(BeanList<JobUnitReviewBean> jobUnits) {
		if (jobUnits != null && !jobUnits.isEmpty()) {
			final ReviewNoteBean rnb = new ReviewNoteBean();
			UserBean userBean = null;
			if (jobUnits.get(0).getPreviousReviewer_id() != null) {
				userBean = new UserBean();
				userBean.setId(jobUnits.get(0).getPreviousReviewer_id());
				userBean.setCode(jobUnits.get(0).getPreviousReviewer_code());
				userBean.setName(jobUnits.get(0).getPreviousReviewer_name());
				userBean.setSurname(jobUnits.get(0).getPreviousReviewer_surname());
			}
			RedirectPane np = new RedirectPane(ctrl, true, rnb, userBean, true, jobUnits,
					AttestationTypes.OU_ENTITLEMENT, true);
			MD2 md1 = new MD2(Messages.getString("note.return"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
				private static final long serialVersionUID = -5745142297082430228L;

				public void OK() {
					try {
						// retrieve the selected bean from the panel
						ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
						// check if user has been selected
						UserBean userBean = np.getUser();
						if (userBean == null) {
							Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
							return;
						}

						// Escalate
						if (ACConsole.getApp().IS_SUPERVISOR) {
							mdJobUnit.escalate(jobUnits, userBean, rnb);
						} else {
							mdJobUnit.redirect(jobUnits, userBean, rnb);
						}
					} catch (ExceptionConsole e) {
						logger.error("Error during redirect", e);
						close();
						Util.showExceptionDialog(e);
					}
					close();
					refresh();
					//after redirect update campaign progress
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
	}

	/**
	 * Offers escalation targets computed for these rows by MdOuEntAvailable. A user must be
	 * picked; after the model call the dialog closes, the table reloads and campaign progress is
	 * updated, even after an error.
	 */
	private void escalate(BeanList<JobUnitReviewBean> jobUnits) {
		if (jobUnits != null && !jobUnits.isEmpty()) {
			MdOuEntAvailable mdAvailableOuEnt = new MdOuEntAvailable();
			mdAvailableOuEnt.initBlEmploymentReview(jobUnits);

			// list of available escalation positions
			RedirectSupervisorPane np = new RedirectSupervisorPane(ctrl, true, new ReviewNoteBean(), mdAvailableOuEnt);
			MD2 md1 = new MD2(Messages.getString("note.supervisor"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
				private static final long serialVersionUID = 2837534742617991597L;

				public void OK() {
					// retrieve the selected bean from the panel
					ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
					// check if user has been selected
					UserBean userBean = np.getUser();
					if (userBean == null) {
						Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
						return;
					}
					try {
						mdJobUnit.escalate(jobUnits, userBean, rnb);
					} catch (ExceptionConsole e) {
						logger.error("Error during escalation", e);
						close();
						Util.showExceptionDialog(e);
					}
					close();
					refresh();
					//after escalation update campaign progress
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
	}
	
	/**
	 * Builds the type filter choices from every entitlement type except GROUP.
	 */
	private DefaultListModel getListType() {

		List<EntitlementType> listTypes = EntitlementType.getListValues();
		listTypes.remove(EntitlementType.GROUP);

		DefaultListModel lm = new DefaultListModel(listTypes.toArray());
		return lm;

	}

	@Override
	protected ArrayList<String> getAttributeRowList() {
	    ArrayList<String> listAttrs = new ArrayList<String>();
	    listAttrs.add("note");
	    listAttrs.add("reviewState");
	    listAttrs.add("signedOff");
		return listAttrs;
	}
 }

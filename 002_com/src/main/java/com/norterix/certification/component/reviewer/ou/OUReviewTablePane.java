/*
 * Shows the organisational units under review in a paged Vaadin table, with filter controls above
 * it and per-row and bulk actions for approve, revoke, sign-off, redirect, return, escalate,
 * inspect, history and risk info. Every button, label and grid-renderer click lands in one
 * dispatcher, mainActionProcessor, which switches on the action command. Write actions go through
 * one MdOuEntitlementReview instance, then refresh the affected rows and ask ctrl to update the
 * campaign progress figures. Row action buttons are built as ButtonState descriptors by
 * inspectCellRenderer, which shares one overflow menu across all rows. Which rows show expanded
 * progress bars is kept as a list of ids in the HTTP session under "SELECTED_OUBEAN"; sorting
 * drops that attribute.
 */
package com.norterix.certification.component.reviewer.ou;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.OrgUnitReviewBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.util.JobUnitReviewOption;
import com.norterix.certification.common.util.RedirectionInfo;
import com.norterix.certification.component.reviewer.abs.ReviewTablePane;
import com.norterix.certification.component.reviewer.common.ActionNotePane;
import com.norterix.certification.component.reviewer.common.RedirectPane;
import com.norterix.certification.component.reviewer.common.RedirectSupervisorPane;
import com.norterix.certification.component.reviewer.person.ActionNoteUtility;
import com.norterix.certification.ctrl.history.ReviewHistoryCtrl;
import com.norterix.certification.logger.ApplicationLogger;
import com.norterix.certification.model.ouent.MdOuEntitlementReview;
import com.norterix.certification.model.ouent.MdOuToReview;
import com.norterix.certification.model.supervisor.escalate.MdOuEntByCampaign;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.norterix.rights.console.ctrl.definition.lookup.RightsLookupCtrl;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOURole;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskFilterComponentRow;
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
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.ThemeResource;
import com.vaadin.server.WrappedSession;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Table pane whose rows are OrgUnitReviewBean objects; the generic base class supplies paging,
 * selection, refresh and the inherited filter state (the OU field, the status maps) used here.
 */
public class OUReviewTablePane extends ReviewTablePane<OrgUnitReviewBean> {

	private static final long serialVersionUID = -4038792671326418943L;
	/**
	 * Controller that receives named commands such as "Back", "InspectOU", "updateReviewProgress"
	 * and "updateSignoffProgress", each with an argument list built by this pane.
	 */
	private final Ctrl ctrl;
	/**
	 * Same model handed to the superclass; readFilters casts it to MdOuToReview, so callers must
	 * pass that type or refresh fails with a ClassCastException.
	 */
	private final IModel mdToReview;
	/**
	 * Its selected index is turned into a review-state code through the inherited hmReviewStatus
	 * map in readFilters.
	 */
	private SelectField sfReviewStatus;
	/**
	 * Its selected index is turned into a redirection code through the inherited
	 * hmRedirectionStatus map in readFilters.
	 */
	private SelectField sfOwnerStatus;
	/**
	 * cbHierarchy becomes the hierarchy flag passed to MdOuToReview.setInit; cbVisibility becomes
	 * 1 when checked and null otherwise.
	 */
	private CheckBox cbHierarchy, cbVisibility;
	/**
	 * Single model instance used by every approve, revoke, sign-off, redirect and escalate call
	 * made from this pane.
	 */
	final private MdOuEntitlementReview mdOuEntitlementReview = new MdOuEntitlementReview();
	/**
	 * Action command put on the per-row "show progress" button in getComponent and matched in
	 * mainActionProcessor to expand that row's statistics.
	 */
	public final static String EVENT_OUSTATS_PROGRESS_BAR="OU_STATS_PROGRESSBAR";
	/**
	 * Marked transient so it is left out when the pane is serialised.
	 */
	private transient ILogger logger = ApplicationLogger.getLogger();

	/**
	 * When true the bulk buttons are never added, every row action is disabled, and back and
	 * inspect use the supervisor variants that carry userReviewer.
	 */
	private boolean viewMode = false;
	/**
	 * It is also the user that getAllStats initialises its fresh MdOuToReview with.
	 */
	private UserBean userReviewer; // in case of supervisor review this is the reviewer to be viewed

	/**
	 * One overflow menu shared by all rows: getActionRow empties and refills it for whichever row
	 * it is building, so its items always belong to the last row built.
	 */
	private OverFlowMenu ofm;
	/**
	 * Opens the overflow menu and supplies the BEAN_KEY, EVENT_OVERFLOW and OVERFLOW_MENU_ITEMS
	 * keys used to pass beans and menu items through button states.
	 */
	private OverFlowListener ofl;
	/**
	 * Prefix for the localized column header keys; handed to setSuffisso and updateHeader so
	 * "NAME" resolves under "oureview.table.header.column.".
	 */
	private String OURVIEWPREFIXHEADER = "oureview.table.header.column.";



	/**
	 * Supplies the selected task and its hierarchy flag, which readFilters forwards to
	 * MdOuToReview.initTask.
	 */
	private TaskFilterComponentRow taskFilter;

	/**
	 * Opens in edit mode with no row selection; the full constructor may still switch to checkbox
	 * selection when bulk operations are allowed.
	 */
	public OUReviewTablePane(Ctrl ctrl, IModel imodel, Button backButton) {
		this(ctrl, imodel, false, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, backButton);
	}

	/**
	 * Keeps the caller's view mode and starts with no row selection.
	 */
	public OUReviewTablePane(Ctrl ctrl, IModel imodel, boolean viewMode, Button backButton) {
		this(ctrl, imodel, viewMode, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, backButton);
	}

	/**
	 * Edit mode with a caller-chosen selection behaviour.
	 */
	public OUReviewTablePane(Ctrl ctrl, IModel imodel, DefaultPMPaneTable.SelectionBehavior selectionBehavior, Button backButton) {
		this(ctrl, imodel, false, selectionBehavior, backButton);
	}

	/**
	 * Builds the pane in a fixed order: button rows, filter area, optional bulk buttons, column
	 * set, table model, column sizing, then the overflow menu and listener.
	 */
	public OUReviewTablePane(Ctrl ctrl, IModel imodel, boolean viewMode,
			DefaultPMPaneTable.SelectionBehavior selectionBehavior, Button backButton) {
		super(imodel, OrgUnitReviewBean.class);
		this.viewMode = viewMode;
		this.ctrl = ctrl;
		// A null back button is allowed; the row then starts with the bottom-row buttons.
		if(backButton != null){
			prependButtonRow(backButton);
		}
		// mainActionProcessor is already set here because instance field initialisers run right
		// after super() returns, before the rest of this constructor body.
		setBottonRow(mainActionProcessor, 0, true);
		mdToReview = imodel;
		// The filter area from createMainScreen sits above the table with an extent of 30.
		setMainScreen(createMainScreen(), new Extent(30));
		disabilitaAdd();
		disabilitaRemove();

		// Bulk buttons exist only outside view mode and only when the application allows bulk
		// operations; each one sends its EVENT_*ALL command to mainActionProcessor.
		if(!viewMode){
			if (ACConsole.getApp().ALLOW_BULK_OPERATION) {
				Button bApproveAll = new Button(Messages.getString("campaign.reviewers.button.approve.all"));
				bApproveAll.setActionCommand("EVENT_APPROVEALL");
				bApproveAll.addActionListener(mainActionProcessor);
				bApproveAll.setStyleName("Default.Button.Underline.no");

				Button bRevokeAll = new Button(Messages.getString("campaign.reviewers.button.revoke.all"));
				bRevokeAll.setActionCommand("EVENT_REVOKEALL");
				bRevokeAll.addActionListener(mainActionProcessor);
				bRevokeAll.setStyleName("Default.Button.Underline.no");

				Button bRedirectAll = new Button(Messages.getString("campaign.reviewers.button.redirect.all"));
				bRedirectAll.setActionCommand("EVENT_REDIRECTALL");
				bRedirectAll.addActionListener(mainActionProcessor);
				bRedirectAll.addStyleName("Default.Button.Underline.no");

				Button bSignOffAll = new Button(Messages.getString("campaign.reviewers.button.signoff.all"));
				bSignOffAll.setActionCommand("EVENT_SIGNOFFALL");
				bSignOffAll.addActionListener(mainActionProcessor);
				bSignOffAll.addStyleName("Default.Button.Underline.no");

				// Positions count up as buttons are added, so optional buttons close the gaps:
				// with sign-off hidden and redirect allowed, redirect lands at position 2 right
				// after revoke.
				int buttonPosition = 0;
				addButton(bApproveAll, buttonPosition++, false);
				addButton(bRevokeAll, buttonPosition++, false);
				
				if (ACConsole.getApp().SHOW_SIGN_OFF){ 
					addButton(bSignOffAll, buttonPosition++, false);
				}
				
				if (ACConsole.getApp().ALLOW_REDIRECT) {
					addButton(bRedirectAll, buttonPosition++, false);
				}

				// Created even when it is not added, so the closed-campaign block below can
				// disable it without a null check.
				Button bEscalateAll = new Button(Messages.getString("campaign.reviewers.button.escalation.all"));
				// Escalation is offered only to non-supervisors and only when escalation is
				// allowed.
				if(!ACConsole.getApp().IS_SUPERVISOR && ACConsole.getApp().ALLOW_ESCALATION){
					bEscalateAll.setActionCommand("EVENT_ESCALATEALL");
					bEscalateAll.addActionListener(mainActionProcessor);
					bEscalateAll.addStyleName("Default.Button.Underline.no");
					addButton(bEscalateAll, buttonPosition++, false);
				}

				// Overrides the caller's choice: bulk actions read getSelectedBeans, so checkbox
				// selection is forced whenever the bulk buttons are built.
				selectionBehavior = DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION;

				// On a closed or closing campaign the bulk buttons stay visible but are disabled.
				if (ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING) {
					bSignOffAll.setEnabled(false);
					bEscalateAll.setEnabled(false);
					bRedirectAll.setEnabled(false);
					bRevokeAll.setEnabled(false);
					bApproveAll.setEnabled(false);
				}
			}
		}
		// Passes the session key that marks expanded rows; refresh and updateNavigationTable make
		// the same call before each reload.
		setViewStatsFlag("SELECTED_OUBEAN");
		PMTableColumns colTable = new PMTableColumns();
		// Columns that hold action buttons, the SOD icon or progress widgets have ordering
		// disabled; code, name and hierarchy name stay sortable.
		colTable.addColumn("ACTIONS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("CODE");
		colTable.addColumn("NAME");
		colTable.addColumn("SOD", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("HIERARCHY_NAME");
		colTable.addColumn("PROGRESS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		AttestationBean attBean = ACConsole.getApp().getAttestationBean();
		
		// The sign-off progress column is added only when the attestation's sign-off value is
		// exactly 1.
		if (attBean.getSignOff() == 1) {
			colTable.addColumn("SIGNOFFPROGRESS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		}

		// Add and remove are disabled a second time, after the table setup that follows the button
		// code.
		setSuffisso(OURVIEWPREFIXHEADER);
		disabilitaAdd();
		disabilitaRemove();
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		// inspectCellRenderer is a field initialiser, so it already exists when the table is
		// created here.
		setTable(tabModel, selectionBehavior, inspectCellRenderer, null);
		updateHeader(tabModel, OURVIEWPREFIXHEADER);
		initColumnSizing();

		addStyleName("AC-ou-review-sup-table");
		addStyleName("AC-ou-review-reviewer-table");
		// Created last; the renderer's getActionRow and click listener read these two fields when
		// rows are drawn or clicked.
		ofl = new OverFlowListener();
		ofm = new OverFlowMenu(mainActionProcessor);
	}

	/**
	 * Removes the list of expanded row ids before sorting, so no row keeps its progress bar after
	 * a sort and the next stats click starts a new list.
	 */
	protected void sort(BeanList items) {
		WrappedSession session = Console.getActive().getSession().getSession();
		session.removeAttribute("SELECTED_OUBEAN");
		super.sort(items);
	}

	/**
	 * Closes the shared overflow menu if it is open; called on back navigation and before every
	 * non-overflow renderer click so no menu from another row stays on screen.
	 */
	public void cleanUp() {
		if(ofm!=null && ofm.isVisible()) {
			ofm.close();
		}
	}

	/**
	 * ACTIONS is fixed at 150 pixels; code, name, hierarchy name and both progress columns share
	 * spare width equally (ratio 1), while SOD and BUTTONS1 get ratio 0 and take no extra width.
	 */
	private void initColumnSizing() {

		setWidth("100%");
		setColumnWidth("ACTIONS", 150);

		setColumnExpandRatio("CODE", 1);
		setColumnExpandRatio("NAME", 1);
		setColumnExpandRatio("HIERARCHY_NAME", 1);
		setColumnExpandRatio("SOD", 0);
		setColumnExpandRatio("BUTTONS1", 0);
		setColumnExpandRatio("PROGRESS", 1);
		setColumnExpandRatio("SIGNOFFPROGRESS", 1);
	}

	/**
	 * Returns a four-column filter grid at 30/30/20/20 percent holding, in order, the OU search
	 * block, the task filter, the status selects and the visibility checkbox.
	 */
	private Component createMainScreen(){
		Grid filterGrid = new Grid(4);
		filterGrid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		filterGrid.setColumnWidth(1, new Extent(30, Extent.PERCENT));
		filterGrid.setColumnWidth(2, new Extent(20, Extent.PERCENT));
		filterGrid.setColumnWidth(3, new Extent(20, Extent.PERCENT));

		/*Char of Unit*/
		Grid ouGrid = new Grid(3);
		// Fixed 120-pixel widths are set on the first two of the three columns.
		ouGrid.setColumnWidth(0, new Extent(120, Extent.PX));
		ouGrid.setColumnWidth(1, new Extent(120, Extent.PX));
		Label lblOU = new Label(Messages.getString("campaign.reviewers.ou"));
		lblOU.setStyleName("display-label-bold");
		ouGrid.add(lblOU);
		fieldOU = new TextField();
		fieldOU.setStyleName("Default.TextField");
		fieldOU.setWidthOverride(new Extent(150));
		// Starts with the root OU name from getOURootName; the search button next to it changes
		// the OU through ricercaOU.
		fieldOU.setText(getOURootName());
		ouGrid.add(fieldOU);


		Button defaultButton = new Button();
		defaultButton.setStyleName("borderless v-button-borderless");
		defaultButton.setIcon(Styles.IMG_SEARCH_VAADIN);
		// The EVENT_SEARCHOU command makes mainActionProcessor call ricercaOU(ctrl) and return at
		// once.
		defaultButton.setActionCommand("EVENT_SEARCHOU");
		defaultButton.addActionListener(mainActionProcessor);
		ouGrid.add(defaultButton);

		// Takes a grid cell of its own so the hierarchy checkbox does not take the slot right
		// after the search button.
		Label lGhost = new Label("");
		ouGrid.add(lGhost);

		cbHierarchy = new CheckBox(Messages.getString("campaign.reviewers.ou.hierarchy"));
		cbHierarchy.setStyleName("display-label-bold");
		// Checked by default, so the first readFilters call passes true as the hierarchy flag.
		cbHierarchy.setSelected(true);
		ouGrid.add(cbHierarchy);

		/*Char of Status*/
		Grid statusGrid = new Grid(2);
		// Label-then-field pairs for review status and owner (redirection) status in a two-column
		// grid.
		Label lblStatus = new Label(Messages.getString("campaign.reviewers.status"));
		lblStatus.setStyleName("display-label-bold");
		sfReviewStatus = new SelectField();
		sfReviewStatus.setStyleName("Default.SelectField");
		sfReviewStatus.setWidthOverride(new Extent(150));
		sfReviewStatus.setModel(getReviewStatusModel());
		// Both selects refuse typed text, so only entries from their models can be picked.
		sfReviewStatus.setTextInputAllowed(false);
		statusGrid.add(lblStatus);

		statusGrid.add(sfReviewStatus);
		Label lblOwnerStatus = new Label(Messages.getString("campaign.reviewers.owner"));
		lblOwnerStatus.setStyleName("display-label-bold");
		sfOwnerStatus = new SelectField();
		sfOwnerStatus.setStyleName("Default.SelectField");
		sfOwnerStatus.setWidthOverride(new Extent(150));
		sfOwnerStatus.setModel(getRedirectionStatusModel());
		// The owner select starts on its first entry and cannot be cleared, so readFilters always
		// has a selected index to look up in hmRedirectionStatus.
		sfOwnerStatus.setSelectedIndex(0);
		sfOwnerStatus.setNullSelectionAllowed(false);
		sfOwnerStatus.setTextInputAllowed(false);
		statusGrid.add(lblOwnerStatus);
		statusGrid.add(sfOwnerStatus);

		cbVisibility = new CheckBox(Messages.getString("campaign.reviewers.visibility"));
		cbVisibility.setStyleName("display-label-bold");
		// Unchecked by default, which makes readFilters pass null instead of 1 for the
		// visibility-violation option.
		cbVisibility.setSelected(false);

		taskFilter = new TaskFilterComponentRow(ctrl);

		filterGrid.add(ouGrid);
		filterGrid.add(taskFilter);
		filterGrid.add(statusGrid);
		filterGrid.add(cbVisibility);
		return  filterGrid;
	}

	/**
	 * Must be called before view-mode back or inspect actions and before getAllStats runs;
	 * otherwise userReviewer is null in the argument lists and in MdOuToReview.init.
	 */
	public void initReviewer(UserBean userReviewer){

		this.userReviewer = userReviewer;

	}

	/**
	 * Sends "updateCampaignProgress" with [true, localized OU label]; used after redirect, return
	 * and escalation. Failures are logged and swallowed so the dialog flow still finishes.
	 */
	private void updateCampaignProgress(){
		try {
			ArrayList<Object> toPass = new ArrayList<>();
			toPass.add(true);
			toPass.add(Messages.getString("campaign.OUs"));
			ctrl.execute("updateCampaignProgress", toPass);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("Error during updating both review and signoff progress!", ex);
		}
	}

	/**
	 * Sends "updateReviewProgress" with the same [true, label] arguments after approve or revoke;
	 * failures are logged and not rethrown.
	 */
	private void runtimeUpdate(){
		try {
			ArrayList<Object> toPass = new ArrayList<>();
			toPass.add(true);
			toPass.add(Messages.getString("campaign.OUs"));
			ctrl.execute("updateReviewProgress", toPass);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("Error during approve/revoke action", ex);
		}
	}

	/**
	 * Approves every checked row with no note. On a model error it shows the exception and reloads
	 * the whole table, and it then still refreshes the selected rows and review progress; with no
	 * rows checked it only shows a message.
	 */
	private void approveAll(){
		BeanList<OrgUnitReviewBean> blOuBeanList = getSelectedBeans();
		if (blOuBeanList != null && !blOuBeanList.isEmpty()) {
			try {
				mdOuEntitlementReview.approveOU(blOuBeanList, null); // null note

			} catch (ExceptionConsole ex) {
				logger.error("Error during approve", ex);
				Util.showExceptionDialog(ex);
				refresh();
			}
			refresh(blOuBeanList);
			runtimeUpdate();
		} else {
			Util.showMessageDialog(Messages.getString("message.approve.noselected"));
		}
	}

	/**
	 * Single-row approve used by the per-row button: wraps the bean in a one-element list and,
	 * unlike the bulk version, does no full reload after a failure.
	 */
	private void approveAll(OrgUnitReviewBean ouBean){
		BeanList<OrgUnitReviewBean> blOU = new BeanList<>();
		blOU.add(ouBean);
			try {
				mdOuEntitlementReview.approveOU(blOU, null);

			} catch (ExceptionConsole ex) {

				logger.error("Error during approve", ex);
				Util.showExceptionDialog(ex);
			}
			refresh(blOU);
			runtimeUpdate();
	}

	/**
	 * Revokes every checked row, asking for a note first when notes are mandatory. The note
	 * dialog's content and size depend on whether a note lookup is configured, whether it has
	 * values and whether free text is allowed.
	 */
	private void revokeAll(){
		BeanList<OrgUnitReviewBean> blUBeanList = getSelectedBeans();
		if (blUBeanList != null && !blUBeanList.isEmpty()) {
			// A note lookup counts as configured only when NOTE_LOOKUP is non-null and non-empty.
			boolean lookupSet = ACConsole.getApp().NOTE_LOOKUP != null
					&& !ACConsole.getApp().NOTE_LOOKUP.isEmpty();
			boolean lookupValuesExist = false;
			boolean isFreeText = ACConsole.getApp().NOTE_ALLOW_FREE_TEXT;
			List valuesList = new ArrayList();
			// Default dialog size 250x350, used when no lookup is configured.
			int md_height = 250;
			int md_width = 350;

			BeanList beanList = new BeanList();
			if (lookupSet){

				// A lookup controller is built on a throwaway ContentPane only to read every value
				// of the configured lookup; those values become the note choices.
				ContentPane lookupContent = new ContentPane();
				RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent, false);
				lookupCtrl.getLookupContentTable().setPreselectedBean(ACConsole.getApp().NOTE_LOOKUP);
				beanList = lookupCtrl.getLookupValuesTable().getAllBeans();

				valuesList = ActionNoteUtility.createActionNotesList(beanList);

				//Resize popup if there are no values for the combo
				md_height = 200;
				if(lookupSet && !isFreeText && beanList.isEmpty()) md_height = 280;
				if(isFreeText) md_height = 330;
				if(isFreeText && beanList.isEmpty()) md_height = 370;

				md_width = 400;
			}

			// Only NOTES_MANDATORY decides whether the dialog appears here; the single-row revoke
			// also shows it when a lookup or free text is configured.
			if (ACConsole.getApp().NOTES_MANDATORY) {
				// The last argument is true when the lookup produced no values, including when no
				// lookup is configured.
				final ActionNotePane np = new ActionNotePane(true, false, false, beanList.isEmpty());

				if(lookupSet){
					np.initSelect(valuesList);
				}
				MD2 md1 = new MD2(Messages.getString("note.revocation.insert"),
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
					private static final long serialVersionUID = -7170594426412537583L;

					public void OK() {
						try {

							// On failure the method returns before close(), so the note dialog
							// stays open with what was typed; error code 3001 gets a localized
							// warning instead of the exception dialog.
							mdOuEntitlementReview.revokeOU(blUBeanList, np.getNote(), np.getActionNote());

						} catch (ExceptionConsole e) {

							logger.error("Error during revoke", e);
							if(e.getErrorCode()==3001){
								Util.showWarningDialog(Messages.getString("ERROR_3001"));
							}else{
								Util.showExceptionDialog(e);
							}
							return;
						}
						// Close comes first, then the revoked rows are redrawn and review progress
						// is updated.
						close();
						refresh(blUBeanList);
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
			} else {
				try {
					// With no note the note is null and the action note an empty string.
					mdOuEntitlementReview.revokeOU(blUBeanList, null, ""); // no note

				} catch (ExceptionConsole ex) {
					logger.error("Error during revoke", ex);
					Util.showExceptionDialog(ex);
				}
				refresh(blUBeanList);
				runtimeUpdate();
			}
		} else {
			Util.showMessageDialog(Messages
					.getString("message.revoke.nouserselected"));
		}
	}

	/**
	 * Single-row revoke. The note dialog is skipped only when notes are optional, no lookup is
	 * configured and free text is off; in that case the two-argument revokeOU is used.
	 */
	private void revokeAll(OrgUnitReviewBean ouBean){
		BeanList<OrgUnitReviewBean> blOU = new BeanList<>();
		blOU.add(ouBean);
		if (blOU != null && !blOU.isEmpty()) {
			boolean lookupSet = ACConsole.getApp().NOTE_LOOKUP != null
					&& !ACConsole.getApp().NOTE_LOOKUP.isEmpty();
			boolean lookupValuesExist = false;
			boolean isFreeText = ACConsole.getApp().NOTE_ALLOW_FREE_TEXT;
			List valuesList = new ArrayList();
			int md_height = 250;
			int md_width = 350;

			BeanList beanList = new BeanList();
			if (lookupSet){
				ContentPane lookupContent = new ContentPane();
				RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent, false);
				lookupCtrl.getLookupContentTable().setPreselectedBean(ACConsole.getApp().NOTE_LOOKUP);
				beanList = lookupCtrl.getLookupValuesTable().getAllBeans();

				valuesList = ActionNoteUtility.createActionNotesList(beanList);

				//Resize popup if there are no values for the combo
				md_height = 200;
				if(isFreeText){
					if(beanList.isEmpty()){
						md_height = 370;
					}else{
						md_height = 330;
					}
				}else if(lookupSet && beanList.isEmpty()){
					md_height = 280;
				}
				md_width = 400;
			}

			if (!ACConsole.getApp().NOTES_MANDATORY && !lookupSet && !isFreeText) {
				try {
					mdOuEntitlementReview.revokeOU(blOU, null); // no note

				} catch (ExceptionConsole ex) {
					logger.error("Error during revoke", ex);
					Util.showExceptionDialog(ex);
				}

				refresh(blOU);
				runtimeUpdate();

			} else {
				final ActionNotePane np = new ActionNotePane(true, false, false, beanList.isEmpty());
				if(lookupSet){
					np.initSelect(valuesList);
				}
				MD2 md1 = new MD2(Messages.getString("note.revocation.insert"),
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
					private static final long serialVersionUID = 6246408940878600243L;

					public void OK() {
						try {

							// Here a failure closes the dialog before showing the warning or
							// exception, unlike the bulk revoke, which leaves it open.
							mdOuEntitlementReview.revokeOU(blOU, np.getNote(), np.getActionNote());

						} catch (ExceptionConsole e) {
							logger.error("Error during revoke", e);
							close();
							if(e.getErrorCode()==3001){
								Util.showWarningDialog(Messages.getString("ERROR_3001"));
							}else{
								Util.showExceptionDialog(e);
							}
							return;
						}
						close();
						// Refreshes through the two-argument refresh overload; the other success
						// paths here use the one-argument form.
						refresh(blOU,true);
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
		}
	}

	/**
	 * Ids, as strings, of rows whose progress bars are expanded; this same list object is stored
	 * in the session and read back by getComponent.
	 */
	List<String> beanKeys = new ArrayList<String>();
	/**
	 * Central dispatcher for every command in the pane. Button sources carry their bean under
	 * ofl.BEAN_KEY, while renderer clicks have a NavigationTable source and the row is resolved
	 * through getBean on the wrapped RendererClickEvent. It is synchronized on the listener
	 * object, so events are handled one at a time.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public synchronized void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// EVENT_RETURN comes from an overflow redirect button that checkForRedirectStatus
			// relabelled as a return, and it opens the send-back dialog for that row.
			if(command.equals("EVENT_RETURN")){
				OrgUnitReviewBean orgUnitReviewBean = (OrgUnitReviewBean) ((Button)e.getSource()).get(ofl.BEAN_KEY);
				sendBack(orgUnitReviewBean);
				return;
			}

			if (command.equals("EVENT_BACK")) {
				cleanUp();
				// In view mode the reviewer being inspected is passed along so the controller can
				// go back to that reviewer's screen.
				if(viewMode){
					ArrayList<UserBean> al = new ArrayList<>();
					al.add(userReviewer);
					ctrl.execute("BackReviewer", al);
				}else{
					ctrl.execute("Back");
				}

			} else if (command.equals("ricerca")) {
				refresh();
			} else if (command.equals("EVENT_INFO")){
				OrgUnitReviewBean ouBean =(OrgUnitReviewBean)((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

				if (ouBean == null) {

					Util.showMessageDialog(Messages.getString("ou.notSelected"));
				} else {
					OuReviewDetailTab pd = new OuReviewDetailTab(ouBean);

					MD2 md = new MD2(Messages.getString("ou.detail"),
							MD2.POPUP_TYPE.TYPE_CLOSE, null, pd) {
						private static final long serialVersionUID = -7591981138272267727L;

						public void OK() {

							close();
						}
					};

					md.setWidth(950);
					md.setHeight(500);
					md.show();
				}
			}else if (command.equals("EVENT_APPROVE")){
				OrgUnitReviewBean ouBean =(OrgUnitReviewBean)((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

				// When the attestation's sign-off value is 0, approval first asks for confirmation
				// with the sign-off texts; otherwise it runs at once.
				AttestationBean attBean = ACConsole.getApp().getAttestationBean();
				if (attBean.getSignOff() == 0) {
					ContentPane confirmationPane = new ContentPane();
					Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);

					MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
						private static final long serialVersionUID = -7170594426412537583L;

						@Override
						public void OK() {
							approveAll(ouBean);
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

				} else{
					approveAll(ouBean);
				}
			}else if (command.equals("EVENT_REVOKE")){
				// Per-row revoke follows the same confirmation rule as approve before running the
				// single-row revoke flow, which may open its own note dialog.
				OrgUnitReviewBean ouBean =(OrgUnitReviewBean)((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				AttestationBean attBean = ACConsole.getApp().getAttestationBean();

				if (attBean.getSignOff() == 0) {
					ContentPane confirmationPane = new ContentPane();
					Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);

					MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
						private static final long serialVersionUID = -7170594426412537583L;

						@Override
						public void OK() {
							revokeAll(ouBean);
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
				}  else{
					revokeAll(ouBean);
				}
			}else if (command.equals("EVENT_CAMP_DETAILS")){
				viewCampaignInfo();
			}else if (command.equals("EVENT_REDIRECT")){
				// The bean comes from the overflow menu button, which getActionRow tagged with
				// BEAN_KEY.
				OrgUnitReviewBean orgUnitReviewBean = (OrgUnitReviewBean)((Button)e.getSource()).get(ofl.BEAN_KEY);
				BeanList<OrgUnitReviewBean> orgUnitReviewBeans = new BeanList<>();
				orgUnitReviewBeans.add(orgUnitReviewBean);
				if ((orgUnitReviewBeans != null && !orgUnitReviewBeans.isEmpty())) {
					redirect(orgUnitReviewBeans);
				}
			}else if (command.equals("EVENT_ESCALATION")){
				OrgUnitReviewBean orgUnitReviewBean = (OrgUnitReviewBean)((Button)e.getSource()).get(ofl.BEAN_KEY);
				BeanList<OrgUnitReviewBean> orgUnitReviewBeans = new BeanList<>();
				orgUnitReviewBeans.add(orgUnitReviewBean);
				if (orgUnitReviewBeans != null && !orgUnitReviewBeans.isEmpty()) {
					escalate(orgUnitReviewBeans);
				}
			}else if (command.equals("EVENT_SIGNOFF")){

				ContentPane confirmationPane = new ContentPane();
				Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
				confirmationLabel.setLineWrap(true);
				confirmationPane.add(confirmationLabel);

				MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
					private static final long serialVersionUID = -7170594426412537583L;

					@Override
					public void OK() {

						// Starts as a new empty bean and is replaced by the clicked row's bean,
						// resolved from the captured event, when OK is pressed.
						OrgUnitReviewBean orgUnitReviewBean = new OrgUnitReviewBean();
						try {
							orgUnitReviewBean = (OrgUnitReviewBean)((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

							mdOuEntitlementReview.signOffOU(orgUnitReviewBean);
						} catch (ExceptionConsole ex) {
							logger.error("Error during sign off", ex);
							Util.showExceptionDialog(ex);
						}
						// Refresh and the sign-off progress update run after the try, so they
						// happen even when sign-off failed.
						refresh(orgUnitReviewBean);
						ArrayList<Object> toPass = new ArrayList<>();
						toPass.add(true);
						toPass.add(Messages.getString("campaign.OUs"));
						ctrl.execute("updateSignoffProgress", toPass);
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



			}else if(command.equals("EVENT_INSPECT")){
				// Inspect sends [bean] to "InspectOU", or [bean, reviewer] to
				// "InspectOUBySupervisor" in view mode.
				ArrayList<AbstractBean> toPass = new ArrayList<>();
				OrgUnitReviewBean orgUnitReviewBean = (OrgUnitReviewBean)((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				toPass.add(orgUnitReviewBean);
				if(viewMode){
					toPass.add(userReviewer);
					ctrl.execute("InspectOUBySupervisor",toPass);
				}else{
					ctrl.execute("InspectOU",toPass);
				}
			}else if (command.equals("EVENT_HISTORY")) {
				OrgUnitReviewBean temp = (OrgUnitReviewBean)((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

				ContentPane history = new ContentPane();
				// The history controller fills the ContentPane, which is then shown in a 700x500
				// dialog.
				new ReviewHistoryCtrl(history, temp);

				MD2 md1 = new MD2(Messages.getString("history"),
						MD2.POPUP_TYPE.TYPE_CLOSE, null, history) {
					private static final long serialVersionUID = -1555655393400657219L;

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
			}else if(command.equals("EVENT_SEARCHOU")){
				ricercaOU(ctrl);
				return;
			}else if (command.equals("EVENT_ESCALATEALL")){
				BeanList<OrgUnitReviewBean> blUBeanList = getSelectedBeans();
				if (blUBeanList != null && !blUBeanList.isEmpty()) {
					//Census if selected orgUnit have back inspection
					boolean backable = false;
					for (OrgUnitReviewBean userBean : blUBeanList) {
						int redirectStatus = checkForRedirectAll(userBean.getRedirectionInfo());
						if (redirectStatus == 2) {
							backable = true;
						}
					}
					if (backable) {
						Util.showMessageDialog(Messages.getString("message.escalation.not.possible"));
						return;
					}
					if ((blUBeanList != null && !blUBeanList.isEmpty())) {
						// Selection is read again and passed to escalate.
						BeanList<OrgUnitReviewBean> tmp= getSelectedBeans();
						escalate(tmp);
					}
				} else {
					Util.showMessageDialog(Messages.getString("message.escalate.noselected"));
				}

			} else if (command.equals("EVENT_REDIRECTALL")) {
				BeanList<OrgUnitReviewBean> blUBeanList = getSelectedBeans();
				if (blUBeanList != null && !blUBeanList.isEmpty()) {
					//Census if selected orgUnit have back inspection
					boolean redirectable = false;
					boolean backable = false;
					BeanList<OrgUnitReviewBean> blRedirectList = new BeanList<OrgUnitReviewBean>();
					BeanList<OrgUnitReviewBean> blBackList = new BeanList<OrgUnitReviewBean>();
					for (OrgUnitReviewBean userBean : blUBeanList) {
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
					} else{
						if (redirectable) {
							redirect(blRedirectList);
						} else if (backable) {
							sendBackAll(blBackList);
						}
					}
				} else {
					Util.showMessageDialog(Messages.getString("message.redirect.noselected"));
				}

			}  else if (command.equals("EVENT_APPROVEALL")) {
				// Bulk approve uses the same confirmation rule as the per-row approve: a warning
				// dialog only when the sign-off value is 0.
				AttestationBean attBean = ACConsole.getApp().getAttestationBean();
				if (attBean.getSignOff() == 0) {
					ContentPane confirmationPane = new ContentPane();
					Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);

					MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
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

				}  else{
					approveAll();
				}

			}  else if (command.equals("EVENT_SIGNOFFALL")){

				ContentPane confirmationPane = new ContentPane();
				Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
				confirmationLabel.setLineWrap(true);
				confirmationPane.add(confirmationLabel);

				MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
					private static final long serialVersionUID = -7170594426412537583L;

					@Override
					public void OK() {

						BeanList<OrgUnitReviewBean> blUBeanList = getSelectedBeans();
						if (blUBeanList != null && !blUBeanList.isEmpty()) {
							try {
								// Rows are signed off one call at a time; an exception stops the
								// loop, so rows after the failing one stay unsigned and the table
								// is reloaded.
								for (OrgUnitReviewBean userBean : blUBeanList) {

									mdOuEntitlementReview.signOffOU(userBean);
								}

							} catch (ExceptionConsole ex) {
								logger.error("Error during signoff", ex);
								Util.showExceptionDialog(ex);
								refresh();
							}
						} else {
							Util.showMessageDialog(Messages.getString("message.signoff.noselected"));
						}
						refresh(blUBeanList);
						ArrayList<Object> toPass = new ArrayList<>();
						toPass.add(true);
						toPass.add(Messages.getString("campaign.OUs"));
						ctrl.execute("updateSignoffProgress", toPass);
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


			} else if (command.equals("EVENT_MESSAGE")){
				String msg = Messages.getString("message.inspect.for.message");
				Util.showMessageDialog(Messages.getCommonString("message.info"), msg);
			} else if (command.equals("EVENT_REVOKEALL") ) {

				// Bulk revoke uses the same confirmation rule before the bulk revoke flow.
				AttestationBean attBean = ACConsole.getApp().getAttestationBean();

				if (attBean.getSignOff() == 0) {
					ContentPane confirmationPane = new ContentPane();
					Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);

					MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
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

				}  else{
					revokeAll();
				}
			} else if (command.equalsIgnoreCase("EVENT_RISKINFO")){
				OrgUnitReviewBean ouBean =(OrgUnitReviewBean)((Button)e.getSource()).get(ofl.BEAN_KEY);
				try {
					MdOURole mdRisk = new MdOURole();
					GroupBean ouBeanTmp= new GroupBean();
					ouBeanTmp.setId(ouBean.getId());
					RiskInfo riskInfo = mdRisk.checkBeanIncomp( ouBeanTmp);

					if (riskInfo != null && riskInfo.getRiskNumber() != 0) {
						ContentPane riskPane = new ContentPane();
						new SodRiskCtrl(riskPane, riskInfo);

						MD2 m = new MD2(Messages.getString("risk.info"), MD2.POPUP_TYPE.TYPE_CLOSE, null,riskPane) {
							private static final long serialVersionUID = 3515941742457730954L;

							public void KO() { close(); }
						};

						m.setWidth(800);
						m.setHeight(600);
						m.setResizable(true);
						m.show();
					} else {
						Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
					}
				} catch (ExceptionConsole ex) {
					// Error code 360 gets a localized warning; any other error shows the exception
					// dialog.
					if(ex.getErrorCode() == 360) {
						String title = Messages.getCommonString("generic.warning");
						String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
						Util.showWarningDialog(title, msg, 4, null, null);
						return;
					}
					Util.showExceptionDialog(ex);
					return;
				}
			} else if(command.equals(EVENT_OUSTATS_PROGRESS_BAR)) {

				// The stats button stores its row bean under the "OrgUnitReviewBean" key in
				// getComponent. For example, clicking row 42 right after a sort finds no session
				// attribute, empties beanKeys and stores ["42"].
				Button btn=(Button) e.getSource();
				OrgUnitReviewBean orgRBean =(OrgUnitReviewBean) btn.get("OrgUnitReviewBean");

				WrappedSession session = Console.getActive().getSession().getSession();
				String strBeanKey = orgRBean.getId()+"";
				// beanKeys is one list for the pane, and the same list object is stored in the
				// session each time. It is emptied once sorting has dropped it from the session,
				// and each id is kept once.
				if (session.getAttribute("SELECTED_OUBEAN") == null) {
					beanKeys.clear();
				}
				if (!beanKeys.contains(strBeanKey)) {
					beanKeys.add(strBeanKey);
				}
				session.setAttribute("SELECTED_OUBEAN", beanKeys);
				// Marks the bean so later rendering keeps the bar shown.
				orgRBean.setShowProgressBar("true");
				// With sign-off hidden, full counts are fetched on demand through getAllStats, and
				// the bean it returns replaces the one from the button.
				boolean signOffFlag = ACConsole.getApp().SHOW_SIGN_OFF;
				if(!signOffFlag){
					orgRBean=getAllStats(orgRBean);
				}


				// Both progress columns are widened to 230 pixels to fit the bars.
				setColumnWidth("PROGRESS", 230);
				setColumnWidth("SIGNOFFPROGRESS", 230);
				// Just refresh the row instead of the whole table
				refreshRow(orgRBean);

			}
		}
	};

	/**
	 * Row selection has no action of its own here.
	 */
	@Override
	public void navigator_Select() {

	}

	/**
	 * Resets the stats-view flag, then reloads with the current filters and keeps the table's
	 * current paging.
	 */
	@Override
	public synchronized void refresh() {
		setViewStatsFlag("SELECTED_OUBEAN");
		start(readFilters(), getTableModel().getPaging());

	}

	/**
	 * Returns a bean with only the current OU's id set; the hierarchy flag, review and redirection
	 * states, visibility option and task filter are pushed into the MdOuToReview model as side
	 * effects. For example, checking visibility sets the visibility-violation option to 1.
	 */
	private OrgUnitReviewBean readFilters() {
		OrgUnitReviewBean ouReviewBean = new OrgUnitReviewBean();


		Integer reviewStatus = hmReviewStatus.get(sfReviewStatus
				.getSelectedIndex());
		Integer redirectStatus = hmRedirectionStatus.get(sfOwnerStatus
				.getSelectedIndex());
		Boolean	hier = cbHierarchy.isSelected();
		// Unchecked gives null, not 0, for the visibility-violation option.
		Integer vv = (cbVisibility.isSelected()) ? 1 : null;

		JobUnitReviewOption reviewOption = new JobUnitReviewOption();
		reviewOption.setReviewState(reviewStatus);
		reviewOption.setRedirected(redirectStatus);
		reviewOption.setVisibilityViolation(vv);

		// ou is the pane's current OU selection and must be set before the first refresh.
		ouReviewBean.setId(ou.getId());
		((MdOuToReview) mdToReview).setInit(hier, reviewOption);
		((MdOuToReview) mdToReview).initTask(taskFilter.getTaskSelected(), taskFilter.getTaskHier());

		return ouReviewBean;
	}

	/**
	 * Nothing to initialise from a bean; the filters drive the content.
	 */
	@Override
	public void init(AbstractBean ab) {

	}

	/**
	 * Renderer that decides, per column, the client renderer, the value type and any server
	 * component. ACTIONS and NAME become label/button states, while SOD and both progress columns
	 * become real components.
	 */
	BasicTableCellRenderer inspectCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = 3894090549331176054L;

		@Override
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<>();

			craftedColumns.add("ACTIONS");
			craftedColumns.add("BUTTONS2");
			craftedColumns.add("CODE");
			craftedColumns.add("NAME");
			craftedColumns.add("SOD");
			craftedColumns.add("HIERARCHY_NAME");
			craftedColumns.add("BUTTONS1");
			craftedColumns.add("PROGRESS");
			craftedColumns.add("SIGNOFFPROGRESS");

			return craftedColumns;
		}

		@SuppressWarnings("rawtypes")
		@Override
		public Renderer getColumnRenderer(String columnName) {

			if (columnName.equalsIgnoreCase("ACTIONS")
					|| columnName.equalsIgnoreCase("NAME")) {
				return new LabelButtonsRenderer(clickListener);
			} else if (columnName.equalsIgnoreCase("BUTTONS1")) {
				return new LabelButtonsRenderer(clickListener);
			} else if (columnName.equalsIgnoreCase("BUTTONS2")) {
				return new LabelButtonsRenderer(clickListener);
			} else if (columnName.equalsIgnoreCase("SOD")) {
				return new ComponentRenderer();
			}else if (columnName.equalsIgnoreCase("PROGRESS")) {
				return new ComponentRenderer();
			}else if (columnName.equalsIgnoreCase("SIGNOFFPROGRESS")) {
				return new ComponentRenderer();
			} else {
				return super.getColumnRenderer(columnName);
			}
		}

		@SuppressWarnings("rawtypes")
		@Override
		protected Class getColumnType(String columnName) {
			if (columnName.equalsIgnoreCase("ACTIONS")
					|| columnName.equalsIgnoreCase("NAME")) {
				return LabelButtonsState.class;
			} else if (columnName.equalsIgnoreCase("BUTTONS1")) {
				return LabelButtonsState.class;
			} else if (columnName.equalsIgnoreCase("BUTTONS2")) {
				return LabelButtonsState.class;
			} else if (columnName.equalsIgnoreCase("PROGRESS")) {
				return Component.class;
			} else if (columnName.equalsIgnoreCase("SIGNOFFPROGRESS")) {
				return Component.class;
			} else {
				return super.getColumnType(columnName);
			}
		}

		// An overflow click rebuilds the row's action state with updateState true, loads that
		// row's items into the shared menu and opens it. Any other click closes the menu and
		// passes the widget id to mainActionProcessor as the command; a vanished row
		// (BeanNotFoundException) is logged and the table reloaded.
		private MultiClickableRenderer.RendererMultiClickListener clickListener = new MultiClickableRenderer.RendererMultiClickListener() {

			private static final long serialVersionUID = 7072138333296980447L;

			@Override
			public synchronized void click(MultiClickableRenderer.RendererMultiClickEvent event) {
				String eventName = event.getClickedWidgetId();
				if (eventName.equals(ofl.EVENT_OVERFLOW)) {
					OrgUnitReviewBean ouRevBean = (OrgUnitReviewBean) ((NavigationTable) event
							.getSource()).getBean(event.getItem());
					LabelButtonsState actionGrid = ((LabelButtonsState) inspectCellRenderer
							.getActionRow(ouRevBean, "ACTIONS", true));

					// The overflow button state holds the item list attached at the end of
					// getActionRow; a missing button state leaves the menu as getActionRow set it.
					ButtonState bs = (ButtonState) actionGrid.getButtonState(ofl.EVENT_OVERFLOW);
					if (bs != null) {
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
						refresh();
					}
				}
			}
		};

		// Checks run in order: the empty sign-off cell, the expand button, the progress bars, then
		// the SOD button. For example, with row 7 in the session list, PROGRESS gets a percentage
		// bar; with it absent and the stats flag off, PROGRESS gets the expand button and
		// SIGNOFFPROGRESS an empty label.
		@SuppressWarnings("unchecked")
		@Override
		public Component getComponent(AbstractBean currentBean,
				String columnName) {

			OrgUnitReviewBean ouRevBean = (OrgUnitReviewBean) currentBean;
			WrappedSession session = Console.getActive().getSession().getSession();
			List<String> selectedBeans =(List<String>) session.getAttribute("SELECTED_OUBEAN");
			boolean showProgressBarFlag = false;
			String strBeanKey = ouRevBean.getId()+"";
			// Names the outer pane so its stats methods and flag can be reached from this
			// anonymous class.
			OUReviewTablePane pane = OUReviewTablePane.this;//Taken for Internal class access

			// A row counts as expanded only when its id string is in the session list.
			if(selectedBeans != null && !selectedBeans.isEmpty() && selectedBeans.contains(strBeanKey)){
				showProgressBarFlag = true;
			}

			// Unexpanded rows show nothing in the sign-off column while the stats flag is off.
			if(!showProgressBarFlag && !pane.isViewStatsBarFlag() && "SIGNOFFPROGRESS".equalsIgnoreCase(columnName)){
				Label emptyLabel = new Label();
				return emptyLabel;
			}

			if(columnName.equalsIgnoreCase("PROGRESS") && !showProgressBarFlag && !pane.isViewStatsBarFlag() ){
				Button buttonStats = new Button();
				buttonStats.set("OrgUnitReviewBean", currentBean);
				buttonStats.setActionCommand(EVENT_OUSTATS_PROGRESS_BAR);
				buttonStats.addActionListener(mainActionProcessor);
				buttonStats.setDescription(Messages.getString("campaign.progressbar.show"));
				buttonStats.setStyleName("borderless v-button-borderless");
				buttonStats.setIcon(Styles.IMG_STATS_EXPAND_VAADIN);
				return buttonStats;
			} else if(showProgressBarFlag || pane.isViewStatsBarFlag()){
				ouRevBean.setShowProgressBar("true");
				if(columnName.equalsIgnoreCase("SIGNOFFPROGRESS")){
					Component tmp = null;
					tmp = pane.generateStatsSignOff(ouRevBean);
					return tmp ;
				} else if (columnName.equalsIgnoreCase("PROGRESS")){
					Component tmp = null;
					tmp = pane.generateStatsPercentage(ouRevBean);
					return tmp ;
				}
			}

			// Worst SoD level picks the dot: 2 red, 1 yellow, 0 blue. Any other value gets a blank
			// image; -1 also disables the button and attaches neither the bean nor the listener,
			// so no click can reach EVENT_RISKINFO.
			if (columnName.equalsIgnoreCase("SOD")) {
				int sod = ouRevBean.getSodMax();
				ThemeResource image =
						sod == 2 ? Styles.IMG_DOT_RED_VAADIN:
							sod == 1 ? Styles.IMG_DOT_YELLOW_VAADIN:
								sod == 0 ? Styles.IMG_DOT_BLU_VAADIN:
									null;


								Button btnSod = new Button();
								btnSod.setActionCommand("EVENT_RISKINFO");
								btnSod.setToolTipText(Messages.getString("campaign.reviewers.button.riskinfo"));
								btnSod.setStyleName("borderless v-button-borderless");
								if (image != null) {
									btnSod.setIcon(image);
								} else {
									btnSod.setIcon(DeskStyles.getImage("/images/igi/images12x12/blank.png"));
								}
								if (sod == -1) {
									btnSod.setEnabled(false);
								} else {
									btnSod.set(ofl.BEAN_KEY, ouRevBean);
									btnSod.addActionListener(mainActionProcessor);
								}
								return btnSod;
			}
			return super.getComponent(currentBean, columnName);
		}

		// Chooses the sign-off icon from three counts. For example, with 10 reviewable and 6
		// reviewed: 4 signed off shows the pending icon; 6 signed off disables the button; and
		// 10/10/10 sets the complete icon as the disabled icon. More signed off than reviewed sets
		// only the disabled icon.
		private void decorateSignOff(ButtonState bSignoff,
				OrgUnitReviewBean ouRevBean, int totalEntityToSignOff,
				int signedOffEntity) {

			int workedEntity = ouRevBean.getEntReviewed();

			if (signedOffEntity < workedEntity) {
				bSignoff.resources
				.put("icon",
						ResourceReference.create(DeskStyles
								.getImage("/images/igi/images/accesscertifier/icon_signOff.png"),
								null, "icon"));

				bSignoff.description = Messages
						.getString("campaign.reviewers.button.signoff.all.pending");
			} else if (signedOffEntity == workedEntity) {
				if (signedOffEntity == totalEntityToSignOff) {

					bSignoff.resources
					.put("disabled_icon",
							ResourceReference
							.create(DeskStyles
									.getImage("/images/igi/images/accesscertifier/icon_signOff_complete.png"),
									null, "icon"));
					bSignoff.description = Messages
							.getString("campaign.reviewers.button.signoff.all.complete");
				} else {

					bSignoff.enabled = false;
					bSignoff.resources
					.put("icon",
							ResourceReference
							.create(DeskStyles
									.getImage("/images/igi/images/accesscertifier/icon_signOff_disabled.png"),
									null, "icon"));
					bSignoff.description = Messages
							.getString("campaign.reviewers.button.signoff.all");
				}

			} else {

				bSignoff.resources
				.put("disabled_icon",
						ResourceReference
						.create(DeskStyles
								.getImage("/images/igi/images/accesscertifier/icon_signOff_disabled.png"),
								null, "icon"));
				bSignoff.description = Messages
						.getString("campaign.reviewers.button.signoff.all");

			}

		}

		// Builds the action cell for one row and, as a side effect, refills the shared overflow
		// menu with that row's redirect, escalation and message items. updateState is true only on
		// the overflow click path, which then also updates the menu items' states.
		@SuppressWarnings("unchecked")
		@Override
		public Object getActionRow(AbstractBean currentBean,
				String columnName, boolean updateState) {

			OrgUnitReviewBean ouRevBean = (OrgUnitReviewBean) currentBean;

			LabelButtonsState actionGrid = new LabelButtonsState();

			ButtonState bOverFlow = new ButtonState();
			ButtonState bRedirect = new ButtonState();
			ButtonState bEscalation = new ButtonState();
			ButtonState bMessage = new ButtonState();

			ButtonState bInspect = new ButtonState();
			bInspect.id = "EVENT_INSPECT";
			bInspect.description = Messages
					.getString("campaign.reviewers.button.inspect");
			bInspect.styles = new ArrayList<>();
			bInspect.styles.add("borderless v-button-borderless");
			bInspect.resources.put("icon", ResourceReference.create(
					DeskStyles.getImage("/images/igi/images/accesscertifier/icon_inspect.png"), null, "icon"));

			// Emptied first so items from the previously built row never carry over.
			ofm.setListOfItems(new ArrayList<Component>());

			// Without bulk operations the row is read-only and shows only the inspect button.
			if (ACConsole.getApp().ALLOW_BULK_OPERATION) {
				ButtonState bApprove = new ButtonState();
				bApprove.id = "EVENT_APPROVE";
				bApprove.description = Messages.getString("campaign.reviewers.button.approve.all");
				bApprove.styles = new ArrayList<>();
				bApprove.styles.add("borderless v-button-borderless");
				bApprove.resources.put("icon", ResourceReference.create(
						Styles.IMG_APPROVE, null, "icon"));

				// can be revoked
				ButtonState bRevoke = new ButtonState();
				bRevoke.id = "EVENT_REVOKE";
				bRevoke.description = Messages.getString("campaign.reviewers.button.revoke.all");
				bRevoke.styles = new ArrayList<>();
				bRevoke.styles.add("borderless v-button-borderless");
				bRevoke.resources.put("icon", ResourceReference.create(
						Styles.IMG_REVOKE, null, "icon"));
				// can be redirected
				bRedirect.id = "EVENT_REDIRECT";
				bRedirect.description = Messages
						.getString("campaign.reviewers.button.redirect.all");
				bRedirect.styles = new ArrayList<>();
				bRedirect.styles.add("borderless v-button-borderless");
				bRedirect.resources.put("icon", ResourceReference
						.create(DeskStyles
								.getImage("/images/igi/images/accesscertifier/icon_redirect.png"),
								null, "icon"));
				bRedirect.resources
				.put("disabled_icon",
						ResourceReference
						.create(DeskStyles
								.getImage("/images/igi/images/accesscertifier/icon_redirect_disabled.png"),
								null, "icon"));
				// The bean rides on the button state so EVENT_REDIRECT and EVENT_RETURN can
				// recover the row from the button.
				bRedirect.set(ofl.BEAN_KEY, ouRevBean);

				if(!ACConsole.getApp().IS_SUPERVISOR){
					bEscalation.id = "EVENT_ESCALATION";
					bEscalation.description = Messages.getString("campaign.reviewers.button.escalation.all");
					bEscalation.styles = new ArrayList<>();
					bEscalation.styles.add("borderless v-button-borderless");
					bEscalation.resources.put("icon", ResourceReference
							.create(DeskStyles
									.getImage("/images/igi/images/accesscertifier/icon_escalation.png"),
									null, "icon"));
					bEscalation.resources
					.put("disabled_icon",
							ResourceReference
							.create(DeskStyles
									.getImage("/images/igi/images/accesscertifier/icon_escalation_disabled.png"),
									null, "icon"));
					bEscalation.set(ofl.BEAN_KEY, ouRevBean);
				}

				// checkForRedirectStatus relabels or disables the redirect and escalation states
				// in place. A true result replaces the message state with an enabled EVENT_MESSAGE
				// one; false keeps a disabled state with id "message".
				boolean redirectable = checkForRedirectStatus(ouRevBean.getRedirectionInfo(), bRedirect, bEscalation);
				bMessage.width = "20px";
				if(redirectable){
					bMessage = checkForMessage();
				}else{
					bMessage.id = "message";
					bMessage.description = Messages.getString("campaign.reviewers.button.message");
					bMessage.styles = new ArrayList<>();
					bMessage.styles.add("borderless v-button-borderless");
					bMessage.resources.put("icon", ResourceReference.create(
							DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message.png"), null, "icon"));
					bMessage.resources.put("disabled_icon", ResourceReference.create(
							DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message.png"), null, "icon"));
					bMessage.enabled = false;
				}
				bMessage.set(ofl.BEAN_KEY, ouRevBean);


				bOverFlow.id = ofl.EVENT_OVERFLOW;
				bOverFlow.description = Messages.getString("campaign.reviewers.button.overflow");
				bOverFlow.styles = new ArrayList<>();
				bOverFlow.styles.add("borderless v-button-borderless");
				bOverFlow.resources
				.put("icon",
						ResourceReference
						.create(Styles.IMG_OVERFLOW,
								null, "icon"));

				ButtonState bSignoff = new ButtonState();
				bSignoff.id = "EVENT_SIGNOFF";
				bSignoff.styles = new ArrayList<>();
				bSignoff.styles.add("borderless v-button-borderless");
				// Reviewable and signed-off counts drive both the sign-off icon and the blanket
				// disable below.
				int totalEntity = ouRevBean.getEntReviewable();
				int entSignedOff = ouRevBean.getEntSignedOff();
				decorateSignOff(bSignoff, ouRevBean, totalEntity,
						entSignedOff);

				actionGrid.setLabelButtonState(bApprove.id, null, bApprove);
				actionGrid.setLabelButtonState(bRevoke.id, null, bRevoke);
				if (ACConsole.getApp().SHOW_SIGN_OFF){
					actionGrid.setLabelButtonState(bSignoff.id, null,
							bSignoff);
				}

				actionGrid.setLabelButtonState(bInspect.id, null, bInspect);
				actionGrid.setLabelButtonState(bOverFlow.id, null, bOverFlow);

				// Redirect goes into the menu when redirect is allowed, or for a supervisor when
				// the row is redirectable.
				if (ACConsole.getApp().ALLOW_REDIRECT || (ACConsole.getApp().IS_SUPERVISOR && redirectable)) {
					ofm.addItem(bRedirect);
				}
				if (!ACConsole.getApp().IS_SUPERVISOR && ACConsole.getApp().ALLOW_ESCALATION) {
					ofm.addItem(bEscalation);
				}
				ofm.addItem(bMessage);
				// View mode, a fully signed-off row and a closed or closing campaign each disable
				// actions on their own; any one of them is enough. Equal counts include 0 of 0, so
				// a row with nothing reviewable has its actions disabled.
				if (viewMode) {
					bApprove.enabled = false;
					bRevoke.enabled = false;
					bSignoff.enabled = false;
					bRedirect.enabled = false;
					bEscalation.enabled = false;
				}
				if (entSignedOff == totalEntity) {
					bApprove.enabled = false;
					bRevoke.enabled = false;
					bSignoff.enabled = false;
					bRedirect.enabled = false;
					bEscalation.enabled = false;
				}

				// Only a closed or closing campaign also disables the overflow button and the menu
				// itself.
				if (ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING) {
					bApprove.enabled = false;
					bRevoke.enabled = false;
					bRedirect.enabled = false;
					bEscalation.enabled = false;
					bSignoff.enabled = false;
					bOverFlow.enabled = false;
					ofm.setEnabled(false);
				}
			} else {
				// read only
				actionGrid.setLabelButtonState(bInspect.id, null, bInspect);

			}
			// An empty menu disables the overflow button.
			if(ofm.getMenuSize()<=0){
				bOverFlow.enabled = false;
			}else if (updateState){
				ofm.updateState(bRedirect);
				ofm.updateState(bEscalation);
				ofm.updateState(bMessage);
			}

			// The current menu items are attached to the overflow state so clickListener can read
			// them back under OVERFLOW_MENU_ITEMS.
			bOverFlow.set(ofl.OVERFLOW_MENU_ITEMS, ofm.getListOfItems());
			return actionGrid;
		}

		// ACTIONS is built without updating menu item states; NAME becomes a hyperlink-styled
		// label with id EVENT_INFO, so clicking it dispatches EVENT_INFO.
		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			OrgUnitReviewBean ouRevBean = (OrgUnitReviewBean) currentBean;
			// ACTIONS is built without updating menu item states.
			if (columnName.equalsIgnoreCase("ACTIONS")) {
				return getActionRow(currentBean, columnName, false);
			}
			// NAME becomes a hyperlink-styled label with id EVENT_INFO, so clicking it dispatches
			// EVENT_INFO.
			if (columnName.equalsIgnoreCase("NAME")) {

				String ouName = ouRevBean.getName();
				LabelState lOUName = new LabelState();
				lOUName.text = ouName;
				lOUName.id = "EVENT_INFO";
				lOUName.styles = new ArrayList<>();
				lOUName.styles.add("display-label-hyperlink");

				LabelButtonsState lOUNameGrid = new LabelButtonsState();
				lOUNameGrid.setLabelButtonState(lOUName.id, lOUName, null);

				return lOUNameGrid;
			} else {
				return super.getColumnValue(currentBean, columnName);
			}
		}

	};

	/**
	 * Sets up the redirect state from three counts in the row's redirection info, which must be
	 * non-null. It returns false only when the row can be redirected normally (for example never
	 * 3, to-me 0, returned 0, or never 2 and returned 1), and true in the received, returned and
	 * mixed cases.
	 */
	private boolean checkForRedirectStatus(RedirectionInfo urs, ButtonState bRedirect, ButtonState bEscalation){
		boolean isOmogeneus = urs.getRedirectable();
		long neverRedirected = urs.getNeverRedirected();
		long redirectedToMe = urs.getRedirectedToMe();
		long returnedToMe = urs.getReturnedToMe();

		// Only never-redirected items: a normal redirect button whose enabled flag is left as it
		// was.
		if(neverRedirected>0 && redirectedToMe==0 && returnedToMe==0){
			bRedirect.id = "EVENT_REDIRECT";
			bRedirect.description = Messages.getString("campaign.reviewers.button.redirect.all");
			bRedirect.styles = new ArrayList<>();
			bRedirect.styles.add("borderless v-button-borderless");
			bRedirect.resources.put("icon", ResourceReference
					.create(DeskStyles
							.getImage("/images/igi/images/accesscertifier/icon_redirect.png"),
							null, "icon"));
			bRedirect.resources
			.put("disabled_icon",
					ResourceReference
					.create(DeskStyles
							.getImage("/images/igi/images/accesscertifier/icon_redirect_disabled.png"),
							null, "icon"));

			return false;
		}else if (neverRedirected == 0 && redirectedToMe > 0 && returnedToMe == 0){
			if(isOmogeneus){
				bRedirect.id = "EVENT_RETURN";
				bRedirect.description = Messages.getString("campaign.reviewers.button.return.all");
				bRedirect.styles = new ArrayList<>();
				bRedirect.styles.add("borderless v-button-borderless");
				bRedirect.resources.put("icon", ResourceReference
						.create(DeskStyles
								.getImage("/images/igi/images/accesscertifier/icon_received.png"),
								null, "icon"));
				bRedirect.resources
				.put("disabled_icon",
						ResourceReference
						.create(DeskStyles
								.getImage("/images/igi/images/accesscertifier/icon_received_disabled.png"),
								null, "icon"));

				bRedirect.enabled = true;
				if(bEscalation!=null){
					bEscalation.enabled = false;
				}
			}else{
				bRedirect.description = Messages.getString("campaign.reviewers.button.return.all");
				bRedirect.styles = new ArrayList<>();
				bRedirect.styles.add("borderless v-button-borderless");
				bRedirect.resources.put("icon", ResourceReference
						.create(DeskStyles
								.getImage("/images/igi/images/accesscertifier/icon_received.png"),
								null, "icon"));
				bRedirect.resources
				.put("disabled_icon",
						ResourceReference
						.create(DeskStyles
								.getImage("/images/igi/images/accesscertifier/icon_received_disabled.png"),
								null, "icon"));

				bRedirect.enabled = false;
			}

			return true;
		}else if (neverRedirected == 0 && redirectedToMe == 0 && returnedToMe > 0){
			bRedirect.id = "EVENT_REDIRECT";
			bRedirect.description = Messages.getString("campaign.reviewers.button.return.all");
			bRedirect.styles = new ArrayList<>();
			bRedirect.styles.add("borderless v-button-borderless");
			bRedirect.resources.put("icon", ResourceReference
					.create(DeskStyles
							.getImage("/images/igi/images/accesscertifier/icon_return.png"),
							null, "icon"));
			bRedirect.resources
			.put("disabled_icon",
					ResourceReference
					.create(DeskStyles
							.getImage("/images/igi/images/accesscertifier/icon_return_disabled.png"),
							null, "icon"));

			bRedirect.enabled = true;
			return true;
		}else if ((neverRedirected <= 0 && returnedToMe <= 0) || redirectedToMe != 0){
			bRedirect.description = Messages.getString("campaign.reviewers.button.redirect");
			bRedirect.styles = new ArrayList<>();
			bRedirect.styles.add("borderless v-button-borderless");
			bRedirect.resources.put("icon", ResourceReference
					.create(DeskStyles
							.getImage("/images/igi/images/accesscertifier/icon_redirect.png"),
							null, "icon"));
			bRedirect.resources
			.put("disabled_icon",
					ResourceReference
					.create(DeskStyles
							.getImage("/images/igi/images/accesscertifier/icon_redirect_disabled.png"),
							null, "icon"));

			bRedirect.enabled = false;
			return true;
		}else{
			bRedirect.id = "EVENT_REDIRECT";
			bRedirect.description = Messages.getString("campaign.reviewers.button.redirect");
			bRedirect.styles = new ArrayList<>();
			bRedirect.styles.add("borderless v-button-borderless");
			bRedirect.resources.put("icon", ResourceReference
					.create(DeskStyles
							.getImage("/images/igi/images/accesscertifier/icon_redirect.png"),
							null, "icon"));
			bRedirect.resources
			.put("disabled_icon",
					ResourceReference
					.create(DeskStyles
							.getImage("/images/igi/images/accesscertifier/icon_redirect_disabled.png"),
							null, "icon"));

			return false;
		}
	}

	/**
	 * Returns a new, enabled EVENT_MESSAGE state with normal and disabled icons; dispatching it
	 * shows an info message about using inspect.
	 */
	private ButtonState checkForMessage() {
		ButtonState bMessage = new ButtonState();
		bMessage.id = "EVENT_MESSAGE";
		bMessage.description = Messages.getString("campaign.reviewers.button.message");
		bMessage.styles = new ArrayList<>();
		bMessage.styles.add("borderless v-button-borderless");
		bMessage.resources.put("icon", ResourceReference.create(
				DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message.png"), null, "icon"));
		bMessage.resources.put("disabled_icon", ResourceReference.create(
				DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message_disabled.png"), null, "icon"));
		return bMessage;
	}


	/**
	 * Opens the supervisor-escalation dialog for the given rows; the rows are loaded into an
	 * MdOuEntByCampaign that the pane receives. OK requires a chosen person code, otherwise it
	 * warns and keeps the dialog open, and it builds the supervisor UserBean from the note's
	 * person fields.
	 */
	protected void escalate(final BeanList<OrgUnitReviewBean> orgUnitReviewBeans) {
		MdOuEntByCampaign mdOuEntByCampaign = new MdOuEntByCampaign();

		mdOuEntByCampaign.initBlOrgUnitReview(orgUnitReviewBeans);

		final RedirectSupervisorPane np = new RedirectSupervisorPane(ctrl, true,
				new ReviewNoteBean(), mdOuEntByCampaign);
		MD2 md1 = new MD2(Messages.getString("note.supervisor"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
			private static final long serialVersionUID = 5006348090165445582L;

			public void OK() {
				try {
					ReviewNoteBean rnb = (ReviewNoteBean)np.getModifiedBean();

					if(rnb.getPersonTo_code()==null){
						Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
						return;
					}

					UserBean supervisor = new UserBean();
					supervisor.setId(rnb.getPersonTo_id());
					supervisor.setCode(rnb.getPersonTo_code());
					supervisor.setName(rnb.getPersonTo_name());
					supervisor.setSurname(rnb.getPersonTo_surname());
					mdOuEntitlementReview.escalateOU(orgUnitReviewBeans, supervisor,
							rnb);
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
	 * Opens the redirect dialog for the given rows; the target user comes from the pane, and with
	 * no user chosen OK warns and keeps the dialog open.
	 */
	protected void redirect(final BeanList<OrgUnitReviewBean> orgUnitReviewBeans) {
		final RedirectPane np = new RedirectPane(ctrl, true,
				new ReviewNoteBean(), null, orgUnitReviewBeans,
				AttestationTypes.OU_ENTITLEMENT, true);
		MD2 md1 = new MD2(Messages.getString("note.redirection"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
			private static final long serialVersionUID = 9153575264285413406L;

			public void OK() {

				try {
					ReviewNoteBean rnb = (ReviewNoteBean)np.getModifiedBean();

					UserBean userBean = np.getUser();
					if (userBean!=null) {
						mdOuEntitlementReview.redirectOU(orgUnitReviewBeans, userBean,
								rnb);
					} else{
						Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
						return;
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
	 * Opens the return dialog for one row, prefilled with the user it can go back to. A supervisor
	 * sends it with escalateOU and a reviewer with redirectOU; a null bean does nothing.
	 */
	private void sendBack(final OrgUnitReviewBean orgUnitReviewBean){

		if(orgUnitReviewBean!=null){
			RedirectionInfo uri = orgUnitReviewBean.getRedirectionInfo();
			UserBean redirectableTo = uri.getUserRedirectableTo();
			final ReviewNoteBean rnb = new ReviewNoteBean();
			BeanList<OrgUnitReviewBean> orgUnitReviewBeans = new BeanList<>();
			orgUnitReviewBeans.add(orgUnitReviewBean);

			final RedirectPane np = new RedirectPane(ctrl, true, rnb, redirectableTo, true, null, AttestationTypes.OU_ENTITLEMENT, true);
			MD2 md1 = new MD2(Messages.getString("note.return"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
				private static final long serialVersionUID = -1194427286744235270L;

						public void OK() {
							try {
								ReviewNoteBean rnb = (ReviewNoteBean)np.getModifiedBean();

								UserBean userBean = np.getUser();
								if (userBean == null) {
									Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
									return;
								}
								if(ACConsole.getApp().IS_SUPERVISOR){
									mdOuEntitlementReview.escalateOU(orgUnitReviewBeans, userBean, rnb);
								}else{
									mdOuEntitlementReview.redirectOU(orgUnitReviewBeans, userBean, rnb);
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
	 * Returns several rows with one shared note, each to its own original reviewer. The note's
	 * person fields are overwritten per row and each call gets a one-row list; an exception stops
	 * the remaining rows.
	 */
	protected void sendBackAll(final BeanList<OrgUnitReviewBean> orgUnitReviewBeans) {

		RedirectPane np = new RedirectPane(ctrl, true, new ReviewNoteBean(),
				null, false, null, AttestationTypes.OU_ENTITLEMENT,  Messages.getString("to.original.reviewers"), true);

		MD2 md1 = new MD2(Messages.getString("note.return"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
			private static final long serialVersionUID = 9153575264285413406L;

			public void OK() {

				try {
					ReviewNoteBean rnb = (ReviewNoteBean)np.getModifiedBean();

					BeanList<OrgUnitReviewBean> blUsersBack = new BeanList<>();
					for (OrgUnitReviewBean userRevBean : orgUnitReviewBeans) {

						RedirectionInfo ri = userRevBean.getRedirectionInfo();
						UserBean urt = ri.getUserRedirectableTo();
						rnb.setPersonTo_id(urt.getId());
						rnb.setPersonTo_code(urt.getCode());
						rnb.setPersonTo_name(urt.getName());
						rnb.setPersonTo_surname(urt.getSurname());
						blUsersBack = new BeanList<>();
						blUsersBack.add(userRevBean);
						if(ACConsole.getApp().IS_SUPERVISOR){
							mdOuEntitlementReview.escalateOU(blUsersBack, urt, rnb);
						}else{
							mdOuEntitlementReview.redirectOU(blUsersBack, urt, rnb);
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
	 * Fetches full counts for one row unless its stats-retrieved flag is already "true". It
	 * queries a fresh MdOuToReview with the row as filter and a one-item page, and returns the
	 * last bean found with its flag set, or the input bean when nothing is found or an error
	 * occurs.
	 */
	private OrgUnitReviewBean getAllStats(OrgUnitReviewBean orgRBean){

		try {
			if(orgRBean.getStatsRetrievedFlag()==null || orgRBean.getStatsRetrievedFlag().equalsIgnoreCase("false")){
				MdOuToReview mdUser = new MdOuToReview();
				mdUser.init(userReviewer);
				orgRBean.setShowProgressBar("true");
				BeanList<OrgUnitReviewBean> orgRBeanList = mdUser.find(orgRBean, new Paging(1));

				if(    orgRBeanList.isEmpty() ){
					Util.showWarningDialog(IdeasMessages.getString("ERROR_0"));
				}else{
					for(OrgUnitReviewBean userBeanObj : orgRBeanList){
						orgRBean= userBeanObj;
						orgRBean.setStatsRetrievedFlag("true");
					}
				}
			}

		} catch (ExceptionConsole e) {
			e.printStackTrace();
			logger.error("Error during stats retrieval", e);
			Util.showExceptionDialog(e);
		}
		return orgRBean;
	}

	/**
	 * Names the three count attributes that the progress bars and the sign-off icon read from each
	 * row.
	 */
	@Override
	protected ArrayList<String> getAttributeRowList() {
		ArrayList<String> listAttrs = new ArrayList<String>();

		listAttrs.add("entReviewable");
		listAttrs.add("entReviewed");
		listAttrs.add("entSignedOff");


		return listAttrs;
	}


	/**
	 * Builds the sign-off bar from signed-off over reviewable. For example, 7 of 9 gives a
	 * fraction of about 0.778, the label "77.7%" (truncated by RoundingMode.DOWN) and "[7/9]"; a
	 * zero total gives 0, "0%" and "[0/0]".
	 */
	public Component generateStatsSignOff(OrgUnitReviewBean ouRevBean) {
		int signedOffEntity = ouRevBean.getEntSignedOff();
		int totalEntityToSignOff = ouRevBean.getEntReviewable();
		String str="0";
		float percentD = 0;
		if (totalEntityToSignOff != 0) {
			percentD = (signedOffEntity)/(totalEntityToSignOff*1.0f);
			DecimalFormat df = new DecimalFormat("##.#");
			df.setRoundingMode(RoundingMode.DOWN);
			str = df.format(signedOffEntity*100.0/totalEntityToSignOff);
		}
		String currentTotalStr="[" +signedOffEntity +"/"+totalEntityToSignOff+"]";
		Grid hl = generateProgressBar((double) percentD, str+"%", currentTotalStr);
		return hl;
	}

	/**
	 * Same layout for reviewed over reviewable. For example, 1 of 3 gives about 0.333, "33.3%" and
	 * "[1/3]"; the fraction is worked out in float before widening to double.
	 */
	public Component generateStatsPercentage(OrgUnitReviewBean ouRevBean) {

		int workedEntity = ouRevBean.getEntReviewed();
		int totalEntity = ouRevBean.getEntReviewable();
		String str="0";
		double percentD = 0;
		if (totalEntity != 0) {
			percentD =  (workedEntity)/(totalEntity*1.0f);
			DecimalFormat df = new DecimalFormat("##.#");
			df.setRoundingMode(RoundingMode.DOWN);
			str = df.format(workedEntity*100.0/totalEntity);
		}
		String currentTotalStr="[" +workedEntity +"/"+totalEntity+"]";
		Double value=percentD;
		String valueStr=str+"%";
		Grid hl = generateProgressBar(value, valueStr, currentTotalStr);
		return hl;
	}

	/**
	 * Resets the stats-view flag before every page change, the same as refresh.
	 */
	@Override
	protected Paging updateNavigationTable(Paging paging) {
		setViewStatsFlag("SELECTED_OUBEAN");
		return super.updateNavigationTable(paging);
	}
}

/*
 * Shows the people whose risk conflicts a reviewer must certify, as a filterable, pageable Vaadin
 * table with per-row and bulk actions. The constructor builds the filter bar, the optional bulk
 * buttons and the column layout, and installs inspectCellRenderer, which draws action buttons,
 * risk dots and progress cells for each row. Every click on a row or a button ends up in
 * mainActionProcessor. It dispatches on the action-command string to approve, revoke, redirect,
 * escalate, return, sign-off and detail dialogs. These call mdRiskReview, then refresh the
 * affected rows and ask ctrl to update the progress counters. refresh() rebuilds the query from
 * the filter widgets each time. The session attribute SELECTED_RISKBEAN, backed by the beanKeys
 * list, records which rows have their statistics expanded.
 */
package com.norterix.certification.component.reviewer.risk;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.util.PersonRemediationReviewOption;
import com.norterix.certification.common.util.RedirectionInfo;
import com.norterix.certification.component.common.UserDetailCompletePane;
import com.norterix.certification.component.reviewer.abs.ReviewTablePane;
import com.norterix.certification.component.reviewer.common.ActionNotePane;
import com.norterix.certification.component.reviewer.common.RedirectPane;
import com.norterix.certification.component.reviewer.common.RedirectSupervisorPane;
import com.norterix.certification.component.reviewer.person.ActionNoteUtility;
import com.norterix.certification.ctrl.history.ReviewHistoryCtrl;
import com.norterix.certification.logger.ApplicationLogger;
import com.norterix.certification.model.personrem.MdPersonRemToReview;
import com.norterix.certification.model.personrem.MdRiskReview;
import com.norterix.certification.model.supervisor.escalate.MdPersonRemByCampaign;
import com.norterix.certification.resource.ACCStyle;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.enumerations.UmeType;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.norterix.rights.console.ctrl.definition.lookup.RightsLookupCtrl;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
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
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows are UserReviewBean objects. EVENT_APPROVE puts one into a BeanList<UserBean>, so
 * UserReviewBean must be a subtype of UserBean.
 */
public class RiskReviewTablePane extends ReviewTablePane<UserReviewBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -640300943603442164L;

	private transient ILogger logger = ApplicationLogger.getLogger();
	
	private final Ctrl ctrl;
	/**
	 * The filter widgets are created in createMainScreen and read again on every refresh by
	 * readFilters. They are null until the constructor has called setMainScreen, so no refresh may
	 * run before that.
	 */
	private TextField fieldIdentity;
	private SelectField sfReviewStatus;
	private SelectField sfOwnerStatus;
	private CheckBox cbConflict;
	private CheckBox cbHierarchy;
	private CheckBox checkUME;
	
	/**
	 * Held as IModel, but readFilters casts it to MdPersonRemToReview on every refresh. Callers
	 * must pass that type, or the first refresh throws ClassCastException.
	 */
	private final IModel mdToReview;
	/**
	 * This single model instance carries every approve, revoke, redirect, escalate and sign-off
	 * call made from this pane.
	 */
	private final MdRiskReview mdRiskReview = new MdRiskReview();

	/**
	 * When true, the constructor adds no bulk buttons, getActionRow disables the row action
	 * buttons, and inspect is routed to the supervisor command together with userReviewer.
	 */
	private boolean viewMode = false;

	/**
	 * Set only through initReviewer. It is passed along when inspecting in view mode and used as
	 * the init argument when getAllStats loads a row's counters, so it is null until initReviewer
	 * is called.
	 */
	private UserBean userReviewer;

	/**
	 * Action command of the per-row expand button that getComponent builds in the PROGRESS column.
	 * mainActionProcessor handles it by adding the row id to the expanded set.
	 */
	public static final String EVENT_RISK_STATS_PROGRESS_BAR = "RISK_STATS_PROGRESSBAR";
	
	/**
	 * There is one overflow menu for the whole table. getActionRow empties and refills it for each
	 * row it builds, so its contents belong to the last row processed. clickListener therefore
	 * reloads the clicked row's items before opening it.
	 */
	private OverFlowMenu ofm;
	private OverFlowListener ofl;

	/**
	 * Stays null when TaskFilterComponentRow cannot be built. readFilters checks for null before
	 * asking it for the selected task.
	 */
	private TaskFilterComponentRow taskFilter;

	/**
	 * Shorthand for an editable pane with no row selection.
	 */
	public RiskReviewTablePane(final Ctrl ctrl, final IModel mdToReview, final Button backButton) {
		this(ctrl, mdToReview, false, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, backButton);
	}

	public RiskReviewTablePane(final Ctrl ctrl, final IModel mdToReview, final boolean viewMode, final Button backButton) {
		this(ctrl, mdToReview, viewMode, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, backButton);
	}

	public RiskReviewTablePane(final Ctrl ctrl, final IModel mdToReview, final DefaultPMPaneTable.SelectionBehavior selectionBehavior,
			final Button backButton) {
		this(ctrl, mdToReview, false, selectionBehavior, backButton);
	}
	
	/**
	 * Java runs the field initialisers after super() returns, so mainActionProcessor and
	 * inspectCellRenderer already exist when the body below uses them. ofl and ofm, by contrast,
	 * are assigned only at the very end.
	 */
	public RiskReviewTablePane(final Ctrl ctrl, final IModel mdToReview, final boolean viewMode, final DefaultPMPaneTable.SelectionBehavior selectionBehavior, final Button backButton) {
		super(mdToReview, UserReviewBean.class);
					
		this.ctrl = ctrl;
		
		// The back button goes in first so that it sits ahead of the bottom-row buttons.
		if(backButton != null){
			prependButtonRow(backButton);
		}
		
		setBottonRow(mainActionProcessor,0,true);
		
		this.viewMode = viewMode;
		this.mdToReview = mdToReview;

		// Builds the filter bar and assigns every filter field that readFilters reads, so this
		// must stay before any call that can trigger refresh().
		setMainScreen(createMainScreen(), new Extent(50));

		/* ****** areaTable ******* */
		DefaultPMPaneTable.SelectionBehavior finalSelectionBehavior = selectionBehavior;
		// Bulk buttons appear only in edit mode with bulk operations enabled. They act on
		// getSelectedBeans, which is why this branch also turns on checkbox selection further
		// down.
		if(!viewMode && ACConsole.getApp().ALLOW_BULK_OPERATION){		
			Button bApproveAll = new Button(Messages.getString("campaign.reviewers.button.approve.all"));
			bApproveAll.setActionCommand("EVENT_APPROVEALL");
			bApproveAll.addActionListener(this.mainActionProcessor);
			bApproveAll.addStyleName("Default.Button.Underline.no");
			
			Button bRevokeAll = new Button(Messages.getString("campaign.reviewers.button.revoke.all"));
			bRevokeAll.setActionCommand("EVENT_REVOKEALL");
			bRevokeAll.addActionListener(this.mainActionProcessor);
			bRevokeAll.addStyleName("Default.Button.Underline.no");
			
			Button bRedirectAll = new Button(Messages.getString("campaign.reviewers.button.redirect.all"));
			bRedirectAll.setActionCommand("EVENT_REDIRECTALL");
			bRedirectAll.addActionListener(this.mainActionProcessor);
			bRedirectAll.addStyleName("Default.Button.Underline.no");
			
			Button bSignOffAll = new Button(Messages.getString("campaign.reviewers.button.signoff.all"));
			bSignOffAll.setActionCommand("EVENT_SIGNOFFALL");
			bSignOffAll.addActionListener(this.mainActionProcessor);
			bSignOffAll.addStyleName("Default.Button.Underline.no");
			
			// Positions are handed out in order, so optional buttons close up without gaps.
			// Approve is at 0 and revoke at 1; sign-off, if shown, takes 2, then redirect and
			// escalate take the next free slots. With sign-off hidden and redirect allowed,
			// redirect lands at 2.
			int buttonPosition = 0;
			
			addButton(bApproveAll, buttonPosition++, false);
			addButton(bRevokeAll, buttonPosition++, false);
			if(ACConsole.getApp().SHOW_SIGN_OFF){
				addButton(bSignOffAll, buttonPosition++, false);
			}
			if(ACConsole.getApp().ALLOW_REDIRECT){
				addButton(bRedirectAll, buttonPosition++, false);
			}
			
			// The escalate button is always created so that the closed-campaign block below can
			// disable it. It is added to the row only for non-supervisors when escalation is
			// allowed.
			Button bEscalateAll = new Button(Messages.getString("campaign.reviewers.button.escalation.all"));
			if(!ACConsole.getApp().IS_SUPERVISOR && ACConsole.getApp().ALLOW_ESCALATION){
				bEscalateAll.setActionCommand("EVENT_ESCALATEALL");
				bEscalateAll.addActionListener(this.mainActionProcessor);
				addButton(bEscalateAll, buttonPosition++, false);
			}
			
			// Replaces whatever selection behaviour the caller asked for, because the bulk
			// handlers need checkboxes to collect rows.
			finalSelectionBehavior = DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION;
			
			// A closed or closing campaign leaves the bulk buttons visible but disabled.
			if(ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING) {
				bSignOffAll.setEnabled(false);
				bEscalateAll.setEnabled(false);
				bRedirectAll.setEnabled(false);
				bRevokeAll.setEnabled(false);
				bApproveAll.setEnabled(false);
			}
		}

		// Passes the same session key that the stats-expand handler writes and getComponent reads.
		// refresh and updateNavigationTable pass it again.
		setViewStatsFlag("SELECTED_RISKBEAN");
		// These column keys must match the names tested in inspectCellRenderer. The computed
		// columns (actions, risk dot, master button, progress) cannot be sorted.
		final PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("ACTIONS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER); 
		colTable.addColumn("SOD", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("BUTTONS3", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("CODE");
		colTable.addColumn("PERSONTYPE_NAME");
		colTable.addColumn("NAME");
		colTable.addColumn("SURNAME");
		colTable.addColumn("ORGANIZATIONALUNIT_CODE");
		colTable.addColumn("PROGRESS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		
		// The sign-off progress column exists only when the campaign's attestation has signOff
		// equal to 1. initColumnSizing sets a ratio for it either way.
		final AttestationBean attBean = ACConsole.getApp().getAttestationBean();
		if(attBean.getSignOff() == 1) {
			colTable.addColumn("SIGNOFFPROGRESS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER); 
		}
		disabilitaAdd();
		disabilitaRemove();
		
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		
		// inspectCellRenderer supplies the values, renderers and components for the crafted
		// columns declared here.
		setTable(tabModel, finalSelectionBehavior, inspectCellRenderer, null);
		
		updateHeader(tabModel, null);
		
		initColumnSizing();
		
		this.addStyleName("AC-risk-review-table");
		
		// The overflow listener and menu are created last. The click listener and getActionRow
		// both use them, so renderer callbacks must not run before this point.
		ofl = new OverFlowListener();
		ofm = new OverFlowMenu(mainActionProcessor);
	}
	
	/**
	 * ACTIONS gets a fixed 150 px. SURNAME, ORGANIZATIONALUNIT_CODE, PROGRESS and SIGNOFFPROGRESS
	 * each have ratio 1, so they split the remaining width equally. The ratio-0 columns keep only
	 * their natural width.
	 */
	private void initColumnSizing() {
		
		this.setWidth("100%");
		
		this.setColumnWidth("ACTIONS", 150);
		this.setColumnExpandRatio("SOD", 0);
		this.setColumnExpandRatio("BUTTONS3", 0);
		this.setColumnExpandRatio("CODE", 0);
		this.setColumnExpandRatio("PERSONTYPE_NAME", 0);
		this.setColumnExpandRatio("NAME", 0);
		this.setColumnExpandRatio("SURNAME", 1);
		this.setColumnExpandRatio("ORGANIZATIONALUNIT_CODE", 1);
		this.setColumnExpandRatio("PROGRESS", 1);
		this.setColumnExpandRatio("SIGNOFFPROGRESS", 1);
	}

	/**
	 * Sorting collapses every expanded progress bar. It removes the session attribute and empties
	 * beanKeys before handing the rows to the superclass.
	 */
	@Override
	protected void sort(BeanList items) {
		WrappedSession session = Console.getActive().getSession().getSession();
		session.removeAttribute("SELECTED_RISKBEAN");
		beanKeys.clear();
		super.sort(items);
	}

	/**
	 * Must be called before the stats-expand button is used, because getAllStats passes this
	 * reviewer to the model that loads the counters.
	 */
	public void initReviewer(UserBean userReviewer) {
		this.userReviewer = userReviewer;
	}
	
	/**
	 * The five outer columns have widths 25/20/25/20/10 percent, 100 in total. The children fill
	 * them in the order added: OU block, identity block, task filter, status block, conflict
	 * checkbox. Without the task filter, only four cells are filled.
	 */
	private Component createMainScreen() {
		Grid filterGrid = new Grid(5);     
		filterGrid.setColumnWidth(0, new Extent(25, Extent.PERCENT));
		filterGrid.setColumnWidth(1, new Extent(20, Extent.PERCENT));
		filterGrid.setColumnWidth(2, new Extent(25, Extent.PERCENT));
		filterGrid.setColumnWidth(3, new Extent(20, Extent.PERCENT));	
		filterGrid.setColumnWidth(4, new Extent(10, Extent.PERCENT));  


		/* ****** identityGrid - 2 column ****** */
		Grid identityGrid = new Grid(2);

		/* ****** Label identity ****** */
		identityGrid.setColumnWidth(0, new Extent(120, Extent.PX));
		// The identity grid has two columns: label, text field, then a blank cell, then the UME
		// checkbox. This places the checkbox on the second row, under the text field.
		Label lblIdentity = new Label(Messages.getString("campaign.reviewers.identity"));
		lblIdentity.setStyleName("display-label-bold");
		identityGrid.add(lblIdentity);

		/* ****** fieldIdentity ****** */
		fieldIdentity = new TextField();
		fieldIdentity.setStyleName("Default.TextField");
		fieldIdentity.setWidthOverride(new Extent(150));
		fieldIdentity.setEditable(true);
		identityGrid.add(fieldIdentity);
		
		/* ****** blank label ghost */
		identityGrid.add(new Label(""));

		checkUME = new CheckBox(Messages.getString("utente.ume"));
		checkUME.setStyleName("display-label-bold");		
		identityGrid.add(checkUME);

		/* ****** ouGrid - 3 column ****** */
		Grid ouGrid = new Grid(3);

		/* ****** Label ou ****** */
		ouGrid.setColumnWidth(0, new Extent(120, Extent.PX));
		ouGrid.setColumnWidth(1, new Extent(120, Extent.PX));
		Label lblOU = new Label(Messages.getString("campaign.reviewers.ou"));
		lblOU.setStyleName("display-label-bold");
		ouGrid.add(lblOU);

		/* ****** fieldOU ****** */
		fieldOU = new TextField();
		fieldOU.setStyleName("Default.TextField");
		fieldOU.setWidthOverride(new Extent(150));
		fieldOU.setText(getOURootName());
		ouGrid.add(fieldOU); 

		/* ****** fieldOU button ****** */
		Button defaultButton = new Button();
		defaultButton.setStyleName("borderless v-button-borderless");
		defaultButton.setIcon(Styles.IMG_SEARCH_VAADIN);
		defaultButton.setActionCommand("EVENT_SEARCHOU");
		defaultButton.addActionListener(mainActionProcessor);
		ouGrid.add(defaultButton);

		/* ****** blank label ghost */
		Label lGhost = new Label("");
		ouGrid.add(lGhost);

		/* ****** cb ou hierarchy ****** */
		cbHierarchy = new CheckBox(Messages.getString("campaign.reviewers.ou.hierarchy"));
		cbHierarchy.setStyleName("display-label-bold");
		// On by default, so a fresh search includes the sub-units of the chosen OU.
		cbHierarchy.setSelected(true);
		ouGrid.add(cbHierarchy);
		filterGrid.add(ouGrid);


		/* ****** cb conflicts ****** */
		cbConflict = new CheckBox(Messages.getString("campaign.reviewers.person.conflicts"));
		cbConflict.setStyleName("display-label-bold");
		// Off by default. readFilters then passes null rather than false as the conflict option.
		cbConflict.setSelected(false);

		/* ****** statusLabelGrid ****** */
		Grid statusGrid = new Grid(2);

		/* ****** Label status ****** */
		Label lblStatus = new Label(Messages.getString("campaign.reviewers.status"));
		lblStatus.setStyleName("display-label-bold");

		/* ****** sfStatus ****** */
		sfReviewStatus = new SelectField();
		sfReviewStatus.setStyleName("Default.SelectField");
		sfReviewStatus.setWidthOverride(new Extent(150));
		// The selected index is translated to a status value through hmReviewStatus in
		// readFilters.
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
		// Index 0 is preselected and no empty choice is allowed, so the hmRedirectionStatus lookup
		// in readFilters always gets a real index.
		sfOwnerStatus.setSelectedIndex(0);
		sfOwnerStatus.setNullSelectionAllowed(false);
		sfOwnerStatus.setTextInputAllowed(false);
		statusGrid.add(lblOwnerStatus);
		statusGrid.add(sfOwnerStatus);
		
		filterGrid.add(identityGrid);
		// Any failure, including an Error, leaves taskFilter null. The filter bar is then built
		// without the task cell, and readFilters skips initTask.
		try{
			taskFilter = new TaskFilterComponentRow(this.ctrl);
			filterGrid.add(taskFilter);
		} catch (Throwable t){
			// the task filter is optional: go on without it
			t.printStackTrace();
		}
		
		filterGrid.add(statusGrid);
		filterGrid.add(cbConflict);

		return filterGrid;
	}

	/**
	 * Approves one row, reached from EVENT_APPROVE. On failure it shows the error and returns with
	 * the table untouched. On success it refreshes only those rows, updates the review progress
	 * and shows the bulk-approve info message.
	 */
	private void approveAll(BeanList<UserBean> blUserBean){
		try {
			mdRiskReview.approveUsers(blUserBean);
		} catch (ExceptionConsole ex) {
			logger.error("Error during approve", ex);
			Util.showExceptionDialog(ex);
			return;
		}
		
		refresh(blUserBean);
		
		runtimeUpdate();
		
		// Info dialog
		String msg = Messages.getString("user.risk.approve.bulk");
		Util.showMessageDialog(Messages.getCommonString("message.info"), msg);		
	}
	
	/**
	 * Asks ctrl to recompute the campaign progress, passing [true, users label]. Failures are only
	 * logged, so a progress error never undoes the action that came before it. It runs after
	 * redirect, escalate and send-back.
	 */
	private void updateCampaignProgress() {
		try {

			ArrayList<Object> toPass = new ArrayList<Object>();
			toPass.add(true);
			toPass.add(Messages.getString("campaign.users"));
			ctrl.execute("updateCampaignProgress", toPass);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			logger.error("Error during updating both review and signoff progress!", ex);
		}
	}

	/**
	 * Same call shape as updateCampaignProgress, but with the updateReviewProgress command; it
	 * runs after approve and revoke.
	 */
	private void runtimeUpdate() {
		try {
			ArrayList<Object> toPass = new ArrayList<Object>();
			toPass.add(true);
			toPass.add(Messages.getString("campaign.users"));
			ctrl.execute("updateReviewProgress", toPass);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			logger.error("Error during approve/revoke action", ex);
		}
	}
	
	/**
	 * Bulk approve of the checked rows. Each selected row is copied into a new UserBean that
	 * carries only its code, so approveUsers receives only codes. The list is never null; the
	 * check catches an empty selection.
	 */
	private void approveAll(){
		BeanList<UserReviewBean> blUBeanList = this.getSelectedBeans();
		BeanList<UserBean> users = new BeanList<UserBean>();
		for(UserReviewBean userReviewBean : blUBeanList){
			UserBean userBean = new UserBean();
			userBean.setCode(userReviewBean.getCode());
			users.add(userBean);
		}		
		
		if(users==null || users.isEmpty()){
			Util.showMessageDialog(Messages.getString("message.approve.noselected"));
			return;			
		}
		
		try {
			mdRiskReview.approveUsers(users);
		} catch (ExceptionConsole ex) {
			logger.error("Error during approve", ex);
			Util.showExceptionDialog(ex);
			//In case of error reload table
			refresh();
			return;
		}
		
		// On success only the original selected beans are refreshed. Unlike the single-row path,
		// no info dialog follows.
		refresh(blUBeanList);
		runtimeUpdate();
	}
	
	/**
	 * Revokes the given rows, asking for a note when the configuration requires one. A note is
	 * asked for when a note lookup is configured, when free text is allowed, or when notes are
	 * mandatory.
	 */
	private void revokeAll(BeanList<UserReviewBean> blUserBean){		
		final BeanList<UserReviewBean> blUserBeanFinal = blUserBean;
		boolean lookupSet = (ACConsole.getApp().NOTE_LOOKUP==null || ACConsole.getApp().NOTE_LOOKUP.isEmpty()) ?false :true;
		boolean lookupValuesExist = false;
		final boolean isFreeText = ACConsole.getApp().NOTE_ALLOW_FREE_TEXT;

		List valuesList = new ArrayList();
		int md_height = 250;
		int md_width = 350;
		
		BeanList beanList = new BeanList();
		
		// With a lookup, the dialog is 400 wide and its height is chosen by the later checks
		// overriding the earlier ones. It starts at 200, becomes 280 if there is no free text and
		// no lookup values, 330 with free text, and 370 with free text and no values. Example:
		// free text on and an empty lookup gives 200, then 330, then 370. Without a lookup, the
		// dialog keeps 350×250.
		if(lookupSet){
			ContentPane lookupContent = new ContentPane();
			RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent, false);
			lookupCtrl.getLookupContentTable().setPreselectedBean(ACConsole.getApp().NOTE_LOOKUP);
			beanList = lookupCtrl.getLookupValuesTable().getAllBeans();
			
			valuesList = ActionNoteUtility.createActionNotesList(beanList);
			
			md_height = 200;
			
			if(lookupSet && !isFreeText && beanList.isEmpty()){
				md_height = 280;
			}
			
			if(isFreeText){
				md_height = 330;
			}
			
			if(isFreeText && beanList.isEmpty()){
				md_height = 370;				
			}
			
			md_width = 400;
		}
		
		// When no note is needed, the revoke is done at once with an empty note and no dialog.
		if(!ACConsole.getApp().NOTES_MANDATORY && !lookupSet && !isFreeText){			
			try {
				mdRiskReview.revokeUsers(blUserBeanFinal, null, "");
			} catch (ExceptionConsole ex) {
				logger.error("Error during revoke", ex);
				Util.showExceptionDialog(ex);
				return;
			}
			
			refresh(blUserBeanFinal);
			runtimeUpdate();
			// Info dialog
			String msg = Messages.getString("user.risk.revoke.bulk");
			Util.showMessageDialog(Messages.getCommonString("message.info"), msg);
			return;
		}
			
		final ActionNotePane np = new ActionNotePane(true, false, false, beanList.isEmpty());
		// The choice list is filled only when a lookup is configured; otherwise the pane starts
		// with an empty list.
		if(lookupSet)
			np.initSelect(valuesList);		
		MD2 md1 = new MD2(Messages.getString("note.revocation.insert"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
			private static final long serialVersionUID = -2224333796735869856L;

			@Override
			public void OK() {
				try {					
					// A failed revoke returns before close(), so the note dialog stays open for
					// another try. Error code 3001 gets a warning with its own message; any other
					// error gets the generic exception dialog.
					mdRiskReview.revokeUsers(blUserBeanFinal, null, np.getActionNote());
				} catch (ExceptionConsole e) {
					logger.error("Error during revoke", e);						
						
					if(e.getErrorCode()==3001){
						Util.showWarningDialog(Messages.getString("ERROR_3001"));
					}
					else{
						Util.showExceptionDialog(e);
					}					
					return;
				}
				close();
				refresh(blUserBeanFinal, true);
				runtimeUpdate();		
				// Info dialog
				String msg = Messages.getString("user.risk.revoke.bulk");
				Util.showMessageDialog(Messages.getString("message.info"), msg);		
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
	}//end revokeAll
	
	/**
	 * Bulk revoke of the checked rows, with an empty selection rejected up front. The dialog
	 * sizing has the same outcome as the single-row version, written as a nested branch: with free
	 * text, 370 for an empty lookup and 330 otherwise. Without free text, 280 for an empty lookup
	 * and 200 otherwise. The width is 400 whenever a lookup is set.
	 */
	private void revokeAll(){
		BeanList<UserReviewBean> blUBeanList = this.getSelectedBeans();
		if(blUBeanList==null || blUBeanList.isEmpty()){
			Util.showMessageDialog(Messages.getString("message.revoke.nouserselected"));
			return;			
		}
		
		boolean lookupSet = (ACConsole.getApp().NOTE_LOOKUP==null || ACConsole.getApp().NOTE_LOOKUP.isEmpty()) ?false :true;
		boolean lookupValuesExist = false;
		final boolean isFreeText = ACConsole.getApp().NOTE_ALLOW_FREE_TEXT;
		
		List valuesList = new ArrayList();
		int md_height = 250;
		int md_width = 350;
		
		BeanList beanList = new BeanList();
		
		if(lookupSet){
			ContentPane lookupContent = new ContentPane();
			RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent, false);
			lookupCtrl.getLookupContentTable().setPreselectedBean(ACConsole.getApp().NOTE_LOOKUP);
			beanList = lookupCtrl.getLookupValuesTable().getAllBeans();
		
			valuesList = ActionNoteUtility.createActionNotesList(beanList);
			
			md_height = 200;
			
			if(isFreeText){
				if(beanList.isEmpty()){
					md_height = 370;
				}
				else{
					md_height = 330;				
				}
			}
			
			else if(lookupSet && beanList.isEmpty()){
				md_height = 280;
			}
			
			md_width = 400;
		}
		
		// The no-note path shows any error but still refreshes the selected rows and review
		// progress before returning.
		if(!ACConsole.getApp().NOTES_MANDATORY && !lookupSet && !isFreeText){			
			try {
				mdRiskReview.revokeUsers(blUBeanList, null, "");
			} catch (ExceptionConsole ex) {
				logger.error("Error during revoke", ex);
				Util.showExceptionDialog(ex);
			}
		
			refresh(blUBeanList);
			runtimeUpdate();
			return;
		}
		
		final ActionNotePane np = new ActionNotePane(true, false, false, beanList.isEmpty());
		if(lookupSet)
			np.initSelect(valuesList);		
		MD2 md1 = new MD2(Messages.getString("note.revocation.insert"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
			private static final long serialVersionUID = -2336712860062370327L;
			
			@Override
			public void OK() {
				try {					
					// As in the single-row version, a failure keeps the dialog open. On success
					// the dialog closes and only the selected rows are refreshed.
					mdRiskReview.revokeUsers(blUBeanList, null, np.getActionNote());
				} catch (ExceptionConsole e) {
					logger.error("Error during revoke", e);			
					
					if(e.getErrorCode()==3001){
						Util.showWarningDialog(Messages.getString("ERROR_3001"));
					}
					else{
						Util.showExceptionDialog(e);
					}					
					return;
				}
				close();
				refresh(blUBeanList);					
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

	}//end revokeAll

	/**
	 * Ids, as strings, of the rows whose statistics are expanded. The same list object is stored
	 * in the session under SELECTED_RISKBEAN, and getComponent checks each row id against it.
	 */
	List<String> beanKeys = new ArrayList<String>();
	
	/**
	 * Central dispatcher for every command string used by this pane. It is synchronized on the
	 * listener, so a second click waits until the current handler returns. Row clicks arrive
	 * wrapped by clickListener, which is why most branches read the bean from the wrapped
	 * RendererClickEvent. Overflow-menu buttons carry their bean under ofl.BEAN_KEY instead.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		synchronized public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();			
			final Ctrl ctrl = RiskReviewTablePane.this.ctrl;
			// Sends the clicked row to ctrl. In view mode the reviewer is appended as a second
			// element and the supervisor inspect command is used.
			if(command.equals("EVENT_INSPECT")){
				ArrayList<UserBean> toPass = new ArrayList<UserBean>();
				
				UserReviewBean userBean = (UserReviewBean) ((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
				toPass.add(userBean);
				
				if(RiskReviewTablePane.this.viewMode){
					toPass.add(RiskReviewTablePane.this.userReviewer);		
					RiskReviewTablePane.this.ctrl.execute("InspectUserBySupervisor", toPass);	//Inspect+ Action
				}
				else{					
					RiskReviewTablePane.this.ctrl.execute("InspectUser", toPass);	//Inspect User
				}
			}
			else if (command.equals("EVENT_MESSAGE")){								
				String msg = Messages.getString("message.inspect.for.message");
				Util.showMessageDialog(Messages.getCommonString("message.info"), msg);
			}
			else if(command.equals("EVENT_MASTER")){
				UserReviewBean userBean = (UserReviewBean) ((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
				UserReviewBean filter = new UserReviewBean();
				filter.setMaster_id(userBean.getMaster_id());
				start(filter, null);
			}
			else if (command.equals("ricerca")){
				refresh();
			}
			else if(command.equals("EVENT_CAMP_DETAILS")){
				viewCampaignInfo();
			}
			else if(command.equals("EVENT_INFO") ){
				UserReviewBean userBean = (UserReviewBean) ((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
				if(userBean==null){
					Util.showMessageDialog(Messages.getString("user.notSelected"));
					return;
				}
								
				final UserDetailCompletePane entTab = new UserDetailCompletePane (userBean, RiskReviewTablePane.this.ctrl);
				MD2 md = new MD2 (Messages.getString("user.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, entTab){
					private static final long serialVersionUID = -1487034035945355750L;
					public void OK() {
						close();
					}
				};
				md.setWidth(650);
				md.setHeight(450);
				md.show();
			}	else if(command.equals("EVENT_RISKINFO") ){
				UserReviewBean userBean = (UserReviewBean) ((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
				try {

					MdRisk mdRisk = new MdRisk();
					UserBean userBeanTmp = new UserBean();
					userBeanTmp.setId(userBean.getId());
					RiskInfo riskInfo = mdRisk.checkUserRisk(userBeanTmp);
					if(riskInfo!=null && riskInfo.getRiskNumber()!=0){
						ContentPane riskPane = new ContentPane();
						ContentPane historyPane = new ContentPane();
						new ReviewHistoryCtrl(historyPane, userBean);
						new SodRiskCtrl(riskPane, historyPane, null, riskInfo, userBeanTmp, null, null, false, true);
						MD2 m = new MD2(Messages.getString("risk.info"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {

							private static final long serialVersionUID = 1668673750374142014L;

							@Override
							public void KO(){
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
				} catch (ExceptionConsole e1) {
					// Error code 360 gets its own warning with a dedicated message; any other
					// failure gets the generic exception dialog.
					if(e1.getErrorCode()==360){
						final String title = Messages.getCommonString("generic.warning");
						final String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
						Util.showWarningDialog(title, msg, 4, null, null);
					}
					else{
						Util.showExceptionDialog(e1);
					}	
				}
			}
			
			else if (command.equals("EVENT_APPROVEALL")) {
				
				final AttestationBean attBean = ACConsole.getApp().getAttestationBean();
				
				if(attBean.getSignOff() == 0) {
					
					final ContentPane confirmationPane = new ContentPane();
					Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);
					MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), 
													 MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, 
													 null, 
													 confirmationPane){
											
						private static final long serialVersionUID = -7170594426412537583L;
						
						@Override
						public void OK(){
							approveAll();
							close();
						}
						
						@Override
						public void KO(){
							close();
						}
					};
					confirmationDialog.setWidth(400);
					confirmationDialog.setHeight(200);
					confirmationDialog.setResizable(true);
					confirmationDialog.show();
				}
				else {
					approveAll();
				}	
			}
		
			else if (command.equals("EVENT_APPROVE")) { 
						
				UserReviewBean userBean = (UserReviewBean) ((NavigationTable )e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				
				BeanList<UserBean> blUserBean = new BeanList<UserBean>();
				blUserBean.add(userBean);		

				final AttestationBean attBean = ACConsole.getApp().getAttestationBean();
				
				if(attBean.getSignOff() == 0) {

					final ContentPane confirmationPane = new ContentPane();
					Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);
					final BeanList<UserBean> blUserBeanFinal = blUserBean;
					MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), 
													 MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, 
													 null, 
													 confirmationPane){

						private static final long serialVersionUID = -7170594426412537583L;
				
						@Override
						public void OK(){
							approveAll(blUserBeanFinal);
							close();
						}
			
						@Override
						public void KO(){
							close();
						}
					};
					confirmationDialog.setWidth(400);
					confirmationDialog.setHeight(200);
					confirmationDialog.setResizable(true);
					confirmationDialog.show();
				}
				else {
					approveAll(blUserBean);
				}					
		
			}
			else if (command.equals("EVENT_REVOKEALL")) {
				
				final AttestationBean attBean = ACConsole.getApp().getAttestationBean();
				
				if(attBean.getSignOff() == 0) {
					
					final ContentPane confirmationPane = new ContentPane();
					Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);
					MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), 
													 MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, 
													 null, 
													 confirmationPane){
											
						private static final long serialVersionUID = -7170594426412537583L;
						
						@Override
						public void OK(){
							revokeAll();
							close();
						}
						
						@Override
						public void KO(){
							close();
						}
					};
					confirmationDialog.setWidth(400);
					confirmationDialog.setHeight(200);
					confirmationDialog.setResizable(true);
					confirmationDialog.show();
				}
				else {
					revokeAll();
				}						

			}
			else if (command.equals("EVENT_REVOKE")) {										
				UserReviewBean userBean = (UserReviewBean) ((NavigationTable )e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
								
				BeanList<UserReviewBean> blUserBean = new BeanList<UserReviewBean>();
				blUserBean.add(userBean);
				
				final AttestationBean attBean = ACConsole.getApp().getAttestationBean();
				
				if(attBean.getSignOff() == 0) {
				
					final ContentPane confirmationPane = new ContentPane();
					Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);
					final BeanList<UserReviewBean> blUserBeanFinal = blUserBean;
					MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), 
													 MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, 
													 null, 
													 confirmationPane){
						
						private static final long serialVersionUID = -7170594426412537583L;
						
						@Override
						public void OK(){
							revokeAll(blUserBeanFinal);
							close();
						}
						
						@Override
						public void KO(){
							close();
						}
					};
					confirmationDialog.setWidth(400);
					confirmationDialog.setHeight(200);
					confirmationDialog.setResizable(true);
					confirmationDialog.show();
				}
				else {
					revokeAll(blUserBean);
				}
				
				
			}
			else if (command.equals("EVENT_REDIRECT")) {
				UserReviewBean userBean = (UserReviewBean) ((Button )e.getSource()).get(ofl.BEAN_KEY);

	    		BeanList<UserReviewBean> blUserBean = new BeanList<UserReviewBean>();
				blUserBean.add(userBean);
				
				if(blUserBean == null || blUserBean.isEmpty()){
					return;
				}
				
	    		RedirectPane np = new RedirectPane(ctrl, true, new ReviewNoteBean(), null, blUserBean, AttestationTypes.PERSON_REMEDIATION, true);
	            final BeanList<UserReviewBean> blUserBeanFinal = blUserBean;
	            MD2 md1 = new MD2(Messages.getString("note.redirection"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
	                    
	                private static final long serialVersionUID = -1474454934972570128L;

					@Override
	                public void OK() {
	                        try {
	                                ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
	                                UserBean userBean = np.getUser();
	                        		if(userBean==null){
	                        			Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
	                        			return;
	                        		}
	                            mdRiskReview.redirectUsers(blUserBeanFinal, userBean, rnb);
	                        } catch (ExceptionConsole e) {
	                                logger.error("Error during redirect", e);
	                                close();
	                                Util.showExceptionDialog(e);
	                        }
	                        close();                      
	                        refresh();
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
			else if (command.equals("EVENT_REDIRECTALL")) {
				final BeanList<UserReviewBean> blUBeanList = RiskReviewTablePane.this.getSelectedBeans();
				if(blUBeanList==null || blUBeanList.isEmpty()){
					Util.showMessageDialog(Messages.getString("message.redirect.noselected"));
					return;				
				}
				boolean redirectable = false;
				boolean backable = false;
				
				BeanList<UserReviewBean> blRedirectList = new BeanList<UserReviewBean>();
				BeanList<UserReviewBean> blBackList = new BeanList<UserReviewBean>();
				
				for(UserReviewBean userBean : blUBeanList) {
				
					int redirectStatus = checkForRedirectAll(userBean.getRedirectionInfo());			
					
					if(redirectStatus == 1) {
						blRedirectList.add(userBean);
						redirectable = true;
					}
					if(redirectStatus == 2) {
						blBackList.add(userBean);
						backable = true;
					}				
				}
				
				if(redirectable && backable){
					Util.showMessageDialog(Messages.getString("message.redirection.not.possible"));
					return;
				}

				if(redirectable)
					redirect(blRedirectList);
				else if(backable)
				    sendBackAll(blBackList);		
								
			}
			else if (command.equals("EVENT_ESCALATION")) {
				UserReviewBean userBean = (UserReviewBean) ((Button )e.getSource()).get(ofl.BEAN_KEY);
				BeanList<UserReviewBean> blUserBean = new BeanList<UserReviewBean>();
				blUserBean.add(userBean);
				if(blUserBean != null && !blUserBean.isEmpty()){
					escalate(blUserBean);
				}
			}
			else if (command.equals("EVENT_ESCALATEALL")) {
				BeanList<UserReviewBean> blUBeanList = RiskReviewTablePane.this.getSelectedBeans();
				if(blUBeanList==null || blUBeanList.isEmpty()){
					Util.showMessageDialog(Messages.getString("message.escalate.noselected"));
					return;
				}
				boolean backable = false;
				for(UserReviewBean userBean : blUBeanList) {
					int redirectStatus = checkForRedirectAll(userBean.getRedirectionInfo());
					if(redirectStatus == 2) {
						backable = true;
					}
				}
				if(backable){
					Util.showMessageDialog(Messages.getString("message.escalation.not.possible"));
					return;
				}
				if(blUBeanList != null && !blUBeanList.isEmpty()){
					BeanList<UserReviewBean> tmp = RiskReviewTablePane.this.getSelectedBeans();
					escalate(tmp);
				}
			}
			else if (command.equals("EVENT_RETURN")) {
				UserReviewBean userReviewBean = (UserReviewBean) ((Button )e.getSource()).get(ofl.BEAN_KEY);
				
				sendBack(userReviewBean);								
			}
			else if (command.equals("EVENT_SIGNOFF")) {
					
				final ContentPane confirmationPane = new ContentPane();
				Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
				confirmationLabel.setLineWrap(true);
				confirmationPane.add(confirmationLabel);
				MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), 
												 MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, 
												 null, 
												 confirmationPane){
						
					private static final long serialVersionUID = -7170594426412537583L;
					
					@Override
					public void OK(){
		
						UserReviewBean userBean = new UserReviewBean();			
						try {
							userBean = (UserReviewBean) ((NavigationTable )e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
							mdRiskReview.signOffUser(userBean);
							
							ArrayList<Object> toPass = new ArrayList<Object>();
							toPass.add(true);
							toPass.add(Messages.getString("campaign.users"));
							ctrl.execute("updateSignoffProgress", toPass);            
						} catch (ExceptionConsole ex) {
							logger.error("Error during sign off", ex);
							Util.showExceptionDialog(ex);					
						}
						
						refresh(userBean);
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
			}
			
			else if (command.equals("EVENT_SIGNOFFALL")) {
				
				final ContentPane confirmationPane = new ContentPane();
				Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
				confirmationLabel.setLineWrap(true);
				confirmationPane.add(confirmationLabel);
				MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), 
												 MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, 
												 null, 
												 confirmationPane){
						
					private static final long serialVersionUID = -7170594426412537583L;
					
					@Override
					public void OK(){		
			
						BeanList<UserReviewBean> blUBeanList = RiskReviewTablePane.this.getSelectedBeans();
			
						if(blUBeanList==null || blUBeanList.isEmpty()){
							Util.showMessageDialog(Messages.getString("message.signoff.noselected"));
							close();
						}else{				
				
							try {
								//do signoff
								for(UserReviewBean userBean : blUBeanList){
									mdRiskReview.signOffUser(userBean);
								}
								
							} catch (ExceptionConsole ex) {
								logger.error("Error during signoff", ex);
								Util.showExceptionDialog(ex);
								refresh();
								close();
							}				
						}
								
						refresh(blUBeanList);
						
						ArrayList<Object> toPass = new ArrayList<Object>();
						toPass.add(true);
						toPass.add(Messages.getString("campaign.users"));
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
			}
			else if (command.equals("EVENT_HISTORY")) {
				UserBean userBean = (UserBean) ((NavigationTable )e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
		    	ContentPane history = new ContentPane();            
		        new ReviewHistoryCtrl(history, userBean);
		        MD2 md1 = new MD2(Messages.getString("history"), MD2.POPUP_TYPE.TYPE_CLOSE, null, history) {
		                
		    		private static final long serialVersionUID = -1809046662555963694L;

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
		        md1.setHeight(500);
		        md1.setResizable(true);
		        md1.show();				
			}
	        else if (command.equals("EVENT_SEARCHOU")) {
	        	ricercaOU(RiskReviewTablePane.this.ctrl);
	        }
			
			else if (command.equals(RiskReviewTablePane.EVENT_RISK_STATS_PROGRESS_BAR) ) {				 
				
				// PUT on selected button
				final Button btn = (Button) e.getSource();
				UserReviewBean userBean = (UserReviewBean)btn.get("RiskReviewBean");
				
				// PUT on session
				final WrappedSession session = Console.getActive().getSession().getSession();
				
				// The key is the row id as a string, the same form getComponent builds when
				// deciding whether a row is expanded.
				final String strBeanKey = userBean.getId() + "";
				
				// The list is emptied once sorting, a refresh or a page change has dropped it from
				// the session, and each id is kept once.
				if (session.getAttribute("SELECTED_RISKBEAN") == null) {
					beanKeys.clear();
				}
				if (!beanKeys.contains(strBeanKey)) {
					beanKeys.add(strBeanKey);
				}
				
				// The whole list is stored each time, so every row expanded earlier stays expanded
				// until sorting, a refresh or a page change removes the attribute.
				session.setAttribute("SELECTED_RISKBEAN", beanKeys);
				
				// Marks the row so the expanded progress cells are drawn when the row is
				// repainted.
				userBean.setShowProgressBar("true");
				
				// Without sign-off the row's counters are loaded through getAllStats, and the bean
				// it returns replaces the clicked one. With sign-off shown, the clicked bean is
				// repainted as it is.
				final boolean signOffFlag = ACConsole.getApp().SHOW_SIGN_OFF;
				if(!signOffFlag) {
					userBean = getAllStats(userBean);
				}
				
				// Repaints only this row, so getComponent now finds its id in the session list and
				// draws progress bars instead of the expand button.
				refreshRow(userBean);
			}
		}			
	};
				
	public void navigator_Select() {
		
	}

	/**
	 * Rebuilds the query from the filter widgets and reloads at the current paging, so the user
	 * stays on the same page.
	 */
	@Override
	synchronized public void refresh() {
		setViewStatsFlag("SELECTED_RISKBEAN");
		start(readFilters(), getTableModel().getPaging());
	}
	
	/**
	 * Turns the filter bar into an example bean plus model options. The generic text filter is set
	 * only when the field is non-empty. The UME box maps to UME or NONE. The OU id is set only
	 * once an OU was picked.
	 */
	private UserReviewBean readFilters() {
		final UserReviewBean userToReview = new UserReviewBean();
		if(!(fieldIdentity.getText()==null || fieldIdentity.getText().equals(""))){
			userToReview.setGenericFilter(fieldIdentity.getText());
		}
		
		if(checkUME.isSelected()){
			userToReview.setUmeType(UmeType.UME);
		}
		else{
			userToReview.setUmeType(UmeType.NONE);
		}
		
		if(ou!=null){
			userToReview.setOrganizationalunit_id(ou.getId());
		}
		
		//Reviewer status
		Integer reviewerStatus = hmReviewStatus.get(sfReviewStatus.getSelectedIndex());
		Integer ownerStatus = hmRedirectionStatus.get(sfOwnerStatus.getSelectedIndex());
		boolean hier = cbHierarchy.isSelected();
		Boolean conflicts = cbConflict.isSelected() ? true : null;
		PersonRemediationReviewOption reviewOption = new PersonRemediationReviewOption();
		reviewOption.setReviewState(reviewerStatus);
		reviewOption.setRedirected(ownerStatus);		
		((MdPersonRemToReview)mdToReview).setInit(hier, conflicts, reviewOption);
		
		// The task selection and its hierarchy flag are added only when the task filter was built
		// successfully.
		if(taskFilter != null){
			((MdPersonRemToReview)mdToReview).initTask(taskFilter.getTaskSelected() , taskFilter.getTaskHier());
		}
		
		return userToReview;
	}
	
	public void init(AbstractBean ab) {		
	}

	/**
	 * Closes the shared overflow menu if it is open. clickListener calls this before forwarding
	 * any click other than the overflow button itself.
	 */
	public void cleanUp() {
		if(ofm!=null && ofm.isVisible()){
			ofm.close();
		}
	}

	/**
	 * Supplies the crafted cells. Every column in craftedValueColumns gets its value from
	 * getColumnValue or its component from getComponent. PERSONTYPE_NAME and SURNAME are not in
	 * that set, so they are left to the base renderer.
	 */
	BasicTableCellRenderer inspectCellRenderer = new BasicTableCellRenderer(){ 

		private static final long serialVersionUID = -7551743575136756564L;

		@Override	
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
				craftedColumns.add("ACTIONS");
				craftedColumns.add("SOD");
				craftedColumns.add("CODE");			
				craftedColumns.add("BUTTONS3");
				craftedColumns.add("NAME");
				craftedColumns.add("ORGANIZATIONALUNIT_CODE");
				craftedColumns.add("PROGRESS");
				craftedColumns.add("SIGNOFFPROGRESS");
		      return craftedColumns;
		}
		
		@Override
		public Renderer getColumnRenderer(String columnName) {
	      // CODE uses the same clickable renderer as the button columns, so clicking the code
	      // label raises EVENT_INFO through clickListener.
	      if (columnName.equalsIgnoreCase("ACTIONS") || columnName.equalsIgnoreCase("CODE")) {
	          return new LabelButtonsRenderer(clickListener);
	        }
	        else if(columnName.equalsIgnoreCase("BUTTONS3")){
	          return new LabelButtonsRenderer(clickListener);
	        } else if(columnName.equalsIgnoreCase("SOD")){
	          return new LabelButtonsRenderer(clickListener);
	        } else if(columnName.equalsIgnoreCase("PROGRESS")) {
	        	return new ComponentRenderer();
	        } else if(columnName.equalsIgnoreCase("SIGNOFFPROGRESS")) {
	        	return new ComponentRenderer();
	        }
	        else if(columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_CODE")) {
	        	return new HtmlRenderer();
	        }	        
		    return super.getColumnRenderer(columnName);
		}	
	
		  
		// The column types must agree with the renderers above: LabelButtonsState for the button
		// columns and Component for the two progress columns.
		@Override
	    protected Class getColumnType(String columnName) {
			
	      if (columnName.equalsIgnoreCase("ACTIONS")){
	    	  return LabelButtonsState.class;
	      }
	      else if (columnName.equalsIgnoreCase("BUTTONS3")){
	    	  return LabelButtonsState.class;
	      } else if (columnName.equalsIgnoreCase("SOD")){
	    	  return LabelButtonsState.class;
	      } else if (columnName.equalsIgnoreCase("PROGRESS")) {
	    	  return Component.class;
	      } else if (columnName.equalsIgnoreCase("SIGNOFFPROGRESS")) {
	    	  return Component.class;
	      }
	     
		  return super.getColumnType(columnName);
	    }

	    // Routes renderer clicks by widget id. The overflow button rebuilds its row's actions with
	    // updateState set and loads that row's items into the shared menu before handing it to the
	    // overflow listener. Every other id closes the menu and is forwarded to
	    // mainActionProcessor. If the clicked row can no longer be found, the click is logged and
	    // the table is reloaded.
	    private MultiClickableRenderer.RendererMultiClickListener clickListener =
	        new MultiClickableRenderer.RendererMultiClickListener() {

			private static final long serialVersionUID = 7072138333296980447L;

			@Override
	        synchronized public void click(final MultiClickableRenderer.RendererMultiClickEvent event) {
	          String eventName = event.getClickedWidgetId();	        
			  if(eventName.equals(ofl.EVENT_OVERFLOW)){	            	
	        	final UserReviewBean userRevBean = (UserReviewBean) ((NavigationTable) event.getSource()).getBean(event.getItem());
	            final LabelButtonsState actionGrid = (LabelButtonsState) inspectCellRenderer.getActionRow(userRevBean, "ACTIONS", true);
	            final ButtonState bs = (ButtonState) actionGrid.getButtonState(ofl.EVENT_OVERFLOW);
	              
	            if(bs!=null){
	              final ArrayList<Component> currentList = (ArrayList<Component>)bs.get(ofl.OVERFLOW_MENU_ITEMS);
	              ofm.setListOfItems(currentList);
	            }
				  
	            ofl.actionPerformed(new ActionListener.ActionEvent(event,eventName,ofm));
	          }			  
	          else{
	        	  RiskReviewTablePane.this.cleanUp();
	        	  try{
	        		  mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event,eventName));	        		  
	        	  }
	        	  catch(final BeanNotFoundException bnf){
	        		  logger.error("Exception occurred. ", bnf);					
	        		  RiskReviewTablePane.this.refresh();
	        	  }
	          }
	        }
	      };
	    
		// Chooses the sign-off button's look from three counts. Example: 5 reviewed and 3 signed
		// off gives the normal icon. 5 reviewed, 5 signed off and 5 reviewable gives the complete
		// look with only a disabled icon. 5 reviewed, 5 signed off and 8 reviewable disables the
		// button. Signed-off counts above the reviewed count get the disabled icon.
		private void decorateSignOff(final ButtonState bSignoff,final UserReviewBean ouRevBean, final int totalEntityToSignOff, final int signedOffEntity){
			
			final int workedEntity = ouRevBean.getEntReviewed();
			
			//Ha fatto qualcosa, ma non ha completato : ICONA NORMALE
			if(signedOffEntity<workedEntity){
				bSignoff.resources.put("icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff.png"), null, "icon"));
				bSignoff.description = Messages.getString("campaign.reviewers.button.signoff.all.pending");
				
			}
			//Ha fatto il signoff di tutte le entità da firmare
			else if(signedOffEntity == workedEntity){

				//tutte, e le entità da firmare sono tutte quelle revisionabili
				if(signedOffEntity == totalEntityToSignOff){
					bSignoff.resources.put("disabled_icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff_complete.png"), null, "icon"));
					bSignoff.description = Messages.getString("campaign.reviewers.button.signoff.all.complete");
				}
				//Ha fatto il signoff di tutte le entità, ma quelle da firmare sono solo un subset de quelle revisionabili
				else{
					bSignoff.enabled = false;
					bSignoff.resources.put("icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff_disabled.png"), null, "icon"));
					bSignoff.description = Messages.getString("campaign.reviewers.button.signoff.all");
				}
			}
			else{
				bSignoff.resources.put("disabled_icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff_disabled.png"), null, "icon"));
				bSignoff.description = Messages.getString("campaign.reviewers.button.signoff.all");
			}
		}
		
		// Builds the ACTIONS cell for one row and rebuilds the shared overflow menu from scratch.
		// With bulk operations enabled, approve, revoke and optional sign-off are inline buttons,
		// while redirect, escalation and message go into the overflow menu. Without bulk
		// operations only inspect is shown.
		@Override
	    public Object getActionRow(AbstractBean currentBean, String columnName, boolean updateState) {
	    	final UserReviewBean userRevBean = (UserReviewBean) currentBean;
		    final LabelButtonsState actionGrid = new LabelButtonsState();
		    ofm.setListOfItems(new ArrayList<Component>());
		    
		    final ButtonState bRedirect = new ButtonState();
		    final ButtonState bEscalation = new ButtonState();
		    
		    ButtonState bMessage = new ButtonState();
		      
		    final ButtonState bInspect = new ButtonState();
		    bInspect.id="EVENT_INSPECT";
		    bInspect.description = Messages.getString("campaign.reviewers.button.inspect");
		    bInspect.styles = new ArrayList<String>();
		    bInspect.styles.add("borderless v-button-borderless");
		    bInspect.resources.put("icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_inspect.png"), null, "icon"));
		      
		    final ButtonState bOverFlow =  new ButtonState();
		    bOverFlow.id=ofl.EVENT_OVERFLOW;
		    bOverFlow.description = Messages.getString("campaign.reviewers.button.overflow");
		    bOverFlow.styles = new ArrayList<String>();
		    bOverFlow.styles.add("borderless v-button-borderless");
		    bOverFlow.resources.put("icon", ResourceReference.create(Styles.IMG_OVERFLOW, null, "icon"));
		    
		    if(ACConsole.getApp().ALLOW_BULK_OPERATION){		    
				
		    	final ButtonState bApprove = new ButtonState();
		    	bApprove.id="EVENT_APPROVE";
		    	bApprove.description = Messages.getString("campaign.reviewers.button.approve.all");
	            bApprove.styles = new ArrayList<String>();
	            bApprove.styles.add("borderless v-button-borderless");
	            bApprove.resources.put("icon", ResourceReference.create(Styles.IMG_APPROVE, null, "icon"));
	            
				final ButtonState bRevoke = new ButtonState();
				bRevoke.id="EVENT_REVOKE";
				bRevoke.description = Messages.getString("campaign.reviewers.button.revoke.all");
				bRevoke.styles = new ArrayList<String>();
	            bRevoke.styles.add("borderless v-button-borderless");
	            bRevoke.resources.put("icon", ResourceReference.create(Styles.IMG_REVOKE, null, "icon"));
				
		        bRedirect.id="EVENT_REDIRECT";
		        bRedirect.description = Messages.getString("campaign.reviewers.button.redirect.all");
                bRedirect.styles = new ArrayList<String>();
                bRedirect.styles.add("borderless v-button-borderless");
		        bRedirect.resources.put("icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect.png"), null, "icon"));
		        bRedirect.resources.put("disabled_icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect_disabled.png"), null, "icon"));
		        bRedirect.set(ofl.BEAN_KEY, userRevBean);
		        
		        // Supervisors get an empty escalation state, which is never added to the menu,
		        // because the add below also requires a non-supervisor.
		        if(!ACConsole.getApp().IS_SUPERVISOR){

		        	bEscalation.id="EVENT_ESCALATION";
		        	bEscalation.description = Messages.getString("campaign.reviewers.button.escalation.all");
		        	bEscalation.styles = new ArrayList<String>();
 		            bEscalation.styles.add("borderless v-button-borderless");
		            bEscalation.resources.put("icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_escalation.png"), null, "icon"));
		        	bEscalation.resources.put("disabled_icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_escalation_disabled.png"), null, "icon"));
		        	bEscalation.set(ofl.BEAN_KEY, userRevBean);
		        }
		        
		        // A true result gives the row an active message button (EVENT_MESSAGE). Otherwise
		        // it gets a disabled button with id "message", which mainActionProcessor does not
		        // handle.
		        final boolean redirectable = checkForRedirectStatus(userRevBean.getRedirectionInfo(), bRedirect, bEscalation);    
		        
		        if(redirectable){
		        	bMessage = checkForMessage();
		        }
		        else{		        		       
		        	bMessage.id="message";
		        	bMessage.styles = new ArrayList<String>();
		        	bMessage.description = Messages.getString("campaign.reviewers.button.message");
		        	bMessage.styles.add("borderless v-button-borderless");
		        	bMessage.resources.put("icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message.png"), null, "icon"));
		        	bMessage.resources.put("disabled_icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message.png"), null, "icon"));
		        	bMessage.enabled = false;
		        }
		        
		        bMessage.set(ofl.BEAN_KEY, userRevBean);
			  
		        final ButtonState bSignoff = new ButtonState();
		        bSignoff.id="EVENT_SIGNOFF";
		        bSignoff.styles = new ArrayList<String>();
                bSignoff.styles.add("borderless v-button-borderless");
		          		    	    	    	    	    	    
		        final int totalEntity = userRevBean.getEntReviewable();
		        final int entSignedOff = userRevBean.getEntSignedOff();
		        decorateSignOff(bSignoff, userRevBean, totalEntity, entSignedOff);
		          
		        actionGrid.setLabelButtonState(bApprove.id, null, bApprove);
		        actionGrid.setLabelButtonState(bRevoke.id, null, bRevoke);
		        if(ACConsole.getApp().SHOW_SIGN_OFF){
		        	actionGrid.setLabelButtonState(bSignoff.id, null, bSignoff);
		        }
		          
		          
		        // Redirect goes into the menu when redirect is allowed, or for a supervisor when
		        // the row is redirectable.
		        if(ACConsole.getApp().ALLOW_REDIRECT || (ACConsole.getApp().IS_SUPERVISOR && redirectable)){
		          ofm.addItem(bRedirect);		            
		        }
		          
		        if((!ACConsole.getApp().IS_SUPERVISOR && ACConsole.getApp().ALLOW_ESCALATION)){
		        	ofm.addItem(bEscalation);            
		        }
		          
		        ofm.addItem(bMessage);               
		          
		        actionGrid.setLabelButtonState(bInspect.id, null, bInspect); 
		        actionGrid.setLabelButtonState(bOverFlow.id, null, bOverFlow);
		       
		        // The three disabling rules stack. A row with as many signed-off as reviewable
		        // entities is locked, and that includes a row with 0 of 0. A closed or closing
		        // campaign also disables the overflow button and menu.
		        if(viewMode){
		          bApprove.enabled = false;
		          bRevoke.enabled = false;
		          bSignoff.enabled = false;
		          bRedirect.enabled = false;
		          bEscalation.enabled = false;
		          
		        } 
		        
		        if(entSignedOff == totalEntity){
		          bApprove.enabled = false;
		          bRevoke.enabled = false;
		          bSignoff.enabled = false;
		          bRedirect.enabled = false;
		          bEscalation.enabled = false;
		        }
		          
		        if(ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING){
		          bApprove.enabled = false;
		          bRevoke.enabled = false;
		          bRedirect.enabled = false;
		          bEscalation.enabled = false;
		          bSignoff.enabled = false;
 		          ofm.setEnabled(false);
		          bOverFlow.enabled = false;
		          ofm.setEnabled(false);
		        }		        	    	    
		      }           
		      else{			  
		    	  actionGrid.setLabelButtonState(bInspect.id, null, bInspect);		    	  	  
		      }  
		      
			  // An empty menu disables the overflow button. Item states are pushed into the menu
			  // only when the caller asks: clickListener passes true and getColumnValue passes
			  // false.
			  if(ofm.getMenuSize() <= 0){
		            bOverFlow.enabled = false;
			  }
		      else if (updateState){			      
		        ofm.updateState(bRedirect);
		        ofm.updateState(bEscalation);
		        ofm.updateState(bMessage);
			  }
		      // The current items are stored on the overflow button's state so that clickListener
		      // can read them back when that button is clicked.
		      bOverFlow.set(ofl.OVERFLOW_MENU_ITEMS, ofm.getListOfItems());
		      return actionGrid;
		        
		 }

		// ACTIONS is built without updating the menu state. CODE becomes a clickable label firing
		// EVENT_INFO. BUTTONS3 holds a "show accounts" button only for MASTER identities and is
		// empty otherwise.
		@Override
	    protected Object getColumnValue(AbstractBean currentBean, String columnName) {
	    	final UserReviewBean userRevBean = (UserReviewBean) currentBean;
	    	if (columnName.equalsIgnoreCase("ACTIONS")) {
	    		return getActionRow(currentBean, columnName, false);
	        }
	    	else if (columnName.equalsIgnoreCase("NAME")) {
	        	final String name = userRevBean.getName();        	
	        	return name;
	        }
	    	else if (columnName.equalsIgnoreCase("CODE")){
	    		final LabelState code = new LabelState();
	    		code.id = "EVENT_INFO";
	    		code.text =userRevBean.getCode();
	    		code.styles = new ArrayList<String>();
	    		code.styles.add("display-label-hyperlink");
	    		final LabelButtonsState codeGrid = new LabelButtonsState();
	    		codeGrid.setLabelButtonState(code.id, code, null);
	    		return codeGrid;        			
	    	}
	        else if (columnName.equalsIgnoreCase("BUTTONS3")){
	        	final UmeType umeType = userRevBean.getUmeType();
	        	final LabelButtonsState actionGrid = new LabelButtonsState();
	        	if(umeType==UmeType.MASTER){
	        	  final ButtonState bMaster = new ButtonState();
	           	  bMaster.id = "EVENT_MASTER";
        	      bMaster.description = Messages.getString("campaign.reviewers.button.showume");
	              bMaster.styles = new ArrayList<String>();
	              bMaster.styles.add("borderless v-button-borderless");
	              bMaster.resources.put("icon", ResourceReference.create(ACCStyle.IMG_UME_VAADIN, null, "icon"));
				  actionGrid.setLabelButtonState(bMaster.id, null, bMaster); 
	        	}
	        	return actionGrid;
	        } 
	        else if (columnName.equalsIgnoreCase("SOD")){
	        	// The maximum risk level picks the dot: 2 red, 1 yellow, 0 blue. Any other value
	        	// leaves the cell without a button.
	        	final int sod = userRevBean.getSodMax();        	        	

				ThemeResource image = sod==2 ? Styles.IMG_DOT_RED_VAADIN :
					sod == 1 ? Styles.IMG_DOT_YELLOW_VAADIN : 
					sod == 0 ? Styles.IMG_DOT_BLU_VAADIN : 
					null;

				final LabelButtonsState row = new LabelButtonsState();
				
				if (image != null){
	                final ButtonState bRiskInfo = new ButtonState();
	                bRiskInfo.id = "EVENT_RISKINFO";
	                bRiskInfo.description = Messages.getString("campaign.reviewers.button.riskinfo");	                
	                bRiskInfo.styles = new ArrayList<String>();
	                bRiskInfo.styles.add("borderless v-button-borderless");
	                bRiskInfo.resources.put("icon", ResourceReference.create(image, null, "icon"));
					row.setLabelButtonState(bRiskInfo.id, null, bRiskInfo); 
				}                

	        	return row;
	        }
	        else if (columnName.equalsIgnoreCase("PROGRESS")) {
	        	// Returns [fraction, percent text, "[done/total]"]. The percent is cut down to one
	        	// decimal, not rounded: 2 of 3 gives "66.6%" and "[2/3]". "##.#" shows 3 of 3 as
	        	// "100%". A total of 0 skips the division and gives "0%" with fraction 0.0.
	        	final int workedEntity = userRevBean.getEntReviewed();
	        	final int totalEntity = userRevBean.getEntReviewable();        	   
	        	String str = "0";
	        	double percentD = 0;			
				if(totalEntity!=0)   {
					percentD = (workedEntity / (totalEntity*1.0f));
					final DecimalFormat df = new DecimalFormat("##.#");
					df.setRoundingMode(RoundingMode.DOWN);
	
					str = df.format(workedEntity*100.0/totalEntity); 				
				}	
				String currentTotalStr = "[" + workedEntity + "/" + totalEntity +"]";
	
	       	    return new String[] {String.valueOf(percentD), str + "%", currentTotalStr}; 
	        }
	        else if (columnName.equalsIgnoreCase("SIGNOFFPROGRESS")) {
	        	// Same figures for sign-off, with the fraction held as a float.
	        	final int signedOffEntity = userRevBean.getEntSignedOff();
	        	final int totalEntityToSignOff = userRevBean.getEntReviewable();	     
	        	String str = "0";
	        	float percentD = 0f;
				if(totalEntityToSignOff!=0)  {
					percentD = (signedOffEntity / (totalEntityToSignOff*1.0f));
					final DecimalFormat df = new DecimalFormat("##.#");
					df.setRoundingMode(RoundingMode.DOWN);
	
					str = df.format(signedOffEntity*100.0/totalEntityToSignOff);
				}				
				String currentTotalStr = "[" + signedOffEntity + "/" + totalEntityToSignOff +"]";
				
	            return new String[] {String.valueOf(percentD), str + "%", currentTotalStr};  
	        }
	        else if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_CODE")){
	        	// Renders the OU name with the code in the formatted "ouCode" message; a null code
	        	// becomes an empty string.
	        	String ouName = (String) currentBean.getAttribute("organizationalunit_name");
		        String ouCode = (String) currentBean.getAttribute("organizationalunit_code");
		        String appo = ouCode!=null ? ouCode : "";
		        return getMarkup(null,ouName,null,Messages.getFormattedString("ouCode", new String[] {appo}));
		    }        
	        return super.getColumnValue(currentBean, columnName);
	      }
		
		// A row is expanded when its id is in the session list. If it is not, and the table-wide
		// stats flag is off, SIGNOFFPROGRESS is an empty label and PROGRESS is an expand button
		// carrying the row bean. An expanded row, or any row while the flag is on, gets real
		// progress bars.
		@Override
	    protected Component getComponent(AbstractBean currentBean, String columnName) {
			final UserReviewBean userRevBean = (UserReviewBean) currentBean;
			final WrappedSession session = Console.getActive().getSession().getSession();
			
			@SuppressWarnings("unchecked")
			List<String> selectedBeans = (List<String>)session.getAttribute("SELECTED_RISKBEAN");
			boolean showProgressBarFlag = false;
			final String strBeanKey = userRevBean.getId() + "";

			
			final RiskReviewTablePane pane = RiskReviewTablePane.this;
			
			if( (selectedBeans!=null && !selectedBeans.isEmpty()) && selectedBeans.contains(strBeanKey) ){
				showProgressBarFlag = true;
			}
			
			if(!showProgressBarFlag){
				if(!pane.isViewStatsBarFlag()){
					if("SIGNOFFPROGRESS".equalsIgnoreCase(columnName)){
						final Label emptyLabel = new Label();
						return emptyLabel;
					}
				}
			}
			
			if (columnName.equalsIgnoreCase("PROGRESS") &&  !showProgressBarFlag) {			
				if(!pane.isViewStatsBarFlag()){
					final Button buttonStats = new Button();
					buttonStats.set("RiskReviewBean", currentBean);
					buttonStats.setActionCommand(RiskReviewTablePane.EVENT_RISK_STATS_PROGRESS_BAR);
					buttonStats.addActionListener(RiskReviewTablePane.this.mainActionProcessor);
					buttonStats.setDescription(Messages.getString("campaign.progressbar.show"));
					buttonStats.setStyleName("borderless v-button-borderless");
					buttonStats.setIcon(Styles.IMG_STATS_EXPAND_VAADIN);
					return buttonStats;				
				}
			}
			if(showProgressBarFlag || pane.isViewStatsBarFlag()) {
				userRevBean.setShowProgressBar("true");
				if (columnName.equalsIgnoreCase("SIGNOFFPROGRESS")) {  
					Component tmp = null;
					tmp = pane.generateStatsSignOff(userRevBean);
		            return tmp;
		        }
		        else if(columnName.equalsIgnoreCase("PROGRESS")){
		        	Component tmp = null;
		        	tmp = pane.generateStatsPercentage(userRevBean);
		            return tmp;
		        }
			}
			return super.getComponent(currentBean, columnName);
		}
		
	};
	
	/**
	 * Bulk redirect to one chosen reviewer. A missing target keeps the dialog open. On success,
	 * and after an error dialog too, the table is reloaded and the campaign progress recomputed.
	 */
	protected void redirect(BeanList<UserReviewBean> blUserBean) {
		
		RedirectPane np = new RedirectPane(ctrl, true, new ReviewNoteBean(), null, blUserBean, AttestationTypes.PERSON_ENTITLEMENT,true);
		final BeanList<UserReviewBean> blUserBeanFinal = blUserBean;
		MD2 md1 = new MD2(Messages.getString("note.redirection"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
			
			private static final long serialVersionUID = 9153575264285413406L;

			@Override
			public void OK() {
				try {
					ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
					UserBean userBean = np.getUser();
					if(userBean==null){
						Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
						return;
					}
					mdRiskReview.redirectUsers(blUserBeanFinal, userBean, rnb);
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
	
	/**
	 * Same arithmetic as the SIGNOFFPROGRESS value. The float fraction is widened to double for
	 * generateProgressBar, and a zero total gives an empty bar labelled "0%".
	 */
	public Component generateStatsSignOff(UserReviewBean userRevBean) {
    	final int signedOffEntity = userRevBean.getEntSignedOff();
    	final int totalEntityToSignOff = userRevBean.getEntReviewable();	     
    	String str = "0";
    	float percentD = 0f;
		if(totalEntityToSignOff!=0)  {
			percentD = (signedOffEntity / (totalEntityToSignOff*1.0f));
			final DecimalFormat df = new DecimalFormat("##.#");
			df.setRoundingMode(RoundingMode.DOWN);

			str = df.format(signedOffEntity*100.0/totalEntityToSignOff);

		}
		
		String currentTotalStr = "[" + signedOffEntity + "/" + totalEntityToSignOff +"]";
		
		Grid hl = generateProgressBar((double)percentD,str + "%", currentTotalStr);		
        return hl;
	}
	
	/**
	 * Builds the review-progress bar from reviewed and reviewable counts. For example, 1 of 4
	 * gives a fraction of 0.25, the label "25%" and "[1/4]".
	 */
	public Component generateStatsPercentage(UserReviewBean userRevBean) {
    	final int workedEntity = userRevBean.getEntReviewed();
    	final int totalEntity = userRevBean.getEntReviewable();        	   
    	String str = "0";
    	double percentD = 0;			
		if(totalEntity!=0)   {
			percentD = (workedEntity / (totalEntity*1.0f));
			final DecimalFormat df = new DecimalFormat("##.#");
			df.setRoundingMode(RoundingMode.DOWN);

			str = df.format(workedEntity*100.0/totalEntity); 				
		}	

		String currentTotalStr = "[" + workedEntity + "/" + totalEntity +"]";
		
		Double value = percentD;
		String valueStr = (str + "%");  
		Grid hl = generateProgressBar(value,valueStr, currentTotalStr);		
		return hl;
	}
	
	/**
	 * Loads a row's counters only once. A null or "false" flag triggers the lookup, and success
	 * sets it to "true". If the search finds nothing, a warning is shown and the bean is returned
	 * unchanged. Lookup errors are logged and shown.
	 */
	private UserReviewBean getAllStats(UserReviewBean userBean) {
		try {			
			if(userBean.getStatsRetrievedFlag() == null || userBean.getStatsRetrievedFlag().equalsIgnoreCase("false")) {
				MdPersonRemToReview mdUser = new MdPersonRemToReview();
				// Uses the reviewer set by initReviewer, so the counters are loaded in that
				// reviewer's scope.
				mdUser.init(userReviewer);
				userBean.setShowProgressBar("true");
				BeanList<UserReviewBean> userBeans = mdUser.find(userBean, new Paging(1));
	
				if (userBeans.isEmpty()){
					Util.showWarningDialog(IdeasMessages.getString("ERROR_0"));
				}
				else{
					// The loop keeps the last bean found, and that fresh bean is returned in place
					// of the argument. Callers must use the return value to see the loaded
					// counters.
					for(UserReviewBean userBeanObj : userBeans) {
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
	 * Escalates the rows to a supervisor picked in the dialog. The campaign model is first given
	 * the rows, so the pane can offer suitable supervisors. A missing choice keeps the dialog
	 * open. The table and campaign progress are refreshed after the call.
	 */
	protected void escalate(BeanList<UserReviewBean> blUserBean) {
	    MdPersonRemByCampaign mdPersonRemByCampaign = new MdPersonRemByCampaign();
	    mdPersonRemByCampaign.initBlUserReview(blUserBean);
	    final BeanList<UserReviewBean> blUserBeanFinal = blUserBean;    
	    RedirectSupervisorPane np = new RedirectSupervisorPane(ctrl, true, new ReviewNoteBean(), mdPersonRemByCampaign);
	    MD2 md1 = new MD2(Messages.getString("note.supervisor"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {	    
	      private static final long serialVersionUID = 6084813195873417771L;
	
	      @Override
	      public void OK() {
	          try {
	            ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
	            UserBean userBean = np.getUser();
	            if(userBean==null){
	              Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
	              return;
	            }
	            mdRiskReview.escalateUsers(blUserBeanFinal, userBean, rnb);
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
	
	/**
	 * Sets the redirect button from three counters and returns whether the row counts as
	 * redirectable, which enables its message button. Only never-redirected rows, or a mix of
	 * never-redirected and returned ones, get a plain redirect and return false. Example: never 2,
	 * redirectedToMe 0, returned 1 takes the mixed branch.
	 */
	private boolean checkForRedirectStatus(final RedirectionInfo urs, final ButtonState bRedirect, final ButtonState bEscalation ){
		final boolean isOmogeneus = urs.getRedirectable();		
		final long neverRedirected = urs.getNeverRedirected();
		final long redirectedToMe = urs.getRedirectedToMe();
		final long returnedToMe = urs.getReturnedToMe();		
		
		//use case: liste di persone con NeverBeenRedirected
		if(neverRedirected>0 && redirectedToMe == 0 && returnedToMe == 0){
			bRedirect.id = "EVENT_REDIRECT";
			bRedirect.description = Messages.getString("campaign.reviewers.button.redirect.all");
			bRedirect.styles = new ArrayList<String>();
			bRedirect.styles.add("borderless v-button-borderless");
			bRedirect.resources.put("icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect.png"), null, "icon"));
			bRedirect.resources.put("disabled_icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect_disabled.png"), null, "icon"));
			
			return false;
		}

		// use case: lista di persone con RedirectedToMe
		if(neverRedirected==0 &&  redirectedToMe>0 && returnedToMe == 0) {		
			if(isOmogeneus) {
				bRedirect.id="EVENT_RETURN";
				bRedirect.description = Messages.getString("campaign.reviewers.button.return.all");
				bRedirect.styles = new ArrayList<String>();
				bRedirect.styles.add("borderless v-button-borderless");
				bRedirect.resources.put("icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_received.png"), null, "icon"));
				bRedirect.resources.put("disabled_icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_received_disabled.png"), null, "icon"));
				
				bRedirect.enabled = true;
				if(bEscalation!=null){
					bEscalation.enabled = false;
				}
			}
			else {

				bRedirect.description = Messages.getString("campaign.reviewers.button.return.all");
				bRedirect.styles = new ArrayList<String>();
				bRedirect.styles.add("borderless v-button-borderless");
				bRedirect.resources.put("icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_received.png"), null, "icon"));
				bRedirect.resources.put("disabled_icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_received_disabled.png"), null, "icon"));
				
				bRedirect.enabled = false;
			}			
			return true;
		}
		
		//use case: lista di persone con ReturnedToMe (anche non omogene)
		else if(neverRedirected==0 &&  redirectedToMe == 0 && returnedToMe > 0){
			bRedirect.id="EVENT_REDIRECT";
			bRedirect.description = Messages.getString("campaign.reviewers.button.return.all");
			bRedirect.styles = new ArrayList<String>();
			bRedirect.styles.add("borderless v-button-borderless");					
			bRedirect.resources.put("icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_return.png"), null, "icon"));
			bRedirect.resources.put("disabled_icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_return_disabled.png"), null, "icon"));
	
			bRedirect.enabled = true;
			
			return true;
		}
		
		else if((neverRedirected>0 || returnedToMe>0) && redirectedToMe==0){
			bRedirect.id = "EVENT_REDIRECT";
			bRedirect.description = Messages.getString("campaign.reviewers.button.redirect");
			bRedirect.styles = new ArrayList<String>();
			bRedirect.styles.add("borderless v-button-borderless");
			bRedirect.resources.put("icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect.png"), null, "icon"));
			bRedirect.resources.put("disabled_icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect_disabled.png"), null, "icon"));
			
			return false;
		}
		else {			
			bRedirect.description = Messages.getString("campaign.reviewers.button.redirect");
			bRedirect.styles = new ArrayList<String>();
			bRedirect.styles.add("borderless v-button-borderless");
			bRedirect.resources.put("icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect.png"), null, "icon"));
			bRedirect.resources.put("disabled_icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect_disabled.png"), null, "icon"));
			
			bRedirect.enabled = false;
			
			return true;
		}		 
	}
	
	/**
	 * Builds the active message button; clicking it raises EVENT_MESSAGE, which shows an info
	 * dialog.
	 */
	private ButtonState checkForMessage(){
		
		final ButtonState bMessage = new ButtonState();
		bMessage.id = "EVENT_MESSAGE";		
        bMessage.description = Messages.getString("campaign.reviewers.button.message");
        bMessage.styles = new ArrayList<String>();
        bMessage.styles.add("borderless v-button-borderless");
        bMessage.resources.put("icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message.png"), null, "icon"));
        bMessage.resources.put("disabled_icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message_disabled.png"), null, "icon"));                
		
		return bMessage;
	}
	
	/**
	 * Returns one row to the user stored as its redirect target, preset in the pane. Supervisors
	 * escalate to that user; other reviewers redirect. A null bean does nothing.
	 */
	private void sendBack(UserReviewBean userReviewBean) { 
		if (userReviewBean != null) {		
			RedirectionInfo uri = userReviewBean.getRedirectionInfo();			
			UserBean redirectableTo = uri.getUserRedirectableTo();
			ReviewNoteBean rnb = new ReviewNoteBean();
			BeanList<UserReviewBean> users = new BeanList<UserReviewBean>();
			users.add(userReviewBean);
			RedirectPane np = new RedirectPane(ctrl, true, rnb, redirectableTo, true, null, AttestationTypes.PERSON_ENTITLEMENT, true);
			MD2 md1 = new MD2(Messages.getString("note.return"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
				
				private static final long serialVersionUID = -1194427286744235270L;

				@Override
				public void OK() {
					try {
						ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
						
						UserBean userBean = np.getUser();
						if(userBean==null){
							Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
							return;
						}
						
						if(ACConsole.getApp().IS_SUPERVISOR){
							mdRiskReview.escalateUsers(users, userBean, rnb);
						}
						else{
							mdRiskReview.redirectUsers(users, userBean, rnb);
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

	/**
	 * Each row is sent back on its own to its own stored target, all with the same note. The first
	 * failure stops the loop, leaving earlier rows already sent. The table and campaign progress
	 * are refreshed either way.
	 */
	protected void sendBackAll(BeanList<UserReviewBean> blUserBean) {
		RedirectPane np = new RedirectPane(ctrl, true, new ReviewNoteBean(), null, false, null, AttestationTypes.PERSON_REMEDIATION, Messages.getString("to.original.reviewers"),true);
		
		MD2 md1 = new MD2(Messages.getString("note.return"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {

			private static final long serialVersionUID = 9153575264285413406L;

			@Override
			public void OK() {
				
				try {
					ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
					BeanList<UserReviewBean> blUsersBack = new BeanList<UserReviewBean>();
					
					for(UserReviewBean userRevBean: blUserBean){					    
						final RedirectionInfo ri = userRevBean.getRedirectionInfo();
						final UserBean urt = ri.getUserRedirectableTo();
						blUsersBack = new BeanList<UserReviewBean>();
						blUsersBack.add(userRevBean);
					    if(ACConsole.getApp().IS_SUPERVISOR) {
					    	mdRiskReview.escalateUsers(blUsersBack, urt, rnb);
					    }
					    else {
					    	mdRiskReview.redirectUsers(blUsersBack, urt, rnb);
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
	
	@Override
	protected ArrayList<String> getAttributeRowList() {
		ArrayList<String> listAttrs = new ArrayList<String>();
		// The three entity counts back the getters read by the progress cells, decorateSignOff and
		// the lock-out rule in getActionRow.
		listAttrs.add("entReviewable");
		listAttrs.add("entReviewed");
		listAttrs.add("entSignedOff");
		
		listAttrs.add("userReviewerTot");
		listAttrs.add("userReviewerWithAllEntWorked");
		listAttrs.add("userReviewerWithAllEntSignedOff");
		
		return listAttrs;
	}

	/**
	 * Resets the stats flag for the session key before changing page, then lets the superclass
	 * load the page.
	 */
	@Override
	protected Paging updateNavigationTable(Paging paging) {
		setViewStatsFlag("SELECTED_RISKBEAN");
		return super.updateNavigationTable(paging);
	}
}

/*
 * Builds the base pane for reviewing rights in a tree table. The constructor wires the model, a
 * shared listener and a cell renderer, adds the button rows and filter screen, then lets
 * subclasses lay out the columns. Bulk buttons send their action commands to that same listener,
 * and application flags and the user's review counts decide whether each button is shown or
 * enabled. Subclasses supply the filter screen, the columns and the filter reading. refresh reads
 * the filters first, then restarts the tree from employmentReviewBean while refreshing is
 * suspended.
 */
package com.norterix.certification.component.reviewer.person.tree.common;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.component.reviewer.abs.ReviewCommons;
import com.norterix.certification.logger.ApplicationLogger;
import com.norterix.certification.model.rights.MdRightsReview;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable.SelectionBehavior;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public abstract class RightsReviewTreeTablePane extends DefaultPMTreeTable<AbstractBean> {

	/**
	 * serial.
	 */
	private static final long serialVersionUID = -4616699009112291228L;

	/* ************************** CONSTANT PROPERTIES ****************************************** */
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Vendor\n" +
			"5725-T18\n" +
			"(C)Copyright Example Vendor 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/* ************************** INSTANCE PROPERTIES ****************************************** */
	protected transient ILogger logger = ApplicationLogger.getLogger();
	
	// Model
	protected Ctrl ctrl;
	/**
	 * The listener and the renderer both receive this model, and it is also handed to the
	 * superclass constructor.
	 */
	protected MdRightsReview model;

	// Utility Components
	protected ReviewCommons<EmploymentReviewBean> reviewCommons;
	/**
	 * The bottom row and every bulk button report to this listener, and the renderer receives it
	 * too, so it must be created before any of them.
	 */
	protected RightsReviewTreeListener mainActionProcessor;
	protected RightsTreeColumnGenerator renderer;

	// Permitted bulk approval
	protected boolean allowBulkOperation = false;

	// Table selection behavior
	protected SelectionBehavior selectionBehavior;

	// Disable reviewing features
	protected boolean viewMode = false;

	/**
	 * refresh() passes this bean to start as the root.
	 */
	protected EmploymentReviewBean employmentReviewBean;

	/**
	 * Only the value present while the constructor runs decides which bulk buttons get disabled.
	 */
	private UserReviewBean userReviewBean;

	private UserBean userBean;

	/**
	 * Prefix of the message keys for column headers.
	 */
	protected final String HEADER_PREFIX = "table.header.user.column.";

	/* ***************************** CONSTRUCTORS ********************************************** */
	/**
	 * @param viewMode
	 *            enable or disable the reviewing features
	 */
	public RightsReviewTreeTablePane(Ctrl ctrl, final MdRightsReview imodel, SelectionBehavior selectionBehavior,
			boolean viewMode,boolean isUserView) {
		// Delegates with no user review bean and no back button, so no back button is added and
		// the count check in initActionsMenu is skipped.
		this(ctrl, imodel, null, selectionBehavior, viewMode,isUserView,null);
	}
	/**
	 * @param viewMode
	 *            enable or disable the reviewing features
	 */
	public RightsReviewTreeTablePane(Ctrl ctrl, final MdRightsReview imodel,UserReviewBean userReviewBean,
									 SelectionBehavior selectionBehavior,
									 boolean viewMode,boolean isUserView , Button backButton) {
		// The locale is read from ctrl here, so ctrl must be non-null.
		super(imodel, AbstractBean.class, ctrl.getLocale());
		this.ctrl = ctrl;
		this.model = imodel;

		this.userReviewBean = userReviewBean;
		this.selectionBehavior = selectionBehavior;
		this.viewMode = viewMode;

		// Overwrites the field default with the application flag, which initActionsMenu reads
		// below.
		this.allowBulkOperation = ACConsole.getApp().ALLOW_BULK_OPERATION;

		reviewCommons = new ReviewCommons<EmploymentReviewBean>();
		// The listener receives this pane and viewMode. It is built before the renderer, which
		// takes it as an argument, and before setBottonRow and initActionsMenu, which register it.
		mainActionProcessor = new RightsReviewTreeListener(this, this.ctrl, model, logger, viewMode);
		renderer = new RightsTreeColumnGenerator(model, reviewCommons, mainActionProcessor, viewMode);

		// The back button is put in front of the row only in user view and only when one is given.
		if(isUserView&&backButton!=null)   prependButtonRow(backButton);

		setBottonRow(mainActionProcessor, 30, true);
		// createFilterScreen here and initColumns below are subclass overrides. They run before
		// any subclass field initializers, so they can rely only on fields this constructor has
		// already set.
		setMainScreen(createFilterScreen(), new Extent(120));

		initActionsMenu(viewMode, isUserView, selectionBehavior);

		initColumns();

		// Configure the appearance
		setSizeFull();

		disabilitaAdd();
		disabilitaRemove();
	}

	/* ***************************** ABSTRACT ********************************************** */
	protected abstract void initColumns();
	protected abstract Component createFilterScreen();
	protected abstract void readFilters();

	/**
	 * In view mode nothing happens: no bulk buttons are added and selection stays as the
	 * superclass set it. Otherwise buttons take positions from 0 upward, and a skipped button
	 * frees its slot. For example, with SHOW_SIGN_OFF false and ALLOW_REDIRECT true, redirect
	 * lands at position 2.
	 */
	protected void initActionsMenu(boolean viewMode,boolean isUserView,SelectionBehavior selectionBehavior){
		if (!viewMode) {
			// Initialize bulk action buttons
			if (allowBulkOperation) {
				// HOME APPROVE ALL BUTTON INIT
				Button bApproveAll = new Button();
				bApproveAll.setToolTipText(Messages.getString("campaign.reviewers.button.approve.all"));
				bApproveAll.setIcon(Styles.IMG_APPROVE);
				bApproveAll.setStyleName("borderless v-button-borderless");
				bApproveAll.setActionCommand("EVENT_APPROVEALL");
				bApproveAll.addActionListener(mainActionProcessor);
				// HOME REVOKE ALL BUTTON INIT
				Button bRevokeAll = new Button();
				bRevokeAll.setToolTipText(Messages.getString("campaign.reviewers.button.revoke.all"));
				bRevokeAll.setIcon(Styles.IMG_REVOKE);
				bRevokeAll.setStyleName("borderless v-button-borderless");
				bRevokeAll.setActionCommand("EVENT_REVOKEALL");
				bRevokeAll.addActionListener(mainActionProcessor);
				// HOME REDIRECT ALL BUTTON INIT
				Button bRedirectAll = new Button(Messages.getString("campaign.reviewers.button.redirect"));
				bRedirectAll.setActionCommand("EVENT_REDIRECTALL");
				bRedirectAll.addActionListener(mainActionProcessor);
				// HOME SIGNOFF ALL BUTTON INIT
				Button bSignOffAll = new Button(Messages.getString("campaign.reviewers.button.signoff"));
				bSignOffAll.setActionCommand("EVENT_SIGNOFFALL");
				bSignOffAll.addActionListener(mainActionProcessor);
				// HOME ESCALATE ALL BUTTON INIT
				Button bEscalateAll = new Button(Messages.getString("campaign.reviewers.button.escalation"));
				// The escalate command and listener are attached under the same condition that
				// adds the button further down.
				if (!ACConsole.getApp().IS_SUPERVISOR && ACConsole.getApp().ALLOW_ESCALATION) {
					bEscalateAll.setActionCommand("EVENT_ESCALATEALL");
					bEscalateAll.addActionListener(mainActionProcessor);
				}

				int buttonPosition = 0;
				addButton(bApproveAll, buttonPosition++, false);
				addButton(bRevokeAll, buttonPosition++, false);
				if (ACConsole.getApp().SHOW_SIGN_OFF)
					addButton(bSignOffAll, buttonPosition++, false);
				if (ACConsole.getApp().ALLOW_REDIRECT)
					addButton(bRedirectAll, buttonPosition++, false);
				if (ACConsole.getApp().ALLOW_ESCALATION && !ACConsole.getApp().IS_SUPERVISOR)
					addButton(bEscalateAll, buttonPosition++, false);

				// In user view with bulk operations allowed, the counts are checked only when
				// userReviewBean is set.
				if (isUserView && userReviewBean != null) {
					int workedEntity = userReviewBean.getEntReviewed();
					int totalEntity = userReviewBean.getEntReviewable();
					int entSignedOff = userReviewBean.getEntSignedOff();
					// The buttons are disabled only when the reviewed count equals the reviewable
					// count and the signed-off count equals the reviewed count. For example, 5, 5
					// and 5 disables them, while 5, 5 and 4 leaves them enabled.
					if (workedEntity == totalEntity && entSignedOff == workedEntity) {
						bApproveAll.setEnabled(false);
						bRevokeAll.setEnabled(false);
						bSignOffAll.setEnabled(false);
						bRedirectAll.setEnabled(false);
						bEscalateAll.setEnabled(false);
					}
				}

				// Only the local parameter is forced to checkbox selection, so the switch enables
				// multi-select; the selectionBehavior field keeps the constructor's value.
				selectionBehavior = SelectionBehavior.CHECKBOX_SELECTION;
				// When the application reports closed or closing, every bulk button is disabled
				// whatever the counts above.
				if (ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING) {
					bSignOffAll.setEnabled(false);
					bEscalateAll.setEnabled(false);
					bRedirectAll.setEnabled(false);
					bRevokeAll.setEnabled(false);
					bApproveAll.setEnabled(false);
				}
			}

			// Without bulk operations the caller's behavior is applied as given, and it must then
			// be non-null because switching on a null enum throws. Any unlisted value leaves
			// selection unchanged.
			switch (selectionBehavior) {
			case NO_SELECTION:
				setSelectionEnabled(false);
				break;
			case LINE_SELECTION:
			case LINE_SELECTION_NO_DESELECT:
				setSelectionEnabled(true);
				setSelezioneMultipla(false);
				break;
			case CHECKBOX_SELECTION:
				setSelectionEnabled(true);
				setSelezioneMultipla(true);
				break;
			default:
				break;
			}
		}
	}

	/* ***************************** METHODS ********************************************** */
	@Override
	public void navigator_Select() {
	}

	@Override
	public void init(final AbstractBean ab) {
	}

	/**
	 * Only stores the reviewer for getUserBean; nothing in this class rebuilds from it.
	 */
	public void initReviewer(final UserBean userReviewer) {
		userBean = userReviewer;
	}

	/**
	 * Buttons already built by the constructor keep their enabled state when this replaces the
	 * bean.
	 */
	public void initUserReviewerBean(final UserReviewBean userReviewerBean) {
		userReviewBean = userReviewerBean;
	}

	@Override
	public void refresh() {
		// The filters are read before the tree restarts, and start runs between disabling and
		// re-enabling refreshing.
		readFilters();
		treeTable.disableRefreshing();
		start(employmentReviewBean);
		treeTable.enableRefreshing(true);
	}

	/**
	 * A null parent does nothing. Otherwise the whole tree is rebuilt and parent, which the cast
	 * requires to be an AbstractBean, is expanded afterwards.
	 */
	public void refresh(final AbstractBean employmentReview, final Object parent) {
		if (parent != null) {
			refresh();
			treeTable.setCollapsed((AbstractBean) parent, false);
		}
	}

	@Override
	protected void buildTableInstance() {
		// Supplies the common RightTreeTable as the pane's tree table.
		treeTable = new RightTreeTable<>();
	}

	protected ReviewCommons<EmploymentReviewBean> getReviewCommons() {
		return reviewCommons;
	}

	protected void setReviewCommons(ReviewCommons<EmploymentReviewBean> reviewCommons) {
		this.reviewCommons = reviewCommons;
	}

	public UserReviewBean getUserReviewBean() {
		return userReviewBean;
	}

	public UserBean getUserBean() {
		return userBean;
	}

}

/*
 * Builds the Vaadin components shown in the cells of a review tree table whose rows are employment
 * reviews, their rights and entitlements. generateCell picks what to build from the row item's
 * type and the column name. Right rows get a name and value label with edit and revoke buttons,
 * entitlement rows get an icon label, and review rows get buttons, labels or plain values per
 * column, with the "BUTTONS3" column delegating to getActionRow. Every button stores the bean it
 * acts on under a named property and reports its action command to the listener passed to the
 * constructor, so clicks are handled elsewhere. Which buttons are enabled depends on flags read
 * from ACConsole.getApp(), on each row's review and signoff status, and on viewMode.
 */
package com.norterix.certification.component.reviewer.person.tree.common;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.EmploymentReviewRightBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.enumeration.RedirectionStatus;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.enumeration.SignoffStatus;
import com.norterix.certification.component.reviewer.abs.ReviewCommons;
import com.norterix.certification.model.rights.MdRightsReview;
import com.norterix.certification.resource.ACCStyle;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.enumerations.UmeType;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.OverFlowListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.OverFlowMenu;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.renderers.AbstractRenderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

public class RightsTreeColumnGenerator
{

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor" +
			"\n5725-T18\n" +
			"(C)Copyright Sample Vendor 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	private static final long serialVersionUID = 2935989862948221335L;

	/**
	 * Used only by getActionRow: it supplies the redirected-by-me search flag for the note lookup
	 * and receives the looked-up note for the row's bean.
	 */
	private ReviewCommons<EmploymentReviewBean>	reviewCommons;
	/**
	 * Attached to every button built here and given to each new OverFlowMenu. The SOD column
	 * returns no button when this is null.
	 */
	private ActionListener						mainActionProcessor;

	/**
	 * Source of a row's note and of whether a review has rights. Its ExceptionConsole failures
	 * become a null note or "no children" rather than propagating.
	 */
	private MdRightsReview	model;
	/**
	 * Replaced on every getActionRow call, so after a call it holds the menu of the last row
	 * built. That row's overflow button keeps its own reference to it.
	 */
	private OverFlowMenu	ofm;
	/**
	 * Read only for its event name and the two property keys under which the overflow button
	 * carries its menu and the menu's items.
	 */
	private OverFlowListener ofl;

	
	/**
	 * Set from the constructor's isSupervisor. When true, getActionRow adds no signoff or overflow
	 * button and disables approve and revoke, and right cells disable edit and revoke.
	 */
	private boolean viewMode = false;

	/**
	 * The overflow menu created here is replaced by a new instance on each call to getActionRow,
	 * so every row gets its own menu, and isSupervisor is kept as viewMode.
	 */
	public RightsTreeColumnGenerator(final MdRightsReview imodel,
			final ReviewCommons<EmploymentReviewBean> reviewCommons,
			final ActionListener mainActionProcessor,
			final boolean isSupervisor) {

		this.reviewCommons = reviewCommons;
		this.mainActionProcessor = mainActionProcessor;
		this.viewMode = isSupervisor;
		this.model = imodel;
		this.ofl = new OverFlowListener();
		this.ofm = new  OverFlowMenu(mainActionProcessor);

	}

	/**
	 * Builds a fresh map on each call. It holds one new TextRenderer per column whose review cell
	 * generateCell returns as a plain String. A second put on the same key replaces the first, so
	 * the map ends with eight entries.
	 */
	public HashMap<String, AbstractRenderer> craftedValueColumnsRender() {
		final HashMap<String, AbstractRenderer> craftedColumns = new HashMap<String, AbstractRenderer>();
		craftedColumns.put("ENTITLEMENT_CODE",new TextRenderer());
		craftedColumns.put("APPLICATION_OWNER",new TextRenderer());
		craftedColumns.put("ENTITLEMENT_CODE",new TextRenderer());
		craftedColumns.put("ENTITLEMENT_DESCRIPTION",new TextRenderer());
		craftedColumns.put("ORGANIZATIONALUNIT_OWNER",new TextRenderer());
		craftedColumns.put("personToReview_name",new TextRenderer());
		craftedColumns.put("personToReview_code",new TextRenderer());
		craftedColumns.put("personToReview_surname",new TextRenderer());
		craftedColumns.put("personToReview_type",new TextRenderer());
		return craftedColumns;
	}

	/**
	 * Builds the action row for one review. It creates every possible button, loads the note, and
	 * decides which buttons go in the row or the overflow menu. It then applies the status rules
	 * in order; later rules can only disable what earlier ones set, except the status switch,
	 * which may re-enable redirect and escalation. Approve and revoke are always in the returned
	 * Row.
	 */
	public Object getActionRow(final EmploymentReviewBean empRevBean) {
		final Integer	revState	= empRevBean.getReviewState();
		final ReviewStatus revStatus = ReviewStatus.get(revState);
		final Long entId = empRevBean.getEmployment_id();
		// SignoffStatus.get may yield null here, and the signoff check below tests for that before
		// comparing.
		final SignoffStatus signedOff = SignoffStatus.get(empRevBean.getSignedOff());
		String loggedUserCode = "";
		// Any failure reading the current user's code is swallowed and an empty code is used. The
		// code is needed only for the previous-reviewer check further down.
		try {
			loggedUserCode = ACConsole.getApp().getAuth().getCurrentUserParameter("code");
		} catch (Exception x) {
			loggedUserCode = "";
		}

		// Each action button stores the row's bean under "EmploymentReviewBean" so the shared
		// listener can tell which row fired. Each button's id and action command are the same
		// event name.
		Button bApprove = new Button();
		bApprove.set("EmploymentReviewBean", empRevBean);
		bApprove.setId("EVENT_APPROVE");

		bApprove.setToolTipText(Messages.getString("campaign.reviewers.button.approve"));
		bApprove.addStyleName("borderless v-button-borderless");
		bApprove.setIcon(Styles.IMG_APPROVE);
		bApprove.addActionListener(mainActionProcessor);
		bApprove.setActionCommand("EVENT_APPROVE");


		Button bRevoke = new Button();
		bRevoke.set("EmploymentReviewBean", empRevBean);
		bRevoke.setId("EVENT_REVOKE");

		bRevoke.setToolTipText(Messages.getString("campaign.reviewers.button.revoke"));
		bRevoke.addStyleName("borderless v-button-borderless");
		bRevoke.setIcon(Styles.IMG_REVOKE);
		bRevoke.addActionListener(mainActionProcessor);
		bRevoke.setActionCommand("EVENT_REVOKE");

		Button bNotes = new Button();
		bNotes.set("EmploymentReviewBean", empRevBean);
		bNotes.setId("EVENT_NOTES");

		bNotes.setToolTipText(Messages.getString("campaign.reviewers.button.note"));
		bNotes.setStyleName("borderless v-button-borderless");
		bNotes.addActionListener(mainActionProcessor);
		bNotes.setActionCommand("EVENT_NOTES");
		// The note icon switches to the "ok" variant only when the note has non-blank text. For
		// example, a note of "  " trims to length 0 and keeps the plain icon.
		String iconNotes = "/images/igi/images/accesscertifier/icon_note.png";
		if (empRevBean.getNote()!=null && empRevBean.getNote().trim().length()>0){
			iconNotes = "/images/igi/images/accesscertifier/icon_note_ok.png";
		}
		bNotes.setIcon(DeskStyles.getImage(iconNotes));
		bNotes.setDisabledIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_note_disabled.png"));


		// Starts as a redirect action. The block below may turn this same button into a return
		// action.
		Button bRedirect	= new Button();
		bRedirect.set("EmploymentReviewBean", empRevBean);
		bRedirect.setId("EVENT_REDIRECT");

		bRedirect.setToolTipText(Messages.getString("campaign.reviewers.button.redirect"));
		bRedirect.setStyleName("borderless v-button-borderless");
		bRedirect.addActionListener(mainActionProcessor);
		bRedirect.setActionCommand("EVENT_REDIRECT");
		bRedirect.setIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect.png"));
		bRedirect.setDisabledIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect_disabled.png"));
		bRedirect.setWidth("30px");

		Button bEscalation	= new Button();
		bEscalation.setWidth("30px");

		// For a row marked redirected with a recorded previous reviewer, the button's id, command,
		// tooltip and icons all become the return variant. A non-redirected row with a previous
		// reviewer only changes the icons and keeps EVENT_REDIRECT.
		if (ACConsole.getApp().ALLOW_ESCALATION  || ACConsole.getApp().ALLOW_REDIRECT) {

			if (empRevBean.getRedirected() == RedirectionStatus.YES.getCode()) {
				if (empRevBean.getPreviousReviewer_id() != null){
					bRedirect.setId("EVENT_RETURN");
					bRedirect.setActionCommand("EVENT_RETURN");
					bRedirect.setToolTipText(Messages.getString("campaign.reviewers.button.return"));
					bRedirect.setIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_received.png"));
					bRedirect.setDisabledIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_received_disabled.png"));
				}
			}else{
				if (empRevBean.getPreviousReviewer_id() != null){
					bRedirect.setIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_return.png"));
					bRedirect.setDisabledIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_return_disabled.png"));
				}
			}


			// For supervisors the escalation button stays an unwired button with only a width. The
			// menu adds it only when the user is not a supervisor and escalation is allowed, which
			// implies this wiring ran.
			if (!ACConsole.getApp().IS_SUPERVISOR){

			bEscalation.set("EmploymentReviewBean", empRevBean);
			bEscalation.setId("EVENT_ESCALATION");

			bEscalation.setToolTipText(Messages.getString("campaign.reviewers.button.escalation"));
			bEscalation.setStyleName("borderless v-button-borderless");
			bEscalation.addActionListener(mainActionProcessor);
			bEscalation.setActionCommand("EVENT_ESCALATION");
			bEscalation.setIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_escalation.png"));
			bEscalation.setDisabledIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_escalation_disabled.png"));
			}
			
			bEscalation.setEnabled(true);
		}

		// Added to the row only outside view mode and when SHOW_SIGN_OFF is set. The status switch
		// then decides whether it starts enabled.
		Button bSignoff = new Button();
		bSignoff.set("EmploymentReviewBean", empRevBean);
		bSignoff.setId("EVENT_SIGNOFF");
		bSignoff.setActionCommand("EVENT_SIGNOFF");

		bSignoff.setToolTipText(Messages.getString("campaign.reviewers.button.signoff"));
		bSignoff.setStyleName("borderless v-button-borderless");
		bSignoff.addActionListener(mainActionProcessor);
		bSignoff.setIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff.png"));
		bSignoff.setDisabledIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff_disabled.png"));
		bSignoff.setWidth("30px");
		
		// Goes into the overflow menu only when a note exists and the row's redirected code is not
		// NO.
		Button bMessage = new Button();
		bMessage.setWidth("30px");
		bMessage.set("EmploymentReviewBean", empRevBean);
		bMessage.setId("EVENT_MESSAGE");
		bMessage.setActionCommand("EVENT_MESSAGE");

		bMessage.setToolTipText(Messages.getString("campaign.reviewers.button.message"));
		bMessage.setStyleName("borderless v-button-borderless");
		bMessage.addActionListener(mainActionProcessor);
		bMessage.setIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message.png"));
		bMessage.setDisabledIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message_disabled.png"));

		// Its id and command come from the overflow listener's event name. Its menu and items are
		// attached at the end, once the menu is complete.
		Button bOverFlow = new Button();
		bOverFlow.setWidth("30px");
		bOverFlow.setId(ofl.EVENT_OVERFLOW);
		bOverFlow.setActionCommand(ofl.EVENT_OVERFLOW);
		bOverFlow.setToolTipText(Messages.getString("campaign.reviewers.button.overflow"));
		bOverFlow.setStyleName("borderless v-button-borderless");
		bOverFlow.setIcon(Styles.IMG_OVERFLOW);
		bOverFlow.addActionListener(mainActionProcessor);

		// The note lookup depends on whether the reviewer is searching items they redirected. A
		// failure becomes a null note, which is still passed to loadNote.
		ReviewNoteBean rNote = null;
		try {
			rNote = this.model.getNote(empRevBean, this.reviewCommons.getSearchRedirectedByMe());
		} catch (ExceptionConsole x) {
			rNote = null;
		}

		reviewCommons.loadNote(empRevBean, rNote);
		// A new menu per row keeps one row's items from piling into the next. It must be created
		// before the addItem calls below and before the overflow button stores it.
		this.ofm = new OverFlowMenu(mainActionProcessor);
		final Row actionGrid = new Row();
		actionGrid.setSpacing(true);

		actionGrid.add(bApprove);
		actionGrid.add(bRevoke);

		// Outside view mode the notes item is always in the menu. Redirect is added when redirect
		// is allowed, or for a supervisor on a redirected row, because && binds tighter than ||.
		// For example, with ALLOW_REDIRECT false, IS_SUPERVISOR true and redirected YES, redirect
		// is added.
		if (!viewMode) {
			if (ACConsole.getApp().SHOW_SIGN_OFF) {
				actionGrid.add(bSignoff);
			}
			actionGrid.add(bOverFlow);
			this.ofm.addItem(bNotes);
			if (ACConsole.getApp().ALLOW_REDIRECT  || ACConsole.getApp().IS_SUPERVISOR && empRevBean.getRedirected() == RedirectionStatus.YES.getCode()) {
				this.ofm.addItem(bRedirect);
			}
			// Escalation is offered only to non-supervisors with escalation allowed, and never on
			// a row already marked redirected.
			if (!ACConsole.getApp().IS_SUPERVISOR && ACConsole.getApp().ALLOW_ESCALATION) {
				if (empRevBean.getRedirected() != RedirectionStatus.YES.getCode()){
					this.ofm.addItem(bEscalation);
				}
			}
			if (rNote!=null){
				if (empRevBean.getRedirected() != RedirectionStatus.NO.getCode()){
					this.ofm.add(bMessage);
				}
			}
		} else {
			// In view mode the row holds only approve and revoke, both disabled. The status switch
			// below leaves their enabled state alone, so they stay disabled.
			bApprove.setEnabled(false);
			bRevoke.setEnabled(false);
		}


		// Decided rows (approved or revoked) show the "done" icon on the matching button, lose
		// redirect and escalation, and may be signed off. Every other status does the reverse. The
		// later checks can still disable what this enables.
		switch (revStatus) {
		case APPROVED:

			bApprove.setIcon(Styles.IMG_APPROVED);

			if (this.viewMode) {
			}

			bRedirect.setEnabled(false);
			bEscalation.setEnabled(false);
			bSignoff.setEnabled(true);
			break;
		case REVOKED:

			bRevoke.setIcon(Styles.IMG_REVOKED);
			if (this.viewMode) {
			}
			bRedirect.setEnabled(false);
			bEscalation.setEnabled(false);
			bSignoff.setEnabled(true);
			break;
		default:
			bRedirect.setEnabled(true);
			bEscalation.setEnabled(true);
			bSignoff.setEnabled(false);
			break;
		}

		// Cleared for signed-off rows, which skips the redirect-ownership check since it would
		// disable the same buttons again.
		boolean recheck = true;

		// A signed-off row locks approve, revoke, signoff and redirect. Escalation is locked only
		// for a supervisor. A revoked decision is marked with the light red style.
		if (signedOff != null && signedOff == SignoffStatus.SIGNED_OFF){
			bApprove.setEnabled(false);
			if (revStatus == ReviewStatus.APPROVED) {
			}
			bRevoke.setEnabled(false);
			if (revStatus == ReviewStatus.REVOKED) {
				bRevoke.addStyleName(ACCStyle.COLOR_RED_LIGHT_STR);
			}
			bSignoff.setEnabled(false);
			bRedirect.setEnabled(false);
			if (ACConsole.getApp().IS_SUPERVISOR)bEscalation.setEnabled(false);
			recheck = false;
			
		}

		// When the row's redirected value is above zero and the logged user is its previous
		// reviewer, the same buttons are locked as for a signed-off row. The decided button gets a
		// light colour. The match ignores case, so "abc" matches "ABC". A null previous reviewer
		// code never matches.
		if ((ACConsole.getApp().ALLOW_ESCALATION  || ACConsole.getApp().ALLOW_REDIRECT) && recheck) {
			if(empRevBean.getRedirected() > 0  && loggedUserCode.equalsIgnoreCase(empRevBean.getPreviousReviewer_code())) {
				bApprove.setEnabled(false);
				if (revStatus == ReviewStatus.APPROVED) {
					bApprove.addStyleName(ACCStyle.COLOR_GREEN_LIGHT_STR);
				}
				bRevoke.setEnabled(false);
				if (revStatus == ReviewStatus.REVOKED) {
					bRevoke.addStyleName(ACCStyle.COLOR_RED_LIGHT_STR);
				}
				bSignoff.setEnabled(false);
				bRedirect.setEnabled(false);
				if (ACConsole.getApp().IS_SUPERVISOR)bEscalation.setEnabled(false);
			}
		}

		// Runs last, so a closed or closing campaign, or a review with no employment id, overrides
		// every earlier enable. Message and overflow buttons are left as they are.
		if (ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING || entId == null) {
			bApprove.setEnabled(false);
			bRevoke.setEnabled(false);
			bRedirect.setEnabled(false);
			bEscalation.setEnabled(false);
			bSignoff.setEnabled(false);
			bNotes.setEnabled(false);
		}

		// An empty menu leaves nothing to open, so the overflow button is disabled.
		if (this.ofm.getMenuSize()<=0) bOverFlow.setEnabled(false);

		// The listener reads the menu and its items back from the button under these keys when the
		// overflow button is clicked.
		bOverFlow.set(ofl.OVERFLOW_MENU_ITEMS, ofm.getListOfItems());
		bOverFlow.set(ofl.OVERFLOW_MENU, ofm);

		return actionGrid;
	}

	/**
	 * Casts source to TreeTable and itemId to AbstractBean, so other types throw
	 * ClassCastException. The type checks are separate ifs: a right row with no review ancestor
	 * falls through to the later checks. Any column or item type not handled returns null.
	 */
	public Object generateCell(final Object source, final Object itemId, final String columnName) {

		// Get the object stored in the cell as a property
		AbstractBean ab = (AbstractBean) itemId;
		TreeTable treetable = TreeTable.class.cast(source);
		TreeTable.Wrapper wrapper = null;

		// Right rows have content only in ENTITLEMENT_NAME and are always leaves of the tree.
		if (ab instanceof EmploymentReviewRightBean) {
			if (! columnName.equalsIgnoreCase("ENTITLEMENT_NAME")) return null;
			EmploymentReviewRightBean empRevRightBean = (EmploymentReviewRightBean) ab;
			treetable.setChildrenAllowed(itemId, false);

			// The owning review is the parent, or else the grandparent. In the second case the
			// grandparent is cast directly and must be an EmploymentReviewBean.
			EmploymentReviewBean empRevBean = null;
			AbstractBean parent = treetable.getParent(ab);
			AbstractBean parent_parentNode = null;
			if (parent!=null){
				parent_parentNode = treetable.getParent(parent);
				if(parent instanceof EmploymentReviewBean){
					empRevBean = (EmploymentReviewBean)parent;
				}else if (parent_parentNode != null){
					empRevBean = (EmploymentReviewBean)parent_parentNode;
				}
			}

			if (empRevBean != null) {
				if (! columnName.equalsIgnoreCase("ENTITLEMENT_NAME")) return null;
				boolean isAttributeBased = (empRevRightBean.getEntitlement_attributeBased() !=null && empRevRightBean.getEntitlement_attributeBased()==1);
				// Only a value of exactly 1 counts as required; null or any other value does not.
				boolean isRequired = (empRevRightBean.getRightIsRequired() !=null && empRevRightBean.getRightIsRequired()==1);

				Resource iconRight = (empRevRightBean.getRightIsRequired() !=null && empRevRightBean.getRightIsRequired()==1)
						? Styles.IMG_RIGHTS_REQUIRED_VAADIN   : Styles.IMG_RIGHTS_VAADIN;
						// Shows the edited value when there is one and the original otherwise. For
						// example, original "A" and edited "B" show "B".
						final String rightVal = (empRevRightBean.getRightEditedValue() == null ? empRevRightBean.getRightValue() : empRevRightBean.getRightEditedValue());

						final Label labelIcon = new Label();
						labelIcon.setIcon(iconRight);

						final Label labelName = new Label();
						labelName.setText(empRevRightBean.getRightName());
						labelName.setStyleName("Default-Label");
						labelName.setLineWrap(true);

						final Label labelSeparator = new Label(":");

						final Label labelValue = new Label();
						labelValue.setValue(rightVal);
						labelValue.setStyleName("Default-Label");
						labelValue.setLineWrap(true);

						final HorizontalLayout layoutRight = new HorizontalLayout();
						layoutRight.setSpacing(true);

						layoutRight.addComponent(labelIcon);
						layoutRight.addComponent(labelName);
						layoutRight.addComponent(labelSeparator);
						layoutRight.addComponent(labelValue);

						layoutRight.setSizeFull();

						layoutRight.setComponentAlignment(labelIcon, Alignment.MIDDLE_CENTER);
						layoutRight.setComponentAlignment(labelName, Alignment.MIDDLE_LEFT);
						layoutRight.setComponentAlignment(labelSeparator, Alignment.MIDDLE_CENTER);
						layoutRight.setComponentAlignment(labelValue, Alignment.MIDDLE_LEFT);
						
						// Edit and revoke each carry the review, the direct parent node (which may
						// be an intermediate node rather than the review) and the right itself, so
						// the listener gets the full tree context.
						final Button buttonEdit = new Button();
						buttonEdit.set("EmploymentReviewBean", empRevBean);
						buttonEdit.set("parent", parent);
						buttonEdit.set("EmploymentReviewRightBean", empRevRightBean);
						buttonEdit.setId("EVENT_RIGHT_EDIT");
						buttonEdit.setText(Messages.getString("campaign.button.right.edit"));
						buttonEdit.setToolTipText(Messages.getString("campaign.button.right.edit"));
						buttonEdit.setStyleName("Icon-Button-TextOnly");
						buttonEdit.addActionListener(mainActionProcessor);
						buttonEdit.setActionCommand("EVENT_RIGHT_EDIT");

						final Button buttonRevoke = new Button();
						buttonRevoke.set("EmploymentReviewBean", empRevBean);
						buttonRevoke.set("parent", parent);
						buttonRevoke.set("EmploymentReviewRightBean", empRevRightBean);
						buttonRevoke.setId("EVENT_RIGHT_REVOKE");
						buttonRevoke.setText(Messages.getString("campaign.button.right.revoke"));
						buttonRevoke.setToolTipText(Messages.getString("campaign.button.right.revoke"));
						buttonRevoke.setStyleName("Icon-Button-TextOnly");
						buttonRevoke.addActionListener(mainActionProcessor);
						buttonRevoke.setActionCommand("EVENT_RIGHT_REVOKE");

						final HorizontalLayout layoutButtons = new HorizontalLayout();
						layoutButtons.setSizeUndefined();
						layoutButtons.setSpacing(true);
						layoutButtons.addComponent(buttonEdit);
						layoutButtons.addComponent(buttonRevoke);

						final HorizontalLayout actionGrid = new HorizontalLayout();
						actionGrid.setSpacing(true);
						// MarginInfo takes top, right, bottom, left, so only a left margin is
						// applied.
						actionGrid.setMargin(new MarginInfo(false, false, false, true));
						actionGrid.setSizeUndefined();

						actionGrid.addComponent(layoutButtons);
						actionGrid.addComponent(layoutRight);

						
						actionGrid.setComponentAlignment(layoutButtons, Alignment.MIDDLE_RIGHT);
						actionGrid.setComponentAlignment(layoutRight, Alignment.MIDDLE_CENTER);

						final Integer rightStatus = empRevRightBean.getReviewState();
						final ReviewStatus rightStatusEnum = ReviewStatus.get(rightStatus);

						// A revoked right colours its value and revoke button red. An edited right
						// colours its value and edit button orange. Other statuses keep the
						// default style.
						switch(rightStatusEnum) {
						case REVOKED: {
							labelValue.addStyleName(ACCStyle.COLOR_RED_STR);
							buttonRevoke.addStyleName(ACCStyle.COLOR_RED_STR);
						} break;
						case EDITED: {
							labelValue.addStyleName(Styles.COLOR_ORANGE_STR);
							buttonEdit.addStyleName(Styles.COLOR_ORANGE_STR);
						} break;
						default: break;
						}

						boolean enableButton = true;

						// a required right cannot be revoked if it is the only (or last non-revoked) occurrence
						if (isRequired && parent != null) {
							// The parent's children must be TreeTable.Wrapper instances holding
							// rights, because both helpers cast each element. For example, with
							// siblings X pending, X revoked and Y, the pending X has two
							// occurrences, is the last unrevoked X, and so cannot be revoked.
							Collection<?> children = treetable.getChildren(parent);
							if (children != null) {
								List list = new ArrayList(children);
								boolean isSingleOccurrence = getRightOccurrences(list, empRevRightBean) == 1;
								if (isSingleOccurrence) {
									enableButton = false;
								} else {
									enableButton = getLastRightNotRevoked(list, empRevRightBean) == false;
								}
							}
						}

						buttonRevoke.setEnabled(enableButton);


						final Long entId = empRevBean.getEmployment_id();
						final SignoffStatus signedOff = SignoffStatus.get(empRevBean.getSignedOff());

						// Checked after the occurrence rule so it overrides it. A closed or
						// closing campaign, a missing employment id, view mode or a signed-off
						// review disables both right buttons.
						if (ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING || entId == null || viewMode || (signedOff != null && signedOff == SignoffStatus.SIGNED_OFF)) {
							buttonEdit.setEnabled(false);
							buttonRevoke.setEnabled(false);
						}


						return actionGrid;

			}

		}
		// Entitlement rows have content only in ENTITLEMENT_NAME: an icon label whose icon comes
		// from the type and the attribute-based and required flags.
		if (ab instanceof EntitlementBean) {

			if (! columnName.equalsIgnoreCase("ENTITLEMENT_NAME")) return null;
			EntitlementBean entitlementBean =(EntitlementBean)ab; 

			EntitlementType eType = EntitlementType.get(entitlementBean.getType());
			boolean isAttributeBased = (entitlementBean.getAttributeBased() !=null && entitlementBean.getAttributeBased()==1);
			boolean isRequired = (entitlementBean.getRequired() !=null && entitlementBean.getRequired()==1);

			FormLayout layoutRight= getEntitlementComponent(entitlementBean.getName(), eType, isAttributeBased, isRequired);

			return layoutRight;
		}
		// Review rows match the column name ignoring case. Unmatched names, and the
		// ORGANIZATIONALUNIT_OWNER case with a null owner code, reach the final return null.
		if (ab instanceof EmploymentReviewBean) {
			EmploymentReviewBean empRevBean = (EmploymentReviewBean)ab;

			final Integer	revState	= empRevBean.getReviewState();
			final ReviewStatus revStatus = ReviewStatus.get(revState);
			final Long entId = empRevBean.getEmployment_id();
			final SignoffStatus signedOff = SignoffStatus.get(empRevBean.getSignedOff());

			if (columnName.equalsIgnoreCase("BUTTONS3")) {
				// The main action column delegates to getActionRow, which also replaces the shared
				// overflow menu field.
				return getActionRow(empRevBean);
			}else if (columnName.equalsIgnoreCase("BUTTONS1")){

				Button bInfo = new Button();
				bInfo.set("EmploymentReviewBean", empRevBean);
				bInfo.setId("EVENT_USER_INFO");
				bInfo.setActionCommand("EVENT_USER_INFO");
				bInfo.setToolTipText(Messages.getString("campaign.reviewers.button.info"));
				bInfo.setStyleName("borderless v-button-borderless");
				bInfo.addActionListener(mainActionProcessor);
				bInfo.setIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_info.png"));

				Button bHistory = new Button();
				bHistory.set("EmploymentReviewBean", empRevBean);
				bHistory.setId("EVENT_USER_HISTORY");
				bHistory.setActionCommand("EVENT_USER_HISTORY");
				bHistory.setToolTipText(Messages.getString("campaign.reviewers.button.history"));
				bHistory.setStyleName("borderless v-button-borderless");
				bHistory.addActionListener(mainActionProcessor);
				// For an Arabic locale the history button uses the mirrored icon.
				if (BIDIUtils.isArabic(Console.getApp().getLocale())) {
					bHistory.setIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_history_ar.png"));
				} else {
					bHistory.setIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_history.png"));
				}
				final Row actionGrid = new Row();
				actionGrid.add(bInfo);
				actionGrid.add(bHistory);
				return actionGrid;

			} else if (columnName.equalsIgnoreCase("BUTTONS2")){

				final UmeType umeType = empRevBean.getPersonToReview_umeType();
				final Button bMaster = new Button();
				// Only MASTER persons get a button. Every other UME type, including null, leaves
				// the cell empty.
				if (umeType == UmeType.MASTER) {
					bMaster.setId("EVENT_MASTER");
					bMaster.set("EmploymentReviewBean", empRevBean);
					bMaster.setActionCommand("EVENT_MASTER");
					bMaster.setToolTipText(Messages.getString("campaign.reviewers.button.showume"));
					bMaster.setStyleName("borderless v-button-borderless");
					bMaster.addActionListener(mainActionProcessor);
					bMaster.setIcon(Styles.IMG_UME_VAADIN);
					return bMaster;
				} else {
					return null;

				}

			} else if (columnName.equalsIgnoreCase("ENTITLEMENT_DETAILS")){

				final Button bInfo = new Button();
				bInfo.set("EmploymentReviewBean", empRevBean);
				bInfo.setId("EVENT_ENTITLEMENT_INFO");
				bInfo.setActionCommand("EVENT_ENTITLEMENT_INFO");
				bInfo.setToolTipText(Messages.getString("campaign.reviewers.button.entitlement.info"));
				bInfo.setStyleName("borderless v-button-borderless");
				bInfo.addActionListener(mainActionProcessor);
				bInfo.setIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_info.png"));

				final Button bHistory = new Button();
				bHistory.set("EmploymentReviewBean", empRevBean);
				bHistory.setId("EVENT_ENTITLEMENT_HISTORY");
				bHistory.setActionCommand("EVENT_ENTITLEMENT_HISTORY");
				bHistory.setToolTipText(Messages.getString("campaign.reviewers.button.history"));
				bHistory.setStyleName("borderless v-button-borderless");
				bHistory.addActionListener(mainActionProcessor);
				if (BIDIUtils.isArabic(Console.getApp().getLocale())) {
				bHistory.setIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_history_ar.png"));
				} else {
					bHistory.setIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_history.png"));
				}
				final Row actionGrid = new Row();
				actionGrid.add(bInfo);
				actionGrid.add(bHistory);
				return actionGrid;

			}else if (columnName.equalsIgnoreCase("SOD")){

				final int sod = empRevBean.getSodMax();
				// A SOD level of 2 shows red, 1 yellow and 0 blue. Any other level, for example 3,
				// has no image and returns null, as does a missing listener.
				final ThemeResource image = (sod == 2 ? Styles.IMG_DOT_RED_VAADIN : (sod == 1 ? Styles.IMG_DOT_YELLOW_VAADIN : (sod == 0 ? Styles.IMG_DOT_BLU_VAADIN : null)));
				if (image == null || mainActionProcessor == null) return null;
				final Button bRisk = new Button();
				bRisk.set("EmploymentReviewBean", empRevBean);
				bRisk.setId("EVENT_RISKINFO");
				bRisk.setActionCommand("EVENT_RISKINFO");
				bRisk.setStyleName("borderless v-button-borderless");
				bRisk.addActionListener(mainActionProcessor);
				bRisk.setIcon(image);

				return bRisk;
			}else if(columnName.equalsIgnoreCase("APPLICATION_NAME")){
				final String appName = empRevBean.getApplication_name();
				final Button bInfo = new Button();
				bInfo.set("EmploymentReviewBean", empRevBean);
				bInfo.setId("EVENT_APP_INFO");
				bInfo.setActionCommand("EVENT_APP_INFO");
				bInfo.setText(appName);
				bInfo.setToolTipText(Messages.getString("campaign.reviewers.button.application.info"));
				bInfo.setStyleName("borderless v-button-borderless");
				bInfo.addActionListener(mainActionProcessor);
				bInfo.setIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_info.png"));
				// The button is built first but discarded when the application name is null or
				// empty, or when the entitlement is a business role.
				if (appName == null || "".equalsIgnoreCase(appName) || empRevBean.getEntitlement_type() == EntitlementType.BUSINESS_ROLE.getCode()) return null;
				return bInfo;
			}else if(columnName.equalsIgnoreCase("APPLICATION_DESCRIPTION")){
				return empRevBean.getApplication_description();
			}else if(columnName.equalsIgnoreCase("APPLICATION_OWNER")){
				String ownerCode = empRevBean.getApplication_owner_code();
				if (ownerCode != null){
					String ownerName = empRevBean.getApplication_owner_name();
					String ownerSurname = empRevBean.getApplication_owner_surname();
					// Formats as name, surname and the code in brackets, for example "Ann Lee
					// [A1]". Only a null code suppresses the text.
					return ownerName + " " +ownerSurname + " " + "[" + ownerCode +"]";
				}
				return null;
			}else if(columnName.equalsIgnoreCase("ENTITLEMENT_NAME")){
				boolean hasRights = false;
				try {
					// Whether the row can expand depends on the model. A lookup failure counts as
					// no rights, so the row cannot be expanded.
					hasRights = this.model.hasRights(empRevBean);

				} catch (ExceptionConsole x) {
					hasRights = false;
				}
				treetable.setChildrenAllowed(empRevBean, hasRights);
				final EntitlementType eType = EntitlementType.get(empRevBean.getEntitlement_type());
				final boolean isAttributeBased = (empRevBean.getEntitlement_attributeBased() != null && empRevBean.getEntitlement_attributeBased().longValue()==1);
				final boolean isRequired = (empRevBean.getEntitlement_required() !=null && empRevBean.getEntitlement_required().longValue()==1);

				final FormLayout layoutRight= getEntitlementComponent(empRevBean.getEntitlement_nameI18n(),eType, isAttributeBased, isRequired);

				return layoutRight;
			}else if(columnName.equalsIgnoreCase("ENTITLEMENT_CODE")){
				return empRevBean.getEntitlement_code();
			}else if(columnName.equalsIgnoreCase("ENTITLEMENT_DESCRIPTION")){
				return empRevBean.getEntitlement_descriptionI18n();
			}else if(columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_DESCRIPTION")){
				Label l = new Label();
				l.setText(empRevBean.getOrganizationalunit_description());
				return l;
			}else if(columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_CODE")){
				String ouName = empRevBean.getOrganizationalunit_name();
				String ouCode = empRevBean.getOrganizationalunit_code();

				// The label shows the name, and its description shows the code through the
				// "ouCode" message. A null code is passed as an empty string.
				String appo = Messages.getFormattedString("ouCode", new String[] { ouCode != null ? ouCode : "" });
				Label l = new Label();
				l.setText(ouName);
				l.setDescription(appo);
				return l;
			}else if(columnName.equalsIgnoreCase("GROUP_NAME_CODE")){
				String groupName = empRevBean.getGroupemploy_name();
				String groupCode = empRevBean.getGroupemploy_code();

				// Same pattern as the organizational unit cell, using the "groupCode" message.
				String appo = Messages.getFormattedString("groupCode", new String[] { groupCode != null ? groupCode : "" });
				Label l = new Label();
				l.setText(groupName);
				l.setDescription(appo);
				return l;
			}else if(columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_OWNER")){
				String ownerCode = empRevBean.getOrganizationalunit_owner_code();
				if (ownerCode != null) {
					String ownerName = empRevBean.getOrganizationalunit_owner_name();
					String ownerSurname = empRevBean.getOrganizationalunit_owner_surname();
					return ownerName + " " + ownerSurname + " " + "[" + ownerCode +"]";
				}
			}else if(columnName.equalsIgnoreCase("VISIBILITYVIOLATION")){
				// Always returns a Row. It holds an exclamation icon only when the violation value
				// is exactly 1 and is empty otherwise, including for null.
				Boolean vv = null;
				Row row = new Row();

				if (empRevBean.getVisibilityViolation() != null) {
					vv = (empRevBean.getVisibilityViolation().longValue() == 1) ? Boolean.TRUE : Boolean.FALSE;
				}

				if (vv != null) {
					final ThemeResource image = vv.booleanValue() ? Styles.IMG_EXCLAMATION_MARK_VAADIN : null;
					if (image != null) {
						Label l = new Label();
						l.setIcon(image);
						row.addComponent(l);
						row.setComponentAlignment(l, Alignment.MIDDLE_CENTER);
					}
				}
				return row;
			}else if(columnName.equalsIgnoreCase("personToReview_name")){
				return empRevBean.getPersonToReview_name();
			}else if(columnName.equalsIgnoreCase("personToReview_code")){
				return empRevBean.getPersonToReview_code();
			}else if(columnName.equalsIgnoreCase("personToReview_surname")){
				return empRevBean.getPersonToReview_surname();
			}else if(columnName.equalsIgnoreCase("personToReview_type")){
				return empRevBean.getPersonToReview_type();
			}else if(columnName.equalsIgnoreCase("HIERARCHY_NAME")){
				// A null or empty hierarchy name yields no cell content, and no button is built.
				String hierName = empRevBean.getHierarchy_name();
				if (hierName == null || "".equals(hierName)){
					return null;
				}
				final Button bInfo = new Button();
				bInfo.set("EmploymentReviewBean", empRevBean);
				bInfo.setId("EVENT_HIER_INFO");
				bInfo.setActionCommand("EVENT_HIER_INFO");
				bInfo.setText(hierName);
				bInfo.setToolTipText(Messages.getString("campaign.reviewers.button.hierarchy.info"));
				bInfo.setStyleName("borderless v-button-borderless");
				bInfo.addActionListener(mainActionProcessor);
				bInfo.setIcon(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_info.png"));
				return bInfo;
			}



		}


		return null;
	}


	/**
	 * Copies the list because CollectionUtils.filter removes failing elements in place, which
	 * would otherwise alter the caller's list. It keeps same-name (ignoring case) rights that are
	 * not revoked, and returns true only if exactly one remains and its id equals the given
	 * right's id. For example, X pending id 5 and X revoked id 6 leave only id 5, so right 5 gets
	 * true.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private boolean getLastRightNotRevoked(List list, final EmploymentReviewRightBean employmentReviewRightBean) {

		boolean isLastRightPending = false;

		if (employmentReviewRightBean != null && list != null) {

			List tmpList = new ArrayList();
			tmpList.addAll(list);
			CollectionUtils.filter(tmpList, new Predicate() {

				public boolean evaluate(Object obj) {

					TreeTable.Wrapper wrapper = TreeTable.Wrapper.class.cast(obj);
					Object item = wrapper.getItem();
					EmploymentReviewRightBean right = EmploymentReviewRightBean.class.cast(item);
					ReviewStatus stat = ReviewStatus.get(right.getReviewState());
					return (
							right.getRightName().equalsIgnoreCase(employmentReviewRightBean.getRightName())
							&& ! stat.equals(ReviewStatus.REVOKED) );

				}
			});

			if (tmpList != null && tmpList.size() == 1) {
				TreeTable.Wrapper wrapper = TreeTable.Wrapper.class.cast(tmpList.get(0));
				EmploymentReviewRightBean lastRight = EmploymentReviewRightBean.class.cast(wrapper.getItem());
				if (employmentReviewRightBean.getId().equals(lastRight.getId())) {
					isLastRightPending = true;
				}
			}
		}

		return isLastRightPending;
	}

	/**
	 * Builds a margin-free, undefined-size FormLayout with one label whose icon path Styles
	 * derives from the type and the two flags. The brown style is added only when the entitlement
	 * is both attribute-based and required.
	 */
	private FormLayout getEntitlementComponent(String entitlementName, EntitlementType eType, boolean isAttributeBased, boolean isRequired) {
		final Label entitlement = new Label();
		entitlement.setCaption("");
		entitlement.setText(entitlementName);
		entitlement.setIcon(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(eType, true, isAttributeBased, isRequired)));
		entitlement.setStyleName("Default-Label");

		final FormLayout layoutRight = new FormLayout();
		layoutRight.setMargin(new MarginInfo(false, false, false, false));
		layoutRight.addComponent(entitlement);
		layoutRight.setSizeUndefined();
		layoutRight.setComponentAlignment(entitlement, Alignment.MIDDLE_CENTER);
		if (isAttributeBased && isRequired) entitlement.addStyleName(Styles.COLOR_BROWN_STR);
		return layoutRight;
	}

	/**
	 * Counts list entries whose right name matches the given one ignoring case, the given right
	 * included if it is present. For example, X, x and Y give 2 for X. A null right gives 0
	 * without reading the list.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public int getRightOccurrences(List list, final EmploymentReviewRightBean employmentReviewRightBean) {

		int occurrences = 0;

		if (employmentReviewRightBean != null) {

			occurrences = CollectionUtils.countMatches(list, new Predicate() {

				public boolean evaluate(Object arg0) {
					TreeTable.Wrapper wrapper = TreeTable.Wrapper.class.cast(arg0);
					Object item = wrapper.getItem();
					EmploymentReviewRightBean right = EmploymentReviewRightBean.class.cast(item);
					return right.getRightName().equalsIgnoreCase(employmentReviewRightBean.getRightName());
				}
			});
		}

		return occurrences;
	}

}

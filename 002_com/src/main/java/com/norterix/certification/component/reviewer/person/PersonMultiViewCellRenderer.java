/*
 * Renders the cells of a grid of employment-review rows: for each column name it chooses a Vaadin
 * renderer and the state type that renderer expects, then builds the cell value from an
 * EmploymentReviewBean. The action column is assembled by getActionRow. It places approve, revoke,
 * sign-off and overflow buttons, fills one shared overflow menu with notes, redirect, escalation
 * and message items, and enables or disables each one according to review state, sign-off status,
 * application-wide flags and the logged-in user. Every clickable label or button column feeds a
 * single click listener. An overflow click rebuilds that row to recover its menu items before
 * opening the menu; any other click closes the menu and is forwarded to the
 * PersonMultiViewListener. Because the menu instance is shared by all rows, each getActionRow call
 * resets its item list first.
 */
package com.norterix.certification.component.reviewer.person;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.enumeration.RedirectionStatus;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.enumeration.SignoffStatus;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.enumerations.UmeType;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BeanNotFoundException;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.OverFlowListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.OverFlowMenu;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PersonMultiViewCellRenderer extends BasicTableCellRenderer {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = 3062513458976501938L;
	
	/**
	 * True when the constructor's isSupervisor argument is true. In that mode approve and revoke
	 * are disabled, and neither sign-off, the overflow button nor any menu item is placed in the
	 * action row.
	 */
	private boolean viewMode = false;
	
	private PersonMultiViewListener mainActionProcessor;
	/**
	 * A single menu shared by every row. Each getActionRow call replaces its item list, so its
	 * contents describe whichever row was built last until click() reloads them.
	 */
	private OverFlowMenu ofm;
	private OverFlowListener ofl;
	/**
	 * Used to refresh the table when a clicked row's bean cannot be found, and to read the
	 * per-review account strings in getComponent.
	 */
	private PersonMultiViewTablePane mainTablePane;
	
	public PersonMultiViewCellRenderer(PersonMultiViewTablePane personMultiViewTablePane, PersonMultiViewListener mainActionProcessor, boolean isSupervisor) {
		mainTablePane = personMultiViewTablePane;
		this.mainActionProcessor = mainActionProcessor;
		this.viewMode = isSupervisor;
		
		ofl = new OverFlowListener();
		ofm = new OverFlowMenu(mainActionProcessor);
		
	}
	
	/**
	 * Column names whose values this renderer supplies itself. The set is case-sensitive, while
	 * the dispatch methods below compare names ignoring case.
	 */
	public Set<String> craftedValueColumns() {
		Set<String> craftedColumns = new HashSet<String>();
		
		craftedColumns.add("BUTTONS3");
		craftedColumns.add("personToReview_name");
		craftedColumns.add("BUTTONS2");
		craftedColumns.add("SOD");
		craftedColumns.add("personToReview_code");
		craftedColumns.add("personToReview_surname");
		craftedColumns.add("BUTTONS1");
		craftedColumns.add("ORGANIZATIONALUNIT_CODE");
		craftedColumns.add("APPLICATION_NAME");
		craftedColumns.add("APPLICATION_DESCRIPTION");
		craftedColumns.add("ENTITLEMENT_NAME");
		craftedColumns.add("ENTITLEMENT_CODE");
		craftedColumns.add("ENTITLEMENT_DESCRIPTION");
		craftedColumns.add("ENTITLEMENT_DETAILS");
		craftedColumns.add("VISIBILITYVIOLATION");
		craftedColumns.add("personToReview_type");
		craftedColumns.add("ORGANIZATIONALUNIT_DESCRIPTION");
		craftedColumns.add("ORGANIZATIONALUNIT_OWNER");
		craftedColumns.add("APPLICATION_OWNER");
		craftedColumns.add("GROUP_NAME_CODE");
		craftedColumns.add("HIERARCHY_NAME");
		craftedColumns.add("EMPLOYMENT_ACCOUNT");
		craftedColumns.add("RISK_SCORE");
		
		return craftedColumns;
		
	}
	
	/**
	 * Only RISK_SCORE, in any letter case, is remapped, to the bean property riskScore; every
	 * other column keeps the base class's sort property.
	 */
	@Override
	protected String getSortPropertyName(String property) {
		if (property.equalsIgnoreCase("risk_score")) {
			return "riskScore";
		}
		return super.getSortPropertyName(property);
	}
	
	/**
	 * Each column whose cell holds clickable labels or buttons gets a LabelButtonsRenderer wired
	 * to actionListener, which is how its clicks reach click(). EMPLOYMENT_ACCOUNT receives a full
	 * component from getComponent, VISIBILITYVIOLATION an icon label, and the organisational unit
	 * and group columns receive HTML built by getMarkup.
	 */
	@java.lang.SuppressWarnings("unchecked")
	@Override
	public Renderer getColumnRenderer(String columnName) {
		if (columnName.equalsIgnoreCase("BUTTONS3")) {
			return new LabelButtonsRenderer(this.actionListener);
		} else if (columnName.equalsIgnoreCase("BUTTONS2")) {
			return new LabelButtonsRenderer(this.actionListener);
		} else if (columnName.equalsIgnoreCase("BUTTONS1")) {
			return new LabelButtonsRenderer(this.actionListener);
		} else if (columnName.equalsIgnoreCase("SOD")) {
			return new LabelButtonsRenderer(this.actionListener);
		} else if (columnName.equalsIgnoreCase("personToReview_code")) {
			return new LabelButtonsRenderer(this.actionListener);
		} else if (columnName.equalsIgnoreCase("ENTITLEMENT_NAME")) {
			return new LabelButtonsRenderer(this.actionListener);
		} else if (columnName.equalsIgnoreCase("ENTITLEMENT_DETAILS")) {
			return new LabelButtonsRenderer(this.actionListener);
		} else if (columnName.equalsIgnoreCase("EMPLOYMENT_ACCOUNT")) {
			return new ComponentRenderer();
		} else if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {
			return new LabelIconRenderer();
		} else if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_CODE")) {
			return new HtmlRenderer();
		} else if (columnName.equalsIgnoreCase("GROUP_NAME_CODE")) {
			return new HtmlRenderer();
		} else if (columnName.equalsIgnoreCase("RISK_SCORE")) {
			return new LabelButtonsRenderer(this.actionListener);
		} else {
			return super.getColumnRenderer(columnName);
		}
	}
	
	/**
	 * Must stay in step with getColumnRenderer. Every column given a LabelButtonsRenderer there
	 * returns LabelButtonsState here, and the icon column returns LabelState, so the cell values
	 * built in getColumnValue match what their renderer expects.
	 */
	@java.lang.SuppressWarnings("unchecked")
	@Override
	protected Class getColumnType(String columnName) {
		if (columnName.equalsIgnoreCase("BUTTONS3")) {
			return LabelButtonsState.class;
		} else if (columnName.equalsIgnoreCase("BUTTONS2")) {
			return LabelButtonsState.class;
		} else if (columnName.equalsIgnoreCase("BUTTONS1")) {
			return LabelButtonsState.class;
		} else if (columnName.equalsIgnoreCase("SOD")) {
			return LabelButtonsState.class;
		} else if (columnName.equalsIgnoreCase("RISK_SCORE")) {
			return LabelButtonsState.class;
		} else if (columnName.equalsIgnoreCase("personToReview_code")) {
			return LabelButtonsState.class;
		} else if (columnName.equalsIgnoreCase("ENTITLEMENT_NAME")) {
			return LabelButtonsState.class;
		} else if (columnName.equalsIgnoreCase("ENTITLEMENT_DETAILS")) {
			return LabelButtonsState.class;
		} else if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {
			return LabelState.class;
		} else {
			return super.getColumnType(columnName);
		}
	}
	
	/**
	 * Shared by all LabelButtonsRenderer columns; the clicked widget id is the ButtonState or
	 * LabelState id assigned when the cell was built. The method is synchronized because it reads
	 * and rewrites the shared overflow menu.
	 */
	private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {
		
		public synchronized void click(MultiClickableRenderer.RendererMultiClickEvent event) {
			String eventName = event.getClickedWidgetId();
			// The row is rebuilt with updateState true. This puts the clicked row's items back
			// into the shared menu, rather than the items of whichever row was rendered last,
			// before the menu is shown.
			if (eventName.equals(ofl.EVENT_OVERFLOW)) {
				EmploymentReviewBean empRevBean = (EmploymentReviewBean) ((NavigationTable) (event.getSource())).getBean(event.getItem());
				LabelButtonsState actionGrid = (LabelButtonsState) getActionRow(empRevBean, "BUTTONS3", true);
				ButtonState bs = (ButtonState) actionGrid.getButtonState(ofl.EVENT_OVERFLOW);
				// bs is null when the rebuilt row has no overflow button, which happens in view
				// mode. The menu then keeps the list that getActionRow has just reset.
				if (bs != null) {
					@SuppressWarnings("unchecked")
					ArrayList<Component> currentList = (ArrayList<Component>) bs.get(ofl.OVERFLOW_MENU_ITEMS);
					ofm.setListOfItems(currentList);
				}
				
				ofl.actionPerformed(new ActionListener.ActionEvent(event, eventName, ofm));
			} else {
				// Any open overflow menu is closed before the action runs, so it does not stay on
				// screen over a changed table.
				cleanUp();
				try {
					mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
				} catch (BeanNotFoundException bnf) {
					logger.error("Exception occurred. ", bnf);
					mainTablePane.refresh();
				}
			}
		}
	};
	
	/**
	 * Three outcomes. A signed-off row gets the "complete" disabled icon and description. An
	 * approved or revoked row that is not yet signed off gets the active sign-off icon with the
	 * "pending" text. Any other row gets only a disabled icon. These match the enabling done later
	 * in getActionRow, where signed-off and undecided rows always end with sign-off disabled.
	 */
	private void decorateSignOff(ButtonState bSignoff, SignoffStatus signedOff, ReviewStatus revStatus) {
		if (signedOff != null && signedOff == SignoffStatus.SIGNED_OFF) {
			bSignoff.resources.put(
					"disabled_icon",
					ResourceReference.create(DeskStyles
							.getImage("/images/igi/images/accesscertifier/icon_signOff_complete.png"), null, "icon"));
			bSignoff.description = Messages.getString("campaign.reviewers.button.signoff.complete");
		} else {
			if (revStatus == ReviewStatus.APPROVED || revStatus == ReviewStatus.REVOKED) {
				bSignoff.resources.put(
						"icon",
						ResourceReference.create(
								DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff.png"), null, "icon"));
				bSignoff.description = Messages.getString("campaign.reviewers.button.signoff.pending");
			} else {
				bSignoff.description = Messages.getString("campaign.reviewers.button.signoff");
				bSignoff.resources
						.put("disabled_icon", ResourceReference.create(DeskStyles
								.getImage("/images/igi/images/accesscertifier/icon_signOff_disabled.png"), null, "icon"));
			}
		}
	}
	
	/**
	 * Builds fresh button states, then applies rules in a fixed order: view mode, review status,
	 * sign-off, redirection away from the logged-in user, and finally campaign closing or a
	 * missing employment id. Every step after the status switch only ever sets enabled to false,
	 * so a later rule can narrow what an earlier one allowed but never widen it.
	 */
	@Override
	public Object getActionRow(AbstractBean currentBean, String columnName, boolean updateState) {
		
		EmploymentReviewBean empRevBean = (EmploymentReviewBean) currentBean;
		Integer revState = empRevBean.getReviewState();
		ReviewStatus revStatus = ReviewStatus.get(revState);
		Long entId = empRevBean.getEmployment_id();
		// Clears the shared menu so this row's items do not stack onto the previous row's.
		ofm.setListOfItems(new ArrayList<Component>());
		
		String loggedUserCode = "";
		try {
			// A failure to read the current user's code does not stop the row from rendering; the
			// code falls back to the empty string.
			loggedUserCode = ACConsole.getApp().getAuth().getCurrentUserParameter("code");
		} catch (Exception e) {
			loggedUserCode = "";
		}
		
		SignoffStatus signedOff = SignoffStatus.get(empRevBean.getSignedOff());
		
		// Only approve, revoke and, outside view mode, sign-off and overflow go directly into this
		// grid. Notes, redirect, escalation and message are offered through the overflow menu
		// instead.
		LabelButtonsState actionGrid = new LabelButtonsState();
		
		ButtonState bApprove = new ButtonState();
		bApprove.id = mainActionProcessor.EVENT_APPROVE;
		bApprove.description = Messages.getString("campaign.reviewers.button.approve");
		bApprove.styles = new ArrayList<String>();
		bApprove.styles.add("borderless v-button-borderless");
		bApprove.resources.put("icon", ResourceReference.create(Styles.IMG_APPROVE, null, "icon"));
		
		ButtonState bRevoke = new ButtonState();
		bRevoke.id = mainActionProcessor.EVENT_REVOKE;
		bRevoke.description = Messages.getString("campaign.reviewers.button.revoke");
		bRevoke.styles = new ArrayList<String>();
		bRevoke.styles.add("borderless v-button-borderless");
		bRevoke.resources.put("icon", ResourceReference.create(Styles.IMG_REVOKE, null, "icon"));
		
		ButtonState bNotes = new ButtonState();
		bNotes.id = mainActionProcessor.EVENT_NOTES;
		bNotes.description = Messages.getString("campaign.reviewers.button.note");
		bNotes.styles = new ArrayList<String>();
		bNotes.styles.add("borderless v-button-borderless");
		
		String iconNotes = "/images/igi/images/accesscertifier/icon_note.png";
		// The "ok" note icon is shown only for a note containing non-whitespace text; a blank or
		// whitespace-only note keeps the plain icon. The disabled icon is always the plain one.
		if (empRevBean.getNote() != null && empRevBean.getNote().trim().length() > 0) {
			iconNotes = "/images/igi/images/accesscertifier/icon_note_ok.png";
		}
		bNotes.resources.put("icon", ResourceReference.create(DeskStyles.getImage(iconNotes), null, "icon"));
		bNotes.resources
				.put("disabled_icon",
						ResourceReference.create(
								DeskStyles.getImage("/images/igi/images/accesscertifier/icon_note.png"), null,
								"icon"));
		
		// Attaching the bean lets the action handler identify the row when the item is chosen from
		// the menu.
		bNotes.set(ofl.BEAN_KEY, empRevBean);
		
		ButtonState bRedirect = new ButtonState();
		ButtonState bEscalation = new ButtonState();
		// Redirect and escalation are configured only when at least one of these flags is on;
		// otherwise their ids stay unset. The default branch of the status switch relies on that
		// through its bRedirect.id null check.
		if (ACConsole.getApp().ALLOW_ESCALATION || ACConsole.getApp().ALLOW_REDIRECT) {
			bRedirect.id = mainActionProcessor.EVENT_REDIRECT;
			bRedirect.description = Messages.getString("campaign.reviewers.button.redirect");
			bRedirect.styles = new ArrayList<String>();
			bRedirect.styles.add("borderless v-button-borderless");
			bRedirect.resources
					.put("icon",
							ResourceReference.create(DeskStyles
									.getImage("/images/igi/images/accesscertifier/icon_redirect.png"), null,
									"icon"));
			bRedirect.resources
					.put("disabled_icon",
							ResourceReference.create(DeskStyles
									.getImage("/images/igi/images/accesscertifier/icon_redirect.png"), null,
									"icon"));
			bRedirect.set(ofl.BEAN_KEY, empRevBean);
			
			// The escalation button is given an id only when the application is not in supervisor
			// mode.
			if (!ACConsole.getApp().IS_SUPERVISOR) {
				bEscalation.id = mainActionProcessor.EVENT_ESCALATION;
				bEscalation.description = Messages.getString("campaign.reviewers.button.escalation");
				bEscalation.styles = new ArrayList<String>();
				bEscalation.styles.add("borderless v-button-borderless");
				bEscalation.resources
						.put("icon",
								ResourceReference.create(DeskStyles
										.getImage("/images/igi/images/accesscertifier/icon_escalation.png"), null,
										"icon"));
				bEscalation.resources
						.put("disabled_icon",
								ResourceReference.create(DeskStyles
										.getImage("/images/igi/images/accesscertifier/icon_escalation.png"), null,
										"icon"));
				bEscalation.set(ofl.BEAN_KEY, empRevBean);
			}
			
			bRedirect.enabled = true; // initialy enabeled, but the state might get overriden later
			// For a row redirected to the current reviewer that has a previous reviewer, the
			// redirect button becomes a return button with the EVENT_RETURN id and the received
			// icon. A row that is not redirected but has a previous reviewer keeps EVENT_REDIRECT
			// and only swaps its icons.
			if (empRevBean.getRedirected() != null
					&& empRevBean.getRedirected().intValue() == RedirectionStatus.YES.getCode()) {
				if (empRevBean.getPreviousReviewer_id() != null) {
					
					bRedirect.id = mainActionProcessor.EVENT_RETURN;
					bRedirect.resources
							.put("icon",
									ResourceReference.create(DeskStyles
											.getImage("/images/igi/images/accesscertifier/icon_received.png"), null,
											"icon"));
					bRedirect.resources
							.put("disabled_icon",
									ResourceReference.create(DeskStyles
											.getImage("/images/igi/images/accesscertifier/icon_received.png"), null,
											"icon"));
					bRedirect.description = Messages.getString("campaign.reviewers.button.return");
					
				}
			} else {
				if (empRevBean.getPreviousReviewer_id() != null) {
					
					bRedirect.resources
							.put("icon",
									ResourceReference.create(DeskStyles
											.getImage("/images/igi/images/accesscertifier/icon_return.png"), null,
											"icon"));
					bRedirect.resources
							.put("disabled_icon",
									ResourceReference.create(DeskStyles
											.getImage("/images/igi/images/accesscertifier/icon_return_disabled.png"), null,
											"icon"));
					
				}
			}
		}
		
		ButtonState bSignoff = new ButtonState();
		bSignoff.id = mainActionProcessor.EVENT_SIGNOFF;
		bSignoff.styles = new ArrayList<String>();
		bSignoff.styles.add("borderless v-button-borderless");
		// Icon and description depend on sign-off and review status; enabling is decided further
		// down.
		decorateSignOff(bSignoff, signedOff, revStatus);
		
		ButtonState bMessage = new ButtonState();
		bMessage.id = mainActionProcessor.EVENT_MESSAGE;
		bMessage.description = Messages.getString("campaign.reviewers.button.message");
		bMessage.styles = new ArrayList<String>();
		bMessage.styles.add("borderless v-button-borderless");
		bMessage.resources
				.put("icon",
						ResourceReference.create(DeskStyles
								.getImage("/images/igi/images/accesscertifier/icon_message.png"), null, "icon"));
		bMessage.resources
				.put("disabled_icon",
						ResourceReference.create(DeskStyles
								.getImage("/images/igi/images/accesscertifier/icon_message_disabled.png"), null,
								"icon"));
		bMessage.set(ofl.BEAN_KEY, empRevBean);
		
		// The menu's item list is attached to this button at the end of the method, once every
		// item has been decided.
		ButtonState bOverFlow = new ButtonState();
		bOverFlow.id = ofl.EVENT_OVERFLOW;
		bOverFlow.description = Messages.getString("campaign.reviewers.button.overflow");
		bOverFlow.styles = new ArrayList<String>();
		bOverFlow.styles.add("borderless v-button-borderless");
		bOverFlow.resources.put("icon", ResourceReference.create(Styles.IMG_OVERFLOW, null, "icon"));
		
		// Approve and revoke are always in the row, even in view mode, where they are shown
		// disabled.
		actionGrid.setLabelButtonState(bApprove.id, null, bApprove);
		actionGrid.setLabelButtonState(bRevoke.id, null, bRevoke);
		
		if (!viewMode) {
			// A null redirection value is treated as the NO code, so the comparisons below never
			// unbox null.
			Integer redirected =
					empRevBean.getRedirected() != null ? empRevBean.getRedirected() : RedirectionStatus.NO
							.getCode();
			
			if (ACConsole.getApp().SHOW_SIGN_OFF) {
				actionGrid.setLabelButtonState(bSignoff.id, null, bSignoff);
			}
			
			actionGrid.setLabelButtonState(bOverFlow.id, null, bOverFlow);
			
			// Note are ALWAYS enabled
			ofm.addItem(bNotes);
			
			// The redirect item appears when redirect is allowed, or in a supervisor application
			// for a row already redirected.
			if (ACConsole.getApp().ALLOW_REDIRECT
					|| (ACConsole.getApp().IS_SUPERVISOR && redirected.intValue() == RedirectionStatus.YES
							.getCode())) {
				ofm.addItem(bRedirect);
			}
			
			// Escalation is offered only outside supervisor mode, with escalation allowed, and on
			// rows not redirected.
			if ((!ACConsole.getApp().IS_SUPERVISOR) && (ACConsole.getApp().ALLOW_ESCALATION)
					&& (redirected.intValue() != RedirectionStatus.YES.getCode())) {
				ofm.addItem(bEscalation);
			}
			
			// The message item is added for any redirection value other than the NO code, not just
			// YES.
			if (redirected.intValue() != RedirectionStatus.NO.getCode()) {
				ofm.addItem(bMessage);
			}
			
		} else {
			
			bApprove.enabled = false;
			bRevoke.enabled = false;
			
		}
		
		// The review state must map to a ReviewStatus: a switch on a null enum throws
		// NullPointerException.
		switch (revStatus) {
		
			case APPROVED:
				
				// Approve now shows the approved icon and status text. Redirect and escalation are
				// disabled and sign-off is enabled, which agrees with the active icon
				// decorateSignOff chose for this case.
				bApprove.description = Messages.getString("campaign.reviewers.status.1");
				bApprove.resources.remove("icon");
				bApprove
						.resources
						.put("icon",
								ResourceReference.create(Styles.IMG_APPROVED, null, "icon"));
				
				if (!viewMode) {
				}
				bRedirect.enabled = false;
				bEscalation.enabled = false;
				bSignoff.enabled = true;
				
				break;
				
			case REVOKED:
				
				// Mirrors the APPROVED case, applied to the revoke button.
				bRevoke.description = Messages.getString("campaign.reviewers.status.2");
				bRevoke.resources.remove("icon");
				bRevoke
						.resources
						.put("icon",
								ResourceReference.create(Styles.IMG_REVOKED, null, "icon"));
				
				if (!viewMode) {
				}
				bRedirect.enabled = false;
				bEscalation.enabled = false;
				bSignoff.enabled = true;
				
				break;
			
			default:
				
				// True only for the return button, whose id was switched to EVENT_RETURN above.
				// The ids are compared by reference, which works here because each id was assigned
				// from the listener's own fields.
				if (bRedirect.id != null && bRedirect.id != mainActionProcessor.EVENT_REDIRECT) {
					bRedirect.enabled = true;
				}
				
				if (!viewMode) {
					bEscalation.enabled = true;
				}
				
				// Sign-off stays disabled until the row has been approved or revoked.
				bSignoff.enabled = false;
				
				break;
		}
		
		// A signed-off row is frozen. Approve, revoke, sign-off and redirect are disabled, and
		// escalation is disabled only in a supervisor application. Setting recheck to false then
		// skips the redirection check below.
		boolean recheck = true;
		if (signedOff != null && signedOff == SignoffStatus.SIGNED_OFF) {
			bApprove.enabled = false;
			if (revStatus == ReviewStatus.APPROVED) {
				// do noting
			}
			bRevoke.enabled = false;
			if (revStatus == ReviewStatus.REVOKED) {
				// do noting
			}
			bSignoff.enabled = false;
			
			bRedirect.enabled = false;
			if (ACConsole.getApp().IS_SUPERVISOR) {
				bEscalation.enabled = false;
			}
			recheck = false;
		}
		
		if ((ACConsole.getApp().ALLOW_ESCALATION || ACConsole.getApp().ALLOW_REDIRECT)
				&& recheck) {
			// Disables the decision buttons when the row was redirected (value above 0) and the
			// logged-in user is its previous reviewer. For example, redirected 1 with previous
			// reviewer code "abc" and user "ABC" matches, because case is ignored.
			if (empRevBean.getRedirected() != null && empRevBean.getRedirected().intValue() > 0
					&& loggedUserCode.equalsIgnoreCase(empRevBean.getPreviousReviewer_code())) {
				bApprove.enabled = false;
				if (revStatus == ReviewStatus.APPROVED) {
					// do noting
				}
				bRevoke.enabled = false;
				if (revStatus == ReviewStatus.REVOKED) {
					// do noting
				}
				bSignoff.enabled = false;
				
				bRedirect.enabled = false;
				if (ACConsole.getApp().IS_SUPERVISOR) {
					bEscalation.enabled = false;
				}
			}
		}
		
		// A closing or closed campaign, or a row without an employment id, disables every action.
		// The overflow button and menu are shut only for a closing or closed campaign, so a row
		// lacking an employment id can still open notes.
		if (ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING || entId==null) {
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
		
		// An empty menu disables the overflow button. This always happens in view mode, where no
		// items are added.
		if (ofm.getMenuSize() <= 0) {
			bOverFlow.enabled = false;
		}
		
		// Only the overflow click path asks for this. Plain cell rendering passes false, leaving
		// the menu items' state as built.
		if (updateState) {
			ofm.updateState(bRedirect);
			ofm.updateState(bEscalation);
			ofm.updateState(bNotes);
		}
		
		// Stored under the same key click() reads, which is how a later overflow click recovers
		// this row's menu items.
		bOverFlow.set(ofl.OVERFLOW_MENU_ITEMS, ofm.getListOfItems());
		
		return actionGrid;
		
	}
	
	/**
	 * Closes the overflow menu only if it exists and is showing. click() calls this before every
	 * non-overflow action.
	 */
	public void cleanUp() {
		if (ofm != null && ofm.isVisible()) {
			ofm.close();
		}
	}
	
	@Override
	public Component getComponent(AbstractBean currentBean, String columnName) {
		
		EmploymentReviewBean empRevBean = (EmploymentReviewBean) currentBean;
		
		if (columnName.equalsIgnoreCase("EMPLOYMENT_ACCOUNT")) {
			
			Row row = new Row();
			row.setSizeUndefined();
			
			Map<Long, String> accountMap =
					mainTablePane.getModelReview().getRenderAccountMap();
			
			if (accountMap != null && !accountMap.isEmpty()) {
				
				String accounts = accountMap.get(empRevBean.getId());
				
				TextField textfield = new TextField();
				textfield.setText(accounts);
				textfield.setDescription(accounts);
				textfield.setStyleName("Default.TextField");
				textfield.setEnabled(false);
				row.addComponent(textfield);
				row.setExpandRatio(textfield, 1.0f);
				
				Button account = new Button();
				account.setIcon(Styles.IMG_SEARCH);
				account.setDisabledIcon(Styles.IMG_SEARCH_DIS);
				account.setStyleName("borderless v-button-borderless");
				account.addActionListener(mainActionProcessor);
				account.setActionCommand(mainActionProcessor.EVENT_EMPLOYMENT_ACCOUNT_INFO);
				account.set(ofl.BEAN_KEY, empRevBean);
				row.add(account);
				
			}
			
			return row;
			
		} else {
			return super.getComponent(currentBean, columnName);
		}
	}
	
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		
		EmploymentReviewBean empRevBean = (EmploymentReviewBean) currentBean;
		Integer revState = empRevBean.getReviewState();
		ReviewStatus.get(revState);
		empRevBean.getEmployment_id();
		
		// The action column is built here without updating menu item state; only an overflow click
		// rebuilds it with updateState true.
		if (columnName.equalsIgnoreCase("BUTTONS3")) {
			return getActionRow(currentBean, columnName, false);
			
		} else if (columnName.equalsIgnoreCase("BUTTONS2")) {
			LabelButtonsState row = new LabelButtonsState();
			
			UmeType umeType = empRevBean.getPersonToReview_umeType();
			
			ButtonState bMaster = new ButtonState();
			// The button appears only for MASTER rows; every other type gets an empty row.
			if (umeType == UmeType.MASTER) {
				bMaster.id = mainActionProcessor.EVENT_MASTER;
				bMaster.description = Messages.getString("campaign.reviewers.button.showume");
				bMaster.styles = new ArrayList<String>();
				bMaster.styles.add("borderless v-button-borderless");
				bMaster.resources.put("icon", ResourceReference.create(Styles.IMG_UME_VAADIN, null,
						"icon"));
				row.setLabelButtonState(bMaster.id, null, bMaster);
			}
			
			return row;
			
		} else if (columnName.equalsIgnoreCase("ENTITLEMENT_NAME")) {
			
			// The entitlement name is a clickable label firing EVENT_ENTITLEMENT_INFO, paired with
			// an icon for its type. Null attribute-based or required flags count as false.
			LabelButtonsState entitlementNameRow = new LabelButtonsState();
			LabelState entitlementName = new LabelState();
			entitlementName.text = empRevBean.getEntitlement_nameI18n();
			entitlementName.id = mainActionProcessor.EVENT_ENTITLEMENT_INFO;
			entitlementName.styles = new ArrayList<String>();
			
			EntitlementType eType = EntitlementType.get(empRevBean.getEntitlement_type());
			
			boolean isAttributeBased =
					empRevBean.getEntitlement_attributeBased() != null
							&& empRevBean.getEntitlement_attributeBased() == 1;
			boolean isRequired =
					empRevBean.getEntitlement_required() != null && empRevBean.getEntitlement_required() == 1;
			
			ButtonState bIcon = new ButtonState();
			bIcon.resources
					.put("icon",
							ResourceReference.create(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(
									eType, true, isAttributeBased, isRequired)), null, "icon"));
			bIcon.styles = new ArrayList<String>();
			bIcon.styles.add("borderless v-button-borderless v-button-default-right-padding");
			
			// Brown styling is used only when both flags equal 1; every other combination gets the
			// hyperlink style.
			if (isAttributeBased && isRequired) {
				entitlementName.styles.add(Styles.COLOR_BROWN_STR);
			} else {
				entitlementName.styles.add("display-label-hyperlink");
			}
			
			entitlementNameRow.setLabelButtonState(entitlementName.id, entitlementName, bIcon);
			
			if (empRevBean.getHasRights()) {
				
				ButtonState bRights = new ButtonState();
				// This id is a literal string, not one of the listener's event fields.
				bRights.id = "EVENT_RIGHTS";
				bRights.description = Messages.getString("rights.associated");
				bRights.styles = new ArrayList<String>();
				bRights.styles.add("borderless v-button-borderless");
				bRights.resources.put("icon", ResourceReference.create(
						Styles.IMG_SEARCH_VAADIN, null,
						"icon"));
				entitlementNameRow.setLabelButtonState(bRights.id, null, bRights);
				
			}
			
			return entitlementNameRow;
			
		} else if (columnName.equalsIgnoreCase("personToReview_name")) {
			return empRevBean.getPersonToReview_name();
			
		} else if (columnName.equalsIgnoreCase("personToReview_code")) {
			LabelButtonsState userIDRow = new LabelButtonsState();
			LabelState userID = new LabelState();
			userID.id = mainActionProcessor.EVENT_USER_INFO;
			userID.text = empRevBean.getPersonToReview_code();
			userID.styles = new ArrayList<String>();
			userID.styles.add("display-label-hyperlink");
			userIDRow.setLabelButtonState(userID.id, userID, null);
			
			return userIDRow;
			
		} else if (columnName.equalsIgnoreCase("SOD")) {
			
			// A SoD value of 2 gives a red dot, 1 a yellow dot and 0 a blue dot. Any other value,
			// or a missing listener, gives a row with no button.
			int sod = empRevBean.getSodMax();
			ThemeResource image =
					(sod == 2) ? Styles.IMG_DOT_RED_VAADIN
							: (sod == 1) ? Styles.IMG_DOT_YELLOW_VAADIN
									: (sod == 0) ? Styles.IMG_DOT_BLU_VAADIN : null;
			
			LabelButtonsState row = new LabelButtonsState();
			if (image != null && mainActionProcessor != null) {
				ButtonState btn = new ButtonState();
				btn.id = mainActionProcessor.EVENT_RISKINFO;
				btn.styles = new ArrayList<String>();
				btn.styles.add("borderless v-button-borderless");
				btn.resources.put("icon", ResourceReference.create(image, null, "icon"));
				row.setLabelButtonState(btn.id, null, btn);
			}
			return row;
			
		} else if (columnName.equalsIgnoreCase("RISK_SCORE")) {
			// In right-to-left locales the raw String.valueOf text is shaped by BIDIUtils;
			// otherwise the score is formatted for the active console's locale. For example, a
			// score of 1234.5 under an English locale becomes "1,234.5".
			NumberFormat nf = NumberFormat.getInstance(Console.getActive().getLocale());
			
			String riskScore = String.valueOf(empRevBean.getRiskScore());
			if (BIDIUtils.isRTLLocale(Console.getApp().getLocale())) {
				riskScore = BIDIUtils.shape(riskScore, Console.getApp().getLocale());
			} else {
				riskScore = nf.format(empRevBean.getRiskScore());
			}
			
			LabelButtonsState row = new LabelButtonsState();
			LabelState btn = new LabelState();
			btn.id = mainActionProcessor.EVENT_RISK_SCORE_DETAILS;
			btn.text = riskScore;
			btn.styles = new ArrayList<String>();
			btn.styles.add("display-label-hyperlink");
			row.setLabelButtonState(btn.id, btn, null);
			return row;
			
		} else if (columnName.equalsIgnoreCase("APPLICATION_DESCRIPTION")) {
			return empRevBean.getApplication_description();
			
		} else if (columnName.equalsIgnoreCase("APPLICATION_OWNER")) {
			// Formatted as "name surname [code]". A null owner code returns null.
			String ownerCode = empRevBean.getApplication_owner_code();
			if (ownerCode != null) {
				String ownerName = empRevBean.getApplication_owner_name();
				String ownerSurname = empRevBean.getApplication_owner_surname();
				return ownerName + " " + ownerSurname + " [" + ownerCode + "]";
			}
			return null;
			
		} else if (columnName.equalsIgnoreCase("ENTITLEMENT_DESCRIPTION")) {
			return empRevBean.getEntitlement_descriptionI18n();
			
		} else if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_DESCRIPTION")) {
			return empRevBean.getOrganizationalunit_description();
			
		} else if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_CODE")) {
			String ouName = empRevBean.getOrganizationalunit_name();
			String ouCode = empRevBean.getOrganizationalunit_code();
			// A null code becomes an empty argument to the ouCode message, so getMarkup always
			// receives a formatted string.
			String appo = ouCode != null ? ouCode : "";
			return getMarkup(null, ouName, null, Messages.getFormattedString("ouCode", new String[] { appo }));
			
		} else if (columnName.equalsIgnoreCase("GROUP_NAME_CODE")) {
			String groupName = empRevBean.getGroupemploy_name();
			String groupCode = empRevBean.getGroupemploy_code();
			String appo = groupCode != null ? groupCode : "";
			return getMarkup(null, groupName, null,
					Messages.getFormattedString("groupCode", new String[] { appo }));
			
		} else if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_OWNER")) {
			// Unlike APPLICATION_OWNER, a null owner code here does not return null; it falls
			// through to the base class's value.
			String ownerCode = empRevBean.getOrganizationalunit_owner_code();
			if (ownerCode != null) {
				String ownerName = empRevBean.getOrganizationalunit_owner_name();
				String ownerSurname = empRevBean.getOrganizationalunit_owner_surname();
				return ownerName + " " + ownerSurname + " [" + ownerCode + "]";
			}
			
		} else if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {
			
			LabelState l = new LabelState();
			Boolean vv = null;
			// The exclamation icon is added only when the value is 1. A value of 0 or null yields
			// a label without any icon.
			if (empRevBean.getVisibilityViolation() != null) {
				vv = (empRevBean.getVisibilityViolation() == 1) ? true : false;
			}
			if (vv != null) {
				
				ThemeResource image = (vv) ? Styles.IMG_EXCLAMATION_MARK_VAADIN : null;
				if (image != null) {
					l.resources.put("icon", ResourceReference.create(image, null, "icon"));
				}
			}
			return l;
		}
		
		// Columns not handled above, such as personToReview_surname, take the base class's value.
		return super.getColumnValue(currentBean, columnName);
		
	}
	
}

/*
 * Handles the button and toolbar actions of a tree table used to review people's entitlements and
 * the rights under them. actionPerformed dispatches on the action command string. Row buttons
 * carry their beans under named keys ("EmploymentReviewBean", "EmploymentReviewRightBean",
 * "parent", "UserBean"), and the handlers read them back and pass them to the MdRightsReview model
 * for approve, revoke, rollback, sign-off, redirect, escalate, note and right-edit work. Bulk
 * commands first filter the tree selection through checkForMassiveOperation and the signed-off
 * flag. Many commands open an MD2 popup whose OK and KO callbacks finish the work, and after each
 * model call the listener refreshes the owning pane, either whole or for one employment under its
 * parent.
 */
package com.norterix.certification.component.reviewer.person.tree.popup;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.EmploymentReviewRightBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.enumeration.RedirectionStatus;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.component.common.ApplicationDetailPane;
import com.norterix.certification.component.common.UserDetailCompletePane;
import com.norterix.certification.component.reviewer.abs.ReviewCommons;
import com.norterix.certification.component.reviewer.common.EntDetailsTabPane;
import com.norterix.certification.component.reviewer.common.NotePane;
import com.norterix.certification.component.reviewer.common.RedirectPane;
import com.norterix.certification.component.reviewer.common.RedirectSupervisorPane;
import com.norterix.certification.ctrl.history.InspectReviewHistoryCtrl;
import com.norterix.certification.ctrl.history.ReviewHistoryCtrl;
import com.norterix.certification.ctrl.history.RightReviewHistoryCtrl;
import com.norterix.certification.model.rights.MdRightsNoLookup;
import com.norterix.certification.model.rights.MdRightsWithLookup;
import com.norterix.certification.model.rights.popup.MdRightsReview;
import com.norterix.certification.model.supervisor.escalate.MdPersonEntAvailable;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.crossideas.certification.component.attestation.CampaignDetailsPane;
import com.ibm.igi.jaldefen.pm.console.component.rights.MultiValueAttributePane;
import com.ibm.igi.jaldefen.pm.console.component.rights.RightsTablePane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2.POPUP_TYPE;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Bound to one tree pane and one model. actionPerformed is synchronized, so events on the same
 * listener run one at a time; this matters because the right-edit branch rewrites instance fields
 * that its popup reads later.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RightsReviewTreeListener implements ActionListener {
	public static final String COPYRIGHT =
		    "Licensed Materials - Property of Acme Ltd.\n"
		    + "5725-T18\n"
		    + "(C)Copyright Acme Ltd. 2014-2016.\n"
		    + "US Government Users Restricted Rights - Use, duplication or\n"
		    + "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	private static final long serialVersionUID = 25261194420234428L;
	// Owning tree pane. It supplies the selection for bulk commands and the tree used to find
	// sibling rights, and it receives every refresh after a model call.
	protected RightsReviewTreeTablePane mainTreeTablePane;
	// Taken from the pane at construction, so it is the same helper the pane uses for campaign
	// info, OU search and the application filter.
	protected ReviewCommons<EmploymentReviewBean> reviewCommons;

	private ILogger logger;

	// Passed to every detail pane and popup controller, and used to run the "InspectUser" and
	// "InspectUserBySupervisor" commands.
	private final Ctrl ctrl;
	// When true, EVENT_INSPECT runs the supervisor variant and appends userReviewer to its
	// arguments.
	private final boolean viewMode;
	// Sent as the second argument of InspectUserBySupervisor in view mode.
	private UserBean userReviewer;
	// Model behind every persisting operation here; each call may throw ExceptionConsole, which
	// the handlers log and show in a dialog.
	private final MdRightsReview mdUserEntitlementReview;
	// Set by each EVENT_RIGHT_EDIT from the service attribute's lookup and multiple flags, and
	// read later by that edit popup's OK callback.
	private boolean withLookup = false;
	private boolean isMultiValue = false;

	// Editor pane built for the current right edit. It is reset to null at the start of every
	// edit, so the popup gets a null panel when no service attribute is found.
	private DefaultPMPaneTable rightsFullTablePane;
	// Rights compared against by the edit popup's duplicate-value check: either the parent's
	// children with the same right name or the rights selected in the tree.
	private BeanList listChildren;

	// Stores collaborators only. reviewCommons is fetched from the pane here, so the pane must
	// already hold its ReviewCommons when the listener is built.
	public RightsReviewTreeListener(RightsReviewTreeTablePane mainTablePane, Ctrl controllore, MdRightsReview mdEmploy, ILogger logger, boolean viewMode) {
		this.mainTreeTablePane = mainTablePane;
		this.logger = logger;
		this.mdUserEntitlementReview = mdEmploy;
		this.ctrl = controllore;
		this.viewMode = viewMode;
		reviewCommons = mainTreeTablePane.getReviewCommons();
	}

	// Looks up the full UserBean of the reviewed person, using its id and code as filter, and
	// takes the first match. If the lookup throws ExceptionConsole, the error is logged and the
	// filter bean itself, holding only id and code, is returned instead.
	private UserBean checkUser(EmploymentReviewBean empRevBean) {
		UserBean userFilter = new UserBean();
		userFilter.setId(empRevBean.getPersonToReview_id());
		userFilter.setCode(empRevBean.getPersonToReview_code());

		ModUser modUser = new ModUser();
		BeanList<UserBean> result = null;
		try {
			result = (BeanList<UserBean>) modUser.find(userFilter, null);
			userFilter = result.get(0);
		} catch (ExceptionConsole e) {
			LogConsole.getLogger().error(e);
		}
		return userFilter;
	}

	// Persists the value already set on the right bean through the model, then redraws only this
	// employment under its parent node. The refresh runs after a failed call too, once the error
	// dialog has been shown. A null right bean does nothing at all.
	protected void editRights(EmploymentReviewRightBean employmentReviewRightBean, EmploymentReviewBean employmentReviewBean, AbstractBean parent) {
		if (employmentReviewRightBean != null) {
			try {
				mdUserEntitlementReview.editRights(employmentReviewRightBean);
			} catch (ExceptionConsole ex) {
				logger.error("Error while editing rights", ex);
				Util.showExceptionDialog(ex);
			}
			mainTreeTablePane.refresh(employmentReviewBean,parent);
		}
	}

	// Same pattern as editRights but revokes the right. EVENT_RIGHT_REVOKE picks it when the right
	// is not already in the revoked state.
	private void revokeRights(EmploymentReviewRightBean employmentReviewRightBean, EmploymentReviewBean employmentReviewBean, AbstractBean parent) {
		if (employmentReviewRightBean != null) {
			try {
				mdUserEntitlementReview.revokeRights(employmentReviewRightBean);
			} catch (ExceptionConsole ex) {
				logger.error("Error while revoking rights", ex);
				Util.showExceptionDialog(ex);
			}

			mainTreeTablePane.refresh(employmentReviewBean,parent);
		}
	}

	// Undoes a revoked right. EVENT_RIGHT_REVOKE works as a toggle and picks this when the right's
	// review state equals ReviewStatus.REVOKED.
	private void rollbackRights(EmploymentReviewRightBean employmentReviewRightBean, EmploymentReviewBean employmentReviewBean, AbstractBean parent) {
		if (employmentReviewRightBean != null) {
			try {
				mdUserEntitlementReview.rollbackRights(employmentReviewRightBean);
			} catch (ExceptionConsole ex) {
				logger.error("Error while rollback rights", ex);
				Util.showExceptionDialog(ex);
			}
			mainTreeTablePane.refresh(employmentReviewBean, parent);
		}
	}

	// Approves the selected employment rows that are not yet signed off. A selection with no
	// employment rows gives the "not workable" warning, and an empty selection gives the "none
	// selected" message. If every selected row is already signed off, toApprove is empty and
	// approve does nothing, without any message.
	private void approveAll() {
		BeanList<EmploymentReviewBean> employments = checkForMassiveOperation(mainTreeTablePane.getSelectedBeans());
		if (employments == null) {
			Util.showWarningDialog(Messages.getString("campaign.massive.not.workable"));
			return;
		}
		if (employments != null && !employments.isEmpty()) {
			BeanList<EmploymentReviewBean> toApprove = new BeanList<EmploymentReviewBean>();
			for (EmploymentReviewBean current : employments) {
				// Only signedOff == 0 passes. Example: three rows with signedOff 0, 1, 0 approve
				// the first and third only.
				if (current.getSignedOff() == 0) {
					toApprove.add(current);
				}
			}
			approve(toApprove);
		} else {
			Util.showMessageDialog(Messages.getString("message.approve.noselected"));
		}
	}
	
	// Mirror of approveAll that sends the unsigned rows to revoke, which may first ask for a note
	// when notes are mandatory.
	private void revokeAll() {
		BeanList<EmploymentReviewBean> employments = checkForMassiveOperation(mainTreeTablePane.getSelectedBeans());
		if (employments == null) {
			Util.showWarningDialog(Messages.getString("campaign.massive.not.workable"));
			return;
		}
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
	
	// Single dispatcher keyed on the action command. Most row-level branches cast the event source
	// to Button and read their beans back by key, so those commands need a Button that carries the
	// expected keys. A command that matches no branch has no effect.
	@SuppressWarnings("serial")
	@Override
	synchronized public void actionPerformed(ActionEvent e) {
		final String command = e.getActionCommand();
		if (command.equals("EVENT_RIGHT_REVOKE")) {
			Button buttonRevoke = ((Button) e.getSource());

			final EmploymentReviewRightBean employmentReviewRightBean = (EmploymentReviewRightBean) buttonRevoke.get("EmploymentReviewRightBean");
			final EmploymentReviewBean employmentReviewBean = (EmploymentReviewBean) buttonRevoke.get("EmploymentReviewBean");
			final AbstractBean parent = (AbstractBean) buttonRevoke.get("parent");
				// A right whose service attribute resolves as fixed cannot be revoked or restored.
				// The fixed check is skipped when no service attribute is found for the right's
				// service attribute id and entitlement id.
				ServiceAttributeBean sab = mdUserEntitlementReview.findServiceAttributeBean(
						employmentReviewRightBean.getPersonService_serviceAttributeId(), employmentReviewRightBean.getEntitlement_id());
				if (sab != null) {
					boolean isFixed = checkIsFixed(sab, employmentReviewBean);
					if (isFixed) {
						Util.showMessageDialog(Messages.getString("right.revoke.fixed"));
						return;
					}

				}

				// Toggle: a right already in the revoked state is rolled back, and a right in any
				// other state is revoked.
				int revState = employmentReviewRightBean.getReviewState();
				if (revState == ReviewStatus.REVOKED.getCode())
					rollbackRights(employmentReviewRightBean, employmentReviewBean, parent);
				else
					revokeRights(employmentReviewRightBean, employmentReviewBean, parent);


		} else if (command.equals("EVENT_RIGHT_EDIT")) {
			final EmploymentReviewRightBean employmentReviewRightBean = (EmploymentReviewRightBean) ((Button) e.getSource())
					.get("EmploymentReviewRightBean");

				final EmploymentReviewBean employmentReviewBean = (EmploymentReviewBean) ((Button) e.getSource())
					.get("EmploymentReviewBean");
				final AbstractBean parent = (AbstractBean) ((Button) e.getSource()).get("parent");
			// When no service attribute is found, the popup still opens as yes/cancel but with a
			// null panel. OK then finds no value and only closes.
			ServiceAttributeBean sab = mdUserEntitlementReview.findServiceAttributeBean(
					employmentReviewRightBean.getPersonService_serviceAttributeId(), employmentReviewRightBean.getEntitlement_id());
			POPUP_TYPE popUpType = POPUP_TYPE.TYPE_YES_CANCEL;
			// Per-edit state is reset here because the popup's OK callback reads these fields
			// after this method has returned.
			listChildren = new BeanList();
			rightsFullTablePane = null;

			if (sab != null) {
				// With a parent node, the siblings are the parent's children with the same right
				// name. Without one (multi-selection), the selected tree items are used,
				// unwrapping TreeTable.Wrapper and skipping items that are not
				// EmploymentReviewRightBean.
				if(parent!=null){
					listChildren = extractChildrenByRight(employmentReviewRightBean.getRightName(), parent);


				}else{ //multiselezione
					Collection<?> ids = mainTreeTablePane.getTree().getSelectedItems();
					for (Object id : ids) {
						EmploymentReviewRightBean child = null;
						if(id instanceof TreeTable.Wrapper)
						{
							child = EmploymentReviewRightBean.class.cast(((TreeTable.Wrapper) id).getItem());
						}else if (id instanceof EmploymentReviewRightBean) {
							child = EmploymentReviewRightBean.class.cast(id);
						}
						if(child!=null){
							listChildren.add(child);
						}

					}


				}

				// isFixed is true only when the model returns 0 for this attribute. It disables
				// the editor and turns the popup into a close-only view.
				final boolean isFixed = checkIsFixed(sab, employmentReviewBean);
				boolean isRestricted = checkIsRestricted(sab, employmentReviewBean);
				// Both flags are Long values where only 1 counts as set; null or any other number
				// means false.
				withLookup = sab.getLookup() != null && sab.getLookup().longValue() == 1;
				isMultiValue = sab.getMultiple() != null && sab.getMultiple().longValue() == 1;

				// Lookup attributes get a table of values, initialized with the attribute, the
				// sibling rights as assigned ones and the employment. If the available list is
				// empty after the pane's refresh, a message is shown and no popup opens.
				if (withLookup) {
					MdRightsWithLookup mdLookup = new MdRightsWithLookup();
					mdLookup.init(sab);
					mdLookup.initAssignedRights(listChildren);
					mdLookup.initEmploymentReviewBean(employmentReviewBean);
					rightsFullTablePane = new RightsTablePane(ctrl, mdLookup, RightsLookupBean.class, "rights.available.");
					rightsFullTablePane.refresh();
					if (mdLookup.listAvalilableSize() == 0) {
						Util.showMessageDialog(Messages.getString("right.assigned"));
						return;
					}
				} else {
					// Attributes without a lookup get a value pane seeded with this right. Its
					// editor is turned off when the attribute is fixed.
					MdRightsNoLookup mdUserRights = new MdRightsNoLookup();
					mdUserRights.initEmploymentReviewRightBean(employmentReviewRightBean);
					rightsFullTablePane = new MultiValueAttributePane(mdUserRights, sab, isMultiValue, true);
					rightsFullTablePane.setEditorEnabled(!isFixed);
					rightsFullTablePane.setSelectionEnabled(true);
					rightsFullTablePane.refresh();
				}
				// Shared setup for both panes: single selection, no table buttons and no
				// navigation row, so the pane only serves to pick or type one value.
				rightsFullTablePane.setEnabled(!isFixed);
				rightsFullTablePane.setSelezioneMultipla(false);
				rightsFullTablePane.removeAllTableButtons();
				rightsFullTablePane.removeNavigationRow();
				if (isFixed) { //read only
					popUpType = POPUP_TYPE.TYPE_CLOSE;
				}
			}

			// OK takes the value from whichever pane type was built: the first modified
			// PropertyBean for a value pane, or the selected bean for a lookup table.
			final MD2 md = new MD2(Messages.getString("campaign.right.edit"), popUpType, null, rightsFullTablePane) {
				private static final long serialVersionUID = -691979220351290035L;
				@Override
				public void OK() {
					DefaultPMPaneTable panel = (DefaultPMPaneTable) getPanel();
					String value = null;
					if (panel instanceof MultiValueAttributePane) {
						// Only the first modified bean is read; when getModifiedBeans returns
						// null, no value is taken.
						PropertyBean propertyBean = panel.getModifiedBeans()!=null?(PropertyBean) panel.getModifiedBeans().get(0):null;
						if (propertyBean != null) {
							value = propertyBean.getValue();
						}
					} else if (panel instanceof RightsTablePane) {
						RightsLookupBean rightsLookupBean = (RightsLookupBean) panel.getSelectedBean();
						if (rightsLookupBean != null) {
							value = rightsLookupBean.getValue();
						}
					}

					// A null value, with nothing typed or selected, closes the popup without
					// saving.
					if (value != null) {

						// The duplicate check applies only to multi-value attributes without a
						// lookup. Example: typing "ADMIN" when a sibling's value is "admin" shows
						// a message and keeps the popup open, because the comparison ignores case.
						if(!withLookup && isMultiValue){
							boolean sameValueFound= checkSameInputValue(value,listChildren);
							if(sameValueFound){
								Util.showMessageDialog(Messages.getString("right.same.value"));
								return;
							}
						}
					
					// The value is stored on the bean first because editRights passes only the
					// bean to the model.
					employmentReviewRightBean.setRightEditedValue(value);
					editRights(employmentReviewRightBean, employmentReviewBean, parent);
					}
					close();
				}
				
				// Returns true at the first sibling whose current or edited value equals the
				// input, ignoring case. Every element must be an EmploymentReviewRightBean, or
				// Class.cast throws.
				private boolean checkSameInputValue(String value, BeanList listChildren) {
					for (Object child : listChildren) {
						EmploymentReviewRightBean employmentReviewRightBean = EmploymentReviewRightBean.class.cast(child);
						if(value.equalsIgnoreCase(employmentReviewRightBean.getRightValue()) || value.equalsIgnoreCase(employmentReviewRightBean.getRightEditedValue()))
						{
							return true;
						}
					}
					return false;
				}

				@Override
				public void KO() {
					close();
				}
			};
			md.setWidth(500);
			md.setHeight(400);
			md.show();

		} else if (command.equals("EVENT_RIGHT_HISTORY")) {
			// Right history is keyed by campaign name, reviewed person code and entitlement code.
			// The controller is given the content pane that the popup then shows.
			EmploymentReviewRightBean employmentReviewRightBean = (EmploymentReviewRightBean) ((Button) e.getSource())
					.get("EmploymentReviewRightBean");

			EmploymentReviewBean employmentReviewBean = (EmploymentReviewBean) ((Button) e.getSource())
					.get("EmploymentReviewBean");
			ContentPane history = new ContentPane();
			new RightReviewHistoryCtrl(history, employmentReviewBean.getAttestation_name(),
					employmentReviewBean.getPersonToReview_code(), employmentReviewRightBean.getEntitlement_code());

			MD2 md = new MD2(Messages.getString("history"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
					history) {
				private static final long serialVersionUID = 276821820923835748L;

				@Override
				public void OK() {
					close();
				}

				@Override
				public void KO() {
					close();
				}
			};
			md.setWidth(700);
			md.setHeight(600);
			md.setResizable(true);
			md.show();

		} else if (command.equals("EVENT_APPROVE")) {
			// Single-row commands wrap the one bean in a list so that they share the bulk methods.
			// The approve button toggles: review state 1 rolls back, and any other state approves.
			EmploymentReviewBean employ = (EmploymentReviewBean) ((Button) e.getSource())
					.get("EmploymentReviewBean");
			BeanList<EmploymentReviewBean> employments = new BeanList();
			employments.add(employ);
			int revState = employ.getReviewState();
			if (revState == 1)
				rollback(employments);
			else
				approve(employments);
		} else if (command.equals("EVENT_REVOKE")) {
			// The revoke button toggles the same way, with review state 2 rolling back.
			EmploymentReviewBean employ = (EmploymentReviewBean) ((Button) e.getSource())
					.get("EmploymentReviewBean");
			BeanList<EmploymentReviewBean> employments = new BeanList();
			employments.add(employ);
			int revState = employ.getReviewState();
			if (revState == 2)
				rollback(employments);
			else
				revoke(employments);
		} else if (command.equals("EVENT_SIGNOFF")) {
			// Single-row sign-off passes the row as is, without the pending and signed-off filters
			// of the bulk variant.
			EmploymentReviewBean employ = (EmploymentReviewBean) ((Button) e.getSource())
					.get("EmploymentReviewBean");
			BeanList<EmploymentReviewBean> employments = new BeanList();
			employments.add(employ);
			signOff(employments);
		} else if (command.equals("EVENT_REDIRECT")) {
			EmploymentReviewBean employ = (EmploymentReviewBean) ((Button) e.getSource())
					.get("EmploymentReviewBean");
			BeanList<EmploymentReviewBean> employments = new BeanList();
			employments.add(employ);
			redirect(employments);
		} else if (command.equals("EVENT_RETURN")) {
			final EmploymentReviewBean employ = (EmploymentReviewBean) ((Button) e.getSource())
					.get("EmploymentReviewBean");
			BeanList<EmploymentReviewBean> employments = new BeanList();
			employments.add(employ);
			sendBack(employments);
		} else if (command.equals("EVENT_ESCALATION")) {
			final EmploymentReviewBean employ = (EmploymentReviewBean) ((Button) e.getSource())
					.get("EmploymentReviewBean");
			BeanList<EmploymentReviewBean> employments = new BeanList();
			employments.add(employ);
			escalate(employments);
		}
		else if(command.equals("EVENT_SIGNOFFALL")){
			// Bulk sign-off always asks for confirmation first. The selection is read when OK is
			// pressed, not when the command fires.
			final ContentPane confirmationPane = new ContentPane();
			Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
			confirmationLabel.setLineWrap(true);
			confirmationPane.add(confirmationLabel);
			final MD2 confirmationDialog = new MD2(
					Messages.getString("confirm.signoff.title"),
					POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
				private static final long serialVersionUID = -7170594426412537583L;

				@Override
				public void OK() {
					BeanList<EmploymentReviewBean> employments = checkForMassiveOperation(mainTreeTablePane.getSelectedBeans());
					// This returns before close(), so the confirmation dialog stays open after the
					// warning.
					if (employments == null) {
						Util.showWarningDialog(Messages.getString("campaign.massive.not.workable"));
						return;
					}
					if (employments != null && !employments.isEmpty()) {
						BeanList<EmploymentReviewBean> toSignOff = new BeanList<EmploymentReviewBean>();
						for (EmploymentReviewBean current : employments) {
							// pending reviews are not signed off
							if (current.getSignedOff() == 0 && current.getReviewState() != ReviewStatus.PENDING.getCode()) {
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
		}
		else if(command.equals("EVENT_APPROVEALL")){
			// The confirmation is asked only while the current campaign's signOff flag is 0;
			// otherwise approveAll runs at once.
			AttestationBean attBean = ACConsole.getApp().getAttestationBean();
			if (attBean.getSignOff() == 0) {
				final ContentPane confirmationPane = new ContentPane();
				Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
				confirmationLabel.setLineWrap(true);
				confirmationPane.add(confirmationLabel);
				final MD2 confirmationDialog = new MD2(
						Messages.getString("confirm.signoff.title"),
						POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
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
			}
			else{
				approveAll();
			}
		}
		else if(command.equals("EVENT_REVOKEALL")){
			// Same confirmation rule as for bulk approve, here leading to revokeAll.
			AttestationBean attBean = ACConsole.getApp().getAttestationBean();
			if (attBean.getSignOff() == 0) {
				final ContentPane confirmationPane = new ContentPane();
				Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
				confirmationLabel.setLineWrap(true);
				confirmationPane.add(confirmationLabel);
				final MD2 confirmationDialog = new MD2(
						Messages.getString("confirm.signoff.title"),
						POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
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
			}
			else {
				revokeAll();
			}
		}
		else if(command.equals("EVENT_REDIRECTALL")){
			// Unsigned rows split into two groups: rows already redirected (flag 1) that have a
			// previous reviewer go to toReturn, and rows not redirected go to toRedirect.
			// Redirected rows without a previous reviewer fall into neither.
			BeanList<EmploymentReviewBean> employments = checkForMassiveOperation(mainTreeTablePane.getSelectedBeans());
			if (employments == null) {
				Util.showWarningDialog(Messages.getString("campaign.massive.not.workable"));
				return;
			}
			if (employments != null && !employments.isEmpty()) {
				BeanList<EmploymentReviewBean> toRedirect = new BeanList<EmploymentReviewBean>();
				final BeanList<EmploymentReviewBean> toReturn = new BeanList<EmploymentReviewBean>();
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
				// One group is handled per click, and toRedirect comes first. Example: one
				// redirected row and one fresh row selected open only the redirect popup for the
				// fresh row.
				if (!toRedirect.isEmpty()) {
					redirect(toRedirect);
				} else if (!toReturn.isEmpty()) {
					sendBack(toReturn);
				}
			} else {
				Util.showMessageDialog(Messages.getString("message.redirect.noselected"));
			}
		}
		else if(command.equals("EVENT_ESCALATEALL")){
			// Escalation skips signed-off rows and rows whose redirected flag equals
			// RedirectionStatus.YES. If none remain, a message is shown and no popup opens.
			BeanList<EmploymentReviewBean> employments = checkForMassiveOperation(mainTreeTablePane.getSelectedBeans());
			if (employments == null) {
				Util.showWarningDialog(Messages.getString("campaign.massive.not.workable"));
				return;
			}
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
		}
		else if (command.equals("EVENT_CAMP_DETAILS")) {
			reviewCommons.viewCampaignInfo();
		} else if (command.equals("ricerca")) {
			// The search command reloads the whole pane.
			mainTreeTablePane.refresh();
		} else if (command.equals("EVENT_CAMP_DETAILS")) {
			CampaignDetailsPane campaignViewPane = new CampaignDetailsPane(ctrl, false);
			campaignViewPane.refresh();
			MD2 md = new MD2(Messages.getString("campaign.info"), MD2.POPUP_TYPE.TYPE_CLOSE, null, campaignViewPane) {
				private static final long serialVersionUID = -6952972623838425811L;

				@Override
				public void OK() {
					close();
				}
			};
			md.setWidth(500);
			md.setHeight(400);
			md.show();
		} else if (command.equals("EVENT_USER_INFO")) {
			EmploymentReviewBean empRevBean = (EmploymentReviewBean) ((Button) e.getSource())
					.get("EmploymentReviewBean");

			// checkUser returns its id/code filter bean when the lookup throws, so the detail pane
			// is then built from that partial bean.
			UserBean userBean = checkUser(empRevBean);
			if (userBean == null) {
				Util.showMessageDialog(Messages.getString("user.notSelected"));
				return;
			}

			UserDetailCompletePane entTab = new UserDetailCompletePane(userBean, ctrl);
			MD2 md = new MD2(Messages.getString("user.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, entTab) {
				private static final long serialVersionUID = -1487034035945355750L;

				@Override
				public void OK() {
					close();
				}
			};
			md.setWidth(650);
			md.setHeight(450);
			md.show();

		} else if (command.equals("EVENT_RISKINFO")) {

			EmploymentReviewBean entReviewBean = (EmploymentReviewBean) ((Button) e.getSource())
					.get("EmploymentReviewBean");

			// The risk popup opens only when the check returns info with a non-zero risk count;
			// otherwise a no-risk message is shown.
			UserBean userBean = checkUser(entReviewBean);
			try {
				MdRisk mdRisk = new MdRisk();
				RiskInfo riskInfo = mdRisk.checkUserRisk(userBean);

				if (riskInfo != null && riskInfo.getRiskNumber() != 0) {
					final ContentPane riskPane = new ContentPane();

					new SodRiskCtrl(riskPane, null, riskInfo, userBean, null, null, false, true);

					MD2 m = new MD2(Messages.getString("risk.info"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
							riskPane) {
						private static final long serialVersionUID = 3132885137458044011L;

						@Override
						public void KO() {
							close();
						}

					};
					m.setWidth(800);
					m.setHeight(600);
					m.setResizable(true);
					m.show();

				} else {
					Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
				}
			} catch (final ExceptionConsole ex) {
				// Error code 360 is shown as a warning with its own message, and any other failure
				// goes to the generic exception dialog.
				if (ex.getErrorCode() == 360) {
					final String title = Messages.getCommonString("generic.warning");
					final String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
					Util.showWarningDialog(title, msg, 4, null, null);
				} else {
					Util.showExceptionDialog(ex);
				}
			}

		} else if (command.equals("EVENT_MASTER")) {
			// Replaces the pane's filter with one holding only the person's master id, then
			// reloads the tree with it.
			EmploymentReviewBean empRevBean = (EmploymentReviewBean) ((Button) e.getSource())
					.get("EmploymentReviewBean");

			UserBean userBean = checkUser(empRevBean);
			EmploymentReviewBean empRevBeanTmp = new EmploymentReviewBean();
			empRevBeanTmp.setPersonToReview_masterId(userBean.getMaster_id());

			mainTreeTablePane.init(empRevBeanTmp);
			mainTreeTablePane.refresh();
		} else if (command.equals("EVENT_INSPECT")) {
			// This button carries a UserBean, not an employment bean. In view mode the reviewer is
			// appended as the second list element and the supervisor command runs.
			ArrayList<UserBean> toPass = new ArrayList<UserBean>();
			UserBean empRevBean = (UserBean) ((Button) e.getSource())
					.get("UserBean");
			toPass.add(empRevBean);
			if(viewMode){
				toPass.add(userReviewer);
				ctrl.execute("InspectUserBySupervisor", toPass);
			}
			else {
				ctrl.execute("InspectUser", toPass);
			}
		} else if (command.equals("EVENT_USER_HISTORY")) {
			EmploymentReviewBean empRevBean = (EmploymentReviewBean) ((Button) e.getSource())
					.get("EmploymentReviewBean");

			// User history uses the looked-up user, or the id/code filter when the lookup threw.
			UserBean userBean = checkUser(empRevBean);
			ContentPane history = new ContentPane();
			new ReviewHistoryCtrl(history, userBean);
			MD2 md = new MD2(Messages.getString("history"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
					history) {
				private static final long serialVersionUID = 276821820923835748L;

				@Override
				public void OK() {
					close();
				}

				@Override
				public void KO() {
					close();
				}
			};
			md.setWidth(700);
			md.setHeight(600);
			md.setResizable(true);
			md.show();

		} else if (command.equals("EVENT_SEARCHOU")) {
			reviewCommons.ricercaOU(ctrl);
		} else if (command.equals("EVENT_ENTITLEMENT_INFO")) {
			// When the entitlement lookup fails, the exception dialog is shown and no detail popup
			// opens.
			final int w = 650;
			final int h = 450;

			EmploymentReviewBean empRevBean = (EmploymentReviewBean) ((Button) e.getSource())
					.get("EmploymentReviewBean");
			EntitlementBean entBean = null;
			try {
				entBean = mdUserEntitlementReview.findEntitlement(empRevBean);
			} catch (ExceptionConsole ex) {
				Util.showExceptionDialog(ex);
				return;
			}
			EntDetailsTabPane entTab = new EntDetailsTabPane(entBean, ctrl, empRevBean.getPersonToReview_id());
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

		} else if (command.equals("EVENT_NOTES")) {
			// Notes become read-only, with a close-only popup, once the row's signed-off flag is
			// 1. A null flag counts as not signed off.
			POPUP_TYPE popupMode = POPUP_TYPE.TYPE_YES_CANCEL;

			final EmploymentReviewBean employRevBean = (EmploymentReviewBean) ((Button) e.getSource())
					.get("EmploymentReviewBean");

			final NotePane rnb = new NotePane(true, employRevBean);
			if (employRevBean.getSignedOff()!=null && employRevBean.getSignedOff() == 1) {
				popupMode = POPUP_TYPE.TYPE_CLOSE;
				rnb.setEnabled(false);
			}
			MD2 md1 = new MD2(Messages.getString("note.title"), popupMode, null, rnb) {
				private static final long serialVersionUID = 2236876649525014439L;

				@Override
				public void OK() {
					// The bean's note changes only after the model call succeeds. On failure the
					// dialog is shown and the popup stays open.
					try {
						mdUserEntitlementReview.updateNote(employRevBean, rnb.getNote());
					} catch (ExceptionConsole ex) {
						Util.showExceptionDialog(ex);
						return;
					}
					employRevBean.setNote(rnb.getNote());

					// The popup closes before the refresh, so the refreshed pane is drawn with the
					// dialog already gone.
					close();
					mainTreeTablePane.refresh();
				}

				@Override
				public void KO() {
					close();
				}
			};
			md1.setWidth(350);
			md1.setHeight(250);
			md1.setResizable(true);
			md1.show();
		} else if(command.equals("EVENT_ENTITLEMENT_HISTORY")) {
			// Builds a minimal user from the row's id and code instead of calling checkUser, so no
			// lookup is made.
			EmploymentReviewBean empBean = (EmploymentReviewBean) ((Button) e.getSource())
					.get("EmploymentReviewBean");
			ContentPane history = new ContentPane();
			final String entName = empBean.getEntitlement_name();
			final String entCode = empBean.getEntitlement_code();
			final Long personToReviewId = empBean.getPersonToReview_id();
			UserBean userBean = new UserBean();
			userBean.setId(personToReviewId);
			userBean.setCode(empBean.getPersonToReview_code());
			new InspectReviewHistoryCtrl(history, userBean, entName,
					entCode, null, null, null);
			MD2 md = new MD2(empBean.getEntitlement_name()+" "+Messages.getString("history.notes"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
					history) {
				private static final long serialVersionUID = -3952421034149732932L;

				@Override
				public void OK() {
					close();
				}

				@Override
				public void KO() {
					close();
				}
			};
			md.setWidth(600);
			md.setHeight(400);
			md.setResizable(true);
			md.show();

		} else if (command.equals("EVENT_MESSAGE")) {
			EmploymentReviewBean employ = (EmploymentReviewBean) ((Button) e.getSource())
					.get("EmploymentReviewBean");
			mainTreeTablePane.getReviewCommons().viewMessagePane(employ);
		} else if (command.equals("EVENT_SEARCHAPP")) {
			// no action
		} else if (command.equals("EVENT_CLEANAPP")) {
			// Clears both the application text field and the application bean held by the shared
			// helper.
			reviewCommons.getFieldApplication().setText("");
			reviewCommons.setApplicationBean(null);
		} else if (command.equals("EVENT_APP_INFO")) {
			EmploymentReviewBean empRevBean = (EmploymentReviewBean) ((Button) e.getSource())
					.get("EmploymentReviewBean");
			// The detail pane gets a bean holding only the application's id and name from the row.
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

		}
	}

	
	// Collects the parent's tree children whose right name equals the given name, unwrapping
	// TreeTable.Wrapper items. Every child must be an EmploymentReviewRightBean or the cast
	// throws. A null name matches nothing, because children with a null name are skipped and
	// equals(null) is false.
	private BeanList extractChildrenByRight(String currentRightName, AbstractBean parent) {
		BeanList result = new BeanList();
		Collection<?> children = mainTreeTablePane.getTree().getChildren(parent);
		for (Object o : children) {
			Object obj = o;
			if (o instanceof TreeTable.Wrapper) {
				obj = ((TreeTable.Wrapper) obj).getItem();
			}
			EmploymentReviewRightBean child = EmploymentReviewRightBean.class.cast(obj);
			if (child.getRightName() != null && child.getRightName().equals(currentRightName)) {
				result.add(child);
			}
		}
		return result;
	}
	
	// True only when the model's fixed-or-restricted code is 0; a null or any other code gives
	// false.
	private boolean checkIsFixed(ServiceAttributeBean sab, EmploymentReviewBean employmentReviewBean) {
		Integer isFixed = mdUserEntitlementReview.isFixedOrRestricted(sab, employmentReviewBean);
		return (isFixed != null && isFixed.equals(0));
	}

	// True only when that same code is 1, so no attribute is both fixed and restricted here.
	private boolean checkIsRestricted(ServiceAttributeBean sab, EmploymentReviewBean employmentReviewBean) {
		Integer isRestricted = mdUserEntitlementReview.isFixedOrRestricted(sab, employmentReviewBean);
		return (isRestricted != null && isRestricted.equals(1));
	}
	
	// Returns an empty list for an empty selection and null when no employment row is selected.
	private BeanList<EmploymentReviewBean> checkForMassiveOperation(BeanList selectedBeans) {
		// Callers turn these results into messages: an empty result shows "none selected", and
		// null shows "not workable", for example when only right rows are selected.
		if (selectedBeans != null && selectedBeans.isEmpty()) {
			return new BeanList();
		}
		BeanList<EmploymentReviewBean> listEmployment = new BeanList<EmploymentReviewBean>();

		// Only EmploymentReviewBean rows pass; right rows mixed into the selection are dropped.
		for (Object bean : selectedBeans) {
			if (bean instanceof EmploymentReviewBean) {
				EmploymentReviewBean employmentReviewBean = EmploymentReviewBean.class.cast(bean);
				listEmployment.add(employmentReviewBean);
			}
		}
		if (listEmployment.isEmpty()) {
			return null;
		} else {
			return listEmployment;
		}
	}

	// Approves with a null note, then refreshes the whole pane, even after a failed call. A null
	// or empty list does nothing.
	private void approve(BeanList<EmploymentReviewBean> employments) {
		if (employments != null && !employments.isEmpty()) {
			try {
				mdUserEntitlementReview.approve(employments, null);
			} catch (ExceptionConsole ex) {
				logger.error("Error during approve", ex);
				Util.showExceptionDialog(ex);
			}
			mainTreeTablePane.refresh();
		}
	}

	// When notes are mandatory, the revocation waits for a note popup whose OK runs the model
	// call; the note pane is pre-filled from the bean only for a single row. Otherwise the call
	// runs at once with no note, and the pane is refreshed after it.
	private void revoke(BeanList<EmploymentReviewBean> employments) {
		if (employments != null && !employments.isEmpty()) {
			if (ACConsole.getApp().NOTES_MANDATORY) {
				NotePane np = new NotePane(true);
				if (employments.size() == 1) {
					np.init(employments.get(0));
				}
				MD2 md1 = new MD2(Messages.getString("note.insert"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
					private static final long serialVersionUID = -8231066263057386877L;

					@Override
					public void OK() {
						try {
							mdUserEntitlementReview.revoke(employments, np.getNote());
						} catch (ExceptionConsole e) {
							logger.error("Error during revoke", e);
							close();
							// Error 3001 gets its own localized warning instead of the exception
							// dialog. The popup is closed first in both cases, and the pane is not
							// refreshed.
							if (e.getErrorCode() == 3001) {
								Util.showWarningDialog(Messages.getString("ERROR_3001"));
							} else {
								Util.showExceptionDialog(e);
							}
							return;
						}
						close();
						mainTreeTablePane.refresh();
					}

					@Override
					public void KO() {
						close();
					}
				};
				md1.setWidth(350);
				md1.setHeight(250);
				md1.setResizable(true);
				md1.show();
			} else {
				try {
					mdUserEntitlementReview.revoke(employments, null);
				} catch (ExceptionConsole ex) {
					logger.error("Error during revoke", ex);
					Util.showExceptionDialog(ex);
				}
				mainTreeTablePane.refresh();
			}
		}
	}

	// Rolls back the decision on the rows, shows any failure, and refreshes the whole pane either
	// way.
	private void rollback(BeanList<EmploymentReviewBean> employments) {
		if (employments != null && !employments.isEmpty()) {
			try {
				mdUserEntitlementReview.rollback(employments);
			} catch (ExceptionConsole ex) {
				logger.error("Error during rollback", ex);
				Util.showExceptionDialog(ex);
			}
			mainTreeTablePane.refresh();
		}
	}

	// Signs off the given rows as a batch. Callers choose which rows; this method does not filter
	// them.
	private void signOff(BeanList<EmploymentReviewBean> employments) {
		if (employments != null && !employments.isEmpty()) {
			try {
				mdUserEntitlementReview.signOff(employments);
			} catch (ExceptionConsole ex) {
				logger.error("Error during sign off", ex);
				Util.showExceptionDialog(ex);
			}
			mainTreeTablePane.refresh();
		}
	}

	// Opens a redirect pane for the rows. On OK an invalid target warns and keeps the popup open,
	// and more than one distinct target from countRedirectToUsers hands off to multipleRedirect. A
	// single target redirects the rows returned by getRedirectToUsers to the user chosen in the
	// pane.
	private void redirect(BeanList employments) {
		if (employments != null && !employments.isEmpty()) {
			RedirectPane np = new RedirectPane(ctrl, true, new ReviewNoteBean(), null, false, employments, AttestationTypes.PERSON_ENTITLEMENT,false);
			MD2 md1 = new MD2(Messages.getString("note.insert"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
				private static final long serialVersionUID = -1457000025714465188L;

				@Override
				public void OK() {
					try {
						BeanList employmentsTmp = np.getRedirectToUsers(employments);
						boolean isRedirectToValid = np.isRedirectToUserValid();
						ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
						if (!isRedirectToValid) {
							Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
							return;
						} else {
							ArrayList<Long> users = np.countRedirectToUsers(employments);
							if (users.size() > 1) {
								multipleRedirect(employments,users,rnb);
								close();
								return;
							} else {
								UserBean userBean = np.getUser();
								if (userBean == null) {
									Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
									return;
								} else
									mdUserEntitlementReview.redirect(employmentsTmp, userBean, rnb);
							}

						}
					} catch (ExceptionConsole e) {
						// After a failure the popup is closed and the error is shown, and the
						// close and refresh below still run.
						logger.error("Error during redirect", e);
						close();
						Util.showExceptionDialog(e);
					}
					close();
					mainTreeTablePane.refresh();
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

	// Loops over target ids and makes one call for each row whose previous reviewer id equals that
	// id, so rows without a previous reviewer are never sent. The shared note bean's recipient
	// fields are overwritten before each call. Example: ids [7, 9] and rows with previous
	// reviewers 7, 9, 7 give three calls: two for 7, then one for 9.
	private void multipleRedirect(BeanList<EmploymentReviewBean> employments, ArrayList<Long> usersId, ReviewNoteBean rnb) {
		// Each employment goes to its own previous reviewer, one redirect call each. A failing call
		// is reported and skipped, and the loop continues.
		for (Long userBeanId : usersId) {
			UserBean userBean = new UserBean();
			userBean.setId(userBeanId);


			for (EmploymentReviewBean emp : employments) {
				if(emp.getPreviousReviewer_id()==null || !emp.getPreviousReviewer_id().equals(userBeanId))
					continue;
				if(emp.getPreviousReviewer_id()!=null){
					rnb.setPersonTo_id(emp.getPreviousReviewer_id());
					rnb.setPersonTo_code(emp.getPreviousReviewer_code());
					rnb.setPersonTo_name(emp.getPreviousReviewer_name());
					rnb.setPersonTo_surname(emp.getPreviousReviewer_surname());
				}
				try {
					BeanList<EmploymentReviewBean> tmp = new BeanList<EmploymentReviewBean>();
					tmp.add(emp);
					mdUserEntitlementReview.redirect(tmp, userBean, rnb);
				} catch (ExceptionConsole console) {
					// a failing employment is reported and skipped
					logger.error("Error during redirect", console);
					Util.showExceptionDialog(console);
				}

			}

		}
		mainTreeTablePane.refresh();

	}

	// Sends each row to its own previous reviewer, one call per row. A row with no previous
	// reviewer is sent with a UserBean that has no fields set. The pane is refreshed once at the
	// end.
	private void multipleSend(BeanList<EmploymentReviewBean> employments, ReviewNoteBean rnb) {
		for (EmploymentReviewBean emp : employments) {
			UserBean userBean = new UserBean();
			if(emp.getPreviousReviewer_id()!=null){
				userBean.setCode(emp.getPreviousReviewer_code());
				userBean.setId(emp.getPreviousReviewer_id());
				userBean.setName(emp.getPreviousReviewer_name());
				userBean.setSurname(emp.getPreviousReviewer_surname());
			}
			try {
				BeanList<EmploymentReviewBean> tmp = new BeanList<EmploymentReviewBean>();
				tmp.add(emp);
				mdUserEntitlementReview.redirect(tmp, userBean, rnb);
			} catch (ExceptionConsole console) {
				// a failing employment is reported and skipped
				logger.error("Error during reassign", console);
				Util.showExceptionDialog(console);
			}
		}
		mainTreeTablePane.refresh();
	}

	// Pre-fills the pane with the first row's previous reviewer, when it has one. On OK more than
	// one target hands off to multipleSend. Otherwise a supervisor session escalates the rows to
	// the chosen user, and any other session redirects them.
	private void sendBack(BeanList<EmploymentReviewBean> employments) {
		if (employments != null && !employments.isEmpty()) {

			ReviewNoteBean rnb = new ReviewNoteBean();
			UserBean userBean = null;
			if(employments.get(0).getPreviousReviewer_id()!=null){
				userBean = new UserBean();
				userBean.setId(employments.get(0).getPreviousReviewer_id());
				userBean.setCode(employments.get(0).getPreviousReviewer_code());
				userBean.setName(employments.get(0).getPreviousReviewer_name());
				userBean.setSurname(employments.get(0).getPreviousReviewer_surname());
			}

			RedirectPane np = new RedirectPane(ctrl, true, rnb, userBean, true, employments, AttestationTypes.PERSON_ENTITLEMENT,false);
			MD2 md1 = new MD2(Messages.getString("note.insert"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
				private static final long serialVersionUID = -629092605427067359L;

				@Override
				public void OK() {
					try {
						ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();

						ArrayList employmentsTmp = np.countRedirectToUsers(employments);
						if (employmentsTmp.size() > 1) {
							multipleSend(employments,rnb);
							close();
							return;
						} else {
							UserBean userBean = np.getUser();
							if (userBean == null) {
								Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
								return;
							} else if (ACConsole.getApp().IS_SUPERVISOR) {
								mdUserEntitlementReview.escalate(employments, userBean, rnb);
							} else {
								mdUserEntitlementReview.redirect(employments, userBean, rnb);
							}
						}
					} catch (ExceptionConsole e) {
						logger.error("Error during reassign", e);
						close();
						Util.showExceptionDialog(e);
					}
					close();
					mainTreeTablePane.refresh();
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

	// Supervisor choices come from a model seeded with the rows. On OK a missing user warns and
	// keeps the popup open; a failed escalation closes the popup and shows the error, and the
	// close and refresh still run.
	private void escalate(BeanList<EmploymentReviewBean> employments) {
		if (employments != null && !employments.isEmpty()) {

			MdPersonEntAvailable modelSupervEntReview = new MdPersonEntAvailable();
			modelSupervEntReview.initBlEmploymentReviewBean(employments);

			RedirectSupervisorPane np = new RedirectSupervisorPane(ctrl, true, new ReviewNoteBean(),
					modelSupervEntReview);
			MD2 md1 = new MD2(Messages.getString("note.supervisor"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
				private static final long serialVersionUID = 7260217943624979487L;

				@Override
				public void OK() {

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
					mainTreeTablePane.refresh();
				}

				@Override
				public void KO() {
					close();
				}
			};
			md1.setWidth(600);
			md1.setHeight(300);
			md1.setResizable(true);
			md1.show();
		}
	}
}

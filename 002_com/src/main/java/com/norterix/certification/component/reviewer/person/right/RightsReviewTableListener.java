/*
 * Handles the edit and revoke button commands raised by PersonRightsTablePane for a single
 * employment. actionPerformed finds the clicked row's bean. Revoke switches between revoking and
 * rolling back the right unless the attribute is fixed. Edit opens an MD2 popup holding either a
 * lookup table or a value editor, and on OK writes the chosen value into the bean and calls
 * editRights. Every model call is followed by a refresh of the owning pane. The fields withLookup,
 * isMultiValue, rightsFullTablePane and listChildren are reset on each edit click and read later
 * by that popup's OK.
 */
package com.norterix.certification.component.reviewer.person.right;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.EmploymentReviewRightBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.component.reviewer.abs.ReviewCommons;
import com.norterix.certification.model.rights.MdRightsNoLookup;
import com.norterix.certification.model.rights.MdRightsWithLookup;
import com.norterix.certification.model.rights.popup.MdRightsReviewTable;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.jaldefen.pm.console.component.rights.MultiValueAttributePane;
import com.ibm.igi.jaldefen.pm.console.component.rights.RightsTablePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.renderers.ClickableRenderer;

import java.util.Collection;

/**
 * This is the listener to handle the edit and revoke actions of the person
 * rights table.
 */
public class RightsReviewTableListener implements ActionListener {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 25261194420234428L;

	protected PersonRightsTablePane mainTablePane;
	
	protected ReviewCommons<EmploymentReviewBean> reviewCommons;
	
	private ILogger logger;

	private final Ctrl ctrl;
	private final boolean viewMode;
	private UserBean userReviewer;
	private final MdRightsReviewTable mdUserEntitlementReview;

	/**
	 * These four fields carry state from one edit click to its popup, so a later edit click
	 * overwrites what an open popup will read.
	 */
	private boolean withLookup = false;
	private boolean isMultiValue = false;
	private DefaultPMPaneTable rightsFullTablePane;
	private BeanList listChildren;
	
	private EmploymentReviewBean employmentReviewBean;

	/**
	 * The listener for certification item actions (the stuff that is done
	 * during certification)
	 * 
	 * @param mainTablePane
	 * @param controllore
	 * @param mdEntitlementReview
	 * @param employmentReviewBean
	 * @param logger
	 * @param viewMode
	 */
	public RightsReviewTableListener(PersonRightsTablePane mainTablePane,
			Ctrl controllore, MdRightsReviewTable mdEntitlementReview,
			EmploymentReviewBean employmentReviewBean, ILogger logger,
			boolean viewMode) {
		this.mainTablePane = mainTablePane;

		this.logger = logger;
		this.mdUserEntitlementReview = mdEntitlementReview;
		this.ctrl = controllore;
		this.viewMode = viewMode;
		this.employmentReviewBean = employmentReviewBean;
	}

	/**
	 * A model error is logged and shown in a dialog, but the table is refreshed anyway so that it
	 * reflects the stored state.
	 */
	protected void editRights(
			EmploymentReviewRightBean employmentReviewRightBean,
			EmploymentReviewBean employmentReviewBean) {
		if (employmentReviewRightBean == null)
			return;

		try {
			mdUserEntitlementReview.editRights(employmentReviewRightBean);
		} catch (ExceptionConsole ex) {
			logger.error("Error while editing rights", ex);
			Util.showExceptionDialog(ex);
		}

		mainTablePane.refresh();
	}

	/**
	 * Same pattern as editRights: revoke through the model, report any error, then refresh.
	 */
	private void revokeRights(
			EmploymentReviewRightBean employmentReviewRightBean,
			EmploymentReviewBean employmentReviewBean) {
		if (employmentReviewRightBean == null)
			return;

		try {
			mdUserEntitlementReview.revokeRights(employmentReviewRightBean);
		} catch (ExceptionConsole ex) {
			logger.error("Error while revoking rights", ex);
			Util.showExceptionDialog(ex);
		}
		mainTablePane.refresh();
	}

	/**
	 * Restores a revoked right through the model, reports any error, then refreshes.
	 */
	private void rollbackRights(
			EmploymentReviewRightBean employmentReviewRightBean,
			EmploymentReviewBean employmentReviewBean) {
		if (employmentReviewRightBean == null)
			return;

		try {
			mdUserEntitlementReview.rollbackRights(employmentReviewRightBean);
		} catch (ExceptionConsole ex) {
			logger.error("Error while rollback rights", ex);
			Util.showExceptionDialog(ex);
		}
		mainTablePane.refresh();
	}


	/**
	 * Method called after an event is fired
	 */
	@SuppressWarnings("unchecked")
	@Override
	public synchronized void actionPerformed(ActionEvent e) {
		// The command is the clicked button's id, taken from the click event as a widget id.
		String command = e.getActionCommand();
		// The source must be the NavigationTable and the wrapped event a renderer click, whose
		// item is resolved back to the row bean.
		EmploymentReviewRightBean employmentReviewRightBean = (EmploymentReviewRightBean) ((NavigationTable<EmploymentReviewRightBean>) e
				.getSource())
				.getBean(((ClickableRenderer.RendererClickEvent) e
						.getWrappedEvent()).getItem());

		// A fixed attribute cannot be revoked; when no service attribute is found, the fixed check
		// is skipped and the toggle proceeds.
		if (command.equals("EVENT_RIGHT_REVOKE")) {
			ServiceAttributeBean sab = mdUserEntitlementReview
					.findServiceAttributeBean(
							employmentReviewRightBean
									.getPersonService_serviceAttributeId(),
							employmentReviewRightBean.getEntitlement_id());
			if (sab != null) {
				boolean isFixed = checkIsFixed(sab, employmentReviewBean);

				if (isFixed) {
					Util.showMessageDialog(Messages
							.getString("right.revoke.fixed"));
					return;
				}
			}

			// Revoking an already revoked right restores it
			int revState = employmentReviewRightBean.getReviewState();
			if (revState == ReviewStatus.REVOKED.getCode()) {
				rollbackRights(employmentReviewRightBean, employmentReviewBean);
			} else {
				revokeRights(employmentReviewRightBean, employmentReviewBean);
			}
			return;
		} else if (command.equals("EVENT_RIGHT_EDIT")) {
			ServiceAttributeBean sab = mdUserEntitlementReview
					.findServiceAttributeBean(
							employmentReviewRightBean
									.getPersonService_serviceAttributeId(),
							employmentReviewRightBean.getEntitlement_id());
			MD2.POPUP_TYPE popUpType = MD2.POPUP_TYPE.TYPE_YES_CANCEL;

			// The shared fields are reset so that nothing from a previous edit leaks into this
			// popup.
			listChildren = new BeanList();
			withLookup = false;
			isMultiValue = false;
			rightsFullTablePane = null;

			if (sab != null) {
				// Collects every row with the same right name, so that OK can reject duplicate
				// values and the lookup model knows which values are already assigned.
				listChildren = extractChildrenByRight(employmentReviewRightBean
						.getRightName());

				boolean isFixed = checkIsFixed(sab, employmentReviewBean);
				// Lookup and multiple are treated as set only when they equal 1.
				withLookup = (sab.getLookup() != null && sab.getLookup() == 1);
				isMultiValue = (sab.getMultiple() != null && sab.getMultiple() == 1);
				if (withLookup) {
					MdRightsWithLookup mdLookup = new MdRightsWithLookup();
					mdLookup.init(sab);
					mdLookup.initAssignedRights(listChildren);

					mdLookup.initEmploymentReviewBean(employmentReviewBean);

					rightsFullTablePane = (DefaultPMPaneTable) new RightsTablePane(ctrl, mdLookup,
							RightsLookupBean.class, "rights.available.");
					rightsFullTablePane.refresh();
					// If the lookup offers no further values, a message is shown and no popup
					// opens.
					if (mdLookup.listAvalilableSize() == 0) {
						Util.showMessageDialog(Messages
								.getString("right.assigned"));
						return;
					}

				} else {
					// Without a lookup, the editor is built for this single right bean, and
					// editing is switched off when the attribute is fixed.
					MdRightsNoLookup mdUserRights = new MdRightsNoLookup();
					mdUserRights
							.initEmploymentReviewRightBean(employmentReviewRightBean);
					rightsFullTablePane = (DefaultPMPaneTable) new MultiValueAttributePane(
							mdUserRights, sab, isMultiValue, true);
					rightsFullTablePane.setEditorEnabled(!isFixed);
					rightsFullTablePane.setSelectionEnabled(true);
					rightsFullTablePane.refresh();
				}

				rightsFullTablePane.setEnabled(!isFixed);// If is Fixed, the user
															// can't edit the
															// right
				rightsFullTablePane.setSelezioneMultipla(false);
				rightsFullTablePane.removeAllTableButtons();
				rightsFullTablePane.removeNavigationRow();

				// A fixed attribute gets a popup with only a close button, so no value can be
				// confirmed.
				if (isFixed) {
					popUpType = MD2.POPUP_TYPE.TYPE_CLOSE;// Cannot set another
														// value, if is fixed
				}
			}

			// When no service attribute was found, the popup is shown with a null panel and
			// TYPE_YES_CANCEL.
			MD2 md = new MD2(Messages.getString("campaign.right.edit"),
					popUpType, null, rightsFullTablePane) {

				private static final long serialVersionUID = -691979220351290035L;

				@Override
				public void OK() {
					DefaultPMPaneTable<?> panel = (DefaultPMPaneTable<?>) this
							.getPanel();
					String value = null;

					if (panel instanceof MultiValueAttributePane) {
						// The editor path takes the first modified PropertyBean; the lookup path
						// takes the selected row's value.
						PropertyBean propertyBean = panel.getModifiedBeans() != null ? (PropertyBean) (panel
								.getModifiedBeans().get(0)) : null;

						if (propertyBean != null)
							value = propertyBean.getValue();

					} else if (panel instanceof RightsTablePane) {
						RightsLookupBean rightsLookupBean = (RightsLookupBean) ((Object) panel
								.getSelectedBean());

						if (rightsLookupBean != null)
							value = rightsLookupBean.getValue();
					}

					// When no value was picked, the popup simply closes and the right is
					// unchanged.
					if (value != null) {
						// A multi-valued right without lookup cannot hold
						// the same value twice
						if (!withLookup && isMultiValue) {
							boolean sameValueFound = checkSameInputValue(value,
									listChildren);

							if (sameValueFound) {
								Util.showMessageDialog(Messages
										.getString("right.same.value"));
								return;
							}
						}

						// The edited value is stored on the bean before editRights, which passes
						// that bean to the model.
						employmentReviewRightBean.setRightEditedValue(value);
						editRights(employmentReviewRightBean,
								RightsReviewTableListener.this.employmentReviewBean);
					}

					close();
				}

				private boolean checkSameInputValue(String value,
						BeanList listChildren) {
					// Matches ignore case and check both the original and the edited value; for
					// example, entering abc is rejected if a sibling holds ABC as either value.
					for (Object child : listChildren) {
						EmploymentReviewRightBean employmentReviewRightBean = ((EmploymentReviewRightBean) ((Class<?>) EmploymentReviewRightBean.class)
								.cast(child));

						if (value
								.equalsIgnoreCase(employmentReviewRightBean
										.getRightValue())
								|| value.equalsIgnoreCase(employmentReviewRightBean
										.getRightEditedValue())
								) {
							return true;
						}
					}

					return false;
				}

				@Override
				public void KO() {
					this.close();
				}

			};

			// The popup has a fixed size of 500 by 400 before it is shown.
			md.setWidth(500);
			md.setHeight(400);
			md.show();
			return;
		}
	}

	/**
	 * Unlike the name comparisons in the table renderer, this match is case-sensitive, and rows
	 * with a null right name are skipped.
	 */
	private BeanList extractChildrenByRight(String currentRightName) {
		EmploymentReviewRightBean child;

		BeanList result = new BeanList();
		
		Collection<?> children = mainTablePane.getAllBeans(); 

		for (Object obj : children) {
			child = ((EmploymentReviewRightBean) ((Class<?>) EmploymentReviewRightBean.class)
					.cast(obj));

			if (child.getRightName() != null
					&& child.getRightName().equals(currentRightName))
				result.add(child);
		}
		return result;
	}

	/**
	 * The model returns 0 for a fixed attribute; any other value, or null, gives false.
	 */
	private boolean checkIsFixed(ServiceAttributeBean sab,
			EmploymentReviewBean employmentReviewBean) {
		Integer isFixed = mdUserEntitlementReview.isFixedOrRestricted(sab,
				employmentReviewBean);
		return (isFixed != null) ? isFixed.equals(0) : false;
	}

	/**
	 * The model returns 1 for a restricted attribute; null gives false.
	 */
	private boolean checkIsRestricted(ServiceAttributeBean sab,
			EmploymentReviewBean employmentReviewBean) {
		Integer isRestricted = mdUserEntitlementReview.isFixedOrRestricted(sab,
				employmentReviewBean);
		return (isRestricted != null) ? isRestricted.equals(1) : false;
	}
}

/*
 * Lets the user tick users in a checkbox table in the lower half of a vertical split, while the
 * upper half shows the reference users read-only. When there are no reference users, or the
 * console's selected activity is represented-punctual, the upper half is an empty placeholder
 * collapsed to zero height and locked. Validation checks the ticked set against the
 * single-selection flag and against the first reference user. It also compares the set with the
 * one from the previous check and sends "UserWizardPane_clear" to the controller when it has
 * changed. initSelectedDelegants can rebuild the upper half after construction.
 */
package com.norterix.provisioning.component.delegation.third;

import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.component.user.UserPane;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalSplitPanel;

public class DelegateeWizardPane extends WizardStepPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 2727485745128062864L;

	/**
	 * createMainScreen replaces this instance, and initSelectedDelegants later rebuilds the
	 * replacement in place.
	 */
	private VerticalSplitPanel mainComponent = new VerticalSplitPanel();
	private UserPane userPane;
	private UserPane userDelegantPane;
	private BeanList<SwimUserBean> blSelectedUsers;
	private BeanList<SwimUserBean> oldBlUserBean;
	/**
	 * When true, isValidForNextStep rejects any selection of more than one ticked user.
	 */
	private boolean isSingleUserSelection = false;

	/**
	 * Wizard step utilizzato sia per la selezione del delegato, sia per la
	 * selezione del delegante. Offre, all'interno del main frame due pannelli:
	 * - Quello superiore, che contiene l'utente di riferimento - Quello
	 * inferiore, che contiene i possibili utenti da cui scegliere
	 * 
	 */
	public DelegateeWizardPane(String title, Ctrl ctrl, IModel model, BeanList<SwimUserBean> blSelectedUsers, boolean isSingleUserSelection, Long adminRoles ) {
		super(title, null, ctrl, model);
		this.isSingleUserSelection = isSingleUserSelection;
		this.blSelectedUsers = blSelectedUsers;
		// Holds the step's model and uses checkbox selection; its ticked rows feed getCurrentBean,
		// getCurrentBeanList and validation.
		userPane = new UserPane(ctrl, model, false, DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION);
		userDelegantPane = new UserPane(this.ctrl, null, false, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);
		// Both panes must already exist here, because createMainScreen adds them to the split.
		setMainScreen(createMainScreen());
		removeLeftRightMargins();
	}
	
	public void enableSorting(boolean isSortable) {
		if (userDelegantPane != null) {
			userDelegantPane.enableSorting(isSortable);
		}
	}
	
	
	
	/**
	 * Reads the activity currently selected in the application console, so the console must have
	 * one selected when this is called.
	 */
	private boolean hideUserPane() {
		ActivityInfoBean activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
		if (activityInfoBean.isRepresentedPunctual()) {
			return true;
		}
		return false;
	}

	private Component createMainScreen() {

		mainComponent = new VerticalSplitPanel();
		mainComponent.setSizeFull();
		// The upper reference-user area starts at 60 px.
		mainComponent.setSplitPosition(60, Unit.PIXELS);

		if (blSelectedUsers != null) {
			if (!hideUserPane()) {
				userDelegantPane.init(blSelectedUsers);
				mainComponent.addComponent(userDelegantPane);
			} else {
				ContentPane contentPane = new ContentPane();
				mainComponent.addComponent(contentPane);
				// A zero split with a lock keeps the empty placeholder from being dragged open.
				mainComponent.setSplitPosition(0, Unit.PIXELS);
				mainComponent.setLocked(true);
			}
		} else {
			ContentPane contentPane = new ContentPane();
			mainComponent.addComponent(contentPane);
			mainComponent.setSplitPosition(0, Unit.PIXELS);
			mainComponent.setLocked(true);
		}

		// Added second, so the selectable table always fills the lower part.
		mainComponent.addComponent(userPane);
		return mainComponent;
	}

	public AbstractBean getCurrentBean() {
		return userPane.getSelectedBean();
	}

	@Override
	public boolean isValidForNextStep() {
		BeanList<SwimUserBean> blUserBean = userPane.getSelectedBeans();
		if (isSingleUserSelection && blUserBean.size() > 1) {
			Util.showMessageDialog(Messages.getString("user.selection.single"));
			return false;
		} else if (blSelectedUsers != null
				&& !blSelectedUsers.isEmpty()
				&& blUserBean.contains(blSelectedUsers.get(0))) {
			Util.showMessageDialog(Messages.getString("user.selection.same"));
			return false;
		}
		// On the first check the selection is only recorded and no clear event is sent.
		if (oldBlUserBean == null) {
			oldBlUserBean = blUserBean;
		} else {
			// Fires the clear event for each ticked user that the previous selection lacked, or
			// for every ticked user when the sizes differ; previous [A, B] and now [A] fires once,
			// while an unchanged [A] fires nothing.
			for (SwimUserBean userBean : blUserBean) {
				if (!oldBlUserBean.contains(userBean)
						|| oldBlUserBean.size() != blUserBean.size()) {
					ctrl.execute("UserWizardPane_clear");
				}
			}
		}
		oldBlUserBean = blUserBean;
		// At least one ticked user is required to advance.
		if (blUserBean == null || blUserBean.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	public void onload() {
		logger.info("onload " + this.getClass());
		ctrl.execute("DelegateeWizard_onload");
	}

	public BeanList<AbstractBean> getCurrentBeanList() {
		return userPane.getSelectedBeans();
	}

	/**
	 * Reuses the existing split rather than building a new one, so the component already given to
	 * setMainScreen stays on screen.
	 */
	public void initSelectedDelegants(BeanList<SwimUserBean> selectedUsers) {
		blSelectedUsers = selectedUsers;
		userDelegantPane.init(blSelectedUsers);

		mainComponent.removeAllComponents();
		// Resets the 60 px unlocked layout, because an earlier call may have collapsed and locked
		// it.
		mainComponent.setSplitPosition(60, Unit.PIXELS);
		mainComponent.setLocked(false);

		if (blSelectedUsers != null) {
			if (!hideUserPane()) {
				userDelegantPane.init(blSelectedUsers);
				mainComponent.addComponent(userDelegantPane);
			} else {
				ContentPane contentPane = new ContentPane();
				mainComponent.addComponent(contentPane);
				mainComponent.setSplitPosition(0, Unit.PIXELS);
				mainComponent.setLocked(true);
			}
		} else {
			ContentPane contentPane = new ContentPane();
			mainComponent.addComponent(contentPane);
			mainComponent.setSplitPosition(0, Unit.PIXELS);
			mainComponent.setLocked(true);
		}

		// Removing all components also removed the selectable table, so it is re-added last to
		// stay in the lower half.
		mainComponent.addComponent(userPane);
	}

	/**
	 * Counts every row in the table, not only the ticked ones.
	 */
	public int getBeanListSize() {
		return userPane.getAllBeans().size();
	}

	@Override
	public void refresh() {
		userPane.refresh();
	}

	public void init(AbstractBean ab) {
		userPane.init(ab);
	}

	@Override
	public void clear() {
		userPane.clear();
	}

	public IModel getUserModel()
	{
		return userPane.getModel();
	}
}

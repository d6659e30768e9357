/*
 * Wizard step whose whole screen is an editable table of user extension data; refresh, init, clear
 * and selection calls go straight to that table. The step never blocks moving on, and it reports a
 * fresh, empty UserBean as its current bean rather than anything from the table.
 */
package com.norterix.provisioning.component.usercreation;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.ThemeResource;

public class UserExtDataWizardPane extends WizardStepPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";

	private static final long serialVersionUID = 4035857058522525998L;
	private UserExtDataTable customTablePane;

	public UserExtDataWizardPane(String title, ThemeResource img, Ctrl ctrl,
			IModel model) {
		super(title, img, ctrl, model);
		// Rows are selected one line at a time and can be edited in place; all table buttons are
		// removed, so the table itself offers no button actions.
		customTablePane = new UserExtDataTable(ctrl, model,
				DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION);
		customTablePane.setSuffisso("table.header.user.column.");
		customTablePane.setModifiable(true);
		customTablePane.removeAllTableButtons();
		setMainScreen(customTablePane);
	}

	public AbstractBean getCurrentBean() {
		// A new instance on each call, so this never reflects what was entered in the table;
		// getSelectedBean returns the chosen row instead.
		return new UserBean();
	}

	public BeanList<AbstractBean> getCurrentBeanList() {
		return null;
	}

	@Override
	public boolean isValidForNextStep() {
		// No validation: the wizard may always move past this step.
		return true;
	}

	public void onload() {
		logger.info("onload " + this.getClass());
	}

	@Override
	public void refresh() {
		customTablePane.refresh();
	}

	public void init(AbstractBean ab) {
		customTablePane.init(ab);
	}

	@Override
	public void clear() {
		customTablePane.clear();
	}

	public AbstractBean getSelectedBean() {
		return customTablePane.getSelectedBean();
	}

}

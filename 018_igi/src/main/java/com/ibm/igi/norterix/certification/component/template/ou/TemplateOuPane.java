/*
 * Organizational-unit pane for templates built on OrgUnitPane: it trims the inherited search and
 * tree views by hiding the administrator display and disabling move and remove, then adds two
 * extra buttons to each view. Both button pairs share one listener, which turns their action
 * commands into the controller commands Add_Hier and Add_Dynamic, so the actual adding is done by
 * whatever the Ctrl runs. The Ctrl passed to the constructor is kept in ctrl so the listener can
 * reach it at click time.
 */
package com.ibm.igi.norterix.certification.component.template.ou;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.group.OrgUnitPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.model.TreeModel;

public class TemplateOuPane extends OrgUnitPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 7636030377046518268L;

	/**
	 * Action commands set on the buttons and matched by mainActionProcessor; both views use the
	 * same strings, so a click in either view gives the same controller command.
	 */
	private static final String EVENT_ADD_HIER = "hier";
	private static final String EVENT_ADD_DYNAMIC = "dynamic";

	protected Ctrl ctrl;

	public TemplateOuPane(Ctrl ct, TreeModel modNavigator, IModel modSearch,
			String nodeTypeRoot) {
		// Delegates with checktreallep set to false.
		this(ct, modNavigator, modSearch, nodeTypeRoot, false);
	}

	public TemplateOuPane(Ctrl ct, TreeModel modNavigator, IModel modSearch,
			String nodeTypeRoot, boolean checktreallep) {
		super(ct, modNavigator, modSearch, nodeTypeRoot, true, true,
				checktreallep);
		ctrl = ct;
		removeShowAdministartor();
		disabilitaMove();
		disabilitaRemove();
		getTreeComponent().removeShowAdministartor();
		// mainActionProcessor is already assigned here, because instance field initializers run
		// once the super constructor returns and before the rest of this body.
		initOuSearchPaneButtons();
		initOuTreePaneButtons();
		setForceRemoveButtonEnable(true);
		setForceAddButtonEnable(true);
		getSearchComponent().removeRootFilter(true);
	}

	/**
	 * Add Button
	 * 
	 */
	private void initOuSearchPaneButtons() {
		Button buttonAddHier = new Button();
		buttonAddHier.setId("buttonHier");
		buttonAddHier.setText(Messages.getString("button.hier"));
		buttonAddHier.setActionCommand(EVENT_ADD_HIER);
		buttonAddHier.setDescription(Messages.getString("button.tooltip.hier"));
		buttonAddHier.addActionListener(mainActionProcessor);
		buttonAddHier.setStyleName("borderless v-button-borderless");
		Button buttonAddDynamic = new Button();
		buttonAddDynamic.setId("buttonDynamic");
		buttonAddDynamic.setText(Messages.getString("button.dynamic"));
		buttonAddDynamic.setActionCommand(EVENT_ADD_DYNAMIC);
		buttonAddDynamic.setDescription(Messages
				.getString("button.tooltip.dynamic"));
		buttonAddDynamic.addActionListener(mainActionProcessor);
		buttonAddDynamic.setStyleName("borderless v-button-borderless");

		// Slots 1 and 2 put the hierarchy button before the dynamic one; the tree view below gets
		// the same order.
		getSearchComponent().addButton(buttonAddHier, 1, true);
		getSearchComponent().addButton(buttonAddDynamic, 2, true);
	}

	private void initOuTreePaneButtons() {
		Button buttonAddHier = new Button();
		buttonAddHier.setId("buttonHier");
		buttonAddHier.setText(Messages.getString("button.hier"));
		buttonAddHier.setActionCommand(EVENT_ADD_HIER);
		buttonAddHier.setDescription(Messages.getString("button.tooltip.hier"));
		buttonAddHier.addActionListener(mainActionProcessor);
		buttonAddHier.setStyleName("borderless v-button-borderless");
		Button buttonAddDynamic = new Button();
		buttonAddDynamic.setId("buttonDynamic");
		buttonAddDynamic.setText(Messages.getString("button.dynamic"));
		buttonAddDynamic.setActionCommand(EVENT_ADD_DYNAMIC);
		buttonAddDynamic.setDescription(Messages
				.getString("button.tooltip.dynamic"));
		buttonAddDynamic.addActionListener(mainActionProcessor);
		buttonAddDynamic.setStyleName("borderless v-button-borderless");

		getTreeComponent().addButton(buttonAddHier, 1, true);
		getTreeComponent().addButton(buttonAddDynamic, 2, true);
	}

	protected ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 9121103916470557641L;

		public void actionPerformed(ActionEvent e) {
			String actionCommand = e.getActionCommand();
			// Any other command falls through with no effect; each match returns right after
			// handing its command to ctrl.
			if (actionCommand.equals(EVENT_ADD_DYNAMIC)) {
				ctrl.execute("Add_Dynamic");
				return;
			} else if (actionCommand.equals(EVENT_ADD_HIER)) {
				ctrl.execute("Add_Hier");
				return;
			}
		}
	};

}

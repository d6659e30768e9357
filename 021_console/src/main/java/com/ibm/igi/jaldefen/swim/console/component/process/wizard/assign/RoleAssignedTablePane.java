/*
 * Lists entitlements from the model passed in, with a name column, an optional code column and an
 * application column drawn by EntitlementFlatCellRenderer. The add and remove buttons and row
 * selection become named commands on the Ctrl. refresh reloads rows with start(null), so the model
 * decides what appears, and init does nothing. getTableModel returns the model built in the
 * constructor.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.wizard.assign;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.search.EntitlementFlatCellRenderer;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

public class RoleAssignedTablePane extends DefaultPMPaneTable<EntitlementBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 1885649138248156330L;
	private Ctrl ctrl;
	private IdeasTableModel tabModel;

	public RoleAssignedTablePane(Ctrl ctrl, IModel mdProfili) {
		super(mdProfili);
		this.ctrl = ctrl;
		// mainActionProcessor is a field initializer, so it is already set after super returns and
		// before this call.
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(null, new Extent(0));
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAMEI18N");
		// The CODE column appears only when the application's auth reports multi-language support.
		if (Console.getApp().getAuth().isMultiLanguage()) {
			colTable.addColumn("CODE");
		}
		colTable.addColumn("APPLICATION_NAME");
		setSuffisso("table.header.entitlement.column.");
		tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		setTable(tabModel, new EntitlementFlatCellRenderer(), null);
		setEnableSorting(false);
		setRenderedInMD2(true);
	}
	
	/**
	 * Adds remove and then add to the inherited rightButtonRow on each call, and wraps it in a
	 * full-width grid.
	 */
	public Component getActionRowButton() {
		Grid r = new Grid();
		r.setWidth(new Extent(100, Extent.PERCENT));
		rightButtonRow.add(buttonRemove);
		rightButtonRow.add(buttonAdd);
		r.add(rightButtonRow);
		return r;
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 2464046693678446473L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Both commands are checked separately; remove is sent with an empty parameter array
			// and add with no parameters.
			if (command.equals("aggiungi")) {
				ctrl.execute("Add_Entitlemets");
			}
			if (command.equals("cancella")) {
				ctrl.executeParams("Remove_Entitlemets", new Object[0]);
			}
		}
	};

	public void init(AbstractBean ab) {
	}

	@Override
	public void refresh() {
		start(null);
	}

	/**
	 * If exactly one row is selected, that bean goes to roleAssigned_Menu; with zero or several
	 * selected, the whole selection list, possibly empty, goes to rolesAssigned_Select.
	 */
	public void navigator_Select() {
		BeanList<EntitlementBean> roles = getSelectedBeans();
		if (roles.size() == 1) {
			ctrl.executeParams("roleAssigned_Menu", new Object[] { roles.get(0) });
		} else {
			ctrl.executeParams("rolesAssigned_Select", new Object[] { getSelectedBeans() });
		}
	}
	
	/**
	 * Returns the model built in the constructor, with its column set and message class already
	 * applied.
	 */
	@Override
	public IdeasTableModel getTableModel() {
		return tabModel;
	}
}

/*
 * Table pane of the entitlements assigned to the current bean, driven by the button bar through
 * mainActionProcessor. Until init supplies an EntitlementBean, the table has no sorting and no
 * bottom row, and refresh clears it; after that, refresh runs start on that bean again. The add
 * button opens a modal multi-select picker of assignable roles, whose OK passes the chosen beans
 * to the controller as Role_Add. Delete and row selection go to the controller as
 * RoleAssigned_Remove and RoleAssigned_Select.
 */
package com.ibm.igi.norterix.report.console.component.assign;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.norterix.report.console.model.assign.MdEntitlement;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class RoleAssignedTablePane extends DefaultPMPaneTable<EntitlementBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n5725-T18"
			+ "\n(C)Copyright IBM Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private static final long serialVersionUID = 1885649138248156330L;
	protected static final String EVENT_ASSIGN = "assign";

	protected Ctrl ctrl;

	public RoleAssignedTablePane(Ctrl ctrl, IModel imodel) {
		super(imodel);
		this.ctrl = ctrl;

		// set the button bar
		setBottonRow(mainActionProcessor, 0, true);

		setMainScreen(null, new Extent(0));

		// initialize the model
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAMEI18N");
		// The CODE column is shown only when the application is multi-language.
		if (Console.getApp().getAuth().isMultiLanguage())
			colTable.addColumn("CODE");
		colTable.addColumn("APPLICATION_NAME");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		// Column headers come from a different message bundle than the Messages used for dialogs
		// in this class.
		tabModel.setMessages(com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.class);

		// set the table and the cell renderer
		setTable(tabModel, new ReportEntitlementTablePaneRender(), null);

		// the prefix used to compose the table header
		setSuffisso("table.header.column.");

		// Both stay off until init supplies a bean.
		setEnableSorting(false);
		setBottomRowEnabled(false);
	}

	// ==============================================================================================================================+
	// FUNCTIONS																													|
	// ==============================================================================================================================+
	// These functions are used to receive the events (mouse key pressed) dispatches from the ButtonBar and TableButtons

	protected ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 2464046693678446473L;

		@Override
		public void actionPerformed(final ActionEvent e) {
			String command = e.getActionCommand();
			// Reloads from initialBean, then turns off remove through isPageChanged.
			if (command.equals("ricerca")) {
				refresh();
				isPageChanged();
			} else if (command.equals("aggiungi")) {

				final AssociableRoleTablePane ricercaRuoli = new AssociableRoleTablePane(ctrl, new MdEntitlement());
				// The picker uses its own MdEntitlement model and is loaded before the dialog is
				// shown.
				ricercaRuoli.setSelezioneMultipla(true);
				ricercaRuoli.removeAllTableButtons();
				ricercaRuoli.enableAdd(true);
				ricercaRuoli.refresh();

				MDTransient md = new MDTransient(
						Messages.getString("pane.report.assignable.tablepane.title"),
						7, ricercaRuoli, null) {

					private static final long serialVersionUID = -1890059983219032300L;

					@SuppressWarnings("unchecked")
					public void OK() {
						// With nothing selected, the dialog stays open and shows a message;
						// otherwise the whole list goes to Role_Add as a single parameter and the
						// dialog closes.
						final BeanList<EntitlementBean> aB = (BeanList<EntitlementBean>) ricercaRuoli.getSelectedBeans();
						if ((aB == null) || (aB.isEmpty()))
							Util.showMessageDialog(Messages.getString("pane.notselected"));
						else {
							ctrl.executeParams("Role_Add", new Object[] { aB });
							close();
						}
					}

					public void KO() {
						close();
					}
				};

				md.setResizable(false);
				// The dialog cannot be closed directly, so it ends only through OK with a
				// selection or through KO.
				md.setClosable(false);
				md.show();
			} else if (command.equals("cancella")) {
				ctrl.execute("RoleAssigned_Remove");
			}
		}
	};

	public void isPageChanged() {
		enableRemove(false);
	}

	public void navigator_Select() {
		ctrl.execute("RoleAssigned_Select");
	}

	public void init(AbstractBean ab) {
		setEnableSorting(true);
		setBottomRowEnabled(true);
		// Throws ClassCastException for any bean that is not an EntitlementBean.
		initialBean = (EntitlementBean) ab;
		refresh();
	}

	public void refresh() {
		// A null initialBean, as before init, empties the table instead of searching.
		if (initialBean == null)
			clear();
		else {
			start(initialBean);
		}
	}

	public void clear() {
		// Empties the loaded bean list before the parent's clear runs.
		getAllBeans().clear();
		super.clear();
	}
}

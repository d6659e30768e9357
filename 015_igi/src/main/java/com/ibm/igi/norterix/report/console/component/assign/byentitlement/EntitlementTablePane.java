/*
 * Shows entitlements in a table and reports what the user does there to the controller. The search
 * button runs the inherited search and then the role search command. Selecting and deselecting
 * rows both send the same role select command. The code column appears only when the session is
 * multi-language.
 */
package com.ibm.igi.norterix.report.console.component.assign.byentitlement;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.report.console.component.assign.AssociableRoleTablePane;
import com.ibm.igi.norterix.report.console.component.assign.ReportEntitlementTablePaneRender;
import com.ibm.igi.norterix.report.console.model.assign.MdEntitlement;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

import java.util.Set;

public class EntitlementTablePane extends AssociableRoleTablePane {

	/**
	 * Azienda proprietaria del modulo software.
	 */
    public static final String COPYRIGHT =
    	"Licensed Materials - Property of IBM\n"+
    	"5725-T18\n"+
    	"(C)Copyright IBM Corp. 2014-2016.\n"+
    	"US Government Users Restricted Rights - Use, duplication or\n"+
    	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 5883589454534979953L;

	/**
	 * Costruttore
	 * @param ctrl
	 * @param imodel
	 */
	public EntitlementTablePane(Ctrl ctrl, IModel imodel) {
		super(imodel);
		this.ctrl = ctrl;
		// Keeps the model typed as MdEntitlement; a model of any other type makes this cast throw.
		this.mdEntitlement = MdEntitlement.class.cast(imodel);
		setBottonRow(mainActionProcessor, 40, true);
		disabilitaAdd();
		setMainScreen(createMainScreen(), new Extent(100));
	    PMTableColumns colTable = new PMTableColumns();
	    colTable.addColumn("NAMEI18N");
	    // CODE is added only in multi-language setups, placed between the name and application
	    // columns.
	    if (Console.getApp().getAuth().isMultiLanguage()) {
	    	colTable.addColumn("CODE");
	    }
    	colTable.addColumn("APPLICATION_NAME");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		// Column headers are resolved through this Messages class.
		tabModel.setMessages(Messages.class);
		setTable(tabModel, new ReportEntitlementTablePaneRender() , null);
		setSuffisso("table.header.column.");
	}


	protected ActionListener mainActionProcessor = new ActionListener() {


		private static final long serialVersionUID = -2016231056130861348L;
		public void actionPerformed(ActionListener.ActionEvent e) {

			String command = e.getActionCommand();
			//Search pressed
			if (command.equals("ricerca")) {
				// The inherited search runs before the controller command is executed.
				EVENT_SEARCH();
				ctrl.execute("Role2Report_Role_Search");
				return;
			}
		}
	};


	@Override
	public void navigator_Select() {
		ctrl.execute("Role2Report_Role_Select");
	}


	@SuppressWarnings("rawtypes")
	public void navigator_Deselect(final Set removed) {
		// Deselection sends the same command as selection, so the controller handles both along
		// one path.
		ctrl.execute("Role2Report_Role_Select");
	}
}

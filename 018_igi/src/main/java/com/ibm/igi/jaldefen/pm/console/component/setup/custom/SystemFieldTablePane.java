/*
 * Shows ExternalMappingBean rows in a single-column table whose rows are picked one line at a
 * time, backed by the model handed to the parent constructor. The constructor sets up the pane
 * layout, installs the table model, and then strips the table buttons and the navigation row.
 * refresh reloads through start(null); selecting a row and init do nothing.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup.custom;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class SystemFieldTablePane extends DefaultPMPaneTable<ExternalMappingBean>
{
	public final static String COPYRIGHT = "Licensed Materials - " + "Property of Sample Vendor\n5725-T18\n(C)Copyright " + "Sample Vendor 2014-2016.\nUS Government " + "Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract " + "with Sample Vendor.\n\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	private Ctrl ctrl;

	public SystemFieldTablePane(Ctrl ctrl, IModel mod)
	{
		super(mod);
		this.ctrl = ctrl;
		setBottonRow(null, 0, false);
		setMainScreen(null, new Extent(1));

		// Definisco le colonne della tabella
		PMTableColumns colTableSin = new PMTableColumns();
		// NAME is the only column, so each row shows just one value.
		colTableSin.addColumn("NAME");
		IdeasTableModel tableModelSin = new IdeasTableModel(colTableSin);

		setTable(tableModelSin, DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION, null, null);

		// Runs after setTable, so the buttons and navigation row removed belong to the table
		// installed on the line above.
		removeAllTableButtons();
		removeNavigationRow();
	}

	public void navigator_Select()
	{
		// Selecting a row triggers no action.
	}

	public void init(AbstractBean abstractBean)
	{

	}

	@Override
	public void refresh()
	{
		// Every refresh goes through start, always with a null argument.
		start(null);
	}

}

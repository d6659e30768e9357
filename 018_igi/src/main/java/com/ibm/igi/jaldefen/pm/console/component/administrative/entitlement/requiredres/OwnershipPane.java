/*
 * Shows beans in a table with a TYPE icon column and a NAME column, drawn by
 * OwnershipPaneCellRenderer and fed by the model passed to the constructor.
 */
package com.ibm.igi.jaldefen.pm.console.component.administrative.entitlement.requiredres;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class OwnershipPane extends DefaultMinimalPMPaneTable {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	
	private static final long serialVersionUID = 1554826108566962744L;

	private final Ctrl ctrl;
	private final IModel model;

	public OwnershipPane(Ctrl ctrl, IModel imodel) {

		super(imodel, AbstractBean.class);
		this.ctrl = ctrl;
		model = imodel;

		PMTableColumns cols = new PMTableColumns();
		cols.addColumn("TYPE");
		cols.addColumn("NAME");
		IdeasTableModel tabMod = new IdeasTableModel(cols);

		// These column keys must match, ignoring case, the names the cell renderer checks;
		// otherwise those cells fall back to its superclass.
		this.setTable(tabMod, new OwnershipPaneCellRenderer(), null);

	}

	public void navigator_Select() {
	}

	@Override
	public void refresh() {
		// Refresh is delegated to start with a null argument.
		this.start(null);
	}

	/**
	 * Passes the bean straight to the model given to the constructor.
	 */
	public void init(AbstractBean ab) {
		model.init(ab);
	}

}

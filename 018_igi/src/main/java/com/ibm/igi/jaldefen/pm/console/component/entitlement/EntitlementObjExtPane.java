/*
 * Table pane with NAME, VALUE and TYPE columns and no detail-pane buttons. The model holds the
 * shown bean: init hands it over, clear empties the pane and then resets the model with null, and
 * refresh reloads through start(null).
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class EntitlementObjExtPane extends DefaultPMPaneTable {

	private static final long serialVersionUID = -5078458142487217964L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private final IModel model;
	private final IdeasTableModel tableModel;

	public EntitlementObjExtPane(Ctrl ct, IModel model) {
		super(model);
		this.model = model;
		setMainScreen(null, new Extent(1));

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("VALUE");
		colTable.addColumn("TYPE");
		removeAllDetailPaneButtons();
		tableModel = new IdeasTableModel(colTable);
		setTable(tableModel, null, null);
	}

	@Override
	public void clear() {
		// The parent clear runs first; model.init(null) then drops the bean bound by init.
		super.clear();
		model.init(null);
	}

	public void init(AbstractBean ab) {
		model.init(ab);
	}

	@Override
	public void refresh() {
		start(null);
	}

	public void navigator_Select() {
	}
}

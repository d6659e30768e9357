package com.ibm.igi.norterix.ideasconnector.console.component.imports;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class OutOfTheBoxConnectorsTablePane extends DefaultMinimalPMPaneTable<PropertyBean> {

	public OutOfTheBoxConnectorsTablePane(IModel model) {
		super(model);

		
		// No bottom button row; the button row is also hidden once the table is set.
		this.setBottonRow(null,0,false);
    	this.setMainScreen(null, new Extent(1));
	    PMTableColumns colTableDes = new PMTableColumns();
    	colTableDes.addColumn("NAME");

    	IdeasTableModel tableModel = new IdeasTableModel(colTableDes);
    	this.setTable(tableModel, DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION, null, null);
    	hideButtonRow(true);

	}

	public void navigator_Select() {

	}


	public void refresh() {
		
		start(null);
		
	}
	
	public void init(AbstractBean ab) {


	}


}

/*
 * Builds a read-only property table with name, description and value columns, where only one row
 * can be selected at a time. Add, remove, search, the navigation row and sorting are all turned
 * off, so the pane only shows rows. refresh reloads it through start(null), while the select and
 * init hooks do nothing.
 */
package com.ibm.igi.engiweb.job.console.component.jobs;

import com.jaldefen.job.common.bean.PropertyBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.job.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;

@SuppressWarnings("serial")
public class JobsPropertyPane extends DefaultPMPaneTable<PropertyBean> {

	private static final long serialVersionUID = -5207937798809906019L;
	
	public static final String COPYRIGHT =
	        "Licensed Materials - Property of Example Corp\n" +
	        "5725-T18\n" +
	        "(C)Copyright Example Corp. 2014-2016.\n" +
	        "US Government Users Restricted Rights - Use, duplication or\n" +
	        "disclosure restricted by GSA ADP Schedule Contract with Example Corp." +
	        "\n\n";

	public JobsPropertyPane(IModel model) {
		super(model);
		
		setBottonRow(null,0,true);
		setMainScreen(null, new Extent(0));
		
		setStyleName("jobs-property-table");
		
		PMTableColumns colTable = new PMTableColumns();
		
		colTable.addColumn("name");
		colTable.addColumn("description");
		colTable.addColumn("value");
		
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		
		tabModel.setMessages(Messages.class);
	
		// Cells go through the plain BasicTableCellRenderer, so no column here gets the crafted
		// markup or icons used by the job report grid.
		setTable(tabModel, new BasicTableCellRenderer(),null );
		
		setSelezioneMultipla(false);
		
		// Header captions for the three columns are looked up with this prefix in the Messages
		// bundle set on the table model.
		setSuffisso("table.header.column.jobs.property.");
		
		disabilitaAdd();
		disabilitaRemove();
		disabilitaRicerca();
		
		removeNavigationRow();
		// Sorting is turned off along with the add, remove and search commands, so the row order
		// comes straight from the model.
		this.setEnableSorting(false);
		
		setStyleName("jobs-property-pane");
	}

	@Override
	public void navigator_Select() {
	}

	@Override
	public void init(AbstractBean ab) {
	}

	@Override
	public void refresh() {
		// Unlike the job report pane, this refresh does not reinitialise the model first; it only
		// restarts the load with a null argument.
		start(null);
	}

	@Override
	public void clear() {
		super.clear();
	}

}

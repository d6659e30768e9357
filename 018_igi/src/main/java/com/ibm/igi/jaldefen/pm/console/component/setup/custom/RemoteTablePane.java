/*
 * Shows external mappings in a two-column table (REQUIRED, NAME) with no table buttons and no
 * navigation row. Cells are rendered through RemoteTableCellRenderer. init stores the bean and
 * passes it to the model, and refresh reloads the table from that stored bean.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup.custom;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.jaldefen.profilemanager.common.bean.RepositoryBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class RemoteTablePane extends DefaultPMPaneTable<RepositoryBean> {

	private static final long serialVersionUID = -1028682679574736269L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" 
														+ "5725-T18\n"
														+ "(C)Copyright Example Corp. 2014-2016.\n"
														+ "US Government Users Restricted Rights - Use, duplication or\n" 
														+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	

	private final Ctrl ctrl;
	private static final String EVENT_ADD = "aggiungi";
	private static final String EVENT_CONNECT = "connetti";
	
	
	/**
	 * The bean last given to init, kept so refresh can rerun the load.
	 */
	private AbstractBean bean;

	public RemoteTablePane(Ctrl ctrl, IModel mod) {
		super(mod, ExternalMappingBean.class);
		this.ctrl = ctrl;
		setBottonRow(null, 0, false);

		setMainScreen(null, new Extent(1));

		PMTableColumns colTableSin = new PMTableColumns();
		colTableSin.addColumn("REQUIRED");
		colTableSin.addColumn("NAME");
		IdeasTableModel tableModelSin = new IdeasTableModel(colTableSin);
		setTable(tableModelSin, SelectionBehavior.LINE_SELECTION, new RemoteTableCellRenderer(), null);

		this.removeAllTableButtons();
		this.removeNavigationRow();
	}

	public void navigator_Select() {
		
	}

	/**
	 * Reloads using the bean from init. Nothing is reloaded unless init was given a RepositoryBean.
	 */
	@Override
	public void refresh() {
		if (bean instanceof RepositoryBean) {
			start((RepositoryBean) bean);
		}
	}

	public void init(AbstractBean ab) {
		bean = ab;
		imodel.init(ab);
	}

	@Override
	public void clear() {
		super.clear();
		// A plain AbstractBean fails the instanceof check in refresh. After clear, the table is
		// therefore not reloaded until init supplies a RepositoryBean again.
		bean = new AbstractBean();
	}

}

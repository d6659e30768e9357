/*
 * Shows ObjectClassBean rows in a table with one column, "name", and with no button row or
 * navigation row. init only stores the bean, and refresh hands that stored bean to start, so init
 * must run before refresh has anything to show.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.tab.details;

import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;

import java.util.ArrayList;

public class DriverObjectClassTablePane extends DefaultPMPaneTable<ObjectClassBean>
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 6716376164416359115L;

	public DriverObjectClassTablePane(IModel model)
	{
		super(model,ObjectClassBean.class);

		hideButtonRow(true);
		removeNavigationRow();
		setMainScreen(null);

		ArrayList<String> colTable = new ArrayList<String>();
		colTable.add ("name");

		setSuffisso("o.");
		final IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, new BasicTableCellRenderer() {

			private static final long serialVersionUID = 7372907361882385132L;

		}, null);
	}

	/**
	 * Selecting a row does nothing here.
	 */
	public void navigator_Select()
	{	
	}

	public void refresh()
	{
		start(initialBean);
	}

	public void init(AbstractBean bean)
	{
		// A bean that is not an ObjectClassBean throws ClassCastException here, while null is
		// stored as is and later passed to start.
		initialBean = (ObjectClassBean)bean;
	}
}

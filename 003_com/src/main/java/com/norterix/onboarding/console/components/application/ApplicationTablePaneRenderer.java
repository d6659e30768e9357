/*
 * Supplies the application table's cells, mapping the NAME and DESCRIPTION columns to the bean's
 * name and description. All other columns, value providers and renderers are left to
 * BasicTableCellRenderer.
 */
package com.norterix.onboarding.console.components.application;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.data.ValueProvider;
import com.vaadin.ui.renderers.Renderer;

/**
 * 
 * Motore di rendering della tabella Anagrafica Applicazioni
 * 
 * 
 */
public class ApplicationTablePaneRenderer extends BasicTableCellRenderer {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -8137199010496770170L;

	/**
	 * Adds no behaviour of its own and returns whatever the superclass gives.
	 */
	@Override
	public ValueProvider getValueProvider(String columnName) {
		return super.getValueProvider(columnName);
	}

	@Override
	public Renderer getColumnRenderer(String columnName) {
		return super.getColumnRenderer(columnName);
	}
	
	/**
	 * Column names are matched ignoring case, so "name" and "NAME" both work. Every row is cast to
	 * ApplicationBean, so any other bean type throws ClassCastException.
	 */
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		/**
		 * "Name" "Description"
		 */
		ApplicationBean applicationBean = (ApplicationBean) currentBean;
		if (columnName.equalsIgnoreCase("NAME"))
			return applicationBean.getName();
		if (columnName.equalsIgnoreCase("DESCRIPTION"))
			return applicationBean.getDescription();
		return super.getColumnValue(currentBean, columnName);
	}

	

}

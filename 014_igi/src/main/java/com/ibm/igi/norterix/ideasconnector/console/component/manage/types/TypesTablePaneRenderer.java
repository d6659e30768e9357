/*
 * Supplies the table cells for the types list. Its single "NAME" column uses a text renderer,
 * takes its value from the bean's "name" attribute, and has no embedded component.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.types;

import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdClassName;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class TypesTablePaneRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private MdClassName mdClassName = new MdClassName(); 

	private static final long serialVersionUID = -7444931215916247105L;
 
	/**
	 * The "NAME" key must match the column that TypesTablePane adds to its column list.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();

		craftedColumns.put("NAME", new TextRenderer());

		return craftedColumns;
	}
	
	@Override
	public Renderer getColumnRenderer(String columnName) {
		return super.getColumnRenderer(columnName);
	}
	
	@Override
	protected Object getColumnValue(AbstractBean cBean, String columnName) {
		
		DriverTypeBean currentBean = (DriverTypeBean) cBean;

		if (columnName.equalsIgnoreCase("NAME")) {
			return (String) currentBean.getAttribute("name");
		}
		return "";
	}
	
	/**
	 * Returning null means no cell holds an embedded component; the values come from
	 * getColumnValue.
	 */
	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {
		return null;
	}


}

package com.ibm.igi.jaldefen.emanager.web.component;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

/**
 * 
 * the EventInEmgrCellRenderer extends the generic BasicTableCellRenderer to allow ad hoc renderer for table cell. This
 * is an helper class containing the methods that will be called every time a cell of VaadinTable is rendered, If there
 * are crafted values those will be used according to the column.
 */
public class EventInEmgrCellRenderer extends BasicTableCellRenderer {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -8563535865027601543L;
	
	/**
	 * Constant field of the string to show as a copyright notice
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
										   "5725-T18\n" +
										   "(C)Copyright IBM Corp. 2014-2016.\n" +
										   "US Government Users Restricted Rights - Use, duplication or\n" +
										   "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public EventInEmgrCellRenderer() {
		super(0);
	}

	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("OPERATION", new TextRenderer());
		return craftedColumns;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#getColumnValue(com.jaldefen.pm.web.bean
	 * .AbstractBean, java.lang.String)
	 */
	@Override
	protected Object getColumnValue(AbstractBean cBean, String columnName) {
		if (columnName.equalsIgnoreCase("OPERATION")) {
			// The OPERATION attribute must hold a String; any other type fails this cast.
			String operationString = (String) cBean.getAttribute("OPERATION");
			if (operationString != null){
				try {
					long operationLong = new Long(operationString);
					// Only values above 500 are returned as text. So "612" shows as "612", while
					// "500", "3" or a null attribute use the default rendering.
					if (operationLong > 500)
						return operationString;
				} catch (NumberFormatException e) {
					// Text that is not a whole number is shown unchanged.
					return operationString;
				}
			}
		}
		return super.getColumnValue(cBean, columnName);
	}
}

/*
 * Supplies the cell values for a table of EventInBean rows. craftedValueColumnsRender tells the
 * base renderer which Vaadin renderer to use for four columns. getColumnValue then builds each
 * cell's value by column name, compared case-insensitively. Operation codes become localized
 * labels, states become messages, the two ids are wrapped in div markup and the two dates are
 * formatted to the second. Any column not handled here, or a null operation, falls back to
 * BasicTableCellRenderer.
 */
package com.ibm.igi.jaldefen.emanager.web.component;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventInBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.Date;
import java.util.HashMap;

/**
 * 
 * the EventINCellRenderer extends the generic BasicTableCellRenderer to allow ad hoc renderer for table cell. This is
 * an helper class containing the methods that will be called every time a cell of VaadinTable is rendered, If there
 * are crafted values those will be used according to the column.
 */

public class EventINCellRenderer extends BasicTableCellRenderer {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 3620419448932188881L;
	
	/**
	 * Constant field of the string to show as a copyright notice
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
										   "5725-T18\n" +
										   "(C)Copyright IBM Corp. 2014-2016.\n" +
										   "US Government Users Restricted Rights - Use, duplication or\n" +
										   "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Operation code is appended to this prefix to build the message key, e.g. operation 3 gives
	 * "emanager.operazione.eventoin.3".
	 */
	private static String I18N_PATH_EVENT_IN_OPERATION = "emanager.operazione.eventoin.";
	
	private static String I18N_PATH_EVENT_IN_STATE = "emanager.stato.";
	
	public EventINCellRenderer() {
		super(0);
	}
	
	/**
	 * A new map is built on each call. ID and EXTTABLE use HtmlRenderer because getColumnValue
	 * returns "<div>...</div>" markup for them.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("OPERATION", new TextRenderer());
		craftedColumns.put("STATE", new TextRenderer());
		craftedColumns.put("ID", new HtmlRenderer());
		craftedColumns.put("EXTTABLE", new HtmlRenderer());
		return craftedColumns;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#getColumnValue(com.jaldefen.pm.web.bean
	 * .AbstractBean, java.lang.String)
	 */
	@Override
	protected Object getColumnValue(AbstractBean cBean, String columnName) {
		// Assumes every row is an EventInBean; another bean type throws ClassCastException before
		// any column is checked.
		EventInBean eventBean = (EventInBean) cBean;
		Label label = new Label();
		if (columnName.equalsIgnoreCase("OPERATION")) {
			Long operation = eventBean.getOperation();
			if (operation == null)
				return super.getColumnValue(cBean, columnName);
			// Codes of 500 or more skip the lookup, so 512 shows "Custom - 512". Below 500, a
			// message wrapped in "!" at both ends counts as no label and the bare number is shown
			// instead, e.g. "7".
			if (operation >= 500)
				return "Custom - " + operation;
			else
				return Messages.getString(I18N_PATH_EVENT_IN_OPERATION+operation).startsWith("!") 
						&& Messages.getString(I18N_PATH_EVENT_IN_OPERATION+operation).endsWith("!") ?
							String.valueOf(operation) : 
							Messages.getString(I18N_PATH_EVENT_IN_OPERATION+operation);
		} else if (columnName.equalsIgnoreCase("STATE")) {
			// A null state is concatenated as "null", so the key becomes "emanager.stato.null".
			return Messages.getString(I18N_PATH_EVENT_IN_STATE+eventBean.getState());
		} else if (columnName.equalsIgnoreCase("ID")) {
			Long id = eventBean.getId();
			// String.valueOf on a null id gives "<div>null</div>".
			return "<div>" + String.valueOf(id) + "</div>";
		} else if (columnName.equalsIgnoreCase("EXTTABLE")) {
			Long id = eventBean.getExtTable();
			return "<div>" + String.valueOf(id) + "</div>";
		} else if (columnName.equalsIgnoreCase("DateEvent")) {
			// A new formatter is made for every cell. A null date yields a null cell value rather
			// than the superclass value.
			SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
			Date date = eventBean.getDateEvent();
			if (date != null)
				return sdf.format(date);
			return null;
		} else if (columnName.equalsIgnoreCase("DateProcess")) {
			SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
			Date date = eventBean.getDateProcess();
			if (date != null)
				return sdf.format(date);
			return null;
		}
		// Reached for every other column name and hands the cell to the base renderer's default
		// value.
		return super.getColumnValue(cBean, columnName);
	}
}

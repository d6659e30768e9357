package com.ibm.igi.jaldefen.emanager.web.component;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventOutBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.Date;
import java.util.HashMap;

/**
 * 
 * the EventOUTCellRenderer extends the generic BasicTableCellRenderer to allow ad hoc renderer for table cell. This is
 * an helper class containing the methods that will be called every time a cell of VaadinTable is rendered, If there
 * are crafted values those will be used according to the column.
 */
public class EventOUTCellRenderer extends BasicTableCellRenderer {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -7215490002982307564L;
	
	/**
	 * Constant field of the string to show as a copyright notice
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
										   "5725-T18\n" +
										   "(C)Copyright IBM Corp. 2014-2016.\n" +
										   "US Government Users Restricted Rights - Use, duplication or\n" +
										   "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Operation labels come from this prefix plus the code, so 8 looks up
	 * "emanager.operazione.eventoout.8".
	 */
	private static String I18N_PATH_EVENT_OUT_OPERATION = "emanager.operazione.eventoout.";
	
	/**
	 * Shared by the STATE and ercStatus columns, so both resolve through the same keys; for
	 * example, state 2 becomes "emanager.stato.2".
	 */
	private static String I18N_PATH_EVENT_IN_STATE = "emanager.stato.";
	
	private static String I18N_PATH_EVENT_IN_PRIORITY = "emanager.priority.";
	
	public EventOUTCellRenderer() {
		super(0);
	}
	
	/**
	 * VALORE2 is listed so the masked password label is drawn as plain text. ID uses HtmlRenderer
	 * because its value is wrapped in a div.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("OPERATION", new TextRenderer());
		craftedColumns.put("STATE", new TextRenderer());
		craftedColumns.put("ERCSTATUS", new TextRenderer());
		craftedColumns.put("PRIORITY", new TextRenderer());
		craftedColumns.put("VALORE2", new TextRenderer());
		craftedColumns.put("ID", new HtmlRenderer());
		return craftedColumns;
	}

	/*	
	 * (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#getColumnValue(com.jaldefen.pm.web.bean
	 * .AbstractBean, java.lang.String)
	 */
	@Override
	protected Object getColumnValue(AbstractBean cBean, String columnName) {
		EventOutBean eventBean = (EventOutBean) cBean;
		if (columnName.equalsIgnoreCase("OPERATION")) {
			Long operation = eventBean.getOperation();
			// This table has no 500 cutoff, so every code is looked up. A result that starts and
			// ends with "!" falls back to the bare number.
			if (operation == null)
				return super.getColumnValue(cBean, columnName);
			else
				return Messages.getString(I18N_PATH_EVENT_OUT_OPERATION+operation).startsWith("!") 
					   && Messages.getString(I18N_PATH_EVENT_OUT_OPERATION+operation).endsWith("!") ?
						String.valueOf(operation) : 
						Messages.getString(I18N_PATH_EVENT_OUT_OPERATION+operation);
		} else if (columnName.equalsIgnoreCase("STATE")) {
			return Messages.getString(I18N_PATH_EVENT_IN_STATE+eventBean.getState());
		} else if (columnName.equalsIgnoreCase("ercStatus")) {
			return Messages.getString(I18N_PATH_EVENT_IN_STATE+eventBean.getErcStatus());
		} else if (columnName.equalsIgnoreCase("PRIORITY")) {
			// The priority is appended as is. A null priority produces the key
			// "emanager.priority.null".
			return Messages.getString(I18N_PATH_EVENT_IN_PRIORITY+eventBean.getPriority());
		} else if (columnName.equalsIgnoreCase("VALORE2")) {
			// The comparisons below unbox this value, so a null operation shows the plain
			// value.
			Long operation = eventBean.getOperation();
			// operations 8 and 11 carry a password: show a masked label instead of the value
			if (operation != null && (operation == 8L || operation == 11L))
				return Messages.getString("emanager.eventoout.password");
			else
				return eventBean.getValore2();
		} else if (columnName.equalsIgnoreCase("ID")) {
			Long id = eventBean.getId();
			// A null id becomes "<div>null</div>" through string concatenation.
			return "<div>" + id + "</div>";
		} else if (columnName.equalsIgnoreCase("DateEvent")) {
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
		return super.getColumnValue(cBean, columnName);
	}
}

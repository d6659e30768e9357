package com.ibm.igi.jaldefen.emanager.web.component;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventTargetBean;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.Date;
import java.util.HashMap;

/**
 * 
 * the EventTargetCellRenderer extends the generic BasicTableCellRenderer to allow ad hoc renderer for table cell. This
 * is an helper class containing the methods that will be called every time a cell of VaadinTable is rendered, If there
 * are crafted values those will be used according to the column.
 *
 */
public class EventTargetCellRenderer extends BasicTableCellRenderer {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 4853926420090160233L;
	
	/**
	 * Constant field of the string to show as a copyright notice
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
										   "5725-T18\n" +
										   "(C)Copyright IBM Corp. 2014-2016.\n" +
										   "US Government Users Restricted Rights - Use, duplication or\n" +
										   "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Operation labels come from this prefix plus the code, so 3 looks up
	 * "emanager.operazione.eventotarget.3".
	 */
	private static String I18N_PATH_EVENT_TARGET_OPERATION = "emanager.operazione.eventotarget.";
	
	private static String I18N_PATH_EVENT_IN_STATE = "emanager.stato.";
	
	public EventTargetCellRenderer() {
		super(0);
	}
	
	/**
	 * ID uses a TextRenderer here, matching the plain string that getColumnValue returns for that
	 * column.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("OPERATION", new TextRenderer());
		craftedColumns.put("STATE", new TextRenderer());
		craftedColumns.put("ID", new TextRenderer());
		return craftedColumns;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#getColumnValue(com.jaldefen.pm.web.bean
	 * .AbstractBean, java.lang.String)
	 */
	@Override
	protected Object getColumnValue(AbstractBean cBean, String columnName) {
		EventTargetBean eventTargetBean = (EventTargetBean) cBean;
		Label label = new Label();
		if (columnName.equalsIgnoreCase("OPERATION")) {
			Long operation = eventTargetBean.getOperation();
			if (operation == null)
				return super.getColumnValue(cBean, columnName);
			// Codes of 500 and above show as "Custom - <code>". Lower codes are looked up, and a
			// result wrapped in "!" on both ends is replaced by the bare number.
			if (operation >= 500)
				return "Custom - " + operation;
			else
				return Messages.getString(I18N_PATH_EVENT_TARGET_OPERATION+operation).startsWith("!") 
						&& Messages.getString(I18N_PATH_EVENT_TARGET_OPERATION+operation).endsWith("!") ?
							String.valueOf(operation) : 
							Messages.getString(I18N_PATH_EVENT_TARGET_OPERATION+operation);
		} else if (columnName.equalsIgnoreCase("STATE")) {
			return Messages.getString(I18N_PATH_EVENT_IN_STATE+eventTargetBean.getState());
		} else if (columnName.equalsIgnoreCase("ID")) {
			// The id is returned as plain text with no wrapper, and this branch expects a non-null
			// id.
			return eventTargetBean.getId().toString();
		} else if (columnName.equalsIgnoreCase("DateEvent")) {
			// A null date gives an empty cell rather than the default column value.
			SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
			Date date = eventTargetBean.getDateEvent();
			if (date != null)
				return sdf.format(date);
			return null;
		} else if (columnName.equalsIgnoreCase("DateProcess")) {
			SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
			Date date = eventTargetBean.getDateProcess();
			if (date != null)
				return sdf.format(date);
			return null;
		} else if (columnName.equalsIgnoreCase("ATTR3")) {
			// the internal BC date marker is shown as an empty cell
			if (eventTargetBean.getAttr3() != null)
				if (IdeasEnvironments.INTERNAL_BC_DATE.getValue().equalsIgnoreCase(eventTargetBean.getAttr3()))
					return "";
		}
		// This handles columns not matched above, and also ATTR3 values other than the internal BC
		// date marker.
		return super.getColumnValue(cBean, columnName);
	}
}

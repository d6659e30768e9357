/*
 * Supplies the cell values for a table of EventInternalBean rows, with one-letter columns mapped
 * to the bean's first-entity fields and to its dates. craftedValueColumnsRender registers text
 * renderers for OPERATION, STATE and T. getColumnValue picks each value by a case-insensitive
 * match on the column name. Operation, state and type are resolved through message keys built from
 * fixed prefixes. Names not handled, and a null operation, go to BasicTableCellRenderer.
 */
package com.ibm.igi.jaldefen.emanager.web.component;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventInternalBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.Date;
import java.util.HashMap;

/**
 * 
 * the EventInternalCellRenderer extends the generic BasicTableCellRenderer to allow ad hoc renderer for table cell. This
 * is an helper class containing the methods that will be called every time a cell of VaadinTable is rendered, If there
 * are crafted values those will be used according to the column.
 *
 */

public class EventInternalCellRenderer extends BasicTableCellRenderer {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 2414301688045418889L;
	
	/**
	 * Constant field of the string to show as a copyright notice
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
										   "5725-T18\n" +
										   "(C)Copyright IBM Corp. 2014-2016.\n" +
										   "US Government Users Restricted Rights - Use, duplication or\n" +
										   "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Operation codes below 500 are appended to this prefix, e.g. 4 gives
	 * "emanager.eventointernal.operazione.4".
	 */
	private static String I18N_PATH_EVENT_OPERATION = "emanager.eventointernal.operazione.";
	
	private static String I18N_PATH_EVENT_TYPE = "emanager.eventointernal.entity1.type.";
	
	private static String I18N_PATH_EVENT_STATE = "emanager.stato.";
	
	public EventInternalCellRenderer() {
		super(0);
	}
	
	/**
	 * A new map is returned on each call. N, D, C, E and P are not listed, so the base renderer
	 * chooses how to show them.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("OPERATION", new TextRenderer());
		craftedColumns.put("STATE", new TextRenderer());
		craftedColumns.put("T", new TextRenderer());
		return craftedColumns;
	}
	
	/*	
	 * (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#getColumnValue(com.jaldefen.pm.web.bean
	 * .AbstractBean, java.lang.String)
	 */
	@Override
	protected Object getColumnValue(AbstractBean cBean, String columnName) {
		// Fails with ClassCastException if the row bean is not an EventInternalBean.
		EventInternalBean eventBean = (EventInternalBean) cBean;
		if (columnName.equalsIgnoreCase("OPERATION")) {
			Long operation = eventBean.getOperation();
			if (operation == null)
				return super.getColumnValue(cBean, columnName);
			// 500 and above show as "Custom - n" with no lookup. Otherwise a message that both
			// starts and ends with "!" is replaced by the plain code.
			if (operation >= 500)
				return "Custom - " + operation;
			else
				return Messages.getString(I18N_PATH_EVENT_OPERATION+operation).startsWith("!") 
					   && Messages.getString(I18N_PATH_EVENT_OPERATION+operation).endsWith("!") ?
						String.valueOf(operation) : 
						Messages.getString(I18N_PATH_EVENT_OPERATION+operation);
		} else if (columnName.equalsIgnoreCase("STATE")) {
			// A null state becomes the key suffix "null".
			return Messages.getString(I18N_PATH_EVENT_STATE+eventBean.getState());
		} else if (columnName.equalsIgnoreCase("T")) {
			// The type column shows the localized first-entity type, keyed as the prefix plus the
			// type value.
			return Messages.getString(I18N_PATH_EVENT_TYPE+eventBean.getEntity1Type());
		} else if (columnName.equalsIgnoreCase("N")) {
			// N, D and C return the raw first-entity fields with no localization, so null shows as
			// a null cell.
			return eventBean.getEntity1Name();
		} else if (columnName.equalsIgnoreCase("D")) {
			return eventBean.getEntity1Desc();
		} else if (columnName.equalsIgnoreCase("C")) {
			return eventBean.getEntity1Code();
		} else if (columnName.equalsIgnoreCase("E")) {
			// A null event date returns null directly, not the superclass value.
			SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
			Date date = eventBean.getDateEvent();
			if (date != null)
				return sdf.format(date);
			return null;
		} else if (columnName.equalsIgnoreCase("P")) {
			SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
			Date date = eventBean.getDateProcess();
			if (date != null)
				return sdf.format(date);
			return null;
		}
		// All other column names fall back to the base renderer.
		return super.getColumnValue(cBean, columnName);
	}
}

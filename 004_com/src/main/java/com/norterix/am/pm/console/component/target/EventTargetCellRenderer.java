/*
 * Turns event-target rows into grid cells for the OPERATION and STATE columns and hands every
 * other column to BasicTableCellRenderer. getColumnType and getColumnRenderer declare a LabelState
 * drawn by LabelIconRenderer for both columns. getColumnValue fills that LabelState with text
 * looked up through Messages. The three methods must use the same column names, matched ignoring
 * case, or a column gets a value its renderer cannot draw.
 */
package com.norterix.am.pm.console.component.target;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventTargetBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class EventTargetCellRenderer extends BasicTableCellRenderer 
{
	public final static String       COPYRIGHT                 = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
     
	private static final long serialVersionUID = 8762607701467158753L;

	private static String I18N_PATH_EVENT_TARGET_OPERATION   ="emanager.operazione.eventotarget.";
	private static String I18N_PATH_EVENT_IN_STATE = "emanager.stato.";
	 
	public EventTargetCellRenderer() {
		super(0);
	}

	/**
	 * @return The columns whose value is built by this renderer
	 */
	public Set<String> craftedValueColumns() {
		Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add("OPERATION");
		craftedColumns.add("STATE");
		return craftedColumns;
	}

	 
	/**
	 * @return LabelState for the OPERATION and STATE columns
	 */
	@Override
	protected Class getColumnType(String columnName) {
		// Both crafted columns answer LabelState so that the grid expects the object
		// getColumnValue builds for them.
		if (columnName.equalsIgnoreCase("OPERATION"))
			return LabelState.class;
		
		if (columnName.equalsIgnoreCase("STATE"))
			return LabelState.class;
		else
			return super.getColumnType(columnName);
	}
	
	 
	@Override
	public Renderer getColumnRenderer(String columnName) {
		if (columnName.equalsIgnoreCase("OPERATION")) 
			return new LabelIconRenderer();
		if (columnName.equalsIgnoreCase("STATE")) 
			return new LabelIconRenderer();		 
		else return super.getColumnRenderer(columnName);

	}
	
	/**
	 * Builds the localized label for the operation and state columns.
	 * @param cBean Bean of the row
	 * @param columnName Column name
	 * @return Either a simple value or a label state
	 */
	@Override
	protected Object getColumnValue(AbstractBean cBean, String columnName) {
		// Class.cast throws ClassCastException when the row bean is not an EventTargetBean, so
		// this renderer fits only event-target tables.
		EventTargetBean eventTargetBean =  EventTargetBean.class.cast(cBean);
		LabelState 		l		=	new				LabelState();
		
		if (columnName.equalsIgnoreCase("OPERATION"))
		{
			Long operation = eventTargetBean.getOperation();
			// A row without an operation code gets the component the base class builds instead of
			// a label.
			if(operation == null)
				return super.getComponent(cBean, columnName);
			
			// Codes from 500 up skip the per-code key: the text is the generic custom label
			// followed by the number, so 612 shows that label then "612".
			if (operation >= 500){
				l.text = Messages.getString("generic.custom.minus") + operation;				
			} else{
				// A key missing from the bundle comes back wrapped in '!': show the raw number instead
				l.text = ((Messages.getString(I18N_PATH_EVENT_TARGET_OPERATION + operation).startsWith("!") && 
				Messages.getString(I18N_PATH_EVENT_TARGET_OPERATION + operation).endsWith("!"))
				?String.valueOf(operation):Messages.getString(I18N_PATH_EVENT_TARGET_OPERATION + operation));
			} 
			return l;
		} else
		if (columnName.equalsIgnoreCase("STATE"))
		{
			// The key is the prefix plus the state as text, so state 2 looks up "emanager.stato.2"
			// and a null state looks up "emanager.stato.null". Unlike the operation branch, a
			// missing key is shown as Messages returns it.
			l.text = (Messages.getString(I18N_PATH_EVENT_IN_STATE+ eventTargetBean.getState()));
			return l; 
		} else
			return super.getColumnValue(cBean, columnName);
	}
	
	
}

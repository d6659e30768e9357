/*
 * Lists the targets of one event in a table whose cells EventTargetCellRenderer draws. The
 * constructor builds three index-aligned lists (column key, localized header and type) and hands
 * them to an EventRoleStructureTableModel, which setTable then binds to the renderer. The shown
 * bean is kept in a field: init stores it without loading, refresh passes it to start, and clear
 * swaps in an empty EventTargetBean and reloads. Callers must therefore init before refresh to
 * show a given event.
 */
package com.norterix.am.pm.console.component.target;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventTargetBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.emanager.web.model.EventRoleStructureTableModel;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Table panel listing the targets of an event
 */
public class EventoTargetPaneEmgr extends DefaultMinimalPMPaneTable<EventTargetBean> {
	public final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
	
	private static final long serialVersionUID = 3755302036897837163L;

	private final SimpleDateFormat sdf;
	private final Ctrl ctrl;
	private EventTargetBean eventotarget;
	private final IdeasTableModel tabModel;
		 
	/**
	 * Constructor
	 * @param ctrl Control
	 * @param mdEventoTarget     Model of the panel which this panel refers to
	 */
	public EventoTargetPaneEmgr(Ctrl ctrl, IModel mdEventoTarget ) { 
		super( mdEventoTarget );
		this.sdf   = new SimpleDateFormat("dd/MM/yyyy");
		sdf.setLenient(false);
		this.ctrl	= ctrl;
		
		// Prepare the table

		List<Object> colTable = new ArrayList<Object>();
	    List<String> colName = new ArrayList<String>();
	    List<Object> colType = new ArrayList<Object>();	    
	    
	    // The header keys below are this prefix plus the column key, except "attr3", which takes
	    // its header from "ruoli.externalref".
	    this.setSuffisso("table.header.eventotarget.column.");
	    
		// The keys "Operation" and "State" must match, ignoring case, the names
		// EventTargetCellRenderer tests, or those columns fall through to the base renderer's
		// value.
		colTable.add("Operation");
		colName.add(Messages.getString("table.header.eventotarget.column.Operation"));
		colType.add("String");
		
		colTable.add("State");
		colName.add(Messages.getString("table.header.eventotarget.column.State"));
		colType.add("Long");
		
		colTable.add("Target");
		colName.add(Messages.getString("table.header.eventotarget.column.Target"));
		colType.add("String");
		
		colTable.add("attr3");
		colName.add(Messages.getString("ruoli.externalref"));
		colType.add("String");
		
		colTable.add("Functionality");
		colName.add(Messages.getString("table.header.eventotarget.column.Functionality"));
		colType.add("String");

		colTable.add("functionalityType");
		colName.add(Messages.getString("table.header.eventotarget.column.functionalityType"));
		colType.add("String");
		
		colTable.add("processID");
		colName.add(Messages.getString("table.header.eventotarget.column.processID"));
		colType.add("String");
		
		colTable.add("DateEvent");
		colName.add(Messages.getString("table.header.eventotarget.column.DateEvent"));
		colType.add("Date");
		
		colTable.add("DateProcess");
		colName.add(Messages.getString("table.header.eventotarget.column.DateProcess"));
		colType.add("Date");
					 
		// Generate the model
		
		this.tabModel = new EventRoleStructureTableModel( colTable, colType, null, colName );
		tabModel.setMessages(Messages.class); 
		
		// Assign the navigator table
		
		this.setTable(this.tabModel, new EventTargetCellRenderer(),null);

	}

	ActionListener mainActionProcessor = new ActionListener()	{
		private static final long serialVersionUID = 4483675361670730621L;
		@Override
		public void actionPerformed(ActionEvent e)	{
			e.getActionCommand();

		}
	};
	
	
	public int getRowCount() {
		// Reports the rows the table model holds after the last start call.
		return tabModel.getRowCount();
	}
	


	public void clear() {
		// Replaces the event with an empty bean before reloading, so the table is queried with no
		// event set.
		eventotarget=new EventTargetBean();
		refresh();
	}


	public void init(AbstractBean ab) {
		// Only stores the bean, and nothing reloads until refresh runs. The cast throws
		// ClassCastException for any other bean type.
		eventotarget=(EventTargetBean)ab;
	}


	public void refresh() {
		start(eventotarget);
	}


	public void navigator_Select() {
		//Nothing to do !!
	}
}

/*
 * Builds the filter form and result table for role-structure events, reusing the event-target pane
 * behaviour it inherits. The constructor turns on multi-row selection. createandsetTabmodel
 * describes 21 columns with three parallel lists (property key, localized header, type name) and
 * passes the resulting model to setTable with an event-target cell renderer. getOperazioni and
 * getSelectedOperation are linked by position: the dropdown entry at index i maps to an operation
 * code. createMainScreen fills inherited fields such as selectStato, selectOperazione,
 * fieldProcessId, df1 and df2, laid out in three two-column grids placed side by side in one row.
 */
package com.ibm.igi.jaldefen.emanager.web.component;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.emanager.web.model.EventRoleStructureTableModel;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * Pane for role-structure events; it relies on the parent for the filter fields, the date format
 * sdf and the selectEvent listener.
 */
public class EventoRoleStructurePane extends EventoTargetPaneEmgr {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" //$NON-NLS-1$
			+ "5725-T18\n" //$NON-NLS-1$
			+ "(C)Copyright Acme Corp. 2014-2016.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or\n" //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n"; //$NON-NLS-1$

	
	private static final long serialVersionUID = 9037570930627507232L;



	public EventoRoleStructurePane(Ctrl ctrl, IModel mdEventoTarget) {
		super(ctrl, mdEventoTarget);
		// Set after super returns, so the setting applies to the pane the parent constructor has
		// already built.
		setSelezioneMultipla(true);
	}

	@Override
	public void createandsetTabmodel() {

		// le colonne
		List<Object> colTable = new ArrayList<Object>();
		// The three lists run in parallel: entry i of each describes the same column, so an entry
		// added to one must be added to the other two at the same position.
		List<String> colName = new ArrayList<String>();
		List<Object> colType = new ArrayList<Object>();

		// Proprieta della tabella
		colTable.add("Id");
		colName.add(Messages.getString("table.header.event.role.column.Id"));
		// Types are given as plain names ("Long", "String", "Date") rather than classes, so the
		// table model must recognise these exact strings.
		colType.add("Long");

		colTable.add("processID");
		colName.add(Messages.getString("table.header.event.role.column.processID"));
		colType.add("String");

		colTable.add("Operation");
		colName.add(Messages.getString("table.header.event.role.column.Operation"));
		colType.add("String");

		colTable.add("State");
		colName.add(Messages.getString("table.header.event.role.column.State"));
		colType.add("Long");

		colTable.add("Trace");
		colName.add(Messages.getString("table.header.event.role.column.Trace"));
		colType.add("Long");

		colTable.add("Target");
		colName.add(Messages.getString("table.header.event.role.column.Target"));
		colType.add("String");

		colTable.add("application");
		colName.add(Messages.getString("table.header.event.role.column.application"));
		colType.add("String");

		colTable.add("attr1");
		colName.add(Messages.getString("table.header.event.role.column.attr1"));
		colType.add("String");

		colTable.add("attr2");
		colName.add(Messages.getString("table.header.event.role.column.attr2"));
		colType.add("String");

		colTable.add("attr3");
		// The attr3 column takes its header from the ruoli.externalref key, not from an event.role
		// key.
		colName.add(Messages.getString("ruoli.externalref"));
		colType.add("String");

		colTable.add("attr4");
		// From attr4 on, header keys no longer match the property names: attr4 uses header key
		// attr3, and after attr8 (which also uses ruoli.externalref) attr9 uses key attr7, so the
		// offset grows to two.
		colName.add(Messages.getString("table.header.event.role.column.attr3"));
		colType.add("String");

		colTable.add("attr5");
		colName.add(Messages.getString("table.header.event.role.column.attr4"));
		colType.add("String");

		colTable.add("attr6");
		colName.add(Messages.getString("table.header.event.role.column.attr5"));
		colType.add("String");

		colTable.add("attr7");
		colName.add(Messages.getString("table.header.event.role.column.attr6"));
		colType.add("String");

		colTable.add("attr8");
		colName.add(Messages.getString("ruoli.externalref"));
		colType.add("String");

		colTable.add("attr9");
		colName.add(Messages.getString("table.header.event.role.column.attr7"));
		colType.add("String");

		colTable.add("attr10");
		colName.add(Messages.getString("table.header.event.role.column.attr8"));
		colType.add("String");

		colTable.add("attr11");
		colName.add(Messages.getString("table.header.event.role.column.attr9"));
		colType.add("String");

		colTable.add("DateEvent");
		colName.add(Messages.getString("table.header.event.role.column.DateEvent"));
		colType.add("Date");

		colTable.add("DateProcess");
		colName.add(Messages.getString("table.header.event.role.column.DateProcess"));
		colType.add("Date");

		colTable.add("Ownership");
		colName.add(Messages.getString("table.header.event.role.column.Ownership"));
		colType.add("String");
		
		// Column keys come first, then types, then headers; the third argument is passed as null.
		EventRoleStructureTableModel tabModel = new EventRoleStructureTableModel(colTable, colType, null, colName);

		// SET NLS for table
		tabModel.setMessages(Messages.class);

		// setto tabella
		setTable(tabModel, new EventTargetCellRenderer(), null);
	}

	
	@Override
	protected DefaultListModel getOperazioni() {
		// Five entries, where the empty first entry means no operation filter; each position must
		// match a case in getSelectedOperation.
		String[] operazioni = new String[5];
		operazioni[0] = "";
		operazioni[1] = Messages.getString("emanager.operazione.eventotarget.25");
		operazioni[2] = Messages.getString("emanager.operazione.eventotarget.26");
		operazioni[3] = Messages.getString("emanager.operazione.eventotarget.27");
		operazioni[4] = Messages.getString("emanager.operazione.eventotarget.28");

		return new DefaultListModel(operazioni);
	}
	
	
	/**
	 * restituisce il codice dell'operazione selezionata
	 */
	@Override
	protected Long getSelectedOperation ()
	{
		// Turns the dropdown position back into the operation code whose localized label sits at
		// that index, e.g. index 2 shows the label for key 26 and returns 26L.
		int idx =selectOperazione.getSelectedIndex();
		
		switch (idx) {
		case 0:
			// The blank entry returns null, so no operation filter is applied.
			return null;
		case 1:
			return 25L;
		case 2:
			return 26L;
		case 3:
			return 27L;
		case 4:
			return 28L;
		}
		
		// Any index outside 0–4, including a negative one, gives -1L instead of null.
		return -1L;
	}

	

	@Override
	protected Component createMainScreen() {
		Label lbl;
		
		Row riga = new Row();
		riga.setSpacing(true);

		
		// Each grid has two columns, labels in column 0 and fields in column 1, because items are
		// added in label-then-field pairs; the 25:69 expand ratios give most of the spare width to
		// the fields.
		Grid griglia1 = new Grid(2, 3);
		griglia1.setStyleName("Default.LayoutGrid");
		griglia1.setWidth(95, Extent.PERCENT); // occupa il 95% della
													// pagina
		griglia1.setColumnExpandRatio(0, 25);
		griglia1.setColumnExpandRatio(1, 69);
		riga.add(griglia1);

		// stato
		lbl = new Label(Messages.getString("emanager.eventotarget.stato"));
		lbl.setStyleName("display-label-bold");
		lbl.setWidthUndefined();
		griglia1.add(lbl);

		// Index 0 preselects the first state the parent lists, so the form opens with that state
		// chosen.
		selectStato = new SelectField(getStati());
		selectStato.setStyleName("Default.SelectField");
		selectStato.setWidth(90, Extent.PERCENT);
		selectStato.setSelectedIndex(0);
		griglia1.add(selectStato);

		// operazione
		lbl = new Label(Messages.getString("emanager.eventotarget.operazione"));
		lbl.setStyleName("display-label-bold");
		lbl.setWidthUndefined();
		griglia1.add(lbl);

		selectOperazione = new SelectField(getOperazioni());
		selectOperazione.setStyleName("Default.SelectField");
		selectOperazione.setWidth(90, Extent.PERCENT);
		// The "event_operation" command lets the shared selectEvent listener tell an operation
		// change apart from other actions it handles.
		selectOperazione.setActionCommand("event_operation");
		selectOperazione.addActionListener(selectEvent);
		griglia1.add(selectOperazione);

		// ID Operazione
		lbl = new Label(Messages.getString("emanager.eventotarget.operazione.id"));
		lbl.setStyleName("display-label-bold");
		lbl.setWidthUndefined();
		griglia1.add(lbl);

		fieldIdOperazione = new TextField();
		fieldIdOperazione.setWidth(90, Extent.PERCENT);
		fieldIdOperazione.setStyleName("Default.TextField");
		// Both locked so the operation ID can only be shown, never typed in; it must be filled in
		// by code.
		fieldIdOperazione.setEditable(false);
		fieldIdOperazione.setEnabled(false);
		griglia1.add(fieldIdOperazione);

		// ---------------------------------------------

		Grid griglia2 = new Grid(2, 3);
		griglia2.setStyleName("Default.LayoutGrid");
		griglia2.setWidth(95, Extent.PERCENT); // occupa il 95% della
													// pagina
		griglia2.setColumnExpandRatio(0, 25);
		griglia2.setColumnExpandRatio(1, 69);
		riga.add(griglia2);

		// CODE
		Label code = new Label(Messages.getString("emanager.eventotarget.code"));
		code.setStyleName("display-label-bold");

		fieldCode = new TextField();
		fieldCode.setStyleName("Default.TextField");
		fieldCode.setWidthOverride(new Extent(90, Extent.PX));

		// ProcessId
		lbl = new Label(Messages.getString("emanager.eventotarget.processid"));
		lbl.setStyleName("display-label-bold");
		lbl.setWidthUndefined();
		griglia2.add(lbl);

		fieldProcessId = new TextField();
		fieldProcessId.setStyleName("Default.TextField");
		fieldProcessId.setWidth(90, Extent.PERCENT);
		griglia2.add(fieldProcessId);

		// Target
		lbl = new Label(Messages.getString("emanager.eventotarget.target"));
		lbl.setStyleName("display-label-bold");
		lbl.setWidthUndefined();
		griglia2.add(lbl);

		fieldTarget = new TextField();
		fieldTarget.setStyleName("Default.TextField");
		fieldTarget.setWidth(90, Extent.PERCENT);
		griglia2.add(fieldTarget);

		// Trace
		lbl = new Label(Messages.getString("emanager.eventotarget.trace"));
		lbl.setStyleName("display-label-bold");
		lbl.setWidthUndefined();
		griglia2.add(lbl);

		fieldTrace = new TextField();
		fieldTrace.setStyleName("Default.TextField");
		fieldTrace.setWidth(90, Extent.PERCENT);
		griglia2.add(fieldTrace);

		// ----------------------------------------------

		Grid griglia3 = new Grid(2, 3);
		// This grid takes the separate LayoutGrid3 style, unlike the first two.
		griglia3.setStyleName("Default.LayoutGrid3");
		griglia3.setWidth(95, Extent.PERCENT); // occupa il 95% della
													// pagina
		griglia3.setColumnExpandRatio(0, 25);
		griglia3.setColumnExpandRatio(1, 69);
		riga.add(griglia3);

		// dal
		lbl = new Label(Messages.getString("emanager.dal"));
		lbl.setStyleName("display-label-bold");
		lbl.setWidthUndefined();
		griglia3.add(lbl);

		df1 = new EngiDateField();
		// Both date fields share the inherited format sdf and start with no date set, so the
		// from–to range begins open.
		df1.setDateFormat(sdf);
		df1.setDate(null);

		griglia3.add(df1);

		// al
		lbl = new Label(Messages.getString("emanager.al"));
		lbl.setStyleName("display-label-bold");
		lbl.setWidthUndefined();
		griglia3.add(lbl);

		df2 = new EngiDateField();
		df2.setDateFormat(sdf);
		df2.setDate(null);
		griglia3.add(df2);

		// The row holds the three grids in the order added: state and operation, then identifiers,
		// then the date range.
		return riga;
	}

}

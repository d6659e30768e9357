/*
 * Shows internal events in a multi-select table above a filter form (state, operation, entity1
 * type, trace text, and a from/to date range), with extra buttons for reprocessing and deleting by
 * filter. Every button, including those in the bottom row, reports to one listener that dispatches
 * on the action command string. A search builds a new filter bean from the form, validates the
 * dates, stores it in eInternalBean and reloads the table. refresh and the delete-by-filter
 * command both read that stored bean. The remaining commands are passed by name to the Ctrl.
 */
package com.ibm.igi.jaldefen.emanager.web.component;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventInternalBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.emanager.web.model.ModEventoInternal;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Questa classe rappresenta la visualizzazione degli eventi PM
 * 
 */
public class EventoInternalPane extends DefaultPMPaneTable<EventInternalBean > {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
	
	
	private static final long serialVersionUID = -2594816158779969702L;
	private static final String EVENT_RIEL = "riel";
	
	/**
	 * Receives the named commands that this pane does not handle itself, such as remove,
	 * remove-filtered and reprocess.
	 */
	private Ctrl ctrl;      
	
	/**
	 * Shared by both date fields, so they parse and show the same pattern.
	 */
	private SimpleDateFormat sdf;
	
	/**
	 * Starts as an empty bean, so a refresh before any search runs with no filter criteria.
	 */
	private EventInternalBean eInternalBean = new EventInternalBean();
	private ModEventoInternal mdEventInternal;
	private SelectField selectStato;
	private SelectField selectOperazione;
	private TextField fieldTrace;
	private SelectField selectEntity1Type;
	
	private EngiDateField df1;
	private EngiDateField df2;
	
	/**
	 * The model must be a ModEventoInternal, because the cast below fails on any other IModel.
	 */
	public EventoInternalPane(Ctrl ctrl, IModel imodel) {
		super(imodel);
		this.ctrl = ctrl;
		
		mdEventInternal = (ModEventoInternal)imodel;
		
		// Day/month/four-digit year, for example 05/03/2015, with lenient parsing turned off.
		sdf = new SimpleDateFormat("dd/MM/yyyy");	
		sdf.setLenient(false);
		

		Button buttonRiel = new Button();
		buttonRiel.setText(Messages.getString("button.emanager.riel"));
		buttonRiel.setActionCommand(EVENT_RIEL);
		// mainActionProcessor is a field initializer, so it is already assigned once super(imodel)
		// returns and is not null here.
		buttonRiel.addActionListener(mainActionProcessor);
		buttonRiel.setDescription(Messages.getString("emanager.button.tooltip.riel"));
		
		addButton(buttonRiel,true);
		
		Button buttonDeleteFiltered = new Button();
		buttonDeleteFiltered.setText(Messages.getString("button.emanager.delete.filtered"));
		buttonDeleteFiltered.setActionCommand("delete_filtered");
		buttonDeleteFiltered.addActionListener(mainActionProcessor);
		buttonDeleteFiltered.setDescription(Messages.getString("emanager.button.tooltip.delete.filtered"));
		
		addButton(buttonDeleteFiltered,true);
		
		// The bottom row is given the same listener, so its buttons' commands also land in the
		// dispatch below.
		setBottonRow(mainActionProcessor,105,true);
		
		setMainScreen(createMainScreen(),new Extent(80));
		
		disabilitaAdd();
		
		// Ten header keys, paired by position with the ten entries of colType. Adding, removing or
		// reordering a column means changing both lists together.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("ENTITY1"); 	//codice
		colTable.addColumn("OPERATION");
		colTable.addColumn("STATE");	
		colTable.addColumn("TRACE");
		colTable.addColumn("T");
		colTable.addColumn("N");		
		colTable.addColumn("D");
		colTable.addColumn("C");
		colTable.addColumn("E");
		colTable.addColumn("P");
		List<String> colType = new ArrayList<String>(); 
		colType.add("Long");
		colType.add("Long");
		colType.add("Long");
		colType.add("String");
		colType.add("Long");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("Date");
		colType.add("Date");
		
		// Prepended to each column key above to look up the localized header text.
		setSuffisso("table.header.eventointernal.column.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable,colType,null);
	    setTable(tabModel,new EventInternalCellRenderer(),null);
	    setSelezioneMultipla(true);
	}
	
    /**
     * Handles four commands: ricerca, cancella, delete_filtered and riel. Any other command string
     * is ignored.
     */
    ActionListener mainActionProcessor = new ActionListener() {
		
		private static final long serialVersionUID = -7250324976584873019L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) { 
        	String command = e.getActionCommand();
        	
        	if (command.equals("ricerca")) {
        		// A fresh bean on each search keeps old criteria from carrying over, since entity1
        		// type is only set when a value is chosen. The new filter is built locally and
        		// replaces the field only after the date checks pass, so an early return keeps the
        		// previous filter for delete_filtered.
        		EventInternalBean eInternalBean = new EventInternalBean(); 
        		// Runs before the dates are checked, so the model's event type changes even when
        		// the search is then rejected over a date.
        		mdEventInternal.initEventType(getEventType());
        		eInternalBean.setState(getSelectedState());
        		Long operation = getSelectedOperation();
        		if (operation == null)
        			eInternalBean.setOperation(null);
        		else
        			eInternalBean.setOperation(operation);
        		eInternalBean.setTrace(normalizedString(fieldTrace.getText()));
        		// Index 0 is the blank entry, so entity1 type stays unset in the filter unless the
        		// user picks a real type.
        		if (selectEntity1Type.getSelectedIndex() > 0)
        			eInternalBean.setEntity1Type(getSelectedEntity1Type());
        		
        		Date datdal = null;
        		// An empty date field leaves that bound null, which means no limit on that side.
        		if (df1.getDateString() != null && !"".equals(df1.getDateString())) {
        			try {
						datdal = df1.getDate();
					} catch (NullPointerException pe) {
						Util.showMessageDialog(Messages.getString("emanager.date.notValid"));  
						return;
					}
        		}
        		eInternalBean.setDataDal(datdal);
        		
        		Date datal = null;
        		if (df2.getDateString() != null && !"".equals(df2.getDateString())) {
        			try {
						datal = df2.getDate();
					} catch (NullPointerException pe) {
						Util.showMessageDialog(Messages.getString("emanager.date.notValid"));  
						return;
					}
        			// Only checked when both bounds are set. before is strict, so equal dates
        			// pass, while from 10/03/2015 to 09/03/2015 is rejected.
        			if (datdal != null && datal.before(datdal)) {
        				Util.showMessageDialog(Messages.getString("emanager.date.notValidTemp"));
        				return;			
            		}
        		}
        		eInternalBean.setDataAl(datal);
        		EventoInternalPane.this.eInternalBean = eInternalBean;
        		
        		refresh();
        	} 
        	else if (command.equals("cancella")) {          		
        		ctrl.execute("EventoInternalPane_Remove");
        	}
        	else if (command.equals("delete_filtered")) {
        		// Sends the last accepted search filter, not the current form values, so form
        		// edits that have not been searched yet do not change what is deleted.
        		ctrl.executeParams("EventoInternalPane_RemoveFiltered",new Object[]{eInternalBean});	
        		
        	} else if (command.equals(EVENT_RIEL)) {
        		ctrl.execute("EventoInternalPane_Rielabora");
        	}
        }
	};

	/**
	 * Builds the filter form as one row holding two grids, with a label and its field added in
	 * turn to each grid.
	 */
	private Component createMainScreen() {
		Row riga = new Row();
	    riga.setSpacing(true);

	    // Creo la griglia a 2 colonne per disporre i oggetti relativi alla prima riga
	    Grid griglia1 = new Grid(2,3);
	    griglia1.setWidth(90,Extent.PERCENT);
	    griglia1.setColumnExpandRatio(0,29);
	    griglia1.setColumnExpandRatio(1,69);
	    griglia1.setStyleName("Default.LayoutGrid");
	    riga.add(griglia1);
	    
	    Label stato = new Label(Messages.getString("emanager.eventoin.stato"));
	    stato.setStyleName("display-label-bold");
	    stato.setWidthUndefined();
	    griglia1.add(stato);  
	    
	    selectStato = new SelectField(getStati());
	    selectStato.setStyleName("Default.SelectField");
	    selectStato.setWidth(90,Extent.PERCENT);
	    selectStato.setSelectedIndex(0); 
	    griglia1.add(selectStato);
	    
	    Label lblOperazione = new Label(Messages.getString("emanager.eventoin.operazione"));
	    lblOperazione.setStyleName("display-label-bold");
	    lblOperazione.setWidthUndefined();
	    griglia1.add(lblOperazione);  
	    
	    selectOperazione = new SelectField(getOperazione());
	    selectOperazione.setStyleName("Default.SelectField");
	    selectOperazione.setWidth(90,Extent.PERCENT);
	    selectOperazione.setSelectedIndex(0); 
	    griglia1.add(selectOperazione);
	    
	    Label lblE1Type = new Label(Messages.getString("emanager.eventointernal.entity1.type"));
	    lblE1Type.setStyleName("display-label-bold");
	    lblE1Type.setWidthUndefined();
	    griglia1.add(lblE1Type);  
	    
	    selectEntity1Type = new SelectField(getEntity1Type());
	    selectEntity1Type.setStyleName("Default.SelectField");
	    selectEntity1Type.setWidth(90,Extent.PERCENT);
	    selectEntity1Type.setSelectedIndex(0); 
	    griglia1.add(selectEntity1Type);
	    
	    // Creo la griglia a 2 colonne per disporre i oggetti relativi alla prima riga
	    Grid griglia2 = new Grid(2,3);
	    griglia2.setWidth(90,Extent.PERCENT);
	    griglia2.setColumnExpandRatio(0,29);
	    griglia2.setColumnExpandRatio(1,69);
	    griglia2.setStyleName("Default.LayoutGrid");
	    riga.add(griglia2);
	    
	    Label trace = new Label(Messages.getString("emanager.eventoin.trace"));
	    trace.setStyleName("display-label-bold");
	    trace.setWidthUndefined();
	    griglia2.add(trace);  
	    
	    fieldTrace = new TextField(); 
	    fieldTrace.setStyleName("Default.TextField");
	    fieldTrace.setWidth(90,Extent.PERCENT);
	    griglia2.add(fieldTrace);
	    
			Label dal = new Label(Messages.getString("emanager.dal"));
			dal.setStyleName("display-label-bold");
			dal.setWidthUndefined();
			griglia2.add(dal);
	
			df1 = new EngiDateField();
			df1.setDateFormat(sdf);
			// Starts with no date, so a new pane has no date bound.
			df1.setDate(null);
			griglia2.add(df1);
			
			Label al = new Label(Messages.getString("emanager.al"));
			al.setStyleName("display-label-bold");
			al.setWidthUndefined();
			griglia2.add(al);
	
			df2 = new EngiDateField();
			df2.setDateFormat(sdf);
			df2.setDate(null);
			griglia2.add(df2);
		   
		

	    return riga;
	}
	
	/**
	 * Entry 0 is blank for "any state". getSelectedState maps positions 1 to 3 to state values 0
	 * to 2, so this order must match that switch.
	 */
	private DefaultListModel getStati() {
		String[] stati = new String[4];
		stati[0] = "";
		stati[1] = Messages.getString("emanager.stato.0");
		stati[2] = Messages.getString("emanager.stato.1");
		stati[3] = Messages.getString("emanager.stato.2");
		return new DefaultListModel(stati);
	}
	
	/**
	 * Positions 1 to 6 map to types 1 to 6 and position 7 maps to 20 in getSelectedEntity1Type.
	 * New entries have to be added in both places.
	 */
	private DefaultListModel getEntity1Type() {
		String[] type = new String[8];
		type[0] = "";
		type[1] = Messages.getString("emanager.eventointernal.entity1.type.1");
		type[2] = Messages.getString("emanager.eventointernal.entity1.type.2");
		type[3] = Messages.getString("emanager.eventointernal.entity1.type.3");
		type[4] = Messages.getString("emanager.eventointernal.entity1.type.4");
		type[5] = Messages.getString("emanager.eventointernal.entity1.type.5");
		type[6] = Messages.getString("emanager.eventointernal.entity1.type.6");
		type[7] = Messages.getString("emanager.eventointernal.entity1.type.20");
		return new DefaultListModel(type);
	}
	
	/**
	 * Positions 1 to 13 map to the same operation numbers, and positions 14 and 15 map to 100 and
	 * 101 in getSelectedOperation. Entry order has to stay in line with that switch.
	 */
	private DefaultListModel getOperazione() {
		String[] operazioni = new String[16];
		operazioni[0] = "";
		operazioni[1] = Messages.getString("emanager.eventointernal.operazione.1");
		operazioni[2] = Messages.getString("emanager.eventointernal.operazione.2");
		operazioni[3] = Messages.getString("emanager.eventointernal.operazione.3");
		operazioni[4] = Messages.getString("emanager.eventointernal.operazione.4");
		operazioni[5] = Messages.getString("emanager.eventointernal.operazione.5"); 
		operazioni[6] = Messages.getString("emanager.eventointernal.operazione.6");
		operazioni[7] = Messages.getString("emanager.eventointernal.operazione.7");
		operazioni[8] = Messages.getString("emanager.eventointernal.operazione.8");
		operazioni[9] = Messages.getString("emanager.eventointernal.operazione.9");
		operazioni[10] = Messages.getString("emanager.eventointernal.operazione.10");
		operazioni[11] = Messages.getString("emanager.eventointernal.operazione.11");
		operazioni[12] = Messages.getString("emanager.eventointernal.operazione.12");
		operazioni[13] = Messages.getString("emanager.eventointernal.operazione.13");
		operazioni[14] = Messages.getString("emanager.eventointernal.operazione.100");
		operazioni[15] = Messages.getString("emanager.eventointernal.operazione.101");
		return new DefaultListModel(operazioni);
	}
	
	public void navigator_Select() {}
	
	/**
	 * Aggiorna la tabella con il filtro corrente
	 * 
	 */
	@Override
	public void refresh() {
		// Reloads the table using the stored filter bean as the search criteria.
		start(eInternalBean,null);
	}
	
	/**
	 * Imposta il bean usato come filtro
	 * 
	 */
	public void init(AbstractBean ab) {
		// Only replaces the stored filter. Neither the form nor the table is updated until refresh
		// is called.
		eInternalBean = (EventInternalBean)ab;
	}
	
	/**
	 * Azzera il filtro e aggiorna la tabella
	 * 
	 */
	@Override
	public void clear() {
		// The form widgets keep their values, so a later search rebuilds the filter from them.
		eInternalBean = new EventInternalBean();
		refresh();
	}
	
	/**
	 * Tipo di evento per l'operazione scelta: null senza scelta, 1 per un indice sconosciuto, altrimenti 0
	 */
	private Integer getEventType() {
		// For example, the blank operation gives null and operation 100 gives 0. Only an index
		// past the last list entry yields -1, and so type 1.
		Long selOperation = getSelectedOperation();
		if (selOperation == null) {
			return null;
		} else if (selOperation.longValue() != -1) {
			return 0;
		} else {
			return 1;
		}
	}
	
	/**
	 * Turns the list position into the operation code used in the filter, for example 14 to 100
	 * and 15 to 101. Index 0, the blank entry, gives null, meaning no filter.
	 */
	private Long getSelectedOperation() {
		int idx = selectOperazione.getSelectedIndex();
		switch (idx) {
		case 0:
			return null;
		case 1:
			return 1L;
		case 2:
			return 2L;
		case 3:
			return 3L;
		case 4:
			return 4L;
		case 5:
			return 5L;
		case 6:
			return 6L;
		case 7:
			return 7L;
		case 8:
			return 8L;
		case 9:
			return 9L;
		case 10:
			return 10L;
		case 11:
			return 11L;
		case 12:
			return 12L;
		case 13:
			return 13L;
		case 14:
			return 100L;
		case 15:
			return 101L;
		default:
			return -1L;
		}
	}
	
	/**
	 * Index 0 (blank) and any unknown index give null, so state is left out of the filter. Index
	 * 2, for example, gives state 1.
	 */
	private Long getSelectedState() {
		int idx = selectStato.getSelectedIndex();
		switch (idx) {
		case 1:
			return 0L;
		case 2:
			return 1L;
		case 3:
			return 2L;
		default:
			return null;
		}
	}
	
	/**
	 * Index 0 gives 0, but the search only calls this when the index is above 0. Index 7 gives 20.
	 */
	private Long getSelectedEntity1Type() {
		int idx = selectEntity1Type.getSelectedIndex();
		switch (idx) {
		case 0:
			return 0L;
		case 1:
			return 1L;
		case 2:
			return 2L;
		case 3:
			return 3L;
		case 4:
			return 4L;
		case 5:
			return 5L;
		case 6:
			return 6L;
		case 7:
			return 20L;
		default:
			return null;
		}
	}
}

/*
 * Shows inbound events for organizational units as a searchable table, with a filter form of
 * state, operation, trace text and date range above it. Every button sends its action command to
 * the shared mainActionProcessor listener. Only "ricerca" is handled here: it checks the dates,
 * copies the form into the shared eventoin bean and calls refresh(), which stamps the OU entity
 * type on the bean and hands it to start(). The other commands are passed to Ctrl under fixed
 * command names, and init() or clear() replace the bean that those commands and searches use.
 */
package com.ibm.igi.jaldefen.emanager.web.component.ou;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventInBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.emanager.web.component.EventINCellRenderer;
import com.ibm.igi.jaldefen.emanager.web.model.ModEventoInEmgr;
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

public class EventoInOUPaneEmgr extends DefaultPMPaneTable<EventInBean>{

	public static final String COPYRIGHT="Licensed Materials - Property of IBM\n5725-T18\n"
				+ "(C)Copyright IBM Corp. 2014-2016.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -6296491873660566247L;

	/**
	 * These command strings are set on the buttons in gestioneBottoni and compared in the
	 * listener, so both sides must use the same constants.
	 */
	private static final String EVENT_RIEL= "riel";
	private static final String EVENT_FILTRA_IN = "filtrain";
	private static final String EVENT_DETTAGLIO = "dettaglio";
	private static final String EVENT_OPERATION = "event_operation";

	private SelectField selectStato;
	private SelectField selectOperazione;
	private TextField fieldTrace; 
	private EngiDateField df1;
	private EngiDateField df2;
	
	/**
	 * Made non-lenient in the constructor and shared by both date fields, so both parse with the
	 * same dd/MM/yyyy pattern.
	 */
	private final SimpleDateFormat sdf;
	
	//filtra
	private Button buttonFiltra;
	private Button buttonDettaglio;
	private final Ctrl ctrl;
	private final ModEventoInEmgr modelEventoInEmgr;
	
	/**
	 * Filter bean shared by the listener, init, clear and refresh; it is null only after
	 * init(null), a case the search branch checks for.
	 */
	private EventInBean eventoin;

	public EventoInOUPaneEmgr(Ctrl ctrl, IModel mdeventoin) {
		super(mdeventoin);
		
		// The model must actually be a ModEventoInEmgr, or this cast throws ClassCastException.
		modelEventoInEmgr =  (ModEventoInEmgr) mdeventoin;
		
		sdf = new SimpleDateFormat("dd/MM/yyyy");
		sdf.setLenient(false);
		
		this.ctrl = ctrl;

		// The buttons can register mainActionProcessor here because instance field initializers
		// run after super() and before the rest of the constructor body.
		gestioneBottoni();
		
		// aggiunta pulsante di ricerca
		setBottonRow(mainActionProcessor, 105, true);
		// Prepara il pannello principale con l'area
  		// per l'inserimento delle informazioni di ricerca
 		setMainScreen(createMainScreen(), new Extent(80));
 		//nasconde il pulsante add
 		disabilitaAdd();

 		// Starts with an empty bean so a refresh before any search has a non-null target.
 		eventoin= new EventInBean();

 		//creazione della tabella
		PMTableColumns colTable = new PMTableColumns();

		// The twelve columns are matched by position with the twelve entries in colType below, so
		// an insertion or removal must be made in both lists.
		colTable.addColumn("Id");
		colTable.addColumn("extTable");
		colTable.addColumn("Operation");
		colTable.addColumn("State");
		colTable.addColumn("Trace");
		colTable.addColumn("extAttr1");
		colTable.addColumn("extAttr2");
		colTable.addColumn("extAttr3");
		colTable.addColumn("extAttr4");
		colTable.addColumn("DateEvent");
		colTable.addColumn("DateProcess");
		colTable.addColumn("Ownership");

		List<String> colType = new ArrayList<String>();

		colType.add("Long");
		colType.add("Long");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("Date");
		colType.add("Date");
		colType.add("String");		

		setSuffisso("table.header.eventoinorgunit.column.");
		
		
		// Crea il modello della tabella con le colonne definite
		IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null); 

		// Imposta il modello di dati per la tabella
		setTable(tabModel,
				new EventINCellRenderer(),
				null);

		setSelezioneMultipla(true);
	}

	
/**
 * Dispatches on the command string with equals; six commands are recognised and any other command
 * is silently ignored.
 */
ActionListener mainActionProcessor = new ActionListener() {

	private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(final ActionEvent e) {

			String command = e.getActionCommand();
			
			if (command.equals("cancella")) {

				ctrl.execute("GestioneEventoIn_Remove");
				return;
			}
			if (command.equals("delete_filtered")) {

				// Passes the current bean, which holds the filter from the last search, init or
				// clear, not unsaved edits in the form.
				ctrl.executeParams("GestioneEventoIn_RemoveFiltered", new Object [] {eventoin});
				return;
			}
			if (command.equals("ricerca")) {
				
				// Reached only after init(null), which leaves no bean to fill.
				if (eventoin == null) {
					Util.showMessageDialog(Messages.getString("emanager.orguniterc.notSelected"));
					return;
				}
				
				// Gestione campi date inseriti
				Date datdal = null;
				// Empty date text means no lower bound; a NullPointerException from getDate is
				// reported as an invalid date and aborts the search before the bean is changed.
				if ( (df1.getDateString() != null) && !("".equals(df1.getDateString())) ) {
					try {
						datdal = df1.getDate();
					} catch (NullPointerException pe) {
						Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
						return;
					}
				}
				Date datal = null;
				if ((df2.getDateString() != null) && !("".equals(df2.getDateString())) ) {

					try {
						datal = df2.getDate();
					} catch (NullPointerException pe) {
						Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
						return;
					}
					// la data finale non può essere precedente alla data iniziale
					if(datdal!=null){
						// Checked only when both dates are set; before is strict, so 01/05/2015 to
						// 01/05/2015 passes while 10/05/2015 to 01/05/2015 is rejected.
						if (datal.before(datdal) ) {
						Util.showMessageDialog(Messages.getString("emanager.date.notValidTemp"));
						return;
						}
					}

				}
				// Popolo le informazioni 
				modelEventoInEmgr.initEventType(getEventType());
				eventoin.setState(getSelectedStato());
				Long operation = getSelectedOperation();
				// Both branches store the same value, so a null operation becomes a null filter.
				if (operation == null) {
					eventoin.setOperation(null);
				} else {
				eventoin.setOperation(operation);
				}			
				eventoin.setTrace(normalizedString(fieldTrace.getText()));
				// Also set in refresh; setting it here keeps the bean complete before refresh
				// runs.
				eventoin.setErc("ORGANIZATIONAL_UNIT_ERC");
				
				eventoin.setDataDal(datdal);
				eventoin.setDataAl(datal);
				
				refresh();
				return;
			}

			if (command.equals(EVENT_RIEL)) {

				ctrl.execute("GestioneEventoIn_Rielabora");
				return;
			}
            
			if (command.equals(EVENT_DETTAGLIO)) {
				ctrl.execute("GestioneEventoIn_Dettaglio");
				return;
			}
			if (command.equals(EVENT_FILTRA_IN)) {
				ctrl.execute("FiltraEventiIn");

				return;
			}
			
								
		}
	};

	/**
	 * Returns null when no operation is chosen, 0 for codes 9, 10 or 11, and 1 only for the -1
	 * that getSelectedOperation returns for an index outside 0 to 3.
	 */
	private Integer getEventType() {
		Long selOperation = getSelectedOperation();
		
		if (selOperation == null) {
			return null;
		}
		
		if (selOperation != -1) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Builds four buttons (filter, detail, reprocess, delete filtered), each wired to the same
	 * listener with its own action command and tooltip.
	 */
	private void gestioneBottoni() {
		
		buttonFiltra = new Button();
		buttonFiltra.setText(Messages.getString("button.emanager.filtrain.ou"));
		buttonFiltra.setActionCommand(EVENT_FILTRA_IN);
		buttonFiltra.addActionListener(mainActionProcessor);
		buttonFiltra.setDescription(Messages.getString("emanager.button.tooltip.filtrain.ou"));
		addButton(buttonFiltra, true);

		// gestione bottoni aggiuntivi
		buttonDettaglio = new Button();
		buttonDettaglio.setText(Messages.getString("button.emanager.dettaglio.eventoin"));
		buttonDettaglio.setActionCommand(EVENT_DETTAGLIO);
		buttonDettaglio.addActionListener(mainActionProcessor);
		buttonDettaglio.setDescription(Messages.getString("emanager.button.tooltip.dettaglio.eventoin"));
		addButton(buttonDettaglio,true);	

			Button buttonRiel = new Button();
			buttonRiel.setText(Messages.getString("button.emanager.riel"));
			buttonRiel.setActionCommand(EVENT_RIEL);		
			buttonRiel.addActionListener(mainActionProcessor);
			buttonRiel.setDescription(Messages.getString("emanager.button.tooltip.riel"));
			addButton(buttonRiel,true);
			
			Button buttonDeleteFiltered = new Button();
			buttonDeleteFiltered.setText(Messages.getString("button.emanager.delete.filtered"));
			buttonDeleteFiltered.setActionCommand("delete_filtered");		
			buttonDeleteFiltered.addActionListener(mainActionProcessor);
			buttonDeleteFiltered.setDescription(Messages.getString("emanager.button.tooltip.delete.filtered"));
			addButton(buttonDeleteFiltered,true);
	}

	/**
	 * Adds the given style name to the filter button; disabilitaFiltro below removes that button
	 * entirely.
	 */
	public void filtroMode(String c) {

		buttonFiltra.addStyleName(c);
	}

	public void disabilitaFiltro() {

		removeButton(buttonFiltra);
	}

	private Component createMainScreen() {
		Row riga = new Row();
		riga.setSpacing(true);
		
		// Labels and fields are added alternately, so each label sits beside its field; the 29 and
		// 69 ratios split the width between the label and field columns.
		Grid griglia1 = new Grid(2, 3);
		// spazio tra label e select
		griglia1.setWidth(90, Extent.PERCENT);
		griglia1.setColumnExpandRatio(0, 29);
		griglia1.setColumnExpandRatio(1, 69);
		griglia1.setStyleName("Default.LayoutGrid");
		riga.add(griglia1);
		
		
		Label stato = new Label(Messages.getString("emanager.eventoin.stato"));
		stato.setStyleName("display-label-bold");
		stato.setWidthUndefined();
		griglia1.add(stato);

		selectStato = new SelectField(getStati());
		selectStato.setStyleName("Default.SelectField");
		selectStato.setWidth(90, Extent.PERCENT);
		// Index 0 is the blank entry, so the form opens with no state filter; the operation select
		// below does the same.
		selectStato.setSelectedIndex(0);
		griglia1.add(selectStato);

		Label lblOperazione = new Label(Messages.getString("emanager.eventoin.operazione"));
		lblOperazione.setStyleName("display-label-bold");
		lblOperazione.setWidthUndefined();
		griglia1.add(lblOperazione);

		selectOperazione = new SelectField(getOperazioniOU());
		selectOperazione.setStyleName("Default.SelectField");
		selectOperazione.setWidth(90, Extent.PERCENT);
		selectOperazione.setSelectedIndex(0);
		griglia1.add(selectOperazione);

		Label trace = new Label(Messages.getString("emanager.eventoin.trace"));
		trace.setStyleName("display-label-bold");
		trace.setWidthUndefined();
		griglia1.add(trace);

		fieldTrace = new TextField();
		fieldTrace.setStyleName("Default.TextField");
		fieldTrace.setWidth(90, Extent.PERCENT);
		griglia1.add(fieldTrace);

		Grid griglia2 = new Grid(2, 2);
		griglia2.setWidth(90, Extent.PERCENT);
		griglia2.setColumnExpandRatio(0, 29);
		griglia2.setColumnExpandRatio(1, 69);		
		griglia2.setStyleName("Default.LayoutGrid");
		riga.add(griglia2);
		
		
		Label dal = new Label(Messages.getString("emanager.dal"));
		dal.setStyleName("display-label-bold");
		dal.setWidthUndefined();
		griglia2.add(dal);

		df1 = new EngiDateField();
		df1.setDateFormat(sdf);
		// Both date fields start empty, so the first search has no date bounds.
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
	 * The blank entry at index 0 stands for "any state"; the other three follow the order of the
	 * message keys stato.0 to stato.2.
	 */
	private DefaultListModel getStati() {
		String[] stati = new String[4];
		stati[0] = "";
		stati[1] = Messages.getString("emanager.stato.0");
		stati[2] = Messages.getString("emanager.stato.1");
		stati[3] = Messages.getString("emanager.stato.2");
		
		return new DefaultListModel(stati);
	}

	private DefaultListModel getOperazioniOU() {
		String[] operazioni = new String[4];
		operazioni[0] = "";
		operazioni[1] = Messages.getString("emanager.operazione.eventoin.9");
		operazioni[2] = Messages.getString("emanager.operazione.eventoin.10");
		operazioni[3] = Messages.getString("emanager.operazione.eventoin.11");
		return new DefaultListModel(operazioni);
	}

	/**
	 * Shifts the index down by one, so entry 1 gives 0 and entry 3 gives 2; the blank entry gives
	 * null, meaning no state filter.
	 */
	private Long getSelectedStato() {
		int idx = selectStato.getSelectedIndex();
		if (idx>0) 
			return new Long((long) idx - 1);
		return null;
	}

	/**
	 * Maps list positions to operation codes: 1 to 9, 2 to 10, 3 to 11, matching the message keys
	 * used in getOperazioniOU.
	 */
	private Long getSelectedOperation() {
		
		switch (selectOperazione.getSelectedIndex()) {
			case 0:
				return null;
			
			case 1:
				return 9L;

			case 2:
				return 10L;

			case 3:
				return 11L;	
			default:
				return -1L;
		}		
	}
    
	/**
	 * Resets only the form widgets; the bean keeps its values until the next search copies the
	 * form into it.
	 */
	private void initSeach() {
		selectStato.setSelectedIndex(0);
		selectOperazione.setSelectedIndex(0);
		fieldTrace.setText("");
		df1.setDate(null);
		df2.setDate(null);
	}
	
	/**
	 * Replaces the bean with an empty one and reloads, so the table shows results with no filter
	 * criteria set.
	 */
	@Override
	public void clear() {
		eventoin = new EventInBean();
		
		refresh();
	}

	
	/**
	 * Takes the given bean as the new filter and empties the form. With null, the base clear runs
	 * and eventoin stays null until clear() or another init supplies a bean.
	 */
	public void init(AbstractBean ab) {
		eventoin = (EventInBean) ab;
		
			initSeach();
		
		if (ab==null) super.clear();
	}


	/**
	 * Sets the entity type on every refresh, so beans coming from init or clear are also limited
	 * to organizational units.
	 */
	@Override
	public void refresh() {
		eventoin.setErc("ORGANIZATIONAL_UNIT_ERC");
		start(eventoin);
	}

	/**
	 * Has no behaviour: selecting in the navigator does nothing on this pane.
	 */
	public void navigator_Select() {

	}

}

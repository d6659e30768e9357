/*
 * Builds a panel for searching and reprocessing outgoing events: a grid of filter widgets above a
 * sixteen-column table of EventOutBean rows that allows multiple selection. A search copies each
 * widget's value into the shared eventoout bean, turning blank choices into null and checking the
 * two dates, then refresh passes that bean to start. The reprocess button resets status, state,
 * trace and sync status on every selected bean and hands the list to
 * ModEventoOutEmgr.rielaboraEventi, while "cancella" is passed to the controller. init swaps in a
 * caller's bean and blanks the widgets; clear starts again from an empty bean.
 */
package com.ibm.igi.jaldefen.emanager.web.component.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventOutBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.emanager.web.component.EventOUTCellRenderer;
import com.ibm.igi.jaldefen.emanager.web.model.ModEventoOutEmgr;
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
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EventoOutPane extends DefaultPMPaneTable<EventOutBean> {
	public static final String COPYRIGHT = 	"Licensed Materials - Property of IBM\n5725-T18\n"	+ 
											"(C)Copyright IBM Corp. 2014-2016.\n"	+ 
											"US Government Users Restricted Rights - Use, duplication or\n"	+
											"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long	serialVersionUID		= -4820820534483400626L;
	/**
	 * Serves both as the reprocess button's action command and as the value the listener compares
	 * against, so both uses change together.
	 */
	private static final String	EVENT_RIEL				= "riel";
	
	private EngiDateField		df1;							// DataDal
	private EngiDateField		df2;							// DataAl
	/**
	 * Shared by both date fields for display and by the listener for parsing, so the two always
	 * read and write the same dd/MM/yyyy pattern.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	private SelectField			selectStato;
	private SelectField			selectPriority;
	private SelectField			selectOperazione;
	private TextField			fieldTrace;
	private TextField			fieldTarget;
	private TextField			fieldCod_operation;
	private final Ctrl			ctrl;
	private EventOutBean		eventoout;
	private final ModEventoOutEmgr mdEventOUT;
	/**
	 * Maps the display text of each operation to its numeric code; it is filled only by
	 * initOperationField, which runs while the constructor builds the main screen, before any
	 * search can read it.
	 */
	private HashMap<String,Long>	hmOperation;

	public EventoOutPane(Ctrl ctrl, ModEventoOutEmgr mdEventoOut) {
		super(mdEventoOut);
		// Configured before createMainScreen gives this formatter to the date fields, so they
		// share the same non-lenient setting.
		sdf.setLenient(false);
		this.ctrl = ctrl;
		this.mdEventOUT = mdEventoOut;

		// mainActionProcessor is a field initializer, so it is already set when the body runs and
		// the reprocess button can register it here.
		gestioneBottoni();

		setBottonRow(mainActionProcessor, 105, true);
		disabilitaAdd();

		setMainScreen(createMainScreen(), new Extent(80));

		// Starts with an empty bean so that a search works before init is called; init(null) can
		// later set it to null, which blocks searches.
		eventoout = new EventOutBean();

		// The names here and the types in colType are matched by position: sixteen of each, so
		// "Id" is Long, "DateEvent" is Date and "Priority" is Long. Adding a column means adding a
		// type at the same index.
		PMTableColumns colTable = new PMTableColumns();

		colTable.addColumn("Id");
		colTable.addColumn("userID");
		colTable.addColumn("Operation");
		colTable.addColumn("State");
		colTable.addColumn("ercStatus");
		colTable.addColumn("Trace");
		colTable.addColumn("Target");
		colTable.addColumn("Valore1");
		colTable.addColumn("Valore2");
		colTable.addColumn("Valore3");
		colTable.addColumn("Valore4");
		colTable.addColumn("Application");
		colTable.addColumn("codiceOperazione");
		colTable.addColumn("DateEvent");
		colTable.addColumn("DateProcess");
		colTable.addColumn("Priority");

		List<String> colType = new ArrayList<String>();

		colType.add("Long");
		colType.add("String");
		colType.add("Long");
		colType.add("Long");
		colType.add("Long");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("Date");
		colType.add("Date");
		colType.add("Long");

		// Set before setTable builds the table from the model.
		setSuffisso("table.header.eventoout.column.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null);

		setTable(tabModel, new EventOUTCellRenderer(), null);

		// Multiple selection lets the reprocess action act on several rows at once through
		// getSelectedBeans.
		setSelezioneMultipla(true);
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long	serialVersionUID	= 4483675361670730621L;

		@Override
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			// The commands are distinct strings, so at most one of these independent if blocks
			// runs per event.
			if (command.equals("cancella")) {
				ctrl.execute("GestioneEventoOut_Remove");
			}

			if (command.equals("ricerca")) {

				// eventoout is null only after init(null); the search is refused until clear() or
				// init with a bean supplies one.
				if (eventoout == null) {
					Util.showMessageDialog(Messages.getString("emanager.usererc.notSelected"));
					return;
				}

				// Blank choices come back as null from the getters, so an unset widget leaves that
				// criterion empty in the bean.
				eventoout.setState(getSelectedState());
				eventoout.setPriority(getSelectedPriority());
				eventoout.setOperation(getSelectedOperation());
				eventoout.setTrace(normalizedString(fieldTrace.getText()));
				eventoout.setTarget(normalizedString(fieldTarget.getText()));
				eventoout.setCodiceOperazione(normalizedString(fieldCod_operation.getText()));
				// A fresh ParsePosition at index 0 is needed for each parse; the AL date below
				// gets its own.
				ParsePosition p = new ParsePosition(0);
				//impostazione data DAL
				Date datdal = null;
				// An empty or null date string leaves datdal null, so the lower bound is cleared
				// rather than kept from an earlier search.
				if(df1.getDateString()!=null && !"".equals(df1.getDateString()))
				{
					try
					{
						// If parse returns null, the getTime call throws the NullPointerException
						// caught below, which is how an unreadable date is reported.
						datdal = new Date(sdf.parse(df1.getDateString(),p).getTime());
					}
					catch(NullPointerException pe)
					{
						Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
						return;
					}
				}
				eventoout.setDataDal(datdal);
				
				//impostazione data AL
				p = new ParsePosition(0);
				Date datal = null;
				// As with DAL, a blank field leaves datal null and clears the upper bound.
				if(df2.getDateString()!=null && !"".equals(df2.getDateString()))
				{
					try
					{
						//se l'utente seleziona un certo giorno, la data AL ha orario massimo del giorno selezionato (DAL e AL 00:00(!)) !
						datal = new Date(sdf.parse(df2.getDateString(),p).getTime()+86399000);
					}
					catch(NullPointerException pe)
					{
						Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
						return;
					}
					// Example: DAL 05/03/2015 is 00:00 that day and AL 04/03/2015 becomes 23:59:59
					// that day, so AL is before DAL and the search is refused. With the same day
					// in both fields AL ends 86399000 ms (one second short of a day) after DAL and
					// is accepted.
					if(datdal!=null && datal.before(datdal))
					{
						//Riempire correttamente il campo DAL e AL
						Util.showMessageDialog(Messages.getString("emanager.date.notValidTemp"));
						return;
					}
				}
				// Reached only after both dates parsed and passed the order check, so the bean
				// never holds half of a rejected range.
				eventoout.setDataAl(datal);
				
				// Reloads the table using the bean just filled.
				refresh();
			}
			
			// Each selected bean is reset in place (error status, state and sync status to 0,
			// trace to empty) before the whole list goes to the model. With no rows selected the
			// list is empty and is still passed on.
			if (command.equals(EVENT_RIEL)) {
				BeanList	list;
				
				try {
					list = getSelectedBeans();
					for (int i = 0; i < list.size(); i++) {	
						((EventOutBean)list.get(i)).setErcStatus(0L);
						((EventOutBean)list.get(i)).setState(0L);
						((EventOutBean)list.get(i)).setTrace("");
						((EventOutBean)list.get(i)).setSyncStatus(0L);
					}	
					// If this throws ExceptionConsole the beans keep their reset values, but
					// refresh is skipped because the handler returns.
					mdEventOUT.rielaboraEventi(list);
					
				} catch (ExceptionConsole e1) {
					// Shows the error and returns early, so the table is not reloaded after a
					// failed reprocess.
					Util.showExceptionDialog(e1);
					return;
				}	
				
				refresh();
			}
		}
	};

	/**
	 * Adds the reprocess button, wiring it to the same listener as the standard buttons, with
	 * EVENT_RIEL as its command.
	 */
	private void gestioneBottoni() {

		Button buttonRiel;
		
		buttonRiel = new Button();
		buttonRiel.setText(Messages.getString("button.emanager.riel"));
		buttonRiel.setActionCommand(EVENT_RIEL);
		buttonRiel.addActionListener(mainActionProcessor);
		buttonRiel.setDescription(Messages.getString("emanager.button.tooltip.riel"));
		addButton(buttonRiel, true);

	}

	private Component createMainScreen() {

		Row riga = new Row();
		Extent width = new Extent(250,Extent.PX);
		// Four columns, weighted 0.4/0.1/0.4/0.1, filled in the order components are added: label,
		// widget, label, widget. The rows are therefore state and operation code, trace and DAL,
		// operation and target, priority and AL.
		Grid griglia1 = Grid.provideGrid(4, new float[] { 0.4F, 0.1F, 0.4F ,0.1F} ); 
		griglia1.setStyleName("Default.LayoutGrid");
		riga.add(griglia1);

		Label stato = new Label(Messages.getString("emanager.eventoout.stato"));
		stato.setStyleName("display-label-bold");
		griglia1.add(stato);
		griglia1.setComponentAlignment(stato,Alignment.MIDDLE_RIGHT);

		// Index 0 is the blank entry, so selecting it first means no state filter until the user
		// picks one.
		selectStato = new SelectField(getStati());
		selectStato.setStyleName("Default.SelectField");
		selectStato.setWidthOverride(width);
		selectStato.setSelectedIndex(0);
		griglia1.add(selectStato);

		Label cod_operation = new Label(Messages.getString("emanager.eventoout.codOperazione"));
		cod_operation.setStyleName("display-label-bold");
		griglia1.add(cod_operation);
		griglia1.setComponentAlignment(cod_operation,Alignment.MIDDLE_RIGHT);

		fieldCod_operation = new TextField();
		fieldCod_operation.setStyleName("Default.TextField");
		fieldCod_operation.setWidthOverride(width);
		griglia1.add(fieldCod_operation);

		Label trace = new Label(Messages.getString("emanager.eventoout.trace"));
		trace.setStyleName("display-label-bold");
		griglia1.add(trace);
		griglia1.setComponentAlignment(trace,Alignment.MIDDLE_RIGHT);

		fieldTrace = new TextField();
		fieldTrace.setStyleName("Default.TextField");
		fieldTrace.setWidthOverride(width);
		griglia1.add(fieldTrace);

		Label dal = new Label(Messages.getString("emanager.dal"));
		dal.setStyleName("display-label-bold");
		griglia1.add(dal);
		griglia1.setComponentAlignment(dal,Alignment.MIDDLE_RIGHT);

		df1 = new EngiDateField();
		df1.setDateFormat(sdf);
		df1.setDate((Date)null);
		griglia1.add(df1);

		Label operazione = new Label(Messages.getString("emanager.eventoout.operazione"));
		operazione.setStyleName("display-label-bold");
		griglia1.add(operazione);
		griglia1.setComponentAlignment(operazione,Alignment.MIDDLE_RIGHT);

		selectOperazione = new SelectField(initOperationField());
		selectOperazione.setStyleName("Default.SelectField");
		selectOperazione.setWidthOverride(width);
		selectOperazione.setSelectedIndex(0);
		griglia1.add(selectOperazione);

		Label target = new Label(Messages.getString("emanager.eventoout.target"));
		target.setStyleName("display-label-bold");
		griglia1.add(target);
		griglia1.setComponentAlignment(target,Alignment.MIDDLE_RIGHT);

		fieldTarget = new TextField();
		fieldTarget.setStyleName("Default.TextField");
		fieldTarget.setWidthOverride(width);
		griglia1.add(fieldTarget);

		Label priority = new Label(Messages.getString("emanager.eventoout.priority"));
		priority.setStyleName("display-label-bold");
		griglia1.add(priority);
		griglia1.setComponentAlignment(priority,Alignment.MIDDLE_RIGHT);

		selectPriority = new SelectField(getPriority());
		selectPriority.setStyleName("Default.SelectField");
		selectPriority.setWidthOverride(width);
		selectPriority.setSelectedIndex(0);
		griglia1.add(selectPriority);

		Label al = new Label(Messages.getString("emanager.al"));
		al.setStyleName("display-label-bold");
		griglia1.add(al);
		griglia1.setComponentAlignment(al,Alignment.MIDDLE_RIGHT);

		df2 = new EngiDateField();
		df2.setDateFormat(sdf);
		df2.setDate((Date)null);
		griglia1.add(df2);

		return riga;
	}
	
	/**
	 * Index 0 is blank and indexes 1 to 3 show states 0 to 2; getSelectedState relies on this
	 * order.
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
	 * Index 0 and any index outside 0..3, such as no selection, give null; index 2 gives state 1.
	 */
	private Long getSelectedState() {
		int idx = selectStato.getSelectedIndex();
		switch (idx) {
			case 0:
				return null;
			case 1:
				return 0L;
			case 2:
				return 1L;
			case 3:
				return 2L;
		}
		return null;
	}
	
	/**
	 * A blank entry plus two priorities; getSelectedPriority subtracts one from the index to get
	 * the value.
	 */
	private DefaultListModel getPriority() {
		String[] priority = new String[3];

		priority[0] = "";
		priority[1] = Messages.getString("emanager.priority.0");
		priority[2] = Messages.getString("emanager.priority.1");

		return new DefaultListModel(priority);
	}
	
	/**
	 * Like the state list, index n maps to priority n-1: index 1 gives 0 and index 2 gives 1.
	 * Index 0 or no selection (below 1) gives null.
	 */
	private Long getSelectedPriority() {
		int idx = selectPriority.getSelectedIndex();
		if(idx<1)
			return null;
		return new Long(""+(idx-1));
	}
	
	/**
	 * Builds the list entries and hmOperation from the same message keys, so a code is looked up
	 * by the text the user selected.
	 */
	private DefaultListModel initOperationField() {
		// operation key 3 is not offered; the list maps display text to the operation code
		String[] operazioni = new String[17];
		operazioni[0] = "";
		operazioni[1] = Messages.getString("emanager.operazione.eventoout.1");
		operazioni[2] = Messages.getString("emanager.operazione.eventoout.2");
		operazioni[3] = Messages.getString("emanager.operazione.eventoout.4");
		operazioni[4] = Messages.getString("emanager.operazione.eventoout.5");
		operazioni[5] = Messages.getString("emanager.operazione.eventoout.6");
		operazioni[6] = Messages.getString("emanager.operazione.eventoout.7");
		operazioni[7] = Messages.getString("emanager.operazione.eventoout.8");
		operazioni[8] = Messages.getString("emanager.operazione.eventoout.9");
		operazioni[9] = Messages.getString("emanager.operazione.eventoout.10");
		operazioni[10] = Messages.getString("emanager.operazione.eventoout.11");
		operazioni[11] = Messages.getString("emanager.operazione.eventoout.12");
		operazioni[12] = Messages.getString("emanager.operazione.eventoout.13");
		operazioni[13] = Messages.getString("emanager.operazione.eventoout.14");
		operazioni[14] = Messages.getString("emanager.operazione.eventoout.15");
		operazioni[15] = Messages.getString("emanager.operazione.eventoout.16");
		operazioni[16] = Messages.getString("emanager.operazione.eventoout.17");
		
		// Keys are display texts; if two messages resolved to the same text, the later put would
		// win and both entries would give that later code.
		hmOperation = new HashMap<String,Long>();
		hmOperation.put(Messages.getString("emanager.operazione.eventoout.1"), new Long(1));
		hmOperation.put(Messages.getString("emanager.operazione.eventoout.2"), new Long(2));
		hmOperation.put(Messages.getString("emanager.operazione.eventoout.4"), new Long(4));
		hmOperation.put(Messages.getString("emanager.operazione.eventoout.5"), new Long(5));
		hmOperation.put(Messages.getString("emanager.operazione.eventoout.6"), new Long(6));
		hmOperation.put(Messages.getString("emanager.operazione.eventoout.7"), new Long(7));
		hmOperation.put(Messages.getString("emanager.operazione.eventoout.8"), new Long(8));
		hmOperation.put(Messages.getString("emanager.operazione.eventoout.9"), new Long(9));
		hmOperation.put(Messages.getString("emanager.operazione.eventoout.10"), new Long(10));
		hmOperation.put(Messages.getString("emanager.operazione.eventoout.11"), new Long(11));
		hmOperation.put(Messages.getString("emanager.operazione.eventoout.12"), new Long(12));
		hmOperation.put(Messages.getString("emanager.operazione.eventoout.13"), new Long(13));
		hmOperation.put(Messages.getString("emanager.operazione.eventoout.14"), new Long(14));
		hmOperation.put(Messages.getString("emanager.operazione.eventoout.15"), new Long(15));
		hmOperation.put(Messages.getString("emanager.operazione.eventoout.16"), new Long(16));
		hmOperation.put(Messages.getString("emanager.operazione.eventoout.17"), new Long(17));
		
		
		return new DefaultListModel(operazioni);
	}
	
	/**
	 * A null or blank selection gives null (no filter); text with no entry in hmOperation also
	 * gives null through get.
	 */
	private Long getSelectedOperation() {		
		String item = (String)selectOperazione.getSelectedItem();
		if (item == null || item.trim().equalsIgnoreCase("")) 
			return null;
		else
			return hmOperation.get(item);
	}
		
	/**
	 * Blanks the widgets only; the bean keeps its values until the next search writes into it.
	 */
	private void inizializzaRicerca() {
		selectStato.setSelectedIndex(0);
		selectPriority.setSelectedIndex(0);
		selectOperazione.setSelectedIndex(0);
		fieldTarget.setText("");
		fieldTrace.setText("");
		fieldCod_operation.setText("");
		df1.setDate(null);
		df2.setDate(null);
	}

	/**
	 * Replaces the criteria bean with an empty one and reloads, so the table shows the unfiltered
	 * search while the widgets keep their contents.
	 */
	@Override
	public void clear() {
		eventoout = new EventOutBean();
		refresh();
	}

	/**
	 * The caller's bean becomes the search bean, and the widgets are blanked so they no longer
	 * show older filters.
	 */
	public void init(AbstractBean ab) {
		eventoout = (EventOutBean) ab;
		inizializzaRicerca();
		// With a null bean the superclass clear runs, and later searches are refused by the null
		// check in the listener.
		if (ab == null)
			super.clear();
	}

	public void navigator_Select() {
		
	}
	
	/**
	 * Every reload goes through start with the current bean, which may be null after init(null).
	 */
	@Override
	public void refresh()
	{
		start(eventoout);
	}

}

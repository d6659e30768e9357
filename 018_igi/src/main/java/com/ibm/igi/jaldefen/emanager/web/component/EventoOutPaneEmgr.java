/*
 * Shows a filterable, multi-select table of outgoing event beans, with a filter form above it and
 * a row of action buttons. The constructor builds the buttons, the form and a 19-column table
 * model. The form widgets are copied by readFilter into the shared eventoout bean, and refresh
 * hands that bean to start. Button commands are routed by one listener, either to named Ctrl
 * actions or to a local search. initTarget can fix the target, and readFilter then uses
 * lockedTarget instead of the disabled text field.
 */
package com.ibm.igi.jaldefen.emanager.web.component;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventOutBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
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
 * Panel of result showing the list of events produced
 */
public class EventoOutPaneEmgr extends DefaultPMPaneTable<EventOutBean> {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	
	private static final long serialVersionUID = -4820820534483400626L;

	/**
	 * Action commands that mainActionProcessor compares against; each must match the
	 * setActionCommand value of its button.
	 */
	private static final String EVENT_RIEL="riel";
	private static final String EVENT_DETTAGLIO="dettaglio";
	private static final String EVENT_FILTRA_OUT="filtraout";
	
	/**
	 * Start (df1) and end (df2) of the date range; both start empty and both use sdf.
	 */
	private EngiDateField df1;
	private EngiDateField df2;
	/**
	 * Format shared by both date fields, so dates are entered as day/month/year, e.g. 05/03/2015.
	 */
	private final SimpleDateFormat sdf;
	
	private SelectField selectStato ;
	private SelectField selectPriority ;
	private SelectField selectOperazione ;
	private TextField fieldTrace ;
	private TextField fieldTarget ;
	private TextField fieldCod_operation ;
	private Button buttonFiltra ;
	
	
	/**
	 * Dispatcher for the named actions; it is read only when a button fires, after the constructor
	 * has assigned it.
	 */
	private final Ctrl ctrl;
	
	/**
	 * Filter bean built from the form; it is replaced by clear, init and initTarget and passed to
	 * start on every refresh.
	 */
	private EventOutBean eventoout;
	
	/**
	 * True while initTarget has fixed a non-empty target; it is reset only by initTarget with a
	 * null or empty value.
	 */
	boolean isInitOut = false;

	/**
	 * The target fixed by initTarget, used while isInitOut is true.
	 */
	private String lockedTarget;

	/**
	 * Order matters here: the buttons are made before the button row and the main screen, and the
	 * table is set last, after the column and type lists are built.
	 */
	public EventoOutPaneEmgr(Ctrl ctrl,IModel mdEventoOut) {
		super(mdEventoOut, EventOutBean.class);
		// Non-lenient parsing is set on the format before it is given to the date fields in
		// createMainScreen.
		sdf = new SimpleDateFormat("dd/MM/yyyy");
		sdf.setLenient(false);

		this.ctrl = ctrl;
		gestioneBottoni();
		setBottonRow(mainActionProcessor, 105, true);
		setMainScreen(createMainScreen(), new Extent(80));
		disabilitaAdd();
		// Gives readFilter and the action listener a non-null bean before any search runs.
		eventoout = new EventOutBean();

		//colonne tabella 
		PMTableColumns colTable = new PMTableColumns();
		// Column keys in display order; setSuffisso below puts a common prefix on them for the
		// header texts.
		colTable.addColumn("Id");
		colTable.addColumn("userID");
		colTable.addColumn("personCode");
		colTable.addColumn("Operation");
		colTable.addColumn("State");
		colTable.addColumn("ercStatus");
		
		colTable.addColumn("Trace");
		colTable.addColumn("detail");
		colTable.addColumn("Target");
		colTable.addColumn("Application");
		colTable.addColumn("codiceOperazione");
		
		colTable.addColumn("Valore1");
		colTable.addColumn("Valore2");
		colTable.addColumn("Valore3");
		colTable.addColumn("Valore4");
		colTable.addColumn("Valore5");
		
		colTable.addColumn("DateEvent");
		colTable.addColumn("DateProcess");
		colTable.addColumn("Priority");

		// One type per column, in the same order as colTable: 19 entries for 19 columns, e.g. the
		// first, Id, is Long and the 17th, DateEvent, is Date. Adding a column means adding its
		// type at the same position.
		List<String> colType = new ArrayList<String>();
		colType.add("Long");
		colType.add("String");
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
		colType.add("String");
		colType.add("String");
		colType.add("Date");
		colType.add("Date");
		colType.add("Long");

		
		setSuffisso("table.header.eventoout.column."); //$NON-NLS-1$ 
		IdeasTableModel tabModel = new IdeasTableModel(colTable,colType, null);

		setTable(tabModel, new EventOUTCellRenderer(), null);
		setSelezioneMultipla(true);
	}

	/**
	 * Field initializer, so it is set before the constructor body calls gestioneBottoni and
	 * setBottonRow, which both register it. Each command returns after it is handled.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {

			String command = e.getActionCommand();
			if (command.equals("cancella")) {
				ctrl.execute("GestioneEventoOut_Remove");
				return;
			}
			// Passes the current filter bean as it stands; the form is not read again first.
			if (command.equals("delete_filtered")) {
				ctrl.executeParams("GestioneEventoOut_RemoveFiltered",new Object[]{eventoout});
				return;
			}
			// Copies the form into the bean and runs the search; refresh reads the form a second
			// time before calling start.
			if (command.equals("ricerca")) {
				readFilter();
				refresh();
				return;
			}
			// This branch has no return, so the checks below also run, but none of them can match
			// the same command.
			if (command.equals(EVENT_RIEL)) {
				ctrl.execute("GestioneEventoOut_Rielabora");
			}
			if (command.equals(EVENT_DETTAGLIO)) {
				ctrl.execute("GestioneEventoOut_Dettaglio");
				return;
			}
			if(command.equals(EVENT_FILTRA_OUT)) {
				ctrl.execute("FiltraEventiOut");
				return;
			}
		}
	};
	/**
	 * Builds the filter button and adds the reprocess and delete-filtered buttons to the button
	 * row; buttonFiltra is kept in a field so that filtroMode and disabilitaFiltro can reach it
	 * later.
	 */
	private void gestioneBottoni(){
		buttonFiltra = new Button();
		buttonFiltra.setText(Messages.getString("button.emanager.filtraout"));
		buttonFiltra.setActionCommand(EVENT_FILTRA_OUT);
		buttonFiltra.addActionListener(mainActionProcessor);
		buttonFiltra.setDescription(Messages.getString("emanager.button.tooltip.filtraout"));
		
		Button buttonRiel = new Button();
		buttonRiel.setText(Messages.getString("button.emanager.riel"));
		buttonRiel.setActionCommand(EVENT_RIEL);
		buttonRiel.addActionListener(mainActionProcessor);
		buttonRiel.setDescription(Messages.getString("emanager.button.tooltip.riel"));
		
		addButton(buttonRiel, true);
		
		Button buttonDeleteFiltered = new Button();
		buttonDeleteFiltered.setText(Messages.getString("button.emanager.delete.filtered"));
		buttonDeleteFiltered.setActionCommand("delete_filtered");
		buttonDeleteFiltered.addActionListener(mainActionProcessor);
		buttonDeleteFiltered.setDescription(Messages.getString("emanager.button.tooltip.delete.filtered"));
		
		addButton(buttonDeleteFiltered, true);
	}
	/**
	 * Adds the given style name to the filter button.
	 */
	public void filtroMode(String c) {
		buttonFiltra.addStyleName(c);
	}
	/**
	 * Takes the filter button out of rightButtonRow.
	 */
	public void disabilitaFiltro(){
		rightButtonRow.remove(buttonFiltra);
	}
	/**
	 * Calls setBottonRow again with the same listener and other arguments than the constructor
	 * used.
	 */
	public void disabilitaDettaglioUser(){
		setBottonRow(mainActionProcessor, 145, false);
	}

	/**
	 * Lays out four 2x2 grids in one spaced row: state and operation, trace and priority, target
	 * and operation code, then the from and to dates. In each grid a label and its widget are
	 * added in turn, with column weights of 29 and 69.
	 */
	private Component createMainScreen() {

		Row riga = new Row();
		riga.setSpacing(true);

		Grid griglia1  = new Grid(2,2);
		griglia1.setStyleName("Default.LayoutGrid");
		griglia1.setWidth(90, Extent.PERCENT);
		griglia1.setColumnExpandRatio(0, 29f);
		griglia1.setColumnExpandRatio(1, 69f);
		riga.add(griglia1);

		Label stato = new Label(Messages.getString("emanager.eventoout.stato")); //$NON-NLS-1$
		stato.setStyleName("display-label-bold");
		stato.setWidthUndefined();
		griglia1.add(stato);
		
		selectStato = new SelectField(getStati());
		selectStato.setStyleName("Default.SelectField");
		selectStato.setWidth(90, Extent.PERCENT);
		selectStato.setSelectedIndex(0);
		griglia1.add(selectStato);

		Label operazione = new Label(Messages.getString("emanager.eventoout.operazione")); //$NON-NLS-1$
		operazione.setWidthUndefined();
		operazione.setStyleName("display-label-bold");
		griglia1.add(operazione);

		selectOperazione = new SelectField(getOperazioni());
		selectOperazione.setStyleName("Default.SelectField");
		selectOperazione.setWidth(90, Extent.PERCENT);
		selectOperazione.setSelectedIndex(0);
		griglia1.add(selectOperazione);
		
		Grid griglia4  = new Grid(2,2);
		griglia4.setWidth(90, Extent.PERCENT);
		griglia4.setColumnExpandRatio(0, 29f);
		griglia4.setColumnExpandRatio(1, 69f);
		griglia4.setStyleName("Default.LayoutGrid");
		riga.add(griglia4);
		
		Label trace = new Label(Messages.getString("emanager.eventoout.trace")); //$NON-NLS-1$
		trace.setWidthUndefined();
		trace.setStyleName("display-label-bold");
		griglia4.add(trace);
		
		fieldTrace = new TextField();
		fieldTrace.setStyleName("Default.TextField");
		fieldTrace.setWidth(90, Extent.PERCENT);
		griglia4.add(fieldTrace);
		
		Label priority = new Label(Messages.getString("emanager.eventoout.priority")); //$NON-NLS-1$
		priority.setWidthUndefined();
		priority.setStyleName("display-label-bold");
		griglia4.add(priority);
		
		selectPriority = new SelectField(getPriority());
		selectPriority.setStyleName("Default.SelectField");
		selectPriority.setWidth(90, Extent.PERCENT);
		selectPriority.setSelectedIndex(0);
		
		griglia4.add(selectPriority);
		
		Grid griglia2 = new  Grid(2,2);
		griglia2.setStyleName("Default.LayoutGrid");
		griglia2.setWidth(90, Extent.PERCENT);
		griglia2.setColumnExpandRatio(0, 29f);
		griglia2.setColumnExpandRatio(1, 69f);
		riga.add(griglia2);
		
		Label target = new Label(Messages.getString("emanager.eventoout.target")); //$NON-NLS-1$
		target.setWidthUndefined();
		target.setStyleName("display-label-bold");
		griglia2.add(target);
		
		fieldTarget = new TextField();
		fieldTarget.setStyleName("Default.TextField");
		fieldTarget.setWidth(90, Extent.PERCENT);
		griglia2.add(fieldTarget);
		
		Label cod_operation = new Label(Messages.getString("emanager.eventoout.codOperazione")); //$NON-NLS-1$
		cod_operation.setStyleName("display-label-bold");
		cod_operation.setWidthUndefined();
		griglia2.add(cod_operation);
		
		fieldCod_operation = new TextField();
		fieldCod_operation.setStyleName("Default.TextField");
		fieldCod_operation.setWidth(90, Extent.PERCENT);
		griglia2.add(fieldCod_operation);

		Grid griglia3 = new Grid(2,2);
		griglia3.setWidth(90, Extent.PERCENT);
		griglia3.setColumnExpandRatio(0, 29f);
		griglia3.setColumnExpandRatio(1, 69f);
		griglia3.setStyleName("Default.LayoutGrid3");
		riga.add(griglia3);

		Label dal = new Label(Messages.getString("emanager.dal"));
		dal.setWidthUndefined();
		dal.setStyleName("display-label-bold");
		griglia3.add(dal);

		// Both date fields start with no date, so readFilter sets no date bound until the user
		// enters one.
		df1 = new EngiDateField();
		df1.setDateFormat(sdf);
		df1.setDate(null);
		griglia3.add(df1);

		Label al = new Label(Messages.getString("emanager.al"));
		al.setWidthUndefined();
		al.setStyleName("display-label-bold");
		griglia3.add(al);

		df2 = new EngiDateField();
		df2.setDateFormat(sdf);
		df2.setDate(null);
		griglia3.add(df2);

		return riga;	
	}

	public void navigator_Select(){
		// not applicable
	}
	
	/**
	 * Index 0 is a blank entry; getSelectedState maps it to no state filter.
	 */
	private DefaultListModel getStati(){
		String[] stati = {
				"",
				Messages.getString("emanager.stato.0"),
				Messages.getString("emanager.stato.1"),
				Messages.getString("emanager.stato.2")
		};
		
		return new DefaultListModel(stati);
	}
	
	/**
	 * A blank entry followed by two priority texts; getSelectedPriority maps the indexes 1 and 2
	 * to 0 and 1.
	 */
	private DefaultListModel getPriority(){
		String[] priority = {
				"",
				Messages.getString("emanager.priority.0"),
				Messages.getString("emanager.priority.1")
		};
		
		return new DefaultListModel(priority);
	}
	
	/**
	 * There is no entry for key 3, so from index 3 onwards the list position and the operation
	 * number differ by one; getSelectedOperation must follow this order.
	 */
	private DefaultListModel getOperazioni(){
		String[] operazioni = {
				"",
				Messages.getString("emanager.operazione.eventoout.1"),
				Messages.getString("emanager.operazione.eventoout.2"),
				Messages.getString("emanager.operazione.eventoout.4"),
				Messages.getString("emanager.operazione.eventoout.5"),
				Messages.getString("emanager.operazione.eventoout.6"),
				Messages.getString("emanager.operazione.eventoout.7"),
				Messages.getString("emanager.operazione.eventoout.8"),
				Messages.getString("emanager.operazione.eventoout.9"),
				Messages.getString("emanager.operazione.eventoout.10"),
				Messages.getString("emanager.operazione.eventoout.11"),
				Messages.getString("emanager.operazione.eventoout.12"),
				Messages.getString("emanager.operazione.eventoout.13"),
				Messages.getString("emanager.operazione.eventoout.14"),
				Messages.getString("emanager.operazione.eventoout.15"),
				Messages.getString("emanager.operazione.eventoout.16"),
				Messages.getString("emanager.operazione.eventoout.17")
		};
		
		return new DefaultListModel(operazioni);
	}
	

	/**
	 * Maps the list index to a state code one lower, e.g. index 2 gives 1; index 0 and any other
	 * index give null.
	 */
	private Long getSelectedState(){
		int idx = selectStato.getSelectedIndex();
		switch (idx) {
		   		case 1: return 0L;
				case 2: return 1L;
				case 3: return 2L;	
		}
		return null;	// selezione "tutto"
	}
	/**
	 * Same shift as for the state: index 1 gives 0 and index 2 gives 1; any other index gives
	 * null.
	 */
	private Long getSelectedPriority(){
		int idx = selectPriority.getSelectedIndex();
		switch (idx) {
		   		case 1: return 0L;
				case 2: return 1L;	
		}
		return null;	// selezione "tutto"
	}
	
	/**
	 * Index 0 means no operation filter. Indexes 1 and 2 map to themselves, and from index 3 the
	 * code is index plus one because operation 3 is not listed, e.g. index 5 gives 6.
	 */
	private Long getSelectedOperation(){
		int idx = selectOperazione.getSelectedIndex();
		switch (idx) {
		   		case 0: return null;
		   		case 1: return 1L;
				case 2: return 2L;
				case 3: return 4L;
				case 4: return 5L;
				case 5: return 6L;
				case 6: return 7L;
				case 7: return 8L;
				case 8: return 9L;
				case 9: return 10L;
				case 10: return 11L;
				case 11: return 12L;
				case 12: return 13L;
				case 13: return 14L;
				case 14: return 15L;
				case 15: return 16L;
				case 16: return 17L;
				
				// Any index outside 0 to 16, such as -1, gives -1 and not null, so the bean still
				// gets an operation value.
				default: return -1L;
												
		}
		
	}
	/**
	 * Puts every filter widget back to its blank state; the lock set by initTarget and the field's
	 * enabled state are left as they are.
	 */
	private void inizializzaRicerca(){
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
	 * Only the bean is replaced; the form keeps its values, so refresh copies them into the new
	 * bean.
	 */
	@Override
	public void clear() {
		eventoout = new EventOutBean();
		refresh();
	}

	/**
	 * Takes the given bean as the filter and blanks the form. When the bean is null the superclass
	 * clear runs, and the next readFilter creates a new bean.
	 */
	public void init(AbstractBean ab) {
		eventoout = (EventOutBean) ab;
		inizializzaRicerca();
		if(ab == null) super.clear();
		
	}
	
	public void initTarget(String target) {
		
		// Null or empty releases the lock and enables the field again; the bean and the field's
		// text are not changed.
		if (target == null || target.equals("")) {
			fieldTarget.setEnabled(true);
			isInitOut = false;			
		} else {
			
			// A fresh bean drops any earlier filter values; the target is kept both in the bean
			// and in lockedTarget so that readFilter can set it again after the field is ignored.
			eventoout = new EventOutBean();
			eventoout.setTarget(target);
			lockedTarget = target;
			fieldTarget.setText(eventoout.getTarget());
			fieldTarget.setEnabled(false);
			isInitOut = true;
		}

	}
	
	/**
	 * Every search reads the form first, so the bean passed to start always reflects the current
	 * widgets, including a target fixed by initTarget.
	 */
	@Override
	public void refresh() {
		readFilter();
		start(eventoout);
	}
	
	/**
	 * Writes each filter widget into eventoout, creating the bean if it is null. The setters run
	 * in order, and a date error returns early, so the setters that follow it are skipped for that
	 * call.
	 */
	private void readFilter() {
		if(eventoout == null) eventoout = new EventOutBean();
		eventoout.setState(getSelectedState());
		eventoout.setPriority(getSelectedPriority());
		eventoout.setOperation(getSelectedOperation());
		eventoout.setTrace(normalizedString(fieldTrace.getText()));
		// While a target is locked by initTarget, the disabled text field is ignored and the bean
		// gets the target set there.
		eventoout.setTarget(isInitOut ? lockedTarget : normalizedString(fieldTarget.getText()));
		eventoout.setCodiceOperazione(normalizedString(fieldCod_operation.getText()));
		Date datdal = null;
		// A date is read only when the field has some text; an empty field leaves the bound as
		// null.
		if (df1.getDateString() != null && !"".equals(df1.getDateString())){
			try{
				datdal = df1.getDate();
			} catch (NullPointerException pe){
				// A NullPointerException from getDate is treated as an invalid date: a dialog is
				// shown, and dataDal and dataAl are not set by this call.
				Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
				return;
			}
		}
		eventoout.setDataDal(datdal);
		
		Date datal = null;
		if (df2.getDateString() != null && !"".equals(df2.getDateString())){
			try{
				datal = df2.getDate();
			} catch (NullPointerException pe){
				Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
				return;
			}
			// The end date must not come before the start date: from 10/03/2015 to 01/03/2015
			// shows a dialog and leaves dataAl unset. Equal dates are accepted.
			if (datdal != null && datal.before(datdal)){
				Util.showMessageDialog(Messages.getString("emanager.date.notValidTemp"));
				return;
			}
		}
		// Reached only when both dates passed their checks; datal stays null when the end field is
		// empty.
		eventoout.setDataAl(datal);
	}
}

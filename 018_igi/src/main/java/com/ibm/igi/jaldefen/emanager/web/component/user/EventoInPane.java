/*
 * Shows a filtered, multi-select table of incoming user events in a Vaadin pane, with buttons to
 * search, remove and reprocess selected events. The filter form (state, operation, custom
 * operation code, trace, date range) is copied into one shared EventInBean, the search criteria.
 * refresh passes that bean to start to reload the table. The "ricerca" command fills the bean from
 * the form, "cancella" hands removal to the controller, and the reprocess button sends the
 * selected rows to the model and reloads. init or clear must set the criteria bean, because a null
 * bean stops the search with a message.
 */
package com.ibm.igi.jaldefen.emanager.web.component.user;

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
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventoInPane extends DefaultPMPaneTable<EventInBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -5957050739574619231L;

	/**
	 * Action command shared by the reprocess button and the dispatcher in mainActionProcessor;
	 * both must use this same value or the click is ignored.
	 */
	private static final String EVENT_RIEL = "riel";
	
	private SelectField selectStato;
	private SelectField selectOperazione;
	private TextField fieldIdOperazione;
	private TextField fieldTrace;

	/**
	 * Action command set on the operation select so that selectEvent can tell its events apart.
	 */
	private static final String EVENT_OPERATION = "event_operation";

	private EngiDateField df1;
	private EngiDateField df2;
	/**
	 * Shared by both date fields and by the manual parse of the end date. Strict parsing makes an
	 * impossible day such as 31/02 fail instead of rolling over into the next month.
	 */
	private final SimpleDateFormat sdf;

	private Label lblIdOperazione; 

	private final Ctrl ctrl;
	private final ModEventoInEmgr mdEventIN;
	
	/**
	 * Search criteria passed to start on every refresh. It is null after init(null), and the
	 * search then shows the "not selected" message instead of querying.
	 */
	private EventInBean eventoin;

	/**
	 * Field initializers for mainActionProcessor and selectEvent run before this body, so the
	 * listeners already exist when gestioneBottoni and createMainScreen attach them.
	 */
	public EventoInPane(Ctrl ctrl, ModEventoInEmgr mdeventoin) {
		super(mdeventoin);
		sdf = new SimpleDateFormat("dd/MM/yyyy");
		sdf.setLenient(false);

		this.ctrl = ctrl;
		this.mdEventIN = mdeventoin;
		gestioneBottoni();
		setBottonRow(mainActionProcessor, 105, true);
		setMainScreen(createMainScreen(), new Extent(80));
		disabilitaAdd();

		eventoin = new EventInBean();   

		PMTableColumns colTable=new PMTableColumns();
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

		// Types are matched to the column names by position, so the two lists must keep the same
		// order and the same length of 12.
		List<Object> colType =new ArrayList<>();
		colType.add("Long");
		colType.add("Long");
		colType.add("Long");
		colType.add("Long");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String"); 
		colType.add("Date");
		colType.add("Date");
		colType.add("String");

		setSuffisso("table.header.eventoinuser.column."); 
		IdeasTableModel tabModel = new IdeasTableModel(colTable,colType,null);		
		setTable(tabModel,new EventINCellRenderer(), null);

		setSelezioneMultipla(true);
	}

	/**
	 * Dispatches the three pane commands. Each handled branch returns, and any other command does
	 * nothing.
	 */
	ActionListener mainActionProcessor=new ActionListener(){

		private static final long serialVersionUID = 4483675361670730621L; 
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("cancella")) { 
				ctrl.execute("GestioneEventoIn_Remove");
				return;
			}
			else if (command.equals("ricerca")) { 
				// The model gets the event type (null, predefined or custom) before the criteria
				// bean is checked, so this call also runs when the search is then refused.
				mdEventIN.initEventType(getEventType());

				if(eventoin==null){
					Util.showMessageDialog(Messages.getString("emanager.usererc.notSelected"));
					return;
				}else {
					eventoin.setState(getSelectedState());
					eventoin.setOperation(getIdOperation());
					eventoin.setTrace(normalizedString(fieldTrace.getText()));
					// The state and operation filters may be null, and a null means no filter on
					// that field.
					eventoin.setErc("USER_ERC");

					ParsePosition p = new ParsePosition(0);
					Date datdal= null;
					// An empty start field leaves datdal null, so there is no lower bound. A value
					// the field can't turn into a date ends up as a NullPointerException, which is
					// shown as an invalid-date message.
					if (df1.getDateString() != null && !"".equals(df1.getDateString())) {
						try{
							datdal= df1.getDate();
						}catch(NullPointerException pe){
							Util.showMessageDialog(Messages.getString("emanager.date.notValid")); 
							return;
						}
					}
					eventoin.setDataDal(datdal);

					p = new ParsePosition(0);
					Date datal=null;
					if (df2.getDateString() != null && !"".equals(df2.getDateString())) {
						try{
							// parse returns null for text that doesn't match dd/MM/yyyy, and the
							// getTime call on it throws the caught NullPointerException.
							// 86,399,000 ms is 23 h 59 min 59 s, so a day typed as the end date
							// covers that whole day up to 23:59:59.
							datal= new Date(sdf.parse(df2.getDateString(), p).getTime()+86399000L); // get 23:59:59 
						}catch(NullPointerException pe){
							Util.showMessageDialog(Messages.getString("emanager.date.notValid")); 
							return;
						}
						// The check only runs when both bounds are set. An end before the start
						// aborts the search before the criteria are saved.
						if (datdal != null && datal.before(datdal)) { 
							Util.showMessageDialog(Messages.getString("emanager.date.notValidTemp")); 
							return;
						}
					}	

					eventoin.setDataAl(datal);

					refresh();
					return;	
				}
			}else if (command.equals(EVENT_RIEL)) { 
				try {
					// Reprocesses every selected row, since multiple selection is on. On a console
					// exception a warning is shown and the table isn't reloaded.
					mdEventIN.rielaboraEventi(getSelectedBeans());
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1,MD2.POPUP_TYPE.TYPE_WARNING.getValue()); 
					return;
				}
				refresh();
				return;
			}

		}
	};

	/**
	 * Adds the reprocess button to the pane's button row. Its clicks are routed to the shared
	 * dispatcher through EVENT_RIEL.
	 */
	private void gestioneBottoni() {
		Button buttonRiel = new Button();
		buttonRiel.setText(Messages.getString("button.emanager.riel")); 
		buttonRiel.setActionCommand(EVENT_RIEL);
		buttonRiel.addActionListener(mainActionProcessor);
		buttonRiel.setDescription(Messages.getString("emanager.button.tooltip.riel")); 
		addButton(buttonRiel,true);
	}

	/**
	 * Builds two side-by-side two-column grids of label/field pairs. The grids fill row by row, so
	 * each label must be added just before its field.
	 */
	private Component createMainScreen() {
		Row riga = new Row();
		riga.setSpacing(true);
		Extent width = new Extent(250, Extent.PX);
		//GRIGLIA 1
		Grid griglia1 = new Grid(2);
		griglia1.setStyleName("Default.LayoutGrid"); 
		riga.add(griglia1);
		Label stato = new Label(Messages.getString("emanager.eventoin.stato")); 
		stato.setStyleName("display-label-bold");
		griglia1.add(stato);
		griglia1.setComponentAlignment(stato, Alignment.MIDDLE_RIGHT);
		selectStato = new SelectField(getStati());
		selectStato.setStyleName("Default.SelectField");
		selectStato.setWidthOverride(width);
		selectStato.setSelectedIndex(0);
		griglia1.add(selectStato);

		Label lblOperazione = new Label(Messages.getString("emanager.eventoin.operazione")); 
		lblOperazione.setStyleName("display-label-bold");
		griglia1.add(lblOperazione);
		griglia1.setComponentAlignment(lblOperazione, Alignment.MIDDLE_RIGHT);

		selectOperazione = new SelectField(getOperazioniUser());				
		selectOperazione.setActionCommand(EVENT_OPERATION);
		selectOperazione.setStyleName("Default.SelectField");
		selectOperazione.setWidthOverride(width);				
		selectOperazione.setSelectedIndex(0);						
		selectOperazione.addActionListener(selectEvent);

		griglia1.add(selectOperazione);


		lblIdOperazione = new Label(Messages.getString("emanager.eventotarget.code")); 
		lblIdOperazione.setStyleName("display-label-bold");
		griglia1.add(lblIdOperazione);

		fieldIdOperazione= new TextField();			
		fieldIdOperazione.setWidthOverride(width);	
		fieldIdOperazione.setStyleName("Default.TextField");		
		// Locked at first, because the select starts on the blank entry. selectEvent unlocks it
		// only for the custom operation.
		fieldIdOperazione.setEditable(false);
		fieldIdOperazione.setEnabled(false);		
		griglia1.add(fieldIdOperazione);				

		//GRIGLIA 2
		Grid griglia2 = new Grid(2);
		griglia2.setStyleName("Default.LayoutGrid"); 
		riga.add(griglia2);
		Label trace = new Label(Messages.getString("emanager.eventoin.trace")); 
		trace.setStyleName("display-label-bold");
		griglia2.add(trace);
		griglia2.setComponentAlignment(trace, Alignment.MIDDLE_RIGHT);
		fieldTrace = new TextField();
		fieldTrace.setStyleName("Default.TextField");
		fieldTrace.setWidthOverride(width);
		griglia2.add(fieldTrace);

		Label dal = new Label(Messages.getString("emanager.dal")); 
		dal.setStyleName("display-label-bold");
		griglia2.add(dal);
		griglia2.setComponentAlignment(dal, Alignment.MIDDLE_RIGHT);

		df1 = new EngiDateField();
		df1.setDateFormat(sdf);
		df1.setDate(null);	
		griglia2.add(df1);

		Label al = new Label(Messages.getString("emanager.al")); 
		al.setStyleName("display-label-bold");
		griglia2.add(al);
		griglia2.setComponentAlignment(al, Alignment.MIDDLE_RIGHT);
		df2 = new EngiDateField();
		df2.setDateFormat(sdf);
		df2.setDate(null);			
		griglia2.add(df2);

		return riga;

	}

	private final ActionListener selectEvent = new ActionListener() {
		private static final long serialVersionUID = 3766563388597879951L;
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(EVENT_OPERATION)) {
				String item = (String) selectOperazione.getSelectedItem();
				// The check compares the displayed item text with the localized custom label, not the index.
				if(Messages.getString("emanager.operazione.eventoin.custom").equals(item)){ 
					fieldIdOperazione.setEditable(true);
					fieldIdOperazione.setEnabled(true);
				}else{
					fieldIdOperazione.setEditable(false);
					fieldIdOperazione.setEnabled(false);
				}
				// Clears the code on every change of operation, so a custom code typed earlier is
				// never sent with a predefined operation.
				fieldIdOperazione.setText("");
			}					
		}       		
	};

	/**
	 * Index 0 is blank and means any state. getSelectedState turns indices 1 to 3 into the state
	 * codes 0 to 2.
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
	 * Must follow the order of getStati. For example, index 2 gives state 1. Index 0 or any other
	 * index gives null, which means no state filter.
	 */
	private Long getSelectedState() {
		int idx = selectStato.getSelectedIndex();
		switch(idx){
		case 1: return 0L;
		case 2: return 1L;
		case 3: return 2L;				
		default: return null;
		}
	}

	/**
	 * Entry order must match the index switch in getSelectedOperation. The last entry is the
	 * custom one, whose code comes from the text field.
	 */
	private DefaultListModel getOperazioniUser() {
		String[] operazioni = new String[10];
		operazioni[0] = ""; 
		operazioni[1] = Messages.getString("emanager.operazione.eventoin.1"); 
		operazioni[2] = Messages.getString("emanager.operazione.eventoin.2"); 
		operazioni[3] = Messages.getString("emanager.operazione.eventoin.3"); 
		operazioni[4] = Messages.getString("emanager.operazione.eventoin.12"); 
		operazioni[5] = Messages.getString("emanager.operazione.eventoin.101"); 
		operazioni[6] = Messages.getString("emanager.operazione.eventoin.102"); 
		operazioni[7] = Messages.getString("emanager.operazione.eventoin.103"); 
		operazioni[8] = Messages.getString("emanager.operazione.eventoin.112"); 
		operazioni[9] = Messages.getString("emanager.operazione.eventoin.custom"); 
		return new DefaultListModel(operazioni);
	}

	/**
	 * Maps a list index to an operation code, so index 4 gives 12 and index 8 gives 112. Index 0
	 * gives null. Any index past 8, which is only the custom entry, gives -1, and callers read -1
	 * as "custom".
	 */
	private Long getSelectedOperation() {
		int idx = selectOperazione.getSelectedIndex();
		switch(idx){
		case 0: return null;
		case 1: return 1L;
		case 2: return 2L;
		case 3: return 3L;
		case 4: return 12L;
		case 5: return 101L;
		case 6: return 102L;
		case 7: return 103L;
		case 8: return 112L;
		default: return (long) -1;//custom
		}
	}

	/**
	 * @return null when no operation is selected, 0 for a predefined operation, 1 for a custom one
	 */
	private Integer getEventType(){
		Long selOperation = getSelectedOperation();
		if(selOperation==null) return null;
		return selOperation!=-1 ? 0 : 1;
	}

	/**
	 * A predefined operation returns its fixed code and ignores the text field. A custom operation
	 * with a blank code returns null, so the search doesn't filter by operation.
	 */
	private Long getIdOperation(){
		String idx = fieldIdOperazione.getText();
		Long selOperation = getSelectedOperation();
		if(selOperation==null) return null;
		if(selOperation!=-1) return selOperation;
		if(idx ==null || idx.trim().length()==0) return null;
		try{
			// The code is trimmed before parsing, so " 12" gives 12. A bad code shows a dialog and
			// returns 0, and the search still runs with operation 0.
			return Long.parseLong(idx.trim());
		}catch(NumberFormatException ex){
			Util.showExceptionDialog(Messages.getString("field.custom.code.error") );    
			return 0L;
		}			
	}


	/**
	 * Puts the form back to no filters. It leaves the criteria bean and the table as they are, so
	 * a search or refresh is still needed to apply the reset.
	 */
	private void initSearch() {
		selectStato.setSelectedIndex(0);
		selectOperazione.setSelectedIndex(0);
		fieldTrace.setText(""); 
		df1.setDate(null);	
		df2.setDate(null);	
	}

	@Override
	public void clear() {
		// A fresh bean means no filters, so the reload lists events without any restriction.
		eventoin=new EventInBean();
		refresh();
	}

	/**
	 * Takes the given bean as the new criteria and resets the form. A null bean also empties the
	 * table through the parent clear, and searches then stay blocked until clear sets a bean
	 * again.
	 */
	public void init(AbstractBean ab) {
		eventoin=(EventInBean) ab;
		initSearch();
		if(ab == null) {super.clear();}
	}

	@Override
	public void refresh() {
		// Reloads the table using whatever the criteria bean currently holds. It doesn't read the
		// form, so form edits only take effect through the search command.
		start(eventoin);
	}

	public void navigator_Select() {
	}
}

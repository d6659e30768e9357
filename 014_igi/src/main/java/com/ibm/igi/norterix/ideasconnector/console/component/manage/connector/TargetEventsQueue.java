/*
 * A search-and-action pane for target events: the constructor builds a filter form (state,
 * operation, operation id, code, trace, date range) above a 16-column table that cannot be
 * selected. Clicking "ricerca" reads the form into the shared eventotarget bean, sets the event
 * type on the ModEventoTargetEmgr model, and calls start with the bean. Other commands are passed
 * to ctrl.execute by name. The operation dropdown's listener turns the free id field on only for
 * the custom entry, which is how getIdOperation and getEventType tell predefined codes from a
 * typed id.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.connector;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventTargetBean;
import com.ibm.igi.jaldefen.emanager.web.component.EventTargetCellRenderer;
import com.ibm.igi.jaldefen.emanager.web.model.ModEventoTargetEmgr;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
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

public class TargetEventsQueue extends DefaultPMPaneTable {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 3310657838135118044L;

	// Dichiarazione dei campi
	private static final String EVENT_RIEL = "riel";
	/**
	 * Action commands matched in mainActionProcessor; EVENT_OPERATION is matched only by the
	 * selectEvent listener.
	 */
	private static final String EVENT_DETTAGLIO = "dettaglio";
	private static final String EVENT_FILTRA_TARGET = "filtratarget";
	private static final String EVENT_OPERATION = "event_operation";

	private EngiDateField df1;
	private EngiDateField df2;
	/**
	 * One day/month/year formatter shared by both date fields, so df1 and df2 parse input the same
	 * way.
	 */
	private final SimpleDateFormat sdf;

	private TextField fieldIdOperazione;
	private SelectField selectStato;
	private SelectField selectOperazione;
	private TextField fieldTrace;
	private TextField fieldCode;

	private final Ctrl ctrl;
	private EventTargetBean eventotarget;
	private final ModEventoTargetEmgr modelEventoTargetEmgr;

	public TargetEventsQueue(Ctrl ctrl, IModel mdEventoTarget) {
		super(mdEventoTarget, EventTargetBean.class);

		this.modelEventoTargetEmgr = (ModEventoTargetEmgr) mdEventoTarget;
		sdf = new SimpleDateFormat("dd/MM/yyyy");
		// Strict parsing means impossible dates such as 31/02/2020 fail instead of rolling over
		// into March.
		sdf.setLenient(false);
		this.ctrl = ctrl;
		this.setBottonRow(mainActionProcessor, 45, true);

		// Turns off the add action that the base table pane would otherwise offer.
		disabilitaAdd(); // Nasconde il bottone Nuovo

		// createMainScreen must run here, before any listener fires, because it assigns the form
		// fields that the handlers and getters read.
		this.setMainScreen(createMainScreen(), new Extent(80));
		// / Creazione oggetto per la definizione del modello della tabella
		final List<String> colTable = new ArrayList<String>();
		// Column names and colType entries are paired by position (16 each): adding, removing or
		// moving a column means editing both lists in step.
		colTable.add("Id");
		colTable.add("Code");
		colTable.add("operation");
		colTable.add("State");
		colTable.add("Trace");
		colTable.add("Target");
		colTable.add("Functionality");
		colTable.add("functionalityType");
		colTable.add("attr1");
		colTable.add("attr2");
		colTable.add("attr3");
		colTable.add("attr4");
		colTable.add("attr5");
		colTable.add("DateEvent");
		colTable.add("DateProcess");
		colTable.add("Ownership");

		// / Creazione oggetto per la definizione dei tipi dei dati
		final List<String> colType = new ArrayList<String>();
		// Index 2 ("operation") and index 3 ("State") are Long; both dates are Date; every other
		// column is String.
		colType.add("String");
		colType.add("String");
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
		colType.add("Date");
		colType.add("Date");
		colType.add("String");

		this.setSuffisso("table.header.eventotarget.column.");
		final IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null);
		tabModel.setMessages(Messages.class);
		// NO_SELECTION leaves no row selection, and EventTargetCellRenderer draws the cells.
		this.setTable(tabModel, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, new EventTargetCellRenderer(), null);
	}

	/**
	 * Maps the operation dropdown to an event type: blank gives null, any predefined operation
	 * gives 0, and the custom entry (-1) gives 1; the ricerca handler passes this to
	 * initEventType.
	 */
	private Integer getEventType() {

		final Long selOperation = this.getSelectedOperation();
		if (selOperation == null) {
			return null;
		} else if (selOperation.longValue() != -1L) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * For a predefined operation this returns its code. For custom, it parses the free id: blank
	 * gives null. Non-numeric text shows a dialog and rethrows the parse error, so the caller
	 * stops the search.
	 */
	private Long getIdOperation() {
		String idx = fieldIdOperazione.getText();

		final Long selOperation = this.getSelectedOperation();
		if (selOperation == null) {
			return null;
		} else if (selOperation.longValue() != -1L) {
			return selOperation;
		} else {
			// A blank or whitespace-only custom id means "no operation filter", not an error.
			if (idx == null || idx.trim().length() == 0) {
				return null;
			}

			try {
				return Long.parseLong(idx.trim());
			} catch (final NumberFormatException ex) {
				Util.showExceptionDialog(Messages.getString("field.custom.code.error"));
				throw ex;
			}
		}
	}

	/**
	 * Builds the detail and reprocess buttons, both routed through mainActionProcessor under the
	 * EVENT_DETTAGLIO and EVENT_RIEL commands.
	 */
	private void gestioneBottoni() {

		final Button buttonDettaglio = new Button();
		buttonDettaglio.setText(Messages.getString("button.emanager.dettaglio.eventotarget"));
		buttonDettaglio.setActionCommand(EVENT_DETTAGLIO);
		buttonDettaglio.addActionListener(mainActionProcessor);
		buttonDettaglio.setToolTipText(Messages.getString("emanager.button.tooltip.dettaglio.eventotarget"));
		addButton(buttonDettaglio, true);

		final Button buttonRiel = new Button();
		buttonRiel.setText(Messages.getString("button.emanager.riel"));
		buttonRiel.setActionCommand(EVENT_RIEL);
		buttonRiel.addActionListener(mainActionProcessor);
		buttonRiel.setToolTipText(Messages.getString("emanager.button.tooltip.riel"));
		addButton(buttonRiel, true);

	}

	/**
	 * Swaps in an empty bean and reloads, so the table is queried with no filter values.
	 */
	@Override
	public void clear() {
		eventotarget = new EventTargetBean();
		refresh();
	}

	/**
	 * Lays out three grids in one row: state/operation/id, then code/trace, then the from/to
	 * dates; the id field starts disabled until custom is chosen.
	 */
	private Component createMainScreen() {

		final Row riga = new Row();
		riga.setMargin(true);

		final Grid griglia1 = new Grid();
		griglia1.setStyleName("Default.LayoutGrid");
		riga.add(griglia1);

		// Stato
		final Label stato = new Label(Messages.getString("emanager.eventotarget.stato"));
		stato.setStyleName("display-label-bold");
		griglia1.add(stato);
		selectStato = new SelectField(getStati());
		selectStato.setStyleName("Default.SelectField");
		selectStato.setSelectedIndex(0);
		griglia1.add(selectStato);

		// Operazione
		final Label operazione = new Label(Messages.getString("emanager.eventotarget.operazione"));
		operazione.setStyleName("display-label-bold");
		griglia1.add(operazione);
		selectOperazione = new SelectField(getOperazioni());
		selectOperazione.setStyleName("Default.SelectField");
		selectOperazione.setSelectedIndex(0);
		selectOperazione.setActionCommand(TargetEventsQueue.EVENT_OPERATION);
		// Picking an entry fires selectEvent, which enables or disables the id field and clears
		// it.
		selectOperazione.addActionListener(selectEvent);
		griglia1.add(selectOperazione);

		// IdOperazione
		final Label lblIdOperazione = new Label(Messages.getString("emanager.eventotarget.operazione.id"));
		lblIdOperazione.setStyleName("display-label-bold");
		griglia1.add(lblIdOperazione);
		fieldIdOperazione = new TextField();
		fieldIdOperazione.setStyleName("Default.TextField");
		fieldIdOperazione.setEditable(false);
		fieldIdOperazione.setEnabled(false);
		griglia1.add(fieldIdOperazione);

		final Grid griglia2 = new Grid();
		griglia2.setStyleName("Default.LayoutGrid");
		riga.add(griglia2);

		// Code
		final Label code = new Label(Messages.getString("emanager.eventotarget.code"));
		code.setStyleName("display-label-bold");
		griglia2.add(code);
		fieldCode = new TextField();
		fieldCode.setStyleName("Default.TextField");
		griglia2.add(fieldCode);

		// Trace
		final Label trace = new Label(Messages.getString("emanager.eventotarget.trace"));
		trace.setStyleName("display-label-bold");
		griglia2.add(trace);
		fieldTrace = new TextField();
		fieldTrace.setStyleName("Default.TextField");
		griglia2.add(fieldTrace);

		final Grid griglia3 = new Grid();
		griglia3.setStyleName("Default.LayoutGrid3");
		riga.add(griglia3);

		// Dal
		final Label dal = new Label(Messages.getString("emanager.dal"));
		dal.setStyleName("display-label-bold");
		griglia3.add(dal);
		df1 = new EngiDateField();
		df1.setDateFormat(sdf);
		// Both date fields start empty, so a search with no dates applies no date bounds.
		df1.setDate(null);
		griglia3.add(df1);

		// Al
		final Label al = new Label(Messages.getString("emanager.al"));
		al.setStyleName("display-label-bold");
		griglia3.add(al);
		df2 = new EngiDateField();
		df2.setDateFormat(sdf);
		df2.setDate(null);
		griglia3.add(df2);

		return riga;
	}

	/**
	 * Entry 0 is blank (no state filter); entries 1–3 match getSelectedState's codes 0, 1 and 2.
	 */
	private DefaultListModel getStati() {
		final String[] stati = new String[4];
		stati[0] = "";
		stati[1] = Messages.getString("emanager.stato.0");
		stati[2] = Messages.getString("emanager.stato.1");
		stati[3] = Messages.getString("emanager.stato.2");
		return new DefaultListModel(stati);
	}

	/**
	 * The 13 entries must stay in the order that getSelectedOperation's switch expects: index 4 is
	 * operation 6, index 10 is operation 22, and the last entry (12) is custom.
	 */
	private DefaultListModel getOperazioni() {

		final String[] operazioni = new String[13];
		operazioni[0] = "";
		operazioni[1] = Messages.getString("emanager.operazione.eventotarget.1");
		operazioni[2] = Messages.getString("emanager.operazione.eventotarget.2");
		operazioni[3] = Messages.getString("emanager.operazione.eventotarget.3");
		operazioni[4] = Messages.getString("emanager.operazione.eventotarget.6");
		operazioni[5] = Messages.getString("emanager.operazione.eventotarget.7");
		operazioni[6] = Messages.getString("emanager.operazione.eventotarget.10");
		operazioni[7] = Messages.getString("emanager.operazione.eventotarget.11");
		operazioni[8] = Messages.getString("emanager.operazione.eventotarget.12");
		operazioni[9] = Messages.getString("emanager.operazione.eventotarget.13");
		operazioni[10] = Messages.getString("emanager.operazione.eventotarget.22");
		operazioni[11] = Messages.getString("emanager.operazione.eventotarget.23");
		operazioni[12] = Messages.getString("emanager.operazione.eventotarget.custom");
		return new DefaultListModel(operazioni);
	}

	// -1 identifica l'operazione custom
	private Long getSelectedOperation() {
		// Converts the dropdown position to an operation code; for example, index 6 returns 10,
		// index 0 returns null, and index 12 (custom) falls to the default and returns -1.
		final int idx = selectOperazione.getSelectedIndex();
		switch (idx) {
		case 1:
			return 1L;
		case 2:
			return 2L;
		case 3:
			return 3L;

		case 4:
			return 6L;
		case 5:
			return 7L;
		case 6:
			return 10L;

		case 7:
			return 11L;
		case 8:
			return 12L;
		case 9:
			return 13L;

		case 10:
			return 22L;
		case 11:
			return 23L;

		case 0:
			return null;
		default:
			return -1L;
		}
	}

	public void init(AbstractBean ab) {
		eventotarget = (EventTargetBean) ab;
	}

	public void navigator_Select() {
	}

	/**
	 * Reruns the query with the current bean, keeping whatever filters the last search stored in
	 * it.
	 */
	public void refresh() {
		this.start(eventotarget);
	}

	/**
	 * Index 0 (the blank entry) and any unknown index both mean no state filter.
	 */
	private Long getSelectedState() {
		final int idx = selectStato.getSelectedIndex();
		switch (idx) {
		case 1:
			return 0L;
		case 2:
			return 1L;
		case 3:
			return 2L;
		case 0:
			return null;
		default:
			return null;
		}
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(ActionEvent e) {

			final String command = e.getActionCommand();

			// "cancella" and "ricerca" are compared as literals; the other commands use the
			// constants above.
			if (command.equals("cancella")) {
				ctrl.execute("GestioneEventoTarget_Remove");
			} else if (command.equals("ricerca")) {
				if (eventotarget == null) {
					eventotarget = new EventTargetBean();
				}

				// Setto il tipo di evento
				modelEventoTargetEmgr.initEventType(getEventType());

				// The event type is pushed to the model before the id is parsed, so a rejected
				// custom id leaves the model and the bean's state already updated even though no
				// search runs.
				eventotarget.setState(getSelectedState());
				final Long operation;
				try {
					operation = getIdOperation();
				} catch (final NumberFormatException ex) {
					return;
				}
				// For example, choosing custom and typing "42" stores 42 with event type 1;
				// choosing index 4 stores 6 with event type 0.
				eventotarget.setOperation(operation);
				eventotarget.setTrace(normalizedString(fieldTrace.getText()));
				eventotarget.setCode(normalizedString(fieldCode.getText()));
				Date datdal = null;
				// A date is read only when its text is non-empty; an empty field leaves the bound
				// as null.
				if (df1.getDateString() != null && !"".equals(df1.getDateString())) {
					try {
						// A NullPointerException from getDate is treated as unreadable input and
						// shown as an invalid-date message.
						datdal = df1.getDate();
					} catch (final NullPointerException pe) {
						Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
						return;
					}
					// Counts the characters after the last slash: "01/02/2024" gives 10 − 5 = 5
					// and passes, while "01/02/20245" gives 11 − 5 = 6 and is rejected.
					if (df1.getDateString().length() - df1.getDateString().lastIndexOf("/") > 5) {// errore
						// anno con più di quattro cifre
						Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
						return;
					}
				}
				eventotarget.setDataDal(datdal);

				Date datal = null;
				if (df2.getDateString() != null && !"".equals(df2.getDateString())) {
					try {
						datal = df2.getDate();
					} catch (final NullPointerException pe) {
						Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
						return;
					}
					if (df2.getDateString().length() - df2.getDateString().lastIndexOf("/") > 5) { // errore
						// anno con più di quattro cifre
						Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
						return;
					}
					// The order check runs only when both dates are set; equal dates pass because
					// before is strict.
					if (datdal != null) {
						if (datal.before(datdal)) {
							Util.showMessageDialog(Messages.getString("emanager.date.notValidTemp"));
							return;
						}
					}
				}
				eventotarget.setDataAl(datal);

				if (eventotarget == null) {
					return;
				}
				// start receives the same bean instance that refresh reuses later, so the filters
				// persist across refreshes.
				start(eventotarget);
			} else if (command.equals(EVENT_RIEL)) {
				ctrl.execute("GestioneEventoTarget_Rielabora");
			} else if (command.equals(EVENT_DETTAGLIO)) {
				ctrl.execute("GestioneEventoTarget_Dettaglio");
			} else if (command.equals(EVENT_FILTRA_TARGET)) {
				ctrl.execute("FiltraEventiTarget");
			}
		}
	};

	/**
	 * Compares the selected item's text with the localized custom label, ignoring case, so it does
	 * not depend on the item's position in the list.
	 */
	private final ActionListener selectEvent = new ActionListener() {

		private static final long serialVersionUID = 3766563388597879951L;

		@Override
		public void actionPerformed(ActionEvent e) {

			final String command = e.getActionCommand();
			if (command.equals(EVENT_OPERATION)) {

				final String item = (String) selectOperazione.getSelectedItem();

				if (Messages.getString("emanager.operazione.eventotarget.custom").equalsIgnoreCase(item)) {
					fieldIdOperazione.setEditable(true);
					fieldIdOperazione.setEnabled(true);
				} else {
					fieldIdOperazione.setEditable(false);
					fieldIdOperazione.setEnabled(false);
				}
				// The id is cleared on every change, so a typed id cannot carry over to a
				// predefined operation.
				fieldIdOperazione.setText("");
			}
		}
	};

}

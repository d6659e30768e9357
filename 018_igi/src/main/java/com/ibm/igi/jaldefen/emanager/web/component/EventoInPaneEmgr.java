/*
 * Shows incoming user events in a table pane with a filter form (state, operation, custom
 * operation code, trace, date range) and a row of action buttons. The constructor builds the
 * buttons, then the form, then a 13-column table. Button actions reach mainActionProcessor, which
 * either hands a named command to ctrl or, for "ricerca", validates the form and copies it into
 * the shared eventoin bean before calling refresh. refresh forces the ERC to USER_ERC and passes
 * that bean to start. init and clear replace the bean, and selectEvent turns the custom operation
 * code field on or off.
 */
package com.ibm.igi.jaldefen.emanager.web.component;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventInBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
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

/**
 * Eventi in "Profilemanager".
 */
public class EventoInPaneEmgr extends DefaultPMPaneTable<EventInBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n"
			+ "5725-T18"
			+ "\n"
			+ "(C)Copyright IBM Corp. 2014-2016."
			+ "\n"
			+ "US Government Users Restricted Rights - Use, duplication or"
			+ "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private static final long serialVersionUID = -5957050739574619231L;

	/**
	 * These command strings link the buttons to the branches of mainActionProcessor. buttonRiel
	 * sets the literal "riel", which must stay equal to EVENT_RIEL or its branch never matches.
	 */
	private static final String EVENT_RIEL = "riel";
	private static final String EVENT_FILTRA_IN = "filtrain";
	private static final String EVENT_DETTAGLIO = "dettaglio";
	private static final String EVENT_USER = "user";
	private static final String EVENT_OPERATION = "event_operation";

	private SelectField selectStato;
	private SelectField selectOperazione;
	private TextField fieldIdOperazione;
	private TextField fieldTrace;

	/**
	 * df1 is the lower bound and df2 the upper bound of the date filter. A null or empty date
	 * string means no bound on that side.
	 */
	private EngiDateField df1, df2;
	/**
	 * Both date fields share this format, with pattern dd/MM/yyyy and lenient mode off.
	 */
	private final SimpleDateFormat sdf;

	private Button buttonFiltra;
	private Button buttonDettaglio;
	private Button buttonUser;
	private Label labelSep3;

	private final Ctrl ctrl;

	private final ModEventoInEmgr modelEventoInEmgr;
	/**
	 * The filter bean given to start by refresh and to the RemoveFiltered command. init and clear
	 * replace it. After init(null) it is null, and a search then stops with the notSelected
	 * message.
	 */
	private EventInBean eventoin;

	/**
	 * mdeventoin must be a ModEventoInEmgr, or the cast below throws ClassCastException.
	 * mainActionProcessor and selectEvent are already assigned when this body runs, because field
	 * initializers run after super() and before the constructor body.
	 */
	public EventoInPaneEmgr(Ctrl ctrl, IModel mdeventoin) {
		super(mdeventoin, EventInBean.class);

		modelEventoInEmgr = (ModEventoInEmgr) mdeventoin;

		sdf = new SimpleDateFormat("dd/MM/yyyy");
		sdf.setLenient(false);

		this.ctrl = ctrl;

		gestioneBottoni();

		setBottonRow(mainActionProcessor, 105, true);

		setMainScreen(createMainScreen(), new Extent(80));

		disabilitaAdd();

		eventoin = new EventInBean();

		// Column names and colType are matched by position, 13 entries each. Adding, removing or
		// moving a column means changing both lists in the same place.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("Id");
		colTable.addColumn("extTable");
		colTable.addColumn("Operation");
		colTable.addColumn("State");
		colTable.addColumn("Trace");
		colTable.addColumn("detail");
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
		colType.add("Long");
		colType.add("Long");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("Date");
		colType.add("Date");
		colType.add("String");

		setSuffisso("table.header.eventoinuser.column.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null);
		setTable(tabModel, new EventINCellRenderer(), null);

		setSelezioneMultipla(true);
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// No button built in this class sets "cancella" or "ricerca". Those commands reach
			// this shared listener only from whatever else it is registered with, such as the row
			// given to setBottonRow.
			if (command.equals("cancella")) {

				ctrl.execute("GestioneEventoIn_Remove");

			} else if (command.equals("delete_filtered")) {

				// Sends the bean as the last search left it, so the deletion uses the filters that
				// were last applied, not values typed since then.
				ctrl.executeParams("GestioneEventoIn_RemoveFiltered", new Object[] { eventoin });

			} else if (command.equals("ricerca")) {

				if (eventoin == null) {
					Util.showMessageDialog(Messages
							.getString("emanager.usererc.notSelected"));
					return;
				}

				// Date
				Date datdal = null;
				// A NullPointerException from getDate is reported as an invalid date and the
				// search stops without refresh, before any filter is written to eventoin.
				if (df1.getDateString() != null
						&& !"".equals(df1.getDateString())) {
					// A NullPointerException from getDate is reported as an invalid date. The
					// search stops before any filter is written to eventoin.
					try {
						datdal = df1.getDate();
					} catch (NullPointerException pe) {
						Util.showMessageDialog(Messages
								.getString("emanager.date.notValid"));
						return;
					}
				}
				Date datal = null;
				if (df2.getDateString() != null
						&& !"".equals(df2.getDateString())) {
					try {
						datal = df2.getDate();
					} catch (NullPointerException pe) {
						Util.showMessageDialog(Messages
								.getString("emanager.date.notValid"));
						return;
					}
					// The order check runs only when both bounds are set. An end day before the
					// start day is rejected, and equal days pass because before is strict.
					if (datdal != null && datal.before(datdal)) {
						Util.showMessageDialog(Messages
								.getString("emanager.date.notValidTemp"));
						return;
					}
				}

				// Init del record in base al tipo di evento selezionato
				modelEventoInEmgr.initEventType(getEventType());

				eventoin.setState(getSelectedState());

				// operation is null when no operation is chosen or when the custom entry has an
				// empty code. Either way the value is stored as returned, so a null clears the
				// previous operation filter.
				Long operation = getIdOperation();
				if (operation == null) {
					eventoin.setOperation(null);
				} else {
					eventoin.setOperation(operation);
				}

				// The trace filter is always overwritten, so clearing the field removes the
				// previous trace filter on the next search.
				String trace = normalizedString(fieldTrace.getText());
				eventoin.setTrace(trace);

				// forza la gestione degli eventi user
				eventoin.setErc("USER_ERC");
				// The dates are stored only after both have passed validation, so a rejected range
				// leaves the earlier filters in the bean.
				eventoin.setDataDal(datdal);
				eventoin.setDataAl(datal);

				// refresh sets USER_ERC again before start, so the bean always goes out with that
				// ERC.
				refresh();

			} else if (command.equals(EVENT_RIEL)) {

				ctrl.execute("GestioneEventoIn_Rielabora");

			} else if (command.equals(EVENT_DETTAGLIO)) {

				ctrl.execute("GestioneEventoIn_Dettaglio");

			} else if (command.equals(EVENT_USER)) {

				ctrl.execute("GestioneEventoIn_DettaglioUser");

			} else if (command.equals(EVENT_FILTRA_IN)) {

				ctrl.execute("FiltraEventiIn");

			}

		}

	};

	// 0 -> operazione predefinita, 1 -> operazione custom, null se nessuna operazione
	private Integer getEventType() {
		// Maps the selection from getSelectedOperation. -1 marks the custom entry and gives 1, any
		// fixed code gives 0, and no selection gives null.
		Long selOperation = getSelectedOperation();
		if (selOperation == null) {
			return null;
		}
		if (!selOperation.equals(Long.valueOf(-1))) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Returns the fixed code for a predefined entry. For the custom entry it parses the trimmed
	 * text of the code field. For example, " 42 " gives 42, while "abc" shows an error dialog and
	 * returns 0L, so the search still runs with operation 0 instead of stopping.
	 */
	private Long getIdOperation() {
		String idx = fieldIdOperazione.getText();
		Long selOperation = getSelectedOperation();

		if (selOperation == null) {
			return null;
		}

		if (!selOperation.equals(Long.valueOf(-1))) {
			return selOperation;
		} else {

			if (idx == null || idx.trim().length() == 0) {
				return null;
			} else {
				try {
					return Long.parseLong(idx.trim());
				} catch (NumberFormatException ex) {
					Util.showExceptionDialog((Messages
							.getString("field.custom.code.error")));
					return 0L;
				}
			}

		}
	}

	/**
	 * Each button sends its action command to mainActionProcessor. They are added to the pane in
	 * the order built here.
	 */
	private void gestioneBottoni() {

		buttonFiltra = new Button();
		buttonFiltra.setText(Messages.getString("button.emanager.filtrain"));
		buttonFiltra.setActionCommand(EVENT_FILTRA_IN);
		buttonFiltra.addActionListener(mainActionProcessor);
		buttonFiltra.setDescription(Messages.getString("emanager.button.tooltip.filtrain"));
		addButton(buttonFiltra, true);

		buttonDettaglio = new Button();
		buttonDettaglio.setText(Messages.getString("button.emanager.dettaglio.eventoin"));
		buttonDettaglio.setActionCommand(EVENT_DETTAGLIO);
		buttonDettaglio.addActionListener(mainActionProcessor);
		buttonDettaglio.setDescription(Messages.getString("emanager.button.tooltip.dettaglio.eventoin"));
		addButton(buttonDettaglio, true);
		
		buttonUser = new Button();
		buttonUser.setText(Messages.getString("button.emanager.dettaglio.user"));
		buttonUser.setActionCommand(EVENT_USER);
		buttonUser.addActionListener(mainActionProcessor);
		buttonUser.setDescription(Messages.getString("emanager.button.tooltip.dettaglio.user"));
		addButton(buttonUser, true);
		
		Button buttonRiel = new Button();
		buttonRiel.setText(Messages.getString("button.emanager.riel"));
		buttonRiel.setActionCommand("riel");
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
	 * Adds the given style name to the filter button, which still exists even after
	 * disabilitaFiltro has removed it from the pane.
	 */
	public void filtroMode(String c) {
		buttonFiltra.addStyleName(c);
	}

	public void disabilitaFiltro() {
		removeButton(buttonFiltra);
	}

	public void disabilitaDettaglioUser() {
		setBottonRow(mainActionProcessor, 145, false);
	}

	private Component createMainScreen() {

		Row riga = new Row();
		riga.setSpacing(true);

		// Components fill each grid in the order they are added, alternating label and field. Each
		// grid therefore holds three label and field pairs, with labels in the column given ratio
		// 29.
		Grid griglia1 = new Grid(2, 3);
		griglia1.setWidth(90, Extent.PERCENT);
		griglia1.setColumnExpandRatio(0, 29);
		griglia1.setColumnExpandRatio(1, 69);
		griglia1.setStyleName("Default.LayoutGrid");
		riga.add(griglia1);

		// Stato
		Label stato = new Label(Messages.getString("emanager.eventoin.stato"));
		stato.setStyleName("display-label-bold");
		stato.setWidthUndefined();
		griglia1.add(stato);

		selectStato = new SelectField(getStati());
		selectStato.setStyleName("Default.SelectField");
		selectStato.setWidth(90, Extent.PERCENT);
		// Index 0 is the empty entry, which getSelectedState turns into no state filter.
		selectStato.setSelectedIndex(0);

		griglia1.add(selectStato);

		// Operazione
		Label lblOperazione = new Label(Messages.getString("emanager.eventoin.operazione"));
		lblOperazione.setStyleName("display-label-bold");
		lblOperazione.setWidthUndefined();
		griglia1.add(lblOperazione);

		selectOperazione = new SelectField(getOperazioniUser());
		selectOperazione.setStyleName("Default.SelectField");
		selectOperazione.setWidth(90, Extent.PERCENT);
		selectOperazione.setActionCommand(EVENT_OPERATION);
		selectOperazione.addActionListener(selectEvent);
		griglia1.add(selectOperazione);
		
		// Codice operazione
		Label lblIdOperazione = new Label(Messages.getString("emanager.eventoin.code.operazione"));
		lblIdOperazione.setStyleName("display-label-bold");
		lblIdOperazione.setWidthUndefined();
		griglia1.add(lblIdOperazione);

		fieldIdOperazione = new TextField();
		fieldIdOperazione.setWidthOverride(new Extent(40, Extent.PX));
		fieldIdOperazione.setStyleName("Default.TextField");
		fieldIdOperazione.setWidth(90, Extent.PERCENT);
		
		// The code field starts locked. selectEvent unlocks it only when the custom operation is
		// chosen.
		fieldIdOperazione.setEditable(false);
		fieldIdOperazione.setEnabled(false);

		griglia1.add(fieldIdOperazione);

		Grid griglia2 = new Grid(2, 3);
		griglia2.setWidth(90, Extent.PERCENT);
		griglia2.setColumnExpandRatio(0, 29);
		griglia2.setColumnExpandRatio(1, 69);
		griglia2.setStyleName("Default.LayoutGrid");
		riga.add(griglia2);

		/* Trace */
		Label trace = new Label(Messages.getString("emanager.eventoin.trace"));
		trace.setStyleName("display-label-bold");
		trace.setWidthUndefined();
		griglia2.add(trace);

		fieldTrace = new TextField();
		fieldTrace.setStyleName("Default.TextField");
		fieldTrace.setWidth(90, Extent.PERCENT);
		griglia2.add(fieldTrace);

		// Data dal
		Label dal = new Label(Messages.getString("emanager.dal"));
		dal.setStyleName("display-label-bold");
		dal.setWidthUndefined();
		griglia2.add(dal);

		df1 = new EngiDateField();
		df1.setDateFormat(sdf);
		df1.setDate(null);

		griglia2.add(df1);

		// Data al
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

	private final ActionListener selectEvent = new ActionListener() {

		private static final long serialVersionUID = 3766563388597879951L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(EVENT_OPERATION)) {
				String item = (String) selectOperazione.getSelectedItem();
				
				// The field is enabled by the item's text, compared with the localized custom
				// label, while getSelectedOperation works by index.
				if (Messages.getString("emanager.operazione.eventoin.custom").equals(item)) {
					fieldIdOperazione.setEditable(true);
					fieldIdOperazione.setEnabled(true);
				} else {
					fieldIdOperazione.setEditable(false);
					fieldIdOperazione.setEnabled(false);
				}
				// The code is cleared on every change of operation, so a custom code typed earlier
				// is never carried over to another choice.
				fieldIdOperazione.setText("");
				
			}
		}
	};

	/**
	 * Index to value, as read by getSelectedState: 1 gives 0, 2 gives 1, 3 gives 2, and the empty
	 * index 0 gives null.
	 */
	private DefaultListModel getStati() {
		String[] stati = new String[4];

		stati[0] = "";
		stati[1] = (Messages.getString("emanager.stato.0"));
		stati[2] = (Messages.getString("emanager.stato.1"));
		stati[3] = (Messages.getString("emanager.stato.2"));

		return new DefaultListModel(stati);
	}

	private DefaultListModel getOperazioniUser() {
		// The positions here must match the switch in getSelectedOperation. For example, index 4
		// gives code 12 and index 8 gives 112, and the custom label at index 9 falls to the
		// default branch and gives -1.
		String[] operazioni = new String[10];

		operazioni[0] = "";
		operazioni[1] = (Messages.getString("emanager.operazione.eventoin.1"));
		operazioni[2] = (Messages.getString("emanager.operazione.eventoin.2"));
		operazioni[3] = (Messages.getString("emanager.operazione.eventoin.3"));
		operazioni[4] = (Messages.getString("emanager.operazione.eventoin.12"));
		operazioni[5] = (Messages.getString("emanager.operazione.eventoin.101"));
		operazioni[6] = (Messages.getString("emanager.operazione.eventoin.102"));
		operazioni[7] = (Messages.getString("emanager.operazione.eventoin.103"));
		operazioni[8] = (Messages.getString("emanager.operazione.eventoin.112"));
		operazioni[9] = (Messages.getString("emanager.operazione.eventoin.custom"));

		return new DefaultListModel(operazioni);
	}

	private Long getSelectedOperation() {

		// Every index not listed, including 9 for the custom entry, returns -1, which getEventType
		// and getIdOperation treat as custom.
		int idx = selectOperazione.getSelectedIndex();

		switch (idx) {

		case 0:
			return null;
		case 1:
			return Long.valueOf(1);
		case 2:
			return Long.valueOf(2);
		case 3:
			return Long.valueOf(3);
		case 4:
			return Long.valueOf(12);
		case 5:
			return Long.valueOf(101);
		case 6:
			return Long.valueOf(102);
		case 7:
			return Long.valueOf(103);
		case 8:
			return Long.valueOf(112);
		default:
			return Long.valueOf(-1);
		}

	}

	/**
	 * Resets the visible filter controls only. eventoin keeps its values until the next search,
	 * init or clear.
	 */
	private void initSeach() {

		selectStato.setSelectedIndex(0);
		selectOperazione.setSelectedIndex(0);
		fieldTrace.setText("");
		df1.setDate(null);
		df2.setDate(null);

	}

	public void clear() {
		// A fresh bean drops every filter, so the reload is limited only by the USER_ERC that
		// refresh sets.
		eventoin = new EventInBean();
		refresh();
	}

	public void init(AbstractBean ab) {
		// The given bean becomes the filter as is. A null bean empties the table through the
		// parent's clear instead of loading anything.
		eventoin = (EventInBean) ab;
		initSeach();
		if (ab == null) {
			super.clear();
		}
	}

	public void refresh() {
		// Needs a non-null eventoin, because the ERC is set on it before start receives it.
		eventoin.setErc("USER_ERC");
		start(eventoin);

	}

	public void navigator_Select() {
	}

	private Long getSelectedState() {
		// Index 0, the empty entry, and any other index not listed give null, meaning no state
		// filter.
		int idx = selectStato.getSelectedIndex();

		switch (idx) {
		case 1:
			return Long.valueOf(0);
		case 2:
			return Long.valueOf(1);
		case 3:
			return Long.valueOf(2);
		default:
			return null;
		}
	}
}

/*
 * A table pane that lists user events with no filter form and lets the user re-run an event. The
 * constructor wires the button row and the re-execute button to mainActionProcessor, defines a
 * 13-column table with a custom renderer, and turns on multiple selection. Re-executing clears the
 * selected bean's status, saves it through the MdUserEventErc model, and reloads the table with
 * the bean given to init.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.connector;

import com.norterix.ideasconnector.common.bean.UserEventErcBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.MdUserEventErc;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class UserEventErcQueue extends DefaultPMPaneTable {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 6737575579085685578L;

	// Dichiarazione dei campi
	private static final String EVENT_RE_EXECUTE = "EVENT_RE_EXECUTE";

	// Fields
	private UserEventErcBean userEventErcBean;

	private Button reExecuteEvent;

	public UserEventErcQueue(Ctrl ctrl, IModel mdUserEventErc) {
		super(mdUserEventErc, UserEventErcBean.class);
		// Gestiamo i bottoni

		this.setBottonRow(mainActionProcessor, 0, true);
		// Must follow setBottonRow, because the button is added into the row that call sets up.
		addReExecuteEventButton();
		
		// A null main screen with zero extent gives the pane no filter area, only the table.
		this.setMainScreen(null, new Extent(0));

		// / Creazione oggetto per la definizione del modello della tabella
		final List<String> colTable = new ArrayList<String>();
		// Column names and types pair by position (13 each); id, operation and status are Long and
		// date_event is Date.
		colTable.add("id");
		colTable.add("application");
		colTable.add("cod_operation");
		colTable.add("operation");
		colTable.add("target");
		colTable.add("status");
		colTable.add("user_id");
		colTable.add("date_event");
		colTable.add("attr1");
		colTable.add("attr2");
		colTable.add("attr3");
		colTable.add("attr4");
		colTable.add("attr5");

		// / Creazione oggetto per la definizione dei tipi dei dati
		final List<String> colType = new ArrayList<String>();
		colType.add("Long");
		colType.add("String");
		colType.add("String");
		colType.add("Long");
		colType.add("String");
		colType.add("Long");
		colType.add("String");
		colType.add("Date");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");

		this.setSuffisso("table.header.usereventerc.column.");
		final IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null);
		this.setTable(tabModel, render, null);
		
		// Multiple rows can be selected, but the re-execute handler acts only on the bean that
		// getSelectedBean returns.
		setSelezioneMultipla(true);
		
	}

	private void addReExecuteEventButton() {
		reExecuteEvent = new Button(Messages.getString("button.usereventerc.riel"));
		reExecuteEvent.setStyleName("Icon-Button-TextOnly");
		reExecuteEvent.setActionCommand(EVENT_RE_EXECUTE);
		reExecuteEvent.addActionListener(mainActionProcessor);
		addButton(reExecuteEvent, true);
	}

	/**
	 * Unlike a reset, this keeps the current bean and just reloads the table.
	 */
	@Override
	public void clear() {
		refresh();
	}

	public void navigator_Select() {

	}

	public void refresh() {
		this.start(userEventErcBean);
	}
	
	public void init(AbstractBean ab) {
		userEventErcBean = (UserEventErcBean) ab;
	}

	/**
	 * Only the "operation" column (matched ignoring case) is replaced: its value is added to a
	 * message key, so operation 3 is shown with the text for
	 * "dashboard.event.operazione.usereventerc.3"; every other column uses the base renderer.
	 */
	private final BasicTableCellRenderer render = new BasicTableCellRenderer() {

		private static final long serialVersionUID = 6141312744256978625L;

		@Override
		protected Component getComponent(AbstractBean currentBean,
				String columnName) {
			final UserEventErcBean connectorBean = UserEventErcBean.class.cast(currentBean);
			if (columnName.equalsIgnoreCase("operation")) {

				final Label enabledLabel = new Label();
				enabledLabel.setText(
						Messages.getString("dashboard.event.operazione.usereventerc." + connectorBean.getOperation()));
				return enabledLabel;
			} else {
				return super.getComponent(currentBean, columnName);
			}
		};
	};

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(ActionEvent e) {

			final String command = e.getActionCommand();

			if (command.equals(EVENT_RE_EXECUTE)) {
				// Without a selection, the click does nothing.
				final UserEventErcBean selected = (UserEventErcBean) getSelectedBean();
				if (selected == null) {
					return;

				}
				try {
					// The status is cleared before modify saves the bean, which is what marks the
					// event to run again.
					selected.setStatus(null);
					((MdUserEventErc) imodel).modify(selected);
				} catch (final ExceptionConsole e1) {

					// If the save fails, an error dialog is shown and the handler returns before
					// refresh, so the table is not reloaded.
					Util.showExceptionDialog(e1);
					return;
				}
				refresh();
			}
		}
	};

}

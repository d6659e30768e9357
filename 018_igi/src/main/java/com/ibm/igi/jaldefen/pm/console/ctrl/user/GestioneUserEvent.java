/*
 * Builds a user's event tab as an accordion holding an input-event pane and an output-event pane,
 * each backed by its own model, and places it in the given tab. Both panes are made modifiable
 * only when the current console user holds the user-modification permission; if that check throws,
 * nothing is built. initView points both models at the chosen user and refreshes the panes, or
 * disables the accordion when there is no user. Removing input events deletes at once, while
 * removing output events first asks for confirmation and completes in the _OK or _KO handler.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.emanager.web.component.user.EventoInPane;
import com.ibm.igi.jaldefen.emanager.web.component.user.EventoOutPane;
import com.ibm.igi.jaldefen.emanager.web.model.ModEventoInEmgr;
import com.ibm.igi.jaldefen.emanager.web.model.ModEventoOutEmgr;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class GestioneUserEvent extends Ctrl {

	private static final long serialVersionUID = -2601678763533683223L;

	/**
	 * COPYRIGHT della classe
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Created with the controller and re-initialised for each user in initView; the input pane
	 * reads from it.
	 */
	private ModEventoInEmgr mdEventIn = new ModEventoInEmgr();

	private ModEventoOutEmgr mdEventOut = new ModEventoOutEmgr();

	private EventoInPane eventInPane;

	private EventoOutPane eventOutPane;

	private DefaultAccordionPane accordionEvent;

	//------------------------------------------------------------------------------
	// costruttori
	//------------------------------------------------------------------------------

	/**
	 * costruttore: crea la parte relativa agli eventi utilizzati dall'utente nel
	 * connettore
	 * 
	 * @param tab
	 * @param position
	 */
	public GestioneUserEvent(DefaultTabPaneAuth tab, int position) {

		boolean bAuth = false;
		try {
			bAuth = Console.getApp().getAuth()
					.isProcessModifyAuth("FEATURES/MODIFY_USER");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			// The panes and accordion stay null on this path, which initView checks for.
			return;
		}

		// creo le due interfacce dedicate a rappresentare gli eventi di input
		// ed i protocolli di output
		eventInPane = new EventoInPane(this, mdEventIn);
		eventOutPane = new EventoOutPane(this, mdEventOut);

		eventInPane.setModifiable(bAuth);
		eventOutPane.setModifiable(bAuth);

		// listener per l'espansione degli accordion
		new ActionListener() {

			private static final long serialVersionUID = -4165513213105922661L;

			@Override
			public void actionPerformed(ActionEvent action) {
				String cmd = action.getActionCommand();
				if (cmd.equalsIgnoreCase("EXPAND")) {
					AccordionElement srcElement = AccordionElement.class
							.cast(action.getWrappedConnector());
					// The handler name is the accordion element id plus _Expand, giving
					// eventin_Expand and eventout_Expand for the two ids added below.
					execute(srcElement.getElementId() + "_Expand");
					return;
				}
			}
		};

		accordionEvent = new DefaultAccordionPane();
		accordionEvent.addComponent("eventin", eventInPane, Messages
				.getString("emanager.eventoin.titolo"));
		accordionEvent.addComponent("eventout", eventOutPane, Messages
				.getString("emanager.eventoout.titolo"));

		tab.setTabPane(accordionEvent, position);
	}

	// refresh del modello con l'utente che ha scelto
	public void initView(UserBean user) {

		// Nothing was built if the permission check failed during construction.
		if (accordionEvent == null) {
			return;
		}

		// A null user only disables the accordion; models and panes keep the previous user's data.
		if (user != null) {
			accordionEvent.setEnabled(true);
			mdEventIn.init(user);
			mdEventOut.init(user);
			eventInPane.refresh();
			eventOutPane.refresh();
			// Repeats the click on the currently selected accordion section after both panes are
			// reloaded.
			accordionEvent.reClickSelectedComponent();
		} else {
			accordionEvent.setEnabled(false);
		}
	}

	/**
	 * Reloads only the input pane when its section is expanded.
	 */
	public void eventin_Expand() {
		eventInPane.refresh();
	}

	public void eventout_Expand() {
		eventOutPane.refresh();
	}

	//------------------------------------------------------------------------------
	// EVENTI EVENTUALI IN INGRESSO
	//------------------------------------------------------------------------------
	public void GestioneEventoIn_Remove() {
		
		BeanList bl = eventInPane.getSelectedBeans();

		// A null or empty selection shows the not-selected message and deletes nothing.
		if (bl == null || bl.size() == 0) {
			// utente non selezionato
			Util.showMessageDialog(Messages.getString("utente.notSelected"));
			return;
		}

		try {
			// devo gestire la selezione di un oppure di più eventi
			mdEventIn.deleteBL(bl);
		} catch (ExceptionConsole e) {
			// On failure the pane is not refreshed and no success dialog appears.
			Util.showExceptionDialog(e);
			return;
		}

		eventInPane.refresh();
		Util.showOperazioneOKDialog();
	}

	//------------------------------------------------------------------------------
	// EVENTI EVENTUALI IN USCITA
	//------------------------------------------------------------------------------
	public void GestioneEventoOut_Remove() {

		BeanList bl = eventOutPane.getSelectedBeans();

		if (bl == null || bl.size() == 0) {

			// utente non selezionato
			Util.showMessageDialog(Messages.getString("utente.notSelected"));
			return;
		}

		String msg = Messages.getString("emanager.eventoout.remove.confirm");

		// The key GestioneEventoOut_Remove is the prefix of the _OK and _KO handlers below, which
		// finish or cancel the removal.
		Util.showConfirmMessage(Messages
				.getString("emanager.eventoout.remove.titolo"), msg,
				"GestioneEventoOut_Remove", this);
	}

	public void GestioneEventoOut_Remove_OK() {

		// The selection is read again when the user confirms, so whatever is selected at that
		// moment is what gets deleted.
		BeanList bl = eventOutPane.getSelectedBeans();

		try {
			// devo gestire la selezione di un oppure di più eventi
			mdEventOut.deleteBL(bl);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}

		// Unlike input removal, no success dialog follows the refresh.
		eventOutPane.refresh();
	}

	/**
	 * Nothing is deleted; only the cancellation message is shown.
	 */
	public void GestioneEventoOut_Remove_KO() {

		// operazione annullata dall'utente
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));

		return;

	}
}

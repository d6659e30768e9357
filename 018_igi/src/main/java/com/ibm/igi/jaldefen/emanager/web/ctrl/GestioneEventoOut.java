/*
 * Holds a search pane over a ModEventoOutEmgr model inside a bordered container, and each public
 * action works on the event beans selected in that pane. Each action reads the selection and
 * checks it. It then does one of four things: opens a read-only detail popup, switches the list to
 * a view filtered on one user, resets events for reprocessing, or deletes them through the model
 * and refreshes the pane. Deletes take two calls: the request method shows a confirm dialog, and a
 * matching _OK or _KO method deletes or reports the cancel. The filtro flag and the filter field
 * carry state between calls.
 */
package com.ibm.igi.jaldefen.emanager.web.ctrl;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventOutBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.emanager.web.component.EventoOutPaneEmgr;
import com.ibm.igi.jaldefen.emanager.web.component.dettaglio.DettaglioEventoOutPane;
import com.ibm.igi.jaldefen.emanager.web.model.ModEventoOutEmgr;
import com.ibm.igi.toolkit.web.component.panes.vaadin.ContentPaneBordered;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.AbstractComponentContainer;

public class GestioneEventoOut extends Ctrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" +
			"5725-T18\n" +
			"(C)Copyright Example Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final long serialVersionUID = 6744901332424751313L;
	/**
	 * Search pane currently shown in comp; FiltraEventiOut replaces it with a new instance when
	 * leaving the filtered view, so methods must always read it from this field.
	 */
	private EventoOutPaneEmgr ricerca;
	private ModEventoOutEmgr modEventoOut;
	/**
	 * True while the pane shows the list filtered on one user; it flips only after a switch
	 * completes, so a rejected selection or a failed authorization leaves it unchanged.
	 */
	private boolean filtro = false;
	/**
	 * Style passed to the pane's filtroMode when the filtered view is entered; the unfiltered view
	 * is rebuilt rather than restyled.
	 */
	private final String giallo = Styles.COLOR_GREY_VERY_LIGHT_STR;
	

	/**
	 * Bordered container created in the constructor; its content is cleared and replaced whenever
	 * a new search pane is installed.
	 */
	private AbstractComponentContainer comp;
	
	/**
	 * The bordered pane is attached before the authorization check, so a failure leaves it empty
	 * with the model and search pane unset. Only a thrown exception stops construction; the
	 * returned flag sets whether the pane is modifiable.
	 */
	public GestioneEventoOut(AbstractComponentContainer compCP) {
		ContentPaneBordered pane = new ContentPaneBordered();
		pane.setSizeFull();
		compCP.addComponent(pane);
		comp = pane;
		boolean bAuth;
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("EMANAGER/MODIFY");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		modEventoOut = new ModEventoOutEmgr();
			
		ricerca = new EventoOutPaneEmgr(this, modEventoOut);
		ricerca.setModifiable(bAuth);
		ricerca.refresh();
		comp.removeAllComponents();
		comp.addComponent(ricerca);
	}

	public void GestioneEventooutPane_Select()  {
	}
	
	/**
	 * Opens a read-only popup for one selected event. A null selection shows the not-selected
	 * message, while any other count than one, including an empty list, shows the single-selection
	 * message.
	 */
	public void GestioneEventoOut_Dettaglio() {
		BeanList bl = ricerca.getSelectedBeans();
		if (bl == null) {
			Util.showMessageDialog(Messages.getString("emanager.eventoout.notSelected"));
			return;
		}

		if (bl.size() == 1) {

			try {
				// The returned flag is not used here; only a thrown exception stops the popup from
				// opening.
				Console.getApp().getAuth().isProcessModifyAuth("EMANAGER/MODIFY");
			} catch (Exception e) {
				Util.showExceptionDialog(new ExceptionConsole(e));
				return;
			}

			DettaglioEventoOutPane dettaglioEventOut = new DettaglioEventoOutPane(modEventoOut);
			dettaglioEventOut.setEditEnabled(false);
			dettaglioEventOut.init((AbstractBean) bl.get(0));

			// Detail buttons are removed because the popup only displays the bean; its KO override
			// just closes it.
			dettaglioEventOut.removeAllDetailPaneButtons();
			MD2 md = new MD2(Messages.getString("emanager.eventoout.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, dettaglioEventOut) {
				private static final long serialVersionUID = 6620640778600655351L;

				public void KO() {
					close();
				}
			};
			md.setWidth(500);
			md.setHeight(350);
			md.setResizable(true);
			md.show();
		} else {
			Util.showMessageDialog(Messages.getString("emanager.selezione_singola"));
		}
	}

	/**
	 * Toggles between the full list and the list filtered on the selected event's user.
	 */
	public void FiltraEventiOut() {
		// Leaving the filtered view builds a fresh unfiltered pane and re-checks authorization as
		// the constructor does; if the check throws, the filtered pane stays and filtro stays
		// true.
		if (filtro) {
			boolean bAuth;
			try {
				bAuth = Console.getApp().getAuth().isProcessModifyAuth("EMANAGER/MODIFY");
			} catch (Exception e) {
				Util.showExceptionDialog(new ExceptionConsole(e));
				return;
			}

			ricerca = new EventoOutPaneEmgr(this, modEventoOut);
			ricerca.setModifiable(bAuth);
			ricerca.refresh();
			comp.removeAllComponents();
			comp.addComponent(ricerca);
			
			filtro = false;
		} else {

			BeanList bl = ricerca.getSelectedBeans();
			if (bl == null) {
				Util.showMessageDialog(Messages.getString("emanager.eventoout.notSelected"));
				return;
			} 
			
			if (bl.size() == 1) {
				ricerca.setTitleMessage("emanager.eventoout.ricerca.filtrata.titolo");
				ricerca.filtroMode(giallo);
				// The criteria bean carries only the UserErc value of the selected event, so
				// selecting one event of user U reloads the same pane with U's events only.
				EventOutBean beo = new EventOutBean();
				beo.setUserErc(((EventOutBean)bl.get(0)).getUserErc());
				ricerca.init(beo);
				ricerca.refresh();
				
				filtro = true;
			} else {
				Util.showMessageDialog(Messages.getString("emanager.selezione_singola"));
			}
		}
	}
	
	/**
	 * Resets the selected events so they are processed again.
	 */
	public void GestioneEventoOut_Rielabora() {
		BeanList aB = ricerca.getSelectedBeans();
		if (aB != null && !aB.isEmpty() ) {
			// Each selected bean is changed in place, with state, ErcStatus and SyncStatus set to
			// 0 and the trace emptied, then the whole list is saved in one modifyBL call.
			for (int i = 0; i < aB.size(); i++) {
				((EventOutBean)aB.get(i)).setState(0L);
				((EventOutBean)aB.get(i)).setErcStatus(0L);
				((EventOutBean)aB.get(i)).setTrace("");
				((EventOutBean)aB.get(i)).setSyncStatus(0L);
			}
			try {
				modEventoOut.modifyBL(aB);
			} catch (ExceptionConsole ec) {
				Util.showExceptionDialog(ec);
				return;
			}
			// The success dialog and refresh run only when the save did not throw.
			Util.showOperazioneOKDialog();
			ricerca.refresh();
		} else {
			Util.showMessageDialog(Messages.getString("emanager.eventoout.notSelected"));
		}
	}

	
	private EventOutBean filter;
	
	/**
	 * Stores the criteria and asks for confirmation; the base name given to the dialog matches the
	 * _OK and _KO methods below. The pane's full list is checked first, so an empty list reports
	 * no elements even when the criteria are null.
	 */
	public void GestioneEventoOut_RemoveFiltered(EventOutBean _filter)  {
		BeanList aB = ricerca.getAllBeans();
		if (aB != null && !aB.isEmpty()) {
			
			if ( _filter == null ) { 
				Util.showMessageDialog(Messages.getString("emanager.eventoout.notSelected"));
				return;
			}
			
			filter = _filter;
			
			String msg = Messages.getString("emanager.eventoout.remove.filter.confirm");
			Util.showConfirmMessage(Messages.getString("emanager.eventoout.remove.titolo"), 
					msg, "GestioneEventoOut_RemoveFiltered", this);
		} else {
			Util.showMessageDialog(Messages.getString("emanager.event.noelement.found"));
		}
	}
	
	public void GestioneEventoOut_RemoveFiltered_OK()  {
		try {
			modEventoOut.deleteByCriteria(filter);
			// Cleared only after a successful delete, so after a failure the stored criteria
			// remain for the next confirmation.
			filter = null;
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		ricerca.refresh();

	}
	
	public void GestioneEventoOut_RemoveFiltered_KO()  {
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));
	}	
	
	/**
	 * Checks only that something is selected; the selection is read again when the deletion is
	 * confirmed.
	 */
	public void GestioneEventoOut_Remove()  {
		BeanList aB = ricerca.getSelectedBeans();
		if (aB != null && !aB.isEmpty()) {
			String msg = Messages.getString("emanager.eventoout.remove.confirm");
			Util.showConfirmMessage(Messages.getString("emanager.eventoout.remove.titolo"), 
								msg, "GestioneEventoOut_Remove", this);
		} else {
			Util.showMessageDialog(Messages.getString("emanager.eventoout.notSelected"));
		}
	}
	
	public void GestioneEventoOut_Remove_OK()  {
		// Deletes whatever is selected at confirmation time, not what was checked when the request
		// was made.
		BeanList aB = ricerca.getSelectedBeans();
		try {
			modEventoOut.deleteBL(aB);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
			
		ricerca.refresh();

	}
	
	public void GestioneEventoOut_Remove_KO()  {
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));
	}
}

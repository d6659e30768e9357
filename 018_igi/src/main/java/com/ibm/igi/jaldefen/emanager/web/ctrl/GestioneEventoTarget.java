/*
 * Holds a search pane over a ModEventoTargetEmgr model inside a bordered container, and each
 * action reads the pane's selection. With it, the actions show a read-only detail popup, reset
 * events for reprocessing, or delete them through a confirm dialog backed by _OK and _KO handlers.
 * The pane, model, container and authorization flag are protected, so GestioneEventoRoleStructure
 * can swap in its own model and pane once this constructor has run. Refreshes after a change go
 * through Gestione_Refresh, which acts on whichever pane ricerca holds at that moment.
 */
package com.ibm.igi.jaldefen.emanager.web.ctrl;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventTargetBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.emanager.web.component.EventoTargetPaneEmgr;
import com.ibm.igi.jaldefen.emanager.web.component.dettaglio.DettaglioEventoTargetPane;
import com.ibm.igi.jaldefen.emanager.web.model.ModEventoTargetEmgr;
import com.ibm.igi.toolkit.web.component.panes.vaadin.ContentPaneBordered;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.AbstractComponentContainer;

public class GestioneEventoTarget extends Ctrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" +
			"5725-T18\n" +
			"(C)Copyright Example Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final long serialVersionUID = 6744901332424751313L;
	protected EventoTargetPaneEmgr ricerca;
	protected ModEventoTargetEmgr modEventoTarget;
	protected AbstractComponentContainer comp;
	/**
	 * Result of the constructor's authorization check, kept so a subclass can apply it to the pane
	 * it builds.
	 */
	protected boolean bAuth;
	
	public GestioneEventoTarget(AbstractComponentContainer compCP) {
		ContentPaneBordered pane = new ContentPaneBordered();
		compCP.addComponent(pane);
		pane.setSizeFull();
		comp = pane;
		// Only a thrown exception stops construction, and on failure the pane stays empty with
		// the model and search pane unset. The returned flag sets whether the pane is modifiable.
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("EMANAGER/MODIFY");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		modEventoTarget = new ModEventoTargetEmgr();
		// The event type is set on the model before the pane is built from it.
		modEventoTarget.initEventType(2);
			
		ricerca = new EventoTargetPaneEmgr(this, modEventoTarget);
		ricerca.setModifiable(bAuth);
		ricerca.refresh();
		comp.removeAllComponents();
		comp.addComponent(ricerca);
	}

	public void GestioneEventoTargetPane_Select()  {
	}
		
	/**
	 * Opens a read-only popup for one selected event; an empty list passes the null test and gets
	 * the single-selection message, not the not-selected one.
	 */
	public void GestioneEventoTarget_Dettaglio() {
		BeanList bl = ricerca.getSelectedBeans();
		if (bl == null) {
			Util.showMessageDialog(Messages.getString("emanager.eventotarget.notSelected"));
			return;
		}

		if (bl.size() == 1) {

			DettaglioEventoTargetPane dettaglioEventTarget = new DettaglioEventoTargetPane(modEventoTarget);
			dettaglioEventTarget.setEditEnabled(false);
			dettaglioEventTarget.init((AbstractBean) bl.get(0));

			dettaglioEventTarget.removeAllDetailPaneButtons();
			MD2 md = new MD2(Messages.getString("emanager.eventotarget.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, dettaglioEventTarget) {
				private static final long serialVersionUID = 1L;

				public void KO() {
					close();
				}
			};
			md.setWidth(900);
			md.setHeight(300);
			md.setResizable(true);
			md.show();
		} else {
			Util.showMessageDialog(Messages.getString("emanager.selezione_singola"));
		}
	}
	
	/**
	 * Only validates the selection: null or empty shows the not-selected message, more than one
	 * shows the single-selection message, and exactly one returns without changing the pane.
	 */
	public void FiltraEventiTarget() {
		BeanList bl = ricerca.getSelectedBeans();
		if (bl == null || bl.isEmpty()) { 
			Util.showMessageDialog(Messages.getString("emanager.eventotarget.notSelected"));
			return;
		}
		if ( bl.size() == 1 ) {
			return;
		}
		Util.showMessageDialog(Messages.getString("emanager.selezione_singola"));
	}	

	/**
	 * Resets the selected events so they are processed again.
	 */
	public void GestioneEventoTarget_Rielabora() {
		BeanList aB = ricerca.getSelectedBeans();
		if (aB != null && !aB.isEmpty() ) {
			// Each selected bean is changed in place, with state and SyncStatus set to 0 and the
			// trace cleared, then the list is saved in one modifyBL call; the success dialog and
			// refresh follow only if that call does not throw.
			for (int i = 0; i < aB.size(); i++) {
				((EventTargetBean)aB.get(i)).setState(0L);
				((EventTargetBean)aB.get(i)).setTrace("");
				((EventTargetBean)aB.get(i)).setSyncStatus(0L);
			}
			try {
				modEventoTarget.modifyBL(aB);
			} catch (ExceptionConsole ec) {
				Util.showExceptionDialog(ec);
				return;
			}
			Util.showOperazioneOKDialog();
			Gestione_Refresh();
		} else {
			Util.showMessageDialog(Messages.getString("emanager.eventotarget.notSelected"));
		}
	}

	private EventTargetBean filter = null;

	/**
	 * Keeps the criteria in filter and asks for confirmation; the base name given to the dialog
	 * matches the _OK and _KO methods below. An empty pane list is reported before the criteria
	 * are checked for null.
	 */
	public void GestioneEventoTarget_RemoveFiltered(EventTargetBean _filter)  {
		BeanList aB = ricerca.getAllBeans();
		if (aB != null && !aB.isEmpty()) {
			if ( _filter == null ) { 
				Util.showMessageDialog(Messages.getString("emanager.eventotarget.notSelected"));
				return;
			}
			
			filter = _filter;
			String msg = Messages.getString("emanager.eventotarget.remove.filter.confirm");
			Util.showConfirmMessage(Messages.getString("emanager.eventotarget.remove.titolo"), 
					msg, "GestioneEventoTarget_RemoveFiltered", this);
		} else {
			Util.showMessageDialog(Messages.getString("emanager.event.noelement.found"));
		}
	}
	
	public void GestioneEventoTarget_RemoveFiltered_KO()  {
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));
	}
	
	public void GestioneEventoTarget_RemoveFiltered_OK()  {
		try {
			modEventoTarget.deleteByCriteria(filter);
			// Reset only after the delete succeeds; on failure the criteria stay stored and the
			// pane is not refreshed.
			filter = null;
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		Gestione_Refresh();
	}	

	
	/**
	 * Checks only that a selection exists; the _OK method reads the selection again and deletes
	 * whatever is selected when the user confirms.
	 */
	public void GestioneEventoTarget_Remove()  {
		BeanList aB = ricerca.getSelectedBeans();
		if (aB != null && !aB.isEmpty()) {
			String msg = Messages.getString("emanager.eventotarget.remove.confirm");
			Util.showConfirmMessage(Messages.getString("emanager.eventotarget.remove.titolo"), msg, 
					"GestioneEventoTarget_Remove", this);
		} else {
			Util.showMessageDialog(Messages.getString("emanager.eventotarget.notSelected"));
		}
	}
	
	public void GestioneEventoTarget_Remove_OK()  {
		BeanList aB = ricerca.getSelectedBeans();
		try {
			modEventoTarget.deleteBL(aB);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
			
		Gestione_Refresh();
	}
	
	public void GestioneEventoTarget_Remove_KO()  {
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));
	}

	/**
	 * Refreshes the pane held in ricerca, which in a subclass is the replacement pane rather than
	 * the one built here.
	 */
	public void Gestione_Refresh()  {
		ricerca.refresh();
	}	
}

package com.ibm.igi.jaldefen.emanager.web.ctrl;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.event.EventInternalBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.emanager.web.component.EventoInternalPane;
import com.ibm.igi.jaldefen.emanager.web.model.ModEventoInternal;
import com.ibm.igi.toolkit.web.component.panes.vaadin.ContentPaneBordered;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.AbstractComponentContainer;

public class GestioneEventoInternal extends Ctrl
{

  private static final long serialVersionUID = 1241934519107122982L;

  public static final String COPYRIGHT =
  "Licensed Materials - Property of IBM\n" +
  "5725-T18\n" +
  "(C)Copyright IBM Corp. 2014-2016.\n" +
  "US Government Users Restricted Rights - Use, duplication or\n" +
  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  /* private attributes */
  private AbstractComponentContainer comp;

  /**
   * Pane for internal events, created once in the constructor.
   */
  private EventoInternalPane eventInternalPane;

  private ModEventoInternal modEventInternal;


  public GestioneEventoInternal(AbstractComponentContainer compCP) {

	// Added before the permission check, so an empty bordered pane stays if the check throws.
	ContentPaneBordered pane = new ContentPaneBordered();
    compCP.addComponent(pane);
    pane.setSizeFull();
    comp = pane;

    // Stabilisce se l'utente loggato può modificare questo tab
    boolean bAuth;
    try
    {
      // An exception returns early with eventInternalPane and modEventInternal still null. The
      // result decides whether the pane is modifiable.
      bAuth = Console.getApp().getAuth().isProcessModifyAuth("EMANAGER/MODIFY");
    }
    catch (Exception e)
    {
      Util.showExceptionDialog(new ExceptionConsole(e));
      return;
    }

    modEventInternal = new ModEventoInternal();
    
    eventInternalPane = new EventoInternalPane(this,modEventInternal);
    eventInternalPane.setModifiable(bAuth);
    eventInternalPane.refresh();
    comp.removeAllComponents();
    comp.addComponent(eventInternalPane);

  }//end GestioneEventoInternal constructor
  
  
  /**
   * Questo metodo CSRB gestisce la rielaborazione degli eventi interni selezionati
   */
  public void EventoInternalPane_Rielabora() {


	   BeanList aB = eventInternalPane.getSelectedBeans();

	   if (aB == null || aB.isEmpty()) {
		      Util.showMessageDialog(Messages.getString("emanager.eventointernal.notSelected"));
		      return;
	   }

	    // Each selected event gets state 0 and an empty trace, then all are saved in one modifyBL
	    // call. A failure skips the success dialog and the refresh.
	    for (int i = 0; i < aB.size(); i++) {
	        ((EventInternalBean)aB.get(i)).setState(0L);
	        ((EventInternalBean)aB.get(i)).setTrace("");
	    }

	   try
	    {
		   modEventInternal.modifyBL(aB);
	    }
	    catch (ExceptionConsole ec)
	    {
	      Util.showExceptionDialog(ec);
	      return;
	    }


	    Util.showOperazioneOKDialog();
	    eventInternalPane.refresh();

  }


  
  public void EventoInternalPane_Remove() {

	   BeanList aB = eventInternalPane.getSelectedBeans();

	    if (aB == null || aB.isEmpty()) {
	      Util.showMessageDialog(Messages.getString("emanager.eventointernal.notSelected"));
	      return;
	    }

		// The callback name "EventoInternalPaneRemove" must stay in step with
		// EventoInternalPaneRemove_OK below.
		String msg = Messages.getString("emanager.eventointernal.remove.confirm");

		//Invia messaggio di conferma rimozione
		Util.showConfirmMessage(Messages.getString("emanager.eventointernal.remove.titolo"),
				msg, "EventoInternalPaneRemove", this);

  }
  
  
  public void EventoInternalPaneRemove_OK() {

	   // The selection is read again on confirmation and is not checked for null or empty here.
	   BeanList aB = eventInternalPane.getSelectedBeans();


	    try
	    {
	      modEventInternal.deleteBL(aB);
	    }
	    catch (ExceptionConsole e)
	    {
	      Util.showExceptionDialog(e);
	      return;
	    }

	    // Rinfresca il pannello di ricerca per mostrare gli eventi aggiornati
	    eventInternalPane.refresh();

  }
  
 
  /**
   * Holds the criteria between the confirmation request and EventoInternalPane_RemoveFiltered_OK.
   * Each request overwrites it, and nothing clears it.
   */
  private EventInternalBean filter = null;

  /**
   * Questo metodo CSRB gestisce il filtraggio degli eventi per la rimozione filtrata
   *
   */
  public void EventoInternalPane_RemoveFiltered(EventInternalBean filterEvent) {


	   // Requires at least one loaded event in the pane, whatever the selection.
	   BeanList aB = eventInternalPane.getAllBeans();

	   if (aB == null || aB.isEmpty()) {
		      Util.showMessageDialog(Messages.getString("emanager.event.noelement.found"));
		      return;
	   }

	   if(filterEvent == null) {
		   Util.showMessageDialog(Messages.getString("emanager.eventointernal.notSelected"));
		   return;
	   }


	   filter = filterEvent;

	   // The callback name must match EventoInternalPane_RemoveFiltered_OK and
	   // EventoInternalPane_RemoveFiltered_KO below.
	   String msg = Messages.getString("emanager.eventointernal.remove.filtered.confirm");

			//Invia messaggio di conferma rimozione
			Util.showConfirmMessage(Messages.getString("emanager.eventointernal.remove.titolo"),
					msg, "EventoInternalPane_RemoveFiltered", this);




  }


  /**
   * Questo metodo CSRB gestisce il push del bottone rimuovi su avviso di conferma rimozione eventi filtrati
   *
   */
  public void EventoInternalPane_RemoveFiltered_OK() {


	    try
	    {
	      // Deletes by the stored criteria, not by the rows shown.
	      modEventInternal.deleteByCriteria(this.filter);
	    }
	    catch (ExceptionConsole e)
	    {
	      Util.showExceptionDialog(e);
	      return;
	    }

	    // Rinfresca il pannello di ricerca per mostrare gli eventi aggiornati
	    eventInternalPane.refresh();
  }


  /**
   * Questo metodo CSRB gestisce il KO del bottone rimuovi messaggio di conferma rimozione eventi filtrati
   *
   */
  public void EventoInternalPane_RemoveFiltered_KO() {

	  // Avvisa dell'annullamento dell'operazione
	    Util.showMessageDialog(Messages.getString("message.annulla.operazione"));

  }

}

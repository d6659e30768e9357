package com.ibm.igi.jaldefen.emanager.web.ctrl;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventInBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.emanager.web.component.ou.DettaglioEventoInOUERCPane;
import com.ibm.igi.jaldefen.emanager.web.component.ou.EventoInOUPaneEmgr;
import com.ibm.igi.jaldefen.emanager.web.model.ModEventoInEmgr;
import com.ibm.igi.toolkit.web.component.panes.vaadin.ContentPaneBordered;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.AbstractComponentContainer;

/**
 * Questa classe è il controller della gestione degli eventi in su unit&agrave; organizzativa
 */
public class GestioneEventoIn_OrgUnit extends Ctrl {

public static final String COPYRIGHT =
  "Licensed Materials - Property of IBM\n" +
  "5725-T18\n" +
  "(C)Copyright IBM Corp. 2014-2016.\n" +
  "US Government Users Restricted Rights - Use, duplication or\n" +
  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 106763758720313404L;


	/**
	 * Search pane for organizational unit events. FiltraEventiIn swaps it for a new instance when
	 * it leaves filter mode.
	 */
	private EventoInOUPaneEmgr ricerca;
	private ModEventoInEmgr modEventoIn;
	/**
	 * True while the pane shows only the events of one selected organizational unit.
	 */
	private boolean filtro = false;
	/**
	 * Background style that marks the pane as filtered.
	 */
	private final String giallo =  Styles.COLOR_GREY_VERY_LIGHT_STR;
	private AbstractComponentContainer comp;


/**
 * Costruttore.
 * @param compCP il container di navigazione
 *
 **/
  public GestioneEventoIn_OrgUnit(AbstractComponentContainer compCP) {

	  // Added before the permission check, so an empty bordered pane remains if the check throws.
	  ContentPaneBordered pane = new ContentPaneBordered();
	  compCP.addComponent(pane);
	  pane.setSizeFull();
	  comp = pane;

	  // Stabilisce se l'utente loggato può modificare questo tab
	  boolean bAuth;
	  try {
		  // An exception ends construction early and leaves ricerca and
		  // modEventoIn null.
		  bAuth = Console.getApp().getAuth().isProcessModifyAuth("EMANAGER/MODIFY");
	  }
	  catch (Exception e) {
		  Util.showExceptionDialog(new ExceptionConsole(e));
		  return;
	  }


	  modEventoIn = new ModEventoInEmgr();


	  //Inizializza il ricercaPane
	  ricerca = new EventoInOUPaneEmgr(this,modEventoIn);
	  ricerca.setModifiable(bAuth);


	  ricerca.refresh();
	  comp.removeAllComponents();
	  comp.addComponent(ricerca);


  }


  /**
   * Callback CSRB per la selezione di un elemento nella tabella di ricercaPane; non esegue alcuna azione
   *
   */
  public void GestioneEventoinPane_Select() {}


  /**
   * Read-only detail popup for exactly one selected event. A null selection and a size other than
   * one give different messages.
   */
  public void GestioneEventoIn_Dettaglio() {

	  BeanList bl = ricerca.getSelectedBeans(); {

	      if (bl == null) {
	        Util.showMessageDialog(Messages.getString("emanager.eventoin.notSelected"));
	        return;
	      }

	      if (bl.size() == 1) {


	    		final DettaglioEventoInOUERCPane dettaglioEventInOUERC = new DettaglioEventoInOUERCPane(modEventoIn);

	    		// Editing off and buttons removed, so the popup is view-only.
	    		dettaglioEventInOUERC.setEditEnabled(false);
	    		dettaglioEventInOUERC.init((AbstractBean) (bl.get(0)));
	    		dettaglioEventInOUERC.removeAllDetailPaneButtons();

	    		 MD2 md = new MD2(Messages.getString("emanager.eventoin.titolo"),
		                MD2.POPUP_TYPE.TYPE_CLOSE,
		                null,
		                dettaglioEventInOUERC) {
		              private static final long serialVersionUID = -7037309500440450299L;

		              // KO only closes the popup.
		              @Override
		              public void KO() {
		                this.close();
		              }
		            };
		            md.setWidth(600);
		            md.setHeight(400);
		            md.setResizable(true);
		            md.show();


	    	} else {
	        	Util.showMessageDialog(Messages.getString("emanager.selezione_singola"));
	      }

	    }

  }

  /**
   * Questo metodo CSRB gestisce il filtraggio degli eventi per una singola unità organizzativa
   *
   */
  public void FiltraEventiIn() {

	  // Restore branch: a new unfiltered pane replaces the filtered one, with modify rights taken
	  // from the permission check.
	  if(filtro) {

		  	boolean bAuth=true;
		    // Stabilisce se l'utente loggato può modificare questo tab
		    try
		    {
		      bAuth = Console.getApp().getAuth().isProcessModifyAuth("EMANAGER/MODIFY");
		    }
		    catch (Exception e)
		    {
		      // On an exception filtro stays true and the filtered view remains.
		      Util.showExceptionDialog(new ExceptionConsole(e));
		      return;
		    }

		    //Inizializza il ricercaPane
			ricerca = new EventoInOUPaneEmgr(this, modEventoIn);
		  	ricerca.setModifiable(bAuth);
		  	ricerca.refresh();
		  	comp.removeAllComponents(); // rimuove il pannello filtrato
		    comp.addComponent(ricerca); // aggiunge il pannello di ricerca

		    filtro = false;

	  } else {


	 	BeanList bl = ricerca.getSelectedBeans();
	    if (bl == null) {
	      Util.showMessageDialog(Messages.getString("emanager.eventoin.notSelected"));
	      return;
	    }

	    if (bl.size() == 1) {
	        	//Contraddistingue il ricercaPane con uno sfondo dedicato
	        	ricerca.filtroMode(giallo);
	        	EventInBean bei = new EventInBean();
	        	bei.setExtTable(((EventInBean)(bl.get(0))).getExtTable());
	        	// Only extTable and the "ORGANIZATIONAL_UNIT_ERC" type are copied into the
	        	// criteria, so the search is narrowed to events of the same unit.
	        	bei.setErc("ORGANIZATIONAL_UNIT_ERC");

	        	//Inizializza il ricercaPane con i valori selezionati
	        	ricerca.init(bei);
	  	  		ricerca.refresh();
	          	// Set last, so the next call restores the unfiltered pane.
	          	filtro = true;
		} else {
	    	Util.showMessageDialog(Messages.getString("emanager.selezione_singola"));
	    	return;
	    }

	  }
  }




  /**
   *
   * Questo metodo CSRB gestisce la rielaborazione degli eventi selezionati
   */
  public void GestioneEventoIn_Rielabora() {


	   BeanList aB = ricerca.getSelectedBeans();

	   if (aB == null || aB.isEmpty()) {
		      Util.showMessageDialog(Messages.getString("emanager.eventoin.notSelected"));
		      return;
	   }

	    // State is reset to 0 and trace emptied on every selected event before the single modifyBL
	    // call. A failure skips the success dialog and the refresh.
	    for (int i = 0; i < aB.size(); i++) {
	        ((EventInBean)aB.get(i)).setState(0L);
	        ((EventInBean)aB.get(i)).setTrace("");
	    }

	   try
	    {
	    	modEventoIn.modifyBL(aB);
	    }
	    catch (ExceptionConsole ec)
	    {
	      Util.showExceptionDialog(ec);
	      return;
	    }


	    Util.showOperazioneOKDialog();
	    ricerca.refresh();

  }


  public void GestioneEventoIn_Remove() {

	   BeanList aB = ricerca.getSelectedBeans();

	    /*
	     * Controlla se non è stato selezionato nessun evento
	     */
	    if (aB == null || aB.isEmpty()) {
	      Util.showMessageDialog(Messages.getString("emanager.eventoin.notSelected"));
	      return;
	    }


		// The callback name must match GestioneEventoIn_Remove_OK and GestioneEventoIn_Remove_KO.
		String msg = Messages.getString("emanager.eventoin.remove.confirm");

		//Invia messaggio di conferma rimozione
		Util.showConfirmMessage(Messages.getString("emanager.eventoin.remove.titolo"),
				msg, "GestioneEventoIn_Remove", this);

  }

  /**
   * Questo metodo CSRB gestisce il push del bottone rimuovi su avviso di conferma rimozione eventi
   *
   */
  public void GestioneEventoIn_Remove_OK() {


	   // Re-read at confirmation time, without a null or empty check, so the current selection is
	   // what gets deleted.
	   BeanList aB = ricerca.getSelectedBeans();


	    try
	    {
	      modEventoIn.deleteBL(aB);
	    }
	    catch (ExceptionConsole e)
	    {
	      Util.showExceptionDialog(e);
	      return;
	    }

	    // Rinfresca il pannello di ricerca per mostrare gli eventi aggiornati
	    ricerca.refresh();
	    // Shown after the refresh, and only when deleteBL did not throw.
	    Util.showOperazioneOKDialog();

  }


  /**
   * Questo metodo CSRB gestisce il KO del bottone rimuovi messaggio di conferma rimozione eventi
   *
   */
  public void GestioneEventoIn_Remove_KO() {

	  // Avvisa dell'annullamento dell'operazione
	    Util.showMessageDialog(Messages.getString("message.annulla.operazione"));

  }


  /**
   * Keeps the criteria until GestioneEventoIn_RemoveFiltered_OK runs, since that callback has no
   * parameters. It is replaced by each request and never reset.
   */
  private EventInBean filter = null;

  /**
   * Questo metodo CSRB gestisce il filtraggio degli eventi per la rimozione filtrata
   *
   */
  public void GestioneEventoIn_RemoveFiltered(EventInBean eventoin) {


	   // Checks that the pane holds any events at all, not that any are selected.
	   BeanList aB = ricerca.getAllBeans();

	   if (aB == null || aB.isEmpty()) {
		      Util.showMessageDialog(Messages.getString("emanager.event.noelement.found"));
		      return;
	   }

	   if(eventoin == null) {

		   Util.showMessageDialog(Messages.getString("emanager.eventoin.notSelected"));
		   return;
	   }

	   filter = eventoin;

	   String msg = Messages.getString("emanager.eventoin.ou.remove.filtered.confirm");

			//Invia messaggio di conferma rimozione
			Util.showConfirmMessage(Messages.getString("emanager.eventoin.remove.titolo"),
					msg, "GestioneEventoIn_RemoveFiltered", this);

  }


  /**
   * Questo metodo CSRB gestisce il push del bottone rimuovi su avviso di conferma rimozione eventi filtrati
   *
   */
  public void GestioneEventoIn_RemoveFiltered_OK() {

	    try
	    {
	      // Deletes by the stored criteria, not by the rows shown.
	      modEventoIn.deleteByCriteria(this.filter);
	    }
	    catch (ExceptionConsole e)
	    {
	      Util.showExceptionDialog(e);
	      return;
	    }

	    // Rinfresca il pannello di ricerca per mostrare gli eventi aggiornati
	    ricerca.refresh();
  }


  /**
   * Questo metodo CSRB gestisce il KO del bottone rimuovi messaggio di conferma rimozione eventi filtrati
   *
   */
  public void GestioneEventoIn_RemoveFiltered_KO() {

	  // Avvisa dell'annullamento dell'operazione
	    Util.showMessageDialog(Messages.getString("message.annulla.operazione"));

  }


  }

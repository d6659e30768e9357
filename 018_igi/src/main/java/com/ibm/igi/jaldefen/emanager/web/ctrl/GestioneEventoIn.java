package com.ibm.igi.jaldefen.emanager.web.ctrl;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.event.EventInBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.emanager.web.component.EventoInPaneEmgr;
import com.ibm.igi.jaldefen.emanager.web.component.dettaglio.DettaglioEventoInUserERCPane;
import com.ibm.igi.jaldefen.emanager.web.model.ModEventoInEmgr;
import com.ibm.igi.jaldefen.emanager.web.model.ModUserERC;
import com.ibm.igi.jaldefen.pm.console.component.utente.DettagliUtentePane;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUserType;
import com.ibm.igi.toolkit.web.component.panes.vaadin.ContentPaneBordered;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.AbstractComponentContainer;

/**
 * Questa classe è il controller della gestione degli eventi in
 */
public class GestioneEventoIn extends Ctrl {
	

public static final String COPYRIGHT =
  "Licensed Materials - Property of IBM\n" +
  "5725-T18\n" +
  "(C)Copyright IBM Corp. 2014-2016.\n" +
  "US Government Users Restricted Rights - Use, duplication or\n" +
  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 6744901332424751313L;


/**
 * Search pane for incoming events. FiltraEventiIn replaces it with a new instance when it leaves
 * filter mode.
 */
private EventoInPaneEmgr ricerca;
private ModEventoInEmgr modEventoIn;
/**
 * True while the search pane is narrowed to the events of one selected entity. FiltraEventiIn
 * flips it on each call.
 */
private boolean filtro = false;
/**
 * Background style passed to filtroMode to mark the pane as filtered.
 */
private final String giallo =  Styles.COLOR_GREY_VERY_LIGHT_STR;
private AbstractComponentContainer comp;

/**
 * Used only by GestioneEventoIn_DettaglioUser to look up the user behind an event.
 */
ModUserERC modUser;




/**
 * Costruttore.
 * @param compCP il container di navigazione
 *
 **/
  public GestioneEventoIn(AbstractComponentContainer compCP) {

	// The bordered pane is added before the permission check, so it stays in the container, empty,
	// if the check throws.
	ContentPaneBordered pane = new ContentPaneBordered();
    compCP.addComponent(pane);
    pane.setSizeFull();
    comp = pane;




    // Stabilisce se l'utente loggato può modificare questo tab
    boolean bAuth = true;
    try
    {
      // The result decides whether the search pane is modifiable. An exception shows an error
      // dialog and returns with ricerca and modEventoIn still null.
      bAuth = Console.getApp().getAuth().isProcessModifyAuth("EMANAGER/MODIFY");
    }
    catch (Exception e)
    {
      Util.showExceptionDialog(new ExceptionConsole(e));
      return;
    }

    modUser = new ModUserERC();

    modEventoIn = new ModEventoInEmgr();


    //Inizializza il ricercaPane
     ricerca = new EventoInPaneEmgr(this,modEventoIn);
     ricerca.setModifiable(bAuth);


    ricerca.refresh();
    // Clearing first keeps the search pane as the only child of the bordered pane.
    comp.removeAllComponents();
    comp.addComponent(ricerca);


  }



  /**
    * Callback CSRB per la selezione di un elemento nella tabella di ricercaPane; non esegue alcuna azione
    *
  */
  public void GestioneEventoinPane_Select() {



  }




  /**
   * Shows the selected event in a read-only popup. A null selection and a selection of any other
   * size than one, including zero, get different messages.
   */
  public void GestioneEventoIn_Dettaglio() {

	  BeanList bl = ricerca.getSelectedBeans(); {

	      if (bl == null) {
	        Util.showMessageDialog(Messages.getString("emanager.eventoin.notSelected"));
	        return;
	      }

	      if (bl.size() == 1) {


	    		final DettaglioEventoInUserERCPane dettaglioEventInUserERC = new DettaglioEventoInUserERCPane(modEventoIn);

	    		// Editing is disabled and the detail buttons are removed, so closing is the only
	    		// action the popup offers.
	    		dettaglioEventInUserERC.setEditEnabled(false);
	    		dettaglioEventInUserERC.init((AbstractBean) (bl.get(0)));
	    		dettaglioEventInUserERC.removeAllDetailPaneButtons();

	    		 MD2 md = new MD2(Messages.getString("emanager.eventoin.titolo"),
		                MD2.POPUP_TYPE.TYPE_CLOSE,
		                null,
		                dettaglioEventInUserERC) {
		              private static final long serialVersionUID = -3226490222210867775L;

		              // KO only closes the popup and saves nothing.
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


  public void GestioneEventoIn_DettaglioUser() {


	  BeanList bl = ricerca.getSelectedBeans(); {

	      if (bl == null) {
	        Util.showMessageDialog(Messages.getString("emanager.eventoin.notSelected"));
	        return;
	      }

	    	UserBean userBean = new UserBean();


	    	if (bl.size() == 1) {

	    			EventInBean eiBean = (EventInBean) bl.get(0);

	    			// The event's extTable value is used as the user ERC id for the lookup.
	    			Long longId = eiBean.getExtTable();

	                try {

	    					 userBean = modUser.findByUserErcId(longId);

	                } catch (Exception exc) {

	                    // A failed lookup is logged with the id and stops here, so no popup is
	                    // opened.
	                    logger.error("Error during find usererc by " + longId, exc);
	                    Util.showMessageDialog(Messages.getString("emanager.usererc.notFound"));

	                    return;
	                }

	    			final DettagliUtentePane duPane = new DettagliUtentePane(null,new ModUser(), new ModUserType(), false);

	    			duPane.init(userBean);
	    			duPane.removeAllDetailPaneButtons();
	    			duPane.refresh();
	    			// Disabled after init and refresh, so the loaded user is shown but cannot be
	    			// edited.
	    			duPane.setEnabled(false);



	    			final MD2 md2 = new MD2(Messages.getString("utente.dettaglio.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE, null,duPane ) {


	    				private static final long serialVersionUID = 1L;

	    				@Override
	    				public void KO() {
	    					this.close();
	    				}
	    			};


	    			md2.setWidth(700);
	    			md2.setHeight(500);
	    			md2.setResizable(true);
	    			md2.show();


	    		} else {

	    		Util.showMessageDialog(Messages.getString("emanager.selezione_singola"));

	    	}

	    }

	  }

  /**
   * Questo metodo CSRB gestisce il filtraggio degli eventi per un singolo utente
   *
 */
  public void FiltraEventiIn() {

	  // Leaving filter mode: a fresh, unfiltered search pane replaces the filtered one, and modify
	  // rights come from the permission check.
	  if(filtro) {

		  	boolean bAuth=true;
		    // Stabilisce se l'utente loggato può modificare questo tab
		    try
		    {
		      bAuth = Console.getApp().getAuth().isProcessModifyAuth("EMANAGER/MODIFY");
		    }
		    catch (Exception e)
		    {
		      // If the check throws, filtro stays true and the filtered pane stays on screen.
		      Util.showExceptionDialog(new ExceptionConsole(e));
		      return;
		    }


		    //Inizializza il ricercaPane
			ricerca = new EventoInPaneEmgr(this, modEventoIn);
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

	        	// The criteria bean carries only the selected event's extTable and the "USER_ERC"
	        	// type. Other fields of the selection do not narrow the search.
	        	EventInBean bei = new EventInBean();
	        	bei.setExtTable(((EventInBean)(bl.get(0))).getExtTable());
	        	bei.setErc("USER_ERC");

	        	//Inizializza il ricercaPane con i valori selezionati
	        	ricerca.init(bei);
	  	  		ricerca.refresh();
	          	// Set only after the pane is filtered, so the next call takes the restore branch.
	          	filtro = true;
		} else {
	    	Util.showMessageDialog(Messages.getString("emanager.selezione_singola"));
	    	return;
	    }

	  }
  }





  /**
   * Questo metodo CSRB gestisce la rielaborazione degli eventi selezionati
   *
   */
  public void GestioneEventoIn_Rielabora() {


	   BeanList aB = ricerca.getSelectedBeans();

	   if (aB == null || aB.isEmpty()) {
		      Util.showMessageDialog(Messages.getString("emanager.eventoin.notSelected"));
		      return;
	   }

	   // Each selected event is reset to state 0 with an empty trace, then all are saved in one
	   // modifyBL call. If that call fails, the success dialog and the refresh are skipped.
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

		// The callback name must stay in step with GestioneEventoIn_Remove_OK and
		// GestioneEventoIn_Remove_KO below.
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


	   // The selection is read again on confirmation, so whatever is selected then is deleted. It
	   // is not checked for null or empty here.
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
   * Holds the criteria between the confirmation request and GestioneEventoIn_RemoveFiltered_OK,
   * because that callback takes no arguments. Each request overwrites it, and nothing clears it
   * afterwards.
   */
  private EventInBean filter = null;

  /**
   * Questo metodo CSRB gestisce il filtraggio degli eventi per la rimozione filtrata
   *
   */
  public void GestioneEventoIn_RemoveFiltered(EventInBean eventoin) {


	   // All loaded beans are checked, not the selection, so the request needs at least one event
	   // shown in the pane.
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

	   String msg = Messages.getString("emanager.eventoin.user.remove.filtered.confirm");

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
	      // Deletes by the stored criteria, not by the rows shown in the pane.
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

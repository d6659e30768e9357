/*
 * Search pane that lists users in a table with name, surname and code columns, filtered by one
 * free-text field. Commands from the shared action listener do one of three things: run the search
 * through the inherited start method, pass add, remove and select to the controller by command
 * name, or run a separation-of-duties risk check on one selected user and show the result in a
 * popup. The filter bean userRicerca is the shared state. init sets it, clear replaces it with an
 * empty bean, and refresh and the search command pass it to start.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.deleghe;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePaneRenderer;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public class RicercaUtentePane extends DefaultPMPaneTable<UserBean> {
   public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
		   + "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
private static final long serialVersionUID = 6610213386927545374L;
  /**
   * Command string the listener matches to start the risk check on the selected table row.
   */
  protected static final String EVENT_CHECK_INCOMP = "EVENT_CHECK_INCOMP";
  private TextField fieldUser;
  private final Ctrl controllore;
  /**
   * Current search filter; stays null until init, clear or the first search sets it.
   */
  private UserBean userRicerca  = null;
  
  public RicercaUtentePane(Ctrl c, IModel imodel) {
    super(imodel);
    controllore = c;
    // mainActionProcessor is already assigned here, because instance field initializers run right
    // after super(imodel) and before the rest of the constructor.
    setBottonRow(mainActionProcessor, 0, true);
    setMainScreen(createMainScreen(), new Extent(30));
    
    // Colonne della tabella. Va specificato il nome della proprietà.
    PMTableColumns colTable = new PMTableColumns();
    colTable.addColumn("NAME");
    colTable.addColumn("SURNAME");
    colTable.addColumn("CODE");
    setSuffisso("table.header.user.column.");
    
    // Modello della tabella.
    IdeasTableModel tabModel = new IdeasTableModel(colTable);
    setTable(tabModel, new UtentePaneRenderer(mainActionProcessor), null);
  }
  /**
   * Each command is tested in its own if, and the command strings differ, so at most one branch
   * runs per event.
   */
  ActionListener mainActionProcessor = new ActionListener() {
    private static final long serialVersionUID = 4483675361670730621L;

    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      if(command.equals("ricerca")) {
    	  // A filter that already names a user by id or master id, for example one set through
    	  // init, is reused as is and the text field is ignored. Otherwise a fresh bean is built,
    	  // and an empty or null field leaves its generic filter unset.
    	  if (userRicerca == null || (userRicerca.getId() == null && userRicerca.getMaster_id() == null)) {
    		  userRicerca = new UserBean();
    	      if (fieldUser.getText() != null && !fieldUser.getText().equals("")) {
    	    	  userRicerca.setGenericFilter(fieldUser.getText());
    	      }
    	  }
    	  if (userRicerca == null) {
    		  return;
    	  }
    	  start(userRicerca);
      }

      if (command.equals("aggiungi")) {
        controllore.execute("RicercaUtentePane_AddUser");
      }

      if (command.equals("cancella")) {
        controllore.execute("RicercaUtentePane_RemoveUser");
      }
      
      if (command.equals(EVENT_CHECK_INCOMP)) {
          
          // Two checks in order: first that anything is selected, then that exactly one bean is
          // selected. Selecting two users therefore shows the single-selection message.
          if (getSelectedBean() == null) {
            Util.showMessageDialog(IdeasMessages.getString("utente.notSelected"));
            return;
          }
          BeanList bl = getSelectedBeans();
          if (bl == null || bl.size() != 1) {
            Util.showMessageDialog(IdeasMessages.getString("utenti.selezione_singola"));
            return;
          }
          
          UserBean abUtente = (UserBean) bl.get(0);
          try {
            MdRisk mdRisk = new MdRisk();
            RiskInfo riskInfo = mdRisk.checkUserRisk(abUtente);
            // A null result or a risk count of zero shows the no-illegal-role message, and no
            // detail popup is opened.
            if(riskInfo ==null || riskInfo.getRiskNumber() == 0){
              Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
            }else{          
              visualizzaSodRiskInfo(riskInfo, abUtente);
            }
          }
          catch (ExceptionConsole ex) {
            // 360: risk service not available
            if(ex.getErrorCode() == 360){
              String title = Messages.getCommonString("generic.warning");
              String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
              Util.showWarningDialog(title, msg, 4, null, null);
            }
            else {
              // Any error code other than 360 goes to the generic exception dialog.
              Util.showExceptionDialog(ex);
             }   
          }
        }
    }
  };

  /**
   * SodRiskCtrl is built only to fill riskPane, and its reference is not kept. The pane is then
   * shown in a resizable 600 by 500 popup with a close button, and KO just closes it.
   */
  private void visualizzaSodRiskInfo(RiskInfo riskInfo, UserBean userBean) {
    ContentPane riskPane = new ContentPane();
    new SodRiskCtrl(riskPane, null, riskInfo, userBean, null);    
    MD2 m = new MD2(Messages.getString("utente.ruolo.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {
      private static final long serialVersionUID = 2566484520169356859L;
      public void KO() {
        this.close();
      }
    };
    m.setResizable(true);
    m.setWidth(600);
    m.setHeight(500);
    m.show();    
  }

  /** Metodo per la creazione della griglia contenente i filtri */
  private Component createMainScreen() {
    Grid griglia;
    // Two-column grid split 30/70. The label row with its info icon fills the first cell and the
    // search text field fills the second.
    griglia = Grid.provideGrid(2, new float[] {0.3f, 0.7f});
    griglia.setWidth("100%");               
    griglia.setHeight(95f, Extent.PERCENT);

    // --------------------------------------------    
    //   Search by Generic Filter
    Row row = new Row();
    row.setSpacing(true);
     Label lblUser = new com.ibm.igi.toolkit.web.component.vaadin.extended.Label(Messages.getString("utente.dettaglio.uniquefilter"));
     lblUser.setStyleName("display-label-bold");
     Label bUser = new Label();
     bUser.setIcon(Styles.IMG_DETAILS);
     bUser.setDescription(Messages.getString("utente.dettaglio.uniquefilter.desc"));
     row.add(lblUser);
     row.add(bUser);
    griglia.add(row);

    // Search by Generic Filter
    fieldUser=new TextField();
    fieldUser.setStyleName("Default.TextField");
    fieldUser.setWidth(new Extent(92,Extent.PERCENT));
    griglia.add(fieldUser);
    return griglia;
    }
  public AbstractBean getUserFiltriRicerca(){
      return userRicerca;
  }
  /**
   * Resets the filter to an empty bean and reruns the search at once. Because the new bean has no
   * id, the next "ricerca" rebuilds the filter from the text field.
   */
  public void clear() {
    super.clear();
    userRicerca = new UserBean(); 
    refresh();
  }
  /**
   * The cast throws ClassCastException for any bean that is not a UserBean. null is accepted, and
   * the next "ricerca" then builds a new filter.
   */
  public void init(AbstractBean ab) {
    userRicerca =(UserBean) ab;
  }
  /**
   * Reruns the search with the current filter, which is still null if nothing has set it yet.
   */
  public void refresh() {
    start(userRicerca);
  }
  /** Metodo da implementare con la logica da eseguire quando si interagisce con il router del layout a "strati" */
public void navigator_Select() {
   controllore.execute("RicercaUtentePane_Select");
  }
}

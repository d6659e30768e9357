/*
 * Shows a searchable, multi-select table of users above a filter screen. The filters cover user
 * type, a free-text filter, a UME flag, an organizational unit with an optional hierarchy flag,
 * advanced attribute filters and an optional activity filter. Every button, checkbox and table-row
 * action sends a command string to the single mainActionProcessor listener, which dispatches it. A
 * search first runs readFilters, which copies the widget state into the userRicerca bean and into
 * the model, then calls start with that bean. Actions that need business logic are passed to the
 * controller as command names built from className plus a suffix. The advanced filter keeps its
 * state across dialog openings in parallel lists that must stay index-aligned.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserTypeBean;
import com.jaldefen.profilemanager.common.enumerations.DBColumnType;
import com.jaldefen.profilemanager.common.enumerations.UmeType;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.group.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.GestioneUtente;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.AUser;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUserType;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskFilterComponentRow;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Admin Console Tool user management
 * 
 */
public class UtentePane extends DefaultPMPaneTable<UserBean> {

  private static final long serialVersionUID = -4593834130251337443L;

  public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

  
  /**
   * Action command strings; the listener dispatches by comparing getActionCommand() against these
   * with equals, so a widget must be given exactly one of them to be handled.
   */
  private static final String EVENT_OU = "ou";
  
  private static final String EVENT_ADVANCED_FILTER = "EVENT_ADVANCED_FILTER";
  private static final String EVENT_ADVANCED_CLEAR = "EVENT_ADVANCED_CLEAR";

  private static final String EVENT_ASSOCIATI = "associati";
  private static final String EVENT_UME = "EVENT_UME";
  private static final String EVENT_ADVANCED_ADD ="EVENT_ADVANCED_ADD";
  private static final String EVENT_ADVANCED_REMOVE ="EVENT_ADVANCED_REMOVE";
  private static final String EVENT_UME_SHOW = "EVENT_UME_SHOW";

  /**
   * Handled by reading the user bean stored under "USER_Bean" on the source button and showing
   * that user's SoD risk information.
   */
  protected static final String EVENT_CHECK_INCOMP = "EVENT_CHECK_INCOMP";

  private CheckBox checkUME;
  private TextField fieldUser;
  private TextField fieldOU;
  private TextField fieldAdvanceSearch;
  private CheckBox checkHierOU;
  private CheckBox checkAssociati;

  /**
   * May be null; every controller call in this pane checks for null first, so the pane then only
   * filters and displays.
   */
  private final Ctrl controllore;

  private Button buttonOU;
  private Button buttonAdvanceSearch;
  private Button buttonAdvanceclear;
  private Button buttonAdvanceSearchAdd;
  private Button buttonAdvanceSearchRemove;
  
  private Button btnUME;
  private Button btnShowUME;
  private Button userFulfillmentStatus;

  /**
   * Filter bean passed to start() on each search; set from outside via init(), or rebuilt by
   * readFilters when it carries neither an id nor a master id.
   */
  private UserBean userRicerca = null;
  /**
   * Organizational unit used as the association filter when checkAssociati is selected; set by the
   * OU dialog, and reset to the first root unit by getOURootName.
   */
  private GroupBean ou = null;
  private final IModel aModUser;

  public MdOUSearch mdOUSearch;
  private MdOUNavigator mdOUNavigator;

  // true se subito dopo fare il refresh di tutte le info
  private boolean refreshOnSearch = false;
  private SelectField selectTipoUtente;
  /**
   * Runs parallel to the user-type select list: the entry at index i is the UserTypeBean shown at
   * position i, and index 0 holds an empty-string placeholder for the blank choice.
   */
  private ArrayList hashTipo;
  
  /**
   * Prefix of every controller command, so a search sends "UtentePane_Search" and an add sends
   * "UtentePane_AddUser".
   */
  private final String className;

  /**
   * Stays null unless the pane is built with showActivityFilter, and readFilters skips the task
   * filter in that case.
   */
  private TaskFilterComponentRow taskFilter;

  /**
   * Constuctor, same as {@link #UtentePane(Ctrl, IModel, boolean)} but with refreshOnSearch=true
   * 
   * @param ct
   * @param model
   */
  public UtentePane(Ctrl ct, IModel model) {
    this(ct, model, true);
  }

  /**
   * Constructor
   * 
   * @param ct
   * @param model
   * @param refreshOnSearch if true issues a controller command to re-fetch entity details whenever a new search is executed
   */
  public UtentePane(Ctrl ct, IModel model, boolean refreshOnSearch) {
   this(ct, model, refreshOnSearch, false);
  }
 /**
   * Constructor
   * 
   * @param ct
   * @param model
   * @param refreshOnSearch if true issues a controller command to re-fetch entity details whenever a new search is executed
  * @param showUmeBtn Show Ume buttons
   */
  public UtentePane(Ctrl ct, IModel model, boolean refreshOnSearch, boolean showUmeBtn) {
	   this(ct, model, refreshOnSearch, showUmeBtn, false);
	  }

  /**
   * Constructor
   * 
   * @param ct
   * @param model
   * @param refreshOnSearch if true issues a controller command to re-fetch entity details whenever a new search is executed
  * @param showUmeBtn Show Ume buttons
  * @param minimalCols add only cols "NAME","SURNAME","CODE"
   */
  public UtentePane(Ctrl ct, IModel model, boolean refreshOnSearch, boolean showUmeBtn, boolean minimalCols) {
	  this( ct,  model,  refreshOnSearch,  showUmeBtn,  minimalCols,  false);
  }
  /**
   * The other constructors delegate here with false for each flag they omit; the two-argument form
   * sets refreshOnSearch to true. The UME buttons, bottom row, filter screen and table columns are
   * built in that order.
   */
  public UtentePane(Ctrl ct, IModel model, boolean refreshOnSearch, boolean showUmeBtn, boolean minimalCols, boolean showActivityFilter) {
    super(model, Console.getApp().getLocale());
    this.controllore = ct;
    aModUser = model;
    this.className = "UtentePane";
    
    // Both UME buttons are created even when showUmeBtn is false, so enableCreateUME and
    // enableShowUME always find a button, whether it is displayed or not.
    btnUME = new Button();
    btnUME.setStyleName("Icon-Button-TextOnly");
    btnUME.addActionListener(mainActionProcessor);
    btnUME.setActionCommand(EVENT_UME);
    btnUME.setText(Messages.getString("utente.ume.new"));
    btnUME.setEnabled(true);
    
    btnShowUME = new Button();
    btnShowUME.setStyleName("Icon-Button-TextOnly");
    btnShowUME.addActionListener(mainActionProcessor);
    btnShowUME.setActionCommand(EVENT_UME_SHOW);
    btnShowUME.setText(Messages.getString("utente.ume.show"));
    btnShowUME.setEnabled(true);
    if(showUmeBtn) {addButton(btnUME, true);  addButton(btnShowUME, true);}
    
    setBottonRow(mainActionProcessor, 20, true);

    // The filter area gets 150 pixels, or 200 when the activity filter adds its extra grid row.
    int lenMainScreen = 150;
    if(showActivityFilter) lenMainScreen = 200;
    
    setMainScreen(createMainScreen(showActivityFilter), new Extent(lenMainScreen));
    
   PMTableColumns colTable = new PMTableColumns();
   
   // With minimalCols the table shows only name, surname and code; otherwise the SODMAX and
   // organizational-unit code columns are added around them.
   if(minimalCols) {
	    colTable.addColumn("NAME");
	    colTable.addColumn("SURNAME");
	    colTable.addColumn("CODE");
   } else {
	    colTable.addColumn("SODMAX");
	    colTable.addColumn("NAME");
	    colTable.addColumn("SURNAME");
	    colTable.addColumn("CODE");
	    colTable.addColumn("ORGANIZATIONALUNIT_CODE");
   }
    
    setSuffisso("table.header.user.column.");// prefix of the message keys for the column headers

    // model for IdeasTableModel
    IdeasTableModel tabModel = new IdeasTableModel(colTable, null);
    tabModel.setMessages(Messages.class);

    // The renderer gets the same listener, so actions from controls inside table rows arrive at
    // mainActionProcessor like the filter buttons do.
    setTable(tabModel, new UtentePaneRenderer(mainActionProcessor), null);
    setSelezioneMultipla(true);
    // Assigned only here; when true, each "ricerca" command also sends className + "_Search" to
    // the controller after the table has been restarted.
    this.refreshOnSearch = refreshOnSearch;
    disableTitleBar();//disable the DefaultPMPaneTable title bar
    addStyleName("AdminUsersTable");

  }

  /**
   * Instance field initializer, so it exists before the constructor body registers it on widgets,
   * but after super(...) has returned. Each branch ends the handling for its command, and an
   * unmatched command does nothing.
   */
  ActionListener mainActionProcessor = new ActionListener() {
    private static final long serialVersionUID = 4483675361670730621L;

    public void actionPerformed(ActionEvent e) {
      
      String command = e.getActionCommand();
      // Both checkAssociati and checkUME send this command; only a change to checkAssociati resets
      // the OU field and its enabled state.
      if (command.equals(EVENT_ASSOCIATI)) {
        if (e.getSource() != checkUME) abilitoAssociati(checkAssociati.isSelected());
        return;
      }
      if (command.equals(EVENT_OU)) {
        ricercaOU();
        return;
      }
      if (command.equals(EVENT_ADVANCED_FILTER)) {
          advancedSearchFilter();
          return;
      }
      if (command.equals(EVENT_ADVANCED_CLEAR)) {
          clearAdvancedTextField();
          return;
      }
			// Finds the row whose id equals the clicked button's id (row and buttons share the id
			// given in addNewRow). That row's add button is hidden and its remove button shown,
			// then a fresh row is appended.
			if (command.equals(EVENT_ADVANCED_ADD)) {
			      //Method of add row on click on add
				Row currentRow = null;
				   for (int i = 0; i < rowArrayList.size(); i++) {
				        currentRow = rowArrayList.get(i);
				        if (currentRow.getId().equalsIgnoreCase(((Button) e.getSource()).getId())) {
				          break;
				        }
				     }
				   ((Button)currentRow.getComponent(2)).setVisible(false);
				   ((Button)currentRow.getComponent(3)).setVisible(true);
				   
				   addNewRow();
	      return;
	    }
			// Removes the matching row from both rowArrayList and the layout, so setUserRicerca no
			// longer reads it.
			if (command.equals(EVENT_ADVANCED_REMOVE)) {
			      //Method of remove row on click on remove
			    Row currentRow = null;
			   for (int i = 0; i < rowArrayList.size(); i++) {
			        currentRow = rowArrayList.get(i);
			        if (currentRow.getId().equalsIgnoreCase(((Button) e.getSource()).getId())) {
	          rowArrayList.remove(i);
	          v.removeComponent(currentRow);
	          break;
	        }
	     }
	  
	     return;
	    }
			
      // Re-enables both UME buttons, rebuilds the filter from the widgets, then restarts the table
      // with it.
      if (command.equals("ricerca")) {
        enableCreateUME(true);
        enableShowUME(true);

        readFilters();

        start(userRicerca);
        if (refreshOnSearch && controllore != null) controllore.execute(className + "_Search");
return;
      }
 
      
      if (command.equals("aggiungi")) {
        if (controllore != null) controllore.execute(className + "_AddUser");
        return;
      }
    
      if (command.equals("cancella")) {
        if (controllore != null) controllore.execute(className + "_RemoveUser");
        return;
      }
      // A table selection is required; without one a message is shown and the controller is not
      // called.
      if (command.equals(EVENT_UME)) {
          if (getSelectedBean() == null) {
            Util.showMessageDialog(IdeasMessages.getString("utente.notSelected"));
            return;
          }
        if (controllore != null) controllore.execute(className + "_NewUME");
        return;
      }
      
      // Same selection check as for a new UME before sending className + "_ShowUME".
      if (command.equals(EVENT_UME_SHOW)) {
        if (getSelectedBean() == null) {
          Util.showMessageDialog(IdeasMessages.getString("utente.notSelected"));
          return;
        }
        if (controllore != null) controllore.execute(className + "_ShowUME");
        
      }

      if (command.equals(EVENT_CHECK_INCOMP)) {
        // When an inspected record is being edited and this pane is not itself inside a dialog,
        // the user must first confirm in a yes/no warning; otherwise the risk check runs directly
        // in the else branch.
        if(InspectEdit.checkEdit() && (!isRenderedInMD2())) {
          Label cautionLabel = new Label(IdeasMessages.getCommonString("caution.message"));
          cautionLabel.setLineWrap(true);
          MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, cautionLabel) {
            public void OK() {
              InspectEdit.setEdit(false);
              // The source button must carry the row's UserBean under "USER_Bean"; a missing bean
              // or a bean without an id ends with the "not selected" message.
              Button b = (Button) e.getSource();

              UserBean uBean = (UserBean)b.get("USER_Bean");
              Long userId = null;              
              
              if(uBean!=null) userId=uBean.getId();

              if(userId == null){
                Util.showMessageDialog(IdeasMessages.getString("utente.notSelected"));
                return;
              }

              // Only the id is copied into a new bean, and that bean is what the risk check and
              // the risk dialog receive.
              UserBean abUtente = new UserBean();
              abUtente.setId(userId);


              // The selection is cleared and then set to the button's user, so the table selection
              // follows the row whose button was pressed.
              setSelectedBean(null);
              setSelectedBean(uBean);
              try{
                MdRisk mdRisk= new MdRisk();
                RiskInfo riskInfo = mdRisk.checkUserRisk(abUtente);
                // No result or a risk count of zero shows the "no illegal role" message; any other
                // count opens the detailed SoD risk dialog.
                if((riskInfo == null)|| (riskInfo != null && riskInfo.getRiskNumber() == 0)){
                  Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
                } else {
                  visualizzaSodRiskInfo(riskInfo, abUtente);
                }
              } catch (ExceptionConsole ex){
            	  // Error code 360 gets a warning dialog with its own message; any other console
            	  // exception gets the generic exception dialog, and the confirm dialog then stays
            	  // open.
            	  if(ex.getErrorCode()==360){
                      String title = Messages.getCommonString("generic.warning");
                      String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
                      Util.showWarningDialog(title, msg, 4, null, null);
            	  }else{
                      Util.showExceptionDialog(ex);
            	  }
                  return;
              }

              // The edit flag is cleared again and the confirm dialog closed only after the check
              // has completed without an exception.
              InspectEdit.setEdit(false);
              close();
            }
            
            @Override
            public void KO() {
              close();
            }
          };
          md.setWidth(300);
          md.setHeight(200);
          md.show();
        } else {
          // Same steps as the confirmed path, without the warning dialog or the edit-flag
          // handling.
          Button b = (Button) e.getSource();
          UserBean uBean = (UserBean)b.get("USER_Bean");
          Long userId = null;              
          
          if(uBean!=null) userId=uBean.getId();

          if(userId == null){
            Util.showMessageDialog(IdeasMessages.getString("utente.notSelected"));
            return;
          }

          UserBean abUtente = new UserBean();
          abUtente.setId(userId);


          setSelectedBean(null);
          setSelectedBean(uBean);

          try{
            MdRisk mdRisk= new MdRisk();
            RiskInfo riskInfo = mdRisk.checkUserRisk(abUtente);
            if((riskInfo == null)|| (riskInfo != null && riskInfo.getRiskNumber() == 0)){
              Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
            } else {
              
              visualizzaSodRiskInfo(riskInfo, abUtente);
            }
            return;          
          } catch (ExceptionConsole ex){
        	  if(ex.getErrorCode()==360){
                  String title = Messages.getCommonString("generic.warning");
                  String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
                  Util.showWarningDialog(title, msg, 4, null, null);
        	  }else{
                  Util.showExceptionDialog(ex);
        	  }
              return;
          }
        }
      }

    }

  };

  /**
   * Virtual attribute mappings of the user model, refreshed on each readFilters; advanced filters
   * with unmapped names write their values into these beans.
   */
  BeanList<UserAttributeBean> blVirtual;

  /**
   * Hosts an SodRiskCtrl on a content pane marked as rendered inside a dialog and shows it in a
   * resizable 600x535 dialog with only a close action.
   */
  private void visualizzaSodRiskInfo(RiskInfo riskInfo, UserBean userBean) {
    ContentPane riskPane = new ContentPane();
    riskPane.setRenderedInMD2(true);
    new SodRiskCtrl(riskPane, null, riskInfo, userBean, null, true);
    MD2 riskDialog = new MD2(Messages.getString("utente.ruolo.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
        riskPane) {
      private static final long serialVersionUID = 2566484520169356859L;

      public void KO() {
        close();
      }
    };
    riskDialog.setResizable(true);
    riskDialog.setWidth(600);
    riskDialog.setHeight(535);
    riskDialog.show();
  }

  /**
   * Must run before start(userRicerca): it fills the bean and also pushes the OU, attribute and
   * task filters into the model, which are not carried by the bean itself.
   */
  private void readFilters() {
    // A bean set through init() with an id or master id is kept as is, and the free-text field is
    // then ignored; any other bean is replaced by a new one.
    if(userRicerca==null||(userRicerca.getId()==null&&userRicerca.getMaster_id()==null)) {
	
    userRicerca = new UserBean();
	    if (fieldUser.getText() != null && !fieldUser.getText().equals("")) {
            userRicerca.setGenericFilter(fieldUser.getText());
	    }
	  
    }
    if(userRicerca==null)
      return;
    
    // Index 0 (the blank entry) or -1 (nothing selected) clears the type filter; a higher index
    // reads the bean at the same position in hashTipo.
    int posizione = selectTipoUtente.getSelectedIndex();
    if (posizione < 1) {
      userRicerca.setPersontype_name(null);
      userRicerca.setPersontype_id(null);
    } else {
      UserTypeBean aB_tipo = (UserTypeBean) hashTipo.get(posizione);
      userRicerca.setPersontype_id(aB_tipo.getId());
      userRicerca.setPersontype_name(aB_tipo.getName());
    }

      // The checkbox is two-valued: selected filters on UmeType.UME, cleared sets UmeType.NONE.
      if (checkUME.isSelected())
        userRicerca.setUmeType(UmeType.UME);
      else
        userRicerca.setUmeType(UmeType.NONE);

      
    // The cast assumes the model implements AUser. The chosen OU and hierarchy flag apply only
    // while checkAssociati is selected; otherwise the model is given no OU and a hierarchy flag of
    // true.
    AUser amd = (AUser) aModUser;
    if (checkAssociati.isSelected()) {
      amd.setInit(ou, checkHierOU.isSelected());
    } else {
      amd.setInit(null, true);
    }
   
  // Advanced filters apply only to a ModUser model; their previous values in the model's user
  // attributes are cleared first, so removed filters do not linger.
  if(aModUser instanceof ModUser){
    
    blVirtual = ((ModUser)aModUser).getUserAttributes().getVirtualAttributesMappings();
    ((ModUser)aModUser).getUserAttributes().clearAllValues();
    // attributeNames, arrValues and arrLabels are filled together by setUserRicerca, so index i
    // refers to the same row in each; clearAdvancedTextField sets attributeNames to null, which
    // skips this loop.
    if(attributeNames != null){
    for(int index=0;index<attributeNames.size();index++){
              String attributeName = attributeNames.get(index);
              
              String value = arrValues.get(index);
              // A trailing "%" is appended to every non-empty advanced value; for example "Ros"
              // becomes "Ros%".
              if(!value.equalsIgnoreCase(""))
                value = value+"%";
              
              String attrLabel = arrLabels.get(index);
              
              // Empty values add no condition. Known column names go to matching bean properties,
              // compared ignoring case; for example "STATE" fills the nation property.
              if(!value.equalsIgnoreCase("")){
                if(attributeName.equalsIgnoreCase("CODE")){
                  userRicerca.setCode(value);
                }else if(attributeName.equalsIgnoreCase("IDENTITY_UID")){
                  userRicerca.setIdentityUID(value);
                }else if(attributeName.equalsIgnoreCase("NAME")){
                  userRicerca.setName(value);
                }else if(attributeName.equalsIgnoreCase("SURNAME")){
                  userRicerca.setSurname(value);
                }else if(attributeName.equalsIgnoreCase("EMAIL")){
                  userRicerca.setEmail(value);
                }else if(attributeName.equalsIgnoreCase("PHONE_NUMBER")){
                  userRicerca.setPhoneNumber(value);
                }else if(attributeName.equalsIgnoreCase("COD_FISC")){
                  userRicerca.setCodfisc(value);
                }else if(attributeName.equalsIgnoreCase("STATE")){
                  userRicerca.setNation(value);
                }else if(attributeName.equalsIgnoreCase("ZIPCode")){
                  userRicerca.setZipcode(value);
                }else if(attributeName.equalsIgnoreCase("LOCALITY")){
                  userRicerca.setLocality(value);
                }else if(attributeName.equalsIgnoreCase("DN")){
                  userRicerca.setDn(value);
                }else if(attributeName.equalsIgnoreCase("COUNTRY")){
                  userRicerca.setCountry(value);
                }else{  
                   for(int i=0;i<blVirtual.size();i++){
                     UserAttributeBean uAB=blVirtual.get(i);
                     if(uAB.getName().equals(attributeName) && uAB.isExternal()){
                       uAB.setValue(value);
                     }
                   }
                }
              }
    }
  }
  }
  
  // Applied only when the activity filter row exists and the model is a ModUser.
  if(taskFilter != null){
    if(aModUser instanceof ModUser){
      ((ModUser)aModUser).initTask(taskFilter.getTaskSelected(), taskFilter.getTaskHier());
    }
  }

}

  /**
   * Builds the filter form in a two-column grid; cells fill left to right, so each label is
   * followed by its field, and empty labels pad the left column where the right cell stands alone.
   */
  private Component createMainScreen(boolean showActivityFilter) {

    // The label column takes 30% of the width and the field column 70%.
    Grid griglia = Grid.provideGrid(2, new float[] { 0.3f, 0.7f });
    griglia.setWidth(100f, Extent.PERCENT);
    griglia.setHeight(95f, Extent.PERCENT);
    
    Label lblTipoUtente = new Label(Messages.getString("utente.dettaglio.tipoutente"));
    lblTipoUtente.setStyleName("display-label-bold");
    lblTipoUtente.setWidth("150px");
    griglia.add(lblTipoUtente);

    selectTipoUtente = new SelectField(getListTipoUtente());
    selectTipoUtente.setStyleName("Default.SelectField");
    selectTipoUtente.setTextInputAllowed(false);
    selectTipoUtente.setWidth(200f, Extent.PX);
    griglia.add(selectTipoUtente);

    // Without this filler the UME checkbox would land in the label column and shift every later
    // pair.
    griglia.add(new Label(""));// filler empty
    checkUME = new CheckBox(Messages.getString("utente.ume"));
    // The UME checkbox sends the same command as checkAssociati, but the handler ignores it when
    // it comes from this checkbox, so the chosen OU is kept.
    checkUME.setActionCommand(EVENT_ASSOCIATI);
    checkUME.addActionListener(mainActionProcessor, true);
    checkUME.setStyleName("display-label-bold");
    griglia.add(checkUME);

    Label lblUser = new Label(Messages.getString("utente.dettaglio.uniquefilter"));
    lblUser.setStyleName("display-label-bold");
    lblUser.setHeightUndefined();

    Label bUser = new Label();
    bUser.setIcon(Styles.IMG_DETAILS);
    bUser.setDescription(Messages.getString("utente.dettaglio.uniquefilter.desc"));

    Row row = new Row();
    row.setSpacing(true);
    row.add(lblUser);
    row.add(bUser);
    griglia.add(row);
    
    fieldUser = new TextField();
    fieldUser.setStyleName("Default.TextField");
    fieldUser.setWidth(new Extent(200, Extent.PX));    
    griglia.add(fieldUser);

    griglia.add(new Label(""));// filler empty This prints an empty space in the Grid

    checkAssociati = new CheckBox(Messages.getString("utente.associati"));
    checkAssociati.setStyleName("display-label-bold");
    // Starts selected, so by default searches are limited to the OU shown in fieldOU.
    checkAssociati.setSelected(true);
    checkAssociati.setActionCommand(EVENT_ASSOCIATI);
    checkAssociati.addActionListener(mainActionProcessor, true);

    checkHierOU = new CheckBox(Messages.getString("gerarchia"));
    checkHierOU.setStyleName("display-label-bold");
    checkHierOU.setSelected(true);
    
    Row rowCheckBoxes = new Row();
    rowCheckBoxes.setSpacing(true);
    rowCheckBoxes.add(checkAssociati); 
    rowCheckBoxes.add(checkHierOU);   
    griglia.add(rowCheckBoxes); 

    Label lblOU = new Label(Messages.getString("orgunit.groups"));
    lblOU.setStyleName("display-label-bold");
    griglia.add(lblOU);
    
    Row rowOU = new Row();
    griglia.add(rowOU);    
    
    fieldOU = new TextField();
    fieldOU.setWidth(200f, Extent.PX);
    fieldOU.setStyleName("Default.TextField");
    // Read-only; its text changes only through getOURootName or the OU selection dialog.
    fieldOU.setEnabled(false);
    rowOU.add(fieldOU);
    rowOU.setExpandRatio(fieldOU, 1.0f);
    
    buttonOU = new Button();
    buttonOU.setStyleName("borderless v-button-borderless");
    buttonOU.setIcon(Styles.IMG_SEARCH_VAADIN);
    buttonOU.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
    buttonOU.setDescription(Messages.getString("ou.ricerca"));
    buttonOU.setActionCommand(EVENT_OU);
    // The button greys out once clicked; abilitoRicercaOU sets its enabled state again.
    buttonOU.setDisableOnClick(true);// disable after click
    buttonOU.addActionListener(mainActionProcessor);    
    rowOU.add(buttonOU);
    
    Label lblAdvanceSearch = new Label(Messages.getString("filter.advance.search"));
    lblAdvanceSearch.setStyleName("display-label-bold");
    
    // The advanced-search label and row are placed in the grid only under a GestioneUtente
    // controller, but the field and buttons are built in every case, so later code can use
    // fieldAdvanceSearch without a null check.
    Row rowAdvanceSearch = new Row();
    if(controllore instanceof GestioneUtente){
      griglia.add(lblAdvanceSearch);
      griglia.add(rowAdvanceSearch);
    }
    fieldAdvanceSearch = new TextField();
    fieldAdvanceSearch.setWidth(200f, Extent.PX);
    fieldAdvanceSearch.setStyleName("Default.TextField");
    fieldAdvanceSearch.setValue("");
    fieldAdvanceSearch.setEnabled(false);
    rowAdvanceSearch.add(fieldAdvanceSearch);
    rowAdvanceSearch.setExpandRatio(fieldAdvanceSearch, 1.0f);
    
    buttonAdvanceSearch = new Button();
    buttonAdvanceSearch.setStyleName("borderless v-button-borderless");
    buttonAdvanceSearch.setIcon(Styles.IMG_SEARCH_VAADIN);
    buttonAdvanceSearch.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
    buttonAdvanceSearch.setDescription(Messages.getString("filter.advance.filter"));
    buttonAdvanceSearch.setActionCommand(EVENT_ADVANCED_FILTER);
    buttonAdvanceSearch.setDisableOnClick(true);// disable after click
    buttonAdvanceSearch.addActionListener(mainActionProcessor);
   
    
    buttonAdvanceclear = new Button();
    buttonAdvanceclear.setStyleName("borderless v-button-borderless");
    buttonAdvanceclear.setIcon(Styles.ICON_AS_REMOVE);
    buttonAdvanceclear.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
    buttonAdvanceclear.setDescription(Messages.getString("filter.advance.clear"));
    buttonAdvanceclear.setActionCommand(EVENT_ADVANCED_CLEAR);
    buttonAdvanceclear.setDisableOnClick(true);// disable after click
    buttonAdvanceclear.addActionListener(mainActionProcessor);
    
    rowAdvanceSearch.add(buttonAdvanceSearch);
    rowAdvanceSearch.add(buttonAdvanceclear);
    
    abilitoAssociati(true);//call last, after the fields it checks are set up; it also calls abilitaCheckGerarchia(boolean flag)
    
    // Adds the activity label and selector as one more grid row, with validation off and a width
    // of 200.
    if(showActivityFilter){
      boolean enableValidator=false;
      int lenFilter = 200;
      taskFilter = new TaskFilterComponentRow(controllore,enableValidator,lenFilter);
      griglia.add(taskFilter.getActivityLabel());
      griglia.add(taskFilter);
    }
    
    return griglia;
  }

  /**
   * Loads all user types with an empty filter bean and returns a list model whose first entry is
   * blank; on a console exception the error is shown and null is returned.
   */
  private DefaultListModel getListTipoUtente() {
    hashTipo = new ArrayList();
    BeanList lista;
    try {
      ModUserType modelloTipo = new ModUserType();
      lista = modelloTipo.find(new UserTypeBean(), null);
    } catch (ExceptionConsole e) {
      Util.showExceptionDialog(e);
      return null;
    }

    // The display array is one longer than the result so that position 0 can hold the blank
    // choice; hashTipo gets the matching empty-string placeholder.
    String[] tipi = new String[lista.size() + 1];
    tipi[0] = "          ";
    hashTipo.add("");
    for (int i = 0; i < lista.size(); i++) {
      UserTypeBean aB = (UserTypeBean) lista.get(i);
      tipi[i + 1] = aB.getName();
      hashTipo.add(aB);
    }

    // The names and the beans are reordered together and both are taken back from SortList, so a
    // select index keeps pointing at its own bean in hashTipo.
    SortList sL = new SortList(tipi, hashTipo);
    hashTipo = sL.getListOrd();
    tipi = sL.getKeyOrd();

    return new DefaultListModel(tipi);
  }

  /**
   * Opens a read-only OU picker; the navigator and search models are rebuilt each time the dialog
   * opens.
   */
  private void ricercaOU() {
    mdOUNavigator = new MdOUNavigator();
    mdOUNavigator.initHierarchy(null);

    mdOUSearch = new MdOUSearch();
    mdOUSearch.initHierarchy(null);

    // Adding, removing, moving and modifying units are all disabled, since the pane is used only
    // to pick a unit.
    ouPane = new OrgUnitPane(controllore, mdOUNavigator, mdOUSearch, true, null, true, true);
    ouPane.setRenderedInMD2(true);
    if(ouPane.getOUPane()!=null)
      ouPane.getOUPane().getRicercaOU().setRenderedInMD2(true);

    ouPane.setModifiable(false);
    ouPane.disabilitaAdd();
    ouPane.disabilitaRemove();
    ouPane.disabilitaMove();
    ouPane.getTreeComponent().setVisibleShowAdministrator(false);
    ouPane.getSearchComponent().removeRootFilter(true);
    
    MD2 md = new MD2(Messages.getString("ou.ricerca"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {

      private static final long serialVersionUID = -7591981138272267727L;

      // A selected unit becomes the association filter and is shown as "Name[Code]"; with no
      // selection the previous OU and text stay, but the hierarchy checkbox is disabled.
      public void OK() {
        OrgUnitPane pane = (OrgUnitPane) getPanel();
        GroupBean orgU = (GroupBean) pane.getSelectedBean();
        if (orgU != null) {
          ou = orgU;
          String ouS = orgU.getName() + "[" + orgU.getCode() + "]";
          fieldOU.setText(ouS);
          abilitaCheckGerarchia(true);
        } else {
          abilitaCheckGerarchia(false);
        }

        // Both models are reset before closing; they are created again on the next ricercaOU call.
        mdOUSearch.init(null);
        mdOUNavigator.init(null);

        close();
      }
    };
    md.setWidth(575);
    md.setHeight(450);
    md.show();
  }
  public OrgUnitPane ouPane;

  /**
   * State of the advanced-filter dialog, rebuilt by advancedSearchFilter each time it opens; row
   * and the advanced* widgets hold the row most recently built by addNewRow.
   */
  ContentPane advancedSearchPane;
  SelectField advancedAttribute;
  TextField advancedAttributeValue;
  Button advancedRemove;
  Button advancedAdd;
  Row row;
  /**
   * Rows currently in the dialog, in display order; the add and remove handlers and setUserRicerca
   * all read this list.
   */
  ArrayList<Row> rowArrayList;
  VerticalLayout v;
  
  /**
   * Labels shown in every attribute select; index i lines up with arrListLabels, arrListNames and
   * arLabels.
   */
  String[] attributeList;
  BeanList<UserAttributeBean> bl;
  List<String> arrListLabels;
  List<String> arrListNames;
  /**
   * Values entered per row at the last confirmation, aligned with attributeNames and
   * attributeLabels.
   */
  List<String> arrValues;
  List<String> arLabels;
  ArrayList<String> attributeNames;
  /**
   * Select index chosen in each confirmed row, used to rebuild the rows when the dialog opens
   * again.
   */
  ArrayList<Integer> attributeLabels;
  ArrayList<String> arrLabels;
  
  /**
   * Collects the eligible attributes, rebuilds the filter rows and opens a dialog whose
   * confirmation stores the rows through setUserRicerca. Any exception while building is printed
   * and the dialog still opens.
   */
  private void advancedSearchFilter() {
    try {
      arrListLabels = new ArrayList<String>();
      arrListNames = new ArrayList<String>();
      rowArrayList = new ArrayList<Row>();
        arLabels = new ArrayList<String>();
      
      bl = ((ModUser) aModUser).getUserAttributes().getAllAttributesMappings();
      
      for(int i=0;i<bl.size();i++){
        UserAttributeBean uAB =bl.get(i);
        
        // Only text columns with visible equal to 1 are offered.
        if(uAB.getColumntype()!=DBColumnType.TEXT.getValue() || uAB.getVisible()!=1)
          continue;
        
        // Code, name and surname are left out of the advanced list.
        if(uAB.getLabel().equalsIgnoreCase("CODE") || uAB.getLabel().equalsIgnoreCase("NAME") || 
           uAB.getLabel().equalsIgnoreCase("SURNAME"))
          continue;
        
        String label = uAB.getName();
        
        // External attributes show their localized label, or the raw label when none exists;
        // internal ones are translated through their localization key in the console locale.
        if(uAB.isExternal()){
          if(uAB.getLabelLocalized()!=null)
            label = uAB.getLabelLocalized();
          else
            label = uAB.getLabel();         
        }else {
          label = Messages.getString(uAB.getLocalizationKey(), Console.getApp().getLocale());
        }
          
        arrListLabels.add(label);
        arrListNames.add(uAB.getName());
        
        arLabels.add(label);
        
      }
  
      attributeList = new String[arrListLabels.size()];
      attributeList = arrListLabels.toArray(attributeList);
    
     advancedSearchPane = new ContentPane();
    
     v = new VerticalLayout();
     
     // An empty summary field means no stored filter, so the dialog starts with one blank row.
     if(fieldAdvanceSearch.getText().equalsIgnoreCase("")){

       addNewRow();
     }else{
       // Stored indices are applied to the freshly built attribute list, so they name the same
       // attributes only while the mappings come back in the same order and pass the same checks.
       // All rows but the last show just the remove button, and the last shows just the add
       // button.
       for(int index = 0;index<attributeLabels.size();index++){
         int arrIndex = (int)attributeLabels.get(index);
         String arrValue =arrValues.get(index);
         if(index!= (attributeLabels.size()-1) ){
           addNewRow(arrIndex,arrValue,false,true);
         }else{
           addNewRow(arrIndex,arrValue,true,false);
         }
       }
     }
     
     advancedSearchPane.add(v);
    } catch (Exception e) {
      e.printStackTrace();
    }
    
     MD2 md = new MD2(Messages.getString("filter.advance.filter"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, advancedSearchPane) {

       
       private static final long serialVersionUID = -7591981138272267849L;

       // Only OK stores the rows; cancelling leaves the previous filter lists and summary text
       // unchanged.
       public void OK() {
         setUserRicerca();

        close();
      }
    };
    md.setWidth(575);
    md.setHeight(450);
    md.show();
    
  }

  /**
   * Rebuilds all four filter lists from the dialog rows and writes a summary into the read-only
   * field; two rows Email=a and City=b give "(Email=a)&(City=b)".
   */
  private void setUserRicerca() {
    String advFilter="";
    arrValues = new ArrayList<String>();
    attributeNames =  new ArrayList<String> ();
    attributeLabels = new ArrayList<Integer>();
    arrLabels = new ArrayList<String>();
    for(int i =0;i<rowArrayList.size();i++){
      Row r = rowArrayList.get(i);
      SelectField sf = (SelectField) r.getComponent(0);
      TextField t = (TextField)r.getComponent(1);
      Button b = (Button)r.getComponent(2);
      int index = sf.getSelectedIndex();
      // A row with no attribute chosen is skipped entirely; a chosen attribute with an empty value
      // is kept and later ignored by readFilters.
      if(index < 0)
        continue;
      String selectedAttribute = attributeList[index];
      String selectedLabel = arrListLabels.get(index);
      
      attributeNames.add(arrListNames.get(index));
      arrLabels.add(arLabels.get(index));
       attributeLabels.add(index); 
      String selectedAttributeValue = t.getText();
      
      if(!advFilter.equals(""))
        advFilter=advFilter+"&";
      advFilter = advFilter+ "("+selectedLabel+"="+selectedAttributeValue+")";
        
    arrValues.add(selectedAttributeValue);
    }
    fieldAdvanceSearch.setValue(advFilter);
  }
  /**
   * Never reset, so each row built by this pane gets an id distinct from every earlier row, even
   * across dialog openings.
   */
  int rowNumber = 0;
  /**
   * Builds one blank filter row and appends it to both rowArrayList and the layout. Components
   * must stay in the order select, value, add, remove, because the handlers and setUserRicerca
   * read them by position.
   */
  private void addNewRow() {
    row = new Row();
    row.setId(String.valueOf(rowNumber));
    row.setSpacing(true);
    rowArrayList.add(row);

    // The select needs attributeList from the current advancedSearchFilter call, and v and
    // rowArrayList must already exist.
    advancedAttribute = new SelectField(attributeList);
    advancedAttribute.setStyleName("Default.SelectField");
    advancedAttribute.setTextInputAllowed(false);
    
    advancedAttribute.getComboBox().setPageLength(5);
    advancedAttribute.setWidth(200f, Extent.PX);
    
    
    
    advancedAttributeValue = new TextField();
    advancedAttributeValue.setWidth(200f, Extent.PX);
    advancedAttributeValue.setStyleName("Default.TextField");
    advancedAttributeValue.setEnabled(true);
   
    
    buttonAdvanceSearchAdd = new Button();
    buttonAdvanceSearchAdd.setStyleName("borderless v-button-borderless");
    buttonAdvanceSearchAdd.setIcon(Styles.ICON_AS_ADD);
    buttonAdvanceSearchAdd.setDescription(Messages.getString("filter.advance.add.filter"));
    buttonAdvanceSearchAdd.setActionCommand(EVENT_ADVANCED_ADD);
    buttonAdvanceSearchAdd.addActionListener(mainActionProcessor);
    buttonAdvanceSearchAdd.setId(String.valueOf(rowNumber));
    


    buttonAdvanceSearchRemove = new Button();
    buttonAdvanceSearchRemove.setStyleName("borderless v-button-borderless");
    buttonAdvanceSearchRemove.setIcon(Styles.IMG_SEARCH_TRASH);
    buttonAdvanceSearchRemove.setDescription(Messages.getString("filter.advance.clear.filter"));
    buttonAdvanceSearchRemove.setActionCommand(EVENT_ADVANCED_REMOVE);
    buttonAdvanceSearchRemove.setVisible(false);//hidden until the add button of this row is clicked
    buttonAdvanceSearchRemove.addActionListener(mainActionProcessor);
    buttonAdvanceSearchRemove.setId(String.valueOf(rowNumber));
    
    row.add(advancedAttribute);
    row.add(advancedAttributeValue);
    row.add(buttonAdvanceSearchAdd);
    row.add(buttonAdvanceSearchRemove);
    
    v.addComponent(row);
    // Incremented after the row, both buttons and the row id have all taken the current value, so
    // a click can be matched to its row by id.
    rowNumber++;

  }

  /**
   * Same as addNewRow() but pre-fills the select and value and sets each button's visibility, so a
   * stored filter reappears as it was confirmed.
   */
  private void addNewRow(int arrIndex,String value,boolean addAction,boolean subAction) {
    row = new Row();
    row.setId(String.valueOf(rowNumber));
    row.setSpacing(true);
    rowArrayList.add(row);

    advancedAttribute = new SelectField(attributeList);
    advancedAttribute.setStyleName("Default.SelectField");
    advancedAttribute.setTextInputAllowed(false);
    
    advancedAttribute.getComboBox().setPageLength(5);
    advancedAttribute.setWidth(200f, Extent.PX);
    
    
    advancedAttribute.setSelectedIndex(arrIndex);
    
    advancedAttributeValue = new TextField();
    advancedAttributeValue.setWidth(200f, Extent.PX);
    advancedAttributeValue.setStyleName("Default.TextField");
    advancedAttributeValue.setEnabled(true);
    advancedAttributeValue.setText(value); 

    buttonAdvanceSearchAdd = new Button();
    buttonAdvanceSearchAdd.setStyleName("borderless v-button-borderless");
    buttonAdvanceSearchAdd.setIcon(Styles.ICON_AS_ADD);
    buttonAdvanceSearchAdd.setDescription(Messages.getString("filter.advance.add.filter"));
    buttonAdvanceSearchAdd.setActionCommand(EVENT_ADVANCED_ADD);
    buttonAdvanceSearchAdd.addActionListener(mainActionProcessor);
    buttonAdvanceSearchAdd.setId(String.valueOf(rowNumber));
    
    buttonAdvanceSearchAdd.setVisible(addAction);

    buttonAdvanceSearchRemove = new Button();
    buttonAdvanceSearchRemove.setStyleName("borderless v-button-borderless");
    buttonAdvanceSearchRemove.setIcon(Styles.IMG_SEARCH_TRASH);
    buttonAdvanceSearchRemove.setDescription(Messages.getString("filter.advance.clear.filter"));
    buttonAdvanceSearchRemove.setActionCommand(EVENT_ADVANCED_REMOVE);
    buttonAdvanceSearchRemove.setVisible(subAction);
    buttonAdvanceSearchRemove.addActionListener(mainActionProcessor);
    buttonAdvanceSearchRemove.setId(String.valueOf(rowNumber));
    
    row.add(advancedAttribute);
    row.add(advancedAttributeValue);
    row.add(buttonAdvanceSearchAdd);
    row.add(buttonAdvanceSearchRemove);
    
    v.addComponent(row);
    rowNumber++;

  }
  
  /**
   * Clears the summary text so the next dialog opens blank, and nulls attributeNames so
   * readFilters adds no advanced conditions.
   */
  private void clearAdvancedTextField(){
    fieldAdvanceSearch.setText("");
    attributeNames = null;
  }
  
  /**
   * Fetches units with no filter and takes the first as ou, replacing any unit picked earlier; on
   * a console exception the error is logged and ou is left as it was. Returns "Name[Code]", or ""
   * when ou is null.
   */
  private String getOURootName() {
    MdOUNavigator modOu = new MdOUNavigator();
    modOu.initHierarchy(null);
    try {
      BeanList bl = modOu.find(null, null);
      if (bl != null && !bl.isEmpty()) {
        ou = (GroupBean) bl.get(0);
      }
    } catch (ExceptionConsole ex) {
      logger.error("Error recovery OU root=" + ex.getMessage());
    }
    String ouS = "";
    if (ou != null) {
      ouS = ou.getName() + "[" + ou.getCode() + "]";
    } else {
      ouS = "";
    }
    return ouS;
  }

  /**
   * Each call resets the OU filter to the first root unit, which is why the listener skips it for
   * events from the UME checkbox.
   */
  private void abilitoAssociati(boolean flag) {
    fieldOU.setText(getOURootName());
    abilitoRicercaOU(flag);
  }

  /**
   * The hierarchy checkbox ends up enabled only when the OU search is enabled and fieldOU holds
   * text.
   */
  private void abilitoRicercaOU(boolean flag) {
    buttonOU.setEnabled(flag);

    if (!flag) {
      fieldOU.setStyleName(Styles.COLOR_GREY_LIGHTER_STR);
      abilitaCheckGerarchia(false);
    } else {
      fieldOU.removeStyleName(Styles.COLOR_GREY_LIGHTER_STR);
      abilitaCheckGerarchia(true);

      boolean empty = false;

      if (fieldOU.getText().equals("")) {
        empty = true;
      }

      abilitaCheckGerarchia(!empty);
    }
  }

  /**
   * The grey style marks the disabled state and the dark style the enabled one.
   */
  private void abilitaCheckGerarchia(boolean flag) {
    checkHierOU.setEnabled(flag);
    if (!flag) {
      checkHierOU.setStyleName(Styles.COLOR_GREY_LIGHTER_STR);
    } else {
      checkHierOU.setStyleName(Styles.COLOR_GREY_DARK_STR);
    }
  }

  /**
   * Locks the association filter on, so every search from this pane is limited to the OU.
   */
  public void disabilitaAssociati() {
    checkAssociati.setSelected(true);

    checkAssociati.setEnabled(false);
    checkAssociati.addStyleName(Styles.COLOR_GREY_LIGHTER_STR);
  }

  /**
   * Changes only the checkbox state; the OU field and button keep their current enabled state
   * until the checkbox's own action fires.
   */
  public void setCheckAssociati(boolean isAssociated) {
    checkAssociati.setSelected(isAssociated);
  }

  /**
   * Returns the bean built by the last readFilters or set by init(); it can be null before the
   * first search.
   */
  public AbstractBean getUserFiltriRicerca() {
    return userRicerca;
  }

  /**
   * The new bean has no id or master id, so readFilters replaces it and rebuilds it from the
   * current widget values before the table restarts.
   */
  public void clear() {
    super.clear();
    userRicerca = new UserBean();
    refresh();
  }

  /**
   * Takes effect on the next readFilters; a bean with an id or master id then overrides the
   * free-text field.
   */
  public void init(AbstractBean ab) {
    userRicerca = (UserBean) ab;
  }

  /**
   * Runs a search like the "ricerca" command but without changing the UME buttons or notifying the
   * controller.
   */
  public void refresh() {
    readFilters();
    start(userRicerca);
  }


  /**
   * Selection and deselection both send className + "_Select", so the controller reads the current
   * selection and not the removed set.
   */
  public void navigator_Select() {
    if (controllore != null) controllore.execute(className + "_Select");
  }
  
  public void navigator_Deselect(Set<UserBean> removed) {
    if (controllore != null) controllore.execute(className + "_Select");    
  }
  /**
   * A page change is reported to the controller as a new search.
   */
  public void isPageChanged() {
    if (controllore != null) controllore.execute(className + "_Search");
  }

  /**
   * The buttons are created in the constructor, so the null checks matter only for calls made
   * before that point.
   */
  public void enableCreateUME(boolean isEnabled) {
    if(btnUME!=null)
      btnUME.setEnabled(isEnabled);
  }
  
  public void enableShowUME(boolean isEnabled) {
    if(btnShowUME!=null)
      btnShowUME.setEnabled(isEnabled);
  }

}

/*
 * Shows a filterable table of EventTargetBean records, with a form above it for state, operation,
 * custom operation id, code, target, trace, process id and a from/to date range. Buttons and the
 * operation select raise action commands. mainActionProcessor forwards most of them to Ctrl by
 * command name, while search and refresh call readFilter and then start. readFilter copies the
 * form into the shared eventotarget bean and sets filtroValido, and start runs only when that flag
 * is true. initTarget can fix the target beforehand, so later reads keep it instead of taking the
 * text field's value.
 */
package com.ibm.igi.jaldefen.emanager.web.component;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventTargetBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.emanager.web.model.EventRoleStructureTableModel;
import com.ibm.igi.jaldefen.emanager.web.model.ModEventoTargetEmgr;
import com.ibm.igi.toolkit.model.DefaultListModel;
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
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventoTargetPaneEmgr extends DefaultPMPaneTable<EventTargetBean> {

    public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" 
            + "5725-T18\n"
            + "(C)Copyright Example Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    private static final long serialVersionUID = 3755302036897837163L;

    /**
     * Action command strings that the button and select listeners below compare against, so each
     * value must match what the matching setActionCommand call uses.
     */
    private static final String EVENT_RIEL = "riel";

    private static final String EVENT_DETTAGLIO = "dettaglio";
    
    private static final String EVENT_FILTRA_TARGET = "filtratarget";

    protected static final String EVENT_OPERATION = "event_operation";
    /**
     * Lower date bound, copied into setDataDal by readFilter; an empty field means no lower bound.
     */
    protected EngiDateField df1;
    /**
     * Upper date bound, copied into setDataAl by readFilter; it must not fall before df1 when both
     * are set.
     */
    protected EngiDateField df2;
    /**
     * One formatter with the dd/MM/yyyy pattern, shared by both date fields through setDateFormat.
     */
    protected final SimpleDateFormat sdf;

    protected TextField fieldIdOperazione;
    protected SelectField selectStato; 
    protected SelectField selectOperazione; 
    protected TextField fieldTrace;
    protected TextField fieldTarget;
    protected TextField fieldCode;
    protected TextField fieldProcessId;
    private final Ctrl ctrl;
    /**
     * True only after initTarget got a non-empty target; while true, readFilter leaves the bean's
     * target alone and the target field stays disabled.
     */
    boolean isInitTarget = false;
    /**
     * Result of the last readFilter call; refresh and the search command call start only when it
     * is true.
     */
    private boolean filtroValido = true;

    /**
     * The filter bean passed to start and to the filtered delete; it is replaced by clear, init,
     * initTarget and, when null, by readFilter.
     */
    private EventTargetBean eventotarget;
    /**
     * The same model handed to super, kept as its concrete type so readFilter can call
     * initEventType; another IModel type makes the cast throw ClassCastException.
     */
    private final ModEventoTargetEmgr modelEventoTargetEmgr;
    
    public EventoTargetPaneEmgr(Ctrl ctrl, IModel mdEventoTarget) {
        // The downcast model is taken from this same argument, so it is the instance the
        // superclass pane works with.
        super(mdEventoTarget, EventTargetBean.class);
        this.modelEventoTargetEmgr = (ModEventoTargetEmgr) mdEventoTarget;
        // sdf must be assigned before createMainScreen runs below, because both date fields
        // receive it there.
        this.sdf = new SimpleDateFormat("dd/MM/yyyy");
        this.sdf.setLenient(false);
        this.ctrl = ctrl;
        // Instance field initializers run after super(...) returns, so mainActionProcessor and
        // selectEvent already exist when gestioneBottoni and createMainScreen register them.
        gestioneBottoni();
        setBottonRow(mainActionProcessor, 45, true);

        disabilitaAdd();
        
        setMainScreen(createMainScreen(), new Extent(80));

        this.createandsetTabmodel();
        }

    /**
     * Describes columns with three parallel lists: entry i of colTable, colName and colType
     * together define column i, and add order is column order. The three lists must grow together,
     * so a new column needs an add to each, and the type strings used here are "Long", "String"
     * and "Date".
     */
    public void createandsetTabmodel() {
        List<Object> colTable = new ArrayList<Object>();
        List<String> colName = new ArrayList<String>();
        List<Object> colType = new ArrayList<Object>();

        colTable.add("Id");
        colName.add(Messages.getString("table.header.eventotarget.column.Id"));
        colType.add("Long");
        colTable.add("processId");
        colName.add(Messages.getString("table.header.eventotarget.column.processID"));
        colType.add("Long");
        colTable.add("Code");
        colName.add(Messages.getString("table.header.eventotarget.column.Code"));
        colType.add("String");
        colTable.add("Operation");
        colName.add(Messages.getString("table.header.eventotarget.column.operation"));
        colType.add("String");
        colTable.add("State");
        colName.add(Messages.getString("table.header.eventotarget.column.State"));
        colType.add("Long");
        colTable.add("Trace");
        colName.add(Messages.getString("table.header.eventotarget.column.Trace"));
        colType.add("Long");
        colTable.add("detail");
        colName.add(Messages.getString("table.header.eventotarget.column.detail"));
        colType.add("String");
        colTable.add("Target");
        colName.add(Messages.getString("table.header.eventotarget.column.Target"));
        colType.add("String");
        colTable.add("attr3");
        colName.add(Messages.getString("ruoli.externalref"));
        colType.add("String");
        colTable.add("Functionality");
        colName.add(Messages.getString("table.header.eventotarget.column.Functionality"));
        colType.add("String");
        colTable.add("functionalityType");
        colName.add(Messages.getString("table.header.eventotarget.column.functionalityType"));
        colType.add("String");
        colTable.add("name");
        colName.add(Messages.getString("table.header.eventotarget.column.name"));
        colType.add("String");
        colTable.add("surname");
        colName.add(Messages.getString("table.header.eventotarget.column.surname"));
        colType.add("String");
        colTable.add("email");
        colName.add(Messages.getString("table.header.eventotarget.column.email"));
        colType.add("String");
        colTable.add("dn");
        colName.add(Messages.getString("table.header.eventotarget.column.dn"));
        colType.add("String");
        colTable.add("displayName");
        colName.add(Messages.getString("table.header.eventotarget.column.displayName"));
        colType.add("String");
        colTable.add("identityUID");
        colName.add(Messages.getString("table.header.eventotarget.column.identityUID"));
        colType.add("String");
        colTable.add("DateEvent");
        colName.add(Messages.getString("table.header.eventotarget.column.DateEvent"));
        colType.add("Date"); 
        colTable.add("DateProcess");
        colName.add(Messages.getString("table.header.eventotarget.column.DateProcess"));
        colType.add("Date"); 
        colTable.add("Ownership");
        colName.add(Messages.getString("table.header.eventotarget.column.Ownership"));
        colType.add("String");
        // The table model receives the property keys, the types and the localized headers; its
        // third argument is passed as null.
        EventRoleStructureTableModel tabModel = new EventRoleStructureTableModel(colTable, colType, null, colName);
      
        // Gives the model the Messages class, the same source used for the headers above.
        tabModel.setMessages(Messages.class);
        // Installs the model on the pane, with EventTargetCellRenderer drawing the cells.
        setTable(tabModel, new EventTargetCellRenderer(), null);
        
        setSelezioneMultipla(true);
    }

    /**
     * Routes each command by its string. Remove, reprocess, detail and target filtering go to Ctrl
     * by name. The filtered delete passes the current eventotarget without calling readFilter
     * first, so it uses the filter as it stood after the last read.
     */
    ActionListener mainActionProcessor = new ActionListener() {
        private static final long serialVersionUID = 4483675361670730621L;

        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            if (command.equals("cancella")) {
                ctrl.execute("GestioneEventoTarget_Remove");
            } else if (command.equals("delete_filtered")) {
                ctrl.executeParams("GestioneEventoTarget_RemoveFiltered", new Object[] { eventotarget });
            } else if (command.equals("ricerca")) {
                // Search reads the form first; if a date check failed, filtroValido stays false
                // and no query is started.
                readFilter();
                if (filtroValido) {
                    start(eventotarget);
                }
           } else if (command.equals(EVENT_RIEL)) {
                ctrl.execute("GestioneEventoTarget_Rielabora");
            } else if (command.equals(EVENT_DETTAGLIO)) {
                ctrl.execute("GestioneEventoTarget_Dettaglio");
            } else if (command.equals(EVENT_FILTRA_TARGET)) {
                ctrl.execute("FiltraEventiTarget");
            }
        }
    };
    
      /**
       * Reduces the operation choice to a code: no selection gives null, a listed operation gives
       * 0, and the custom entry (-1 from getSelectedOperation) gives 2.
       */
      private Integer getEventType(){
         Long selOperation= getSelectedOperation();
         if(selOperation==null){
             return null;
         }
         else if(selOperation != -1L){
             return 0;          
         }
         else{
             return 2;
         }
      }
       /**
        * Gives the operation id for the filter. An empty choice gives null. A listed entry gives
        * the fixed code from getSelectedOperation; for example index 4 gives 6. The custom entry
        * takes the id typed in fieldIdOperazione.
        */
       private Long getIdOperation() {

           String idx = fieldIdOperazione.getText();
           Long selOperation=getSelectedOperation();
           if(selOperation==null){
               return null;
           }
           else if(selOperation != -1L){
               return selOperation;

           }
           else { // CUSTOM
               // A custom choice with a blank id field means no operation filter, the same as the
               // empty choice.
               if((idx== null) || (idx.trim().length()==0)){
                   return null;
               }
               // The text is parsed trimmed, matching the blank check above. On failure a dialog
               // is shown and 0 is returned, so the search still runs, filtering on operation 0.
               try{
                   long iVal = Long.parseLong(idx.trim());
                   return iVal;
               }
               catch(NumberFormatException ex){
                   Util.showExceptionDialog(Messages.getString("field.custom.code.error"));      
                   return 0L;
               }
           }
       }

    /**
     * Builds three buttons (detail, reprocess, filtered delete). Each one gets a localized label
     * and tooltip and an action command that mainActionProcessor handles.
     */
    private void gestioneBottoni() {
        Button buttonDettaglio = new Button();
        buttonDettaglio.setText(Messages.getString("button.emanager.dettaglio.eventotarget"));
        buttonDettaglio.setActionCommand(EVENT_DETTAGLIO);
        buttonDettaglio.addActionListener(mainActionProcessor);
        buttonDettaglio.setDescription(Messages.getString("emanager.button.tooltip.dettaglio.eventotarget"));
        addButton(buttonDettaglio, true);
        Button buttonRiel = new Button();
        buttonRiel.setText(Messages.getString("button.emanager.riel"));
        buttonRiel.setActionCommand(EVENT_RIEL);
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
     * Builds the form as one Row holding three grids. The column expand ratios set for indexes 0
     * and 1 show two columns per grid, with 25:69 giving the field column the wider share. Widgets
     * are added in label, field order, three pairs per grid, so that add order decides where each
     * control lands.
     */
    protected Component createMainScreen() {
        Row riga = new Row();
        riga.setSpacing(true);

        Grid griglia1 = new Grid(2, 3);
        griglia1.setStyleName("Default.LayoutGrid");
        griglia1.setWidth(95, Extent.PERCENT);
        griglia1.setColumnExpandRatio(0, 25);
        griglia1.setColumnExpandRatio(1, 69);
        riga.add(griglia1);

        Label stato = new Label(Messages.getString("emanager.eventotarget.stato"));
        stato.setStyleName("display-label-bold");
        stato.setWidthUndefined();
        griglia1.add(stato);
        // State choices come from getStati, and index 0 (the blank entry) is preselected, which
        // getSelectedState turns into no state filter.
        this.selectStato = new SelectField(getStati());
        this.selectStato.setStyleName("Default.SelectField");
        this.selectStato.setWidth(90, Extent.PERCENT);
        this.selectStato.setSelectedIndex(0);
        griglia1.add(selectStato);
        
        Label operazione = new Label(Messages.getString("emanager.eventotarget.operazione"));
        operazione.setStyleName("display-label-bold");
        operazione.setWidthUndefined();
        griglia1.add(operazione);
        // The operation list order must match the index switch in getSelectedOperation.
        selectOperazione = new SelectField(getOperazioni());
        selectOperazione.setStyleName("Default.SelectField");
        selectOperazione.setWidth(90, Extent.PERCENT);
        
        selectOperazione.setActionCommand(EVENT_OPERATION);
        // Changing the operation fires EVENT_OPERATION to selectEvent, which decides whether the
        // custom id field can be used.
        selectOperazione.addActionListener(selectEvent);
        griglia1.add(selectOperazione);
        
        Label lblIdOperazione = new Label(Messages.getString("emanager.eventotarget.operazione.id"));
        lblIdOperazione.setStyleName("display-label-bold");
        lblIdOperazione.setWidthUndefined();
        griglia1.add(lblIdOperazione);
        this.fieldIdOperazione = new TextField();
        this.fieldIdOperazione.setWidth(90, Extent.PERCENT);
        this.fieldIdOperazione.setStyleName("Default.TextField");
        // The custom id field starts locked; selectEvent enables it only when the custom entry is
        // chosen.
        this.fieldIdOperazione.setEditable(false);   
        this.fieldIdOperazione.setEnabled(false);   
        griglia1.add(fieldIdOperazione);
        

        Grid griglia2 = new Grid(2, 3);
        griglia2.setStyleName("Default.LayoutGrid");
        griglia2.setWidth(95, Extent.PERCENT);
        griglia2.setColumnExpandRatio(0, 25);
        griglia2.setColumnExpandRatio(1, 69);
        riga.add(griglia2);

        Label code = new Label(Messages.getString("emanager.eventotarget.code"));
        code.setStyleName("display-label-bold");
        code.setWidthUndefined();
        griglia2.add(code);
        this.fieldCode = new TextField();
        this.fieldCode.setStyleName("Default.TextField");
        this.fieldCode.setWidth(90, Extent.PERCENT);
        griglia2.add(fieldCode);
        
        Label target = new Label(Messages.getString("emanager.eventotarget.target"));
        target.setStyleName("display-label-bold");
        target.setWidthUndefined();
        griglia2.add(target);
        this.fieldTarget = new TextField();
        this.fieldTarget.setStyleName("Default.TextField");
        this.fieldTarget.setWidth(90, Extent.PERCENT);
        griglia2.add(fieldTarget);

        Label trace = new Label(Messages.getString("emanager.eventotarget.trace"));
        trace.setStyleName("display-label-bold");
        trace.setWidthUndefined();
        griglia2.add(trace);
        this.fieldTrace = new TextField();
        this.fieldTrace.setStyleName("Default.TextField");
        this.fieldTrace.setWidth(90, Extent.PERCENT);
        griglia2.add(fieldTrace);
        
        Grid griglia3 = new Grid(2, 3);
        griglia3.setStyleName("Default.LayoutGrid3");
        griglia3.setWidth(95, Extent.PERCENT);
        griglia3.setColumnExpandRatio(0, 25);
        griglia3.setColumnExpandRatio(1, 69);
        riga.add(griglia3);

        Label processId = new Label(Messages.getString("emanager.eventotarget.processid"));
        processId.setStyleName("display-label-bold");
        processId.setWidthUndefined();
        griglia3.add(processId);
        this.fieldProcessId = new TextField();
        this.fieldProcessId.setStyleName("Default.TextField");
        this.fieldProcessId.setWidth(90, Extent.PERCENT);
        griglia3.add(fieldProcessId);
        
        Label dal = new Label(Messages.getString("emanager.dal"));
        dal.setStyleName("display-label-bold");
        dal.setWidthUndefined();
        griglia3.add(dal);
        this.df1 = new EngiDateField();
        this.df1.setDateFormat(sdf);
        // Both date fields start empty, so the first search has no date bounds.
        this.df1.setDate(null);
        griglia3.add(df1);
        
        Label al = new Label(Messages.getString("emanager.al"));
        al.setStyleName("display-label-bold");
        al.setWidthUndefined();
        griglia3.add(al);
        this.df2 = new EngiDateField();
        this.df2.setDateFormat(sdf);
        this.df2.setDate(null);
        griglia3.add(df2);

        return riga;
    }

    /**
     * Reacts to changes in the operation select.
     */
    protected final ActionListener selectEvent = new ActionListener() {
        private static final long serialVersionUID = 3766563388597879951L;

        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            if (command.equals(EVENT_OPERATION)) {
                 String item= (String) selectOperazione.getSelectedItem();
                 // This compares the displayed item text with the localized custom entry, so the
                 // field is unlocked only when the custom entry is chosen.
                 if(Messages.getString("emanager.operazione.eventotarget.custom").equals(item)){
                     fieldIdOperazione.setEditable(true);
                     fieldIdOperazione.setEnabled(true);
                 }
                 else{
                     fieldIdOperazione.setEditable(true);
                     fieldIdOperazione.setEnabled(false);
                 }
                 // The typed id is wiped on every change, so an id entered for the custom entry is
                 // not carried into another choice.
                 fieldIdOperazione.setText("");
            }
        }

       
    };
    
       /**
        * Index 0 is the blank entry meaning no state filter; indexes 1 to 3 map to states 0 to 2
        * in getSelectedState.
        */
       protected DefaultListModel getStati(){
           String[] stati=new String[4];
           stati[0]="";
           stati[1]=Messages.getString("emanager.stato.0");
           stati[2]=Messages.getString("emanager.stato.1");
           stati[3]=Messages.getString("emanager.stato.2");
           return new DefaultListModel(stati);
       }
       
       /**
        * Fifteen entries, with the blank one first and the custom one last at index 14. Their
        * positions are what getSelectedOperation turns into operation codes, so adding or moving
        * an entry means changing that switch too.
        */
       protected DefaultListModel getOperazioni(){
           String[] operazioni=new String[15];
           operazioni[0]="";
           operazioni[1]=Messages.getString("emanager.operazione.eventotarget.1");
           operazioni[2]=Messages.getString("emanager.operazione.eventotarget.2");
           operazioni[3]=Messages.getString("emanager.operazione.eventotarget.3");
           operazioni[4]=Messages.getString("emanager.operazione.eventotarget.6");
           operazioni[5]=Messages.getString("emanager.operazione.eventotarget.7");
           operazioni[6]=Messages.getString("emanager.operazione.eventotarget.8");
           operazioni[7]=Messages.getString("emanager.operazione.eventotarget.9");
           operazioni[8]=Messages.getString("emanager.operazione.eventotarget.10");
           operazioni[9]=Messages.getString("emanager.operazione.eventotarget.11");
           operazioni[10]=Messages.getString("emanager.operazione.eventotarget.12");
           operazioni[11]=Messages.getString("emanager.operazione.eventotarget.13");
           operazioni[12]=Messages.getString("emanager.operazione.eventotarget.22");
           operazioni[13]=Messages.getString("emanager.operazione.eventotarget.23");
           operazioni[14]=Messages.getString("emanager.operazione.eventotarget.custom");

           return new DefaultListModel(operazioni);
       }
       
       /**
        * Converts the list position to an operation code. Any index outside 0 to 13, including 14
        * for the custom entry, falls through to -1, which the callers treat as custom. For
        * example, index 12 returns 22 and index 0 returns null.
        */
       protected Long getSelectedOperation(){
           
           int idx = selectOperazione.getSelectedIndex();
           /*
             0 = stringa vuota
             1 vale 1
             2 vale 2
             3 vale 3
             4 vale 6
             5 vale 7
             6 vale 8
             7 vale 9
             8 vale 10
             9 vale 11
             10 vale 12
             11 vale 13
             12 vale 22
             13 vale 23
             14 (custom) vale -1
           */
           switch (idx){
                   case 0: return null;
                   case 1: return 1L;
                   case 2: return 2L;
                   case 3: return 3L;
                   case 4: return 6L;
                   case 5: return 7L;
                   case 6: return 8L;
                   case 7: return 9L;
                   case 8: return 10L;
                   case 9: return 11L;
                   case 10: return 12L;
                   case 11: return 13L;
                   case 12: return 22L;
                   case 13: return 23L;
           }
           return -1L;
       }

      
      @Override
      public void clear() {
          // A fresh bean replaces the old one, and refresh then fills it again from the form
          // fields, so the fields still decide the query.
          eventotarget = new EventTargetBean();
          refresh();
      }
      
      public void init(AbstractBean ab) {
          // The argument must be an EventTargetBean, or the cast throws ClassCastException.
          eventotarget = (EventTargetBean) ab;
      }
      
      public void initTarget(String target) {
          // A null or empty target leaves the target field usable, and readFilter then takes the
          // target from it.
          if (target == null || target.equals("")) {
              fieldTarget.setEnabled(true);
              isInitTarget = false;
          } else {
              // A non-empty target starts a new bean holding only that target. The field shows it
              // and is disabled, and isInitTarget stops readFilter from overwriting it.
              this.eventotarget = new EventTargetBean();
              eventotarget.setTarget(target);
              fieldTarget.setText(eventotarget.getTarget());
              fieldTarget.setEnabled(false);
              isInitTarget = true;
          }
      }
     
     @Override
        public void refresh() {
            // Uses the same read-then-start sequence as the search command, so an invalid date
            // range also blocks a refresh.
            readFilter();
            if (filtroValido) {
                start(eventotarget);
            }
        }
     
     
      public void navigator_Select() {

      }
      
      /**
       * Maps the state list position to a state code: index 1 gives 0, 2 gives 1, 3 gives 2, and
       * any other index, including the blank entry at 0, gives null, meaning no state filter.
       */
      private Long getSelectedState(){
          
          int idx = selectStato.getSelectedIndex();
          
          switch (idx){
                  case 1: return 0L;
                  case 2: return 1L;
                  case 3: return 2L;
          }
          return null;
      }
      
      /**
       * Validates the dates first and only then writes every filter value into eventotarget. A
       * failed date check therefore returns before the bean changes, with filtroValido still
       * false.
       */
      private void readFilter(){
          // Cleared at the start, so every early return below leaves the filter marked invalid.
          filtroValido = false;
          
          if (eventotarget == null && eventotarget == null) {
              eventotarget = new EventTargetBean();
          }
          Date datdal = null;
          // The date is read only when text is present, and a NullPointerException from getDate is
          // treated as unparseable input and reported.
          if(this.df1.getDateString() != null && !"".equals(this.df1.getDateString())){
              try{
                  datdal = this.df1.getDate();
              }catch(final NullPointerException pe){
                  Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
                  return;
              }
          }
          Date datal = null;
          if(this.df2.getDateString() != null && !"".equals(this.df2.getDateString())){
              try{
                  datal = this.df2.getDate();
              }catch(final NullPointerException pe){
                  Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
                  return;
              }
              // Runs only when both bounds are present; a To day earlier than the From day is
              // rejected, while equal days pass because before is strict.
              if(datdal!=null && datal.before(datdal)){
                  Util.showMessageDialog(Messages.getString("emanager.date.notValidTemp"));
                  return;
              }
          }
          modelEventoTargetEmgr.initEventType(2);
          // A null state or operation is written too, so a blank choice clears any earlier value
          // on the bean.
          eventotarget.setState(getSelectedState());
          Long operation = getIdOperation();
          if (operation == null) {
              eventotarget.setOperation(null);
          } else {
              eventotarget.setOperation(operation);
          }
          // The free-text fields pass through normalizedString before they are stored on the bean.
          eventotarget.setTrace(normalizedString(fieldTrace.getText()));
          if (!isInitTarget) {
              eventotarget.setTarget(normalizedString(fieldTarget.getText()));
          }
          eventotarget.setCode(normalizedString(fieldCode.getText()));
          eventotarget.setProcessID(normalizedString(fieldProcessId.getText()));
          
          // Null bounds are stored as well, so clearing a date field removes that bound from the
          // next query.
          eventotarget.setDataDal(datdal);
          eventotarget.setDataAl(datal);
          // Reached only when every date check passed; a custom id that failed to parse does not
          // stop the search here.
          filtroValido = true;
      }
}

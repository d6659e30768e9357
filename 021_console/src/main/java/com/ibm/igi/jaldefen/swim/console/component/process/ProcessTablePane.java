/*
 * Builds the process list view: a filter form for name, type, status and context, a row of action
 * buttons, and a table of CfgProcessBean rows drawn by ProcessTableCellRenderer. Button clicks
 * reach two listeners, which turn action commands into named requests sent to the Ctrl controller.
 * The search command instead reads the form, maps the chosen display texts back to type, status
 * and context codes, and restarts the table with that bean as the filter. A second constructor
 * builds a table-only variant with no form and a hidden button row, whose rows carry a button that
 * opens the process. init stores the starting bean, and refresh reruns start with it.
 */
package com.ibm.igi.jaldefen.swim.console.component.process;

import com.norterix.ap.backend.util.enums.Context;
import com.norterix.ap.backend.util.enums.ProcessStatus;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.jaldefen.swim.console.model.MdProcess;
import com.ibm.igi.jaldefen.swim.console.model.Model;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.Set;

/**
 * Classe che rappresenta la vista legata ai process
 * 
 */
public class ProcessTablePane extends DefaultPMPaneTable<CfgProcessBean> {

  public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Systems\n5725-T18\n(C)Copyright Northwind Systems 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n";

  private static final long serialVersionUID = 7257128171377235407L;

  // Controller
  private Ctrl ctrl;

  /**
   * Marked transient, so it is not written when the pane is serialized.
   */
  transient private Model model;

  // Campi principali
  private TextField fieldNome;

  private SelectField selectType;

  private SelectField selectContext;

  private SelectField selectStatus;

  // Le label dell'interfaccia
  private Label lblApp = new Label();

  // esporta process
  private Button buttonExportProcess;

  // importa process
  private Button buttonImportProcess;

  // copia Process
  private Button buttonCopy;

  private Button buttonManut;

  private Button buttonOnLine;

  private static final String EVENT_EXPORT = "EXPORT";

  private static final String EVENT_IMPORT = "IMPORT";

  private static final String COPY_PROCESS = "COPY";

  private static final String EVENT_MANUT = "EVENT_MANUT";

  private static final String EVENT_ONLINE = "EVENT_ONLINE";

  // dimensione dell'altezza dello schermo principale
  private int mainScreenHeight = 0;

  /**
   * Column list filled by whichever constructor runs; the table model is built from it only after
   * the columns are added.
   */
  private PMTableColumns colTable = new PMTableColumns();

  public ProcessTablePane(Ctrl ctrl, Model imodel) {
    super(imodel);
    this.ctrl = ctrl;
    this.model = imodel;
    // Field initializers, including both listeners and colTable, run right after super(imodel), so
    // mainActionProcessor is already set when it is passed here.
    setBottonRow(mainActionProcessor, 0, true);

    // Each button is appended at getButtonCount(), so the order of these calls is the order in
    // which the buttons are placed.
    addCopyButton();
    addMenuSeparator();
    addExportButton();
    addImportButton();
    addMenuSeparator();
    // manutenzione, onLine
    addProcessStatusButtons();

    disableTitleBar();
    // createMainScreen is evaluated before new Extent reads mainScreenHeight, because Java
    // evaluates arguments left to right, so the height used is the one just computed.
    setMainScreen(createMainScreen(), new Extent(mainScreenHeight));
    // definisco le colonne della tabella
    colTable.addColumn("PROCESSTYPE", true);
    colTable.addColumn("isProduct", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
    colTable.addColumn("NAME");
    colTable.addColumn("FUNCTIONALITYCONTEXT");

    IdeasTableModel tabModel = new IdeasTableModel(colTable);
    tabModel.setMessages(Messages.class);
    // The renderer gets no listener here, since this layout has no view_process column.
    setTable(tabModel,
        new ProcessTableCellRenderer(), null);
  }

  /**
   * Aggiunge il pulsante per la copia
   */
  private void addCopyButton() {
    buttonCopy = new Button();
    // Copy is handled by mainActionProcessor, which forwards Process_Copy to the controller.
    buttonCopy.addActionListener(mainActionProcessor);
    buttonCopy.setActionCommand(COPY_PROCESS);
    buttonCopy.setText(Messages.getString("button.process.copy.text"));
    buttonCopy.setDescription(Messages.getString("button.process.copy.tooltip"));
    addButton(buttonCopy, getButtonCount(), false);
  }

  private void addExportButton() {
    buttonExportProcess = new Button();
    buttonExportProcess.setActionCommand(EVENT_EXPORT);
    // Export and import use their own listener, separate from the other buttons.
    buttonExportProcess.addActionListener(exportImportActionProcessor);
    buttonExportProcess.setDescription(Messages.getString("button.process.export.tooltip"));
    buttonExportProcess.setText(Messages.getString("button.process.export.text"));
    addButton(buttonExportProcess, getButtonCount(), false);
  }

  private void addImportButton() {
    buttonImportProcess = new Button();
    buttonImportProcess.setActionCommand(EVENT_IMPORT);
    buttonImportProcess.addActionListener(exportImportActionProcessor);
    buttonImportProcess.setDescription(Messages.getString("button.process.import.tooltip"));
    buttonImportProcess.setText(Messages.getString("button.process.import.text"));
    addButton(buttonImportProcess, getButtonCount(), false);
  }

  /**
   * Adds the maintenance and online buttons; both send their commands to mainActionProcessor,
   * which forwards process_Manut and process_OnLine.
   */
  public void addProcessStatusButtons() {
    // Manutenzione
    buttonManut = new Button();
    buttonManut.setActionCommand(EVENT_MANUT);
    buttonManut.addActionListener(mainActionProcessor);
    buttonManut.setDescription(Messages.getString("button.process.maintenance.tooltip"));
    buttonManut.setText(Messages.getString("button.process.maintenance.text"));
    buttonManut.setStyleName("Icon-Button-TextOnly");
    addButton(buttonManut, getButtonCount(), false);

    // OnLine
    buttonOnLine = new Button();
    buttonOnLine.setActionCommand(EVENT_ONLINE);
    buttonOnLine.addActionListener(mainActionProcessor);
    buttonOnLine.setDescription(Messages.getString("button.process.online.tooltip"));
    buttonOnLine.setText(Messages.getString("button.process.online.text"));
    buttonOnLine.setStyleName("Icon-Button-TextOnly");
    addButton(buttonOnLine, getButtonCount(), false);
  }

  /**
   * Costruttore solo vista tabella
   */
  public ProcessTablePane(Ctrl ctrl, Model imodel, Extent screenH) {
    super(imodel);
    this.ctrl = ctrl;
    this.model = imodel;
    // No listener is given for the button row, and viewOnlyTable then hides the row.
    setBottonRow(null, 0, false);
    viewOnlyTable();
  }

  // solo per vista tabella
  private void viewOnlyTable() {
    // No filter form is built, so fieldNome and the select fields stay null in this variant; the
    // search branch and setFilters read them and so need the full constructor.
    setMainScreen(null, new Extent(0));
    hideButtonRow(true);
    colTable.addColumn("processType", true);
    colTable.addColumn("name");
    // Column filled by the renderer's per-row button instead of text.
    colTable.addColumn("view_process");
    IdeasTableModel tabModel = new IdeasTableModel(colTable);
    setTable(tabModel,
        new ProcessTableCellRenderer(mainActionProcessor), null);
    setEnableSorting(false);
    setSelectionEnabled(false);
  }

  ActionListener exportImportActionProcessor = new ActionListener()
  {
    private static final long serialVersionUID = 4483675361670730621L;

    @Override
    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      if (command.equals(EVENT_EXPORT)) {
        // Export needs a selected row; without one a message is shown and nothing is sent to the
        // controller.
        if (getSelectedBean() == null) {
          Util.showMessageDialog(Messages.getString("process.notSelected"));
          return;
        }
        // The selected bean is passed as the only parameter of Process_Export.
        ctrl.executeParams("Process_Export", new Object[] { CfgProcessBean.class.cast(getSelectedBean()) });
      }
      else
        if (command.equals(EVENT_IMPORT)) {
          ctrl.execute("Process_Import");
        }
    }
  };

  ActionListener mainActionProcessor = new ActionListener()
  {

    private static final long serialVersionUID = 4483675361670730621L;

    @Override
    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      // Commands not matched by any branch below are ignored.
      if (command.equals(COPY_PROCESS)) {
        ctrl.execute("Process_Copy");
      }
      else
        if (command.equals("ricerca")) {
          // il controller riceve una richiesta di ricerca da parte dell'ui
          CfgProcessBean process = new CfgProcessBean();
          process.setName(normalizedString(fieldNome.getText()));
          // The select shows localized texts, so the choice is compared with the message for each
          // known type; if it equals the text for the DIRECT value, tipo becomes that value. A
          // text matching none of the three leaves tipo null, and null is set on the bean.
          String selectedType = String.valueOf(selectType.getSelectedItem());
          if (selectedType != null) {
            Long tipo = null;
            if (selectedType.equalsIgnoreCase(Messages.getString("process.type."
                + ProcessType.DIRECT.getValue()))) {
              tipo = ProcessType.DIRECT.getValue();
            }
            else
              if (selectedType.equalsIgnoreCase(Messages.getString("process.type."
                  + ProcessType.WORKFLOW.getValue()))) {
                tipo = ProcessType.WORKFLOW.getValue();
              }
              else
                if (selectedType.equalsIgnoreCase(Messages.getString("process.type."
                    + ProcessType.ESCALATION.getValue()))) {
                  tipo = ProcessType.ESCALATION.getValue();
                }

            process.setProcessType(tipo);
          }

          // Statuses are matched the same way against the four known status messages, in the order
          // offline, online, interrupted, maintenance.
          String selectedStatus = String.valueOf(selectStatus.getSelectedItem());
          if (selectedStatus != null) {
            Long stato = null;
            if (selectedStatus.equalsIgnoreCase(Messages.getString("process.status."
                + ProcessStatus.OFFLINE.getValue()))) {
              stato = ProcessStatus.OFFLINE.getValue();
            }
            else
              if (selectedStatus.equalsIgnoreCase(Messages.getString("process.status."
                  + ProcessStatus.ONLINE.getValue()))) {
                stato = ProcessStatus.ONLINE.getValue();
              }
              else
                if (selectedStatus.equalsIgnoreCase(Messages.getString("process.status."
                    + ProcessStatus.INTERRUPTED.getValue()))) {
                  stato = ProcessStatus.INTERRUPTED.getValue();
                }
                else
                  if (selectedStatus.equalsIgnoreCase(Messages.getString("process.status."
                      + ProcessStatus.MAINTENANCE.getValue()))) {
                    stato = ProcessStatus.MAINTENANCE.getValue();
                  }

            process.setProcessStatus(stato);
          }

          String selectedContext = String.valueOf(selectContext.getSelectedItem());
          if (selectedContext != null) {
            // Contexts are tried in enum order, and the first one whose localized label matches
            // the choice is stored; the loop stops there.
            Context[] ctx = Context.values();
            for (Context context : ctx) {
              String msg = Messages.getString(new StringBuilder("functionality.context.label.")
                  .append(context.getValue().toLowerCase()).toString());
              if (selectedContext.equalsIgnoreCase(msg)) {
                process.setFunctionalityContext(context.getValue());
                break;
              }
            }
          }

          // Restarts the table with the filled bean as the search filter.
          start(process);
        }
        else
          if (command.equals("cancella")) {
            // il controller riceve una richiesta di cancella
            ctrl.execute("Process_Remove");
          }
          else
            if (command.equals("aggiungi")) {
              // il controller riceve una richiesta di aggiungi azione
              ctrl.execute("Process_Add");
            }
            else
              if (command.equals(EVENT_MANUT)) {
                ctrl.execute("process_Manut");

              }

              else
                if (command.equals(EVENT_ONLINE)) {
                  ctrl.execute("process_OnLine");

                }
                else
                  if (command.equals(ProcessTableCellRenderer.EVENT_GOTO_REPORT_MENU)) {
                    // The source is the row button built by ProcessTableCellRenderer.getComponent;
                    // its id and PROCESS_NAME are read back into a new bean, so only id and name
                    // are set on it.
                    Button b = Button.class.cast(e.getSource());
                    CfgProcessBean rb = new CfgProcessBean();
                    rb.setId(Long.valueOf(b.getId()));
                    rb.setName(String.valueOf(b.get("PROCESS_NAME")));
                    ctrl.executeParams("Activity_GoToProcess", new Object[] { rb });

                  }
    }
  };

  /**
   * This setter and the ones below act on buttons created only by the full constructor.
   */
  public void setExportButtonVisible(boolean visible) {
    this.buttonExportProcess.setVisible(visible);
  }

  public void setExportButtonEnabled(boolean visible) {
    this.buttonExportProcess.setEnabled(visible);
  }

  public void setImportButtonVisible(boolean visible) {
    this.buttonImportProcess.setVisible(visible);
  }

  public void setOnLineEnabled(boolean b) {
    buttonOnLine.setEnabled(b);

  }

  public void setManutEnabled(boolean b) {
    buttonManut.setEnabled(b);

  }

  public void enableCopyButton(boolean enable) {
    this.buttonCopy.setEnabled(enable);
  }

  /**
   * Crea il layout della main screen e ne calcola l'altezza.
   */
  private Component createMainScreen() {
    // costruisco un pannello e abbasso la colonna 0 perche' non riempia anche
    // il secondo
    Grid griglia = new Grid(2);
    // Column 1 takes all spare width, so the label column stays as narrow as its labels.
    griglia.setColumnExpandRatio(1, 1);

    Label lblNome = new Label(Messages.getString("label.name.text"));
    lblNome.setWidthUndefined();

    lblNome.setStyleName("display-label-bold");
    griglia.add(lblNome);
    fieldNome = new TextField();
    fieldNome.setStyleName("Default.TextField");
    fieldNome.setWidth(new Extent(100, Extent.PERCENT));
    griglia.add(fieldNome);

    Label lblType = new Label(Messages.getString("label.type.text"));
    lblType.setWidthUndefined();
    lblType.setStyleName("display-label-bold");
    griglia.add(lblType);
    selectType = new SelectField(getListType());
    selectType.setWidth(new Extent(100, Extent.PERCENT));
    selectType.setStyleName("Default.SelectField");
    griglia.add(selectType);

    Label lblStato = new Label(Messages.getString("label.status.text"));
    lblStato.setWidthUndefined();
    lblStato.setStyleName("display-label-bold");
    griglia.add(lblStato);
    selectStatus = new SelectField(getProcessStatusList());
    selectStatus.setWidth(new Extent(100, Extent.PERCENT));
    selectStatus.setStyleName("Default.SelectField");
    griglia.add(selectStatus);

    Label lblContext = new Label(Messages.getString("label.context"));
    lblContext.setWidthUndefined();
    lblContext.setStyleName("display-label-bold");
    griglia.add(lblContext);
    selectContext = new SelectField(getContextList());
    selectContext.setWidth(new Extent(100, Extent.PERCENT));
    selectContext.setStyleName("Default.SelectField");
    griglia.add(selectContext);
    // Eight components in two columns make four rows, so the height is 4 * 23 = 92.
    mainScreenHeight = ((griglia.getComponentCount()) / 2) * 23;
    return griglia;
  }

  /**
   * On any failure the error is logged and shown, and the list holds a single empty entry instead.
   */
  private DefaultListModel getListType() {
    String[] type = null;
    try {
      MdProcess mdActivity = new MdProcess();
      type = mdActivity.findProcessType();
    }
    catch (ExceptionConsole e) {
      logger.error("Error during get process list", e);
      Util.showExceptionDialog(e);
      type = new String[] { "" };
    }
    catch (Throwable e) {
      logger.error("Fatal Error during get process list", e);
      Util.showExceptionDialog(new BackendException(0));
      type = new String[] { "" };
    }
    return new DefaultListModel(type);
  }

  private DefaultListModel getContextList() {
    String[] type = null;
    try {
      MdProcess mdActivity = new MdProcess();
      type = mdActivity.findProcessContext();
    }
    catch (ExceptionConsole e) {
      logger.error("Error during get process list", e);
      Util.showExceptionDialog(e);
      // Unlike the type and status lists, a failure here yields an empty list model.
      return new DefaultListModel();
    }
    catch (Throwable e) {
      logger.error("Fatal Error during get process list", e);
      Util.showExceptionDialog(new BackendException(0));
      return new DefaultListModel();
    }
    return new DefaultListModel(type);
  }

  /**
   * Same fallback as the type list: a failure gives a list with one empty entry.
   */
  private DefaultListModel getProcessStatusList() {
    String[] status = null;
    try {
      MdProcess model = new MdProcess();
      status = model.findProcessStatus();
    }
    catch (ExceptionConsole e) {
      logger.error("Error during get status of the process ", e);
      Util.showExceptionDialog(e);
      status = new String[] { "" };
    }
    catch (Throwable t) {
      logger.error("Fatal Error during get status of the process ", t);
      Util.showExceptionDialog(new BackendException(0));
      status = new String[] { "" };
    }
    return new DefaultListModel(status);
  }

  /**
   * Tells the controller that a row was selected, leaving the handling to it.
   */
  public void navigator_Select() {
    // Notifica il cambiamento di navigatore.
    ctrl.execute("ProcessTablePane_Select");
  }

  public void navigator_Deselect(Set<CfgProcessBean> removed) {
    // Notifica il cambiamento di navigatore.
    ctrl.execute("ProcessTablePane_Deselect");
  }

  @Override
  public void refresh() {
    // Reruns start with the bean stored by init, so the table is reloaded with the same starting
    // filter.
    this.start(initialBean);
  }

  /**
   * Window_Start si occupa di generare l'interfaccia iniziale impostando tutti gli oggetti.
   * 
   * @param bean
   */
  @Override
  public void start(CfgProcessBean bean) {
    super.start(bean);
  }

  public void init(AbstractBean ab) {
    // A null bean becomes a new CfgProcessBean, so refresh always has a bean to start with.
    if (ab == null)
      this.initialBean = new CfgProcessBean();
    else
      this.initialBean = CfgProcessBean.class.cast(ab);
    refresh();
  }

  public SelectField getSelectStato() {
    return selectStatus;
  }

  public void setSelectStato(SelectField selectStato) {
    this.selectStatus = selectStato;
  }

  public String getSelectedApplication() {
    // Returns the same application name on every call, whatever the pane shows.
    return IdeasApplications.ACCESSREQUESTS.getName();
  }

  public void setFilters(CfgProcessBean process) {
    // Only the name is copied into the form; type, status and context selections are left as they
    // are.
    fieldNome.setText(process.getName());
  }

  /**
   * se modifica la paginazione della tabella rieseguo l'azione di ricerca
   */
  public void isPageChanged() {
    // The command is built from the runtime class's simple name, here Search_ProcessTablePane, so
    // a subclass would send its own name.
    ctrl.execute("Search_" + this.getClass().getSimpleName());
  }

}

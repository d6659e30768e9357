/*
 * Shows scheduled report operations as a table of ReportBean rows and lets the user start a new
 * run of the selected operation through ctrl commands. The constructor builds the buttons and
 * columns, then calls start(null) to load the rows. navigator_Select caches the chosen row in
 * selBean, which the start handler checks. The handler refuses rows that are processing or
 * waiting. Otherwise it branches on the operation code: it may ask for a type in a popup and write
 * it onto the selected bean before running "startNewScheduledRequest".
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.operations;

import com.jaldefen.ccs.common.bean.ReportBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.frontend.component.report.ReportTableCellRenderer;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.gestione.task.ITaskCommand;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.ArrayList;
import java.util.List;

public class ScheduledOpPane extends DefaultPMPaneTable<ReportBean> implements ITaskCommand {

    public static final String             COPYRIGHT             = "Licensed Materials - Property of Acme Software Ltd.\n"
                                                                         + "5725-T18\n"
                                                                         + "(C)Copyright Acme Software Ltd. 2014-2016.\n"
                                                                         + "US Government Users Restricted Rights - Use, duplication or\n"
                                                                         + "disclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.\n\n";

    protected static final String          EVENT_START_REPORT    = "EVENT_START_REPORT";
    private static final String            EVENT_STOP_REPORT     = "EVENT_STOP_REPORT";
    private final ApplicationBean          application;
    private final Ctrl                     ctrl;
    /**
     * Selected row cached by navigator_Select; it stays null until a row is selected, and the
     * start handler rejects a null value.
     */
    private ReportBean                     selBean               = null;
    public static final String             EVENT_REFRESH         = "refresh";
    private static final int               UPDATE_BAR_TIME       = 1000;
    private boolean                        automaticUpdate       = false;
    private final Button                   btnRefresh;

    /**
     * The instance initializer of mainActionProcessor runs after super(mode) and before this body,
     * so the buttons below register a listener that already exists.
     */
    public ScheduledOpPane(Ctrl ct, IModel mode) {
        super(mode);
        this.ctrl = ct;
        // bAuth is fixed to true, so the start button and the modifiable flag are always enabled.
        boolean bAuth = true;
        Button buttonStartReport = new Button();
        buttonStartReport.setStyleName("Icon-Button-TextOnly");
        buttonStartReport.setActionCommand(EVENT_START_REPORT);
        buttonStartReport.addActionListener(mainActionProcessor);
        buttonStartReport.setText(Messages.getString("button.tooltip.startReport"));
        buttonStartReport.setEnabled(bAuth);
        buttonStartReport.setVisible(true);
        // The start button is passed to addButton, which places it on the pane.
        addButton(buttonStartReport, true);

        Button buttonStopReport = new Button();
        buttonStopReport.setStyleName("Icon-Button-TextOnly");
        buttonStopReport.setActionCommand(EVENT_STOP_REPORT);
        buttonStopReport.addActionListener(mainActionProcessor);
        buttonStopReport.setText(Messages.getString("button.tooltip.stopReport"));
        buttonStopReport.setEnabled(bAuth);
        // The stop button is built with the same listener and its EVENT_STOP_REPORT command, but
        // it starts hidden.
        buttonStopReport.setVisible(false);

        btnRefresh = new Button();
        btnRefresh.setStyleName("Icon-Button-TextOnly");
        btnRefresh.setActionCommand(EVENT_REFRESH);
        btnRefresh.addActionListener(mainActionProcessor);
        btnRefresh.setText(Messages.getString("button.tooltip.refresh"));

        setModifiable(bAuth);
        setBottonRow(mainActionProcessor, 20, true);
        setMainScreen(null, new Extent(1));
        // Column keys in display order. ReportTableCellRenderer matches these names
        // case-insensitively to build each cell.
        List<String> colTable = new ArrayList<String>();

        colTable.add("operation");
        colTable.add("state");
        colTable.add("error");
        colTable.add("enqueue_time");
        colTable.add("start_time");
        colTable.add("end_time");

        colTable.add("total");

        disabilitaAdd();
        disabilitaRemove();

        disabilitaRicerca();

        IdeasTableModel tableModel = new IdeasTableModel(colTable);

        // No action listener is passed, so the renderer attaches none to the state buttons it
        // builds; date format code 0 goes to its base class.
        setTable(tableModel, new ReportTableCellRenderer(null, 0), null);
        // The application bean is read once here; the "ricerca" branch refuses to reload when it
        // is null.
        this.application = CCSConsole.getApp().getApplicationBean();
        this.setSuffisso("table.header.column.scheduler.");
        // Loads the rows straight away, so the table is filled as soon as the pane is built.
        start(null);
    }

    /**
     * Dispatches on the action command string; commands that match no branch are ignored.
     */
    private final ActionListener mainActionProcessor = new ActionListener() {
                                                         private static final long serialVersionUID = -43597425281806569L;

                                                         public void actionPerformed(ActionEvent e) {
                                                             String command = e.getActionCommand();
                                                             // For "ricerca", the table reloads only when an
                                                             // application is selected; otherwise a message is
                                                             // shown and nothing reloads.
                                                             if (command.equals("ricerca")) {
                                                                 if (application == null) {
                                                                     Util.showMessageDialog(Messages.getString("applicazione.notSelected"));
                                                                     return;
                                                                 }
                                                                 start(null);
                                                             }
                                                             else if (command.equals(ScheduledOpPane.EVENT_START_REPORT)) {
                                                                 // Starting needs a cached selection, which comes
                                                                 // from navigator_Select.
                                                                 if (selBean == null) {
                                                                     Util.showMessageDialog(Messages.getString("cnmApplication.alert.operazioni.notselected"));
                                                                     return;
                                                                 }
                                                                 else if (!(selBean.getState() == ReportBean.IN_ELEBORAZIONE || selBean.getState() == ReportBean.IN_ATTESA)) {

                                                                     // Operation code "0" asks for the report type
                                                                     // through a ComboPane before starting.
                                                                     if (selBean.getOperation().equals("0")) {

                                                                         final ComboPane c = new ComboPane();
                                                                         MD2 md = new MD2(Messages.getString("table.header.column.scheduler.type"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, new String[] {
                                                                             Messages.getString("execute"), Messages.getString("generic.no")
                                                                         }, c) {
                                                                             public void OK() {
                                                                                 // Reads the current table selection when OK is
                                                                                 // pressed and writes the chosen type onto it before
                                                                                 // the request command runs.
                                                                                 ReportBean rB = (ReportBean) ScheduledOpPane.this.getSelectedBean();
                                                                                 rB.setType(c.getSelectedType());
                                                                                 ctrl.execute("startNewScheduledRequest");
                                                                                 setVisible(false);
                                                                             }

                                                                             public void KO() {
                                                                                 setVisible(false);
                                                                             }
                                                                         };
                                                                         // Fixed popup size of 300 by 150.
                                                                         md.setWidth(300);
                                                                         md.setHeight(150);
                                                                         md.show();
                                                                     }
                                                                     else if (!selBean.getOperation().equals("104")) {
                                                                         final ForceSoDAnalysisPopup c = new ForceSoDAnalysisPopup();
                                                                         MD2 md = new MD2(Messages.getString("table.header.column.scheduler.type"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, new String[] {
                                                                             Messages.getString("execute"), Messages.getString("generic.no")
                                                                         }, c) {
                                                                             public void OK() {
                                                                                 ReportBean rB = (ReportBean) ScheduledOpPane.this.getSelectedBean();
                                                                                 rB.setType(c.getFieldForce());
                                                                                 ctrl.execute("startNewScheduledRequest");
                                                                                 setVisible(false);
                                                                             }

                                                                             public void KO() {
                                                                                 setVisible(false);
                                                                             }
                                                                         };
                                                                         md.setWidth(300);
                                                                         md.setHeight(150);
                                                                         md.show();
                                                                     }
                                                                     else {
                                                                         // Operation "104" starts at once, with no popup, and
                                                                         // leaves the bean's type unchanged.
                                                                         ctrl.execute("startNewScheduledRequest");

                                                                     }
                                                                 }
                                                                 else {
                                                                     // Shown for rows in a processing or waiting state;
                                                                     // nothing is started.
                                                                     Util.showMessageDialog(Messages.getString("cnmApplication.alert.operazioni.invalid"));
                                                                     return;
                                                                 }

                                                             }
                                                             else if (command.equals(ScheduledOpPane.EVENT_STOP_REPORT)) {

                                                                 // Stopping is handed to ctrl under the
                                                                 // "ScheduledOpPane_Stop" command, with no selection
                                                                 // check here.
                                                                 ctrl.execute("ScheduledOpPane_Stop");
                                                             }
                                                             else if (command.equals(ScheduledOpPane.EVENT_REFRESH)) {

                                                             }
                                                         }

                                                     };

    @Override
    public void executeTask() throws Exception {}

    @Override
    public void stopTask() {}

    @Override
    public void navigator_Select() {
        // Caches the table's current selection for the start handler and getSelectedReport.
        selBean = (ReportBean) this.getSelectedBean();

    }

    public void init(AbstractBean bean) {}

    /**
     * Reloads the rows the same way the constructor does.
     */
    public void refresh() {
        start(null);
    }

    /**
     * Returns the cached selection, which is null until navigator_Select has run.
     */
    public ReportBean getSelectedReport() {
        return this.selBean;
    }

}

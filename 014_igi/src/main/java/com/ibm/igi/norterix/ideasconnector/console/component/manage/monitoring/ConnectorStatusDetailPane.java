/*
 * Shows the status of one connector and edits its schedule in a Vaadin detail pane. init stores a
 * ConnectorBean and refresh copies it into the widgets through viewDetail. getModifiedBean reads
 * the widgets back into that same bean: a run-now or fixed date, a cron string built from the
 * chosen frequency, the local or remote choice written as one digit of the numeric state and, in
 * reconciliation mode, an OperationMode code picked from two radio groups. One action listener
 * handles the bottom-row and run-now commands, and one value change listener serves every radio
 * group. connectorMode must be set before the layout is built, because the layout, the listener
 * and both the read and write paths branch on it.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.enums.OperationMode;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.cron.CronStringParser;
import com.jaldefen.toolkit.common.cron.CronStringPojo;
import com.jaldefen.toolkit.common.cron.FrequencyType;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.cron.CronComponent;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.data.HasValue;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.ItemCaptionGenerator;
import com.vaadin.ui.RadioButtonGroup;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * The layout is built once in the constructor and its widgets persist, so the fields hold live
 * components that viewDetail and clear refill on each refresh.
 */
public class ConnectorStatusDetailPane extends DefaultDetailPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = -5950220325114650675L;

    protected static final String CRON_STRING = "CRON_STRING";
    protected static final String EVENT_ONEREPETITION = "EVENT_ONEREPETITION";

    public static final String SYNC = "SYNC";
    public static final String DOWNLOAD = "DOWNLOAD";
    public static final String RIC_SYNC = "RIC_SYNC";
    public static final String RIC_COMPARE = "RIC_COMPARE";

    public static final String EVENT_RADIO_SYNC = "RADIO_SYNC";

    public static final String EVENT_RADIO_SIMULATION = "EVENT_RADIO_SIMULATION";
    public static final String EVENT_RADIO_ONESHOT = "EVENT_RADIO_ONESHOT";
    public static final String EVENT_RADIO_FOREVER = "EVENT_RADIO_FOREVER";
    public static final String RECONCILIATION_MODE = "RECONCILIATION_MODE";
    public static final String CONNECTOR_MODE = "CONNECTOR_MODE";

    public static final String EVENT_RADIO_CACHED_DATA = "EVENT_RADIO_CACHED_DATA";
    public static final String EVENT_RADIO_REFRESH_DATA = "EVENT_RADIO_REFRESH_DATA";
    private static final String EVENT_RADIO_LOCAL = "EVENT_RADIO_LOCAL";

    private static final String EVENT_RADIO_REMOTE = "EVENT_RADIO_REMOTE";

    /**
     * Created only by getChangeSettingsPane, which runs only in reconciliation mode. In connector
     * mode both stay null, which is why clear and viewDetail test them for null.
     */
    private RadioButtonGroup<String> dataSyncGroup;
    private RadioButtonGroup<String> modeSyncGroup;

    /**
     * Shown by viewDetail and edited in place by getModifiedBean, which returns this same
     * instance. It stays null until init runs, and while it is null getModifiedBean returns null.
     */
    private ConnectorBean connectorBean;

    protected Grid mainGrid;
    protected com.ibm.igi.toolkit.web.component.vaadin.extended.Label connectorName;
    protected com.ibm.igi.toolkit.web.component.vaadin.extended.Label connectorDescription;

    private com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea connectorMessage;
    private com.ibm.igi.toolkit.web.component.vaadin.extended.Label startConnectorDate;
    private com.ibm.igi.toolkit.web.component.vaadin.extended.Label elapsedConnectorTime;
    private com.ibm.igi.toolkit.web.component.vaadin.extended.Label warningLabel;
    /**
     * The local/remote choice decides whether the cron editor is visible and which way
     * getModifiedBean rewrites the state digit.
     */
    private RadioButtonGroup<String> scheduleOption;

    /**
     * Holds the run-now box, the fixed date field and the frequency list. It is created in the
     * constructor before any listener touches it.
     */
    private CronComponent cronComponent;
    protected Ctrl ctrl;

    private com.ibm.igi.toolkit.web.component.layout.Column columnDetail;
    /**
     * Compared with RECONCILIATION_MODE and CONNECTOR_MODE to choose the state digit (second or
     * first), the respawn field written on the bean and whether the sync groups exist.
     */
    private String connectorMode;
    /**
     * Null outside reconciliation mode. It is also still null when the constructor first selects
     * localConnector, because that happens before getChangeSettingsPane builds it.
     */
    private Grid changeSettingsMainGrid;

    /**
     * Shared by the bottom row and the run-now box, and the command string picks the branch.
     */
    protected ActionListener actionListener = new ActionListener() {

        private static final long serialVersionUID = 3371833453463201822L;

        @Override
		public void actionPerformed(ActionListener.ActionEvent e) {
            String command = e.getActionCommand();
            // Run-now and a fixed date exclude each other: a checked run-now box disables the date
            // field and an unchecked one enables it.
            if (command.equals(EVENT_ONEREPETITION)) {
                if(cronComponent.getRunNow().isSelected()) {
                    cronComponent.getDateFieldExtended().setEnabled(false);
                }else{
                    cronComponent.getDateFieldExtended().setEnabled(true);
                }
            } else if (command.equals("salva")) {

                // A save without run-now needs a date. When the date field gives null the warning
                // is shown and nothing is saved.
                if(!cronComponent.getRunNow().isSelected()){
                    Date actualDate = Calendar.getInstance().getTime();
                    Date dateTosave = cronComponent.getDate();
                    if(dateTosave == null){
                        Util.showWarningDialog(Messages.getString("connector.date.not.valid"));
                        return;
                    }
                }
                // The controller command does the actual save, and refresh then redraws from
                // connectorBean and clears the edit flag.
                ctrl.execute("ConnectorStatusDetailPane_Save");
                refresh();
            } else if (command.equals("edit")) {
            } else if (command.equals("annulla")) {
                // Asks for confirmation only when InspectEdit reports pending edits; otherwise
                // this command does nothing here.
                if (InspectEdit.checkEdit()) {
                    Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
                    MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"),
                            MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {


                        // On confirmation the pane is redrawn from connectorBean, Connector_Select
                        // runs on the controller and the edit flag is cleared, while KO only
                        // closes the dialog.
                        @Override
						public void OK() {
                           ConnectorStatusDetailPane.this.refresh();
                            ctrl.execute("Connector_Select");
                            InspectEdit.setEdit(false);
                            close();
                        }

						public void KO() {
                            close();
                        }
                    };
                    md.setWidth(300);
                    md.setHeight(200);
                    md.show();
                }
            }
        }

    };

    /**
     * Fires for every group made by createRadioButtons, including programmatic setValue calls, so
     * any value change marks the pane as edited; refresh resets that flag afterwards.
     */
    protected HasValue.ValueChangeListener propertyChangeListener = new HasValue.ValueChangeListener() {

        private static final long serialVersionUID = 3371833453463201822L;

        @Override
		public void valueChange(HasValue.ValueChangeEvent command) {
            InspectEdit.setEdit(true);
            if(command.getValue().equals("radioSync")) {
                dataSyncGroup.setValue("radioSync");
            }else if(command.getValue().equals("radioSimulation")) {
                dataSyncGroup.setValue("radioSimulation");
            }else if(command.getValue().equals("radioUseCacheData")) {
                modeSyncGroup.setValue("radioUseCacheData");
            }else if(command.getValue().equals("radioRefreshData")) {
                modeSyncGroup.setValue("radioRefreshData");
            }else if(command.getValue().equals("remoteConnector")) {
                // A remote run has no local schedule here, so the cron editor is hidden, and in
                // reconciliation mode the settings grid is hidden too.
                cronComponent.setVisible(false);
                if(connectorMode.equals(RECONCILIATION_MODE) && changeSettingsMainGrid != null) {
                    changeSettingsMainGrid.setVisible(false);
                }
                InspectEdit.setEdit(true);
            }
            // This is a separate if rather than else-if. It shows and enables the cron editor
            // again and, in reconciliation mode, re-enables the two sync groups, which start
            // disabled.
            if(command.getValue().equals("localConnector")) {
                cronComponent.setVisible(true);
                cronComponent.setEnabled(true);
                // The null check matters on the constructor's setValue("localConnector"), which
                // fires this listener before getChangeSettingsPane has built the grid.
                if(connectorMode.equals(RECONCILIATION_MODE)&& changeSettingsMainGrid != null) {
                    changeSettingsMainGrid.setVisible(true);
                    dataSyncGroup.setEnabled(true);
                    modeSyncGroup.setEnabled(true);
                }
            }
        }
    };

    /**
     * Builds the cron editor with a limited frequency list and wires run-now to actionListener. It
     * then stores the mode and controller before building the layout, because createMainScreen and
     * the value listener both read connectorMode.
     */
    public ConnectorStatusDetailPane(Ctrl ctrl, String connectorMode, boolean isEditable) {
        super(isEditable);
        cronComponent = new CronComponent(true) {

            private static final long serialVersionUID = 2970683787589600282L;

			// The user sees ONCE at index 0, which clear and viewDetail select by index. After it
			// come all FrequencyType values from TWENTY_SECONDS to FOUR_MONTHS inclusive, in enum
			// order.
			public DefaultListModel getFrequencyTypesModel() {
                DefaultListModel model = new DefaultListModel();
                model.add(FrequencyType.ONCE);
                for (int i = 0; i < FrequencyType.values().length; i++) {
                    FrequencyType frequency = FrequencyType.values()[i];
                    if (frequency
                            .getValue() >= FrequencyType.TWENTY_SECONDS.getValue()
                            && frequency
                                    .getValue() <= FrequencyType.FOUR_MONTHS
                                            .getValue()) {
                        model.add(FrequencyType.values()[i]);
                    }
                }
                return model;
            }
        };

        // Run-now clicks reach actionListener with command EVENT_ONEREPETITION, which toggles the
        // date field.
        cronComponent.getRunNow().addActionListener(this.actionListener);
        cronComponent.getRunNow().setActionCommand(EVENT_ONEREPETITION);
        this.connectorMode = connectorMode;
        this.ctrl = ctrl;

        setMainScreen(createMainScreen());
        setBottonRow(actionListener, 30, true);
        setMargin(new MarginInfo(true, false, false, false));
        // Building the layout sets radio values, which fire the value listener and raise the edit
        // flag. This resets the flag so a fresh pane does not count as edited.
        InspectEdit.setEdit(false);
    }

    /**
     * Puts the details group and then the schedule group in one column. The method is protected,
     * so a subclass may override it, and addToColumnDetail appends to the same column.
     */
    protected Component createMainScreen() {

        mainGrid = new Grid(1);
        mainGrid.setWidth(99f, Extent.PERCENT);

        columnDetail = new Column();
        columnDetail.setSpacing(true);
        columnDetail.setMargin(new MarginInfo(false, false, true, false));
        columnDetail.setWidth(100f, Extent.PERCENT);
        mainGrid.add(columnDetail);

        columnDetail.add(getConnectorDetails());
        columnDetail.add(getRadioButtonLocalRemote());

        AssignListenerUtil.addListeners(mainGrid);
        return mainGrid;
    }

    /**
     * Builds a two-option group whose items are the two ids. Each item's caption comes from
     * comparing it with those ids, and any other item gets an empty caption. Every group made here
     * reports to propertyChangeListener.
     */
    private RadioButtonGroup<String> createRadioButtons(String firstID, String firstCaption, String secondID, String secondCaption) {
        RadioButtonGroup<String> radioButtons = new RadioButtonGroup<String>();
        radioButtons.setStyleName("display-label-bold");
        radioButtons.setItemCaptionGenerator((ItemCaptionGenerator<String> & Serializable) item -> {
            if (item == firstID)
                return firstCaption;
            if (item == secondID)
                return secondCaption;
            return "";
        });

        String[] items = { firstID, secondID };
        radioButtons.setDataProvider(new DefaultListModel(items));
        radioButtons.addValueChangeListener(propertyChangeListener);

        return radioButtons;
    }

    /**
     * Builds the schedule group: a hidden warning label, the local/remote choice defaulting to
     * localConnector, the cron editor and, in reconciliation mode only, the change-settings pane.
     */
    private Component getRadioButtonLocalRemote() {
        Grid connectorDetailMainGrid = new Grid(1);
        connectorDetailMainGrid.setWidth(100f, Extent.PERCENT);

        Group connectorDetailMainGroup = new Group();
        connectorDetailMainGroup.setStyleName("DefaultGroup");
        connectorDetailMainGroup.setTitle(Messages.getString("connector.schedule.details"));
        connectorDetailMainGrid.add(connectorDetailMainGroup);

        Grid connectorDetailFakeGrid = new Grid();
        connectorDetailFakeGrid.setWidth(100f, Extent.PERCENT);
        connectorDetailMainGroup.add(connectorDetailFakeGrid);

        Column connectorDetailColumn = new Column();
        connectorDetailFakeGrid.add(connectorDetailColumn);
        connectorDetailColumn.setSpacing(true);

        warningLabel = new Label(Messages.getString("connector.active.message"));
        warningLabel.setStyleName("display-label-bold");
        warningLabel.addStyleName("warning-darker");
        connectorDetailColumn.add(warningLabel);
        // The label stays hidden until setWarningVisible(true) is called.
        warningLabel.setVisible(false);
        scheduleOption = createRadioButtons("localConnector", Messages.getString("local.button"), "remoteConnector", Messages.getString("remote.button"));
        scheduleOption.setValue("localConnector");
        connectorDetailColumn.add(scheduleOption);

        this.cronComponent.setSpacing(true);
        connectorDetailColumn.add(this.cronComponent);

        if (connectorMode.equals(RECONCILIATION_MODE)) {
            connectorDetailColumn.add(getChangeSettingsPane());
        }
        return connectorDetailMainGrid;
    }

    /**
     * Builds a read-only 20/80 label-value table for name, description, job error, start time and
     * elapsed time. The value widgets are kept in fields and filled by viewDetail.
     */
    private Component getConnectorDetails() {
        Grid connectorDetailMainGrid = new Grid(1);
        connectorDetailMainGrid.setWidth(100f, Extent.PERCENT);
        connectorDetailMainGrid.setMargin(new MarginInfo(false, false));

        Group connectorDetailGroup = new Group();
        connectorDetailGroup.setStyleName("DefaultGroup");
        connectorDetailGroup.setTitle(Messages.getString("connector.detail.group"));
        connectorDetailMainGrid.add(connectorDetailGroup);
        connectorDetailMainGrid.setSpacing(false);

        Grid connectorDetailFakeGrid = new Grid(1);
        connectorDetailFakeGrid.setWidth(100f, Extent.PERCENT);
        connectorDetailFakeGrid.setSpacing(false);
        connectorDetailGroup.add(connectorDetailFakeGrid);

        Column connectorDetailColumn = new Column();
        connectorDetailFakeGrid.add(connectorDetailColumn);

        Grid connectorDetailComponentsGrid = Grid.provideGrid(2, new float[] { 0.2f, 0.8f });
        connectorDetailComponentsGrid.setStyleName("Default.LayoutGrid");
        connectorDetailComponentsGrid.setWidth(100f, Extent.PERCENT);
        connectorDetailColumn.add(connectorDetailComponentsGrid);
        connectorDetailColumn.setSpacing(true);

        Label connectorNameLabel = new Label(Messages.getString("table.header.column.connectorstatus.name"));
        connectorNameLabel.setStyleName("display-label-bold");
        connectorDetailComponentsGrid.add(connectorNameLabel);
        connectorName = new Label("");
        connectorName.setStyleName("display-label-bold");
        connectorName.setWidth(95, Extent.PERCENT);
        connectorDetailComponentsGrid.add(connectorName);

        Label connectorDescriptionLabel = new Label(Messages.getString("table.header.column.connectorstatus.description"));
        connectorDescriptionLabel.setStyleName("display-label-bold");
        connectorDetailComponentsGrid.add(connectorDescriptionLabel);
        connectorDescription = new Label("");
        connectorDescription.setStyleName("display-label-bold");
        connectorDescription.setWidth(95, Extent.PERCENT);
        connectorDetailComponentsGrid.add(connectorDescription);

        Label messageLabel = new Label(Messages.getString("table.header.column.connectorstatus.jobError"));
        messageLabel.setStyleName("display-label-bold");
        connectorDetailComponentsGrid.add(messageLabel);
        // The job error area is read-only. viewDetail and clear unlock it only for the moment they
        // write into it.
        connectorMessage = new TextArea();
        connectorMessage.setEditable(false);
        connectorMessage.setHeight(new Extent(105));

        connectorMessage.setWidth(95, Extent.PERCENT);
        connectorMessage.setStyleName("Default.TextArea");
        connectorDetailComponentsGrid.add(connectorMessage);

        Label startConnectorDateLabel = new Label(Messages.getString("table.header.column.connectorstatus.jobStartTime"));
        startConnectorDateLabel.setStyleName("display-label-bold");
        connectorDetailComponentsGrid.add(startConnectorDateLabel);
        startConnectorDate = new Label("");
        startConnectorDate.setStyleName("display-label-bold");
        startConnectorDate.setWidth(95, Extent.PERCENT);
        connectorDetailComponentsGrid.add(startConnectorDate);

        Label elapsedConnectorTimeLabel = new Label(Messages.getString("connectorstatus.elapsedconnectortime.label"));
        elapsedConnectorTimeLabel.setStyleName("display-label-bold");
        connectorDetailComponentsGrid.add(elapsedConnectorTimeLabel);
        elapsedConnectorTime = new Label("");
        elapsedConnectorTime.setStyleName("display-label-bold");
        elapsedConnectorTime.setWidth(95, Extent.PERCENT);
        connectorDetailComponentsGrid.add(elapsedConnectorTime);

        return connectorDetailMainGrid;
    }

    /**
     * Toggles the warning label built in getRadioButtonLocalRemote, so it needs the constructor to
     * have finished.
     */
    public void setWarningVisible(boolean enabled) {
        this.warningLabel.setVisible(enabled);
    }

    public void setViewMode() {
        connectorMessage.setEditable(false);
    }

	/**
	 * Writes the widget values into connectorBean and returns it. It returns null after a dialog
	 * when the frequency is missing or the cron string cannot be built, and also when no bean is
	 * set. The frequency check comes first, so its dialog can appear even with no bean loaded.
	 */
	public AbstractBean getModifiedBean() {

        if(!cronComponent.getRunNow().isSelected()){
            if(cronComponent.getSelectFrequencyTypes() == null || cronComponent.getSelectFrequencyTypes().getSelectedItem() == null) {
                Util.showExceptionDialog(Messages.getString("connector.save.frequencyType.missing"));
                return null;
            }
        }
        // Read before the bean check and used only when run-now is unchecked.
        Date d = cronComponent.getDateFieldExtended().getDate();
        if (connectorBean == null) {
            return null;
        }
        // State digits: the first belongs to connector mode, the second to reconciliation mode; '3' marks a remote run
        String connectorState = "" + connectorBean.getState();
        char[] connectorChar = connectorState.toCharArray();
        if(connectorMode.equals(RECONCILIATION_MODE)){

            // The two groups map to one of four codes: simulation with cached data gives
            // RIC_NODOWN_COMPARE, sync with cached RIC_NODOWN_SYNC, simulation with refreshed data
            // RIC_DOWN_COMPARE and sync with refreshed RIC_DOWN_SYNC.
            if(dataSyncGroup.isSelected("radioSimulation") && modeSyncGroup.isSelected("radioUseCacheData")) {
                connectorBean.setJobOperation(OperationMode.RIC_NODOWN_COMPARE.getCode());
            }else if(!dataSyncGroup.isSelected("radioSimulation") && modeSyncGroup.isSelected("radioUseCacheData")) {
                connectorBean.setJobOperation(OperationMode.RIC_NODOWN_SYNC.getCode());
            }else if(dataSyncGroup.isSelected("radioSimulation") && !modeSyncGroup.isSelected("radioUseCacheData")) {
                connectorBean.setJobOperation(OperationMode.RIC_DOWN_COMPARE.getCode());
            }else if(!dataSyncGroup.isSelected("radioSimulation") && !modeSyncGroup.isSelected("radioUseCacheData")) {
                connectorBean.setJobOperation(OperationMode.RIC_DOWN_SYNC.getCode());
            }
            // Choosing remote sets the digit to '3', and choosing local turns a '3' back into '2'.
            // A one-digit state is never altered.
            if(connectorChar.length>1){
                if(isConnectorRemote()) {
                    connectorChar[1] = '3';
                } else if(isConnectorLocal() && connectorChar[1] == '3') {
                    connectorChar[1] = '2';
                }
            }

            // Run-now stores the current time as the fixed date. Otherwise the date field's value
            // is stored, or null when the field is empty.
            if(cronComponent.getRunNow().isSelected()) {
                connectorBean.setJobFixedDate(new Date());
            }else{
                connectorBean.setJobFixedDate(null);
                if(d!=null) {
                    connectorBean.setJobFixedDate(d);
                }
            }


        }else{
            // Outside reconciliation mode the first digit is used: for state 21, remote gives 31,
            // and local later turns 31 back into 21.
            if(connectorChar.length>1){
                if(isConnectorRemote()) {
                    connectorChar[0] = '3';
                } else if(isConnectorLocal() && connectorChar[0] == '3') {
                    connectorChar[0] = '2';
                }
            }
            if(cronComponent.getRunNow().isSelected()) {
                connectorBean.setJobFixedDate(new Date());
            }else{
                connectorBean.setJobFixedDate(null);
                if(d!=null) {
                    connectorBean.setJobFixedDate(d);
                }
            }
        }

        // The cron string is built from the frequency alone, with every other part null. Connector
        // mode and reconciliation mode write different respawn fields, and any other mode writes
        // neither.
        if (cronComponent.getCronExpression() != null) {
            try{
                if(connectorMode.equals(RECONCILIATION_MODE)){
                    connectorBean.setJobReconciliationCronRespawn(CronStringParser.getCronString(new CronStringPojo(cronComponent.getFrequency(), null, null, null, null)));
                } else if(connectorMode.equals(CONNECTOR_MODE)){
                    connectorBean.setJobConnectorCronRespawn(CronStringParser.getCronString(new CronStringPojo(cronComponent.getFrequency(), null, null, null, null)));
                }
            }catch(Exception e){
                // A failure here aborts with a dialog. By this point the operation code and fixed
                // date are already set on the bean, but the state is not.
                Util.showExceptionDialog(Messages.getString("connector.save.stringPojo.error"));
                return null;
            }
        }else{
            // With no cron expression, the respawn field for the current mode is cleared.
            if(connectorMode.equals(RECONCILIATION_MODE)){
                connectorBean.setJobReconciliationCronRespawn(null);
            } else if(connectorMode.equals(CONNECTOR_MODE)){
                connectorBean.setJobConnectorCronRespawn(null);
            }
        }
        // The state is rewritten only when its text is all digits and at least two long. The first
        // two digits are kept, plus the third if present, so 1234 is saved as 123.
        if (connectorState.matches("\\d{2,}")) {
        String stateStr = ""+connectorChar[0]+connectorChar[1];
        if(connectorChar.length>2) {
            stateStr = ""+connectorChar[0]+connectorChar[1]+connectorChar[2];
        }
        connectorBean.setState(Long.parseLong(stateStr));
        }
        return connectorBean;
    }

	/**
	 * A null bean is replaced by an empty ConnectorBean, so refresh reaches viewDetail, finds no
	 * name and clears the form.
	 */
	public void init(AbstractBean bean) {
        if (bean == null) {
            connectorBean = new ConnectorBean();
        } else {
            connectorBean = (ConnectorBean) bean;
        }
        refresh();
    }

	/**
	 * Clears the edit flag last, after the programmatic radio changes in viewDetail have raised
	 * it.
	 */
	public void refresh() {
        if (connectorBean != null) {
            viewDetail();
        } else {
            clear();
        }
        InspectEdit.setEdit(false);
    }

    /**
     * Enables or disables the schedule controls together. The sync groups are touched only in
     * reconciliation mode because only that mode creates them.
     */
    private void setPanelState(boolean enabled) {
        scheduleOption.setEnabled(enabled);
        cronComponent.setEnabled(enabled);
        if (connectorMode.equals(RECONCILIATION_MODE)) {
            dataSyncGroup.setEnabled(enabled);
            modeSyncGroup.setEnabled(enabled);
        }
    }
    /**
     * Fills the widgets only when the bean has a name; a bean without one is treated like no bean
     * and the form is cleared.
     */
    private void viewDetail() {
        clearFields();
        String appo = "";
        if (connectorBean.getName() != null) {
            appo = connectorBean.getName();
            connectorName.setText(appo);
            if (connectorBean.getDescription() != null) {
                appo = connectorBean.getDescription();
            } else {
                appo = "";
            }
            connectorDescription.setText(appo);
            if (connectorBean.getJobError() != null) {
                appo = connectorBean.getJobError();
            } else {
                appo = "";
            }
            // Unlocked just for setText and locked again, so the user still cannot type into it.
            connectorMessage.setEditable(true);
            connectorMessage.setText(appo);
            connectorMessage.setEditable(false);

            // Restores the two sync groups from the stored operation code; an unrecognised code
            // leaves them as they are.
            if (connectorMode.equals(RECONCILIATION_MODE)) {
                if (connectorBean.getJobOperation() != null) {
                    if (connectorBean.getJobOperation().longValue() == OperationMode.RIC_NODOWN_COMPARE.getCode()) {
                        dataSyncGroup.setValue("radioSimulation");
                        modeSyncGroup.setValue("radioUseCacheData");
                    } else if (connectorBean.getJobOperation().longValue() == OperationMode.RIC_NODOWN_SYNC.getCode()) {
                        dataSyncGroup.setValue("radioSync");
                        modeSyncGroup.setValue("radioUseCacheData");
                    } else if (connectorBean.getJobOperation().longValue() == OperationMode.RIC_DOWN_COMPARE.getCode()) {
                        dataSyncGroup.setValue("radioSimulation");
                        modeSyncGroup.setValue("radioRefreshData");
                    } else if (connectorBean.getJobOperation().longValue() == OperationMode.RIC_DOWN_SYNC.getCode()) {
                        dataSyncGroup.setValue("radioSync");
                        modeSyncGroup.setValue("radioRefreshData");
                    }
                }
            }

            // A null respawn string or NEVER in any case counts as no schedule. The frequency then
            // falls back to index 0 (ONCE), run-now is unchecked and its action is fired, so
            // actionListener re-enables the date field.
            if (connectorMode.equals(RECONCILIATION_MODE) && connectorBean.getJobReconciliationCronRespawn() != null && !connectorBean.getJobReconciliationCronRespawn().equalsIgnoreCase("NEVER")) {
                cronComponent.setCronExpression(connectorBean.getJobReconciliationCronRespawn());
            } else if (connectorMode.equals(CONNECTOR_MODE) && connectorBean.getJobConnectorCronRespawn() != null && !connectorBean.getJobConnectorCronRespawn().equalsIgnoreCase("NEVER")) {
                cronComponent.setCronExpression(connectorBean.getJobConnectorCronRespawn());
            }else{
                cronComponent.getSelectFrequencyTypes().setSelectedIndex(0);
                cronComponent.getRunNow().setSelected(false);
                cronComponent.getRunNow().doAction();
            }

            // The date field is always written, so a bean without a fixed date empties it.
            if (connectorBean.getJobFixedDate() != null) {
                Date beanDate = connectorBean.getJobFixedDate();
                cronComponent.getDateFieldExtended().setDate(beanDate);
            }
            else {
                cronComponent.getDateFieldExtended().setDate(null);
            }

            if (connectorMode.equals(RECONCILIATION_MODE) && connectorBean.getJobOperation() != null) {
                if (connectorBean.getJobOperation().longValue() == OperationMode.RIC_NODOWN_COMPARE.getCode()) {
                    dataSyncGroup.setValue("radioSimulation");
                    modeSyncGroup.setValue("radioUseCacheData");
                } else if (connectorBean.getJobOperation().longValue() == OperationMode.RIC_NODOWN_SYNC.getCode()) {
                    dataSyncGroup.setValue("radioSync");
                    modeSyncGroup.setValue("radioUseCacheData");
                }else if (connectorBean.getJobOperation().longValue() == OperationMode.RIC_DOWN_COMPARE.getCode()) {
                    dataSyncGroup.setValue("radioSimulation");
                    modeSyncGroup.setValue("radioRefreshData");
                }else if (connectorBean.getJobOperation().longValue() == OperationMode.RIC_DOWN_SYNC.getCode()) {
                    dataSyncGroup.setValue("radioSync");
                    modeSyncGroup.setValue("radioRefreshData");
                }
            }

            // Formats the start time as day, short month name, year and time. With no start time
            // the label is emptied.
            if (connectorBean.getJobStartTime() != null) {
                SimpleDateFormat fmt = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                String dateFormatted = fmt.format(connectorBean.getJobStartTime());
                startConnectorDate.setText(dateFormatted);
            } else {
                startConnectorDate.setText("");
            }

            // Elapsed time needs both ends. Whole days are shown as a prefix and the remainder as
            // HH:mm:ss, formatted in GMT so the millisecond count reads as a plain duration rather
            // than a local time of day.
            if (connectorBean.getJobStartTime() != null && connectorBean.getJobEndTime() != null) {
                java.text.SimpleDateFormat sdfT = new java.text.SimpleDateFormat("HH:mm:ss");
                sdfT.setTimeZone(TimeZone.getTimeZone("GMT"));
                long diff = connectorBean.getJobEndTime().getTime() - connectorBean.getJobStartTime().getTime();

                String elapsedTime =  "";
                // For 90,061,000 ms the day count is 1, giving "1 day, ", and the remainder of
                // 3,661,000 ms prints as 01:01:01.
                if (diff > 1000 * 60 * 60 * 24) {
                    int day = (int) (diff / (1000 * 60 * 60 * 24));
                    elapsedTime += day ;
                    if (day == 1) {
                        elapsedTime += " " + Messages.getString("day") + ", ";
                    } else {
                        elapsedTime += " " + Messages.getString("days") + ", ";
                    }
                }
                elapsedTime += sdfT.format(diff % (1000 * 60 * 60 * 24));
                elapsedConnectorTime.setText(elapsedTime);
            } else {
                elapsedConnectorTime.setText("");
            }

            // The relevant digit is the second in reconciliation mode and the first otherwise. A
            // '2' shows the cron editor, a '3' selects remote and anything else selects local,
            // while a one-digit state changes neither.
            String connectorState = "" + connectorBean.getState();
            char[] connectorChar = connectorState.toCharArray();
            if (connectorChar.length > 1) {
                if ((connectorMode.equals(RECONCILIATION_MODE) && connectorChar[1] == '2') || (!connectorMode.equals(RECONCILIATION_MODE) && connectorChar[0] == '2')) {
                    this.cronComponent.setVisible(true);
                } else {
                    cronComponent.setVisible(false);
                }
                if ((connectorMode.equals(RECONCILIATION_MODE) && connectorChar[1] == '3') || (!connectorMode.equals(RECONCILIATION_MODE) && connectorChar[0] == '3')) {
                    scheduleOption.setSelectedItem("remoteConnector");
                } else {
                    scheduleOption.setSelectedItem("localConnector");
                }
            }

             // The local/remote selection has the last word on cron visibility. For example, state
             // 12 in connector mode first hides the editor and selects local, and the editor is
             // then shown again here.
             if(scheduleOption.isSelected("localConnector")) {
                 cronComponent.setVisible(true);
             }else if(scheduleOption.isSelected("remoteConnector")) {
                 cronComponent.setVisible(false);
             }

             // The sync groups start disabled in getChangeSettingsPane, and showing a bean enables
             // them.
             if (this.connectorMode.equals(RECONCILIATION_MODE)) {
                 if(dataSyncGroup != null) {
                     dataSyncGroup.setEnabled(true);
                 }
                 if(modeSyncGroup != null) {
                     modeSyncGroup.setEnabled(true);
                 }
             }
        } else {
            this.clear();
        }
    }

    private void clearFields() {
    }

	/**
	 * Resets the widgets to empty-form defaults: run-now checked, frequency ONCE and, in
	 * reconciliation mode, sync with refreshed data. The local/remote choice and cron visibility
	 * are left as they were.
	 */
	public void clear() {
        connectorName.setText("");
        connectorDescription.setText("");
        connectorMessage.setEditable(true);
        connectorMessage.setText("");
        connectorMessage.setEditable(false);
        startConnectorDate.setText("");
        startConnectorDate.setText("");
        elapsedConnectorTime.setText("");
        cronComponent.getDateFieldExtended().setDate(null);
        cronComponent.getRunNow().setSelected(true);
        cronComponent.getSelectFrequencyTypes().setSelectedIndex(0);
        if(dataSyncGroup != null) {
            dataSyncGroup.setValue("radioSync");
        }
        if(modeSyncGroup != null) {
            modeSyncGroup.setValue("radioRefreshData");
        }
    }

    /**
     * Appends a component below the schedule group in the main column, so it needs
     * createMainScreen to have run.
     */
    protected void addToColumnDetail(Component comp) {
        this.columnDetail.add(comp);
    }

    /**
     * Builds a two-column settings block: the left column picks sync or simulation, the right
     * picks refreshed or cached data. Both groups start disabled with sync and refreshed data
     * selected, the same defaults clear uses. They are enabled by viewDetail or by choosing local.
     */
    private Component getChangeSettingsPane() {
        changeSettingsMainGrid = new Grid(1);
        changeSettingsMainGrid.setWidth(100f, Extent.PERCENT);
        Group changeSettingsGroup = new Group();
        changeSettingsGroup.setStyleName("DefaultGroup");
        changeSettingsGroup.setTitle(Messages.getString("connector.standard.changesettings.group"));
        changeSettingsMainGrid.add(changeSettingsGroup);

        Grid changeSettingsFakeGrid = new Grid(2);
        changeSettingsFakeGrid.setWidth(100f, Extent.PERCENT);
        changeSettingsGroup.add(changeSettingsFakeGrid);

        Column modeColumn = new Column();
        changeSettingsFakeGrid.add(modeColumn);

        Column usedDataColumn = new Column();
        changeSettingsFakeGrid.add(usedDataColumn);

        Grid modeGrid = new Grid(2);
        modeGrid.setStyleName("Default.LayoutGrid");
        modeGrid.setWidth(100f, Extent.PERCENT);
        modeGrid.setColumnExpandRatio(0, 10f);
        modeGrid.setColumnExpandRatio(1, 70f);
        modeColumn.add(modeGrid);

        Grid usedDataGrid = new Grid(2);
        usedDataGrid.setStyleName("Default.LayoutGrid");
        usedDataGrid.setWidth(100f, Extent.PERCENT);
        usedDataGrid.setColumnExpandRatio(0, 30f);
        usedDataGrid.setColumnExpandRatio(1, 70f);
        usedDataColumn.add(usedDataGrid);

        Label dataUsedForSync = new Label(Messages.getString("changesettings.mode.sync"));
        dataUsedForSync.setSizeUndefined();
        dataUsedForSync.setStyleName("display-label-bold");
        modeGrid.add(dataUsedForSync);
        dataSyncGroup = createRadioButtons("radioSync", Messages.getString("label.radio.synclean"), "radioSimulation", Messages.getString("label.radio.connect.compare"));
        dataSyncGroup.setValue("radioSync");
        dataSyncGroup.setEnabled(false);
        modeGrid.add(dataSyncGroup);
        Label modeSync = new Label(Messages.getString("changesettings.dataused.sync"));
        modeSync.setStyleName("display-label-bold");
        modeSync.setSizeUndefined();
        usedDataGrid.add(modeSync);
        modeSyncGroup = createRadioButtons("radioUseCacheData", Messages.getString("label.radio.cached.data"), "radioRefreshData", Messages.getString("label.radio.connect.refresh.data"));
        modeSyncGroup = createRadioButtons("radioRefreshData", Messages.getString("label.radio.connect.refresh.data"), "radioUseCacheData", Messages.getString("label.radio.cached.data"));
        modeSyncGroup.setValue("radioRefreshData");
        modeSyncGroup.setEnabled(false);
        usedDataGrid.add(modeSyncGroup);
        AssignListenerUtil.addListeners(changeSettingsMainGrid);
        return changeSettingsMainGrid;
    }

    /**
     * Returns the reconciliation choices as flags keyed by DOWNLOAD, RIC_SYNC and RIC_COMPARE. It
     * reads both sync groups, which exist only in reconciliation mode.
     */
    public HashMap<String, Boolean> getValues() {
        HashMap<String, Boolean> result = new HashMap<String, Boolean>();
        result.put(DOWNLOAD, modeSyncGroup.isSelected("radioRefreshData"));
        result.put(RIC_SYNC, dataSyncGroup.isSelected("radioSync"));
        result.put(RIC_COMPARE, dataSyncGroup.isSelected("radioSimulation"));
        return result;
    }

    /**
     * Read by getModifiedBean to decide the state digit; false when nothing is selected.
     */
    public boolean isConnectorLocal(){
        return scheduleOption.isSelected("localConnector");
    }

    /**
     * Read by getModifiedBean to set the state digit to '3'; false when nothing is selected.
     */
    public boolean isConnectorRemote(){
        return scheduleOption.isSelected("remoteConnector");
    }

}

/*
 * Builds and runs the wizard step that edits a process bean's priority, expiration action,
 * escalation workflow, priority-override flag and reminder notifications. The constructor lays out
 * a grid of labelled controls above a NotificationReminderPane, and three listener fields keep the
 * controls consistent as the user edits them. init stores the bean and calls refresh, which copies
 * its values into the widgets and then adjusts visibility by process type. getCurrentBean writes
 * the widget state back into that same bean, and isValidForNextStep checks the notification
 * settings before the wizard may advance.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.wizard;

import com.norterix.ap.backend.util.enums.Context;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.ap.common.external.enums.ExpirationAction;
import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.norterix.pd.common.bean.settings.CfgPriorityBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.swim.console.component.priority.NotificationReminderPane;
import com.ibm.igi.jaldefen.swim.console.component.process.workflow.actions.NotificationPane;
import com.ibm.igi.jaldefen.swim.console.component.process.workflow.notification.EmailNotificationPane;
import com.ibm.igi.jaldefen.swim.console.component.process.workflow.notification.SMSNotificationPane;
import com.ibm.igi.jaldefen.swim.console.model.notification.MdEmailConfiguration;
import com.ibm.igi.jaldefen.swim.console.model.priority.MdPriority;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener.ActionEvent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup.RadioButton;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

/**
 * Wizard step pane for the process priority, expiration action and reminder notification settings.
 */
public class ProcessReminderStepPane extends WizardStepPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" + "5725-T18\n"
            + "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    private static final long serialVersionUID = 8754611406548884393L;

    /**
     * Action command of the escalation select; mainActionProcessor returns at once for it, so
     * picking an escalation process triggers nothing until getCurrentBean reads the selection.
     */
    private String EVENT_PROCESS_TYPE = "EVENT_PROCESS_TYPE";

    /**
     * Action command of the priority select; mainActionProcessor uses it to re-run enableFields
     * and to reset the step when UNASSIGNED is chosen.
     */
    private String EVENT_PROCESS_STATUS = "EVENT_PRIORITY_STATUS";

    /**
     * The bean being edited. init replaces it, refresh writes default 0 flags into it, and
     * getCurrentBean fills it in and returns this same instance rather than a new one.
     */
    protected CfgProcessBean process = new CfgProcessBean();

    // Fields
    protected SelectField selectEscalationProcess;

    protected Label reminderEscalation;

    /**
     * Holds one radio per ExpirationAction, each with the action code as a decimal string for its
     * id; several methods find the chosen action by comparing or parsing those ids.
     */
    protected ButtonGroup expiringActionGroup = new ButtonGroup();

    protected Label labelName;

    protected SelectField selectPriority;

    private String EVENT_ACTION_RADIO = "EVENT_ACTION_RADIO";

    private String EVENT_CHECK = "EVENT_CHECK_NOTIFICATION";

    private String EVENT_CHECK_OVERRIDE_PRIORITY = "EVENT_CHECK_OVERRIDE_PRIORITY";

    private CheckBox notificationCheckBox;

    private Label statusPriorityOverride;

    private CheckBox priorityOverrideCheckBox;

    /**
     * Reassigned in createMainScreen; enableFields walks its components, so only controls added to
     * this grid are switched on and off by priority.
     */
    private Grid layoutGrid = new Grid(2);

    private Grid actions;

    private NotificationReminderPane notificationReminderPane;

    public ProcessReminderStepPane(String title, Resource img, Ctrl ctrl, IModel model) {
        super(title, img, ctrl, model);
        // The listener fields are assigned by instance initializers, which run after super returns
        // and before this line, so createMainScreen can already attach them.
        setMainScreen(createMainScreen());
    }

    private Component createMainScreen() {
        // Controls are added in label-then-control order, so each label sits next to the widget
        // that follows it.
        layoutGrid = new Grid(2);
        layoutGrid.setColumnExpandRatio(1, 1.0f);
        layoutGrid.setStyleName("Default.LayoutGrid");
        layoutGrid.setWidthUndefined();

        // PRIORITY
        labelName = new Label(Messages.getString("label.priority"));
        labelName.setWidthUndefined();
        labelName.setStyleName("display-label-bold");
        layoutGrid.add(labelName);
        selectPriority = new SelectField(getPriorityList());
        selectPriority.setTrackEdits(true);
        // enableFields skips any component whose id is PRIORITY, which keeps this select usable
        // while every other grid control is disabled for UNASSIGNED.
        selectPriority.setId("PRIORITY");
        selectPriority.setWidthOverride(new Extent(300, Extent.PX));
        selectPriority.setStyleName("Default.SelectField");
        selectPriority.setActionCommand(EVENT_PROCESS_STATUS);
        selectPriority.addActionListener(mainActionProcessor);
        selectPriority.setCellRenderer(new ListCellRenderer() {

            private static final long serialVersionUID = 2924835435444427267L;

            public String getListCellRendererComponent(Object value) {
                WorkflowPriority status = (WorkflowPriority) value;
                // Shows the localized text under the key "priority." plus the enum's code, not the
                // enum name.
                return Messages.getString("priority." + status.getCode());
            }
        });
        layoutGrid.add(selectPriority);
        Label labelCode = new Label(Messages.getString("label.process.expiration.action"));
        labelCode.setWidthUndefined();
        labelCode.setStyleName("display-label-bold");
        layoutGrid.add(labelCode);
        expiringActionGroup.addStyleName("horizontal");
        ExpirationAction[] expirationActions = ExpirationAction.values();
        for (ExpirationAction expirationAction : expirationActions) {
            RadioButton actionRadio = new RadioButton(expiringActionGroup,
                    Messages.getString("pane.process.expiration.action." + expirationAction.getCode()));
            actionRadio.setGroup(expiringActionGroup);
            actionRadio.setStyleName("display-label-bold");
            // The id holds the action code; radioEventProcessor and getCurrentBean parse it back
            // with Long.valueOf, while isRedirectSelected and refresh compare it as a string.
            actionRadio.setId(String.valueOf(expirationAction.getCode()));
            actionRadio.setActionCommand(EVENT_ACTION_RADIO);
            expiringActionGroup.addButton(actionRadio);
            // A new pane starts with NO_ACTION selected and every other action cleared.
            switch (expirationAction) {
            case NO_ACTION:
                actionRadio.setSelected(true);
                break;
            default:
                actionRadio.setSelected(false);
                break;
            }

        }
        // A single listener on the group handles every radio; it acts only on events whose command
        // is EVENT_ACTION_RADIO.
        expiringActionGroup.addActionListener(radioEventProcessor);
        layoutGrid.add(new HorizontalLayout(expiringActionGroup));
        // EnableOverride

        statusPriorityOverride = new Label(Messages.getString("label.process.enable.priorityoverride"));
        statusPriorityOverride.setWidthUndefined();
        statusPriorityOverride.setStyleName("display-label-bold");
        layoutGrid.add(statusPriorityOverride);
        priorityOverrideCheckBox = new CheckBox();
        priorityOverrideCheckBox.setStyleName("Default.Check.Bold.11");
        priorityOverrideCheckBox.setSelected(false);
        priorityOverrideCheckBox.setActionCommand(EVENT_CHECK_OVERRIDE_PRIORITY);
        // The listener ignores this box's events, so its state matters only when getCurrentBean
        // turns it into the 1 or 0 override flag.
        priorityOverrideCheckBox.addActionListener(checkEventProcessor);
        layoutGrid.add(priorityOverrideCheckBox);

        reminderEscalation = new Label(Messages.getString("label.process.reminder.escalation.worklow"));
        reminderEscalation.setWidthUndefined();
        reminderEscalation.setStyleName("display-label-bold");
        layoutGrid.add(reminderEscalation);
        selectEscalationProcess = new SelectField();
        selectEscalationProcess.setTrackEdits(true);
        selectEscalationProcess.setWidthOverride(new Extent(300, Extent.PX));
        selectEscalationProcess.setStyleName("Default.SelectField");
        selectEscalationProcess.setActionCommand(EVENT_PROCESS_TYPE);
        selectEscalationProcess.addActionListener(mainActionProcessor);
        // Starts disabled with no items; radioEventProcessor enables it and loads its list only
        // when REDIRECT is selected.
        selectEscalationProcess.setEnabled(false);
        selectEscalationProcess.setCellRenderer(new ListCellRenderer() {

            private static final long serialVersionUID = 2924835435444427267L;

            public String getListCellRendererComponent(Object value) {
                CfgProcessBean status = (CfgProcessBean) value;
                // Each escalation process is listed by its name.
                return status.getName();
            }
        });
        layoutGrid.add(selectEscalationProcess);
        // Notification reminder
        Row rowNotification = new Row();
        rowNotification.setSpacing(true);

        Label enableNotificationLabel = new Label(Messages.getString("label.process.enable.notification"));
        enableNotificationLabel.setStyleName("display-label-bold");
        rowNotification.add(enableNotificationLabel);

        notificationCheckBox = new CheckBox();
        notificationCheckBox.setStyleName("Default.Check.Bold.11");
        notificationCheckBox.setSelected(false);
        notificationCheckBox.setActionCommand(EVENT_CHECK);
        notificationCheckBox.addActionListener(checkEventProcessor);
        rowNotification.add(notificationCheckBox);

        Button buttonInfo = new Button();
        buttonInfo.setIcon(Styles.IMG_DETAILS);
        buttonInfo.setStyleName("borderless v-button-borderless");
        buttonInfo.setEnabled(true);
        buttonInfo.setToolTipText(com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages
                .getString("label.process.notification.description"));
        rowNotification.add(buttonInfo);

        layoutGrid.add(rowNotification);

        // Save and cancel are hidden because the wizard collects the values through
        // getCurrentBean. The pane stays disabled until the notification box is ticked.
        notificationReminderPane = new NotificationReminderPane(ctrl, new MdPriority());
        notificationReminderPane.setSaveButtonVisible(false);
        notificationReminderPane.setCancelButtonVisible(false);
        notificationReminderPane.setEnabled(false);

        TwoHorizontalPane mainComponent = new TwoHorizontalPane();
        mainComponent.setSeparatorPosition(new Extent(150, Extent.PX));
        mainComponent.setSeparatorVisible(false);
        AssignListenerUtil.addListeners(layoutGrid);
        mainComponent.setTopPane(layoutGrid);
        mainComponent.setBottomPane(notificationReminderPane);

        return mainComponent;
    }

    /**
     * Lists escalation processes in the REDIRECT context, fetched as a single page of up to
     * Integer.MAX_VALUE rows. On ExceptionConsole it logs the error, shows a warning and returns an
     * empty list.
     */
    private DefaultListModel getEscalationWorkflow() {
        CfgProcessBean filter = new CfgProcessBean();
        // Limits the lookup to processes of type ESCALATION in the REDIRECT functionality context.
        filter.setProcessType(ProcessType.ESCALATION.getValue());
        filter.setFunctionalityContext(Context.REDIRECT.getValue());
        try {
            // The unchecked cast relies on model.find returning CfgProcessBean rows for this
            // filter.
            BeanList<CfgProcessBean> processes = (BeanList<CfgProcessBean>) model.find(filter, new Paging(Integer.MAX_VALUE));
            return new DefaultListModel(processes.toArray());
        } catch (ExceptionConsole e) {
            logger.error("Error finding escalation processes" + e);
            Util.showWarningDialog(e);
            return new DefaultListModel(new CfgProcessBean[0]);
        }

    }

    private DefaultListModel getPriorityList() {
        // Offers every WorkflowPriority value in enum declaration order.
        DefaultListModel listmodel = new DefaultListModel(WorkflowPriority.values());
        return listmodel;
    }

    protected ActionListener checkEventProcessor = new ActionListener() {

        private static final long serialVersionUID = -641288574712577639L;

        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            // The override box needs no reaction. The notification box re-evaluates which parts of
            // the reminder pane are enabled; the currently selected priority is passed along.
            if (command.equalsIgnoreCase(EVENT_CHECK_OVERRIDE_PRIORITY)) {
                return;
            } else if (command.equalsIgnoreCase(EVENT_CHECK)) {
                WorkflowPriority workflowPriority = (WorkflowPriority) selectPriority.getSelectedItem();
                checkTemplateSelection(workflowPriority);

                return;
            }

        }
    };

    protected ActionListener radioEventProcessor = new ActionListener() {

        private static final long serialVersionUID = -641288574712577639L;

        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            // Finds the selected radio. REDIRECT enables the escalation select and reloads its
            // list from the model on every selection. Any other action only disables the select
            // and leaves its list and selection in place; getCurrentBean later stores no
            // escalation process for those actions.
            if (command.equals(EVENT_ACTION_RADIO)) {
                RadioButton[] rButtons = expiringActionGroup.getButtons();
                for (RadioButton radioButton : rButtons) {
                    if (radioButton.isSelected()) {
                        ExpirationAction expirationAction = ExpirationAction.get(Long.valueOf(radioButton.getId()));
                        switch (expirationAction) {
                        case REDIRECT:
                            selectEscalationProcess.setEnabled(true);
                            selectEscalationProcess.setModel(getEscalationWorkflow());
                            break;
                        default:
                            selectEscalationProcess.setEnabled(false);
                            break;
                        }
                    }
                }
                return;
            }
        }
    };

    protected ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = -1519713742740379329L;

        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            if (command.equals(EVENT_PROCESS_TYPE)) {
                return;
            } else if (command.equals(EVENT_PROCESS_STATUS)) {
                // enableFields runs first for the new priority. For UNASSIGNED, the per-button
                // loop then re-selects NO_ACTION, disables the reminder pane and unticks both
                // check boxes. Those resets repeat once for each radio but leave the same state;
                // other priorities change nothing further.
                WorkflowPriority workflowPriority = (WorkflowPriority) selectPriority.getSelectedItem();
                enableFields(workflowPriority);
                RadioButton[] buttons = expiringActionGroup.getButtons();
                for (RadioButton radioButton : buttons) {
                    switch (workflowPriority) {
                    case UNASSIGNED:
                        if (radioButton.getId().equalsIgnoreCase(String.valueOf(ExpirationAction.NO_ACTION.getCode()))) {
                            radioButton.setSelected(true);
                        }
                        notificationReminderPane.setEnabled(false);
                        notificationCheckBox.setSelected(false);
                        priorityOverrideCheckBox.setSelected(false);
                        break;
                    default:
                    }

                }

            }
        }
    };

    /**
     * Checks the flag on the global configuration SMS and on Reminder selected Template, in order to allow SMS onto notification
     * pane
     */
    private boolean checkTemplateSelection(WorkflowPriority workflowPriority) {
        // Returns the check box state. The reminder pane's enablement always follows the box, and
        // the SMS work below runs only when the box is ticked.
        boolean enableNotification = notificationCheckBox.isSelected();

        notificationReminderPane.setEnabled(enableNotification);
        // now check notification pane in order to know is SMS button must be enabled or not
        if (enableNotification) {
            MdEmailConfiguration mdEmailConfiguration = null;
            Boolean isSMSEnabled = false;
            try {
                mdEmailConfiguration = new MdEmailConfiguration();
                // Any ExceptionConsole while reading the global SMS configuration is logged and
                // treated as SMS disabled.
                isSMSEnabled = mdEmailConfiguration.isSMSEnabled();
            } catch (ExceptionConsole e) {
                logger.error("Error finding SMS global configuration" + e);
                isSMSEnabled = false;
            }

            // now check if template SMS flag is set
            Long smsFlag = notificationReminderPane.getSelectedTemplate().getEnableSMS();
            // Only a template flag of exactly 1 counts as enabled. For example, 1 gives true,
            // while 0, null or 2 all give false.
            boolean isTemplateEnabled = (smsFlag != null && smsFlag == 0L) ? Boolean.FALSE
                    : (smsFlag != null && smsFlag == 1L);
            NotificationPane notificationPane = notificationReminderPane.getNotificationPane();

            // Class.cast throws ClassCastException if the notification pane's right pane is not an
            // SMSNotificationPane.
            SMSNotificationPane smsNotificationPane = SMSNotificationPane.class.cast(notificationPane.getRightPane());
            // SMS is offered only when both the global switch and the selected template allow it;
            // otherwise the SMS pane is disabled and its contents are cleared.
            smsNotificationPane.setEnabled((isSMSEnabled && isTemplateEnabled));
            if (!isSMSEnabled || !isTemplateEnabled) {
                smsNotificationPane.clear();
            }

        }
        return enableNotification;
    }

    public void init(AbstractBean bean) {

        // A null bean only swaps in an empty process and does not refresh, so the widgets keep
        // their current state. Otherwise the bean must be a CfgProcessBean, or the cast throws,
        // and the widgets are reloaded from it.
        if (bean == null) {
            process = new CfgProcessBean();
        } else {
            process = CfgProcessBean.class.cast(bean);
            refresh();
        }
    }

    /**
     * A null priority counts as UNASSIGNED. Every grid component except the one with id PRIORITY
     * is enabled only for a priority other than UNASSIGNED; components without an id are always
     * toggled. The escalation select is enabled only while REDIRECT is chosen.
     */
    private void enableFields(WorkflowPriority priority) {
        if (priority == null) {
            priority = WorkflowPriority.UNASSIGNED;
        }
        boolean enable = false;
        switch (priority) {
        case UNASSIGNED:
            enable = false;
            break;
        default:
            enable = true;
            break;
        }
        Component[] components = layoutGrid.getComponents();
        for (Component component : components) {
            if (component.getId() == null || !component.getId().equalsIgnoreCase("PRIORITY")) {
                component.setEnabled(enable && (component != selectEscalationProcess || isRedirectSelected()));
            }
        }
    }

    private boolean isRedirectSelected() {
        // Returns true only when the selected radio's id equals the REDIRECT code as a string.
        // Returns false when no radio is selected.
        for (RadioButton radioButton : expiringActionGroup.getButtons()) {
            if (radioButton.isSelected()
                    && radioButton.getId().equals(String.valueOf(ExpirationAction.REDIRECT.getCode()))) {
                return true;
            }
        }
        return false;
    }

    public void clear() {

    }

    public void refresh() {
        // priority
        selectPriority.setSelectedItem(WorkflowPriority.UNASSIGNED);
        if (process.getCfgPriority() != null) {
            // The stored priority type code is mapped back to its WorkflowPriority value.
            selectPriority.setSelectedItem(WorkflowPriority.get(process.getCfgPriority().getType()));
        }
        // expiration action
        Long expirationAction = process.getExpirationAction();
        if (expirationAction == null) {
            // A process without an expiration action is shown as NO_ACTION.
            expirationAction = ExpirationAction.NO_ACTION.getCode();
        }
        ExpirationAction exAction = ExpirationAction.get(expirationAction);
        RadioButton[] radioButtons = expiringActionGroup.getButtons();
        for (RadioButton radioButton : radioButtons) {
            String id = radioButton.getId();
            // Every radio is cleared and only the matching one is selected. The radio handler is
            // then called directly with a synthetic event, so the escalation select's state and
            // list follow the loaded action without a user click. If no id matches, no radio stays
            // selected.
            radioButton.setSelected(false);
            if (id.equalsIgnoreCase(String.valueOf(exAction.getCode()))) {
                radioButton.setSelected(true);
                ActionEvent event = new ActionEvent(expiringActionGroup, EVENT_ACTION_RADIO);
                radioEventProcessor.actionPerformed(event);
                break;
            }
        }

        if (process.getCfgExpirationProcess() != null) {
            // Runs after the handler above has loaded the REDIRECT list, so the stored escalation
            // process is chosen within that freshly loaded list.
            selectEscalationProcess.setSelectedItem(process.getCfgExpirationProcess());
        }
        if (process.getNotificationEnable() == null) {
            // Missing flags are written back to the bean as 0, so refresh also changes the process
            // it reads.
            process.setNotificationEnable(0L);
        }
        if (process.getPriorityOverrideEnable() == null) {
            process.setPriorityOverrideEnable(0L);
        }
        // Only a stored value of 1 ticks a box; 0 or any other number leaves it clear.
        notificationCheckBox.setSelected((process.getNotificationEnable().intValue() == 1), true);
        priorityOverrideCheckBox.setSelected((process.getPriorityOverrideEnable().intValue() == 1), true);
        // Runs after the radios are set, so the escalation select is enabled only when the loaded
        // action is REDIRECT. The reminder pane is not in layoutGrid, so its enablement is set
        // separately below.
        enableFields((WorkflowPriority) selectPriority.getSelectedItem());
        notificationReminderPane.initEmailBean(process.getCfgNotificationEMAIL());
        notificationReminderPane.initSmsBean(process.getCfgNotificationSMS());
        notificationReminderPane.setEnabled(notificationCheckBox.isSelected());
        notificationReminderPane.refresh();

        ProcessType processType = ProcessType.get(process.getProcessType());
        // For ESCALATION processes the priority, override and escalation controls are hidden and
        // the REDIRECT radio is removed from the group. HIGH stands for any priority other than
        // UNASSIGNED, so every grid control is enabled whatever the hidden priority select shows.
        // DIRECT processes get the whole step disabled, and other types keep the state set above.
        switch (processType) {
        case ESCALATION:
            statusPriorityOverride.setVisible(false);
            priorityOverrideCheckBox.setVisible(false);
            selectPriority.setVisible(false);
            labelName.setVisible(false);

            radioButtons = expiringActionGroup.getButtons();
            for (RadioButton radioButton : radioButtons) {
                String id = radioButton.getId();
                if (id.equalsIgnoreCase(String.valueOf(ExpirationAction.REDIRECT.getCode()))) {
                    expiringActionGroup.removeButton(radioButton);
                    break;
                }
            }
            selectEscalationProcess.setVisible(false);
            reminderEscalation.setVisible(false);
            enableFields(WorkflowPriority.HIGH);
            break;
        case DIRECT:
            setEnabled(false);
            break;
        default:

        }

    }

    /**
     * gathers data from panes.
     */
    @Override
    public AbstractBean getCurrentBean() {
        // The priority details are looked up before the process is touched. If the lookup fails, a
        // warning is shown and null is returned, leaving the process unchanged. On success the
        // bean built here is replaced by the details found for the selected priority's code, read
        // with a page size of 1.
        CfgPriorityBean priorityBean = new CfgPriorityBean();
        priorityBean.setType(WorkflowPriority.class.cast(selectPriority.getSelectedItem()).getCode());
        try {
            priorityBean = new MdPriority().findPriorityDetails(priorityBean.getType(), new Paging(1));
        } catch (ExceptionConsole e) {
            Util.showWarningDialog(e);
            return null;
        }
        // Email
        process.setCfgNotificationEMAIL(notificationReminderPane.getEmailNotificationBean());
        // SMS
        process.setCfgNotificationSMS(notificationReminderPane.getSMSNotificationBean());
        process.setCfgPriority(priorityBean);

        // expiringActionGroup;
        RadioButton[] buttons = expiringActionGroup.getButtons();
        for (RadioButton radioButton : buttons) {
            if (radioButton.isSelected()) {
                ExpirationAction expirationAction = ExpirationAction.get(Long.valueOf(radioButton.getId()));
                // Stores the selected action code. An escalation process is kept only for
                // REDIRECT; every other action clears it, even if the select still shows an item.
                process.setExpirationAction(expirationAction.getCode());
                switch (expirationAction) {
                case REDIRECT:
                    process.setCfgExpirationProcess((CfgProcessBean) selectEscalationProcess.getSelectedItem());
                    break;

                default:
                    process.setCfgExpirationProcess(null);
                    break;
                }
            }
        }
        // notification and priority override flags
        process.setNotificationEnable(notificationCheckBox.isSelected() ? 1L : 0L);
        process.setPriorityOverrideEnable(priorityOverrideCheckBox.isSelected() ? 1L : 0L);
        return process;
    }

    @Override
    public boolean isValidForNextStep() {
        // Check notification
        if (notificationCheckBox.isSelected()) {

            // check template
            boolean isTemplateEmpty = notificationReminderPane.checkEmptyTemplate();
            if (isTemplateEmpty) {
                Util.showMessageDialog(Messages.getString("priority.template.empty"));
                return false;
            }

            // check Email Configuration
            EmailNotificationPane emailPane = notificationReminderPane.getEmailPane();
            if (emailPane != null) {
                boolean isValidEmailConfiguration = emailPane.isConfigurationValid();
                if (!isValidEmailConfiguration) {
                    Util.showMessageDialog(Messages.getString("pane.email.configuration.empty"));
                    return false;
                }
            }

            // check VALID EMAIL
            if (emailPane != null && !emailPane.checkValidEmail()) {
                return false;
            }

            // check SMS Configuration
            SMSNotificationPane smsPane = notificationReminderPane.getSmsPane();
            if (smsPane != null && smsPane.isEnabled()) {
                boolean isValidSmsConfiguration = smsPane.isConfigurationValid();
                if (!isValidSmsConfiguration) {
                    Util.showMessageDialog(Messages.getString("pane.sms.configuration.empty"));
                    return false;
                }
                // check VALID SMS
                if (!smsPane.checkValidSMS()) {
                    return false;
                }
            }

        }
        return true;
    }

    public void onload() {
        logger.info("onload " + this.getClass());
        // Reloads the widgets from whatever process init last stored, or from the initial empty
        // bean if init was never called, then turns off editing through the static InspectEdit
        // switch.
        refresh();
        InspectEdit.setEdit(false);
    }

    protected DefaultListModel getProcessTypesList() {
        // Offers every ProcessType value in enum declaration order.
        return new DefaultListModel(ProcessType.values());
    }

    public BeanList<AbstractBean> getCurrentBeanList() {
        // Always returns null; this step provides its data as a single bean through
        // getCurrentBean.
        return null;
    }

    /**
     * @return the priorityTemplatePane
     */
    public NotificationReminderPane getPriorityTemplatePane() {
        // Returns the NotificationReminderPane built in createMainScreen, the same instance this
        // step reads and validates.
        return notificationReminderPane;
    }

}

/*
 * Lets the user pick one task, show its name in a read-only text field and set a hierarchy flag,
 * all laid out in a small grid. One click listener serves both buttons and tells them apart by
 * component id. The search button opens an MD2 popup around a TaskViewTabPane built from the two
 * models; confirming the popup stores the chosen bean in task. The clear button resets it. init
 * preloads a task from the search model. Callers read the result through getTaskSelected and
 * getTaskHier.
 */
package com.ibm.igi.jaldefen.rpd.web.component.task;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTask;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTaskSearch;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextField;

public class TaskFilterComponentRow extends GridLayout {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n" +
            "(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Example Vendor\n\n";

    /**
     * These strings are used as component ids in createComponent and compared against
     * event.getButton().getId() in mainActionProcessor, so the two places must stay in step.
     */
    private final String EVENT_ACTIVITY = "EVENT_ACTIVITY";
    private final String EVENT_ACTIVITY_CLEAR = "EVENT_ACTIVITY_CLEAR";
    private Label lblActivity = null;
    private TextField fieldActivity;
    private com.ibm.igi.toolkit.web.component.vaadin.extended.Button buttonActivity;
    private CheckBox checkHierActivity;

    /**
     * The current pick: null until the popup returns a bean or init finds a match, and set back to
     * null by the clear button.
     */
    private TaskBean task;
    private Ctrl ctrl;
    /**
     * Both models are passed to each new TaskViewTabPane; mdTaskSearch is also the model init
     * queries, and initOnlyFlatSearch may replace it.
     */
    private IModel mdTaskTree;
    private IModel mdTaskSearch;

    /**
     * Read only when the search button is clicked, so a later initOnlyFlatSearch still affects the
     * next popup.
     */
    private boolean isOnlyFlatSearch = false;

    private static final boolean DEFAULT_SHOWLABEL = true;
    private boolean showLabel = DEFAULT_SHOWLABEL;

    public TaskFilterComponentRow(Ctrl ctrl) {
        this(ctrl, DEFAULT_SHOWLABEL);
    }

    /**
     * Uses fresh MdTask and MdTaskSearch models and a 260-pixel text field.
     */
    public TaskFilterComponentRow(Ctrl ctrl, boolean showLabel) {
        this(ctrl, new MdTask(), new MdTaskSearch(), showLabel, 260);
    }

    public TaskFilterComponentRow(Ctrl ctrl, boolean showLabel, int fieldWidth) {
        this(ctrl, new MdTask(), new MdTaskSearch(), showLabel, fieldWidth);
    }

    public TaskFilterComponentRow(Ctrl ctrl, IModel mdTaskTree, IModel mdTaskSearch, int fieldWidth) {
        this(ctrl, mdTaskTree, mdTaskSearch, DEFAULT_SHOWLABEL, fieldWidth);
    }

    public TaskFilterComponentRow(Ctrl ctrl, IModel mdTaskTree, IModel mdTaskSearch,
                                  boolean showLabel, int fieldWidth) {
        // Columns are 4 with the label (label, field, search, clear) or 3 without, over 2 rows;
        // showLabel must be stored before createComponent runs because the layout depends on it.
        super(showLabel ? 4 : 3, 2);
        this.showLabel = showLabel;
        this.ctrl = ctrl;
        this.mdTaskTree = mdTaskTree;
        this.mdTaskSearch = mdTaskSearch;
        createComponent(fieldWidth);
    }


    private void createComponent(int fieldWidth) {
        setStyleName("Default.LayoutGrid");
        setSpacing(true);
        /*
         * Attivita'
         */
        lblActivity = new Label(Messages.getString("activity"));
        lblActivity.setStyleName("display-label-bold");
        lblActivity.setSizeUndefined();

        fieldActivity = new TextField();
        fieldActivity.setStyleName("Default.TextField");
        // Disabled so the name can change only through the popup, the clear button or init.
        fieldActivity.setEnabled(false);
        fieldActivity.setSizeUndefined();
        fieldActivity.setWidth(fieldWidth, Sizeable.Unit.PIXELS);

        com.ibm.igi.toolkit.web.component.vaadin.extended.Button buttonActivity = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
        buttonActivity.setId(EVENT_ACTIVITY);
        buttonActivity.setIcon(Styles.IMG_SEARCH_VAADIN);
        buttonActivity.setStyleName("borderless v-button-borderless");
        buttonActivity.addStyleName("no-padding");
        buttonActivity.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
        buttonActivity.setDescription(Messages.getString("activity.button.search"));
        buttonActivity.setEnabled(true);
        // Both buttons share this listener; it branches on the id set just above.
        buttonActivity.addClickListener(mainActionProcessor);

        com.ibm.igi.toolkit.web.component.vaadin.extended.Button buttonActivityClear = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
        buttonActivityClear.setId(EVENT_ACTIVITY_CLEAR);
        buttonActivityClear.setIcon(Styles.IMG_CLEAR_VAADIN);
        buttonActivityClear.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
        buttonActivityClear.setStyleName("borderless v-button-borderless");
        buttonActivityClear.addStyleName("no-padding");
        buttonActivityClear.setDescription(IdeasMessages.getCommonString("button.tooltip.annulla"));
        buttonActivityClear.setEnabled(true);
        buttonActivityClear.addClickListener(mainActionProcessor);

        checkHierActivity = new CheckBox(Messages.getString("gerarchia"));
        checkHierActivity.setStyleName("display-label-bold");
        // Starts checked, but enableTaskHier(false) at the end of this method leaves it disabled
        // until a task is chosen.
        checkHierActivity.setSelected(true);

        // GridLayout fills cells left to right, row by row. With the label, row 1 is label, field,
        // search, clear and row 2 is an empty label then the checkbox. Without it, row 1 is field,
        // search, clear and the checkbox starts row 2. Either way the checkbox sits under the text
        // field.
        if (showLabel) {
            addComponent(lblActivity);
        }
        addComponent(fieldActivity);
        addComponent(buttonActivity);
        addComponent(buttonActivityClear);
        if (showLabel) {
            // Filler for column 0 of the second row; without it the checkbox would land under the
            // label instead of the field.
            addComponent(new Label());
        }
        addComponent(checkHierActivity);

        enableTaskHier(false);
    }

    public Label getActivityLabel() {
        return lblActivity;
    }

    Button.ClickListener mainActionProcessor = new Button.ClickListener() {
        @Override
        public void buttonClick(Button.ClickEvent event) {
            String command = event.getButton().getId();
            if (command.equals(EVENT_ACTIVITY)) {
                // A new pane and popup are built on every click, so they use the current models
                // and flat-search flag.
                final TaskViewTabPane taskPane = new TaskViewTabPane(ctrl, mdTaskTree, mdTaskSearch, isOnlyFlatSearch);
                taskPane.disabilitaRemove();
                taskPane.disabilitaAdd();

                final com.ibm.igi.toolkit.web.messages.vaadin.MD2 md = new com.ibm.igi.toolkit.web.messages.vaadin.MD2(Messages.getString("activity"),
                        MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, taskPane) {
                    // On confirm, a selected bean fills the text field and enables the checkbox. A
                    // null selection sets task to null and disables the checkbox but leaves the
                    // text unchanged.
                    public void OK() {
                        task = (TaskBean) taskPane.getActiveSelectedBean();
                        if (task != null) {
                            fieldActivity.setValue(task.getName());
                            enableTaskHier(true);
                        } else {
                            enableTaskHier(false);
                        }
                        close();
                    }
                };
                md.setWidth(600);
                md.setHeight(450);
                md.show();
            }

            // A plain if rather than else-if; the two ids differ, so at most one branch runs per
            // click.
            if (command.equals(EVENT_ACTIVITY_CLEAR)) {
                task = null;
                fieldActivity.setValue("");
                enableTaskHier(false);
            }
        }
    };

    public TaskBean getTaskSelected() {
        return task;
    }

    /**
     * Returns the checkbox state even while it is disabled; it is true unless the user has
     * unchecked it.
     */
    public boolean getTaskHier() {
        return checkHierActivity.isSelected();
    }

    /**
     * Only stores the model and flag; they take effect the next time the search button opens the
     * popup.
     */
    public void initOnlyFlatSearch(IModel modelSearch) {
        this.mdTaskSearch = modelSearch;
        this.isOnlyFlatSearch = true;
    }

    private void enableTaskHier(boolean b) {
        checkHierActivity.setEnabled(b);
    }

    /**
     * A null bean becomes an empty TaskBean used as the filter, and the first result from find
     * becomes the task. If nothing matches, task keeps its earlier value. hier sets whether the
     * checkbox is enabled, not whether it is checked. An ExceptionConsole from find is shown in a
     * dialog, and the field and checkbox are left as they were.
     */
    public void init(TaskBean taskBean, boolean hier) {
        if (taskBean == null) {
            taskBean = new TaskBean();
        }
        try {
            BeanList<?> tt = mdTaskSearch.find(taskBean, new Paging(1));
            if (!tt.isEmpty()) {
                task = (TaskBean) tt.get(0);
            }
            fieldActivity.setValue(task != null ? task.getName() : "");
            enableTaskHier(hier);
        } catch (ExceptionConsole e) {
            Util.showExceptionDialog(e);
        }
    }

}

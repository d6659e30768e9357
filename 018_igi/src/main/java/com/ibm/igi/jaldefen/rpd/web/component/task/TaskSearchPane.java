/*
 * A table pane for finding tasks. An optional form takes name, code and description. Its non-empty
 * fields are copied into a new TaskBean, which is passed to start. That bean is kept in task, so
 * refresh reruns the last search and clear resets it. Button actions arrive as command strings in
 * mainActionProcessor, which either searches or forwards a named action to ctrl.execute. The
 * optional "up" button forwards the action name given to the constructor. Unless a column set is
 * supplied, the columns are NAME, CODE and PATH, drawn by TaskPaneRenderer.
 */
package com.ibm.igi.jaldefen.rpd.web.component.task;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.navigator.SearchableComponent;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Classe per contenere la lista di attivita.
 */
public class TaskSearchPane extends DefaultPMPaneTable<TaskBean> implements SearchableComponent {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n" +
            "(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Example Vendor\n\n";


    /**
     * Created only by createMainScreen, so it stays null when filters are disabled.
     */
    private Grid layoutGrid;
    /**
     * The last filter passed to start; refresh reuses it.
     */
    private TaskBean task = new TaskBean();
    private final Ctrl ctrl;
    private final IModel model;
    private Button buttonUp;
    private Button buttonAdd;
    private TextField fieldNome;
    private TextField fieldCode;
    private TextField fieldDescription;
    /**
     * Set only when the constructor gets a non-null action name, which is also the only case where
     * buttonUp is created.
     */
    private String buttonUPAction;
    private boolean enableFilters = true;
    private static final String EVENT_UP = "event_up";

    public TaskSearchPane(Ctrl ctrl, IModel iModel, String buttonUPAction,
                          boolean showActiveIf) {
        // The shorter constructors fill in, in turn, enabled filters, default columns and the
        // default up-button listener.
        this(ctrl, iModel, buttonUPAction, showActiveIf, true);
    }

    public TaskSearchPane(Ctrl ctrl, IModel iModel, String buttonUPAction,
                          boolean showActiveIf, boolean enableFilters) {
        this(ctrl, iModel, buttonUPAction, showActiveIf, enableFilters, null);
    }

    public TaskSearchPane(Ctrl ctrl, IModel iModel, String buttonUPAction,
                          boolean showActiveIf, boolean enableFilters, PMTableColumns externalColTable) {
        this(ctrl, iModel, buttonUPAction, showActiveIf, enableFilters, externalColTable, null);
    }

    public TaskSearchPane(Ctrl ctrl, IModel iModel, String buttonUPAction,
                          boolean showActiveIf, boolean enableFilters, PMTableColumns externalColTable,
                          ActionListener listenerButtonUP) {
        super(iModel);
        this.ctrl = ctrl;
        this.model = iModel;
        this.enableFilters = enableFilters;
        // Instance field initializers have already run by this point (after super), so
        // mainActionProcessor is non-null here and can serve as the fallback listener.
        if (listenerButtonUP == null) {
            listenerButtonUP = mainActionProcessor;
        }
        // Without an action name no up button is built, which is why setUpEnabled and disabilitaUp
        // check buttonUp for null.
        if (buttonUPAction != null) {
            this.buttonUPAction = buttonUPAction;
            // Aggiunta del pulsanti di gestione dell'albero
            addButtonUp(listenerButtonUP);
        }
        setBottonRow(mainActionProcessor, 40, true);
        // With filters off there is no form and the extent is 0. Otherwise the extent is the
        // grid's component count times 13; three labels plus three fields give 6 × 13 = 78.
        if (!this.enableFilters) {
            setMainScreen(null, new Extent(0));
        } else {
            setMainScreen(createMainScreen(),
                    new Extent(layoutGrid.getComponentCount() * 13));
        }
        // A supplied column set replaces the defaults entirely; the NAME expand ratio is applied
        // only to the default set.
        PMTableColumns colTable = null;
        if (externalColTable != null) {
            colTable = externalColTable;
        } else {
            colTable = new PMTableColumns();
            colTable.addColumn("NAME");
            setColumnExpandRatio("NAME", 1);
            colTable.addColumn("CODE");
            colTable.addColumn("PATH");
        }
        setSuffisso("table.header.gestioneattivita.");
        IdeasTableModel tabModel = new IdeasTableModel(colTable);
        tabModel.setMessages(Messages.class);
        // Table cells are drawn by TaskPaneRenderer, which gives NAME and ACTIVITY their HTML
        // markup.
        BasicTableCellRenderer render = new TaskPaneRenderer();
        setTable(tabModel, render, null);
        addStyleName("BAM-Activity-Table");
    }

    /**
     * Adds a button whose command "aggiungi" leads mainActionProcessor to run RicercaAttivita_Add.
     */
    public void addButtonAdd() {
        buttonAdd = new Button();
        buttonAdd.setStyleName("Icon-Button-TextOnly");
        buttonAdd.setActionCommand("aggiungi");
        buttonAdd.addActionListener(mainActionProcessor);
        buttonAdd.setToolTipText(Messages.getCommonString("button.tooltip.add"));
        buttonAdd.setText(Messages.getCommonString("button.tooltip.add"));
        addButton(buttonAdd, 1, true);
    }

    private void addButtonUp(ActionListener listenerButtonUP) {
        buttonUp = new Button();
        buttonUp.setStyleName("Icon-Button-TextOnly");
        buttonUp.setActionCommand(EVENT_UP);
        buttonUp.addActionListener(listenerButtonUP);
        buttonUp.setToolTipText(Messages.getString("button.tooltip.tree.show"));
        buttonUp.setText(Messages.getString("button.text.tree.show"));
        addButton(buttonUp, true);
    }

    BasicTableCellRenderer renderer = new BasicTableCellRenderer() {
        @Override
        protected Component getComponent(AbstractBean currentBean,
                                         String columnName) {
            TaskBean taskBean = (TaskBean) currentBean;
            Label l = new Label();
            if (columnName.equalsIgnoreCase("PROFILETASK")) {
                l = new Label();
                if (taskBean.getProfileTask() == 0)
                    l.setText(Messages
                            .getString("gestioneattivita.profilo.livello.no"));
                else
                    l.setText(Messages
                            .getString("gestioneattivita.profilo.livello.completo"));
                return l;
            }
            return super.getComponent(currentBean, columnName);
        }
    };


    /**
     * Dispatches on the command string: "ricerca" builds a new filter and searches, EVENT_UP runs
     * buttonUPAction, "aggiungi" runs the add action, and "cancella" runs the remove action and
     * then sets InspectEdit edit mode on.
     */
    ActionListener mainActionProcessor = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            if (command.equals("ricerca")) {
                task = new TaskBean();
                // The null checks cover panes built without filters, and empty text leaves that
                // property unset so it does not narrow the search.
                if (fieldNome != null && !"".equals(fieldNome.getText()))
                    task.setName(normalizedString(fieldNome.getText()));
                if (fieldCode != null && !"".equals(fieldCode.getText()))
                    task.setCode(normalizedString(fieldCode.getText()));
                if (fieldDescription != null && !"".equals(fieldDescription.getText()))
                    task.setDescription(normalizedString(fieldDescription.getText()));

                TaskSearchPane.this.start(task);
            } else if (command.equals(EVENT_UP)) {
                ctrl.execute(buttonUPAction);
            } else if (command.equals("aggiungi")) {
                ctrl.execute("RicercaAttivita_Add");
            } else if (command.equals("cancella")) {
                ctrl.execute("RicercaAttivita_Remove");
                InspectEdit.setEdit(true);
            }
        }
    };


    /**
     * The button is looked up by the name "buttonAdd" in rightButtonRow, not through the buttonAdd
     * field.
     */
    public void setAddEnabled(boolean flag) {
        ((Button) rightButtonRow.getComponent("buttonAdd")).setEnabled(flag);
    }

    public void setRemoveEnabled(boolean flag) {
        ((Button) rightButtonRow.getComponent("buttonRemove"))
                .setEnabled(flag);
    }

    public void setRicercaEnabled(boolean flag) {
        ((Button) rightButtonRow.getComponent("buttonRicerca"))
                .setEnabled(flag);
    }

    /**
     * A two-column grid of label and field rows for name, code and description; column 1 takes the
     * spare width, and the labels are fixed at 150px.
     */
    private Component createMainScreen() {
        layoutGrid = new Grid(2);
        layoutGrid.setColumnExpandRatio(1, 1f);
        // Nome
        Label nome = new Label(Messages.getString("gestioneattivita.ricerca.nome"));
        nome.setStyleName("display-label-bold");
        nome.setWidth("150px");
        layoutGrid.add(nome);

        fieldNome = new TextField();
        fieldNome.setStyleName("Default.TextField");
        fieldNome.setWidth(new Extent(100, Extent.PERCENT));
        layoutGrid.add(fieldNome);

        // Code
        Label code = new Label(Messages.getString("task.ricerca.code"));
        code.setStyleName("display-label-bold");
        code.setWidth("150px");
        layoutGrid.add(code);

        fieldCode = new TextField();
        fieldCode.setStyleName("Default.TextField");
        fieldCode.setWidth(new Extent(100, Extent.PERCENT));
        layoutGrid.add(fieldCode);

        // Description
        Label description = new Label(Messages.getString("gestioneattivita.ricerca.descrizione"));
        description.setStyleName("display-label-bold");
        description.setWidth("150px");
        layoutGrid.add(description);

        fieldDescription = new TextField();
        fieldDescription.setStyleName("Default.TextField");
        fieldDescription.setWidth(new Extent(100, Extent.PERCENT));
        layoutGrid.add(fieldDescription);

        return layoutGrid;
    }

    /**
     * The form fields exist only when filters are enabled, so only then are they and the filter
     * reset before the base clear runs.
     */
    @Override
    public void clear() {
        if (enableFilters) {
            fieldNome.setText("");
            fieldCode.setText("");
            fieldDescription.setText("");
            task = new TaskBean();
        }
        super.clear();

    }

    public void init(AbstractBean ge) {
        model.init(ge);
    }

    @Override
    public void refresh() {
        start(task);
    }

    public void navigator_Select() {
        ctrl.execute("RicercaAttivita_TablePaneSelect");
    }

    /**
     * buttonUp exists only when an up action was given, hence the null check here and in
     * disabilitaUp.
     */
    public void setUpEnabled(boolean show) {
        if (buttonUp != null) {
            buttonUp.setEnabled(show);
        }
    }

    public void disabilitaUp() {
        if (buttonUp != null) {
            buttonUp.setVisible(false);
        }
    }

    /**
     * Calls showFilter, then builds the filter from the form fields the same way the "ricerca"
     * command does.
     */
    public void search(Map<String, String> filter) {
        showFilter();
        EVENT_SEARCH();
    }

    private void EVENT_SEARCH() {
        task = new TaskBean();
        if (fieldNome != null && !"".equals(fieldNome.getText()))
            task.setName(normalizedString(fieldNome.getText()));
        if (fieldCode != null && !"".equals(fieldCode.getText()))
            task.setCode(normalizedString(fieldCode.getText()));
        if (fieldDescription != null && !"".equals(fieldDescription.getText()))
            task.setDescription(normalizedString(fieldDescription.getText()));

        start(task);
    }

    /**
     * Builds a new set on each call through an anonymous HashSet subclass whose initializer adds
     * the single entry "created".
     */
    public Set<String> getFilterParameter() {
        return new HashSet<String>() {
            {
                add("created");
            }
        };
    }

    public void isPageChanged() {
        ctrl.execute("RicercaAttivita_TablePaneSearch");
    }

}

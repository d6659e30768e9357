/*
 * Lists saved queries in a table with name, description and isProduct columns, filtered by name
 * and description fields above it. Each toolbar command maps to a controller action through one
 * shared listener: ricerca builds a filter bean from the normalized text fields and restarts the
 * table with it, and export chooses between Query_Export and Query_ExportAll depending on the
 * selection. Table selection and deselection both run Query_Select. initialBean is the filter that
 * refresh reloads, and init sets it to the given bean or to an empty QueryBean.
 */
package com.ibm.igi.norterix.report.console.component.query;

import com.norterix.crossreport.common.bean.QueryBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.Set;

public class QueryTablePane extends DefaultPMPaneTable {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n" +
            "5725-T18" + "\n" +
            "(C)Copyright IBM Corp. 2014-2016." + "\n" +
            "US Government Users Restricted Rights - Use, duplication or" + "\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";

    private static final long serialVersionUID = -7881245388542573635L;

    /**
     * Action commands for the import and export buttons, matched in mainActionProcessor.
     */
    protected static final String EVENT_IMPORT = "import";

    protected static final String EVENT_EXPORT = "export";

    private final Ctrl ctrl;

    private TextField fieldName;

    private TextField fieldDescription;

    private TextField fieldQuery;
    /**
     * Set to true by the aggiungi command and otherwise changed only through setAdd; it starts
     * false.
     */
    protected boolean isAdd;

    /**
     * Kept as a field, unlike the import button, so that enableExportButton can toggle it later.
     */
    private final Button btnExport = new Button();

    public QueryTablePane(Ctrl ctrl, IModel imodel) {
        super(imodel, new QueryBean(), QueryBean.class);
        this.ctrl = ctrl;
        // The import and export buttons are added before setBottonRow builds the button row.
        addImportButton(mainActionProcessor);
        addExportButton(mainActionProcessor);

        setBottonRow(mainActionProcessor, 0, true);
        this.disableTitleBar();

        this.setMainScreen(createMainScreen(), new Extent(40));
        // An empty bean, so a refresh before any init reloads the table with no filter.
        initialBean = new QueryBean();

        this.isAdd = false;

        // These column ids are matched case-insensitively in QueryTablePaneRender.getColumnValue.
        PMTableColumns colTable = new PMTableColumns();
        colTable.addColumn("name");
        colTable.addColumn("description");
        colTable.addColumn("isProduct");

        IdeasTableModel tabModel = new IdeasTableModel(colTable);
        setTable(tabModel, new QueryTablePaneRender(), null);
    }

    private void addImportButton(ActionListener mainActionProcessor) {
        Button btnImport = new Button();
        btnImport.setStyleName("Icon-Button-TextOnly");
        btnImport.setActionCommand(EVENT_IMPORT);
        btnImport.addActionListener(mainActionProcessor);
        btnImport.setDescription(Messages.getString("button.tooltip.import.query"));
        btnImport.setText(Messages.getString("button.tooltip.import.query"));
        addButton(btnImport);
    }

    private void addExportButton(ActionListener mainActionProcessor) {
        this.btnExport.setStyleName("Icon-Button-TextOnly");
        this.btnExport.setActionCommand(EVENT_EXPORT);
        this.btnExport.addActionListener(mainActionProcessor);
        this.btnExport.setDescription(Messages.getString("button.tooltip.export.query"));
        this.btnExport.setText(Messages.getString("button.tooltip.export.query"));
        addButton(btnExport);
    }

    public void enableExportButton(boolean enable) {
        this.btnExport.setEnabled(enable);
    }

    ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = 4483675361670730621L;

        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();

            // The search filters only by name and description, and it re-enables export while
            // disabling remove.
            if (command.equals("ricerca")) {
                QueryBean queryBean = new QueryBean();
                queryBean.setName(getNameFilter());
                queryBean.setDescription(getDescriptionFilter());

                enableRemove(false);
                enableExportButton(true);

                start(queryBean);
                return;
            }

            // isAdd is set before Query_Add runs, so code reading isQueryAdd during that action
            // sees true.
            if (command.equals("aggiungi")) {
                isAdd = true;
                ctrl.execute("Query_Add");
                return;
            }

            if (command.equals("cancella")) {
                ctrl.execute("Query_Remove");
                return;
            }

            if (command.equals(EVENT_IMPORT)) {
                ctrl.execute("Query_Import");
                return;
            }

            // With no rows selected, export falls back to Query_ExportAll; otherwise Query_Export
            // handles the selection.
            if (command.equals(EVENT_EXPORT)) {
                String methodToCall = "Query_Export";
                if (getSelectedBeans().isEmpty())
                    methodToCall = "Query_ExportAll";
                ctrl.execute(methodToCall);
                return;
            }


        }

    };

    /**
     * Creates the main content of detail
     */

    private Component createMainScreen() {
        // Create a generic grid with two columns
        Grid griglia = new Grid(2);
        // Two columns hold the label/field pairs, with the field column taking about 79 parts of
        // width to the label's 10.
        griglia.setWidth(new Extent(95, Extent.PERCENT));
        griglia.setColumnExpandRatio(0, 10f);
        griglia.setColumnExpandRatio(1, 79f);

        // Add the column names functionality to the final user

        Label name = new Label(Messages.getString("label.name"));
        name.setStyleName("display-label-bold");
        name.setWidthUndefined();
        griglia.add(name);

        fieldName = new TextField();
        fieldName.setStyleName("Default.TextField");
        fieldName.setWidth(90, Extent.PERCENT);
        griglia.add(fieldName);

        // Add the column description functionality to the final user

        Label description = new Label(Messages.getString("label.description"));
        description.setWidthUndefined();
        description.setStyleName("display-label-bold");

        griglia.add(description);

        fieldDescription = new TextField();
        fieldDescription.setStyleName("Default.TextField");
        fieldDescription.setWidth(90, Extent.PERCENT);
        griglia.add(fieldDescription);

        // Query label and field are built but not added to the grid

        Label query = new Label(Messages.getString("label.sql.query"));
        query.setStyleName("display-label-bold");

        // Its tooltip and fixed width are set, but it takes no part in the filters, since only
        // name and description are read.
        fieldQuery = new TextField();
        fieldQuery.setStyleName("Default.TextField");
        fieldQuery.setWidth(new Extent(200));
        fieldQuery.setDescription(Messages.getString("pane.query.tablepane.tooltip"));

        return griglia;

    }

    /**
     * Defines the rules about selected item
     */
    public void navigator_Select() {
        // Selecting a row turns export back on before Query_Select runs.
        enableExportButton(true);
        ctrl.execute("Query_Select");
    }

    /**
     * Defines the rules about deselected item
     */
    public void navigator_Deselect(Set removed) {
        // The removed set is ignored, and the export button state is left as it was.
        ctrl.execute("Query_Select");
    }

    /**
     * A non-null bean must be a QueryBean, or Class.cast throws ClassCastException; null resets
     * the filter to an empty bean.
     */
    public void init(AbstractBean ab) {

        if (ab != null) {
            initialBean = (QueryBean.class.cast(ab));
        } else {
            initialBean = new QueryBean();
        }
    }

    /**
     * Copies only the name into the filter field; the description field is left unchanged.
     */
    public void setFilters(QueryBean queryBean) {
        fieldName.setText(queryBean.getName());
    }

    @Override
    public void refresh() {
        // Reloads using initialBean, not the text currently typed in the filter fields.
        start(initialBean);
    }

    private String getNameFilter() {
        return normalizedString(fieldName.getText());
    }

    private String getDescriptionFilter() {
        return normalizedString(fieldDescription.getText());
    }

    public boolean isQueryAdd() {
        return isAdd;
    }

    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }
}

/*
 * Lists dataset types in a checkbox-selectable table whose name and description cells are editable
 * text fields, with name and description filter fields above it. init must supply the search bean
 * before the "ricerca" or "aggiungi" commands run, since both read it. "aggiungi" inserts a blank
 * row at the top. "cancella" removes the selected rows and keeps the stored ones in toDelete for
 * the caller. getModifiedBeans returns only edited rows that carry a name, so a blank row left
 * empty is never returned.
 */
package com.ibm.norterix.igi.aa.console.component.dataset;

import com.norterix.aa.common.bean.frontendbean.AADatasetTypeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class DatasetTypeManagePane extends DefaultPMPaneTable {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor\n\n";

    private static final long serialVersionUID = 3017949000695277328L;

    private TextField fieldName;

    private TextField fieldDescription;

    private final Ctrl ctrl;

    private final IModel model;

    /**
     * Collects deleted rows that already have a non-zero id; it grows across deletions, and
     * getToDelete returns this same list.
     */
    private BeanList toDelete = new BeanList();

    private final IdeasTableModel tableModel;

    /**
     * Search template supplied through init; the filter values are written into it on each search.
     */
    private AADatasetTypeBean bean;

    public DatasetTypeManagePane(final Ctrl ctrl, final IModel model) {
        super(model, AADatasetTypeBean.class);

        this.ctrl = ctrl;
        this.model = model;

        this.setBottonRow(this.mainActionProcessor, 20, true);
        this.setMainScreen(this.createMainScreen(), new Extent(50));

        final PMTableColumns colTable = new PMTableColumns();
        colTable.addColumn("name");
        colTable.addColumn("description");

        this.setSuffisso("table.header.template.");

        this.tableModel = new IdeasTableModel(colTable);
        this.tableModel.setMessages(Messages.class);

        // Both columns are crafted, so every cell is drawn as a component from getComponent rather
        // than as plain text.
        this.setTable(this.tableModel, SelectionBehavior.CHECKBOX_SELECTION, new BasicTableCellRenderer() {

            private static final long serialVersionUID = -151354514733507349L;

            @Override
            public Renderer getColumnRenderer(final String columnName) {

                return this.getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
            }

            public java.util.Set<String> craftedValueColumns() {

                final Set<String> craftedColumns = new HashSet<String>();

                craftedColumns.add("NAME");
                craftedColumns.add("DESCRIPTION");

                return craftedColumns;
            }

            // A cell starts from the bean's name or description, or from an empty string for any
            // other column, and is shown in a 200-wide text field.
            protected com.vaadin.ui.Component getComponent(final AbstractBean currentBean, final String columnName) {
                String val = "";
                if ("name".equalsIgnoreCase(columnName)) {
                    val = ((AADatasetTypeBean) currentBean).getName();
                }
                if ("description".equalsIgnoreCase(columnName)) {
                    val = ((AADatasetTypeBean) currentBean).getDescription();
                }

                final TextField t = new TextField();
                t.setStyleName("Default.TextField");
                t.setWidthOverride(new Extent(200));
                t.setText(val);

                // Wrapping the field lets the table read back whatever the user typed, because
                // getValue returns the field's current text rather than the bean's value.
                final EditableComponent pmC = new EditableComponent(t) {

                    private static final long serialVersionUID = -2105240216610845017L;

                    public Object getValue() {
                        return ((TextField) this.component).getText();
                    }
                };

                return pmC;
            }
        }, null);

        this.setSelezioneMultipla(true);
    }

    ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = -9111687740407418361L;

        @Override
        public void actionPerformed(final ActionEvent e) {
            final String command = e.getActionCommand();

            // Copies the normalized filter text into the stored bean and restarts the table with
            // it; bean is null until init has been called.
            if (command.equals("ricerca")) {
                DatasetTypeManagePane.this.bean.setName(DatasetTypeManagePane.this.normalizedString(DatasetTypeManagePane.this.fieldName.getText()));
                DatasetTypeManagePane.this.bean.setDescription(DatasetTypeManagePane.this.normalizedString(DatasetTypeManagePane.this.fieldDescription.getText()));
                DatasetTypeManagePane.this.start(DatasetTypeManagePane.this.bean);
            }

            if (command.equals("aggiungi")) {
                // The model's rows are reset from getAllBeans before the blank row is inserted.
                DatasetTypeManagePane.this.tableModel.setCurrentRows(DatasetTypeManagePane.this.getAllBeans());

                AbstractBean ab = null;
                // A blank bean is built only when the stored bean is an AADatasetTypeBean;
                // otherwise ab stays null when it is added.
                if (DatasetTypeManagePane.this.bean instanceof AADatasetTypeBean) {
                    ab = new AADatasetTypeBean();

                    ((AADatasetTypeBean) ab).setName("");
                    ((AADatasetTypeBean) ab).setDescription("");
                }

                // Index 0 puts the new row at the top of the table.
                DatasetTypeManagePane.this.tableModel.addRow(ab, 0);
            }

            if (command.equals("cancella")) {
                final BeanList bl = DatasetTypeManagePane.this.getSelectedBeans();
                DatasetTypeManagePane.this.tableModel.setCurrentRows(DatasetTypeManagePane.this.getAllBeans());
                // When nothing is selected the model has already been reset, and only the deletion
                // is skipped.
                if (bl == null) {
                    return;
                }
                for (final Object object : bl) {
                    // A row with a null or zero id is only dropped from the table, while one with
                    // a real id is also queued in toDelete; for example, ids 7, 0 and null queue
                    // only 7.
                    if ((((AADatasetTypeBean) object).getId() != null) && !((AADatasetTypeBean) object).getId().equals(0L)) {
                        DatasetTypeManagePane.this.toDelete.add(object);
                    }
                    DatasetTypeManagePane.this.tableModel.deleteRow((AbstractBean) object);

                }
            }
        }
    };

    public BeanList getToDelete() {
        return this.toDelete;
    }

    private Component createMainScreen() {
        final Column col = new Column();

        final Grid grid = new Grid(2);
        grid.setStyleName("Default.LayoutGrid");
        col.add(grid);

        final Label lblNome = new Label(Messages.getString("template.dettaglio.nome"));
        lblNome.setStyleName("display-label-bold");
        grid.add(lblNome);
        this.fieldName = new TextField();
        this.fieldName.setStyleName("Default.TextField");
        this.fieldName.setWidth(new Extent(200, Extent.PX));
        grid.add(this.fieldName);

        final Label lblDescription = new Label(Messages.getString("template.dettaglio.description"));
        lblDescription.setStyleName("display-label-bold");
        grid.add(lblDescription);
        this.fieldDescription = new TextField();
        this.fieldDescription.setStyleName("Default.TextField");
        this.fieldDescription.setWidth(new Extent(200, Extent.PX));
        grid.add(this.fieldDescription);

        return grid;
    }

    public void navigator_Select() {

    }

    @Override
    public void refresh() {
        // Reloads without a filter bean, with a Paging built from Integer.MAX_VALUE, so the filter
        // fields and the stored bean are ignored here.
        this.start(null, new Paging(Integer.MAX_VALUE));
    }

    /**
     * Stores the search template; it must be an AADatasetTypeBean or the cast fails.
     */
    public void init(final AbstractBean ab) {
        this.bean = (AADatasetTypeBean) ab;
    }

    @Override
    public BeanList getModifiedBeans() {
        final BeanList bl = super.getModifiedBeans();
        final BeanList lista = new BeanList();
        for (final Object object : bl) {
            final String name = ((AADatasetTypeBean) object).getName();
            if (name != null && !name.equals("")) {
                lista.add(object);
            }
        }

        return lista;
    }

}

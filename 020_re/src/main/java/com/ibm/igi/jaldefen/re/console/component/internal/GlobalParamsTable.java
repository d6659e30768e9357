/*
 * Edits global parameters as a two-column name and value table, with checkbox row selection and an
 * extra save button. One listener handles all commands. Adding opens a popup whose answer adds a
 * new boolean or string row with an empty name. Deleting removes the selected rows from the table
 * and then from the model, and saving sends every row to the model. The cell renderer builds an
 * editable text field or checkbox for each cell, chosen by the bean's data type, and its getValue
 * reads the widget at call time. Loading and persistence go through the MdGlobalParameters model.
 */
package com.ibm.igi.jaldefen.re.console.component.internal;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.DataType;
import com.jaldefen.ruleengine.common.bean.ruleparam.GlobalParamBean;
import com.ibm.igi.jaldefen.re.console.model.MdGlobalParameters;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.AbstractSearchablePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.PMSortTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class GlobalParamsTable extends DefaultPMPaneTable<GlobalParamBean> {

    private static final long serialVersionUID = -6704870972568692040L;
    private static String EVENT_SAVE_GLOBAL = "EVENT_SAVE_GLOBAL";
    /**
     * This is the same object passed to super, kept under its concrete type so that init, insertBL
     * and deleteBL can be called on it.
     */
    private MdGlobalParameters model = null;

    @SuppressWarnings("unchecked")
    public GlobalParamsTable(IModel model) {
        super(model);
        // A model that is not an MdGlobalParameters fails here with a ClassCastException.
        this.model = (MdGlobalParameters) model;
        PMTableColumns tColumns = new PMTableColumns();

        tColumns.addColumn("name", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        tColumns.addColumn("value", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

        IdeasTableModel tModel = new IdeasTableModel(tColumns);

        Button saveGlobalParamBtn = new Button(Messages.getString("button.save"));
        saveGlobalParamBtn.addActionListener(mainActionProcessor);
        saveGlobalParamBtn.setActionCommand(EVENT_SAVE_GLOBAL);
        saveGlobalParamBtn.setStyleName("Icon-Button-TextOnly");
        // The save button shares mainActionProcessor with the bottom row, so only its command
        // string, EVENT_SAVE_GLOBAL, tells the listener what was pressed.
        addEventComponent(saveGlobalParamBtn, 0, true, AbstractSearchablePane.EventComponentType.MENU_ITEM);

        setBottonRow(mainActionProcessor, 20, true);

        this.setMainScreen(null, new Extent(0));

        // Checkbox selection lets the user tick rows, and getSelectedBeans in the delete command
        // reads those ticks.
        setTable(tModel, SelectionBehavior.CHECKBOX_SELECTION, render, null);
        setSuffisso("table.header.column.global.");
        tModel.setMessages(Messages.class);

    }

    @Override
    public void init(AbstractBean ab) {
        model.init(ab);
    }

    @Override
    public void navigator_Select() {

    }

    @Override
    public void refresh() {
        start(new GlobalParamBean());
    }

    final ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = -7545788521118124334L;

        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();

            // The popup registers this same listener, so its reply comes back through
            // actionPerformed as a later "OK" or "CANCEL" command.
            if (command.equals("aggiungi")) {
                MD2 popup = new MD2("", MD2.POPUP_TYPE.TYPE_YES_CANCEL, new String[] { "Switch", "Text" }, new Label(
                        "Choose:"));
                popup.setHeight(new Extent(100));
                popup.addActionListener(GlobalParamsTable.this.mainActionProcessor);
                popup.show();
                return;
            }

            if (command.equals("cancella")) {
                // Rows leave the IdeasTableModel first, reached by unwrapping the PMSortTableModel
                // around it; if deleteBL then throws, the rows stay off the screen while the error
                // is logged and shown.
                BeanList<GlobalParamBean> sel = getSelectedBeans();
                for (GlobalParamBean globalParamBean : sel) {
                    ((IdeasTableModel) ((PMSortTableModel) navigationTable.getModel()).getUnderlyingTableModel())
                            .deleteRow(globalParamBean);
                }
                try {
                    model.deleteBL(sel);
                } catch (ExceptionConsole e1) {
                    logger.error(e1);
                    Util.showExceptionDialog(e1);
                }
                return;
            }

            if (command.equals(EVENT_SAVE_GLOBAL)) {

                try {
                    // Every row is sent, not only the selected ones, so edited and newly added
                    // rows go to the model together; a failure only shows a dialog.
                    model.insertBL(getAllBeans());
                } catch (ExceptionConsole e1) {
                    Util.showExceptionDialog(e1);
                }

                return;
            }

            // "OK" adds a BOOLEAN row and "CANCEL" a STRING row, both with an empty name; there is
            // no return here, but the two strings differ, so at most one branch runs.
            if (command.equals("OK")) {

                GlobalParamBean ab = new GlobalParamBean();
                ab.setName("");
                ab.setType(DataType.BOOLEAN);
                ((IdeasTableModel) ((PMSortTableModel) navigationTable.getModel()).getUnderlyingTableModel())
                        .addRow(ab);
            }
            if (command.equals("CANCEL")) {
                GlobalParamBean ab = new GlobalParamBean();
                ab.setName("");
                ab.setType(DataType.STRING);
                ((IdeasTableModel) ((PMSortTableModel) navigationTable.getModel()).getUnderlyingTableModel())
                        .addRow(ab);
            }
        }
    };

    BasicTableCellRenderer render = new BasicTableCellRenderer() {

        private static final long serialVersionUID = -991687281694019893L;

        protected Component getComponent(AbstractBean currentBean, String columnName) {

            // The component stays null for any column other than name and value, and for a value
            // whose type is neither STRING nor BOOLEAN, so those cells get a null component.
            EditableComponent editable = null;
            if (columnName.equalsIgnoreCase("name")) {

                Object obj = currentBean.getAttribute(columnName);
                final String val = (String) obj;
                TextField t = new TextField();
                t.setStyleName("Default.TextField");
                final TextField t1 = t;
                t1.setWidth(new Extent(200, Extent.PX));
                t1.setText(val);
                // getValue reads the text field when it is called rather than the value at render
                // time, so later edits are returned.
                editable = new EditableComponent(t1) {
                    private static final long serialVersionUID = -3113010787753176165L;

                    public Object getValue() {
                        return t1.getText();
                    }

                };
            } else if (columnName.equalsIgnoreCase("value")) {

                Object val = currentBean.getAttribute(columnName);
                DataType dt = GlobalParamBean.class.cast(currentBean).getType();
                // A bean with a null type makes this switch throw a NullPointerException, as Java
                // does when it switches on a null enum.
                switch (dt) {

                    case STRING:
                        String s = (String) val;
                        TextField t = new TextField();
                        t.setStyleName("Default.TextField");
                        final TextField t1 = t;
                        t1.setWidth(new Extent(200, Extent.PX));
                        t1.setText(s);
                        editable = new EditableComponent(t1) {
                            private static final long serialVersionUID = -7942770070279557676L;

                            public Object getValue() {
                                return t1.getText();
                            }

                        };
                        break;

                    case BOOLEAN:
                        Boolean b = (Boolean) val;
                        // A missing boolean value shows as an unchecked box.
                        if (b == null) {
                            b = false;
                        }
                        CheckBox chBox = new CheckBox();
                        chBox.setStyleName("Default.CheckBox");
                        final CheckBox chBox1 = chBox;
                        chBox1.setSelected(b);

                        editable = new EditableComponent(chBox1) {

                            private static final long serialVersionUID = -2114234304160980431L;

                            public Object getValue() {
                                return chBox1.isSelected();
                            }

                        };
                        break;
                }
            }

            return (Component) editable;

        }

    };

}

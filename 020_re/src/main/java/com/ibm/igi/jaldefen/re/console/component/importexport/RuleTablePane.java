/*
 * Shows a list of rules in a three-column table (ACTION, NAME, DESCRIPTION), where the ACTION cell
 * holds one toggle button per rule. The list passed to the constructor fills the table and is kept
 * as a field. Each button click adds its rule to, or takes it out of, a second list, blToImport,
 * and adds or removes the button's dark-green style to match. getRulesToExcludeFromImport then
 * removes the toggled rules from the first list and returns what is left; navigation, init and
 * refresh do nothing here.
 */
package com.ibm.igi.jaldefen.re.console.component.importexport;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.RuleBean;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class RuleTablePane extends DefaultPMPaneTable<RuleBean> {

    private static final long serialVersionUID = 258348911473441409L;

    private IdeasTableModel tableModel;

    /**
     * Holds the rules whose button has been clicked an odd number of times; it starts empty and
     * only the action listener changes it.
     */
    private BeanList<RuleBean> blToImport = new BeanList<RuleBean>();

    private BeanList<RuleBean> blAmbiguousToImport = new BeanList<RuleBean>();

    private static final String EVENT_IMPORT = "EVENT_IMPORT";

    public RuleTablePane(BeanList<RuleBean> blAmbiguousToImport) {
        super(null);

        // The field refers to the caller's own list object, so getRulesToExcludeFromImport later
        // changes that list in place.
        this.blAmbiguousToImport = blAmbiguousToImport;

        PMTableColumns colTable = new PMTableColumns();
        colTable.addColumn("ACTION");
        colTable.addColumn("NAME");
        colTable.addColumn("DESCRIPTION");
        tableModel = new IdeasTableModel(colTable);
        tableModel.setMessages(Messages.class);
        // renderer and mainActionProcessor are instance fields, so they are set once super(null)
        // returns and before this line runs, which means renderer is not null here.
        setTable(tableModel, renderer, null);
        initTable(blAmbiguousToImport);
        setMainScreen(null, new Extent(0));

        removeNavigationRow();

    }
    private void initTable(ArrayList<RuleBean> blRuleBeans) {

        // Each rule becomes one row, so an empty list gives an empty table.
        for (RuleBean current : blRuleBeans) {
            tableModel.addRow(current, 0);

        }

    }

    @Override
    public void navigator_Select() {
    }

    @Override
    public void init(AbstractBean bean) {
    }

    ActionListener mainActionProcessor = new ActionListener() {
        private static final long serialVersionUID = 3736668044094855567L;

        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            if (command.equals(RuleTablePane.EVENT_IMPORT)) {

                Button b = (Button) e.getSource();

                RuleBean ruleBean = (RuleBean) b.get("RuleBean");

                // The renderer stored this rule on the button under the key "RuleBean", so a
                // second click on the same button undoes the first.
                if (blToImport.contains(ruleBean)) {
                    // remove
                    blToImport.remove(ruleBean);
                    b.removeStyleName(Styles.COLOR_GREEN_DARK_STR);
                } else {
                    // add
                    blToImport.add(ruleBean);
                    b.addStyleName(Styles.COLOR_GREEN_DARK_STR);

                }

                return;
            }

        }
    };
    BasicTableCellRenderer renderer = new BasicTableCellRenderer() {
        private static final long serialVersionUID = -5638035362328678119L;

        @Override
        protected Component getComponent(AbstractBean currentBean, String columnName) {

            // Each row gets its own button carrying its own bean, so one shared listener can tell
            // which rule was clicked; every other column falls back to the default rendering.
            if (columnName.equalsIgnoreCase("ACTION")) {

                Row actionGrid = new Row();
                actionGrid.setSpacing(true);

                Button buttonImport = new Button(Messages.getString("button.remove"));
                buttonImport.setStyleName("Icon-Button-TextOnly");

                buttonImport.set("RuleBean", currentBean);
                buttonImport.addStyleName(Styles.COLOR_GREEN_DARK_STR);
                buttonImport.setActionCommand(EVENT_IMPORT);
                buttonImport.addActionListener(mainActionProcessor);
                actionGrid.add(buttonImport);

                return actionGrid;
            }
            return super.getComponent(currentBean, columnName);

        }
    };

    /**
     * Removes every toggled rule from the constructor's list and returns that same list rather
     * than a copy, so anyone else holding that list sees the change.
     */
    public BeanList<RuleBean> getRulesToExcludeFromImport() {
        blAmbiguousToImport.removeAll(blToImport);
        return blAmbiguousToImport;
    }

    @Override
    public void refresh() {
    }

}

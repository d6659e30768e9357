/*
 * Shows one row per attestation view field in a three-column table: a visibility check box,
 * up/down buttons and a localized field label. The cells are built by the anonymous renderer, and
 * each control carries its row's field name under the key "Field". Two listeners use that key to
 * find the matching bean in the pane's bean list. The check box listener writes the bean's visible
 * flag as 1 or 0. The button listener moves the bean one slot, renumbers the affected positions to
 * match list indexes, then pushes the list back into the table model. init must be called before
 * refresh so the model loads rows for the right attestation.
 */
package com.ibm.igi.norterix.certification.component.attestation;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationViewBean;
import com.norterix.certification.common.enumeration.ViewConfiguration;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.utils.CIAProperties;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

/**
 * The Class ViewConfigurationTablePane.
 */
public class ViewConfigurationTablePane extends DefaultPMPaneTable<AttestationViewBean>
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    private static final long serialVersionUID = -2862144004677977826L;
    /**
     * Table model built once in the constructor and reused by actionProcessor to reload rows after
     * a move.
     */
    private IdeasTableModel tableModel;
    private final Ctrl ctrl;
    /**
     * Set by init and passed to the model on every refresh; stays null until init is called.
     */
    private AttestationBean attestationBean;
    protected static final String EVENT_MOVE_UP = "move_up";
    protected static final String EVENT_MOVE_DOWN = "move_down";
    protected static final String EVENT_VISIBLE = "visible";

    /**
     * The renderer field is already set when this body runs, because instance initializers run
     * right after super(model), so setTable receives a non-null renderer.
     */
    public ViewConfigurationTablePane(Ctrl ct, IModel model)
    {
        super(model);
        // Starts with the shared edit flag off; only a successful move in actionProcessor turns it
        // back on.
        InspectEdit.setEdit(false);
        ctrl = ct;
        // Passes no main screen and no bottom-row listener, so the pane shows only the table.
        setMainScreen(null, new Extent(0));
        setBottonRow(null, 0, false);
        PMTableColumns colTable = new PMTableColumns();
        // Every column disables ordering, and sorting is turned off below, so the rows always
        // appear in list order, which is the order the move buttons edit.
        colTable.addColumn("VISIBLE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn("POSITION", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn("FIELD", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        tableModel = new IdeasTableModel(colTable);
        setTable(tableModel, renderer, null);
        removeNavigationRow();
        setEnableSorting(false);
        // Search, add and remove are disabled, so rows change only through the visibility and
        // position controls.
        disabilitaRicerca();
        disabilitaRemove();
        disabilitaAdd();
        hideButtonRow(true);
        getNavigationTable().setRenderedInMD2(true);
    }

    /**
     * Left empty so clicking a row does not run the base pane's select handling; rows react only
     * to their own cell controls.
     */
    @Override
    public void navigator_Select()
    {
        // Override default event.
    }

    @Override
    public void refresh()
    {
        // Reloads the model for the current attestation, then restarts the table with the model's
        // current paging.
        imodel.init(attestationBean);
        start(null, getTableModel().getPaging());
    }

    public void init(AbstractBean ab)
    {
        // Class.cast lets null through but throws ClassCastException for any bean that is not an
        // AttestationBean.
        attestationBean = AttestationBean.class.cast(ab);
    }

    private final BasicTableCellRenderer renderer = new BasicTableCellRenderer()
    {
        private static final long serialVersionUID = 3450951960931997589L;

        @Override
        public Renderer getColumnRenderer(String columnName)
        {
            // Only the three crafted columns, matched after upper-casing the name, get a
            // ComponentRenderer, so the components from getComponent are drawn instead of plain
            // text.
            return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);

        }

        @Override
        public Set<String> craftedValueColumns()
        {
            HashSet<String> craftedColumns = new HashSet<String>();
            craftedColumns.add("FIELD");
            craftedColumns.add("VISIBLE");
            craftedColumns.add("POSITION");
            return craftedColumns;
        }

        @Override
        protected Component getComponent(AbstractBean currentBean, String columnName)
        {
            // A null row bean yields an empty cell.
            if (null == currentBean)
                return null;
            AttestationViewBean bean = AttestationViewBean.class.cast(currentBean);
            if (columnName.equalsIgnoreCase("Field"))
            {
                Label label = new Label();
                // The account UID field uses a fixed message key, and every other field uses its
                // own field name as the message key.
                if(ViewConfiguration.UA_TABULAR_ACCOUNT_UID.getName().equalsIgnoreCase(bean.getField()))
                {
                    label.setText(Messages.getString("applicazione.account"));
                } else {
                    label.setText(Messages.getString(bean.getField()));
                }
                return label;
            }
            else if (columnName.equalsIgnoreCase("VISIBLE"))
            {
                CheckBox ck;
                ck = new CheckBox();
                ck.setStyleName("Default.Check");
                ck.setId(String.valueOf(bean.getId()));
                ck.setActionCommand(EVENT_VISIBLE);
                // The field name stored here, not the id, is what checkListener uses to find this
                // row's bean.
                ck.set("Field", bean.getField());
                // With CIA disabled, the risk score row is forced unchecked and disabled and gets
                // no listener, so its visible flag cannot be changed from this pane.
                if (!CIAProperties.isCiaEnabled() && bean.getField().equalsIgnoreCase("UE_TABULAR_RISK_SCORE"))
                {
                    ck.pause();
                    ck.setSelected(false);
                    ck.unpause();
                    ck.setEnabled(false);
                    return ck;
                }
                // Only an exact value of 1 shows as checked, so a null visible flag shows as
                // unchecked.
                ck.setSelected(bean.getVisible() != null && bean.getVisible() == 1);

                ck.addActionListener(checkListener, true);
                return ck;
            }
            else if (columnName.equalsIgnoreCase("POSITION"))
            {

                // Both buttons stay enabled on every row, including the first and last;
                // actionProcessor ignores moves that would leave the list.
                Button buttonUp = new Button();

                buttonUp.setStyleName("Icon.Button.Cell");
                buttonUp.setIcon(Styles.IMG_UP_VAADIN);
                buttonUp.setDisabledIcon(Styles.IMG_UP_DIS_VAADIN);
                buttonUp.setActionCommand(EVENT_MOVE_UP);
                buttonUp.addActionListener(actionProcessor);
                buttonUp.setDescription(Messages.getString("pane.query.reportfield.moveup.tooltip"));
                buttonUp.setEnabled(true);
                buttonUp.setId(String.valueOf(bean.getId()));
                buttonUp.set("Field", bean.getField());

                Button buttonDown = new Button();
                buttonDown.setStyleName("Icon.Button.Cell");
                buttonDown.setIcon(Styles.IMG_DOWN_VAADIN);
                buttonDown.setDisabledIcon(Styles.IMG_DOWN_DIS_VAADIN);
                buttonDown.setActionCommand(EVENT_MOVE_DOWN);
                buttonDown.addActionListener(actionProcessor);
                buttonDown.setDescription(Messages.getString("pane.query.reportfield.movedown.tooltip"));
                buttonDown.setEnabled(true);
                buttonDown.setId(String.valueOf(bean.getId()));
                buttonDown.set("Field", bean.getField());

                Row mainButtons = new Row();
                mainButtons.setSpacing(true);
                mainButtons.add(buttonUp);
                mainButtons.add(buttonDown);
                return mainButtons;
            }

            // Any other column falls back to the base renderer.
            return super.getComponent(currentBean, columnName);
        }
    };

    /**
     * Checklistener: updates the visibility of a field when its check box changes
     */
    ActionListener checkListener = new ActionListener()
    {
        private static final long serialVersionUID = -6804829053726565424L;

        @Override
        public void actionPerformed(ActionEvent e)
        {
            CheckBox selectedCb = CheckBox.class.cast(e.getSource());
            String command = e.getActionCommand();
            AttestationViewBean selectedFieldBean = null;
            // Finds the bean by exact, case-sensitive equality between its field name and the one
            // stored on the check box.
            BeanList<AttestationViewBean> allFieldBeans = getAllBeans();
            for (AttestationViewBean attViewBean : allFieldBeans)
            {
                if (attViewBean.getField().equals(selectedCb.get("Field")))
                {
                    selectedFieldBean = attViewBean;
                    break;
                }
            }
            if (selectedFieldBean == null)
            {
                // If no bean matches, a dialog is shown and no bean is changed.
                Util.showMessageDialog(Messages.getString("pane.column.notselected"));
                return;
            }
            if (command.equals(EVENT_VISIBLE))
            {
                boolean isSelected = selectedCb.isSelected();
                // Only the bean is updated; nothing is saved from here.
                selectedFieldBean.setVisible(isSelected ? 1 : 0);
            }
        }
    };

    /** The action processor. */
    ActionListener actionProcessor = new ActionListener()
    {

        private static final long serialVersionUID = -6804829053726565424L;

        @Override
        public void actionPerformed(ActionEvent e)
        {

            Button selectedButton = Button.class.cast(e.getSource());
            String command = e.getActionCommand();
            AttestationViewBean selectedFieldBean = null;
            BeanList<AttestationViewBean> allFieldBeans = getAllBeans();
            for (AttestationViewBean attViewBean : allFieldBeans)
            {
                if (attViewBean.getField().equals(selectedButton.get("Field")))
                {
                    selectedFieldBean = attViewBean;
                    break;
                }
            }
            if (selectedFieldBean == null)
            {
                Util.showMessageDialog(Messages.getString("pane.column.notselected"));
                return;
            }

            // The list index is taken as the row's position, so positions are zero-based and
            // follow list order.
            int position = allFieldBeans.indexOf(selectedFieldBean);

            // Any other command returns here before the list is changed.
            if (!command.equals(EVENT_MOVE_UP) && !command.equals(EVENT_MOVE_DOWN))
            {
                return;
            }

            if (command.equals(EVENT_MOVE_UP))
            {
                // The first row cannot move up, so this returns without changes.
                if (position == 0)
                {
                    return;
                }
                // Remove, then reinsert one slot earlier. For example, with A,B,C and C at index
                // 2: after removal A,B, then insert at 1 gives A,C,B. The moved row and the
                // displaced neighbour both get new position values.
                allFieldBeans.remove(selectedFieldBean);
                selectedFieldBean.setPosition(position - 1);
                allFieldBeans.add(position - 1, selectedFieldBean);
                allFieldBeans.get(position).setPosition(position);
                // Marks the pane as edited only when a move actually happened.
                InspectEdit.setEdit(true);
            }
            else if (command.equals(EVENT_MOVE_DOWN))
            {

                // Moving down from A,B,C with A at 0: removal leaves B,C, inserting at 1 gives
                // B,A,C, and then B at index 0 gets position 0.
                if (position == allFieldBeans.size() - 1)
                {
                    return;
                }
                allFieldBeans.remove(selectedFieldBean);
                selectedFieldBean.setPosition(position + 1);
                allFieldBeans.add(position + 1, selectedFieldBean);
                allFieldBeans.get(position).setPosition(position);
                InspectEdit.setEdit(true);
            }

            // Reloads the table from the reordered list and selects the moved bean.
            tableModel.setCurrentRows(allFieldBeans);
            BeanList<AttestationViewBean> select = new BeanList<>();
            select.add(selectedFieldBean);
            setSelectedBeans(select);
        }
    };
}

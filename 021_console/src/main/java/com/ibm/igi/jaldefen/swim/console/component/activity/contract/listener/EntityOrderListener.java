/*
 * Moves a row of field-scope beans one place up or down in a table pane when a move button fires,
 * then shows the rows again and reselects the moved one. The button names its row through a
 * "field" property that is matched against the pane's beans. The move itself is applied to the
 * pane's original bean list, which then becomes the current rows.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.contract.listener;

import com.norterix.pd.common.bean.contract.FixedEntityScopeBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

/**
 * Class responsible to reordering the entities.
 */
public class EntityOrderListener implements ActionListener {
    
    /** Event when a row is moved up. */
    public static final String EVENT_MOVE_UP = "move_up"; //$NON-NLS-1$
    
    /** Event when a row is moved down. */
    public static final String EVENT_MOVE_DOWN = "move_down"; //$NON-NLS-1$
    
    /** The table pane to associate. */
    protected DefaultPMPaneTable tablePane;
    
    /**
     * Default constructor.
     */
    public EntityOrderListener(DefaultPMPaneTable tablePane) {
        // Shared with subclasses, which read and redraw the same pane.
        this.tablePane = tablePane;
    }

    @Override
    public void actionPerformed(ActionListener.ActionEvent e) {
        String command = e.getActionCommand();
        Button selectedButton = Button.class.cast(e.getSource());
        FixedEntityScopeBean selectedFieldBean = null;
        BeanList<FixedEntityScopeBean> allFilterBeans = tablePane.getAllBeans();
        // The first bean whose field equals the button's "field" property is taken. If none
        // matches, the user is warned and nothing changes.
        for (FixedEntityScopeBean reportFilterBean : allFilterBeans) {
            if (reportFilterBean.getField().equals(selectedButton.get("field"))) { //$NON-NLS-1$
                selectedFieldBean = reportFilterBean;
                break;
            }
        }
        if (selectedFieldBean == null) {
            Util.showMessageDialog(Messages.getString("pane.notselected")); //$NON-NLS-1$
            return;
        }
        
        BeanList<FixedEntityScopeBean> allField = tablePane.getOriginalBeans();
        // The position is looked up in the original list, not in the list searched above.
        int position = allField.indexOf(selectedFieldBean);
        // With rows [A, B, C] and B at 1, up gives [B, A, C] and down gives [A, C, B]. Up on the
        // first row or down on the last returns before the rows are shown again.
        if (command.equals(EVENT_MOVE_UP)) {
            if (position == 0) {
                return;
            } else {
                allField.remove(selectedFieldBean);
                allField.add(position - 1, selectedFieldBean);
            }
        } else if (command.equals(EVENT_MOVE_DOWN)) {
            if (position == (allField.size() - 1)) {
                return;
            } else {
                allField.remove(selectedFieldBean);
                allField.add(position + 1, selectedFieldBean);
            }
        }
        // Setting the edited list as the current rows shows the new order. Selecting only the
        // moved bean keeps the highlight on it at its new place.
        tablePane.getTableModel().setCurrentRows(allField);
        BeanList<FixedEntityScopeBean> select = new BeanList<>();
        select.add(selectedFieldBean);
        tablePane.getTableData().setSelectedBeans(select);
    }

}

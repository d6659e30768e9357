/*
 * Moves an account attribute row one place up or down when an order button is pressed, then copies
 * the new order into the model's attribute map for the current scope. The button carries its row
 * bean as data, placed there by the account cell renderer. The pane's row list is edited in place
 * and shown again, and the LOCAL or REMOTE map for the model's account configuration is then
 * refilled in that order.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.contract.listener;

import com.norterix.pd.common.bean.contract.FixedEntityScopeBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.jaldefen.swim.console.component.utility.AccountAttributeOverrideScope;
import com.ibm.igi.jaldefen.swim.console.model.activity.MdAccountByActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.LinkedHashMap;

/**
 * Class responsible to reorder the account entities.
 */
public class AccountEntityOrderListener extends EntityOrderListener {
    
    /**
     * Supplies the scope and account configuration that decide which attribute map receives the
     * new order.
     */
    protected MdAccountByActivity model;
    
    /**
     * Default constructor.
     * @param tablePane the table pane to associate
     * @param model the model to associate
     */
    public AccountEntityOrderListener(DefaultPMPaneTable tablePane, MdAccountByActivity model) {
        super(tablePane);
        this.tablePane = tablePane;
        this.model = model;
    }
    
    @Override
    public void actionPerformed(ActionListener.ActionEvent e) {
        String command = e.getActionCommand();
        Button selectedButton = Button.class.cast(e.getSource());
        // The row comes from the button's data, not from matching a field name as the base class
        // does.
        FixedEntityScopeBean selectedFieldBean = FixedEntityScopeBean.class
                .cast(selectedButton.getData());
        if (selectedFieldBean == null) {
            Util.showMessageDialog(Messages.getString("pane.notselected")); //$NON-NLS-1$
            return;
        }
        
        BeanList<FixedEntityScopeBean> allField = tablePane.getOriginalBeans();
        int position = allField.indexOf(selectedFieldBean);
        // With rows [A, B, C], moving B up removes it to give [A, C] and reinserts it at 0, giving
        // [B, A, C]. Moving it down reinserts it at 2, giving [A, C, B]. Up on the first row or
        // down on the last returns before anything is shown again.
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
        // This also runs for any other command, and then the rows are shown unchanged. Unlike the
        // base class, the moved row is not reselected.
        tablePane.getTableModel().setCurrentRows(allField);
        LinkedHashMap<String, FixedEntityScopeBean> mapReordered = new LinkedHashMap<>();
        
        AccountAttributeOverrideScope scope = model.getScope();
        // Any scope other than LOCAL or REMOTE leaves the map empty, so the step below does
        // nothing.
        switch (scope) {
            case LOCAL:
                mapReordered = model.getLocalAttributesByConfiguration(model.getAccountConfiguration().getName());
                break;
    
            case REMOTE:
                mapReordered = model.getRemoteAttributesByConfiguration(model.getAccountConfiguration().getName());
                break;
                   
            default:
                break;
        }
                
        // An empty map is left as it is. Otherwise its entries are replaced in table order, keyed
        // by field name, so the map's insertion order follows the rows on screen.
        if (!mapReordered.isEmpty()) {
            mapReordered.clear();
            for (FixedEntityScopeBean fixedEntityScopeBean : allField) {
                mapReordered.put(fixedEntityScopeBean.getField(), fixedEntityScopeBean);
            } 
        }
    }

}

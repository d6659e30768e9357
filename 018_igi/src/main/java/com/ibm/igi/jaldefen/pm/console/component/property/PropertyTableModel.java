package com.ibm.igi.jaldefen.pm.console.component.property;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;

import java.util.List;

/**
 * Properties table model
 *
 */

public class PropertyTableModel<T extends AbstractBean> extends IdeasTableModel<T>{

    private static final long serialVersionUID = 7270018778000780649L;
    
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * constructor of PropertyTableModel
     * @param columnName columns names
     */
    public PropertyTableModel(List columnName) {
        super(columnName);
    }

    /**
     * constructor of PropertyTableModel
     * @param columns columns names
     */
    public PropertyTableModel(PMTableColumns columns) {
        super(columns);
    }

    @Override
    public void addRow(T bean) {
        // Both addRow overloads only delegate. Index 0 inserts the row at the top.
        super.addRow(bean);
    }

    @Override
    public void addRow(T bean, int index) {
        super.addRow(bean, index);
    }


    /**
     * Update row
     * @param bean the modified bean
     */
    public void updateRow(T bean) {
        // Redraws the row from the bean's current values. Nothing is saved.
        super.refreshRow(bean);
    }

    /**
     * Update row
     * @param bean the modified bean
     * @param column updated column
     * @param row updated row
     */
    public void updateRow(T bean, int column, int row ) {
        // column and row are ignored; the whole row is refreshed from the bean.
        updateRow(bean);
    }
    
    
}

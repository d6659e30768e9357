/*
 * Supplies the cell components for a delegation table: the "delegationActive" and "ou" columns get
 * labels built from the row's DelegationBean, and every other column falls back to the base
 * renderer.
 */
package com.ibm.igi.crossideas.desk.console.component.delegation;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.desk.console.common.bean.DelegationBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public class DelegationTableCellRenderer extends BasicTableCellRenderer {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    private static final long serialVersionUID = 761227028947673159L;
    public DelegationTableCellRenderer() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Component getComponent(AbstractBean currentBean, String columnName) {
        // Every row bean must be a DelegationBean; any other bean type throws ClassCastException
        // here, before the column name is looked at.
        DelegationBean bean=DelegationBean.class.cast(currentBean);
        // Column names match case-insensitively. The label starts from the delete image resource,
        // and only an active delegation also gets the default image as its icon.
        if (columnName.equalsIgnoreCase("delegationActive")) {
            Label l = new Label(Styles.IMG_DELETE_VAADIN);
            if (bean.isDelegationActive())
                l.setIcon(Styles.IMG_DEFAULT_VAADIN);
            return l;

        }
        if (columnName.equalsIgnoreCase("ou")){
            Label l =new Label();
            // Builds the unit text as name plus code in brackets: name Sales and code S01 give
            // "Sales [S01]". A null part prints as "null" through string concatenation.
            l.setText(bean.getOrganizationalunit_name()+" ["+bean.getOrganizationalunit_code()+"]");
            return l;
        }
        return super.getComponent(currentBean, columnName);
    }
}

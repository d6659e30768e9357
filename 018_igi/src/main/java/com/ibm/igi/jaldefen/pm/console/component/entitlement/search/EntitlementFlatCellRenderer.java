/*
 * Produces the cell values for an entitlement table: for a row bean and a column name it returns
 * styled markup for the name and description columns and the plain code for the code column.
 * craftedValueColumnsRender pairs those same three column keys with HTML or text renderers, so the
 * markup built here is shown as HTML. Column names match regardless of case.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.search;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Resource;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class EntitlementFlatCellRenderer extends BasicTableCellRenderer {

    private static final long serialVersionUID = -2105718526650613508L;
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or"+
            "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    @SuppressWarnings("unchecked")
    public HashMap<String, Renderer> craftedValueColumnsRender() {
        HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
        craftedColumns.put("NAMEI18N", new HtmlRenderer());//$NON-NLS-1$
        craftedColumns.put("CODE", new TextRenderer());//$NON-NLS-1$
        craftedColumns.put("DESCRIPTIONI18N", new HtmlRenderer());//$NON-NLS-1$
        return craftedColumns;
    }

    @Override
    protected Object getColumnValue(AbstractBean currentBean, String columnName) {
        new Label();
        String styles = "";
        if (columnName.equalsIgnoreCase("NAMEI18N")) {//$NON-NLS-1$
            EntitlementBean eBean = (EntitlementBean) currentBean;
            // Only a published value of 1 adds bold italic; null or any other value adds nothing.
            if (eBean.getPublished() != null && eBean.getPublished().intValue() == 1) {
                styles += "label-treetable-bold-italic ";//$NON-NLS-1$
            }
            // Exactly one colour class is appended: "1" or "2" gives red, "3" gives blue, and null
            // or any other value falls back to the colour Styles derives from the bean. Example:
            // published 1 with attr2 "3" yields the bold-italic class, then the blue class, then a
            // space.
            if (eBean.getAttr2() != null && (eBean.getAttr2().equalsIgnoreCase("1") || eBean.getAttr2().equalsIgnoreCase("2"))) //$NON-NLS-1$ //$NON-NLS-2$
                styles += Styles.COLOR_RED_STR + " ";
            else if (eBean.getAttr2() != null && eBean.getAttr2().equalsIgnoreCase("3")) //$NON-NLS-1$
                styles += Styles.COLOR_BLUE_STR + " ";
            else {
                String permReqdColorStyle = Styles.getAttrPermRequiredColor(eBean);
                styles += permReqdColorStyle + " ";
            }
            return getMarkup(Styles.getEntitlementTypeImagePath(eBean, true), eBean.getNameI18n(), styles, "");
        } else if (columnName.equalsIgnoreCase("CODE")) {//$NON-NLS-1$
            EntitlementBean eBean = (EntitlementBean) currentBean;
            return eBean.getCode();
        } else if (columnName.equalsIgnoreCase("DESCRIPTIONI18N")) {//$NON-NLS-1$
            EntitlementBean eBean = (EntitlementBean) currentBean;
            styles += "no-wrap";//$NON-NLS-1$
            // The description carries no image and only the no-wrap class.
            return getMarkup(null, eBean.getDescriptionI18n(), styles, "");
        }
        // Unmatched columns yield null.
        return null;
    }

    private Resource getImage(EntitlementBean eBean) {
        return Styles.getEntitlementTypeImage(eBean, true);
    }

}

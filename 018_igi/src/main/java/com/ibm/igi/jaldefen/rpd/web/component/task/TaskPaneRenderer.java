/*
 * Renders cells of the task table. NAME and ACTIVITY become HTML markup made of the task icon, the
 * task name and CSS classes; every other column is handled by BasicTableCellRenderer.
 * craftedValueColumnsRender pairs those two columns with HtmlRenderer so the markup is shown as
 * HTML rather than as text. getSortPropertyName makes ACTIVITY sort on the bean's name property.
 */
package com.ibm.igi.jaldefen.rpd.web.component.task;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

public class TaskPaneRenderer extends BasicTableCellRenderer {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n" +
            "(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Example Vendor\n\n";

    public HashMap<String, Renderer> craftedValueColumnsRender() {
        HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
        craftedColumns.put("NAME", new HtmlRenderer());
        craftedColumns.put("ACTIVITY", new HtmlRenderer());
        return craftedColumns;
    }

    @Override
    protected String getSortPropertyName(String property) {

        // ACTIVITY displays the task name, so sorting it uses "name"; the match ignores case, like
        // the column checks below.
        if (property.equalsIgnoreCase("ACTIVITY")) {
            return "name";
        }

        return super.getSortPropertyName(property);
    }

    @Override
    protected Object getColumnValue(AbstractBean currentBean, String columnName) {
        TaskBean entBean = (TaskBean) currentBean;
        String imagePath = null;
        String label = null;
        String styles = "";

        if (columnName.equalsIgnoreCase("NAME")) {

            // The icon path is the theme folder followed by Styles.IMG_TASK.
            imagePath = "/VAADIN/themes/igi/" + Styles.IMG_TASK;
            label = entBean.getName();

            // String.valueOf(1) is "1", so attr1 equal to "1" adds the disabled-italic class.
            if (entBean.getAttr1() != null && String.valueOf(1).equals(entBean.getAttr1())) {
                styles += "label_disabled_italic ";
            }

            // -1 adds the red class, 1 dark green and 0 black; any other value adds no colour
            // class. Each class ends in a space, so for example attr1 "1" with colour -1 gives
            // "label_disabled_italic " followed by the red class and a space.
            if (entBean.getForegroundColor() == -1) {

                styles += Styles.COLOR_RED_STR + " ";
            }

            if (entBean.getForegroundColor() == 1) {
                styles += Styles.COLOR_GREEN_DARK_STR + " ";
            }

            if (entBean.getForegroundColor() == 0) {
                styles += Styles.COLOR_BLACK_STR + " ";
            }

            return getMarkup(imagePath, label, styles, "");

        } else if (columnName.equalsIgnoreCase("ACTIVITY")) {

            // Same icon, label and italic rule as NAME, but without the colour classes.
            imagePath = "/VAADIN/themes/igi/" + Styles.IMG_TASK;
            label = entBean.getName();

            if (entBean.getAttr1() != null && String.valueOf(1).equals(entBean.getAttr1())) {
                styles += "label_disabled_italic ";
            }

            return getMarkup(imagePath, label, styles, "");
        } else {
            return super.getColumnValue(currentBean, columnName);
        }
    }
}

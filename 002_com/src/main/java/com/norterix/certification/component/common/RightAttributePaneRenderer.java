/*
 * Renders the cells of a service-attribute table. In the NAME column the icon marks required
 * attributes and the text is the attribute name. In the VALUE column the cell shows the single
 * value, or for multi-valued attributes a semicolon-joined list cut short after about 40
 * characters. Other columns, and VALUE cells whose multiple flag is null, fall back to the base
 * renderer.
 */
package com.norterix.certification.component.common;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.List;

public class RightAttributePaneRenderer extends BasicTableCellRenderer
{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
    + "\n";

    private static final long serialVersionUID = 629461836951692431L;

    @Override
    protected Component getComponent(AbstractBean currentBean, String columnName)
    {
        ServiceAttributeBean sab = (ServiceAttributeBean) currentBean;

        Label label = new Label();
        // An attribute counts as required only when the flag is non-null and positive; 0, a
        // negative number or null means not required.
        boolean isRequired = sab.getRequired() != null && sab.getRequired() > 0;
        if (columnName.equalsIgnoreCase("NAME"))
        {
            label.setIcon(isRequired ? Styles.IMG_RIGHTS_REQUIRED_VAADIN : Styles.IMG_RIGHTS);
            label.setText(sab.getName());
            
            return label;
        }
        else if (columnName.equalsIgnoreCase("VALUE"))
        {
            Boolean isMultiple = null;

            if (sab.getMultiple() != null)
            {
                // Only a flag exactly equal to 1 means multi-valued; any other non-null number
                // shows the single value.
                isMultiple = sab.getMultiple().longValue() == 1 ? Boolean.TRUE : Boolean.FALSE;

                if (isMultiple)
                {
                    String txt = concatenateValues(sab);
                    label.setText(txt);
                    // A joined result that is the literal text "null", in any case, is cleared
                    // rather than shown.
                    if (txt == null || "null".equalsIgnoreCase(txt))
                        label.setText(null);
                    
                    return label;
                }
                else
                {
                    label.setText(sab.getValue());
                    return label;
                }
            }
        }

        return super.getComponent(currentBean, columnName);
    }

    /**
     * Joins the values with ";". Before a non-null value is appended, if the current length plus
     * its length exceeds 40, "..." is appended and the result returned as is. For example, values
     * "ab" and "cd" give "ab;cd". With 38 characters already built and a 5-character next value,
     * 43 > 40, so the result is those 38 characters followed by "...". Null elements skip the
     * check and are appended as "null;". A null or empty list falls back to the single value.
     */
    private String concatenateValues(ServiceAttributeBean bean)
    {
        String result = "";
        List<String> values = bean.getValues();
        if (values != null && values.size() != 0)
        {
            for (String string : values)
            {
                if (string != null && result.length() + string.length() > 40)
                {
                    result += "...";
                    return result;
                }
                result += string + ";";
            }
            // Strips the trailing separator. The loop appended at least one ";", so lastIndexOf
            // finds one.
            int i = result.lastIndexOf(";");
            result = result.substring(0, i);
        }
        else
        {
            result = bean.getValue();
        }
        return result;
    }
}

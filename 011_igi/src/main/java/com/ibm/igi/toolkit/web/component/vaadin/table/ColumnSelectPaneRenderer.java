/*
 * Renders the rows of a column chooser, where each row bean is a MenuColumnBean describing one
 * table column. getColumnValue exposes the bean's field name, and getComponent builds a row
 * holding a drag icon followed by a check box whose changes write straight back into the bean's
 * selected flag. Mandatory columns are forced on and locked. The listener and the column group
 * flag are kept for use outside the code shown.
 */
package com.ibm.igi.toolkit.web.component.vaadin.table;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;
import com.vaadin.ui.Image;

import java.io.Serializable;

public class ColumnSelectPaneRenderer extends BasicTableCellRenderer
{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
        "5725-T18\n" +
        "(C)Copyright IBM Corp. 2014-2016.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
        "\n";

    private static final long serialVersionUID = -7444931215916247105L;

    protected final static String EVENT_CHECK_INCOMP = "EVENT_CHECK_INCOMP";

    private final ActionListener listener;

    boolean addColumnGroupName;

    public ColumnSelectPaneRenderer()
    {
        this(null);
    }

    public ColumnSelectPaneRenderer(ActionListener listener)
    {
        this(listener, false);
    }

    public ColumnSelectPaneRenderer(ActionListener listener, boolean addColumnGroupName)
    {
        super();
        this.listener = listener;
        this.addColumnGroupName = addColumnGroupName;
    }

    @Override
    protected Object getColumnValue(AbstractBean cBean, String columnName)
    {
        // The cast assumes every row bean is a MenuColumnBean; any other bean type throws
        // ClassCastException.
        MenuColumnBean currentBean = (MenuColumnBean)cBean;
        return currentBean.getFieldName();
    }

    @Override
    protected Component getComponent(AbstractBean cBean, String columnName)
    {
        MenuColumnBean currentBean = (MenuColumnBean)cBean;
        // A null bean yields no component for the cell.
        if (currentBean != null)
        {
            CheckBox chkbox = new CheckBox(currentBean.getName());
            chkbox.addStyleName("Default.Check");
            chkbox.setCaption(currentBean.getLocalizedName());
            chkbox.setValue(currentBean.isSelected());
            chkbox.setValue(currentBean.isSelected());
            // Mandatory selections: value is checked and disabled for editing
            if (currentBean.getMandatory() != null && currentBean.getMandatory().longValue() == 1L)
            {
                // A mandatory value of 1 overrides the stored selection: the box is checked, the
                // bean is marked selected and the box is disabled so it cannot be cleared.
                chkbox.setValue(true);
                currentBean.setSelected(true);
                chkbox.setEnabled(false);
            }
            // The cast makes the lambda serializable along with the component; each toggle updates
            // the bean immediately, so the bean always reflects the box.
            chkbox.addValueChangeListener((HasValue.ValueChangeListener & Serializable)event -> {
                currentBean.setSelected((Boolean) event.getValue());
            });

            Image img = new Image();
            img.setSource(Styles.getExternalImage(Styles.IMG_COLUMN_SEL_DRAGDROP_MOUSEOVER));
            img.setVisible(true);
            img.setStyleName("v-icon-columns");

            // The row holds the drag icon first, then the check box, with spacing between them.
            Row r = new Row();
            r.setStyleName("v-grid-cell-columns");
            r.setSpacing(true);
            r.addComponent(img);
            r.addComponent(chkbox);

            return r;
        }
        return null;
    }
}

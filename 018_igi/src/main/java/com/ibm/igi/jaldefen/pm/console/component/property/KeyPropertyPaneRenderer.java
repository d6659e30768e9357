/*
 * Builds the editable cell components for the property key table: text fields for NAME and
 * DESCRIPTION and checkboxes for SEARCHABLE and MULTIPLE, each wrapped in an EditableComponent
 * whose getValue reads the control's current state. getColumnRenderer picks a ComponentRenderer
 * for columns in getCraftedColumns so those components are drawn in the cells. Each checkbox
 * carries its row bean as data and the listener given to the constructor, which KeyPropertyPane
 * uses to write the flag back. Column names are matched without regard to case, and any other
 * column gets an empty Label.
 */
package com.ibm.igi.jaldefen.pm.console.component.property;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyKeyBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

/**
 * KeyPropertyPaneRenderer. used for the property key table
 *
 */
public class KeyPropertyPaneRenderer extends BasicTableCellRenderer {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = -5406368136934725241L;

    /**
     * May be null, as KeyPropertyPane passes when the table is not editable. It is checked before
     * each addActionListener.
     */
    private final ActionListener  listener;

    /**
     * KeyPropertyPaneRenderer
     * @param listener action listener
     */
    public KeyPropertyPaneRenderer(ActionListener listener){
        this.listener=listener;
    }

    @Override
    public Renderer getColumnRenderer(String columnName) {
        // The name is upper-cased first, so "name" and "NAME" both match. Columns not in the set
        // fall back to the superclass renderer.
        return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);

    }
    
    /**
     * Returns a new set on every call, holding the same four upper-case names the table model uses
     * as columns.
     */
    public Set<String> craftedValueColumns() {
        return new HashSet<String>() {
            {
                add("NAME"); //$NON-NLS-1$
                add("DESCRIPTION"); //$NON-NLS-1$
                add("SEARCHABLE"); //$NON-NLS-1$
                add("MULTIPLE"); //$NON-NLS-1$
            }
        };
    }

    @Override
    protected Component getComponent(AbstractBean currentBean, String columnName) {
        PropertyKeyBean propKeyBean = (PropertyKeyBean) currentBean;
        // The row index becomes the text field's id below.
        int row = getCurrentRow();


        if(columnName.equalsIgnoreCase("NAME")){ //$NON-NLS-1$
            TextField tf = new TextField();
            tf = new TextField();
            tf.setStyleName("Default.TextField");
            tf.setWidth(new Extent(95, Extent.PERCENT));
            // A null name is shown as empty text, so the cell starts empty rather than failing.
            if(propKeyBean.getName() != null) {
                tf.setText(propKeyBean.getName());
            }
            else {
                tf.setText("");
            }

            tf.setEnabled(true);

            // The id is the row number as a string; for example row 3 gives "3". The NAME and
            // DESCRIPTION fields of the same row share that id.
            tf.setId(""+row); //$NON-NLS-1$
            EditableComponent pmC = new EditableComponent(tf) {

                private static final long serialVersionUID = -473099631171174600L;

                // Returns the field's current text, so edits typed into the cell are what the
                // table reads back.
                public Object getValue() {
                    return ((TextField)component).getText();
                }

            };
            return pmC;
        }
        else if(columnName.equalsIgnoreCase("DESCRIPTION")){ //$NON-NLS-1$
            TextField tf = new TextField();
            tf = new TextField();
            tf.setStyleName("Default.TextField");
            tf.setWidth(new Extent(95, Extent.PERCENT));
            if(propKeyBean.getDescription() != null) {
                tf.setText(propKeyBean.getDescription());
            }
            else {
                tf.setText("");
            }

            tf.setEnabled(true);

            tf.setId(""+row); //$NON-NLS-1$
            EditableComponent pmC = new EditableComponent(tf) {

                private static final long serialVersionUID = -3841547253770343429L;

                public Object getValue() {
                    return ((TextField)component).getText();
                }

            };
            return pmC;
        }
        else if(columnName.equalsIgnoreCase("SEARCHABLE")){ //$NON-NLS-1$
            CheckBox checkBox = new CheckBox();
            // The bean set as data is how actionProcessor finds which row's bean to change when
            // this box is clicked.
            checkBox.setData(currentBean);
            if(listener!=null) {
                checkBox.addActionListener(listener);
            }
            // Only a value of exactly 1 shows as checked. A null, 0 or any other value, such as 2,
            // shows unchecked.
            if(propKeyBean.getSearchable()!=null && propKeyBean.getSearchable().longValue()==1)
                checkBox.setSelected(true);
            else
                checkBox.setSelected(false);

            // Must match the "actionSearchable" command that KeyPropertyPane's actionProcessor
            // tests for.
            checkBox.setActionCommand("actionSearchable"); //$NON-NLS-1$
            EditableComponent pmCB = new EditableComponent(checkBox) {

                private static final long serialVersionUID = 8437472205382305720L;

                public Object getValue() {
                    // Maps checked to 1L and unchecked to 0L, the same encoding the listener
                    // writes into the bean.
                    return ((CheckBox)component).isSelected()?1L:0L;
                }
            };
            return pmCB;
        }
        else if(columnName.equalsIgnoreCase("MULTIPLE")){ //$NON-NLS-1$
            CheckBox checkBox = new CheckBox();
            checkBox.setData(currentBean);
            if(listener!=null) {
                checkBox.addActionListener(listener);
            }
            // Same rule as searchable: only exactly 1 shows as checked.
            if(propKeyBean.getMultiple()!=null && propKeyBean.getMultiple().longValue()==1)
                checkBox.setSelected(true);
            else
                checkBox.setSelected(false);
            // Must match the "actionMultiple" command that KeyPropertyPane's actionProcessor tests
            // for.
            checkBox.setActionCommand("actionMultiple"); //$NON-NLS-1$

            EditableComponent pmCB = new EditableComponent(checkBox) {

                private static final long serialVersionUID = 3416223377135928155L;

                public Object getValue() {
                    return ((CheckBox)component).isSelected()?1L:0L;
                }
            };
            return pmCB;
        }

        // Any other column name gets an empty, non-editable Label.
        return new Label(""); //$NON-NLS-1$
    }

}

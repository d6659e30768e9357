/*
 * Renders the NAME, DESCRIPTION and VALUE cells of the vocabulary table as editable widgets, and
 * leaves other columns to the base renderer. getColumnRenderer picks a ComponentRenderer for the
 * crafted columns, and getComponent then builds each cell. VALUE becomes a checkbox. Every other
 * crafted column becomes a 200px text field. Each widget sets the global InspectEdit flag on
 * change and is wrapped in an EditableComponent, whose getValue reads the widget's current state
 * back.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.vocabulary;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class VocabolarioTableCellRenderer extends BasicTableCellRenderer
{

    private static final long serialVersionUID = -8960691730054021440L;
    
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
        "5725-T18\n" + 
        "(C)Copyright IBM Corp. 2014-2016.\n" + 
        "US Government Users Restricted Rights - Use, duplication or\n" + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    

    public VocabolarioTableCellRenderer() {
        super();
    }
    
    @Override
    public Renderer getColumnRenderer(String columnName)
    {
        // The column name is upper-cased before the lookup, so the crafted set must hold
        // upper-case names; a null column name throws here.
        return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
    }
    
    /**
     * @return the set of names of columns that will be crafted by using getComponent method
     */
    public Set<String> craftedValueColumns() {
        HashSet<String> craftedColumns = new HashSet<String>();
        craftedColumns.add("NAME");
        craftedColumns.add("DESCRIPTION");
        craftedColumns.add("VALUE");
        return craftedColumns;
    };
    
    @Override
    protected Component getComponent( AbstractBean currentBean, String columnName ) {
        // Every attribute reached here is cast to String, so a non-string attribute throws
        // ClassCastException.
        String val = (String)currentBean.getAttribute( columnName );
        // value column renders only a checkbox
        if (columnName.equalsIgnoreCase("VALUE")) {
            // create checkbox
            CheckBox c = new CheckBox( Messages.getString("cfgpwd.vocabolario.puntuale") );
            c.addStyleName(Styles.HELVETICA);
            c.addStyleName(Styles.BOLD );
    
            // Only the exact string "0" ticks the box; null, "1" or any other value leaves it
            // unticked.
            if ("0".equals(val) )
                c.setSelected(true);
            else
                c.setSelected(false);
    
            // The intersection cast makes the lambda Serializable, so the listener can be stored
            // with the serializable component. Any user toggle marks the page as edited.
            c.addValueChangeListener((HasValue.ValueChangeListener & Serializable)
    	            event -> InspectEdit.setEdit(true));
    
            // getValue returns the checkbox state as a Boolean, not the original "0"/other string,
            // so callers see true for a cell loaded from "0".
            EditableComponent pmC = new EditableComponent( c ) {
                private static final long serialVersionUID = -197068164748387238L;
                public Object getValue() {
                    return ((CheckBox)component).isSelected();
                }
            };
            return pmC ;
        }
        else
        {
            // create name/description text field
            TextField tf = new TextField();
            tf.setStyleName("Default.TextField");
            // Fixed pixel width, so NAME and DESCRIPTION fields line up whatever the text length.
            tf.setWidth( new Extent(200,Extent.PX) );
            tf.setText( val );
            tf.addValueChangeListener((HasValue.ValueChangeListener & Serializable)
    	            event -> InspectEdit.setEdit(true));
            // getValue returns the field's current text, including unsaved user edits.
            EditableComponent pmC = new EditableComponent( tf ) {
                private static final long serialVersionUID = 1355055484540677074L;
                public Object getValue() {
                    return ((TextField)component).getText();
                }
            };
            return pmC;
        }


    }

}

/*
 * Supplies the cells of an editable table of attribute rows. getColumnRenderer gives the four
 * crafted columns a ComponentRenderer. getComponent builds a check box for INACTIVE, a single
 * radio button for ASDEFAULT, and text fields that write edits back into the row's bean for the
 * value columns. The check box and radio group send their actions, each tagged with an action
 * command and carrying the row bean under "bean", to the listener passed to the constructor. The
 * isActive field links the two widgets: ASDEFAULT reads the value left by the last INACTIVE cell
 * built.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.mapping.common.frontendbean.AttributePermValueBean;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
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

/**
 * Renderer per la tabella di edit multiplo degli attributi con RIGHTVALUE / ATTRIBUTEVALUE, ATTIVA / DEFAULT
 *
 */
public class InternalAttributeRightsValueRenderer extends BasicTableCellRenderer{
	/**
	 * Receives the actions of every check box and radio group built here.
	 */
	private ActionListener mainActionProcessor;
	/**
	 * Set by the INACTIVE branch and read by the ASDEFAULT branch. A row's INACTIVE cell must be
	 * built before its ASDEFAULT cell for the radio's enabled state to match that row.
	 */
	private boolean isActive;

    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    public InternalAttributeRightsValueRenderer(ActionListener mainListener){
        super();
        this.mainActionProcessor = mainListener;
    }

    @Override
    public Renderer getColumnRenderer(String columnName) {
    	// The set holds upper-case names, so the column name is upper-cased to match whatever its
    	// case.
    	if(this.getCraftedColumns().contains(columnName.toUpperCase()))
    		return new ComponentRenderer();
    	else 
    		return super.getColumnRenderer(columnName);
    }
    
    public Set<String> craftedValueColumns() {
        HashSet<String> craftedColumns = new HashSet<String>();
        craftedColumns.add("RIGHTVALUE");
        craftedColumns.add("ATTRIBUTEVALUE");
        craftedColumns.add("INACTIVE");
        craftedColumns.add("ASDEFAULT");
        return craftedColumns;
    }


	@Override
	protected Object getColumnValue(AbstractBean cBean, String columnName) {
		AttributePermValueBean bean = null;

		try {
			// Any failure here, such as a ClassCastException for another bean type or an error
			// from the superclass lookup, is swallowed and the cell gets an empty Label.
			bean = (AttributePermValueBean)cBean;
			
			if (columnName.equalsIgnoreCase("RIGHTVALUE"))
				return bean.getRightValue();
			else if (columnName.equalsIgnoreCase("ATTRIBUTEVALUE"))
				return bean.getAttributeValue();			
			else
				return super.getColumnValue(cBean, columnName);

		}catch (Throwable t) {}

	    return new Label("");
	}
	
    @Override
    protected Component getComponent(AbstractBean cBean, String columnName) {
    	AttributePermValueBean bean = (AttributePermValueBean)cBean; 
    	if (columnName.equalsIgnoreCase("INACTIVE")) {
            final CheckBox activeField = new CheckBox();
            activeField.set("bean", bean);
            activeField.addStyleName(Styles.HELVETICA);
            activeField.addStyleName(Styles.BOLD);
            // The check box shows the active state, which is the inverse of the bean's flag:
            // inactive 0 checks it, and any other value leaves it unchecked.
            isActive = (bean.getInactive().longValue() == 0);
            activeField.setSelected(isActive);
            activeField.setActionCommand("EVENT_ACTIVE");
            activeField.addActionListener(mainActionProcessor);
            return activeField;
        }
    	
        else if (columnName.equalsIgnoreCase("ASDEFAULT")) {
       
       
			ButtonGroup group = new ButtonGroup();
			group.addActionListener(mainActionProcessor);
			group.setWidth("60%");
    		group.set("bean", bean);
            // Only an asDefault value of 1 selects the radio.
            boolean isDefault = bean.getAsDefault().longValue() == 1;
            ButtonGroup.RadioButton defaultField = new ButtonGroup.RadioButton("");
            group.setId("defaultField");
            group.addButton(defaultField);
            defaultField.setSelected(isDefault);
            // the default radio is enabled only when the last rendered active check was selected
            if(isActive) {
                defaultField.setEnabled(true);
            }else{
            	defaultField.setEnabled(false);
            }
            // The command is set on the radio while the listener is on the group. It marks the
            // action apart from the EVENT_ACTIVE command sent by the check box.
            defaultField.setActionCommand("EVENT_SINGLE_DEFAULT");
            return group;
        } 
        else {
           				
    		// Reached for RIGHTVALUE, ATTRIBUTEVALUE and any other column. For other columns the
    		// field starts empty and edits are not stored in the bean.
    		TextField tf = new TextField();
    		tf.setStyleName("Default.TextField");
    		tf.setWidth(new Extent(200, Extent.PX));
    		if (columnName.equalsIgnoreCase("RIGHTVALUE")){
    			tf.setText(bean.getRightValue());
    		}else if(columnName.equalsIgnoreCase("ATTRIBUTEVALUE")){
    			tf.setText(bean.getAttributeValue());
    		}
			 
			// The intersection cast makes the lambda serializable. Each change copies the text
			// into the bean and marks an edit through InspectEdit.
			tf.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
						if (columnName.equalsIgnoreCase("RIGHTVALUE")){
							bean.setRightValue(tf.getText());
						}else if(columnName.equalsIgnoreCase("ATTRIBUTEVALUE")){
							bean.setAttributeValue(tf.getText());
						}

					InspectEdit.setEdit(true);
					});


				 
			// The wrapper reports the field's current text as the cell value.
			EditableComponent  pmC = new  EditableComponent(tf) {
				private static final long serialVersionUID = 1355055484540677074L;

				public Object getValue() {
					return ((TextField) component).getText();
				}};

            return pmC;
    		
        }
    }


    
}

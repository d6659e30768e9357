/*
 * Turns the NAME and DESCRIPTION columns of a type table into inline text editors; TypeManagePane
 * uses it for editable panes whose bean is not an account type. getColumnRenderer picks a
 * ComponentRenderer for any column in the inherited crafted-column set and defers to the base
 * class for every other column. getComponent then builds the editor for each cell that uses the
 * component renderer.
 */
package com.ibm.igi.jaldefen.pm.utility.component.type;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The Class TypeManageTableCellRenderer.
 */
public class TypeManageTableCellRenderer extends BasicTableCellRenderer {

	/** the serial version UID */
	private static final long serialVersionUID = -2938423104214055546L;
	
	
	/** The Constant COPYRIGHT. */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#getColumnRenderer(java.lang.String)
	 */
	@Override
	public Renderer getColumnRenderer(String columnName) {

		// The name is upper-cased before the lookup, so "description" matches the DESCRIPTION
		// entry.
		return getCraftedColumns().contains(columnName.toUpperCase())?
				new ComponentRenderer():
				super.getColumnRenderer(columnName);		
	}
	
	/**
	 * Columns rendered with an editable component.
	 */
	public Set<String> craftedValueColumns() {
		// An anonymous HashSet subclass filled in its instance initializer; each call returns a
		// new set holding the two column names.
		return new HashSet<String>(){
			{			
				this.add("NAME");	
				this.add("DESCRIPTION");
			}
		};
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#getComponent(com.jaldefen.pm.web.bean.AbstractBean, java.lang.String)
	 */
	@Override
	protected Component getComponent(AbstractBean currentBean,String columnName) {
		
        final TextField textEditor = new TextField();      
        textEditor.setHeight("20px");

        if(currentBean != null){
        		// The field is seeded from the attribute named exactly by columnName, which must
        		// hold a String. A null bean leaves the field empty.
        		String val = (String)currentBean.getAttribute(columnName);
            	textEditor.setValue(val);
        }
        // Any change sets the global InspectEdit flag that TypeManagePane's cancel command checks.
        // The intersection cast keeps the listener serializable.
        textEditor.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {          
            InspectEdit.setEdit(true);
        });        
        
        final EditableComponent eC = new EditableComponent(textEditor){		
			private static final long serialVersionUID = -4258022113560563298L;

			// Returns what the user has typed rather than the value stored in the bean.
			public Object getValue() {
	        	return textEditor.getText();
	        }
        };        
		return eC;
	}
}

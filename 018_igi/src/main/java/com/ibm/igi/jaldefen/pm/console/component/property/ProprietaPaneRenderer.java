/*
 * Builds the cells of the property table. TYPE shows an HTML label that reads inherited or direct.
 * KEY and VALUE each show a layout holding a read-only text field and a search button, and the
 * button carries the row's bean and an action command for the pane's listener. INHERITABLE shows a
 * checkbox. Each cell component is wrapped in an EditableComponent whose getValue reads back the
 * cell's content, and value-change listeners set the shared InspectEdit edit flag.
 */
package com.ibm.igi.jaldefen.pm.console.component.property;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 *  Renders the cells of the property table and binds the cell components
 *  to the underlying beans.
 */
public class ProprietaPaneRenderer extends BasicTableCellRenderer
{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    
	private static final long serialVersionUID = 1279120539268748903L;
    /**
     * Receives "actionKey", "actionValue" and "actionInheritable"; when it is null, the buttons
     * and the checkbox are built without a listener.
     */
    private final ActionListener listener;
    /**
     * When true, the KEY cell's search button is hidden and only the text field is shown.
     */
    private boolean hideKey;
    
    public ProprietaPaneRenderer(ActionListener listener)
    {
    	this(listener,false);
    }
    
    public ProprietaPaneRenderer(ActionListener listener, boolean hideKey)
	{
		this.listener = listener;
		this.hideKey = hideKey;
	}

	/**
	 * These names match the upper-case column names the pane registers, and getColumnRenderer
	 * upper-cases a column name before it checks the crafted set.
	 */
	public Set<String> craftedValueColumns()
	{
	    Set<String> craftedColumns = new HashSet<String>();

		craftedColumns.add("TYPE");
		craftedColumns.add("KEY");
		craftedColumns.add("VALUE");
		craftedColumns.add("INHERITABLE");
		
		return craftedColumns;
	}
	
	@Override
	public Renderer getColumnRenderer(String columnName)
	{
		// TYPE gets an HTML renderer for its label; the other crafted columns render components,
		// and all remaining columns use the default renderer.
		if (columnName!=null && columnName.equalsIgnoreCase("type"))
			return new HtmlRenderer();
		else
			return (getCraftedColumns().contains(columnName.toUpperCase())) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
	}

    
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName)
	{
		PropertyBean propBean = (PropertyBean)currentBean;
		getCurrentRow();
		
		if (columnName.equalsIgnoreCase("TYPE"))
		{
            String label = null;
            // A null isLocal counts as direct; only an explicit false gives the inherited label.
            if (propBean.isLocal()!=null && !propBean.isLocal().booleanValue())
                label = Messages.getString("proprieta.type.inherited");
            else
                label = Messages.getString("proprieta.type.direct");
            return label;
		}
		
		// The other crafted columns return null here, because their content comes from
		// getComponent.
		return null;
	}
	
    
    
	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName)
	{
		PropertyBean propBean = (PropertyBean)currentBean;
		// The row number becomes the id of the layout, the field and the button, and the pane's
		// getRowNumber parses that id back.
		int rowNumber = getCurrentRow();
		
		if (columnName.equalsIgnoreCase("KEY"))
        {
		    HorizontalLayout grid =new HorizontalLayout();
            grid.setWidthUndefined();
            grid.setId("" + rowNumber);
            
		    TextField tf= new TextField();
	        tf = new TextField();
	        tf.setStyleName("Default.TextField");
	        tf.setWidthOverride(new Extent(120,Extent.PX));
	        if (propBean.getPropertyKey_name()!=null)
	            tf.setText(propBean.getPropertyKey_name());
	        else
	            tf.setText("");
	        tf.setEnabled(true);
	        tf.setId("" + rowNumber);
	        // The key cannot be typed; it changes only through the search button, which the pane
	        // routes to the ctrl command "addPropertyKey".
	        tf.setEditable(false);
	        if (!tf.isEditable() || !tf.isEnabled())
	            tf.addValueChangeListener((HasValue.ValueChangeListener & Serializable)event -> InspectEdit.setEdit(true));
           
	        new EditableComponent(tf)
	        {
                private static final long serialVersionUID = 7890144893843072592L;

	            public Object getValue()
                {
                    return ((TextField)component).getText();
                }
	         };
	        tf.addValueChangeListener((HasValue.ValueChangeListener & Serializable)event -> InspectEdit.setEdit(true));
		   grid.addComponent(tf);
		   
		   Button button =new  Button();
		   button.setStyleName("borderless v-button-borderless");
		   button.setToolTipText(Messages.getString("proprieta.button.tooltip.addkey"));
		   button.setId("" + rowNumber);
           // The pane's actionProcessor reads this bean back from the button to know which row was
           // clicked.
           button.setData(propBean);
		   button.setIcon(Styles.IMG_SEARCH);
		   if (this.listener != null)
	            button.addActionListener(this.listener);
		   
		   button.setActionCommand("actionKey");
		   grid.addComponent(button);
		   if(hideKey)
		   		button.setVisible(false);
		   // getValue reads the child at index 0, so the text field must be added to the layout
		   // before the button.
		   EditableComponent pmC1 = new EditableComponent(grid)
		   {
                private static final long serialVersionUID = 496157626548198377L;

		        public Object getValue()
                {
                    return ((TextField)(((HorizontalLayout)component).getComponent(0))).getText();
		        }
		   };
		
		   return pmC1;
        }
        else if (columnName.equalsIgnoreCase("VALUE"))
        {
        	HorizontalLayout grid =new HorizontalLayout();
        	grid.setId("" + rowNumber);
            
		    TextField tf= new TextField();
	        tf = new TextField();
	        tf.setStyleName("Default.TextField");
	        tf.setWidthOverride(new Extent(120,Extent.PX));
	        // Multi-valued beans show their values joined with ";" and no trailing separator,
	        // because i equals num on the last element: ["a","b","c"] gives "a;b;c", and an empty
	        // list gives "".
	        if (propBean.getMultiValue()!=null && propBean.isMultiValue())
	        {
	            String text="";
	            int i=1;
	            int num= propBean.getMultiValue().size();
	            for (String value : propBean.getMultiValue())
                {
                	text+= value;
                	if(i!=num)
                	    text+= ";";	           
                	i++;
                }
	            tf.setText(text);
	        }	           
	        else if (propBean.getValue()!=null)
	            tf.setText(propBean.getValue());
	        else
	            tf.setText("");
	        
	        tf.setEnabled(true);
	        tf.setId("" + rowNumber);
	        tf.setEditable(false);
	        
	        if (!tf.isEditable() || !tf.isEnabled())
	            tf.addValueChangeListener((HasValue.ValueChangeListener & Serializable)event -> InspectEdit.setEdit(true));
	           
	        tf.addValueChangeListener((HasValue.ValueChangeListener & Serializable)event -> InspectEdit.setEdit(true));

            new EditableComponent(tf)
            {
                private static final long serialVersionUID = -2737452592205549322L;

                public Object getValue()
                {
                    if (propBean.getMultiValue()!=null && propBean.isMultiValue())
                        return propBean.getMultiValue();
                    
                    return ((TextField)component).getText();
                }
             };
            grid.addComponent(tf);
                    
		    Button button =new  Button();
		    button.setStyleName("borderless v-button-borderless");
		    button.setToolTipText(Messages.getString("proprieta.button.tooltip.addvalue"));
		    button.setId("" + rowNumber);
            // The pane's "actionValue" handler reads this bean to seed the popup and later writes
            // the result back into it.
            button.setData(propBean);
		    button.setIcon(Styles.IMG_SEARCH);
		    if (listener != null)
	            button.addActionListener(listener);
		   
		    button.setActionCommand("actionValue");
		    grid.addComponent(button);
		   
		   EditableComponent pmC1 = new EditableComponent(grid)
		   {
               private static final long serialVersionUID = -8272601405917533034L;

               // For a multi-valued bean this returns the bean's list itself rather than the
               // joined text shown in the field.
               public Object getValue()
               {                   
                   if (propBean.getMultiValue()!=null && propBean.isMultiValue())
                       return propBean.getMultiValue();

                   return ((TextField)(((HorizontalLayout)component).getComponent(0))).getText();
               }
		   };
		   return pmC1;
        }
        else if (columnName.equalsIgnoreCase("INHERITABLE"))
        {
			// The bean stored as data lets the pane's "actionInheritable" handler update the right
			// row.
			CheckBox checkBox = new CheckBox();
			checkBox.setData(currentBean);

            if (listener != null)
                checkBox.addActionListener(listener);

            // The box is ticked only when inheritable is exactly 1; null or any other value leaves
            // it unticked.
            if (propBean.getInheritable()!=null && propBean.getInheritable().longValue()==1l)
                checkBox.setSelected(true);
            else
                checkBox.setSelected(false);
                
			checkBox.setActionCommand("actionInheritable");
			checkBox.addValueChangeListener((HasValue.ValueChangeListener & Serializable)event -> {InspectEdit.setEdit(true);});
			EditableComponent pmCB = new EditableComponent(checkBox)
			{
                private static final long serialVersionUID = 8202553870211191561L;

			    public Object getValue()
			    {
			        // Reports 1L or 0L, the same encoding the pane writes with setInheritable.
			        return ((CheckBox)component).isSelected()?1l:0l;
			    }
			};
			return pmCB;
        }
	    
        // Columns not handled above get the base class's component.
        return super.getComponent(currentBean, columnName);
	}	
}

/*
 * Supplies the table cells for account type rows, covering only the NAME and DESCRIPTION columns.
 * When built view-only, both columns get a Vaadin TextRenderer that shows plain text. Otherwise
 * they get a ComponentRenderer, and getComponent builds each cell as a text field seeded from the
 * row bean's attribute. The field is wrapped in an EditableComponent that reports its current
 * text. Typing in any such field sets the shared InspectEdit flag, which TypeManagePane checks
 * before it shows its cancel confirmation.
 */
package com.ibm.igi.jaldefen.pm.utility.component.type;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountTypeBean;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.io.Serializable;
import java.util.HashMap;

public class AccountTypeManageTableCellRenderer extends BasicTableCellRenderer  {
	
	/** The Constant COPYRIGHT. */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	+ "5725-T18\n"
	+ "(C)Copyright IBM Corp. 2014-2016.\n"
	+ "US Government Users Restricted Rights - Use, duplication or\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/** the viewOnly flag */
	private boolean viewOnly = false; 
	
	/**
	 * Instantiates a new account type manage table cell renderer.
	 *
	 * @param viewOnly - the view only flag.
	 */
	public AccountTypeManageTableCellRenderer(boolean viewOnly) {
		// The flag is fixed for the renderer's life and decides whether craftedValueColumnsRender
		// hands out read-only or component renderers.
		this.viewOnly = viewOnly;
	}	
	
	/**
	 * Renderers of the crafted value columns: plain text when view only, editable components otherwise.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		// With viewOnly true, both keys map to a TextRenderer; with false, both map to a
		// ComponentRenderer, so the cell shows whatever getComponent returns. Each call builds a
		// new map with new renderers.
		craftedColumns.put("NAME",viewOnly ? new TextRenderer() :new ComponentRenderer());	
		craftedColumns.put("DESCRIPTION",viewOnly ? new TextRenderer() : new ComponentRenderer());
		
		return craftedColumns;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#getColumnValue(com.jaldefen.pm.web.bean.AbstractBean, java.lang.String)
	 */
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		// The cast throws ClassCastException for any non-null bean that is not an AccountTypeBean.
		AccountTypeBean bean = AccountTypeBean.class.cast(currentBean);
		
		// Matching ignores case, so "name" and "Name" both return the name; any other column
		// yields null.
		if(columnName.equalsIgnoreCase("NAME"))
			return bean.getName();
		if(columnName.equalsIgnoreCase("DESCRIPTION"))
			return bean.getDescription();
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#getComponent(com.jaldefen.pm.web.bean.AbstractBean, java.lang.String)
	 */
	@Override
	protected Component getComponent(AbstractBean currentBean,String columnName) {
		AccountTypeBean bean = AccountTypeBean.class.cast(currentBean);
        final TextField textEditor = new TextField();      
        if(currentBean != null){
            	// The attribute is looked up with columnName exactly as passed and must hold a
            	// String, or the cast fails.
            	String val = (String)currentBean.getAttribute(columnName);
        		textEditor.setValue(val);	
        }
        // The intersection cast makes the lambda serializable along with the field. Any value
        // change marks the screen as edited.
        textEditor.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {          
            InspectEdit.setEdit(true);
        });        
        
        final EditableComponent eC = new EditableComponent(textEditor){		
			private static final long serialVersionUID = 4382646035846417287L;

			// Reports the editor's live text rather than the attribute stored in the bean.
			public Object getValue() {
	        	return textEditor.getText();
	        }
        };
		return eC;
	}
}

/*
 * Renders the cells of a read-only attribute list whose rows are object class fields, with one
 * text column each for name, description and type. craftedValueColumnsRender registers a
 * TextRenderer for those three columns, getColumnValue reads the matching attribute from the row
 * bean, and getComponent supplies no components.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.mapping.news;

import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

/** 
 * 
 * Classe deputata alla costruzione del rendering della colonna della tabella
 *
 */
public class MapAttrTablePaneRenderer extends BasicTableCellRenderer {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
	+ "5725-T18\n" 
	+ "(C)Copyright IBM Corp. 2014-2016.\n" 
	+ "US Government Users Restricted Rights - Use, duplication or\n" 
	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" 
	+ "\n";
	
	private static final long serialVersionUID = -7444931215916247105L;
	
	public MapAttrTablePaneRenderer() {	
		super();
	}

	/**
	 * The keys match the column ids that MapAttrTablePane registers (ATTRNAME, DESCRIPTION, TYPE),
	 * and all three are plain text.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("ATTRNAME", new TextRenderer());
		craftedColumns.put("DESCRIPTION", new TextRenderer());
		craftedColumns.put("TYPE", new TextRenderer());
		return craftedColumns; 
	}
	
	/**
	 * 
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#getColumnRenderer(java.lang.String)
	 */
	@Override
	public Renderer getColumnRenderer(String columnName) {
		
		Renderer result = null;
		
		result =super.getColumnRenderer(columnName);
		
		return result;
	}

	
	/**
	 * 
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#getColumnValue(com.jaldefen.pm.web.bean.AbstractBean, java.lang.String)
	 */
	@Override
	protected Object getColumnValue(AbstractBean item, String columnName) {
		ObjectClassFieldBean currentBean = ((ObjectClassFieldBean)item);
		
		// Column names are matched ignoring case, and each match returns the bean attribute cast
		// to String, so a non-String value fails with a ClassCastException. Any other column
		// yields "COLUMN_NOT_RENDERED".
		if (columnName.equalsIgnoreCase("ATTRNAME"))
				return ((String) currentBean.getAttribute("name"));
		else {
			if (columnName.equalsIgnoreCase("DESCRIPTION"))
				return ((String) currentBean.getAttribute("description"));
			else{
				if (columnName.equalsIgnoreCase("TYPE"))
					return ((String) currentBean.getAttribute("type"));
			
				else
					return("COLUMN_NOT_RENDERED");
			}
		}
	}
	
	/**
	 * 
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#getComponent(com.jaldefen.pm.web.bean.AbstractBean, java.lang.String)
	 */
	@Override
	protected Component getComponent(AbstractBean item, String columnName) {
		// No column here is built as a component, so every cell takes its content from
		// getColumnValue.
		return null;
    }
    
}

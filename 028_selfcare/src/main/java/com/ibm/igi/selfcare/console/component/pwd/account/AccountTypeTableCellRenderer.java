/*
 * Supplies the grid cell rendering for account type rows. Both columns get a plain text renderer,
 * and each cell value is read from the row's AccountTypeBean by its column name.
 */
package com.ibm.igi.selfcare.console.component.pwd.account;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountTypeBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

/**
 * 
 * <p>
 * <b>Title:</b> AccountTypeTableCellRenderer
 * </p>
 * <p>
 * <b>Description:</b> Cell table renderer
 * </p>
 * 
 */

public class AccountTypeTableCellRenderer extends BasicTableCellRenderer {
	
    
    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n" +
					    "(C)Copyright Sample Vendor 2014-2016.\nUS Government " +
					    "Users Restricted Rights - Use, duplication or\ndisclosure " +
					    "restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
    

    /**
     * Builds a new map on every call. Its keys must match the column names the pane registers, so
     * renaming a column means changing both places.
     */
    public HashMap<String, Renderer> craftedValueColumnsRender() {
	
	HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
	
	craftedColumns.put("NAME", new TextRenderer());
	
	craftedColumns.put("DESCRIPTION", new TextRenderer());
	
	return craftedColumns;
    }

	@Override
	protected Object getColumnValue(AbstractBean currentBean,
			String columnName) {
		// The row bean must be an AccountTypeBean; any other type makes this cast throw
		// ClassCastException.
		AccountTypeBean bean = AccountTypeBean.class.cast(currentBean);
		// Column names match case-insensitively, and any column other than the two known ones
		// yields null.
		if (columnName.equalsIgnoreCase("NAME")) {
		    return bean.getName();
		} else if (columnName
			.equalsIgnoreCase("DESCRIPTION")) {
		    return bean.getDescription();
		} else {
		    return null;
		}
	}
    
    
}

package com.ibm.igi.norterix.rights.console.component.definition.lookup;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;

import java.util.HashSet;
import java.util.Set;

/**
 * This class implements the rendering of the lookup values table.
 */
public class LookupValuesTableRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT="Licensed Materials - Property of Example Corp\n"+
			   "5725-T18\n" +
			   "(C)Copyright Example Corp. 2014-2016.\n" +
			   "US Government Users Restricted Rights - Use, duplication or\n" +
			   "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	   
	private static final long serialVersionUID = -1441400934693611235L;
	
	/**
	 * Constructor
	 */
	public LookupValuesTableRenderer() {
	}

	
	/**
	 * This names the column that getColumnValue reads straight from the bean. The name must match
	 * the one tested there.
	 */
	public Set<String> craftedValueColumns() {
		
        Set<String> craftedColumns = new HashSet<String>();
        craftedColumns.add("INTERNAL_VALUE");

        return craftedColumns;
	}	
	
	/**
	 * Returns the value to display for the given column of the bean
	 * 
	 * @param currentBean the bean of the row
	 * @param columnName the column
	 * @return the value to display
	 */	
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {

		// Any failure while reading a cell, including a bean of another type, yields an empty
		// Label, so one bad row does not stop rendering.
		try {
			RightsLookupBean rlBean = (RightsLookupBean) currentBean;
			if(columnName.equalsIgnoreCase("INTERNAL_VALUE")){
				// This returns the raw internal value, which may be null.
				Object ob = rlBean.getInternalValue();
				return ob;
			}
			return super.getColumnValue(currentBean, columnName);
		} catch (Throwable e) {
			return new Label("");
		}
	}
	
}

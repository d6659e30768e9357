/*
 * Supplies the column headers and cell values for a two-column tree table, showing a name and an
 * application name. getValueAt reads the typed getters of an EntitlementBean and falls back to the
 * NAME and APPLICATION_NAME attributes for any other bean, so both kinds of row display.
 */
package com.ibm.igi.jaldefen.ccs.common.model.user;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;

/**
 * <code>MdClusterChildTreeTable</code> tree table model showing name and application of cluster child entitlements.
 */
public class MdClusterChildTreeTable extends PMTreeModel {

	/**
	 * The copyright information
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n"
			+ "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or"
			+ "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";

	private static final long serialVersionUID = -1236148089154824873L;
	/**
	 * Headers come from localized message keys. Any other index gets a generated label, for
	 * example column 2 gives "Column 2".
	 */
	public String getColumnName(int column) {
		switch (column) {
			case 0:
				return Messages.getString("nome");
		    case 1:
		    	//name of application
		        return Messages.getString("entitlement.application");
			default:
				return "Column " + column;
		}
	}
		

	public int getColumnCount() {		
		return 2;		
	}
	
	public Object getValueAt(AbstractBean bean, int column) {
		AbstractBean ab = bean;		
		// A null row returns null, because the null bean itself is what is returned.
		if (ab == null) return bean;
		if(ab instanceof EntitlementBean){
			switch (column) {
			case 0:
				return (((EntitlementBean)ab).getName());
			case 1:
				// A missing application name becomes an empty string rather than null, so the cell
				// renders blank.
				if( ((EntitlementBean)ab).getApplication_name() != null)
					return ((EntitlementBean)ab).getApplication_name();
				else
					return("");
			default:
				break;
			}
		}
		else{
			switch (column) {
			case 0:
				return ab.getAttribute("NAME");
			case 1:			
				if( ab.getAttribute("APPLICATION_NAME") != null)
					return ab.getAttribute("APPLICATION_NAME");
				else
					return("");
			default:
				break;
			}
		}
		// Column indexes other than 0 and 1 reach this return for both kinds of bean.
		return null;
	}
}

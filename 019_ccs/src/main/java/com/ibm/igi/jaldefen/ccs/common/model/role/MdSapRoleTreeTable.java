/*
 * Supplies a three-column tree table of SAP roles: header text from localized message keys and a
 * cell value for each row bean, with an empty string in place of a missing application name.
 */
package com.ibm.igi.jaldefen.ccs.common.model.role;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;

public class MdSapRoleTreeTable extends PMTreeModel {
	
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Sample Vendor\n" +
		"5725-T18\n" +
		"(C)Copyright Sample Vendor 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";	

	public MdSapRoleTreeTable() {

	}

	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return Messages.getString("table.header.column.SOD");
		case 1:
			return Messages.getString("nome");
		case 2:
			return Messages.getString("entitlement.application");
		default:
			// Columns past the three known ones get a fallback label, so column 4 is headed
			// "Column 4".
			return "Column " + column;
		}
	}

	public int getColumnCount() {
		return 3;
	}

	public Object getValueAt(AbstractBean bean, int column) {
		
		AbstractBean ab = bean;
		// A null row yields null for every column.
		if (ab == null)	return (bean);
		
		// EntitlementBean rows are read through getters, other rows through generic attributes
		if(ab instanceof EntitlementBean) { 
			
				switch (column) {
				case 0:
					// Column 0 holds a blank Character for these rows but an empty String for
					// other beans.
					return ' ';
				
				case 1:
					return ((EntitlementBean)ab).getName();
				
				case 2:
					if ((((EntitlementBean) ab).getApplication_name() != null))
					{
						return ((EntitlementBean) ab).getApplication_name();
					}
					else return "";
				}				
		}
		else {
			
				switch (column) {
				case 0:
					return "";
				
				case 1:
					return ab.getAttribute("NAME");
				
				case 2:
					if ((ab.getAttribute("APPLICATION_NAME") != null))
					{
						return ab.getAttribute("APPLICATION_NAME");
					}
					else return "";
				}			
		}

		// Reached for any column outside 0 to 2, for example column 3, so those cells are null.
		return null;

	}

}

/*
 * Describes the entitlement tree table: four localized column headers, and per-row values. Values
 * come from EntitlementBean getters, or from the NAME and APPLICATION_NAME attributes for any
 * other bean.
 */
package com.ibm.igi.jaldefen.pm.console.model.application;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;

public class MdEntitlementApplicationTreeTable extends PMTreeModel {

	private static final long serialVersionUID = 6493720360341440797L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Columns 0 to 3 are NAME, SOD, AUTH and APPLICATION_NAME. Any other index gets a plain label,
	 * e.g. 5 gives "Column 5".
	 */
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return Messages.getString("table.header.column.NAME");
		case 1:
			return Messages.getString("table.header.column.SOD");
		case 2:
			return Messages.getString("table.header.column.AUTH");
		case 3:
			return Messages.getString("table.header.column.APPLICATION_NAME");
		default:
			return "Column " + column;
		}

	}

	/**
	 * Must match the four cases handled in getColumnName and getValueAt.
	 */
	public int getColumnCount() {
		return 4;
	}

	public Object getValueAt(AbstractBean userObject, int column) {

		// A null row yields null in every column.
		if (userObject == null)
			return userObject;

		// Column 1 (SOD) holds a Boolean that is true only when the entitlement's state code
		// equals PermissionStatus.TBD.
		if(userObject instanceof EntitlementBean){
			switch (column) {
			case 0:
				return ((EntitlementBean) userObject).getName();
			case 2:
				return ((EntitlementBean) userObject).getAuth();
			case 3:
				// A missing application name is shown as an empty string, not null.
				if(((EntitlementBean) userObject).getApplication_name() != null)
					return ((EntitlementBean) userObject).getApplication_name();	
				else
					return "";
			case 1:
				return ((EntitlementBean) userObject).getState().intValue() == PermissionStatus.TBD.getCode();
			}
		}else{
			// Nodes that are not entitlements show blanks for SOD and AUTH.
			switch (column) {
			case 0:
				return userObject.getAttribute("NAME");
			case 2:
				return "";
			case 3:
				if(userObject.getAttribute("APPLICATION_NAME") != null)
					return userObject.getAttribute("APPLICATION_NAME");
				else
					return "";
			case 1:
				return "";
			}
		}
	
		// Reached for any column outside 0 to 3, and returns the bean itself.
		return userObject;
	}

}

/*
 * Maps tree nodes to the four columns of a tree table: name, code, application and description.
 * getColumnName gives the localized headers and getValueAt gives the cell for a node. Both leave
 * the code column empty when the logged-in auth is not multi-language. Nodes that are not
 * EntitlementBean are read through the generic attributes NAME and APPLICATION_NAME, placed in
 * columns 0 and 1.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;
import com.ibm.igi.toolkit.web.gestione.Console;

public class MdEntitlementTreeTable extends PMTreeModel {

	private static final long serialVersionUID = 2718373838296908922L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	public String getColumnName(int column) {

		switch (column) {
			case 0:
				return Messages.getString("NAMEI18N"); //$NON-NLS-1$
			case 1:
				// The column 1 header is empty unless the session's auth reports multi-language,
				// matching the empty code cells getValueAt returns in that case.
				if (Console.getApp().getAuth().isMultiLanguage()) {
					return Messages.getString("entitlement.code"); //$NON-NLS-1$
				} else {
					return "";
				}
			case 2:
				return Messages.getString("entitlement.application"); //$NON-NLS-1$
			case 3:
				return Messages.getString("entitlement.description"); //$NON-NLS-1$
		}
		// Reached only for indexes outside 0 to 3; for example, column 5 yields "Column 5".
		return "Column " + column; //$NON-NLS-1$
	}

	public int getColumnCount() {
		// Must stay in step with the cases handled in getColumnName and getValueAt.
		return 4;
	}

	public Object getValueAt(AbstractBean node, int column) {

		// Variabile d'appoggio per visualizzazione dentro l'albero
		AbstractBean userObject = node;

		// A null node is returned as is, so the cell value is null.
		if (userObject == null) {
			return node;
		}

		if (userObject instanceof EntitlementBean) {
			switch (column) {
				case 0:
					return ((EntitlementBean) userObject).getNameI18n();
				case 1:
					// The code shows only when it is present and multi-language is on. For
					// example, a non-null code with multi-language off gives "".
					if (((EntitlementBean) userObject).getCode() != null && Console.getApp().getAuth().isMultiLanguage()) {
						return ((EntitlementBean) userObject).getCode();
					} else {
						return "";
					}
				case 2:
					// A null application name becomes an empty string, as does a null description
					// below, so these cells never show null.
					if (((EntitlementBean) userObject).getApplication_name() != null) {
						return ((EntitlementBean) userObject).getApplication_name();
					} else {
						return "";
					}
				case 3:
					if (((EntitlementBean) userObject).getDescriptionI18n() != null) {
						return ((EntitlementBean) userObject).getDescriptionI18n();
					} else {
						return "";
					}
			}
		} else {
			// Generic beans put the application name in column 1, the column that entitlement rows
			// use for the code. Columns 2 and 3 stay blank.
			switch (column) {
				case 0:
					return userObject.getAttribute("NAME");
				case 1:
					if (userObject.getAttribute("APPLICATION_NAME") != null) {
						return userObject.getAttribute("APPLICATION_NAME");
					} else {
						return "";
					}
				case 2:
					return "";
				case 3:
					return "";
			}
		}
		// Any column outside 0 to 3 returns the node itself as the cell value.
		return node;
	}
}

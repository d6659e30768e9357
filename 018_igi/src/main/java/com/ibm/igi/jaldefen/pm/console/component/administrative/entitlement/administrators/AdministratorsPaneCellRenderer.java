/*
 * Draws table cells for UserBean rows. Five flag columns, matched by name ignoring case, each get
 * a fresh Label. The label shows Styles.IMG_DEFAULT when the bean's matching Boolean is TRUE, and
 * no icon when it is false or null. Every other column falls through to the superclass renderer.
 */
package com.ibm.igi.jaldefen.pm.console.component.administrative.entitlement.administrators;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public class AdministratorsPaneCellRenderer extends BasicTableCellRenderer {

	private static final long serialVersionUID = 7673247319581659819L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
	+ "5725-T18\n"
	+ "(C)Copyright Sample Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	@Override
	protected Component getComponent(AbstractBean cBean, String columnName) {
		// Every row passed in must be a UserBean, or the cast throws ClassCastException.
		UserBean currentBean = (UserBean) cBean;

		if (columnName.equalsIgnoreCase("ISINTERNALERESOURCEOU")) {
			Label l = new Label();

			Boolean resOu = currentBean.isInternalResourceOU();

			// A null flag is treated like false, so missing data shows an empty cell rather than
			// failing.
			if (resOu != null && resOu.equals(Boolean.TRUE)) {
				l.setIcon(Styles.IMG_DEFAULT);
			} else {
				l.setIcon(null);
			}

			return l;
		}
		
		if (columnName.equalsIgnoreCase("ISINTERNALERESOURCEENT")) {
			Label l = new Label();
			
			Boolean resEnt = currentBean.isInternalResourceEnt();
			
			if (resEnt != null && resEnt.equals(Boolean.TRUE)) {
				l.setIcon(Styles.IMG_DEFAULT);
			} else {
				l.setIcon(null);
			}
			
			return l;
		}
		
		if (columnName.equalsIgnoreCase("ISINTERNALERESOURCEAPP")) {
			Label l = new Label();
			
			Boolean resApp = currentBean.isInternalResourceApp();
			
			if (resApp != null && resApp.equals(Boolean.TRUE)) {
				l.setIcon(Styles.IMG_DEFAULT);
			} else {
				l.setIcon(null);
			}
			
			return l;
		}
		
		if (columnName.equalsIgnoreCase("ISINTERNALERESOURCERISK")) {
			Label l = new Label();
			
			Boolean resRisk = currentBean.isInternalResourceRisk();
			
			if (resRisk != null && resRisk.equals(Boolean.TRUE)) {
				l.setIcon(Styles.IMG_DEFAULT);
			} else {
				l.setIcon(null);
			}
			
			return l;
		}
		
		if (columnName.equalsIgnoreCase("ISINTERNALERESOURCEATTRHIER")) {
			Label l = new Label();
			
			Boolean resHier = currentBean.isInternalResourceAttrHier();
			
			if (resHier != null && resHier.equals(Boolean.TRUE)) {
				l.setIcon(Styles.IMG_DEFAULT);
			} else {
				l.setIcon(null);
			}
			
			return l;
		}

		// Reached only when none of the five flag column names matched.
		return super.getComponent(currentBean, columnName);

	}

}

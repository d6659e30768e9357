/*
 * Renders each org unit tree cell as a label showing the unit's name as its text and its code,
 * passed through SecurityHandler.normalizeStringForSecurity, as the hover description. A null bean
 * yields an empty label, and a bean that is not an OrgUnitBean fails the cast with a
 * ClassCastException.
 */
package com.ibm.igi.jaldefen.pm.console.component.orgunit;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.ibm.igi.SecurityHandler;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;

public class OuAdminTreeCellRenderer extends DefaultTreeCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = 7778421073080429147L;

	@Override
	public Object getTreeCellRendererComponent(AbstractBean bean, int colIndex, final Object objValue) {

		Label l = new Label();
		OrgUnitBean ab = (OrgUnitBean) bean;

		if (ab != null) {
			String name = ab.getName();
			String code = ab.getCode();

			l.setText(name);
			l.setDescription(SecurityHandler.normalizeStringForSecurity(code));
		}
		return l;
	}
}

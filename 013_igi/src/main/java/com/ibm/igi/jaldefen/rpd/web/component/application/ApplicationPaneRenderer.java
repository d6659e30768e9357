/*
 * Renders cells of an application table. A column named NAME, in any letter case, becomes a plain
 * Label holding the application's name, and every other column is left to the base renderer.
 * ApplicationSearchPane installs it for its NAME and DESCRIPTION table.
 */
package com.ibm.igi.jaldefen.rpd.web.component.application;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.Component;

public class ApplicationPaneRenderer extends BasicTableCellRenderer {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {
		if (columnName.equalsIgnoreCase("NAME")) {
			Label l = new Label();
			// The cast assumes each row bean is an ApplicationBean; any other bean type throws
			// ClassCastException here.
			ApplicationBean eBean = (ApplicationBean) currentBean;
			l.setText(eBean.getName());
			return l;
		}
		return super.getComponent(currentBean, columnName);
	}
	
}

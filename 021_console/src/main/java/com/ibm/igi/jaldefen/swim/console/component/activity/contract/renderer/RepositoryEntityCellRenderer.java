/*
 * Shows a RepositoryBean in a list by its name.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.contract.renderer;

import com.jaldefen.profilemanager.common.bean.RepositoryBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;

public class RepositoryEntityCellRenderer implements ListCellRenderer {
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

	/**
	 * A value that is not a RepositoryBean throws ClassCastException, and a null value throws
	 * NullPointerException at getName.
	 */
	public String getListCellRendererComponent(Object value) {
		RepositoryBean status = (RepositoryBean) value;

		return status.getName();
	}
}

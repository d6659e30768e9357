/*
 * Gives each dashboard tree node its caption, which is the bean's name, and an icon chosen from
 * the node's type code.
 */
package com.ibm.norterix.igi.aa.console.component.dashboard;

import com.norterix.aa.common.bean.frontendbean.AADashboard;
import com.norterix.aa.common.enums.DashboardTypes;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.norterix.igi.aa.console.resource.AAStyles;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.Resource;

public class DashboardTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = -4895370634838017849L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + 
	"\n5725-T18" +
	"\n(C)Copyright IBM Corp. 2014-2016." + 
	"\nUS Government Users Restricted Rights - Use, duplication or" +
	"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Marked transient, so it is null after deserialization, which is why getItemIcon fetches it
	 * again before use.
	 */
	private transient ILogger logger = LogConsole.getLogger();

	public String getCaption(AbstractBean currentBean) {
		AADashboard ab = (AADashboard) currentBean;
		return ab.getName();
	}

	public Resource getItemIcon(AbstractBean currentBean) {
		// Defaults to TYPE_ROOT, so a type code that DashboardTypes.get rejects falls back to the
		// generic tree-node icon after being logged.
		DashboardTypes type = DashboardTypes.TYPE_ROOT;
		AADashboard ab = (AADashboard) currentBean;
		try {
			type = DashboardTypes.get(ab.getType());
		} catch (BackendException e) {
			if (logger == null) {
				logger = LogConsole.getLogger();
			}
			logger.error(e);
		}
		// Snapshot, dataset and criteria nodes get their own icons, while root and any other type
		// share the generic node icon.
		switch (type) {
		case TYPE_ROOT:
			return Styles.IMG_TREE_NODE;
		case TYPE_DATASNAPSHOT:
			return AAStyles.IMG_TIME;
		
		case TYPE_DATASET:
			return AAStyles.IMG_DATABASE;
		
		case TYPE_CRITERIA:
			return AAStyles.IMG_ANALYSIS;
		default:
			return Styles.IMG_TREE_NODE;
		}
	}

}

/*
 * Tree-table cell renderer that keeps all the rendering inherited from DefaultTreeCellRenderer and
 * adds only a logger obtained from LogConsole.
 */
package com.ibm.igi.jaldefen.swim.console.component.home.treetable;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.utils.LogConsole;

public class ActivityTreeTableCellRenderer extends DefaultTreeCellRenderer
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

	private static final long serialVersionUID = -6675553363560401356L;

	/**
	 * Transient, so the logger is left out when the renderer is serialized.
	 */
	protected transient ILogger logger = LogConsole.getLogger();

}

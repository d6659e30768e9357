/*
 * Cell renderer for the display entity table that adds no custom components: getComponent passes
 * every column straight to BasicTableCellRenderer, so each cell is drawn as the base class
 * decides.
 */
package com.ibm.igi.jaldefen.swim.console.component.display.entities;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.Component;

public class DisplayEntityTablePaneRender extends BasicTableCellRenderer {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = 1L;

	@Override
	protected Component getComponent(AbstractBean currentBean,String columnName) {
		
		return super.getComponent(currentBean, columnName);
	}
	
	
}

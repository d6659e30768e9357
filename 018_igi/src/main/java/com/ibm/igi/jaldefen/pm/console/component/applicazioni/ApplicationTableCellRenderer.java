/*
 * Makes the application grid's ENABLESOD column show an icon instead of raw text. Its column type,
 * renderer and value are overridden together so they stay consistent, and every other column falls
 * through to the inherited behaviour.
 */
package com.ibm.igi.jaldefen.pm.console.component.applicazioni;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class ApplicationTableCellRenderer extends BasicTableCellRenderer {

	private static final long serialVersionUID = 8072255473657923614L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Vendor\n5725-T18\n(C)Copyright Acme Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Vendor.\n\n";

	/*
	 * Override in order to return the data model type of the ENABLESOD column.
	 */
	@Override
	protected Class getColumnType(String columnName) {
		// The column name is compared case-insensitively, so "enableSod" also matches. The
		// LabelState type matches the value that getColumnValue builds.
		if ("ENABLESOD".equalsIgnoreCase(columnName))
			return LabelState.class;

		return super.getColumnType(columnName);
	}

	/*
	 * ====================== Column renderer override =====================
	 */
	@Override
	public Renderer getColumnRenderer(String columnName) {

		if ("ENABLESOD".equalsIgnoreCase(columnName))
			return new LabelIconRenderer();

		return super.getColumnRenderer(columnName);
	}

	/*
	 * ====================== Column populator override ====================
	 */
	
	public Set<String> craftedValueColumns() {
		// A new set is built on each call, and it holds only ENABLESOD.
		Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add("ENABLESOD");
		return craftedColumns;
	}
	
	
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		
		// The cast assumes every row bean is an ApplicationBean; any other bean type throws
		// ClassCastException here.
		ApplicationBean appBean = (ApplicationBean) currentBean;

		if (columnName.equalsIgnoreCase("ENABLESOD")) {
			LabelState l = new LabelState();
			Long enableSod = appBean.getEnableSOD();
			// Only a stored value of exactly 1 adds the icon. For null, 0 or 2, the returned
			// LabelState carries no icon, so the cell renders empty.
			if (enableSod != null && enableSod.equals(1L)){
				l.resources.put("icon", ResourceReference.create(Styles.getExternalImage(PMCStyle.IMG_DELETE_VAADIN), null, "icon"));
			}
			return l;
		}
		return super.getColumnValue(currentBean, columnName);
	}
	


	
}

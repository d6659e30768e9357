/*
 * Cell renderer for an entitlement table that keeps the parent entitlement renderer's value logic
 * and marks the NAMEI18N column for HTML rendering.
 */
package com.ibm.igi.norterix.report.console.component.assign;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.search.EntitlementFlatCellRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

public class ReportEntitlementTablePaneRender extends EntitlementFlatCellRenderer {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM"  +
			"\n5725-T18"+
			"\n(C)Copyright IBM Corp. 2014-2016."+
			"\nUS Government Users Restricted Rights - Use, duplication or"+
			"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."+
			"\n\n";
	
	private static final long serialVersionUID = 1L;

	
	/**
	 * Builds a new map on each call that holds only NAMEI18N; the parent's version of this method
	 * is not called.
	 */
	@Override
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("NAMEI18N", new HtmlRenderer());
		return craftedColumns;
	}

	
	/**
	 * Pure delegation, so cell values are exactly the parent's.
	 */
	@Override
	protected Object getColumnValue( AbstractBean currentBean, String columnName ) {
		return super.getColumnValue(currentBean, columnName);
	}
}

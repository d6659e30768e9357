/*
 * Supplies table cell values for scope rows: the NAME column becomes markup built from the scope
 * name, an icon and a localized tooltip chosen by whether the scope is a product, and other
 * columns use the inherited lookup. craftedValueColumnsRender registers an HtmlRenderer for NAME
 * so that this markup is rendered as HTML.
 */
package com.ibm.igi.norterix.report.console.component.query.tab.scopes.render;

import com.norterix.crossreport.common.bean.ScopeBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

public class QueryScopeTablePaneRender extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n5725-T18"
			+ "\n(C)Copyright IBM Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1L;
	private ActionListener popUpActionListner;

	public QueryScopeTablePaneRender(ActionListener mainActionProcessor) {
		this.popUpActionListner = mainActionProcessor;
	}

	/**
	 * Keyed by the upper-case column id, which getColumnValue matches case-insensitively.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("NAME", new HtmlRenderer());
		return craftedColumns;
	}

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		// Throws ClassCastException for any bean that is not a ScopeBean, so this renderer only
		// suits scope rows.
		ScopeBean scopeBean = ScopeBean.class.cast(currentBean);
		if (columnName.equalsIgnoreCase("name")) {
			String label = null;
			String tooltip = null;
			String imagePath = null;
			label = scopeBean.getName();
			// Only the value 1 means product; 0 or any other value takes the user icon and
			// tooltip.
			if (scopeBean.getIsProduct() == 1) {
				// product
				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_LOGO_DEFAULT;
				tooltip = Messages.getString("entity.product.type.tooltip");
			} else {
				// user
				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_CUSTOM_ENTITY;
				tooltip = Messages.getString("entity.user.type.tooltip");
			}
			return getMarkup(imagePath, label, "", tooltip);
		}
		return super.getColumnValue(currentBean, columnName);
	}
}

/*
 * Supplies cell values for the scope table. The name column becomes HTML markup with an icon and
 * tooltip chosen by the product flag, and every other column uses the base renderer's value.
 */
package com.ibm.igi.norterix.report.console.component.query.tab.scopes;

import com.norterix.crossreport.common.bean.ScopeBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

public class ScopeTablePaneRender extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Company\n" + "5725-T18" //$NON-NLS-1$
			+ "\n" + "(C)Copyright Example Company 2014-2016." + "\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "US Government Users Restricted Rights - Use, duplication or" //$NON-NLS-1$
			+ "\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Company." + "\n" + "\n";//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private static final long serialVersionUID = 1L;

	/**
	 * Gives the NAME column an HtmlRenderer, so the markup from getColumnValue is displayed as
	 * HTML rather than as literal text.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();

		craftedColumns.put("NAME", new HtmlRenderer());
		return craftedColumns;
	}

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		ScopeBean scopeBean = ScopeBean.class.cast(currentBean);
		// The match ignores case, so both "name" and "NAME" take this branch.
		if (columnName.equalsIgnoreCase("name")) {
			String label = null;
			String tooltip = null;
			String imagePath = null;
			label = scopeBean.getName();
			// isProduct 1 gives the default logo with the product tooltip. Any other value, for
			// example 0, gives the custom-entity icon with the user tooltip.
			if (scopeBean.getIsProduct().longValue() == 1) {
				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_LOGO_DEFAULT;
				tooltip = Messages.getString("entity.product.type.tooltip");
			} else {
				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_CUSTOM_ENTITY;
				tooltip = Messages.getString("entity.user.type.tooltip");
			}
			return getMarkup(imagePath, label, "", tooltip);
		}
		return super.getColumnValue(currentBean, columnName);
	}
}

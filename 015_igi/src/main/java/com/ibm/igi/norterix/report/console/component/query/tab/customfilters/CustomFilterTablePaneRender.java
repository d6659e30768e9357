/*
 * Draws the name cell of FilterBean rows in two ways: getComponent returns a Label with an icon
 * and tooltip, and getColumnValue returns markup built from an image path, the name and a tooltip.
 * In both, an isProduct value of 1 picks the product logo and product tooltip, and any other value
 * picks the custom-entity ones. craftedValueColumnsRender pairs NAME with an HtmlRenderer for that
 * markup. All other columns go to the base class.
 */
package com.ibm.igi.norterix.report.console.component.query.tab.customfilters;

import com.norterix.crossreport.common.bean.FilterBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

/**
 * Cell renderer for {@link FilterBean} rows.
 */
public class CustomFilterTablePaneRender extends BasicTableCellRenderer {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Company\n" +
			"5725-T18\n" +
			"(C)Copyright Example Company 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Company.\n" +
			"\n";
	
	public CustomFilterTablePaneRender() {
		super();
	}
	

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#getComponent(com.jaldefen.pm.web.bean.AbstractBean, java.lang.String)
	 */
	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {
		FilterBean scopeBean = FilterBean.class.cast(currentBean);
		if( columnName.equalsIgnoreCase("name")){
			Label label =  new Label(scopeBean.getName());	
			
			// A value of 1 gets the product icon and tooltip; 0 or any other value gets the
			// custom-entity ones.
			if (scopeBean.getIsProduct() == 1){
				label.setIcon(Styles.IMG_LOGO_DEFAULT);
				label.setDescription(Messages.getString("entity.product.type.tooltip"));
			} else{
				label.setIcon(Styles.IMG_CUSTOM_ENTITY);
				label.setDescription(Messages.getString("entity.user.type.tooltip"));
			}

			return label;

		}
		// Columns other than name use the base component.
		return super.getComponent(currentBean, columnName);
	}

	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		// The key is upper case, matching the upper-case column names used for lookups in these
		// renderers.
		craftedColumns.put("NAME", new HtmlRenderer());
		return craftedColumns;
	}
	
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		FilterBean scopeBean = FilterBean.class.cast(currentBean);

		if( columnName.equalsIgnoreCase("name")){
			String label = null;
			String tooltip = null;
			String imagePath = null;

			label = scopeBean.getName();

			if (scopeBean.getIsProduct()== 1){
				// The theme folder is put before the style constant to form a path the browser can
				// load, for example "/VAADIN/themes/igi/" followed by the logo file.
				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_LOGO_DEFAULT ;
				tooltip = Messages.getString("entity.product.type.tooltip");
			} else{
				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_CUSTOM_ENTITY;
				tooltip = Messages.getString("entity.user.type.tooltip");
			}
			// The markup string becomes the cell value that the NAME column's HtmlRenderer
			// displays.
			return getMarkup(imagePath, label, "", tooltip);
		}

		// Other columns keep the base value.
		return super.getColumnValue(currentBean, columnName);
	}
	
	
	
}

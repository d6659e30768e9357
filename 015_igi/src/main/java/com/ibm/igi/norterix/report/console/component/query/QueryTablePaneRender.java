/*
 * Supplies the cell values and renderers for the query table. The name column becomes markup that
 * combines an icon, the query name and a tooltip, and it is drawn with an HtmlRenderer. isProduct
 * is shown as a localized product or user label. Every other column is handled by the base
 * renderer.
 */
package com.ibm.igi.norterix.report.console.component.query;

import com.norterix.crossreport.common.bean.QueryBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.resource.ApplicationStyles;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class QueryTablePaneRender extends BasicTableCellRenderer {
	
	 public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
	            + "\n"
	            + "5725-T18"
	            + "\n"
	            + "(C)Copyright IBM Corp. 2014-2016."
	            + "\n"
	            + "US Government Users Restricted Rights - Use, duplication or"
	            + "\n"
	            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
	            + "\n\n";

    /**
     * Keys are upper-case column ids; NAME uses HTML because its value comes from getMarkup, while
     * ISPRODUCT stays plain text.
     */
    public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("NAME".toUpperCase(), new HtmlRenderer());
		craftedColumns.put("ISPRODUCT".toUpperCase(), new TextRenderer());
		return craftedColumns;
	}

	@Override
    protected Object getColumnValue(AbstractBean currentBean, String columnName) {
        QueryBean queryBean = QueryBean.class.cast(currentBean);
        String label = null;
		String imagePath = null;
		String tooltip = "";
        if (columnName.equalsIgnoreCase("name")) {
			label = queryBean.getName();
			imagePath = "/VAADIN/themes/igi/"+ApplicationStyles.IMG_QUERY;
			tooltip = Messages.getString("entity.user.type.tooltip");
			// Only an isProduct of exactly 1 gets the product tooltip; null or any other value
			// keeps the user tooltip.
			if (queryBean.getIsProduct() != null && queryBean.getIsProduct() == 1) {
				tooltip = Messages.getString("entity.product.type.tooltip");
			} 
			  return getMarkup(imagePath, label, "", tooltip);
		}
			
        else if (columnName.equalsIgnoreCase("isProduct".toLowerCase())) {
            // A null isProduct is written back into the bean as 0, so rendering changes the row
            // bean, and that row then shows the user label.
            if (queryBean.getIsProduct() == null) queryBean.setIsProduct(0L);
            if (queryBean.getIsProduct() == 1) {
            	label =Messages.getString("entity.product.type.tooltip");
            }
            else {
            	label =Messages.getString("entity.user.type.tooltip");
            }
            return label; 
        }
        else
			return super.getColumnValue(currentBean, columnName);

    }
}

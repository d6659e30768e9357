/*
 * Turns ReportBean fields into table cell values: plain text for status, report type and product
 * flag, and HTML markup with an icon, style and tooltip for name and parent.
 * craftedValueColumnsRender tells the table which renderer each upper-case column code uses.
 * getColumnValue supplies the matching value and falls back to the superclass for any other
 * column.
 */
package com.ibm.igi.crossideas.report.console.component.report;

import com.norterix.crossreport.common.bean.ReportBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.norterix.report.console.resource.ApplicationStyles;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class ReportTablePaneRender extends BasicTableCellRenderer{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 1L;

	/**
	 * Name and parent use HtmlRenderer because getColumnValue returns markup for them; the
	 * remaining columns return plain strings.
	 */
	public HashMap<String, Renderer>  craftedValueColumnsRender () {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("NAME", new HtmlRenderer());
		craftedColumns.put("STATUS", new TextRenderer());
		craftedColumns.put("ISPRODUCT", new TextRenderer());
		craftedColumns.put("REPORTTYPE_NAME", new TextRenderer());
		craftedColumns.put("PARENT_ID", new HtmlRenderer());
		return craftedColumns;
	}

	// qui metto le personalizzazioni
	@Override
	protected Object getColumnValue (AbstractBean bean, String columnCode) {
		ReportBean reportBean = ReportBean.class.cast(bean);
		String label = null;
		String imagePath = null;
		String tooltip = null;
		
		if(columnCode.equalsIgnoreCase("status")) {
			// Status is shown through a message key built from MdReport.PREFIX followed by the
			// status value.
			return Messages.getString(MdReport.PREFIX+reportBean.getStatus());
		}else if (columnCode.equalsIgnoreCase("parent_id")) {
			// Without a parent the image path stays null, so the markup carries no image.
			if (reportBean.getParent_id() != null) {
				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT;
			}
			return getMarkup(imagePath, label, "", "");
		}else if (columnCode.equalsIgnoreCase("name")) {
			
			//Add icon to represent the displayType 
			String styles = "";

			new Label(reportBean.getName());
			// Escaped because the name column is rendered as HTML; for example, a name containing
			// < shows the character literally instead of starting a tag.
			label = escapeHtml(reportBean.getName());

			imagePath = "/VAADIN/themes/igi/" + ApplicationStyles.getDisplayTypeIcon(reportBean.getDisplayType());
			tooltip = Messages.getString("entity.user.type.tooltip");
			
			// Tooltip precedence: the user type by default, the product type when isProduct is 1,
			// and the import validation note, with orange styling, whenever attr1 is set.
			if (reportBean.getIsProduct() != null && reportBean.getIsProduct().longValue() == 1) {
				tooltip = Messages.getString("entity.product.type.tooltip");
			}
			
			if (reportBean.getAttr1() != null) {
				styles += Styles.COLOR_ORANGE_STR + " ";
				tooltip = "To validate after query import";
			}

			return getMarkup(imagePath, label, styles, tooltip);
			
		}else if(columnCode.equalsIgnoreCase("reportType_name")){

			return reportBean.getReportType_name();
			
		}else if(columnCode.equalsIgnoreCase("isProduct")){

				// A null flag is written back to the bean as 0, so it reads as the user type both
				// here and afterwards.
				if (reportBean.getIsProduct() == null) {
					reportBean.setIsProduct((long) 0);
				}
				if (reportBean.getIsProduct().longValue() == 1) {
					label = Messages.getString("entity.product.type.tooltip");
				}else {
					label = Messages.getString("entity.user.type.tooltip");
				}
				
				return label;
		}

		return super.getColumnValue(bean, columnCode);
	}

	/**
	 * Escapes the five HTML-significant characters. A null input returns null. For example, "a<b &
	 * 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Each input character is examined once, so the entities written here are never
			// escaped a second time.
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}

/*
 * Supplies table cell content for domain rows. The NAME column is marked for HTML rendering and
 * gets markup made of a domain icon and the escaped name. Any other column name returns null from
 * getColumnValue.
 */
package com.ibm.igi.jaldefen.rpd.web.component.domain;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

public class DomainPaneRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT =
		"Licensed Materials - Property of Example Corp\n" + "5725-T18\n" +
		"(C)Copyright Example Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	@Override
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		// add here column name with personal renderer
		HashMap<String, Renderer> craftedColumns = new HashMap<>();

		// HtmlRenderer treats the cell string as HTML, which is why getColumnValue escapes the
		// name.
		craftedColumns.put("NAME", new HtmlRenderer());

		return craftedColumns;
	}

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		DomainBean domainBean = (DomainBean) currentBean;
		String label = null;
		String imagePath = null;
		// The column match ignores case, so "name" also takes this path.
		if (columnName.equalsIgnoreCase("NAME")) {
			Label content = new Label();
			
			imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DOMAIN;
			// The name is escaped because the cell is HTML. For example, "R&D <a>" becomes
			// "R&amp;D &lt;a&gt;".
			label = escapeHtml(domainBean.getName());
			return getMarkup(imagePath, label, "", "");
		}
		return null;
	}

	/**
	 * Returns null for null input and replaces five characters with entities, so "O'Neil" becomes
	 * "O&#39;Neil"; all other characters are copied unchanged.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		// Sized to the input length; each escape makes the text longer, and the builder grows as
		// needed.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

}

/*
 * Supplies cell content for the application table. Only the SAPSYSTEM column gets a value,
 * rendered as HTML, holding markup that includes a default icon when the row's attr5 is "1". Every
 * other column returns null from this class.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.cnmApplication;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

public class CnmApplicationTableRenderer extends BasicTableCellRenderer {
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	/**
	 * serial id.
	 */
	private static final long serialVersionUID = -867969494808157332L;

	@SuppressWarnings("rawtypes")
	@Override
	public HashMap<String, Renderer> craftedValueColumnsRender() {

		// Maps column keys to Vaadin renderers; HtmlRenderer shows the string as HTML rather than
		// as escaped text.
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		// configuro la renderizzazione specifica di Vaadin
		craftedColumns.put("SAPSYSTEM", new HtmlRenderer());
		return craftedColumns;
	}

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		// ritorno il valore relativo alla colonna
		if (columnName.equals("SAPSYSTEM")) {//$NON-NLS-1$

			// The label always stays null, and imagePath stays null for rows that are not the
			// default.
			String label=null;

			String imagePath =null;

			if (((ApplicationBean) currentBean).getAttr5()!=null &&  ((ApplicationBean) currentBean).getAttr5().equals("1")) {
				// The icon path is rooted at the igi theme folder, so the icon is taken from that
				// theme.
				imagePath="/VAADIN/themes/igi/" + Styles.IMG_DEFAULT;
			}
			
			return getMarkup(imagePath, label, "", "");
		}

		// Columns other than SAPSYSTEM get null here.
		return null;
	}

}

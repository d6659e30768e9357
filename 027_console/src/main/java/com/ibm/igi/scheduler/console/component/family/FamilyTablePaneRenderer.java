/*
 * Renders the family table's "used" column as an HTML icon and leaves every other column, along
 * with its style outside IE, to the base renderer.
 */
package com.ibm.igi.scheduler.console.component.family;

import com.norterix.scheduler.common.frontendbean.FamilyBean;
import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.Page;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

public class FamilyTablePaneRenderer extends BasicTableCellRenderer {

	private static final long serialVersionUID = -3008366511054655710L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Reads the used flag from a FamilyBean or WorkBean; any other bean type keeps false and so
	 * gets the delete icon.
	 */
	protected static ValueProvider<AbstractBean,String> usedConverter = new ValueProvider<AbstractBean, String>() {

		public String apply(AbstractBean bean) {
			String imagePath = null;
			boolean value = false;
			String result;

			if (bean instanceof FamilyBean)
				value = ((FamilyBean) bean).getUsed();
			else if (bean instanceof WorkBean)
				value = ((WorkBean) bean).getUsed();
			
			if (value) {
				imagePath = "/images/igi/images12x12/default.png";
			} else {
				imagePath = "/images/igi/images12x12/delete.png";
			}


			// Both candidate paths start with "/", so the first branch applies, e.g. "<div><img
			// src=/ideas/images/igi/images12x12/default.png></div>".
			if (imagePath.startsWith("\\") || imagePath.startsWith("/"))
				result = "<div><img src=/ideas" + imagePath + "></div>";
			else
				result = "<div><img src=/ideas/" + imagePath + "> </div>";

			return result;
		}

	};

	
	/**
	 * Only the exact, case-sensitive id "used" gets the icon converter.
	 */
	public ValueProvider getValueProvider(String columnName) {
		if(columnName.equals("used")) {
			return usedConverter;
		}
		return super.getValueProvider(columnName);
	}

	
	/**
	 * HtmlRenderer makes the grid show the markup as an image instead of escaped text.
	 */
	public Renderer getColumnRenderer(String columnName) {
		if("used".equalsIgnoreCase(columnName)) {
			return new HtmlRenderer();
		} else
			return super.getColumnRenderer(columnName);
	}
	
	protected String getStyle(AbstractBean currentBean, String columnName) {
		// Adds an extra style class to the used column only when the browser is IE.
		if ("used".equalsIgnoreCase(columnName) && Page.getCurrent().getWebBrowser().isIE()) {
			return "jobs-min-width";
		}
		return super.getStyle(currentBean, columnName);
	}

}

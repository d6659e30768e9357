/*
 * Draws the two marker columns of the environment tables, WORKING and CONFIGURATION, either as
 * HTML markup or as a Label component. A WORKING cell gets the default image when the bean's
 * working flag is 1. A CONFIGURATION cell gets it when the bean's name equals the console's
 * current environment name; other rows get no image. Both methods return null for every other
 * column.
 */
package com.ibm.igi.jaldefen.rpd.web.component.environment;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

public class EnvironmentSearchTableRenderer extends BasicTableCellRenderer {
	/** Copyright */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor Inc.\n" +
											"5725-T18\n(C)Copyright Example Vendor Inc. 2014-2016.\nUS Government Users Restricted Rights - " +
											"Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	private static final long serialVersionUID = -393325377223323162L;

	/**
	 * Pairs both marker columns with HtmlRenderer so the markup from getColumnValue is shown as
	 * HTML; these keys are matched exactly, though getColumnValue ignores case.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender(){
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("WORKING", new HtmlRenderer());
		craftedColumns.put("CONFIGURATION", new HtmlRenderer());
		return craftedColumns;
	}

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		// label stays null, so the markup carries only the image, or nothing when imagePath is
		// also null, as with a working flag of 0.
		String label = null;

		String imagePath = null;
		if (columnName.equalsIgnoreCase("WORKING")){
			if (((EnvironmentBean)currentBean).getWorking() == 1) {
				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT;
			}
			return getMarkup(imagePath, label, "", "");
		} else if (columnName.equalsIgnoreCase("CONFIGURATION")){
			if (((EnvironmentBean)currentBean).getName().equals(
					RPDConsole.getApp().getEnvironment().getName())) {
				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT;
			}
			return getMarkup(imagePath, label, "", "");
		}
		return null;
	}

	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {
		// A Label is made for every column but returned only for the two marker columns.
		Label label = new Label();
		if (columnName.equalsIgnoreCase("WORKING")){
			if (((EnvironmentBean)currentBean).getWorking() == 1) {
				ThemeResource img = Styles.IMG_DEFAULT;
				label.setIcon(img);
			}
			return label;
		} else if (columnName.equalsIgnoreCase("CONFIGURATION")){
			if (((EnvironmentBean)currentBean).getName().equals(
					RPDConsole.getApp().getEnvironment().getName())) {
				ThemeResource img = Styles.IMG_DEFAULT;
				label.setIcon(img);
			}
			return label;
		}

		return null;
	}
}

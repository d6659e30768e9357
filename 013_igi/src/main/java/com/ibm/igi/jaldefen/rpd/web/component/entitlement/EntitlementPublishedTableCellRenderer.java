/*
 * Draws the entitlement table cells, both as values for the HTML and text renderers and as Label
 * components. The localized-name column shows the type icon with the name, the SOD column a
 * coloured dot and the creation-date column a formatted timestamp. Other columns go to
 * BasicTableCellRenderer. Permissions and external roles whose fulfilled flag is false get a grey,
 * italic look, and getStyle also colours disabled entitlements red.
 */
package com.ibm.igi.jaldefen.rpd.web.component.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class EntitlementPublishedTableCellRenderer extends BasicTableCellRenderer {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	
	/**
	 * NAMEI18N and SODMAX return markup from getColumnValue, so they need HtmlRenderer;
	 * CREATIONDATE is plain text.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender(){
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("NAMEI18N", new HtmlRenderer());
		
		craftedColumns.put("CREATIONDATE", new TextRenderer());
		
		craftedColumns.put("SODMAX", new HtmlRenderer());
		return craftedColumns;
	}

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		try{
			EntitlementBean eBean = (EntitlementBean) currentBean;
			String label = null;
			String imagePath = null;
			String styles = "";

			// Se columnName = NAMEI18N
			if (columnName.equalsIgnoreCase("NAMEI18N")) {
				EntitlementType entitlementType = EntitlementType.get(eBean.getType());
				Styles.getEntitlementTypeImage(entitlementType);
				
				imagePath = Styles.getEntitlementTypeImagePath(entitlementType);
				
				label = eBean.getNameI18n();
				// in caso di permessi e ruoli esterni disabilitati applichiamo uno stile di visualizzazione grigio
				if ((entitlementType == EntitlementType.PERMISSION || entitlementType == EntitlementType.EXTERNAL_ROLE)
						&& eBean.isFulFilled() != null && !eBean.isFulFilled().booleanValue()) {
					styles += "Default.TreeTable.Disabled.Italic ";
				}
				return getMarkup(imagePath, label, styles, "");
			}
			// Se columnName = CREATIONDATE
			else if (columnName.equalsIgnoreCase("CREATIONDATE")) {
				// Gives an empty string when there is no creation date. Otherwise the format is
				// day/month/year followed by 24-hour time with seconds.
				String creationDate = "";
				if (eBean.getCreationDate() != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
					creationDate = sdf.format(eBean.getCreationDate()).toString();
				}
				return creationDate;
				
			}
			else if (columnName.equalsIgnoreCase("SODMAX")) {
				// The SOD level maps 2 to red, 1 to yellow and 0 to blue. Any other value gives no
				// image. The label stays null, so the cell shows only the dot.
				int sod = eBean.getSodMax();
				ThemeResource image = (sod == 2) ? Styles.IMG_DOT_RED :
					((sod == 1) ? Styles.IMG_DOT_YELLOW :
						((sod == 0) ? Styles.IMG_DOT_BLU : null));
				if (image!=null)
					imagePath = "/VAADIN/themes/igi/" + image.getResourceId();
				return getMarkup(imagePath, label, styles, "");
			}
			// Per le colonne che non hanno un renderer, chiamiamo il metodo della classe superiore
			return super.getColumnValue(currentBean, columnName);
		}catch(Throwable t){
			return "";
		}
	}

	/**
	 * Applies the same rules as getColumnValue, but sets icons and text on a Label instead of
	 * building markup. A failure returns an empty Label.
	 */
	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {
		try{
			EntitlementBean eBean = (EntitlementBean) currentBean;
			Label l = new Label();
			// Se columnName = NAMEI18N
			if (columnName.equalsIgnoreCase("NAMEI18N")) {

				EntitlementType entitlementType = EntitlementType.get(eBean.getType());
				ExternalResource img = Styles.getEntitlementTypeImage(entitlementType);
				l.setIcon(img);
				l.setText(eBean.getNameI18n());

				// in caso di permessi e ruoli esterni disabilitati applichiamo uno stile di visualizzazione grigio
				if ((entitlementType == EntitlementType.PERMISSION || entitlementType == EntitlementType.EXTERNAL_ROLE)
						&& eBean.isFulFilled() != null && !eBean.isFulFilled().booleanValue()) {
					l.setStyleName("Default.TreeTable.Disabled.Italic");
				}
				return l;
			}
			
			// Se columnName = CREATIONDATE
			if (columnName.equalsIgnoreCase("CREATIONDATE")) {
				if (eBean.getCreationDate() != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
					l.setText(sdf.format(eBean.getCreationDate()).toString());
				}
				return l;
			}
			if (columnName.equalsIgnoreCase("SODMAX")) {
				int sod = eBean.getSodMax();
				ThemeResource image = (sod == 2) ? Styles.IMG_DOT_RED :
					((sod == 1) ? Styles.IMG_DOT_YELLOW :
						((sod == 0) ? Styles.IMG_DOT_BLU : null));
				if (image!=null)
					l.setIcon(image);
				return l;
			}
			
			// Per le colonne che non hanno un renderer, chiamiamo il metodo della classe superiore
			return super.getComponent(currentBean, columnName);
		}catch(Throwable t){
			return new Label("");
		}
	}
	
	/**
	 * Black is the default and red applies when enabled is 0. An unfulfilled permission or
	 * external role is checked last, so a disabled, unfulfilled permission ends up light grey. A
	 * null enabled flag keeps black.
	 */
	@Override
	protected String getStyle(AbstractBean currentBean, String columnName){
		String style = Styles.COLOR_BLACK_STR;
		EntitlementBean eBean = (EntitlementBean) currentBean;
		EntitlementType entitlementType = EntitlementType.get(eBean.getType());
		if (eBean.getEnabled() != null && eBean.getEnabled().longValue() == 0)
			style = Styles.COLOR_RED_STR;
		if ((entitlementType == EntitlementType.PERMISSION || entitlementType == EntitlementType.EXTERNAL_ROLE)
				&& eBean.isFulFilled() != null && !eBean.isFulFilled().booleanValue()) {
			style = Styles.COLOR_GREY_LIGHT_STR;
		}
		return style;
	}
	
}

/*
 * Turns CfgActivityBean rows into cell content for an activity table. formatObj gives localized
 * text for the activityType and mode columns. getColumnValue returns plain localized text for
 * activityType. For name, mode and isProduct it passes an icon path, label, CSS classes and
 * tooltip to getMarkup. craftedValueColumnsRender assigns HTML renderers to those three markup
 * columns.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity;

import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.swim.console.resource.ApplicationStyles;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

/**
 * Cell renderer
 *
 */
public class ActivityTableCellRenderer extends BasicTableCellRenderer {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; 

	private static final long serialVersionUID = 7223545894708410738L;

	@Override
	protected String formatObj(Object o, String columnName) {
		if (o == null) return null;

		String value = null;

		// activityType is matched ignoring case and only for Long values, e.g. 2L becomes the text
		// for key "process.type.2"; "mode" is matched exactly and its value is itself the message
		// key. Other columns give null.
		if (columnName.equalsIgnoreCase("activityType") && o instanceof Long) {
			int type = ((Long) o).intValue();
			value = Messages.getString("process.type." + type);
		} else if (columnName.equals("mode")) {
			value = Messages.getString(o.toString());
		}

		return value;

	}

	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		// Vaadin's HtmlRenderer shows the cell string as HTML, which the markup built in
		// getColumnValue needs.
		craftedColumns.put("NAME", new HtmlRenderer());
		craftedColumns.put("MODE", new HtmlRenderer());
		craftedColumns.put("ISPRODUCT",new HtmlRenderer());
		return craftedColumns;
	}

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		Label l =null;
		String label=null;
		String imagePath=null;
		String tooltip=null;
		String styles="";
		if (columnName.equalsIgnoreCase("activityType")) {
			// The attribute must be a Long; any other type throws here, outside any catch.
			int type = ((Long) currentBean.getAttribute(columnName)).intValue();
			label = Messages.getString("process.type." + type);
			return label;
		} else if (columnName.equalsIgnoreCase("name")) {
			try{
				CfgActivityBean bean=(CfgActivityBean) currentBean;
				String value=String.valueOf(currentBean.getAttribute(columnName));
				// String.valueOf turns a null name into the text "null".
				label =value;
				
				try{
					// A failed message lookup for the mode is ignored and leaves the tooltip null.
					tooltip=Messages.getString("label.message."+bean.getMode());
				}catch(Exception e) {}
				
				// Rows whose toSynchonize is 1 get the background-gray class, and that class name
				// replaces the mode tooltip.
				if(bean.getToSynchonize().intValue()==1) {
					styles+= "background-gray ";
					tooltip="background-gray";
				}
				// Only GEN, AUTH, MOD and EXE, matched ignoring case, get an icon; any other mode
				// leaves imagePath null.
				if(bean.getMode().equalsIgnoreCase("GEN")) {
					imagePath = "/VAADIN/themes/igi/"+ApplicationStyles.IMG_GEN_20;
				}else if(bean.getMode().equalsIgnoreCase("AUTH")) {
					imagePath = "/VAADIN/themes/igi/"+ApplicationStyles.IMG_AUTH_20;
				}else if(bean.getMode().equalsIgnoreCase("MOD")) {
					imagePath = "/VAADIN/themes/igi/"+ApplicationStyles.IMG_MOD_20;
				}else if(bean.getMode().equalsIgnoreCase("EXE")) {
					imagePath = "/VAADIN/themes/igi/"+ApplicationStyles.IMG_EXE_20;
				}
			}catch(Exception e) {
				logger.error("Error during render",e);
				return "<>";
			}
			return getMarkup(imagePath, label, styles, tooltip);
		}else if(columnName.equalsIgnoreCase("mode")) {
			try{
				// Here label stays null, so the cell carries only the mode icon and the mode's
				// message as tooltip.
				CfgActivityBean bean=(CfgActivityBean) currentBean;
				try{
					tooltip=Messages.getString(String.valueOf(currentBean.getAttribute(columnName)));
				}catch(Exception e) {}
				
				if(bean.getMode().equalsIgnoreCase("GEN")) {
					imagePath = "/VAADIN/themes/igi/"+ApplicationStyles.IMG_GEN_20;
				}else if(bean.getMode().equalsIgnoreCase("AUTH")) {
					imagePath = "/VAADIN/themes/igi/"+ApplicationStyles.IMG_AUTH_20;
				}else if(bean.getMode().equalsIgnoreCase("MOD")) {
					imagePath = "/VAADIN/themes/igi/"+ApplicationStyles.IMG_MOD_20;
				}else if(bean.getMode().equalsIgnoreCase("EXE")) {
					imagePath = "/VAADIN/themes/igi/"+ApplicationStyles.IMG_EXE_20;
				}
			}catch(Exception e) {
				logger.error("Error during render",e);
				return "<>";
			}
			return getMarkup(imagePath, label, styles, tooltip);
		}else if(columnName.equalsIgnoreCase("isProduct")) {
			CfgActivityBean cfgActivityBean=(CfgActivityBean)currentBean;
			l = new Label();
			imagePath = "/VAADIN/themes/igi/"+ Styles.IMG_CUSTOM_ENTITY;
			tooltip=Messages.getString("entity.user.type.tooltip");
			// A null isProduct or any value other than 1 keeps the custom-entity icon and tooltip;
			// 1 switches both to the product ones.
			if(cfgActivityBean.getIsProduct()!=null && cfgActivityBean.getIsProduct().longValue()==1L) {
				imagePath = "/VAADIN/themes/igi/"+ Styles.IMG_LOGO_DEFAULT;
				tooltip=Messages.getString("entity.product.type.tooltip");
			} 
			return getMarkup(imagePath, label, styles, tooltip);
		}
		// Columns not handled above give null.
		return null;
	}

}

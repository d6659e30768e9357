/*
 * Renders the cells of a Vaadin table of attribute-permission mappings as HTML.
 * craftedValueColumnsRender supplies a renderer for each column key, and getColumnValue builds the
 * content for one row bean and one column key; both use the same seven upper-case keys. Text
 * columns read the mapping bean, image columns pick a theme resource through the small image
 * helpers, and the two value columns join the row's permission values into comma-separated lists.
 * Each cell goes through getMarkup with an optional image path and an optional label.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.mapping.common.frontendbean.AttributePermMappingBean;
import com.ibm.igi.mapping.common.frontendbean.AttributePermMappingValueBean;
import com.ibm.igi.mapping.common.frontendbean.AttributePermValueBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

public class ConfigAttrPermMappingPaneRenderer extends BasicTableCellRenderer {

	private static final long serialVersionUID = 5203829807813219898L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme" + "\n" + "5725-T18" + "\n"
			+ "(C)Copyright Acme Corp. 2014-2016." + "\n" + "US Government Users Restricted Rights - Use, duplication or"
			+ "\n" + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp." + "\n\n";
	
	public ConfigAttrPermMappingPaneRenderer() {
	}
	
	/**
	 * Gives each of the seven column keys an HtmlRenderer, so the strings from getColumnValue are
	 * treated as markup.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("TYPE", new HtmlRenderer()); 
		craftedColumns.put("NAME", new HtmlRenderer());
		craftedColumns.put("PERMISSIONNAME", new HtmlRenderer());
		craftedColumns.put("SINGLEVALUE", new HtmlRenderer());
		craftedColumns.put("REQUIRED", new HtmlRenderer());
		craftedColumns.put("RIGHTVALUE", new HtmlRenderer());
		craftedColumns.put("ASDEFAULT", new HtmlRenderer());
		return craftedColumns;
	}

	@Override
	protected Object getColumnValue(AbstractBean cBean, String columnName) {
		AttributePermMappingValueBean attrPermMappingValueBean = (AttributePermMappingValueBean)cBean;
		AttributePermMappingBean attrPermMappingBean = attrPermMappingValueBean.getAttributePermMappingBean();
		BeanList<AttributePermValueBean> attrPermValueBeanList = attrPermMappingValueBean.getAttributePermValueBean();
		String label = null;
		String imagePath = null;
		if (columnName.equalsIgnoreCase("TYPE")) {
			String type = attrPermMappingBean.getType();
			label = type; 
		}
		else if (columnName.equalsIgnoreCase("NAME")) {
			label = attrPermMappingBean.getName(); 
		}
		else if (columnName.equalsIgnoreCase("PERMISSIONNAME")) {
			ThemeResource img = getStatusImage(attrPermMappingBean);
			// Builds the image path by appending the resource's string form to the theme folder
			// prefix. The permission cell carries both an image and the permission name.
			imagePath =  "/VAADIN/themes/igi/"+img;
			label = attrPermMappingBean.getPermissionName();
		}
		else if (columnName.equalsIgnoreCase("SINGLEVALUE")) {
			ThemeResource img = getMultiValueImage(attrPermMappingBean);
			imagePath =  "/VAADIN/themes/igi/"+img;
		}
		else if (columnName.equalsIgnoreCase("REQUIRED")) {
			ThemeResource img = getRequiredImage(attrPermMappingBean);
			imagePath =  "/VAADIN/themes/igi/"+img;
		}
		else if (columnName.equalsIgnoreCase("RIGHTVALUE")) {
			String rightValue = getRightValue(attrPermValueBeanList);
			label = rightValue;
		}
		else if (columnName.equalsIgnoreCase("ASDEFAULT")) {
			String defaultValue = getDefaultValue(attrPermValueBeanList);
			label = defaultValue;
		}
		String result = getMarkup(imagePath, label, "", "");
		// An empty markup string is returned as null rather than as an empty cell value.
		if (result.equals("")) {
			result = null;
		}
		return result;
	}
	
	/**
	 * Joins the right values of active entries (inactive equal to 0) and skips null values. For
	 * values A, B and C where B is inactive, the result is "A,C"; with no match it is the empty
	 * string.
	 */
	private String getRightValue(BeanList<AttributePermValueBean> attrPermValueBeanList) {
		StringBuilder rightValue = new StringBuilder();
 		for (AttributePermValueBean attrPermValueBean : attrPermValueBeanList) {
			if (attrPermValueBean.getRightValue()!= null && attrPermValueBean.getInactive()==0) {
		 		rightValue.append(attrPermValueBean.getRightValue()).append(",");
		 	}
		}
		if (rightValue.length()>0) {
			// The length check keeps an empty builder from throwing when the trailing comma is
			// removed.
			rightValue.deleteCharAt(rightValue.length()-1); //remove last comma
		}
 		return rightValue.toString();
	}

	/**
	 * Uses the same join as getRightValue, but keeps entries whose asDefault is 1 whether they are
	 * inactive or not.
	 */
	private String getDefaultValue(BeanList<AttributePermValueBean> attrPermValueBeanList) {
		StringBuilder defaultValue = new StringBuilder();
 		for (AttributePermValueBean attrPermValueBean : attrPermValueBeanList) {
		 	if (attrPermValueBean.getAsDefault()==1 && attrPermValueBean.getRightValue()!= null) {
		 		defaultValue.append(attrPermValueBean.getRightValue()).append(",");
		 	}
		}
		if (defaultValue.length()>0) {
			defaultValue.deleteCharAt(defaultValue.length()-1); //remove last comma
		}		
 		return defaultValue.toString();
	}
	
	private ThemeResource getStatusImage(AttributePermMappingBean attrPermMappingBean) {
		// Any enabled value other than 0 counts as active.
		Boolean isDisabled = attrPermMappingBean.getEnabled()==0?Boolean.TRUE:Boolean.FALSE;
 		if (isDisabled) {
 			return PMCStyle.IMG_PERMISSION_INACTIVE_VAADIN;
		}
		else {
			return PMCStyle.IMG_PERMISSION_ACTIVE_VAADIN;
		}
	}
	
	private ThemeResource getMultiValueImage(AttributePermMappingBean attrPermMappingBean) {
		// The checkbox is drawn selected when getSingleValue returns 0 and unselected for any
		// other value.
		Boolean isMultiValue = attrPermMappingBean.getSingleValue()==0?Boolean.TRUE:Boolean.FALSE;
 		if (isMultiValue) {
			return PMCStyle.IMG_CHECKBOX_SELECTED_DISABLED_VAADIN;
		}
		else {
			return PMCStyle.IMG_CHECKBOX_UNSELECTED_DISABLED_VAADIN;
		}
	}
	
	private ThemeResource getRequiredImage(AttributePermMappingBean attrPermMappingBean) {
		// Only a value of exactly 1 counts as required; 0, 2 or any other value shows an
		// unselected box.
		Boolean isRequired = attrPermMappingBean.getRequired()==1?Boolean.TRUE:Boolean.FALSE;
 		if (isRequired) {
			return PMCStyle.IMG_CHECKBOX_SELECTED_DISABLED_VAADIN;
		}
		else {
			return PMCStyle.IMG_CHECKBOX_UNSELECTED_DISABLED_VAADIN;
		}
	}

}

/*
 * Renders entitlement rows for a table in two ways: one path returns cell values and the other
 * returns Label components. craftedValueColumnsRender tells the table which Vaadin renderer draws
 * each special column: NAME and SOD as HTML markup, FUNCTIONALITYTYPE_NAME and APPLICATION as
 * plain text. In both paths the NAME cell pairs the name with a fixed icon. The SOD cell shows a
 * dot whose colour reflects the highest flagged incompatibility level, and a RISK_ENTITLEMENT type
 * is shown as a fixed label. Other columns, and other type values, go to the base renderer.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

/**
 * Table cell renderer to show SAP authorization entitlement beans
 *
 */
public class SapAuthPaneRenderer  extends BasicTableCellRenderer{

	private static final long serialVersionUID = 1650929223806633577L;

	public static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM" + "\n" +
		"5725-T18" + "\n" +
		"(C)Copyright IBM Corp. 2014-2016." + "\n" +
		"US Government Users Restricted Rights - Use, duplication or" + "\n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";
	
	/**
	 * The keys are uppercase, and the lookups below compare ignoring case, so they match these
	 * keys.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("NAME", new HtmlRenderer());
		craftedColumns.put("SOD", new HtmlRenderer());
		craftedColumns.put("FUNCTIONALITYTYPE_NAME", new TextRenderer());
		craftedColumns.put("APPLICATION", new TextRenderer());
		return craftedColumns;
	}
	
	@Override
	  protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		
		// Class.cast throws ClassCastException if a row is not an EntitlementBean, so only such
		// beans may be given to this renderer.
		EntitlementBean entitlementBean = EntitlementBean.class.cast(currentBean);
		
		String label = null;
		String imagePath = null;
		
		if (columnName.equalsIgnoreCase("NAME") ){
			label = entitlementBean.getName();
			// The HTML cell needs a path rather than a ThemeResource, so the icon path is built
			// under the theme folder that Vaadin serves at /VAADIN/themes/igi/.
			imagePath = "/VAADIN/themes/igi/" + Styles.IMG_SAP_A;
			return getMarkup(imagePath, label, "", "");
		}
		else if(columnName.equalsIgnoreCase("SOD") ){

			Label l = new Label();
			ThemeResource img = null;
			
		    // Null flags count as false. Priority is high, then medium, then low: high null,
		    // medium true and low true gives the yellow dot, and all false gives no image.
		    Boolean low = entitlementBean.getIncompLow() == null ? Boolean.FALSE: entitlementBean.getIncompLow();
		    Boolean medium = entitlementBean.getIncompMedium() == null ? Boolean.FALSE: entitlementBean.getIncompMedium();
		    Boolean high = entitlementBean.getIncompHigh() == null ? Boolean.FALSE: entitlementBean.getIncompHigh();
			img = (high ? Styles.IMG_DOT_RED : (medium ? Styles.IMG_DOT_YELLOW : (low ? Styles.IMG_DOT_BLU : null)));
			
			// Without a flagged level, imagePath stays null, and label is never set in this
			// branch, so both reach getMarkup as null.
			if (img != null){
				imagePath = "/VAADIN/themes/igi/" + img.getResourceId();
			}
			return getMarkup(imagePath, label, "", "");
		}
		else if(columnName.equalsIgnoreCase("FUNCTIONALITYTYPE_NAME") ){
			// The null check guards the equalsIgnoreCase calls. Any other type value, or a null or
			// empty one, falls through to the base renderer.
			if(entitlementBean.getFunctionalityType_name() != null && !entitlementBean.getFunctionalityType_name().equalsIgnoreCase("")){
				if(entitlementBean.getFunctionalityType_name().equalsIgnoreCase("RISK_ENTITLEMENT")){
					return "SAP_AUTHORIZATION";
								
				}
			}
		}
		else if(columnName.equalsIgnoreCase("APPLICATION") ){
			// The application name is returned without a null check.
			return entitlementBean.getApplication_name();
		}
		
		return super.getColumnValue(currentBean, columnName);
	  }
	
	@Override
	  protected Component getComponent(AbstractBean currentBean, String columnName) {
	    
		// Follows the same cast and column rules as getColumnValue, but the cells are Label
		// components and the icons are ThemeResource objects instead of built paths.
		EntitlementBean entitlementBean = EntitlementBean.class.cast(currentBean);
		
		if ( columnName.equalsIgnoreCase("NAME") ){
			Label l = new Label();
		    l.setText(entitlementBean.getName());
		    l.setIcon(Styles.IMG_SAP_A);
		    return l;
		}
		else if(columnName.equalsIgnoreCase("SOD") ){
			Label l = new Label();
			
		    ThemeResource img = null;

		    Boolean low = entitlementBean.getIncompLow() == null ? Boolean.FALSE: entitlementBean.getIncompLow();
		    Boolean medium = entitlementBean.getIncompMedium() == null ? Boolean.FALSE: entitlementBean.getIncompMedium();
		    Boolean high = entitlementBean.getIncompHigh() == null ? Boolean.FALSE: entitlementBean.getIncompHigh();
			// Uses the same priority as getColumnValue. With no flag set, the label stays empty
			// and has no icon.
			img = (high ? Styles.IMG_DOT_RED : (medium ? Styles.IMG_DOT_YELLOW : (low ? Styles.IMG_DOT_BLU : null)));		
				
			if (img!= null){
			 l.setIcon(img);
			}
			
			return l;
		}
		else if(columnName.equalsIgnoreCase("FUNCTIONALITYTYPE_NAME") ){
			if(entitlementBean.getFunctionalityType_name() != null && !entitlementBean.getFunctionalityType_name().equalsIgnoreCase("")){
				if(entitlementBean.getFunctionalityType_name().equalsIgnoreCase("RISK_ENTITLEMENT")){
					Label l = new Label();
				    l.setText("SAP_AUTHORIZATION");
				    return l;
								
				}
			}
		}
		else if(columnName.equalsIgnoreCase("APPLICATION") ){
			Label l = new Label();
		    l.setText(entitlementBean.getApplication_name());
		    return l;		
		}

		return super.getComponent(currentBean, columnName);
	  }

}

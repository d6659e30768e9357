/*
 * Renders cells of a user search table. The name, FSOD and SOD columns are built as HTML with a
 * status icon, and every other column falls through to the base renderer. The name column picks a
 * user icon from the application and the user's disabled flag and person type. FSOD compares the
 * user's low, medium and high counts against thresholds stored as text in attr4, attr3 and attr2.
 * SOD only checks which of those thresholds are non-empty. In both cases the highest level wins,
 * giving a red, yellow or blue dot.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.user;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

public class UserClusterSearchCellRenderer extends BasicTableCellRenderer {
	
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Vendor\n" +
			"5725-T18\n" + 
			"(C)Copyright Example Vendor 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	
	
	/**
	 * Function to return HTML Renderer Components (HTML rendered component for the column)
	 * @return 
	 *         A {@link HashMap} in which
	 *         <ul>
	 *         <li>each key is the column name</li>
	 *         <li>each value is the {@link Renderer} used for that column</li>
	 *         </ul>
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		// Marks these three columns for HtmlRenderer so the markup from getColumnValue is rendered
		// rather than shown as text.
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("NAME", new HtmlRenderer());
		craftedColumns.put("FSOD", new HtmlRenderer());
		craftedColumns.put("SOD", new HtmlRenderer());
		return craftedColumns;
	}

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		
		// The cast runs for every column, so any non-null bean passed here must be a UserBean.
		UserBean userBean=(UserBean)currentBean;
		new Label();
		String label=null;
		String imagePath=null;
		if(columnName.equalsIgnoreCase("NAME")) {
		  // A null bean leaves both the image path and the label null.
		  if( currentBean!=null ) {
			ThemeResource image=getImage(currentBean);
		    // The name is escaped before it goes into the HTML markup, so characters in it cannot
		    // change the cell's markup.
		    label=escapeHtml((String)currentBean.getAttribute("NAME"));
			if( image!=null ) {
			  imagePath="/VAADIN/themes/igi/"+image;
			}
		  }
		  return getMarkup(imagePath,label, "","");
		}
		else if(columnName.equalsIgnoreCase("FSOD")) {
			// A missing count is treated as 0.
			Integer lowFSoD=(userBean.getLowFSoD()==null)?0:userBean.getLowFSoD().intValue();
			Integer mediumFSoD=(userBean.getMediumFSoD()==null)?0:userBean.getMediumFSoD().intValue();
			Integer highFSoD=(userBean.getHighFSoD()==null)?0:userBean.getHighFSoD().intValue();
			
			// Missing thresholds become "", which getDifference treats as "no threshold".
			String low=(userBean.getAttr4()==null)?"":userBean.getAttr4();
			String medium=(userBean.getAttr3()==null)?"":userBean.getAttr3();
			String high=(userBean.getAttr2()==null)?"":userBean.getAttr2();

			Integer lowDiff=getDifference(lowFSoD, low);
			Integer mediumDiff=getDifference(mediumFSoD, medium);
			Integer highDiff=getDifference(highFSoD, high);

			// High takes priority over medium, and medium over low. For example, highFSoD 5 with
			// attr2 "3" gives a difference of 2, so the dot is red. The label stays null, so the
			// cell shows only the dot.
			ThemeResource image= highDiff>0 ? Styles.IMG_DOT_RED : mediumDiff>0 ? Styles.IMG_DOT_YELLOW :lowDiff>0 ? Styles.IMG_DOT_BLU:null;
			if( image!=null ) {
			  imagePath="/VAADIN/themes/igi/"+image;
			}
		    return getMarkup(imagePath,label, "","");
		}
		else if(columnName.equalsIgnoreCase("SOD")) {
			String low=(userBean.getAttr4()==null)?"":userBean.getAttr4();
			String medium=(userBean.getAttr3()==null)?"":userBean.getAttr3();
			String high=(userBean.getAttr2()==null)?"":userBean.getAttr2();
			// Presence alone decides the colour: any non-empty high threshold gives red, whatever
			// its value.
			ThemeResource image= !high.isEmpty()? Styles.IMG_DOT_RED : !medium.isEmpty() ? Styles.IMG_DOT_YELLOW :!low.isEmpty() ? Styles.IMG_DOT_BLU:null;
			if( image!=null ) {
			  imagePath="/VAADIN/themes/igi/"+image;
			}
		    return getMarkup(imagePath,label, "","");
		}
		return super.getColumnValue(currentBean, columnName);

	}

	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		// Replaces the five HTML-special characters with entities, so "a<b" becomes "a&lt;b".
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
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

	/**
	 * @param valueFSoD the FSoD count
	 * @param value the threshold as text, may be empty
	 * @return the count minus the threshold, or the count itself if the threshold is empty or not a number
	 */
	private Integer getDifference(Integer valueFSoD, String value) {
		// value must be non-null; both callers substitute "" for null. For example, (5, "3") gives
		// 2, while (5, "") and (5, "x") both give 5.
		if(value.equals(""))
			return valueFSoD;
		Integer tmpValue=0;
		try {
			tmpValue=Integer.valueOf(value);
		} catch(NumberFormatException e) {
			return valueFSoD;
		}
		return valueFSoD-tmpValue;
	}

	private ThemeResource getImage(AbstractBean bean){
		
		ThemeResource image=null;
		// When running under the ACCESSRISKCONTROLS4SAP application, every user gets the plain
		// user icon and the flags below are ignored.
		if (Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())){
			image=Styles.IMG_USER_VAADIN;
			return image;
		}
		
		UserBean userBean=(UserBean)bean;
		Boolean disable =Boolean.FALSE;
		// The user counts as disabled only when the flag equals exactly 1. A null or any other
		// value means enabled.
		if( userBean.getPwdmanagement_disabled()!=null ) {
		  disable =userBean.getPwdmanagement_disabled().longValue()==1L?Boolean.TRUE:Boolean.FALSE;
		}
		String tipo =userBean.getPersontype_name();
		if(disable){
			// Person type "UME" picks the UME icon set, and any other or null type picks the
			// standard user icons.
			if(tipo!=null && tipo.equals("UME")){
				image = Styles.IMG_UME_DISABLED_VAADIN;
			} else {
				image = Styles.IMG_USER_DIS_VAADIN;
			}
		}else{
			if(tipo!=null && tipo.equals("UME")){
				image = Styles.IMG_UME_VAADIN;
			} else {
				image = Styles.IMG_USER_VAADIN;
			}
			
		}
		return image;
	}
}

/*
 * Renders entitlement rows of a conflict comparison table, producing a cell value, a Vaadin
 * component and a text colour for each row. The NAME, NAMEI18N and DESCRIPTIONI18N columns are
 * registered with HtmlRenderer, so getColumnValue escapes their text and passes it to getMarkup
 * with an image path, while getComponent builds plain Labels with a ThemeResource icon. The icon
 * source is chosen once per instance: in the ACCESSRISKCONTROLS4SAP application getArcsIcon picks
 * it from type and family, and otherwise Styles maps the EntitlementType. getStyle colours each
 * row from its incompEnvDiff code.
 */
package com.ibm.igi.engiweb.rpd.web.component.reportenvironment.micro.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

public class ConflictingEntitlementPaneRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Set once in the constructor and read by both icon paths; true only when the running
	 * application's name equals the ACCESSRISKCONTROLS4SAP name, ignoring case.
	 */
	private Boolean isARCS=false;
	
	public  ConflictingEntitlementPaneRenderer() { 
		isARCS = Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName());		
	}
	
	/**
	 * Names the columns whose values are HTML markup, so each column listed here needs escaped
	 * text from getColumnValue, as all three below get.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<>();
		craftedColumns.put("NAME", new HtmlRenderer());
		craftedColumns.put("NAMEI18N", new HtmlRenderer());
		craftedColumns.put("DESCRIPTIONI18N", new HtmlRenderer());
		return craftedColumns;
	}
	
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {

		EntitlementBean eBean = (EntitlementBean) currentBean;

		String label = null;
		String imagePath = null;
		
		// Example: a nameI18n of "R&D <admin>" becomes "R&amp;D &lt;admin&gt;" before getMarkup
		// adds the image path. A null name leaves both label and imagePath null, and getMarkup is
		// still called with them.
		if (columnName.equalsIgnoreCase("NAMEI18N")) {
			Label l = new Label();
			if (eBean.getNameI18n() != null) {
				label = escapeHtml(eBean.getNameI18n());
				EntitlementType entType = EntitlementType.get(eBean.getType());
				if(isARCS){
					// The path is the resource's string form appended to the igi theme folder;
					// when getArcsIcon finds no icon, imagePath stays null for getMarkup.
					ThemeResource resource = getArcsIcon(eBean.getType(), eBean.getEntitlementFamily_id());
					if (resource != null) {
						imagePath = "/VAADIN/themes/igi/" + resource;
					}
				} else {
					imagePath = Styles.getEntitlementTypeImagePath(entType);
				}
			}
			return getMarkup(imagePath, label, "", ""); 
		} else if (columnName.equalsIgnoreCase("NAME")) {
			if (eBean.getName() != null) {
				label = escapeHtml(eBean.getName());
				EntitlementType entType = EntitlementType.get(eBean.getType());
				if(isARCS){
					ThemeResource resource = getArcsIcon(eBean.getType(), eBean.getEntitlementFamily_id());
					if (resource != null) {
						imagePath = "/VAADIN/themes/igi/" + resource;
					}
				} else {
					imagePath = Styles.getEntitlementTypeImagePath(entType);
				}
			}
			return getMarkup(imagePath, label, "", ""); 
		} else if (columnName.equalsIgnoreCase("DESCRIPTIONI18N")) {
			if (eBean.getDescriptionI18n() != null){
				label = escapeHtml(eBean.getDescriptionI18n());
			}
			// The description is returned as escaped text with no image, or null when absent.
			return label; 
		} else if (columnName.equalsIgnoreCase("ENABLED")) {
		} 
		// Any column not matched above, ENABLED included, gets the superclass value.
		return super.getColumnValue(currentBean, columnName);
	}
	
	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {

		EntitlementBean eBean = (EntitlementBean) currentBean;
		
		// Component form of the same columns: Label.setText takes the raw text, so nothing is
		// escaped here, and the icon is passed as a resource rather than a path.
		if (columnName.equalsIgnoreCase("NAMEI18N")) {
			Label l = new Label();
			if (eBean.getNameI18n() != null) {
				l.setText(eBean.getNameI18n());
				EntitlementType entType = EntitlementType.get(eBean.getType());
				if(isARCS){
					// In this mode setIcon may receive null when getArcsIcon has no icon for the
					// type and family.
					l.setIcon(getArcsIcon(eBean.getType(), eBean.getEntitlementFamily_id()));
				} else {
					l.setIcon(Styles.getEntitlementTypeImage(entType));
				}
			}
			return l;
		} else if (columnName.equalsIgnoreCase("NAME")) {
			Label l = new Label();
			if (eBean.getName() != null) {
				l.setText(eBean.getName());
				EntitlementType entType = EntitlementType.get(eBean.getType());
				if(isARCS){
					l.setIcon(getArcsIcon(eBean.getType(), eBean.getEntitlementFamily_id()));
				} else {
					l.setIcon(Styles.getEntitlementTypeImage(entType));
				}
			}
			return l;
		} else if (columnName.equalsIgnoreCase("DESCRIPTIONI18N")) {
			Label l = new Label();
			if (eBean.getDescriptionI18n() != null){
				l.setText(eBean.getDescriptionI18n());
			}
			return l;
		} else if (columnName.equalsIgnoreCase("ENABLED")) {
		} 
		return super.getComponent(currentBean, columnName);
	}
	
	@Override
	protected String getStyle(AbstractBean currentBean, String columnName) {
		String style = null;
		EntitlementBean eBean = (EntitlementBean) currentBean;
		// 3 = better, 4 = worst, 2 = varied, 1 = unvaried
		if(eBean.getIncompEnvDiff()==3) {
			return Styles.COLOR_GREEN_DARK_STR;
		} else if(eBean.getIncompEnvDiff()==4) {
			return Styles.COLOR_RED_STR;
		} else if(eBean.getIncompEnvDiff()==2) {
			return Styles.COLOR_ORANGE_STR;
		} else if(eBean.getIncompEnvDiff()==1) {
			return Styles.COLOR_BLACK_STR;
		} return style;
	}
	
	/**
	 * Replaces the five HTML-special characters, e.g. a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;. Null stays null. Text that is already escaped is escaped again, so &amp;
	 * becomes &amp;amp;.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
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
	 * A null type becomes -1 and, like any type other than 1 or 2, yields null. Type 1 gives
	 * IMG_SAP_A. For type 2, a null family gives IMG_DELETE, families 2 and 3 give
	 * IMG_COLLECTIVE_ROLE and family 1 gives IMG_SAP_ROLE; type 2 with family 5 passes all three
	 * checks, falls into default and returns the still-null resource.
	 */
	private ThemeResource getArcsIcon(Long typeBean, Long familyID){
		ThemeResource resource = null;
		int type =-1;
		if (typeBean != null)		
			type = typeBean.intValue();
		switch (type) {
			case 1:
				resource = Styles.IMG_SAP_A;
				break;
			case 2:
				if (familyID == null)
					return Styles.IMG_DELETE;
				
				if (familyID.longValue() == 2L) {
					return Styles.IMG_COLLECTIVE_ROLE;
				}
			
				if (familyID.longValue() == 3L){
					return Styles.IMG_COLLECTIVE_ROLE;
				}
			
				if (familyID.longValue() == 1L) {
					return Styles.IMG_SAP_ROLE;
				}	
			default:
				break;
		}
		return resource;
		
	}
	
}

/*
 * Renders user rows of a conflict comparison table. Only the NAME column gets a value: its escaped
 * text goes to getMarkup with an image path chosen from the user's password-management and master
 * state. That column is registered with HtmlRenderer, so the markup is rendered as HTML. getStyle
 * colours rows by the same incompEnvDiff codes the entitlement renderer uses.
 */
package com.ibm.igi.engiweb.rpd.web.component.reportenvironment.micro.user;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

public class ConflictingUserPaneRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public  ConflictingUserPaneRenderer() { 
	}
	
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<>();
		craftedColumns.put("NAME", new HtmlRenderer());
		return craftedColumns;
	}
	
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {

		
		// Columns other than NAME get null from this method instead of the superclass value.
		if (columnName.equalsIgnoreCase("NAME")) {
			String label = null;
			String imagePath = null;
			ThemeResource img = getImage(currentBean);
			// The NAME attribute must be a String or null; null stays null after escaping.
			label = escapeHtml((String) (currentBean.getAttribute("NAME")));
			if (img != null) {
				imagePath = "/VAADIN/themes/igi/"+ img;
			}
			return getMarkup(imagePath, label, "", ""); 
		} 
		return null;
	}
	
	/**
	 * Escapes the five HTML-special characters one at a time, in the same way as the entitlement
	 * renderer's copy.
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
	 * Disabled means pwdmanagement_disabled equals 1, and a master id picks the UME variant. For
	 * example, disabled 1 with master id 7 gives IMG_UME_DISABLED, and both values null gives
	 * IMG_USER.
	 */
	private ThemeResource getImage(AbstractBean aB){
		UserBean userBean = (UserBean) aB;
		Boolean disable = Boolean.FALSE;
		if (userBean.getPwdmanagement_disabled() != null)
			disable = userBean.getPwdmanagement_disabled().longValue() == 1 ? Boolean.TRUE : Boolean.FALSE;
		Long masterId = userBean.getMaster_id();
		if (disable) {
			if (masterId != null) {
				return Styles.IMG_UME_DISABLED;
			}
			return Styles.IMG_USER_DIS;
		} else {
			if (masterId != null) {
				return Styles.IMG_UME;
			}
			return Styles.IMG_USER;
		}
	}

	@Override
	protected String getStyle(AbstractBean currentBean, String columnName) {
		String style = null;
		UserBean userBean = (UserBean) currentBean;
		// 3 = better, 4 = worst, 2 = varied, 1 = unvaried
		if(userBean.getIncompEnvDiff()==3) {
			return Styles.COLOR_GREEN_DARK_STR;
		} else if(userBean.getIncompEnvDiff()==4) {
			return Styles.COLOR_RED_STR;
		} else if(userBean.getIncompEnvDiff()==2) {
			return Styles.COLOR_ORANGE_STR;
		} else if(userBean.getIncompEnvDiff()==1) {
			return Styles.COLOR_BLACK_STR;
		}
		return style;
	}
}

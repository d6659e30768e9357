/*
 * Renders three columns of a user search table as HTML. craftedValueColumnsRender marks NAME,
 * SODMAX and REM_LEVEL for an HtmlRenderer. getColumnValue builds each of those cells from a
 * UserBean: it turns bean fields into an image path under the theme folder and passes that path,
 * with an optional label, to getMarkup. For NAME, getImage picks the icon and the name is escaped
 * before it enters the markup; any other column name yields null.
 */
package com.ibm.igi.jaldefen.rpd.web.component.user;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

public class UserSearchCellRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software\n" +
	"5725-T18\n" +
	"(C)Copyright Northwind Software 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" + 
	"disclosure restricted by GSA ADP Schedule Contract with Northwind Software\n\n";
			
	/**
	 * The keys are the column names that getColumnValue tests, so only these three cells are
	 * rendered as HTML rather than plain text.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("NAME" , new HtmlRenderer());
		craftedColumns.put("SODMAX" , new HtmlRenderer());
		craftedColumns.put("REM_LEVEL" , new HtmlRenderer());
		return craftedColumns;
	}

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		UserBean userBean = (UserBean) currentBean;
		String label = null;
		String imagePath = null;
		if (columnName.equalsIgnoreCase("NAME")) {
			if(currentBean != null){
				// The icon depends on both the password-management flag and the person type, so
				// there are four possible images.
				ThemeResource img = getImage(currentBean);
				imagePath = "/VAADIN/themes/igi/" + img.toString();
				label = escapeHtml((String) currentBean.getAttribute("NAME"));
			}

			return getMarkup(imagePath, label, "", "");
		}else if (columnName.equalsIgnoreCase("SODMAX")) {
			// Values 2, 1 and 0 map to red, yellow and blue dots. Any other value leaves both
			// imagePath and label null when they reach getMarkup.
			int sod = userBean.getSodMax();
			ThemeResource image = null;
			if (sod == 2) {
				image = Styles.IMG_DOT_RED;
			} else if (sod == 1) {
				image = Styles.IMG_DOT_YELLOW;
			} else if (sod == 0) {
				image = Styles.IMG_DOT_BLU;
			}
			if(image != null)
				imagePath = "/VAADIN/themes/igi/" + image.toString();
			return getMarkup(imagePath, label, "", "");
		}else if (columnName.equalsIgnoreCase("REM_LEVEL")) {
			// A null count is read as 0, so a missing value counts as "not present" in the pattern
			// checks below.
			Long overRem = userBean.getOverRemediated() == null ? 0l : userBean.getOverRemediated().longValue();
			Long rem = userBean.getRemediated() == null ? 0l : userBean.getRemediated().longValue();
			Long underRem = userBean.getUnderRemediated() == null ? 0l : userBean.getUnderRemediated().longValue();
			int sod = userBean.getSodMax();
			if (sod < 0) {
				// label is still null in this branch, so a negative sod value gives a null cell.
				return label;
			} else {
				// Only the five exact patterns below pick an image. For example, over=1, rem=1,
				// under=0 selects IMG_OVER_EQUALS, while all three set to 1 (or a count of 2)
				// matches none and leaves imagePath null.
				if (overRem==1 && rem==0 && underRem==0) {
					imagePath = "/VAADIN/themes/igi/"+Styles.IMG_OVER;
				}else if (overRem==1 && rem==1 && underRem==0) {
					imagePath = "/VAADIN/themes/igi/"+Styles.IMG_OVER_EQUALS;
				}else if (overRem==1 && rem==0 && underRem==1) {
					imagePath = "/VAADIN/themes/igi/"+Styles.IMG_OVER_UNDER;
				}else if (overRem==0 && rem==1 && underRem==0) {
					imagePath = "/VAADIN/themes/igi/"+Styles.IMG_EQUALS;
				}else if (overRem==0 && rem==0 && underRem==1) {
					imagePath = "/VAADIN/themes/igi/"+Styles.IMG_UNDER;
				}
				return getMarkup(imagePath, label, "", "");
			}
		}
		
		return null;
	}
	
	/**
	 * Escapes the characters that are significant in HTML so a user name shows as text inside the
	 * HTML cell. It works in one pass over the input, so an existing "&amp;" becomes "&amp;amp;"
	 * and is never left as an entity. Null input returns null.
	 */
	private static String escapeHtml(String text) {
		if (text == null)
			return null;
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

	private ThemeResource getImage(AbstractBean bean)
	{
		UserBean userBean = (UserBean) bean;
		// The user counts as disabled only when the flag is exactly 1. A null flag or any other
		// value leaves the enabled icons.
		Boolean disable = false;
		if (userBean.getPwdmanagement_disabled()!=null)
			disable = (userBean.getPwdmanagement_disabled().longValue() == 1) ? Boolean.TRUE : Boolean.FALSE;
	
		String tipo = userBean.getPersontype_name();
		
		if (disable)
		{
			// This type comparison is case-sensitive, unlike the column-name checks in
			// getColumnValue.
			if (tipo != null && tipo.equals("UME"))
				return Styles.IMG_UME_DISABLED;
			else
				return Styles.IMG_USER_DIS;
		}
		else
		{
			if (tipo != null && tipo.equals("UME"))
				return Styles.IMG_UME;
			else
				return Styles.IMG_USER;
		}
	}

}

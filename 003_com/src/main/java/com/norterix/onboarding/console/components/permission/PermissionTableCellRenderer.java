/*
 * Supplies per-column values and renderers for an entitlement table. The "state" column is
 * converted to a localized status label. NAME and DESCRIPTION are rendered as HTML: NAME becomes
 * icon markup with a code tooltip, and DESCRIPTION is escaped so that its text shows literally.
 * All other columns are handled by the base renderer.
 */
package com.norterix.onboarding.console.components.permission;

import com.norterix.onboarding.console.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.ValueProvider;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Table cell renderer for permissions
 */

public class PermissionTableCellRenderer  extends BasicTableCellRenderer {

	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n" + 
					"5725-T18\n" + 
					"(C)Copyright IBM Corp. 2014-2016.\n" + 
					"US Government Users Restricted Rights - Use, duplication or\n" + 
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + 
					"\n\n";

	private static final long serialVersionUID = 4200522412615769577L;
	
	/**
	 * Converts the numeric state to a label looked up under "permission.status." plus the status
	 * code. A null state, or a state that PermissionStatus.get rejects with a BackendException,
	 * shows "-".
	 */
	protected static ValueProvider<EntitlementBean, String> statusConverter  = (ValueProvider<EntitlementBean,String> &Serializable)
			bean -> {
					PermissionStatus on = null;
					EntitlementBean entitlement = bean;
					Long value = entitlement.getState();
					String presentation = "-";
					if (value != null) {
						try {
							on = PermissionStatus.get(value);
							presentation =Messages.getCommonString("permission.status." + on.getCode());
						} catch (BackendException e) {
							presentation = "-";
						}
					}
					return presentation;
					};
							
	public Set<String> craftedValueColumns () {
		// Lists the columns whose values this class produces itself. The names are matched exactly
		// as written: "state" is lowercase, and NAME and DESCRIPTION are uppercase.
		Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add("state");
		craftedColumns.add("NAME");
		craftedColumns.add("DESCRIPTION");
		craftedColumns.add("application_name");
		return craftedColumns;
	}
	
	protected Class getColumnType(String columnName){
		return super.getColumnType(columnName);
	}

	public ValueProvider getValueProvider(String columnName){
		// The comparison is case-sensitive, so only the exact column name "state" gets the status
		// converter.
		if(columnName.equals("state")) {
			return statusConverter ;
		} 
		return super.getValueProvider(columnName);
	}
	
	
	public Renderer getColumnRenderer(String columnName){
		// Both columns hold markup built in getColumnValue, so they need the HTML renderer instead
		// of the default one.
		if("NAME".equalsIgnoreCase(columnName) || "DESCRIPTION".equalsIgnoreCase(columnName))
			return  new HtmlRenderer();
		return super.getColumnRenderer(columnName);
	}
	
	@Override
	protected Object  getColumnValue(AbstractBean currentBean, String columnName) {
		EntitlementBean tpBean = (EntitlementBean)currentBean;
		if("NAME".equalsIgnoreCase(columnName)){
			// The localized name is used. A null or empty name gives an empty cell with no icon.
			String value = tpBean.getNameI18n();
			if (value==null || value.isEmpty())
				return "";
			else {
				String backgroundImage = "/VAADIN/themes/igi/" + Styles.IMG_PROFILE_VAADIN;
				String toolTipText = "";
				// Without a code the tooltip stays empty.
				if (tpBean.getCode() != null) {
					toolTipText = Messages.getFormattedString("code.tooltip", new String[]{tpBean.getCode()});  
				}
				return getMarkup( backgroundImage, value, "",toolTipText);
			}
		}
		else if("DESCRIPTION".equalsIgnoreCase(columnName)){
			// Escaping is needed because this column goes through the HTML renderer. A null
			// description stays null.
			return escapeHtml(tpBean.getDescriptionI18n());
		}
		return super.getColumnValue(currentBean, columnName);
	}

	/**
	 * Each character is handled once. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;,
	 * and an input of &lt; becomes &amp;lt;.
	 */
	private static String escapeHtml(String text) {
		// Null is passed through unchanged rather than turned into an empty string.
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

}

/*
 * Cell renderer for a dashboard table of task-to-profile rows. For each column it picks the value
 * provider, the Vaadin renderer, the sort property and the cell value. profile_state goes through
 * a localized status lookup, name becomes an icon label with a code tooltip, and task_name becomes
 * HTML markup with its text escaped. Columns it does not handle fall back to
 * BasicTableCellRenderer.
 */
package com.ibm.igi.jaldefen.rpd.web.component.dashboard;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.rpd.common.bean.TaskProfileBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class DashboardPermissionTableCellRenderer extends BasicTableCellRenderer {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    private static final long serialVersionUID = 4200522412615769577L;

    // Shows the localized permission status, or "-" when missing or unknown
    protected static ValueProvider<TaskProfileBean, String> statusConverter = (ValueProvider<TaskProfileBean, String> & Serializable) bean -> {
    	Long value = (bean).getProfile_state();
        String presentation = "-";
        if (value != null) {
            PermissionStatus on = null;
            try {
                on = PermissionStatus.get(value);
                presentation = Messages.getCommonString("permission.status." + on.getCode());
            } catch (BackendException e) {
                presentation = "-";
            }
        }
        return presentation;
    };

    public Set<String> craftedValueColumns() {
        // Builds a new set on every call, holding five column names.
        Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add("application_name");
        craftedColumns.add("name");
		craftedColumns.add("CODE");
		craftedColumns.add("profile_state");
		craftedColumns.add("task_name");

        return craftedColumns;
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Class getColumnType(String columnName) {
        return super.getColumnType(columnName);
    }

	@Override
	public ValueProvider getValueProvider(String columnName) {
		// Only profile_state gets the status converter, and this match is case-sensitive, unlike
		// several checks in getColumnValue.
		if (columnName.equals("profile_state")) {
			return statusConverter;
		}
		return super.getValueProvider(columnName);
	}

	@Override
	public Renderer getColumnRenderer(String columnName) {
        // These renderers pair with getColumnValue: name returns a LabelState for
        // LabelIconRenderer, and task_name returns an HTML string for HtmlRenderer.
        if (columnName.equals("name")) {
				return new LabelIconRenderer();
		} else if ( columnName.equals("task_name")) {
				return new HtmlRenderer();
        }
        return super.getColumnRenderer(columnName);
    }
	
    @Override
    protected String getSortPropertyName(String property) {
        // Sorting the name column uses the Profile_name property; every other property keeps the
        // base mapping.
        if (property.equalsIgnoreCase("name")) {
            return "Profile_name";
        }
        return super.getSortPropertyName(property);
    }

    @Override
    protected Object getColumnValue(AbstractBean currentBean, String columnName) {
    	// Rows are assumed to be TaskProfileBean; any other bean throws ClassCastException.
    	TaskProfileBean tpBean = (TaskProfileBean) currentBean;
		
        if (columnName.equals("name")) {
			// The label carries the profile name, the profile icon and a tooltip formatted from
			// the profile code.
			LabelState iconName = new LabelState();
			iconName.text = (tpBean.getProfile_name());
			iconName.resources.put("icon", ResourceReference.create(Styles.IMG_PROFILE_VAADIN, null, "icon"));
			iconName.description = Messages.getFormattedString("code.tooltip", new String[]{tpBean.getProfile_code()});
			return iconName;
        }
		else if (columnName.equalsIgnoreCase("code")) {
			return tpBean.getProfile_code();
		} 
		else if (columnName.equalsIgnoreCase("application_name")) {
            return tpBean.getApplication_name();
        } 
		else if (columnName.equalsIgnoreCase("CODE")) { 
			return tpBean.getTask_code(); 
        } 
		else if (columnName.equalsIgnoreCase("task_name")) {
        	String label =  tpBean.getTask_name() ;
            String imagePath = "/VAADIN/themes/igi/" + Styles.IMG_TASK_VAADIN;
            
            // Label and tooltip are escaped because HtmlRenderer shows the string as HTML. A null
            // or empty task name gives an empty cell, and a null task code leaves the tooltip
            // empty.
            if (label != null && !label.isEmpty()) {
            	String tooltip = "";
                if (tpBean.getTask_code() != null) {
                    tooltip = Messages.getFormattedString("code.tooltip", new String[] {tpBean.getTask_code()});
                }
                return getMarkup(imagePath, escapeHtml(label), "", escapeHtml(tooltip));
            } else
                return "";
        }
        return super.getColumnValue(currentBean, columnName);
    }

    /**
     * Returns null for null input. Only &, <, >, " and ' are replaced; for example, a<b&c becomes
     * a&lt;b&amp;c. The builder starts at the input length and grows as entities lengthen the
     * text.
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

}

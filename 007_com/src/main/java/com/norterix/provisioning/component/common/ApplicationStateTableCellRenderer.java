/*
 * Shows the NAME and STATE columns of an application table as label cells drawn by an icon
 * renderer, and passes every other column to the base renderer. The three overrides compare column
 * names ignoring case. This keeps a column's declared type, its renderer and its value consistent.
 * NAME shows the bean's name. STATE shows a localized message looked up from the bean's state.
 */
package com.norterix.provisioning.component.common;

import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class ApplicationStateTableCellRenderer extends BasicTableCellRenderer {
	public ApplicationStateTableCellRenderer() {}
	
	/**
	 * Lists the two columns whose values the overrides build themselves. The names are upper case
	 * here, but the overrides match them ignoring case.
	 */
	public Set<String> craftedValueColumns() {
		Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add("STATE");
		craftedColumns.add("NAME");
		return craftedColumns;
	}
	
	@Override
    protected Class getColumnType(String columnName) {

        // Both handled columns declare LabelState as their type, which matches the objects
        // getColumnValue returns for them.
        if (columnName.equalsIgnoreCase("STATE")) {
            return LabelState.class;
	    }
        else if (columnName.equalsIgnoreCase("NAME")) {
            return LabelState.class;
        }
		else {
			return super.getColumnType(columnName);
		}
	}
	
	@Override
	public Renderer getColumnRenderer(String columnName) {
		if (columnName.equalsIgnoreCase("STATE")) {
			return new LabelIconRenderer();
		}
        else if (columnName.equalsIgnoreCase("NAME")) {
            return new LabelIconRenderer();
        }
        else {
			return super.getColumnRenderer(columnName);
		}
	}
	
    @Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
    	// Every row bean is assumed to be an ApplicationBean; any other bean type throws
    	// ClassCastException here, even for columns handled by the superclass.
    	ApplicationBean appBean = (ApplicationBean)currentBean;
    	
        if (columnName.equalsIgnoreCase("NAME")) {
            LabelState l = new LabelState();
            l.text = appBean.getName();
            return l;
        }
        else if (columnName.equalsIgnoreCase("STATE")) {
            LabelState l = new LabelState();

            // With a null state the label text stays null. Otherwise the message key is the prefix
            // plus the state, so a state of ACTIVE looks up application.status.ACTIVE.
            String state = null;
            if(  appBean.getState() != null )
                state = Messages.getString("application.status."+appBean.getState());
            l.text = state;
            return l;

        }
        else {
			return super.getColumnValue(currentBean, columnName);
		}
    }

}

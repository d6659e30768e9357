/*
 * Cell renderer for the OU search table that turns each group's SoD maximum into a coloured dot in
 * the ENABLESOD column and leaves other columns to the base renderer. Given a listener, the dot is
 * a button carrying the group id and the EVENT_CHECK_INCOMP command, which RicercaOUPane's
 * listener turns into an incompatibility check; without one it is a plain icon label.
 */
package com.ibm.igi.jaldefen.pm.console.component.orgunit;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class RicercaOUPaneTableRenderer extends BasicTableCellRenderer {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Must match RicercaOUPane's constant of the same name, which its listener compares against.
     */
    protected final String EVENT_CHECK_INCOMP = "EVENT_CHECK_INCOMP";

    private ActionListener listener;

    public RicercaOUPaneTableRenderer(ActionListener listener) {
	this.listener = listener;
    }

    @Override
    public Renderer getColumnRenderer(String columnName) {
	if (columnName != null) {
	    // Without a listener ENABLESOD is rendered as a component holding an icon label; with one
	    // it falls through to the crafted-columns test.
	    if (columnName.equalsIgnoreCase("ENABLESOD") && listener == null) {
		return new ComponentRenderer();
	    }
	}
	return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer()
	        : super.getColumnRenderer(columnName);

    }

    /**
     * Returns a new set on each call, with ENABLESOD as its only column.
     */
    public Set<String> craftedValueColumns() {
	Set<String> craftedColumns = new HashSet<String>();
	craftedColumns.add("ENABLESOD");
	return craftedColumns;
    }

    protected Object getColumnValue(AbstractBean cBean, String columnName) {
	GroupBean currentBean = (GroupBean) cBean;
	Label l = new com.ibm.igi.toolkit.web.component.vaadin.extended.Label();
	// Only ENABLESOD has a value of its own; every other column returns null.
	if (columnName.equalsIgnoreCase("ENABLESOD")) {
	    int sod = currentBean.getSodMax();

	    // dot colour for the SoD level: 2 red, 1 yellow, 0 blue
	    ThemeResource image = sod == 2 ? Styles.IMG_DOT_RED_VAADIN
	            : sod == 1 ? Styles.IMG_DOT_YELLOW_VAADIN
	                    : sod == 0 ? Styles.IMG_DOT_BLU_VAADIN
	                            : null;

	    // A level outside 0..2, such as 3 or -1, maps to no image and yields an empty string;
	    // otherwise the markup points at the image under the igi theme folder.
	    if (image != null) {
		String imagePath = "/VAADIN/themes/igi/" + image.getResourceId();
		return getMarkup(imagePath, null, "", "");
	    } else
		return "";

	}
	return null;
    }

    protected Component getComponent(AbstractBean cBean, String columnName) {
	GroupBean currentBean = (GroupBean) cBean;
	Label l = new com.ibm.igi.toolkit.web.component.vaadin.extended.Label();
	if (columnName.equalsIgnoreCase("ENABLESOD")) {

	    int sod = currentBean.getSodMax();
	    Resource image = sod == 2 ? Styles.IMG_DOT_RED_VAADIN
	            : sod == 1 ? Styles.IMG_DOT_YELLOW_VAADIN
	                    : sod == 0 ? Styles.IMG_DOT_BLU_VAADIN
	                            : null;
	    if (image != null) {
		if (listener != null) {
		    Button btn = new Button();
		    btn.setIcon(image);
		    btn.setActionCommand(EVENT_CHECK_INCOMP);
		    // This id is what the pane's listener reads back as GROUP_ID.
		    btn.set("GROUP_ID", currentBean.getId());
		    btn.addActionListener(listener);
		    return btn;
		} else {
		    l.setIcon(image);
		    return l;
		}
	    }
	    // A level without a dot gives an empty label rather than null.
	    return l;
	}
	return null;
    }

}

/*
 * A small tile showing a title above one value, used as a summary card on the dashboard. A left
 * click on the value asks the parent item to drill down with no identifier and no parameters,
 * provided the parent is a drill-down item that currently allows it. update shows the first field
 * of the first data row. markError replaces the value with a message and icon in error style, and
 * the next non-null update reverts that style.
 */
package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.ibm.icu.text.CompactDecimalFormat;
import com.ibm.json.java.JSONObject;
import com.vaadin.event.LayoutEvents;
import com.vaadin.server.ExternalResource;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.util.Locale;

public class DashboardSummaryItem extends VerticalLayout {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
        + "5725-T18\n" //$NON-NLS-1$
        + "(C)Copyright IBM Corp. 2014-2016.\n" //$NON-NLS-1$
        + "US Government Users Restricted Rights - Use, duplication or\n" //$NON-NLS-1$
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    private Label count;
    private DashboardItem parent;

    public DashboardSummaryItem(String name, String value, final DashboardItem parent) {
        // Undefined size lets the tile shrink to its labels instead of filling the card.
        setSizeUndefined();
        this.parent = parent;
        
        setDefaultComponentAlignment(Alignment.TOP_CENTER);

        Label title = new Label(name);
        title.addStyleName("sparkLabel");
        addComponent(title);

        count = new Label(value);
        count.addStyleName("sparkCount");

        // Vaadin labels take no click listeners, so the count sits in a CssLayout whose layout
        // click listener receives the clicks.
        CssLayout layout = new CssLayout();
        layout.addComponent(count);
        
        layout.addLayoutClickListener(new LayoutEvents.LayoutClickListener() {
            @Override
            public void layoutClick(LayoutEvents.LayoutClickEvent e) {
                // Right and middle clicks are ignored; only the left button can trigger a drill.
                if (e.getButton().compareTo(MouseEventDetails.MouseButton.LEFT) == 0) {
                    if ((parent instanceof IDrillDown) && ((IDrillDown) parent).canDrill()) {
                        ((IDrillDown) parent).drill(null, null);
                    }
                }
            }
        });
        
        addComponent(layout);
    }
    
    public void update(JSONObject data) {
        // Null data leaves both the shown value and any error state unchanged.
        if (data != null) {
            // This undoes what markError applied: the error style and icon are removed and the
            // normal count style is restored.
            count.removeStyleName("error");
            count.setIcon(null);
            count.addStyleName("sparkCount");
            
            JSONUtils utils = new JSONUtils(data);
            utils.parseData();

            // Expects at least one field and one row, and reads only the first of each.
            String columnId = utils.getFields().get(0).getId();
            JSONObject row = (JSONObject) utils.getRows().get(0);
            Object value = row.get(columnId);
            count.setValue(NumberUtil.format(value));
        }
    }
    
    public void markError(String message, ExternalResource externalResource) {
        // The error state persists until update is called with non-null data.
        count.setIcon(externalResource);
        count.removeStyleName("sparkCount");
        count.addStyleName("error");
        count.setValue(message);
    }

    public static void main(String[] args) {
        CompactDecimalFormat.getInstance(Locale.US, CompactDecimalFormat.CompactStyle.SHORT);
    }

}

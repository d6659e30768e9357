/*
 * Turns ReportBean attributes into table cells. getColumnValue returns text for each column, built
 * mostly from localized message keys and formatted dates. getComponent builds the state cell as a
 * Label, or as a download Button when the state is 4. craftedValueColumnsRender tells the table
 * which Vaadin renderer each column uses. STATE gets a ComponentRenderer, so its cell shows the
 * component from getComponent rather than text.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.report;

import com.jaldefen.ccs.common.bean.ReportBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.Date;
import java.util.HashMap;

public class ReportTableCellRenderer extends BasicTableCellRenderer {

    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software Ltd.\n"
                                                + "5725-T18\n"
                                                + "(C)Copyright Acme Software Ltd. 2014-2016.\n"
                                                + "US Government Users Restricted Rights - Use, duplication or\n"
                                                + "disclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.\n\n";

    /**
     * Optional listener added to download buttons; it may be null, in which case the buttons get
     * none.
     */
    ActionListener             listener;

    public ReportTableCellRenderer(ActionListener actionListener, int dateFormat) {
        super(dateFormat);
        this.listener = actionListener;
    }

    /**
     * Keys are uppercase column names. Columns not in this map are left to the base class.
     */
    public HashMap<String, Renderer> craftedValueColumnsRender() {
        HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
        craftedColumns.put("OPERATION", new TextRenderer());
        craftedColumns.put("STATE", new ComponentRenderer());
        craftedColumns.put("TYPE", new TextRenderer());
        craftedColumns.put("TOTAL", new TextRenderer());
        return craftedColumns;
    }

    @Override
    protected Object getColumnValue(AbstractBean currentBean, String columnName) {
        String label = null;
        String imagePath = null;
        if (columnName.equalsIgnoreCase("operation")) {
            // The message key is built from the raw value; operation "0" looks up
            // "report.operation.0".
            return Messages.getString("report.operation." + currentBean.getAttribute(columnName));
        }
        else if (columnName.equalsIgnoreCase("state")) {

        }
        else if (columnName.equalsIgnoreCase("type")) {
            return Messages.getString("report.type." + currentBean.getAttribute(columnName));
        }
        else if (columnName.equalsIgnoreCase("total")) {
            // Chooses the "total" text. Operation "0" uses "report.fase." plus the total value.
            // Every other case appends the state or the description to "report.fase.2" or
            // "report.fase.3". For example, operation "5" in state 2 gives the key
            // "report.fase.22".
            if (currentBean.getAttribute("operation").equals("0")){
            label = Messages.getString("report.fase." + currentBean.getAttribute(columnName));
            }else if (currentBean.getAttribute("operation").equals("104") && currentBean.getAttribute("state").equals(1L)){
              if (currentBean.getAttribute("description")!=null){
                label = Messages.getString("report.fase.3"+currentBean.getAttribute("description"));
              }
              else{
            label = Messages.getString("report.fase.2"+currentBean.getAttribute("state"));
              }
            }else{
              label = Messages.getString("report.fase.2"+currentBean.getAttribute("state"));
            }
            return label;
        }
        else if (columnName.equalsIgnoreCase("ENQUEUE_TIME")) {
            // A new formatter is made on each call. A null date gives a null, empty cell.
            SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
            Date date = ((ReportBean) currentBean).getEnqueue_time();
            if (date != null) {
                return sdf.format(date);
            }
            else {
                return null;
            }
        }
        else if (columnName.equalsIgnoreCase("START_TIME")) {
            SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
            Date date = ((ReportBean) currentBean).getStart_time();
            if (date != null) {
                return sdf.format(date);
            }
            else {
                return null;
            }
        }
        else if (columnName.equalsIgnoreCase("END_TIME")) {
            SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
            Date date = ((ReportBean) currentBean).getEnd_time();
            if (date != null) {
                return sdf.format(date);
            }
            else {
                return null;
            }
        }
        // Any other column, including state and error, gets null text here; state is drawn by
        // getComponent instead.
        return null;
    }

    @Override
    protected Component getComponent(AbstractBean currentBean, String columnName) {
        Component c = null;
        if (columnName.equalsIgnoreCase("state")) {

            // Any state other than 4 shows as a plain label keyed "report.state.<state>".
            if (!currentBean.getAttribute(columnName).equals(4L)) {
                c = new Label(Messages.getString("report.state." + currentBean.getAttribute(columnName)));
            }
            else {
                // State 4 rows need a non-null String in attr1, since equalsIgnoreCase is called
                // on it.
                String type = (String) currentBean.getAttribute("attr1");
                c = new Button();
                if (type.equalsIgnoreCase("PDF") || type.equalsIgnoreCase("XLS")) {

                }
                ((Button) c).setId("" + currentBean.getAttribute("ID"));

                ((Button) c).setText(Messages.getString("report.state." + currentBean.getAttribute(columnName)));
                if (listener != null) {
                    ((Button) c).addActionListener(listener);
                }

                ((Button) c).setActionCommand("DOWNLOAD");
            }
        }
        // Returns null for every column except state.
        return c;
    }

}

/*
 * Shows a home table of activities, one row per CfgActivityBean, with a nested table in each row
 * that lists the processes found for that activity. The constructor removes the bottom row and
 * installs a column holding an empty table, so populateTable must be called afterwards to set the
 * four columns and add the rows. Each nested process table is filled through MdProcessByActivity.
 * Two renderers draw the activity and process cells as bold labels, the first marking synchronized
 * activities in green. A right-to-left locale gets BidiTable instances in place of plain tables.
 */
package com.ibm.igi.jaldefen.swim.console.component.home;

import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.jaldefen.swim.console.model.activity.MdProcessByActivity;
import com.ibm.igi.jaldefen.swim.console.resource.ApplicationStyles;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.BidiTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Table;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.TableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

import java.util.List;

public class EntityHomeTablePane extends DefaultPMPane
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

	private static final long serialVersionUID = 2566830646065732914L;
	// Model for creating table columns
    private PMTableColumns model;

    /**
     * Outer table, created once in the constructor; populateTable adds rows to it and getTable
     * returns it.
     */
    private Table table;

    public EntityHomeTablePane()
    {
        super.setBottonRow(null, 0, false);

        super.setMainScreen(createTable());
        super.addStyleName("white");

    }

    private Component createTable()
    {
        Column col = new Column();
        
        // Chooses BidiTable when the current locale is right-to-left and a plain Table otherwise;
        // the nested process tables follow the same rule.
        table = BIDIUtils.isRTLLocale() ? (Table) (Object) new BidiTable() : new Table();
        col.add(table);
        return col;
    }

    public void populateTable(List<FrontendBean> beanList)
    {
        // A fresh column model is built on each call, with message keys for activity type, mode,
        // activity name and process name in columns 0 to 3.
        model = new PMTableColumns();

        model.addColumn(0, Messages.getString("table.header.column.activityType"));

        model.addColumn(1, Messages.getString("table.header.column.mode"));

        model.addColumn(2, Messages.getString("table.header.column.activityName"));

        model.addColumn(3, Messages.getString("table.header.column.processName"));
        table.setColumnModel(model, (BasicTableCellRenderer) tableCellRenderer);

        // Sized one larger than the column count, so four columns give five slots. Only slots 0 to
        // 3 are filled, and the same array is reused for every row.
        Object[] obj = new Object[model.getColumns().size() + 1];
        

        logger.info("===================CONTRACT FUNCTIONALITY UPDATE========================");
        for (int i = 0; i < beanList.size(); i++)
        {
            
            // Every element must be a CfgActivityBean or the cast throws ClassCastException; an
            // empty list adds no rows but still sets the columns.
            CfgActivityBean bean = (CfgActivityBean) beanList.get(i);
            Long atype = bean.getActivityType();
            // The type label comes from a message key built from the numeric type, for example
            // activity type 3 looks up process.type.3.
            obj[0] = Messages.getString("process.type." + atype);
            obj[1] = bean.getMode();
            // Column 2 holds the whole bean rather than a string.
            obj[2] = bean;

            // Column 3 holds a whole nested table, which costs one process lookup per activity
            // row.
            obj[3] = createProcessTableBox(bean);
            logger.info("UPD--> physical funct "+bean.getFunctionality()+" activity "+ bean.getName());
            table.addItem(obj);

        }
        logger.info("===================END CONTRACT FUNCTIONALITY UPDATE========================");
        table.addStyleName("white");

    }

    /**
     * Returns a two-column table of the processes linked to the activity; each row array fills
     * only column 0 with the process bean, and the status column slot stays null.
     */
    private Table createProcessTableBox(CfgActivityBean bean)
    {
        Table o = BIDIUtils.isRTLLocale() ? (Table) (Object) new BidiTable() : new Table();
        PMTableColumns processModel = new PMTableColumns();

        processModel.addColumn(0, Messages.getString("table.header.column.NAME"));
        
        processModel.addColumn(1, Messages.getString("table.header.column.processStatus"));
        o.setColumnModel(processModel, (BasicTableCellRenderer) tableProcessCellRenderer);

        Object[] obj = new Object[processModel.getColumns().size()];
        BeanList<FrontendBean> processList;
        CfgProcessBean processBean;
        // If creating, initialising or running the lookup throws anything, the error is logged and
        // the table is returned with headers but no rows.
        try
        {
            MdProcessByActivity mdProcessByActivity = new MdProcessByActivity();
            mdProcessByActivity.init(bean);

            processList = mdProcessByActivity.find(bean, null);
            processBean = null;
        }
        catch (Throwable t)
        {
            logger.error("Error during find process by activity id", t);
            return o;
        }

        // Each element must be a CfgProcessBean, and the one row array is overwritten and added on
        // each pass.
        for (int i = 0; i < processList.size(); i++)
        {
            processBean = (CfgProcessBean) processList.get(i);
            obj[0] = processBean;
            o.addItem(obj);

        }

        return o;

    }

    /**
     * refresh, init and clear have empty bodies, so calling them leaves the table unchanged.
     */
    public void refresh()
    {

    }

    public void init(AbstractBean ab)
    {

    }

    public void clear()
    {

    }

    /**
     * Returns the outer table itself, not the column that wraps it.
     */
    public Component getTable()
    {
        return table;
    }

    /**
     * Draws an activity as a bold label with its name and a to-synchronize tooltip. When
     * getToSynchonize is 0, the label turns green and the tooltip changes to the synchronized
     * message. A null getToSynchonize throws NullPointerException.
     */
    private TableCellRenderer tableCellRenderer = new BasicTableCellRenderer()
    {

		private static final long serialVersionUID = 1503155997467170028L;

		@Override
        public Component getComponent(AbstractBean bean, String columnName)
        {
            CfgActivityBean value = (CfgActivityBean) bean;
            Label label = new Label();

            label.setStyleName("display-label-bold");
            label.setText(value.getName());
            label.setDescription(Messages.getString("activity.2synchronize"));

            if (value.getToSynchonize().intValue() == 0)
            {
                label.addStyleName(Styles.COLOR_GREEN_STR);
                label.addStyleName("display-label-bold");
                label.setDescription(Messages.getString("activity.synchronized"));
            }
            return label;
        }
    };

    /**
     * Draws a process as a bold label with its name and an icon that ApplicationStyles picks from
     * the integer process status; a null status throws NullPointerException.
     */
    private TableCellRenderer tableProcessCellRenderer = new BasicTableCellRenderer()
    {

		private static final long serialVersionUID = 1503155997467170028L;

		@Override
        public Component getComponent(AbstractBean bean, String columnName)
        {
            CfgProcessBean processBean = CfgProcessBean.class.cast(bean);
            Label label = new Label();

            label.setStyleName("display-label-bold");
            label.setText(processBean.getName());
            label.setIcon(ApplicationStyles.getProcessStatusImage(processBean.getProcessStatus().intValue()));

            return label;
        }
    };

}

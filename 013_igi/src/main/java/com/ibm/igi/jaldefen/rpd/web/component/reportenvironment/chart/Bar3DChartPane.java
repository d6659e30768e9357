/*
 * Draws a 3D column chart comparing two environments over three levels, each bar showing a count.
 * setEnvironments must run before createChart, because createChart uses the stored names both as
 * legend labels and as keys into the data map it receives. Each createChart call builds a new
 * chart and replaces whatever chartPane held. init, refresh and clear do nothing, so the content
 * changes only through createChart.
 */
package com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.chart;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.dashboard.DashBoardBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.DataLabels;
import com.vaadin.addon.charts.model.Frame;
import com.vaadin.addon.charts.model.HorizontalAlign;
import com.vaadin.addon.charts.model.LayoutDirection;
import com.vaadin.addon.charts.model.Legend;
import com.vaadin.addon.charts.model.ListSeries;
import com.vaadin.addon.charts.model.Options3d;
import com.vaadin.addon.charts.model.PlotOptionsColumn;
import com.vaadin.addon.charts.model.Stacking;
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.charts.model.VerticalAlign;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.charts.model.ZoomType;
import com.vaadin.server.Sizeable;

import java.util.HashMap;

public class Bar3DChartPane extends DefaultPMPane
{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    /**
     * Shown as the chart subtitle; the title is left empty.
     */
    private final String label;
    protected ContentPane chartPane = new ContentPane();
    /**
     * Set by setEnvironments and used in full as map keys, but truncated for the legend.
     */
    private String currentEnvName;
    private String compareWithEnvName;
    
    public Bar3DChartPane(String label)
    {
        this.label = label;
        setBottonRow(null, 0, false);
        setMainScreen(chartPane);
       
    }
    
    /**
     * dati maps an environment name to rows whose val_x holds a level and whose val_y holds its
     * count.
     */
    public void createChart(HashMap<String, BeanList<DashBoardBean>> dati)
    {
        Chart chart = new Chart(ChartType.COLUMN);
        chart.addStyleName("bordered");

        Configuration conf = chart.getConfiguration();
        conf.setTitle("");
        conf.setSubTitle(label);
        
        XAxis xAxis = new XAxis();
        
        String env1Name = currentEnvName;
        // Names longer than 17 characters are cut to 17 characters plus "...", so a 20-character
        // name is shown as 20 characters whose last three are dots; shorter names stay unchanged.
        if(env1Name.length() > 17)
            env1Name = env1Name.substring(0,17) + "...";
        
        String env2Name = compareWithEnvName;
        if(env2Name.length() > 17)
            env2Name = env2Name.substring(0,17) + "...";
        
        //Environment1
        BeanList<DashBoardBean> blEnv1 = dati.get(currentEnvName);
        // The values come back indexed by level: [0] for level 0, [1] for level 1, [2] for level
        // 2.
        Long[] e1Val = getChartValues(blEnv1);
        Long e1H = e1Val[2];
        Long e1M = e1Val[1];
        Long e1L = e1Val[0];

        //Environment2
        BeanList<DashBoardBean> blEnv2 = dati.get(compareWithEnvName);
        Long[] e2Val = getChartValues(blEnv2);
        Long e2H = e2Val[2];
        Long e2M = e2Val[1];
        Long e2L = e2Val[0];

        // Both series add level 2 first, then 1, then 0, so each point lines up with the category
        // order set at 228.
        ListSeries env1 = new ListSeries(env1Name);
        env1.addData(e1H);
        env1.addData(e1M);
        env1.addData(e1L);

        ListSeries env2 = new ListSeries(env2Name);
        env2.addData(e2H);
        env2.addData(e2M);
        env2.addData(e2L);
        
        // The category order must match the order in which data was added to the series above.
        String[] xAxisCategories = new String[] {Messages.getString("livelli.2"), Messages.getString("livelli.1"), Messages.getString("livelli.0")};
        xAxis.setCategories(xAxisCategories);

        conf.addxAxis(xAxis);
        conf.addSeries(env1);
        conf.addSeries(env2);

        YAxis y = new YAxis();
        // A minimum of 0 with a minimum range of 1 keeps a visible scale even when every count is
        // zero.
        y.setMin(0);
        y.setMinRange(1);
        y.setTitle("");
        conf.addyAxis(y);

        Legend legend = new Legend();
        legend.setLayout(LayoutDirection.VERTICAL);
        legend.setAlign(HorizontalAlign.RIGHT);
        legend.setVerticalAlign(VerticalAlign.MIDDLE);
        legend.setFloating(false);
        legend.setShadow(true);
        conf.setLegend(legend);

        Tooltip tooltip = new Tooltip();
        // A JavaScript formatter evaluated in the browser; for example, a series "PROD" with value
        // 12 shows "PROD (12)".
        tooltip.setFormatter("this.series.name +' ('+ this.y +')'");
        conf.setTooltip(tooltip);


        // Both series get identical options; Stacking.NONE places the two environments' columns
        // side by side within each level.
        PlotOptionsColumn plotEnv1 = new PlotOptionsColumn();
        plotEnv1.setStacking(Stacking.NONE);
        plotEnv1.setPointPadding(0.2);
        plotEnv1.setBorderWidth(0);
        plotEnv1.setGroupZPadding(10);
        DataLabels labelsEnv1 = new DataLabels(true);
        plotEnv1.setDataLabels(labelsEnv1);
        env1.setPlotOptions(plotEnv1);

        PlotOptionsColumn plotEnv2 = new PlotOptionsColumn();
        plotEnv2.setStacking(Stacking.NONE);
        plotEnv2.setPointPadding(0.2);
        plotEnv2.setBorderWidth(0);
        plotEnv2.setGroupZPadding(10);
        DataLabels labelsEnv2 = new DataLabels(true);
        plotEnv2.setDataLabels(labelsEnv2);
        env2.setPlotOptions(plotEnv2);

        // The 3D view settings apply to the whole chart, not per series.
        Options3d options3d = new Options3d();
        options3d.setEnabled(true);
        options3d.setAlpha(7);
        options3d.setBeta(30);
        options3d.setDepth(50);
        options3d.setViewDistance(200);
        Frame frame = new Frame();
        options3d.setFrame(frame);
        conf.getChart().setOptions3d(options3d);
        conf.getChart().setZoomType(ZoomType.XY);
        chart.drawChart(conf);
        chart.setWidth(100, Sizeable.Unit.PERCENTAGE);
        chart.setHeight(100, Sizeable.Unit.PERCENTAGE);
        
        // Clearing first makes repeated createChart calls replace the chart instead of stacking a
        // new one below it.
        chartPane.removeAll();
        chartPane.add(chart);
    }

    /**
     * Parses val_x as an integer and ignores levels outside 0 to 2; missing levels stay 0, and a
     * later row for the same level overwrites an earlier one. For example, rows with levels "0"
     * and "2" and counts 5 and 3 give {5, 0, 3}. A non-numeric val_x throws NumberFormatException.
     */
    private Long[] getChartValues(BeanList<DashBoardBean> blDashBoardBean)
    {
        // indexed by the level in val_x (0, 1, 2), holding the count from val_y
        Long[] values = {0L,0L,0L};
        for (DashBoardBean dashBoardBean : blDashBoardBean)
        {
            String level = dashBoardBean.getVal_x();
            int lvl = new Integer(level);
            switch (lvl)
            {
                case 0: 
                    values[0] = new Long(dashBoardBean.getVal_y()).longValue();
                    break;
                case 1: 
                    values[1] = new Long(dashBoardBean.getVal_y()).longValue();
                    break;
                case 2: 
                    values[2] = new Long(dashBoardBean.getVal_y()).longValue();
                    break;
            }            
        }
        return values;
    }

    /**
     * A null argument leaves the previously stored name in place rather than clearing it.
     */
    public void setEnvironments(EnvironmentBean currentEnvBean, EnvironmentBean compareWithEnvBean)
    {
        if(currentEnvBean != null)
            currentEnvName = currentEnvBean.getName();
        if(compareWithEnvBean != null)
            compareWithEnvName = compareWithEnvBean.getName();
        
    }

    /**
     * Left empty, so neither the toolkit's init, refresh nor clear changes the chart.
     */
    @Override
    public void init(AbstractBean bean)
    {
    }

    @Override
    public void refresh()
    {
    }

    @Override
    public void clear()
    {
    }
}

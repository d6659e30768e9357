/*
 * Builds a 3D Vaadin column chart of access requests grouped by activity. Each key of
 * activityRequests becomes an x-axis category, and each request type found among that key's
 * requests becomes a series that counts that type per activity. Callers fill the map returned by
 * getActivityRequests and set the title and subtitle before getChart runs, because getChart reads
 * them when it builds the chart. The entitlement and target application are read only when a
 * column is clicked. A click stores URL-encoded menu and item values in the Vaadin session and
 * then redirects to the target application.
 */
package com.ibm.igi.ibm.igi.toolkit.web.component.dashboard.view.arm;

import com.norterix.ap.backend.util.enums.RequestType;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.crossideas.desk.console.resource.localization.Messages;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.PointClickEvent;
import com.vaadin.addon.charts.PointClickListener;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.Frame;
import com.vaadin.addon.charts.model.LayoutDirection;
import com.vaadin.addon.charts.model.Legend;
import com.vaadin.addon.charts.model.ListSeries;
import com.vaadin.addon.charts.model.Options3d;
import com.vaadin.addon.charts.model.PlotOptionsColumn;
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.charts.model.VerticalAlign;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.charts.model.style.SolidColor;
import com.vaadin.server.WrappedSession;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class BasicBarChartColumn extends AbstractVaadinChart {

    /** Costante di classe contenente il copyright */
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    
    private String title;
    private String subitle;
    
    
    /**
     * Activity label to its requests; insertion order fixes the order of the x-axis categories and
     * of each series' values, so both stay aligned.
     */
    private LinkedHashMap<String, BeanList<SwimRequestBean>> activityRequests = new LinkedHashMap<String, BeanList<SwimRequestBean>>();
    
    private EntitlementBean selectedEntitlement;
    private ApplicationTag applicationTag;
    
    public String getDescription() {
        return "Basic column";
    }

    @Override
    protected Component getChart() {
        // using chart type COLUMN
        Chart chart = new Chart(ChartType.COLUMN);
 
        Configuration conf = chart.getConfiguration();
        conf.setTitle(title);
        conf.setSubTitle(subitle);
 
        // Categories
        XAxis x = new XAxis();
        // Categories come from the map's keys in insertion order, the same order the counting loop
        // below walks to advance its category index.
        x.setCategories(activityRequests.keySet().toArray(new String[activityRequests.keySet().size()]));
        conf.addxAxis(x);
 
        YAxis y = new YAxis();
                y.setMin(0);
                y.setTitle(Messages.getString("accessrequest.dashboard.y.axis"));
                conf.addyAxis(y);
 
        Legend legend = new Legend();
        legend.setLayout(LayoutDirection.VERTICAL);
        legend.setVerticalAlign(VerticalAlign.TOP);
        legend.setX(100);
        legend.setY(70);
        legend.setFloating(true);
        legend.setShadow(true);
        conf.setLegend(legend);
 
        Tooltip tooltip = new Tooltip();
        // A client-side chart formatter that shows the series name and the point's y value, for
        // example "T: 2".
        tooltip.setFormatter("function() { return ''+ this.series.name +': '+ this.y +'';}");
        conf.setTooltip(tooltip);
 
        PlotOptionsColumn plot = new PlotOptionsColumn();
        plot.setPointPadding(0.2);
        plot.setBorderWidth(0);
        plot.setGroupZPadding(10);
        plot.setNegativeColor(SolidColor.DARKGRAY);
 
        Options3d options3d = new Options3d();
        options3d.setEnabled(true);
        options3d.setAlpha(5);
        options3d.setBeta(30);
        options3d.setDepth(100);
        options3d.setViewDistance(200);
        Frame frame = new Frame();
        options3d.setFrame(frame);
        DataSeries dataSeries = new DataSeries();
        dataSeries.setName("Access requests");
        PlotOptionsColumn plotOptionsColumn = new PlotOptionsColumn();
        plotOptionsColumn.setColorByPoint(true);
        dataSeries.setPlotOptions(plotOptionsColumn);
        // The 3D options are set on the chart model, while the plot options with padding 0.2 and
        // no border apply to every series.
        conf.getChart().setOptions3d(options3d);
        conf.setPlotOptions(plot);

        // Count of requests per request type, one series each, with one value per activity
        Map<RequestType, Integer[]> series = new LinkedHashMap<RequestType, Integer[]>();
         // Counts are kept per category. For example, activity A with two requests of type T and
         // B with one give one series T with the values 2 and 1.
         int category = 0;
         for (Map.Entry<String, BeanList<SwimRequestBean>> entry : activityRequests.entrySet()) {
                String activityLable = entry.getKey();
                BeanList<SwimRequestBean> requests = entry.getValue();
                 for (SwimRequestBean swimRequestBean : requests) {
                    // Each request is mapped to a RequestType from its raw reqtype value, and that
                    // type is the series key, so requests of one type share a series.
                    RequestType type = RequestType.get(swimRequestBean.getReqtype());
                    if(!series.containsKey(type)){
                        // The array holds one slot per activity and is zero-filled, because a new
                        // Integer[] holds nulls and the increment below would fail on unboxing
                        // null.
                        Integer[] counts = new Integer[activityRequests.size()];
                        Arrays.fill(counts, 0);
                        series.put(type, counts); 
                    }
                    // The category index matches the x-axis position of the current activity,
                    // since both follow activityRequests' iteration order.
                    series.get(type)[category]++;
                }
                category++;
            }
         // With no requests at all, a single unnamed series with one zero value is added so the
         // chart still has data to draw.
         if(series.isEmpty()){
             conf.addSeries(new ListSeries("", 0));
         }else{
             for (Map.Entry<RequestType, Integer[]> entry : series.entrySet()) {
                 // The series name is looked up as "request.type." plus the type's code.
                 conf.addSeries(new ListSeries(Messages.getString("request.type." +  entry.getKey().getCode()), entry.getValue()));
            }
        }

        chart.addPointClickListener(new PointClickListener() {
            
             public void onClick(PointClickEvent event) {
                 String category = event.getCategory();
                 // The clicked category label is the key into activityRequests; it finds the
                 // requests behind the clicked column.
                 BeanList<SwimRequestBean> requests = activityRequests.get(category);
                 // Without a selected entitlement there is no role to build the menu from, so the
                 // user is notified and nothing is stored.
                 if(selectedEntitlement==null){
                     Notification.show("Unable to redirect", Notification.Type.HUMANIZED_MESSAGE);
                     return;
                 }
                 if(requests!=null && !requests.isEmpty()){
                     // Only the first request of the activity decides the target menu item.
                     SwimRequestBean r = requests.get(0);
                     String role = selectedEntitlement.getName();
                    // Item format is role@context/permission; for example, role R, context C and
                    // permission P give "R@C/P".
                    String menuItem = role+"@"+ r.getContext()+"/"+r.getPermission();

                    // For an incompatible request the escalation context and permission replace
                    // the normal ones, keeping the same role prefix.
                    if(r.isIncompatible()){
                        menuItem = role+"@"+ r.getEscalationContext()+"/"+r.getEscalationPermission();
                    }
                    try{
                        WrappedSession session = Console.getActive().getSession().getSession();
                        // Both values are URL-encoded as UTF-8 before being stored under "menu"
                        // and "item".
                        session.setAttribute("menu", URLEncoder.encode(role,"UTF-8"));
                        session.setAttribute("item", URLEncoder.encode(menuItem,"UTF-8"));
                        
                        // Redirects using the application set through setSelectedApplication; the
                        // session attributes must already be set by then.
                        ChangeApplication.redirect(applicationTag, false);
                    }catch(Exception e){
                        Notification.show("Error to redirect", Notification.Type.ERROR_MESSAGE);
                    }
                 }
             } 
         }); 
 
        // The listener must be registered before drawChart so clicks on the drawn chart reach it.
        chart.drawChart(conf);
 
        return chart;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubitle() {
        return subitle;
    }

    public void setSubitle(String subitle) {
        this.subitle = subitle;
    }

    /**
     * Returns the live map itself; there is no setter, so callers add entries here before getChart
     * runs.
     */
    public LinkedHashMap<String, BeanList<SwimRequestBean>> getActivityRequests() {
        return activityRequests;
    }

    public EntitlementBean getSelectedEntitlement() {
        return selectedEntitlement;
    }

    public void setSelectedEntitlement(EntitlementBean selectedEntitlement) {
        this.selectedEntitlement = selectedEntitlement;
    }

    /**
     * Stores the application tag that the click handler passes to ChangeApplication.redirect.
     */
    public void setSelectedApplication(ApplicationTag applicationTag) {
        this.applicationTag = applicationTag;
    }
}

/*
 * Builds a scheduler dashboard pane: a header with the scheduler name, a subtitle and a refresh
 * menu item, above a horizontal column-range chart with a datetime axis. init must run first. It
 * stores the selected SchedulerBean, gives MdSchedulerChart a TimerHistoryBean filter by scheduler
 * id and name, and passes the scheduler to MdSchedulerProp. viewDetail then reads the thread-count
 * property for the subtitle and takes the series and categories from the chart model before
 * redrawing. refresh, also called from the menu, reruns viewDetail while a non-empty scheduler is
 * selected and otherwise calls clear.
 */
package com.ibm.igi.scheduler.console.component.dashboard;

import com.norterix.scheduler.common.frontendbean.SchedulerBean;
import com.norterix.scheduler.common.frontendbean.SchedulerPropBean;
import com.norterix.scheduler.common.frontendbean.TimerHistoryBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.enums.IAMSupportedLanguage;
import com.ibm.icu.text.DateFormatSymbols;
import com.ibm.igi.scheduler.console.model.MdSchedulerChart;
import com.ibm.igi.scheduler.console.model.MdSchedulerProp;
import com.ibm.igi.scheduler.console.utils.SchedulerChartStyles;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.ChartOptions;
import com.vaadin.addon.charts.model.AxisType;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.HorizontalAlign;
import com.vaadin.addon.charts.model.Labels;
import com.vaadin.addon.charts.model.Lang;
import com.vaadin.addon.charts.model.NoData;
import com.vaadin.addon.charts.model.PlotOptionsColumn;
import com.vaadin.addon.charts.model.PlotOptionsColumnrange;
import com.vaadin.addon.charts.model.Position;
import com.vaadin.addon.charts.model.ResetZoomButton;
import com.vaadin.addon.charts.model.Scrollbar;
import com.vaadin.addon.charts.model.Stacking;
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.charts.model.ZoomType;
import com.vaadin.server.FontAwesome;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.MenuBar;

import java.util.Locale;

public class SchedulerChartPane extends DefaultPMPane {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" + 
			"5725-T18\n" + 
			"(C)Copyright Example Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" + 
			"\n";
	private static final long serialVersionUID = -7598842169572130977L;

	private Label title;
	private Label description;
	
	private Chart chart;


	private MdSchedulerChart modelChart;
    private MdSchedulerProp modelProperties; 
    
    private SchedulerBean selectedBean = new SchedulerBean();
    /**
     * Final and reused as the property search filter: init sets its name and viewDetail passes it
     * to find.
     */
    private final SchedulerPropBean propertyBean = new SchedulerPropBean();
    
    public SchedulerChartPane(MdSchedulerChart mdSchedulerChart, MdSchedulerProp modelSchedulerAttributes) {
        this.modelChart = mdSchedulerChart;
        this.modelProperties = modelSchedulerAttributes;

        // The pane has no button row; its only action is the refresh item in the header.
        super.setMainScreenMarginInfo(new MarginInfo(false));
        hideButtonRow(true);
        setBottonRow(null, 0, false);
        
        setMainScreen(createDettagliPane());
    }

	private Component createDettagliPane() {
        CssLayout layout = new CssLayout();
        layout.setSizeUndefined();
        layout.addStyleName("borderless");

        // An empty full-width row 3% high that spaces the header from the top.
        HorizontalLayout slot = new HorizontalLayout();
        slot.setWidth( "100%");
        slot.setHeight( "3%");
        layout.addComponent( slot);
        
        HorizontalLayout header = new HorizontalLayout();
        header.setWidth( "99%");
        layout.addComponent( header);

        title = new Label();
        title.setSizeUndefined();
        title.setStyleName( "blue");
        title.addStyleName( "h2");
        title.addStyleName( "no-margin");
        title.addStyleName( "bold");
        header.addComponent( title);
        // Expand ratios 3, 1 and 2 split the header width among the title, the subtitle and the
        // refresh menu.
        header.setExpandRatio( title, 3.0f);
        header.setComponentAlignment(title, Alignment.TOP_RIGHT);
        
        description = new Label();
        description.setStyleName( "black");
        description.addStyleName( "h4");
        description.addStyleName( "no-margin");
        description.addStyleName( "bold");
        header.addComponent( description);
        header.setExpandRatio( description, 1.0f);
        header.setComponentAlignment(description, Alignment.MIDDLE_LEFT);
        
        MenuBar buttons = new MenuBar();
        buttons.addStyleName( "borderless");
        buttons.addStyleName( "bold");
        buttons.addStyleName( "large");
        buttons.setDescription(Messages.getString("dashboard.refresh"));
        // The item has an icon and an empty caption; its tooltip comes from the menu bar
        // description set above.
        buttons.addItem("", FontAwesome.REFRESH, new MenuBar.Command() {
            @Override
            public void menuSelected(MenuBar.MenuItem selectedItem) {
                refresh();
            }
        });
        header.addComponent(buttons);
        header.setExpandRatio( buttons, 2.0f);
        header.setComponentAlignment(buttons, Alignment.MIDDLE_RIGHT);

        layout.addComponent(header);

        // A column range draws each point as a bar from a start value to an end value, here
        // positions on the datetime axis.
        chart = new Chart( ChartType.COLUMNRANGE);
        chart.setHeight( "450px");
        chart.setWidth( "100%");
        
        layout.addComponent(chart);

        // The application locale drives both the right-to-left choices below and the month and
        // weekday names.
        Locale locale = Console.getApp().getLocale();
        boolean rtl = BIDIUtils.isRTLLocale( locale);

        Lang lang = new Lang();
        lang.setRangeSelectorFrom(Messages.getString("dashboard.range.from"));
        lang.setRangeSelectorTo(Messages.getString("dashboard.range.to"));

        lang.setNoData(Messages.getString("dashboard.no.data")); 
        lang.setResetZoom(Messages.getString("dashboard.zoom"));
        lang.setResetZoomTitle(Messages.getString("dashboard.zoom.title"));

        IAMSupportedLanguage language=null;
        language = IAMSupportedLanguage.get(locale.getLanguage());

        // For Chinese, Japanese and Korean the chart keeps its default month and day names; every
        // other language gets names from ICU DateFormatSymbols for the locale.
        switch ( language) {
        
        case CHINESE_TR:
        case CHINESE:
        case JAPANESE:
        case KOREAN:
            break;
            
        default:
            // nomi localizzati di mesi e giorni
            DateFormatSymbols dfs = new DateFormatSymbols( locale);
            lang.setMonths( dfs.getMonths());
            lang.setShortMonths( dfs.getShortMonths());
            lang.setWeekdays( dfs.getWeekdays());
            lang.setShortWeekdays( dfs.getShortWeekdays());
        }
        // The texts go into the shared ChartOptions rather than this chart's configuration, so
        // they also apply to other charts that use those options.
        ChartOptions.get().setLang(lang);

        Configuration configuration = chart.getConfiguration();
        
        // Inverting turns the columns horizontal: the x categories run down the side and the
        // datetime y axis runs across, so zooming on Y zooms along time.
        configuration.getChart().setInverted( true);
        configuration.getChart().setZoomType( ZoomType.Y);

        configuration.getLegend().setEnabled(true);
        configuration.getLegend().setRtl(rtl);
        
        NoData noData = new NoData();
        noData.setUseHTML( true);
        configuration.setNoData( noData);

        ResetZoomButton resetZoomButton = new ResetZoomButton();
        // In right-to-left locales the reset button moves left, the x axis moves to the opposite
        // side, the time axis is reversed and the legend reads right to left.
        if ( rtl) {
            Position position = new Position();
            position.setHorizontalAlign( HorizontalAlign.LEFT);
            resetZoomButton.setPosition( position);
        }
        configuration.getChart().setResetZoomButton( resetZoomButton);

        XAxis x = new XAxis();
        x.setOpposite( rtl);
        configuration.addxAxis(x);
        
        // The scrollbar on the time axis stays visible even when fully zoomed out and redraws
        // while it is dragged.
        Scrollbar scrollbar = new Scrollbar( true);
        scrollbar.setShowFull(true);
        scrollbar.setLiveRedraw(true);

        YAxis y = new YAxis();
        y.setType(AxisType.DATETIME);
        y.setTitle("");
        y.setScrollbar( scrollbar);
        y.setReversed( rtl);
        Labels labels = new Labels( true);
        labels.setUseHTML( true);
        y.setLabels( labels);
        
        // Date labels and the tooltip text and style come from SchedulerChartStyles, with HTML
        // enabled so they can carry markup.
        y.setDateTimeLabelFormats( SchedulerChartStyles.getDateTimeLabelFormat());
        configuration.addyAxis( y);

        Tooltip tooltip = new Tooltip();
        tooltip.setUseHTML( true);
        tooltip.setFormatter( SchedulerChartStyles.getFormatter());
        tooltip.setStyle( SchedulerChartStyles.getTooltipSyle());
        configuration.setTooltip(tooltip);

        PlotOptionsColumn stackOptions = new PlotOptionsColumn();
        stackOptions.setStacking( Stacking.NORMAL);
        configuration.setPlotOptions(stackOptions);

        PlotOptionsColumnrange columnRange = new PlotOptionsColumnrange();
        columnRange.setMinPointLength( 3);  // minimo 3 pixel
        columnRange.setGrouping( false);
        columnRange.setTurboThreshold( 0);  // evita vincoli su numero massimo punti
        configuration.setPlotOptions(columnRange);
        
        // Draws the configured chart with no series; data arrives only through viewDetail.
        chart.drawChart( configuration);

        return layout;
	}
    
	public void init(AbstractBean ab) {
        // A null bean leaves the previous selection and the model filters unchanged.
        if (ab != null) {
            selectedBean  = (SchedulerBean)ab;
            TimerHistoryBean filter = new TimerHistoryBean();
            filter.setScheduler_id( selectedBean.getId());
            filter.setScheduler_name( selectedBean.getName());
            modelChart.init( filter);
            
            // numero di thread del pool, mostrato nel sottotitolo
            propertyBean.setName( "org.quartz.threadPool.threadCount");
            modelProperties.init( selectedBean);
        }
	}

	public void viewDetail() {
        Configuration configuration = chart.getConfiguration();
        // The chart's own title is blanked because the scheduler name goes to the header label
        // instead.
        configuration.getTitle().setText( "");
        title.setText( selectedBean.getName());
        try {
            // Only the first matching property is used. For example, a thread count of "10" gives
            // the subtitle text, then the separator, then " 10". With no match the subtitle label
            // is set to null.
            BeanList<SchedulerPropBean> listProperties = modelProperties.find( propertyBean, new Paging( 1));
            String subtitle = null;
            if ( !listProperties.isEmpty()) {
                subtitle = Messages.getString( "scheduler.dashboard.subtitle") + Messages.getString( "timer.startdate.separator") + " " + listProperties.get( 0).getValue();
            }
            description.setText( subtitle);
            
            configuration.setSeries( modelChart.findChartData());
            // The categories go to the x axis added in createDettagliPane.
            configuration.getxAxis().setCategories( modelChart.findChartCategories());
            
        } catch (ExceptionConsole e) {
            // On a model error the method logs it, shows a dialog and returns before drawChart, so
            // the chart keeps its previous data.
            logger.error( e);
            Util.showExceptionDialog( e);
            return;
        }
        chart.drawChart( configuration);
    }

    public void refresh() {
        // A null or empty bean never reaches viewDetail, which reads selectedBean's name without a
        // check.
        if ( selectedBean != null && !selectedBean.isEmpty()) {
            viewDetail();
        } else {
            clear();
        }
    }

    public void clear() {
        // Only the selection is dropped: title, subtitle and chart keep their content, and later
        // refreshes lead back here until init supplies a new bean.
        selectedBean = null;
    }
}

/*
 * Builds a dashboard pane that shows a timer's statistics as a timeline area chart. A header row
 * holds the timer name, its frequency description and a refresh button, above a chart with
 * range-selector buttons and a horizontal line that marks the timer's frequency. The constructor
 * lays out every component and draws the chart once with no data. init stores the bean that
 * refresh later reads. refresh calls viewDetail when a non-empty bean is selected; viewDetail
 * fills the labels, loads series from the model and moves the frequency line before redrawing.
 */
package com.ibm.igi.scheduler.console.component.dashboard;

import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.enums.IAMSupportedLanguage;
import com.ibm.icu.text.DateFormatSymbols;
import com.ibm.igi.scheduler.console.model.MdTimerChart;
import com.ibm.igi.scheduler.console.utils.TimerChartStyles;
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
import com.vaadin.addon.charts.model.PlotLine;
import com.vaadin.addon.charts.model.Position;
import com.vaadin.addon.charts.model.RangeSelector;
import com.vaadin.addon.charts.model.RangeSelectorButton;
import com.vaadin.addon.charts.model.RangeSelectorTimespan;
import com.vaadin.addon.charts.model.ResetZoomButton;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.charts.model.ZoomType;
import com.vaadin.addon.charts.model.style.ButtonTheme;
import com.vaadin.addon.charts.model.style.FontWeight;
import com.vaadin.addon.charts.model.style.SolidColor;
import com.vaadin.server.FontAwesome;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.MenuBar;

import java.util.Locale;

/**
 * Questa classe rappresenta il pannello che rappresenta il grafico con le statistiche del Timer in esame
 *
 */
public class TimerChartPane extends DefaultPMPane{

	/** Copyright */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 338272616644197710L;
		
	/* ---------- JAVA DOC COMPONENTS -------------- */
	/** Titolo del Timer */
	private Label title;
	/** Descrizione della frequenza del Timer */
	private Label description;
	/** Grafico **/
	private Chart chart;
	
	/** Modello per i dati del grafico */
	private MdTimerChart model;
	
	/** Variabile selezionata a destra */
	private TimerBean selectedBean = new TimerBean();

	
	/**
	 * Create a pane containing the chart of the timer statistics.
	 * 
	 * @param model MdTimerChart
	 */
	public TimerChartPane(MdTimerChart model){
		this.model = model;
		
		// nessun margine per il contenuto
		setMainScreenMarginInfo(new MarginInfo(false));
		
		// non serve la button row
		hideButtonRow(true);
		setBottonRow(null, 0, false);
		
		// aggiungo il contenuto della pagina
		setMainScreen(createDettagliPane());
	}
	

	/**
	 * Create the dettaglio panel.
	 * 
	 * @return the panel
	 */
	private Component createDettagliPane() {
		CssLayout dettagli = new CssLayout();
		dettagli.setSizeFull();
		dettagli.addStyleName("borderless");
		
		///////////////////////////////////////////////////////
		//empty cell
		///////////////////////////////////////////////////////
		HorizontalLayout emptyArea = new HorizontalLayout();
		emptyArea.setWidth("100%");
		emptyArea.setHeight("3%");
		dettagli.addComponent(emptyArea);

		///////////////////////////////////////////////////////
		//title and configuration area
		///////////////////////////////////////////////////////
		HorizontalLayout ed_top = new HorizontalLayout();
		ed_top.setWidth("99%");
		dettagli.addComponent(ed_top);
	
		// TITOLO DEL GRAFICO (con nome del Timer, non selezionabile)
		title = new Label();
		title.setSizeUndefined();
		title.setStyleName("blue");
		title.addStyleName("h2");
		title.addStyleName("no-margin");
		title.addStyleName("bold");
		ed_top.addComponent(title);
		// Expand ratios 3, 1 and 2 split the header width among the title, description and button.
		// The title gets 3/6 = half, the description a sixth and the button a third.
		ed_top.setExpandRatio(title, 3.0f);
		ed_top.setComponentAlignment(title, Alignment.TOP_RIGHT);
		
		// DESCRIZIONE DEL TIMER (frequenza)
		description = new Label();
		description.setStyleName("black");
		description.addStyleName("h4");
		description.addStyleName("no-margin");
		description.addStyleName("bold");
		ed_top.addComponent(description);
		ed_top.setExpandRatio(description, 1.0f);
		ed_top.setComponentAlignment(description, Alignment.MIDDLE_LEFT);

		// REFRESH BUTTON
		MenuBar buttons = new MenuBar();
		buttons.addStyleName("borderless");
		buttons.addStyleName("bold");
		buttons.addStyleName("large");
		buttons.setDescription(Messages.getString("dashboard.refresh"));
		// The item has an empty caption and shows only the refresh icon. Selecting it runs
		// refresh, which redraws only when a non-empty bean is selected.
		buttons.addItem("", FontAwesome.REFRESH, new MenuBar.Command() {
			public void menuSelected(MenuBar.MenuItem selectedItem) {
				refresh();
				return;
			}
		});
		ed_top.addComponent(buttons);
		ed_top.setExpandRatio(buttons, 2f);
		ed_top.setComponentAlignment(buttons, Alignment.MIDDLE_RIGHT);
		
		dettagli.addComponent(ed_top);

		// GRAFICO VERO E PROPRIO
		chart = new Chart(ChartType.AREA);
		chart.setHeight("450px");
		chart.setWidth("100%");
		// Timeline mode turns the chart into a stock-style chart, where the range selector
		// configured below is displayed.
		chart.setTimeline(true);
		dettagli.addComponent(chart);

		//setto il linguaggio di vaadin
		Lang lang = new Lang();
		lang.setRangeSelectorFrom(Messages.getString("dashboard.range.from"));
		lang.setRangeSelectorTo(Messages.getString("dashboard.range.to"));
		lang.setNoData(Messages.getString("dashboard.no.data"));
		lang.setResetZoom(Messages.getString("dashboard.zoom"));
		lang.setResetZoomTitle(Messages.getString("dashboard.zoom.title"));
		lang.setRangeSelectorZoom(Messages.getString("dashboard.range.zoom"));

		// MESI
		Locale locale = Console.getApp().getLocale();
		IAMSupportedLanguage language = IAMSupportedLanguage.get(locale.getLanguage());
		// For Japanese, Korean and both Chinese variants, the chart keeps its default month and
		// weekday names. Every other language takes them from ICU DateFormatSymbols for the
		// console locale.
		switch (language) {
		case JAPANESE:
		case KOREAN:
		case CHINESE:
		case CHINESE_TR:
			break;
		default:
		    DateFormatSymbols dfs = new DateFormatSymbols(locale);
			lang.setMonths(dfs.getMonths());
			lang.setShortMonths(dfs.getShortMonths());
			lang.setWeekdays(dfs.getWeekdays());
			lang.setShortWeekdays(dfs.getShortWeekdays());
			break;
		}
		// The texts go into the chart options obtained from ChartOptions.get(), not into this
		// chart's own configuration.
		ChartOptions.get().setLang(lang);
		
		// aggiungo tutte le configurazioni del grafico
		Configuration configuration = chart.getConfiguration();
		// Dragging zooms along the time axis only; the reset-zoom button configured below restores
		// the full range.
		configuration.getChart().setZoomType(ZoomType.X);
		
		// viene mostrato un messaggio al posto del grafico se non c'e' nulla
		NoData noData = new NoData();
		// When there are no points, the no-data text set on the Lang object is shown in place of
		// the chart, rendered as HTML.
		noData.setUseHTML(true);
		configuration.setNoData(noData);
			
		// settaggio dei pulsanti di range
		RangeSelector rangeSelector = new RangeSelector();
		rangeSelector.setInputDateFormat(TimerChartStyles.getRangeSelectorDateFormat());

		// dimensione minima dei pulsanti
		ButtonTheme buttonTheme = new ButtonTheme();
		String hour = Messages.getString("timer.dashboard.zoom.hour");
		String day = Messages.getString("timer.dashboard.zoom.day");
		String week = Messages.getString("timer.dashboard.zoom.week");
		String all = Messages.getString("timer.dashboard.zoom.all");
		// Button width is 10 per character of the longest of the four localized captions. For
		// example, captions of 4, 6, 9 and 5 characters give 9 * 10 = 90.
		buttonTheme.setWidth(maxLengthString(hour.length(), day.length(), week.length(), all.length())*10);
		
		// The hour button is expressed as a count of 60 minute-timespans rather than as an hour
		// unit.
		RangeSelectorButton hourButton = new RangeSelectorButton(RangeSelectorTimespan.MINUTE,hour);
		hourButton.setCount(60);
		
		RangeSelectorButton dayButton = new RangeSelectorButton(RangeSelectorTimespan.DAY,day);
		dayButton.setCount(1);
		
		RangeSelectorButton weekButton = new RangeSelectorButton(RangeSelectorTimespan.WEEK,week);
		weekButton.setCount(1);
		
		RangeSelectorButton allButton = new RangeSelectorButton(RangeSelectorTimespan.ALL,all);
		
		rangeSelector.setButtons(new RangeSelectorButton[] { hourButton,dayButton,weekButton,allButton });
		// The index refers to the array just set, so the chart opens with the fourth button (all)
		// active and shows the whole range. Reordering the buttons changes which one this selects.
		rangeSelector.setSelected(3);
		rangeSelector.setButtonTheme(buttonTheme);
		rangeSelector.setInputBoxWidth(150);
		configuration.setRangeSelector(rangeSelector);
		
		ResetZoomButton resetZoomButton  = new ResetZoomButton();
		// In right-to-left locales the reset-zoom button is moved to the left edge; otherwise it
		// keeps the library's default position.
		if(BIDIUtils.isRTLLocale(Console.getApp().getLocale())){
			Position position = new Position();
			position.setHorizontalAlign(HorizontalAlign.LEFT);
			resetZoomButton.setPosition(position);
		}
		configuration.getChart().setResetZoomButton(resetZoomButton );

		YAxis y = configuration.getyAxis();
		y.setMin(0);
		Labels yLabel = new Labels();
		yLabel.getStyle().setColor(SolidColor.BLACK);
		String seconds = Messages.getString("timer.standard.time.frequency.type.1");
		// The formatter is a JavaScript expression, and the localized unit sits inside a
		// single-quoted string literal, so the translation must not contain an unescaped single
		// quote. With unit "s", a tick value of 30 renders as "30 s".
		yLabel.setFormatter("this.value + ' "+seconds+"'");
		y.setLabels(yLabel);
		
		XAxis x = configuration.getxAxis();
		// On a DATETIME axis the x values of the series are read as millisecond timestamps and
		// labelled as dates.
		x.setType(AxisType.DATETIME);
		x.setDateTimeLabelFormats(TimerChartStyles.getDateTimeLabelFormat());
		Labels labels = new Labels(true);
		labels.setUseHTML(true);
		x.setLabels(labels);

		// The line gets no value here. viewDetail reads it back as element 0 of the y-axis plot
		// lines and sets its value, so it must stay the first and only plot line.
		PlotLine plotLine = new PlotLine();
		com.vaadin.addon.charts.model.Label plotLabel = new com.vaadin.addon.charts.model.Label(Messages.getString("timer.dashboard.frequency"));
		plotLabel.getStyle().setColor(SolidColor.BLACK);
		plotLabel.getStyle().setFontWeight(FontWeight.BOLD);
		plotLabel.setAlign(HorizontalAlign.LEFT);
		plotLine.setLabel(plotLabel);
		plotLine.setColor(SolidColor.BLACK);
		plotLine.setWidth(2);
		// The z-index of 4 draws the line above the filled area series.
		plotLine.setZIndex(4);
		
		y.setPlotLines(new PlotLine[] {plotLine});
		
		// This first draw has no series, so the no-data message shows until viewDetail supplies
		// data.
		chart.drawChart(configuration);

		return dettagli;
	}

	/** 
	 * Calcola il valore maggiore tra i pararmetri passati
	 * @param a intero
	 * @param b intero
	 * @param c intero
	 * @param d intero
	 * @return il valore massimo tra i quattro elementi
	 */
	private int maxLengthString(int a, int b, int c, int d){
		// Returns the largest of the four lengths; for example, 4, 6, 9 and 5 give 9.
		return Math.max(Math.max(a,b), Math.max(c,d));
	}
	
	@Override
	public void init(AbstractBean bean) {
		// A null bean is ignored and the previous selection kept. Before any init, that selection
		// is an empty TimerBean, so refresh goes to clear.
		if(bean!=null){
			selectedBean = (TimerBean) bean;
		}
	}


	public void viewDetail() {
		try {
		  	Configuration configuration = chart.getConfiguration();
			configuration.getTitle().setText("");
			
			// modifica del titolo del componente
			title.setText(selectedBean.getName());
			
			// modifica della frequenza
			String frequency = Messages.getString("timer.standard.time.frequency");
			String separator = Messages.getString("timer.startdate.separator");
			// The message key is the enum constant name of the frequency type, so every constant
			// needs a matching localized entry.
			String freqTime = Messages.getString(selectedBean.getCronStringPojo().getFrequencyType().name());
			description.setText(frequency+separator+" "+freqTime);
			
			// modifica dei dati del grafico
			configuration.setSeries(model.findChartData());
			
			// setto la posizione della linea della frequenza
			PlotLine plotLine = configuration.getyAxis().getPlotLines()[0];
			// The line's height is the frequency type's numeric value, plotted on the same y axis
			// that is labelled in seconds.
			plotLine.setValue(selectedBean.getCronStringPojo().getFrequencyType().getValue());
			
			chart.drawChart(configuration);
		} catch (ExceptionConsole e) {
			logger.error(e);
			Util.showExceptionDialog(e);
		}
		
	}

	@Override
	public void refresh() {
		// After clear the selection is null, so later refreshes do nothing until init supplies a
		// bean again.
		if (selectedBean != null && !selectedBean.isEmpty())
			viewDetail();
		else
			clear();
	}

	@Override
	public void clear() {
		// Only the selection is dropped; the title, description and chart keep whatever they last
		// showed.
		selectedBean = null;
	}

	
}

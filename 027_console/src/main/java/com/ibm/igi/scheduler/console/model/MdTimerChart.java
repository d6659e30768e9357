/*
 * Builds the series for a Vaadin stacked area chart of timer history. init stores the filter bean,
 * and findChartData fetches the matching rows through find. It then groups them into one area
 * series per timer-work id, plus one flag series for each id that has failures. Each kept row
 * becomes a point whose x is its group key read as a timestamp and whose y is its duration in
 * seconds, with tooltip fields filled from the row. The filter field stays null until init runs.
 */
package com.ibm.igi.scheduler.console.model;

import com.norterix.scheduler.common.frontendbean.TimerHistoryBean;
import com.norterix.scheduler.common.interfaces.ITimerHistoryEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.scheduler.console.utils.TaskDataSeriesItem;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.vaadin.addon.charts.model.DashStyle;
import com.vaadin.addon.charts.model.DataGrouping;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.FlagItem;
import com.vaadin.addon.charts.model.FlagShape;
import com.vaadin.addon.charts.model.Marker;
import com.vaadin.addon.charts.model.MarkerSymbolEnum;
import com.vaadin.addon.charts.model.PlotOptionsArea;
import com.vaadin.addon.charts.model.PlotOptionsFlags;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.addon.charts.model.SeriesTooltip;
import com.vaadin.addon.charts.model.Stacking;
import com.vaadin.addon.charts.model.style.SolidColor;

import java.text.SimpleDateFormat;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class MdTimerChart extends MdAbstractChart {

	public static final String		COPYRIGHT	= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Filter passed to find by findChartData. init sets it and never leaves it null.
	 */
	private TimerHistoryBean		timerHistoryBean;

	/**
	 * Ignores the paging argument, because findForTaskChart takes only the filter, token and
	 * realm.
	 */
	@Override
	public BeanList<TimerHistoryBean> find(AbstractBean ab, Paging p) throws ExceptionConsole {
		try {
			ITimerHistoryEJB remote = (ITimerHistoryEJB) InterfaceFactory.getInterface("scheduler.TimerHistoryEJB");
			return remote.findForTaskChart((TimerHistoryBean) ab, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * A null argument yields an empty TimerHistoryBean, so later queries always send a filter
	 * object.
	 */
	@Override
	public void init(AbstractBean ab) {
		if (ab != null) {
			this.timerHistoryBean = (TimerHistoryBean) ab;
		} else {
			this.timerHistoryBean = new TimerHistoryBean();
		}
	}

	/**
	 * Returns null because each point carries its own x value instead of a category.
	 */
	@Override
	public String[] findChartCategories() throws ExceptionConsole {
		return null;
	}

	@Override
	public List<Series> findChartData() throws ExceptionConsole {
		// Linked maps keep series in the order their ids first appear, so the returned list
		// follows the order of the rows.
		LinkedHashMap<String, DataSeries> chartMap = new LinkedHashMap<String, DataSeries>();
		LinkedHashMap<String, DataSeries> chartFlagMap = new LinkedHashMap<String, DataSeries>();
		// Keyed by group key, it holds every error flag placed at that x so far, so new flags can
		// be stacked above older ones.
		LinkedHashMap<String, ArrayList<FlagItem>> stackValuesMap = new LinkedHashMap<String, ArrayList<FlagItem>>();
		// Millisecond durations are formatted as a time of day in GMT so no zone offset is added.
		// For example, 3725000 ms prints 01:02:05. Values of 24 hours or more wrap around, so 25
		// hours prints 01:00:00.
		SimpleDateFormat sdfHours = new SimpleDateFormat("HH:mm:ss");
		sdfHours.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		PlotOptionsArea poLine = new PlotOptionsArea();
		poLine.setStacking(Stacking.NORMAL);
		poLine.setDashStyle(DashStyle.SOLID);
		// A threshold of 0 turns off the turbo check, so every point keeps its custom fields
		// however many points the series has.
		poLine.setTurboThreshold(0);

		DataGrouping dataGrouping = new DataGrouping();
		// Grouping is off so that each history row stays a separate point and is not merged with
		// its neighbours.
		dataGrouping.setEnabled(false);
		poLine.setDataGrouping(dataGrouping);
		SeriesTooltip tooltip = new SeriesTooltip();
		String separator = Messages.getString("timer.startdate.separator");
		// The {point.*} placeholders resolve to the extra fields set on each TaskDataSeriesItem in
		// the loop below: timerName, displayedStartDate, workName, workDuration and timerDuration.
		tooltip.setHeaderFormat("<br><br><br><br><span style=\"color:white; font-size: 12pt\">\u25CF </span>" + "{point.timerName}" + separator + " <b>{point.displayedStartDate}</b><br>");
		tooltip.setPointFormat("<span style=\"color:{series.color}; font-size: 12pt\">\u25CF </span>" + "{point.workName}" + separator + " <b>{point.workDuration}</b><br/>");
		String overallTimerTime = "<span style=\"color:white; font-size: 12pt\">\u25CF </span>" + Messages.getString("timer.dashboard.overall.time") + separator + " <b> {point.timerDuration} </b> ";
		tooltip.setFooterFormat(overallTimerTime);
		poLine.setTooltip(tooltip);
		PlotOptionsFlags poFlags = new PlotOptionsFlags();
		poFlags.setShape(FlagShape.CIRCLEPIN);
		poFlags.setColor(SolidColor.RED);
		SeriesTooltip tooltipFlag = new SeriesTooltip();
		tooltipFlag.setHeaderFormat("");
		// For flags, {point.id} shows the work name, {point.name} the error label and {point.text}
		// the history message, all set on each FlagItem.
		tooltipFlag.setPointFormat("{point.id}<br/> {point.name} <b>{point.text}</b>");
		poFlags.setTooltip(tooltipFlag);

		try {
			BeanList<TimerHistoryBean> list = find(timerHistoryBean, null);
			for (TimerHistoryBean timerHistoryBean : list) {
				Integer result = timerHistoryBean.getResult();
				if (result != null && !result.equals(0) && !result.equals(1) && !result.equals(-1)){
					//only null, 0 (success), 1 (failure) and -1 (execution) results are shown in the chart
					continue;
				}
				// Concatenating with an empty string turns the id into a map key, so a null id
				// becomes the key "null".
				String twId = "" + timerHistoryBean.getTimerWork_id();
				// The group key must be a numeric string of epoch milliseconds. Otherwise
				// parseLong throws and the whole chart fails through the catch below.
				long timestamp = Long.parseLong(timerHistoryBean.getGroupKey());
				String stackKey = timerHistoryBean.getGroupKey();
				String message = timerHistoryBean.getMessage();

				if (!chartMap.containsKey(twId)) {
					DataSeries dataSeries = new DataSeries();
					dataSeries.setId(twId);
					dataSeries.setName(twId);
					dataSeries.setPlotOptions(poLine);
					chartMap.put(twId, dataSeries);
				}
				// A flag series is created only for ids with at least one failure, so timers
				// without errors add no flag series.
				if (result!= null && result.equals(1) && !chartFlagMap.containsKey(twId)) {
						DataSeries flagSeries = new DataSeries();
						flagSeries.setId(twId);
						flagSeries.setName(twId);
						flagSeries.setPlotOptions(poFlags);
						chartFlagMap.put(twId, flagSeries);
				}

				Date startDate = timerHistoryBean.getStartDate();
				// A missing end date is treated as now. For example, a row that started 90 seconds
				// ago gets a duration of 90.
				Date endDate = timerHistoryBean.getEndDate() != null ? timerHistoryBean.getEndDate() : new Date();
				long duration = ChronoUnit.SECONDS.between(startDate.toInstant(), endDate.toInstant());

				String timerName = timerHistoryBean.getTimer_name();
				String workName = timerHistoryBean.getWork_name();
				String workIdentifier = timerHistoryBean.getTimerWork_identifier();
				// A non-empty identifier is appended after a space, so work "Export" with
				// identifier "A" shows as "Export A".
				if (workIdentifier != null && !"".equalsIgnoreCase((workIdentifier))) {
					workName = workName + " " + workIdentifier;
				}

				String diplayedStartDate = new com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS).format(timerHistoryBean.getStartDate());
				Marker marker = new Marker(true);
				// x is the group-key timestamp and y is the duration in seconds. Stacking adds
				// together the y values of all series that share the same x.
				TaskDataSeriesItem dataSeriesItem = new TaskDataSeriesItem(timestamp, duration);
				dataSeriesItem.setId(twId);
				dataSeriesItem.setTimerName(timerName);
				dataSeriesItem.setWorkName(workName);
				dataSeriesItem.setDisplayedStartDate(diplayedStartDate);
				String workDuration ="";
				if (result == null || !result.equals(-1)){ //if execution it isn't possible to calculate end date
					workDuration = sdfHours.format(timerHistoryBean.getEndDate().getTime() - timerHistoryBean.getStartDate().getTime());
				} else {
					workDuration = Messages.getString("work.dashboard.execution");
				}
				dataSeriesItem.setWorkDuration(workDuration);
				// Formatted with the same GMT pattern as workDuration.
				dataSeriesItem.setTimerDuration(sdfHours.format(timerHistoryBean.getTimerDuration()));
				marker.setSymbol(MarkerSymbolEnum.SQUARE);
				marker.setRadius(2);
				dataSeriesItem.setMarker(marker);
				// Adds the point with an immediate update and no shift, so earlier points in the
				// series are kept.
				chartMap.get(twId).add(dataSeriesItem, true, false);
				
				if (result != null && result.equals(1)) {
					marker = new Marker(true);
					marker.setSymbol(MarkerSymbolEnum.TRIANGLE);
					// The flag uses the same x as the point just added, so it is pinned to the
					// same column.
					FlagItem flagItem = new FlagItem(dataSeriesItem.getX(), "!", message);
					flagItem.setId(workName);
					flagItem.setName(Messages.getString("dashboard.error"));
					flagItem.setMarker(marker);
					//stackValuesMap is used for stacked error flags
					if (!stackValuesMap.containsKey(stackKey)) { //there are not previous errors
						flagItem.setY(duration);
						ArrayList<FlagItem> listFlags = new ArrayList<FlagItem>();
						listFlags.add(flagItem);
						stackValuesMap.put(stackKey, listFlags);
					} else {//there are other previous errors
						// Example: two errors share a group key, with durations 10 and 4. The
						// first flag gets y 10. The second gets y 4, and the first is raised to
						// 14, so the two flags sit apart.
						ArrayList<FlagItem> listFlags = stackValuesMap.get(stackKey);
						flagItem.setY(duration);
						for (FlagItem flagItemToUpdate : listFlags){
							//update the y of previous errors in order to stack the errors and aren't overlapping each other
							long yToUpdate = flagItemToUpdate.getY().longValue() + duration;
							flagItemToUpdate.setY(yToUpdate);
						}
						listFlags.add(flagItem);
					}
					// The flag series for this id exists, because it was created above whenever
					// result is 1.
					chartFlagMap.get(twId).add(flagItem, true, false);								
				}
			}

			// Area series come first and flag series after them, each group in first-seen order.
			// An empty history gives an empty list.
			List<Series> result = new LinkedList<Series>();
			if (chartMap.values() != null && !chartMap.values().isEmpty()) {
				result.addAll(chartMap.values());
			}
			if (chartFlagMap.values() != null && !chartFlagMap.values().isEmpty()) {
				result.addAll(chartFlagMap.values());
			}
			return result;
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
}

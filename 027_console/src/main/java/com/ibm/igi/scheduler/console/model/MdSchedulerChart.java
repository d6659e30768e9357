/*
 * Builds the data for a column-range chart of timer runs, split into two series: runs that
 * finished within their frequency window and runs that went past it. init stores the filter,
 * findChartData fetches history through the remote timer history service and places each run on a
 * per-timer thread row, and findChartCategories returns the row labels collected by the last
 * findChartData call, so it must come after it. Row labels join the timer name, a localized thread
 * word and a slot number, and the same label string keys the sequence map.
 */
package com.ibm.igi.scheduler.console.model;

import com.norterix.scheduler.common.frontendbean.SchedulerChartBean;
import com.norterix.scheduler.common.frontendbean.TimerHistoryBean;
import com.norterix.scheduler.common.interfaces.ITimerHistoryEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.scheduler.console.utils.SchedulerDataSeriesItem;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.PlotOptionsColumnrange;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.addon.charts.model.style.SolidColor;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class MdSchedulerChart extends MdAbstractChart {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
										  + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" 
										  + "US Government Users Restricted Rights - Use, duplication or\n"
										  + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	/**
	 * Row labels in the order their rows were opened; replaced with a new list at the start of
	 * every findChartData call.
	 */
	private List<String> categories = new ArrayList<String>();
	private TimerHistoryBean timerHistoryFilterBean;
	/**
	 * Formats durations as hours, minutes and seconds; set to GMT in the constructor so a
	 * millisecond count prints as elapsed time without a local offset, e.g. 3723000 ms prints
	 * 01:03:43. The hour field wraps after 24 hours.
	 */
	private SimpleDateFormat sdfHours;


	public MdSchedulerChart() {
		sdfHours = new SimpleDateFormat("HH:mm:ss");
		sdfHours.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	@Override
	public BeanList<SchedulerChartBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		try {

			ITimerHistoryEJB remote = (ITimerHistoryEJB) InterfaceFactory.getInterface("scheduler.TimerHistoryEJB");
			// The paging argument is not passed on; the service gets only the filter bean, token
			// and realm.
			return remote.findForSchedulerChart((TimerHistoryBean) bean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());

		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}

	}


	@Override
	public void init(AbstractBean bean) {
		// A null bean is replaced by a freshly constructed TimerHistoryBean, so findChartData
		// always has a filter object to send.
		if (bean != null){
			this.timerHistoryFilterBean =((TimerHistoryBean)bean);
		} else {
			this.timerHistoryFilterBean =  new TimerHistoryBean();
		}
	}
	
	@Override
	public String[] findChartCategories() throws ExceptionConsole {
		// Sorting is by string order of the labels and works on a copy, so the categories list
		// itself keeps its opening order.
		String [] result = categories.toArray(new String[ categories.size()]);
		Arrays.sort(result);
		return result;
	}
	
	@Override
	public List<Series> findChartData() throws ExceptionConsole {
		categories = new ArrayList<String>();

		try {

			String thread = Messages.getString("scheduler.dashboard.thread") + " ";

			int num = 0;
			BeanList<SchedulerChartBean> list = find(timerHistoryFilterBean, null);
			DataSeries dsBlue = new DataSeries(Messages.getString("scheduler.dashboard.below.freq"));
			PlotOptionsColumnrange b = new PlotOptionsColumnrange();
			b.setColor(new SolidColor(48, 144, 240));

			dsBlue.setPlotOptions(b);
			DataSeries dsRed = new DataSeries(Messages.getString("scheduler.dashboard.above.freq"));
			PlotOptionsColumnrange r = new PlotOptionsColumnrange();
			r.setColor(new SolidColor(236, 100, 100));
			dsRed.setPlotOptions(r);			

			// per timer: thread slot number -> last bean run in that slot
			HashMap<String, HashMap<Integer,SchedulerChartBean>> lastBeanMap = new HashMap<String, HashMap<Integer,SchedulerChartBean>>();
			HashMap<String, Integer> seqMap = new HashMap<String, Integer>();

			for (SchedulerChartBean schedulerChartBean : list) {
				Integer result = schedulerChartBean.getResult();

				// Only results null, 0, 1 or -1 are charted; any other result value drops the bean
				// entirely, so it opens no row.
				if (result == null || result.equals(0) || result.equals(1) || result.equals(-1)  ) {
					String timerName = schedulerChartBean.getTimerName();
					Long timerDuration = schedulerChartBean.getTimerDuration();
					Long frequency = schedulerChartBean.getFrequency();
					// End of the allowed window: start time plus frequency times 1000, so with
					// millisecond times the frequency counts as seconds. For example a start of
					// 1000 and frequency 5 gives 6000.
					long threshold =  schedulerChartBean.getStartTime() + frequency * 1000;

					boolean isOverloaded = schedulerChartBean.isOverloaded();

					if (lastBeanMap.containsKey(timerName)){
						HashMap<Integer,SchedulerChartBean> map =lastBeanMap.get(timerName);
						int i = 1;
						boolean found =false;
						// Slots are numbered from 1 per timer. The run goes into the lowest slot
						// whose last run ended at or before this run started; busy slots are
						// skipped. For example runs of one timer over 0-10, 5-15 and 12-20 land in
						// slots 1, 2 and 1, since 5 is before 10 but 12 is not.
						while (map.get(i) != null){
							SchedulerChartBean lastBean = map.get(i);
							if (schedulerChartBean.getStartTime()<lastBean.getEndTime()){								
								i++;
								continue;
							} 
							found = true;
							for (TimerHistoryBean thBean : schedulerChartBean.getListWorks()) {
								String itemName = timerName + " [" +thread +i+"]";
								insertIntoDataSeries(dsBlue, dsRed, thBean, itemName,seqMap, threshold, frequency, timerDuration, isOverloaded);
								
							}
										
							// The slot now remembers this run, so later runs compare against its
							// end time.
							map.put(i, schedulerChartBean);
							break;
						} 
						// Every existing slot was busy, so i is now one past the highest slot and
						// a new row is opened there with the next sequence number.
						if (!found){
							map.put(i, schedulerChartBean);
							seqMap.put(timerName + " [" + thread+i+"]", new Integer(num));
							num++;		
							for (TimerHistoryBean thBean : schedulerChartBean.getListWorks()) {
								String itemName = timerName + " [" +thread +i+"]";
								insertIntoDataSeries(dsBlue, dsRed, thBean, itemName,seqMap, threshold, frequency, timerDuration, isOverloaded);
							}
							// num counts opened rows and each opening adds exactly one label, so
							// the sequence number always equals the list size and this insert
							// appends at the end.
							categories.add(seqMap.get(timerName+ " [" +thread +i+"]"), timerName+ " [" +thread +i+"]");	
						}
						
					} else {
						// First run of this timer: slot 1 is created directly without any overlap
						// check.
						HashMap<Integer,SchedulerChartBean> map =new HashMap<Integer,SchedulerChartBean>();	
						map.put(1,schedulerChartBean);
						lastBeanMap.put(timerName, map);	
						seqMap.put(timerName + " [" + thread+"1"+"]",new Integer(num));
						num++;
						for (TimerHistoryBean thBean : schedulerChartBean.getListWorks()) {
							String itemName = timerName + " [" +thread +"1"+"]";
							insertIntoDataSeries(dsBlue, dsRed, thBean, itemName,seqMap, threshold, frequency, timerDuration, isOverloaded);
						}
						categories.add(seqMap.get(timerName+ " [" +thread +"1"+"]"), timerName+ " [" +thread +"1"+"]");	
					}
					
					
						
				}
			}
			
			
			List<Series> result = new ArrayList<Series>();
			result.add(dsBlue);
			result.add(dsRed);
			return result;
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	private void insertIntoDataSeries(DataSeries dsBlue, DataSeries dsRed,
			TimerHistoryBean thBean, String itemName, HashMap<String, Integer> seqMap,							
							Long threshold, Long frequency, Long timerDuration, boolean isOverloaded) {
	
			// Each work item is placed with its own start and end, while the threshold comes from
			// the enclosing chart bean's start.
			long startTime = new Timestamp(thBean.getStartDate().getTime()).getTime();
			// A work with no end date is drawn up to the current time.
			long endTime = new Timestamp(thBean.getEndDate() != null ? thBean.getEndDate().getTime() : new Date().getTime()).getTime();
			String groupKey = thBean.getGroupKey();
			// The group key is read as a millisecond timestamp for the display date; a non-numeric
			// key throws NumberFormatException, which findChartData wraps in ExceptionConsole.
			String diplayedStartDate = new com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS).format(new Date(Long.valueOf(groupKey) ));
			// Runs that start before the threshold and end after it go to the red series and are
			// always marked overloaded. With threshold 6000, a work from 2000 to 7000 lands here.
			if (startTime < threshold && endTime > threshold) {
				SchedulerDataSeriesItem itemRed = new SchedulerDataSeriesItem();
				itemRed.setId(groupKey);
				itemRed.setName(itemName);
				itemRed.setTimerName(thBean.getTimer_name());
				itemRed.setWorkName(thBean.getWork_name());
				itemRed.setLow(startTime);
				itemRed.setHigh(endTime);
				itemRed.setDisplayedStartDate(diplayedStartDate);
				itemRed.setDisplayedStartTime(startTime);
				itemRed.setDisplayedEndTime(endTime);	
				itemRed.setFrequency(frequency);
				itemRed.setOverloaded(true);
				itemRed.setTimerDuration(sdfHours.format(timerDuration));
				dsRed.add(itemRed);				
			} else {
				SchedulerDataSeriesItem item = new SchedulerDataSeriesItem();
				item.setId(groupKey);
				item.setName(itemName);
				item.setTimerName(thBean.getTimer_name());
				item.setWorkName(thBean.getWork_name());
				item.setLow(startTime);
				item.setHigh(endTime);
				item.setDisplayedStartDate(diplayedStartDate);	
				item.setDisplayedStartTime(startTime);
				item.setDisplayedEndTime(endTime);
				item.setTimerDuration(sdfHours.format(timerDuration));
				item.setFrequency(frequency);
				item.setOverloaded(isOverloaded);
				// Otherwise the run is red only if it ends after the threshold, keeping the bean's
				// own overloaded flag; e.g. 6500 to 8000 is red, 2000 to 5000 is blue. Ending
				// exactly at the threshold counts as blue.
				if (endTime > threshold) {
					dsRed.add(item);
				} else {
					dsBlue.add(item);
				}
			}	
	}

}

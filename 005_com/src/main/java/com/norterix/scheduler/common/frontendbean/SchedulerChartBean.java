package com.norterix.scheduler.common.frontendbean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * One firing of a timer on a scheduler instance, for the scheduler dashboard: start and end
 * time in milliseconds, frequency in seconds, and the runs of its works.
 */
public class SchedulerChartBean extends AbstractBean {

	private static final long serialVersionUID = -4450817346402986527L;

	private String timerName;
	private long startTime;
	private long endTime;
	private Long frequency;
	private Long timerDuration;
	private Integer result;
	/**
	 * True when the firing lasted longer than the frequency.
	 */
	private boolean overloaded;
	private BeanList<TimerHistoryBean> listWorks;

	public String getTimerName() {
		return timerName;
	}

	public void setTimerName(String timerName) {
		this.timerName = timerName;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public Long getFrequency() {
		return frequency;
	}

	public void setFrequency(Long frequency) {
		this.frequency = frequency;
	}

	public Long getTimerDuration() {
		return timerDuration;
	}

	public void setTimerDuration(Long timerDuration) {
		this.timerDuration = timerDuration;
	}

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public boolean isOverloaded() {
		return overloaded;
	}

	public void setOverloaded(boolean overloaded) {
		this.overloaded = overloaded;
	}

	public BeanList<TimerHistoryBean> getListWorks() {
		return listWorks;
	}

	public void setListWorks(BeanList<TimerHistoryBean> listWorks) {
		this.listWorks = listWorks;
	}
}

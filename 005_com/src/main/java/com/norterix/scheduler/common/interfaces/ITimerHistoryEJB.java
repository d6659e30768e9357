package com.norterix.scheduler.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.scheduler.common.frontendbean.SchedulerChartBean;
import com.norterix.scheduler.common.frontendbean.TimerHistoryBean;

/**
 * Backend service "scheduler.TimerHistoryEJB": the runs of works by timers.
 * Every call carries the session token and the working realm.
 */
public interface ITimerHistoryEJB {

	BeanList<TimerHistoryBean> find(TimerHistoryBean filter, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Every run matching the filter (its groupKey picks one firing).
	 */
	BeanList<TimerHistoryBean> findAll(TimerHistoryBean filter, String token, String realm) throws BackendException;

	/**
	 * One row per firing (groupKey) matching the filter.
	 */
	BeanList<TimerHistoryBean> findGroupKeys(TimerHistoryBean filter, Paging paging, String token, String realm) throws BackendException;

	/**
	 * The runs of a timer for its dashboard.
	 */
	BeanList<TimerHistoryBean> findForTaskChart(TimerHistoryBean filter, String token, String realm) throws BackendException;

	/**
	 * The firings on a scheduler instance for its dashboard.
	 */
	BeanList<SchedulerChartBean> findForSchedulerChart(TimerHistoryBean filter, String token, String realm) throws BackendException;

	void insert(TimerHistoryBean run, String token, String realm) throws BackendException;

	void modify(TimerHistoryBean run, String token, String realm) throws BackendException;

	void delete(TimerHistoryBean run, String token, String realm) throws BackendException;

	/**
	 * Deletes every run matching the filter.
	 */
	void clearAll(TimerHistoryBean filter, String token, String realm) throws BackendException;
}

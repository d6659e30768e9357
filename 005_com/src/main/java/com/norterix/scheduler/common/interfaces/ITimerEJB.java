package com.norterix.scheduler.common.interfaces;

import com.jaldefen.job.common.bean.WorkPropBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.norterix.scheduler.common.frontendbean.WorkBean;

/**
 * Backend service "scheduler.TimerEJB": timers, the works each timer runs (a tree of timer-work
 * links) and the property values of those links.
 * Every call carries the session token and the working realm.
 */
public interface ITimerEJB {

	BeanList<TimerBean> find(TimerBean filter, Paging paging, String token, String realm) throws BackendException;

	void insert(TimerBean timer, String token, String realm) throws BackendException;

	void modify(TimerBean timer, String token, String realm) throws BackendException;

	void delete(TimerBean timer, String token, String realm) throws BackendException;

	/**
	 * Starts the timer on its scheduler instance.
	 */
	void start(TimerBean timer, String token, String realm) throws BackendException;

	void stop(TimerBean timer, String token, String realm) throws BackendException;

	/**
	 * The timer with the trigger information of its scheduler in monitorInfo.
	 */
	TimerBean monitor(TimerBean timer, String token, String realm) throws BackendException;

	/**
	 * The timer-work links from the top of the tree down to the given one.
	 */
	BeanList<WorkBean> getPath(WorkBean timerWork, String token, String realm) throws BackendException;

	/**
	 * The works of the timer that follow the given link (the top ones for null).
	 */
	BeanList<WorkBean> findHierTimerWork(WorkBean parent, TimerBean timer, String token, String realm) throws BackendException;

	void insertTimerWork(TimerBean timer, WorkBean work, String token, String realm) throws BackendException;

	void modifyTimerWork(WorkBean timerWork, String token, String realm) throws BackendException;

	void deleteTimerWork(WorkBean timerWork, String token, String realm) throws BackendException;

	/**
	 * Moves the link to the given place among its siblings.
	 */
	void move(TimerBean timer, WorkBean timerWork, int seqOrder, String token, String realm) throws BackendException;

	BeanList<WorkPropBean> findTimerWorkProp(WorkPropBean filter, Paging paging, String token, String realm) throws BackendException;

	void insertTimerWorkProp(WorkPropBean property, String token, String realm) throws BackendException;

	void modifyTimerWorkProp(WorkPropBean property, String token, String realm) throws BackendException;

	void deleteTimerWorkProp(WorkPropBean property, String token, String realm) throws BackendException;

	void insertTimerWorkProperties(WorkBean timerWork, String token, String realm) throws BackendException;

	void modifyTimerWorkProperties(WorkBean timerWork, String token, String realm) throws BackendException;

	void deleteTimerWorkProperties(WorkBean timerWork, String token, String realm) throws BackendException;
}

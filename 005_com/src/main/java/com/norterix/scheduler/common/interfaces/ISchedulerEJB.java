package com.norterix.scheduler.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.scheduler.common.frontendbean.ConfigurationBean;
import com.norterix.scheduler.common.frontendbean.SchedulerBean;
import com.norterix.scheduler.common.frontendbean.SchedulerPropBean;

/**
 * Backend service "scheduler.SchedulerEJB": scheduler instances, their properties and the
 * settings of the task planner.
 * Every call carries the session token and the working realm.
 */
public interface ISchedulerEJB {

	BeanList<SchedulerBean> find(SchedulerBean filter, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Every scheduler instance, also those not in use.
	 */
	BeanList<SchedulerBean> findAllSchedulers(SchedulerBean filter, Paging paging, String token, String realm) throws BackendException;

	void insert(SchedulerBean scheduler, String token, String realm) throws BackendException;

	void modify(SchedulerBean scheduler, String token, String realm) throws BackendException;

	void delete(SchedulerBean scheduler, String token, String realm) throws BackendException;

	/**
	 * Brings the timers of the instance in line with what is stored.
	 */
	void synchronize(SchedulerBean scheduler, String token, String realm) throws BackendException;

	BeanList<SchedulerPropBean> findProperty(SchedulerPropBean filter, SchedulerBean scheduler, Paging paging, String token, String realm) throws BackendException;

	void insertProperty(BeanList<SchedulerPropBean> properties, SchedulerBean scheduler, String token, String realm) throws BackendException;

	void modifyProperty(BeanList<SchedulerPropBean> properties, SchedulerBean scheduler, String token, String realm) throws BackendException;

	void deleteProperty(SchedulerPropBean property, SchedulerBean scheduler, String token, String realm) throws BackendException;

	BeanList<ConfigurationBean> findConfiguration(ConfigurationBean filter, Paging paging, String token, String realm) throws BackendException;

	void modifyConfiguration(BeanList<ConfigurationBean> configurations, String token, String realm) throws BackendException;
}

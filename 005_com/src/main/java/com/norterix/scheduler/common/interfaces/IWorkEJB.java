package com.norterix.scheduler.common.interfaces;

import com.jaldefen.job.common.bean.WorkPropBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.norterix.scheduler.common.frontendbean.WorkBean;
import java.util.ArrayList;

/**
 * Backend service "scheduler.WorkEJB": works, their properties and their contexts.
 * Every call carries the session token and the working realm.
 */
public interface IWorkEJB {

	BeanList<WorkBean> find(WorkBean filter, Paging paging, String token, String realm) throws BackendException;

	void insert(WorkBean work, String token, String realm) throws BackendException;

	void modify(WorkBean work, String token, String realm) throws BackendException;

	void delete(WorkBean work, String token, String realm) throws BackendException;

	/**
	 * The timers that run the work.
	 */
	BeanList<TimerBean> findWorkTimer(TimerBean filter, WorkBean work, Paging paging, String token, String realm) throws BackendException;

	/**
	 * The contexts of the works, those matching the given one when it is not null.
	 */
	ArrayList<String> findContext(String context, String token, String realm) throws BackendException;

	void deleteContext(String context, String token, String realm) throws BackendException;

	BeanList<WorkPropBean> findProperty(WorkPropBean filter, WorkBean work, Paging paging, String token, String realm) throws BackendException;

	void insertProperty(WorkBean work, BeanList<WorkPropBean> properties, Paging paging, String token, String realm) throws BackendException;

	void modifyProperty(BeanList<WorkPropBean> properties, WorkBean work, String token, String realm) throws BackendException;

	void deleteProperty(WorkPropBean property, WorkBean work, BeanList<WorkPropBean> properties, String token, String realm) throws BackendException;

	/**
	 * Reloads the properties of the work from its class.
	 */
	void refreshProperties(WorkBean work, String token, String realm) throws BackendException;
}

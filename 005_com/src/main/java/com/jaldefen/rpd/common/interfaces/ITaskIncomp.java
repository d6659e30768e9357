/*
 * Declares operations on incompatible business-activity pairs: a paged search returning a raw
 * BeanList, plus adding and removing remediations for a pair within an environment.
 */
package com.jaldefen.rpd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.TaskIncompBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "rpd.TaskIncompEJB": the incompatible business activities.
 */
public interface ITaskIncomp {

	/**
	 * addRemediation and removeRemediation take the remediations as a raw BeanList plus an extra
	 * Object value; findTaskIncomp takes neither.
	 */
	void addRemediation(BeanList beanList, TaskIncompBean taskIncompBean, EnvironmentBean environmentBean, Object value, String token, String realm) throws BackendException;

	BeanList findTaskIncomp(TaskIncompBean taskIncompBean, EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;

	void removeRemediation(BeanList beanList, TaskIncompBean taskIncompBean, EnvironmentBean environmentBean, Object value, String token, String realm) throws BackendException;
}

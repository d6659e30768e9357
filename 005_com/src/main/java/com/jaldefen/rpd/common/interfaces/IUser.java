/*
 * Declares three paged user lookups: the user's tasks, the user's domains within an environment,
 * and incompatible users under an org unit together with a hier flag.
 */
package com.jaldefen.rpd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;

public interface IUser {

	/**
	 * Takes its environment slot as an Object named value and returns BeanList<TaskBean>; the
	 * other two methods return a raw BeanList and end with realm rather than clientInfo.
	 */
	BeanList<TaskBean> findTask(TaskBean taskBean, UserBean entBean, Object value, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList findDomain(DomainBean domainBean, UserBean userBean, EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;

	BeanList findIncompUser(UserBean userBean, OrgUnitBean orgUnitBean, boolean hier, EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;
}

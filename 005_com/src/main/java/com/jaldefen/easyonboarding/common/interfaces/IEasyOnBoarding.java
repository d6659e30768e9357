/*
 * Remote contract of the on-boarding service, which works over several applications at once: it
 * counts permissions by status and pages through the task profiles and permissions of the given
 * applications.
 */
package com.jaldefen.easyonboarding.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.rpd.common.bean.TaskProfileBean;
import com.jaldefen.toolkit.common.BackendException;
import java.util.HashMap;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;

/**
 * Backend service "easyonboarding.ApplicationEJB": the on-boarding of applications.
 */
public interface IEasyOnBoarding {

	/**
	 * Returns counts keyed by PermissionStatus. The applications argument is typed Object, so the
	 * compiler does not check what is passed.
	 */
	HashMap<PermissionStatus, java.lang.Long> countPermissionInfo(Object applications, String token, String realm) throws BackendException;

	BeanList<TaskProfileBean> findTaskProfile(TaskProfileBean taskProfileBean, Object value, BeanList<ApplicationBean> beanList, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<EntitlementBean> findPermission(EntitlementBean bean, BeanList<ApplicationBean> applications, Paging paging, String token, String clientInfo) throws BackendException;
}

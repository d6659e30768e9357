/*
 * Declares comparisons between two environments, each taking the base environment first and the
 * compared one second. The count methods return maps keyed by String to DashBoardBean lists.
 * checkCompareAnalisys keys its map by EnvironmentBean, so lookups there depend on
 * EnvironmentBean's equals and hashCode.
 */
package com.jaldefen.rpd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.dashboard.DashBoardBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RequestBean;
import com.jaldefen.toolkit.common.BackendException;
import java.util.HashMap;

/**
 * Backend service "rpd.CompareEnvironmentEJB": the comparison of environments.
 */
public interface ICompareEnvironment {

	HashMap<EnvironmentBean, BeanList<RequestBean>> checkCompareAnalisys(EnvironmentBean environment, EnvironmentBean compareEnvironment, String token, String realm) throws BackendException;

	/**
	 * code is a boxed Long, so null can be passed, unlike the primitive hier flag of
	 * getCompareCountIncompUser.
	 */
	HashMap<String, BeanList<DashBoardBean>> getCompareCountIncompEntitlement(EnvironmentBean environment, EnvironmentBean compareEnvironment, Long code, String token, String realm) throws BackendException;

	HashMap<String, BeanList<DashBoardBean>> getCompareCountIncompTask(EnvironmentBean environment, EnvironmentBean compareEnvironment, String token, String realm) throws BackendException;

	HashMap<String, BeanList<DashBoardBean>> getCompareCountIncompUser(EnvironmentBean environment, EnvironmentBean compareEnvironment, OrgUnitBean orgUnitBean, boolean hier, String token, String realm) throws BackendException;

	/**
	 * The only method here whose last string is named clientInfo rather than realm; both sit in
	 * the same position.
	 */
	BeanList getCompareEntitlement(EntitlementBean entitlementBean, EnvironmentBean environment, EnvironmentBean compareEnvironment, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList getCompareUser(UserBean userBean, OrgUnitBean orgUnitBean, boolean hier, EnvironmentBean environment, EnvironmentBean compareEnvironment, Paging paging, String token, String realm) throws BackendException;
}

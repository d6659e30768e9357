/*
 * Declares the dashboard service, which returns dashboard trees one level at a time:
 * findHierFirstLevel for the top level, then findHierSecondLevel under a given parent. Each level
 * is named by a DashboardTypes value and comes with a Long template type.
 */
package com.norterix.aa.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.aa.common.bean.frontendbean.AADashboard;
import com.norterix.aa.common.enums.DashboardTypes;

/**
 * Backend service "aa.DashboardEJB".
 */
public interface IDashboardEJB {

	BeanList<AADashboard> findHierFirstLevel(DashboardTypes parentType, Long templateType, String token, String realm) throws BackendException;

	BeanList<AADashboard> findHierSecondLevel(AADashboard parent, DashboardTypes parentType, DashboardTypes childType, Long templateType, String token, String realm) throws BackendException;
}

/*
 * Declares two paged searches within an environment, both returning a raw BeanList: one by
 * entitlement, and one by group together with a HierarchyBean. Callers must cast the elements
 * themselves.
 */
package com.jaldefen.rpd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "rpd.IncompEJB": the incompatibilities.
 */
public interface IIncomp {

	BeanList findEntitlement(EntitlementBean entitlementBean, EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;

	BeanList findGroup(GroupBean groupBean, HierarchyBean hierarchyBean, EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;
}

/*
 * Declares insert, update and delete of a HierarchyBean, buildHierarchy for one hierarchy and
 * forceRefresh for a List of them; find is the only call that takes Paging or returns data, as
 * BeanList<HierarchyBean>.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.toolkit.common.BackendException;
import java.util.List;

/**
 * Backend service "profilemanager.HierarchyEJB": the hierarchy.
 */
public interface IHierarchy {

	/**
	 * excludeOU is a boolean given with the filter bean, before Paging.
	 */
	BeanList<HierarchyBean> find(HierarchyBean hierarchy, boolean excludeOU, Paging paging, String token, String clientInfo) throws BackendException;

	void update(HierarchyBean hierarchy, String token, String clientInfo) throws BackendException;

	void delete(HierarchyBean hierarchy, String token, String clientInfo) throws BackendException;

	void insert(HierarchyBean hierarchy, String token, String clientInfo) throws BackendException;

	void buildHierarchy(HierarchyBean hierarchyBean, String token, String clientInfo) throws BackendException;

	void forceRefresh(List<HierarchyBean> list, String token, String clientInfo) throws BackendException;
}

/*
 * Declares the calls on organisation-unit records. Some are bean-based (insert, modify, delete,
 * find, findHier, getPath), and three are tree-wide calls that take only token and realm: the root
 * unit, the highest level, and a map built for the unit tree.
 */
package com.norterix.rm.common.interfaces.upload;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import java.util.HashMap;

/**
 * Backend service "rm.OrgUnitEJB".
 */
public interface IRMOrgUnitEJB {

	void delete(RMOrgUnitBean bean, String token, String realm) throws BackendException;

	BeanList<RMOrgUnitBean> find(RMOrgUnitBean bean, Paging paging, String token, String realm) throws BackendException;

	BeanList<RMOrgUnitBean> findHier(RMOrgUnitBean bean, Paging paging, String token, String realm) throws BackendException;

	RMOrgUnitBean getRoot(String token, String realm) throws BackendException;

	BeanList<RMOrgUnitBean> getPath(RMOrgUnitBean bean, String token, String realm) throws BackendException;

	Integer findMaxLevel(String token, String realm) throws BackendException;

	/**
	 * Keys and values here are the algorithm library's OrgUnit type rather than RMOrgUnitBean.
	 */
	HashMap<OrgUnit, OrgUnit> prepareOrgUnitTree(String token, String realm) throws BackendException;

	void insert(RMOrgUnitBean bean, String token, String realm) throws BackendException;

	void modify(RMOrgUnitBean bean, String token, String realm) throws BackendException;
}

/*
 * Declares the org unit service: insert, modify, delete and a paged find on AAOrgUnitBean. Tree
 * calls return the root, a unit's path, the hierarchy from a unit, the maximum level and a map
 * from OrgUnit to OrgUnit. Every method takes a token and realm and may throw BackendException.
 */
package com.norterix.aa.common.interfaces.upload;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.aa.common.bean.frontendbean.upload.AAOrgUnitBean;
import java.util.HashMap;

/**
 * Backend service "aa.OrgUnitEJB".
 */
public interface IAAOrgUnitEJB {

	void delete(AAOrgUnitBean bean, String token, String realm) throws BackendException;

	BeanList<AAOrgUnitBean> find(AAOrgUnitBean bean, Paging paging, String token, String realm) throws BackendException;

	BeanList<AAOrgUnitBean> findHier(AAOrgUnitBean bean, String token, String realm) throws BackendException;

	AAOrgUnitBean getRoot(String token, String realm) throws BackendException;

	BeanList<AAOrgUnitBean> getPath(AAOrgUnitBean bean, String token, String realm) throws BackendException;

	Integer findMaxLevel(String token, String realm) throws BackendException;

	HashMap<OrgUnit, OrgUnit> prepareOrgUnitTree(String token, String realm) throws BackendException;

	void insert(AAOrgUnitBean bean, String token, String realm) throws BackendException;

	void modify(AAOrgUnitBean bean, String token, String realm) throws BackendException;
}

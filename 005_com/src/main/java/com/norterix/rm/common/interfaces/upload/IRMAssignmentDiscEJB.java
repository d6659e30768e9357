/*
 * Declares one lookup and two export-status updates on assignment records. find takes an
 * RMAssignmentBean and a Paging and returns a BeanList; modifyStatusExport takes a BeanList of
 * beans, and modifyStatusExportAll takes a single bean.
 */
package com.norterix.rm.common.interfaces.upload;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.rm.common.bean.frontendbean.upload.RMAssignmentBean;

/**
 * Backend service "rm.AssignmentDiscEJB".
 */
public interface IRMAssignmentDiscEJB {

	BeanList<RMAssignmentBean> find(RMAssignmentBean bean, Paging paging, String token, String realm) throws BackendException;

	void modifyStatusExport(BeanList<RMAssignmentBean> beans, String token, String realm) throws BackendException;

	void modifyStatusExportAll(RMAssignmentBean bean, String token, String realm) throws BackendException;
}

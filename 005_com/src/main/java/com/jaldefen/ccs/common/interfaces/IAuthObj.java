/*
 * Remote contract of the authorization-object service: a single call lists, a page at a time, the
 * fields of authorization objects of a SAP system, filtered by a FieldBean and authorized by token
 * and realm.
 */
package com.jaldefen.ccs.common.interfaces;

import com.jaldefen.ccs.common.bean.FieldBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "ccs.AuthObjEJB": the SAP authorization objects.
 */
public interface IAuthObj {

	BeanList findFields(FieldBean fieldBean, Object value, ApplicationBean applicationBean, Paging paging, String token, String realm) throws BackendException;
}

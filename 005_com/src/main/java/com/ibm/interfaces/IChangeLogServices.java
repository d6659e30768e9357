/*
 * Declares a single lookup that takes a ChangeLogBean, the token and client info, and answers
 * ChangeLogBeans as a BeanList inside a RestResponse; it takes no Paging.
 */
package com.ibm.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.profilemanager.common.bean.ChangeLogBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;

/**
 * Backend service: change log services.
 */
public interface IChangeLogServices {

	RestResponse<BeanList<ChangeLogBean>> find(ChangeLogBean changeLogBean, String token, ClientInfo clientInfo) throws BackendException;
}

/*
 * Declares one paged lookup that takes an ApplicationBean and a PwdCfgBean, with the token and
 * client info last, and answers applications as a BeanList in a RestResponse.
 */
package com.ibm.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;

public interface IPwdCfgServices {

	RestResponse<BeanList<ApplicationBean>> findApplication(ApplicationBean appBean, PwdCfgBean pwdCfgBean, Paging paging, String token, ClientInfo client_info) throws BackendException;
}

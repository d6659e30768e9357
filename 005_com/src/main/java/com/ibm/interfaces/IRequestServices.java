package com.ibm.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;

import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.norterix.ap.common.bean.SwimRequestBean;

/**
 * REST service that opens access requests (e.g. a password change) in the request workflow.
 */
public interface IRequestServices {

	/**
	 * Opens a request for the functionality (e.g. "SelfCare/MODIFY_PASSWORD").
	 */
	RestResponse<SwimRequestBean> generateRequest(String functionality, SwimRequestBean request, String token, ClientInfo clientInfo) throws BackendException;

	/**
	 * Opens the request for a user signed in by his recovery answers, on his account configuration.
	 */
	RestResponse<SwimRequestBean> generateRequestTL(String userId, String pwdCfgName, String functionality, SwimRequestBean request, String token, ClientInfo clientInfo) throws BackendException;

	RestResponse<BeanList<SwimRequestBean>> findRequestSelf(SwimRequestBean requestBean, Paging paging, String token, ClientInfo clientInfo) throws BackendException;
}

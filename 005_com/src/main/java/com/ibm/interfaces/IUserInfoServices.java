package com.ibm.interfaces;

import java.util.HashMap;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;

/**
 * REST service of a user's own data for the password screens.
 */
public interface IUserInfoServices {

	/**
	 * The user's contact data (email, phoneNumber ...).
	 */
	RestResponse<HashMap<String, String>> getUserInfo(String userId, String pwdCfgName, String token, ClientInfo clientInfo) throws BackendException;

	/**
	 * The accounts whose password is kept in step with the user's account on the configuration.
	 */
	RestResponse<BeanList<AccountBean>> getPasswordSyncAccounts(String userId, String pwdCfgName, String token, String realm) throws BackendException;
}

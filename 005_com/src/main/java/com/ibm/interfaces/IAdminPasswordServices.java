package com.ibm.interfaces;

import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;

/**
 * REST service of the password configuration of the account configurations: their properties,
 * recovery questions and password policy.
 */
public interface IAdminPasswordServices {

	/**
	 * The properties of the configuration; with a filter, those of its name.
	 */
	RestResponse<BeanList<PropertyBean>> findPasswordCfgProperties(PropertyBean filter, PwdCfgBean pwdCfg, String token, ClientInfo clientInfo) throws BackendException;

	RestResponse<BeanList<ChallengeBean>> findChallenge(PwdCfgBean pwdCfg, ChallengeBean filter, Paging paging, String token, ClientInfo clientInfo) throws BackendException;

	/**
	 * The policy associated with the configuration.
	 */
	RestResponse<PasswordPolicy> getPwdPolicy(PwdCfgBean pwdCfg, String token, ClientInfo clientInfo) throws BackendException;

	/**
	 * The policy of a configuration with no policy of its own.
	 */
	RestResponse<PasswordPolicy> getPasswordPolicy(PwdCfgBean pwdCfg, String token, ClientInfo clientInfo) throws BackendException;
}

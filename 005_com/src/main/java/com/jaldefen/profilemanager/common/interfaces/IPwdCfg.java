package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "profilemanager.PwdCfgEJB": the account configurations.
 */
public interface IPwdCfg {

	BeanList<PwdCfgBean> find(PwdCfgBean filter, Paging paging, String token, String clientInfoXml) throws BackendException;

	/**
	 * The password rules of the configuration.
	 */
	PasswordPolicy getPasswordPolicy(PwdCfgBean pwdCfg, String codOperation, String token, String clientInfoXml) throws BackendException;
}

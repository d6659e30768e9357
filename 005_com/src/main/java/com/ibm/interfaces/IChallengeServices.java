package com.ibm.interfaces;

import com.jaldefen.passwordservice.common.policies.PasswordPolicy.State;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import java.util.Map;

import java.util.List;

import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.passwordservice.common.bean.ForgotPwdCfgBean;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;

/**
 * REST service of the password recovery (challenge/response) that a user not yet signed in uses:
 * his questions, the check of his answers (which signs him in), the forgot-password settings and
 * the password rules of an account configuration.
 */
public interface IChallengeServices {

	/**
	 * The user's questions, in the locale given.
	 */
	RestResponse<BeanList<ChallengeBean>> getChallenge(String userId, String pwdCfgName, String locale, String realm) throws BackendException;

	/**
	 * Checks the answers; each comes back with its response status, and the response carries the
	 * token of the session opened when they are right.
	 */
	RestResponse<BeanList<ChallengeBean>> submitChallenge(String userId, String pwdCfgName, BeanList<ChallengeBean> answers, String realm) throws BackendException;

	RestResponse<List<ForgotPwdCfgBean>> getConfiguration(String userId, String pwdCfgName, String token, String realm) throws BackendException;

	/**
	 * Sends the user a temporary password by mail.
	 */
	RestResponse<Object> sendEmail(String userId, String pwdCfgName, String email, String locale, String token, String realm) throws BackendException;

	RestResponse<PasswordPolicy> getSystemPasswordPolicy(String realm) throws BackendException;

	RestResponse<PasswordPolicy> getPasswordPolicy(String pwdCfgName, String realm) throws BackendException;

	/**
	 * The rules of a custom rule flow of the password policy.
	 */
	RestResponse<List<String>> getFlowRules(String ruleFlow, String application) throws BackendException;

	RestResponse<Map<String, String>> generatePassword(UserBean beneficiaryBean, List<AccountBean> accountList, String token, ClientInfo clientInfo) throws BackendException;

	RestResponse<Map<State, String>> validatePassword(UserBean userBean, String password, List<AccountBean> accountList, String token, ClientInfo clientInfo) throws BackendException;
}

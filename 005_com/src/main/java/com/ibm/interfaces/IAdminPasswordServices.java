/*
 * Every call takes a token and ClientInfo as its last two arguments and declares BackendException.
 * Lookups answer inside a RestResponse, list results mostly as a BeanList, and the create, update
 * and delete calls return nothing.
 */
package com.ibm.interfaces;

import com.jaldefen.localizationservice.common.bean.I18nMessageBean;

import com.jaldefen.profilemanager.common.bean.AccountBean;
import java.util.List;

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

	/**
	 * Takes the configuration, a filter bean and a Paging that selects the page.
	 */
	RestResponse<BeanList<ChallengeBean>> findChallenge(PwdCfgBean pwdCfg, ChallengeBean filter, Paging paging, String token, ClientInfo clientInfo) throws BackendException;

	/**
	 * The policy associated with the configuration.
	 */
	RestResponse<PasswordPolicy> getPwdPolicy(PwdCfgBean pwdCfg, String token, ClientInfo clientInfo) throws BackendException;

	/**
	 * The policy of a configuration with no policy of its own.
	 */
	RestResponse<PasswordPolicy> getPasswordPolicy(PwdCfgBean pwdCfg, String token, ClientInfo clientInfo) throws BackendException;

	/**
	 * Takes several configurations and answers a single PasswordPolicy, whereas getPwdPolicy takes
	 * one.
	 */
	RestResponse<PasswordPolicy> getMergedPasswordPolicies(List<PwdCfgBean> pwdCfgList, String token, ClientInfo clientInfo) throws BackendException;

	/**
	 * Takes an account bean, the configuration and a Paging, like findChallenge.
	 */
	RestResponse<BeanList<AccountBean>> findPasswordManagement(AccountBean accountBean, PwdCfgBean pwdCfgBean, Paging paging, String token, ClientInfo clientInfo) throws BackendException;

	/**
	 * Sends a BeanList of challenges together with a code and a name, and answers a BeanList of
	 * challenges.
	 */
	RestResponse<BeanList<ChallengeBean>> submitChallenge(String code, String name, BeanList<ChallengeBean> challenges, String token, ClientInfo clientInfo) throws BackendException;

	/**
	 * The challenge text travels as a BeanList of I18nMessageBean, the same form createChallenge
	 * sends and findChallengeAllLanguages answers.
	 */
	void updateChallenge(ChallengeBean challenge, BeanList<I18nMessageBean> messagesBl, String token, ClientInfo clientInfo) throws BackendException;

	RestResponse<BeanList<I18nMessageBean>> findChallengeAllLanguages(ChallengeBean challengeBean, String token, ClientInfo clientInfo) throws BackendException;

	void deleteChallenge(ChallengeBean challengeBean, String token, ClientInfo clientInfo) throws BackendException;

	void createChallenge(PwdCfgBean pwdCfg, BeanList<I18nMessageBean> messagesBl, String token, ClientInfo clientInfo) throws BackendException;

	/**
	 * Same signature and answer type as getAllSupportedLocale in ILocalizationServices.
	 */
	RestResponse<List<String>> getAllSupportedLocale(String token, ClientInfo clientInfo) throws BackendException;
}

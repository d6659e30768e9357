/*
 * Reads password-recovery settings from a password service over REST and keeps them in one static
 * cache shared by every caller. Public getters look in the cache first and, on a miss, call a
 * synchronized retrive method that checks the cache again under the class lock, calls the service,
 * and stores whatever came back. Challenges and answer properties are cached under the fixed realm
 * key "realm", while password policies are keyed by the realm argument. Each request sends the
 * session token and a ClientInfo carrying the current login realm. Backend failures are logged,
 * shown in a dialog, and turn into null, zero or false results.
 */
package com.ibm.igi.toolkit.web.component.login.internal;

import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.toolkit.web.component.utils.CachedObj;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.interfaces.IAdminPasswordServices;
import com.ibm.interfaces.IChallengeServices;
import com.ibm.interfaces.IUserInfoServices;
import com.ibm.interfaces.IUserPasswordConfigServices;

import java.util.HashMap;
import java.util.Map;

public class PasswordRecoveryUtils {
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	public static final String IDEAS_ACCOUNT_CFG_NAME = "Ideas";
	public static final String PWDSERVICE_MIN_LENGTH_ANSWER = "PWDSERVICE_MIN_LENGTH_ANSWER";
	public static final String PWDSERVICE_MAX_LENGTH_ANSWER = "PWDSERVICE_MAX_LENGTH_ANSWER";
	public static final String PWDSERVICE_NUM_CR = "PWDSERVICE_NUM_CR";

	/**
	 * The keys in use are "challenges" and "AnswerRequirements" with realm "realm", and
	 * "PasswordPolicy" with the caller's realm.
	 */
	private static CachedObj cache = new CachedObj();

	/**
	 * This method gets the number of challenges required.
	 */
	public static int getNumberOfChallenges() {
		// Stays 0 if the property is absent, the list could not be fetched, or the value is not a
		// number, because each of these ends in the catch below.
		int num = 0;
		PwdCfgBean pwdCfgBean = new PwdCfgBean();
		pwdCfgBean.setId(1l);
		pwdCfgBean.setName(IDEAS_ACCOUNT_CFG_NAME);

		try {
			BeanList<PropertyBean> properties = getPWDProperties();
			for (PropertyBean prop : properties) {
				if (PWDSERVICE_NUM_CR.equals(prop.getName())) {
					// A value of "3" gives 3. A non-numeric value throws NumberFormatException,
					// which is logged, shown, and leaves num at 0.
					num = Integer.valueOf(prop.getValue());
					break;
				}
			}
		} catch (Exception e) {
			LogConsole.getLogger().error(e.getMessage(), e);
			Util.showExceptionDialog(e);
		}

		return num;
	}

	/**
	 * get all the challenges from password service.
	 */
	public static BeanList<ChallengeBean> getAllChallenges() {
		// Unlocked fast path. Only a miss pays for the synchronized call, which re-reads the cache
		// before fetching.
		BeanList<ChallengeBean> result = (BeanList<ChallengeBean>) cache.getElement("challenges", "realm");

		if (result == null) {
			result = retriveAllChallenges();
		}

		return result;
	}

	/**
	 * Returns the min and max answer length, which are the same for all the
	 * challenges.
	 */
	public static Map<String, String> getSecurityAnswerRequirements() {
		// There is no try block here, so a null property list makes the loop throw
		// NullPointerException out to the caller.
		BeanList<PropertyBean> properties = getPWDProperties();
		// The map holds at most two entries. A property that is not found leaves its key absent,
		// and a repeated name keeps the last value.
		Map<String, String> result = new HashMap<String, String>(1);
		for (PropertyBean prop : properties) {
			if (PWDSERVICE_MIN_LENGTH_ANSWER.equals(prop.getName())) {
				result.put(PWDSERVICE_MIN_LENGTH_ANSWER, prop.getValue());
			} else if (PWDSERVICE_MAX_LENGTH_ANSWER.equals(prop.getName())) {
				result.put(PWDSERVICE_MAX_LENGTH_ANSWER, prop.getValue());
			}
		}

		return result;
	}

	/**
	 * This method finds all the challenges and answers of the user that are
	 * stored in the password service.
	 *
	 * @param userId
	 */
	public static BeanList<ChallengeBean> getOldAnswers(String userId) {
		BeanList<ChallengeBean> answers = null;
		ClientInfo clientInfo = getClientInfo();

		IUserPasswordConfigServices client = RestClientFactory.getClient(IUserPasswordConfigServices.class);
		try {
			// The call is authorised with the token of the current session, and the realm travels
			// in clientInfo.
			RestResponse<BeanList<ChallengeBean>> getAllAnswers = client.findUserChallengesAndAnswers(userId,
					IDEAS_ACCOUNT_CFG_NAME, Console.getApp().getAuth().getToken(), clientInfo);
			answers = getAllAnswers.getResponse();
		} catch (BackendException e) {
			LogConsole.getLogger().error(e.getMessage(), e);
			Util.showExceptionDialog(e);
		}

		// Null when the backend call threw.
		return answers;
	}

	/**
	 * This method extracts all the user contact details from the password
	 * service.
	 *
	 * @param userId
	 */
	public static Map<String, String> getOldUserContacts(String userId) {
		Map<String, String> contacts = null;
		ClientInfo clientInfo = getClientInfo();

		IUserInfoServices client = RestClientFactory.getClient(IUserInfoServices.class);
		try {
			RestResponse<HashMap<String, String>> getUserContacts = client.getUserInfo(userId, IDEAS_ACCOUNT_CFG_NAME,
					Console.getApp().getAuth().getToken(), clientInfo);
			contacts = getUserContacts.getResponse();
		} catch (BackendException e) {
			LogConsole.getLogger().error(e.getMessage(), e);
			Util.showExceptionDialog(e);
		}

		// Null when the backend call threw.
		return contacts;
	}

	/**
	 * Adds a log entry naming this method, then rethrows the same exception so the caller still
	 * sees the failure.
	 */
	public static boolean checkDatabaseConnectivity(String realm) throws Exception {
		try {
			return isPasswordServiceEnabled(realm);
		} catch (Exception eat) {
			LogConsole.getLogger()
					.error("An error occurred when checking for " + "Database connectivity in "
							+ "checkDatabaseConnectivity() : " + eat.getMessage(), eat);
			throw eat;
		}
	}

	/**
	 * This method retrieve if the password service is active or not.
	 */
	public static boolean isPasswordServiceEnabled(String realm) {
		PasswordPolicy result = (PasswordPolicy) cache.getElement("PasswordPolicy", realm);

		if (result == null) {
			result = retrivePasswordPolicies(realm);
		}

		// False when no policy could be obtained as well as when the policy has password
		// management turned off.
		return result != null && result.isEnabledPasswordManagment();
	}

	/**
	 * This lock is the class lock, so it also serialises the other two retrive methods. Only one
	 * fetch of any kind runs at a time.
	 */
	private static synchronized PasswordPolicy retrivePasswordPolicies(String realm) {
		// Check the cache again now that the lock is held
		PasswordPolicy result = (PasswordPolicy) cache.getElement("PasswordPolicy", realm);
		if (result != null) {
			return result;
		}

		PwdCfgBean pwdCfgBean = new PwdCfgBean();
		pwdCfgBean.setId(1l);
		pwdCfgBean.setName(IDEAS_ACCOUNT_CFG_NAME);
		try {

			IChallengeServices challengeClient = RestClientFactory.getClient(IChallengeServices.class);
			// The realm goes in as a direct argument, not through ClientInfo or a token.
			RestResponse<PasswordPolicy> getPasswordPolicy = challengeClient.getSystemPasswordPolicy(realm);
			result = getPasswordPolicy.getResponse();
		} catch (BackendException e) {
			LogConsole.getLogger().error(e.getMessage(), e);
			Util.showExceptionDialog(e);
		}
		// Stored even when the fetch failed and result is null.
		cache.addElement("PasswordPolicy", result, realm);
		return result;
	}

	private static BeanList<PropertyBean> getPWDProperties() {
		BeanList<PropertyBean> result = (BeanList<PropertyBean>) cache.getElement("AnswerRequirements", "realm");

		if (result == null) {
			result = retriveSecurityAnswerRequirements();
		}

		return result;
	}

	private static synchronized BeanList<PropertyBean> retriveSecurityAnswerRequirements() {
		BeanList<PropertyBean> result = (BeanList<PropertyBean>) cache.getElement("AnswerRequirements", "realm");
		if (result != null) {
			return result;
		}

		PwdCfgBean pwdCfgBean = new PwdCfgBean();
		pwdCfgBean.setId(1l);
		pwdCfgBean.setName(IDEAS_ACCOUNT_CFG_NAME);

		ClientInfo clientInfo = getClientInfo();

		try {
			IAdminPasswordServices clientRest = RestClientFactory.getClient(IAdminPasswordServices.class);
			// The configuration is picked by pwdCfgBean with id 1 and name "Ideas", and null is
			// passed as the first argument.
			RestResponse<BeanList<PropertyBean>> response = clientRest.findPasswordCfgProperties(null, pwdCfgBean,
					Console.getApp().getAuth().getToken(), clientInfo);
			result = response.getResponse();
		} catch (Exception e) {
			LogConsole.getLogger().error(e.getMessage(), e);
			Util.showExceptionDialog(e);
		}
		// Stored even when the fetch failed and result is null.
		cache.addElement("AnswerRequirements", result, "realm");
		return result;
	}

	private static synchronized BeanList<ChallengeBean> retriveAllChallenges() {
		BeanList<ChallengeBean> result = (BeanList<ChallengeBean>) cache.getElement("challenges", "realm");
		if (result != null) {
			return result;
		}

		ClientInfo clientInfo = getClientInfo();
		IAdminPasswordServices client = RestClientFactory.getClient(IAdminPasswordServices.class);
		try {
			PwdCfgBean pwdCfg = new PwdCfgBean();
			pwdCfg.setId(1l);
			pwdCfg.setName(IDEAS_ACCOUNT_CFG_NAME);
			// An empty ChallengeBean is passed with no fields set, and the paging is built from
			// Integer.MAX_VALUE.
			RestResponse<BeanList<ChallengeBean>> findChallenge = client.findChallenge(pwdCfg, new ChallengeBean(),
					new Paging(Integer.MAX_VALUE), Console.getApp().getAuth().getToken(), clientInfo);
			result = findChallenge.getResponse();
		} catch (BackendException e) {
			LogConsole.getLogger().error(e.getMessage(), e);
			Util.showExceptionDialog(e);
		}
		// Stored even when the fetch failed and result is null.
		cache.addElement("challenges", result, "realm");
		return result;
	}

	/**
	 * This method is used for REST services calls
	 */
	private static ClientInfo getClientInfo() {
		// Read fresh on each call, so every request follows the realm of the current login rather
		// than a cached one.
		String realm = Console.getApp().getAuth().getLoginRealm();
		ClientInfo clientInfo = new ClientInfo();
		clientInfo.setRealm(realm);
		return clientInfo;
	}

}

package com.ibm.igi.norterix.desk.console.model;

import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.passwordservice.common.bean.ForgotPwdCfgBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.interfaces.IChallengeServices;
import com.ibm.interfaces.IUserInfoServices;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Model per il recupero della password dimenticata (forgot password)
 */
public class MdForgotPassword extends MainModel {

	private static final long			serialVersionUID			= 2046127361654052831L;
	private IChallengeServices			client;
	/**
	 * Account configuration name sent with every challenge, configuration, mail and user-info
	 * call.
	 */
	private static final String			IDEAS_ACCOUNT_CFG_NAME		= "Ideas";
	public static final String			RESET_MODE_IMMEDIATE		= "PWDSERVICE_FORGOT_MODE_IMMEDIATE";
	public static final String			RESET_MODE_EMAIL			= "PWDSERVICE_FORGOT_MODE_EMAIL";
	public static final String			RESET_MODE_EMAIL_OVERRIDE	= "PWDSERVICE_FORGOT_MODE_EMAIL_WITH_USER_OVERRIDE";
	private String						browserLocale;
	private String						realm;
	private String						userID;
	/**
	 * Filled by the first getUserContacts call and then returned as is, even when a later call
	 * passes another token.
	 */
	HashMap<String, String>				userInfo					= null;
	private IUserInfoServices			userClient;
	public final static String			EMAIL						= "email";
	public final static String			PHONE_NUMBER				= "phoneNumber";
	public static final String			COPYRIGHT					= "Licensed Materials - Property of IBM"
																			+ "\n5725-T18\n(C)Copyright IBM Corp. 2014-2016."
																			+ "\nUS Government Users Restricted Rights - Use, duplication or"
																			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private ClientInfo					clientInfo;

	private Map<String, Boolean>		pwdCfgMap					= null;

	/**
	 * Costruttore del model per il forgot password.
	 * 
	 * @param realm
	 *            Realm dell'utente.
	 * @param userID
	 *            Utente per il quale si effettua il reset della password.
	 * @param browserLocale
	 *            Browser locale dell'utente
	 */
	public MdForgotPassword(String realm, String userID, String browserLocale) {
		super();
		this.client = RestClientFactory.getClient(IChallengeServices.class);
		this.userClient = RestClientFactory.getClient(IUserInfoServices.class);
		this.realm = realm;
		this.userID = userID;
		this.browserLocale = browserLocale;
		this.clientInfo = new ClientInfo();
		// The realm is also kept in clientInfo, which getUserContacts sends instead of the realm
		// string.
		this.clientInfo.setRealm(realm);
	}

	/**
	 * Ritorna l'userID utilizzato per il reset della password
	 * 
	 * @return userID
	 */
	public String getUserID() {
		return this.userID;
	}

	/**
	 * Ritorna il Realm utilizzato per il reset della password.
	 * 
	 * @return realmname
	 */
	public String getRealm() {
		return this.realm;
	}

	/**
	 * Ritorna le domande di sicurezza dell'utente, ordinate per id.
	 * 
	 * @return BeanList<ChallengeBean>
	 * @throws BackendException
	 */
	public BeanList<ChallengeBean> getUserAnswers() throws BackendException {
		BeanList<ChallengeBean> challanges = null;

		// Questions are read for the userID fixed in the constructor, in the browser locale.
		RestResponse<BeanList<ChallengeBean>> getChallengeResponse = this.client.getChallenge(userID, IDEAS_ACCOUNT_CFG_NAME,
				this.browserLocale, this.realm);
		challanges = getChallengeResponse.getResponse();
		sortUserAnswers(challanges);
		return challanges;
	}

	/**
	 * Ritorna le configurazioni per il reset della password
	 * 
	 * @return Map<String, Boolean>
	 * @throws BackendException
	 */
	public Map<String, Boolean> getModeConfiguration(String token) throws BackendException {
		// A stored map is reused only when it holds at least one entry; an empty map counts as
		// unset.
		if (this.pwdCfgMap != null && !this.pwdCfgMap.isEmpty())
			return pwdCfgMap;

		RestResponse<List<ForgotPwdCfgBean>> forgotPasswordCfgResponse = client.getConfiguration(userID, IDEAS_ACCOUNT_CFG_NAME,
				token,realm);
		List<ForgotPwdCfgBean> list = forgotPasswordCfgResponse.getResponse();
		// Hashtable rejects null keys and values, so every configuration entry needs a non-null
		// key and value.
		Map<String, Boolean> pwdCfgMap = new Hashtable<String, Boolean>(list.size());
		for (ForgotPwdCfgBean forgotPwdCfgBean : list) {
			pwdCfgMap.put(forgotPwdCfgBean.getKey(), forgotPwdCfgBean.getValue());
		}
		return pwdCfgMap;
	}

	/**
	 * Valida le risposte inserite dall'utente per le domande configurate, il metodo ritorna una struttura dati che contiene il token e
	 * l'esito della validazione
	 * 
	 * @param challanges
	 *            risposte dell'utente
	 * @return CRAuthResult
	 * @throws BackendException
	 */
	public CRAuthResult validateChallengeResponse(BeanList<ChallengeBean> challanges) throws BackendException {
		RestResponse<BeanList<ChallengeBean>> response = client.submitChallenge(userID, IDEAS_ACCOUNT_CFG_NAME, challanges, realm);
		BeanList<ChallengeBean> bl = response.getResponse();
		String token = response.getToken();
		// The token and the per-question outcome are returned together in one CRAuthResult.
		return new CRAuthResult(token, bl);
	}

	public Map<String, String> getUserContacts(String token) throws BackendException {
		if (userInfo != null) {
			return userInfo;
		}

		RestResponse<HashMap<String, String>> getUserInfo = this.userClient.getUserInfo(this.userID, IDEAS_ACCOUNT_CFG_NAME, token, this.clientInfo);
		userInfo = getUserInfo.getResponse();
		return userInfo;
	}

	/**
	 * Metodo invocato per inviare la mail con la password temporanea
	 * 
	 * @param userEmail
	 * @throws BackendException
	 */
	public int sendTempEmailPassword(String token, String userEmail) throws BackendException {

		// The mail language is the console locale, not the browserLocale given to the constructor.
		RestResponse<Object> sendEmailResponse = client.sendEmail(this.userID, IDEAS_ACCOUNT_CFG_NAME, userEmail,
				Console.getApp().getLocale().toLanguageTag(), token,realm);

		// The response's error code is returned instead of being thrown; the caller decides how to
		// treat it.
		return sendEmailResponse.getErrorCode();
	}

	/**
	 * Ordina la risposta utente in base all'id (es. 1 domanda, 2 domanda etc..)
	 * 
	 * @param userAnswers
	 */

	private void sortUserAnswers(BeanList<ChallengeBean> userAnswers) {
		// Sorts in place by ascending id, e.g. ids 3, 1, 2 become 1, 2, 3. Every challenge needs a
		// non-null id or compare throws NullPointerException.
		Collections.sort(userAnswers, new Comparator<ChallengeBean>() {
			public int compare(ChallengeBean b1, ChallengeBean b2) {

				Long o1 = b1.getId();
				Long o2 = b2.getId();

				return o1.compareTo(o2);
			}
		});

	}

}

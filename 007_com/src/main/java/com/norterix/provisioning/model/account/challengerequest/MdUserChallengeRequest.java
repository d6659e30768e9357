/*
 * Runs the challenge-question steps for one user against the password service, using REST clients
 * from RestClientFactory. init sets the user. findChallenge fetches that user's questions.
 * submitChallenge sends the answers and records in validToken whether a token came back, which
 * isValidToken then reports. getNumberOfAttempts and isPasswordServiceEnabled read properties of
 * the same password configuration. The two challenge calls read the user set by init, so init must
 * run before them, and every failure reaches the caller as an ExceptionConsole.
 */
package com.norterix.provisioning.model.account.challengerequest;

import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.MainModel;
import com.jaldefen.logger.ILogger;
import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.PasswordServiceException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.interfaces.IAdminPasswordServices;
import com.ibm.interfaces.IChallengeServices;

public class MdUserChallengeRequest extends MainModel implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5725-T18\n" +
	"(C)Copyright IBM Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	protected transient ILogger logger = ApplicationLogger.getLogger();

	private SwimUserBean user;
	private PwdCfgBean pwdCfg;

	/**
	 * Set to true only by a submitChallenge whose response carries a token. It is cleared by a
	 * submit without a token or by init with a different user.
	 */
	private boolean validToken = false;

	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole { return null; }

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {}

	/**
	 * Keeps the token state only when the new bean has the same id as the current user. For
	 * example, after a successful submit for id 7, init with id 7 leaves validToken true, while id
	 * 8, a null bean or no earlier user clears it. The new bean always replaces user, so
	 * init(null) leaves user null.
	 */
	@Override
	public void init(AbstractBean bean) { 
		// a different (or missing) user invalidates the previously obtained token
		if(bean == null || user == null || !((SwimUserBean)bean).getId().equals(user.getId())){
			validToken = false;
		}
		user = (SwimUserBean)bean;
	}

	@Override
	public void modifyBL(BeanList<?> bean) throws ExceptionConsole {}

	@Override
	public void deleteBL(BeanList<?> bean) throws ExceptionConsole {}

	@Override
	public void insertBL(BeanList<?> bean) throws ExceptionConsole {}

	@SuppressWarnings("unchecked")
	public BeanList<ChallengeBean> findChallenge() throws ExceptionConsole{
		try {
			// The configuration bean is rebuilt on every call with id 1 and name "IDEAS", and only
			// its name is passed to getChallenge.
			pwdCfg = new PwdCfgBean();
			pwdCfg.setId(1L);
			pwdCfg.setName("IDEAS");

			IChallengeServices client = RestClientFactory.getClient(IChallengeServices.class);
            // The questions are requested for the user's code, in the console locale as a language
            // tag such as "en-US", and in the auth realm.
            RestResponse<BeanList<ChallengeBean>> getChallengeResponse = client.getChallenge(user.getCode(), pwdCfg.getName(), Console.getApp().getLocale().toLanguageTag(), Console.getApp().getAuth().getRealm());
            BeanList<ChallengeBean> challenges = getChallengeResponse.getResponse();

			return challenges;
			
		} catch (PasswordServiceException pse){
			// A password-service error becomes a BackendException carrying its error code and is
			// not logged. A BackendException is logged and wrapped as it is, and anything else
			// becomes error code 0.
			throw new ExceptionConsole(new BackendException(pse.getErrorCode()));
		} catch (BackendException ex) {
			logger.error("Error searching challenge for user" + user.getCode(), ex);
			throw new ExceptionConsole(ex);

		} catch (Throwable t) {
			logger.error("Unexpected searching challenge for user " + user.getCode(), t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	@SuppressWarnings("unchecked")
	public boolean submitChallenge(BeanList<ChallengeBean> challenges) throws ExceptionConsole{
		try {	
			pwdCfg = new PwdCfgBean();
			pwdCfg.setId(1L);
			pwdCfg.setName("IDEAS");

			IAdminPasswordServices client = RestClientFactory.getClient(IAdminPasswordServices.class);
			RestResponse<BeanList<ChallengeBean>> response = client.submitChallenge(user.getCode(), pwdCfg.getName(), challenges, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());

            BeanList<ChallengeBean> bl = response.getResponse();
            String token = response.getToken();
			// Success depends only on whether the response has a token, and the returned list is
			// not inspected. A null token clears validToken and returns false, while any non-null
			// token sets it and returns true.
			if(token==null){
				validToken = false;
				return false;
			}
			else{

				validToken = true;
				return true;
			}
		} catch (PasswordServiceException pse){
			logger.error("Error submit challenge for user" + user.getCode(), pse);
			throw new ExceptionConsole(pse);
		} catch (BackendException ex) {
			logger.error("Error submit challenge for user" + user.getCode(), ex);
			throw new ExceptionConsole(ex);

		} catch (Throwable t) {
			logger.error("Unexpected submit challenge for user " + user.getCode(), t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public String getNumberOfAttempts() throws ExceptionConsole{
		try {
			
			pwdCfg = new PwdCfgBean();
			pwdCfg.setId(1L);
			pwdCfg.setName("IDEAS");
			
			IAdminPasswordServices clientRest = RestClientFactory.getClient(IAdminPasswordServices.class);
			// With a null property filter, the whole property list of the configuration comes back
			// and is searched locally below.
			RestResponse<BeanList<PropertyBean>> response = clientRest.findPasswordCfgProperties(null, pwdCfg, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
            BeanList<?> propBL = (BeanList<?>)response.getResponse();
			
			PropertyBean pB = new PropertyBean();
			pB.setName("PWDSERVICE_NUM_ATTEMPTS");
			// indexOf looks for an entry equal to a bean that carries only the name
			// PWDSERVICE_NUM_ATTEMPTS. When there is none, the count is returned as the string
			// "0".
			int index = propBL.indexOf(pB);

			if (index > -1){
				return ((PropertyBean)propBL.get(index)).getValue();
			}
			else{
				return "0";
			}
			
		} catch (BackendException ex) {
			logger.error("Error get number of attempts", ex);
			throw new ExceptionConsole(ex);

		} catch (Throwable t) {
			logger.error("Unexpected error get number of attempts ", t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	@SuppressWarnings("unchecked")
	public boolean isPasswordServiceEnabled() throws ExceptionConsole{
		try {
			
			pwdCfg = new PwdCfgBean();
			pwdCfg.setId(1L);
			pwdCfg.setName("IDEAS");
			
			IAdminPasswordServices clientRest = RestClientFactory.getClient(IAdminPasswordServices.class);

			PropertyBean pB = new PropertyBean();
			pB.setName("PWDSERVICE_ENABLE");

            // Here the filter is passed to the service, and only the first entry of the returned
            // list is read.
            RestResponse<BeanList<PropertyBean>> response = clientRest.findPasswordCfgProperties(pB, pwdCfg, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
            BeanList<PropertyBean> propBL = response.getResponse();
			
			pB = propBL.size() > 0 ? propBL.get(0) : null;
			// An empty list or a null value means disabled. Otherwise only the exact value "0"
			// disables, so "1" or "true" both enable.
			if (pB==null || pB.getValue()==null){
				return false;
			}
			else{
				return pB.getValue().equals("0") ? false : true;
			}
			
		} catch (BackendException ex) {
			logger.error("Error get number of attempts", ex);
			throw new ExceptionConsole(ex);

		} catch (Throwable t) {
			logger.error("Unexpected error get number of attempts ", t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public boolean isValidToken(){ return validToken; }
}

/*
 * Holds one user's authentication session for the web console. A login method creates a
 * SecurityContext, and the realm, authorization, user-parameter and date methods then delegate to
 * it. Authorization checks turn configured management and permission names into functionality
 * strings from CfgContainer, then ask the context whether the user holds them in the working
 * realm. The login realm must be set before logging in, and most methods read secCtx directly, so
 * they need a successful login and cannot be used again after logout until the next login. The
 * language list and OIDC IDs are loaded on first use and cached.
 */
package com.ibm.igi.toolkit.web.gestione;

import com.norterix.configuration.backend.desk.utils.RealmTag;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.security.SecurityContextSAML;
import com.jaldefen.security.SecurityFWException;
import com.jaldefen.security.token.ReadToken;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.common.enums.IdeasLanguage;
import com.ibm.igi.desk.utils.DeskApplicationParser;
import com.ibm.igi.desk.utils.EJBApplicationReader;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.gestione.cfg.CfgContainer;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class Auth implements Serializable {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of "
			+ "IBM\n5725-T18\n(C)Copyright "
			+ "IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted "
			+ "Rights - Use, duplication or\ndisclosure restricted by "
			+ "GSA ADP Schedule Contract with " + "IBM Corp.\n\n";
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Replaced by every login method and set to null by logout; getSecCtx creates one on demand,
	 * but the many methods that use this.secCtx directly do not.
	 */
	private SecurityContext secCtx;
	
	protected transient ILogger logger = LogConsole.getLogger();
	
	/**
	 * The logger is transient, so it is restored here; without this a deserialized session would
	 * have a null logger and any logging call would throw.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		logger = LogConsole.getLogger();
	}
	
	/**
	 * Maps a management name to its functionality strings; isStartAuth addresses entries by
	 * position in keySet order, so the map must not change while those index-based calls run.
	 */
	private Map<String, List<String>> gestioneAuth = new HashMap<String, List<String>>();
	private Map<String, Map<String, String>> gestioneRBAuth = new HashMap<String, Map<String, String>>();
	private Map<String, Map<String, String>> gestioneOperationAuth = new HashMap<String, Map<String, String>>();
	
	private String realmWorking;
	/**
	 * Defaults to the admin realm key, so a login made before setLoginRealm uses that realm.
	 */
	private String realmLogin = SecurityContext.ADMIN_REALM_KEY;
	
	public static final String UP_LOGIN = "UP_LOGIN";
	/**
	 * Starts as USERNAME_PASSWORD, so before any login isStartAuth reports the UP_LOGIN flag as
	 * true.
	 */
	private LOGIN_TYPE loginType = LOGIN_TYPE.USERNAME_PASSWORD;
	
	// Ottimizzo l'esecuzione delle primitive che chiamano il dispatcher e
	// ritornano una lista di linguaggi.
	private static BeanList<IdeasLanguage> activeLanguages = null;
	
	private int warning = 0;
	
	/**
	 * Null means not read yet; the matching getter loads the value once from DeskApplicationParser
	 * and keeps it for this instance.
	 */
	private Integer oidcAdmin = null;
	private Integer oidcEndUser = null;

	/**
	 * Loads the authorization maps from the shared configuration once, at construction; later
	 * configuration changes are not seen by this instance.
	 */
	public Auth() {
		gestioneAuth = CfgContainer.getConfig().getAuthCfgParameter();
		gestioneRBAuth = CfgContainer.getConfig().getRBAuth();
		gestioneOperationAuth = CfgContainer.getConfig().getRBAuth();

	}

	/**
	 * Creates an unauthenticated context from the PM properties if none exists; a later login
	 * replaces it.
	 */
	public SecurityContext getSecCtx() throws Exception {
		if (secCtx == null) {
			secCtx = new SecurityContext(CfgContainer.getConfig().getPMProperties());
		}
		return secCtx;
	}
	
	public Hashtable<String, String> getRepresentedWorkingCode() throws Exception{
		// Returns null when the context is not in represented-working mode; requires secCtx to be
		// set by a login.
		if(this.secCtx.isRepresentedWorking())
			return this.secCtx.getRepresentedWorkingParameters();
		else
			return null;
		
		
	}

	public TimeZone getServerTimeZone() throws SecurityFWException {
		return secCtx.getServerTimeZone();
	}

	public int getWarning() {
		return warning;
	}

	public void setWarning(int warning) {
		this.warning = warning;
	}
	
	/**
	 * <p>Imposta il realm di lavoro, usato per le chiamate a IDEAS.</p>
	 */
	public void setWorkingRealm(String realm){
		realmWorking = realm;
	}
	
	/**
	 * Placeholders written into the XML skeleton and later swapped by replaceAll; they contain no
	 * regex metacharacters, so they match literally.
	 */
	private String LANG_VAR = "@#Language#@";
	private String COUNTRY_VAR = "@#Country#@";
	private String REALM_VAR = "@#Realm#@";
	
	/**
	 * <p>Ritorna il realm di lavoro, usato per le chiamate a IDEAS; se non 
	 * impostato ritorna il realm di login.</p>
	 */
	public String getWorkingRealm(){
		return realmWorking == null ? realmLogin : realmWorking;
	}//end getWorkingRealm
	
	/**
	 * Il realm di lavoro è usato per le chiamate a IDEAS perchè IDEAS deve 
	 * sapere il realm utilizzato per lavorare.
	 */
	public String getClientInfoXml() {
		// Builds the XML with placeholders, then substitutes the values. Example: locale it_IT,
		// working realm unset, login realm "R1" gives Language "it", Country "IT" and Realm "R1".
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<ClientInfo>");
		sb.append("<PARAMETER name=\"" + ReadToken.ClientInfoParam.Language.name() + "\" value=\"" + LANG_VAR + "\"/>");
		if(Console.getApp().getLocale().getCountry()!=null){
			sb.append("<PARAMETER name=\"" + ReadToken.ClientInfoParam.Country.name() + "\" value=\"" + COUNTRY_VAR + "\"/>");	
		}
		sb.append("<PARAMETER name=\"" + ReadToken.ClientInfoParam.Realm.name() + "\" value=\"" + REALM_VAR + "\"/>");
		sb.append("</ClientInfo>");
		
		String result = sb.toString().replaceAll(LANG_VAR, Console.getApp().getLocale().getLanguage());
		result = result.replaceAll(COUNTRY_VAR, Console.getApp().getLocale().getCountry());
		result = result.replaceAll(REALM_VAR, realmWorking == null ? realmLogin : realmWorking);
		
		return result;
	}//end getClientInfoXml

	public ClientInfo getClientInfo() {
		// Uses the locale's BCP 47 tag, for example "it-IT", with the same working-realm fallback
		// as getWorkingRealm.
		ClientInfo ci = new ClientInfo(Console.getApp().getLocale().toLanguageTag(), true);
		ci.setRealm(realmWorking == null ? realmLogin : realmWorking);
		return ci;
	}
	
	/**
	 * Verifica se il sistema prevede il caricamento del multi lingua dinamico 
	 * per gli oggetti: ritorna TRUE solo SE ci sono più lingue attive.
	 */
	public boolean isMultiLanguage() {
		// Example: a list with one language gives false, two give true, and a null list gives
		// false.
		if((getActiveLanguages()!=null)&&(getActiveLanguages().size()>1)){
			return true;
		}else{
			return false;
		}		
	}

	public BeanList<IdeasLanguage> getActiveLanguages() {		
		// The list is stored in a static field, so the languages read for the first caller's realm
		// are shared by every Auth in the JVM and never reloaded.
		if(activeLanguages == null){
			EJBApplicationReader defaultAppReader = new EJBApplicationReader();
			try {
				defaultAppReader.init();			
			} catch (Exception e) {
				// A failed init is only logged; execution continues and the reader is still
				// queried below.
				logger.error("Error during init Desk application parser", e);
			}//end catch
			// The realm comes from the application's current Auth via Console, which need not be
			// this instance.
			RealmTag rt = defaultAppReader.getRealmTag(Console.getApp().getAuth().getWorkingRealm());
			activeLanguages = rt.getActiveLanguages();
		}//end if
		
		return activeLanguages;
	}

	/**
	 * recupera gli ID di configurazione OIDC per la console di amministrazione.
	 */
	public int getOidcAdmin() {
		if(oidcAdmin == null){
			// The Integer is unboxed on return, so the parser must supply a non-null value.
			oidcAdmin = DeskApplicationParser.getInstance().getOidcAdmin();
		}
		return oidcAdmin;
	}

	/**	 
	 * recupera gli ID di configurazione OIDC da dare agli utenti end user.
	 */
	public int getOidcEndUser() {		
		if(oidcEndUser == null){
			oidcEndUser = DeskApplicationParser.getInstance().getOidcEndUser();
		}
		return oidcEndUser;
	}

	/**
	 * <p>Il realm di lavoro è usato per le chiamate a IDEAS perchè IDEAS deve 
	 * sapere il realm utilizzato per lavorare. ATTENZIONE: deve
	 * essere usato {@link #getWorkingRealm()}</p>
	 */
	@Deprecated
	public String getRealm(){
		return this.getWorkingRealm();
	}
	
	/**
	 * <p>Il realm di login è usato per le chiamate a IDEAS perchè IDEAS necessita 
	 * di logginare l'utente</p>
	 */
	public String getLoginRealm(){
		return realmLogin;
	}
	
	/**
	 * <p>Il realm di login è usato per le chiamate a IDEAS perchè IDEAS necessita 
	 * di logginare l'utente</p>
	 */
	public void setLoginRealm(String realm){
		realmLogin = realm;
	}
	
	public boolean isRealmAdmin(){
		// Returns true unconditionally, whatever the realm or login.
		return true;
	}

	public String getToken() throws BackendException {
		String token = this.secCtx.getToken();
		return token;
	}

	public List<String> getRealms() throws BackendException {
		return this.secCtx.getRealms();
	}
	
	public int login(String userID, String pwd) throws BackendException {
		// The warning field and loginType are updated for this login.
		warning = 0;
		// A fresh context per login keeps no state from an earlier session. If login throws, the
		// new unauthenticated context stays, warning remains 0 and loginType keeps its previous
		// value.
		secCtx = new SecurityContext(CfgContainer.getConfig().getPMProperties());
		secCtx.login(userID, pwd, realmLogin);
		warning = secCtx.getWarning();
		logger.debug("[Auh] -login- warning: " + warning);
		setLoginType(LOGIN_TYPE.USERNAME_PASSWORD);
		return warning;
	}
	
	public int loginDN( String dn ) throws BackendException {
		// Unlike login, warning is not reset first, so a failing call leaves the previous warning
		// in place.
		secCtx = new SecurityContext(CfgContainer.getConfig().getPMProperties());
		secCtx.loginDn(dn, realmLogin);
		warning = secCtx.getWarning();
		logger.debug("[Auh] -login- warning: " + warning);
		setLoginType(LOGIN_TYPE.DN);
		return warning;
	}
	
	public int loginUserid(String userid) throws BackendException {
		secCtx = new SecurityContext(CfgContainer.getConfig().getPMProperties());
		secCtx.loginUserId(userid, realmLogin);
		warning = secCtx.getWarning();
		logger.debug("[Auh] -login- warning: " + warning);
		setLoginType(LOGIN_TYPE.IVUSER);
		return warning;
	}
	
	public int loginSAML(String tokenSAML) throws BackendException {
		// The SAML subclass is created here because the cast below depends on it.
		secCtx = new SecurityContextSAML(CfgContainer.getConfig().getPMProperties());
		try {
			((SecurityContextSAML)secCtx).loginSAML_1_0(tokenSAML, null, realmLogin);			
		} catch (SecurityFWException e ) {
			logger.error("Error login SAML", e);
			String errorMessage = null;
			// Error codes 15 to 20 get specific log messages and anything else is logged as a
			// general error; every branch rethrows the original exception, so callers receive the
			// same SecurityFWException.
			switch( e.getErrorCode() ) {
			case 15:
				errorMessage = "SAML token: invalid signature";
					break;
			case 16:
				errorMessage = "SAML token: invalid signer";
				break;
			case 17:
				errorMessage = "Missing signer certificate";
				break;
			case 18:
				errorMessage = "Invalid SAML token";
				break;
			case 19:
				errorMessage = "Invalid timestamp on SAML token";
				break;
			case 20:
				errorMessage = "Invalid IP on SAML token";
				break;
			default:
				errorMessage = "General login error";
				logger.error( errorMessage );
				throw e;
			}
			logger.error( errorMessage );
			throw e;
		}
		
		int warning = secCtx.getWarning();
		logger.debug("[Auh] -login- warning: " + warning);
		setLoginType(LOGIN_TYPE.SAML);
		return warning;
	}

	public int loginInternalToken(String itoken) throws BackendException {
		secCtx = new SecurityContext(CfgContainer.getConfig().getPMProperties());
		secCtx.loginInternalToken(itoken, realmLogin);
		warning = secCtx.getWarning();
		logger.debug("[Auh] -login- warning: " + warning);
		setLoginType(LOGIN_TYPE.ITOKEN);
		return warning;
	}

	
	public void setApplication() throws BackendException {
		// Requires APPLICATION_NAME to be configured. When it matches the desk application name,
		// ignoring case, the current application is left unchanged.
		String appl = (String) CfgContainer.getConfig().getParameterObj("APPLICATION_NAME");
		if( appl.equalsIgnoreCase(IdeasApplications.IDEAS_DESK.getName()) ) {
			return;
		}
		this.secCtx.setCurrentApplication((String) CfgContainer.getConfig().getParameterObj("APPLICATION_NAME"));
	}
	
	public void logout() {
		this.secCtx.logout();
		// After this, any method that reads this.secCtx needs a new login before it can be used.
		this.secCtx = null;
	}
	
	@Deprecated
	public boolean isUPLogout() {
		return getLoginType().compareTo(LOGIN_TYPE.USERNAME_PASSWORD) == 0;
	}
	
	/**
	 * Picks the management at position gestione in keySet order, asks about all its
	 * functionalities in the working realm and returns true if any one is granted. Example:
	 * [false, true, false] gives true; an empty result gives false.
	 */
	private boolean isStartAuth(int gestione) throws Exception {
		boolean[] b = { false };
		try {
			b = this.secCtx.isFunctionalitiesAuth(gestioneAuth.get(gestioneAuth.keySet().toArray()[gestione]), getWorkingRealm());
		} catch (SecurityFWException e) {
			throw e;
		}
		for (int i = 0; i < b.length; i++) {
			if (b[i]) {
				// Il ciclo controlla se l'utente loggato e abilitato ad
				// almeno uno dei processi della gestione.
				return true;
			}//end if
		}//end for
		
		return false;		
	}

	public Map<Object, Object> isStartAuth() throws Exception {
		Map<Object, Object> m = new HashMap<Object, Object>();
		// The extra slot at index size() holds the username/password flag. Example: two
		// managements give an array of length 3, and b[2] is stored under UP_LOGIN.
		boolean[] b = new boolean[gestioneAuth.size() + 1];
		for (int i = 0; i < gestioneAuth.size(); i++) {
			b[i] = isStartAuth(i);
			// Each value is wrapped in a one-element boolean array, keyed by the management name.
			m.put(gestioneAuth.keySet().toArray()[i], new boolean[] { b[i] });
		}
		b[gestioneAuth.size()] = getLoginType().compareTo(LOGIN_TYPE.USERNAME_PASSWORD) == 0;
		m.put(UP_LOGIN, new boolean[] { b[gestioneAuth.size()] });
		return m;
	}
	
	public String getUserParameter(String name) throws BackendException {
		return this.secCtx.getUserParameter(name);
	}
	
	public String getCurrentUserParameter(String name) throws BackendException {
		return this.secCtx.getCurrentUserParameter(name);
	}
	
	public boolean isProcessModifyAuth(String process)throws Exception{

	    List<String> array = new ArrayList<String>();
	    array.add(process);
	    // Only one functionality is asked for, so the single result is b[0].
	    boolean[] b =this.secCtx.isFunctionalitiesAuth(array, getWorkingRealm());

	    return b[0];
	    }
	
	public boolean isOperationModifyAuth(String process)throws Exception{

	    // Both the outer and the inner lookup use the uppercased name.
	    HashMap authMap = (HashMap) this.gestioneOperationAuth.get(process.toUpperCase());
	    List<String> array = new ArrayList<String>();
	    
	    // Attedono fuzioni valide come parametri
	    String authStr = (String)authMap.get(process.toUpperCase());
	    if(authStr == null){ 
	    	authStr = "";
	    }

	    array.add(authStr);
	    boolean[] b =this.secCtx.isFunctionalitiesAuth(array, getWorkingRealm());

	    return b[0];
	}	

	public boolean[] isRBAuth(String gestione, String[] perm) throws Exception {
		// The result matches perm index by index. perm is upper-cased in place, so the caller's
		// array is modified, and missing permissions are sent as empty strings.
		HashMap authMap = (HashMap) this.gestioneRBAuth
				.get(gestione.toUpperCase());
		List<String> al = new ArrayList<String>();

		for (int i = 0; i < perm.length; i++) {
			perm[i] = perm[i].toUpperCase();
			String authStr = (String) authMap.get(perm[i]);
			if (authStr == null) {
				authStr = "";
			}
			al.add(authStr);
		}

		return this.secCtx.isFunctionalitiesAuth(al, getWorkingRealm());
	}

	public List<String> getApplications() throws Exception {
		return this.secCtx.getApplications();
	}

	public enum LOGIN_TYPE {
		USERNAME_PASSWORD, IVUSER, DN, SAML, ITOKEN
	}

	public LOGIN_TYPE getLoginType() {
		return loginType;
	}

	public void setLoginType(LOGIN_TYPE loginType) {
		this.loginType = loginType;
	}

	public String getLastLogin()throws NumberFormatException, SecurityFWException{	
	    // The parameter holds decimal epoch milliseconds. Example: "86400000" formats as one day
	    // after the epoch; null or empty gives "", and non-numeric text throws
	    // NumberFormatException.
	    SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
		
	    String date = secCtx.getUserParameter("LASTLOGIN");
	    
	    if(date != null && !date.equalsIgnoreCase("")){
	    	long lastLogin = Long.parseLong(date, 10);  
	    
	    	return sdf.format(new Date(lastLogin));
	    }
	    
	    return "";
	  }
	
	public String getLastAccess()throws NumberFormatException, SecurityFWException{	
		SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
			
		
	    // Reads CURRENTLOGIN instead of LASTLOGIN, with the same parsing and the same empty-string
	    // result.
	    String date = secCtx.getUserParameter("CURRENTLOGIN");
	    
	    if(date != null && !date.equalsIgnoreCase("")){
	    	long lastLogin = Long.parseLong(date, 10);  
	    
	    	return sdf.format(new Date(lastLogin));
	    }
	    
	    return "";
	  }
	
	public String getLastChangePassword()throws NumberFormatException, SecurityFWException{	
	    SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
		
	    // Same epoch-millisecond parsing and empty-value handling as getLastLogin, applied to
	    // LASTCHANGEPWD.
	    String date = secCtx.getUserParameter("LASTCHANGEPWD");
	    
	    if(date != null && !date.equalsIgnoreCase("")){
	    	long lastChangePwd = Long.parseLong(date, 10);  
	    
	    	return sdf.format(new Date(lastChangePwd));
	    }
	    
	    return "";
	  }
	
	public String getLastWrongLogin()throws NumberFormatException, SecurityFWException{	
	    SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
		
	    // Same parsing and empty-value handling as getLastLogin, applied to LASTWRONGLOGIN.
	    String date = secCtx.getUserParameter("LASTWRONGLOGIN");
	    
	    if(date != null && !date.equalsIgnoreCase("")){
	    	long lastWrongLogin = Long.parseLong(date, 10);  
	    
	    	return sdf.format(new Date(lastWrongLogin));
	    }
	    
	    return "";
	  }
	
	public String getDateOfBirth()throws NumberFormatException, SecurityFWException{	
	    // Uses the DATE_ONLY pattern, so only the date part of the stored milliseconds is shown;
	    // parsing is the same as the other date getters.
	    SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY);
		
	    String date = secCtx.getUserParameter("DATE_OF_BIRTH");
	    
	    if(date != null && !date.equalsIgnoreCase("")){
	    	long dateOfBith = Long.parseLong(date, 10);  
	    
	    	return sdf.format(new Date(dateOfBith));
	    }
	    
	    return "";
	  }
	
	
	
	
}//end Auth

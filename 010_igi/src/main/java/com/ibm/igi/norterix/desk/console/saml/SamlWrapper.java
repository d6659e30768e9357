package com.ibm.igi.norterix.desk.console.saml;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.DBMSException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.norterix.desk.ApplicationLogger;

import java.util.Hashtable;

/**
 * Builds SAML tokens. Every overload checks its arguments, puts the realm and an optional
 * represented user into a parameter table and ends in createSamltoken.
 */
public class SamlWrapper {

	/** Costante di classe contenente il copyright */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private transient ILogger logger = ApplicationLogger.getLogger();


	/**
	 * 
	 * @param ivuser
	 * @param reame
	 * @param urlEncoded
	 * @return il token SAML
	 * @throws BackendException
	 */
	public String createSamlToken(String ivuser, String reame, boolean urlEncoded) throws BackendException {
		
		// Passing null for represented leaves that key out of the parameters.
		return createSamlToken(ivuser, reame, urlEncoded, null);
	}
	
	
	
	/**
	 * 
	 * @param ivuser
	 * @param reame
	 * @param urlEncoded
	 * @param represented
	 * @return il token SAML
	 * @throws BackendException
	 */
	public String createSamlToken(String ivuser, String reame, boolean urlEncoded, String represented) throws BackendException {

		// The user is checked first, so if both values are null the user's error code is the one
		// thrown.
		if(ivuser==null) throw new DBMSException(318);
		if(reame==null) throw new DBMSException(302);
		// This overload always uses password mode and the desk application, whatever the caller
		// needs.
		String mode = "password";
		String application = IdeasApplications.IDEAS_DESK.getName();
	
		// Hashtable rejects null values, so represented is added only when present; reame is
		// already known to be non-null.
		Hashtable<String, String> samlParams = new Hashtable<String, String>();
		samlParams.put("reame", reame);
		if(represented!=null) samlParams.put("represented", represented);
		return createSamltoken(ivuser, mode, application, samlParams, urlEncoded);
	}
	
	/**
	 * 
	 * 
	 * @param credentials
	 * @param authenticationMode not used; the password mode is applied
	 * @param applicationName not used; the desk application is applied
	 * @param reame
	 * @param urlEncoded
	 * @return
	 * @throws BackendException
	 */
	public String createSamlToken(String credentials, String authenticationMode, String applicationName, String reame, boolean urlEncoded) throws BackendException {
		// The mode and application are dropped here; only the six-argument overload passes them
		// on.
		return createSamlToken(credentials, reame,  urlEncoded,  null);
	}

	/**
	 * 
	 * 
	 * @param credentials
	 * @param authenticationMode
	 * @param applicationName
	 * @param reame
	 * @param urlEncoded
	 * @param represented
	 * @return
	 * @throws BackendException
	 */
	
	public String createSamlToken(String credentials, String authenticationMode, String applicationName, String reame, boolean urlEncoded, String represented) throws BackendException {
		
		// All four are required and only represented may be null; any null is logged and thrown as
		// error code 0.
		if(credentials==null || authenticationMode==null || applicationName==null || reame==null){
			logger.error("null params found: " 
			+ "credentials " + credentials
			+ "\n authenticationMode " + authenticationMode
			+ "\n applicationName " + applicationName 
			+ "\nreame " + reame );
			throw new BackendException(0);
		
		}
		
		Hashtable<String, String> samlParams = new Hashtable<String, String>();
		samlParams.put("reame", reame);
		if(represented!=null) samlParams.put("represented", represented);
		
		return createSamltoken(credentials, authenticationMode, applicationName, samlParams, urlEncoded);
	}
	
	/**
	 * Creates the SAML token; this implementation generates none and returns null.
	 * @param credentials IV-Ideas user
	 * @param authenticationMode the mode of authentication
	 * @param applicationName the application name
	 * @param params the SAML parameters
	 * @param urlEncoded flag that indicates if the SAML token to encode
	 * @return String
	 * @throws BackendException
	 */
	public String createSamltoken(String credentials, String authenticationMode, String applicationName, Hashtable<String, String> params, boolean urlEncoded) throws BackendException {
		
		// Every overload above therefore returns null when no exception is thrown.
		String SAML = null;

		return SAML;
	}
	
}

package com.ibm.igi.norterix.desk.console.saml;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.desk.ApplicationLogger;
import com.ibm.igi.norterix.desk.errorhandling.TokenSAMLException;

import java.util.Hashtable;
import java.util.Map;

/**
 * Creates SAML tokens through {@link SamlWrapper}.
 */
public class TokenSAML{

	/** Costante di classe contenente il copyright */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private transient ILogger logger = ApplicationLogger.getLogger();
	
	/**
	 * Protected, so a subclass can replace the wrapper; the constructor sets the default one.
	 */
	protected SamlWrapper samlWrapper = null;

	/**
	 * 
	 */
	public TokenSAML() {
		samlWrapper = new SamlWrapper();
	}

	/**
	 * Builds the SAML parameters and asks the wrapper for the token.
	 * @param credenziali IV-Ideas user
	 * @param samlTagIvUser the property label user iv user
	 * @param applicazioneTarget the application name and publisher Id on format applicationname@publisher
	 * @param loginRealm the IDeAS Login Realm
	 * @param workingRealm the IDeAS Realm
	 * @param represented the sso username
	 * @param additionalSAMLParams further SAML parameters, may be null
	 * @return String
	 * @throws BackendException
	 */
	public String createSAML(String credenziali, String samlTagIvUser, String applicazioneTarget, String loginRealm, String workingRealm, String represented,  Map<String, String> additionalSAMLParams ) throws BackendException {
		logger.info("Generate SAML token SAML for authentication on target application " + applicazioneTarget);
		logger.debug("credentials: "  + credenziali);
		logger.debug("represented: "  + represented);
		logger.debug("samlTagIvUser: "  + samlTagIvUser);
		logger.debug("application: "  + applicazioneTarget);
		logger.debug("loginRealm: "  + loginRealm);
		logger.debug("workingRealm: "  + workingRealm);
		String SAML = null;
		
		// Hashtable throws NullPointerException on null values, so a null realm, or a null value
		// in the additional parameters, fails here before the try block and is not turned into
		// SAML_CREATION_ERROR.
		Hashtable<String, String> samlParams = new Hashtable<String, String>();
		samlParams.put("realm", loginRealm);
		samlParams.put("realmWork", workingRealm);
		if(represented!=null) samlParams.put("represented", represented);
		// Added after the fixed keys, so additional entries named realm, realmWork or represented
		// override them.
		if(additionalSAMLParams!=null) samlParams.putAll(additionalSAMLParams);
		
		try {
			// The token is always requested without URL encoding. Any exception, including a
			// BackendException with its own code, is replaced by SAML_CREATION_ERROR.
			SAML = samlWrapper.createSamltoken(credenziali, samlTagIvUser, applicazioneTarget, samlParams, false );
		} catch (Exception ex) {
			logger.error("Error during SAML generation: \n" + ex.toString());
			throw new BackendException(TokenSAMLException.SAML_CREATION_ERROR);
		} 
		
		logger.debug("SAML generate correctly");
		return SAML;
	}

}

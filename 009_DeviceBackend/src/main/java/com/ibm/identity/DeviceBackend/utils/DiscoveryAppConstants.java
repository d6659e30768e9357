package com.ibm.identity.DeviceBackend.utils;

/**
* The <code>DiscoveryAppConstants</code> class
* Contains constants referred from various places for QRCode generation. 
*
*/
public class DiscoveryAppConstants {
	
	/** trust store location */
	public static final String TRUSTSTORE_JVM_ARG = "javax.net.ssl.trustStore";
	
	/** trust store password for accessing trust store*/
	public static final String TRUSTSTORE_PASSWORD_JVM_ARG = "javax.net.ssl.trustStorePassword";

	/** base directory of the Liberty servers*/
	public static final String WLP_SERVER_LOC = "/opt/IBM/wlp/usr/servers/";
	
	/** mobile app configurations file location*/
	public static final String MOBILE_APP_CONFIG_FILE = "/opt/IBM/wlp/usr/servers/discoveryapp/mobileAppConfigFile.properties";
	
	/** mobile app configuration property names*/
	public static final String CLIENTID_KEY = "clientID";
	/**
	 * These strings must match the names in the properties file exactly, since
	 * java.util.Properties lookups are case-sensitive and return null for an unmatched key.
	 */
	public static final String CLIENTSECRET_KEY = "clientSecret";
	public static final String PRODUCT_NAME_KEY = "productName";
	/**
	 * The PROXY_* constants hold the productHost and productPort property names, not proxy-named
	 * ones.
	 */
	public static final String PROXY_HOST_KEY = "productHost";
	public static final String PROXY_PORT_KEY = "productPort";
	public static final String TOKEN_URL_KEY = "tokenUrl";
	public static final String VALIDATION_URL_KEY = "validationUrl";
	public static final String REVOCATION_URL_KEY = "tokenrevocationUrl";
	public static final String AUTHENTICATION_METHOD_KEY = "authenticationMethod";
	public static final String OIDC_PROTOCOL_KEY = "oidcProtocol";
	public static final String PRODUCT_PROTOCOL_KEY = "productProtocol";
	
	/** mobile app configuration default values*/
	public static final String DEFAULT_ACC_NAME ="IGI Device Account";
	public static final String DEFAULT_VERSION ="1.0.1";
	public static final String DEFAULT_PLATFORMNAME= "com.ibm.identity.igi";
	public static final String DEFAULT_FINGERPRINT_ALGO= "RSASHA256";
	public static final String DEFAULT_DEVICE_NAME= "Unregistered Device";

	
	/**
	 * These are boxed Long values. Compare them with equals() or longValue(), because == on two
	 * Long objects compares references.
	 */
	public final static Long DEVICE_STATE_UNREGISTERED = 0L;
	public final static Long DEVICE_STATE_REGISTERED = 1L;
	public final static Long DEVICE_STATE_DEACTIVATED = 2L;
	public final static Long DEVICE_STATE_DELETED = 3L;

}

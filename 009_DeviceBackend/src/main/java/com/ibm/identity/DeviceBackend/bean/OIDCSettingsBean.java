/*
 * Holds process-wide OIDC client settings in static fields that are filled once when the class
 * loads. The static initializer runs an external script and, if the script writes nothing to its
 * error stream, parses its standard output as Java properties into the token URLs, client ID and
 * secret. The truststore path and password come from the standard JSSE system properties, and the
 * other fields keep their coded defaults. Setters replace shared static state, so every later
 * caller sees the new value.
 */
package com.ibm.identity.DeviceBackend.bean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Properties;

public class OIDCSettingsBean {

	private static String charset = "UTF-8";
	
	private static String protocol = "TLSv1.2";
	
	private static String productProtocol = "TLSv1.2";
	
	private static String truststore = System.getProperty("javax.net.ssl.trustStore");
	
	private static String truststorepass = System.getProperty("javax.net.ssl.trustStorePassword");

	/**
	 * Stays empty unless the script succeeds, and becomes null if the script output has no
	 * CLIENT_ID key.
	 */
	private static String clientID = "";
	
	private static String clientSecret = "";
	
	private static String scope = "openid";
	
	private static String tokenGenerateURL = "";
	
	private static String tokenInvalidateURL = "";

	static {
		// The first access to the class waits for the script to finish.
		initializeVariables();
	}
	
	// Reads the OIDC client settings from the output of an external script; ignored if the script reports errors
	private static void initializeVariables() {
		Process proc = null;
		try {
		Properties props = new Properties();
					
			Runtime rt = Runtime.getRuntime();
		// The path comes from the OIDC_DETAILS_SCRIPT system property, or the coded default if
		// that is unset, and is run through sh.
		proc = rt.exec("sh " + System.getProperty("OIDC_DETAILS_SCRIPT", "/opt/isig/bin/getOIDCDetails.sh"));
		BufferedReader stdError = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
		String sline = null;
		String serr="";
		if (stdError != null) {
			while ((sline = stdError.readLine()) != null) {
				serr += sline;
			}
		}
	
		// Any error output, even a single line, skips loading and leaves the defaults in place.
		if(serr.isEmpty()) {
			// A key missing from the output sets the matching field to null, and
			// GenerateQRCodeService checks the token URL for that null.
			props.load(proc.getInputStream());
			setTokenGenerateURL(props.getProperty("TOKEN_GEN_URL"));
			setTokenInvalidateURL(props.getProperty("TOKEN_INVLD_URL"));
			setClientID(props.getProperty("CLIENT_ID"));
			setClientSecret(props.getProperty("CLIENT_SECRET"));
		}
		
		}catch (Exception e) {
			// Failures are only printed, so the class still loads with its defaults.
			e.printStackTrace();
		} finally {
			if (proc != null) {
				try {
					proc.getErrorStream().close();
					proc.getInputStream().close();
					proc.getOutputStream().close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// All three pipes are closed before the process is destroyed.
				proc.destroy();
			}
		}
	}
	
	public static String getCharset() {
		return charset;
	}

	public static void setCharset(String charset) {
		OIDCSettingsBean.charset = charset;
	}

	public static String getClientSecret() {
		return clientSecret;
	}

	public static void setClientSecret(String clientSecret) {
		OIDCSettingsBean.clientSecret = clientSecret;
	}

	public static String getClientID() {
		return clientID;
	}

	public static void setClientID(String clientID) {
		OIDCSettingsBean.clientID = clientID;
	}

	public static String getTruststorepass() {
		return truststorepass;
	}

	public static void setTruststorepass(String truststorepass) {
		OIDCSettingsBean.truststorepass = truststorepass;
	}

	public static String getTruststore() {
		return truststore;
	}

	public static void setTruststore(String truststore) {
		OIDCSettingsBean.truststore = truststore;
	}

	public static String getProtocol() {
		return protocol;
	}

	public static void setProtocol(String protocol) {
		OIDCSettingsBean.protocol = protocol;
	}

	public static String getProductProtocol() {
		return productProtocol;
	}

	public static void setProductProtocol(String productProtocol) {
		OIDCSettingsBean.productProtocol = productProtocol;
	}

	public static String getScope() {
		return scope;
	}

	public static void setScope(String scope) {
		OIDCSettingsBean.scope = scope;
	}

	public static String getTokenGenerateURL() {
		return tokenGenerateURL;
	}

	public static void setTokenGenerateURL(String tokenGenerateURL) {
		OIDCSettingsBean.tokenGenerateURL = tokenGenerateURL;
	}

	public static String getTokenInvalidateURL() {
		return tokenInvalidateURL;
	}

	public static void setTokenInvalidateURL(String tokenInvalidateURL) {
		OIDCSettingsBean.tokenInvalidateURL = tokenInvalidateURL;
	}
	
}

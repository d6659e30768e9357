package com.ibm.identity.DeviceBackend.utils;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;
import com.google.gson.JsonObject;
import com.ibm.identity.DeviceBackend.bean.OIDCSettingsBean;
import com.ibm.identity.DeviceBackend.bean.OIDCTokenBean;
import com.ibm.identity.DeviceBackend.bean.QRCodeInputBean;
import com.ibm.identity.DeviceBackend.hbean.DeviceFeatureSettings;
import com.ibm.identity.DeviceBackend.hbean.DeviceInfo;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * The <code>OIDCOperationsUtility</code> class provides functionality for OIDC Tokens 
 * functionality.
 *
 */
public class OIDCOperationsUtility {

	protected transient ILogger logger = Logger.getImpl(this.getClass().toString());
	/**
	 * Holds the response stream of the last getResponse call on this instance. Each method reads
	 * it right after its own request, so one instance must not serve overlapping calls.
	 */
	private InputStream is;
	
	/**
     * Obtains OIDC and Refresh Tokens from OIDC(Oauth) OP. If authentication is
     * successful, access token and refresh token returned as a response,
     *  else user receives response - not authorized.
     * 
     * @param inBean - containing username and password attributes
     * @param outInfo - containing access token and refresh token
     * @return outResp(integer) -response code based on successful or failed 
     * 						authentication
     * @throws  MalformedURLException - If the token URL is malformed
     * @throws Exception - If the request to the OP fails.
     */
	public int getOIDCTokens(QRCodeInputBean inBean, DeviceFeatureSettings settings,DeviceInfo outInfo) throws MalformedURLException, Exception {
		// Stays 500 for returned codes not handled below, such as 403. Other failure codes make
		// getResponse throw instead.
		int outResp = 500;
		
		// Every form value is URL-encoded with the configured charset, so an & or = in a username
		// or password cannot split the form body.
		String grantType = URLEncoder.encode("password",OIDCSettingsBean.getCharset());
		String clientId = URLEncoder.encode(OIDCSettingsBean.getClientID(),OIDCSettingsBean.getCharset());
		String clientSecret = URLEncoder.encode(OIDCSettingsBean.getClientSecret(),OIDCSettingsBean.getCharset());
		String username = URLEncoder.encode(inBean.getUsername(), OIDCSettingsBean.getCharset());
		String scope = URLEncoder.encode("openid",OIDCSettingsBean.getCharset());
		String userpwd = URLEncoder.encode(inBean.getUserPAssword(), OIDCSettingsBean.getCharset());
	
		// Form body for the OAuth password grant. No Basic auth is used; the client credentials
		// travel in the body.
		String input = String.format("grant_type=%s&client_id=%s&client_secret=%s&username=%s&scope=%s&password=%s",grantType,clientId,clientSecret,username,scope,userpwd);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		int responseCode = getResponse(OIDCSettingsBean.getTokenGenerateURL(), "post", false, "", "", input, headers);
		
		// The error body is read only for a 400. Its error_description decides between 401 (bad
		// user credentials) and a real bad request.
		if(responseCode == HttpsURLConnection.HTTP_BAD_REQUEST){
			if(is!=null){
				JsonObject json = DiscoveryAppUtility.readInputStreamAsJsonObject(is);
				String err = json.has("error_description") ? json.get("error_description").getAsString() : "";
				// Only this exact description, in any letter case, maps to 401. Any other 400 is
				// logged with the full body.
				if(err.equalsIgnoreCase("invalid_resource_owner_credential")){
					outResp = HttpsURLConnection.HTTP_UNAUTHORIZED;
				}else{
					outResp = HttpsURLConnection.HTTP_BAD_REQUEST;
					logger.error("BAD_REQUEST: "+json.toString());
				}
			}else{
				outResp = HttpsURLConnection.HTTP_BAD_REQUEST;
				logger.error("BAD_REQUEST: null response.");
			}
		}
		else if(responseCode == HttpsURLConnection.HTTP_OK){
				// The success body must carry access_token, refresh_token and expires_in. A
				// missing field makes json.get return null, and the next call throws.
				JsonObject json = DiscoveryAppUtility.readInputStreamAsJsonObject(is);
				outInfo.setOIDCAccessToken(json.get("access_token").getAsString());
				outInfo.setOIDCRefreshToken(json.get("refresh_token").getAsString());
				outInfo.setOIDCTokenExpiry(json.get("expires_in").getAsLong());
				outResp = 200;
		}
		else if(responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED){
			outResp = HttpsURLConnection.HTTP_UNAUTHORIZED;
		}
		return outResp;
	}
	
	/**
     * Refreshes the OIDC tokens at the OIDC(Oauth) OP using the refresh token.
     * If the OP returns no new refresh token, the given one is kept.
     * 
     * @param inBean - containing the refresh token
     * @param outInfo - receives access token, refresh token and expiry
     * @return outResp(integer) -response code based on successful or failed 
     * 						refresh
     * @throws  MalformedURLException - If the token URL is malformed
     * @throws Exception - If the request to the OP fails.
     */
	public int refreshOIDCTokens(OIDCTokenBean inBean, DeviceFeatureSettings settings,DeviceInfo outInfo) throws MalformedURLException, Exception {
		int outResp = 500;
		
		String grantType = URLEncoder.encode("refresh_token",OIDCSettingsBean.getCharset());
		String clientId = URLEncoder.encode(OIDCSettingsBean.getClientID(),OIDCSettingsBean.getCharset());
		String clientSecret = URLEncoder.encode(OIDCSettingsBean.getClientSecret(),OIDCSettingsBean.getCharset());
		String scope = URLEncoder.encode("openid",OIDCSettingsBean.getCharset());
		 
		 // Same grant shape as getOIDCTokens, but with grant_type refresh_token and the stored
		 // refresh token in place of the user credentials.
		 String input = String.format("grant_type=%s&client_id=%s&client_secret=%s&refresh_token=%s&scope=%s",grantType,clientId,clientSecret,URLEncoder.encode(inBean.getRefreshToken(),OIDCSettingsBean.getCharset()),scope);
		 Map<String, String> headers = new HashMap<String, String>();
		 headers.put("Content-Type", "application/x-www-form-urlencoded");
		 int responseCode = getResponse(OIDCSettingsBean.getTokenGenerateURL(), "post", false, "", "", input, headers);
		 // Only a 200 or 400 body is parsed; an absent or unreadable 400 body leaves json null.
		 JsonObject json = null;
		 if(responseCode == HttpsURLConnection.HTTP_OK){
			 json = DiscoveryAppUtility.readInputStreamAsJsonObject(is);
		 }else if(responseCode == HttpsURLConnection.HTTP_BAD_REQUEST && is != null){
			 try{
				 json = DiscoveryAppUtility.readInputStreamAsJsonObject(is);
			 }catch(Exception e){
				 logger.error("Failed to refresh oidc tokens. unreadable response.");
			 }
		 }
		 if(responseCode == HttpsURLConnection.HTTP_BAD_REQUEST){
				outResp = HttpsURLConnection.HTTP_BAD_REQUEST;
				if(json!=null){
					logger.error("Failed to refresh oidc tokens. response="+json.toString());
				}
		 }
		 else if(responseCode == HttpsURLConnection.HTTP_OK){
				
				outInfo.setOIDCAccessToken(json.get("access_token").getAsString());
				String newRefreshToken = json.has("refresh_token") ? json.get("refresh_token").getAsString() : null;
				// An empty refresh_token in the reply keeps the caller's current token, so the
				// device is never left without one.
				if(newRefreshToken == null || newRefreshToken.isEmpty()){
					outInfo.setOIDCRefreshToken(inBean.getRefreshToken());
				}else{
					outInfo.setOIDCRefreshToken(newRefreshToken);
				}
				outInfo.setOIDCTokenExpiry(json.get("expires_in").getAsLong());
				outResp = 200;
		 }
		 else if(responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED){
				outResp = HttpsURLConnection.HTTP_UNAUTHORIZED;
		 }
		
		return outResp;
	}
	
	/**
	 * Revokes the access token, then the refresh token, each only if non-empty. Returns 400 when
	 * neither is given; otherwise it returns the first non-200 result, access before refresh.
	 * Example: access 200 and refresh 401 give 401; access 400 and refresh 200 give 400.
	 */
	public int invalidateOIDCTokens(OIDCTokenBean inBean) throws MalformedURLException, Exception {
		int outResp = 500;
		int resp_access = 200;
		int resp_refresh = 200;
		String input = null;
	    if(inBean.getAccessToken() != null && !inBean.getAccessToken().isEmpty()) {
			 input = "token=" + URLEncoder.encode(inBean.getAccessToken(),OIDCSettingsBean.getCharset()) + "&token_type_hint=access_token";
			 resp_access = invalidateOIDCToken(input);
		 }
	    if(inBean.getRefreshToken() != null && !inBean.getRefreshToken().isEmpty()) {
			 input = "token=" + URLEncoder.encode(inBean.getRefreshToken(),OIDCSettingsBean.getCharset()) + "&token_type_hint=refresh_token";
			 resp_refresh = invalidateOIDCToken(input);
		 }
	    // no token was given
	    if(input == null)
	    	outResp = 400;
	    else if(resp_access == 200)
	    	outResp = resp_refresh;
	    else
	    	outResp = resp_access;
		return outResp;
	}
	
	

	/**
	 * Revocation sends the client id and secret as Basic auth rather than as form fields. Returned
	 * codes other than 200, 400 and 401 give 500.
	 */
	private int invalidateOIDCToken(String input) throws MalformedURLException, Exception {
		int outResp = 500;
		String clientId = URLEncoder.encode(OIDCSettingsBean.getClientID(),OIDCSettingsBean.getCharset());
		 String clientSecret = URLEncoder.encode(OIDCSettingsBean.getClientSecret(),OIDCSettingsBean.getCharset());
		 
		 if(input != null){
			 Map<String, String> headers = new HashMap<String, String>();
			 headers.put("Content-Type", "application/x-www-form-urlencoded");
			 int responseCode = getResponse(OIDCSettingsBean.getTokenInvalidateURL(), "post", true, clientId, clientSecret, input, headers);
			 if(responseCode == HttpsURLConnection.HTTP_BAD_REQUEST){
				 outResp = HttpsURLConnection.HTTP_BAD_REQUEST;
			 }else if(responseCode == HttpsURLConnection.HTTP_OK){
				 outResp = HttpsURLConnection.HTTP_OK;
			 }
			 else if(responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED){
					outResp = HttpsURLConnection.HTTP_UNAUTHORIZED;
			 }
		 }else{
			 outResp = 400;
		 }
		return outResp;
	}

	/**
     * Sends an input string as a REST request and keeps the response stream.
     * 
     * @param url The REST url to be used
     * @param action - The method for REST request
     * @param enableAuth - authentication required for request or not
     * @param username - The username for basic authentication
     * @param password - The password for basic authentication
     * @param input - The input string to be sent
     * @param headers - extra headers to be added to request
     * @return The HTTP response code of the outbound request
     */
	private int getResponse(String url, String action,
			boolean enableAuth, String username,
			String password, String input,
			Map<String, String> headers) throws FileNotFoundException, MalformedURLException, Exception {
		// A new client is built per request with trust store settings read from OIDCSettingsBean.
		// The timeout of 0 lets the connect and read wait without limit.
		SecuredRestClient client = new SecuredRestClient(
				OIDCSettingsBean.getTruststore(), OIDCSettingsBean.getTruststorepass(), enableAuth);
		client.headers = headers;
		// The method is upper-cased because SecuredRestClient writes a body only when it matches
		// "POST", "PUT" or "DELETE" exactly.
		client.sendRequest(new URL(url), action.toUpperCase(), username,
				password, input, OIDCSettingsBean.getProtocol(),0);
		is = client.getInStream();
		return client.getResponseCode();
	}
	
}

package com.ibm.identity.DeviceBackend.utils;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The <code>SecuredRestClient</code> class implements a REST client that can communicate over a secure
 * SSL connection with username and password authentication among others.
 * 
 */
public class SecuredRestClient {

	protected transient ILogger logger = Logger.getImpl(this.getClass().toString());

	private String trustStore = "";

	private String trustStorePwd = "";

	public boolean status = true;
	
	private InputStream inStream = null;
	
	/**
	 * Starts at 200, so getResponseCode reports success until a request sets it.
	 */
	private int responseCode = 200;
	
	private String responseMessage = "";
	
	private boolean enableAuth = true;

	/**
	 * Applied after the Authorization header, so an Authorization entry here replaces the Basic
	 * one.
	 */
	public Map<String, String> headers = null;

	/**
	 * Instantiates a new instance of REST Client
	 */
	public SecuredRestClient() {
	}

	/**
	 * 
	 * Instantiates a new instance of REST client, parameterized constructor
	 * 
	 * @param truststore
	 *            - trust key store file
	 * @param trustStorepwd
	 *            - password of the trust key store file
	 * @param enableAuthentication
	 *             - setting basic authentication in request
	 */
	public SecuredRestClient(String truststore,
			String trustStorepwd,boolean enableAuthentication) {
		trustStore = truststore;
		trustStorePwd = trustStorepwd;
		enableAuth = enableAuthentication;
	}

	/**
	 * Creates a secure REST request for the given URL
	 * 
	 * @param url
	 *            - The url to which the request needs to be sent
	 * @param method
	 *            - The HTTP method to be used(POST/GET/).
	 * @param userName
	 *            -The admin user name
	 * @param passPhrase
	 *            -The admin password
	 * @param input
	 *            -The input to be sent
	 * @throws Exception
	 * @throws FileNotFoundException
	 */
	public InputStream sendRequest(URL url, String method, String userName,
			String passPhrase, String input) throws FileNotFoundException,
			 Exception {

		// Passes timeout 0, so connect and read wait without limit.
		HttpsURLConnection connection  = sendRequest(url,method, userName, passPhrase,  input, null, 0);
		// getInputStream throws for the error statuses that sendRequest keeps rather than throwing
		// on (400, 401 and 403).
		return connection.getInputStream();
	}
	
	/**
	 * Creates a secure REST request for the given URL
	 * 
	 * @param url
	 *            - The url to which the request needs to be sent
	 * @param method
	 *            - The HTTP method to be used(POST/GET/).
	 * @param userName
	 *            -The admin user name
	 * @param passPhrase
	 *            -The admin password
	 * @param input
	 *            -The input to be sent
	 * @throws Exception
	 * @throws FileNotFoundException
	 */
	public HttpsURLConnection sendRequest(URL url, String method, String userName,
			String passPhrase, String input, String protocol, int timeout) throws FileNotFoundException, Exception {

		// Trust comes only from the configured trust store, which is read from disk on every
		// request.
		SSLContext sslContext = getSSLContext("TLS");

		HttpsURLConnection connection = getHttpsURLConnection(url,false, method);
		connection.setSSLSocketFactory(TLSSocketFactory.getDefault(sslContext));
		// A timeout of 0 means no limit for both the read and the connect.
		connection.setReadTimeout(timeout);
		connection.setConnectTimeout(timeout);
		if (enableAuth) {
			connection.setRequestProperty("Authorization", "Basic "
				+ getEncodedAuthorization(userName, passPhrase));
		}
		if (headers != null) {
			Set set = headers.entrySet();
		    Iterator itr = set.iterator();
			while(itr.hasNext()){
				Map.Entry entry = (Map.Entry)itr.next();
				connection.setRequestProperty(entry.getKey().toString(),entry.getValue().toString());
			 }
		}
		
		// A body is written only for POST, PUT and DELETE with non-null input, and the method must
		// already be upper case. Bytes use the platform default charset.
		if (input != null
				&& ("POST".equals(method) || "PUT".equals(method) || "DELETE"
						.equals(method))) {
			OutputStream os = connection.getOutputStream();
			os.write(input.getBytes());
			os.flush();
			os.close();
		}
		// Must follow the body write, because reading the status completes the request.
		sendRequest(connection, method);
		return connection;
	}

	/**
	 * The Trust Manager that can be used to get the certificate chain
	 * 
	 */
	private static class SavingTrustManager implements X509TrustManager {

		/**
		 * Server checks are delegated to the trust store's manager. The chain is recorded before
		 * the check, so it is set even when the check fails.
		 */
		private final X509TrustManager tm;

		private X509Certificate[] chain;

		SavingTrustManager(X509TrustManager tm) {
			this.tm = tm;
		}

		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			throw new UnsupportedOperationException();
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			this.chain = chain;
			tm.checkServerTrusted(chain, authType);
		}
	}

	/**
	 * Gets the Basic authentication encoded string
	 * 
	 * @param userName
	 *            The user name
	 * @param passPhrase
	 *            The password
	 * @return The encoded authentication string
	 */
	private String getEncodedAuthorization(String userName, String passPhrase) {
		// Basic credentials are the base64 of "user:password" in the platform default charset.
		// Example: "a" and "b" give "a:b", which encodes to "YTpi".
		String userpassword = userName + ":" + passPhrase;
		String encodedAuthorization = Base64.getEncoder().encodeToString(userpassword.getBytes());
		return encodedAuthorization;
	}

	/**
	 * Retrieves the SSL context using the specified protocol
	 * 
	 * @param protocol
	 *            - The protocol to be used(TLS)
	 * @return The SSL context with the specified protocol
	 */
	private SSLContext getSSLContext(String protocol) throws Exception {
		// A null protocol falls back to TLSv1.2; the caller in this class passes "TLS".
		if (protocol == null) {
			protocol = "TLSv1.2";
		}

		SSLContext sslContext = SSLContext.getInstance(protocol);

		File file = new File(trustStore);

		InputStream in = new FileInputStream(file);
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());

		// The file must be in the default keystore type, and a wrong password makes load throw.
		try {
			ks.load(in, trustStorePwd.toCharArray());
		} finally {
			in.close();
		}

		// Set up factory to create our SSL socket
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);

		// Set up SSL context to let the client
		// authenticate with specific trusted certificates

		X509TrustManager defaultTrustManager = (X509TrustManager) tmf .getTrustManagers()[0];
		SavingTrustManager tm = new SavingTrustManager(defaultTrustManager);

		// No key managers are given, so no client certificate is presented. A null SecureRandom
		// lets the platform choose one.
		sslContext.init(null, new TrustManager[] { tm }, null);
		return sslContext;
	}

	/**
	 * Retrieves the Https URL connection object
	 * 
	 * @param url
	 *            The URL to which HTTPS request needs to be sent
	 * @param isMultipart
	 *            - Whether the request is to be sent as multipart
	 * @param method
	 *            - HTTP method(PUT/POST/GET)
	 * @return The https URL connection object.
	 * @throws IOException
	 *             If the connection cannot be opened
	 */
	private HttpsURLConnection getHttpsURLConnection(URL url, boolean isMultipart, String method) throws IOException {

		HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod(method.toString());
		connection.setConnectTimeout(0);
		return connection;
	}

	/**
	 * Sends the REST request and stores the input stream of the connection
	 * 
	 * @param connection
	 *            the HTTPS URL connection object
	 * @param method
	 *            the HTTP method
	 * @throws FileNotFoundException
	 *             If the file cannot be found due to some issue
	 * @throws Exception
	 *             If the request fails
	 */
	private void sendRequest(HttpsURLConnection connection, String method) throws FileNotFoundException,
			Exception {
		InputStream is = null;
		Exception failure = null;
		try{
			try {
				int respCode = connection.getResponseCode();
				responseCode = respCode;
				setResponseCode(respCode);
				// 201 counts as success only for POST; 200, 204 and 205 count for any method. The
				// body stream is then kept for the caller.
				if (("POST".equals(method) && respCode == 201)||(respCode == 200)||(respCode == 204)||(respCode == 205)) {
				is = connection.getInputStream();
				} else {
					logger.error("HTTP request failed. respCode="+respCode);
					// For 401, 403 and 400 the error stream is kept so callers can read the
					// server's error body. It may be null.
					if (respCode == 401 || respCode == 403) {
						is = connection.getErrorStream();
					} else if (respCode == 400) {
						try {
							is = connection.getErrorStream();
						} catch (Exception e) {}
					} else if (respCode == 404) {
						failure = new FileNotFoundException("REQUESTED_CONTENT_NOT_FOUND");
					} else{
						failure = new Exception("ENDPOINT_NOT_REACHABLE");
					}
				}
			} catch (SSLHandshakeException se) {
				logger.error("HOST_CERT_UNTRUSTED",se);
				throw new Exception("HOST_CERT_UNTRUSTED");
			} catch (ProtocolException pe) {
				logger.error("INVALID_PRIMARY_CREDENTIALS",pe);
				throw new Exception("INVALID_PRIMARY_CREDENTIALS");
			} catch (Exception ste) {
				logger.error("SSL_SOCKET_READ_TIMEOUT",ste);
				throw new Exception("SSL_SOCKET_READ_TIMEOUT");
			}
			if (failure != null) {
				throw failure;
			}
		} catch (Throwable e){
			throw e;
		}
		// Reached only when no exception left the block. The stored stream may be null.
		setInStream(is);
	}

	public InputStream getInStream() {
		return inStream;
	}

	public void setInStream(InputStream inStream) {
		this.inStream = inStream;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

}

package com.ibm.identity.DeviceBackend.utils;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Gives the socket factory of a TLS context.
 */
public class TLSSocketFactory {

	public static SSLSocketFactory getDefault(SSLContext sslContext) {
		return sslContext.getSocketFactory();
	}
}

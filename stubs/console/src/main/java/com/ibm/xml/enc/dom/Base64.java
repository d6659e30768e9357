/*
 * Stand-in for the Base64 helper of the original host's XML encryption library
 * (com.ibm.xml.enc.dom), which no registry serves: only the members the project calls.
 */
package com.ibm.xml.enc.dom;

public class Base64 {

	/**
	 * The bytes as standard Base64 text, without line breaks.
	 */
	public static String encode(byte[] bytes) {
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}
}

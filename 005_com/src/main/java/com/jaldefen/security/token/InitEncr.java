/*
 * Keeps a crypto-initialized flag next to protected hooks for setting up crypto from a key-store
 * path and password and for signing an XML document. It also has a public method that checks an
 * XML assertion against a certificate, and subclasses in this package may override the protected
 * hooks.
 */
package com.jaldefen.security.token;

import java.security.cert.Certificate;

import org.w3c.dom.Document;

/**
 * Package-private, so only code in com.jaldefen.security.token can use or extend it.
 */
class InitEncr {

    private boolean isCryptoInitialized = false;

    protected void initializeCryptoApi(String p12_Path, String macPwd)
            throws Exception {
    }

    public boolean isInitialized() {
        return isCryptoInitialized;
    }

    protected Document signXML(Document xmlDocument) throws Exception{
    	return null;
    }
    
    public String verifyXML(String xmlAssertion, Certificate cert) throws Exception{
    	return null;
    }
}

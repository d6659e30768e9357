package com.jaldefen.xml.security;

import com.jaldefen.xml.security.exception.XmlMsgException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;

import org.apache.xml.security.Init;

/**
 * This class is a basic repository for keys to be used in the XmlDsig package
 * methods invocations. It is used to pass keys and certificates directly as
 * java objects.
 */
public final class KeyRepository {
	/** 
	 * Copyright
	 */
    public static final String COPYRIGHT = "Licensed Materials - Property of Contoso\n"
			+ "5725-T18\n"
			+ "(C)Copyright Contoso Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n";

	private PrivateKey privateKey;

	private Certificate cert;

	private Key simmKey;

	private String keyName;

	/**
	 * Base constructor
	 */
	public KeyRepository() {
		Init.init();
	}

	/**
	 * Set Encrypt certificate (loading a cert from file is not necessary)
	 * @param cert The certificate object to be used for encryption
	 */
	public void setEncryptCertificate(Certificate cert) {
		// Replaces any certificate loaded from a key store, so the certificate and private key may
		// then no longer belong together.
		this.cert = cert;
	}


	/**
	 * Set Encrypt certificate (loading a cert from file is not necessary)
	 * @param certByte The encoded certificate to be used for encryption
	 */
	public void setEncryptCertificate(byte[] certByte) throws XmlMsgException{
		try
        {
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		// Any parsing failure, including a null array, surfaces as XmlMsgException wrapping the
		// cause.
		cert = cf.generateCertificate(new ByteArrayInputStream(certByte));
        }
        catch(Exception ex)
        {
            throw new XmlMsgException(ex);
        }
	}


	/**
	 * Loads the signing key and certificate from a key store.
	 * @param pkcs12Stream The stream containing the key store
	 * @param password The key store password
	 */
	public void setKeysAndCertificate(InputStream pkcs12Stream, String password)
			throws XmlMsgException {
		// An empty password is rejected here, before any stream is read.
		if (password == null || password.equals(""))
			throw new XmlMsgException("Null password not allowed.");
		if (pkcs12Stream == null)
			throw new XmlMsgException("Null stream");
		setP12(pkcs12Stream, password);
	}


	/**
	 * Returns the Private Key
	 * @return PrivateKey The PrivateKey
	 */
	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	/**
	 * Returns the certificate Public Key
	 * @return PublicKey The PublicKey
	 */
	public PublicKey getPublicKey() {
		// Throws NullPointerException when no certificate has been set or loaded.
		return cert.getPublicKey();
	}

	/**
	 * Returns the certificate in use
	 * @return Certificate The certificate
	 */
	public Certificate getCertificate() {
		return cert;
	}

	/**
	 * Returns true if a simmetric key exists
	 * @return boolean
	 */
	public boolean isSimmetricKey() {
		return simmKey != null;
	}

	/**
	 * Load a Simmetric Key object
	 * @param key The simmetric key object
	 */
	public void setSimmetricKey(Key key, String keyName) {
		this.keyName = keyName;
		this.simmKey = key;
	}

	/**
	 * Returns the simmetric key in use
	 * @return Key The simmetric key
	 */
	public Key getSimmetricKey() {
		return simmKey;
	}

	/**
	 * Load a Simmetric Key object
	 * @param key The key encoded as raw bytes
	 */
	public void setSimmetricKey(byte[] key, String keyName) throws XmlMsgException {
		// The key is built before the name is stored, so if building fails neither field changes.
		this.simmKey = XmlEncUtil.createSecretKeyFromBytes(key);
		this.keyName = keyName;
	}

	/**
	 * Returns the keyname if one was specified
	 */
	public String getKeyName() {
		// Never returns null; without a name it gives an empty string.
		if (keyName != null)
			return keyName;
		return "";
	}

	private void setP12(InputStream pkcs12Stream, String password)
			throws XmlMsgException {
		if (password == null || password.equals(""))
			throw new XmlMsgException("Pkcs12 PIN = null");
		if (pkcs12Stream == null)
			throw new XmlMsgException("Input stream null");
		try {
			// The store is read as type JKS. Only its first alias is used, for both the
			// certificate and the private key.
			KeyStore ks = java.security.KeyStore.getInstance("JKS");
			ks.load(pkcs12Stream, password.toCharArray());
			String alias = null;
			Enumeration en = ks.aliases();
			if (en.hasMoreElements()) {
				alias = (String) en.nextElement();
			} else
				throw new XmlMsgException("Certificate not found");
			cert = ks.getCertificate(alias);
			KeyStore.PrivateKeyEntry keyEnt =
			(KeyStore.PrivateKeyEntry)ks.getEntry(alias, new KeyStore.PasswordProtection(password.toCharArray()));
			privateKey = keyEnt.getPrivateKey();
		} catch (XmlMsgException e) {
			// Rethrown as is, so its message is not wrapped a second time.
			throw e;
		} catch (Exception e) {
			throw new XmlMsgException(e);
		}
	}
}

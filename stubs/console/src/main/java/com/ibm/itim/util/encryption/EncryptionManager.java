/*
 * Stand-in for the identity manager's com.ibm.itim.util.encryption.EncryptionManager (not served by any registry).
 */
package com.ibm.itim.util.encryption;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the identity manager's EncryptionManager (an outside library no registry serves):
 * encrypts and decrypts text with AES/GCM. The key is the SHA-256 of the ENCRYPTION_KEY setting
 * (system property). Encrypted text is Base64 of the 12-byte IV followed by the cipher text.
 */
public class EncryptionManager {

	private static final String KEY_SETTING = "ENCRYPTION_KEY";

	private static EncryptionManager instance;

	private final SecretKeySpec key;

	private final SecureRandom random = new SecureRandom();

	private EncryptionManager(String passphrase) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes(StandardCharsets.UTF_8));
			key = new SecretKeySpec(digest, "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized EncryptionManager getInstance() {
		if (instance == null) {
			instance = new EncryptionManager(System.getProperty(KEY_SETTING, KEY_SETTING));
		}
		return instance;
	}

	public String encrypt(String clearText) {
		try {
			byte[] iv = new byte[12];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
			byte[] enc = cipher.doFinal(clearText.getBytes(StandardCharsets.UTF_8));
			byte[] out = Arrays.copyOf(iv, iv.length + enc.length);
			System.arraycopy(enc, 0, out, iv.length, enc.length);
			return Base64.getEncoder().encodeToString(out);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Encryption failed", e);
		}
	}

	public String decrypt(String encryptedText) {
		try {
			byte[] in = Base64.getDecoder().decode(encryptedText);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, 12));
			return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new IllegalStateException("Decryption failed", e);
		}
	}
}

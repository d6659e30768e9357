package com.jaldefen.toolkit.utility;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the secrets the backend keeps encrypted (e.g. a generated password in a request's
 * additional data): AES/GCM, the key being the SHA-256 of the ENCRYPTION_KEY setting (system
 * property), the text Base64 of the 12-byte IV followed by the cipher text.
 */
public class CryptoUtil {

	private static final String KEY_SETTING = "ENCRYPTION_KEY";

	public String decrypt(String encrypted) throws InvalidKeyException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException, ClassNotFoundException, NoSuchPaddingException,
			NoSuchAlgorithmException, IOException {
		if (encrypted == null)
			return null;
		byte[] in;
		try {
			in = Base64.getDecoder().decode(encrypted);
		} catch (IllegalArgumentException e) {
			throw new IOException("Not an encrypted text", e);
		}
		if (in.length < 12)
			throw new IllegalBlockSizeException("Encrypted text too short");
		String key = System.getProperty(KEY_SETTING);
		if (key == null)
			throw new InvalidKeyException(KEY_SETTING + " is not set");
		byte[] digest = MessageDigest.getInstance("SHA-256")
				.digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest, "AES"), new GCMParameterSpec(128, in, 0, 12));
		return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
	}
}

package com.ibm.identity.DeviceBackend.utils;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;

import java.security.SecureRandom;
import java.security.Security;
import java.util.Random;

/**
 * The <code>RandomUtil</code> class contains static methods pertaining to generation and utlities for random numbers.
 * 
 */
public class RandomUtil {
	
	protected transient ILogger logger = Logger.getImpl(this.getClass().toString());
	
	static final String SECRANDOM_IBM = "IBMSecureRandom";
	static final String SECRANDOM_SHA1PRNG = "SHA1PRNG";

	/**
	 * Returns Random object which is IBM Secure random or Sun Secure random
	 * 
	 * @return Random object
	 */
	public static Random getRandom() {
		Random result = null;

		try {
			// Uses the provider-specific generator when that provider is installed, and SHA1PRNG
			// otherwise.
			if (Security.getProvider("IBMJCE") != null){
				result = SecureRandom.getInstance(RandomUtil.SECRANDOM_IBM);
			}
			else{
				result = SecureRandom.getInstance(RandomUtil.SECRANDOM_SHA1PRNG);
			}
		} catch (Exception e) {
			// Any lookup failure falls back to java.util.Random, so this method never returns
			// null.
			result = new Random();
		}

		return result;
	}

	/**
	 * Returns a random alphanumeric string of specified length.
	 * 
	 * @param length - The length of the string
	 * @return The random string
	 */
	public static String getRandom(int length) {
		StringBuffer result = new StringBuffer();
		Random r = getRandom();
		for (int i = 0; i < length; i++) {
			// Draws from 62 symbols: 0-9 map to digits, 10-35 to A-Z and 36-61 to a-z. Example:
			// n=10 gives 'A', n=36 gives 'a' and n=61 gives 'z'. A length of 0 or less gives "".
			int n = r.nextInt(62);
			char c;
			if (n < 10) {
				c = Character.forDigit(n, 10);
			} else if (n >= 10 && n < 36) {
				c = (char) (n - 10 + 'A');
			} else {
				c = (char) (n - 36 + 'a');
			}

			result.append(c);
		}

		return result.toString();
	}
}

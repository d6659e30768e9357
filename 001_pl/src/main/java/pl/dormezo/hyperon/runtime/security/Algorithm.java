/*
 * Names the JCA algorithms and providers for signing: SHA256withRSA signatures from SunRsaSign,
 * RSA keys, and SHA1PRNG secure random from SUN.
 */
package pl.dormezo.hyperon.runtime.security;

public class Algorithm {

    public static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    public static final String SECURITY_ALGORITHM_PROVIDER = "SunRsaSign";
    public static final String KEY_ALGORITHM = "RSA";
    public static final String SECURE_RANDOM_ALGORITHM = "SHA1PRNG";
    public static final String SECURE_RANDOM_ALGORITHM_PROVIDER = "SUN";
}

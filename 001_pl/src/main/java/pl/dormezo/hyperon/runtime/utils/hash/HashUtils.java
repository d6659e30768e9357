package pl.dormezo.hyperon.runtime.utils.hash;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * <p>Operations on Hash code</p>
 */
public class HashUtils {

    /**
     * Used to build output as Hex
     */
    private static final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Used to build output as Hex
     */
    private static final char[] DIGITS_UPPER = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Static fields initialize in textual order, so EMPTY_ARRAY below is still null when this
     * runs; it works only because ":" is non-null and never reaches that branch.
     */
    private static final byte[] DEFAULT_SEPARATOR = bytes(":");


    /**
     * <p>Compute the hash of the text with the format: value1[separator]...valueN[separator]</p>
     * <p>E.g. For array ['v1', 'v2', 'v3'] and separator 'A' the hashed text will be:</p>
     * <p><code>v1Av2Av3A</code></p>
     * <p>The typical separator is ':' char</p>
     *
     * @return The associated hash as lowercase hex
     */
    public static String hash(final DigestAlgorithm algorithm, final String separator, final String[] tokens) {
        // The separator is encoded as UTF-8; a null separator becomes empty bytes, so the tokens
        // are simply concatenated.
        return hash(algorithm, bytes(separator), tokens);
    }

    /**
     * <p>Compute the hash of the text with the format: value1[separator]...valueN[separator]</p>
     * <p>E.g. For array ['v1', 'v2', 'v3'] and separator 'A' the hashed text will be:</p>
     * <p><code>v1Av2Av3A</code></p>
     * <p>The typical separator is ':' char</p>
     *
     * @return The associated hash as lowercase hex
     */
    public static String hash(final String algorithm, final String separator, final String[] tokens) {
        return hash(algorithm, bytes(separator), tokens);
    }

    /**
     * <p>Compute the sha1 hash of the text with the format: value1[separator]...valueN[separator]</p>
     * <p>E.g. For array ['v1', 'v2', 'v3'] and separator 'A' the hashed text will be:</p>
     * <p><code>v1Av2Av3A</code></p>
     * <p>The typical separator is ':' char</p>
     *
     * @return The associated hash as lowercase hex
     */
    public static String sha1(final String separator, final String[] tokens) {
        return hash(DigestAlgorithm.SHA1, bytes(separator), tokens);
    }

    /**
     * <p>Compute the sha256 hash of the text with the format: value1[separator]...valueN[separator]</p>
     * <p>E.g. For array ['v1', 'v2', 'v3'] and separator 'A' the hashed text will be:</p>
     * <p><code>v1Av2Av3A</code></p>
     * <p>The typical separator is ':' char</p>
     *
     * @return The associated hash as lowercase hex
     */
    public static String sha256(final String separator, final String[] tokens) {
        return hash(DigestAlgorithm.SHA256, bytes(separator), tokens);
    }

    /**
     * <p>Compute the md5 hash of the text with the format: value1[separator]...valueN[separator]</p>
     * <p>E.g. For array ['v1', 'v2', 'v3'] and separator 'A' the hashed text will be:</p>
     * <p><code>v1Av2Av3A</code></p>
     * <p>The typical separator is ':' char</p>
     *
     * @return The associated hash as lowercase hex
     */
    public static String md5(final String separator, final String[] tokens) {
        return hash(DigestAlgorithm.MD5, bytes(separator), tokens);
    }

    /**
     * <p>Compute the hash of the text with the format: value1[separator]...valueN[separator]</p>
     * <p>E.g. For array ['v1', 'v2', 'v3'] and separator ':' the hashed text will be:</p>
     * <p><code>v1:v2:v3:</code></p>
     *
     * @param algorithm the digest algorithm, not null
     * @param tokens    the values separated by separator, not null
     * @return The associated hash as lowercase hex
     */
    public static String hash(final DigestAlgorithm algorithm, final String[] tokens) {
        // DEFAULT_SEPARATOR is one shared array handed to MessageDigest.update, which only reads
        // it; writing into it anywhere would change every default-separator hash.
        return hash(algorithm, DEFAULT_SEPARATOR, tokens);
    }

    /**
     * <p>Compute the hash of the text with the format: value1[separator]...valueN[separator]</p>
     * <p>E.g. For array ['v1', 'v2', 'v3'] and separator ':' the hashed text will be:</p>
     * <p><code>v1:v2:v3:</code></p>
     *
     * @param algorithm the digest algorithm, not null
     * @param tokens    the values separated by separator, not null
     * @return The associated hash as lowercase hex
     */
    public static String hash(final String algorithm, final String[] tokens) {
        return hash(algorithm, DEFAULT_SEPARATOR, tokens);
    }

    /**
     * <p>Compute the sha1 digest of the text with the format: value1[separator]...valueN[separator]</p>
     * <p>E.g. For array ['v1', 'v2', 'v3'] the hashed text will be:</p>
     * <p><code>v1:v2:v3:</code></p>
     *
     * @param tokens the values separated by separator, not null
     * @return The associated hash as lowercase hex
     */
    public static String sha1(final String[] tokens) {
        return hash(DigestAlgorithm.SHA1, DEFAULT_SEPARATOR, tokens);
    }

    /**
     * <p>Compute the sha256 digest of the text with the format: value1[separator]...valueN[separator]</p>
     * <p>E.g. For array ['v1', 'v2', 'v3'] the hashed text will be:</p>
     * <p><code>v1:v2:v3:</code></p>
     *
     * @param tokens the values separated by separator, not null
     * @return The associated hash as lowercase hex
     */
    public static String sha256(final String[] tokens) {
        return hash(DigestAlgorithm.SHA256, DEFAULT_SEPARATOR, tokens);
    }

    /**
     * <p>Compute the md5 digest of the text with the format: value1[separator]...valueN[separator]</p>
     * <p>E.g. For array ['v1', 'v2', 'v3'] the hashed text will be:</p>
     * <p><code>v1:v2:v3:</code></p>
     *
     * @param tokens the values separated by separator, not null
     * @return The associated hash as lowercase hex
     */
    public static String md5(final String[] tokens) {
        return hash(DigestAlgorithm.MD5, DEFAULT_SEPARATOR, tokens);
    }

    /**
     * Compute the hash
     * <p/>
     * <pre>
     * HashUtils.hashText(DigestAlgorithm.MD5.code(), "hello world")         =  "5eb63bbbe01eeed093cb22bb8f5acdc3"
     * HashUtils.hashText(DigestAlgorithm.SHA1.code(), "hello world")        = "2aae6c35c94fcfb415dbe95f408b9ce91ee846ed"
     * HashUtils.hashText(DigestAlgorithm.SHA256.code(), "hello world")      = "b94d27b9934d3e08a52e52d7da7dabfac484efe37a5380ee9088f7ace2efcde9"
     * </pre>
     *
     * @param text      text to hash, null is hashed as an empty string
     */
    public static String hashText(final String algorithm, final String text) {
        final MessageDigest digest = getDigest(algorithm);
        digest.update(bytes(text));
        return toHex(digest);
    }

    /**
     * Compute the hash
     * <p/>
     * <pre>
     * HashUtils.hashText(DigestAlgorithm.MD5, "hello world")         =  "5eb63bbbe01eeed093cb22bb8f5acdc3"
     * HashUtils.hashText(DigestAlgorithm.SHA1, "hello world")        = "2aae6c35c94fcfb415dbe95f408b9ce91ee846ed"
     * HashUtils.hashText(DigestAlgorithm.SHA256, "hello world")      = "b94d27b9934d3e08a52e52d7da7dabfac484efe37a5380ee9088f7ace2efcde9"
     * HashUtils.hashText(null, *)                         = throw exception
     * </pre>
     *
     * @param text      text to hash, null is hashed as an empty string
     */
    public static String hashText(final DigestAlgorithm algorithm, final String text) {
        // A null algorithm throws NullPointerException here, before any digest is taken.
        return hashText(algorithm.code(), text);
    }

    /**
     * Form the separate bytes by separator then compute the hash and return as Hex digit
     */
    private static String hash(final String algorithm, final byte[] separator, final String[] haystacks) {
        final MessageDigest digest = getDigest(algorithm);
        // The separator follows every token, including the last, and tokens are not escaped, so
        // ["a:b"] and ["a", "b"] both feed a:b: and hash alike. A null token adds no bytes, same
        // as "", and an empty array hashes zero bytes.
        for (final String t : haystacks) {
            digest.update(bytes(t));
            digest.update(separator);
        }
        return toHex(digest);
    }

    private static String hash(final DigestAlgorithm algorithm, final byte[] separator, final String[] haystacks) {
        return hash(algorithm.code(), separator, haystacks);
    }

    /**
     * Acquire, reset the MessageDigest
     *
     * @param algorithm try to use by <code>DigestAlgorithm.code()</code> method
     */
    private static MessageDigest getDigest(final String algorithm) {
        final MessageDigest digest = DigestAlgorithmPool.get(algorithm);
        // Resetting discards any input already held by the returned instance, so the result covers
        // only what this call feeds in.
        digest.reset();
        return digest;
    }

    /**
     * Digest to Hex
     */
    private static String toHex(final MessageDigest digest) {
        // digest() finishes the computation and resets the MessageDigest, leaving it ready for the
        // next use.
        final byte[] hash = digest.digest();
        return encodeHex(hash);
    }

    /**
     * Encode to Hex
     */
    static char[] encodeHex(final byte[] data, final char[] toDigits) {
        final int l = data.length;
        // Two hex characters per byte: a 16-byte MD5 digest becomes 32 characters, a 32-byte
        // SHA-256 digest 64.
        final char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // The byte is sign-extended to int, so the mask must come before the unsigned shift to
            // keep the index in 0..15; byte 0xFF (-1) gives 0xF0 & -1 = 240, shifted to 15, and
            // low nibble 15, so "ff".
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    /**
     * Encode to Hex
     */
    public static char[] encodeHex(final byte[] data, final boolean toLower) {
        // toLower only picks the digit table; each byte maps to the same positions in both tables.
        return encodeHex(data, toLower ? DIGITS_LOWER : DIGITS_UPPER);
    }

    /**
     * Encode to lowercase Hex
     */
    public static String encodeHex(final byte[] data) {
        return new String(encodeHex(data, true));
    }


    private static final byte[] EMPTY_ARRAY = new byte[0];

    /**
     * Encode the string as UTF-8 bytes
     *
     * @param str String to transform, null gives an empty array
     * @return Bytes
     */
    private static byte[] bytes(final String str) {
        // A null string becomes zero bytes, so null and "" tokens, separators or text hash
        // identically.
        if (str == null) {
            return EMPTY_ARRAY;
        }

        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run; it only turns the checked exception into an unchecked one.
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new HyperonRuntimeException("Failed to encode to UTF-8", e);
        }
    }

}

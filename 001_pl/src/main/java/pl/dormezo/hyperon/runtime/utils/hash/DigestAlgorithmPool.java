/*
 * Keeps a per-thread cache of MessageDigest objects keyed by algorithm name, so each thread reuses
 * its own digest and never shares one with another thread. An unknown name raises
 * HyperonRuntimeException.
 */
package pl.dormezo.hyperon.runtime.utils.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * One MessageDigest per algorithm and thread, since digests are not thread safe.
 */
final class DigestAlgorithmPool {

    private static final ThreadLocal<Map<String, MessageDigest>> pool = ThreadLocal.withInitial(HashMap::new);

    private DigestAlgorithmPool() {
    }

    static MessageDigest get(String algorithm) {
        // When the factory throws, computeIfAbsent records no entry, so each later call with that
        // name fails again.
        return pool.get().computeIfAbsent(algorithm, a -> {
            try {
                return MessageDigest.getInstance(a);
            } catch (NoSuchAlgorithmException e) {
                throw new HyperonRuntimeException("unknown digest algorithm: " + a, e);
            }
        });
    }
}

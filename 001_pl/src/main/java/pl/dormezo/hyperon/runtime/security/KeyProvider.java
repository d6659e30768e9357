/*
 * Loads keys by path or URL. Both routes read the text, turn it into key bytes through decode, and
 * build the key with KeyFactory for Algorithm.KEY_ALGORITHM from an X.509 or PKCS#8 spec. A key
 * that cannot be found gives null, while bytes that do not form a key raise
 * HyperonRuntimeException.
 */
package pl.dormezo.hyperon.runtime.security;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * Reads RSA keys. A key file holds the Base64 of the encoded key (X.509 for a public key, PKCS#8
 * for a private one), optionally between PEM "-----" lines. A path is looked up on the class path
 * first, then in the file system; a key found in neither gives null.
 */
public class KeyProvider {

    private static final Logger log = LoggerFactory.getLogger(KeyProvider.class);

    public PublicKey getPublicKey(String path) {
        byte[] encoded = read(path);
        return encoded != null ? publicKey(encoded) : null;
    }

    public PublicKey getPublicKey(URL url) {
        byte[] encoded = read(url);
        return encoded != null ? publicKey(encoded) : null;
    }

    public PrivateKey getPrivateKey(String path) {
        byte[] encoded = read(path);
        return encoded != null ? privateKey(encoded) : null;
    }

    public PrivateKey getPrivateKey(URL url) {
        byte[] encoded = read(url);
        return encoded != null ? privateKey(encoded) : null;
    }

    private PublicKey publicKey(byte[] encoded) {
        try {
            return KeyFactory.getInstance(Algorithm.KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(encoded));
        } catch (GeneralSecurityException e) {
            throw new HyperonRuntimeException("not a public key", e);
        }
    }

    private PrivateKey privateKey(byte[] encoded) {
        try {
            return KeyFactory.getInstance(Algorithm.KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(encoded));
        } catch (GeneralSecurityException e) {
            throw new HyperonRuntimeException("not a private key", e);
        }
    }

    private byte[] read(String path) {
        if (path == null) {
            return null;
        }
        // The class path is searched first. A leading slash is added because Class.getResource
        // resolves a name without one against this class's package; "keys/a.key" is looked up as
        // "/keys/a.key".
        URL resource = KeyProvider.class.getResource(path.startsWith("/") ? path : "/" + path);
        if (resource != null) {
            return read(resource);
        }
        // This is reached only when no class path resource has this name, so a resource shadows a
        // file at the same path.
        Path file = Paths.get(path);
        if (!Files.isRegularFile(file)) {
            log.debug("no key at {}", path);
            return null;
        }
        try {
            // Unlike read(URL), which logs and returns null, a failure to read a file that was
            // found is raised as HyperonRuntimeException.
            return decode(new String(Files.readAllBytes(file), StandardCharsets.US_ASCII));
        } catch (IOException e) {
            throw new HyperonRuntimeException("cannot read key: " + path, e);
        }
    }

    private byte[] read(URL url) {
        if (url == null) {
            return null;
        }
        // Any IOException while opening or reading the stream is logged at debug level and yields
        // null, the same result as a missing path.
        try (InputStream in = url.openStream()) {
            return decode(new String(in.readAllBytes(), StandardCharsets.US_ASCII));
        } catch (IOException e) {
            log.debug("no key at {}", url, e);
            return null;
        }
    }

    private byte[] decode(String text) {
        StringBuilder base64 = new StringBuilder();
        // Splits on any line break (\R covers \n, \r\n and \r), skips lines starting with "-----"
        // such as PEM markers, and joins the rest trimmed. Characters outside Base64 make the
        // decoder throw IllegalArgumentException, which is not wrapped.
        for (String line : text.split("\\R")) {
            if (!line.startsWith("-----")) {
                base64.append(line.trim());
            }
        }
        return Base64.getDecoder().decode(base64.toString());
    }
}

/*
 * Signs license details with an RSA private key and checks existing signatures with a public key.
 * Both directions take the details' key=value text, hash it with MD5 through HashUtils, and sign
 * or verify that hash text with SHA256withRSA, so a signature matches only if the text is
 * identical. Public overloads accept a key as a path or URL and load it through a new KeyProvider.
 * They reject a null license or a key that cannot be loaded with IllegalArgumentException, then
 * hand off to private overloads that do the cryptographic work. One Signature instance is shared
 * by all calls and reinitialised by each.
 */
package pl.dormezo.hyperon.runtime.license;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import javax.xml.bind.DatatypeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.security.DefaultKey;
import pl.dormezo.hyperon.runtime.security.KeyProvider;
import pl.dormezo.hyperon.runtime.utils.hash.DigestAlgorithm;
import pl.dormezo.hyperon.runtime.utils.hash.HashUtils;

public class LicenseSignatureServiceImpl implements LicenseSignatureService {

    private static final Logger LOGGER = LoggerFactory.getLogger(LicenseSignatureService.class);

    /**
     * Built when the service is constructed, so a missing algorithm or provider makes construction
     * fail rather than the first call.
     */
    private final Signature signature = createSignature();

    /**
     * Validates object by checking if signature matches given object
     *
     * @param license license that matches signature
     * @return true if is valid
     */
    @Override
    public boolean verify(HyperonLicenseDto license) {
        // Verifies against the public key at the resource path given by DefaultKey.PUBLIC.
        return verify(license, DefaultKey.PUBLIC.getResourcePath());
    }

    @Override
    public boolean verify(HyperonLicenseDto license, String publicKeyPath) {
        if (license == null) {
            throw new IllegalArgumentException("cannot verify null license");
        }
        PublicKey publicKey = getPublicKey(publicKeyPath);

        if (publicKey != null) {
            return verify(license, publicKey);
        }
        throw new IllegalArgumentException("could not create public key from given path:" + publicKeyPath);
    }

    @Override
    public boolean verify(HyperonLicenseDto license, URL publicKeyUrl) {
        if (license == null) {
            throw new IllegalArgumentException("cannot verify null license");
        }
        PublicKey publicKey = getPublicKey(publicKeyUrl);

        if (publicKey != null) {
            return verify(license, publicKey);
        }
        throw new IllegalArgumentException("could not create public key from given URL: " + publicKeyUrl);
    }

    /**
     * Creates signature based on license details string representation and private key
     *
     * @param licenseDetails HyperonLicenseDetailsDto to create signature from
     * @return byte[] signature
     */
    @Override
    public byte[] sign(HyperonLicenseDetailsDto licenseDetails, String privateKeyPath) {

        if (licenseDetails == null) {
            throw new IllegalArgumentException("cannot create signature from null license details");
        }
        PrivateKey privateKey = getPrivateKey(privateKeyPath);

        if (privateKey != null) {
            return sign(licenseDetails, privateKey);
        }
        throw new IllegalArgumentException("could not create private key from given path:" + privateKeyPath);
    }

    @Override
    public byte[] sign(HyperonLicenseDetailsDto licenseDetails, URL privateKeyUrl) {
        if (licenseDetails == null) {
            throw new IllegalArgumentException("cannot create signature from null license details");
        }
        PrivateKey privateKey = getPrivateKey(privateKeyUrl);

        if (privateKey != null) {
            return sign(licenseDetails, privateKey);
        }
        throw new IllegalArgumentException("could not create private key: " + privateKeyUrl);
    }

    private boolean verify(HyperonLicenseDto license, PublicKey publicKey) {

        try {
            String objectHash = hash(license.getLicenseDetails().getDetailsAsKeyValueString());
            LOGGER.trace("hash for object {} is:{}", license, objectHash);
            // initVerify must come before update. It also clears whatever state an earlier sign or
            // verify left on the shared instance.
            signature.initVerify(publicKey);
            signature.update(objectHash.getBytes());
            // A non-matching signature returns false. A malformed signature raises
            // SignatureException, which the catch below wraps in HyperonRuntimeException, as it
            // does an invalid key.
            return signature.verify(license.getSignature());
        } catch (SignatureException | InvalidKeyException e) {
            throw new HyperonRuntimeException("signature error with publicKey: " + publicKey, e);
        }
    }

    private byte[] sign(HyperonLicenseDetailsDto licenseDetails, PrivateKey privateKey) {

        try {

            String objectHash = hash(licenseDetails.getDetailsAsKeyValueString());
            LOGGER.debug("hash for object {} is:{}", licenseDetails, objectHash);
            // Puts the shared instance into signing mode with this key and discards earlier input
            // before the hash text is fed in.
            signature.initSign(privateKey);
            signature.update(objectHash.getBytes(StandardCharsets.UTF_8));
            byte[] signatureBytes = signature.sign();
            // The Base64 text is built only when debug logging is enabled, so normal runs skip the
            // encoding.
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("signature in base64:{}", DatatypeConverter.printBase64Binary(signatureBytes));
            }
            return signatureBytes;
        } catch (SignatureException | InvalidKeyException e) {
            // the key itself is kept out of the message so it cannot end up in logs
            throw new HyperonRuntimeException("signature error with privateKey", e);
        }
    }

    private Signature createSignature() {
        try {
            // Requests the JDK's SunRsaSign provider by name. If the provider or the algorithm is
            // unavailable, the checked exception becomes a HyperonRuntimeException.
            return Signature.getInstance("SHA256withRSA", "SunRsaSign");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new HyperonRuntimeException(
                    "could not create signature with SHA256withRSA" + "algorithm from provider SunRsaSign", e);
        }
    }

    /**
     * Every key lookup creates its own KeyProvider. A null result means the key could not be
     * loaded, and the public overloads turn that into IllegalArgumentException.
     */
    private PrivateKey getPrivateKey(String path) {
        KeyProvider keyProvider = new KeyProvider();
        return keyProvider.getPrivateKey(path);
    }

    private PrivateKey getPrivateKey(URL url) {
        KeyProvider keyProvider = new KeyProvider();
        return keyProvider.getPrivateKey(url);
    }
    private PublicKey getPublicKey(String path) {
        KeyProvider keyProvider = new KeyProvider();
        return keyProvider.getPublicKey(path);
    }

    private PublicKey getPublicKey(URL url) {
        KeyProvider keyProvider = new KeyProvider();

        return keyProvider.getPublicKey(url);
    }

    /**
     * The signature covers this hash text rather than the details string itself. Any change to the
     * string, even a separator, changes the hash and makes verification fail.
     */
    private String hash(String objectAsString) {
        return HashUtils.hashText(DigestAlgorithm.MD5, objectAsString);
    }

}

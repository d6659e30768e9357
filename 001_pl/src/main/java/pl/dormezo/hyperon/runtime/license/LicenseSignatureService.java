/*
 * Contract for signing licence details with a private key and for checking a licence's signature
 * with a public key, taken by default, from a file path or from a URL.
 */
package pl.dormezo.hyperon.runtime.license;

import java.net.URL;

/**
 * Signs licence details and verifies licence signatures.
 */
public interface LicenseSignatureService {

    boolean verify(HyperonLicenseDto license);

    boolean verify(HyperonLicenseDto license, String publicKeyPath);

    boolean verify(HyperonLicenseDto license, URL publicKeyUrl);

    byte[] sign(HyperonLicenseDetailsDto licenseDetails, String privateKeyPath);

    byte[] sign(HyperonLicenseDetailsDto licenseDetails, URL privateKeyUrl);
}

/*
 * Decides on each call which licence is active: it asks LicenseManager for the latest one, then
 * checks its signature and dates. Nothing is cached, so every call repeats the check.
 */
package pl.dormezo.mpp.mp.manager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.runtime.license.HyperonLicenseDto;
import pl.dormezo.hyperon.runtime.license.LicenseDateCalculator;
import pl.dormezo.hyperon.runtime.license.LicenseSignatureService;
import pl.dormezo.hyperon.runtime.license.LicenseSignatureServiceImpl;
import pl.dormezo.mpp.ui.mp.license.LicenseManager;

/**
 * The licence the studio runs under: the latest stored licence, when its signature verifies and today is within its
 * dates; otherwise none.
 */
@Component
public class ActiveLicenseHolder {

    private static final Logger LOGGER = LoggerFactory.getLogger(ActiveLicenseHolder.class);

    private final LicenseManager licenseManager;

    /**
     * Created directly rather than injected, so every holder uses this implementation.
     */
    private final LicenseSignatureService signatureService = new LicenseSignatureServiceImpl();

    public ActiveLicenseHolder(LicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    public HyperonLicenseDto getActiveLicense() {
        HyperonLicenseDto license = licenseManager.getLatest();
        if (license == null) {
            return null;
        }
        try {
            // The && stops early, so the date check runs only after the signature verifies.
            if (signatureService.verify(license) && LicenseDateCalculator.isActive(license.getValidFrom(), license.getValidTo())) {
                return license;
            }
        } catch (RuntimeException e) {
            LOGGER.info("licence {} not verified: {}", license.getLicenseNumber(), e.getMessage());
        }
        return null;
    }
}

/*
 * Reads the seeded licence through the JDBC DAO and checks that it carries the expected number.
 * Verifying its signature with a new service throws IllegalArgumentException. The date calculator
 * reports the licence inactive in its two-argument form. The three-argument form checks a given
 * instant against the licence's own validity bounds.
 */
package pl.dormezo.hyperon.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import pl.dormezo.hyperon.runtime.dao.LicenseJdbcDao;
import pl.dormezo.hyperon.runtime.dao.util.StdConnectionInterceptor;
import pl.dormezo.hyperon.runtime.license.HyperonLicenseDto;
import pl.dormezo.hyperon.runtime.license.LicenseDateCalculator;
import pl.dormezo.hyperon.runtime.license.LicenseSignatureServiceImpl;

/**
 * L8: a stored licence is not verified without the vendor's public key, and an expired one is
 * inactive.
 */
class LicenseCheckTest {

    @Test
    void L8_storedLicenceIsNotVerifiedAndExpiredLicenceIsInactive() {
        HyperonLicenseDto license = new LicenseJdbcDao(HyperonDb.create(), new StdConnectionInterceptor()).getLicense();
        assertEquals("LIC00001", license.getLicenseNumber());

        // The test expects verify to throw rather than return false for the stored licence.
        assertThrows(IllegalArgumentException.class, () -> new LicenseSignatureServiceImpl().verify(license));

        assertFalse(LicenseDateCalculator.isActive(license.getValidFrom(), license.getValidTo()));
        // An instant in the evening counts as active while midnight of the following day does not,
        // so the licence's validity ends between those two instants.
        assertTrue(LicenseDateCalculator.isActive(new GregorianCalendar(2020, 11, 31, 18, 0).getTime(),
                license.getValidFrom(), license.getValidTo()));
        assertFalse(LicenseDateCalculator.isActive(new GregorianCalendar(2021, 0, 1).getTime(),
                license.getValidFrom(), license.getValidTo()));
    }
}

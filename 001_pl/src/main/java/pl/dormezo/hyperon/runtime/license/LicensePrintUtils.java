/*
 * Writes license status messages to the log at info level, each wrapped in the same banner line
 * before and after. The three public methods report that no license was found, that a license
 * could not be verified, or that it was verified; the last two also print the license's details.
 * Optional fields are printed only when they are set.
 */
package pl.dormezo.hyperon.runtime.license;

import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.types.date.SimpleDateFormatPool;

public class LicensePrintUtils {

    private static final Logger logger = LoggerFactory.getLogger(LicensePrintUtils.class);

    public static void printNoValidLicenseInformation() {
        printLicenseHeader();

        logger.info("no valid license found!");
        logger.info("visit hyperon.io to obtain license");

        printLicenseFooter();
    }

    public static void printLicenseNotVerifiedInformation(HyperonLicenseDto license) {
        printLicenseHeader();

        logger.info("License cannot be verified");
        logger.info("If you think you shouldn't see this information, please contact Hyperon team.");

        logger.info("active license info:");
        // Reads getLicenseDetails, so both the license and its details must be non-null.
        printLicenseInfo(license.getLicenseDetails());

        printLicenseFooter();
    }

    public static void printLicenseInformation(HyperonLicenseDto license) {
        printLicenseHeader();
        logger.info("License verified");
        logger.info("active license info:");
        printLicenseInfo(license.getLicenseDetails());
        printLicenseFooter();
    }

    private static void printLicenseInfo(HyperonLicenseDetailsDto licenseDetails) {
        // validFrom is formatted without a null check and relies on Builder.build having required
        // it. The optional fields below are left out when null instead of being printed as null.
        SimpleDateFormat dateFormat = SimpleDateFormatPool.get("yyyy-MM-dd");
        logger.info("valid from:" + dateFormat.format(licenseDetails.getValidFrom()));
        if (licenseDetails.getValidTo() != null) {
            logger.info("valid to:" + dateFormat.format(licenseDetails.getValidTo()));
        }
        logger.info("license number:" + licenseDetails.getLicenseNumber());
        logger.info("licensee:" + licenseDetails.getLicensee());
        if (licenseDetails.getPermittedCpuCores() != null) {
            logger.info("permitted cpu cores:" + licenseDetails.getPermittedCpuCores());
        }
        if (licenseDetails.getSpecialConditions() != null) {
            logger.info("special conditions:" + licenseDetails.getSpecialConditions());
        }
    }

    private static void printLicenseHeader() {
        logger.info("===================== LICENSE =====================");
        logger.info("");
    }

    private static void printLicenseFooter() {
        logger.info("");
        logger.info("===================== LICENSE =====================");
    }

}

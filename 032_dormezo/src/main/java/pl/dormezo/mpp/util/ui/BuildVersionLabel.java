/*
 * Supplies UI-scoped texts about the running build and its license. The build version and number
 * come from Spring properties, and the license state is read from ActiveLicenseHolder on each
 * call. A missing license counts as a development install, and a license without an end date
 * counts as permanent.
 */
package pl.dormezo.mpp.util.ui;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.tordetra.engine.types.date.SimpleDateFormatPool;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

import pl.dormezo.hyperon.runtime.license.HyperonLicenseDto;
import pl.dormezo.mpp.mp.manager.ActiveLicenseHolder;
import pl.dormezo.mpp.ui.Messages;

@SpringComponent
@UIScope
public class BuildVersionLabel {
    private static final String LICENSE_DATE_FORMAT = "dd.MM.yyyy";

    @Value("${mpp.build.version}")
    private String buildVersion;
    @Value("${mpp.build.number}")
    private String buildNumber;

    private ActiveLicenseHolder activeLicenseHolder;

    @Autowired
    public BuildVersionLabel(ActiveLicenseHolder activeLicenseHolder) {
        this.activeLicenseHolder = activeLicenseHolder;
    }

    public String getVersion() {
        // StringUtils.join puts the separator between the two values, so version "1.2" and number
        // "abc" give "1.2-sha1:abc"; a null element becomes an empty string.
        String buildInfo = StringUtils.join(Arrays.asList(buildVersion, buildNumber), "-sha1:");
        return Messages.message("mpp.version") + " " + buildInfo;
    }

    public String getLicense() {
        return isActiveLicence() ? Messages.message("mpp.license.prod") : Messages.message("mpp.license.dev");
    }

    public boolean isActiveLicence() {
        return activeLicenseHolder.getActiveLicense() != null;
    }

    public String getLicenseMessage() {
        HyperonLicenseDto activeLicense = activeLicenseHolder.getActiveLicense();

        if (activeLicense == null) {
            return Messages.message("mpp.license.dev.message");
        }
        // The pool supplies a formatter for the day.month.year pattern, used only for the end date
        // of a time-limited license.
        SimpleDateFormat dateFormatPool = SimpleDateFormatPool.get(LICENSE_DATE_FORMAT);

        return isPermanent(activeLicense)
                ? Messages.message("mpp.license.prod.messageWithoutDate", activeLicense.getLicensee())
                : Messages.message("mpp.license.prod.messageWithDate",activeLicense.getLicensee(), dateFormatPool.format(activeLicense.getValidTo()));
    }

    private boolean isPermanent(HyperonLicenseDto activeLicense) {
        // A null validTo marks a license with no end date, which selects the message without a
        // date.
        return activeLicense.getValidTo() == null;
    }
}

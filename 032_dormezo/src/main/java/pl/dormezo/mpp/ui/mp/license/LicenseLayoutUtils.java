/*
 * Builds a two-column grid of caption and value labels for a license, one row per field in a fixed
 * order: number, licensee, valid from, valid to, CPU cores, then special conditions when present.
 * Both the add and the details views use it. A null end date or a null core count shows the
 * "unlimited" message. The start date goes straight to the formatter, so it must be set.
 */
package pl.dormezo.mpp.ui.mp.license;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;

import org.tordetra.engine.types.date.SimpleDateFormatPool;

import pl.dormezo.hyperon.runtime.license.HyperonLicenseDto;
import pl.dormezo.mpp.ui.Messages;

/**
 * Creates reusable elements for license views.
 */
class LicenseLayoutUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private LicenseLayoutUtils() {
        // Throwing also blocks instantiation through reflection.
        throw new UnsupportedOperationException();
    }

    static GridLayout createDetailsLayout(HyperonLicenseDto license) {
        // Two columns by six rows fits the six setRow calls at most. Without special conditions,
        // the last row stays empty.
        GridLayout detailsLayout = new GridLayout(2, 6);
        detailsLayout.setSpacing(true);
        detailsLayout.setMargin(true);
        setLicenseNumberRow(license, detailsLayout);
        setLicenseeRow(license, detailsLayout);
        setValidFromRow(license, detailsLayout);
        setValidToRow(license, detailsLayout);
        setPermittedCpuCoresRow(license, detailsLayout);
        setSpecialConditions(license, detailsLayout);
        return detailsLayout;
    }

    private static void setLicenseNumberRow(HyperonLicenseDto license, GridLayout layout) {
        setRow(layout, Messages.message("license.details.licenseNumber"), license.getLicenseNumber());
    }

    private static void setLicenseeRow(HyperonLicenseDto license, GridLayout layout) {
        setRow(layout, Messages.message("license.details.licensee"), license.getLicensee());
    }

    private static void setValidFromRow(HyperonLicenseDto license, GridLayout layout) {
        setRow(layout, Messages.message("license.details.validFrom"),
                SimpleDateFormatPool.get(DATE_FORMAT).format(license.getValidFrom()));
    }

    private static void setValidToRow(HyperonLicenseDto license, GridLayout layout) {
        // A null end date means no expiry, so the "unlimited" message is shown instead of a
        // formatted date.
        String validTo = license.getValidTo() == null ? Messages.message("license.details.unlimited") :
                SimpleDateFormatPool.get(DATE_FORMAT).format(license.getValidTo());
        setRow(layout, Messages.message("license.details.validTo"), validTo);
    }

    private static void setPermittedCpuCoresRow(HyperonLicenseDto license, GridLayout layout) {
        // A null core count means no limit. Otherwise the number is shown as is, for example 8
        // becomes "8".
        String cpuCores = license.getPermittedCpuCores() == null ? Messages.message("license.details.unlimited") :
                license.getPermittedCpuCores().toString();
        setRow(layout, Messages.message("license.details.permittedCpuCores"), cpuCores);
    }

    private static void setSpecialConditions(HyperonLicenseDto license, GridLayout layout) {
        // The row is left out when the value is null, which leaves the grid's sixth row unused.
        if (license.getSpecialConditions() != null) {
            setRow(layout, Messages.message("license.details.specialConditions"), license.getSpecialConditions());
        }
    }

    /**
     * addComponent without coordinates takes the next free cell, left to right. Each call
     * therefore fills one row: the caption goes in the first column, aligned right, and the value
     * in the second. The calls must come in pairs to keep captions and values lined up.
     */
    private static void setRow(GridLayout layout, String labelMessage, String value) {
        Label label = createDescriptionLabel(labelMessage);
        layout.addComponent(label);
        layout.setComponentAlignment(label, Alignment.MIDDLE_RIGHT);
        layout.addComponent(createLabel(value));
    }

    private static Label createDescriptionLabel(String message) {
        Label label = createLabel(message);
        // The extra style name marks caption labels so they can be styled apart from the value
        // labels.
        label.addStyleName("description-label");
        return label;
    }

    private static Label createLabel(String message) {
        return new Label(message);
    }
}

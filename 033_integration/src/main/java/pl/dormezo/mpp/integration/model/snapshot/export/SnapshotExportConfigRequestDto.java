/*
 * Holds an export request: profiles, per-element sub-configs for domain, functions and parameters,
 * and tag and profile flags. Its three lookup methods map a SnapshotElement to the matching
 * sub-config. Any element they do not handle throws IllegalStateException.
 */
package pl.dormezo.mpp.integration.model.snapshot.export;

import static java.lang.String.format;
import static pl.dormezo.mpp.snapshot.SnapshotElement.FUNCTION;
import static pl.dormezo.mpp.snapshot.SnapshotElement.PARAM;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.util.Collection;
import java.util.Set;

import lombok.Data;
import pl.dormezo.mpp.snapshot.SnapshotElement;

/**
 * Class-level NON_EMPTY leaves null sub-configs and an empty or null profiles set out of JSON.
 */
@Data
@JsonInclude(Include.NON_EMPTY)
public class SnapshotExportConfigRequestDto {
    /**
     * Format template. The unsupported element's toString fills the %s.
     */
    private static final String NOT_SUPPORTED_ELEMENT = "Given %s is not supported by this method";

    private Set<String> profiles;
    private SessionExportConfigRequestDto domain;
    private FunctionAndParamConfigRequestDto functions;
    private FunctionAndParamConfigRequestDto parameters;
    private boolean tags;
    private boolean profile;

    /**
     * The matching sub-config must be set. For PARAM and FUNCTION its nested session config must
     * be set too, or a NullPointerException is thrown. DOMAIN reads the flag directly, while the
     * other two go through FunctionAndParamConfigRequestDto's nested object.
     */
    public boolean shouldExportFromSessionOnlyFor(SnapshotElement element) {
        boolean canExport;
        switch (element) {
            case DOMAIN:
                canExport = domain.isFromSession();
                break;
            case PARAM:
                canExport = parameters.getFromSessionRequestDto().isFromSession();
                break;
            case FUNCTION:
                canExport = functions.getFromSessionRequestDto().isFromSession();
                break;
            default:
                throw new IllegalStateException(format(NOT_SUPPORTED_ELEMENT, element));
        }
        return canExport;
    }

    /**
     * Only PARAM and FUNCTION are handled, so DOMAIN also throws here. The stored Set is returned
     * as is and may be null if no prefixes were sent.
     */
    public Collection<String> getCodesStartWithFor(SnapshotElement element) {
        if (PARAM == element) {
            return parameters.getNameStartsWith();
        } else if (FUNCTION == element) {
            return functions.getNameStartsWith();
        } else {
            throw new IllegalStateException(format(NOT_SUPPORTED_ELEMENT, element));
        }
    }

    /**
     * Same element mapping as getCodesStartWithFor. A missing sub-config throws a
     * NullPointerException rather than returning false.
     */
    public boolean isRemoveElementNotInSnapshotFor(SnapshotElement element) {
        if (PARAM == element) {
            return parameters.isRemoveElementsNotInSnapshot();
        } else if (FUNCTION == element) {
            return functions.isRemoveElementsNotInSnapshot();
        } else {
            throw new IllegalStateException(format(NOT_SUPPORTED_ELEMENT, element));
        }
    }
}

/*
 * Carries one profile's import outcome, with one result per region and one for its context.
 */
package pl.dormezo.mpp.imports.profile;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.imports.ImportResult;
import pl.dormezo.mpp.imports.profile.region.RegionImportResult;

/**
 * Outcome of the import of one profile and its regions.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class ProfileImportResult extends ImportResult {

    private String profileCode;

    private String action;

    /**
     * Starts as an empty list, so callers can add region results without a null check.
     */
    private List<RegionImportResult> regionImportResults = new ArrayList<>();

    private ContextImportResult contextImportResult;
}

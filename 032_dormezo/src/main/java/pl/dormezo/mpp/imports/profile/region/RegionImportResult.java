package pl.dormezo.mpp.imports.profile.region;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.imports.ImportResult;

/**
 * Outcome of the import of one region, its versions and their activation dates.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class RegionImportResult extends ImportResult {

    private String regionCode;

    private List<RegionVersionImportResult> regionVersionImportResults = new ArrayList<>();

    private List<RegionVersionImportResult> versionScheduleImportResults = new ArrayList<>();
}

package pl.dormezo.mpp.imports.profile.region;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.imports.ImportResult;

/**
 * Outcome of the import of one region version (or of its activation date).
 */
@Getter
@Setter
@ToString(callSuper = true)
public class RegionVersionImportResult extends ImportResult {

    private String version;
}

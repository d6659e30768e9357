/*
 * Maps a region-version import result to its DTO by copying its message, import status and
 * version. It is the innermost step of the profile conversion chain.
 */
package pl.dormezo.mpp.integration.snapshot.converter;

import java.util.function.Function;

import pl.dormezo.mpp.imports.profile.region.RegionVersionImportResult;
import pl.dormezo.mpp.integration.model.snapshot.imp.profile.RegionVersionImportResultDto;

public class RegionVersionImportResultConverter implements Function<RegionVersionImportResult, RegionVersionImportResultDto> {
    @Override
    public RegionVersionImportResultDto apply(RegionVersionImportResult source) {
        return RegionVersionImportResultDto.builder()
                .message(source.getMessage())
                .status(source.getImportStatus())
                .version(source.getVersion())
                .build();
    }
}

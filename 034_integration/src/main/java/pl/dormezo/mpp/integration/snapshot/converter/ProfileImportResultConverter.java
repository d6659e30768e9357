/*
 * Maps a profile import result to its DTO, including its nested region results and optional
 * context result. Region results pass through the injected region converter, which in turn
 * converts region versions, so one call builds the whole profile tree. The builder sets only the
 * common part and action; regions and context are set afterwards on the built DTO.
 */
package pl.dormezo.mpp.integration.snapshot.converter;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

import pl.dormezo.mpp.imports.profile.ContextImportResult;
import pl.dormezo.mpp.imports.profile.ProfileImportResult;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.profile.ContextImportResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.profile.ProfileImportResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.profile.RegionImportResultDto;

public class ProfileImportResultConverter implements Function<ProfileImportResult, ProfileImportResultDto> {


    /**
     * Despite its name, this field holds the region-level converter and is applied to each region
     * result.
     */
    private final RegionImportResultConverter regionVersionImportResultConverter;

    public ProfileImportResultConverter(RegionImportResultConverter regionVersionImportResultConverter) {
        this.regionVersionImportResultConverter = regionVersionImportResultConverter;
    }

    @Override
    public ProfileImportResultDto apply(ProfileImportResult source) {
        ImportElementResultDto commonDto = getCommonResult(source);
        ProfileImportResultDto profileDto = ProfileImportResultDto
                .builder()
                .commonResult(commonDto)
                .action(source.getAction())
                .build();

        // Regions are always set, as an empty list when the source has none.
        profileDto.setRegionImportResult(getRegionImportResultDtos(source));
        // The context field is set only when the source carries a context result, otherwise it
        // keeps its default.
        getContextDto(source).ifPresent(profileDto::setContextImportResult);
        return profileDto;
    }

    /**
     * Wraps the context's status and message in a new DTO, or returns empty when the source
     * context is null.
     */
    private Optional<ContextImportResultDto> getContextDto(ProfileImportResult source) {
        ContextImportResult contextImportResult = source.getContextImportResult();
        if (contextImportResult != null) {
            return Optional.of(new ContextImportResultDto(contextImportResult.getImportStatus(), contextImportResult.getMessage()));
        }
        return Optional.empty();
    }


    private List<RegionImportResultDto> getRegionImportResultDtos(ProfileImportResult source) {
        // Spring's CollectionUtils.isEmpty is true for both null and empty, so either case yields
        // an immutable empty list rather than a stream over null.
        if (CollectionUtils.isEmpty(source.getRegionImportResults())) {
            return Collections.emptyList();
        }

        return source
                .getRegionImportResults()
                .stream()
                .map(regionVersionImportResultConverter)
                .collect(Collectors.toList());
    }

    /**
     * The profile code fills the common element code.
     */
    private ImportElementResultDto getCommonResult(ProfileImportResult source) {
        return ImportElementResultDto.builder()
                .status(source.getImportStatus())
                .message(source.getMessage())
                .elementCode(source.getProfileCode())
                .build();
    }


}

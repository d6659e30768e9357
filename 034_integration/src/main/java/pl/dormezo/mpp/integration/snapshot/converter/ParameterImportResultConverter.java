/*
 * Maps a parameter import result to its DTO, copying region code, profile code, version and path
 * plus a common status, message and element part. It has no action field, unlike the function
 * converter.
 */
package pl.dormezo.mpp.integration.snapshot.converter;

import java.util.function.Function;

import pl.dormezo.mpp.imports.parameter.ParameterImportResult;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.parameter.ParameterImportResultDto;

public class ParameterImportResultConverter implements Function<ParameterImportResult, ParameterImportResultDto> {
    @Override
    public ParameterImportResultDto apply(ParameterImportResult source) {
        ImportElementResultDto commonDto = getCommonResult(source);

        return ParameterImportResultDto.builder()
                .commonResult(commonDto)
                .regionCode(source.getRegionCode())
                .profileCode(source.getProfileCode())
                .version(source.getVersion())
                .path(source.getPath())
                .build();
    }

    /**
     * The parameter code fills the common element code.
     */
    private ImportElementResultDto getCommonResult(ParameterImportResult source) {
        return ImportElementResultDto.builder()
                .status(source.getImportStatus())
                .message(source.getMessage())
                .elementCode(source.getParameterCode())
                .build();
    }
}

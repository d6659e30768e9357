/*
 * Maps a function import result to its DTO, copying the action, region code, profile code, version
 * and path alongside a common part.
 */
package pl.dormezo.mpp.integration.snapshot.converter;

import java.util.function.Function;

import pl.dormezo.mpp.imports.function.FunctionImportResult;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.function.FunctionImportResultDto;

public class FunctionImportResultConverter implements Function<FunctionImportResult, FunctionImportResultDto> {
    @Override
    public FunctionImportResultDto apply(FunctionImportResult source) {
        ImportElementResultDto commonDto = getCommonResult(source);

        return FunctionImportResultDto.builder()
                .commonResult(commonDto)
                .action(source.getAction())
                .regionCode(source.getRegionCode())
                .profileCode(source.getProfileCode())
                .version(source.getVersion())
                .path(source.getPath())
                .build();
    }

    /**
     * The function code becomes the common element code, next to the import status and message.
     */
    private ImportElementResultDto getCommonResult(FunctionImportResult source) {
        return ImportElementResultDto.builder()
                .status(source.getImportStatus())
                .message(source.getMessage())
                .elementCode(source.getFunctionCode())
                .build();
    }


}

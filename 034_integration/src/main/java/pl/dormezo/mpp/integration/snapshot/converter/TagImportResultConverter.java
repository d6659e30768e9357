/*
 * Maps a category import result to a tag DTO carrying the action and a common status, message and
 * element code.
 */
package pl.dormezo.mpp.integration.snapshot.converter;

import java.util.function.Function;

import pl.dormezo.mpp.imports.category.CategoryImportResult;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.tag.TagImportResultDto;

public class TagImportResultConverter implements Function<CategoryImportResult, TagImportResultDto> {
    @Override
    public TagImportResultDto apply(CategoryImportResult source) {
        ImportElementResultDto commonDto = getCommonResult(source);
        return TagImportResultDto.builder()
                .commonResult(commonDto)
                .action(source.getAction())
                .build();
    }

    /**
     * The category code fills the common element code, so the tag DTO identifies the element by
     * that code.
     */
    private ImportElementResultDto getCommonResult(CategoryImportResult source) {
        return ImportElementResultDto.builder()
                .status(source.getImportStatus())
                .message(source.getMessage())
                .elementCode(source.getCategoryCode())
                .build();
    }
}

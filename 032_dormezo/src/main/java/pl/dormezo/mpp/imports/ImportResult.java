package pl.dormezo.mpp.imports;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Outcome of the import of one element.
 */
@Getter
@Setter
@ToString
public class ImportResult {

    private GeneralImportStatus importStatus = GeneralImportStatus.OK;

    private String message;
}

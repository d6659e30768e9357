package pl.dormezo.mpp.imports.category;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.imports.ImportResult;

/**
 * Outcome of the import of one tag.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class CategoryImportResult extends ImportResult {

    private String categoryCode;

    private String action;
}

/*
 * Carries one function's import outcome: which function, the action taken, and its region,
 * profile, version and path, next to ImportResult's fields.
 */
package pl.dormezo.mpp.imports.function;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.imports.ImportResult;

/**
 * Outcome of the import of one function.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class FunctionImportResult extends ImportResult {

    private String functionCode;

    private String action;

    private String regionCode;

    private String profileCode;

    private String version;

    private String path;
}

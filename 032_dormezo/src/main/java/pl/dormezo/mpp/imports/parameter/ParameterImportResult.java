/*
 * Carries one parameter's import outcome: its code and its region, profile, version and path, next
 * to ImportResult's fields.
 */
package pl.dormezo.mpp.imports.parameter;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.imports.ImportResult;

/**
 * Outcome of the import of one parameter.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class ParameterImportResult extends ImportResult {

    private String parameterCode;

    private String regionCode;

    private String profileCode;

    private String version;

    private String path;
}

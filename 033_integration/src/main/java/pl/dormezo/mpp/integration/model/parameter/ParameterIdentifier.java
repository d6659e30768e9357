/*
 * Identifies a parameter by its code and an optional version, leaving all handling to the base
 * identifier.
 */
package pl.dormezo.mpp.integration.model.parameter;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import pl.dormezo.mpp.integration.model.objects.AbstractElementIdentifier;
import pl.dormezo.mpp.integration.model.objects.HyperonVersionIdentifier;

public class ParameterIdentifier extends AbstractElementIdentifier {

    /**
     * Used by Jackson to build instances from the JSON fields named code and version.
     */
    @JsonCreator
    public ParameterIdentifier(@JsonProperty("code") String code, @JsonProperty("version") HyperonVersionIdentifier version) {
        super(code, version);
    }

    /**
     * Version-less form that passes null as the version.
     */
    public ParameterIdentifier(String code) {
        this(code, null);
    }
}

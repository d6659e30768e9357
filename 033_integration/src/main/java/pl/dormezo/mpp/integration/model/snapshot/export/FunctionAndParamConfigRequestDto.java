/*
 * Describes how function or parameter elements are exported. It holds a nested session flag, a
 * switch for removing elements that are not in the snapshot, and a set of name prefixes, which is
 * left out of JSON when null or empty.
 */
package pl.dormezo.mpp.integration.model.snapshot.export;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Set;

import lombok.Data;

@Data
public class FunctionAndParamConfigRequestDto {
    private SessionExportConfigRequestDto fromSessionRequestDto;
    @JsonProperty(defaultValue = "false")
    private boolean removeElementsNotInSnapshot;
    @JsonInclude(Include.NON_EMPTY)
    private Set<String> nameStartsWith;

    // Maps the flat "fromSession" JSON property onto the nested session config.
    @JsonSetter("fromSession")
    private void putToNested(boolean fromSession) {
        // Each call builds a fresh nested object. If the JSON has no "fromSession" key,
        // fromSessionRequestDto stays null.
        this.fromSessionRequestDto = new SessionExportConfigRequestDto();
        this.fromSessionRequestDto.setFromSession(fromSession);
    }
}

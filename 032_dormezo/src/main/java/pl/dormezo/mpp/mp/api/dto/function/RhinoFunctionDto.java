/*
 * Holds JavaScript source run by Rhino; FunctionDto.copy builds this class for any implementation
 * that is not Groovy.
 */
package pl.dormezo.mpp.mp.api.dto.function;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.hyperon.runtime.function.FunctionType;

/**
 * A function implemented in JavaScript (Rhino).
 */
@Getter
@Setter
@ToString
public class RhinoFunctionDto extends FunctionImplDto {

    private String body;

    @Override
    public String body() {
        return body;
    }

    /**
     * Takes the code from FunctionType.RHINO instead of writing the string here.
     */
    @Override
    public String getType() {
        return FunctionType.RHINO.code();
    }
}

package pl.dormezo.mpp.mp.test.arguments;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;

/**
 * The value of an argument of the tested function (a literal, or the name of a function giving it).
 */
@Getter
@Setter
@NoArgsConstructor
public class FunctionArgumentValueSource extends TestArgument {

    private static final long serialVersionUID = 1L;

    private FunctionFormalArgumentDto formalArgument;

    public FunctionArgumentValueSource(FunctionFormalArgumentDto formalArgument, String value) {
        this.formalArgument = formalArgument;
        setValue(value);
    }
}

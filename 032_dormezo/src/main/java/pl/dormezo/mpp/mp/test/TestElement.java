package pl.dormezo.mpp.mp.test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.mpp.mp.test.arguments.FunctionArgumentValueSource;

/**
 * What a test case checks: the value of a parameter or the result of a function (called with its arguments), and
 * the value expected.
 */
@Getter
@Setter
public class TestElement implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String ELEMENT_TYPE_FUNCTION = "FUNCTION";
    public static final String ELEMENT_TYPE_PARAMETER = "PARAMETER";

    private String type;

    private String name;

    private List<FunctionArgumentValueSource> functionArguments = new ArrayList<>();

    private String expected;
}

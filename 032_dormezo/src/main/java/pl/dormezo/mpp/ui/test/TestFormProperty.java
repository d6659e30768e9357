package pl.dormezo.mpp.ui.test;

import java.io.Serializable;

import pl.dormezo.mpp.mp.test.arguments.TestArgument;

/**
 * A row of a test case's parameters table: the value given to a context path or a function argument.
 */
public class TestFormProperty implements Serializable {

    private static final long serialVersionUID = 1L;

    private final TestArgument parameter;

    public TestFormProperty(TestArgument parameter) {
        this.parameter = parameter;
    }

    public TestArgument getParameter() {
        return parameter;
    }
}

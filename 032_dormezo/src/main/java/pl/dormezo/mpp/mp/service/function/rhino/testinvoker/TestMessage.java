package pl.dormezo.mpp.mp.service.function.rhino.testinvoker;

import java.io.Serializable;

/**
 * A message of a tester run (e.g. the error the script ended with).
 */
public class TestMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final TestMessageType type;

    private final String message;

    public TestMessage(TestMessageType type, String message) {
        this.type = type;
        this.message = message;
    }

    public TestMessageType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}

package pl.dormezo.mpp.mp.service.function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.dormezo.mpp.mp.service.function.rhino.testinvoker.TestMessage;

/**
 * What a tester run gave: the lines it printed (and its result) and its messages (errors).
 */
public class TestResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<String> output = new ArrayList<>();

    private final List<TestMessage> messages = new ArrayList<>();

    public List<String> getOutput() {
        return output;
    }

    public List<TestMessage> getMessages() {
        return messages;
    }
}

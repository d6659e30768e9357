package pl.dormezo.mpp.mp.test;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.Getter;
import lombok.Setter;

/**
 * A test case on the runner's list, with the outcome of its last run (none before it ran).
 */
@Getter
@Setter
public class TestCaseWithResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final AtomicInteger IDS = new AtomicInteger();

    private final Integer id = IDS.incrementAndGet();

    private final TestCase testCase;

    private TestCaseResult testResult;

    public TestCaseWithResult(TestCase testCase) {
        this.testCase = testCase;
    }

    public String getName() {
        return testCase.getName();
    }

    /**
     * Milliseconds the last run took, or null.
     */
    public Long getEvaluationTime() {
        return testResult == null ? null : testResult.getEvaluationTime();
    }
}

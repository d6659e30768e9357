package pl.dormezo.mpp.mp.test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * The outcome of a run of a test case: the outcome of each of its elements and how long it took.
 */
@Getter
public class TestCaseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<ElementResult> elements = new ArrayList<>();

    private long evaluationTime;

    public void add(ElementResult result) {
        elements.add(result);
    }

    public void setEvaluationTime(long evaluationTime) {
        this.evaluationTime = evaluationTime;
    }

    public int getErrorsCount() {
        return (int) elements.stream().filter(e -> e.getType() == TestResultType.ERROR).count();
    }

    public int getFailuresCount() {
        return (int) elements.stream().filter(e -> e.getType() == TestResultType.FAILURE).count();
    }

    public TestResultType getType() {
        return getErrorsCount() > 0 ? TestResultType.ERROR : getFailuresCount() > 0 ? TestResultType.FAILURE : TestResultType.SUCCESS;
    }

    /**
     * The outcome of one element: its name, the value expected, the value it gave (or the error).
     */
    @Getter
    public static class ElementResult implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String name;
        private final String expected;
        private final String actual;
        private final TestResultType type;

        public ElementResult(String name, String expected, String actual, TestResultType type) {
            this.name = name;
            this.expected = expected;
            this.actual = actual;
            this.type = type;
        }
    }
}

package pl.dormezo.mpp.mp.service.test;

import java.io.Serializable;

/**
 * How results are checked against the values expected: exactly, or within a tolerance (a percentage of the expected
 * value, or an absolute difference).
 */
public class TestCaseReaderWriterConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum VerificationType {
        NO_TOLERANCE, PERCENT, ABSOLUTE
    }

    private final VerificationType verificationType;

    private final String tolerance;

    public TestCaseReaderWriterConfig(VerificationType verificationType) {
        this(verificationType, null);
    }

    private TestCaseReaderWriterConfig(VerificationType verificationType, String tolerance) {
        this.verificationType = verificationType;
        this.tolerance = tolerance;
    }

    public TestCaseReaderWriterConfig withTolerance(String tolerance) {
        return new TestCaseReaderWriterConfig(verificationType, tolerance);
    }

    public VerificationType getVerificationType() {
        return verificationType;
    }

    public String getTolerance() {
        return tolerance;
    }
}

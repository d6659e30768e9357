/*
 * Pairs the id or name of an element an export skipped with the text of why it was skipped, as the
 * Excel processors collect them in their error lists. Both values are fixed at construction.
 */
package pl.dormezo.mpp.exports.function;

import java.io.Serializable;

/**
 * An element an export could not write, and why.
 */
public class ExportErrorDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String erronousClassName;

    private final String errorDescription;

    public ExportErrorDetails(String erronousClassName, String errorDescription) {
        this.erronousClassName = erronousClassName;
        this.errorDescription = errorDescription;
    }

    public String getErronousClassName() {
        return erronousClassName;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}

package pl.dormezo.mpp.imports;

/**
 * A problem found while validating an imported definition, with the line it was found on.
 */
public class XMLValidationMessage {

    private final int line;

    private final String message;

    public XMLValidationMessage(int line, String message) {
        this.line = line;
        this.message = message;
    }

    public String fullMessage() {
        return "line " + line + ": " + message;
    }
}

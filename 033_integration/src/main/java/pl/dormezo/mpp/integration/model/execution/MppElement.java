package pl.dormezo.mpp.integration.model.execution;

/**
 * An element to execute: its type (FUNCTION or PARAMETER) and its code.
 */
public class MppElement {

    private String type;

    private String code;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return type + ":" + code;
    }
}

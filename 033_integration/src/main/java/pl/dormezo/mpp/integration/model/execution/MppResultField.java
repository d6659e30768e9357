package pl.dormezo.mpp.integration.model.execution;

/**
 * One output field of a result row: the level code and its value as text.
 */
public class MppResultField {

    private String field;

    private String value;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return field + "=" + value;
    }
}

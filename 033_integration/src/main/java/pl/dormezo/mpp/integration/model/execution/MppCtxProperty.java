package pl.dormezo.mpp.integration.model.execution;

/**
 * One context value: the context path and the value set under it.
 */
public class MppCtxProperty {

    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}

package pl.dormezo.mpp.integration.model.parameter;

/**
 * Code, label and type shared by the input and output level DTOs.
 */
public abstract class AbstractLevelDto {

    protected String code;

    protected String label;

    protected String type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

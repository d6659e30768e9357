/*
 * Describes one output level of a parameter: the inherited code, label and type plus array and
 * external flags, set either by setters after the empty constructor or through the nested
 * OutputLevelBuilder.
 */
package pl.dormezo.mpp.integration.model.parameter;

public class HyperonApiOutputLevelDto extends AbstractLevelDto {


    private boolean array;

    private boolean external;

    public HyperonApiOutputLevelDto() {
    }

    /**
     * Copies the builder's five values; strings never set arrive as null and flags never set
     * arrive as false.
     */
    public HyperonApiOutputLevelDto(OutputLevelBuilder builder) {
        this.code = builder.code;
        this.label = builder.label;
        this.type = builder.type;
        this.array = builder.array;
        this.external = builder.external;
    }

    public boolean isArray() {
        return array;
    }

    public void setArray(boolean array) {
        this.array = array;
    }


    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    /**
     * Chainable collector: each method stores one value and returns this builder, and build hands
     * the builder to the copying constructor, giving a fresh DTO on every call.
     */
    public static class OutputLevelBuilder {
        String code;
        String label;
        String type;
        boolean array;
        boolean external;

        public OutputLevelBuilder() {
        }

        public OutputLevelBuilder code(String code) {
            this.code = code;
            return this;
        }

        public OutputLevelBuilder label(String label) {
            this.label = label;
            return this;
        }

        public OutputLevelBuilder type(String type) {
            this.type = type;
            return this;
        }

        public OutputLevelBuilder array(boolean array) {
            this.array = array;
            return this;
        }

        public OutputLevelBuilder external(boolean external) {
            this.external = external;
            return this;
        }

        public HyperonApiOutputLevelDto build() {
            return new HyperonApiOutputLevelDto(this);
        }
    }

}

/*
 * Carries the description of one input level of a parameter for the Hyperon API integration. It
 * holds the inherited code, label and type, plus a matcher, a reverse-matcher flag, a level
 * creator, a property, a source and a union flag. An instance is made in one of two ways: through
 * the no-argument constructor and then filled by setters, or through the nested
 * InputLevelDtoBuilder. With the builder, chained setters collect the values and build passes the
 * builder itself to the copying constructor. The finished DTO keeps no link to the builder.
 */
package pl.dormezo.mpp.integration.model.parameter;

public class HyperonApiInputLevelDto extends AbstractLevelDto {

    private String matcher;

    private boolean reverseMatcher;

    private String levelCreator;

    private String property;

    private String source;

    private boolean union;

    public HyperonApiInputLevelDto() {
    }

    /**
     * Copies every builder field, including the code, label and type inherited from
     * AbstractLevelDto, so any value the builder was never given stays null for strings and false
     * for booleans.
     */
    public HyperonApiInputLevelDto(InputLevelDtoBuilder builder) {
        this.matcher = builder.matcher;
        this.reverseMatcher = builder.reverseMatcher;
        this.levelCreator = builder.levelCreator;
        this.property = builder.property;
        this.source = builder.source;
        this.union = builder.union;
        this.code = builder.code;
        this.label = builder.label;
        this.type = builder.type;
    }

    public String getMatcher() {
        return matcher;
    }

    public void setMatcher(String matcher) {
        this.matcher = matcher;
    }

    public String getLevelCreator() {
        return levelCreator;
    }

    public void setLevelCreator(String levelCreator) {
        this.levelCreator = levelCreator;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isUnion() {
        return union;
    }

    public void setUnion(boolean union) {
        this.union = union;
    }

    public boolean isReverseMatcher() {
        return reverseMatcher;
    }

    public void setReverseMatcher(boolean reverseMatcher) {
        this.reverseMatcher = reverseMatcher;
    }

    /**
     * Mutable collector whose methods each store one value and return the same builder, so calls
     * chain in any order and a repeated call keeps only the last value.
     */
    public static class InputLevelDtoBuilder {
        String code;
        String label;
        String type;
        String matcher;
        boolean reverseMatcher;
        String levelCreator;
        String property;
        String source;
        boolean union;

        public InputLevelDtoBuilder() {
        }

        public InputLevelDtoBuilder matcher(String matcher) {
            this.matcher = matcher;
            return this;
        }

        public InputLevelDtoBuilder reverseMatcher(boolean reverseMatcher) {
            this.reverseMatcher = reverseMatcher;
            return this;
        }

        public InputLevelDtoBuilder levelCreator(String levelCreator) {
            this.levelCreator = levelCreator;
            return this;
        }

        public InputLevelDtoBuilder property(String property) {
            this.property = property;
            return this;
        }

        public InputLevelDtoBuilder source(String source) {
            this.source = source;
            return this;
        }

        public InputLevelDtoBuilder union(boolean union) {
            this.union = union;
            return this;
        }

        public InputLevelDtoBuilder code(String code) {
            this.code = code;
            return this;
        }

        public InputLevelDtoBuilder label(String label) {
            this.label = label;
            return this;
        }

        public InputLevelDtoBuilder type(String type) {
            this.type = type;
            return this;
        }

        /**
         * Each call makes a new DTO from the builder's current values, so one builder can be
         * reused, and later changes to the builder do not reach DTOs already built.
         */
        public HyperonApiInputLevelDto build() {
            return new HyperonApiInputLevelDto(this);
        }
    }

}

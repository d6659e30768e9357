package pl.dormezo.mpp.ui.administration.superpack.xml;

/**
 * The properties of a superpack (schema/properties.xsd): values the importer is asked for or
 * given, named in the steps as ${name}.
 */
public class Properties {

    /**
     * A property: its name, type, default value and the bounds and format of its values.
     */
    public static class Property {

        @Required
        private String name;

        @Required
        private PropertyType type = PropertyType.STRING;

        private String value;

        /**
         * The least value allowed (a number, or a date in the format).
         */
        private String min;

        /**
         * The greatest value allowed.
         */
        private String max;

        /**
         * The format of a date value (a SimpleDateFormat pattern).
         */
        private String format;

        public String getName() {
            return name;
        }

        public PropertyType getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }

        public String getFormat() {
            return format == null ? "yyyy-MM-dd" : format;
        }
    }
}

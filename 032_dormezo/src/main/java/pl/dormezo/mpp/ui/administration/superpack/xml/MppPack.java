package pl.dormezo.mpp.ui.administration.superpack.xml;

/**
 * The steps of a superpack (schema/mpp-pack.xsd), run in order by its import. The Load steps carry
 * data: building the pack exports it into their files (ZIPs inside the pack).
 */
public class MppPack {

    /**
     * Loads parameters (workbooks in the file; with a filter, only the parameters it names).
     */
    public static class LoadParameters {

        @Required
        private String file;

        private String profile;

        private ErrorType onError = ErrorType.STOP;
    }

    /**
     * Loads functions (workbooks in the file).
     */
    public static class LoadFunctions {

        @Required
        private String file;

        private String profile;

        private ErrorType onError = ErrorType.STOP;
    }

    /**
     * Loads the domain model (its XML in the file).
     */
    public static class LoadDomain {

        @Required
        private String file;

        @Required
        private String profile;

        private ErrorType onError = ErrorType.STOP;
    }

    /**
     * Loads the parameters and functions of versions of a region (one file a version), each into
     * the version it is mapped to.
     */
    public static class LoadRegionVersions {

        @Required
        private String file;

        @Required
        private String profile;

        @Required
        private String regionFrom;

        @Required
        private String versions;

        private String files;

        private ErrorType onError = ErrorType.STOP;
    }

    /**
     * Publishes the work session the import filled.
     */
    public static class PublishSession {

        @Required
        private String message;

        private ErrorType onError = ErrorType.STOP;
    }
}

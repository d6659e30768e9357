package pl.dormezo.mpp.mp.api.dto.worksession;

/**
 * What a work session does to an element; the name is what the worksessionelement table stores.
 */
public enum MpOperation {
    CREATE, UPDATE, DELETE;

    /**
     * Case-insensitive lookup by name; null gives null, an unknown name throws
     * IllegalArgumentException.
     */
    public static MpOperation create(String name) {
        return name == null ? null : valueOf(name.trim().toUpperCase());
    }
}

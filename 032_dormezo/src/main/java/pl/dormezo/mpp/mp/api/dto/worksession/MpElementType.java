package pl.dormezo.mpp.mp.api.dto.worksession;

/**
 * Kind of element a work session changes; the name is what the worksessionelement table stores.
 */
public enum MpElementType {
    PARAMETER, FUNCTION,
    /** A domain element (the studio's screens attach it to a region version). */
    DOMAIN_OBJECT;

    /**
     * Case-insensitive lookup by name; null gives null, an unknown name throws
     * IllegalArgumentException.
     */
    public static MpElementType create(String name) {
        return name == null ? null : valueOf(name.trim().toUpperCase());
    }
}

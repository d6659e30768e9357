package pl.dormezo.mpp.snapshot;

import java.util.Arrays;
import java.util.List;

/**
 * The kinds of elements a snapshot holds, in the order they are imported (regions before the
 * elements assigned to them).
 */
public enum SnapshotElement {
    PROFILE, TAG, DOMAIN, FUNCTION, PARAM;

    /**
     * The elements exported and imported on their own, in import order.
     */
    public static List<SnapshotElement> getImportRootElements() {
        return Arrays.asList(values());
    }

    /**
     * Name of the element's file in the snapshot ZIP.
     */
    public String fileName() {
        return name().toLowerCase() + ".json";
    }
}

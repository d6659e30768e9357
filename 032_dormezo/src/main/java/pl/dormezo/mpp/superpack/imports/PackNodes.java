package pl.dormezo.mpp.superpack.imports;

import java.util.Arrays;
import java.util.List;

/**
 * The kinds of superpack steps.
 */
public final class PackNodes {

    /**
     * The steps carrying data (exported into the pack when it is built).
     */
    public static final List<String> IMPORT_ACTIONS = Arrays.asList("LoadParameters", "LoadFunctions", "LoadDomain", "LoadRegionVersions");

    private PackNodes() {
    }

    public static boolean isImportAction(String stepName) {
        return IMPORT_ACTIONS.contains(stepName);
    }
}

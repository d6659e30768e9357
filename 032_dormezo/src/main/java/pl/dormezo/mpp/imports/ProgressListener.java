package pl.dormezo.mpp.imports;

/**
 * Told of each file an export or import reaches.
 */
public interface ProgressListener {

    /**
     * The next file and how many there are in all (0: the count starts again).
     */
    void nextFile(String filename, int totalFiles);

    void nextFile(String filename);
}

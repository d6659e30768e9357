package pl.dormezo.mpp.snapshot;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Where snapshots are staged: the JVM's temporary directory.
 */
public final class TmpDirResolver {

    public static final Path TMP_DIR = Paths.get(System.getProperty("java.io.tmpdir"));

    private TmpDirResolver() {
    }
}

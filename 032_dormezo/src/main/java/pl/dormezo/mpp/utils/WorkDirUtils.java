package pl.dormezo.mpp.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;

import pl.dormezo.mpp.snapshot.TmpDirResolver;

/**
 * Work directories of exports and imports, under the temporary directory. Their paths end with the separator, so a
 * file name can be appended.
 */
public final class WorkDirUtils {

    private WorkDirUtils() {
    }

    public static String createNewWorkDirectory() {
        try {
            Path dir = Files.createTempDirectory(TmpDirResolver.TMP_DIR, "mpp-work");
            return dir.toString() + File.separator;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void removeWorkDirectory(String directory) {
        if (directory != null) {
            FileUtils.deleteQuietly(new File(directory));
        }
    }

    public static String getFilenameFromFullPath(String fullPath) {
        return new File(fullPath).getName();
    }

    public static String getDirnameFromFullPath(String fullPath) {
        return new File(fullPath).getParent() + File.separator;
    }
}

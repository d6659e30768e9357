package pl.dormezo.mpp.utils;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;

/**
 * Writes the files of an export into a work directory.
 */
public interface FilesProvider {

    void setProcessProgressListener(ProcessProgressListener listener);

    /**
     * Writes the files and returns them, in the order they go into the export.
     */
    List<Path> provideFiles(Path workDirectory) throws IOException;
}

package pl.dormezo.mpp.superpack.export;

import java.io.IOException;
import java.io.OutputStream;

import pl.dormezo.mpp.mp.service.ValueChangeListener;

/**
 * Writes the files of one kind of export (e.g. an XLSX sheet of the chosen parameters).
 */
public interface ReportToFileProcessor {

    /**
     * The name of the export (the file's name, without extension, when there is one file).
     */
    String getFileName();

    /**
     * Whether it writes many files, each with a progress of its own.
     */
    default boolean isMultiProgress() {
        return false;
    }

    /**
     * How many files it writes.
     */
    default int getFilesCount() {
        return 1;
    }

    /**
     * Writes its files, each into a stream the sink opens for it; reports the rows written to the listener.
     */
    void process(FileSink sink, ValueChangeListener rowListener) throws IOException, InterruptedException;

    /**
     * Opens the stream of the next file of an export.
     */
    interface FileSink {
        OutputStream nextFile(String fileName, int rows) throws IOException;
    }
}

/*
 * Runs each registered processor in turn and hands it a callback that opens the output stream for
 * each file the processor writes. For ZIP output, every file becomes an entry of one archive at
 * the target path; otherwise each file's stream is opened on the target path itself. Before each
 * file, the callback checks for cancellation, records the file's row count (which getHowManyFiles
 * returns by file name) and tells the progress listener.
 */
package pl.dormezo.mpp.exports;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.mp.service.ValueChangeListener;
import pl.dormezo.mpp.superpack.export.ReportToFileProcessor;
import pl.dormezo.mpp.utils.BasicExporter;

/**
 * Exports the files of its processors: into one ZIP, or (one file) straight into the export file. Tells the progress
 * listener of each file and the value listener of each row written.
 */
public class MassExporter extends BasicExporter {

    private final List<ReportToFileProcessor> processors = new ArrayList<>();

    /**
     * Maps a file name to its row count and is filled as each file starts; a repeated name keeps
     * the last count.
     */
    private final Map<String, Integer> rowsOfFile = new HashMap<>();

    private ProgressListener progressListener;

    private ValueChangeListener valueChangeListener;

    public MassExporter(FileType fileType) {
        super(fileType);
    }

    public void addExcelToZipProcessor(ReportToFileProcessor processor) {
        processors.add(processor);
    }

    public boolean isToZip() {
        return getFileType() == FileType.ZIP;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setValueChangeListener(ValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    /**
     * The number of files less one.
     */
    public int getProgressMax() {
        // Example: processors with 3 and 1 files give 4 - 1 = 3; with no processors the result is
        // -1.
        return processors.stream().mapToInt(ReportToFileProcessor::getFilesCount).sum() - 1;
    }

    /**
     * The rows of the file being written.
     */
    public int getHowManyFiles(String fileName) {
        return rowsOfFile.getOrDefault(fileName, 0);
    }

    public void export(String target) throws IOException, InterruptedException {
        // Wraps the optional listener so processors always get a non-null row listener. The field
        // is read at each call, so the listener in place at that moment is the one told.
        ValueChangeListener rows = (value, type) -> {
            if (valueChangeListener != null) {
                valueChangeListener.valueChanged(value, type);
            }
        };
        if (isToZip()) {
            // The try-with-resources closes the archive once all processors finish, or as soon as
            // one of them throws.
            try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(Paths.get(target)))) {
                for (ReportToFileProcessor processor : processors) {
                    processor.process((fileName, rowCount) -> {
                        checkCancelled();
                        started(fileName, rowCount);
                        zip.putNextEntry(new ZipEntry(fileName));
                        return entryStream(zip);
                    }, rows);
                }
            }
        } else {
            for (ReportToFileProcessor processor : processors) {
                processor.process((fileName, rowCount) -> {
                    checkCancelled();
                    started(fileName, rowCount);
                    return Files.newOutputStream(Paths.get(target));
                }, rows);
            }
        }
    }

    private void started(String fileName, int rowCount) {
        rowsOfFile.put(fileName, rowCount);
        if (progressListener != null) {
            progressListener.nextFile(fileName);
        }
    }

    private void checkCancelled() throws IOException {
        // Stops on the exporter's cancelled flag or on a thread interrupt. The
        // InterruptedException reaches the caller of export as the cause of an IOException.
        if (isCancelled() || Thread.currentThread().isInterrupted()) {
            throw new IOException(new InterruptedException("export cancelled"));
        }
    }
}

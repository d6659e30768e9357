/*
 * Collects FilesProviders. exportToFile asks each provider in turn to write into one fresh
 * temporary directory next to the target, then builds the target from the files they return. For
 * ZIP, every file becomes an entry named after it; for any other type, only the first file is
 * copied and the rest are ignored. cancel can be called from another thread and stops the zipping
 * between entries, and subclasses read the flag through isCancelled.
 */
package pl.dormezo.mpp.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Puts the files of its providers into one export file: a ZIP of them all, or the single file they write.
 */
public class BasicExporter {

    public enum FileType {
        XLSX, ZIP, TXT, XML
    }

    private final FileType fileType;

    private final List<FilesProvider> filesProviders = new ArrayList<>();

    private volatile boolean cancelled;

    public BasicExporter(FileType fileType) {
        this.fileType = fileType;
    }

    public static String getFileExtension(FileType fileType) {
        // The extension is the constant's name in lower case, so XLSX gives xlsx.
        return fileType.name().toLowerCase();
    }

    public String getFileExtension() {
        return getFileExtension(fileType);
    }

    public FileType getFileType() {
        return fileType;
    }

    public void addFilesProvider(FilesProvider filesProvider) {
        filesProviders.add(filesProvider);
    }

    public void cancel() {
        cancelled = true;
    }

    protected boolean isCancelled() {
        return cancelled;
    }

    public void exportToFile(Path target) {
        try {
            // The work directory is created in the target's directory and is not removed by this
            // method.
            Path workDirectory = Files.createTempDirectory(target.getParent(), "files");
            List<Path> files = new ArrayList<>();
            for (FilesProvider provider : filesProviders) {
                // Files keep provider order, and within one provider the order it returns them in.
                files.addAll(provider.provideFiles(workDirectory));
            }
            if (fileType == FileType.ZIP) {
                try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(target))) {
                    for (Path file : files) {
                        // On cancel the method returns early. Try-with-resources still closes the
                        // stream, so the ZIP holds only the entries written so far.
                        if (cancelled) {
                            return;
                        }
                        // Entries are named by file name alone. Two files with the same name make
                        // putNextEntry throw a ZipException, which surfaces as an
                        // UncheckedIOException.
                        zip.putNextEntry(new ZipEntry(file.getFileName().toString()));
                        Files.copy(file, zip);
                        zip.closeEntry();
                    }
                }
            } else if (!files.isEmpty()) {
                // REPLACE_EXISTING overwrites an existing target; with no files and a non-ZIP
                // type, nothing is written at all.
                Files.copy(files.get(0), target, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            // I/O failures are rethrown unchecked, so callers need not declare IOException.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A stream that writes into the zip entry it was opened for; closing it closes only the entry.
     */
    protected static OutputStream entryStream(ZipOutputStream zip) {
        return new FilterOutputStream(zip) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // The whole range is forwarded in one call, since FilterOutputStream's own version
                // writes byte by byte.
                out.write(b, off, len);
            }

            @Override
            public void close() throws IOException {
                // Closing ends only the current entry, so a writer that closes its stream leaves
                // the ZIP open for further entries.
                zip.closeEntry();
            }
        };
    }
}

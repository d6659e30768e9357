/*
 * Reads the uploaded file fully into memory and chooses a path by its name. A name ending in .zip,
 * in any letter case, is unpacked and each non-directory entry is handled in turn; any other file
 * is handled as one file. Every ZIP entry is validated before any is imported, and the validation
 * level decides which entries get imported. Subclasses supply the format check, the two import
 * actions and the validation progress report.
 */
package pl.dormezo.mpp.imports;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * An import of one uploaded file, or of each file of an uploaded ZIP: each is first checked (incorrectFileFormat),
 * then, when the check passes (all files, for a GLOBAL validation), imported.
 */
public abstract class AbstractMassImporter extends AbstractImporter {

    protected AbstractMassImporter(String uploadedFilename, ImportResultHandler handler, ValidationLevel validationLevel) {
        super(uploadedFilename, handler, validationLevel);
    }

    public void processUploadedFile() throws IOException, InterruptedException {
        try {
            byte[] content = Files.readAllBytes(Paths.get(uploadedFilename));
            String name = Paths.get(uploadedFilename).getFileName().toString();
            if (name.toLowerCase().endsWith(".zip")) {
                List<String> names = new ArrayList<>();
                List<byte[]> files = new ArrayList<>();
                try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(content))) {
                    for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                        if (!entry.isDirectory()) {
                            names.add(entry.getName());
                            // Each entry's bytes are kept so the entry can be read twice, once to
                            // validate it and once to import it.
                            files.add(zip.readAllBytes());
                        }
                    }
                }
                boolean valid = true;
                boolean[] fileValid = new boolean[files.size()];
                for (int i = 0; i < files.size(); i++) {
                    updateStatusDuringValidation(i + 1, files.size(), names.get(i));
                    fileValid[i] = !incorrectFileFormat(new ByteArrayInputStream(files.get(i)), names.get(i));
                    valid &= fileValid[i];
                }
                // With GLOBAL, a single invalid file stops all imports; with FILE, only the valid
                // files are imported. Example: with three files where the second is invalid,
                // GLOBAL imports none, while FILE imports the first and the third.
                for (int i = 0; i < files.size() && (valid || validationLevel == ValidationLevel.FILE); i++) {
                    checkInterrupted();
                    if (fileValid[i]) {
                        importActionZipEntry(new ByteArrayInputStream(files.get(i)), names.get(i));
                    }
                }
            } else if (!incorrectFileFormat(new ByteArrayInputStream(content), name)) {
                importAction(new ByteArrayInputStream(content), name);
            }
            // A single file that fails its check is not imported, yet the import still counts as
            // finished unless it was interrupted.
            importStatus.setFinished(!importStatus.isInterrupted());
        } catch (IOException | RuntimeException e) {
            importStatus.setException(e);
            throw e;
        }
    }

    private void checkInterrupted() throws InterruptedException {
        if (importStatus.isInterrupted() || Thread.currentThread().isInterrupted()) {
            throw new InterruptedException("import interrupted");
        }
    }

    /**
     * Whether the file cannot be imported (its faults recorded in the import status).
     */
    protected abstract boolean incorrectFileFormat(InputStream stream, String filename);

    protected abstract void importAction(InputStream stream, String fileName) throws IOException;

    protected abstract void importActionZipEntry(InputStream stream, String fileName) throws IOException;

    protected abstract void updateStatusDuringValidation(int activeFile, int howManyEntries, String filename);
}

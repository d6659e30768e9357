/*
 * Collects element codes from an uploaded file for choosing rows on a listing. The extension is
 * checked first, and the file is read as a workbook (first cell of each non-empty row) or as UTF-8
 * text lines. Blank values are dropped and the rest trimmed; the handler then receives the whole
 * list. Progress reporting and finish results are switched off.
 */
package pl.dormezo.mpp.ui.mp.parametrization;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.exports.processor.ExcelSheets;
import pl.dormezo.mpp.imports.AbstractMassImporter;
import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.ImportStatus.FileImportStatus;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.imports.SelectImportResultHandler;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.MassImporter;
import pl.dormezo.mpp.ui.Messages;

/**
 * Reads a list of codes from an uploaded file: a text file (a code a line) or a workbook (the codes
 * in the first column of the first sheet, below a header); the handler is told them.
 */
public class SelectFromFileImporter extends AbstractMassImporter implements MassImporter {

    /**
     * The same handler as passed to the base class, kept with its select-specific type so
     * setStreamList can be called.
     */
    private final transient SelectImportResultHandler selectHandler;

    /**
     * Not cleared between calls: each importAction appends to it and then hands over the whole
     * list.
     */
    private final List<String> codes = new ArrayList<>();

    public SelectFromFileImporter(String uploadedFilename, SelectImportResultHandler handler) {
        super(uploadedFilename, handler, ValidationLevel.GLOBAL);
        this.selectHandler = handler;
    }

    @Override
    protected boolean incorrectFileFormat(InputStream stream, String filename) {
        // The extension check ignores case, so "Codes.XLSX" is accepted. Any other extension
        // records a validation error and stops the file.
        String name = filename.toLowerCase();
        if (!name.endsWith(".txt") && !name.endsWith(".csv") && !name.endsWith(".xlsx")) {
            importStatus.addFileStatus(new FileImportStatus(filename, Messages.message("import.incorrectFileFormat"), false,
                    FileImportStatus.Phase.VALIDATION, FileImportStatus.Status.ERROR));
            return true;
        }
        return false;
    }

    @Override
    protected void importAction(InputStream stream, String fileName) throws IOException {
        // A .csv file goes through the text branch, so a whole line becomes one code and commas
        // are not split.
        if (fileName.toLowerCase().endsWith(".xlsx")) {
            for (List<String> row : ExcelSheets.read(stream)) {
                // Empty rows are skipped, and only the first cell of a row is used.
                if (!row.isEmpty()) {
                    add(row.get(0));
                }
            }
        } else {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Removes the byte order mark U+FEFF, so the first code of a file saved with a BOM
                // still matches.
                add(line.replace("\uFEFF", ""));
            }
        }
        importStatus.addFileStatus(new FileImportStatus(fileName, "", true, FileImportStatus.Phase.IMPORT, FileImportStatus.Status.OK));
        // The handler gets the live list itself, holding every code collected so far.
        selectHandler.setStreamList(codes);
    }

    private void add(String code) {
        // Blank values are dropped and the rest trimmed, for example "  P1 " becomes "P1".
        // Duplicates are kept.
        if (StringUtils.isNotBlank(code)) {
            codes.add(code.trim());
        }
    }

    @Override
    protected void importActionZipEntry(InputStream stream, String fileName) throws IOException {
        // Zip entries are read the same way, and their codes add to the same list.
        importAction(stream, fileName);
    }

    @Override
    protected void updateStatusDuringValidation(int activeFile, int howManyEntries, String filename) {
        // one file
    }

    @Override
    public ImportStatus getImportStatus() {
        return importStatus;
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        // one file
    }

    @Override
    public boolean isDetailProgressActive() {
        // No detail progress, so the detail listener below is never needed.
        return false;
    }

    @Override
    public void setDetailProgressListener(IntegerProgressListener progressListener) {
        // one file
    }

    @Override
    public boolean showFinishResults() {
        // Finish results are not shown; the handler acts on the codes instead.
        return false;
    }

    @Override
    public String getObjectHeader() {
        return null;
    }
}

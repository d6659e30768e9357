/*
 * Imports one CSV file through the AbstractMassImporter flow. incorrectFileFormat parses the whole
 * file and keeps the rows. importAction then saves those stored rows under the parameter's code
 * and does not read the stream it is given. Validation must therefore run on the same instance
 * before import. A file that fails to parse is recorded as a validation error. ZIP entries take
 * the same path.
 */
package pl.dormezo.mpp.ui.mp.parameter.imports;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.imports.AbstractMassImporter;
import pl.dormezo.mpp.imports.ImportResultHandler;
import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.ImportStatus.FileImportStatus;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.imports.parameter.ParameterImportFacade;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.service.ParameterExcelImportService;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.MassImporter;

/**
 * Replaces the rows of one parameter with those of an uploaded CSV file (the first line naming its
 * level codes), in the user's work session.
 */
public class CSVParameterImporter extends AbstractMassImporter implements MassImporter {

    private static final Logger LOGGER = LoggerFactory.getLogger(CSVParameterImporter.class);

    /**
     * The transient fields are left out when the importer is serialized; the delimiter and the
     * parsed rows are not.
     */
    private final transient ParameterDto parameter;

    private final transient ParameterExcelImportService excelImportService;

    private final transient ParameterImportFacade facade;

    /**
     * Passed to readCsv, so setDelimiter must be called before validation to take effect.
     */
    private String delimiter = "|";

    /**
     * Set only by a successful incorrectFileFormat, and importAction reads it, so it is null if no
     * check has passed.
     */
    private List<String[]> rows;

    private transient ProgressListener progressListener;

    public CSVParameterImporter(ParameterDto parameter, String uploadedFilename, ParameterExcelImportService excelImportService,
                                ParameterImportFacade facade, ImportResultHandler handler) {
        super(uploadedFilename, handler, ValidationLevel.GLOBAL);
        this.parameter = parameter;
        this.excelImportService = excelImportService;
        this.facade = facade;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    @Override
    protected boolean incorrectFileFormat(InputStream stream, String filename) {
        try {
            // Both IO and runtime failures become a validation error that carries the exception
            // message and the parameter's code. Returning true tells the base class the file is
            // wrong.
            rows = excelImportService.readCsv(parameter, stream, delimiter);
            return false;
        } catch (IOException | RuntimeException e) {
            LOGGER.info("CSV file {} refused", filename, e);
            importStatus.addFileStatus(new FileImportStatus(filename, e.getMessage(), false, FileImportStatus.Phase.VALIDATION,
                    FileImportStatus.Status.ERROR).withCode(parameter.getCode()));
            return true;
        }
    }

    @Override
    protected void importAction(InputStream stream, String fileName) throws IOException {
        // The progress listener is optional; there is always exactly one file.
        if (progressListener != null) {
            progressListener.nextFile(fileName, 1);
        }
        // The rows parsed during validation are used; the stream is not read again.
        facade.saveRows(parameter.getCode(), rows);
        // The status message reports the row count: 250 parsed rows give "250 rows".
        importStatus.addFileStatus(new FileImportStatus(fileName, rows.size() + " rows", true, FileImportStatus.Phase.IMPORT,
                FileImportStatus.Status.OK).withCode(parameter.getCode()));
    }

    @Override
    protected void importActionZipEntry(InputStream stream, String fileName) throws IOException {
        importAction(stream, fileName);
    }

    @Override
    protected void updateStatusDuringValidation(int activeFile, int howManyEntries, String filename) {
        // a single file
    }

    @Override
    public ImportStatus getImportStatus() {
        return importStatus;
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public boolean isDetailProgressActive() {
        // No per-row progress is reported, so the detail listener below is ignored.
        return false;
    }

    @Override
    public void setDetailProgressListener(IntegerProgressListener progressListener) {
        // one step
    }

    @Override
    public boolean showFinishResults() {
        return true;
    }

    @Override
    public String getObjectHeader() {
        // A message key, not the shown text.
        return "parametrization.parameters.import.code";
    }
}

/*
 * Works in two passes driven by AbstractMassImporter. incorrectFileFormat parses each file and
 * stores the result in a map keyed by file name. importAction later saves the stored parameter and
 * its rows, found under the same name. A file refused in the first pass is never stored, so
 * importAction skips it without a status. A failure while saving one file is recorded against that
 * file and does not stop the others. The optional code set by withParameterCode narrows which
 * files pass the check.
 */
package pl.dormezo.mpp.ui.mp.parameter.imports;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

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
import pl.dormezo.mpp.mp.service.ParameterExcelImportService.ParameterFile;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.MassImporter;

/**
 * Imports parameter workbooks (one .xlsx, or each .xlsx of a ZIP) into the user's work session. All
 * files are checked first; nothing is imported when one is wrong. With a parameter code, each file
 * must hold that parameter.
 */
public class MassParameterImporter extends AbstractMassImporter implements MassImporter {

    private static final Logger LOGGER = LoggerFactory.getLogger(MassParameterImporter.class);

    private final transient ParameterExcelImportService excelImportService;

    private final transient ParameterImportFacade facade;

    /**
     * Keyed by file or ZIP entry name; importAction finds each parsed file here instead of reading
     * its stream again.
     */
    private final Map<String, ParameterFile> checked = new HashMap<>();

    /**
     * Null means any parameter. It must be set before validation, where the check happens.
     */
    private String parameterCode;

    private transient ProgressListener progressListener;

    /**
     * The total given to the progress listener for each file. It starts at 1 for a single upload
     * and takes the entry count reported during validation.
     */
    private int filesCount = 1;

    public MassParameterImporter(String uploadedFilename, ParameterExcelImportService excelImportService, ImportResultHandler handler,
                                 ParameterImportFacade facade) {
        super(uploadedFilename, handler, ValidationLevel.GLOBAL);
        this.excelImportService = excelImportService;
        this.facade = facade;
    }

    /**
     * Only this parameter may be imported (none: any).
     */
    public MassParameterImporter withParameterCode(String parameterCode) {
        this.parameterCode = parameterCode;
        return this;
    }

    @Override
    protected boolean incorrectFileFormat(InputStream stream, String filename) {
        // The extension check ignores case: "Rates.XLSX" passes, while "rates.xls" is refused
        // before the stream is read.
        if (!filename.toLowerCase().endsWith(".xlsx")) {
            importStatus.addFileStatus(error(filename, "not an .xlsx file"));
            return true;
        }
        try {
            ParameterFile file = excelImportService.read(stream);
            // With withParameterCode("A"), a file holding parameter B is refused with "the file
            // holds parameter B, not A", and the status is tagged with B.
            if (parameterCode != null && !parameterCode.equals(file.getParameter().getCode())) {
                importStatus.addFileStatus(error(filename, "the file holds parameter " + file.getParameter().getCode()
                        + ", not " + parameterCode).withCode(file.getParameter().getCode()));
                return true;
            }
            // Only files that pass both checks are kept for import.
            checked.put(filename, file);
            return false;
        } catch (IOException | RuntimeException e) {
            LOGGER.info("parameter file {} refused", filename, e);
            importStatus.addFileStatus(error(filename, e.getMessage()));
            return true;
        }
    }

    @Override
    protected void importAction(InputStream stream, String fileName) throws IOException {
        ParameterFile file = checked.get(fileName);
        // A name with no stored file was not accepted in validation, so there is nothing to save.
        if (file == null) {
            return;
        }
        if (progressListener != null) {
            // Every file reports the same total, taken from validation.
            progressListener.nextFile(fileName, filesCount);
        }
        try {
            // The file holds no tags: an existing parameter keeps its own.
            ParameterDto existing = facade.find(file.getParameter().getCode());
            if (existing != null) {
                // Must happen before save, or the categories of an existing parameter would be
                // replaced by whatever the parsed file carries.
                file.getParameter().setCategories(existing.getCategories());
            }
            facade.save(file.getParameter(), file.getRows());
            importStatus.addFileStatus(new FileImportStatus(fileName, "", true, FileImportStatus.Phase.IMPORT,
                    FileImportStatus.Status.OK).withCode(file.getParameter().getCode()));
        } catch (RuntimeException e) {
            // Caught here so the remaining files still import. The recorded status comes from
            // error(), so it is labelled phase VALIDATION even though saving failed.
            LOGGER.warn("parameter file {} not imported", fileName, e);
            importStatus.addFileStatus(error(fileName, e.getMessage()).withCode(file.getParameter().getCode()));
        }
    }

    @Override
    protected void importActionZipEntry(InputStream stream, String fileName) throws IOException {
        importAction(stream, fileName);
    }

    @Override
    protected void updateStatusDuringValidation(int activeFile, int howManyEntries, String filename) {
        // Only the entry count is kept; it becomes the total reported during import.
        filesCount = howManyEntries;
    }

    private static FileImportStatus error(String filename, String fault) {
        // Every status built here is an ERROR with phase VALIDATION and no code; callers add the
        // code with withCode where they know it.
        return new FileImportStatus(filename, fault, false, FileImportStatus.Phase.VALIDATION, FileImportStatus.Status.ERROR);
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
        return false;
    }

    @Override
    public void setDetailProgressListener(IntegerProgressListener progressListener) {
        // one step a file
    }

    @Override
    public boolean showFinishResults() {
        return true;
    }

    @Override
    public String getObjectHeader() {
        return "parametrization.parameters.import.code";
    }
}

/*
 * Compares parameter extracts read from an uploaded .xlsx file with a current list and reports
 * each code's outcome to the import handler. Both import methods run processParameters. It first
 * fills importedParameters and allParametersCodes from the first sheet's rows. The subclass's
 * getShaForCurrentList then supplies the current side through currentParameters, and
 * compareExtracts sends one ExtractComparisonStatus per collected code to the handler. The handler
 * must be an ExtractImportHandler, and stepName and the progress listener follow the steps.
 */
package pl.dormezo.mpp.ui.mp.parameter.imports;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.imports.AbstractImporter;
import pl.dormezo.mpp.imports.AbstractMassImporter;
import pl.dormezo.mpp.imports.ImportResultHandler;
import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.mp.api.dto.ExtractedData;
import pl.dormezo.mpp.mp.api.dto.extract.ComparisonStatus;
import pl.dormezo.mpp.mp.api.dto.extract.ExtractComparisonStatus;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.MassImporter;
import pl.dormezo.mpp.ui.Messages;

public abstract class AbstractExtractImporter extends AbstractMassImporter implements MassImporter {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractExtractImporter.class);

    private ProgressListener progressListener;
    /**
     * Not assigned in this class; updateStatus reports howManyParameters + 2 steps, e.g. 2 while
     * it is 0.
     */
    protected int howManyParameters;

    /**
     * A TreeSet, so duplicate codes collapse and compareExtracts visits codes in ascending string
     * order.
     */
    protected Set<String> allParametersCodes = new TreeSet<>();
    /**
     * Keyed by parameter code; a code repeated in the file keeps the values of its last row.
     */
    private Map<String, ExtractedData> importedParameters = new HashMap<>();
    protected Map<String, ExtractedData> currentParameters = new HashMap<>();
    /**
     * Starts as the file-reading label and is switched to the comparison label when
     * compareExtracts begins; read through getStepName.
     */
    protected String stepName = Messages.message("parametrization.common.filters.extract.result.currentStep.name.file");

    public AbstractExtractImporter(String uploadedFilename, ImportResultHandler handler) {
        super(uploadedFilename, handler, AbstractImporter.ValidationLevel.GLOBAL);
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

    }

    @Override
    public boolean showFinishResults() {
        return false;
    }

    @Override
    public String getObjectHeader() {
        return null;
    }

    /**
     * Only names ending in .xlsx are checked; any other name returns false at once. The first
     * sheet must carry the expected extract sheet name, and the first cell of its first row the
     * expected code header. A mismatch records an ERROR status in the VALIDATION phase and still
     * returns false. An unreadable workbook logs the exception, records a file error status and
     * returns true. A sheet with no rows makes rowIterator.next() throw NoSuchElementException,
     * which is not caught here.
     */
    protected boolean incorrectFileFormat(InputStream stream, String filename) {
        if (filename.endsWith(".xlsx")) {
            try {
                XSSFWorkbook workbook = new XSSFWorkbook(stream);
                DataFormatter formatter = new DataFormatter();
                XSSFSheet sheet = workbook.getSheetAt(0);
                Iterator<Row> rowIterator = sheet.iterator();
                Row row = rowIterator.next();
                workbook.close();
                if (invalidFormat(formatter, sheet, row)) {
                    importStatus.addFileStatus(new ImportStatus.FileImportStatus(filename, Messages.message("import.incorrectFileFormat"), false, ImportStatus.FileImportStatus.Phase.VALIDATION, ImportStatus.FileImportStatus.Status.ERROR));
                }
            } catch (IOException e) {
                LOGGER.error("", e);
                importStatus.addFileStatus(new ImportStatus.FileImportStatus(filename, Messages.message("import.fileError"), false, ImportStatus.FileImportStatus.Phase.VALIDATION, ImportStatus.FileImportStatus.Status.ERROR));
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * True when either the sheet name or the formatted text of cell A1 differs from its localized
     * expected value; StringUtils.equals treats a null against text as unequal.
     */
    private boolean invalidFormat(DataFormatter formatter, XSSFSheet sheet, Row row) {
        return !StringUtils.equals(sheet.getSheetName(), Messages.message("parametrization.common.extract.sheet"))
                || !StringUtils.equals(formatter.formatCellValue(row.getCell(0)), Messages.message("parametrization.common.extract.sheet.code"));
    }

    protected void importActionZipEntry(InputStream stream, String fileName) throws IOException {
        processParameters(stream);
    }

    protected void importAction(InputStream stream, String fileName) throws IOException {
        processParameters(stream);
    }

    protected void updateStatus(String name, int count) {
        importStatus.addFileStatus(new ImportStatus.FileImportStatus(name, "", true, ImportStatus.FileImportStatus.Phase.IMPORT));
        if (progressListener != null) {
            progressListener.nextFile(name, howManyParameters + 2);
        }
    }


    protected void updateStatusDuringValidation(int activeFile, int howManyEntries, String filename) {

    }

    private void processParameters(InputStream stream) throws IOException {
        readParametersShaFromFile(stream);
        getShaForCurrentList();
        compareExtracts();
    }


    /**
     * Each code gets one status. NOT_IN_LIST means only the file has it, and ONLY_IN_LIST means
     * only the current list has it. When both have it and equalsSha1AndRegion fails, it is
     * EQUAL_DIFF_REGION if getSha values match and DIFF if they do not. Anything else is EQUAL,
     * including a code found in neither map. For example, both sides with different SHA values
     * give DIFF.
     */
    private void compareExtracts() {
        stepName = Messages.message("parametrization.common.filters.extract.result.currentStep.name.step");
        updateStatus(Messages.message("parametrization.common.filters.extract.result.currentStep.name.step.comparison"), 0);
        for (String paramCode : allParametersCodes) {
            ExtractedData inList = currentParameters.get(paramCode);
            ExtractedData inExtract = importedParameters.get(paramCode);
            // The cast requires the handler given to the constructor to be an
            // ExtractImportHandler; any other handler fails here with ClassCastException.
            if (Objects.isNull(inList) && Objects.nonNull(inExtract)) {
                ((ExtractImportHandler) handler).addStatus(new ExtractComparisonStatus(paramCode, ComparisonStatus.NOT_IN_LIST));
            } else if (Objects.nonNull(inList) && Objects.isNull(inExtract)) {
                ((ExtractImportHandler) handler).addStatus(new ExtractComparisonStatus(paramCode, ComparisonStatus.ONLY_IN_LIST));
            } else if (Objects.nonNull(inList) && !inList.equalsSha1AndRegion(inExtract)) {
                ((ExtractImportHandler) handler).addStatus(new ExtractComparisonStatus(paramCode, inList.getSha().equals(inExtract.getSha()) ? ComparisonStatus.EQUAL_DIFF_REGION : ComparisonStatus.DIFF));
            } else {
                ((ExtractImportHandler) handler).addStatus(new ExtractComparisonStatus(paramCode, ComparisonStatus.EQUAL));
            }
        }
    }

    /**
     * Runs after the file has been read; it must fill currentParameters, and any codes it adds to
     * allParametersCodes also take part in the comparison.
     */
    protected abstract void getShaForCurrentList();

    /**
     * Skips the header row; for every later row, column A is the code and columns B and C are
     * passed with it to ExtractedData. Try-with-resources closes the workbook even when reading
     * fails.
     */
    private void readParametersShaFromFile(InputStream stream) throws IOException {
        try (XSSFWorkbook workbook = new XSSFWorkbook(stream)) {
            DataFormatter formatter = new DataFormatter();
            XSSFSheet sheet = workbook.getSheetAt(0);
            Iterator<Row> rowIterator = sheet.iterator();
            // first row is the header
            rowIterator.next();
            while (rowIterator.hasNext()) {
                Row row = rowIterator.next();
                String parameterCode = formatter.formatCellValue(row.getCell(0));
                importedParameters.put(parameterCode, new ExtractedData(parameterCode, formatter.formatCellValue(row.getCell(1)), formatter.formatCellValue(row.getCell(2))));
                allParametersCodes.add(parameterCode);
            }
        }
    }

    public String getStepName() {
        return stepName;
    }
}

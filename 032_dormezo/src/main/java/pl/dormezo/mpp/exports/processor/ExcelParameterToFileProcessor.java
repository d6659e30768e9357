/*
 * For each chosen id, reads the parameter and its rows from MpService and hands them to
 * ParameterExcelImportService, which writes a workbook named by the parameter's code. A missing
 * parameter or a service failure is recorded in the error list and that id is skipped. The sink is
 * told each file's row count before writing, and the stream is closed afterwards.
 */
package pl.dormezo.mpp.exports.processor;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import pl.dormezo.mpp.exports.MassExporter;
import pl.dormezo.mpp.exports.function.ExportErrorDetails;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.service.MpService;
import pl.dormezo.mpp.mp.service.ParameterExcelImportService;
import pl.dormezo.mpp.mp.service.ValueChangeListener;
import pl.dormezo.mpp.superpack.export.ReportToFileProcessor;

/**
 * Writes each chosen parameter (definition, levels and rows) to a workbook of its own, named by its
 * code; the studio's parameter import reads these back. A parameter that cannot be read is listed
 * in the errors.
 */
public class ExcelParameterToFileProcessor implements ReportToFileProcessor {

    private final List<Integer> parameterIds;

    private final MpService mpService;

    private final ParameterExcelImportService format = new ParameterExcelImportService();

    private final List<ExportErrorDetails> errorList = new ArrayList<>();

    private MassExporter massExporter;

    public ExcelParameterToFileProcessor(List<Integer> parameterIds, MpService mpService) {
        this.parameterIds = parameterIds;
        this.mpService = mpService;
    }

    /**
     * The exporter writing this processor's files.
     */
    public void setMassExporter(MassExporter massExporter) {
        this.massExporter = massExporter;
    }

    @Override
    public String getFileName() {
        // With a single id, the export is named after that parameter's code, which costs a service
        // lookup on each call. With several ids, or if the lookup returns null, the name is
        // "parameters".
        if (parameterIds.size() == 1) {
            ParameterDto parameter = mpService.getParameter(parameterIds.get(0));
            if (parameter != null) {
                return parameter.getCode();
            }
        }
        return "parameters";
    }

    @Override
    public boolean isMultiProgress() {
        // Progress is reported per file only when there is more than one parameter.
        return parameterIds.size() > 1;
    }

    @Override
    public int getFilesCount() {
        return parameterIds.size();
    }

    @Override
    public void process(FileSink sink, ValueChangeListener rowListener) throws IOException {
        for (Integer id : parameterIds) {
            ParameterDto parameter;
            List<String[]> rows;
            try {
                parameter = mpService.getParameter(id);
                // Rows are fetched only for a parameter that exists, so rows is null exactly when
                // parameter is null. The next check catches that case before rows.size() is used.
                rows = parameter == null ? null : mpService.getRows(id);
            } catch (RuntimeException e) {
                errorList.add(new ExportErrorDetails(String.valueOf(id), e.getMessage()));
                continue;
            }
            if (parameter == null) {
                errorList.add(new ExportErrorDetails(String.valueOf(id), "no parameter"));
                continue;
            }
            OutputStream out = sink.nextFile(parameter.getCode() + ".xlsx", rows.size());
            try {
                format.write(parameter, rows, out, rowListener);
            } finally {
                // The stream is closed in a finally block, so a failed write still releases it.
                // That failure then ends the whole loop, unlike a failed lookup.
                out.close();
            }
        }
    }

    public List<ExportErrorDetails> getErrorList() {
        return errorList;
    }
}

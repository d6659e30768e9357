/*
 * For each chosen id, fetches the function through the FunctionExporter and writes it as a
 * workbook of its own, named after the function, with one data row under the header. A lookup that
 * throws, returns nothing or has no implementation is recorded in the error list and that id is
 * skipped, so the remaining functions are still written.
 */
package pl.dormezo.mpp.exports.processor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import pl.dormezo.mpp.exports.FunctionExporter;
import pl.dormezo.mpp.exports.function.ExportErrorDetails;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.service.ValueChangeListener;
import pl.dormezo.mpp.superpack.export.ReportToFileProcessor;

/**
 * Writes each chosen function to a sheet of its own (name, type, region, arguments, code); a function that cannot be
 * read is listed in the errors.
 */
public class ExcelFunctionToFileProcessor implements ReportToFileProcessor {

    private static final List<String> HEADER = Arrays.asList("name", "type", "region", "arguments", "body");

    private final List<Integer> functionIds;

    private final FunctionExporter exporter;

    /**
     * Grows with each call of process and is not cleared anywhere here, so repeated runs keep
     * adding to the same list.
     */
    private final List<ExportErrorDetails> errorList = new ArrayList<>();

    public ExcelFunctionToFileProcessor(List<Integer> functionIds, FunctionExporter exporter) {
        this.functionIds = functionIds;
        this.exporter = exporter;
    }

    @Override
    public String getFileName() {
        return "functions";
    }

    @Override
    public boolean isMultiProgress() {
        return true;
    }

    @Override
    public int getFilesCount() {
        // Counts one file per id, including ids that end up skipped.
        return functionIds.size();
    }

    @Override
    public void process(FileSink sink, ValueChangeListener rowListener) throws IOException {
        for (Integer id : functionIds) {
            FunctionDto function;
            try {
                function = exporter.getFunctionById(id);
            } catch (RuntimeException e) {
                // Recorded by id, since no function and so no name was read; the exception's
                // message may be null.
                errorList.add(new ExportErrorDetails(String.valueOf(id), e.getMessage()));
                continue;
            }
            if (function == null || function.getImpl() == null) {
                errorList.add(new ExportErrorDetails(function == null ? String.valueOf(id) : function.getName(), "no implementation"));
                continue;
            }
            // All the arguments go into one cell: their signatures are joined by commas with no
            // spaces, and a function with no arguments gives an empty cell.
            List<String> row = Arrays.asList(function.getName(), function.getImpl().getType(), function.getRegionString(),
                    function.getImpl().getArguments().stream().map(FunctionFormalArgumentDto::getSignature).collect(Collectors.joining(",")),
                    function.getImpl().body());
            ExcelSheets.write(sink.nextFile(function.getName() + ".xlsx", 1), "function", HEADER, List.of(row), rowListener);
        }
    }

    public List<ExportErrorDetails> getErrorList() {
        return errorList;
    }
}

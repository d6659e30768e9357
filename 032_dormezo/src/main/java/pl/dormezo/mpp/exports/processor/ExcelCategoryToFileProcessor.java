/*
 * Fetches the chosen tags through the category service and writes them as one workbook,
 * categories.xlsx. The workbook has a sheet named categories under the name, description and
 * accessControl header.
 */
package pl.dormezo.mpp.exports.processor;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import pl.dormezo.mpp.mp.service.ValueChangeListener;
import pl.dormezo.mpp.mp.service.category.CategoryManagementService;
import pl.dormezo.mpp.superpack.export.ReportToFileProcessor;

/**
 * Writes tags to a sheet: name, description, access control (true/false).
 */
public class ExcelCategoryToFileProcessor implements ReportToFileProcessor {

    public static final List<String> HEADER = Arrays.asList("name", "description", "accessControl");

    private final List<Integer> categoryIds;

    private final CategoryManagementService service;

    public ExcelCategoryToFileProcessor(List<Integer> categoryIds, CategoryManagementService service) {
        this.categoryIds = categoryIds;
        this.service = service;
    }

    @Override
    public String getFileName() {
        return "categories";
    }

    @Override
    public void process(FileSink sink, ValueChangeListener rowListener) throws IOException {
        // The access-control flag is turned into the text "true" or "false", so ExcelSheets writes
        // a text cell rather than a boolean one. The order of the values matches HEADER.
        List<List<Object>> rows = service.getByIds(categoryIds).stream()
                .map(category -> Arrays.<Object>asList(category.getName(), category.getDescription(), String.valueOf(category.isAccessControl())))
                .collect(Collectors.toList());
        // The sink is told the row count before any row is written, and ExcelSheets closes the
        // stream the sink returns once the workbook is saved.
        ExcelSheets.write(sink.nextFile("categories.xlsx", rows.size()), "categories", HEADER, rows, rowListener);
    }
}

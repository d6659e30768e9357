/*
 * Reads test cases from a spreadsheet and writes them back with their results, using ExcelSheets
 * for the row data and Apache POI for the config sheet. Reading groups rows by the name column
 * into cases, in order of first appearance, and reports through a TestCaseReadingHandler. Writing
 * lays out one row per element, followed by a one-row config sheet.
 */
package pl.dormezo.mpp.mp.service.test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.exports.processor.ExcelSheets;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.test.TestCase;
import pl.dormezo.mpp.mp.test.TestCaseResult;
import pl.dormezo.mpp.mp.test.TestCaseWithResult;
import pl.dormezo.mpp.mp.test.TestElement;
import pl.dormezo.mpp.mp.test.arguments.FunctionArgumentValueSource;
import pl.dormezo.mpp.mp.test.arguments.SandboxArgument;

/**
 * Test cases in a spreadsheet: one row an element checked, the rows of one case under the same name. Columns: name,
 * type (PARAMETER or FUNCTION), element, context ("path=value; ..."), arguments ("value; ..."), expected; results add
 * the status and the value given. A second sheet "config" may hold the verification type and tolerance.
 */
@Service
public class TestCaseReaderWriter {

    /**
     * Column order for writing; reading takes only the first six, by index 0 to 5, and ignores
     * status and actual.
     */
    static final List<String> HEADER = Arrays.asList("name", "type", "element", "context", "arguments", "expected", "status", "actual");

    private static final String SEPARATOR = ";";

    /**
     * Told how reading a file goes.
     */
    public interface TestCaseReadingHandler {

        void readingStarted();

        void testCaseRead(TestCase testCase, int idx, int total);

        void readingSucceed(int readCount);

        void readingFailed(Throwable e, int readCount);

        void setVerificationType(TestCaseReaderWriterConfig.VerificationType verificationType);

        void setTolerance(String tolerance);
    }

    /**
     * The handler hears readingStarted first. Only after all rows and the config sheet are read
     * does it get testCaseRead for each case, then readingSucceed with the count. Any IOException
     * or runtime failure ends in readingFailed with the number of cases reported so far.
     */
    public void read(InputStream input, TestCaseReadingHandler handler) {
        handler.readingStarted();
        int count = 0;
        try {
            // The stream is read into memory because it is parsed twice: once for the rows and
            // once by readConfig.
            byte[] content = input.readAllBytes();
            List<List<String>> rows = ExcelSheets.read(new java.io.ByteArrayInputStream(content));
            Map<String, TestCase> cases = new LinkedHashMap<>();
            for (List<String> row : rows) {
                String name = cell(row, 0);
                if (StringUtils.isBlank(name)) {
                    continue;
                }
                // The context is parsed only from the row that creates the case; context cells in
                // its later rows are ignored.
                TestCase testCase = cases.computeIfAbsent(name, n -> {
                    TestCase created = new TestCase();
                    created.setName(n);
                    for (String pair : split(cell(row, 3))) {
                        // Splits at the first '=' only: 'a.b=x=y' gives path a.b and value x=y,
                        // and a part without '=' gets a null value.
                        String[] pathValue = pair.split("=", 2);
                        created.getContext().add(new SandboxArgument(pathValue[0].trim(), pathValue.length > 1 ? pathValue[1].trim() : null));
                    }
                    return created;
                });
                TestElement element = new TestElement();
                // A blank type means PARAMETER; upper-casing also accepts 'function'.
                element.setType(StringUtils.defaultIfBlank(cell(row, 1), TestElement.ELEMENT_TYPE_PARAMETER).toUpperCase());
                element.setName(cell(row, 2));
                int position = 0;
                // Arguments are named arg1, arg2, ... by position after empty parts are dropped,
                // so '1;;3' yields arg1 = 1 and arg2 = 3.
                for (String value : split(cell(row, 4))) {
                    element.getFunctionArguments().add(new FunctionArgumentValueSource(new FunctionFormalArgumentDto("arg" + ++position), value));
                }
                element.setExpected(cell(row, 5));
                testCase.getTestElements().add(element);
            }
            // An unknown verification type makes valueOf throw, which fails the whole read before
            // any case is reported.
            readConfig(content, handler);
            int total = cases.size();
            for (TestCase testCase : cases.values()) {
                handler.testCaseRead(testCase, count++, total);
            }
            handler.readingSucceed(count);
        } catch (IOException | RuntimeException e) {
            handler.readingFailed(e, count);
        }
    }

    public void write(OutputStream output, List<TestCaseWithResult> testCases, TestCaseReaderWriterConfig config) {
        List<List<String>> rows = new ArrayList<>();
        for (TestCaseWithResult withResult : testCases) {
            TestCase testCase = withResult.getTestCase();
            // The context is written as 'path=value' pairs joined by '; ', the form split reads
            // back; a null value is written as empty text.
            String context = testCase.getContext().stream().map(a -> a.getPath() + "=" + StringUtils.defaultString(a.getValue()))
                    .collect(Collectors.joining(SEPARATOR + " "));
            List<TestElement> elements = testCase.getTestElements();
            for (int i = 0; i < elements.size(); i++) {
                TestElement element = elements.get(i);
                // The result of element i is the i-th element result; with no test result, or a
                // shorter list, the status and actual cells stay empty.
                TestCaseResult.ElementResult result = withResult.getTestResult() == null || withResult.getTestResult().getElements().size() <= i
                        ? null : withResult.getTestResult().getElements().get(i);
                rows.add(Arrays.asList(testCase.getName(), element.getType(), element.getName(), context,
                        element.getFunctionArguments().stream().map(a -> StringUtils.defaultString(a.getValue())).collect(Collectors.joining(SEPARATOR + " ")),
                        element.getExpected(), result == null ? "" : result.getType().name(), result == null ? "" : result.getActual()));
            }
        }
        try (Workbook workbook = new XSSFWorkbook()) {
            ExcelSheets.addSheet(workbook, "tests", HEADER, rows, null);
            // The config sheet has a single data row, the one readConfig reads at index 1; a null
            // tolerance is written as an empty cell.
            ExcelSheets.addSheet(workbook, "config", Arrays.asList("verificationType", "tolerance"),
                    List.of(Arrays.asList(config.getVerificationType().name(), StringUtils.defaultString(config.getTolerance()))), null);
            workbook.write(output);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Only the second row of the config sheet is read; with no such sheet or row, the handler's
     * setters are not called. DataFormatter gives each cell as its displayed text, so a numeric
     * tolerance arrives as a string.
     */
    private static void readConfig(byte[] content, TestCaseReadingHandler handler) throws IOException {
        try (Workbook workbook = new XSSFWorkbook(new java.io.ByteArrayInputStream(content))) {
            if (workbook.getSheet("config") == null || workbook.getSheet("config").getRow(1) == null) {
                return;
            }
            org.apache.poi.ss.usermodel.Row row = workbook.getSheet("config").getRow(1);
            org.apache.poi.ss.usermodel.DataFormatter formatter = new org.apache.poi.ss.usermodel.DataFormatter();
            handler.setVerificationType(TestCaseReaderWriterConfig.VerificationType.valueOf(formatter.formatCellValue(row.getCell(0))));
            String tolerance = formatter.formatCellValue(row.getCell(1));
            if (StringUtils.isNotBlank(tolerance)) {
                handler.setTolerance(tolerance);
            }
        }
    }

    /**
     * Cells are trimmed, and a blank or absent cell becomes null.
     */
    private static String cell(List<String> row, int index) {
        return index < row.size() ? StringUtils.trimToNull(row.get(index)) : null;
    }

    /**
     * Parts are trimmed and empty ones dropped; a null cell gives an empty list.
     */
    private static List<String> split(String joined) {
        return joined == null ? List.of() : Arrays.stream(joined.split(SEPARATOR)).map(String::trim).filter(s -> !s.isEmpty())
                .collect(Collectors.toList());
    }
}

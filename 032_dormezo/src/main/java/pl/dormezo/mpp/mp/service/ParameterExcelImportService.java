/*
 * Converts a parameter's definition and entry rows to and from an XLSX workbook and to and from
 * delimited text. write lays out three sheets, and read takes them back apart. On reading, it
 * turns definition rows into a key/value map, builds input and output levels from the levels
 * sheet, checks type, kind, that there is at least one level and that codes are unique, then cuts
 * or pads each entry row to the level count. writeCsv emits a header of level codes and quoted
 * values. readCsv requires that exact header and the same count of values per line, and splitCsv
 * may pull further lines from the reader for a quoted value that spans lines. No state is kept
 * between calls, and readCsv needs a ParameterDto whose levels are already set.
 */
package pl.dormezo.mpp.mp.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.runtime.helper.HyperonConstantsUtil;
import pl.dormezo.mpp.exports.processor.ExcelSheets;
import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;
import pl.dormezo.mpp.mp.service.ValueChangeListener;

/**
 * The studio's spreadsheet of a parameter, and its CSV of entries. A workbook has three sheets:
 * "definition" (property, value), "levels" (kind IN/OUT, code, type, matcher, source, reverse,
 * external) and "entries" (a column per level code, in level order, inputs first).
 */
@Service
public class ParameterExcelImportService {

    /**
     * Sheet names shared by write and read; read fails with IllegalArgumentException if any of the
     * three is missing, whatever the others hold.
     */
    public static final String DEFINITION_SHEET = "definition";

    public static final String LEVELS_SHEET = "levels";

    public static final String ENTRIES_SHEET = "entries";

    /**
     * Header rows are written but never checked on read, because rows() skips the first row of
     * every sheet unread.
     */
    private static final List<String> DEFINITION_HEADER = Arrays.asList("property", "value");

    /**
     * read depends on this column order: kind and code at 0 and 1, type 2, matcher 3, source 4,
     * reverse 5, external 6.
     */
    private static final List<String> LEVELS_HEADER = Arrays.asList("kind", "code", "type", "matcher", "source", "reverse", "external");

    /**
     * A parameter read from a file: its definition and its rows (a value per level).
     */
    public static class ParameterFile {

        private final ParameterDto parameter;

        /**
         * Each array holds one value per level, in getAllLevels order; read stores null for an
         * empty or missing cell.
         */
        private final List<String[]> rows;

        public ParameterFile(ParameterDto parameter, List<String[]> rows) {
            this.parameter = parameter;
            this.rows = rows;
        }

        public ParameterDto getParameter() {
            return parameter;
        }

        public List<String[]> getRows() {
            return rows;
        }
    }

    /**
     * Writes the parameter and its rows as a workbook; the listener is told each entry row written.
     */
    public void write(ParameterDto parameter, List<String[]> rows, OutputStream out, ValueChangeListener rowListener) throws IOException {
        // try-with-resources closes the workbook after it is written out; the stream passed in is
        // left open for the caller.
        try (Workbook workbook = new XSSFWorkbook()) {
            List<List<Object>> definition = new ArrayList<>();
            // These keys are the ones read looks up; region and version are written but read does
            // not set them back on the parameter.
            definition.add(Arrays.asList("code", parameter.getCode()));
            definition.add(Arrays.asList("label", nullToEmpty(parameter.getLabel())));
            definition.add(Arrays.asList("description", nullToEmpty(parameter.getDescription())));
            // Region is written as its code and version as its number, each as an empty cell when
            // absent.
            definition.add(Arrays.asList("region", parameter.getRegion() == null ? "" : parameter.getRegion().getCode()));
            definition.add(Arrays.asList("version", parameter.getRegionVersion() == null ? "" : parameter.getRegionVersion().getNumber()));
            // Flags go out as "true"/"false"; read takes nullable and cacheable as true unless the
            // cell says "false", and distinct as true only for "true".
            definition.add(Arrays.asList("nullable", String.valueOf(parameter.isNullable())));
            definition.add(Arrays.asList("cacheable", String.valueOf(parameter.isCacheable())));
            definition.add(Arrays.asList("distinct", String.valueOf(parameter.isDistinct())));
            definition.add(Arrays.asList("sort", nullToEmpty(parameter.getSort())));
            ExcelSheets.addSheet(workbook, DEFINITION_SHEET, DEFINITION_HEADER, definition, null);
            List<List<Object>> levels = new ArrayList<>();
            for (InputLevelDto level : parameter.getInputLevels()) {
                // An IN row fills matcher, source and reverse, and its external column is always
                // "false".
                levels.add(Arrays.asList("IN", level.getCode(), nullToEmpty(level.getType()), nullToEmpty(level.getMatcher()),
                        nullToEmpty(level.getSource()), String.valueOf(level.isReverseMatcher()), "false"));
            }
            for (OutputLevelDto level : parameter.getOutputLevels()) {
                // An OUT row leaves matcher and source blank, with reverse "false", so only its
                // external flag carries data.
                levels.add(Arrays.asList("OUT", level.getCode(), nullToEmpty(level.getType()), "", "", "false",
                        String.valueOf(level.isExternal())));
            }
            ExcelSheets.addSheet(workbook, LEVELS_SHEET, LEVELS_HEADER, levels, null);
            List<String> header = new ArrayList<>();
            // Entry columns are headed by level codes in getAllLevels order, so each row array
            // must line up with that order.
            parameter.getAllLevels().forEach(level -> header.add(level.getCode()));
            List<List<String>> entries = new ArrayList<>();
            for (String[] row : rows) {
                entries.add(Arrays.asList(row));
            }
            // Only the entries sheet is given the listener; the definition and levels sheets pass
            // null.
            ExcelSheets.addSheet(workbook, ENTRIES_SHEET, header, entries, rowListener);
            workbook.write(out);
        }
    }

    /**
     * Reads a workbook written by {@link #write}; throws IllegalArgumentException naming what is
     * wrong with it.
     */
    public ParameterFile read(InputStream in) throws IOException {
        // DataFormatter renders each cell as its displayed text, so numeric or boolean cells come
        // back as strings.
        DataFormatter formatter = new DataFormatter();
        try (Workbook workbook = new XSSFWorkbook(in)) {
            // All three sheets are looked up before any is parsed, so a missing one fails before
            // any other check.
            Sheet definitionSheet = required(workbook, DEFINITION_SHEET);
            Sheet levelsSheet = required(workbook, LEVELS_SHEET);
            Sheet entriesSheet = required(workbook, ENTRIES_SHEET);
            Map<String, String> definition = new LinkedHashMap<>();
            // The first cell is the key and the second the value ("" when absent); a row with no
            // cells is skipped, and a repeated key keeps its last value.
            for (List<String> row : rows(definitionSheet, formatter)) {
                if (!row.isEmpty()) {
                    definition.put(row.get(0), row.size() > 1 ? row.get(1) : "");
                }
            }
            ParameterDto parameter = new ParameterDto();
            // The code is trimmed and required; a missing or blank code throws before any level is
            // read.
            parameter.setCode(StringUtils.trimToNull(definition.get("code")));
            if (parameter.getCode() == null) {
                throw new IllegalArgumentException("the definition sheet names no parameter code");
            }
            parameter.setLabel(StringUtils.trimToNull(definition.get("label")));
            parameter.setDescription(StringUtils.trimToNull(definition.get("description")));
            // A missing key gives null, which is not "false", so nullable defaults to true;
            // cacheable behaves the same.
            parameter.setNullable(!"false".equalsIgnoreCase(definition.get("nullable")));
            parameter.setCacheable(!"false".equalsIgnoreCase(definition.get("cacheable")));
            parameter.setDistinct("true".equalsIgnoreCase(definition.get("distinct")));
            parameter.setSort(StringUtils.trimToNull(definition.get("sort")));
            for (List<String> row : rows(levelsSheet, formatter)) {
                // A levels row with fewer than two cells or a blank code is skipped silently
                // rather than rejected.
                if (row.size() < 2 || StringUtils.isBlank(row.get(1))) {
                    continue;
                }
                String kind = row.get(0).trim();
                String code = row.get(1).trim();
                // A blank or missing type defaults to "string"; otherwise the untrimmed text must
                // match one of HyperonConstantsUtil.getTypes() exactly.
                String type = StringUtils.defaultIfBlank(cell(row, 2), "string");
                if (!Arrays.asList(HyperonConstantsUtil.getTypes()).contains(type)) {
                    throw new IllegalArgumentException("level " + code + " has an unknown type: " + type);
                }
                ParameterLevelDto level;
                // Kind is matched ignoring case, and rows are added in sheet order, which becomes
                // the level order.
                if ("IN".equalsIgnoreCase(kind)) {
                    InputLevelDto input = new InputLevelDto();
                    input.setMatcher(StringUtils.trimToNull(cell(row, 3)));
                    input.setSource(StringUtils.trimToNull(cell(row, 4)));
                    // Only the text "true", in any case, sets reverse; any other value, or an
                    // absent cell, leaves it false.
                    input.setReverseMatcher("true".equalsIgnoreCase(cell(row, 5)));
                    parameter.addInputLevel(input);
                    level = input;
                } else if ("OUT".equalsIgnoreCase(kind)) {
                    OutputLevelDto output = new OutputLevelDto();
                    output.setExternal("true".equalsIgnoreCase(cell(row, 6)));
                    parameter.addOutputLevel(output);
                    level = output;
                } else {
                    // Any kind other than IN or OUT stops the whole read with the level code in
                    // the message.
                    throw new IllegalArgumentException("level " + code + " is neither IN nor OUT: " + kind);
                }
                level.setCode(code);
                // The sheet has no label column, so the code doubles as the label.
                level.setLabel(code);
                level.setType(type);
            }
            // Checked only after all level rows are read, since blank-code rows may leave none.
            if (parameter.getLevelCount() == 0) {
                throw new IllegalArgumentException("parameter " + parameter.getCode() + " has no levels");
            }
            // Codes must be unique across inputs and outputs together, case-sensitively.
            checkUniqueCodes(parameter);
            List<String[]> entries = new ArrayList<>();
            // The entries header row is not compared with the level codes. Each later row becomes
            // an array of exactly getLevelCount values: with three levels, cells ["a", ""] give
            // ["a", null, null], and extra cells are dropped.
            for (List<String> row : rows(entriesSheet, formatter)) {
                entries.add(toRow(row, parameter.getLevelCount()));
            }
            return new ParameterFile(parameter, entries);
        }
    }

    /**
     * Writes the rows as CSV lines, the values separated by the delimiter; the first line names the
     * level codes.
     */
    public void writeCsv(ParameterDto parameter, List<String[]> rows, String delimiter, OutputStream out) throws IOException {
        // The whole text is built in memory and written once as UTF-8 with '\n' line ends; the
        // stream is not closed.
        StringBuilder text = new StringBuilder();
        List<String> codes = new ArrayList<>();
        parameter.getAllLevels().forEach(level -> codes.add(level.getCode()));
        // Level codes in the header are joined as they are, without quoting.
        text.append(String.join(delimiter, codes)).append('\n');
        for (String[] row : rows) {
            List<String> values = new ArrayList<>();
            for (String value : row) {
                // A null value becomes an empty field, which readCsv reads back as "" rather than
                // null.
                values.add(value == null ? "" : quote(value, delimiter));
            }
            text.append(String.join(delimiter, values)).append('\n');
        }
        out.write(text.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads CSV rows for the parameter: the first line must name its level codes in order; each
     * further line must hold a value per level.
     */
    public List<String[]> readCsv(ParameterDto parameter, InputStream in, String delimiter) throws IOException {
        // A null or empty delimiter is rejected; longer delimiters are allowed and matched
        // literally.
        if (StringUtils.isEmpty(delimiter)) {
            throw new IllegalArgumentException("no delimiter given");
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String headerLine = reader.readLine();
        if (headerLine == null) {
            throw new IllegalArgumentException("the file is empty");
        }
        List<String> codes = new ArrayList<>();
        parameter.getAllLevels().forEach(level -> codes.add(level.getCode()));
        // A leading byte-order mark is removed, and the limit of -1 keeps trailing empty names, so
        // "a;b;" gives three names and fails against two codes. Names must equal the codes in
        // order and case.
        List<String> header = Arrays.asList(headerLine.replace("\uFEFF", "").split(Pattern.quote(delimiter), -1));
        if (!header.equals(codes)) {
            throw new IllegalArgumentException("the first line must name the levels " + String.join(delimiter, codes) + " but is " + headerLine);
        }
        List<String[]> rows = new ArrayList<>();
        String line;
        int number = 1;
        while ((line = reader.readLine()) != null) {
            number++;
            if (line.isEmpty()) {
                continue;
            }
            String[] values = splitCsv(line, reader, delimiter);
            // A line with more or fewer values than levels rejects the whole file, and no rows are
            // returned.
            if (values.length != codes.size()) {
                throw new IllegalArgumentException("line " + number + " has " + values.length + " values, " + codes.size() + " expected");
            }
            rows.add(values);
        }
        return rows;
    }

    /**
     * A value is quoted only when it contains the delimiter or a line break, or starts with a
     * quote; inner quotes are doubled. With ";", a;"b becomes "a;""b", while ab"c stays as it is,
     * since quotes only matter at the start of a field.
     */
    private static String quote(String value, String delimiter) {
        if (!value.contains(delimiter) && !value.startsWith("\"") && value.indexOf('\n') < 0 && value.indexOf('\r') < 0) {
            return value;
        }
        return '"' + value.replace("\"", "\"\"") + '"';
    }

    /**
     * Splits one record into fields, reading more lines from the reader while a quoted value is
     * open, and joins those lines with '\n'. Example with ";": a;"b;c";d gives a, then b;c from
     * the quoted field, then d, and a trailing delimiter adds a final empty field.
     */
    private static String[] splitCsv(String line, BufferedReader reader, String delimiter) throws IOException {
        List<String> values = new ArrayList<>();
        StringBuilder value = new StringBuilder();
        int i = 0;
        while (true) {
            // A field is treated as quoted only when a quote opens it; elsewhere quotes are kept
            // as plain text.
            if (line.startsWith("\"", i)) {
                i++;
                while (true) {
                    int quote = line.indexOf('"', i);
                    // No closing quote on this line: the rest of the line is kept, and the value
                    // goes on into the next line; end of input here throws.
                    if (quote < 0) {
                        value.append(line, i, line.length());
                        String next = reader.readLine();
                        if (next == null) {
                            throw new IllegalArgumentException("a quoted value is not closed");
                        }
                        value.append('\n');
                        line = next;
                        i = 0;
                    } else if (line.startsWith("\"", quote + 1)) {
                        value.append(line, i, quote + 1);
                        i = quote + 2;
                    } else {
                        // Closing quote found; any text between it and the next delimiter is
                        // appended to the same value below.
                        value.append(line, i, quote);
                        i = quote + 1;
                        break;
                    }
                }
            }
            // No further delimiter means this is the last field, so the record ends here.
            int end = line.indexOf(delimiter, i);
            if (end < 0) {
                value.append(line, i, line.length());
                values.add(value.toString());
                return values.toArray(new String[0]);
            }
            value.append(line, i, end);
            values.add(value.toString());
            value.setLength(0);
            // Moves past the whole delimiter, so multi-character delimiters work.
            i = end + delimiter.length();
        }
    }

    /**
     * The first repeated code throws; codes differing only in case count as distinct.
     */
    private static void checkUniqueCodes(ParameterDto parameter) {
        Set<String> codes = new HashSet<>();
        for (ParameterLevelDto level : parameter.getAllLevels()) {
            if (!codes.add(level.getCode())) {
                throw new IllegalArgumentException("level code " + level.getCode() + " is repeated");
            }
        }
    }

    private static Sheet required(Workbook workbook, String name) {
        Sheet sheet = workbook.getSheet(name);
        if (sheet == null) {
            throw new IllegalArgumentException("the workbook has no sheet \"" + name + "\"");
        }
        return sheet;
    }

    /**
     * The first row of each sheet is skipped as its header, whatever it holds. A row with no cells
     * has getLastCellNum of -1, so Math.max yields an empty list, and gaps between cells become
     * "".
     */
    private static List<List<String>> rows(Sheet sheet, DataFormatter formatter) {
        List<List<String>> rows = new ArrayList<>();
        for (Row row : sheet) {
            if (row.getRowNum() == 0) {
                continue;
            }
            List<String> values = new ArrayList<>();
            for (int i = 0; i < Math.max(0, row.getLastCellNum()); i++) {
                Cell cell = row.getCell(i);
                values.add(cell == null ? "" : formatter.formatCellValue(cell));
            }
            rows.add(values);
        }
        return rows;
    }

    /**
     * Pads or cuts to size, turning both missing and empty cells into null.
     */
    private static String[] toRow(List<String> values, int size) {
        String[] row = new String[size];
        for (int i = 0; i < size; i++) {
            String value = i < values.size() ? values.get(i) : null;
            row[i] = StringUtils.isEmpty(value) ? null : value;
        }
        return row;
    }

    /**
     * Returns null for a column past the row's last cell, so short rows are tolerated.
     */
    private static String cell(List<String> row, int index) {
        return index < row.size() ? row.get(index) : null;
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}

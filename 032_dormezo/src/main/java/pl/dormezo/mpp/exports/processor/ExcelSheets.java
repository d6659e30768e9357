/*
 * Writes and reads single-sheet .xlsx workbooks with Apache POI, laid out as a header in row 0 and
 * one record on each following row. write builds the workbook through addSheet, then saves it and
 * closes the caller's stream. read turns the first sheet back into lists of cell texts, skipping
 * the header.
 */
package pl.dormezo.mpp.exports.processor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import pl.dormezo.mpp.mp.service.ValueChangeListener;
import pl.dormezo.mpp.mp.service.ValueTypeEnum;

/**
 * Sheets of the studio's spreadsheet exports and imports: a header row, then one row a record.
 */
public final class ExcelSheets {

    private ExcelSheets() {
    }

    /**
     * Writes a workbook of one sheet; the listener is told the number of each row written.
     */
    public static void write(OutputStream out, String sheetName, List<String> header, List<? extends List<?>> rows,
            ValueChangeListener rowListener) throws IOException {
        try (Workbook workbook = new XSSFWorkbook()) {
            addSheet(workbook, sheetName, header, rows, rowListener);
            workbook.write(out);
        } finally {
            // The stream is closed even when building or saving the workbook fails, so callers
            // must not write to it afterwards.
            out.close();
        }
    }

    public static void addSheet(Workbook workbook, String sheetName, List<String> header, List<? extends List<?>> rows,
            ValueChangeListener rowListener) {
        Sheet sheet = workbook.createSheet(sheetName);
        writeRow(sheet.createRow(0), header);
        // Records start at row 1, below the header. The listener gets each row number as text, for
        // example "1", "2" and "3" for three records.
        int number = 1;
        for (List<?> values : rows) {
            writeRow(sheet.createRow(number), values);
            if (rowListener != null) {
                rowListener.valueChanged(String.valueOf(number), ValueTypeEnum.ROW);
            }
            number++;
        }
    }

    /**
     * The rows of the first sheet below its header, each as the texts of its cells.
     */
    public static List<List<String>> read(InputStream in) throws IOException {
        List<List<String>> rows = new ArrayList<>();
        DataFormatter formatter = new DataFormatter();
        try (Workbook workbook = new XSSFWorkbook(in)) {
            Sheet sheet = workbook.getSheetAt(0);
            for (Row row : sheet) {
                // Skips by row number, not by position: if row 0 is absent, the first row iterated
                // is a record and is kept.
                if (row.getRowNum() == 0) {
                    continue;
                }
                List<String> values = new ArrayList<>();
                // getLastCellNum is one past the last cell's index, or -1 for a row with no cells,
                // which gives an empty list. Gaps between cells come back as "".
                for (int i = 0; i < row.getLastCellNum(); i++) {
                    Cell cell = row.getCell(i);
                    values.add(cell == null ? "" : formatter.formatCellValue(cell));
                }
                rows.add(values);
            }
        }
        return rows;
    }

    private static void writeRow(Row row, List<?> values) {
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            Cell cell = row.createCell(i);
            if (value instanceof Number) {
                // Any number is stored as a double, so an Integer 5 becomes a numeric cell holding
                // 5.0. Other values are written as their toString text, and null is written as "".
                cell.setCellValue(((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                cell.setCellValue((Boolean) value);
            } else {
                cell.setCellValue(value == null ? "" : value.toString());
            }
        }
    }
}

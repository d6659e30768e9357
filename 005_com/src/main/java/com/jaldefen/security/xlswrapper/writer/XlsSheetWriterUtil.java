/*
 * Builds an in-memory XLSX workbook with Apache POI and writes it into a byte stream. The
 * constructor creates one sheet for each given name and keeps them in a map. The writeRow
 * overloads then fill rows by sheet name, using styles and fonts created from the same workbook.
 * closeWriter must be called last, because nothing reaches the stream before it runs.
 */
package com.jaldefen.security.xlswrapper.writer;

import com.jaldefen.logger.ILogger;
import com.jaldefen.security.logger.BackendLogger;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class XlsSheetWriterUtil {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + "5725-T18\n" + "(C)Copyright Acme Inc. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Acme Inc.\n\n";

	private Workbook workbook = new XSSFWorkbook();

	private ByteArrayOutputStream out;

	private HashMap<String, Sheet> sheetHM = new HashMap<String, Sheet>();

	protected transient ILogger logger = BackendLogger.getLogger();

	/**
	 * A null logger keeps the default backend logger. Sheets are created in list order, which
	 * becomes their tab order in the workbook.
	 */
	public XlsSheetWriterUtil(ByteArrayOutputStream out, List<String> sheetNameList, ILogger logger) {
		if (logger != null) {
			this.logger = logger;
		}
		for (String nomeSheet : sheetNameList) {
			sheetHM.put(nomeSheet, workbook.createSheet(nomeSheet));
		}
		this.out = out;
	}

	public void writeRow(String sheetName, int rowNumber, List<String> rowData) {
		this.writeRow(sheetName, rowNumber, rowData, null);
	}

	/**
	 * Cells are filled left to right from column 0, one for each list entry, and the same style
	 * (possibly null) is set on each. The sheet name must be one passed to the constructor, since
	 * getSheet returns null otherwise.
	 */
	public void writeRow(String sheetName, int rowNumber, List<String> rowData, CellStyle style) {
		Sheet sheet = getSheet(sheetName);
		Row row = sheet.createRow(rowNumber);
		int cIdx = 0;
		for (String data : rowData) {
			Cell c = row.createCell(cIdx);
			c.setCellValue(data);
			c.setCellStyle(style);
			cIdx++;
		}
	}

	/**
	 * The column count is read from row 0, so that row must already have been written. Each column
	 * from 0 up to that row's last cell number is resized to fit its content.
	 */
	public void setAutoSizeColumn(String sheetName) {
		Row row = getSheet(sheetName).getRow(0);
		for (int colNum = 0; colNum < row.getLastCellNum(); colNum++)
			getSheet(sheetName).autoSizeColumn(colNum);
	}

	/**
	 * Each key becomes the text of a cell, and its value is the cell type passed to setCellType.
	 * Columns follow the map's iteration order, which for a HashMap is not the order of insertion.
	 */
	public void writeRow(String sheetName, int rowNumber, Map<String, Integer> rowData, CellStyle style) {
		Sheet sheet = getSheet(sheetName);
		Row row = sheet.createRow(rowNumber);
		int cIdx = 0;
		for (Map.Entry<String, Integer> entry : rowData.entrySet()) {
			String data = entry.getKey();
			Integer cellType = entry.getValue();
			Cell c = row.createCell(cIdx);
			c.setCellValue(data);
			c.setCellType(cellType);
			c.setAsActiveCell();
			c.setCellStyle(style);
			cIdx++;
		}

	}

	public CellStyle getCellStyle() {
		return workbook.createCellStyle();
	}

	public Font getFont() {
		return workbook.createFont();
	}

	/**
	 * Writes the whole workbook into the stream, then closes it. Closing a ByteArrayOutputStream
	 * leaves its bytes readable. Errors are logged rather than thrown.
	 */
	public void closeWriter() {
		try {
			workbook.write(out);
			out.close();
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * Yields null for any name that was not given to the constructor.
	 */
	private Sheet getSheet(String sheetName) {
		return sheetHM.containsKey(sheetName) ? sheetHM.get(sheetName) : null;
	}

}

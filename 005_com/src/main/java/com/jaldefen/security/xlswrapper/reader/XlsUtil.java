/*
 * Reads one sheet of a spreadsheet as a stream of rows keyed by header names, and also offers
 * whole-sheet lookups. A constructor loads the workbook through XlsParser and picks a 1-based
 * sheet. It moves the shared row iterator past the header and rejects a sheet with no data rows or
 * without the required column names. hasNextRow and getNextRow then consume that iterator, and
 * resetReader rewinds it, while findRow, readAllSheet and readAllSheetCluster scan a sheet on
 * their own. The reading methods convert the cells they read to string type inside the loaded
 * workbook, so later reads see text.
 */
package com.jaldefen.security.xlswrapper.reader;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;
import com.jaldefen.security.xlswrapper.reader.internal.BulkRow;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class XlsUtil {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	public static ILogger logger = Logger.getImpl("BATCH");

	/**
	 * 1-based sheet number; each workbook access subtracts one before calling getSheetAt.
	 */
	private int CURRENT_SHEET = 1;
	
	public static final String ROW_CURRENT = "ROW_CURRENT";
	
	private final BufferedWriter errorLogWriter;
	private Workbook workbook;
	/**
	 * Iterator behind hasNextRow and getNextRow, placed after the header by each constructor and
	 * by resetReader.
	 */
	private Iterator<Row> currentIterator;
	
	/**
	 * Logs heap figures around loading; an OutOfMemoryError becomes a "too big" exception and any
	 * other load failure is wrapped with its text. The stream is closed only after every check
	 * passes.
	 */
	public XlsUtil(InputStream xlsStream, List<String> column, BufferedWriter errorLog) throws Exception {
		logger.info("loading XLS ...");
		
		logger.info("Bytes available in the InputStream: " + xlsStream.available());
		
		// max memory
		long heapMaxSize = Runtime.getRuntime().maxMemory();
		logger.info("heapMaxSize: " + heapMaxSize);
		
		// call garbage collector
		Runtime.getRuntime().gc();
		
		// get heap size
		long heapSize = Runtime.getRuntime().totalMemory();
		long heapSize2 = 0;
		
		logger.info("heapSize: " + heapSize);

		try {
			logger.info("Loading file ...");
			workbook = XlsParser.getWorkbook(xlsStream);
			logger.info("File loaded");
			
			// get heap size
			heapSize2 = Runtime.getRuntime().totalMemory();
			logger.info("heapSize: " + heapSize2);
			
			logger.info("Diff after load: " + (heapSize2 - heapSize));
		} catch (OutOfMemoryError e) {
			logger.error("Error loading file. HeapSize: " + heapSize);
			logger.error(e);
			
			// get heap size
			heapSize2 = Runtime.getRuntime().totalMemory();
			logger.info("heapSize: " + heapSize2);

			throw new Exception("Input file is too big. Split the file or increase Java heap.");
		}
		catch (Throwable e) {
			logger.error("Error loading file. WorkbookFactory.create()");
			
			logger.error(e);
			
			throw new Exception("Error loading file. " + e.toString());
		}

		errorLogWriter = errorLog;

		Sheet sheet = workbook.getSheetAt(CURRENT_SHEET - 1);
		currentIterator = sheet.rowIterator();
		if (currentIterator.hasNext()) {
			currentIterator.next(); // skipping headers
		}

		logger.debug("Total xls row number: " + sheet.getLastRowNum());
		
		int totalRowNumber = getRowCount();

		// A sheet holding only a header counts as empty and aborts construction.
		if (totalRowNumber == 0) {
			logger.warn("[" + new Date(System.currentTimeMillis()) + "]::: Warning: XLS file could be empty in sheet n."
					+ CURRENT_SHEET + ". Please check your input file");
			throw new Exception("XLS file could be empty in sheet n." + CURRENT_SHEET);
		}

		List<String> listaHeader = getColumnsName(CURRENT_SHEET);

		// A null list skips both checks. Otherwise the header needs at least as many names as
		// requested, counting repeats, and must contain each one: header [A, B] passes [B] but
		// fails [A, A, A] on size and [C] on name.
		if (column != null) {
			if (listaHeader.size() < column.size())
				throw new Exception(" Error during xls parsing: column's number invalid");

			if (!listaHeader.containsAll(column))
				throw new Exception(" Error during xls parsing: column name is not valid");
		}

		xlsStream.close();
	}

	/**
	 * Runs the same checks on a chosen 1-based sheet, but without heap logging or wrapping of load
	 * errors.
	 */
	public XlsUtil(InputStream xlsStream, List<String> column, int currentSheet, BufferedWriter errorLog)
			throws Exception {
		workbook = XlsParser.getWorkbook(xlsStream);
		errorLogWriter = errorLog;
		
		this.CURRENT_SHEET = currentSheet;

		Sheet sheet = workbook.getSheetAt(this.CURRENT_SHEET - 1);
		currentIterator = sheet.rowIterator();
		if (currentIterator.hasNext()) {
			currentIterator.next(); // skipping headers
		}

		logger.debug("Total xls row number: " + sheet.getLastRowNum());
		
		int totalRowNumber = getRowCount();

		if (totalRowNumber == 0) {
			logger.warn("[" + new Date(System.currentTimeMillis()) + "]::: Warning: XLS file could be empty in sheet n."
					+ CURRENT_SHEET + ". Please check your input file");
			throw new Exception("XLS file could be empty in sheet n." + this.CURRENT_SHEET);
		}

		List<String> listaHeader = getColumnsName(CURRENT_SHEET);

		if (column != null) {
			if (listaHeader.size() < column.size())
				throw new Exception(" Error during xls parsing: column's number invalid");

			if (!listaHeader.containsAll(column))
				throw new Exception(" Error during xls parsing: column name is not valid");
		}

		xlsStream.close();
	}

	public boolean checkColumnSheet(ArrayList<String> column, int sheetNumb) {
		Sheet sheet;
		sheet = workbook.getSheetAt(sheetNumb - 1);
		long totalRowNumber = sheet.getLastRowNum();

		// Unlike getRowCount, this fallback is not reduced by one, so a sheet holding only a
		// header still goes on to the name check.
		if (totalRowNumber < 1)
			// sul caso di endpoint che non sa quantifica il last row dal plugin excel, i
			// metodi getLastRow() e getRowCount() ritornano 0, ma che in realtà numero di
			// righe è superiore come evidenzia il seguente
			totalRowNumber = sheet.getPhysicalNumberOfRows();

		// contiene sempre l'header + una riga (escluse righe vuote). Per avere numero
		// righe "reale" si deve decrementare di 1 (l' header).

		if (totalRowNumber == 0) {
			return false;
		} else {
			Iterator<Row> rowIterator = sheet.iterator();
			Row header = null;
			if (rowIterator.hasNext())
				header = rowIterator.next();

			ArrayList<String> listaHeader = new ArrayList<String>();

			for (Cell cell : header) {

				cell.setCellType(Cell.CELL_TYPE_STRING);
				listaHeader.add(cell.getStringCellValue());
			}

			// Same size and name rules as the constructors, reported as false instead of an
			// exception.
			if (listaHeader.size() < column.size())
				return false;
			if (!listaHeader.containsAll(column))
				return false;

			return true;
		}

	}

	/**
	 * Takes names from the first physical row in iteration order and stops at the first null
	 * value. Iteration skips missing cells, so list position i matches column index i only when
	 * the header row has no gaps. A sheet with no rows leaves header null, and the loop then
	 * throws NullPointerException.
	 */
	public List<String> getColumnsName(int sheetNumber) {
		Sheet sheet = workbook.getSheetAt(sheetNumber - 1);
		Iterator<Row> rowIterator = sheet.iterator();
		Row header = null;
		if (rowIterator.hasNext())
			header = rowIterator.next();

		ArrayList<String> listaHeader = new ArrayList<String>();

		for (Cell cell : header) {

			cell.setCellType(Cell.CELL_TYPE_STRING);
			String value = cell.getStringCellValue();
			if (value == null)
				break;
			listaHeader.add(value);
		}
		return listaHeader;
	}

	public int getRowCount() {
		return getRowCount(CURRENT_SHEET);
	}
	
	public int getRowCount(int sheetNumber) {
		Sheet sheet;
		sheet = workbook.getSheetAt(sheetNumber - 1);
		
		// getLastRowNum counts from zero with the header at row 0, so it equals the number of data
		// rows: a header plus 5 rows gives 5.
		int totalRowNumber = sheet.getLastRowNum();
		if (totalRowNumber < 1)
			// sul caso di endpoint che non sa quantifica il last row dal plugin excel, i
			// metodi getLastRow() e getRowCount() ritornano 0, ma che in realtà numero di
			// righe è superiore come evidenzia il seguente
			totalRowNumber = Math.max(sheet.getPhysicalNumberOfRows() - 1, 0);
		
	    // contiene sempre l'header + una riga (escluse righe vuote). Per avere numero
		// righe "reale" si deve decrementare di 1 (l' header).
		return totalRowNumber; 
	}

	/**
	 * getNextRow must be guarded by this, because next on an exhausted iterator throws
	 * NoSuchElementException.
	 */
	public boolean hasNextRow() {
		return currentIterator.hasNext();
	}

	/**
	 * Map Key-value; Key=column name; Value=column value
	 * 
	 * @return the next row, or null if it is empty
	 */
	public BulkRow getNextRow() {
		// A row with no non-blank cells under the header columns returns null while more rows may
		// follow, so callers should loop on hasNextRow rather than stop on null.
		BulkRow map = getNextSlimRow();
		if ((map == null) || (map.size() == 0))
			return null;

		// Adds the zero-based sheet row index as text, so the first data row after the header
		// gives "1".
		map.put(ROW_CURRENT, map.getRowNumber() + "");

		return map;
	}

	/**
	 * Reads the next row of the current sheet, skipping blank cells.
	 * 
	 * @return BulkRow
	 */
	public BulkRow getNextSlimRow() {
		BulkRow bulkRow = new BulkRow();
		// Header names are read again on every call, and only the first columnList.size()
		// positions are read; cells to the right of the header are ignored.
		List<String> columnList = getColumnsName(CURRENT_SHEET);
		Row r = null;

		r = currentIterator.next();
		
		if ((r != null) && (r.getPhysicalNumberOfCells() > 0)) {
			for (int i = 0; i < columnList.size(); i++) {
				Cell cell = r.getCell(i);
				if (cell != null) {
					switch (cell.getCellType()) {
					// A blank cell leaves its key absent from the map rather than mapping it to an
					// empty string.
					case Cell.CELL_TYPE_BLANK:
						break;
					default: {
						cell.setCellType(Cell.CELL_TYPE_STRING);
						bulkRow.put(columnList.get(i), cell.getStringCellValue()); // key and value
						break;
					}
					}
				}
			}
			
			// The row number is set only for rows that have cells.
			bulkRow.setRowNumber(r.getRowNum());
		}

		return bulkRow;
	}

	/**
	 * Returns to the first data row of the current sheet, so getNextRow can read the sheet again.
	 */
	public void resetReader() {
		Sheet sheet = workbook.getSheetAt(CURRENT_SHEET - 1);
		currentIterator = sheet.rowIterator();
		if (currentIterator.hasNext()) {
			currentIterator.next(); // skipping headers
		}
		logger.debug("Restart Iterator. Total row number: " + sheet.getLastRowNum());
	}

	public HashMap<String, String> findRow(String valore) {
		return findRowSheet(valore, CURRENT_SHEET);
	}
	
	/**
	 * Returns the first data row that has a cell equal to valore, ignoring case. The result maps
	 * every header name to that row's cell text, with "" for a missing cell, and is null when no
	 * row matches; the header row is never searched.
	 */
	public HashMap<String, String> findRowSheet(String valore, int sheetNumber) {
		Sheet sheet = workbook.getSheetAt(sheetNumber - 1);
		Iterator<Row> rowIterator = sheet.iterator();
		HashMap<String, String> rowHM = null;

		// skip header
		if (rowIterator.hasNext())
			rowIterator.next();

		while (rowIterator.hasNext()) {
			Row row = rowIterator.next();

			Iterator<Cell> cellIterator = row.cellIterator();
			while (cellIterator.hasNext()) {
				Cell cell = cellIterator.next();
				cell.setCellType(Cell.CELL_TYPE_STRING);
				String currVal = cell.getStringCellValue();
				if ((currVal != null) && (currVal.equalsIgnoreCase(valore))) {

					rowHM = new HashMap<String, String>();
					List<String> header = getColumnsName(sheetNumber);
					int i = 0;
					for (String h : header) {
						Cell hCell = row.getCell(i);
						if (hCell != null) {
							hCell.setCellType(Cell.CELL_TYPE_STRING);
							rowHM.put(h, hCell.getStringCellValue());
						} else {
							rowHM.put(h, "");
						}
						i++;
					}
					break;
				}
			}
			if (rowHM != null)
				return rowHM;
		}
		return rowHM;
	}

	/**
	 * Maps the reference-column value of each data row to that row's header-keyed values and drops
	 * cells past the header width. A later row with the same key replaces the earlier one, and a
	 * row without that cell is stored under the null key: rows (1,a),(1,b) keyed on the first
	 * column leave only 1 → the b row.
	 */
	public HashMap<String, HashMap<String, String>> readAllSheet(String refColName, int sheetnumber) throws Exception {
		List<String> colNames = getColumnsName(sheetnumber);
		int refColIdx = colNames.indexOf(refColName);
		if (refColIdx < 0) {
			throw new Exception(" String refColname (arg0) must contain a valid column name");
		}

		Sheet sheet = workbook.getSheetAt(sheetnumber - 1);

		// FIXME outofmemory risk on big xls: the whole sheet is held in memory
		@SuppressWarnings("unchecked")
		HashMap<String, HashMap<String, String>> sheetMap = new HashMap();

		Iterator<Row> rowIterator = sheet.iterator();

		// skip header
		if (rowIterator.hasNext()) {
			rowIterator.next();
		}

		while (rowIterator.hasNext()) {

			Row r = rowIterator.next();
			Iterator<Cell> cellIterator = r.cellIterator();
			HashMap<String, String> rowHM = new HashMap<String, String>();
			String rowRefVal = null;

			int cellIndex = 0;
			while (cellIterator.hasNext()) {
				Cell cell = cellIterator.next();
				// Uses the cell's own column index, so gaps in a row do not shift values under the
				// wrong header.
				cellIndex = cell.getColumnIndex();
				cell.setCellType(Cell.CELL_TYPE_STRING);
				if (cellIndex < colNames.size())
					rowHM.put(colNames.get(cellIndex), cell.getStringCellValue());
				if (cellIndex == refColIdx) {
					rowRefVal = cell.getStringCellValue();
				}
				cellIndex++;
			}

			sheetMap.put(rowRefVal, rowHM);
		}

		return sheetMap;
	}

	/**
	 * Like readAllSheet, but it keeps every row: rows sharing a reference value are collected into
	 * one list in sheet order. For example, (1,a),(1,b),(2,c) gives 1 → [a row, b row] and 2 → [c
	 * row].
	 */
	public HashMap<String, List<HashMap<String, String>>> readAllSheetCluster(String refColName, int sheetnumber)
			throws Exception {
		List<String> colNames = getColumnsName(sheetnumber);
		int refColIdx = colNames.indexOf(refColName);
		if (refColIdx < 0) {
			throw new Exception(" String refColname (arg0) must contain a valid column name");
		}

		Sheet sheet = workbook.getSheetAt(sheetnumber - 1);

		@SuppressWarnings("unchecked")
		HashMap<String, List<HashMap<String, String>>> sheetMap = new HashMap();

		Iterator<Row> rowIterator = sheet.iterator();

		// skip header
		if (rowIterator.hasNext())
			rowIterator.next();

		while (rowIterator.hasNext()) {

			Row r = rowIterator.next();
			Iterator<Cell> cellIterator = r.cellIterator();
			HashMap<String, String> rowHM = new HashMap<String, String>();
			String rowRefVal = null;

			while (cellIterator.hasNext()) {
				Cell cell = cellIterator.next();
				int colIdx = cell.getColumnIndex();
				cell.setCellType(Cell.CELL_TYPE_STRING);
				String strVal = cell.getStringCellValue();

				if (colIdx < colNames.size())
					rowHM.put(colNames.get(colIdx), strVal);

				if (cell.getColumnIndex() == refColIdx)
					rowRefVal = cell.getStringCellValue();
			}

			// Creates the list the first time a key is seen, including the null key for rows
			// without the reference cell.
			if (sheetMap.get(rowRefVal) == null)
				sheetMap.put(rowRefVal, new ArrayList<HashMap<String, String>>());

			sheetMap.get(rowRefVal).add(rowHM);

		}

		return sheetMap;
	}

	/**
	 * Closes only the error-log writer given at construction; a null writer is ignored, and an
	 * IOException is logged rather than thrown.
	 */
	public void closeReader() {
		if (errorLogWriter == null) {
			return;
		}
		try {
			errorLogWriter.close();
		} catch (IOException e) {
			logger.error(e);
		}
	}
}

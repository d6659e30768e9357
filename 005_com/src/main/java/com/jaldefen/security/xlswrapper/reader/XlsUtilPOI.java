/*
 * Loads a binary .xls workbook with Apache POI HSSF and checks, when constructed, that the first
 * sheet's header row holds every required column name. It then serves data rows as maps from
 * header name to cell text. Sheet numbers are 1-based and become POI's 0-based index by
 * subtracting one. Sequential reading runs on counterRow: hasNextRow compares it with getRowCount,
 * and getNextSlimRow reads that row and advances it. findRowSheet and readAllSheet scan the sheet
 * on their own with POI row iterators. Every read turns cells into string cells in the in-memory
 * workbook.
 */
package com.jaldefen.security.xlswrapper.reader;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public class XlsUtilPOI
{
  public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
  public static ILogger logger = Logger.getImpl("BATCH");
  public final int DEFAULT_SHEET = 1;
  /**
   * Key that getNextRow adds to each row map; it holds the sheet row index the map was read from.
   */
  public static final String ROW_CURRENT = "ROW_CURRENT";
  /**
   * 0-based sheet row index of the next row getNextSlimRow reads; index 0 is the header, so 1 is
   * the first data row.
   */
  private int counterRow;
  /**
   * Supplied by the caller and written only when an empty row is rejected; it is not flushed or
   * closed here.
   */
  private final BufferedWriter errorLogWriter;

  private HSSFWorkbook workbook;

  public XlsUtilPOI(InputStream xlsStream, List<String> column, BufferedWriter errorLog)
    throws Exception
  {
    this.errorLogWriter = errorLog;

    // The whole stream is parsed into memory, so every later method works on the workbook alone.
    this.workbook = new HSSFWorkbook(xlsStream);
    HSSFSheet sheet = this.workbook.getSheetAt(0);

    logger.debug("Total xls row number: " + sheet.getLastRowNum());

    // A header-only sheet has a last row index of 0, so it falls back to the physical count of 1
    // and passes; only a sheet with no rows reaches the zero check.
    int totalRowNumber = getRowCount();
    if (totalRowNumber == 0) {
      logger.warn("[" + getMoment() + "]::: Warning: XLS file could be empty in sheet n." + 1 + ". Please check your input file");
      throw new Exception("XLS file could be empty in sheet n." + 1);
    }
    // Extra header columns are allowed: a header [id, name, note] passes for required [id, name]
    // but fails for [id, mail].
    List listaHeader = getColumnsName(1);
    if (listaHeader.size() < column.size()) {
      throw new Exception(" Error during xls parsing: column's number invalid");
    }
    if (!listaHeader.containsAll(column)) {
      throw new Exception(" Error during xls parsing: column name is not valid");
    }

    // Prints every data row to standard output using POI's legacy type codes: 0 numeric, 1 string,
    // 4 boolean; formula (2) and blank (3) cells print nothing.
    Iterator rowIterator = sheet.iterator();
    if (rowIterator.hasNext())
    {
      rowIterator.next();
    }

    // counterRow stays 1 after the dump, so the first getNextSlimRow call reads the first data
    // row.
    this.counterRow = 1;
    while (rowIterator.hasNext())
    {
      Row row = (Row)rowIterator.next();

      this.counterRow = 1;
      Iterator cellIterator = row.cellIterator();

      while (cellIterator.hasNext())
      {
        Cell cell = (Cell)cellIterator.next();

        switch (cell.getCellType())
        {
        case 0:
          System.out.print(cell.getNumericCellValue() + "\t\t");
          break;
        case 1:
          System.out.print(cell.getStringCellValue() + "\t\t");
          break;
        case 4:
          System.out.print(cell.getBooleanCellValue() + "\t\t");
          break;
        case 2:
        case 3:
        }

      }

    }

    xlsStream.close();
  }

  public boolean checkColumnSheet(ArrayList<String> column, int sheetNumb)
  {
    // sheetNumb is 1-based; passing 1 selects the first sheet.
    HSSFSheet sheet = this.workbook.getSheetAt(sheetNumb - 1);

    long totalRowNumber = sheet.getLastRowNum();
    if (totalRowNumber < 1L) {
      totalRowNumber = sheet.getPhysicalNumberOfRows();
    }
    if (totalRowNumber == 0L) {
      return false;
    }

    Iterator rowIterator = sheet.iterator();
    Row header = null;
    if (rowIterator.hasNext())
    {
      header = (Row)rowIterator.next();
    }
    ArrayList listaHeader = new ArrayList();
    for (Cell cell : header)
    {
      // Turning header cells into string cells lets non-text headers be compared by their text.
      cell.setCellType(1);
      listaHeader.add(cell.getStringCellValue());
    }

    // Same acceptance rule as the constructor, but it returns false instead of throwing.
    if (listaHeader.size() < column.size()) {
      return false;
    }
    if (!listaHeader.containsAll(column)) {
      return false;
    }

    return true;
  }

  /**
   * The header is the first row the iterator yields, that is, the first row that exists in the
   * sheet. Names keep cell order.
   */
  public List<String> getColumnsName(int sheetNumber)
  {
    HSSFSheet sheet = this.workbook.getSheetAt(sheetNumber - 1);
    Iterator rowIterator = sheet.iterator();
    Row header = null;
    if (rowIterator.hasNext())
    {
      header = (Row)rowIterator.next();
    }
    ArrayList listaHeader = new ArrayList();
    for (Cell cell : header)
    {
      cell.setCellType(1);
      listaHeader.add(cell.getStringCellValue());
    }
    return listaHeader;
  }

  public int getRowCount() {
    return getRowCount(1);
  }

  /**
   * The result is the 0-based index of the last row, so it equals the number of data rows below a
   * header at index 0: a header plus three data rows gives 3.
   */
  public int getRowCount(int sheetNumber) {
    HSSFSheet sheet = this.workbook.getSheetAt(sheetNumber - 1);
    int totalRowNumber = sheet.getLastRowNum();
    if (totalRowNumber < 1) {
      totalRowNumber = sheet.getPhysicalNumberOfRows();
    }
    return totalRowNumber;
  }

  /**
   * Checks sheet 1 only; with a last row index of 3 it is true while counterRow is 1, 2 or 3.
   */
  public boolean hasNextRow()
  {
    if (this.counterRow <= getRowCount()) {
      return true;
    }
    return false;
  }

  public HashMap<String, String> getNextRow()
    throws Exception
  {
    // The index is captured first because getNextSlimRow advances counterRow. The first data row
    // is tagged "1". A null result means either the end of the sheet or a rejected empty row, and
    // hasNextRow tells the two apart.
    int tmp = this.counterRow;
    HashMap map = getNextSlimRow();
    if (map == null) {
      return null;
    }
    map.put("ROW_CURRENT", "" + tmp);
    return map;
  }

  public HashMap<String, String> getNextSlimRow()
    throws Exception
  {
    return getNextSlimRow(1);
  }

  public HashMap<String, String> getNextSlimRow(int sheetNumber)
    throws Exception
  {
    try
    {
      // Rows are read up to and including index getRowCount(sheetNumber).
      if (this.counterRow > getRowCount(sheetNumber)) {
        return null;
      }
      HSSFSheet sheet = this.workbook.getSheetAt(sheetNumber - 1);
      ArrayList nextRow = new ArrayList();
      // getRow returns null for a row with no defined cells, which leaves nextRow empty and leads
      // to rejection below.
      HSSFRow r = sheet.getRow(this.counterRow);
      if (r != null) {
        // Cells are read by column index, so an undefined cell in a gap is read as an empty
        // string.
        for (int c = 0; c < r.getLastCellNum(); c++)
        {
          Cell cell = r.getCell(c);
          if (cell == null) {
            nextRow.add("");
            continue;
          }
          cell.setCellType(1);
          nextRow.add(cell.getStringCellValue());
        }
      }

      // A rejected row still advances counterRow, so the next call moves on instead of retrying
      // the same row.
      if (nextRow.isEmpty()) {
        logger.warn("[" + getMoment() + "]::: Warning the " + this.counterRow + " row is empty, record rejected");
        this.errorLogWriter.write("[" + getMoment() + "]::: Warning the " + this.counterRow + " row is empty, record rejected");
        this.errorLogWriter.newLine();
        this.counterRow += 1;
        return null;
      }

      HashMap mapValue = new HashMap();
      // Header names are read again on each call. Values pair with names by position, so duplicate
      // header names keep the rightmost column's value.
      List columnList = getColumnsName(sheetNumber);
      // Header columns past the last cell of the row get an empty value.
      for (int i = 0; i < columnList.size(); i++) {
        String columnName = (String)columnList.get(i);
        String value = i < nextRow.size() ? (String)nextRow.get(i) : "";
        mapValue.put(columnName, value);
      }

      this.counterRow += 1;
      return mapValue;
    } catch (Exception ex) {
      logger.error("Generic error", ex);
      throw ex;
    }
  }

  public void resetReader()
  {
    this.counterRow = 1;
  }

  public void closeReader()
  {
  }

  public HashMap<String, String> findRow(String valore)
  {
    return findRowSheet(valore, 1);
  }

  /**
   * Returns the first data row, from top to bottom, where any cell's text equals valore ignoring
   * case. The row is mapped header name to cell text by column index, with an empty string for a
   * missing cell. Returns null when no row matches.
   */
  public HashMap<String, String> findRowSheet(String valore, int sheetNumber)
  {
    HSSFSheet sheet = this.workbook.getSheetAt(sheetNumber - 1);
    Iterator rowIterator = sheet.iterator();

    HashMap rowHM = null;

    if (rowIterator.hasNext())
    {
      rowIterator.next();
    }

    while (rowIterator.hasNext())
    {
      Row row = (Row)rowIterator.next();

      // Each scanned row sets counterRow back to 1, so a sequential read in progress restarts at
      // the first data row after a search.
      this.counterRow = 1;
      Iterator cellIterator = row.cellIterator();

      while (cellIterator.hasNext())
      {
        Cell cell = (Cell)cellIterator.next();
        cell.setCellType(1);
        String currVal = cell.getStringCellValue();
        // equalsIgnoreCase is false for a null valore, so a null search matches nothing.
        if ((currVal != null) && 
          (currVal.equalsIgnoreCase(valore)))
        {
          rowHM = new HashMap();

          List<String> header = getColumnsName(sheetNumber);
          int i = 0;
          for (String h : header)
          {
            Cell hc = row.getCell(i++);
            if (hc != null) {
              hc.setCellType(1);
            }
            rowHM.put(h, hc == null ? "" : hc.getStringCellValue());
          }break;
        }

      }

      if (rowHM != null) {
        return rowHM;
      }

    }

    return rowHM;
  }

  /**
   * Keys each data row by its text in column refColName; with refColName "id", a row whose id cell
   * is "A7" is stored under "A7". Later rows with the same value replace earlier ones. A row with
   * no cell in that column goes under the null key.
   */
  public HashMap<String, HashMap<String, String>> readAllSheet(String refColName, int sheetnumber)
    throws Exception
  {
    List<String> colNames = getColumnsName(sheetnumber);
    int refColIdx = colNames.indexOf(refColName);
    if (refColIdx < 0) {
      throw new Exception(" String refColname (arg0) must contain a valid column name");
    }
    HSSFSheet sheet = this.workbook.getSheetAt(sheetnumber - 1);

    HashMap sheetMap = new HashMap();
    Iterator rowIterator = sheet.iterator();

    if (rowIterator.hasNext())
    {
      rowIterator.next();
    }
    while (rowIterator.hasNext())
    {
      Row r = (Row)rowIterator.next();
      Iterator cellIterator = r.cellIterator();
      HashMap rowHM = new HashMap();
      String rowRefVal = null;
      while (cellIterator.hasNext())
      {
        Cell cell = (Cell)cellIterator.next();
        cell.setCellType(1);
        // Cells are keyed by column index, and a cell past the last header column is skipped.
        if (cell.getColumnIndex() < colNames.size()) {
          rowHM.put(colNames.get(cell.getColumnIndex()), cell.getStringCellValue());
        }
        if (cell.getColumnIndex() == refColIdx) {
          rowRefVal = cell.getStringCellValue();
        }

      }

      sheetMap.put(rowRefVal, rowHM);
    }
    return sheetMap;
  }

  /**
   * Current time in Date's default toString form, used to prefix warnings.
   */
  public String getMoment()
  {
    return new Date(System.currentTimeMillis()).toString();
  }
}

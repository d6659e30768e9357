/*
 * A Row kept as a plain list of ThinCellImpl cells, in which list position stands for the column.
 * Only cell creation, lookup, iteration, cell count and row number hold state; the other Row
 * methods return fixed values or do nothing.
 */
package com.jaldefen.security.xlswrapper.reader;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class ThinRowImpl implements Row {
	List<Cell> cells = new Vector<Cell>();

	@Override
	public Iterator<Cell> iterator() {
		return cells.iterator();
	}

	@Override
	public Iterator<Cell> cellIterator() {
		return cells.iterator();
	}

	@Override
	public Cell createCell(int column) {
		return createCell(column, 0);
	}

	/**
	 * Appends new cells up to the requested column, each indexed by its list position, and returns
	 * the last one created; an in-range column has its cell replaced. Example: on an empty row,
	 * column 2 adds cells indexed 0, 1 and 2.
	 */
	public Cell createCell(int column, int type) {
		ThinCellImpl cell = null;

		if (column >= cells.size()) {
			for (int i = cells.size() - 1; i < column; i++) {
				cell = new ThinCellImpl(null, type);
				cell.setColumnIndex(i + 1);
				cells.add(cell);
			}
		} else {
			cell = new ThinCellImpl(null, type);
			cell.setColumnIndex(column);
			cells.set(column, cell);
		}

		return cell;
	}

	@Override
	public Cell getCell(int cellnum) {
		// A column past the end of the list throws IndexOutOfBoundsException instead of returning
		// null.
		return cells.get(cellnum);
	}

	public Cell getCell(int cellnum, Row.MissingCellPolicy policy) {
		return null;
	}

	public short getFirstCellNum() {
		return 0;
	}

	public short getHeight() {
		return 0;
	}

	public float getHeightInPoints() {
		return 0;
	}

	@Override
	public short getLastCellNum() {
		return 0;
	}

	@Override
	public int getPhysicalNumberOfCells() {
		return cells.size();
	}

	int rowNum = -1;

	@Override
	public int getRowNum() {
		return rowNum;
	}

	public CellStyle getRowStyle() {
		return null;
	}

	public Sheet getSheet() {
		return null;
	}

	public boolean getZeroHeight() {
		return false;
	}

	public boolean isFormatted() {
		return false;
	}

	public void removeCell(Cell cell) {
	}

	public void setHeight(short height) {
	}

	public void setHeightInPoints(float height) {
	}

	@Override
	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}

	public void setRowStyle(CellStyle style) {
	}

	public void setZeroHeight(boolean zHeight) {
	}
}

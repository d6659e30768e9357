/*
 * A streaming-workbook cell that reports a column index it stores itself, set through
 * setColumnIndex, instead of one taken from a row.
 */
package com.jaldefen.security.xlswrapper.reader;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class ThinCellImpl extends SXSSFCell implements Cell {
	private SXSSFRow row = null;
	private int colIndex = 1;

	public ThinCellImpl(SXSSFRow row, int type) {
		super(row, type);
		this.row = row;
	}

	@Override
	public int getColumnIndex() {
		return colIndex;
	}

	public void setColumnIndex(int colnumb) {
		colIndex = colnumb;
	}
}

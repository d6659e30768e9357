package com.jaldefen.security.xlswrapper.reader.internal;

import java.util.HashMap;

/**
 * One row of a sheet: column name to cell text, with the row's number in the sheet.
 */
public class BulkRow extends HashMap<String, String> {

	private static final long serialVersionUID = 1L;

	private int rowNumber;

	public int getRowNumber() {
		return rowNumber;
	}

	public void setRowNumber(int rowNumber) {
		this.rowNumber = rowNumber;
	}
}

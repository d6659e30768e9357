package com.jaldefen.security.xlswrapper.reader;

import java.io.InputStream;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Opens a workbook, .xls or .xlsx, from its stream.
 */
public class XlsParser {

	public static Workbook getWorkbook(InputStream xlsStream) throws Exception {
		return WorkbookFactory.create(xlsStream);
	}
}

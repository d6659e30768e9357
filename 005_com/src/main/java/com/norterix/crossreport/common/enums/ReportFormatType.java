package com.norterix.crossreport.common.enums;

/**
 * The formats a report result can be produced in (the lower-cased name is the file extension).
 */
public enum ReportFormatType {

	PDF, CSV, XLS;
}

package com.norterix.crossreport.common.enums;

/**
 * Options of a report: how its result is mailed.
 */
public enum ReportAttributes {

	EMAIL_TO_ME, EMAIL_TO_USER_LIST, CHART, LEGEND, CHART_COLUMN, EMAIL_TO_FIXED_MINE, MAX_ROW, ORIENTATION, FORMAT, EMAIL_MESSAGE, EMAIL_SUBJECT, EMAIL_TEMPLATE_NAME, ADD_COUNT, FUNCTION;
}

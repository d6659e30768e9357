package com.norterix.crossreport.common.enums;

/**
 * Options of a report: how its result is mailed.
 */
public enum ReportAttributes {

	EMAIL_TO_ME, EMAIL_TO_USER_LIST;
}

/*
 * Lists the kinds of editor SmartField builds, one per constant.
 */
package com.ibm.igi.wizardlib.component.field;

public enum SmartFieldType {
	TEXT_ONLY, SIMPLE_DATE, EXT_DATE, NUMBER, CUSTOM;
}

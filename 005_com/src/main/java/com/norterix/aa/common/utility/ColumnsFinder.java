/*
 * Builds display descriptions of the bulk-load file columns from one static table. find walks each
 * dimension's rows in order, turns each row into a ColumnBean whose text fields are message keys,
 * and returns the lists in a map keyed by dimension number. Each call builds new beans and lists,
 * so a caller can change its result without affecting other calls.
 */
package com.norterix.aa.common.utility;

import com.norterix.aa.common.bean.frontendbean.ColumnBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The columns of the data files of a bulk load, by the file's dimension: 0 organisation units, 1
 * persons, 2 applications, 3 entitlements, 4 assignments. Names, descriptions, the mandatory flag,
 * the length and the column a foreign key refers to are message keys.
 */
public class ColumnsFinder {

	/** Column, key (Y/N), mandatory, length, referred dimension, referred column. */
	private static final Object[][][] COLUMNS = {
			/* 0 */ { { "code", "Y", true, 100, null, null }, { "name", "N", true, 255, null, null }, { "parent_code", "N", false, 100, 0, "code" } },
			/* 1 */ { { "code", "Y", true, 100, null, null }, { "name", "N", true, 255, null, null }, { "surname", "N", true, 255, null, null },
					{ "orgunit_code", "N", true, 100, 0, "code" }, { "attr0", "N", false, 255, null, null }, { "attr1", "N", false, 255, null, null },
					{ "attr2", "N", false, 255, null, null }, { "attr3", "N", false, 255, null, null }, { "attr4", "N", false, 255, null, null },
					{ "attr5", "N", false, 255, null, null }, { "attr6", "N", false, 255, null, null }, { "attr7", "N", false, 255, null, null },
					{ "attr8", "N", false, 255, null, null }, { "attr9", "N", false, 255, null, null } },
			/* 2 */ { { "code", "Y", true, 100, null, null }, { "name", "N", true, 255, null, null }, { "description", "N", false, 255, null, null } },
			/* 3 */ { { "code", "Y", true, 100, null, null }, { "name", "N", true, 255, null, null }, { "description", "N", false, 255, null, null },
					{ "application_code", "N", true, 100, 2, "code" }, { "type", "N", false, 10, null, null }, { "attr0", "N", false, 255, null, null },
					{ "attr1", "N", false, 255, null, null }, { "attr2", "N", false, 255, null, null }, { "attr3", "N", false, 255, null, null },
					{ "attr4", "N", false, 255, null, null }, { "attr5", "N", false, 255, null, null }, { "attr6", "N", false, 255, null, null },
					{ "attr7", "N", false, 255, null, null }, { "attr8", "N", false, 255, null, null }, { "attr9", "N", false, 255, null, null } },
			/* 4 */ { { "person_code", "Y", true, 100, 1, "code" }, { "entitlement_code", "Y", true, 100, 3, "code" } } };

	/**
	 * Dimension numbers, read with the same index as COLUMNS. find takes COLUMNS[d] for
	 * DIMENSIONS[d], so the two arrays must keep equal length and order; a longer DIMENSIONS would
	 * index past the end of COLUMNS.
	 */
	private static final int[] DIMENSIONS = { 0, 1, 2, 3, 4 };

	public static HashMap<Integer, ArrayList<ColumnBean>> find() {
		HashMap<Integer, ArrayList<ColumnBean>> result = new HashMap<Integer, ArrayList<ColumnBean>>();
		for (int d = 0; d < DIMENSIONS.length; d++) {
			ArrayList<ColumnBean> columns = new ArrayList<ColumnBean>();
			for (int c = 0; c < COLUMNS[d].length; c++) {
				Object[] column = COLUMNS[d][c];
				// For dimension 1, row index 3 (orgunit_code), this gives position 4, name
				// column.orgunit_code, description column.1.orgunit_code.description, key N,
				// mandatory column.mandatory.yes and length column.length.100.
				ColumnBean bean = new ColumnBean();
				bean.setPosition(c + 1);
				bean.setName("column." + column[0]);
				bean.setDescription("column." + DIMENSIONS[d] + "." + column[0] + ".description");
				bean.setKey((String) column[1]);
				// The casts need a String in the second slot and a Boolean in the third slot of
				// every row; another type throws ClassCastException, and a null flag throws
				// NullPointerException on unboxing.
				bean.setMandatoryDisplayed((Boolean) column[2] ? "column.mandatory.yes" : "column.mandatory.no");
				bean.setLengthDisplayed("column.length." + column[3]);
				// Only rows with a referred dimension get the foreign-key fields, so for
				// orgunit_code these are "0" and column.code; all other rows leave both fields
				// null.
				if (column[4] != null) {
					bean.setForeignKeyTypeDisplayed(String.valueOf(column[4]));
					bean.setForeignKeyDisplayed("column." + column[5]);
				}
				columns.add(bean);
			}
			result.put(DIMENSIONS[d], columns);
		}
		return result;
	}
}

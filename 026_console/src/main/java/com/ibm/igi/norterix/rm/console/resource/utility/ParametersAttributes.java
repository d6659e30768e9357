/*
 * Supplies four fixed tables of attribute indices and builds a localized four-row flag list on
 * demand.
 */
package com.ibm.igi.norterix.rm.console.resource.utility;

import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;

public class ParametersAttributes {

	/**
	 * Each of the four tables holds ten consecutive values; this one runs from 3 to 12, so entry i
	 * is 3 + i.
	 */
	public static final int[] REQ_PERS_ATTR = new int[] { 3, 4, 5, 6, 7, 8, 9,
			10, 11, 12 };

	public static final int[] REQ_PROF_ATTR = new int[] { 63, 64, 65, 66, 67,
			68, 69, 70, 71, 72 };

	public static final int[] ALL_PERS_ATTR = new int[] { 28, 29, 30, 31, 32,
			33, 34, 35, 36, 37 };

	public static final int[] ALL_PROF_ATTR = new int[] { 48, 49, 50, 51, 52,
			53, 54, 55, 56, 57 };

	/**
	 * Builds a fresh model on each call, fetching the three texts from Messages at that moment;
	 * row 0 is an empty string, so the texts sit at indices 1 to 3.
	 */
	public static DefaultListModel getFlags() {
		String[] ordType = new String[4];
		ordType[0] = "";
		ordType[1] = Messages.getString("flgpositive.less");
		ordType[2] = Messages.getString("flgpositive.shared");
		ordType[3] = Messages.getString("flgpositive.more");

		return new DefaultListModel(ordType);
	}

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
			+ "5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp."
			+ "\n\n";
}

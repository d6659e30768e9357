/*
 * Static pass-through to the toolkit class of the same simple name. It is called by its full
 * package name because this class shadows that name.
 */
package com.ibm.igi.norterix.report.console.util;

import com.ibm.igi.toolkit.web.component.layout.Extent;

public class ButtonWidthUtility {
	public final static String COPYRIGHT = "Licensed Materials - Property of Example Company"
			+ "\n5725-T18"
			+ "\n(C)Copyright Example Company 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Company."
			+ "\n\n";

	public static Extent getEstimateMaxdWidth(String text) {
		return com.ibm.igi.toolkit.web.utils.buttonwidth.ButtonWidthUtility.getEstimateMaxdWidth(text);
	}

}

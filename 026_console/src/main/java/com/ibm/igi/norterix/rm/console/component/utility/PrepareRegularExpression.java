package com.ibm.igi.norterix.rm.console.component.utility;

public class PrepareRegularExpression {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";

	/**
	 * Turns a LIKE-style filter (_ and % as wildcards, # as escape) into a
	 * quoted regular expression.
	 */
	public static String prepare(String filter) {
		// Example: "a_b%" gives \Qa\E.\Qb\E.*\Q\E, and "a#_" gives \Qa_\E, a literal underscore.
		String s = "\\Q" + filter + "\\E";
		s = s.replaceAll("_", "\\\\E.\\\\Q");
		s = s.replaceAll("%", "\\\\E.*\\\\Q");
		s = s.replaceAll("#\\\\E\\.\\\\Q", "_");
		s = s.replaceAll("#\\\\E\\.\\*\\\\Q", "%");
		return s;
	}
}

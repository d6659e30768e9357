package com.ibm.igi.norterix.rolemining.model;

/**
 * Turns a find() filter into a regular expression: the text is matched
 * literally, '_' matches one character and '%' any sequence; '#' before
 * them keeps them as literal characters.
 *
 */
public class PrepareReqularExpression {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
			+ "5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	public static String prepare(String filter) {
		// a literal \E in the filter must not end the quoted part
		String quoted = filter != null ? filter.replace("\\E", "\\E\\\\E\\Q") : filter;
		String s = "\\Q" + quoted + "\\E";
		// Each wildcard closes the quote, adds its regex part and reopens the quote, so "a_b%"
		// becomes \Qa\E.\Qb\E.*\Q\E.
		s = s.replaceAll("_", "\\\\E.\\\\Q");
		s = s.replaceAll("%", "\\\\E.*\\\\Q");

		// A '#' before a wildcard turns its regex part back into the plain character inside the
		// quote.
		s = s.replaceAll("#\\\\E\\.\\\\Q", "_");
		s = s.replaceAll("#\\\\E\\.\\*\\\\Q", "%");

		return s;
	}

}

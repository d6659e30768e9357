/*
 * A holder for one string constant, with no state or methods of its own.
 */
package com.ibm.igi.jaldefen.pm.console.component.property;

/**
 * The copyright notice the property panes carry.
 */
public class CopyrightInfo {

	/**
	 * The text ends with two line breaks, so anything appended starts after a blank line.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
}

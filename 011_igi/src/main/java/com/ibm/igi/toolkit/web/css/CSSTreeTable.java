/*
 * Holds style-name string constants for tree-table rows: one for a row without focus, one for a
 * row with focus, and a pale-yellow style.
 */
package com.ibm.igi.toolkit.web.css;

public class CSSTreeTable {

	
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	public static final String TreeTable_row_without_focus ="no-focus";
	public static final String TreeTable_row_with_focus="with-focus"; 
	public static final String TreeTable_Pale_Yellow="TreeTable_Pale_Yellow";
	
}

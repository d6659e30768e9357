package com.ibm.igi.norterix.rm.console.component.rolemining;

/**
 * The copyright notice the role-mining panes of this package carry.
 */
public class Copyright {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + 
			"5725-T18\n" + 
			"(C)Copyright Acme Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
}

/*
 * Holds style-name string constants for windows: a base and a desk variant, a
 * transparent-background pair, red and yellow variants and a no-transition style, so each style
 * name is written in one place.
 */
package com.ibm.igi.toolkit.web.css;

public class CSSWindow {

	

		public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
		
		
		public static final String Window="Window";
		public static final String Window_Desk= "Window.Desk";
		public static final String MD_noBackground="noBackground"; //MD Window sfondo trasparente
		public static final String Window_Desk_NOBackground= "Window.Desk.NOBackground"; //MD Window sfondo trasparente
		public static final String Window_Red="window-red";
		public static final String Window_Yellow="window-yellow";
		public static final String MD_RichTextArea= null;
		public static final String NO_TRASITION= "no-transition";
		
		

}

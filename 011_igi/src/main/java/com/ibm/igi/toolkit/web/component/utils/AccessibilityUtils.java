/*
 * Static helpers that attach an AccessibilityExtensions object to a component and set its role.
 */
package com.ibm.igi.toolkit.web.component.utils;

import com.ibm.igi.toolkit.web.component.vaadin.server.AccessibilityExtensions;
import com.vaadin.ui.AbstractComponent;

public class AccessibilityUtils {
	public final static String COPYRIGHT = "Licensed Materials - Property of Northwind Systems"						+ "\n" +
											"5725-T18"													+ "\n" +
											"(C)Copyright Northwind Systems 2014-2016." 						+ "\n" +
											"US Government Users Restricted Rights - Use, duplication or" + "\n" +
											"disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."
											+ "\n\n";
	
	/**
	 * Any role string can be set; addTo attaches the extension to the component.
	 */
	public static void setRole(AbstractComponent c, String value){
		// Assign the role to the component
		AccessibilityExtensions.addTo(c).setRole(value);
	}
	
	/**
	 * Shorthand for the "presentation" role.
	 */
	public static void setPresentational(AbstractComponent c){
		// Assign the role to the component
		AccessibilityExtensions.addTo(c).setRole("presentation");
	}
}

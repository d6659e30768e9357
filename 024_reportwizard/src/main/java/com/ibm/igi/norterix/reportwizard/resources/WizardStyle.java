/*
 * Holds the wizard's report icon path, once as a theme resource for components and once as an
 * absolute path string.
 */
package com.ibm.igi.norterix.reportwizard.resources;

import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;

public class WizardStyle extends Styles {
	
	public static final String COPYRIGHT=
			"Licensed Materials - Property of IBM\n"+
			"5725-T18\n"+
			"(C)Copyright IBM Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	
	
	public static final String IMAGE16_PATH = "img/images16x16/reportwizard";

	/**
	 * Resolved relative to the active Vaadin theme, giving
	 * img/images16x16/reportwizard/report.png.
	 */
	public static final ThemeResource IMG_REPORT = new ThemeResource(IMAGE16_PATH+"/report.png");
	
	public static final String IMAGE_REPORT = "/images/igi/images16x16/reportwizard/report.png";
}

/*
 * Holds shared Vaadin ThemeResource constants for icons. Each constant is created once, when the
 * class is loaded, from IMAGE_PATH plus a file name. Vaadin resolves a ThemeResource against the
 * active theme, so these paths are relative to that theme's folder, not to the web root.
 */
package com.ibm.norterix.igi.aa.console.resource;

import com.vaadin.server.ThemeResource;

/**
 * Static class containing paths, icons and other static values.
 */
public class AAStyles {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Every icon below is built by joining this prefix to a file name, so changing it moves all of
	 * them at once.
	 */
	public final static String IMAGE_PATH = "img/aa/images/";
	
	/**
	 * ThemeResource only holds the relative path, so a misspelled file name shows up as a missing
	 * image at runtime and not as an error here.
	 */
	public final static ThemeResource IMG_TIME = new ThemeResource(IMAGE_PATH+"18time.png");
	public final static ThemeResource IMG_DATABASE = new ThemeResource(IMAGE_PATH+"18database.png");
	public final static ThemeResource IMG_ANALYSIS = new ThemeResource(IMAGE_PATH+"18analysis.png");
	public final static ThemeResource IMG_INSPECT = new ThemeResource(IMAGE_PATH+"16inspect.png");
	public final static ThemeResource IMG_GREEN_DOWN = new ThemeResource(IMAGE_PATH+"greenDown.png");
	public final static ThemeResource IMG_RED_UP = new ThemeResource(IMAGE_PATH+"redUp.png");
	public final static ThemeResource IMG_EMPTY = new ThemeResource(IMAGE_PATH+"14greenup.png");
}

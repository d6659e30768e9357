/*
 * Holds the console's image references as shared constants: string path prefixes, and Vaadin
 * ThemeResource objects built by joining a prefix with a file name. Vaadin resolves a
 * ThemeResource path against the folder of the active theme, so each path here is relative to that
 * theme and not to the classpath. Every resource is built once when the class is initialized and
 * is then reused by all callers, so pointing a constant at a different image means changing only
 * its file name here.
 */
package com.ibm.igi.norterix.rm.console.resource;

import com.vaadin.server.ThemeResource;

public class RMStyles {

    public static final String IMAGE_PATH = "com/norterix/rm/console/resource/images/";

    /**
     * Prefix for most resources below; changing it moves every image built from it at once.
     */
    public static final String IMAGE_PATH_VAADIN = "img/rm/images/";

    public static final ThemeResource IMG_INSPECT_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "16inspect.png");

    public static final ThemeResource IMG_OUT_OF_ROLE_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "outofrole.png");

    public static final ThemeResource IMG_INVOLVED_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "involved.png");

    public static final ThemeResource IMG_COVERED_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "covered.png");

    /**
     * Despite the name, this loads the green-up arrow file, with a lowercase .png extension, and
     * not a blank image.
     */
    public static final ThemeResource IMG_EMPTY_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "14greenup.png");

    public static final ThemeResource IMG_MENU_UPLOAD_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "32db.png");

    public static final ThemeResource IMG_MENU_PARAMETER_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "32parameters.png");

    public static final ThemeResource IMG_MENU_TEMPLATE_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "32template.png");

    public static final ThemeResource IMG_MENU_BUSINESS_INTELLIGENCE_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "32BI.png");

    public static final ThemeResource IMG_MENU_RISK_ANALYSIS_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "premining.png");

    public static final ThemeResource IMG_DATA_EXPLORATION_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "upload.png");

    public static final ThemeResource IMG_MENU_REQUEST_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "request.png");


    public static final ThemeResource IMG_MENU_REPORT_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "32report.png");


    /**
     * Second prefix, used only by the two report icons that follow; those icons are still resolved
     * under the theme folder, even though this prefix is written like a package path.
     */
    public static final String IMAGE16_PATH = "com/jaldefen/rm/web/resource/images16x16/";

    public static final ThemeResource IMG_REPORT_VAADIN = new ThemeResource(
	    IMAGE16_PATH + "16report.png");

    public static final ThemeResource IMG_NOREPORT_VAADIN = new ThemeResource(
	    IMAGE16_PATH + "16no_report.png");

    public static final ThemeResource IMG_COLONNA_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "column_bg.jpg");

    public static final ThemeResource IMG_EMPTYBALL_VAADIN = new ThemeResource(
    	    IMAGE_PATH_VAADIN + "empty.gif");

    /**
     * The green series maps levels 1 to 6, in order, onto plus10 through plus20 in steps of two,
     * so IMG_GREENBALL_3_VAADIN loads plus14.gif; keep level and file in step when adding entries.
     */
    public static final ThemeResource IMG_GREENBALL_1_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "plus10.gif");

    public static final ThemeResource IMG_GREENBALL_2_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "plus12.gif");

    public static final ThemeResource IMG_GREENBALL_3_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "plus14.gif");

    public static final ThemeResource IMG_GREENBALL_4_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "plus16.gif");

    public static final ThemeResource IMG_GREENBALL_5_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "plus18.gif");

    public static final ThemeResource IMG_GREENBALL_6_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "plus20.gif");

    /**
     * The red series mirrors the green one with minus files: level n loads minus(8 + 2n).gif, so
     * level 1 is minus10.gif and level 6 is minus20.gif.
     */
    public static final ThemeResource IMG_REDBALL_1_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "minus10.gif");

    public static final ThemeResource IMG_REDBALL_2_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "minus12.gif");

    public static final ThemeResource IMG_REDBALL_3_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "minus14.gif");

    public static final ThemeResource IMG_REDBALL_4_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "minus16.gif");

    public static final ThemeResource IMG_REDBALL_5_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "minus18.gif");

    public static final ThemeResource IMG_REDBALL_6_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "minus20.gif");

    /**
     * The arrow files use an uppercase .PNG extension, and the server's lookup may treat case as
     * significant, so the name must match the file on disk exactly.
     */
    public static final ThemeResource IMG_GREEN_DOWN_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "14greendown.PNG");

    public static final ThemeResource IMG_RED_UP_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "14redup.PNG");

    public static final ThemeResource IMG_GREEN_UP_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "14greenup.PNG");

    /**
     * All three info constants load icon_info.png, so they render the same; giving one its own
     * image means changing only that constant's file name.
     */
    public static final ThemeResource IMG_INFO_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "icon_info.png");
    
    public static final ThemeResource IMG_INFO_DIS_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "icon_info.png");
    
    public static final ThemeResource IMG_INFO_RB_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "icon_info.png");
    
    /**
     * Blinking SOD icons, one per level, from low through medium to high.
     */
    public static final ThemeResource IMG_SOD_LOW_BLINK_SLOW_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "icon_sod_low_blink_slow.gif");

    public static final ThemeResource IMG_SOD_MEDIUM_BLINK_SLOW_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "icon_sod_medium_blink_slow.gif");

    public static final ThemeResource IMG_SOD_HIGH_BLINK_SLOW_VAADIN = new ThemeResource(
	    IMAGE_PATH_VAADIN + "icon_sod_high_blink_slow.gif");
    /**
     * Fixed notice text: each line ends in a newline and the whole string ends with a blank line.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
	    + "5725-T18\n"
	    + "(C)Copyright Example Corp. 2014-2016.\n"
	    + "US Government Users Restricted Rights - Use, duplication or\n"
	    + "disclosure restricted by GSA ADP Schedule Contract with Example Corp."
	    + "\n\n";

}

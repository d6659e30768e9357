/*
 * Holds the image constants for the self-care console theme. Each ThemeResource names a file
 * relative to the Vaadin theme, under img/provisioning/images or its images12x12 subfolder.
 * Parallel String constants give absolute /images/igi paths for the same file names, for code that
 * needs a plain path rather than a resource. Renaming an image file means updating both forms.
 */
package com.ibm.igi.selfcare.console.resource;

import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;

public class APStyle extends Styles {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n" + "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016."
			+ "\n" + "US Government Users Restricted Rights - Use, duplication or"
			+ "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n" + "\n";

	// Image path
	public final static String IMAGE_PATH = "img/provisioning/images/";

	//images
	public final static ThemeResource IMG_INFO = new ThemeResource(IMAGE_PATH + "icon_info.png");
	/**
	 * String form of IMG_INFO; it is absolute and is not built from IMAGE_PATH, so moving the
	 * theme folder does not change it.
	 */
	public static final String IMAGE_INFO = "/images/igi/icon_info.png";
	public final static ThemeResource IMG_DATE = new ThemeResource(IMAGE_PATH + "icon_date.png");
	/**
	 * Each _DIS constant points at a second file whose name is the base file name plus _dis, such
	 * as icon_date.png and icon_date_dis.png; the pair must exist together in the theme.
	 */
	public final static ThemeResource IMG_DATE_DIS = new ThemeResource(IMAGE_PATH + "icon_date_dis.png");
	public final static ThemeResource IMG_NOTE = new ThemeResource(IMAGE_PATH + "icon_note.png");
	public final static ThemeResource IMG_NOTE_DIS = new ThemeResource(IMAGE_PATH + "icon_note_dis.png");

	/**
	 * Resource and string forms appear side by side here, and both must keep the same file name,
	 * icon_dependencies.png.
	 */
	public static final ThemeResource IMG_DEPENDENCIES = new ThemeResource(IMAGE_PATH + "icon_dependencies.png");
	public static final String IMAGE_DEPENDENCIES = "/images/igi/icon_dependencies.png";
	public static final ThemeResource IMG_DEPENDENCIES_DIS = new ThemeResource(IMAGE_PATH + "icon_dependencies_dis.png");
	public static final String IMAGE_DEPENDENCIES_DIS = "/images/igi/icon_dependencies_dis.png";

	/**
	 * The low, medium and high levels use .gif files, not .png, so replacing them with static
	 * images means changing the extension in both the resource and the string constants.
	 */
	public static final ThemeResource IMG_SOD_LOW_BLINK_SLOW = new ThemeResource(IMAGE_PATH + "icon_sod_low_blink_slow.gif");
    public static final ThemeResource IMG_SOD_MEDIUM_BLINK_SLOW = new ThemeResource(IMAGE_PATH + "icon_sod_medium_blink_slow.gif");
    public static final ThemeResource IMG_SOD_HIGH_BLINK_SLOW = new ThemeResource(IMAGE_PATH + "icon_sod_high_blink_slow.gif");

	/**
	 * These string paths match the three gif resources above in file name but are listed in
	 * reverse order, high to medium to low.
	 */
	public static final String IMAGE_SOD_HIGH_BLINK_SLOW = "/images/igi/icon_sod_high_blink_slow.gif";
	public static final String IMAGE_SOD_MEDIUM_BLINK_SLOW = "/images/igi/icon_sod_medium_blink_slow.gif";
	public static final String IMAGE_SOD_LOW_BLINK_SLOW = "/images/igi/icon_sod_low_blink_slow.gif";

	/**
	 * Derived path, for example IMG_RES_APP resolves to
	 * img/provisioning/images/images12x12/apps.png inside the theme.
	 */
	public static final String IMAGE_PATH_12 = IMAGE_PATH + "images12x12/";
	public static final ThemeResource IMG_RES_APP = new ThemeResource(IMAGE_PATH_12 + "apps.png");
	public static final ThemeResource IMG_RES_APP_DIS = new ThemeResource(IMAGE_PATH_12 + "apps_dis.png");
	public static final ThemeResource IMG_RES_ATTRHIER = new ThemeResource(IMAGE_PATH_12 + "attrhier.png");
	public static final ThemeResource IMG_RES_ATTRHIER_DIS = new ThemeResource(IMAGE_PATH_12 + "attrhier_dis.png");
	/**
	 * The resource name and the file name differ here: IMG_RES_ENT loads role.png, so look up the
	 * file by the string, not by the constant's name.
	 */
	public static final ThemeResource IMG_RES_ENT = new ThemeResource(IMAGE_PATH_12 + "role.png");
	public static final ThemeResource IMG_RES_ENT_DIS = new ThemeResource(IMAGE_PATH_12 + "role_dis.png");
	public static final ThemeResource IMG_RES_OU = new ThemeResource(IMAGE_PATH_12 + "ou.png");
	public static final ThemeResource IMG_RES_OU_DIS = new ThemeResource(IMAGE_PATH_12 + "ou_dis.png");
	public static final ThemeResource IMG_RES_RISK = new ThemeResource(IMAGE_PATH_12 + "risk.png");
	public static final ThemeResource IMG_RES_RISK_DIS = new ThemeResource(IMAGE_PATH_12 + "risk_dis.png");




}

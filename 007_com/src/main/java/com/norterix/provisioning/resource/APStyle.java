/*
 * Icon constants for the provisioning screens, added on top of the toolkit Styles. Each
 * ThemeResource entry is resolved against the active Vaadin theme and is built from IMAGE_PATH for
 * full-size icons or IMAGE_PATH_12 for 12x12 ones. The String IMAGE_* constants instead hold
 * absolute paths under /images/igi/, for use where a path string rather than a ThemeResource is
 * needed. Many icons come in pairs, with a _DIS variant for the disabled state.
 */
package com.norterix.provisioning.resource;

import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;

/**
 *	Raccolta di stili
 * 
 *
 */
public class APStyle extends Styles {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * The trailing slash matters because file names are appended directly, so IMAGE_PATH +
	 * "icon_info.png" gives "img/provisioning/images/icon_info.png".
	 */
	public static final String IMAGE_PATH = "img/provisioning/images/";
	/**
	 * The 12x12 folder sits inside IMAGE_PATH and also ends with a slash for the same
	 * concatenation.
	 */
	public static final String IMAGE_PATH_12 = "img/provisioning/images/images12x12/";
	public static final ThemeResource IMG_INFO			= new ThemeResource(IMAGE_PATH + "icon_info.png");
	/**
	 * It points at a different folder from IMG_INFO, so replacing the theme image does not change
	 * what this path loads.
	 */
	public static final String IMAGE_INFO 				= "/images/igi/icon_info.png"; 
	
	/**
	 * Each _DIS constant names a separate file with a _dis suffix, so both images must exist in
	 * the folder.
	 */
	public static final ThemeResource IMG_DATE			= new ThemeResource(IMAGE_PATH + "icon_date.png");
	public static final ThemeResource IMG_DATE_DIS      = new ThemeResource(IMAGE_PATH + "icon_date_dis.png");
	public static final ThemeResource IMG_NOTE			= new ThemeResource(IMAGE_PATH + "icon_note.png");
	public static final ThemeResource IMG_NOTE_DIS		= new ThemeResource(IMAGE_PATH + "icon_note_dis.png");
	
	public static final ThemeResource IMG_DEPENDENCIES = new ThemeResource(IMAGE_PATH + "icon_dependencies.png");
	/**
	 * It follows the same split as the info icon, with a theme resource and an absolute path for
	 * each of the normal and disabled forms.
	 */
	public static final String IMAGE_DEPENDENCIES 		= "/images/igi/icon_dependencies.png"; 
	public static final ThemeResource IMG_DEPENDENCIES_DIS = new ThemeResource(IMAGE_PATH + "icon_dependencies_dis.png");
	public static final String IMAGE_DEPENDENCIES_DIS 		= "/images/igi/icon_dependencies_dis.png"; 
	/**
	 * SoD icons are animated GIFs at three levels (low, medium and high), and all three use the
	 * slow blink variant.
	 */
	public static final ThemeResource IMG_SOD_LOW_BLINK_SLOW  = new ThemeResource(IMAGE_PATH + "icon_sod_low_blink_slow.gif");
    public static final ThemeResource IMG_SOD_MEDIUM_BLINK_SLOW = new ThemeResource(IMAGE_PATH + "icon_sod_medium_blink_slow.gif");
    public static final ThemeResource IMG_SOD_HIGH_BLINK_SLOW = new ThemeResource(IMAGE_PATH + "icon_sod_high_blink_slow.gif");
    /**
     * These are the absolute-path counterparts of the three SoD theme resources above and must be
     * kept in step with them by hand.
     */
    public static final String IMAGE_SOD_HIGH_BLINK_SLOW = "/images/igi/icon_sod_high_blink_slow.gif"; 
	public static final String IMAGE_SOD_MEDIUM_BLINK_SLOW = "/images/igi/icon_sod_medium_blink_slow.gif"; 
	public static final String IMAGE_SOD_LOW_BLINK_SLOW = "/images/igi/icon_sod_low_blink_slow.gif"; 
	
	/**
	 * Add, delete and change have matching revert icons below, six files in total.
	 */
	public static final ThemeResource IMG_ACCESS_REQUEST_ADD = new ThemeResource(IMAGE_PATH + "addAccess.png");
	public static final ThemeResource IMG_ACCESS_REQUEST_DELETE = new ThemeResource(IMAGE_PATH + "deleteAccess.png");
	public static final ThemeResource IMG_ACCESS_REQUEST_CHANGE = new ThemeResource(IMAGE_PATH + "changeAccess.png");
	public static final ThemeResource IMG_ACCESS_REQUEST_REVERT_ADD = new ThemeResource(IMAGE_PATH + "revertAdd.png");
	public static final ThemeResource IMG_ACCESS_REQUEST_REVERT_DELETE = new ThemeResource(IMAGE_PATH + "revertDelete.png");
	public static final ThemeResource IMG_ACCESS_REQUEST_REVERT_CHANGE = new ThemeResource(IMAGE_PATH + "revertChange.png");
	
	/**
	 * Resource-type icons come from the 12x12 folder; note that IMG_RES_ENT and IMG_RES_ENT_DIS
	 * load role.png and role_dis.png.
	 */
	public static final ThemeResource IMG_RES_APP     			= new ThemeResource(IMAGE_PATH_12 + "apps.png");
	public static final ThemeResource IMG_RES_APP_DIS        	= new ThemeResource(IMAGE_PATH_12 + "apps_dis.png");
	public static final ThemeResource IMG_RES_ATTRHIER        	= new ThemeResource(IMAGE_PATH_12 + "attrhier.png");
	public static final ThemeResource IMG_RES_ATTRHIER_DIS     	= new ThemeResource(IMAGE_PATH_12 + "attrhier_dis.png");
	public static final ThemeResource IMG_RES_ENT             	= new ThemeResource(IMAGE_PATH_12 + "role.png");
	public static final ThemeResource IMG_RES_ENT_DIS         	= new ThemeResource(IMAGE_PATH_12 + "role_dis.png");
	public static final ThemeResource IMG_RES_OU          		= new ThemeResource(IMAGE_PATH_12 + "ou.png");
	public static final ThemeResource IMG_RES_OU_DIS         	= new ThemeResource(IMAGE_PATH_12 + "ou_dis.png");
	/**
	 * The risk pair closes the 12x12 set and, like the others, takes its file name straight from
	 * IMAGE_PATH_12.
	 */
	public static final ThemeResource IMG_RES_RISK            	= new ThemeResource(IMAGE_PATH_12 + "risk.png");
	public static final ThemeResource IMG_RES_RISK_DIS      	= new ThemeResource(IMAGE_PATH_12 + "risk_dis.png");
}

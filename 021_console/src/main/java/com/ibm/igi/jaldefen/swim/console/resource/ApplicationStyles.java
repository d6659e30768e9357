/*
 * Extends the toolkit Styles with Vaadin ThemeResource constants and lookups for the process
 * designer's icons. Paths are built from IMAGE_PATH: activity icons sit under its activity folder
 * in 20, 40 and 60 pixel sizes, several with a _dis disabled variant, and process icons sit under
 * its process folder. A few constants alias icons inherited from Styles, and two static methods
 * build a status icon path from an integer status at call time.
 */
package com.ibm.igi.jaldefen.swim.console.resource;

import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;

public class ApplicationStyles extends Styles {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	//******** Generale
	public static final String IMAGE_PATH 			= "processdesigner";
	/**
	 * Both sub-paths end in a slash, so file names are appended directly; IMAGE_PATH itself has
	 * none, which is why getStatusImage inserts one.
	 */
	public static final String IMAGE_PROCESS_PATH 	= IMAGE_PATH + "/process/";
	public static final String IMAGE_ACTIVITY_PATH 	= IMAGE_PATH + "/activity/";
	
	/*** ACTIVITY - CfgActivityBean ***/
	// Tipologia
	public static final ThemeResource IMG_MOD_20 = new ThemeResource(IMAGE_ACTIVITY_PATH+"20x20/icon_ProcessModActivity.png");
	public static final ThemeResource IMG_AUTH_20 = new ThemeResource(IMAGE_ACTIVITY_PATH+"20x20/icon_ProcessAuthActivity.png");
	public static final ThemeResource IMG_EXE_20 = new ThemeResource(IMAGE_ACTIVITY_PATH+"20x20/icon_ProcessExeActivity.png");
	public static final ThemeResource IMG_GEN_20 = new ThemeResource(IMAGE_ACTIVITY_PATH+"20x20/icon_ProcessGenActivity.png");
	
	public static final ThemeResource IMG_GEN_40 = new ThemeResource(IMAGE_ACTIVITY_PATH+"40x40/icon_ProcessGenActivity.png");
	public static final ThemeResource IMG_AUTH_SEQUEL_40 = new ThemeResource(IMAGE_ACTIVITY_PATH+"40x40/icon_ProcessAuthActivity.png");
	public static final ThemeResource IMG_GEN_40_DIS = new ThemeResource(IMAGE_ACTIVITY_PATH+"40x40/icon_ProcessGenActivity_dis.png");
	public static final ThemeResource IMG_AUTH_SEQUEL_40_DIS = new ThemeResource(IMAGE_ACTIVITY_PATH+"40x40/icon_ProcessAuthActivity_dis.png");
	public static final ThemeResource IMG_EXEC_40 = new ThemeResource(IMAGE_ACTIVITY_PATH+"40x40/icon_ProcessExeActivity.png");
	public static final ThemeResource IMG_EXEC_40_DIS = new ThemeResource(IMAGE_ACTIVITY_PATH+"40x40/icon_ProcessExeActivity_dis.png");

	public static final ThemeResource IMG_GEN_60 = new ThemeResource(IMAGE_ACTIVITY_PATH+"60x60/icon_ProcessGenActivity.png");
	public static final ThemeResource IMG_MOD_60 = new ThemeResource(IMAGE_ACTIVITY_PATH+"60x60/icon_ProcessModActivity.png");
	public static final ThemeResource IMG_AUTH_60_SEQUEL = new ThemeResource(IMAGE_ACTIVITY_PATH+"60x60/icon_ProcessAuthActivity.png");
	public static final ThemeResource IMG_EXEC_60 = new ThemeResource(IMAGE_ACTIVITY_PATH+"60x60/icon_ProcessExeActivity.png");
	
	/**
	 * These reuse resources defined in the Styles superclass rather than new files, so changing
	 * the base icons changes these too.
	 */
	public static final ThemeResource IMG_VIEW_18 = IMG_SEARCH;
	public static final ThemeResource IMG_VALID = IMG_DEFAULT12;
	public static final ThemeResource IMG_VALID_DIS = IMG_DEFAULT12_DIS;
	public static final ThemeResource IMG_NOT_VALID = IMG_DELETE12;
	
	/*** PROCESS - CfgProcessBean ***/
	public static final ThemeResource IMG_EMAIL_25 = new ThemeResource(IMAGE_PROCESS_PATH+"actions/icon_ProcessActionMail.png");
	public static final ThemeResource IMG_BEFORE_25 = new ThemeResource(IMAGE_PROCESS_PATH+"actions/icon_ProcessActionPre.png");
	public static final ThemeResource IMG_POST_25 = new ThemeResource(IMAGE_PROCESS_PATH+"actions/icon_ProcessActionPost.png");
	public static final ThemeResource IMG_BIANCA_25 = new ThemeResource(IMAGE_PROCESS_PATH+"actions/bianca_25.gif");
	public static final ThemeResource IMG_PROC_ADD = new ThemeResource(IMAGE_PROCESS_PATH+"process_add.png");
	/**
	 * Refers to the same file as IMG_ESCALATION below.
	 */
	public static final ThemeResource IMG_TREEESCALATION = new ThemeResource(IMAGE_PROCESS_PATH+"actions/icon_ProcessActionEscalation.png");
	
	public static final ThemeResource IMG_PROCESS_DOWN = new ThemeResource(IMAGE_PROCESS_PATH+"freccia_giu.png");
	@Deprecated public static final ThemeResource IMG_PROCESS_DOWN_PARALLEL = new ThemeResource(IMAGE_PROCESS_PATH+"freccia_bivio.png");
	
	public static final ThemeResource IMG_ESCALATION = new ThemeResource(IMAGE_PROCESS_PATH+"actions/icon_ProcessActionEscalation.png");
	
	@Deprecated
	public static ThemeResource getStatusImage(int status) {
		// Status 2 is special-cased to the inherited default logo; any other value, negatives
		// included, maps to status_<n>.png directly under IMAGE_PATH, e.g. 5 gives
		// processdesigner/status_5.png.
		if (status == 2) {
			return IMG_LOGO_DEFAULT;
		}
		
		String nome = "status_"+status+".png";
		try {
			return new ThemeResource(IMAGE_PATH+"/"+nome);
		}
		catch (Exception e){
			return IMG_BULLET;
		}
	}
	
	/**
	 * No special case here: status 3 yields processdesigner/process/process_status_3.png, and
	 * since ThemeResource only records the path, a missing file shows up only when the theme fails
	 * to serve it.
	 */
	public static ThemeResource getProcessStatusImage(int status) {
		String nome = "process_status_"+status+".png";
		return new ThemeResource(IMAGE_PROCESS_PATH+nome);
	}
	
}

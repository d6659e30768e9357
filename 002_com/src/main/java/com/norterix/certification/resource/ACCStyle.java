/*
 * Gathers icon resources and two colors as static constants built once when the class loads. Most
 * icons come in up to three forms sharing one file name: an IMG_ ThemeResource under IMAGE_PATH,
 * an IMAGE_ path string under VAADIN_IMAGE_PATH, and an IMG_..._VAADIN ThemeResource wrapping that
 * string. Not every icon has all three forms, so check before referring to one. Vaadin resolves
 * each ThemeResource path against the active theme.
 */
package com.norterix.certification.resource;

import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.colorpicker.Color;

/**
 * Classe di utilità che contiene costanti statiche per la gestione della coerenza di stile nell'applicazione.
 * 
 *
 */
public class ACCStyle extends Styles {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Icons come in two families with the same file names under different roots. IMG_* resources
	 * use IMAGE_PATH, and *_VAADIN resources and IMAGE_* strings use VAADIN_IMAGE_PATH. For
	 * example, IMG_REDIRECT points to
	 * "com/norterix/certification/resource/images/icon_redirect.png" and IMG_REDIRECT_VAADIN to
	 * "/images/igi/images/accesscertifier/icon_redirect.png". A new icon referenced through both
	 * families needs the file under both roots.
	 */
	public static final String IMAGE_PATH = "com/norterix/certification/resource/images/";
	/**
	 * Strings built from this root are compile-time constants, and each must be declared above any
	 * initializer that names it, which is why every IMAGE_ string sits just before its
	 * ThemeResource.
	 */
	public static final String VAADIN_IMAGE_PATH = "/images/igi/images/accesscertifier/";
	
	/**
	 * First-family constants are built inline from IMAGE_PATH, so renaming an icon file means
	 * changing the literal here and in the matching IMAGE_ string below.
	 */
	public static final ThemeResource IMG_CAMPAIGN_NOTE = new ThemeResource(IMAGE_PATH+"icon_note.png");
	public static final ThemeResource IMG_CAMPAIGN_NOTE_OK = new ThemeResource(IMAGE_PATH+"icon_note_ok.png");
	public static final ThemeResource IMG_REDIRECT = new ThemeResource(IMAGE_PATH+"icon_redirect.png");
	public static final ThemeResource IMG_REDIRECT_DIS = new ThemeResource(IMAGE_PATH+"icon_redirect_disabled.png");
	/**
	 * The constant names use RECIVED while the file is icon_received.png, so search by either
	 * spelling when tracing uses.
	 */
	public static final ThemeResource IMG_RECIVED = new ThemeResource(IMAGE_PATH+"icon_received.png");
	public static final ThemeResource IMG_RECIVED_DIS = new ThemeResource(IMAGE_PATH+"icon_received_disabled.png");
	public static final ThemeResource IMG_RETURN = new ThemeResource(IMAGE_PATH+"icon_return.png");
	public static final ThemeResource IMG_RETURN_DIS = new ThemeResource(IMAGE_PATH+"icon_return_disabled.png");
	
	/**
	 * Each IMAGE_ string and its _VAADIN ThemeResource share one value, so changing the string
	 * moves both; the string can also be used where a plain path is needed instead of a resource.
	 */
	public static final String IMAGE_CAMPAIGN_NOTE = VAADIN_IMAGE_PATH+"icon_note.png";	
	public static final ThemeResource IMG_CAMPAIGN_NOTE_VAADIN = new ThemeResource(IMAGE_CAMPAIGN_NOTE);
	
	public static final String IMAGE_CAMPAIGN_NOTE_OK = VAADIN_IMAGE_PATH+"icon_note_ok.png";	
	public static final ThemeResource IMG_CAMPAIGN_NOTE_OK_VAADIN = new ThemeResource(IMAGE_CAMPAIGN_NOTE_OK);
	
	public static final String IMAGE_REDIRECT = VAADIN_IMAGE_PATH+"icon_redirect.png";	
	public static final ThemeResource IMG_REDIRECT_VAADIN = new ThemeResource(IMAGE_REDIRECT);
	
	
	public static final String IMAGE_REDIRECT_DIS = VAADIN_IMAGE_PATH+"icon_redirect_disabled.png";	
	public static final ThemeResource IMG_REDIRECT_DIS_VAADIN = new ThemeResource(IMAGE_REDIRECT_DIS);
	
	public static final String IMAGE_RECIVED = VAADIN_IMAGE_PATH+"icon_received.png";	
	public static final ThemeResource IMG_RECIVED_VAADIN = new ThemeResource(IMAGE_RECIVED);
	
	public static final String IMAGE_RECIVED_DIS = VAADIN_IMAGE_PATH+"icon_received_disabled.png";	
	public static final ThemeResource IMG_RECIVED_DIS_VAADIN = new ThemeResource(IMAGE_RECIVED_DIS);
		
	public static final String IMAGE_RETURN = VAADIN_IMAGE_PATH+"icon_return.png";	
	public static final ThemeResource IMG_RETURN_VAADIN = new ThemeResource(IMAGE_RETURN);
		
	public static final String IMAGE_RETURN_DIS = VAADIN_IMAGE_PATH+"icon_return_disabled.png";	
	public static final ThemeResource IMG_RETURN_DIS_VAADIN = new ThemeResource(IMAGE_RETURN_DIS);
		
	/**
	 * Escalation icons exist in both families, each with a disabled variant, like the redirect,
	 * received and return icons above.
	 */
	public static final ThemeResource IMG_ESCALATION = new ThemeResource(IMAGE_PATH+"icon_escalation.png");
	public static final ThemeResource IMG_ESCALATION_DIS = new ThemeResource(IMAGE_PATH+"icon_escalation_disabled.png");
	
	public static final String IMAGE_ESCALATION  = VAADIN_IMAGE_PATH+"icon_escalation.png";	
	public static final ThemeResource IMG_ESCALATION_VAADIN  = new ThemeResource(IMAGE_ESCALATION);
	
	
	public static final String IMAGE_ESCALATION_DIS = VAADIN_IMAGE_PATH+"icon_escalation_disabled.png";	
	public static final ThemeResource IMG_ESCALATION_DIS_VAADIN  = new ThemeResource(IMAGE_ESCALATION_DIS);
	
	
	/**
	 * Info and history icons have no disabled variant; the disabled note icon follows them in both
	 * families.
	 */
	public static final ThemeResource IMG_CAMPAIGN_INFO = new ThemeResource(IMAGE_PATH+"icon_info.png");
	public static final ThemeResource IMG_CAMPAIGN_HISTORY = new ThemeResource(IMAGE_PATH+"icon_history.png");
	public static final ThemeResource IMG_CAMPAIGN_NOTE_DIS = new ThemeResource(IMAGE_PATH+"icon_note_disabled.png");
	public static final String IMAGE_CAMPAIGN_INFO = VAADIN_IMAGE_PATH+"icon_info.png";	
	public static final ThemeResource IMG_CAMPAIGN_INFO_VAADIN = new ThemeResource(IMAGE_CAMPAIGN_INFO);
	public static final String IMAGE_CAMPAIGN_HISTORY = VAADIN_IMAGE_PATH+"icon_history.png";
	/**
	 * IMAGE_CAMPAIGN_HISTORY_AR exists only as this string; no ThemeResource in either family
	 * wraps it.
	 */
	public static final String IMAGE_CAMPAIGN_HISTORY_AR = VAADIN_IMAGE_PATH+"icon_history_ar.png";
	public static final ThemeResource IMG_CAMPAIGN_HISTORY_VAADIN = new ThemeResource(IMAGE_CAMPAIGN_HISTORY);
	
	public static final String IMAGE_CAMPAIGN_NOTE_DIS = VAADIN_IMAGE_PATH+"icon_note_disabled.png";	
	public static final ThemeResource IMG_CAMPAIGN_NOTE_DIS_VAADIN = new ThemeResource(IMAGE_CAMPAIGN_NOTE_DIS);
	
	/**
	 * The supervisor icons, from here through IMAGE_SUPERVISOR_ACCOUNT, have an IMG_ resource and
	 * an IMAGE_ string but no _VAADIN ThemeResource, so code needing a second-family resource must
	 * build one from the string.
	 */
	public static final ThemeResource IMG_SUPERVISORS = new ThemeResource(IMAGE_PATH+"icon_supervisors.png");
	public static final String IMAGE_SUPERVISORS = VAADIN_IMAGE_PATH+"icon_supervisors.png";
	
	public static final ThemeResource IMG_SUPERVISOR_OU = new ThemeResource(IMAGE_PATH+"icon_superOu.png");
	public static final String IMAGE_SUPERVISOR_OU = VAADIN_IMAGE_PATH+"icon_superOu.png";
	
	public static final ThemeResource IMG_SUPERVISOR_USER = new ThemeResource(IMAGE_PATH+"icon_superUser.png");
	public static final String IMAGE_SUPERVISOR_USER = VAADIN_IMAGE_PATH+"icon_superUser.png";
	
	public static final ThemeResource IMG_SUPERVISOR_RISK = new ThemeResource(IMAGE_PATH+"icon_superRisk.png");
	public static final String IMAGE_SUPERVISOR_RISK = VAADIN_IMAGE_PATH+"icon_superRisk.png";
	
	public static final ThemeResource IMG_SUPERVISOR_ENTITLEMENT = new ThemeResource(IMAGE_PATH+"icon_superEnt.png");
	public static final String IMAGE_SUPERVISOR_ENTITLEMENT = VAADIN_IMAGE_PATH+"icon_superEnt.png";
	
	public static final ThemeResource IMG_SUPERVISOR_ACCOUNT = new ThemeResource(IMAGE_PATH+"icon_superAccount.png");
	public static final String IMAGE_SUPERVISOR_ACCOUNT = VAADIN_IMAGE_PATH+"icon_superAccount.png";
	
	/**
	 * Sign-off has three states: normal, disabled and complete. Each is mirrored further down as
	 * an IMAGE_ string and a _VAADIN resource.
	 */
	public static final ThemeResource IMG_SIGN_OFF = new ThemeResource(IMAGE_PATH+"icon_signOff.png");
	public static final ThemeResource IMG_SIGN_OFF_DIS = new ThemeResource(IMAGE_PATH+"icon_signOff_disabled.png");
	public static final ThemeResource IMG_SIGN_OFF_COMPLETE = new ThemeResource(IMAGE_PATH+"icon_signOff_complete.png");
	
	
	/**
	 * Inspect has no disabled variant in either family, unlike message below.
	 */
	public static final ThemeResource IMG_INSPECT = new ThemeResource(IMAGE_PATH+"icon_inspect.png");
	
	public static final ThemeResource IMG_MESSAGE = new ThemeResource(IMAGE_PATH+"icon_message.png");
	public static final ThemeResource IMG_MESSAGE_DIS = new ThemeResource(IMAGE_PATH+"icon_message_disabled.png");
	
	public static final String IMAGE_SIGN_OFF = VAADIN_IMAGE_PATH+"icon_signOff.png";	
	public static final ThemeResource IMG_SIGN_OFF_VAADIN = new ThemeResource(IMAGE_SIGN_OFF);
	
	public static final String IMAGE_SIGN_OFF_DIS = VAADIN_IMAGE_PATH+"icon_signOff_disabled.png";	
	public static final ThemeResource IMG_SIGN_OFF_DIS_VAADIN = new ThemeResource(IMAGE_SIGN_OFF_DIS);

	public static final String IMAGE_SIGN_OFF_COMPLETE = VAADIN_IMAGE_PATH+"icon_signOff_complete.png";
	public static final ThemeResource IMG_SIGN_OFF_COMPLETE_VAADIN = new ThemeResource(IMAGE_SIGN_OFF_COMPLETE);
	
	
	public static final String IMAGE_INSPECT = VAADIN_IMAGE_PATH+"icon_inspect.png";	
	public static final ThemeResource IMG_INSPECT_VAADIN = new ThemeResource(IMAGE_INSPECT);
	
	public static final String IMAGE_MESSAGE = VAADIN_IMAGE_PATH+"icon_message.png";	
	public static final ThemeResource IMG_MESSAGE_VAADIN = new ThemeResource(IMAGE_MESSAGE);
	
	public static final String IMAGE_MESSAGE_DIS = VAADIN_IMAGE_PATH+"icon_message_disabled.png";	
	public static final ThemeResource IMG_MESSAGE_DIS_VAADIN = new ThemeResource(IMAGE_MESSAGE_DIS);
	
	/**
	 * These colors are the only constants here that are not final, so reassigning one changes it
	 * for all code that reads it afterwards; each component is an RGB value from 0 to 255.
	 */
	public static Color COLOR_GREEN_DISABLED = new Color(161, 192, 99);
	public static Color COLOR_RED_DISABLED = new Color(213, 137, 134);
	
}

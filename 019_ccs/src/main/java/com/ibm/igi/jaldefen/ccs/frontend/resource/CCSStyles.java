/*
 * Maps image file names to Vaadin ThemeResource constants for the application's pages, resolving
 * each one once, when the class is initialized. Five folder prefixes are each joined with a file
 * name and passed to valorizeFinalField. That method looks the joined path up on the thread's
 * context class loader. It returns either a new ThemeResource for the path or the inherited
 * Styles.IMG_DEFAULT. Every image field is static final and set by an initializer, so the lookups
 * run in declaration order the first time the class is used, and every caller shares the results
 * for as long as the class stays loaded.
 */
package com.ibm.igi.jaldefen.ccs.frontend.resource;

import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;

/**
 * Classe contenente le costanti di configurazione per le pagine dell'applicativo
 */
public class CCSStyles extends Styles {

	/**
	 * Notice text kept as a plain string constant; nothing in this class reads it, and as a
	 * compile-time constant it is copied into any class that uses it.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n"+
			"5725-T18\n"+
			"(C)Copyright Example Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Folder prefixes are class-path names with no leading slash and a trailing slash, so a file
	 * name can be appended directly; for example IMAGE16_PATH + "add.gif" gives
	 * com/jaldefen/ccs/frontend/resource/images16x16/add.gif. As compile-time constants they
	 * already hold their values when the image initializers below run.
	 */
	public static final String IMAGE_PATH = "com/jaldefen/ccs/frontend/resource/images/";
	public static final String IMAGE_BUTTON_PATH = "com/jaldefen/ccs/frontend/resource/imagesButton/";
	public static final String IMAGE16_PATH = "com/jaldefen/ccs/frontend/resource/images16x16/";
	public static final String IMAGE32_PATH = "com/jaldefen/ccs/frontend/resource/images32x32/";
	/**
	 * RULES_PATH points to a rules subfolder inside images16x16, but it is a separate literal, so
	 * changing IMAGE16_PATH does not change it.
	 */
	public static final String RULES_PATH = "com/jaldefen/ccs/frontend/resource/images16x16/rules/";

	/**
	 * Empty public constructor; every member is static, so an instance carries no state of its
	 * own.
	 */
	public CCSStyles(){

	}
	/**
	 * Verifica se l'immagine passata esiste realmente, se non esiste ritorna l'immagine di default di Styles
	 */
	@SuppressWarnings("unused")
	private static ThemeResource valorizeFinalField(String src){
		// Called once per image constant during static initialization; the method keeps no state,
		// so each result depends only on src and what the class path holds at that moment.
		ThemeResource res = null;
		// The context class loader of the thread that first uses CCSStyles does the lookup, so
		// which images are found depends on that thread's loader; the code needs it to be
		// non-null, because with null the call on the next line throws and class initialization
		// fails with an ExceptionInInitializerError.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// ClassLoader.getResource returns null when no resource has that name, so a misspelled or
		// absent file takes the else branch instead of failing; the check runs only here, at
		// initialization, so an image added later is not seen until the class is loaded again.
		if (loader.getResource(src) != null){
			// The same relative string that was found on the class path is handed to
			// ThemeResource, which Vaadin resolves against the active theme when the resource is
			// used on a page.
			res = new ThemeResource(src);
		}else{
			// Names the superclass field explicitly, so the fallback is always Styles.IMG_DEFAULT
			// and never the IMG_DEFAULT declared further down in this class; Java initializes
			// Styles before CCSStyles, so this value is already set.
			res = Styles.IMG_DEFAULT;
		}
		return res;
	}

	/**
	 * Each initializer below calls valorizeFinalField once, in textual order; for example, if
	 * buttonOk.jpg is not in the imagesButton folder, IMG_BUTTON_OK holds Styles.IMG_DEFAULT and
	 * the page shows the generic image instead of raising an error.
	 */
	public static final ThemeResource IMG_BUTTON_OK = valorizeFinalField(IMAGE_BUTTON_PATH + "buttonOk.jpg");
	public static final ThemeResource IMG_BUTTON_NOO = valorizeFinalField(IMAGE_BUTTON_PATH + "buttonNo.jpg");
	public static final ThemeResource IMG_MAINWINDOW = valorizeFinalField(IMAGE_PATH + "mainWindow.jpg");
	/**
	 * Most constants from here on use the 16x16 folder; the prefix, not the constant's name,
	 * decides which file is loaded, so check the prefix when adding or renaming one.
	 */
	public static final ThemeResource IMG_LOGO = valorizeFinalField(IMAGE16_PATH + "logo.gif");
	public static final ThemeResource IMG_BUTTON_OU = valorizeFinalField(IMAGE16_PATH + "orgunit.gif");
	public static final ThemeResource IMG_OU_MOVE= valorizeFinalField(IMAGE16_PATH + "ouMove.gif");
	public static final ThemeResource IMG_OU_MOVE_DIS= valorizeFinalField(IMAGE16_PATH + "ouMove_dis.gif");
	public static final ThemeResource IMG_HELP = valorizeFinalField(IMAGE16_PATH + "help.gif");
	public static final ThemeResource IMG_BUTTON_APPLICAZIONI = valorizeFinalField(IMAGE16_PATH + "application.gif");
	public static final ThemeResource IMG_BUTTON_REGOLE = valorizeFinalField(IMAGE16_PATH + "btnregole.gif");
	public static final ThemeResource IMG_ADD = valorizeFinalField(IMAGE16_PATH + "add.gif");
	public static final ThemeResource IMG_ADD_DIS = valorizeFinalField(IMAGE16_PATH + "add_dis.gif");
	public static final ThemeResource IMG_REMOVE = valorizeFinalField(IMAGE16_PATH + "remove.gif");
	public static final ThemeResource IMG_REMOVE_DIS = valorizeFinalField(IMAGE16_PATH + "remove_dis.gif");
	public static final ThemeResource IMG_CLEAR = valorizeFinalField(IMAGE16_PATH + "clear.gif");
	public static final ThemeResource IMG_CLEAR_DIS = valorizeFinalField(IMAGE16_PATH + "clear_dis.gif");
	public static final ThemeResource IMG_REFRESH = valorizeFinalField(IMAGE16_PATH + "refresh.gif");
	public static final ThemeResource IMG_SAVE = valorizeFinalField(IMAGE16_PATH + "save.gif");
	public static final ThemeResource IMG_SAVE_DIS = valorizeFinalField(IMAGE16_PATH + "save_dis.gif");
	public static final ThemeResource IMG_UPDATE = valorizeFinalField(IMAGE16_PATH + "update.gif");
	public static final ThemeResource IMG_RECICLE = valorizeFinalField(IMAGE16_PATH + "recicle.gif");
	public static final ThemeResource IMG_OU = valorizeFinalField(IMAGE16_PATH + "uo.gif");
	public static final ThemeResource IMG_OU_DIS = valorizeFinalField(IMAGE16_PATH + "uo_dis.gif");
	public static final ThemeResource IMG_SAP_ROLE = valorizeFinalField(IMAGE16_PATH + "it_role16.gif");
	public static final ThemeResource IMG_DELEGHE = valorizeFinalField(IMAGE16_PATH + "deleghe.gif");
	public static final ThemeResource IMG_AUTH_DEBOLE = valorizeFinalField(IMAGE16_PATH + "leaf_D.gif");
	public static final ThemeResource IMG_AUTH_FORTE = valorizeFinalField(IMAGE16_PATH + "leaf_F.gif");
	/**
	 * Many icons come as plain, _dis and _hov files, and each is resolved on its own, so one
	 * variant can fall back to the default while the others load normally.
	 */
	public static final ThemeResource IMG_DELETE_DIS = valorizeFinalField(IMAGE16_PATH + "delete_dis.gif");
	public static final ThemeResource IMG_DELETE_HOV = valorizeFinalField(IMAGE16_PATH + "delete_hov.gif");
	public static final ThemeResource IMG_DELETE = valorizeFinalField(IMAGE16_PATH + "delete.gif");
	public static final ThemeResource IMG_DOWN_DIS = valorizeFinalField(IMAGE16_PATH + "down_dis.gif");
	public static final ThemeResource IMG_DOWN_HOV = valorizeFinalField(IMAGE16_PATH + "down_hov.gif");
	public static final ThemeResource IMG_DOWN = valorizeFinalField(IMAGE16_PATH + "down.gif");
	public static final ThemeResource IMG_UP_DIS = valorizeFinalField(IMAGE16_PATH + "up_dis.gif");
	public static final ThemeResource IMG_UP_HOV = valorizeFinalField(IMAGE16_PATH + "up_hov.gif");
	public static final ThemeResource IMG_UP = valorizeFinalField(IMAGE16_PATH + "up.gif");
	public static final ThemeResource IMG_SEARCH_DIS = valorizeFinalField(IMAGE16_PATH + "search_dis.gif");
	public static final ThemeResource IMG_SEARCH_HOV = valorizeFinalField(IMAGE16_PATH + "search_hov.gif");
	public static final ThemeResource IMG_SEARCH = valorizeFinalField(IMAGE16_PATH + "search.gif");
	/**
	 * The search icon also has a pressed variant, resolved independently like the other three
	 * search files.
	 */
	public static final ThemeResource IMG_SEARCH_PRESS = valorizeFinalField(IMAGE16_PATH + "search_press.gif");
	public static final ThemeResource IMG_PREVPAGE_DIS = valorizeFinalField(IMAGE16_PATH + "prev_dis.gif");
	public static final ThemeResource IMG_PREVPAGE_HOV = valorizeFinalField(IMAGE16_PATH + "prev_hov.gif");
	public static final ThemeResource IMG_PREVPAGE = valorizeFinalField(IMAGE16_PATH + "prev.gif");
	public static final ThemeResource IMG_FIRSTPAGE_DIS = valorizeFinalField(IMAGE16_PATH + "firstpage_dis.gif");
	public static final ThemeResource IMG_FIRSTPAGE_HOV = valorizeFinalField(IMAGE16_PATH + "firstpage_hov.gif");
	public static final ThemeResource IMG_FIRSTPAGE = valorizeFinalField(IMAGE16_PATH + "firstpage.gif");
	public static final ThemeResource IMG_LASTPAGE_DIS = valorizeFinalField(IMAGE16_PATH + "lastpage_dis.gif");
	public static final ThemeResource IMG_LASTPAGE_HOV = valorizeFinalField(IMAGE16_PATH + "lastpage_hov.gif");
	public static final ThemeResource IMG_LASTPAGE = valorizeFinalField(IMAGE16_PATH + "lastpage.gif");
	public static final ThemeResource IMG_NEXTPAGE_DIS = valorizeFinalField(IMAGE16_PATH + "next_dis.gif");
	public static final ThemeResource IMG_NEXTPAGE_HOV = valorizeFinalField(IMAGE16_PATH + "next_hov.gif");
	public static final ThemeResource IMG_NEXTPAGE = valorizeFinalField(IMAGE16_PATH + "next.gif");
	/**
	 * A field with the same name as the one in Styles, so it hides it: CCSStyles.IMG_DEFAULT is
	 * this value, while valorizeFinalField still falls back to Styles.IMG_DEFAULT. If default.gif
	 * is missing, the two refer to the same object.
	 */
	public static final ThemeResource IMG_DEFAULT = valorizeFinalField(IMAGE16_PATH + "default.gif");
	public static final ThemeResource IMG_DEFAULT16 = valorizeFinalField(IMAGE16_PATH + "default16.gif");

	public static final ThemeResource IMG_SEPARATOR = valorizeFinalField(IMAGE16_PATH + "vSep.gif");

	public static final ThemeResource IMG_REPORT_SAPROLE_ACTVT = valorizeFinalField(IMAGE16_PATH + "reportSAPRoleACTVT.gif");
	/**
	 * IMG_PDF16 and IMG_PDF20 both come from the general images folder; a number in a constant's
	 * name does not choose its folder.
	 */
	public static final ThemeResource IMG_PDF16 = valorizeFinalField(IMAGE_PATH + "acroread.gif");
	public static final ThemeResource IMG_PDF20 = valorizeFinalField(IMAGE_PATH + "acroread20.gif");
	/**
	 * IMAGE32_PATH is used only here and for the constants at the end of the class.
	 */
	public static final ThemeResource IMG_RPD32 = valorizeFinalField(IMAGE32_PATH + "doubleArrow32.gif");
	public static final ThemeResource IMG_ACTIVITY20 = valorizeFinalField(IMAGE_PATH + "doubleArrow20.gif");
	public static final ThemeResource IMG_WARNING20 = valorizeFinalField(IMAGE_PATH + "warning20.gif");
	public static final ThemeResource IMG_ROLE20 = valorizeFinalField(IMAGE_PATH + "role20.gif");
	/**
	 * Extensions vary between .gif, .jpg and .png, and the lookup matches the full name, so the
	 * extension and letter case must match the stored file exactly.
	 */
	public static final ThemeResource IMG_INCOMP = valorizeFinalField(IMAGE_PATH + "incomp20.png");
	public static final ThemeResource IMG_COMP20 = valorizeFinalField(IMAGE_PATH + "comp20.jpg");
	public static final ThemeResource IMG_COMP = valorizeFinalField(IMAGE_PATH + "puzzle_comp20.gif");
	public static final ThemeResource IMG_USERACTVT = valorizeFinalField(IMAGE_PATH + "UserActivity.gif");
	public static final ThemeResource IMG_AUTHOBJ = valorizeFinalField(IMAGE_PATH + "key20.gif");
	public static final ThemeResource IMG_TRANSACTION = valorizeFinalField(IMAGE_PATH + "box_arrow.gif");
	/**
	 * Uses the same file name as IMG_TRANSACTION but in images16x16, so the two constants load
	 * different files, and each can fall back on its own.
	 */
	public static final ThemeResource IMG_TRANSACTION16 = valorizeFinalField(IMAGE16_PATH + "box_arrow.gif");
	public static final ThemeResource IMG_ELABORA = valorizeFinalField(IMAGE_PATH + "elabora.png");
	public static final ThemeResource IMG_GEAR20 = valorizeFinalField(IMAGE_PATH + "gear_20.gif");
	public static final ThemeResource IMG_RPD = valorizeFinalField(IMAGE_PATH + "rpd.gif");
	public static final ThemeResource IMG_ARROW_UP = valorizeFinalField(IMAGE_PATH + "arrow-up.gif");
	public static final ThemeResource IMG_BUTTON_SAP = valorizeFinalField(IMAGE_PATH + "sap.gif");
	public static final ThemeResource IMG_BUTTON_WARNING_VIEW = valorizeFinalField(IMAGE_PATH + "WarningView30.gif");


	public static final ThemeResource IMG_DETTAGLIO = valorizeFinalField(IMAGE16_PATH + "info.gif");
	public static final ThemeResource IMG_DETTAGLIO_DIS = valorizeFinalField(IMAGE16_PATH + "info_dis.gif");
	public static final ThemeResource IMG_PROFILE = valorizeFinalField(IMAGE_PATH + "profile.gif");
	public static final ThemeResource IMG_TASK_PROCESS = valorizeFinalField(IMAGE_PATH + "taskprocess.jpg");
	public static final ThemeResource IMG_REPORT_GENERIC = valorizeFinalField(IMAGE_PATH + "report.gif");
	public static final ThemeResource IMG_XLS = valorizeFinalField(IMAGE_PATH + "xls.gif");
	public static final ThemeResource IMG_ACRO_DETT = valorizeFinalField(IMAGE_PATH + "acroDett.gif");

	public static final ThemeResource IMG_AO_TRANS_2_SAP_ROLE = valorizeFinalField(IMAGE_PATH + "aotrans2saprole.gif");

	public static final ThemeResource IMG_IAM = valorizeFinalField(IMAGE_PATH + "iam.gif");
	public static final ThemeResource IMG_IAM16 = valorizeFinalField(IMAGE16_PATH + "iam16.gif");
	public static final ThemeResource IMG_START = valorizeFinalField(IMAGE16_PATH + "run.gif");
	public static final ThemeResource IMG_STOP = valorizeFinalField(IMAGE16_PATH + "stop.gif");
	public static final ThemeResource IMG_START_DIS = valorizeFinalField(IMAGE16_PATH + "run_dis.gif");
	public static final ThemeResource IMG_STOP_DIS = valorizeFinalField(IMAGE16_PATH + "stop_dis.gif");
	public static final ThemeResource IMG_SAP_DOWNLOAD = valorizeFinalField(IMAGE16_PATH + "SAP_DOWN_16.png");
	public static final ThemeResource IMG_OPERATION_MASSIVE = valorizeFinalField(IMAGE16_PATH + "massiveOperation.png");
	public static final ThemeResource IMG_OPERATION_HISTORY = valorizeFinalField(IMAGE16_PATH + "history16.png");


	public static final ThemeResource IMG_DOT_BLU = valorizeFinalField(IMAGE16_PATH + "blu.gif");
	public static final ThemeResource IMG_DOT_RED = valorizeFinalField(IMAGE16_PATH + "red.gif");
	public static final ThemeResource IMG_DOT_YELLOW = valorizeFinalField(IMAGE16_PATH + "yellow.gif");
	public static final ThemeResource IMG_DOT_BLACK = valorizeFinalField(IMAGE16_PATH + "black.gif");
	public static final ThemeResource IMG_DOT_ALPHA = valorizeFinalField(IMAGE16_PATH + "alpha.gif");
	/**
	 * From here icons are read from RULES_PATH, except IMG_STATISTIC and the constants after it,
	 * which go back to the images16x16 and images32x32 folders.
	 */
	public static final ThemeResource IMG_FUNCTION = valorizeFinalField(RULES_PATH + "function.gif");
	public static final ThemeResource IMG_METHOD = valorizeFinalField(RULES_PATH + "method.gif");
	public static final ThemeResource IMG_RULES_IMPORT = valorizeFinalField(RULES_PATH + "new_import.gif");

	public static final ThemeResource IMG_RULES_VARIABLE = valorizeFinalField(RULES_PATH + "new_global.gif");
	public static final ThemeResource IMG_RULES_FUNCTION = valorizeFinalField(RULES_PATH + "new_function.gif");
	public static final ThemeResource IMG_RULES_PACKAGE = valorizeFinalField(RULES_PATH + "package.gif");
	public static final ThemeResource IMG_RULES_PACKAGE_VERIFY = valorizeFinalField(RULES_PATH + "package_verify.gif");
	public static final ThemeResource IMG_RULES_PACKAGE_VERIFY_DIS = valorizeFinalField(RULES_PATH + "package_verify_dis.gif");
	public static final ThemeResource IMG_RULES_RULE = valorizeFinalField(RULES_PATH + "rule.gif");
	public static final ThemeResource IMG_RULES_EXPQUERY = valorizeFinalField(RULES_PATH + "expquery.gif");
	public static final ThemeResource IMG_RULES_FORMULE = valorizeFinalField(RULES_PATH + "formule.gif");
	public static final ThemeResource IMG_RULES_FIELDS = valorizeFinalField(RULES_PATH + "fields.gif");
	public static final ThemeResource IMG_RULES_PM = valorizeFinalField(RULES_PATH + "pm.gif");
	public static final ThemeResource IMG_RULES_PKG = valorizeFinalField(RULES_PATH + "field_pkg.gif");

	public static final ThemeResource IMG_RULES_NODE = valorizeFinalField(RULES_PATH + "field_node.gif");
	public static final ThemeResource IMG_RULES_CUSTOM = valorizeFinalField(RULES_PATH + "custom.gif");
	public static final ThemeResource IMG_RULES_BEAN = valorizeFinalField(RULES_PATH + "bean.gif");
	public static final ThemeResource IMG_RULES_ACTION = valorizeFinalField(RULES_PATH + "action.gif");
	public static final ThemeResource IMG_RULES_GROUP = valorizeFinalField(RULES_PATH + "group.gif");
	public static final ThemeResource IMG_RULES_SPLIT = valorizeFinalField(RULES_PATH + "split.gif");
	public static final ThemeResource IMG_RULES_GROUP_DISABLED = valorizeFinalField(RULES_PATH + "group_disabled.gif");

	public static final ThemeResource IMG_RULES_GROUP_NEW = valorizeFinalField(RULES_PATH + "group_new.gif");
	public static final ThemeResource IMG_RULES_GROUP_NEW_DISABLED = valorizeFinalField(RULES_PATH + "group_new_dis.gif");
	public static final ThemeResource IMG_RULES_GROUP_REM = valorizeFinalField(RULES_PATH + "group_rem.gif");
	public static final ThemeResource IMG_RULES_GROUP_REM_DIS = valorizeFinalField(RULES_PATH + "group_rem_dis.gif");
	public static final ThemeResource IMG_RULES_CONDITION = valorizeFinalField(RULES_PATH + "condition.gif");
	public static final ThemeResource IMG_RULES_CONDITION_MOD = valorizeFinalField(RULES_PATH + "condition_mod.gif");
	public static final ThemeResource IMG_RULES_CONDITION_MOD_DIS = valorizeFinalField(RULES_PATH + "condition_mod_dis.gif");
	public static final ThemeResource IMG_RULES_FLOWPROCESS_BIG = valorizeFinalField(RULES_PATH + "flowprocess_big.gif");
	public static final ThemeResource IMG_RULES_FLOWPROCESS = valorizeFinalField(RULES_PATH + "flowprocess.gif");
	public static final ThemeResource IMG_RULES_FLOWPROCESS_DIS = valorizeFinalField(RULES_PATH + "flowprocess_dis.gif");

	public static final ThemeResource IMG_RULES_FLOWPROCESSTYPE = valorizeFinalField(RULES_PATH + "flowprocesstype.gif");
	public static final ThemeResource IMG_RULES_CLASS = valorizeFinalField(RULES_PATH + "class.gif");
	/**
	 * IMG_EXPEDITOROBJ lacks the IMG_RULES_ prefix but is read from RULES_PATH like the constants
	 * around it.
	 */
	public static final ThemeResource IMG_EXPEDITOROBJ = valorizeFinalField(RULES_PATH + "expeditorobj.gif");
	public static final ThemeResource IMG_RULES_REGOLA = valorizeFinalField(RULES_PATH + "regola.gif");
	public static final ThemeResource IMG_RULES_REGOLA_DIS = valorizeFinalField(RULES_PATH + "regola_dis.gif");
	/**
	 * IMG_STATISTIC uses images16x16 again, and the remaining constants use images32x32.
	 */
	public static final ThemeResource IMG_STATISTIC = valorizeFinalField(IMAGE16_PATH + "stats.gif");
	public static final ThemeResource IMG_RPD_DOMAIN = valorizeFinalField(IMAGE32_PATH + "domain.gif");
	public static final ThemeResource IMG_RISK_ENTITLEMENT = valorizeFinalField(IMAGE32_PATH + "risk.gif");
	public static final ThemeResource IMG_RPD_ANALISI = valorizeFinalField(IMAGE32_PATH + "analisi.gif");
	public static final ThemeResource IMG_RPD_REPORT = valorizeFinalField(IMAGE32_PATH + "report.gif");
	public static final ThemeResource IMG_RPD_REPORT_ENVIRONMENT = valorizeFinalField(IMAGE32_PATH + "report_environment.gif");
	/**
	 * Last initializer in the class; a constant added after it is resolved after all of the above,
	 * which matters only if its initializer reads one of them, because a static field read before
	 * its own initializer has run is still null.
	 */
	public static final ThemeResource IMG_BUTTON_RUOLI = valorizeFinalField(IMAGE32_PATH + "it_role.gif");

}

/*
 * Collects icon references, stylesheet style names and colours for a Vaadin web UI, along with
 * helpers that pick an icon for an entitlement type or a file extension. Icons come in two forms.
 * ThemeResource objects carry theme-relative ids that Vaadin resolves against the theme. Absolute
 * "/images/igi/..." strings become an ExternalResource through getImage, which puts the servlet
 * context path in front. The entitlement helpers share one decision: an attribute-based permission
 * gets one of four fixed icons, chosen by enabled state and the required flag, while other types
 * get a file named after their localization code. Methods that reach VaadinServlet.getCurrent or
 * Page.getCurrent need a Vaadin request or UI active on the calling thread.
 */
package com.ibm.igi.toolkit.web.resource;

import com.norterix.certification.common.bean.EntitlementReviewBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.desk.utils.DeskStyles;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.Page;
import com.vaadin.server.Resource;
import com.vaadin.server.StreamResource;
import com.vaadin.server.ThemeResource;
import com.vaadin.server.VaadinServlet;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Every member is static, so each field is set up once when the class loads and is shared by every
 * session and thread that reads it. Reassigning one of the non-final fields therefore changes it
 * for all callers at once.
 */
public class Styles {

	/**
	 * A compile-time constant string, so the compiler copies its text into any class that reads
	 * it. A change here reaches those classes only after they are recompiled.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n" +
    		"5725-T18\n" +
    		"(C)Copyright Sample Vendor 2014-2016.\n" + 
    		"US Government Users Restricted Rights - Use, duplication or\n" +
    		"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	
	/**
	 * These com/norterix/... prefixes feed ThemeResource, so Vaadin resolves them inside the
	 * theme folder, not on the class path. getApplicationLogo is the one place that also reads
	 * PATH_NORTERIX through the class loader.
	 */
	protected static final String PATH_NORTERIX = "com/norterix/toolkit/web/resource/images/norterix/";  // Percorso Immagini
	protected static final String PATH_TAB        = "com/norterix/toolkit/web/resource/images/norterix/tab/";
	protected static final String PATH_IMAGES     = "com/norterix/toolkit/web/resource/images/";
	/**
	 * These img/... prefixes, like the com/norterix/... ones, have no leading slash, as is true of
	 * every ThemeResource id built in this class. The "/images/igi/..." strings further down
	 * instead start with a slash and are context-relative paths meant for getImage.
	 */
	protected static final String PATH_PROVISIONING_IMAGES     = "img/provisioning/images/";
	protected static final String PATH_RULES      = "img/images16x16/rules/";
	protected static final String PATH_IMAGES12    = "img/images12x12/";
	/**
	 * PATH_IMAGES32 is read only by IMG_BUTTON_RUOLI32 in this class.
	 */
	protected static final String PATH_IMAGES32   = "com/norterix/toolkit/web/resource/images32x32/";
	protected static final String PATH_WIZARD     = "com/norterix/toolkit/web/resource/images/wizard/";
	protected static final String PATH_DESK       = "com/norterix/toolkit/web/resource/images/desk/";
	/**
	 * Base folder img/images/ in the theme; PATH_IMAGES_VAADIN_AC, PATH_IMAGES_VAADIN_SS and
	 * PATH_IMAGES_VAADIN_DEVICE below are built from it by appending a subfolder.
	 */
	protected static final String PATH_IMAGES_VAADIN     = "img/images/";  
	/**
	 * Holds the same text as PATH_IMAGES_VAADIN_SS, img/images/SelfServiceMenu/. So
	 * IMG_CHANGE_PASSWORD and IMG_SELFSERVICE_CHANGE_PWD, for one, both name
	 * img/images/SelfServiceMenu/change_pwd_icon.png.
	 */
	protected static final String PATH_IMAGES_VAADIN_SELF_SERVICE_MENU   = "img/images/SelfServiceMenu/";
	/**
	 * PATH_IMAGES16_VAADIN and PATH_IMAGES16 hold the same text, img/images16x16/. An IMG_X and
	 * IMG_X_VAADIN pair built from them therefore names one file: IMG_ACCOUNT and
	 * IMG_ACCOUNT_VAADIN both resolve to img/images16x16/account.gif.
	 */
	protected static final String PATH_IMAGES16_VAADIN   = "img/images16x16/";  
	/**
	 * Theme folder img/norterix/, read only by IMG_TRASPARENTx5V and IMAGE_TRASPARENTx5. The other
	 * transparent fields use PATH_NORTERIX instead.
	 */
	protected static final String PATH_NORTERIX_VAADIN = "img/norterix/";  // Percorso Immagini
	protected static final String PATH_DESK10_VAADIN     = "img/desk/10x10/";
	protected static final String PATH_IMAGES16   = "img/images16x16/";
	/**
	 * Evaluates to img/images16x16/filetype/. getFileTypeImage appends type_<ext>.png to it, while
	 * getFileTypeImagePath spells out the separate /images/igi/images16x16/filetype/ root itself.
	 */
	protected static final String PATH_IMAGES16_FILETYPE = PATH_IMAGES16 + "filetype/";	
	protected static final String PATH_IMAGES_VAADIN_AC = PATH_IMAGES_VAADIN + "accesscertifier/";
	protected static final String PATH_IMAGES_VAADIN_SS = PATH_IMAGES_VAADIN + "SelfServiceMenu/";
	protected static final String PATH_IMAGES_VAADIN_DEVICE = PATH_IMAGES_VAADIN + "device/";
	/**
	 * getExternalImage puts this in front of a theme resource id to turn a theme path into a
	 * context-relative one. For example, img/images16x16/delete.png becomes
	 * /VAADIN/themes/igi/img/images16x16/delete.png, and getImage then adds the context path.
	 */
	public static final String EXTERNAL_IMAGE_PATH_PREFIX = "/VAADIN/themes/igi/";
	/**
	 * Context-relative folder for the accesscertifier icons; IMAGE_DETAILS_INFO appends
	 * icon_info.png to it.
	 */
	public static final String VAADIN_IMAGE_PATH_AC = "/images/igi/images/accesscertifier/";


	/**
	 * IMG_ fields are ThemeResource objects, each resolved by Vaadin against the theme of the UI
	 * that renders it. The IMAGE_ strings beside many of them are the absolute paths of the same
	 * file names under /images/igi/, meant to go through getImage rather than the theme.
	 */
	public static final ThemeResource IMG_NO_USER_PHOTO = new ThemeResource(PATH_IMAGES + "no_user_photo.jpg");
	public static final ThemeResource IMG_ACCORDION_EXPAND = new ThemeResource(PATH_IMAGES + "open.png");
	public static final String IMAGE_ACCORDION_EXPAND = "/images/igi/images/open.png";
	public static final ThemeResource IMG_ACCORDION_COLLAPSE = new ThemeResource(PATH_IMAGES + "close.png");
	public static final String IMAGE_ACCORDION_COLLAPSE = "/images/igi/images/close.png";
	public static final ThemeResource IMG_MAXIMIZE = new ThemeResource(PATH_IMAGES + "maximize.png");
	public static final String IMAGE_MAXIMIZE = "/images/igi/images/maximize.png";
	public static final ThemeResource IMG_MINIMIZE = new ThemeResource(PATH_IMAGES + "minimize.png");
	public static final String IMAGE_MINIMIZE = "/images/igi/images/minimize.png";
	public static final ThemeResource IMG_BLANK_TRANSPARENT = new ThemeResource(PATH_IMAGES + "blank_transparent.png");
	/**
	 * Same file name as IMG_BLANK_TRANSPARENT but under PATH_IMAGES_VAADIN (img/images/) rather
	 * than the com/norterix/.../images/ folder, so the two ids name different files in the theme.
	 */
	public static final ThemeResource IMG_BLANK_TRANSPARENT_VAADIN = new ThemeResource(PATH_IMAGES_VAADIN + "blank_transparent.png");
	public static final String IMAGE_BLANK_TRANSPARENT = "/images/igi/images/blank_transparent.png";

	public static final ThemeResource IMG_VAADIN_STATUS_RUNNING = new ThemeResource(PATH_IMAGES_VAADIN + "progress.gif");
	/**
	 * The literal equals PATH_IMAGES_VAADIN + "progress.png". The line above uses progress.gif
	 * from the same folder, so these are two different files.
	 */
	public static final ThemeResource IMG_VAADIN_REFRESH = new ThemeResource("img/images/progress.png");
	/**
	 * Even when a pair has equal resource ids, the two fields are distinct objects, so == between,
	 * say, IMG_ACCOUNT and IMG_ACCOUNT_VAADIN is false; compare getResourceId values instead.
	 */
	public static final ThemeResource IMG_ACCOUNT = new ThemeResource(PATH_IMAGES16 + "account.gif");
	public static final ThemeResource IMG_ACCOUNT_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "account.gif");
	public static final ThemeResource IMG_ACCOUNT_REVIEW = new ThemeResource(PATH_IMAGES16 + "account.png");
	public static final ThemeResource IMG_ACCOUNT_REVIEW_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "account.png");
	public static final String IMAGE_ACCOUNT_REVIEW = "/images/igi/images16x16/account.png";

	public static final ThemeResource IMG_ACCOUNT_DIS_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "account_dis.gif");
	/**
	 * Each _DIS field names a separate file with _dis in its name, such as add_dis.gif beside
	 * add.gif. getEntitlementTypeImagePath builds its disabled paths with the same _dis suffix
	 * convention.
	 */
	public static final ThemeResource IMG_ADD = new ThemeResource(PATH_IMAGES16 + "add.gif");
	public static final ThemeResource IMG_ADD_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "add.gif");
	public static final ThemeResource IMG_ADD_DIS = new ThemeResource(PATH_IMAGES16 + "add_dis.gif");
	public static final ThemeResource IMG_ADD_DIS_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "add_dis.gif");
	public static final ThemeResource IMG_APPLICATION = new ThemeResource(PATH_IMAGES16 + "applicazione.png");
	public static final ThemeResource IMG_APPLICATION_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "applicazione.png");
	public static final ThemeResource IMG_TABLE_ARROW_DOWN = new ThemeResource(PATH_IMAGES16 + "ArrowDown.gif");
	public static final ThemeResource IMG_TABLE_ARROW_UP = new ThemeResource(PATH_IMAGES16 + "ArrowUp.gif");
	public static final ThemeResource IMG_BAR_CHART = new ThemeResource(PATH_IMAGES16 + "bar_chart.gif");
	public static final ThemeResource IMG_DOT_BLU = new ThemeResource(PATH_IMAGES16 + "blue.png");
	public static final ThemeResource IMG_DOT_BLU_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "blue.png");
	public static final String IMAGE_DOT_BLU = "/images/igi/images16x16/blue.png";
	public static final ThemeResource IMG_BULLET = new ThemeResource(PATH_IMAGES16 + "bullet.png");
	public static final ThemeResource IMG_BULLET_RTL = new ThemeResource(PATH_IMAGES16 + "bullet_rtl.png");
	public static final ThemeResource IMG_BULLET_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "bullet.png");
	public static final String IMAGE_BULLET = "/images/igi/images16x16/bullet.png";

	public static final ThemeResource IMG_FIX = new ThemeResource(PATH_IMAGES16 + "button_fix.png");
	public static final ThemeResource IMG_FIX_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "button_fix.png");
	public static final ThemeResource IMG_RESTRICT = new ThemeResource(PATH_IMAGES16 + "button_restrict.png");
	public static final ThemeResource IMG_RESTRICT_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "button_restrict.png");
	public static final ThemeResource IMG_SEARCH     = new ThemeResource(PATH_IMAGES16 + "button_searchInFolder.png");
	public static final ThemeResource IMG_SEARCH_VAADIN     = new ThemeResource(PATH_IMAGES16_VAADIN + "button_searchInFolder.png");
	public static final ThemeResource IMG_SEARCH_TRASH     = new ThemeResource(PATH_IMAGES16 + "trash.png");
	public static final ThemeResource IMG_SEARCH_DIS = new ThemeResource(PATH_IMAGES16 + "button_searchInFolderDisabled.png");
	public static final ThemeResource IMG_SEARCH_DIS_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "button_searchInFolderDisabled.png");
	public static final ThemeResource IMG_CALENDAR   = new ThemeResource(PATH_IMAGES16 + "calendar.gif");
	public static final ThemeResource IMG_CALENDAR_DIS   = new ThemeResource(PATH_IMAGES16 + "calendar_dis.png");
	/**
	 * Self-service icons from img/images/SelfServiceMenu/. IMG_DESK_HELP and IMG_DESK_DELEGATE use
	 * that folder too. The IMG_CHANGE_PASSWORD group further down reaches several of the same
	 * files through PATH_IMAGES_VAADIN_SELF_SERVICE_MENU.
	 */
	public static final ThemeResource IMG_SELFSERVICE_TOP   = new ThemeResource(PATH_IMAGES_VAADIN_SS+"user_profile_icon.png");
	public static final ThemeResource IMG_SELFSERVICE_CHANGE_PWD   = new ThemeResource(PATH_IMAGES_VAADIN_SS+"change_pwd_icon.png");
	public static final ThemeResource IMG_SELFSERVICE_MYREQUESTS   = new ThemeResource(PATH_IMAGES_VAADIN_SS+"view_myrequests_icon.png");
	public static final ThemeResource IMG_SELFSERVICE_SETUP_RECOVERY   = new ThemeResource(PATH_IMAGES_VAADIN_SS+"setup_recovery_icon.png");
	public static final ThemeResource IMG_SELFSERVICE_SETUP_LOGOUT   = new ThemeResource(PATH_IMAGES_VAADIN_SS+"log_out_icon.png");
	public static final ThemeResource IMG_SELFSERVICE_MANAGE_DEVICES  = new ThemeResource(PATH_IMAGES_VAADIN_SS+"manage_devices.png");
	public static final ThemeResource IMG_SELFSERVICE_HOME  = new ThemeResource(PATH_IMAGES_VAADIN_SS+"ibm-home-icon.png");
	public static final ThemeResource IMG_DESK_HELP  =	new ThemeResource(PATH_IMAGES_VAADIN_SS+"help_icon.png");
	public static final ThemeResource IMG_DESK_DELEGATE  =	new ThemeResource(PATH_IMAGES_VAADIN_SS+"switch22.png");
	public static final ThemeResource IMG_SELFSERVICE_DELEGATE  =	new ThemeResource(PATH_IMAGES_VAADIN_SS+"switch18.png");
	/**
	 * The device icons are SVG files under img/images/device/, built from
	 * PATH_IMAGES_VAADIN_DEVICE.
	 */
	public static final ThemeResource IMG_SELFSERVICE_MOBILE_DEVICES  =	new ThemeResource(PATH_IMAGES_VAADIN_DEVICE+"mobileDevice.svg");
	public static final ThemeResource IMG_SELFSERVICE_TABLET_DEVICES  =	new ThemeResource(PATH_IMAGES_VAADIN_DEVICE+"tabletDevice.svg");
	public static final ThemeResource IMG_SELFSERVICE_UNKNOWN_DEVICES  =	new ThemeResource(PATH_IMAGES_VAADIN_DEVICE+"unknownDevice.svg");
	/**
	 * IMG_CLEAR and IMG_CLEAR_VAADIN are both built from PATH_IMAGES_VAADIN, and ICON_AS_REMOVE a
	 * few lines down names the same img/images/icon_clear.png. That makes three separate objects
	 * for one file.
	 */
	public static final ThemeResource IMG_CLEAR  =	new ThemeResource(PATH_IMAGES_VAADIN+"icon_clear.png");
	public static final ThemeResource IMG_CLEAR_VAADIN  =	new ThemeResource(PATH_IMAGES_VAADIN+"icon_clear.png");
	public static final ThemeResource IMG_CLEAR_DIS  =	new ThemeResource(PATH_IMAGES_VAADIN+"icon_clear_dis.png");
	public static final ThemeResource IMG_CLEAR_DIS_VAADIN  =	new ThemeResource(PATH_IMAGES_VAADIN+"icon_clear_dis.png");
	public static final ThemeResource ICON_AS_ADD = new ThemeResource(PATH_IMAGES_VAADIN + "icon_add.png");
	public static final ThemeResource ICON_AS_REMOVE =	new ThemeResource(PATH_IMAGES_VAADIN + "icon_clear.png");
	public static final ThemeResource IMG_CONNECT    = new ThemeResource(PATH_IMAGES16 + "connect.gif");
	public static final ThemeResource IMG_CUSTOM_ENTITY  = new ThemeResource(PATH_IMAGES16 + "custom.png");
	public static final ThemeResource IMG_DEFAULT    = new ThemeResource(PATH_IMAGES16 + "default.png");
	public static final ThemeResource IMG_DEFAULT_VAADIN  = new ThemeResource(PATH_IMAGES16_VAADIN + "default.png");
	public static final String IMAGE_DEFAULT =  "/images/igi/images16x16/default.png";
	public static final ThemeResource IMG_DEFAULT_DIS  =	new ThemeResource(PATH_IMAGES16 + "default_dis.png");
	public static final ThemeResource IMG_DEFAULT_DIS_VAADIN  =	new ThemeResource(PATH_IMAGES16_VAADIN + "default_dis.png");
	public static final ThemeResource IMG_DELETE     = new ThemeResource(PATH_IMAGES16 + "delete.png");
	public static final ThemeResource IMG_DELETE_VAADIN     = new ThemeResource(PATH_IMAGES16_VAADIN + "delete.png");
	public static final String IMAGE_DELETE =  "/images/igi/images16x16/delete.png";
	public static final ThemeResource IMG_DIR        = new ThemeResource(PATH_IMAGES16 + "directory.gif");
	public static final ThemeResource IMG_DIR_DIS    = new ThemeResource(PATH_IMAGES16 + "directory_dis.gif");
	public static final ThemeResource IMG_DOMAIN     = new ThemeResource(PATH_IMAGES16 + "domain.gif");
	public static final ThemeResource IMG_DOMAIN_VAADIN     = new ThemeResource(PATH_IMAGES16_VAADIN + "domain.gif");
	public static final String IMAGE_DOMAIN = "/images/igi/images16x16/domain.gif";
	public static final ThemeResource IMG_DOMAIN_DIS = new ThemeResource(PATH_IMAGES16 + "domain_dis.png");
	public static final ThemeResource IMG_DOMAIN_DIS_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "domain_dis.png");
	public static final ThemeResource IMG_CHECK_INCOMP = new ThemeResource(PATH_IMAGES16 + "doubleArrow.gif");
	public static final ThemeResource IMG_CHECK_INCOMP_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "doubleArrow.gif");
	public static final String IMAGE_CHECK_INCOMP = "/images/igi/images16x16/doubleArrow.gif";

	public static final ThemeResource IMG_CHECK_INCOMP_DIS = new ThemeResource(PATH_IMAGES16 + "doubleArrow_dis.gif");
	public static final ThemeResource IMG_DOWN       = new ThemeResource(PATH_IMAGES16 + "down.gif");
	public static final ThemeResource IMG_DOWN_VAADIN       = new ThemeResource(PATH_IMAGES16_VAADIN + "down.gif");
	public static final ThemeResource IMG_DOWN_DIS= new ThemeResource(PATH_IMAGES16 + "down_dis.gif");
	public static final ThemeResource IMG_DOWN_DIS_VAADIN= new ThemeResource(PATH_IMAGES16_VAADIN + "down_dis.gif");
	public static final ThemeResource IMG_DOWN_SMALL = new ThemeResource(PATH_IMAGES16 + "down_small.png");
	public static final ThemeResource IMG_DOWN_SMALL_DIS= new ThemeResource(PATH_IMAGES16 + "down_small_dis.png");
	public static final ThemeResource IMG_DOWNLOAD   = new ThemeResource(PATH_IMAGES16 + "download.gif");
	public static final String IMAGE_DOWNLOAD =  "/images/igi/images16x16/download.gif";
	/**
	 * The entitlement theme icons are fixed files. The type-specific icons are reached only
	 * through the getEntitlementTypeImage and getEntitlementTypeImagePath helpers, which build the
	 * name from the type's localization code.
	 */
	public static final ThemeResource IMG_ENTITLEMENT= new ThemeResource(PATH_IMAGES16 + "entitlement.png");
	public static final ThemeResource IMG_ENTITLEMENT_VAADIN= new ThemeResource(PATH_IMAGES16_VAADIN + "entitlement.png");
	public static final ThemeResource IMG_GROUP_SCOPE  = new ThemeResource(PATH_IMAGES16 + "entitlement_structurechild.png");
	public static final ThemeResource IMG_EQUALS 	 = new ThemeResource(PATH_IMAGES16 + "equal.png");
	public static final ThemeResource IMG_EXCLAMATION_MARK = new ThemeResource(PATH_IMAGES16 + "exclamation_mark.png");
	public static final ThemeResource IMG_EXCLAMATION_MARK_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "exclamation_mark.png");
	/**
	 * This string names the images12x12 folder, while the theme resources on either side use
	 * img/images16x16/. So it does not address the same file as IMG_EXCLAMATION_MARK.
	 */
	public static final String IMAGE_EXCLAMATION_MARK =  "/images/igi/images12x12/exclamation_mark.png";
	public static final ThemeResource IMG_EXCLAMATION_MARK_DIS = new ThemeResource(PATH_IMAGES16 + "exclamation_mark_dis.png");
	public static final ThemeResource IMG_EXCLAMATION_MARK_DIS_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "exclamation_mark_dis.png");

	/**
	 * Both deprecated resources name externalRole.png, so a role and a permission render with the
	 * same image through them.
	 */
	@Deprecated
	public static final ThemeResource IMG_EXTERNAL_ROLE = new ThemeResource(PATH_IMAGES16 + "externalRole.png");
	@Deprecated
	public static final ThemeResource IMG_EXTERNAL_PERMISSION = new ThemeResource(PATH_IMAGES16 + "externalRole.png");
	/**
	 * Despite the IMG_ prefix, these four are absolute path strings. The entitlement helpers
	 * return them directly or hand them to DeskStyles.getImage, choosing by enabled state and the
	 * required flag. Enabled and required gives the .locked.gif path; disabled and not required
	 * gives the attrperm_dis.gif path.
	 */
	public static final String IMG_ENTITLEMENT_ATTR_PERM =  "/images/igi/images16x16/entitlement.type.attrperm.gif";
	public static final String IMG_ENTITLEMENT_ATTR_PERM_REQ =  "/images/igi/images16x16/entitlement.type.attrperm.locked.gif";
	public static final String IMG_ENTITLEMENT_ATTR_PERM_DIS =  "/images/igi/images16x16/entitlement.type.attrperm_dis.gif";
	public static final String IMG_ENTITLEMENT_ATTR_PERM_REQ_DIS =  "/images/igi/images16x16/entitlement.type.attrperm.locked_dis.gif";

	@Deprecated
	public static final ThemeResource IMG_GROUP      = new ThemeResource(PATH_IMAGES16 + "group16.png");
	public static final ThemeResource IMG_GROUP_VAADIN      = new ThemeResource(PATH_IMAGES16_VAADIN + "group16.png");
	public static final String IMAGE_GROUP =  "/images/igi/images16x16/group16.png";
	public static final ThemeResource IMG_OU_GEN      = new ThemeResource(PATH_IMAGES16 + "icon_OU.png");
	public static final ThemeResource IMG_OU_GEN_VAADIN      = new ThemeResource(PATH_IMAGES16_VAADIN + "icon_OU.png");
	public static final String IMAGE_OU_GEN =  "/images/igi/images16x16/icon_OU.png";
	public static final ThemeResource IMG_ATTRHIER   = new ThemeResource(PATH_IMAGES16 + "attrhier.png");
	public static final ThemeResource IMG_ATTRHIER_DIS   = new ThemeResource(PATH_IMAGES16 + "attrhier_dis.png");
	public static final ThemeResource IMG_DETAILS    = new ThemeResource(PATH_IMAGES16 + "icon_ServiceInfo.png");
	public static final ThemeResource IMG_STATS_PIE_ATT = new ThemeResource(PATH_IMAGES16 + "icon_stats.png");
	public static final ThemeResource IMG_STATS_PIE_ATT_VAADIN  = new ThemeResource(PATH_IMAGES16_VAADIN + "icon_stats.png");
	@Deprecated
	public static final ThemeResource IMG_IT_ROLE = new ThemeResource(PATH_IMAGES16 + "it_role.gif");
	public static final ThemeResource IMG_IT_ROLE_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "it_role.gif");
	public static final ThemeResource IMG_IT_ROLE_ILLEGAL = new ThemeResource(PATH_IMAGES16 + "it_role_illegal.gif");
	public static final ThemeResource IMG_LEAF       = new ThemeResource(PATH_IMAGES16 + "leaf.gif");
	public static final String IMAGE_LEAF =  "/images/igi/images16x16/leaf.gif";
	/**
	 * The leaf icons come in _D and _F forms, each with an _EN variant, and each as a plain and
	 * _VAADIN pair; IMAGE_LEAF is the only absolute path in this group.
	 */
	public static final ThemeResource IMG_AUTH_DEBOLE_EN = new ThemeResource(PATH_IMAGES16 + "leaf_D_EN.gif");
	public static final ThemeResource IMG_AUTH_DEBOLE_EN_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "leaf_D_EN.gif");
	public static final ThemeResource IMG_AUTH_DEBOLE = new ThemeResource(PATH_IMAGES16 + "leaf_D.gif");
	public static final ThemeResource IMG_AUTH_DEBOLE_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "leaf_D.gif");
	public static final ThemeResource IMG_AUTH_FORTE = new ThemeResource(PATH_IMAGES16 + "leaf_F.gif");
	public static final ThemeResource IMG_AUTH_FORTE_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "leaf_F.gif");
	public static final ThemeResource IMG_AUTH_FORTE_EN = new ThemeResource(PATH_IMAGES16 + "leaf_F_EN.gif");
	public static final ThemeResource IMG_AUTH_FORTE_EN_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "leaf_F_EN.gif");

	public static final ThemeResource IMG_LOCKED     = new ThemeResource(PATH_IMAGES16 + "locked.gif");
	public static final ThemeResource IMG_LOCKED_VAADIN     = new ThemeResource(PATH_IMAGES16_VAADIN + "locked.gif");
	public static final String IMAGE_LOCKED =  "/images/igi/images16x16/locked.gif";
	/**
	 * IMG_LOGO_DEFAULT is the theme file pin.png, while IMAGE_LOGO_DEFAULT names logo.png under
	 * /images/igi/. The path helpers fall back to the string and getFileTypeImage falls back to
	 * the resource, so the two fallbacks point at different files.
	 */
	public static final ThemeResource IMG_LOGO_DEFAULT = new ThemeResource(PATH_IMAGES16 + "pin.png");
	public static final String IMAGE_LOGO_DEFAULT =  "/images/igi/images16x16/logo.png";
	public static final ThemeResource IMG_MENU_DOWN  = new ThemeResource(PATH_IMAGES16 + "menuDown.png");
	public static final String IMAGE_MENU_DOWN =  "/images/igi/images16x16/menuDown.png";
	public static final ThemeResource IMG_TREE_FOLDER_CLOSE = new ThemeResource(PATH_IMAGES16 + "node_close.png");
	/**
	 * Unlike most _VAADIN fields, IMG_TREE_FOLDER_CLOSE_VAADIN and IMG_TREE_NODE_VAADIN are String
	 * paths for getImage, not ThemeResource objects.
	 */
	public static final String IMG_TREE_FOLDER_CLOSE_VAADIN =  "/images/igi/images16x16/node_close.png";
	public static final ThemeResource IMG_TREE_NODE  = new ThemeResource(PATH_IMAGES16 + "node_open.png");
	public static final String IMG_TREE_NODE_VAADIN =  "/images/igi/images16x16/node_open.png";
	public static final ThemeResource IMG_TREE_NODE_KO  = new ThemeResource(PATH_IMAGES16 + "nodeKO.png");
	public static final ThemeResource IMG_TREE_NODE_KO_VAADIN  = new ThemeResource(PATH_IMAGES16_VAADIN + "nodeKO.png");
	public static final ThemeResource IMG_TREE_NODE_OK  = new ThemeResource(PATH_IMAGES16 + "nodeOK.png");
	public static final ThemeResource IMG_TREE_NODE_OK_VAADIN  = new ThemeResource(PATH_IMAGES16_VAADIN + "nodeOK.png");
	public static final ThemeResource IMG_OVER       = new ThemeResource(PATH_IMAGES16 + "over.png");
	public static final ThemeResource IMG_OVER_EQUALS = new ThemeResource(PATH_IMAGES16 + "over_equal.png");
	public static final ThemeResource IMG_OVER_UNDER  = new ThemeResource(PATH_IMAGES16 + "over_under.png");
	public static final ThemeResource IMG_PIE_CHART  = new ThemeResource(PATH_IMAGES16 + "pie_chart.gif");
	/**
	 * Pager icons. IMG_PREVPAGE and IMG_PLAYER_INVERSE name the same playerInverse.png, and
	 * IMG_NEXTPAGE and IMG_PLAYER_PLAY the same playerPlay.png. IMG_FIRSTPAGE and IMG_LASTPAGE use
	 * playerRewind.png and playerForward.png, not the playerFirst and playerLast files. The _dis
	 * and _hov files are separate images.
	 */
	public static final ThemeResource IMG_PLAYER_FIRST = new ThemeResource(PATH_IMAGES16 + "playerFirst.png");
	public static final String IMAGE_PLAYER_FIRST =  "/images/igi/images16x16/playerFirst.png";
	public static final ThemeResource IMG_PLAYER_FIRST_DIS = new ThemeResource(PATH_IMAGES16 + "playerFirst_dis.png");
	public static final ThemeResource IMG_PLAYER_FIRST_HOV = new ThemeResource(PATH_IMAGES16 + "playerFirst_hov.png");
	public static final ThemeResource IMG_LASTPAGE   = new ThemeResource(PATH_IMAGES16 + "playerForward.png");
	public static final ThemeResource IMG_LASTPAGE_DIS   = new ThemeResource(PATH_IMAGES16 + "playerForward_dis.png");
	public static final ThemeResource IMG_PREVPAGE   = new ThemeResource(PATH_IMAGES16 + "playerInverse.png");
	public static final ThemeResource IMG_PREVPAGE_VAADIN   = new ThemeResource(PATH_IMAGES16_VAADIN + "playerInverse.png");
	public static final ThemeResource IMG_PLAYER_INVERSE   = new ThemeResource(PATH_IMAGES16 + "playerInverse.png");
	public static final ThemeResource IMG_PLAYER_INVERSE_VAADIN   = new ThemeResource(PATH_IMAGES16_VAADIN + "playerInverse.png");
	public static final String IMAGE_PLAYER_INVERSE =  "/images/igi/images16x16/playerInverse.png";
	public static final ThemeResource IMG_PREVPAGE_DIS   = new ThemeResource(PATH_IMAGES16 + "playerInverse_dis.png");
	public static final ThemeResource IMG_PREVPAGE_DIS_VAADIN   = new ThemeResource(PATH_IMAGES16_VAADIN + "playerInverse_dis.png");
	public static final ThemeResource IMG_PLAYER_INVERSE_DIS   = new ThemeResource(PATH_IMAGES16 + "playerInverse_dis.png");
	public static final ThemeResource IMG_PLAYER_INVERSE_HOV   = new ThemeResource(PATH_IMAGES16 + "playerInverse_hov.png");
	public static final ThemeResource IMG_PLAYER_LAST = new ThemeResource(PATH_IMAGES16 + "playerLast.png");
	public static final String IMAGE_PLAYER_LAST =  "/images/igi/images16x16/playerLast.png";
	public static final ThemeResource IMG_PLAYER_LAST_DIS = new ThemeResource(PATH_IMAGES16 + "playerLast_dis.png");
	public static final ThemeResource IMG_PLAYER_LAST_HOV = new ThemeResource(PATH_IMAGES16 + "playerLast_hov.png");
	public static final ThemeResource IMG_NEXTPAGE   = new ThemeResource(PATH_IMAGES16 + "playerPlay.png");
	public static final ThemeResource IMG_NEXTPAGE_VAADIN   = new ThemeResource(PATH_IMAGES16_VAADIN + "playerPlay.png");
	public static final ThemeResource IMG_PLAYER_PLAY   = new ThemeResource(PATH_IMAGES16 + "playerPlay.png");
	public static final String IMAGE_PLAYER_PLAY =  "/images/igi/images16x16/playerPlay.png";
	public static final ThemeResource IMG_NEXTPAGE_DIS   = new ThemeResource(PATH_IMAGES16 + "playerPlay_dis.png");
	public static final ThemeResource IMG_NEXTPAGE_DIS_VAADIN   = new ThemeResource(PATH_IMAGES16_VAADIN + "playerPlay_dis.png");
	public static final ThemeResource IMG_PLAYER_PLAY_DIS   = new ThemeResource(PATH_IMAGES16 + "playerPlay_dis.png");
	public static final ThemeResource IMG_PLAYER_PLAY_HOV   = new ThemeResource(PATH_IMAGES16 + "playerPlay_hov.png");
	public static final ThemeResource IMG_FIRSTPAGE  = new ThemeResource(PATH_IMAGES16 + "playerRewind.png");
	public static final ThemeResource IMG_FIRSTPAGE_DIS  = new ThemeResource(PATH_IMAGES16 + "playerRewind_dis.png");
	@Deprecated
	public static final ThemeResource IMG_PROFILE    = new ThemeResource(PATH_IMAGES16 + "profile.gif");
	public static final ThemeResource IMG_PROFILE_VAADIN    = new ThemeResource(PATH_IMAGES16_VAADIN + "profile.gif");
	public static final String IMAGE_PROFILE =  "/images/igi/images16x16/profile.gif";
	public static final ThemeResource IMG_PROFILE_ILLEGAL = new ThemeResource(PATH_IMAGES16 + "profile_illegal.gif");
	public static final ThemeResource IMG_DOT_RED    = new ThemeResource(PATH_IMAGES16 + "red.png");
	public static final ThemeResource IMG_DOT_RED_VAADIN    = new ThemeResource(PATH_IMAGES16_VAADIN + "red.png");
	public static final ThemeResource IMG_MITIGATION     = new ThemeResource(PATH_IMAGES16 + "mitigation.png");
	public static final String IMAGE_DOT_RED =  "/images/igi/images16x16/red.png";
	public static final ThemeResource IMG_DOT_GREEN_VAADIN     = new ThemeResource(PATH_IMAGES16_VAADIN + "green.png");
	public static final String IMAGE_DOT_GREEN =  "/images/igi/images16x16/green.png";
	public static final ThemeResource IMG_RIEL       = new ThemeResource(PATH_IMAGES16 + "reload.png");
	public static final String IMAGE_RIEL =  "/images/igi/images16x16/reload.png";
	public static final ThemeResource IMG_RIEL_DIS   = new ThemeResource(PATH_IMAGES16 + "reload_dis.png");
	public static final String IMAGE_RIEL_DIS =  "/images/igi/images16x16/reload_dis.png";
	public static final ThemeResource IMG_REMEDIATION     = new ThemeResource(PATH_IMAGES16 + "remediation.png");
	public static final ThemeResource IMG_REMEDIATION_VAADIN     = new ThemeResource(PATH_IMAGES16_VAADIN + "remediation.png");
	public static final String IMAGE_REMEDIATION =  "/images/igi/images16x16/remediation.png";
	public static final ThemeResource IMG_REMOVE     = new ThemeResource(PATH_IMAGES16 + "remove.gif");
	public static final ThemeResource IMG_REMOVE_VAADIN     = new ThemeResource(PATH_IMAGES16_VAADIN + "remove.gif");
	public static final ThemeResource IMG_REMOVE_DIS = new ThemeResource(PATH_IMAGES16 + "remove_dis.gif");
	public static final ThemeResource IMG_REMOVE_DIS_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "remove_dis.gif");
	public static final ThemeResource IMG_RESTRICTED_PERMISSION = new ThemeResource(PATH_IMAGES16 + "restrictedPermission.png");
	public static final ThemeResource IMG_RESTRICTED_PERMISSION_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "restrictedPermission.png");
	public static final String IMAGE_RESTRICTED_PERMISSION =  "/images/igi/images16x16/restrictedPermission.png";
	public static final ThemeResource IMG_RIGHTS     = new ThemeResource(PATH_IMAGES16 + "rights.png");
	public static final ThemeResource IMG_RIGHTS_VAADIN     = new ThemeResource(PATH_IMAGES16_VAADIN + "rights.png");
	public static final String IMAGE_RIGHTS =  "/images/igi/images16x16/rights.png";
	public static final ThemeResource IMG_RIGHTS_DIS = new ThemeResource(PATH_IMAGES16 + "rights_dis.png");
	public static final ThemeResource IMG_RIGHTS_DIS_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "rights_dis.png");
	public static final ThemeResource IMG_RISK     = new ThemeResource(PATH_IMAGES16 + "risk.gif");
	public static final ThemeResource IMG_RISK_VAADIN     = new ThemeResource(PATH_IMAGES16_VAADIN + "risk.gif");
	public static final String IMAGE_RISK =  "/images/igi/images16x16/risk.gif";
	public static final ThemeResource IMG_RIGHTS_REQUIRED_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "rights.required.gif");
	public static final ThemeResource IMG_RIGHTS_REQUIRED_DIS_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "rights.required.dis.gif");
	public static final ThemeResource IMG_CONNECTOR_DIS_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "connector_dis.png");
	public static final ThemeResource IMG_CONNECTOR_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "connector.png");

	@Deprecated
	public static final ThemeResource IMG_ROLE       = new ThemeResource(PATH_IMAGES16 + "role.gif");
	public static final ThemeResource IMG_ROLE_VAADIN       = new ThemeResource(PATH_IMAGES16_VAADIN + "role.gif");
	public static final String IMAGE_ROLE =  "/images/igi/images16x16/role.gif";
	public static final ThemeResource IMG_ROLE_ILLEGAL  = new ThemeResource(PATH_IMAGES16 + "role_illegal.gif");
	public static final ThemeResource IMG_SAVE       = new ThemeResource(PATH_IMAGES16 + "save.gif");
	public static final ThemeResource IMG_SAVE_DIS   = new ThemeResource(PATH_IMAGES16 + "save_dis.gif");
	/**
	 * IMG_REFRESH and IMAGE_MENU_REFRESH share serviceRefresh.png, while IMAGE_NAVIGATOR_REFRESH
	 * names a separate refresh.png. The IMAGE_NAVIGATOR_ strings have no ThemeResource counterpart
	 * in this class.
	 */
	public static final ThemeResource IMG_REFRESH= new ThemeResource(PATH_IMAGES16 + "serviceRefresh.png");
	public static final String IMAGE_MENU_REFRESH =  "/images/igi/images16x16/serviceRefresh.png";
	public static final String IMAGE_NAVIGATOR_REFRESH =  "/images/igi/images16x16/refresh.png";
	public static final String IMAGE_NAVIGATOR_FIRST =  "/images/igi/images16x16/First.png";
	public static final String IMAGE_NAVIGATOR_LAST =  "/images/igi/images16x16/Last.png";
	public static final String IMAGE_NAVIGATOR_NEXT=  "/images/igi/images16x16/Next.png";
	public static final String IMAGE_NAVIGATOR_PREVIOUS=  "/images/igi/images16x16/Previous.png";
	public static final ThemeResource IMG_REFRESH_STOP_DIS = new ThemeResource(PATH_IMAGES16 + "serviceRefresh_dis.png");
	public static final String IMAGE_REFRESH_STOP_DIS =  "/images/igi/images16x16/serviceRefresh_dis.png";
	public static final ThemeResource IMG_REFRESH_HOV = new ThemeResource(PATH_IMAGES16 + "serviceRefresh_hov.png");
	public static final ThemeResource IMG_TASK       = new ThemeResource(PATH_IMAGES16 + "task.png");
	public static final String IMAGE_TASK =  "/images/igi/images16x16/task.png";
	public static final ThemeResource IMG_TASK_VAADIN       = new ThemeResource(PATH_IMAGES16_VAADIN + "task.png");
	/**
	 * Holds the same text as IMAGE_TASK, so either name yields the same getImage URL.
	 */
	public static final String IMAGE_TASK_VAADIN =  "/images/igi/images16x16/task.png";
	public static final ThemeResource IMG_UNDER      = new ThemeResource(PATH_IMAGES16 + "under.png");
	public static final ThemeResource IMG_UNLOCKED   = new ThemeResource(PATH_IMAGES16 + "unlocked.gif");
	public static final ThemeResource IMG_UNLOCKED_VAADIN   = new ThemeResource(PATH_IMAGES16_VAADIN + "unlocked.gif");
	public static final String IMAGE_UNLOCKED =  "/images/igi/images16x16/unlocked.gif";
	public static final ThemeResource IMG_UP         = new ThemeResource(PATH_IMAGES16 + "up.gif");
	public static final ThemeResource IMG_UP_VAADIN         = new ThemeResource(PATH_IMAGES16_VAADIN + "up.gif");
	public static final ThemeResource IMG_UP_DIS     = new ThemeResource(PATH_IMAGES16 + "up_dis.gif");
	public static final ThemeResource IMG_UP_DIS_VAADIN     = new ThemeResource(PATH_IMAGES16_VAADIN + "up_dis.gif");
	public static final ThemeResource IMG_UP_SMALL     = new ThemeResource(PATH_IMAGES16 + "up_small.png");
	public static final ThemeResource IMG_UP_SMALL_DIS     = new ThemeResource(PATH_IMAGES16 + "up_small_dis.png");
	public static final ThemeResource IMG_UPDATE_DIS = new ThemeResource(PATH_IMAGES16 + "update_dis.gif");
	public static final ThemeResource IMG_USER       = new ThemeResource(PATH_IMAGES16 + "user.gif");
	public static final String IMAGE_USER =  "/images/igi/images16x16/user.gif";
	public static final String IMAGE_USER_DIS =  "/images/igi/images16x16/userDisabled.gif";
	public static final ThemeResource IMG_USER_VAADIN       = new ThemeResource(PATH_IMAGES16_VAADIN + "user.gif");
	public static final ThemeResource IMG_USER_DIS = new ThemeResource(PATH_IMAGES16 + "userDisabled.gif");
	public static final ThemeResource IMG_USER_DIS_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "userDisabled.gif");
	/**
	 * The reviewer and supervisor campaign icons exist only as theme resources from the 16x16
	 * folder. This class gives them no _VAADIN field and no IMAGE_ string.
	 */
	public static final ThemeResource IMG_USER_ASSIGNMENT_CAMPAIGN_REVIEWER = new ThemeResource(PATH_IMAGES16 + "userAssignmentCampaign.png");
	public static final ThemeResource IMG_ACCOUNT_CAMPAIGN_REVIEWER = new ThemeResource(PATH_IMAGES16 + "accountsCampaign.png");
	public static final ThemeResource IMG_ENTITLEMENT_CAMPAIGN_REVIEWER = new ThemeResource(PATH_IMAGES16 + "entitlementsCampaign.png");
	public static final ThemeResource IMG_OU_CAMPAIGN_REVIEWER = new ThemeResource(PATH_IMAGES16 + "ouCampaign.png");
	public static final ThemeResource IMG_RISK_MITIGATION_CAMPAIGN_REVIEWER = new ThemeResource(PATH_IMAGES16 + "riskMitigationCampaign.png");
	public static final ThemeResource IMG_STATS_EXPAND_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "icon_stats_bar.png");
	public static final ThemeResource IMG_USER_ASSIGNMENT_CAMPAIGN_SUPERVISOR = new ThemeResource(PATH_IMAGES16 + "userAssignmentCampaignSupervisor.png");
	public static final ThemeResource IMG_ACCOUNT_CAMPAIGN_SUPERVISOR = new ThemeResource(PATH_IMAGES16 + "accountsCampaignSupervisor.png");
	public static final ThemeResource IMG_ENTITLEMENT_CAMPAIGN_SUPERVISOR = new ThemeResource(PATH_IMAGES16 + "entitlementsCampaignSupervisor.png");
	public static final ThemeResource IMG_OU_CAMPAIGN_SUPERVISOR = new ThemeResource(PATH_IMAGES16 + "ouCampaignSupervisor.png");
	public static final ThemeResource IMG_RISK_MITIGATION_CAMPAIGN_SUPERVISOR = new ThemeResource(PATH_IMAGES16 + "riskMitigationCampaignSupervisor.png");
	public static final String IMAGE_UME = "/images/igi/images16x16/userUme.png"; 
	public static final String IMAGE_UME_DIS = "/images/igi/images16x16/userUmeDisabled.png"; 
	public static final ThemeResource IMG_UME = new ThemeResource(PATH_IMAGES16 + "userUme.png");
	public static final ThemeResource IMG_UME_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "userUme.png");
	public static final ThemeResource IMG_UME_DISABLED = new ThemeResource(PATH_IMAGES16 + "userUmeDisabled.png");
	public static final ThemeResource IMG_UME_DISABLED_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "userUmeDisabled.png");
	public static final ThemeResource IMG_SEPARATOR  = new ThemeResource(PATH_IMAGES16 + "vSep.gif");
	/**
	 * Uses vSep.png, while IMG_SEPARATOR and IMAGE_SEPARATOR use vSep.gif, so the _VAADIN variant
	 * names a different file.
	 */
	public static final ThemeResource IMG_SEPARATOR_VAADIN =  new ThemeResource(PATH_IMAGES16_VAADIN  + "vSep.png");
	public static final String IMAGE_SEPARATOR =  "/images/igi/images16x16/vSep.gif";
	public static final ThemeResource IMG_DOT_YELLOW = new ThemeResource(PATH_IMAGES16 + "yellow.png");
	public static final ThemeResource IMG_DOT_YELLOW_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "yellow.png");
	public static final String IMAGE_DOT_YELLOW =  "/images/igi/images16x16/yellow.png";
	public static final ThemeResource IMG_CRITICAL   = new ThemeResource(PATH_IMAGES16 + "critical.gif");
	public static final ThemeResource IMG_DOT_TREE    = new ThemeResource(PATH_IMAGES16 + "dotTree.png");
	public static final ThemeResource IMG_DOT_TREE_VAADIN    = new ThemeResource(PATH_IMAGES16_VAADIN + "dotTree.png");
	public static final ThemeResource IMG_SAP_A       = new ThemeResource(PATH_IMAGES16 + "sap_a.gif");
	public static final ThemeResource IMG_SAP_A_VAADIN       = new ThemeResource(PATH_IMAGES16_VAADIN + "sap_a.gif");
	public static final String IMAGE_SAP_A =  "/images/igi/images16x16/sap_a.gif";
	public static final ThemeResource IMG_ROLE_CLUSTER = new ThemeResource(PATH_IMAGES16 + "role_cluster.gif");
	public static final ThemeResource IMG_ROLE_CLUSTER_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "role_cluster.gif");
	public static final ThemeResource IMG_SAP_ROLE       = new ThemeResource(PATH_IMAGES16 + "sap_role.png");
	public static final ThemeResource IMG_SAP_ROLE_VAADIN       = new ThemeResource(PATH_IMAGES16_VAADIN + "sap_role.png");
	public static final String IMAGE_SAP_ROLE =  "/images/igi/images16x16/sap_role.png";
	public static final ThemeResource IMG_COLLECTIVE_ROLE       = new ThemeResource(PATH_IMAGES16 + "collective_role.png");
	public static final ThemeResource IMG_COLLECTIVE_ROLE_VAADIN       = new ThemeResource(PATH_IMAGES16_VAADIN + "collective_role.png");
	public static final String IMAGE_COLLECTIVE_ROLE =  "/images/igi/images16x16/collective_role.png";
	public static final ThemeResource IMG_PWD_RULE_VALID_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "successIcon.png");
	public static final ThemeResource IMG_PWD_RULE_INVALID_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "errorIcon.png");
	public static final ThemeResource IMG_ACCOUNT_ACTIVE_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "greenCheck.png");
	public static final ThemeResource IMG_INFO_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "infoActive.png");
	public static final ThemeResource IMG_CLEAR_ACTIVE_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "clearActive.png");
	public static final ThemeResource IMG_PERMISSION_ACTIVE_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "greenCheck16.png");
	public static final ThemeResource IMG_PERMISSION_INACTIVE_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "greyCheck16.png");
	public static final ThemeResource IMG_RIGHTS_VALUE_DELETE_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "deleteIconActive16.png");
	public static final ThemeResource IMG_CHECKBOX_SELECTED_DISABLED_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "checkboxSelDisabled16.png");
	public static final ThemeResource IMG_CHECKBOX_UNSELECTED_DISABLED_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "checkboxUnSelDisabled16.png");
	public static final ThemeResource IMG_FILTER_ACTIVE = new ThemeResource(PATH_IMAGES_VAADIN + "filter_active_icon.png");
	public static final ThemeResource IMG_FILTER    = new ThemeResource(PATH_IMAGES_VAADIN + "filter_icon.png");
	public static final ThemeResource IMG_APPROVE    = new ThemeResource(PATH_IMAGES_VAADIN + "approve_icon.png");
	public static final ThemeResource IMG_APPROVED    = new ThemeResource(PATH_IMAGES_VAADIN + "approved_icon.png");
	public static final ThemeResource IMG_REVOKE    = new ThemeResource(PATH_IMAGES_VAADIN + "revoke_icon.png");
	public static final ThemeResource IMG_REVOKED    = new ThemeResource(PATH_IMAGES_VAADIN + "revoked_icon.png");
	public static final ThemeResource IMG_EMPLOYEE    = new ThemeResource(PATH_IMAGES_VAADIN + "employee_icon.png");
	public static final ThemeResource IMG_INSPECT    = new ThemeResource(PATH_IMAGES_VAADIN + "icon_inspect.png");
	public static final ThemeResource IMG_MANAGER    = new ThemeResource(PATH_IMAGES_VAADIN + "manager_icon.png");
	public static final ThemeResource IMG_OVERFLOW    = new ThemeResource(PATH_IMAGES_VAADIN + "overflow_icon.png");
	public static final ThemeResource IMG_CHANGE_PASSWORD    = new ThemeResource(PATH_IMAGES_VAADIN_SELF_SERVICE_MENU + "change_pwd_icon.png");
	public static final ThemeResource IMG_HOME    = new ThemeResource(PATH_IMAGES_VAADIN_SELF_SERVICE_MENU + "ibm-home-icon.png");
	public static final ThemeResource IMG_LOGOUT    = new ThemeResource(PATH_IMAGES_VAADIN_SELF_SERVICE_MENU + "log_out_icon.png");
	public static final ThemeResource IMG_VIEW_MY_REQUESTS    = new ThemeResource(PATH_IMAGES_VAADIN_SELF_SERVICE_MENU + "view_myrequests_icon.png");
	public static final ThemeResource IMG_PASSWORD_RECOVERY_SETUP   = new ThemeResource(PATH_IMAGES_VAADIN_SELF_SERVICE_MENU + "setup_recovery_icon.png");
	public static final ThemeResource IMG_USER_PROFILE   = new ThemeResource(PATH_IMAGES_VAADIN_SELF_SERVICE_MENU + "user_profile_icon.png");
	
	public static final ThemeResource IMG_BUTTON_RUOLI32 = new ThemeResource(PATH_IMAGES32 + "entitlement.png");

	/**
	 * Pattern of the 12x12 rows: an IMG_ field from PATH_IMAGES12, an _VAADIN twin from the 16x16
	 * folder (here spelled as a literal), and an IMAGE_ string under /images/igi/images12x12/.
	 * IMAGE_STOPPED, for instance, is /images/igi/images12x12/icon_StatusStopped.png.
	 */
	public static final ThemeResource IMG_STOPPED      = new ThemeResource(PATH_IMAGES12 + "icon_StatusStopped.png");
	public static final ThemeResource IMG_STOPPED_VAADIN      = new ThemeResource("img/images16x16/icon_StatusStopped.png");
	public static final String IMAGE_STOPPED = "/images/igi/images12x12/icon_StatusStopped.png";
	public static final ThemeResource IMG_STOPPING     = new ThemeResource(PATH_IMAGES12 + "icon_stopping.png");
	public static final ThemeResource IMG_STOPPING_VAADIN     = new ThemeResource("img/images16x16/icon_stopping.png");
	public static final String IMAGE_STOPPING = "/images/igi/images12x12/icon_stopping.png";
	public static final ThemeResource IMG_DEFAULT12    = new ThemeResource(PATH_IMAGES12 + "default.png");
	/**
	 * Built from the 16x16 folder, so its id equals that of IMG_DEFAULT_VAADIN,
	 * img/images16x16/default.png, despite the 12 in its name.
	 */
	public static final ThemeResource IMG_DEFAULT12_VAADIN    = new ThemeResource(PATH_IMAGES16_VAADIN + "default.png");
	public static final String IMAGE_DEFAULT12 = "/images/igi/images12x12/default.png";
	public static final ThemeResource IMG_DEFAULT12_DIS    = new ThemeResource(PATH_IMAGES12 + "default_dis.png");
	public static final ThemeResource IMG_DELETE12     = new ThemeResource(PATH_IMAGES12 + "delete.png");
	public static final String IMAGE_DELETE12 = "/images/igi/images12x12/delete.png";
	public static final ThemeResource IMG_DELETE12_DIS = new ThemeResource(PATH_IMAGES12 + "delete_dis.png");
	public static final ThemeResource IMG_BLUE12       = new ThemeResource(PATH_IMAGES12 + "blue.png");
	public static final ThemeResource IMG_RED12        = new ThemeResource(PATH_IMAGES12 + "red.png");
	public static final ThemeResource IMG_YELLOW12     = new ThemeResource(PATH_IMAGES12 + "yellow.png");
	public static final ThemeResource IMG_START12      = new ThemeResource(PATH_IMAGES12 + "playerPlay.png");
	public static final ThemeResource IMG_STOP12       = new ThemeResource(PATH_IMAGES12 + "playerStop.png");
	public static final ThemeResource IMG_EXCLAMATION_MARK12 = new ThemeResource(PATH_IMAGES12 + "exclamation_mark.png");
	/**
	 * Like the other 12x12 _VAADIN twins, this one reads from img/images16x16/, so the file must
	 * exist in the 16x16 folder as well.
	 */
	public static final ThemeResource IMG_EXCLAMATION_MARK12_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN + "exclamation_mark.png");
	public static final ThemeResource IMG_EXCLAMATION_MARK_RED12 = new ThemeResource(PATH_IMAGES12 + "exclamation_mark_red.png");
	public static final ThemeResource IMG_EXCLAMATION_MARK_RED12_VAADIN = new ThemeResource(PATH_IMAGES16_VAADIN +"exclamation_mark_red.png");

	/**
	 * IMG_BLANK and IMAGE_BLANK both name blank.png in a 12x12 folder: the theme one via
	 * PATH_IMAGES12, the string under /images/igi/images12x12/.
	 */
	public static final ThemeResource IMG_BLANK      = new ThemeResource(PATH_IMAGES12 + "blank.png");
	public static final String IMAGE_BLANK =  "/images/igi/images12x12/blank.png";


	/**
	 * Campaign status icons as absolute paths. PENDING and RUNNING share exclamation_mark.png, and
	 * CLOSED, CLOSING and OPEN reuse the stopped, stopping and default files of the 12x12 folder.
	 */
	public static final String IMAGE_CAMPAIGN_PREVIEW="/images/igi/images12x12/icon_preview.png";
	public static final String IMAGE_CAMPAIGN_NEW= "/images/igi/images12x12/new_campaign.png";
	public static final String IMAGE_CAMPAIGN_CLOSED="/images/igi/images12x12/icon_StatusStopped.png";
	public static final String IMAGE_CAMPAIGN_CLOSING="/images/igi/images12x12/icon_stopping.png";
	public static final String IMAGE_CAMPAIGN_PAUSE="/images/igi/images12x12/icon_pause.png";
	public static final String IMAGE_CAMPAIGN_OPEN="/images/igi/images12x12/default.png";
	public static final String IMAGE_CAMPAIGN_PENDING="/images/igi/images12x12/exclamation_mark.png";
	public static final String IMAGE_CAMPAIGN_RUNNING="/images/igi/images12x12/exclamation_mark.png";
	public static final String IMAGE_CAMPAIGN_ERROR="/images/igi/images12x12/exclamation_mark_red.png";
	public static final String IMAGE_CAMPAIGN_SCHEDULED="/images/igi/images12x12/icon_clock.png";
	
	public static final ThemeResource IMG_CAMPAIGN_NEW    = new ThemeResource(PATH_IMAGES12 + "new_campaign.png");
	public static final ThemeResource IMG_CAMPAIGN_NEW_VAADIN    = new ThemeResource(PATH_IMAGES16_VAADIN + "new_campaign.png");
	public static final ThemeResource IMG_CAMPAIGN_PREVIEW    = new ThemeResource(PATH_IMAGES12 + "icon_preview.png");
	public static final ThemeResource IMG_CAMPAIGN_PREVIEW_VAADIN    = new ThemeResource(PATH_IMAGES16_VAADIN + "icon_preview.png");
	public static final ThemeResource IMG_CAMPAIGN_PAUSE    = new ThemeResource(PATH_IMAGES12 + "icon_pause.png");
	public static final ThemeResource IMG_CAMPAIGN_PAUSE_VAADIN    = new ThemeResource(PATH_IMAGES16_VAADIN + "icon_pause.png");
	/**
	 * These campaign fields are aliases, not new resources: each holds the very object named on
	 * its right. IMG_CAMPAIGN_OPEN == IMG_DEFAULT12 is therefore true, and changing the
	 * initializer of the original changes both names.
	 */
	public static final ThemeResource IMG_CAMPAIGN_OPEN   = IMG_DEFAULT12;
	public static final ThemeResource IMG_CAMPAIGN_OPEN_VAADIN   = IMG_DEFAULT12_VAADIN;
	public static final ThemeResource IMG_CAMPAIGN_CLOSED = IMG_STOPPED;
	public static final ThemeResource IMG_CAMPAIGN_CLOSED_VAADIN = IMG_STOPPED_VAADIN;
	public static final ThemeResource IMG_CAMPAIGN_CLOSING= IMG_STOPPING;
	/**
	 * SCHEDULED aliases the 16x16 stopping icon, while IMG_CAMPAIGN_SCHEDULED below uses
	 * icon_clock.png. The two scheduled names therefore render different files.
	 */
	public static final ThemeResource SCHEDULED= IMG_STOPPING_VAADIN;
	/**
	 * IMG_CAMPAIGN_PENDING and IMG_CAMPAIGN_RUNNING alias the same IMG_EXCLAMATION_MARK12 object,
	 * so the two states cannot be told apart by icon or by identity.
	 */
	public static final ThemeResource IMG_CAMPAIGN_PENDING= IMG_EXCLAMATION_MARK12;
	public static final ThemeResource IMG_CAMPAIGN_PENDING_VAADIN= IMG_EXCLAMATION_MARK12_VAADIN;
	public static final ThemeResource IMG_CAMPAIGN_RUNNING= IMG_EXCLAMATION_MARK12;
	public static final ThemeResource IMG_CAMPAIGN_RUNNING_VAADIN= IMG_EXCLAMATION_MARK12_VAADIN;
	public static final ThemeResource IMG_CAMPAIGN_ERROR  = IMG_EXCLAMATION_MARK_RED12;
	public static final ThemeResource IMG_CAMPAIGN_ERROR_VAADIN  = IMG_EXCLAMATION_MARK_RED12_VAADIN;
	public static final ThemeResource IMG_CAMPAIGN_SCHEDULED    = new ThemeResource(PATH_IMAGES12 + "icon_clock.png");
	public static final ThemeResource IMG_CAMPAIGN_SCHEDULED_VAADIN   = new ThemeResource(PATH_IMAGES16_VAADIN + "icon_clock.png");


	public static final ThemeResource IMG_RULE_CONCEPT_BKG    = new ThemeResource(PATH_IMAGES_VAADIN + "rule_concept.png");
	public static final ThemeResource IMG_RULES_ACTION = new ThemeResource(PATH_RULES + "action.gif");
	/**
	 * Each IMAGE_RULES_ string is built from PATH_RULES, so it equals the resource id of its
	 * IMG_RULES_ twin, here img/images16x16/rules/action.gif. It is a theme-relative id without
	 * the leading slash of the /images/igi/ strings.
	 */
	public static final String IMAGE_RULES_ACTION = PATH_RULES + "action.gif";
	public static final ThemeResource IMG_RULES_BEAN = new ThemeResource(PATH_RULES + "bean.gif");
	public static final String IMAGE_RULES_BEAN = PATH_RULES + "bean.gif";
	public static final ThemeResource IMG_RULES_CLASS = new ThemeResource(PATH_RULES + "class.gif");
	public static final ThemeResource IMG_RULES_CONDITION = new ThemeResource(PATH_RULES + "condition.gif");
	public static final ThemeResource IMG_RULES_CUSTOM = new ThemeResource(PATH_RULES + "custom.gif");
	public static final String IMAGE_RULES_CUSTOM = PATH_RULES + "custom.gif";
	public static final ThemeResource IMG_EXPEDITOROBJ = new ThemeResource(PATH_RULES + "expeditorobj.gif");
	public static final ThemeResource IMG_RULES_EXPQUERY = new ThemeResource(PATH_RULES + "expquery.gif");
	public static final ThemeResource IMG_RULES_EXPQUERY_DIS = new ThemeResource(PATH_RULES + "expquery_dis.gif");
	public static final ThemeResource IMG_RULES_NODE = new ThemeResource(PATH_RULES + "field_node.gif");
	public static final ThemeResource IMG_RULES_PKG = new ThemeResource(PATH_RULES + "field_pkg.gif");
	public static final ThemeResource IMG_RULES_FIELDS = new ThemeResource(PATH_RULES + "fields.gif");
	public static final String IMAGE_RULES_FIELDS = PATH_RULES + "fields.gif";
	public static final ThemeResource IMG_RULES_FLOWPROCESS = new ThemeResource(PATH_RULES + "flowprocess.png");
	public static final ThemeResource IMG_FUNCTION = new ThemeResource(PATH_RULES + "function.gif");
	public static final ThemeResource IMG_RULES_GROUP = new ThemeResource(PATH_RULES + "group.gif");
	public static final ThemeResource IMG_METHOD = new ThemeResource(PATH_RULES + "method.gif");
	public static final ThemeResource IMG_RULES_FUNCTION = new ThemeResource(PATH_RULES + "new_function.gif");
	public static final String IMAGE_RULES_FUNCTION = PATH_RULES + "new_function.gif";

	public static final ThemeResource IMG_RULES_FUNCTION_DIS = new ThemeResource(PATH_RULES + "new_function_dis.gif");
	public static final String IMAGE_RULES_FUNCTION_DIS = PATH_RULES + "new_function_dis.gif";
	public static final ThemeResource IMG_RULES_VARIABLE = new ThemeResource(PATH_RULES + "new_global.gif");
	public static final String IMAGE_RULES_VARIABLE = PATH_RULES + "new_global.gif";
	public static final ThemeResource IMG_RULES_VARIABLE_DIS = new ThemeResource(PATH_RULES + "new_global_dis.gif");
	public static final String IMAGE_RULES_VARIABLE_DIS = PATH_RULES + "new_global_dis.gif";
	public static final ThemeResource IMG_RULES_IMPORT = new ThemeResource(PATH_RULES + "new_import.gif");
	public static final String IMAGE_RULES_IMPORT = PATH_RULES + "new_import.gif";
	public static final ThemeResource IMG_RULES_IMPORT_DIS = new ThemeResource(PATH_RULES + "new_import_dis.gif");
	public static final String IMAGE_RULES_IMPORT_DIS = PATH_RULES + "new_import_dis.gif";
	public static final ThemeResource IMG_RULES_PACKAGE = new ThemeResource(PATH_RULES + "package.gif");
	public static final ThemeResource IMG_RULES_PM = new ThemeResource(PATH_RULES + "pm.gif");
	public static final String IMAGE_RULES_PM = PATH_RULES + "pm.gif";
	public static final ThemeResource IMG_RULES_RULE = new ThemeResource(PATH_RULES + "rule.gif");
	public static final ThemeResource IMG_RULES_SPLIT = new ThemeResource(PATH_RULES + "split.gif");
	
	/**
	 * Resolves to img/images/accesscertifier/icon_info.png via PATH_IMAGES_VAADIN_AC;
	 * IMAGE_DETAILS_INFO further down gives the absolute form of the same file name.
	 */
	public static final ThemeResource IMG_CERTIFICATION_INFO_VAADIN = new ThemeResource(PATH_IMAGES_VAADIN_AC + "icon_info.png");
	public static final ThemeResource IMG_COLUMN_SELECTOR    = new ThemeResource(PATH_IMAGES_VAADIN + "ColumnConfig_icon.png");
	public static final ThemeResource IMG_COLUMN_SEL_DRAGDROP_MOUSEOVER    = new ThemeResource(PATH_IMAGES_VAADIN + "row_hover_icon.png");
	
	/**
	 * Wizard navigation icons from the com/norterix/.../images/wizard/ theme folder, each with a
	 * separate _dis file.
	 */
	public static final ThemeResource IMG_PREV       = new ThemeResource(PATH_WIZARD + "prev.png");
	public static final ThemeResource IMG_PREV_DIS   = new ThemeResource(PATH_WIZARD + "prev_dis.png");
	public static final ThemeResource IMG_NEXT       = new ThemeResource(PATH_WIZARD + "next.png");
	public static final ThemeResource IMG_NEXT_DIS   = new ThemeResource(PATH_WIZARD + "next_dis.png");
	public static final ThemeResource IMG_TRASPARENT = new ThemeResource(PATH_NORTERIX + "empty.png");
	/**
	 * Declared as Resource rather than ThemeResource, so getExternalImage accepts it only after a
	 * cast. IMG_TRASPARENT and IMG_TRASPARENTx5 name empty.png under PATH_NORTERIX, while this
	 * field and IMAGE_TRASPARENTx5 name it under PATH_NORTERIX_VAADIN.
	 */
	public static final Resource IMG_TRASPARENTx5V = new ThemeResource(PATH_NORTERIX_VAADIN + "empty.png");
	public static final ThemeResource IMG_TRASPARENTx5 = new ThemeResource(PATH_NORTERIX + "empty.png");
	/**
	 * Despite the IMAGE_ prefix, this is a ThemeResource, not a path string like the other IMAGE_
	 * fields.
	 */
	public static final ThemeResource IMAGE_TRASPARENTx5 = new ThemeResource(PATH_NORTERIX_VAADIN + "empty.png");
	
	/**
	 * The only use of PATH_DESK10_VAADIN, giving img/desk/10x10/icon_closeRemove.png.
	 */
	public static final ThemeResource IMG_REMOVE_DEL_VAADIN = new ThemeResource(PATH_DESK10_VAADIN + "icon_closeRemove.png");
	/**
	 * Resolves to /images/igi/images/accesscertifier/icon_info.png, the absolute counterpart of
	 * the theme file behind IMG_CERTIFICATION_INFO_VAADIN.
	 */
	public static final String IMAGE_DETAILS_INFO = VAADIN_IMAGE_PATH_AC + "icon_info.png";

	/**
	 * IMG16_VAADIN_STATUS_RUNNING below is progress.gif from img/images16x16/, a different file
	 * from the img/images/progress.gif of IMG_VAADIN_STATUS_RUNNING.
	 */
	public static final ThemeResource IMG16_VAADIN_STATUS_SUCCESS = new ThemeResource(PATH_IMAGES16_VAADIN + "normal-1.gif");
	public static final ThemeResource IMG16_VAADIN_STATUS_FAILED = new ThemeResource(PATH_IMAGES16_VAADIN + "failed-1.gif");
	public static final ThemeResource IMG16_VAADIN_STATUS_CANCELED = new ThemeResource(PATH_IMAGES16_VAADIN + "canceled.gif");
	public static final ThemeResource IMG16_VAADIN_STATUS_WARNING = new ThemeResource(PATH_IMAGES16_VAADIN + "warning-1.gif");
	public static final ThemeResource IMG16_VAADIN_STATUS_RUNNING = new ThemeResource(PATH_IMAGES16_VAADIN + "progress.gif");
	public static final ThemeResource IMG16_VAADIN_STATUS_UNKNOWN = new ThemeResource(PATH_IMAGES16_VAADIN + "unknown.gif");
	
	/**
	 * The only icons from PATH_PROVISIONING_IMAGES, img/provisioning/images/.
	 */
	public static final ThemeResource IMG_ACCESS_REQUEST_ADD=new ThemeResource(PATH_PROVISIONING_IMAGES + "addAccess.png");
	public static final ThemeResource IMG_ACCESS_REQUEST_DELETE=new ThemeResource(PATH_PROVISIONING_IMAGES + "deleteAccess.png");
	
	/**
	 * Puts the web application's context path in front of imagePath, so imagePath should begin
	 * with a slash. With context path /igi, /images/igi/images16x16/delete.png becomes
	 * /igi/images/igi/images16x16/delete.png. VaadinServlet.getCurrent reads the servlet of the
	 * request being served, so this must run inside a Vaadin request.
	 */
	public static ExternalResource getImage(String imagePath){
		return new ExternalResource(VaadinServlet.getCurrent().getServletContext().getContextPath()
				+ imagePath);

	}

	/**
	 * Re-addresses a theme resource as a plain URL so it can go where an ExternalResource is
	 * needed. IMG_DELETE_VAADIN, id img/images16x16/delete.png, becomes
	 * getImage("/VAADIN/themes/igi/img/images16x16/delete.png"). The theme name is fixed in the
	 * prefix, and res must not be null.
	 */
	public static ExternalResource getExternalImage(ThemeResource res){
		return getImage(EXTERNAL_IMAGE_PATH_PREFIX + res.getResourceId());
	}

	/**
	 * Restituisce l'immagine corretta per la tipologia di entitlement richiesta.
	 * Nel caso di un'entitlement attributebased e di tipologia permission, inoltre, verifica se il campo required è valorizzato, al fine di discriminare
	 * l'immagine associata all'oggetto da stampare.
	 * @param entBean		bean rappresentante l'entitlement da verificare
	 * @param enabled		se false viene restituita la variante disabilitata dell'immagine
	 * @return 	Resource che contiene una delle immagini previste nello styler, a seconda della tipologia dell'entitlement.
	 */
	public static ExternalResource getEntitlementTypeImage (EntitlementBean entBean,  boolean enabled){
		// The type code goes through EntitlementType.get and is compared with PERMISSION. Each
		// Long flag counts as set only when it is non-null and above zero, so null, 0 and negative
		// values all mean false. Example: permission, attributeBased 1, required null, enabled
		// true gives DeskStyles.getImage(IMG_ENTITLEMENT_ATTR_PERM).
		boolean isPermission = EntitlementType.get(entBean.getType()).equals(EntitlementType.PERMISSION);
		boolean isAttributeBased = entBean.getAttributeBased()!= null &&  entBean.getAttributeBased()>0L;
		boolean isRequired = entBean.getRequired()!= null && entBean.getRequired()>0L;

    	if (isPermission && isAttributeBased){
    		if(enabled){
    			return isRequired ? DeskStyles.getImage(IMG_ENTITLEMENT_ATTR_PERM_REQ):
    				DeskStyles.getImage(IMG_ENTITLEMENT_ATTR_PERM);
    		}
    		else{
    			return isRequired ? DeskStyles.getImage(IMG_ENTITLEMENT_ATTR_PERM_REQ_DIS):
    				DeskStyles.getImage(IMG_ENTITLEMENT_ATTR_PERM_DIS);
    		}
    	}
    	// Any entitlement outside the attribute-based permission case, permission or not, falls
    	// through to the overload that probes the class path for a file named after the type's
    	// localization code.
    	return getEntitlementTypeImage(EntitlementType.get(entBean.getType()),  enabled);
	}
	

	/**
	 * Restituisce l'immagine corretta per la tipologia di entitlement richiesta.
	 * Nel caso di un'entitlement attributebased e di tipologia permission, inoltre, verifica se il campo required è valorizzato, al fine di discriminare
	 * l'immagine associata all'oggetto da stampare.
	 * @param entBean		bean rappresentante l'entitlement da verificare
	 * @param enabled		se false viene restituita la variante disabilitata dell'immagine
	 * @return 	Resource che contiene una delle immagini previste nello styler, a seconda della tipologia dell'entitlement.
	 */
	public static ExternalResource getEntitlementTypeImage4AC (EntitlementReviewBean entBean,  boolean enabled){
		// Same decision as the EntitlementBean overload above, read through the entitlement_
		// getters of the review bean. The fallback is the same class-path-checked overload, so
		// both bean kinds map equal type and flags to the same path.
		boolean isPermission = EntitlementType.get(entBean.getEntitlement_type()).equals(EntitlementType.PERMISSION);
		boolean isAttributeBased = entBean.getEntitlement_attributeBased()!= null &&  entBean.getEntitlement_attributeBased()>0L;
		boolean isRequired = entBean.getEntitlement_required()!= null && entBean.getEntitlement_required()>0L;

    	if (isPermission && isAttributeBased){
    		if(enabled){
    			return isRequired ? DeskStyles.getImage(IMG_ENTITLEMENT_ATTR_PERM_REQ):
    				DeskStyles.getImage(IMG_ENTITLEMENT_ATTR_PERM);
    		}
    		else{
    			return isRequired ? DeskStyles.getImage(IMG_ENTITLEMENT_ATTR_PERM_REQ_DIS):
    				DeskStyles.getImage(IMG_ENTITLEMENT_ATTR_PERM_DIS);
    		}
    	}
    	return getEntitlementTypeImage(EntitlementType.get(entBean.getEntitlement_type()),  enabled);
	}

	
	/**
	 * Builds /images/igi/images16x16/<localization code>.gif, or _dis.gif when disabled, then asks
	 * the context class loader whether that name exists. A null stream means absent, and the logo
	 * default path is used instead. Example: a code of abc with enabled false probes and returns
	 * /images/igi/images16x16/abc_dis.gif. A null type also gets the default.
	 */
	public static ExternalResource getEntitlementTypeImage (EntitlementType type,  boolean enabled){
		if(type == null)
			return DeskStyles.getImage(IMAGE_LOGO_DEFAULT);

		String extension = ".gif";
		if(!enabled)
			extension = "_dis.gif";

		String resource = "/images/igi/images16x16/" + type.getLocalizationCode() + extension;
		InputStream in = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(resource);
		if(in == null)
			return DeskStyles.getImage(IMAGE_LOGO_DEFAULT);
		// The stream is opened only to test existence, so it is closed at once and a close failure
		// is ignored. The same string then serves as the URL path given to DeskStyles.getImage, so
		// the class-path name and the web path must match.
		try {
			in.close();
		} catch (IOException e) {
		}
		ExternalResource icon = DeskStyles.getImage(resource);
		return icon;
	}

	/**
	 * Deprecated form with no enabled flag. It returns the enabled .gif path without probing the
	 * class path, the same string as getEntitlementTypeImagePath(type, true).
	 */
	@Deprecated
	public static String getEntitlementTypeImagePath (EntitlementType type){

		if(type == null)
			return IMAGE_LOGO_DEFAULT;

		return "/images/igi/images16x16/" + type.getLocalizationCode() + ".gif";
	}
	
	/**
	 * Path-only form of the decision, with both flags passed in rather than read from a bean. type
	 * must be non-null, because type.equals runs before the fallback overload's null check.
	 * Example: PERMISSION, disabled, attribute-based and required gives the locked _dis.gif path;
	 * PERMISSION without isAttributeBased goes to the localization-code path.
	 */
	public static String getEntitlementTypeImagePath (EntitlementType type,  boolean enabled, boolean isAttributeBased, boolean isRequired){
    	if (type.equals(EntitlementType.PERMISSION) && isAttributeBased){
    		if(enabled){
    			return isRequired ? IMG_ENTITLEMENT_ATTR_PERM_REQ:
    				IMG_ENTITLEMENT_ATTR_PERM;
    		}
    		else{
    			return isRequired ? IMG_ENTITLEMENT_ATTR_PERM_REQ_DIS:
    				IMG_ENTITLEMENT_ATTR_PERM_DIS;
    		}
    	}
		return getEntitlementTypeImagePath(type,  enabled);
	}
	
	/**
	 * A null bean yields IMAGE_LOGO_DEFAULT. Unlike the ExternalResource overload, the path is
	 * returned without checking that the file exists, so callers get the code-based name even when
	 * it is absent.
	 */
	public static String getEntitlementTypeImagePath (EntitlementBean entBean,  boolean enabled){
		if(entBean == null)
			return IMAGE_LOGO_DEFAULT;
		boolean isPermission = EntitlementType.get(entBean.getType()).equals(EntitlementType.PERMISSION);
		boolean isAttributeBased = entBean.getAttributeBased()!= null &&  entBean.getAttributeBased()>0L;
		boolean isRequired = entBean.getRequired()!= null && entBean.getRequired()>0L;
    	if (isPermission && isAttributeBased){
    		if(enabled){
    			return isRequired ? IMG_ENTITLEMENT_ATTR_PERM_REQ:
    				IMG_ENTITLEMENT_ATTR_PERM;
    		}
    		else{
    			return isRequired ? IMG_ENTITLEMENT_ATTR_PERM_REQ_DIS:
    				IMG_ENTITLEMENT_ATTR_PERM_DIS;
    		}
    	}
		return getEntitlementTypeImagePath(EntitlementType.get(entBean.getType()),  enabled);
	}
	
	/**
	 * Review-bean twin of the overload above; with a null bean it returns the default before any
	 * getter is called.
	 */
	public static String getEntitlementTypeImagePath4AC (EntitlementReviewBean entBean,  boolean enabled){
		if(entBean == null)
			return IMAGE_LOGO_DEFAULT;
		
		boolean isPermission = EntitlementType.get(entBean.getEntitlement_type()).equals(EntitlementType.PERMISSION);
		boolean isAttributeBased = entBean.getEntitlement_attributeBased()!= null &&  entBean.getEntitlement_attributeBased()>0L;
		boolean isRequired = entBean.getEntitlement_required()!= null && entBean.getEntitlement_required()>0L;
    	if (isPermission && isAttributeBased){
    		if(enabled){
    			return isRequired ? IMG_ENTITLEMENT_ATTR_PERM_REQ:
    				IMG_ENTITLEMENT_ATTR_PERM;
    		}
    		else{
    			return isRequired ? IMG_ENTITLEMENT_ATTR_PERM_REQ_DIS:
    				IMG_ENTITLEMENT_ATTR_PERM_DIS;
    		}
    	}
		return getEntitlementTypeImagePath(EntitlementType.get(entBean.getEntitlement_type()),  enabled);
	}

	/**
	 * Returns a style name, not a colour value. COLOR_BROWN_STR is chosen only for a required,
	 * attribute-based permission; otherwise the design-blue name is returned when showAsLink is
	 * set, and COLOR_BLACK_STR when it is not. A null type lookup counts as not a permission.
	 * Example: permission, attributeBased 3, required 0, showAsLink false gives black.
	 */
	public static String getAttrPermRequiredColor(EntitlementBean entBean,  boolean showAsLink){
		boolean isPermission = false;
		if(EntitlementType.get(entBean.getType()) != null)
			isPermission = EntitlementType.get(entBean.getType()).equals(EntitlementType.PERMISSION);
		boolean isAttributeBased = entBean.getAttributeBased()!= null &&  entBean.getAttributeBased()>0L;
		boolean isRequired = entBean.getRequired()!= null && entBean.getRequired()>0L;
		if (isPermission && isAttributeBased && isRequired)
			return COLOR_BROWN_STR;
		else{
			return showAsLink ? COLOR_BLUE_IBM_DESIGN : COLOR_BLACK_STR;
		}
	}
	/**
	 * Shorthand with showAsLink false, so the result is COLOR_BROWN_STR or COLOR_BLACK_STR. Both
	 * are non-final fields read at call time, so a reassignment elsewhere changes what this
	 * returns.
	 */
	public static String getAttrPermRequiredColor(EntitlementBean entBean){
		return getAttrPermRequiredColor(entBean, false);
	}

	public static String getAttrPermRequiredColor4AC(EntitlementReviewBean entBean){
		return getAttrPermRequiredColor4AC(entBean, false);
	}
	/**
	 * Review-bean version of getAttrPermRequiredColor, with the same rule: brown only when all
	 * three flags hold.
	 */
	public static String getAttrPermRequiredColor4AC(EntitlementReviewBean entBean,  boolean showAsLink){
		boolean isPermission = EntitlementType.get(entBean.getEntitlement_type()).equals(EntitlementType.PERMISSION);
		boolean isAttributeBased = entBean.getEntitlement_attributeBased()!= null &&  entBean.getEntitlement_attributeBased()>0L;
		boolean isRequired = entBean.getEntitlement_required()!= null && entBean.getEntitlement_required()>0L;
		if (isPermission && isAttributeBased && isRequired)
			return COLOR_BROWN_STR;
		else{
			return showAsLink ? COLOR_BLUE_IBM_DESIGN : COLOR_BLACK_STR;
		}
	}

	/**
	 * Path dell'immagine per la tipologia di entitlement; per le permission
	 * il tipo esterno 4 viene mostrato come external role.
	 */
	public static String getEntitlementTypeImage(Long entitlementType, Integer entitlementExternalType){
		 // A null code returns the default path before any lookup. NOOP, GROUP, ITROLE,
		 // BUSINESS_ROLE and EXTERNAL_ROLE keep their type, and every other constant except
		 // PERMISSION returns IMAGE_LOGO_DEFAULT. A PERMISSION whose external type is 4 is shown
		 // with the EXTERNAL_ROLE icon.
		 if(entitlementType==null)
			 return IMAGE_LOGO_DEFAULT;

		 EntitlementType actualType = EntitlementType.get(entitlementType);
		 switch(actualType){
		 	case NOOP:
		 	case GROUP:
		 	case ITROLE:
		 	case BUSINESS_ROLE:
		 	case EXTERNAL_ROLE:
		 		break;
		 	case PERMISSION:
		 		// The null test guards the unboxing that the switch on Integer performs. External
		 		// type 3 reassigns PERMISSION, which it already was. Any other value, such as 7,
		 		// leaves the type unchanged.
		 		if(entitlementExternalType!=null){
		 			switch (entitlementExternalType){
						case 3 : actualType=EntitlementType.PERMISSION;
									break;
						case 4 : actualType=EntitlementType.EXTERNAL_ROLE;
									break;
		 			}
		 		}
		 		break;
			default:return IMAGE_LOGO_DEFAULT;
		 }

		 // Only the enabled .gif path is produced, with no class-path check. Example: a permission
		 // code with external type 4 gives /images/igi/images16x16/ followed by EXTERNAL_ROLE's
		 // localization code and .gif.
		 return getEntitlementTypeImagePath(actualType,  true);
	}

	/**
	 * Single-argument form that behaves like the two-argument ExternalResource overload with
	 * enabled true. It probes the .gif name on the class path and falls back to IMAGE_LOGO_DEFAULT
	 * when the file is missing or type is null.
	 */
	public static ExternalResource getEntitlementTypeImage (EntitlementType type){
		if(type == null)
			return DeskStyles.getImage(IMAGE_LOGO_DEFAULT);

		String resource = "/images/igi/images16x16/" + type.getLocalizationCode() + ".gif";
		InputStream in = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(resource);
		if(in == null)
			return DeskStyles.getImage(IMAGE_LOGO_DEFAULT);
		try {
			in.close();
		} catch (IOException e) {
		}
		ExternalResource icon = DeskStyles.getImage(resource);
		return icon;
	}

	/**
	 * Base of the path overloads: plain string building with no existence check. Example: a code
	 * of abc gives /images/igi/images16x16/abc.gif when enabled and
	 * /images/igi/images16x16/abc_dis.gif when disabled; a null type gives IMAGE_LOGO_DEFAULT.
	 */
	public static String getEntitlementTypeImagePath (EntitlementType type,  boolean enabled){
    		
		if(type == null)
			return IMAGE_LOGO_DEFAULT;

		String extension = ".gif";
		if(!enabled)
			extension = "_dis.gif";

		return "/images/igi/images16x16/" + type.getLocalizationCode() + extension;
	}

	/**
	 * Maps a file extension, compared without a dot as the xls test shows, to the theme icon
	 * img/images16x16/filetype/type_<ext>.png. PDF gives type_pdf.png. The file's existence is not
	 * checked. Null input, or any Throwable while building the resource, returns IMG_LOGO_DEFAULT.
	 */
	public static ThemeResource getFileTypeImage(String extension)
	{
		if (extension == null)
			return IMG_LOGO_DEFAULT;
		
		try
		{
			// equalsIgnoreCase sends xls, XLS and Xls alike to the xlsx icon. The parameter itself
			// is reassigned, so the lower-casing below works on xlsx.
			if (extension.equalsIgnoreCase("xls"))
				extension = "xlsx";
			
			return new ThemeResource(PATH_IMAGES16_FILETYPE + "type_"+extension.toLowerCase()+".png");
		}
		catch (Throwable e)
		{
			return IMG_LOGO_DEFAULT;
		}
	}

	/**
	 * Path-string twin of getFileTypeImage with the same xls and case rules, rooted at
	 * /images/igi/images16x16/filetype/ for getImage instead of the theme folder; its fallback is
	 * the IMAGE_LOGO_DEFAULT string. Example: Docx gives
	 * /images/igi/images16x16/filetype/type_docx.png.
	 */
	public static String getFileTypeImagePath(String extension)
	{
		if (extension == null)
			return IMAGE_LOGO_DEFAULT;
		
		try
		{
			if (extension.equalsIgnoreCase("xls"))
				extension = "xlsx";
			
			return "/images/igi/images16x16/filetype/" + "type_"+extension.toLowerCase()+".png";
		}
		catch (Throwable e)
		{
			return IMAGE_LOGO_DEFAULT;
		}
	}

	/**
	 * Streams the logo from the class path when one exists, and otherwise returns a ThemeResource.
	 * The fallback uses the unmodified sc-logo.png path even when a realm was given. With a null
	 * realm, a default logo found on the class path is also streamed rather than returned as a
	 * theme resource.
	 */
	@Deprecated
	public static Resource getApplicationLogo(String realm) {

		// Default logo path. With a realm, its "images/norterix" segment is replaced by the
		// lower-cased realm name. So realm "North" looks for
		// com/norterix/toolkit/web/resource/images/north/sc-logo.png on the class path.
		String inputResource = PATH_NORTERIX + "sc-logo.png";
		String resource = inputResource;
		if (realm != null) {
			resource = resource.replace("images/norterix", "images/"
					+ realm.toLowerCase());
		}

		// Existence probe only: the stream is discarded at once, and only a null result changes
		// the outcome.
		InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource);
		if (in == null)
			return new ThemeResource(inputResource);
		try {
			in.close();
		} catch (IOException e) {
		}
		// The loader and path are captured in final locals so the anonymous source can reopen the
		// same resource on every getStream call. It uses the loader that found the logo, whatever
		// loader the thread later serving the stream carries.
		final ClassLoader loader = Thread.currentThread().getContextClassLoader();
		final String logoResource = resource;

		// The name carries the current millisecond count, so logos built in different milliseconds
		// get different file names. Two calls in the same millisecond share one.
		String dynFileName = "logo" + System.currentTimeMillis() + ".png";
		StreamResource imageresource = new StreamResource(new StreamResource.StreamSource() {
			@Override
			public InputStream getStream() {
				return loader.getResourceAsStream(logoResource);
			}
		}, dynFileName);
		return imageresource;
	}

    /**
     * Aggiunge gli stili particolari gestiti al di fuori del toolkit 
     * @param logger 
     */
	public static void addExternalStyles(ILogger logger)
    {
    	// Reads ExternalCustomization.css from the class path and adds its text to the styles of
    	// the current Page, which requires an active UI. A missing file raises IOException from
    	// readFileAsString; it is logged and the page is left unchanged. logger must be non-null
    	// for that path.
    	try 
    	{
    		final String fileName = "com/norterix/toolkit/web/resource/ExternalCustomization.css";
    		String extenralStyles = readFileAsString (fileName);
    		Page.Styles styles = Page.getCurrent().getStyles();
    		styles.add(extenralStyles);			
		}
    	catch (IOException e) 
    	{
    		logger.error("External css not found", e);
		}    	
    }

	/**
	 * Loads a class-path resource as UTF-8 text. A missing resource throws IOException, and that
	 * is the only failure passed to the caller. An error while reading, including one from
	 * creating the reader, is caught, and whatever text was appended so far is returned.
	 */
	private static String readFileAsString(String resource) throws java.io.IOException{

		InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource);
		if (in == null)
			throw new IOException("Resource not found: " + resource);
		
		// Reader.read may return fewer characters than requested, so each append uses rsz, the
		// count actually read. A 10,000-character file typically takes reads of 4096, 4096 and
		// 1808; the next read returns -1 and ends the loop.
		char[] buffer = new char[4096];
		StringBuilder out = new StringBuilder();

		// try-with-resources closes the reader, and through it the input stream, whether the loop
		// ends normally or by an exception.
		try (Reader reader = new InputStreamReader(in, "UTF-8");) {
			for (;;) 
			{
				int rsz = reader.read(buffer, 0, buffer.length);
				if (rsz < 0)
					break;
				out.append(buffer, 0, rsz);
			}
		} 
		catch (IOException e) 
		{
		}
		return out.toString();
	}
	
	
	// **************************************
	// NOME COLORE PRESI DAL FOGLIO DI STILE
	// **************************************
	public static String COLOR_BLUE_LIGHT_STR 	    = "light_blue";
	/**
	 * Most of these names are public and non-final, so code elsewhere can reassign them and every
	 * later reader, getAttrPermRequiredColor included, sees the new value. COLOR_WHITE_STR and
	 * COLOR_BACKGROUND_LIGHT_GRAY are final compile-time constants and are copied into callers at
	 * compile time.
	 */
	public static String COLOR_BLUE_STR             = "blue";
	public static String COLOR_GREEN_LIGHT_STR 	    = "light_green";
	public static String COLOR_GREEN_DARK_STR 	    = "dark_green";
	public static String COLOR_GREEN_STR 	        = "green";
	public static String COLOR_ORANGE_STR 	        = "orange";
	public static String COLOR_RED_LIGHT_STR 	    = "light_red";
	public static String COLOR_RED_STR              = "red";
	public static String COLOR_STANDARD_RED_STR 	= "standard_red";
	public static String COLOR_STANDARD_GREEN_STR   = "standard_green";

	public static String COLOR_GREY_VERY_LIGHT_STR  = "very_light_grey";
	public static String COLOR_GREY_LIGHTER_STR 	= "lighter_grey";
	public static String COLOR_GREY_LIGHT_STR 	 	= "light_grey";
	public static String COLOR_GREY_DARK_STR 	    = "dark_grey";
	public static String COLOR_GREY 	    		= "grey";

	public static String COLOR_BLACK_STR 	        = "black";
	public static String COLOR_BLUE_IBM_DESIGN 	    = "ibm_design_blue";
	public static String COLOR_PINK_STR		        = "pink";
	public static String COLOR_BRIGHT_PINK_STR		= "bright-pink";
	public static String COLOR_CYAN_STR		        = "cyan";
	public static String COLOR_YELLOW_STR 	        = "yellow";
	public static String COLOR_PALE_YELLOW_STR 		= "pale_yellow";
	public static final String COLOR_WHITE_STR   	= "white";
	public static String COLOR_BROWN_STR		    = "brown";

	/**
	 * Hyphenated names such as dot-red sit beside underscore names such as light_blue, so each
	 * must be spelled exactly as the stylesheet defines it.
	 */
	public static String COLOR_TREE_DOT_RED 		= "dot-red";
	public static String COLOR_TREE_DOT_YELLOW 		= "dot-yellow";
	public static String COLOR_TREE_DOT_BLUE 		= "dot-blue";

	public static String COLOR_FOR_DISABLED         = "blue_dis";

	public static String COLOR_BACKGROUND_LIGHT_RED     	= "cell-light-red";  
	public static String COLOR_BACKGROUND_YELLOW     	    = "background-yellow";  
	public static final String COLOR_BACKGROUND_LIGHT_GRAY  = "background-gray";  
	public static String COLOR_BACKGROUND_PALE_YELLOW     	= "background-pale_yellow";  
	
	/**
	 * java.awt.Color values with red, green and blue channels from 0 to 255, kept separate from
	 * the style names above. A Color object cannot change, but these fields are non-final and can
	 * be replaced.
	 */
	public static Color COLOR_BLUE_LIGHT_AWT  = new Color(185, 205, 229);
	public static Color COLOR_BLUE_AWT 		  = new Color(79,129,189);
	public static Color COLOR_GREEN_LIGHT_AWT = new Color(195, 214, 155);
	public static Color COLOR_GREEN_AWT       = new Color(155, 187, 89);
	public static Color COLOR_ORANGE_AWT      = new Color(247, 150, 70);
	public static Color COLOR_RED_AWT         = new Color(192, 80, 77);

	/**
	 * COLOR_GREY_VERY_LIGHT_AWT holds 255,255,255, the same as white, and COLOR_BLACK_AWT holds
	 * 50,50,50 rather than 0,0,0.
	 */
	public static Color COLOR_GREY_VERY_LIGHT_AWT = new Color(255,255,255);
	public static Color COLOR_GREY_LIGHT_AWT      = new Color(166,166,166);
	public static Color COLOR_GREY_DARK_AWT       = new Color(89,89,89);
	public static Color COLOR_BLACK_AWT           = new Color(50,50,50);

	/**
	 * BOLD and HELVETICA are non-final style-name strings. graphFontName holds SansSerif, a Java
	 * logical font name that the JDK maps to an installed font.
	 */
	public static String BOLD = "bold";
	public static String HELVETICA = "helvetica";
	public static final String graphFontName = "SansSerif";

	/**
	 * Text style names; as final compile-time constants, they are copied into callers at compile
	 * time.
	 */
	public static final String TEXT_INHERITED = "inherited_text";
	public static final String TEXT_DISABLED = "disabled_text";
	public static final String TEXT_ENABLED = "enabled_text";
	public static final String TEXT_ITALICS_TIMES = "italics-times";
	public static final String TEXT_TAHOMA = "font-tahoma";
	public static final String TEXT_WRAPPED = "wrapped";
	public static final String TEXT_NO_WRAP = "no-wrap";
	public static final String TEXT_WORD_WRAPPED = "word_break";
	

}

/*
 * Adds to the inherited Styles constants some folder strings for console images at several pixel
 * sizes, and three theme resources for role-mining status icons.
 */
package com.ibm.igi.jaldefen.pm.console.resource;

import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;

/**
 * Image paths and theme resources used by the console.
 */
public class PMCStyle extends Styles {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

    /**
     * Both base folders are relative, slash-separated paths ending in "/", so a file name can be
     * appended directly.
     */
    public static final String IMAGE_PATH = "com/jaldefen/pm/console/resource/images/";
    public static final String IMAGE16_PATH = "com/jaldefen/pm/console/resource/images16x16/";
    /**
     * This is derived from IMAGE16_PATH, so it becomes
     * "com/jaldefen/pm/console/resource/images16x16/entitlement/". Changing the base path also
     * moves both subfolders.
     */
    public static final String IMAGE16_ENTITLEMENT_PATH = IMAGE16_PATH + "entitlement/";
    public static final String IMAGE16_CERTIFICATION_PATH = IMAGE16_PATH + "certification/";
    /**
     * Unlike the 16x16 certification folder above, this path is written out in full, so changing
     * IMAGE16_PATH does not move it.
     */
    public static final String IMAGE12_CERTIFICATION_PATH = "com/jaldefen/pm/console/resource/images12x12/certification/";

    public static final String IMAGE_BUTTON_PATH = "com/jaldefen/pm/console/resource/imagesButton/";
    public static final String IMAGE32_PATH = "com/jaldefen/pm/console/resource/images32x32/";


    /**
     * This prefix lies outside the console resource package; the ThemeResource objects below
     * resolve it relative to the active Vaadin theme.
     */
    public static final String IMAGE16_PATH_ROLEMINING = "img/rm/images/";
    public static final ThemeResource IMG_OUT_OF_ROLE = new ThemeResource(IMAGE16_PATH_ROLEMINING + "outofrole.png");
    public static final ThemeResource IMG_INVOLVED = new ThemeResource(IMAGE16_PATH_ROLEMINING + "involved.png");
    public static final ThemeResource IMG_COVERED = new ThemeResource(IMAGE16_PATH_ROLEMINING + "covered.png");


}

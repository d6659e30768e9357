package com.ibm.igi.toolkit.web.css;

/**
 * Definition of all possibile css entry to apply to Menubar component 
 * <p> Attention : some styles works only with {@link com.ibm.igi.toolkit.web.component.menu.MenuBar}
 *
 */
public class CSSMenuBarPane
{
    /**
     * SECURITY_PRIMARY_COLOR has the same value as CSSButton.SECURITY_PRIMARY_COLOR, so menus and
     * buttons share one rule. BORDERLESS is "borderless", the same class CSSButton.Icon_Button
     * adds, so a rule for it reaches both menus and icon buttons.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";  //$NON-NLS-1$

    /**
     * The default menubar style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.menu.MenuBar}
     * @deprecated This style is deprecated
     */
    @Deprecated
    public static final String Barra_Orizzontale_Menu = "Barra.Orizzontale.Menu";//$NON-NLS-1$

    /**
     * The actions menu style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.menu.MenuBar}
     */
    public static final String Actions_Menu = "Actions-Menu";//$NON-NLS-1$

    /**
     * The menu panel
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.menu.MenuBar}
     */
    public static final String Menu_Panel = "Menu-Panel";//$NON-NLS-1$

    /**
     * The borderless style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.menu.MenuBar}
     */
    public static final String BORDERLESS = "borderless";  //$NON-NLS-1$

    /**
     * The style for menu primary color
     */
    public static final String SECURITY_PRIMARY_COLOR = "security-primary-color"; //$NON-NLS-1$

    /**
     * Blue header help topic
     */
    public static final String HELP = "app-header-help";

    /**
     * The style for logout button
     */
    public static final String LOGOUT = "app-logout";

}

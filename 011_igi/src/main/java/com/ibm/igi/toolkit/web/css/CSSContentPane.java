package com.ibm.igi.toolkit.web.css;

/**
 * Definition of all possibile css entry to apply to various pane component 
 * <p> Attention : some styles works only with {@link com.ibm.igi.toolkit.web.component.layout.PanelPlus}
 *
 */
public class CSSContentPane
{
    /**
     * Values here mix dotted, hyphenated and plain forms, such as "Default.barraBottoni",
     * "content-box" and "Realm". CSS class names are case-sensitive, so each must match the
     * stylesheet exactly as written. App_Header is "igi_header" with an underscore, while
     * CSSButton.App_Logo and App_MenuBar use hyphens, so the stylesheet has to follow each form as
     * it stands. Realm, MdPane, Footer1 and Footer2 are for CSpazio only.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";  //$NON-NLS-1$

    /**
     * Visual configuration space realm style
     * <p> Works only with {@link com.ibm.igi.toolkit.web.component.standard.CSpazio}
     */
    public static final String Realm = "Realm";//$NON-NLS-1$

    /**
     * Default component pane style
     */
    public static final String Default_ContentPane = "content-box";//$NON-NLS-1$

    /**
     * Visual configuration space visual pane style
     * <p> Works only with {@link com.ibm.igi.toolkit.web.component.standard.CSpazio}
     */
    public static final String MdPane = "MdPane";//$NON-NLS-1$

    /**
     * First level footer style
     * <p> Works only with {@link com.ibm.igi.toolkit.web.component.standard.CSpazio}
     *
     */
    public static final String Footer1 = "Footer1";  //$NON-NLS-1$

    /**
     * Second level footer style
     * <p> Works only with {@link com.ibm.igi.toolkit.web.component.standard.CSpazio}
     */
    public static final String Footer2 = "Footer2";  //$NON-NLS-1$

    /**
     * Default bottom button bar style
     * <p> Works only with {@link com.ibm.igi.toolkit.web.component.layout.TableFormPanelWithSearchButton}
     */
    public static final String Default_barraBottoni = "Default.barraBottoni";  //$NON-NLS-1$

    /**
     * Style for a top pane containing a logo image to the left and a user description and his logout and password
     * change buttons to the right
     */
    public static final String App_Header = "igi_header";//$NON-NLS-1$  //$NON-NLS-1$

    /**
     * Style for main content where elements are inserted.
     */
    public static final String MainContent = "main-content"; //$NON-NLS-1$

    /**
     * Style for main content Rounded Border style
     */
    public static final String RoundedBorder = "rounded-border"; //$NON-NLS-1$
}

package com.ibm.igi.toolkit.web.css;

/**
 * Definition of all possibile css entry to apply to Split component 
 * <p> Attention : works only with {@link com.ibm.igi.toolkit.web.component.layout.Split}
 *
 */
public class CSSSplit
{
    /**
     * Menu_Top_Split and Down_central_footer_Split have hyphenated values, "menu-top-split" and
     * "central-split", that differ from their field names, so search the stylesheet by value, not
     * by field name. Up_Split and Top_Split are the distinct classes "Up.Split" and "Top.Split".
     * LoginExtSplit is separate from the deprecated LoginLogoSplit. Hiding a Split bar uses
     * CSSLayout.VerticalSplit_bar_hidden or HorizontalSplit_bar_hidden, which are kept in that
     * class, not here.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";  //$NON-NLS-1$
    /**
     * The login screen style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.Split}
     *
     */
    public static final String LoginExtSplit = "LoginExtSplit";  //$NON-NLS-1$

    /**
     * Vertical split style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.Split}
     *
     */
    public static final String DefaultVerticalResizable = "DefaultVerticalResizable";  //$NON-NLS-1$

    /**
     * Vertical split blank style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.Split}
     *
     */
    public static final String DefaultVerticalResizableBlank = "DefaultVerticalResizableBlank";  //$NON-NLS-1$

    /**
     * Split panel style that contains a logo and user info
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.Split}
     *
     */
    public static final String Up_Split = "Up.Split";  //$NON-NLS-1$

    /**
     * Split panel style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.Split}
     *
     */
    public static final String Top_Split = "Top.Split";  //$NON-NLS-1$

    /**
     * Split panel footer style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.Split}
     *
     */
    public static final String Menu_Top_Split = "menu-top-split";  //$NON-NLS-1$

    /**
     * Footer central style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.Split}
     *
     */
    public static final String Down_central_footer_Split = "central-split";  //$NON-NLS-1$

    /**
     * Left style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.Split}
     *
     */
    public static final String Bottom_left_SplitPane = "Bottom-left-SplitPane";  //$NON-NLS-1$

    /**
     * Right style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.Split}
     *
     */
    public static final String Bottom_right_SplitPane = "Bottom-right-SplitPane";  //$NON-NLS-1$

    /**
     * Deskbar split panel
     *
     * @deprecated This style is deprecated
     */
    @Deprecated
    public static final String DeskBarSplit = "DeskBarSplit";  //$NON-NLS-1$

    /**
     * Login logo split style
     * @deprecated This style is deprecated
     */
    @Deprecated
    public static final String LoginLogoSplit = "LoginLogoSplit";  //$NON-NLS-1$

}

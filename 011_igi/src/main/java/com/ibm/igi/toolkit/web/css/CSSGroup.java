package com.ibm.igi.toolkit.web.css;

/**
 * Definition of all possibile css entry to apply to Group component 
 * <p> Attention : works only with {@link com.ibm.igi.toolkit.web.component.layout.GroupPane}
 *
 */
public class CSSGroup
{
    /**
     * The numbers in names such as DefaultGroup_13 and DefaultGroup_10 are only part of the class
     * name; the sizes themselves come from the stylesheet rule. The deprecated DeskGroup,
     * DefaultGroup_Gray and DefaultGroup_12 all point to DefaultGroup, which is a different class,
     * so moving to it can change the look.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";  //$NON-NLS-1$

    /**
     * The normal group style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.GroupPane}
     */
    public static final String DefaultGroup = "DefaultGroup";//$NON-NLS-1$

    /**
     * Size 13 group style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.GroupPane}
     */
    public static final String DefaultGroup_13 = "DefaultGroup.13";//$NON-NLS-1$

    /**
     * Size 10 group style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.GroupPane}
     */
    public static final String DefaultGroup_10 = "DefaultGroup.10";//$NON-NLS-1$

    /**
     * general format
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.GroupPane}
     * @deprecated This style is deprecated - use {@link #DefaultGroup}.
     */
    @Deprecated
    public static final String DeskGroup = "DeskGroup";//$NON-NLS-1$

    /**
     * Grey group style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.GroupPane}
     * @deprecated This style is deprecated - use {@link #DefaultGroup}.
     */
    @Deprecated
    public static final String DefaultGroup_Gray = "DefaultGroup.Gray";//$NON-NLS-1$

    /**
     * Size 12 group style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.GroupPane}
     * @deprecated This style is deprecated - use {@link #DefaultGroup}.
     */
    @Deprecated
    public static final String DefaultGroup_12 = "DefaultGroup.12";//$NON-NLS-1$    

    /**
     * Style for a pane without a border. "borderless-pane" is its own class name, distinct from
     * CSSMenuBarPane.BORDERLESS ("borderless"), so a rule for one does not reach the other.
     */
    public static final String BORDERLESS_PANE = "borderless-pane";  //$NON-NLS-1$

}

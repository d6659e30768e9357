package com.ibm.igi.toolkit.web.css;

/**
 * Definition of all possible css entries to apply to {@link LayoutGrid}. The "spacing" option does not work but
 * the alignment works. Note that these styles do not work well with the default margins of {@link LayoutGrid} 
 * so some of them have a prefix of::<br>
 * <ul>
 * <li> .vaadin .layout.main-pane-element<br>
 * <li>	.vaadin .layout-main-column<br>
 * <li>	.vaadin .layout-new-row<br>
 * <li>	.vaadin .layout-grid-empty</ul><br>
 * Actually it is not possible to apply css settings to every grid cell.
 * The code used for generating {@link LayoutGrid} does not allow setting css properties per cell.
 * For example can not apply a 'padding' style because it is currently not in use.
 * If provided with a msgbox that allows setting css properties for every cell then the correct solution
 * would be to manage this through the formpanel like the CSpazio way.
 * <p> Attention : works only with {@link com.ibm.igi.toolkit.web.component.layout.LayoutGrid}
 *
 */
public class CSSGrid
{
    /**
     * Default_LayoutGrid3 and Default_LayoutGrid4 match grids with three and four elements per
     * row; a grid with any other count keeps Default_LayoutGrid. SPACED_LayoutGrid supplies
     * spacing, which LayoutGrid lacks, by adding to the row height. The deprecated
     * Default_LayoutGrid5 points to Default_LayoutGrid, so five-element grids take the default
     * style. Dotted values are single class names and need escaped dots in selectors.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";  //$NON-NLS-1$

    /**
     * CssStyle for LoginScreen
     */
    public static final String LoginScreen_LayoutGrid = "LoginScreen.LayoutGrid";//$NON-NLS-1$

    /**
     * The default layout grid style
     */
    public static final String Default_LayoutGrid = "Default.LayoutGrid";//$NON-NLS-1$

    /**
     * CssStyle to add the spacing property the height of a row. Spacing property does not exist for {@link LayoutGrid}.
     */
    public static final String SPACED_LayoutGrid = "spaced_layoutGrid";//$NON-NLS-1$

    /**
     * CssStyle to use in a layout grid with three elements per row
     */
    public static final String Default_LayoutGrid3 = "Default.LayoutGrid3";//$NON-NLS-1$

    /**
     * CssStyle to use in a layout grid with four elements per row
     */
    public static final String Default_LayoutGrid4 = "Default.LayoutGrid4";//$NON-NLS-1$

    /**
     * CssStyle to use in a layout grid with 5 elements per row
     * @deprecated This style is deprecated - use {@link #Default_LayoutGrid}.
     */
    @Deprecated
    public static final String Default_LayoutGrid5 = "Default.LayoutGrid5";
}

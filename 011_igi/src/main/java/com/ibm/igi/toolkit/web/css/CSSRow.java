package com.ibm.igi.toolkit.web.css;

/**
 * Definition of all possibile css entry to apply to Row or Column or MdRow component 
 * <p> Attention : works only with {@link com.ibm.igi.toolkit.web.component.layout.Row}, 
 * {@link com.ibm.igi.toolkit.web.component.layout.Column} and 
 * {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
 *
 */
public class CSSRow
{
    /**
     * ButtonRow_RichTextArea is null, which is not a compile-time constant. It is read at run
     * time, and callers get null, not a style name. The other fields are string constants copied
     * into callers at build time. Menu_Bottom_Row's value "menu-bottom-split" follows the same
     * form as CSSSplit.Menu_Top_Split but is a separate class.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";  //$NON-NLS-1$

    /**
     * Default theme pane row style
     */
    public static final String MdRow = "MdRow";//$NON-NLS-1$

    /**
     * Default message box row style
     */
    public static final String MessageButtonRow = "MessageButtonRow";//$NON-NLS-1$

    /**
     * Bottom menu style
     * @deprecated This style is deprecated
     */
    @Deprecated
    public static final String Display_InMenu = "Display.InMenu";//$NON-NLS-1$

    /**
     * Default theme row button panel row style
     */
    public static final String Default_RigaBottoni_Row = "Default.RigaBottoni.Row";//$NON-NLS-1$

    /**
     * Wizard button panel row style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.Row}
     */
    public static final String WizardButtomRow = "WizardButtomRow";//$NON-NLS-1$

    /**
     * Menu style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.Row}
     */
    public static final String Menu_Bottom_Row = "menu-bottom-split";

    /**
     * Default button panel row style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.Row}
     * @deprecated This style is deprecated
     */
    @Deprecated
    public static final String DefaultRowButton = "DefaultRowButton";//$NON-NLS-1$

    /**
     * Default table pane button panel row style
     * @deprecated This style is deprecated
     */
    @Deprecated
    public static final String TableButtonRow = "TableButtonRow";

    /**
     * Rich text area button row style; not defined, always null.
     */
    public static final String ButtonRow_RichTextArea = null;

}

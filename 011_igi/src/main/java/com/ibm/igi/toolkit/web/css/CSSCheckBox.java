package com.ibm.igi.toolkit.web.css;

/**
 * Definition of all possibile css entry to apply to Checkbox component 
 * <p> Attention : some styles works only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox}
 *
 */
public class CSSCheckBox
{
    /**
     * Default_Check_Bold is "display-label-bold", the same value as CSSLabel.Display_Label_Bold
     * and CSSRadioButton.Default_Radio_Bold, so check boxes take the bold label rule and any
     * change to it reaches them too. The deprecated Default_Check_Bold_Disabled points to
     * Default_Check, which is a different class, so switching to it can change the look.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";  //$NON-NLS-1$

    /**
     * Default header checkbox style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.form.Table}
     */
    public static final String Default_Table_Heander_Checkbox = "Default.Table.Heander.Checkbox";//$NON-NLS-1$

    /**
     * Default checkbox style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox}
     */
    public static final String Default_Check = "Default.Check";//$NON-NLS-1$

    /**
     * Default bold field label style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox}
     */
    public static final String Default_Check_Bold = "display-label-bold";//$NON-NLS-1$

    /**
     * Default bold 11px checkbox style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox}
     */
    public static final String Default_Check_Bold_11 = "Default.Check.Bold.11";//$NON-NLS-1$

    /**
     * Default disable field label style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox}
     * @deprecated use {@link #Default_Check}.
     */
    @Deprecated
    public static final String Default_Check_Bold_Disabled = "Default.Check.Bold.Disabled";  //$NON-NLS-1$

}

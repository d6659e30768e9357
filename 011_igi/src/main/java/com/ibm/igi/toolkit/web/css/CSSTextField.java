package com.ibm.igi.toolkit.web.css;

/**
 * Definition of all possibile css entry to apply to TextField component 
 * <p> Attention : some styles works only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.TextField}
 *
 */
public class CSSTextField
{
    /**
     * Number_TextField is "credits-list", the same class CSSLabel.Field_Label_Bold adds, so number
     * fields and that label share one rule.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";  //$NON-NLS-1$

    /**
     * Default TextField style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.TextField}
     */
    public static final String Default_TextField = "Default.TextField";//$NON-NLS-1$

    /**
     * Default TextField styled like a Label used for displaying numbers
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.TextField}
     */
    public static final String Number_TextField = "credits-list";  //$NON-NLS-1$

    /**
     * Apply the numeric shaping of the platform 
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.TextField}
     */
    public static final String ArabicNumericShaping = "arabic-numeric-shaping";  //$NON-NLS-1$

}

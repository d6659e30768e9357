package com.ibm.igi.toolkit.web.css;

/**
 * Definition of all possibile css entry to apply to RadioButton component 
 * <p> Attention : some styles works only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.RadioButton}
 *
 */
public class CSSRadioButton
{
    /**
     * Default_Radio_Bold is "display-label-bold", shared with the bold label and check box styles,
     * so it has no radio-specific rule. HORIZONTAL is the bare class "horizontal", so any rule for
     * that name reaches every component given it. The extra 10px of Default_Spacing is set in the
     * stylesheet, not here.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";  //$NON-NLS-1$

    /**
     * Small not bold radiobutton style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.RadioButton}
     */
    public static final String Default_Radio_Bold_Disabled = "Default.Radio.Bold.Disabled";//$NON-NLS-1$

    /**
     * Small bold radiobutton style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.RadioButton}
     */
    public static final String Default_Radio_Bold_9 = "Default.Radio.Bold.9";//$NON-NLS-1$

    /**
     * Default radiobutton style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.RadioButton}
     */
    public static final String Default_Radio_Bold = "display-label-bold";//$NON-NLS-1$

    /**
     * Default size radiobutton style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.RadioButton}
     */
    public static final String Default_Radio_Bold_11 = "Default.Radio.Bold.11";//$NON-NLS-1$

    /**
     * This style will force the children of a Option group to be in one horizontal line 
     * instead of being separated one under the other
     */
    public static final String HORIZONTAL = "horizontal";//$NON-NLS-1$

    /**
     * Radiobutton style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.RadioButton}
     */
    public static final String ALIGN_RADIO = "align_radio";//$NON-NLS-1$

    /**
     * Default spacing (+10px) applied to option group elements
     */
    public static final String Default_Spacing = "opt_group_spacing";//$NON-NLS-1$

}

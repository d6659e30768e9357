package com.ibm.igi.toolkit.web.css;

/**
 * Definition of all possibile css entry to apply to TabSheet component 
 * <p> Attention : some styles works only with {@link com.ibm.igi.toolkit.web.component.layout.TabSheet}
 *
 */
public class CSSTabPane
{
    /**
     * Four distinct class names. A dotted value is one class, not a class plus a modifier, so
     * Default_TabPane_notitle on its own does not also bring Default_TabPane's rules.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";  //$NON-NLS-1$

    /**
     * Default tab style
     * <p> Works only with {@link com.ibm.igi.toolkit.web.component.layout.TabSheet}
     */
    public static final String Default_TabPane = "Default.TabPane";//$NON-NLS-1$

    /**
     * Default tab style for not visible
     * <p> Works only with {@link com.ibm.igi.toolkit.web.component.layout.TabSheet}
     */
    public static final String Default_TabPane_notitle = "Default.TabPane.notitle";//$NON-NLS-1$

    /**
     * The tab style used in View Edit page
     * <p> Works only with {@link com.ibm.igi.toolkit.web.component.layout.TabSheet}
     */
    public static final String ViewEdit_TabPane = "ViewEdit.TabPane";//$NON-NLS-1$

    /**
     * Wizard tab style
     * <p> Works only with {@link com.ibm.igi.toolkit.web.component.layout.TabSheet}
     */
    public static final String Wizard_TabPane = "Wizard.TabPane";//$NON-NLS-1$

}

package com.ibm.igi.toolkit.web.css;

/**
 * Definition of all possibile css entry to apply to BorderPane component 
 * (BorderPane component is managed as background image) 
 * <p> Attention : works only with {@link com.ibm.igi.toolkit.web.component.layout.BorderPane}
 *
 */
public class CSSBorderPane
{
    /**
     * Each value is a style name that the stylesheet must define under the same spelling; renaming
     * a value here needs the matching rule renamed too. The dots are part of one class name, so a
     * selector has to escape them, as in .DefaultBorder\.Black.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";  //$NON-NLS-1$

    /**
     * Sample of black box
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.BorderPane}
     */
    public static final String DefaultBorder_Black = "DefaultBorder.Black";//$NON-NLS-1$

    /**
     * Sample of black box bottom left corner
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.BorderPane}
     */
    public static final String DefaultBorder_Black_leftbottom = "DefaultBorder.Black.leftbottom";  //$NON-NLS-1$

    /**
     * Sample of blue box
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.BorderPane}
     */
    public static final String DefaultBorder_Blu = "DefaultBorder.Blu";  //$NON-NLS-1$

}

package com.ibm.igi.toolkit.web.css;

/**
 * Definition of all possibile css entry to apply to various Layout component 
 * <p> Attention : some styles works only with {@link com.ibm.igi.toolkit.web.component.layout.Column} or
 * {@link com.ibm.igi.toolkit.web.component.layout.Row} or {@link com.ibm.igi.toolkit.web.component.layout.FormLayout}
 *
 */
public class CSSLayout
{
    /**
     * Srollable is used as it stands; its value is "v-scrollable", which HTMLViewer sets on the
     * column around its HTML so long content scrolls. Minimum_width_400 carries the width only in
     * its name, and the 400 itself lives in the "min-width-400" rule. Changing the width there
     * leaves the name out of step.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";  //$NON-NLS-1$

    /**
     * Scrollable style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.Column} or {@link com.ibm.igi.toolkit.web.component.layout.Row}
     */
    public static final String Srollable = "v-scrollable";//$NON-NLS-1$

    /**
     * Define padding values into fields containers.
     * Please Use {@link com.ibm.igi.toolkit.web.component.layout.MdRow} component
     */
    public static final String Fields_Container = "fields-container";//$NON-NLS-1$

    /**
     * The style to use when hiding borders and background of a {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Panel}}
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.Column} or {@link com.ibm.igi.toolkit.web.component.layout.Row}
     */
    public static final String Panel_hide_border_background = "hide-border-background";//$NON-NLS-1$

    /**
     * The style to use when hiding border of a {@link com.ibm.igi.toolkit.web.component.layout.Split}
     */
    public static final String VerticalSplit_bar_hidden = "vertical-bar-hidden";//$NON-NLS-1$

    /**
     * The style to use when hiding border of a {@link com.ibm.igi.toolkit.web.component.layout.Split}
     */
    public static final String HorizontalSplit_bar_hidden = "horizontal-bar-hidden";//$NON-NLS-1$

    /**
     * The style a {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Panel} to force a min width of 400
     */
    public static final String Minimum_width_400 = "min-width-400";//$NON-NLS-1$

    /**
     * Service Center header background color
     */
    public static final String Service_Center_Header_Background = "service-center-header-background";//$NON-NLS-1$

    /**
     * Metadata content header padding
     */
    public static final String Metadata_Padding = "header-padding";//$NON-NLS-1$
}

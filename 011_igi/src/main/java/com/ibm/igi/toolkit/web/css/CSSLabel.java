package com.ibm.igi.toolkit.web.css;

/**
 * Definition of all possibile css entry to apply to label component 
 * <p> Attention : some styles works only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Label}
 *
 */
public class CSSLabel
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";  //$NON-NLS-1$

    /**
     * The default label style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Display_Label = "Display.Label";//$NON-NLS-1$

    /**
     * Small label style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Label}
     */
    public static final String Display_Label_User = "Display.Label.User";//$NON-NLS-1$

    /**
     * Small label style with bold red font
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Label}
     */
    public static final String Display_Label_User_Red = "Display.Label.User.Red";//$NON-NLS-1$

    /**
     * Label italic style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Default_Label_Disabled_Italic = "label_disabled_italic";//$NON-NLS-1$

    /**
     * Label gray color style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Default_Label_Light_Grey = "label_grey";//$NON-NLS-1$

    /**
     * Label orange color style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Default_Label_Orange = "label_orange";//$NON-NLS-1$

    /**
     * Label default bold style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Default_Label_Bold = "display-label-bold";//$NON-NLS-1$

    /**
     * Label default bold field label style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Label}
     */
    public static final String Display_Label_Bold = "display-label-bold";//$NON-NLS-1$

    /**
     * Label default bold credits style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Field_Label_Bold = "display-label-bold credits-list";//$NON-NLS-1$

    /**
     * Label default bold heading style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Field_Heading_Label_Bold = "display-label-bold  heading-label";//$NON-NLS-1$

    /**
     * Field label bold and 9px
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Default_Label_Bold_9 = "Default.Label.Bold.9";//$NON-NLS-1$

    /**
     * Field label bold and 11px
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Default_Label_Bold_11 = "display-label-bold";//$NON-NLS-1$

    /**
     * Field label bold and 12px
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Default_Label_Bold_12 = "Default.Label.Bold.12";//$NON-NLS-1$

    /**
     * Field label bold and underline
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Default_Label_Bold_Underline = "Default.Label.Bold.Underline";//$NON-NLS-1$

    /**
     * Copyright label style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Default_Label_Copyright = "copyright";//$NON-NLS-1$

    /**
     * Label default gravity normal style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Default_Label = "Default-Label";//$NON-NLS-1$

    /**
     * Label 10px style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Default_Label_10 = "Default.Label.10";//$NON-NLS-1$    

    /**
     * Label treetable bold italic style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.form.TreeTable}
     */
    public static final String Label_TreeTable_Bold_Italic = "label-treetable-bold-italic";//$NON-NLS-1$

    /**
     * Treetable disable italic style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.form.TreeTable}
     */
    public static final String Label_TreeTable_Disabled_Italic = "Default.TreeTable.Disabled.Italic";//$NON-NLS-1$

    /**
     * Label style without background
     */
    public static final String Titolo_panelli_nobackground = "Titolo.panelli.nobackground";//$NON-NLS-1$

    /**
     * Style for the title in the SideMenu
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.CSpazio}
     */
    public static final String Title_Menu = "title-menu";  //$NON-NLS-1$

    /**
     * CssStyle to style a {@link TextField} so that it is readonly. It is intended to be used when displaying
     * data instead of getting data from a user.
     */
    public static final String Label_As_Readonly_Input = "label-readonly-input v-disabled v-textfield v-widget";//$NON-NLS-1$

    /**
     * CssStyle that doesn't apply padding nor margins to top, bottom, left or right. It will apply padding / margins only where
     * explicitly set to the label. 
     */
    public static final String Display_Label_Skip_Padding_Margins = "no-padding-no-margin-strict";//$NON-NLS-1$

    /**
     * CssStyle that makes visible a content of a {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Column}. 
     */
    public static final String RTL_DONT_FIX_POSITION = "rtl-dont-fix-position";//$NON-NLS-1$

    /**
     * Small label hyperlink style.
     */
    public static final String Display_Label_Hyperlink = "display-label-hyperlink";//$NON-NLS-1$

    /**
     * Small label hyperlink style without custom color.
     */
    public static final String Display_Label_Hyperlink_Default_Color = "display-label-hyperlink-defaultcolor";//$NON-NLS-1$

    /**
     * Add this style to a component to have right-to-left styles applied
     */
    public static final String Reverse_If_Rtl = "reverseIfRtl";  //$NON-NLS-1$

    /**
     * CssStyle for {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Label} for main title will appear bolder than normal.
     * This is used when this label is used directly under the table panel and the table panel has bold labels
     * We seem keep it bold for consistency with table labels.
     * @deprecated This style is deprecated
     */
    @Deprecated
    public static final String Label_Bold_ColumnLayout = "Label.Bold.ColumnLayout";//$NON-NLS-1$

    /**
     * Field label bold and 13px
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     * @deprecated This style is deprecated
     */
    @Deprecated
    public static final String Default_Label_Bold_13 = "Default.Label.Bold.13";//$NON-NLS-1$

    /**
     * Treetable label gray color style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.form.TreeTable}
     * @deprecated This style is deprecated
     */
    @Deprecated
    public static final String Label_TreeTable = "Label.TreeTable";//$NON-NLS-1$

    /**
     * Table header style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.form.Table}
     * @deprecated This style is deprecated
     */
    @Deprecated
    public static final String Default_Label_Merge = "Default.Label.Merge";//$NON-NLS-1$

    /**
     * Label upper style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.TextField}
     * @deprecated This style is deprecated
     */
    @Deprecated
    public static final String Up_Label = "Up.Label";//$NON-NLS-1$

    /**
     * Big label style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Label}
     * @deprecated This style is deprecated
     */
    @Deprecated
    public static final String Titolo_panelli = "Titolo.panelli";//$NON-NLS-1$    

    /**
     * Coverage rules 0_100 style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.form.Table}
     */
    public static final String COVERAGE_0_100 = "coverage-0-100";//$NON-NLS-1$
    /**
     * Label header placement style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Header_Placement = "label_header_placement";//$NON-NLS-1$

    /**
     * Label campaign name style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Campaign_Name = "label_campaign_name"; //$NON-NLS-1$

    /**
     * Label metadata name style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Meta_Data = "label_metadata"; //$NON-NLS-1$

    /**
     * Label metadata pdleft name style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Meta_Pdleft = "label_metadata_pdleft"; //$NON-NLS-1$

    /**
     * Navigator Row padding left style.
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.Column}
     */
    public static final String Navigator_Row_Padding_Left = "label_navi_row_padding_left"; //$NON-NLS-1$

    /**
     * Navigator Row padding right style.
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.Column}
     */
    public static final String Navigator_Row_Padding_Right = "label_navi_row_padding_right"; //$NON-NLS-1$

    /**
     * Navigator Row padding left style.
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Navigator_Row_Padding_Left_Four = "label_navi_row_padding_left_four"; //$NON-NLS-1$

    /**
     * Navigator Row padding right style.
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Navigator_Row_Padding_Right_Four = "label_navi_row_padding_right_four"; //$NON-NLS-1$

    /**
     * Side Navigator user details right wrap style.
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Label}
     */
    public static final String Side_Navigator_User_Details = "v-label-sidenavigator"; //$NON-NLS-1$
}

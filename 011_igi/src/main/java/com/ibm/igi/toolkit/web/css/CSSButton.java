package com.ibm.igi.toolkit.web.css;

/**
 * Definition of all possibile css entry to apply to Button component 
 * <p> Attention : some styles works only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
 *
 */
public class CSSButton
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";  //$NON-NLS-1$

    /**
     * Gravity logo
     */
    public static final String App_Logo = "igi-productlogo";//$NON-NLS-1$

    /**
     * Application menu bar
     */
    public static final String App_MenuBar = "igi-MenuBar";//$NON-NLS-1$

    /**
     * Default table header style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.form.Table}
     */
    public static final String Default_Table_Heander = "Default.Table.Heander";//$NON-NLS-1$

    /**
     * Default form row button style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Default_RigaBottoni = "Default.RigaBottoni";//$NON-NLS-1$

    /**
     * Full gravity button style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     */
    public static final String Display_Button = "Display.Button";//$NON-NLS-1$

    /**
     * The style for top menu item button
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     */
    public static final String menu_top_item = "menu-top-item";//$NON-NLS-1$

    /**
     * The style for top menu selected item button
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     */
    public static final String menu_top_item_selected = "menu-top-item-selected";//$NON-NLS-1$

    /**
     * The style for top menu disabled item button
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     */
    public static final String menu_top_item_disabled = "menu-top-item-disabled";//$NON-NLS-1$

    /**
     * The style for bottom menu item button
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     */
    public static final String menu_bottom_item = "menu-bottom-item";//$NON-NLS-1$

    /**
     * The style for bottom menu selected item button
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     */
    public static final String menu_bottom_item_selected = "menu-bottom-item-selected";//$NON-NLS-1$

    /**
     * The style for bottom menu disabled item button
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     */
    public static final String menu_bottom_item_disabled = "menu-bottom-item-disabled";//$NON-NLS-1$

    /**
     * Blue inline border start style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     */
    public static final String Start_Button = "Start.Button";//$NON-NLS-1$

    /**
     * Blue inline border selected start style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     */
    public static final String Start_Button_Selected = "Start.Button.Selected";//$NON-NLS-1$

    /**
     * The cell button will not turn blue on selection.
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     */
    public static final String Icon_Button_Cell = "Icon.Button.Cell";//$NON-NLS-1$

    /**
     * The toggle icon button that defines Toggle On state.
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     */
    public static final String Icon_Button_Toggle_On = "Icon.Button.Toggle.On";//$NON-NLS-1$

    /**
     * The toggle icon button that defines Toggle Off state.
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     */
    public static final String Icon_Button_Toggle_Off = "Icon.Button.Toggle.Off";//$NON-NLS-1$

    /**
     * Default form row active button style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Default_RigaBottoni_activeButton = "Default.RigaBottoni.activeButton";//$NON-NLS-1$

    /**
     * Default form row disable button style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Default_RigaBottoni_inactiveButton = "Default.RigaBottoni.inactiveButton";//$NON-NLS-1$

    /**
     * Wizard button style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.layout.MdRow}
     */
    public static final String Wizard_Button = "Wizard.Button";//$NON-NLS-1$

    /**
     * Link type format
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     */
    public static final String Default_Button_Underline = "Default.Button.Underline";//$NON-NLS-1$

    /**
     * Table button type link
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.form.Table}
     */
    public static final String GRID_CELL_LINK_BUTTON = "button_as_link";//$NON-NLS-1$

    /**
     * Link type format with hidden border
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     */
    public static final String Default_Button_Underline_no = "Default.Button.Underline.no";//$NON-NLS-1$

    /**
     * Button as icon style
     */
    public static final String Icon_Button = "borderless v-button-borderless";//$NON-NLS-1$

    /**
     * Button as icon style with right padding
     */
    public static final String Icon_Button_RIGHT_PADDING = "borderless v-button-borderless v-button-default-right-padding";//$NON-NLS-1$

    /**
     * Menu style
     */
    public static final String Icon_Button_Menu_Option = "v-button-menu-option";//$NON-NLS-1$

    /**
     * Button as link style
     *
     */
    public static final String Icon_Button_Hyperlink = "v-button-hyperlink";//$NON-NLS-1$

    /**
     * Tree Button as link style
     *
     */
    public static final String Icon_Tree_Button_Hyperlink = "v-tree-button-hyperlink";//$NON-NLS-1$

    /**
     * Form Button as link style
     *
     */
    public static final String Icon_Form_Button_Hyperlink = "v-form-button-hyperlink";//$NON-NLS-1$

    /**
     * Metadata Button as link style
     *
     */
    public static final String Icon_Metadata_Button_Hyperlink = "v-metadata-button-hyperlink";//$NON-NLS-1$

    /**
     * Campaign name as link style
     *
     */
    public static final String Icon_Campaign_Name_Hyperlink = "v-campaign-name-hyperlink";//$NON-NLS-1$

    /**
     * Button as link style without custom color clicked event
     *
     */
    public static final String Icon_Button_Hyperlink_Default_Color = "v-button-hyperlink-defaultcolor";//$NON-NLS-1$

    /**
     * Tree Button as link style without custom color clicked event
     *
     */
    public static final String Icon_Tree_Button_Hyperlink_Default_Color = "v-tree-button-hyperlink-defaultcolor";//$NON-NLS-1$

    /**
     * Form Button as link style without custom color clicked event
     *
     */
    public static final String Icon_Form_Button_Hyperlink_Default_Color = "v-form-button-hyperlink-defaultcolor";//$NON-NLS-1$

    /**
     * Metadata Button as link style without custom color clicked event
     *
     */
    public static final String Icon_Metadata_Button_Hyperlink_Default_Color = "v-metadata-button-hyperlink-defaultcolor";//$NON-NLS-1$

    /**
     * Add this style to a component to have right-to-left styles applied
     */
    public static final String Reverse_If_Rtl = "reverseIfRtl";  //$NON-NLS-1$

    /**
     * Style entry without padding (clean) to apply to the button
     */
    public static final String NO_PADDING = "no-padding";//$NON-NLS-1$

    /**
     * Style entry for refresh buttons
     */
    public static final String Refresh_Button = "refresh"; //$NON-NLS-1$

    /**
     * Style entry used for buttons without icons
     */
    public static final String Icon_Button_TextOnly = "Icon-Button-TextOnly"; //$NON-NLS-1$

    /**
     * Style for primary color.
     */
    public static final String SECURITY_PRIMARY_COLOR = "security-primary-color"; //$NON-NLS-1$

    /**
     * Style for primary color contrast.
     */
    public static final String SECURITY_PRIMARY_COLOR_CONTRAST = "security-primary-color-contrast"; //$NON-NLS-1$

    /**
     * Style for secondary color.
     */
    public static final String SECURITY_SECONDARY_COLOR = "security-secondary-color"; //$NON-NLS-1$

    /**
     * Style for borderless secondary color.
     */
    public static final String SECURITY_SECONDARY_COLOR_BORDERLESS = "security-secondary-color-borderless"; //$NON-NLS-1$

    /**
     * To apply to the default link in a {@link com.ibm.igi.toolkit.web.component.button.RefreshButton}
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     */
    public static final String Default_Button_Hyperlink = "b-hyperlink"; //$NON-NLS-1$

    /**
     * To apply to the default workflow related actions links.
     * workflow_button
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     */
    public static final String WorkFlow_Button = "workflow_button"; //$NON-NLS-1$
    /**
     * To apply to the default filter related actions links.
     * filter-button
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     */
    public static final String Filter_Button = "filter-button"; //$NON-NLS-1$

    /**
     * To apply to the default search related actions links.
     * search-button
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     */
    public static final String Search_Button = "search-button"; //$NON-NLS-1$

    /**
     * To apply to the default disabled button to have opacity to description.
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     */
    public static final String OPAQUE_DISABLED = "opaque_disabled"; //$NON-NLS-1$

    /**
     * Deprecated, but still a compile-time constant that existing callers have copied in. Removing
     * it breaks their compile, while changing its value has no effect on them until they are
     * rebuilt. The annotation only adds a compiler warning at each use.
     */
    @Deprecated
    /**
     * Table button height style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.form.Table}
     * @deprecated This style is deprecated
     */
    public static final String Icon_Table_Button = "Icon.Table.Button";

    /**
     * Kept with its value so code that still sets "Desk.Button" keeps matching the stylesheet.
     * Dropping the field breaks every caller that names it.
     */
    @Deprecated
    /**
     * Desk button style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.Button}
     * @deprecated This style is deprecated
     */
    public static final String Desk_Button = "Desk.Button";//$NON-NLS-1$

}

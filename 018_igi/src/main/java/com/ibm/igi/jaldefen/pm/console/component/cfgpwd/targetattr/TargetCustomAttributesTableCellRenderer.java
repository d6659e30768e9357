/*
 * Builds the Vaadin cell components for an editable table of password-configuration attribute
 * rows, one PwdCfgAttrKeyBean per row. getColumnRenderer gives component columns a
 * ComponentRenderer. getComponent then builds, for each bean and column name, a checkbox, text
 * field, select field, label or button row preset from the bean's flags. Most cells are wrapped in
 * EditableComponent so the table can read the edited value back through getValue, while buttons
 * and checkboxes carry an action command and report clicks to the main or check listener given at
 * construction. Several cells share the derived multi-value and lookup flags, which hide or lock
 * fields that do not apply to lookup or multi-value attributes.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.profilemanager.common.enumerations.DataType;
import com.jaldefen.profilemanager.common.enumerations.InternalLookup;
import com.jaldefen.profilemanager.common.enumerations.LookupType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr.defaultvalue.DefaultValueTextChangeListener;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.defaultvalue.MdAttributeDefaultValue;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.shared.ui.ValueChangeMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Cell renderer for the pwdimport configuration card editable table
 */
@SuppressWarnings("serial")
public class TargetCustomAttributesTableCellRenderer extends BasicTableCellRenderer {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$
    private static final long serialVersionUID = 6796700050300116211L;

    /**
     * Action commands set on the buttons and checkboxes built below; the shared listeners receive
     * them and can tell the source control apart by this string.
     */
    protected static final String EVENT_MOVE_UP = "move_up"; //$NON-NLS-1$
    protected static final String EVENT_MOVE_DOWN = "move_down"; //$NON-NLS-1$
    protected static final String EVENT_VISIBLE = "visible"; //$NON-NLS-1$
    protected static final String EVENT_LOCALIZATION = "localization"; //$NON-NLS-1$
    protected static final String EVENT_LOOKUP_ADD = "lookup_add"; //$NON-NLS-1$
    protected static final String EVENT_LOOKUP_CLEAR = "lookup_clear"; //$NON-NLS-1$
    protected static final String EVENT_EDITABLE = "editable"; //$NON-NLS-1$
    protected static final String EVENT_ISREQUIRED = "isrequired"; //$NON-NLS-1$
    protected static final String EVENT_LABEL_ATTRPERSON = "attr_person"; //$NON-NLS-1$
    protected static final String EVENT_KEEP_ALIGN = "keep_align"; //$NON-NLS-1$
    protected static final String EVENT_DEFAULTVALUE_USER_FIELD = "defaultValue_userfield"; //$NON-NLS-1$
    protected static final String EVENT_DEFAULTVALUE_ADD = "defaultValue_add"; //$NON-NLS-1$
    protected static final String EVENT_DEFAULTVALUE_CLEAR = "defaultValue_clear"; //$NON-NLS-1$
    protected static final String EVENT_MULTIVALUE = "multivalue"; //$NON-NLS-1$

    // The common main action listener
    private ActionListener mainListener;
    // The check action listener used for changes into checkboxes
    private ActionListener checkListener;
    // The listener informed when default value field changes
    private DefaultValueTextChangeListener defValueListener;
    // bean providing default values for attributes
    private MdAttributeDefaultValue mdDefValue;


    /**
     * Instantiates a new target custom attributes table cell renderer.
     *
     * @param mainListener the main listener
     * @param checkListener the check listener
     */
    public TargetCustomAttributesTableCellRenderer(ActionListener mainListener, ActionListener checkListener,
                                                   DefaultValueTextChangeListener defValueListener,
                                                   MdAttributeDefaultValue mdDefValue) {
        // The listeners and the default-value model are only stored, not checked for null. Later
        // cells attach them: mainListener serves all buttons and the keep-align box, and
        // checkListener serves the visible, required, multi-value and editable boxes.
        // defValueListener serves only the default-value text field, and mdDefValue is
        // dereferenced whenever a DEFAULTVALUE cell with a non-empty value or any KEEPALIGN cell
        // is built.
        this.mainListener = mainListener;
        this.checkListener = checkListener;
        this.defValueListener = defValueListener;
        this.mdDefValue = mdDefValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Renderer getColumnRenderer(String columnName) {
        // The column name is upper-cased before the lookup, so "visible" and "Visible" both match.
        // Matching columns get a ComponentRenderer, which shows the Component produced by
        // getComponent, and all others keep the superclass renderer.
        return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
    }

    /**
     * Crafted value columns.
     *
     * @return the set
     */
    public Set<String> craftedValueColumns() {

        // A new set is built on every call through an anonymous HashSet subclass whose instance
        // initializer adds the names, so a caller changing the result does not affect later calls.
        // DEFAULTOPTION is listed but has no branch in getComponent, so it is built by the
        // superclass.
        return new HashSet<String>() {
            {
                add("NAME"); //$NON-NLS-1$
                add("COLUMNSIZE"); //$NON-NLS-1$
                add("VISIBLE"); //$NON-NLS-1$
                add("REQUIRED"); //$NON-NLS-1$
                add("DEFAULTOPTION"); //$NON-NLS-1$
                add("POSITION"); //$NON-NLS-1$
                add("LOOKUP"); //$NON-NLS-1$
                add("EDITABLE"); //$NON-NLS-1$
                add("MULTIVALUE"); //$NON-NLS-1$
                add("DEFAULTVALUE"); //$NON-NLS-1$
                add("UIRENDERING"); //$NON-NLS-1$
                add("KEEPALIGN"); //$NON-NLS-1$
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("boxing")
    @Override
    protected Component getComponent(AbstractBean currentBean, String columnName) {

        // A missing row yields no component at all, before any cast or flag lookup is attempted.
        if (currentBean == null) {
            return null;
        }
        // The cast throws ClassCastException for any other bean type, so this renderer only fits
        // tables whose rows are PwdCfgAttrKeyBean instances.
        PwdCfgAttrKeyBean bean = PwdCfgAttrKeyBean.class.cast(currentBean);
        // Both flags are worked out once per call and reused by several branches. Multi-value
        // hides or locks the size, data type and keep-align cells, and a set lookup type counts as
        // a lookup even when the lookup string is empty.
        boolean isMultiValue = checkMultiValue(bean);
        boolean isLookupWidget = isLookupWidget(bean);

        // Column names are matched case-insensitively, in the order of this chain; a name matched
        // by no branch reaches the superclass at the end.
        if (columnName.equalsIgnoreCase("COLUMNSIZE")) { //$NON-NLS-1$
            Integer size = bean.getColumnsize();
            TextField t = new TextField();
            t.setStyleName("Default.TextField");
            t.setWidth(new Extent(50, Extent.PX));
            if (size != null) {
                t.setText(String.valueOf(size));
            }
            // A lookup counts as present when the lookup string is non-empty or a lookup type is
            // set. In that case, or for a multi-value attribute, the size field is hidden but
            // still returned, so getValue still reads its text.
            boolean hasLookup = bean.getLookup() != null && !"".equalsIgnoreCase(bean.getLookup());
            if (isLookupWidget) {
                hasLookup = true;
            }
            t.setVisible(!hasLookup && !isMultiValue);
            // Sets InspectEdit's edit flag on every change; the number itself is only read later
            // through getValue.
            t.addValueChangeListener((Serializable & HasValue.ValueChangeListener<String>) event -> InspectEdit.setEdit(true));
            EditableComponent pmC = new EditableComponent(t) {

                private static final long serialVersionUID = -4873172573962770417L;

                @Override
                public Object getValue() {

                    // Converts the text back to an Integer: "120" gives 120, and an empty or null
                    // text gives null. A non-numeric text such as "12a" also gives null through
                    // the caught NumberFormatException rather than an error.
                    String num = ((TextField) this.component).getText();
                    Integer result = null;
                    try {
                        result = num != null && !"".equalsIgnoreCase(num) ? Integer.parseInt(num) : null;
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    return result;
                }
            };
            return pmC;

        } else if (columnName.equalsIgnoreCase("VISIBLE")) { //$NON-NLS-1$
            CheckBox ck = new CheckBox();
            ck.setStyleName("Default.Check");
            // The checkbox carries only the bean id and the attribute name, the sole row data that
            // reaches checkListener with the click.
            ck.setId(String.valueOf(bean.getId()));
            ck.set("ColumnName", bean.getName()); //$NON-NLS-1$
            ck.setActionCommand(EVENT_VISIBLE);
            // Checked only when visible is exactly 1; null or any other number leaves it
            // unchecked, so 0 and 2 both render unchecked.
            ck.setSelected(bean.getVisible() != null && bean.getVisible() == 1);
            ck.addActionListener(this.checkListener);
            ck.addValueChangeListener((Serializable & HasValue.ValueChangeListener<Boolean>) event -> InspectEdit.setEdit(true));
            EditableComponent eC = new EditableComponent(ck) {

                private static final long serialVersionUID = -4258022113560563298L;

                @Override
                public Object getValue() {
                    // Returns the checkbox's Boolean state, not the numeric visible code stored on
                    // the bean.
                    return ck.getValue();
                }
            };
            return eC;

        } else if (columnName.equalsIgnoreCase("NAME")) { //$NON-NLS-1$
            HorizontalLayout layout = new HorizontalLayout();
            String val = bean.getName();
            Label t = new Label(val);
            t.setStyleName("display-label-bold");
            layout.addComponent(t);
            // The label takes all spare width, so the localization button stays at the right edge
            // of the cell.
            layout.setExpandRatio(t, 1.0f);
            Button buttonAdd = new Button();
            buttonAdd.setWidth(new Extent(16, Extent.PX));
            buttonAdd.setStyleName("borderless v-button-borderless");
            buttonAdd.setIcon(Styles.IMG_SEARCH);
            buttonAdd.setDisabledIcon(Styles.IMG_SEARCH_DIS);
            buttonAdd.setActionCommand(EVENT_LOCALIZATION);
            buttonAdd.addActionListener(this.mainListener);
            buttonAdd.setToolTipText(Messages.getString("setup.customtable.attribute.localization"));
            buttonAdd.setEnabled(true);
            // The whole bean is attached under "bean" so mainListener can reach the attribute on
            // an EVENT_LOCALIZATION click.
            buttonAdd.set("bean", bean);
            layout.addComponent(buttonAdd);

            EditableComponent pmC = new EditableComponent(layout) {

                private static final long serialVersionUID = 1L;

                @Override
                public Object getValue() {
                    HorizontalLayout grid = (HorizontalLayout) this.component;
                    // Relies on the label being the first child added to the layout; adding
                    // anything before it would break this cast.
                    Label field = (Label) grid.getComponent(0);

                    return field.getText();
                }
            };
            return pmC;

        } else if (columnName.equalsIgnoreCase("POSITION")) { //$NON-NLS-1$
            // The up and down buttons share mainListener and differ only in icon and action
            // command; each carries the bean id and name.
            Button buttonUp = new Button();
            buttonUp.setStyleName("Icon.Button.Cell");
            buttonUp.setIcon(Styles.IMG_UP);
            buttonUp.setDisabledIcon(Styles.IMG_UP_DIS);
            buttonUp.setActionCommand(EVENT_MOVE_UP);
            buttonUp.addActionListener(this.mainListener);
            buttonUp.setEnabled(true);
            buttonUp.setId(String.valueOf(bean.getId()));
            buttonUp.set("ColumnName", bean.getName()); //$NON-NLS-1$

            Button buttonDown = new Button();
            buttonDown.setStyleName("Icon.Button.Cell");
            buttonDown.setIcon(Styles.IMG_DOWN);
            buttonDown.setDisabledIcon(Styles.IMG_DOWN_DIS);
            buttonDown.setActionCommand(EVENT_MOVE_DOWN);
            buttonDown.addActionListener(this.mainListener);
            buttonDown.setEnabled(true);
            buttonDown.setId(String.valueOf(bean.getId()));
            buttonDown.set("ColumnName", bean.getName()); //$NON-NLS-1$

            Row mainButtons = new Row();
            mainButtons.setSizeUndefined();
            mainButtons.add(buttonUp);
            mainButtons.add(buttonDown);

            // Returned as a plain Row, not an EditableComponent, so this column gives no value
            // back to the table.
            return mainButtons;

        } else if (columnName.equalsIgnoreCase("UIRENDERING")) {
            // Gets the current data type
            // Prepares the data type enum values to be showed into the combobox
            SelectField sf = new SelectField(getDataType());
            sf.setHeight("24px");
            sf.setStyleName("Default.SelectField");
            sf.setWidth(new Extent(180, Extent.PX));
            // Index 0 is the empty entry from getDataType, so the combo starts blank and stays
            // blank when the stored rendering code maps to no DataType.
            sf.setSelectedIndex(0);
            if (bean.getUiRendering() != null && DataType.get(bean.getUiRendering()) != null) {
                // Selection is by localized label, so the label built here must equal the one
                // getDataType put in the list for the same constant.
                sf.setSelectedItem(Messages.getCommonString(DataType.get(bean.getUiRendering().longValue()).getLocalizationKey()));
            }

            // data type is disabled if lookup is set
            boolean hasLookup = bean.getLookup() != null && !"".equalsIgnoreCase(bean.getLookup());
            if (isLookupWidget) {
                hasLookup = true;
            }

            // Once a lookup is present, the combo is locked and, when a lookup type is set, shows
            // the lookup type's label instead of the data type. This overrides the selection made
            // just above.
            if (hasLookup) {
                // With no lookup type set, the earlier data-type selection stays in place but the
                // combo is still locked.
                if (bean.getLookupType() != null) {
                    sf.setSelectedItem(Messages.getCommonString(LookupType.get(bean.getLookupType().longValue()).getLocalizationKey()));
                }
                sf.setEnabled(false);
            }

            // disable if multivalue
            if (isMultiValue) {
                // A multi-value attribute locks the combo as well, independently of the lookup
                // check, and keeps the current selection.
                sf.setEnabled(false);
            }

            // Added after the selection is set up, so the preset selections above do not trigger
            // the edit flag.
            sf.getComboBox().addValueChangeListener((Serializable & HasValue.ValueChangeListener) event -> InspectEdit.setEdit(true));

            EditableComponent pmC = new EditableComponent(sf) {

                @Override
                public Object getValue() {

                    // Maps the shown label back to a code. The empty first entry gives null, and a
                    // data-type label gives its value through getFromLocalized. A lookup-type
                    // label that matches no DataType label also gives null.
                    Object obj = ((SelectField) this.component).getSelectedItem();
                    if (obj == null) {
                        return null;
                    }
                    String localized = (String) obj;

                    if (localized.equals("")) { //$NON-NLS-1$
                        return null;
                    } else {
                        return getFromLocalized(localized);
                    }
                }
            };
            return pmC;

        } else if (columnName.equalsIgnoreCase("REQUIRED")) { //$NON-NLS-1$
            CheckBox ck = new CheckBox();
            ck.setStyleName("Default.Check");
            ck.setId(String.valueOf(bean.getId()));
            ck.set("ColumnName", bean.getName()); //$NON-NLS-1$

            // Null and any code outside 0 to 2 render the same as 0: unchecked and enabled. Code 1
            // checks and locks the box so it cannot be cleared, while 2 shows it checked but
            // changeable.
            Long req = bean.getRequired();
            if (req != null) {
                switch (req.intValue()) {
                case 0: // not set
                    ck.setSelected(false);
                    ck.setEnabled(true);
                    break;
                case 1: // mandatory
                    ck.setSelected(true);
                    ck.setEnabled(false);
                    break;
                case 2: // optional
                    ck.setSelected(true);
                    ck.setEnabled(true);
                    break;
                default:
                    ck.setSelected(false);
                    ck.setEnabled(true);
                    break;
                }
            } else {
                ck.setSelected(false);
                ck.setEnabled(true);
            }

            ck.setActionCommand(EVENT_ISREQUIRED);
            ck.addActionListener(this.checkListener);
            ck.addValueChangeListener((Serializable & HasValue.ValueChangeListener<Boolean>) event -> InspectEdit.setEdit(true));
            EditableComponent eC = new EditableComponent(ck) {

                private static final long serialVersionUID = -4258022113560563298L;

                @Override
                public Object getValue() {
                    // Returns only the Boolean state, so the difference between codes 1 and 2 is
                    // not carried back through this value.
                    return ck.getValue();
                }
            };
            return eC;

        } else if (columnName.equalsIgnoreCase("MULTIVALUE")) { //$NON-NLS-1$
            CheckBox ck = new CheckBox();
            ck.setStyleName("Default.Check");
            ck.setId(String.valueOf(bean.getId()));
            ck.set("ColumnName", bean.getName()); //$NON-NLS-1$
            // Mirrors the flag parsed from attr2 and is always disabled, so this cell is
            // display-only even though it still has a listener and an action command.
            ck.setSelected(isMultiValue);
            ck.setEnabled(false);

            ck.setActionCommand(EVENT_MULTIVALUE);
            ck.addActionListener(this.checkListener);
            ck.addValueChangeListener((Serializable & HasValue.ValueChangeListener<Boolean>) event -> InspectEdit.setEdit(true));
            EditableComponent eC = new EditableComponent(ck) {

                private static final long serialVersionUID = 2401523175286548746L;

                @Override
                public Object getValue() {
                    return ck.getValue();
                }
            };
            return eC;

        } else if (columnName.equalsIgnoreCase("KEY")) { //$NON-NLS-1$
            Label l = new Label();
            // The icon appears only when defaultoption is exactly 1; otherwise the label is empty.
            // It is returned bare, with no editable value.
            if (bean.getDefaultoption() != null && bean.getDefaultoption() == 1) {
                l.setIcon(PMCStyle.IMG_DEFAULT);
            }
            return l;
        } else if (columnName.equalsIgnoreCase("LOOKUP")) {
            HorizontalLayout lookupWrapper = new HorizontalLayout();
            // Set when the row has a lookup type but no lookup string; such rows lose the clear
            // button further down.
            boolean isIBLookup = false;

            TextField tf = new TextField();
            tf.setStyleName("Default.TextField");
            tf.setWidth(new Extent(180, Extent.PX));

            if (bean.getLookup() != null) {
                String lookup = bean.getLookup();
                // A lookup string known to InternalLookup is shown by its localized label; any
                // other string is shown as it is.
                InternalLookup enumInternalLookup = InternalLookup.get(lookup);
                if (enumInternalLookup != null) {
                    lookup = Messages.getCommonString(enumInternalLookup.getLocalizationKey());
                }
                tf.setText(lookup);
            } else if (bean.getDataLookupType() != null) {
            	Long dataLookupType = bean.getDataLookupType();
            	if (bean.getLookupType()!=null) {
            		isIBLookup = true;
            		// Without a lookup string and with a lookup type set, the data lookup type
            		// picks the text. 1 shows the static label, 2 the dynamic label, and any other
            		// number leaves the text untouched.
            		if (dataLookupType.equals(1L)) {
            			tf.setText(Messages.getString("setup.customtable.attribute.lookup.ib.static"));
            		} else {
            			if (dataLookupType.equals(2L)) {
            				tf.setText(Messages.getString("setup.customtable.attribute.lookup.ib.dynamic"));
            			}
            		}
            	} else {
            		tf.setText("");
            	}
            } else {
            	tf.setText("");
            }
            tf.setEnabled(true);
            // The field is enabled but read-only, so the user cannot type into it; the add and
            // clear buttons are the controls offered beside it.
            tf.setEditable(false);
            tf.addValueChangeListener((Serializable & HasValue.ValueChangeListener<String>) event -> InspectEdit.setEdit(true));

            new EditableComponent(tf) {

                private static final long serialVersionUID = 6891184893843073292L;

                @Override
                public Object getValue() {
                    return ((TextField) this.component).getText();
                }
            };
            
            lookupWrapper.addComponent(tf);
            
            // Both lookup buttons carry the bean and report to mainListener, told apart by
            // EVENT_LOOKUP_ADD and EVENT_LOOKUP_CLEAR.
            Button buttonAdd = new Button();

            buttonAdd.setStyleName("borderless v-button-borderless");
            buttonAdd.setIcon(Styles.IMG_SEARCH);
            buttonAdd.setDisabledIcon(Styles.IMG_SEARCH_DIS);
            buttonAdd.setActionCommand(EVENT_LOOKUP_ADD);
            buttonAdd.addActionListener(this.mainListener);
            buttonAdd.setEnabled(true);
            buttonAdd.set("bean", bean);

            Button buttonRemove = new Button();
            buttonRemove.setStyleName("borderless v-button-borderless");
            buttonRemove.setIcon(Styles.IMG_CLEAR);
            buttonRemove.setDisabledIcon(Styles.IMG_CLEAR_DIS);
            buttonRemove.setActionCommand(EVENT_LOOKUP_CLEAR);
            buttonRemove.addActionListener(this.mainListener);
            buttonRemove.setEnabled(true);
            buttonRemove.set("bean", bean);

            Row mainButtons = new Row();
            mainButtons.setSpacing(false);

            mainButtons.add(buttonAdd);
            // Rows flagged as IB lookups get only the add button.
            if (!isIBLookup) {
            	mainButtons.add(buttonRemove);
            }
            
            lookupWrapper.addComponent(mainButtons);

            // The wrapper itself is returned, not an EditableComponent, so this column gives no
            // value back to the table.
            return lookupWrapper;

        } else if (columnName.equalsIgnoreCase("DEFAULTVALUE")) { //$NON-NLS-1$

            // Same lookup rule as in the size and data-type cells: a non-empty lookup string or a
            // set lookup type.
            boolean hasLookup = bean.getLookup() != null && !"".equalsIgnoreCase(bean.getLookup());
            if (isLookupWidget) {
                hasLookup = true;
            }

            HorizontalLayout defaultValueWrapper = new HorizontalLayout();
            defaultValueWrapper.setHeight("24px");
            defaultValueWrapper.setSpacing(true);
            defaultValueWrapper.setData(bean); //used in defValueListener

            // textfield
            String val = bean.getDefaultValue();
            // Null and empty stored values skip conversion and leave the field empty; only a
            // non-empty value is turned into display form.
            if (val != null && !val.isEmpty()) {
                if (mdDefValue.isLookupSet(bean)) {
                    // a lookup is set, we need to display lookup description rather than sequence value
                    try {
                        // On failure the error is logged and shown in a dialog, and val keeps the
                        // raw stored value, so the cell still renders.
                        val = mdDefValue.getDefaultDisplayValue(bean);
                    } catch (ExceptionConsole e) {
                        logger.error("Error rendering default display value", e);
                        Util.showExceptionDialog(e);
                    }
                } else {
                    // no lookup, populate field but need to convert back to displayable format if but is set
                    val = mdDefValue.getStringIfIsToBeConverted(val);
                }
            }

            TextField tf = new TextField();
            tf.setStyleName("Default.TextField");
            tf.setWidth(new Extent(180, Extent.PX));
            tf.setText(val);
            tf.addValueChangeListener(this.defValueListener);
            // BLUR mode delivers the change to defValueListener when the field loses focus rather
            // than on every keystroke.
            tf.setValueChangeMode(ValueChangeMode.BLUR);
            // With a lookup the field is read-only, leaving the add button to set the value; the
            // status icon and user-field button are also hidden in that case.
            tf.setEditable(!hasLookup);
            // The text field has to stay the first child, because getValue below reads child 0 as
            // a TextField. The later order is add, clear, status icon, user-field button.
            defaultValueWrapper.addComponent(tf);

            // add button: where we can set the value of default value parameter
            Button buttonDefaultAdd = new Button();
            buttonDefaultAdd.setStyleName("borderless v-button-borderless");
            buttonDefaultAdd.setIcon(Styles.IMG_SEARCH);
            buttonDefaultAdd.setDisabledIcon(Styles.IMG_SEARCH_DIS);
            buttonDefaultAdd.setActionCommand(EVENT_DEFAULTVALUE_ADD);
            buttonDefaultAdd.addActionListener(this.mainListener);
            buttonDefaultAdd.setEnabled(true);
            buttonDefaultAdd.set("bean", bean);
            defaultValueWrapper.addComponent(buttonDefaultAdd);

            // clear button: where we can clear the default value parameter
            Button buttonDefaultClear = new Button();
            buttonDefaultClear.setStyleName("borderless v-button-borderless");
            buttonDefaultClear.setIcon(Styles.IMG_CLEAR);
            buttonDefaultClear.setDisabledIcon(Styles.IMG_CLEAR_DIS);
            buttonDefaultClear.setActionCommand(EVENT_DEFAULTVALUE_CLEAR);
            buttonDefaultClear.addActionListener(this.mainListener);
            buttonDefaultClear.setEnabled(true);
            buttonDefaultClear.set("bean", bean);

            defaultValueWrapper.addComponent(buttonDefaultClear);
            
            // default value status
            Label status = new Label(Styles.IMG_DEFAULT);
            defaultValueWrapper.addComponent(status);
            status.setVisible(!hasLookup);

            // button to define the custom attribute as user profile attribute
            Button buttonUserField = new Button();
            buttonUserField.setStyleName("Icon-Button-TextOnly");
            buttonUserField.setText(Messages.getString("setup.customtable.attribute.defaultvalue.button"));
            buttonUserField.setActionCommand(EVENT_DEFAULTVALUE_USER_FIELD);
            buttonUserField.addActionListener(this.mainListener);
            buttonUserField.setEnabled(true);
            buttonUserField.set("bean", bean);
            buttonUserField.setVisible(!hasLookup);
            defaultValueWrapper.addComponent(buttonUserField);


            // returned component
            EditableComponent pmT = new EditableComponent(defaultValueWrapper) {

                @Override
                public Object getValue() {
                    HorizontalLayout grid = (HorizontalLayout) this.component;
                    // Returns the displayed text, which for a lookup row is the description from
                    // the model rather than the stored value.
                    TextField field = (TextField) grid.getComponent(0);

                    return field.getText();
                }
            };
            
            // check status
            if (val != null && !val.equals("")) {
                // Checks the displayed value, not the raw bean value: a passing check shows the
                // default icon, a failing one the delete icon. An empty value skips the check and
                // keeps the initial icon.
                if (mdDefValue.check(val)) {
                    status.setIcon(Styles.IMG_DEFAULT);
                } else {
                    status.setIcon(Styles.IMG_DELETE);
                }
            }

            return pmT;
        } else if (columnName.equalsIgnoreCase("EDITABLE")) {
            CheckBox ck = new CheckBox();
            ck.setStyleName("Default.Check");
            ck.setId(String.valueOf(bean.getId()));
            ck.set("ColumnName", bean.getName()); //$NON-NLS-1$

            ck.setActionCommand(EVENT_EDITABLE);
            // Checked only when editable is exactly 1; null or any other number leaves it
            // unchecked.
            ck.setSelected(bean.getEditable() != null && bean.getEditable() == 1);
            ck.addActionListener(this.checkListener);
            
            ck.setEnabled(true);
            // editable disabled if keep align is set
            if (bean.getKeepAlign() != null && bean.getKeepAlign() == 1) {
                // Keep-align at 1 overrides the stored editable flag: the box is forced unchecked
                // and locked, so getValue then reports 0.
                ck.setSelected(false);
                ck.setEnabled(false);
            }
            ck.addValueChangeListener((Serializable & HasValue.ValueChangeListener<Boolean>) event -> InspectEdit.setEdit(true));
            EditableComponent eC = new EditableComponent(ck) {
                Long editable = 0l;

                @Override
                public Object getValue() {
                    // Returns a Long rather than a Boolean, unlike the other checkboxes: 1 when
                    // checked, 0 when not. The field is rewritten on each call, so its starting 0
                    // never leaks through.
                    if (ck.isSelected())
                        editable = 1l;
                    else
                        editable = 0l;
                    return editable;
                }
            };
            return eC;

        } else if (columnName.equalsIgnoreCase("KEEPALIGN")) {
            CheckBox keepAlignCheck = new CheckBox();
            keepAlignCheck.set("bean", bean);
            keepAlignCheck.setStyleName("Default.Check");
            keepAlignCheck.setActionCommand(EVENT_KEEP_ALIGN);

            // The box is usable only when the model accepts the stored default value, keep-align
            // is enabled in the model, and the attribute is not multi-value. Otherwise it is
            // locked and shown unchecked whatever the bean holds, so a multi-value attribute with
            // keepAlign 1 renders unchecked and disabled.
            if (mdDefValue.check(bean.getDefaultValue()) 
                    && mdDefValue.isEnabledKeepAlign()
                    && !isMultiValue) {
                keepAlignCheck.setEnabled(true);
                keepAlignCheck.setSelected(bean.getKeepAlign() != null && bean.getKeepAlign() == 1);
            } else {
                keepAlignCheck.setEnabled(false);
                keepAlignCheck.setSelected(false);
            }
            // Unlike the other checkboxes this one reports to mainListener, and it carries the
            // whole bean under "bean" instead of id and name.
            keepAlignCheck.addActionListener(this.mainListener);
            keepAlignCheck.addValueChangeListener((Serializable & HasValue.ValueChangeListener<Boolean>) event -> InspectEdit.setEdit(true));

            EditableComponent eC = new EditableComponent(keepAlignCheck) {

                @Override
                public Object getValue() {
                    return keepAlignCheck.getValue();
                }
            };

            return eC;
        }

        // Any column not matched above is built by the superclass.
        return super.getComponent(currentBean, columnName);
    }

    /**
     * Check if is a multi value attribute
     * @param bean
     * @return
     */
    private boolean checkMultiValue(PwdCfgAttrKeyBean bean) {
        // check if a multi value attribute
        boolean isMultiValued = false;
        // attr2 must hold a plain integer: "1" gives true, while "0" or "2" give false. Text that
        // Long.valueOf rejects, such as "yes" or " 1", is logged and treated as false, and a null
        // attr2 means not multi-value.
        if (bean.getAttr2() != null) {
            Long multi = null;
            try {
                multi = Long.valueOf(bean.getAttr2());
            } catch (NumberFormatException e) {
                logger.error("Error parsing the multivalue flag:" + e);
                return false;
            }
            isMultiValued = multi != null && multi.equals(1L);
        }
        return isMultiValued;
    }

    /**
     * Gets the data type.
     *
     * @return the combobox "DATA TYPE" values
     */
    private DefaultListModel getDataType() {
        // The empty string comes first so index 0 means no data type; the rest appear in the combo
        // in this order.
        String[] items = new String[]{
                "", //$NON-NLS-1$
                Messages.getCommonString(DataType.TEXTFIELD.getLocalizationKey()),
                Messages.getCommonString(DataType.TEXTAREA.getLocalizationKey()),
                Messages.getCommonString(DataType.CHECKBOX.getLocalizationKey()),
                Messages.getCommonString(DataType.CHECKBOX01.getLocalizationKey()),
                Messages.getCommonString(DataType.PASSWORDFIELD.getLocalizationKey()),
                Messages.getCommonString(DataType.DATE.getLocalizationKey()),
                Messages.getCommonString(DataType.DATETIME.getLocalizationKey())
        };
        return new DefaultListModel(items);
    }

    /**
     * Search the value associated to the localized Description
     *
     * @param localized the localized
     * @return the from localized
     */
    public Long getFromLocalized(String localized) {
        // Scans every DataType constant, not only the seven offered in the combo, comparing labels
        // case-insensitively. The first match wins and no match yields null.
        DataType[] list = DataType.values();
        for (int i = 0; i < list.length; i++) {
            if (Messages.getCommonString(list[i].getLocalizationKey()).equalsIgnoreCase(localized)) {
                return list[i].getValue();
            }
        }
        return null;
    }

    /**
     * Check if is a lookup widget attribute
     * @param bean
     * @return
     */
    private boolean isLookupWidget(PwdCfgAttrKeyBean bean) {
        // check if a lookup
        boolean isLookup = false;
        // Returns true whenever a lookup type is set and false when it is null; the number itself
        // is not inspected.
        if (bean.getLookupType() != null) {
            Long lookup = null;
            try {
                lookup = bean.getLookupType().longValue();
                isLookup = true;
            } catch (NumberFormatException e) {
                logger.error("Error parsing the lookup type flag:" + e);
                return false;
            }
        }
        return isLookup;
    }
}

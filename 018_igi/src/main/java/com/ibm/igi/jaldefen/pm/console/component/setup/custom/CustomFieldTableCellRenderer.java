/*
 * Renders the cells of a table whose rows are ExternalMappingBean records, turning named columns
 * into interactive Vaadin controls instead of plain text. getColumnRenderer picks a
 * ComponentRenderer for the crafted columns, and getComponent then builds a checkbox, text field,
 * select field, label or button row for each cell from the bean's current values. Checkboxes are
 * wired to the check listener and buttons to the main listener, each tagged with an action command
 * and the bean id so one listener can serve every row. Wrapped cells expose their edited value
 * through EditableComponent.getValue, and each input that can change sets the shared InspectEdit
 * flag. The rendering column stores a DataType value but shows a localized label, so getDataType
 * and getFromLocalized translate in both directions.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup.custom;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.jaldefen.profilemanager.common.enumerations.DataType;
import com.jaldefen.profilemanager.common.enumerations.InternalLookup;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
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
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class CustomFieldTableCellRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp" + "\n" + //
			"5725-T18" + "\n" + //
			"(C)Copyright Example Corp. 2014-2016." + "\n" + //
			"US Government Users Restricted Rights - Use, duplication or" + "\n" + //
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp." + "\n\n";
	private static final long serialVersionUID = 6796700050300116211L;
	/**
	 * Action commands attached to the controls below, letting one shared listener tell which kind
	 * of control fired.
	 */
	protected static final String EVENT_MOVE_UP = "move_up";
	protected static final String EVENT_MOVE_DOWN = "move_down";
	protected static final String EVENT_VISIBLE = "visible";
	protected static final String EVENT_LOOKUP_ADD = "lookup_add";
	protected static final String EVENT_LOOKUP_CLEAR = "lookup_clear";
	protected static final String EVENT_EDITABLE = "editable";
	protected static final String EVENT_ISREQUIRED = "isrequired";
	protected static final String EVENT_LABEL_LOCALIZATION = "localization";
	protected static final String EVENT_LABEL_ATTRPERSON = "attr_person";

	/**
	 * Wired to every button in the table: the move arrows, lookup add and clear, label
	 * localization and the person attribute button.
	 */
	private ActionListener mainListener;
	/**
	 * Wired to the VISIBLE, REQUIRED and EDITABLE checkboxes.
	 */
	private ActionListener checkListener;

	public CustomFieldTableCellRenderer(ActionListener mainListener, ActionListener checkListener) {
		this.mainListener = mainListener;
		this.checkListener = checkListener;

	}

	@Override
	public Renderer getColumnRenderer(String columnName) {
		// Column names are upper-cased before the lookup, so the crafted set must hold upper-case
		// names. Matching columns get a ComponentRenderer so the component built by getComponent
		// is shown. All others keep the parent's renderer.
		return (getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer()
				: super.getColumnRenderer(columnName));
	}

	public Set<String> craftedValueColumns() {
		// Builds a fresh set on each call through an anonymous HashSet with an initializer block,
		// so a caller changing the result does not affect later calls. DEFAULTOPTION is listed,
		// but getComponent has no branch for it, so its cell comes from the parent's getComponent.
		return new HashSet<String>() {
			{
				add("VISIBLE");
				add("LABEL");
				add("KEY");
				add("REQUIRED");
				add("DEFAULTOPTION");
				add("POSITION");
				add("LOOKUP");
				add("EDITABLE");
				add("DEFAULTVALUE");
				add("UIRENDERING");
			}
		};
	}

	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {

		// Rows without a bean get an empty cell rather than a control.
		if (currentBean == null) {
			return null;
		}

		Extent extent = new Extent(150, Extent.PX);
		// The cast throws ClassCastException for any other AbstractBean subtype, so this renderer
		// only suits tables of external mappings.
		ExternalMappingBean bean = ExternalMappingBean.class.cast(currentBean);

		TextField txt = new TextField();

		txt.setStyleName("Default.TextField");

		txt.setWidth(extent);

		// Column names are compared ignoring case, in line with the upper-casing in
		// getColumnRenderer.
		if (columnName.equalsIgnoreCase("VISIBLE")) {

			CheckBox ck = new CheckBox();
			ck.setStyleName("Default.Check");

			// The bean id and column name are stored on the checkbox so the row and attribute
			// behind a click can be identified.
			ck.setId(String.valueOf(bean.getId()));
			ck.set("ColumnName", bean.getName());
			ck.setActionCommand(EVENT_VISIBLE);
			// Only a stored value of exactly 1 ticks the box. Null, 0 or any other number leave it
			// clear.
			ck.setSelected(bean.getVisible() != null && bean.getVisible() == 1);
			ck.addActionListener(checkListener);
			ck.addValueChangeListener(
					new com.vaadin.data.HasValue.ValueChangeListener() {
						public void valueChange(
								com.vaadin.data.HasValue.ValueChangeEvent event) {
							// Like the other cells, a change here sets the edit flag to true.
							InspectEdit.setEdit(true);
						}
					});

			EditableComponent eC = new EditableComponent(ck) {

				private static final long serialVersionUID = -4258022113560563298L;

				// Returns the checkbox itself, not a boolean, so the reader must query its
				// selection.
				public Object getValue() {

					return ck;

				}

			};
			return eC;
		} else if (columnName.equalsIgnoreCase("LABEL")) {

			// The text field must stay the first child of this layout, because getValue below
			// reads component 0 and casts it to TextField.
			HorizontalLayout labelWrapper = new HorizontalLayout();
			String val = bean.getLabel();
			TextField t = new TextField();
			t.setStyleName("Default.TextField");
			t.setWidth(new Extent(180, Extent.PX));
			t.setText(val);
			t.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
				InspectEdit.setEdit(true);
			});

			labelWrapper.addComponent(t);

			Button buttonAdd = new Button();
			buttonAdd.setStyleName("borderless v-button-borderless");
			buttonAdd.setIcon(Styles.IMG_SEARCH);
			buttonAdd.setDisabledIcon(Styles.IMG_SEARCH_DIS);
			buttonAdd.setActionCommand(EVENT_LABEL_LOCALIZATION);
			buttonAdd.addActionListener(mainListener);
			buttonAdd.setToolTipText(Messages.getString("setup.customtable.attribute.localization"));
			buttonAdd.setEnabled(true);
			buttonAdd.setId(String.valueOf(bean.getId()));
			// The whole bean is set as button data, so the row is available from the button
			// without a lookup by id.
			buttonAdd.setData(bean);

			// Same id and bean data as the localization button; only the icon, tooltip and action
			// command differ.
			Button buttonAttrPerson = new Button();
			buttonAttrPerson.setStyleName("borderless v-button-borderless");
			buttonAttrPerson.setIcon(Styles.IMG_LOGO_DEFAULT);
			buttonAttrPerson.setActionCommand(EVENT_LABEL_ATTRPERSON);
			buttonAttrPerson.addActionListener(mainListener);
			buttonAttrPerson.setEnabled(true);
			buttonAttrPerson.setId(String.valueOf(bean.getId()));
			buttonAttrPerson.setData(bean);
			buttonAttrPerson.setToolTipText(Messages.getString("setup.customtable.attribute.systemfield.add"));

			Row mainButtons = new Row();
			mainButtons.setSpacing(true);
			mainButtons.add(buttonAdd);
			mainButtons.add(buttonAttrPerson);
			labelWrapper.addComponent(mainButtons);

			EditableComponent pmC = new EditableComponent(labelWrapper) {

				private static final long serialVersionUID = 1L;

				public Object getValue() {

					HorizontalLayout wrapper = HorizontalLayout.class.cast(component);
					TextField field = TextField.class.cast(wrapper.getComponent(0));

					// Returns the label as currently typed, not the bean's stored label.
					return field.getText();

				}
			};

			return pmC;
		} else if (columnName.equalsIgnoreCase("REQUIRED")) {

			CheckBox ck = new CheckBox();
			ck.setStyleName("Default.Check");

			ck.setId(String.valueOf(bean.getId()));
			ck.set("ColumnName", bean.getName());
			Long req = bean.getRequired();
			if (req != null) {
				// Required is tri-state. 0 means unchecked and changeable, 1 means checked and
				// locked so the user cannot clear it, and 2 means checked but changeable. Null and
				// unknown values act like 0. For example, a stored 1 yields a ticked, disabled
				// box.
				switch (req.intValue()) {
					case 0:
						ck.setSelected(false);
						ck.setEnabled(true);
						break;
					case 1:
						ck.setSelected(true);
						ck.setEnabled(false);
						break;
					case 2:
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
			ck.addActionListener(checkListener);
			ck.addValueChangeListener(
					new com.vaadin.data.HasValue.ValueChangeListener() {
						public void valueChange(
								com.vaadin.data.HasValue.ValueChangeEvent event) {
							InspectEdit.setEdit(true);
						}
					});

			EditableComponent eC = new EditableComponent(ck) {

				private static final long serialVersionUID = -4258022113560563298L;

				public Object getValue() {

					return ck;

				}

			};
			return eC;
		} else if (columnName.equalsIgnoreCase("KEY")) {

			Label l = new Label();
			// The key icon appears only when defaultoption is exactly 1. The label is returned
			// bare, so this cell yields no edited value.
			if (bean.getDefaultoption() != null && bean.getDefaultoption() == 1)
				l.setIcon(PMCStyle.IMG_DEFAULT);

			return l;

		} else if (columnName.equalsIgnoreCase("POSITION")) {

			// Both arrows carry the same bean id, data and column name. They differ only in icon,
			// tooltip and action command, which is what separates up from down.
			Button buttonUp = new Button();
			buttonUp.setStyleName("Icon.Button.Cell");
			buttonUp.setIcon(Styles.IMG_UP);
			buttonUp.setDisabledIcon(Styles.IMG_UP_DIS);
			buttonUp.setActionCommand(EVENT_MOVE_UP);
			buttonUp.addActionListener(mainListener);
			buttonUp.setDescription(Messages.getString("pane.query.reportfield.moveup.tooltip"));
			buttonUp.setEnabled(true);
			buttonUp.setId(String.valueOf(bean.getId()));
			buttonUp.setData(bean);
			buttonUp.set("ColumnName", bean.getName());

			Button buttonDown = new Button();
			buttonDown.setStyleName("Icon.Button.Cell");
			buttonDown.setIcon(Styles.IMG_DOWN);
			buttonDown.setDisabledIcon(Styles.IMG_DOWN_DIS);
			buttonDown.setActionCommand(EVENT_MOVE_DOWN);
			buttonDown.addActionListener(mainListener);
			buttonDown.setDescription(Messages.getString("pane.query.reportfield.movedown.tooltip"));
			buttonDown.setEnabled(true);
			buttonDown.setId(String.valueOf(bean.getId()));
			buttonDown.setData(bean);
			buttonDown.set("ColumnName", bean.getName());

			Row mainButtons = new Row();
			mainButtons.add(buttonUp);
			mainButtons.add(buttonDown);

			// Returned as a plain Row, not an EditableComponent, so reordering is driven by the
			// listener rather than by a cell value.
			return mainButtons;

		} else if (columnName.equalsIgnoreCase("LOOKUP")) {

			HorizontalLayout lookupWrapper = new HorizontalLayout();

			TextField tf = new TextField();
			tf.setStyleName("Default.TextField");
			tf.setWidth(new Extent(180, Extent.PX));

			if (bean.getLookup() != null) {

				String lookup = bean.getLookup();

				// Known internal lookups are shown by their localized name. Any other value is
				// shown as stored.
				InternalLookup enumInternalLookup = InternalLookup.get(lookup);

				if (enumInternalLookup != null) {
					lookup = Messages.getCommonString(enumInternalLookup.getLocalizationKey());
				}

				tf.setText(lookup);

			} else {

				tf.setText("");
			}

			tf.setEnabled(true);
			// The field is enabled but cannot be typed into. The buttons beside it raise the
			// lookup add and clear actions instead.
			tf.setEditable(false);
			tf.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
				InspectEdit.setEdit(true);
			});

			EditableComponent pmC = new EditableComponent(tf) {

				private static final long serialVersionUID = 6891184893843073292L;

				public Object getValue() {

					return TextField.class.cast(component).getText();

				}
			};

			lookupWrapper.addComponent(tf);

			Button buttonAdd = new Button();
			buttonAdd.setStyleName("borderless v-button-borderless");
			buttonAdd.setIcon(Styles.IMG_SEARCH);
			buttonAdd.setDisabledIcon(Styles.IMG_SEARCH_DIS);
			buttonAdd.setActionCommand(EVENT_LOOKUP_ADD);
			buttonAdd.addActionListener(mainListener);
			buttonAdd.setEnabled(true);
			buttonAdd.setId(String.valueOf(bean.getId()));
			buttonAdd.setData(bean);

			Button buttonRemove = new Button();
			buttonRemove.setStyleName("borderless v-button-borderless");
			buttonRemove.setIcon(Styles.IMG_CLEAR);
			buttonRemove.setDisabledIcon(Styles.IMG_CLEAR_DIS);
			buttonRemove.setActionCommand(EVENT_LOOKUP_CLEAR);
			buttonRemove.addActionListener(mainListener);
			buttonRemove.setEnabled(true);
			buttonRemove.setId(String.valueOf(bean.getId()));
			buttonRemove.setData(bean);

			Row mainButtons = new Row();
			mainButtons.setSpacing(true);
			mainButtons.add(buttonAdd);
			mainButtons.add(buttonRemove);

			lookupWrapper.addComponent(mainButtons);

			return lookupWrapper;

		} else if (columnName.equalsIgnoreCase("UIRENDERING")) {

			// The choices come from getDataType, whose first entry is empty, so index 0 means no
			// rendering chosen.
			SelectField sf = new SelectField(getDataType());
			sf.setHeight("24px");
			sf.setStyleName("Default.SelectField");
			sf.setWidth(new Extent(180, Extent.PX));
			sf.setSelectedIndex(0);

			// A stored value that DataType.get does not recognize leaves the empty choice
			// selected. For example, a value mapping to TEXTAREA selects that constant's localized
			// label, which is the third entry in the list.
			if (bean.getUiRendering() != null) {
				if (DataType.get(bean.getUiRendering()) != null) {
					sf.setSelectedItem(
							Messages.getCommonString(DataType.get(bean.getUiRendering()).getLocalizationKey()));
				}
			}

			// The change listener is registered on the inner combo box.
			sf.getComboBox().addValueChangeListener(new com.vaadin.data.HasValue.ValueChangeListener() {
				public void valueChange(com.vaadin.data.HasValue.ValueChangeEvent event) {

					InspectEdit.setEdit(true);

				}
			});

			EditableComponent pmC = new EditableComponent(sf) {

				public Object getValue() {

					// Turns the selected label back into a number. Null or the empty first entry
					// give null, and any other label goes through getFromLocalized.
					Object obj = SelectField.class.cast(component).getSelectedItem();

					if (obj == null)

						return null;

					String localized = String.class.cast(obj);

					if (localized.equals(""))

						return null;

					return getFromLocalized(localized);

				}
			};

			return pmC;

		} else if (columnName.equalsIgnoreCase("DEFAULTVALUE")) {

			String val = bean.getDefaultValue();

			TextField t = new TextField();
			t.setStyleName("Default.TextField");
			t.setWidth(new Extent(180, Extent.PX));
			t.setText(val);
			t.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
				InspectEdit.setEdit(true);
			});

			EditableComponent pmC = new EditableComponent(t) {

				public Object getValue() {

					// Returns the field's current text rather than the bean's stored default
					// value.
					return TextField.class.cast(component).getText();

				}
			};

			return pmC;

		} else if (columnName.equalsIgnoreCase("EDITABLE")) {

			CheckBox ck = new CheckBox();
			ck.setStyleName("Default.Check");

			ck.setId(String.valueOf(bean.getId()));
			ck.set("ColumnName", bean.getName());

			ck.setActionCommand(EVENT_EDITABLE);

			ck.setSelected(bean.getEditable() != null && bean.getEditable() == 1);
			ck.addActionListener(checkListener);
			ck.addValueChangeListener(
					new com.vaadin.data.HasValue.ValueChangeListener() {
						public void valueChange(
								com.vaadin.data.HasValue.ValueChangeEvent event) {
							InspectEdit.setEdit(true);
						}
					});

			EditableComponent eC = new EditableComponent(ck) {

				// Recomputed on every getValue call, so it only holds the last answer given.
				Long editable = 0L;

				public Object getValue() {

					// Unlike VISIBLE and REQUIRED, this cell reports a Long, 1 when ticked and 0
					// otherwise, the same encoding read from getEditable above.
					if (ck.isSelected()) {
						editable = 1L;
					} else {
						editable = 0L;
					}

					return editable;
				}

			};
			return eC;
		}

		// Any other column, including DEFAULTOPTION, falls back to the parent's component.
		return super.getComponent(currentBean, columnName);
	}

	private DefaultListModel getDataType() {
		// This order is the order shown in the select field: an empty entry first, then eight
		// localized DataType labels. Only these eight constants are offered, though
		// getFromLocalized searches every constant.
		String[] rClass = { "", //
				Messages.getCommonString(DataType.TEXTFIELD.getLocalizationKey()), //
				Messages.getCommonString(DataType.TEXTAREA.getLocalizationKey()), //
				Messages.getCommonString(DataType.CHECKBOX.getLocalizationKey()), //
				Messages.getCommonString(DataType.CHECKBOX01.getLocalizationKey()), //
				Messages.getCommonString(DataType.PASSWORDFIELD.getLocalizationKey()), //
				Messages.getCommonString(DataType.DATE.getLocalizationKey()), //
				Messages.getCommonString(DataType.DATETIME.getLocalizationKey()), //
				Messages.getCommonString(DataType.DATETIMESECONDS.getLocalizationKey()) };
		return new DefaultListModel(rClass);
	}

	public Long getFromLocalized(String localized) {

		// Linear scan over all DataType constants, comparing localized labels ignoring case. The
		// first match wins and its value is returned, and an unmatched label gives null. If two
		// constants share a label, the one declared first is returned, so the round trip from
		// stored value to label and back relies on the labels being distinct.
		DataType[] list = DataType.values();

		for (int i = 0; i < list.length; i++) {

			if (Messages.getCommonString(list[i].getLocalizationKey()).equalsIgnoreCase(localized))

				return list[i].getValue();

		}
		return null;
	}

}

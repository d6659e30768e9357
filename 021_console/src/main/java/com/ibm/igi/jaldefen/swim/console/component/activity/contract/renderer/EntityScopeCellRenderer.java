/*
 * Builds the widget for each cell of a table of entity-scope rows, reading a FixedEntityScopeBean
 * and choosing a checkbox, text field, label, localize button, up/down button pair or data-type
 * label by column name. getColumnRenderer asks for a ComponentRenderer when the upper-cased column
 * name is in getCraftedColumns(), so those cells show the component that getComponent returns.
 * Most editable cells are wrapped in an EditableComponent whose getValue turns the widget state
 * back into the bean's form: 1L/0L for checkboxes, plain text for fields. Widget events go to the
 * three listeners passed to the constructor, and the row's field is stored on each widget under
 * "field" so a listener can tell which row fired.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.contract.renderer;

import com.norterix.pd.common.bean.contract.FixedEntityScopeBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.DataType;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.listener.EntityOrderListener;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class EntityScopeCellRenderer extends BasicTableCellRenderer {
	private static final long serialVersionUID = -3442947428349800405L;

	protected static final String EVENT_HELP_LOCALIZATION = "help_localization";
	protected static final String EVENT_CHECK_VISIBLE = "check_filtervisible";
	protected static final String EVENT_CHECK_EDITABLE = "check_editable";
	protected static final String EVENT_IMPORT = "event_import";
	protected static final String EVENT_ENTITY_SELECT = "entity_select";

	protected ActionListener checkEventProcessor;
	protected EntityOrderListener mainActionProcessor;
	protected ActionListener mainHelpActionProcessor;

	/**
	 * Mandatory checkbox of each row, keyed by the bean's field; a later row with the same field
	 * replaces the earlier entry.
	 */
	protected HashMap<String, CheckBox> hashCheckBox = new HashMap<String, CheckBox>();

	public EntityScopeCellRenderer(ActionListener checkEventProcessor, EntityOrderListener mainActionProcessor,
			ActionListener mainHelpActionProcessor) {
		this.checkEventProcessor = checkEventProcessor;
		this.mainActionProcessor = mainActionProcessor;
		this.mainHelpActionProcessor = mainHelpActionProcessor;

	}

	@Override
	public Renderer getColumnRenderer(String columnName) {
		// Names are compared upper-cased, so "uiRendering" matches "UIRENDERING"; columns that
		// don't match fall back to the base renderer.
		return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer()
				: super.getColumnRenderer(columnName);
	}

	/**
	 * Upper-case names of the columns built by getComponent; each call returns a new set, filled
	 * by an anonymous HashSet subclass's instance initializer.
	 */
	public Set<String> craftedValueColumns() {
		return new HashSet<String>() {
			{
				add("VISIBLE");
				add("MANDATORY");
				add("FIELD");
				add("LOCALIZEDNAME");
				add("LOCALIZATION");
				add("ORDER");
				add("EDITABLE");
				add("DEFAULTVALUE");
				add("UIRENDERING");

			}
		};
	}

	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {
		// A missing row gives an empty cell.
		if (currentBean == null) {
			return null;
		}
		Extent extent = new Extent(200, Extent.PX);

		// Throws ClassCastException if the row is not a FixedEntityScopeBean.
		FixedEntityScopeBean bean = FixedEntityScopeBean.class.cast(currentBean);
		

		// Fallback cell for the "field" column and for any column not matched below; it is wrapped
		// and returned at the end of the method.
		TextField txt = new TextField();
		txt.setStyleName("Default.TextField");
		txt.setWidthOverride(extent);

		if (columnName.equalsIgnoreCase("visible")) {
			final CheckBox ck = new CheckBox();
			ck.setStyleName("Default.Check");
			ck.set("field", bean.getField());
			// Flags are stored as numbers where 1 means set, so visible 1 shows checked and any
			// other value shows unchecked.
			ck.setSelected(bean.getVisible() == 1);
			// A mandatory row's visibility box is disabled, so the user can't hide a mandatory
			// field.
			ck.setEnabled(!(bean.getMandatory() == 1));
			ck.setActionCommand(EVENT_CHECK_VISIBLE);
			ck.addActionListener(this.checkEventProcessor);
			// Any toggle flags the screen as edited through InspectEdit; the intersection cast
			// makes the lambda serializable along with the component.
			ck.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
				InspectEdit.setEdit(true);
			});

			EditableComponent eC = new EditableComponent(ck) {

				private static final long serialVersionUID = -4258022113560563298L;

				// Reports 1L or 0L so the value matches the bean's numeric flags.
				public Object getValue() {
					return ck.isSelected() ? 1L : 0L;
				}
			};

			return eC;
		} else if (columnName.equalsIgnoreCase("mandatory")) {

			final CheckBox ck = new CheckBox();
			ck.setStyleName("Default.Check");

			ck.setSelected(bean.getMandatory() == 1);
			// A row that is already mandatory shows checked and locked; a non-mandatory row can be
			// checked but, once saved as 1, can no longer be cleared here.
			ck.setEnabled(!(bean.getMandatory() == 1));

			// Stored by field so code outside this method can reach a row's mandatory box.
			hashCheckBox.put(bean.getField(), ck);
			ck.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
				InspectEdit.setEdit(true);
			});

			EditableComponent eC = new EditableComponent(ck) {

				private static final long serialVersionUID = 247663857548419606L;

				public Object getValue() {
					return ck.isSelected() ? 1L : 0L;
				}
			};

			return eC;

		} else if (columnName.equalsIgnoreCase("field")) {
			// With a null field the text box stays empty and editable.
			if (bean.getField() != null) {
				txt.setText(String.valueOf(bean.getField()));
				txt.setEditable(false);
				txt.setEnabled(false);
			}
		} else if (columnName.equalsIgnoreCase("localizedName")) {
			Label l = new Label(bean.getLocalizedName());
			l.setStyleName("Default.TextField");
			return l;
		} else if (columnName.equalsIgnoreCase("localization")) {
			Button btnLocalize = new Button();
			btnLocalize.setStyleName("Icon.Button.Cell");
			btnLocalize.setActionCommand(EVENT_HELP_LOCALIZATION);
			btnLocalize.addActionListener(this.mainHelpActionProcessor);
			btnLocalize.setDescription(Messages.getString("button.entityscope.localize.text"));
			btnLocalize.set("field", bean.getField());
			if (bean.getExternalMappingBean() != null) {
				btnLocalize.setText("" + bean.getExternalMappingBean().getLocalization());
			}
			// Created disabled; getValue reads the bean's localization, not the button text.
			btnLocalize.setEnabled(false);
			btnLocalize.setHeight(new Extent(18));

			EditableComponent eC = new EditableComponent(btnLocalize) {

				private static final long serialVersionUID = -4258022113560563298L;

				public Object getValue() {
					return bean.getLocalization();
				}
			};

			return eC;

		} else if (columnName.equalsIgnoreCase("order")) {

			// Both buttons carry the row's field and send "move_up" or "move_down" to the
			// EntityOrderListener; they stay enabled even for the first or last row.
			Button buttonUp = new Button();
			buttonUp.setStyleName("Icon.Button.Cell");
			buttonUp.setIcon(Styles.IMG_UP);
			buttonUp.setDisabledIcon(Styles.IMG_UP_DIS);
			buttonUp.setActionCommand("move_up");
			buttonUp.addActionListener(this.mainActionProcessor);
			buttonUp.setDescription(Messages.getString("button.move.up.tooltip"));
			buttonUp.setEnabled(true);
			buttonUp.set("field", bean.getField());

			Button buttonDown = new Button();
			buttonDown.setStyleName("Icon.Button.Cell");
			buttonDown.setIcon(Styles.IMG_DOWN);
			buttonDown.setDisabledIcon(Styles.IMG_DOWN_DIS);
			buttonDown.setActionCommand("move_down");
			buttonDown.addActionListener(this.mainActionProcessor);
			buttonDown.setDescription(Messages.getString("button.move.down.tooltip"));
			buttonDown.setEnabled(true);
			buttonDown.set("field", bean.getField());

			Row mainButtons = new Row();
			mainButtons.setSpacing(true);
			mainButtons.add(buttonUp);
			mainButtons.add(buttonDown);
			return mainButtons;

		} else if (columnName.equalsIgnoreCase("defaultValue")) {

			final TextField tf = new TextField();
			tf.setStyleName("Default.TextField");
			tf.setText(bean.getDefaultValue());

			// Without an external mapping the default value is read-only and returned bare, not as
			// an EditableComponent.
			if (bean.getExternalMappingBean() == null) {
				tf.setEditable(false);
				return tf;
			}

			Long editable = bean.getExternalMappingBean().getEditable();

			// A mapping with no editable flag counts as not editable.
			if (editable == null) {
				editable = 0L;
			}

			// The bean is seeded from the mapping only when it has no value yet, so a choice
			// already on the bean wins; e.g. mapping 1 and bean null gives bean 1 and an editable
			// field.
			if (bean.getEditable() == null) {
				bean.setEditable(editable);
			}

			// Safe to unbox here because the bean's editable was filled just above when it was
			// null.
			tf.setEditable(bean.getEditable() == 1);
			EditableComponent pmC = new EditableComponent(tf) {
				private static final long serialVersionUID = 1L;

				@Override
				public Object getValue() {
					return ((TextField) this.component).getText();
				}

			};

			return pmC;

		} else if (columnName.equalsIgnoreCase("editable")) {

			// Starts disabled and unchecked; it is returned in that state when there is no mapping
			// or the mapping has no editable flag.
			final CheckBox cb = new CheckBox();
			cb.setEnabled(false);
			cb.setStyleName("Default.Check");
			cb.set("field", bean.getField());
			cb.addActionListener(this.checkEventProcessor);

			if (bean.getExternalMappingBean() == null) {
				return cb;
			}

			Long editable = bean.getExternalMappingBean().getEditable();

			if (editable == null) {
				return cb;
			}
			cb.setEnabled(bean.getVisible() == 1);

			// Only a mapping whose editable flag is 1 enables the box.
			cb.setEnabled(editable == 1);
			// Checked only when the bean's own editable flag is non-null and 1.
			cb.setSelected(bean.getEditable() != null && bean.getEditable() == 1);
			cb.setActionCommand(EVENT_CHECK_EDITABLE);

			EditableComponent eC = new EditableComponent(cb) {
				private static final long serialVersionUID = 1L;

				@Override
				public Object getValue() {
					return cb.isSelected() ? 1L : 0L;
				}
			};

			return eC;

		} else if (columnName.equalsIgnoreCase("uiRendering")) {
		
			// No mapping, a null code or a code DataType.get doesn't know all fall back to the
			// text-field label.
			if (bean.getExternalMappingBean() == null) {
				return new Label(Messages.getCommonString(DataType.TEXTFIELD.getLocalizationKey()));
			} else {
				Long uiRender = bean.getExternalMappingBean().getUiRendering();

				if (uiRender == null || DataType.get(uiRender) == null) {
					return new Label(Messages.getCommonString(DataType.TEXTFIELD.getLocalizationKey()));
				}

				return new Label(Messages.getCommonString(DataType.get(uiRender.longValue()).getLocalizationKey()));
				
				
			}

		}

		// Shared path for "field" and any unmatched column; the value is whatever text the box
		// holds.
		EditableComponent eC = new EditableComponent(txt) {

			private static final long serialVersionUID = -4258022113560563298L;

			public Object getValue() {
				return txt.getText();
			}
		};

		return eC;

	}

}

/*
 * Records which account attributes a user has changed while editing them in form components. On
 * each value change, the component's id is used as the attribute key and looked up in the
 * data-type and lookup-type maps. The component's value is turned into a string according to that
 * type. The string is put into the update map only when it differs from the stored old value.
 * List-box selections are instead written whole into a separate map.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.jaldefen.profilemanager.common.enumerations.DataType;
import com.jaldefen.profilemanager.common.enumerations.LookupType;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountAttributeChangeListener implements HasValue.ValueChangeListener {

	private static final long serialVersionUID = 5224466971695878045L;

	private HashMap<String, String> mapOldAttributes;

	private HashMap<String, String> mapUpdateAttributes;

	private HashMap<String, DataType> mapDatatype;

	private HashMap<String, LookupType> mapLookupType;
	
	private Map<String, List<String>> listBoxLookupToAdd;

	/**
	 * Keeps the caller's map references rather than copies, so entries put into
	 * mapUpdateAttributes and listBoxLookupToAdd are seen directly by whoever built the listener.
	 */
	public AccountAttributeChangeListener(HashMap<String, DataType> mapDatatype, HashMap<String, LookupType> mapLookupType, HashMap<String, String> mapOldAttributes, HashMap<String, String> mapUpdateAttributes, Map<String, List<String>> listBoxLookupToAdd) {
		this.mapOldAttributes = mapOldAttributes;
		this.mapUpdateAttributes = mapUpdateAttributes;

		this.mapDatatype = mapDatatype;
		this.mapLookupType = mapLookupType;

		this.listBoxLookupToAdd = listBoxLookupToAdd;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void valueChange(HasValue.ValueChangeEvent event) {

		Component compRendering = event.getComponent();
		Object value = event.getValue();

		if (compRendering == null) {
			return;
		}

		String newValue = null;
		// The component id must equal the attribute key used in every map, or no type is found and
		// nothing is recorded.
		String key = compRendering.getId();

		DataType dataType = mapDatatype.get(key);
		LookupType lookupType = mapLookupType.get(key);

		// A data type takes precedence; the lookup type is only consulted when the key has no data
		// type.
		if (dataType != null) {

			switch (dataType) {
				case CHECKBOX01:
					// Reads the selection from the component itself rather than the event value,
					// giving "1" or "0".
					newValue = CheckBox.class.cast(compRendering).isSelected() ? "1" : "0";
					break;

				case CHECKBOX:
				case TEXTAREA:
				case TEXTFIELD:
				case PASSWORDFIELD:
					newValue = value == null ? null : value.toString();
					break;

				case DATE:
				case DATETIME:
				case DATETIMESECONDS:
					// A null or non-LocalDateTime value yields "", so clearing a date counts as a
					// change when the old value was non-empty; Timestamp.toString gives the form
					// yyyy-mm-dd hh:mm:ss.f.
					if (value != null && value instanceof LocalDateTime) {
						Timestamp ts = Timestamp.valueOf((LocalDateTime) value);
						newValue = ts.toString();
					} else {
						newValue = "";
					}
					break;
			default:
				break;
			}
		} else if (lookupType != null) {

			switch (lookupType) {
				case RADIO:
					ButtonGroup buttonGroup = ButtonGroup.class.cast(compRendering);
					newValue = buttonGroup.getValue() == null ? "" : buttonGroup.getValue();
					break;
				case SELECTFIELD:
					newValue = value == null ? null : value.toString();
					break;
				case POPUP:
					// When the value is non-null, the component's text is stored rather than the
					// event value.
					newValue = value == null ? "" : TextField.class.cast(compRendering).getText();
					break;
				case LISTBOX:
					ListBox<String> listBox = (ListBox<String>) ListBox.class.cast(compRendering);
					List<String> values = new ArrayList<String>();
					for (Object v : listBox.getSelectedValues()) {
						values.add((String) v);
					}
					// Replaces any earlier selection for this key; newValue stays null, so the
					// guard below skips the update map for list boxes.
					this.listBoxLookupToAdd.put(key, values);
					break;
				default:
					break;
			}

		}
		
		// A null newValue means nothing is recorded, for example a text field cleared to null, an
		// unhandled type, or a list box.
		if (key == null || "".equalsIgnoreCase(key) || newValue == null) {
			return;
		}

		String oldValue = this.mapOldAttributes.get(key);

		// Lookup values compare case-insensitively, so "Yes" against old "yes" is not recorded,
		// while data-type values must match exactly; a missing old value always counts as changed.
		if (lookupType != null) {
			
			if (!newValue.equalsIgnoreCase(oldValue)) {
				this.mapUpdateAttributes.put(key, newValue);
			}
			
		} else if (!newValue.equals(oldValue)) {
			this.mapUpdateAttributes.put(key, newValue);
		}

	}
}

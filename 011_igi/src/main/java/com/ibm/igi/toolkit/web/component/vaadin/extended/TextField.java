package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.AbstractSearchablePane;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.data.Binder;
import com.vaadin.data.BinderValidationStatus;
import com.vaadin.data.HasValue;
import com.vaadin.data.Validator;
import com.vaadin.event.FieldEvents;
import com.vaadin.server.ClientConnector;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.JavaScript;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * TextField class for better usability and support of BIDI text.
 *
 */
public class TextField extends com.vaadin.ui.TextField {
	
	private static final long serialVersionUID = -2205697238359218757L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" + "5725-T18\n"
			+ "(C)Copyright Examplesoft Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";

	private class Value {
		
		private String value;
		public Value(String value){
			setValue(value);
		}
		
		private void setValue(String value) {
			this.value = value; 
		}
		
		private String getValue() {
			return value;
		}
	}

	private Map<String, Object> attrs = new HashMap<String, Object>();
	private AbstractSearchablePane searchPane = null;
	private boolean ofNavigation = false;
	
	private Binder binder;

	/**
	 * Construct an empty TextField.
	 */
	public TextField() {
		init();
	}

	/**
	 * Construct an empty TextField with a caption.
	 *
	 * @param caption
	 *            of the TextField.
	 */
	public TextField(String caption) {
		super(caption);
		init();
	}

	/**
	 * Construct a TextField with a caption and an initial value.
	 *
	 * @param caption
	 *            Caption of the TextField
	 * @param value
	 *            Initial value of the field.
	 */
	public TextField(String caption, String value) {
		super(caption, value);
		init();
	}

	/**
	 * Gets the current text.
	 *
	 * @return the current value as a String.
	 */
	public String getText() {
		return getValue();
	}
	
	/**
	 * Directly sets the contents of the field as text.
	 * 
	 * @param text
	 *            the new contents of the field.
	 */
	public void setText(String text) {
		clear();
		setValue(text);
	}

	/**
	 * Unlike setText(String), no clear() comes first, so listeners see a single change straight to
	 * the new text.
	 */
	public void setText(boolean doClear, String text) {
		setValue(text);
		
	}
	
	/**
	 * @param text 
	 * 				mandatory String representation of text to set for this field
	 * @param force 
	 * 				make the field temporarily editable while setting the text
	 */
	public void setText(String text, boolean force) {
		if (!force) {
			setText(text);
			return;
		}
		// force makes a read-only field writable just for the update. finally restores the earlier
		// state even if setting the text throws.
		boolean editableState = isEditable();
		try {
			setEditable(true);
			setText(text);
		} finally {
			setEditable(editableState);
		}
	}
	

	/**
	 * Set the <code>TextField</code> value. A null value clears the field.
	 * 
	 * @param text
	 *            the new value.
	 */
	@Override
	public void setValue(String text) {
		// The direction style is only derived from the text itself in an RTL locale with no global
		// text direction class. It runs before the value is stored.
		if (BIDIUtils.isRTLLocale(this.getLocale()) && BIDIUtils.getTextDirectionClass().isEmpty())
			BIDIUtils.initInputComponentStyle(this, text);
		// Vaadin text fields reject a null value, so null becomes clear().
		if (text == null)
			super.clear();
		else
			super.setValue(text);
	}
	
	private void init() {

		this.addFocusListener(new FieldEvents.FocusListener() {

			@Override
			public void focus(FieldEvents.FocusEvent event) {
				// The script runs on every focus until the component carries the "isProcessed"
				// style name.
				if (BIDIUtils.isRTLLocale(event.getComponent().getLocale())
						&& event.getComponent().getStyleName().indexOf("isProcessed") == -1) {
					// run the client-side text direction script
					JavaScript.getCurrent().execute("processTextDir();");
				}
			}
		});
		AbstractComponent component = this;
		// The attach and value-change listeners reapply the direction style for text set before
		// attach and for text typed by the user.
		super.addAttachListener(new ClientConnector.AttachListener() {
			public void attach(ClientConnector.AttachEvent event) {
				if (BIDIUtils.isRTLLocale(component.getLocale()) && BIDIUtils.getTextDirectionClass().isEmpty())
					BIDIUtils.initInputComponentStyle(component, ((TextField) component).getText());

			}
		});
		this.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable) event -> {
				if (BIDIUtils.isRTLLocale(component.getLocale()) && BIDIUtils.getTextDirectionClass().isEmpty())
					BIDIUtils.initInputComponentStyle(component, ((TextField) component).getText());

			});

	}

	public void clear(boolean force) {
		if (!force) {
			super.clear();
			return;
		}
		// Same temporary-editable pattern as setText(String, boolean); the previous state is
		// restored in finally.
		boolean editableState = isEditable();
		try {
			setEditable(true);
			super.clear();
		} finally {
			setEditable(editableState);
		}
	}
	
	public void setFocusNextId(String focusNextId) {
		// no-op
	}

	public void setWidth(Extent extent) {
		super.setWidth(extent.getWidth(), extent.getUnit());
	}
	
	public void setWidthOverride(Extent extent) {
		setWidth(extent);
	}
	
	public void setEditable(boolean editable) {
		setReadOnly(!editable);
	}
	
	public boolean isEditable() {
		return !isReadOnly();
	}
	
	public void setMaximumLength(int maxLength) {
		setMaxLength(maxLength);
	}

	public Object get(String key) {
		return attrs.get(key);
	}

	public void set(String key, Object value) {
		attrs.put(key, value);
	}
	
	public AbstractSearchablePane getSearchPane() {
		return searchPane;
	}

	public void setSearchPane(AbstractSearchablePane sPane) {
		this.searchPane = sPane;
	}
	
	public boolean isOfNavigation() {
		return ofNavigation;
	}

	public void setOfNavigation(boolean ofNavigation) {
		this.ofNavigation = ofNavigation;
	}
	
	/**
	 * A null validator is ignored. The binder is created on the first validator, and each call
	 * adds another binding of this field with that validator.
	 */
	public void addValidator(Validator validator) {
		if (validator==null){
			return;
		}
		if (binder==null) {
			binder = new Binder();	
		}		
		this.binder.forField(this).withValidator(validator).bind(bean -> getValue(), (bean, fieldValue) -> { });
	}

	public void setBuffered(boolean buffered) {
		System.out.println("TODO: Clean : TextField: setBuffered");		
	}
	
	public void setRequired(boolean required) {
		// This only shows the required indicator; nothing here rejects an empty value.
		super.setRequiredIndicatorVisible(required);
	}
	
	public void setNullRepresentation(String nullRepresentation) {
		System.out.println("TODO: Clean : TextField: setNullRepresentation");
	}
	
	public void setValidationVisible(boolean validationVisible) {
		System.out.println("TODO: Clean : TextField: setValidationVisible");
	}
	
	public void setNullSettingAllowed(boolean nullSettingAllowed) {
		System.out.println("TODO: Clean : TextField: setNullSettingAllowed");
	}

	public void setImmediate(boolean immediate) {
		System.out.println("TODO: Clean : TextField: setImmediate");
	}
	
	/**
	 * At least one non-null validator must have been added first; otherwise binder is null and
	 * this throws NullPointerException.
	 */
	public BinderValidationStatus validate() {
		return this.binder.validate();
	}
	
}

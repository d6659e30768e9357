package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.data.HasValue;
import com.vaadin.event.FieldEvents;
import com.vaadin.server.ClientConnector;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.JavaScript;

import java.io.Serializable;

/**
 * TextArea class for better usability and support of BIDI text.
 */
public class TextArea extends com.vaadin.ui.TextArea {

	private static final long serialVersionUID = -5996542131840818894L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" + "5725-T18\n"
			+ "(C)Copyright Examplesoft Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";

	/**
	 * Constructs an empty TextArea.
	 */
	public TextArea() {
		init();
	}

	/**
	 * Constructs an empty TextArea with caption.
	 * 
	 * @param caption
	 *            the Caption of the editor.
	 */
	public TextArea(String caption) {
		super(caption);
		init();
	}

	/**
	 * Constructs a TextArea with caption and initial text contents.
	 * 
	 * @param caption
	 *            the caption.
	 * @param value
	 *            the Initial text content of the editor.
	 */
	public TextArea(String caption, String value) {
		super(caption, value);
		init();
	}

	/**
	 * Gets the content of the <code>TextArea</code>
	 * 
	 * @return the text content in the TextArea
	 */
	public String getText() {
		return getValue();
	}

	/**
	 * Sets text to the component. Clears the previous text first.
	 * 
	 * @param text
	 *            the data displayed in the TextArea. Can be null.
	 * 
	 */
	public void setText(String text) {
		// Clearing first can fire a value change with the empty value before the new text arrives.
		clear();
		setValue(text);
	}

	/**
	 * Sets the TextArea's content. A null value clears the field.
	 * 
	 * @param text
	 *            the Text new content of the field.
	 */
	@Override
	public void setValue(String text) {
		// The direction style is only derived from the text itself in an RTL locale with no global
		// text direction class. It runs before the value is stored, so it reflects the incoming
		// text.
		if (BIDIUtils.isRTLLocale(this.getLocale()) && BIDIUtils.getTextDirectionClass().isEmpty())
			BIDIUtils.initInputComponentStyle(this, text);
		// Vaadin text fields reject a null value, so null is turned into clear().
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
		// These listeners repeat the direction setup for text present at attach time and for text
		// typed by the user.
		super.addAttachListener(new ClientConnector.AttachListener() {
			public void attach(ClientConnector.AttachEvent event) {
				if (BIDIUtils.isRTLLocale(component.getLocale())
						&& BIDIUtils.getTextDirectionClass().isEmpty())
					BIDIUtils.initInputComponentStyle(component, ((TextArea) component).getText());
			}
		});
		
		this.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable) event -> {
				if (BIDIUtils.isRTLLocale(component.getLocale()) && BIDIUtils.getTextDirectionClass().isEmpty())
					BIDIUtils.initInputComponentStyle(component, ((TextArea) component).getText());
		});
	}

	public void setText(String text, boolean force) {
		if (!force) {
			setText(text);
			return;
		}
		// force makes a read-only area writable just for the update. finally restores the earlier
		// state even if setting the text throws.
		boolean editableState = isEditable();
		try {
			setEditable(true);
			setText(text);
		} finally {
			setEditable(editableState);
		}
	}

	public void clear(boolean force) {
		if (!force) {
			super.clear();
			return;
		}
		boolean editableState = isEditable();
		try {
			setEditable(true);
			super.clear();
		} finally {
			setEditable(editableState);
		}
	}

	public void setHeight(Extent ex) {
		setHeight(ex.getValue(), ex.getUnit());
	}

	public void setWidth(Extent ex) {
		setWidth(ex.getValue(), ex.getUnit());
	}

	/**
	 * Editable is always the inverse of read-only.
	 */
	public void setEditable(boolean editable) {
		setReadOnly(!editable);
	}

	public boolean isEditable() {
		return !isReadOnly();
	}

	public void setWidthOverride(Extent extent) {
		setWidth(extent);
	}

	public void setMaximumLength(int maxLength) {
		setMaxLength(maxLength);
	}

	public void setNullRepresentation(String nullRepresentation) {
		System.out.println("TODO: CLEAN: TEXTAREA: setNullRepresentation");
	}
}

/*
 * Field whose value is the text of a TextField shown beside a Button. Reads come straight from the
 * text field. Writes pass through CustomField.setValue into doSetValue, which can bypass the text
 * field's read-only flag when forceSetValue is set.
 */
package com.ibm.igi.toolkit.web.component.vaadin.ui;

import com.vaadin.ui.Button;
import com.vaadin.ui.TextField;

public class TextAndButtonField extends MultiComponentField<String> {
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
			+ "5725-T18\n"
			+ "(C)Copyright Examplesoft Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

	private TextField text = null;
	private Button b = null;
	
	public TextAndButtonField(TextField text, Button b) {
		super(text, b);
		this.text = text;
		this.b = b;
	}
	
	@Override
	public void setValue(String newFieldValue) {
		super.setValue(newFieldValue);
	}
	
	/**
	 * The flag matters only when the text field is read-only at the time doSetValue runs.
	 */
	private boolean forceSetValue = false;
	public void setForceSetValue(boolean forceSetValue) {
		this.forceSetValue = forceSetValue;
	}
	
	@Override
	public String getValue() {
		// The value is read from the text field, so text the user has typed is returned.
		return this.text.getValue();
	}

	public void addClickListener(Button.ClickListener listener) {
		// Without a button, the listener is silently dropped.
		if (this.b == null) {
			return;
		}

		this.b.addClickListener(listener);

	}
	
	@Override
	protected void doSetValue(String value) {
		
		// When forced, lift read-only briefly so the value can be written
		if (forceSetValue && this.text.isReadOnly()) {
			// The finally block restores read-only even when setValue throws. Setting it to true
			// is correct because this branch runs only when the field was read-only.
			try {
				this.text.setReadOnly(false);
				this.text.setValue(value);
			} finally {
				this.text.setReadOnly(true);				
			}
		} else {
			this.text.setValue(value);
		}
	}

}

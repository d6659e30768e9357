package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.vaadin.shared.ui.ValueChangeMode;

/**
 * A text field that tells its action listeners of every change the user types, not only when
 * the field loses focus.
 */
public class KeystrokeTextField extends TextField {

	private static final long serialVersionUID = 1L;

	public KeystrokeTextField() {
		super();
		setValueChangeMode(ValueChangeMode.LAZY);
	}

	/**
	 * The listener gets an event, with this field as source, for each change made by the user.
	 */
	public void addActionListener(final ActionListener l) {
		addValueChangeListener(e -> {
			if (e.isUserOriginated()) {
				l.actionPerformed(new ActionListener.ActionEvent(this, ""));
			}
		});
	}
}

package com.ibm.igi.toolkit.web.component.echo.extended;

import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.vaadin.server.Resource;

public class MenuButton extends Button {

	public static enum STATE {
		disabled, enabled, selected;
	}

	public MenuButton.STATE state = STATE.enabled;


	private static final long serialVersionUID = -823178432079685327L;

	/**
	 * Constructs a button with no caption
	 */
	public MenuButton() {
		super();
	}

	/**
	 * Constructs a button with the given icon
	 */
	public MenuButton(Resource image) {
		super(image);
	}

	/**
	 * Creates a button with a caption
	 *
	 * @param label
	 *
	 */
	public MenuButton(String label) {
		super(label);
	}

	/**
	 * Sets the caption of the button.
	 *
	 * @param label
	 *
	 */
	public void setText(String label) {
		super.setText(label);
	}

	/**
	 * The state name doubles as the CSS style name. The old style is removed before the new one is
	 * added, so only one state style stays on the button. Assigning the public field directly
	 * skips this swap.
	 */
	public void setState(STATE state) {
		removeStyleName(this.state.toString());
		addStyleName(state.toString());
		this.state = state;
	}

}

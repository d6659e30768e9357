package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of a button drawn in a grid cell (LabelButtonsState) or in an overflow menu, with
 * server-side values kept under a key (e.g. the row's bean) for the action that handles a click.
 * The kept values are not sent to the browser.
 */
public class ButtonState extends com.vaadin.shared.ui.button.ButtonState {

	private static final long serialVersionUID = 1L;

	private Map<String, Object> data = new HashMap<String, Object>();

	public void set(String key, Object value) {
		data.put(key, value);
	}

	public Object get(String key) {
		return data.get(key);
	}
}

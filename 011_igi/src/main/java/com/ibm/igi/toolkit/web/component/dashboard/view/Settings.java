/*
 * Holds a CSS layout, created in the constructor, that callers fill through addComponent and read
 * back through getLayout; each subclass supplies applySettings, which reports its outcome as a
 * boolean.
 */
package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Layout;

public abstract class Settings {

	protected Layout layout;

	public Settings() {

		 layout = new CssLayout();
	}

	public void addComponent(final Component e) {

		layout.addComponent(e);
	}

	public Layout getLayout() {

		return layout;
	}

	public abstract boolean applySettings();

}

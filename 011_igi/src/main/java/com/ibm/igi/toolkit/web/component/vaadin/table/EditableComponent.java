package com.ibm.igi.toolkit.web.component.vaadin.table;

import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.Component;

/**
 * An editing component shown in a table cell. The subclass tells how the edited value is read
 * back from the component (getValue), which the cell renderer collects per row and column.
 * Renderers hand it back where a Component is expected; the cell shows the wrapped component.
 */
public abstract class EditableComponent extends AbstractComponent {

	private static final long serialVersionUID = 1L;

	protected Component component;

	public EditableComponent(Component component) {
		this.component = component;
	}

	public Component getComponent() {
		return component;
	}

	public void setEnabled(boolean enabled) {
		component.setEnabled(enabled);
	}

	public abstract Object getValue();
}

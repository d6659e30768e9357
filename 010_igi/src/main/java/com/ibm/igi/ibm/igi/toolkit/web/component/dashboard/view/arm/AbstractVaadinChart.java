package com.ibm.igi.ibm.igi.toolkit.web.component.dashboard.view.arm;

import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

/**
 * A layout showing the chart its subclass builds; the chart is built when the layout is first
 * attached.
 */
public abstract class AbstractVaadinChart extends VerticalLayout {

	private static final long serialVersionUID = 1L;

	protected abstract Component getChart();

	@Override
	public void attach() {
		super.attach();
		if (getComponentCount() == 0) {
			addComponent(getChart());
		}
	}
}

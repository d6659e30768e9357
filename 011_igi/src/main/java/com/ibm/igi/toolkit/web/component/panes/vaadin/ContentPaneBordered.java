/*
 * Vertical layout styled by VaadinUtil.borderedLayout when built; horizontal() styles a new
 * HorizontalLayout the same way, and add just forwards to addComponent.
 */
package com.ibm.igi.toolkit.web.component.panes.vaadin;

import com.ibm.igi.toolkit.web.component.utils.VaadinUtil;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Layout;
import com.vaadin.ui.VerticalLayout;

public class ContentPaneBordered extends VerticalLayout {

	private static final long serialVersionUID = 1L;

	public ContentPaneBordered() {
		super();
		VaadinUtil.borderedLayout(this);
	}
	public static Layout horizontal() {
		return VaadinUtil.borderedLayout(new HorizontalLayout());
	}
	
	
	public void add(Component c) {
		super.addComponent(c);
	}
	
}

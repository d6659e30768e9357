/*
 * Wraps one content component with a caption, an id, an expanded flag and an open or closed icon,
 * so that it can serve as a single accordion tab. Content enters only through the constructor or
 * setComponent, which call the superclass directly, because this class's own addComponent variants
 * do nothing.
 */
package com.ibm.igi.toolkit.web.component.accordion.internal.vaadin;

import com.ibm.igi.desk.utils.DeskStyles;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

public class AccordionElement extends VerticalLayout {

	private static final long serialVersionUID = 1848132749797304433L;
	private Component component;
	private String caption;
	private String elementId;
	private boolean isExpanded = false;
	public Resource COLLAPSE_IMAGE = DeskStyles.getImage("/images/igi/images/close.png");
	public Resource EXPAND_IMAGE = DeskStyles.getImage("/images/igi/images/open.png");
	public Resource icon = null;
	public String actionCommand=null;
	public static final String EXPAND = "EXPAND";

	/**
	 * Delegates to the boolean constructor with false, so a new element starts with the expand
	 * icon and isExpanded false.
	 */
	public AccordionElement(String elementId, String caption, Component comp) {
		this(false);
		this.setSizeFull();
		this.elementId = elementId;
		this.caption = caption;
		this.component = comp;
		super.addComponent(comp);
	}

	/**
	 * The argument only picks the starting icon; the isExpanded field itself stays false.
	 */
	public AccordionElement(boolean isExpanded) {
		if(isExpanded){
			this.icon = COLLAPSE_IMAGE;
		}else{
			this.icon = EXPAND_IMAGE;
		}
		
	}
	
	public String getElementId() {
		return elementId;
	}

	public Component getComponent() {
		return component;
	}

	/**
	 * Left empty and final, so callers and subclasses cannot add further children through these
	 * methods.
	 */
	@Override
	public final void addComponent(Component c) {
		
	}
	public final void addComponentAsFirst(Component c) {
		
	}
	public final void addComponent(Component c, int index) {
		
	}
	public void setComponent(Component comp) {
		this.component = comp;
		super.addComponent(comp);
	}
	@Override
	public String getCaption() {
		return caption;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public Resource getIcon() {
		return icon;
	}

	@Override
	public void setIcon(Resource icon) {
		this.icon = icon;
	}

	@Override
	public void setCaption(String caption) {
		this.caption = caption;
		
	}
}

/*
 * Window whose content is a ContentPane, opened and closed by adding it to and removing it from
 * the window list of Console.getApp(). show adds it only when isOpen does not find it in that
 * list, and close removes it from the list in place of the default Window behaviour.
 */
package com.ibm.igi.toolkit.web.component.layout;

import com.ibm.igi.toolkit.web.gestione.Console;
import com.vaadin.ui.Component;
import com.vaadin.ui.Window;

public class WindowPane extends Window {

	private static final long serialVersionUID = 4230078916520993644L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	protected ContentPane content;
	
	private boolean closeOnBlur = false;
	

	//----------------------------------------------------------------------------
	//	-- Costruttori
	//----------------------------------------------------------------------------
	public WindowPane() {
		super("");
		
		content = new ContentPane();
		content.addStyleName("window-content");
		setContent(content);	
		content.setHeight("100%");
	}
	
	public WindowPane(String title) {
		super(title);
		content = new ContentPane();
		content.addStyleName("window-content");
		setContent(content);
		content.setHeight("100%");
	}
	
	public WindowPane(boolean closeOnBlur) {
		this();
		this.closeOnBlur = closeOnBlur;
	}
	
	/**
	 * Sizes the window from the two extents and lets the content fill it, without the
	 * window-content style the other constructors add.
	 */
	public WindowPane(String title, Extent width, Extent height) {
		super(title);
		setHeight(height.getWidth(), height.getUnit());
		setWidth(width.getWidth(), width.getUnit());
		content = new ContentPane();
		content.setSizeFull();
		setContent(content);	
	}

	public void add(Component c) {
		content.addComponent(c);
	}
	
	/**
	 * An expand ratio of 1 lets c take the space that the layout's other components leave free.
	 */
	public void addDefault(Component c) {
		content.addComponent(c);
		content.setExpandRatio(c, 1f);
	}

	public void removeAll(){
		content.removeAllComponents();
	}

	@Override
	public void close() {
		Console.getApp().removeWindow(this);
	}

	public void setMovable(boolean flag) {
		setDraggable(flag);
	}

	/**
	 * Only the numeric value of extent is passed on; its unit is not used.
	 */
	public void setPositionY(Extent extent) {
		setPositionY(extent.getWidth());
	}

	public void show() {
		if (isOpen()) return;
		Console.getApp().addWindow(this);
		
		// closeOnBlur only decides whether the window asks for focus after it opens; if focusing
		// fails, the stack trace is printed and the window stays open.
		if (closeOnBlur){
			try {
				focus();
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	public boolean isOpen() {
		return Console.getApp().getWindows().contains(this);
	}

	public void userClose() {
		
	}
	public void setWidth(Extent extent) {
		super.setWidth(extent.getWidth(), extent.getUnit());
	}

	public void setHeight(Extent extent){
		super.setHeight(extent.getWidth(), extent.getUnit());
	}

}

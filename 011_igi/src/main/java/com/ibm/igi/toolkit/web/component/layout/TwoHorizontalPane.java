package com.ibm.igi.toolkit.web.component.layout;

import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalSplitPanel;

/**
 * Split view with one pane above the other; both panes and the splitter height can be changed
 * after construction.
 */
public class TwoHorizontalPane extends CustomComponent {
	private static final long serialVersionUID = -6901578135894175339L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private VerticalSplitPanel splitMain;
	private Component top;
	private Component bottom;
	
	public TwoHorizontalPane(){
		createPane(0);
	}

	/**
	 * 
	 * @param topPaneHeight Top pane height (in pixels)
	 */
	public TwoHorizontalPane(int topPaneHeight) {
		createPane(topPaneHeight);
	}
	
	/**
	 * 
	 * @param c1 the top component
	 * @param c2 the bottom component
	 */
	public TwoHorizontalPane(Component c1, Component c2) {
		this(0);
		top = (c1 != null) ? c1 : top;
		bottom = (c2 != null) ? c2 : bottom;
		setTopPane(c1);
		setBottomPane(c2);
	}

	/**
	 * 
	 * @param c1 the top component
	 * @param c2 the bottom component
	 */
	public TwoHorizontalPane(Component c1, Component c2, int topPaneHeight) {
		this (topPaneHeight);
		top = (c1 != null) ? c1 : top;
		bottom = (c2 != null) ? c2 : bottom;
		setTopPane(c1);
		setBottomPane(c2);
	}

	private void createPane(int topPaneHeight){
		Unit unit = Unit.PIXELS;
		// Zero means no height was given, as the no-arg and two-component constructors pass, so
		// the top pane starts 100 pixels tall. Negative values are passed on unchanged.
		if (topPaneHeight == 0) topPaneHeight = 100;
		
		splitMain = new VerticalSplitPanel();
		splitMain.setStyleName("igi");
		splitMain.addStyleName("twoHorizontalPane");
		splitMain.setSplitPosition(topPaneHeight, unit);
		splitMain.setLocked(false);
		splitMain.setSizeFull();
		
		// Empty placeholder layouts fill both halves, so the getters and setEnabled have a
		// component to work on before real panes are set.
		top = new HorizontalLayout();
		splitMain.addComponent(top);
		bottom = new HorizontalLayout();
		splitMain.addComponent(bottom);
		
		setCompositionRoot(splitMain);
		setSizeFull();
	}
	
	public void setTopPane(Component c){
		// A null argument is ignored and the current top pane stays in place.
		if (c == null) return;
		top = c;
		splitMain.setFirstComponent(top);
	}

	public void setBottomPane(Component c) {
		if (c == null) return;
		bottom = c;
		splitMain.setSecondComponent(bottom);
	}

	public Component getTopPane(){
		return top;
	}

	public Component getBottomPane(){
		return bottom;
	}

	/**
	 * Enable or disable the component
	 * 
	 * @param enabled
	 */
	@Override
	public void setEnabled(boolean enabled){
		// Only the two panes are toggled; the splitter and this component's own enabled flag are
		// left as they are.
		top.setEnabled(enabled);
		bottom.setEnabled(enabled);
	}
	
	/**
	 * 
	 * @param isResizable Determines whether panel is resizable by dragging the splitter.
	 */
	public void setResizable(boolean isResizable){
		splitMain.setLocked(!isResizable);
	}

	/**
	 * Sets the height of the split panel.
	 * 
	 */
	public void setSeparatorHeight(String height){
		splitMain.setHeight(height);
	}

	/**
	 * Sets the position of the dragbar.
	 * 
	 */
	public void setSeparatorPosition(int pos){
		splitMain.setSplitPosition(pos, Unit.PIXELS);
	}

	/**
	 * Sets the position of the dragbar.
	 * 
	 */
	public void setSeparatorPosition(float pos, Unit unit){
		splitMain.setSplitPosition(pos, unit);
	}

	/**
	 * Sets the position of the dragbar.
	 * 
	 */
	public void setSeparatorPosition(Extent pos){
		// Extent keeps its length under getWidth even when, as here, it measures a height.
		splitMain.setSplitPosition(pos.getWidth(), pos.getUnit());
	}

	/** 
	 * Locks or unlocks the dragbar.
	 * 
	 */	
	public void setSeparatorVisible(boolean isVisible){
		// "Visible" here means draggable: passing false only locks the splitter, which stays on
		// screen.
		splitMain.setLocked(!isVisible);
	}

}

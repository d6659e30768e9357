/*
 * Shows two components side by side in a draggable HorizontalSplitPanel and keeps left and right
 * as logical sides when isRtl is set. initComponent builds the panel with two placeholder
 * VerticalLayouts, and the component constructors then call setLeftPane and setRightPane. In
 * right-to-left mode each public setter or getter hands off once to the opposite private method
 * with ignoreRTL true, so the logical left pane goes into the panel's second slot. left and right
 * hold what sits in the panel, which may be a wrapper, while _left and _right keep the caller's
 * own components.
 */
package com.ibm.igi.toolkit.web.component.layout;

import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.VerticalLayout;

public class TwoVerticalPane extends ContentPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 243697404800365478L;
	
	protected HorizontalSplitPanel splitMain;
	protected Component left, right;
	protected Component _left, _right;
	
	/**
	 * Public and non-final: each instance reads it when its fields are initialised, so a change
	 * affects only panes created afterwards.
	 */
	public static int LEFT_PANE_WIDTH = 450;
	
	private Extent initPosition = new Extent(LEFT_PANE_WIDTH, Extent.PX);
	
	//----------------------------------------------------------------------------
	//	-- Costruttori
	//----------------------------------------------------------------------------
	protected boolean isRtl;

	/**
	 * isRtl must be set before initComponent, which reads it to decide which edge the split
	 * position is measured from.
	 */
	public TwoVerticalPane(boolean isRtl) {
		this.isRtl=isRtl;
		initComponent();
	}

	public TwoVerticalPane() {
		initComponent();
	}

	public TwoVerticalPane(int leftPaneWidth, boolean isRtl) {
		this.isRtl=isRtl;
		initComponent();
		// A width of zero or less keeps the initial position, so 0 leaves the separator at 450
		// while 300 moves it to 300.
		if (leftPaneWidth>0)
			this.setSeparatorPosition(new Extent(leftPaneWidth, Extent.PX));
	}

	public TwoVerticalPane(int leftPaneWidth) {
		initComponent();
		if (leftPaneWidth>0)
			this.setSeparatorPosition(new Extent(leftPaneWidth, Extent.PX));
	}

	public TwoVerticalPane(Component c1, Component c2, boolean isRtl) {
		this(isRtl);
		setPanels(c1, c2);
	}

	public TwoVerticalPane(Component c1, Component c2) {
		this();
		setPanels(c1, c2);
	}

	public TwoVerticalPane(Component c1, Component c2, int leftPaneWidth, boolean isRtl) {
		this(leftPaneWidth, isRtl);
		setPanels(c1, c2);
	}

	public TwoVerticalPane(Component c1, Component c2, int leftPaneWidth) {
		this(leftPaneWidth);
		setPanels(c1, c2);
	}

	private void setPanels(Component c1, Component c2) {
		setLeftPane(c1);
		setRightPane(c2);
	}

	/**
	 * inizializzo il componente
	 */
	private void initComponent() {
		splitMain = new HorizontalSplitPanel();
			// With the reverse flag set to true, Vaadin measures the position from the right edge
			// instead of the left.
			splitMain.setSplitPosition(initPosition.getWidth(), initPosition.getUnit(),isRtl);
			splitMain.setStyleName("DefaultVerticalResizable");
			splitMain.addStyleName("igi");
		
			
			// The placeholders keep both slots filled until real panes arrive, so left and right
			// are never null when setEnabled runs.
			left= new VerticalLayout();
			left.setStyleName("DefaultBorder.Black");
			splitMain.addComponent(left);
			
			right= new VerticalLayout();
			right.setStyleName("DefaultBorder.Black");
			splitMain.addComponent(right);
			
		
		add(splitMain);
	}

	public void setLeftPane(Component c) {
		_setLeftPane(c,false);
	}
	private void _setLeftPane(Component c,boolean ignoreRTL) {
		
		if ((!ignoreRTL) && isRtl){
			_setRightPane(c,true);
			return;
		}
		
		// A null component leaves the current pane in place.
		if (c == null) return;
		_left=c;
		
		// A VerticalLayout goes into the first slot as is, with a right margin set on the caller's
		// object, only in right-to-left mode, where it is the logical right pane; any other
		// component is wrapped in a full-size VerticalLayout with that margin.
		if (isRtl && c instanceof VerticalLayout){
		
				((VerticalLayout)c).setMargin( new MarginInfo(false, true, false, false) );
				left=c;
			
			
			
		}else{
		
				VerticalLayout bP = new VerticalLayout();
					bP.setMargin( new MarginInfo(false, true, false, false) );
				bP.setSizeFull();
				bP.addComponent(c);
				left=bP;
		}	
		
		
		splitMain.setFirstComponent(left);
	}

	public void setRightPane(Component c) {
		_setRightPane(c,false);
	}
	private void _setRightPane(Component c,boolean ignoreRTL) {
		if ((!ignoreRTL) &&  isRtl){
			_setLeftPane(c, true);
			return;
		}
		if (c == null) return;
		_right=c;
		
		
		// This mirrors the first slot, so in either orientation a VerticalLayout given as the
		// logical right pane is used directly, while the logical left pane is always wrapped.
		if (!isRtl && c instanceof VerticalLayout){
		
				((VerticalLayout)c).setMargin( new MarginInfo(false, false, false, true) );
				right=c;
			
			
			
		}else{
		
				VerticalLayout bP = new VerticalLayout();
					bP.setMargin( new MarginInfo(false, false, false, true) );
				bP.setSizeFull();
				bP.addComponent(c);
				right=bP;
		}	
		
		
		splitMain.setSecondComponent(right);
	}

	public Component getLeftPane() {
		return _getLeftPane(false);
	}
	private Component _getLeftPane(boolean ignoreRTL) {
		if ((!ignoreRTL) && isRtl) return _getRightPane(true);
		
		// Returns the content of a BorderPane held in the slot, and otherwise whatever the setter
		// stored, which may be its wrapper.
		if (left instanceof BorderPane)
			return ((BorderPane)left).getContent();
		else
			return left;
	}

	/**
	 * 
	 * @param noWrap you want the leftPane without BorderPane 
	 * @return the left pane
	 */
	public Component getLeftPane(boolean noWrap) {
		// noWrap returns the caller's original component; in right-to-left mode the logical left
		// pane was stored in _right, hence the swap.
		if (noWrap) return (isRtl ?_right: _left);
		return getLeftPane();
	}

	/**
	 * 
	 * @param noWrap you want the rightPane without BorderPane 
	 * @return the right pane
	 */
	public Component getRightPane(boolean noWrap) {
		if (noWrap) return (isRtl ? _left : _right);
		return getRightPane();
	}


	public Component getRightPane() {
		return _getRightPane(false);
	}
	private Component _getRightPane(boolean ignoreRTL) {
		if ((!ignoreRTL) && isRtl) return _getLeftPane(true);
		
		if (right instanceof BorderPane)
			return ((BorderPane)right).getContent();
		else
			return right;
	}

	/**
	 * Enable or disable the component
	 * 
	 * @param enabled
	 */
	@Override
	public void setEnabled(boolean enabled){
		// Only the two panes in the panel are enabled or disabled; this override leaves the pane's
		// own enabled state unchanged.
		left.setEnabled(enabled);
		right.setEnabled(enabled);
	}
	
	
	/**
	 * Sets the position of the dragbar.
	 * 
	 */
	public void setSeparatorPosition(int pos){
		splitMain.setSplitPosition(pos,isRtl);
	}

	
	/**
	 * Sets the position of the dragbar.
	 * 
	 */
	public void setSeparatorPosition(Extent pos){
		splitMain.setSplitPosition(pos.getWidth(), pos.getUnit(),isRtl);
	}

	/** 
	 * Locks or unlocks the dragbar.
	 * 
	 */	
	public void setSeparatorVisible(boolean isVisible){
		// "Visible" is implemented as locking, so false pins the separator in place rather than
		// hiding it.
		setResizable(isVisible);
	}

	/**
	 * 
	 * @param isResizable Determines whether panel is resizable by dragging the splitter.
	 */
	public void setResizable(boolean isResizable){
		splitMain.setLocked(!isResizable);
	
	}

}

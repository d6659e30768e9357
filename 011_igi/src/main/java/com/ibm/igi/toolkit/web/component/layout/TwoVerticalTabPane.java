/*
 * Two-pane split that frames each side in a BorderPane and shows plain components as a single tab.
 * It overrides the side setters and getters. Because the superclass constructors call setLeftPane
 * and setRightPane, components passed to these constructors already get the tab wrapping.
 * Right-to-left mode swaps logical sides as in the superclass, through this class's own private
 * ignoreRTL methods.
 */
package com.ibm.igi.toolkit.web.component.layout;

import com.vaadin.ui.Component;

public class TwoVerticalTabPane extends TwoVerticalPane {
	
	private static final long serialVersionUID = 243697404800365478L;
	
	//----------------------------------------------------------------------------
	//	-- Costruttori
	//----------------------------------------------------------------------------

	public TwoVerticalTabPane() {
	}
	
	public TwoVerticalTabPane(boolean isRtl) {
		super(isRtl);
	}
	
	public TwoVerticalTabPane(Component c1, Component c2) {
		super(c1,c2);
	}

	public TwoVerticalTabPane(Component c1, Component c2, boolean isRtl) {
		super(c1,c2,isRtl);
	}
	
	public @Override void setLeftPane(Component c) {
		setLeftPane(c,false);
	}
	
	private void setLeftPane(Component c, boolean ignoreRTL) {
		if (!ignoreRTL && isRtl) {
			setRightPane(c, true);
			return;
		}
		
		if (c == null) return;
		_left=c;
		
		// Only a DefaultTabPaneAuth is framed as is on the left, while the right side also accepts
		// a TabPane; any other component becomes a GenericSingleTabPane titled with its caption.
		if (c instanceof DefaultTabPaneAuth){
			BorderPane bP = new BorderPane();
			bP.setStyleName("DefaultBorder.Black");
			bP.add(c);
			left=bP;
			splitMain.setFirstComponent(left);
			
		}else{
			
			BorderPane bP = new BorderPane();
			bP.setStyleName("DefaultBorder.Black");
			GenericSingleTabPane singleTabPane = new GenericSingleTabPane(c.getCaption(),c);
			// Tolgo il titolo altrimenti me lo ripresenta !!!!
			c.setCaption(null);
			bP.add(singleTabPane);
			// left stores the tab pane rather than its BorderPane, so getLeftPane can unwrap it
			// with getSinglePane, while the panel receives the BorderPane.
			left=singleTabPane;
			splitMain.setFirstComponent(bP);
		}
	}
	
	public @Override void setRightPane(Component c){
		setRightPane(c, false);
	}
	
	private void setRightPane(Component c, boolean ignoreRTL) {
		
		if (!ignoreRTL && isRtl) {
			setLeftPane(c,true);
			return;
		}
		
		if (c == null) return;
		_right=c;

		if (c instanceof DefaultTabPaneAuth || c instanceof TabPane){
			BorderPane bP = new BorderPane();
			bP.setStyleName("DefaultBorder.Black");
			bP.add(c);
			right = bP;
			splitMain.setSecondComponent(right);
		}else{
			BorderPane bP = new BorderPane();
			bP.setStyleName("DefaultBorder.Black");
			GenericSingleTabPane singleTabPane = new GenericSingleTabPane(c.getCaption(),c);
			// Tolgo il titolo altrimenti me lo ripresenta !!!!
			c.setCaption(null);
			bP.add(singleTabPane);
			right = singleTabPane;
			splitMain.setSecondComponent(bP);
		}
	}
	
	public void validate() {
	}

	public @Override Component getLeftPane() {
		return _getLeftPane(false);
	}
	private Component _getLeftPane(boolean ignoreRTL) {
		if (!ignoreRTL && isRtl) return _getRightPane(true);
			
		// A single tab gives back its wrapped component; in the tab-pane case left holds the
		// BorderPane, and that is what is returned.
		if (left instanceof GenericSingleTabPane)
			return GenericSingleTabPane.class.cast(left).getSinglePane();
		else {
			return left;
		}
	}

	public @Override Component getRightPane() {
		return _getRightPane(false);
	}
	private Component _getRightPane(boolean ignoreRTL) {
		if (!ignoreRTL && isRtl) return _getLeftPane(true);
			
		if (right instanceof GenericSingleTabPane)
			return GenericSingleTabPane.class.cast(right).getSinglePane();
		else {
			return right;
		}
	}



}

/*
 * Handles overflow-menu clicks: when an action event carries the EVENT_OVERFLOW command, its
 * wrapped connector is taken as an OverFlowMenu and shown at the browser coordinates of the click;
 * any other command is ignored.
 */
package com.ibm.igi.toolkit.web.component.vaadin.table;

import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.vaadin.ui.renderers.ClickableRenderer;

public class OverFlowListener implements ActionListener {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"+ "\n" + "5725-T18" + "\n" +
											"(C)Copyright IBM Corp. 2014-2016." + "\n" +
											"US Government Users Restricted Rights - Use, duplication or" + "\n" +
											"disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+ 
											"\n" + "\n";
	
	private static final long serialVersionUID = 25261194420234428L;
	
	public String EVENT_OVERFLOW = "EVENT_OVERFLOW";
	public String OVERFLOW_MENU = "OVERFLOW_MENU";
	public String OVERFLOW_MENU_ITEMS = "OVERFLOW_MENU_ITEMS";
	public String ITEM_ACTION_LISTENER = "ITEM_ACTION_LISTENER";	
	public String BEAN_KEY = "Bean";
	
	@Override
	public synchronized void actionPerformed(ActionEvent e) {
		
		String command = e.getActionCommand();
		
		if (command.equals(EVENT_OVERFLOW)) {
			OverFlowMenu ofm = (OverFlowMenu)e.getWrappedConnector();
		    // A missing menu leaves the click without effect.
		    if (ofm != null) {	
		    	// The wrapped event must be a ClickableRenderer.RendererClickEvent, otherwise this
		    	// cast throws ClassCastException; its client X and Y place the popup where the
		    	// user clicked.
		    	int x =  ((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getClientX();
		    	int y =  ((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getClientY();
                ofm.show(x, y);
		    }
		}
	}
}

/*
 * Wraps a given component in a pane with a back button beside it and turns button clicks into a
 * "back" event on ctrl. The button grid and the component sit in a TwoHorizontalPane, with 30
 * passed to its constructor and the separator hidden.
 */
package com.ibm.igi.norterix.rm.console.component.common;

import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;

public class BackPane extends ContentPane {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
    /**
     * Private action command used to recognize clicks from bBack; the event sent to ctrl is
     * "back", a different string.
     */
    private final String EVENT_BACK = "EVENT_BACK";
    
    private final Button bBack;
    private final Ctrl ctrl;
    
    public BackPane(Ctrl ctrl, Component c) {
    	this.ctrl = ctrl;
		String locBack = Messages.getString("button.back");
		bBack = new Button(locBack);
		bBack.setActionCommand(EVENT_BACK);
		// mainActionProcessor is a field initializer, which runs before this constructor body, so
		// it is non-null here.
		bBack.addActionListener(mainActionProcessor);
		bBack.setStyleName("security-primary-color");
		Grid detailsGrid = new Grid();
		detailsGrid.setStyleName("Default.LayoutGrid");
		detailsGrid.add(bBack );
	
		TwoHorizontalPane topPane = new TwoHorizontalPane(detailsGrid, c, 30);
		topPane.setSeparatorVisible(false);
		
		this.add(topPane);
	}
	
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();
			// Any other command is ignored.
			if (command.equals(EVENT_BACK)) {
				ctrl.execute("back");
				return;
			}
		}
    };

}

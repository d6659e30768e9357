/*
 * Shows activity statistics in the shared two-column name/value table and turns on the clear
 * button that the base pane hides. Clearing first asks the user to confirm through a two-line
 * dialog, and the controller is passed along to that dialog.
 */
package com.ibm.igi.jaldefen.swim.console.component.statistics;

import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.jaldefen.swim.console.ctrl.statistics.CtrlStatistics;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.ArrayList;
import java.util.List;

public class ActivityStatisitcsTablePane extends EntityStatisticsTablePane<FrontendBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	private static final long serialVersionUID = -4521889735521010887L;
	private CtrlStatistics ctrl;

	public ActivityStatisitcsTablePane(CtrlStatistics ctrl, String panelTitle) {
		super(panelTitle);
		this.ctrl = ctrl;
		// The base pane creates the button hidden, so it only appears in panes that switch it on.
		cleanButton.setVisible(true);
	}

	@Override
	public void populateTable(List<FrontendBean> beanList) {
		table.setWidth("100%");
		super.populateTable(beanList);
		cleanButton.setEnabled(true);
	}

	
	/**
	 * clean activity statistics
	 */
	@Override
	protected void cleanStatistics() {

		ArrayList<String> msg = new ArrayList<String>();
		msg.add(Messages.getString("statistic.clean.message"));
		msg.add(Messages.getCommonString("message.seiSicuro"));
	
		
		// Nothing is removed in this method; it only opens the dialog, handing it the fixed id
		// string and ctrl.
		Util.showConfirmMessageNLines(
				Messages.getString("activity.remove.titolo"), 
				msg,
				"ActivityStatisitcsTablePane_Clean",
				ctrl);

	}

}

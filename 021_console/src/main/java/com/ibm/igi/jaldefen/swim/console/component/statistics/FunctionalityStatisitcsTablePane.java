/*
 * Shows functionality statistics by stretching the table to full width and then filling it through
 * the base pane's name/value columns. It never makes the clear button visible, so the base pane's
 * hidden button stays hidden, and it gives no cleanStatistics override.
 */
package com.ibm.igi.jaldefen.swim.console.component.statistics;

import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.jaldefen.swim.console.ctrl.statistics.CtrlStatistics;

import java.util.List;

public class FunctionalityStatisitcsTablePane extends EntityStatisticsTablePane<FrontendBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	private static final long serialVersionUID = -4521889735521010887L;
	private CtrlStatistics ctrl;

	public FunctionalityStatisitcsTablePane(CtrlStatistics ctrl, String panelTitle) {
		super(panelTitle);
		this.ctrl = ctrl;
	}

	@Override
	public void populateTable(List<FrontendBean> beanList) {
		table.setWidth("100%");
		super.populateTable(beanList);
	}


}

/*
 * Shows process statistics using the base pane's name/value columns, first stretching the table to
 * the full width of its container. It takes no controller and leaves the clear button hidden, so
 * nothing can be cleared here.
 */
package com.ibm.igi.jaldefen.swim.console.component.statistics;

import com.jaldefen.toolkit.common.FrontendBean;

import java.util.List;

public class ProcessStatisitcsTablePane extends EntityStatisticsTablePane<FrontendBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";	private static final long serialVersionUID = -4521889735521010887L;

	public ProcessStatisitcsTablePane(String panelTitle) {
		super(panelTitle);
	}

	@Override
	public void populateTable(List<FrontendBean> beanList) {
		table.setWidth("100%");
		super.populateTable(beanList);
	}


}

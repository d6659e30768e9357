/*
 * Shows localization code statistics in a three-column table: the translated name, plus the USED
 * and NOTUSED values read from each bean's multi-value map. It builds its own columns instead of
 * calling super. It also shows the clear button, whose CLEAR action opens a confirmation dialog
 * with the controller passed in.
 */
package com.ibm.igi.jaldefen.swim.console.component.statistics;

import com.norterix.pd.common.bean.statistics.StatisticsBean;
import com.ibm.igi.jaldefen.swim.console.ctrl.statistics.CtrlStatistics;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.data.ValueProvider;
import com.vaadin.shared.ui.grid.HeightMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalizationCodeStatisitcsTablePane extends EntityStatisticsTablePane<StatisticsBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	private static final long serialVersionUID = -4521889735521010887L;
	private CtrlStatistics ctrl;

	public LocalizationCodeStatisitcsTablePane(CtrlStatistics ctrl, String panelTitle) {
		super(panelTitle);
		this.ctrl = ctrl;
		cleanButton.setVisible(true);
	}

	@Override
	public void populateTable(List<StatisticsBean> beanList) {
		table.setWidth("100%");
		
		// The raw ValueProvider needs the cast back to StatisticsBean, and the added Serializable
		// bound makes the lambda serializable together with the component.
		table.addColumn((ValueProvider & Serializable) bean -> Messages.getString( String.valueOf(((StatisticsBean)bean).getName()))).setCaption(Messages.getString("table.header.column.NAME"));
		// The map keys are the same strings used as caption message keys, so each data column
		// matches its header.
		table.addColumn((ValueProvider & Serializable) bean -> (String) ((StatisticsBean)bean).getMultyValue().get("table.statistics.USED")).setCaption(Messages.getString("table.statistics.USED"));
		table.addColumn((ValueProvider & Serializable) bean -> (String) ((StatisticsBean)bean).getMultyValue().get("table.statistics.NOTUSED")).setCaption(Messages.getString("table.statistics.NOTUSED"));
		
		table.setStyleName("no-vertical-lines");
		Object[] obj = new Object[3];
		table.setHeightMode(HeightMode.ROW);
		// At least one row tall, so an empty list still shows a one-row table.
		table.setHeightByRows(Math.max(1, beanList.size()));
		table.setDataProvider(new DefaultListModel<StatisticsBean>(beanList));
		cleanButton.setEnabled(true);
	}

	
	/**
	 * clean localization code statistics
	 */
	@Override
	protected void cleanStatistics() {

		ArrayList<String> msg = new ArrayList<String>();
		msg.add(Messages.getString("statistic.clean.message"));
		msg.add(Messages.getCommonString("message.seiSicuro"));
	
		
		// The id comes from the runtime class name, so for this class it is
		// LocalizationCodeStatisitcsTablePane_Clean, and a subclass would get its own id.
		Util.showConfirmMessageNLines(
				Messages.getString("localization.code.remove.titolo"), 
				msg,
				this.getClass().getSimpleName() + "_Clean",
				ctrl);

	}


}

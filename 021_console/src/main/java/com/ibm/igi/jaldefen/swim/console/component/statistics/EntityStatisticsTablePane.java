/*
 * Builds a statistics pane with a bold centred title, a table and a clear button centred below,
 * plus a bottom row that shares the same action listener. The constructor lays this out once.
 * Subclasses then call populateTable to add columns and rows, and override cleanStatistics, which
 * the listener calls when the CLEAR command fires. The table and button are protected so that
 * subclasses can size, show or enable them after the base constructor has run.
 */
package com.ibm.igi.jaldefen.swim.console.component.statistics;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.BidiTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Table;
import com.ibm.igi.toolkit.web.component.vaadin.table.TableCellRenderer;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.data.ValueProvider;
import com.vaadin.shared.ui.grid.HeightMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.List;

public class EntityStatisticsTablePane<T extends FrontendBean> extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	private static final long serialVersionUID = -6703465566936331469L;
	protected Table<T> table;
	protected Button cleanButton;
	protected String tableTitle;

	public EntityStatisticsTablePane(String panelTitle) {

		// Set before createTable, which copies it into the title label.
		tableTitle = panelTitle;
		// mainActionProcessor is a field initializer, so it is already assigned when the
		// constructor body reaches this line.
		setBottonRow(mainActionProcessor, 30, false);
		setMainScreen(createTable());
		super.addStyleName("white");

	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 1789958554613470326L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Only CLEAR is acted on; any other command falls through and does nothing.
			if (command.equals("CLEAR")) {
				cleanStatistics();
				return;
			}
		}
	};

	/**
	 * Hook invoked by the clear button; subclasses override it.
	 */
	protected void cleanStatistics() {
		
	}
	
	private Component createTable() {

		Grid col = new Grid(1);
		col.setWidth(new Extent(90, Extent.PERCENT));
		// Right-to-left locales get a BidiTable, and the choice is fixed when the pane is built.
		table = !BIDIUtils.isRTLLocale() ? new Table<T>() : (Table<T>) new BidiTable();
		table.setSortEnabled(false);
		Label tableT = new Label();
		tableT.setStyleName("display-label-bold");
		tableT.addStyleName("rtl-dont-fix-position");
		tableT.setWidthUndefined();
		tableT.setText(tableTitle);
		cleanButton = new Button();
		cleanButton.setText(IdeasMessages.getCommonString("button.tooltip.clear"));
		cleanButton.addActionListener(mainActionProcessor);
		
		cleanButton.setActionCommand("CLEAR");
		cleanButton.setWidth(120F, Extent.PX);
		cleanButton.setDescription(IdeasMessages.getCommonString("button.tooltip.clear"));
		// Hidden by default; subclasses that support clearing make it visible.
		cleanButton.setVisible(false);
		cleanButton.setEnabled(true);
		cleanButton.setStyleName("Icon-Button-TextOnly");
		
		col.add(tableT);
		col.setComponentAlignment(tableT, Alignment.MIDDLE_CENTER);
		col.add(table);
		Grid grid = new Grid(3);
		grid.setWidth(new Extent(100, Extent.PERCENT));
		// The outer columns take 40% each and hold empty labels, which keeps the button in the
		// middle cell.
		grid.setColumnWidth(0, new Extent(40, Extent.PERCENT));
		grid.setColumnWidth(2, new Extent(40, Extent.PERCENT));
		
		grid.add(new Label());
		grid.add(cleanButton);
		grid.add(new Label());
		
		col.add(grid);

		return col;
	}


	public void populateTable(List<T> beanList) {



		// Each call appends these two columns to whatever columns the table already holds.
		table.addColumn( new ValueProvider<T, String>() {
		    @Override
		    public String apply(T bean) {
				// String.valueOf turns a null NAME into the text null before it is looked up as a
				// message key.
				return Messages.getString( String.valueOf(bean.getAttribute("NAME")));
		    }
		}).setCaption(Messages.getString("table.header.column.NAME"));
		table.addColumn( new ValueProvider<T, String>() {
		    @Override
		    public String apply(T bean) {
				// VALUE must already be a String; any other type fails this cast when the row is
				// rendered.
				return  (String)bean.getAttribute("VALUE");
		    }
		}).setCaption(Messages.getString("table.header.column.VALUE"));
		
		// ROW mode lets the height be given in rows: 4 beans give 4 rows, and an empty list still
		// gives 1.
		table.setHeightMode(HeightMode.ROW);
		// Each bean gets one row of height (at least one row), so the whole list shows without scrolling.
		table.setHeightByRows(Math.max(1, beanList.size()));
		table.setStyleName("no-vertical-lines");
	    table.setDataProvider(new DefaultListModel<T>(beanList));

	}

	protected TableCellRenderer headerCellRenderer = null;
	protected TableCellRenderer tableCellRenderer = null;


	public void clear() {

	}

	public void init(AbstractBean arg0) {

	}

	public void refresh() {
	}
}

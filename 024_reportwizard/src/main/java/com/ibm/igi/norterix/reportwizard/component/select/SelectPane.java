/*
 * Dual-list picker. A left table backed by modelTableLeft shows the chosen beans, a right slot
 * holds any pane that offers a selection, and a narrow column of arrow buttons between them moves
 * beans. Moving left to right deletes the selected left rows from the model, and moving right to
 * left inserts the right pane's selection into it. Each move is followed by a reload of the left
 * table. Until setComponentRight is called, the right slot is empty.
 */
package com.ibm.igi.norterix.reportwizard.component.select;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.reportwizard.model.VisibilitiesSelectedModel;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

import java.util.List;

public class SelectPane extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -9003330484549150623L;

	private final String EVENT_LEFT_TO_RIGHT = "EVENT_LEFT_TO_RIGHT";
	private final String EVENT_RIGHT_TO_LEFT = "EVENT_RIGHT_TO_LEFT";

	private final IModel modelTableLeft;
	private GenericTablePane paneLeft;// table
	private ContentPane contentPaneRight;
	private Component paneRight;// tree o table
	private final List columnLeftName;
	private TwoVerticalPane splitMain;

	public SelectPane(final IModel modelTableLeft, List columnLeftName) {
		this.modelTableLeft = modelTableLeft;
		this.columnLeftName = columnLeftName;
		// initComponent replaces this with the content pane actually placed in the layout, and
		// setComponentRight works on that later one.
		contentPaneRight = new ContentPane();
		setBottonRow(null, 0, false);
		setMainScreen(initComponent());
		disableTitleBar();
	}

	private Component initComponent() {
		// In the outer split, the left half holds the bordered selected-beans table. The right
		// half is a second, fixed split holding the arrow column (18 units) and the bordered right
		// slot. Both splits follow the locale's right-to-left direction.
		splitMain = new TwoVerticalPane(BIDIUtils.isRTLLocale(Console.getApp().getLocale()));
		splitMain.setStyleName("DefaultVerticalResizable");
		splitMain.setSeparatorPosition(new Extent(50, Extent.PERCENT));
		splitMain.setResizable(true);
		
		TwoVerticalPane splitLeft = new TwoVerticalPane(BIDIUtils.isRTLLocale(Console.getApp().getLocale()));
		splitLeft.setSeparatorPosition(new Extent(18));
		splitLeft.setResizable(false);

		splitLeft.add(createButtonPane());

		contentPaneRight = new ContentPane();

		BorderPane bPRight = new BorderPane();
		bPRight.setStyleName("DefaultBorder.Blu");
		bPRight.add(contentPaneRight);
		splitLeft.add(bPRight);

		// The left table is built without a filter form, bean or external listener.
		// mainActionProcessor refreshes it after each move.
		paneLeft = new GenericTablePane(modelTableLeft, columnLeftName, null);

		paneLeft.removeSearch();

		BorderPane bPLeft = new BorderPane();
		bPLeft.setStyleName("DefaultBorder.Blu");
		bPLeft.add(paneLeft);
		splitMain.add(bPLeft);
		splitMain.add(splitLeft);


		return splitMain;

	}

	/**
	 * A null pane is ignored and the current one is kept. Otherwise the slot is emptied first, so
	 * only one right pane is shown and paneRight matches it.
	 */
	public void setComponentRight(Component pane) {
		if (pane == null)
			return;

		contentPaneRight.removeAll();
		paneRight = pane;
		contentPaneRight.add(paneRight);

	}

	private Component createButtonPane() {
		int screenHeight = Console.getApp().getScreenHeight();
		int dim = (screenHeight / 4) - 30;

		Column col = new Column();
		col.setSpacing(true);

		// Both arrows send their command to mainActionProcessor. The left-pointing one adds
		// right-pane selections, and the right-pointing one removes left-table selections.
		Button btnRight2Left = new Button();
		btnRight2Left.setDescription(Messages.getCommonString("button.toottip.right2left"));
		btnRight2Left.setHeight(new Extent(16));
		btnRight2Left.setWidth(new Extent(16));
		btnRight2Left.setIcon(Styles.IMG_PREVPAGE_VAADIN);
		btnRight2Left.setStyleName("borderless v-button-borderless");
		btnRight2Left.setActionCommand(EVENT_RIGHT_TO_LEFT);
		btnRight2Left.addActionListener(mainActionProcessor);
		col.add(btnRight2Left);

		Button btnLeft2Right = new Button();
		btnLeft2Right.setDescription(Messages.getCommonString("button.toottip.left2right"));
		btnLeft2Right.setHeight(new Extent(16));
		btnLeft2Right.setWidth(new Extent(16));
		btnLeft2Right.setIcon(Styles.IMG_NEXTPAGE_VAADIN);
		btnLeft2Right.setStyleName("borderless v-button-borderless");

		btnLeft2Right.setActionCommand(EVENT_LEFT_TO_RIGHT);
		btnLeft2Right.addActionListener(mainActionProcessor);
		col.add(btnLeft2Right);

		return col;
	}

	protected ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 5205958569547548302L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Removes the left table's selected beans from its model, then reloads. On
			// ExceptionConsole a localized error dialog is shown and no reload happens.
			if (command.equals(EVENT_LEFT_TO_RIGHT)) {
				BeanList list = paneLeft.getSelectedBeans();
				try {
					modelTableLeft.deleteBL(list);
					paneLeft.refresh();
				} catch (ExceptionConsole e1) {
					Util.showMessageDialog("left.to.right.error");
					return;
				}

			}
			if (command.equals(EVENT_RIGHT_TO_LEFT)) {
				// Finds the selection by the right pane's concrete type, testing GenericTablePane
				// before its superclass DefaultPMPaneTable. A pane that matches none of the types
				// leaves list null when it reaches insertBL.
				BeanList list = null;
				if (paneRight instanceof GenericTabPane) {
					list = ((GenericTabPane) paneRight).getSelectedBeans();
				} else if (paneRight instanceof GenericTablePane) {
					list = ((GenericTablePane) paneRight).getSelectedBeans();
				} else if (paneRight instanceof GenericPane) {
					list = ((GenericPane) paneRight).getSelectedBeans();
				} else if (paneRight instanceof DefaultPMTreeTable) {
					list = ((DefaultPMTreeTable) paneRight).getSelectedBeans();
				} else if (paneRight instanceof DefaultPMPaneTable) {
					list = ((DefaultPMPaneTable) paneRight).getSelectedBeans();
				}
				try {
					modelTableLeft.insertBL(list);
					paneLeft.refresh();
				} catch (ExceptionConsole e1) {
					Util.showMessageDialog("left.to.right.error");
					return;
				}

			}

		}
	};

	@Override
	public void clear() {

	}

	@Override
	public void init(AbstractBean ab) {

	}

	@Override
	public void refresh() {

	}

	public DefaultPMPaneTable getLeftTable() {
		return this.paneLeft;
	}

	/**
	 * Casts the left table's model, so it throws ClassCastException unless that model is a
	 * VisibilitiesSelectedModel.
	 */
	public BeanList getLeftTableElement() {
		return ((VisibilitiesSelectedModel) paneLeft.getModel()).getCurrentBeanList();
	}

	/**
	 * The value becomes a fixed Extent, replacing the 50 percent position set at build time.
	 */
	public void setSeparator(int value) {
		splitMain.setSeparatorPosition(new Extent(value));
	}

}

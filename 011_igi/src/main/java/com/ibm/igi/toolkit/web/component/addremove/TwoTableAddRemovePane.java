/*
 * Lays out two IAddRemove tables side by side with a column of two arrow buttons between them, and
 * moves beans through the right table's model. The constructor stores both tables and the arrow
 * order, then builds the layout once. The arrow order decides which button sends which action
 * command. One shared listener reads the command: left-to-right inserts the left table's selected
 * beans into the right model, right-to-left deletes the right table's selected beans from that
 * model, and both then refresh the right table. The border panes can be refilled later with other
 * tables.
 */
package com.ibm.igi.toolkit.web.component.addremove;

import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.table.IAddRemove;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

/**
 * Tabella a sinistra e una a destra, con i pulsanti per spostare
 * la selezione tra le due.
 * 
 * @see IAddRemove
 * 
 */
public class TwoTableAddRemovePane extends ContentPane
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	public enum ORIENTATION
	{
		LEFT_TO_RIGHT(0), RIGHT_TO_LEFT(1);
	  
		private int orientation = 0;
	  
		ORIENTATION(int o)
		{
			orientation = o;
		}
	  
		public int getValue()
		{
			return orientation;
		}
		
		/**
		 * Linear search over values() by code. Any code with no match falls back to RIGHT_TO_LEFT,
		 * so get(0) gives LEFT_TO_RIGHT, while get(1) and get(7) both give RIGHT_TO_LEFT.
		 */
		public static ORIENTATION get(int o)
		{
			ORIENTATION[] list = values();
			for (int i = 0; i < list.length; i++)
			{
				if (o == list[i].getValue())
					return list[i];
			}
	
			return RIGHT_TO_LEFT;
		}		
	};
	

	private static final long serialVersionUID = -3340528336742062701L;
	
	/**
	 * Action commands set on the arrow buttons and compared by mainActionProcessor, so the strings
	 * must stay distinct and identical in both places.
	 */
	private final String EVENT_LEFT_TO_RIGHT = "EVENT_LEFT_TO_RIGHT";
	private final String EVENT_RIGHT_TO_LEFT = "EVENT_RIGHT_TO_LEFT";

	// Tabella a sinistra e a destra
	private IAddRemove tableLeft;
	private IAddRemove tableRight;

	private HorizontalLayout splitMain;

	private VerticalLayout buttonPane = null;
	
	public static final int LEFT_TO_RIGHT = 0;
	
	public static final int RIGHT_TO_LEFT = 1;
	
	private ORIENTATION arrowOrder = ORIENTATION.RIGHT_TO_LEFT;	
	
	/**
	 * Field initializers, including leftBorder, rightBorder and mainActionProcessor declared
	 * further down, run before this body, so initComponent can fill the borders and attach the
	 * listener.
	 */
	public TwoTableAddRemovePane(IAddRemove tableLeft, IAddRemove tableRight, ORIENTATION order)
	{
		this.tableLeft = tableLeft;
		this.tableRight = tableRight;
		this.arrowOrder = order;
		add(initComponent());
	}
	
	public TwoTableAddRemovePane(IAddRemove tableLeft, IAddRemove tableRight)
	{
		this(tableLeft, tableRight, ORIENTATION.RIGHT_TO_LEFT);
	}
	
	public TwoTableAddRemovePane()
	{
		this(null, null, ORIENTATION.RIGHT_TO_LEFT);
	}

	/**
	 * A null pane is ignored and the current table stays. The listener reads tableLeft on each
	 * click, so later clicks use the new table.
	 */
	public void setTableLeft(IAddRemove pane)
	{
		
		if(pane == null)
			return;
		
		leftBorder.removeAll();
		tableLeft = pane;
		leftBorder.add((Component)tableLeft);
	}
	
	public void setComponentRight(IAddRemove pane)
	{
		
		if(pane == null)
			return;
		
		rightBorder.removeAll();
		tableRight = pane;
		rightBorder.add((Component)tableRight);
	}

	//Main Pane
	protected ContentPane leftBorder = new ContentPane();
	protected ContentPane rightBorder = new ContentPane();

	
	/**
	 * @return the component
	 */

	private Component initComponent()
	{

		// Children go in as left border, button pane, right border; disableButtons relies on the
		// button pane being at index 1.
		splitMain = new HorizontalLayout();
		splitMain.setSizeFull();
		splitMain.setWidth(99f, Sizeable.Unit.PERCENTAGE);
		splitMain.setStyleName("DefaultVerticalResizableBlank");
		

		rightBorder.add((Component)tableRight);		
		leftBorder.add((Component)tableLeft);
		splitMain.addComponent(leftBorder);
		
		splitMain.addComponent(createButtonPane());
		
		splitMain.addComponent(rightBorder);
		
		// Both borders get the same expand ratio and the button pane none, so the tables share the
		// spare width evenly.
		splitMain.setExpandRatio(leftBorder, 1.0f);
		splitMain.setExpandRatio(rightBorder, 1.0f);

		return splitMain;
	}
	
	/**
	 * Needs initComponent to have run, which the constructor always does.
	 */
	public void disableButtons()
	{
		splitMain.getComponent(1).setEnabled(false);
	}

	
	protected Component createButtonPane()
	{
		buttonPane = new VerticalLayout();
		
		buttonPane.setHeight(100f, Sizeable.Unit.PERCENTAGE);
		buttonPane.setWidthUndefined();
		
		Button btnRight2Left = new Button();
		btnRight2Left.setIcon(Styles.IMG_PREVPAGE_VAADIN);
		btnRight2Left.setDisabledIcon(Styles.IMG_PREVPAGE_DIS_VAADIN);
		btnRight2Left.setStyleName("borderless v-button-borderless");
		btnRight2Left.addActionListener(mainActionProcessor);
		
		Button btnLeft2Right = new Button();
		btnLeft2Right.setIcon(Styles.IMG_NEXTPAGE_VAADIN);
		btnLeft2Right.setDisabledIcon(Styles.IMG_NEXTPAGE_DIS_VAADIN);
		btnLeft2Right.setStyleName("borderless v-button-borderless");
		btnLeft2Right.addActionListener(mainActionProcessor);
		
		Column col = new Column();
		col.setSizeUndefined();
		col.setSpacing(true);

		// The button-to-command mapping flips with the order. With RIGHT_TO_LEFT the next-arrow
		// button sends EVENT_RIGHT_TO_LEFT and sits below the previous-arrow button, which sends
		// EVENT_LEFT_TO_RIGHT. With LEFT_TO_RIGHT the next-arrow button sends EVENT_LEFT_TO_RIGHT
		// and comes first.
		switch(arrowOrder)
		{
			case RIGHT_TO_LEFT:
				btnLeft2Right.setToolTipText(IdeasMessages.getCommonString("button.tooltip.right2left"));
				btnLeft2Right.setActionCommand(EVENT_RIGHT_TO_LEFT);
				
				btnRight2Left.setToolTipText(IdeasMessages.getCommonString("button.tooltip.left2right"));
				btnRight2Left.setActionCommand(EVENT_LEFT_TO_RIGHT);
				
				col.add(btnRight2Left);
				col.add(btnLeft2Right);
				break;
			case LEFT_TO_RIGHT:
				btnRight2Left.setToolTipText(IdeasMessages.getCommonString("button.tooltip.right2left"));
				btnRight2Left.setActionCommand(EVENT_RIGHT_TO_LEFT);
				
				btnLeft2Right.setToolTipText(IdeasMessages.getCommonString("button.tooltip.left2right"));
				btnLeft2Right.setActionCommand(EVENT_LEFT_TO_RIGHT);
				
				col.add(btnLeft2Right);
				col.add(btnRight2Left);
				break;
		}

		buttonPane.addComponent(col);
		buttonPane.setComponentAlignment(col, Alignment.MIDDLE_CENTER);

		return buttonPane;
	}

	protected ActionListener mainActionProcessor = new ActionListener()
	{
		private static final long serialVersionUID = 4988936691336076887L;
		
		@Override
		public void actionPerformed(ActionEvent e)
		{			
			String command = e.getActionCommand();

			// The left selection is inserted into the right model, and the left table and its
			// model are not touched. A null or empty selection skips both the insert and the
			// refresh.
			if (command.equals(EVENT_LEFT_TO_RIGHT))
			{
				BeanList list = tableLeft.getSelectedBeans();
				try
				{
					if (list != null && list.size() != 0)
					{
						tableRight.getModel().insertBL(list);
						tableRight.refresh();
					}
				}
				catch (ExceptionConsole e1)
				{
					// A failing insert shows a dialog instead of propagating out of the click
					// handler, and the right table is not refreshed.
					Util.showMessageDialog(IdeasMessages.getCommonString("left.to.right.error"));
				}
			}
			else if (command.equals(EVENT_RIGHT_TO_LEFT))
			{
				// Works on the right table only: its selected beans are deleted from its own
				// model, then it is refreshed.
				BeanList list = tableRight.getSelectedBeans();
				try
				{
					if (list != null && list.size() != 0)
					{
						tableRight.getModel().deleteBL(list);
						tableRight.refresh();
					}
				}
				catch (ExceptionConsole e1)
				{
					Util.showMessageDialog(IdeasMessages.getCommonString("right.to.left.error"));
				}
			}
		}
	};

	public IAddRemove getLeftComponent()
	{
		return tableLeft;
	}

	public IAddRemove getRightComponent()
	{
		return tableRight;
	}
	
	/**
	 * buttonPane is checked because it stays null until createButtonPane runs. Any exception from
	 * either step is swallowed, so callers never see a failure here.
	 */
	@Override
	public void setReadOnly(boolean readOnly)
	{
		try {
			super.setReadOnly(readOnly);
			if (buttonPane != null)
				buttonPane.setEnabled(!readOnly);
		} catch (Exception e) {
			//don't care
		}
	}
}

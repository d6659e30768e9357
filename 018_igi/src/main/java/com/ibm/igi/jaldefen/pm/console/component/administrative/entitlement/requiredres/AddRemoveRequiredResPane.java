/*
 * Builds a two-sided picker: a component on the left, a column of two arrow buttons, and an
 * add/remove table on the right, all held in locked horizontal split panels. Both buttons feed one
 * shared listener. It moves the selected beans by inserting them into, or deleting them from, the
 * right-hand component's model, then refreshes that component. Which stored component counts as
 * left or right is decided twice: once by the constructor's RTL flag and again by the pane's
 * locale on each lookup. Callers should therefore reach the components through the getters rather
 * than the fields.
 */
package com.ibm.igi.jaldefen.pm.console.component.administrative.entitlement.requiredres;

import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.IAddRemove;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalSplitPanel;

public class AddRemoveRequiredResPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	
	private static final long serialVersionUID = 1484632707663943132L;
	
	// Buttons Right to left / left to right
	private final String EVENT_LEFT_TO_RIGHT = "EVENT_LEFT_TO_RIGHT";
	private final String EVENT_RIGHT_TO_LEFT = "EVENT_RIGHT_TO_LEFT";
	
	private IAddRemove compLeft; // the component on the left side
	private IAddRemove tableRight; // the IAddRemove table on the right side
	
	private HorizontalSplitPanel splitMain;
	
	/**
	 * Holder panes stay fixed in the split layout, so the setters can swap the content inside them
	 * without rebuilding the splits.
	 */
	protected ContentPane leftBorder = new ContentPane();
	protected ContentPane rightBorder = new ContentPane();
	
	private boolean isRtl = false;
	
	public AddRemoveRequiredResPane(IAddRemove compLeft, IAddRemove tableRight) {

		this.compLeft = compLeft;
		this.tableRight = tableRight;
		add(initComponent());
		
	}
	
	/**
	 * When isRtl is true the two arguments are stored swapped. For example, the compLeft argument
	 * lands in tableRight and is shown in rightBorder, and the main divider is placed at 52
	 * instead of 48 percent.
	 */
	public AddRemoveRequiredResPane(IAddRemove compLeft, IAddRemove tableRight, boolean isRtl) {

		this.isRtl = isRtl;
		this.compLeft = isRtl ? tableRight : compLeft;
		this.tableRight = isRtl ? compLeft : tableRight;
		add(initComponent());
		
	}
	
	/**
	 * A null pane is ignored. Otherwise the old content is removed before the new pane is stored
	 * and shown, so the holder never shows two components.
	 */
	public void setComponentLeft(IAddRemove pane) {

		if ( pane == null ) {
			return;
		}
		leftBorder.removeAll();
		this.compLeft = pane;
		leftBorder.add((Component)this.compLeft);
		
	}
	
	public void setTableRight(DefaultPMPaneTable pane) {

		if ( pane == null ) {
			return;
		}
		rightBorder.removeAll();
		this.tableRight = pane;
		rightBorder.add((Component)this.tableRight);
		
	}
	
	/**
	 * Layout runs leftBorder, then a nested split holding the button column and rightBorder; the
	 * first component added to a split panel fills its first side. A null component leaves its
	 * holder empty.
	 */
	private Component initComponent () {
		
		splitMain = new HorizontalSplitPanel();
		splitMain.setWidth(99.0f, Extent.PERCENT);
		splitMain.setStyleName("DefaultVerticalResizableBlank");
		
		splitMain.setSplitPosition(isRtl ? 52 : 48, Sizeable.Unit.PERCENTAGE);
		splitMain.setLocked(true);
		
		HorizontalSplitPanel splitLeft = new HorizontalSplitPanel();
		// The button column gets 5 percent of the right-hand half.
		splitLeft.setSplitPosition(5, Sizeable.Unit.PERCENTAGE);
		splitLeft.setLocked(true);
		
		splitLeft.addComponent(createButtonPane());
		
		if ( tableRight != null ) {
			rightBorder.add((Component)tableRight);
		}
		
		splitLeft.addComponent(rightBorder);
		
		if ( compLeft != null ) {
			leftBorder.add((Component)compLeft);
		}
		splitMain.addComponent(leftBorder);
		splitMain.addComponent(splitLeft);
		
		return splitMain;
		
	}
	
	/**
	 * Stacks a 15em blank label, the add button aligned top-centre and the remove button aligned
	 * bottom-centre. Both buttons share mainActionProcessor and are told apart only by their
	 * action command.
	 */
	protected Component createButtonPane() {

		Button btnRight2Left = new Button();
		btnRight2Left.setIcon(Styles.IMG_PREVPAGE_VAADIN);
		btnRight2Left.setDisabledIcon(Styles.IMG_PREVPAGE_DIS_VAADIN);
		btnRight2Left.setStyleName("borderless v-button-borderless");
		btnRight2Left.addActionListener(mainActionProcessor);
		btnRight2Left.setActionCommand(EVENT_RIGHT_TO_LEFT);
		btnRight2Left.setToolTipText(IdeasMessages.getCommonString("button.tooltip.rf.right2left"));
		btnRight2Left.addStyleName("reverseIfRtl");
		
		Button btnLeft2Right = new Button();
		btnLeft2Right.setIcon(Styles.IMG_NEXTPAGE_VAADIN);
		btnLeft2Right.setDisabledIcon(Styles.IMG_NEXTPAGE_DIS_VAADIN);
		btnLeft2Right.setStyleName("borderless v-button-borderless");
		btnLeft2Right.addActionListener(mainActionProcessor);
		btnLeft2Right.setActionCommand(EVENT_LEFT_TO_RIGHT);
		btnLeft2Right.setToolTipText(IdeasMessages.getCommonString("button.tooltip.rf.left2right"));
		btnLeft2Right.addStyleName("reverseIfRtl");
		
		Column col = new Column();
		col.setSizeUndefined();
		col.setSpacing(true);
		Label gap = new Label();
		gap.setHeight("15em");
		col.add(gap);
		col.add(btnLeft2Right);
		col.add(btnRight2Left);
		col.setComponentAlignment(btnRight2Left, Alignment.BOTTOM_CENTER);
		col.setComponentAlignment(btnLeft2Right, Alignment.TOP_CENTER);
		return col;
		
	}
	
	/**
	 * Field initializers run before any constructor body, so this listener already exists when the
	 * constructors call initComponent and attach it to the buttons.
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {
		
		private static final long serialVersionUID = -120087380729864384L;

		@Override
		public void actionPerformed(ActionEvent e) {
			
			String command = e.getActionCommand();
			if (command.equals(EVENT_LEFT_TO_RIGHT)) { // left to right button: add, from left component to right table
				
				BeanList list = null;
				// The selection is read only if the left component is one of the three known
				// classes. Anything else leaves list null, and the click does nothing.
				Object actualCompLeft = getLeftComponent();
				if ( actualCompLeft instanceof OrgUnitPane ) {
					list = ((OrgUnitPane)actualCompLeft).getSelectedBeans();
				} else if ( actualCompLeft instanceof com.ibm.igi.jaldefen.pm.console.component.orgunit.group.OrgUnitPane ) {
					list = ((com.ibm.igi.jaldefen.pm.console.component.orgunit.group.OrgUnitPane)actualCompLeft).getSelectedBeans();
				} else if ( actualCompLeft instanceof DefaultPMPaneTable ) {
					list = ((DefaultPMPaneTable)actualCompLeft).getSelectedBeans();
				}
				try {
					if (list == null || list.size() == 0) {
						return;
					}
					// A one-element list holding only null counts as an empty selection.
					if ((list.size() == 1) && list.get(0) == null) {
						return;
					}
					IAddRemove actualTableRight = getRightComponent();
					// The beans are inserted through the right component's model, and the
					// component is refreshed to show them. An ExceptionConsole from either call
					// shows an error dialog instead.
					actualTableRight.getModel().insertBL(list);
					actualTableRight.refresh();
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(Messages.getString("administrative.requiredres.error"));
					return;
				}
				
			} else if (command.equals(EVENT_RIGHT_TO_LEFT)) { // right to left button: remove, from right table to left
				
				IAddRemove actualTableRight = getRightComponent();
				BeanList list = actualTableRight.getSelectedBeans();
				try {
					if (list == null || list.size() == 0) {
						return;
					}
					// Deletes the right component's own selected beans from its model. An
					// ExceptionConsole here shows a message dialog.
					actualTableRight.getModel().deleteBL(list);
					actualTableRight.refresh();
				} catch (ExceptionConsole e1) {
					Util.showMessageDialog(IdeasMessages.getCommonString("left.to.right.error"));
				}
				
			}
			
		}
		
	};

	/**
	 * Class.cast throws ClassCastException when the component is not a DefaultPMPaneTable.
	 */
	@Deprecated
	public DefaultPMPaneTable getLeftTable() {
		return DefaultPMPaneTable.class.cast(getLeftComponent());
	}

	@Deprecated
	public DefaultPMPaneTable getRightTable() {
		return DefaultPMPaneTable.class.cast(getRightComponent());
	}

	/**
	 * The locale is checked on every call, on top of the constructor's swap. When both are RTL the
	 * swaps cancel, and this returns the compLeft argument given to the constructor.
	 */
	public IAddRemove getLeftComponent() {
		final boolean isRtl = BIDIUtils.isRTLLocale(this.getLocale());
	    return isRtl ? this.tableRight : this.compLeft;
	}

	public IAddRemove getRightComponent() {
		final boolean isRtl = BIDIUtils.isRTLLocale(this.getLocale());
	    return isRtl ? this.compLeft : this.tableRight;
	}

	/**
	 * Moves the main divider, which stays locked against dragging.
	 */
	public void setSeparator(int value) {
		splitMain.setSplitPosition(value);
	}

}

/*
 * Builds a pane holding two radio buttons in one group that let the user pick between a flat-file
 * import and the PM source, with PM selected at first. The constructor builds the layout once. The
 * group's action listener keeps one button selected by switching on the action command each button
 * carries, and callers read the choice through getFileSelected and getIagDbSelected. The clear,
 * init and refresh hooks do nothing here.
 */
package com.ibm.igi.norterix.rm.console.component.utility;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.vaadin.ui.Component;

/**
 * This class contains bottons RadioButton to select source data Import to use,
 * Flat File or database Access Governance.
 */
public class ChooseImport extends DefaultPMPane {

	private static final long serialVersionUID = -1867604619404967696L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";

	private ButtonGroup.RadioButton rFile;
	private ButtonGroup.RadioButton rPM;

	/**
	 * Constructor. Define main Screen to show button.
	 */
	public ChooseImport() {
		// initComponent hands the buttons listener to the group. Because that listener is an
		// instance field initializer, it has already run before this constructor body, so the
		// group never receives null.
		setMainScreen(initComponent());
	}

	/**
	 * This method configure main window.
	 * 
	 * @return a vaadin component
	 */
	private Component initComponent() {
		Grid grid = new Grid(2);
		grid.setSpacing(true);
		grid.setStyleName("Default.LayoutGrid");

		ButtonGroup bg = new ButtonGroup();
		bg.addActionListener(buttons);

		rPM = new ButtonGroup.RadioButton(bg, Messages.getString("upload.rbutton.PM")); //$NON-NLS-1$
		rPM.setGroup(bg);
		bg.addButton(rPM);
		// These command strings must match the literals tested in the listener. A mismatched value
		// falls through both branches and leaves the selection unchanged.
		rPM.setActionCommand("PM");
		rPM.setStyleName("display-label-bold");

		rFile = new ButtonGroup.RadioButton(bg, Messages.getString("upload.rbutton.file")); //$NON-NLS-1$
		rFile.setGroup(bg);
		bg.addButton(rFile);
		rFile.setActionCommand("File");
		rFile.setStyleName("display-label-bold");

		// PM starts on and file starts off, so both getters give a definite answer before any
		// click.
		rPM.setSelected(true);
		rFile.setSelected(false);

		grid.add(bg);
		return grid;

	}

	ActionListener buttons = new ActionListener() {
		private static final long serialVersionUID = -4082989516146331393L;

		@Override
		public void actionPerformed(ActionEvent event) {
			String command = event.getActionCommand();
			if (command.equals("File")) {
				rFile.setSelected(true);
				rPM.setSelected(false);
			} else if (command.equals("PM")) {
				rFile.setSelected(false);
				rPM.setSelected(true);
			}
		}
	};

	public void clear() {

	}

	public void init(AbstractBean bean) {

	}

	public void refresh() {

	}

	/**
	 * @return true: Flat File, false: PM selected.
	 */
	public boolean getFileSelected() {
		return rFile.isSelected();
	}

	/**
	 * @return false: Flat File, true: PM selected.
	 */
	public boolean getIagDbSelected() {
		return rPM.isSelected();
	}
}

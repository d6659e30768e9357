/*
 * Import options panel: a radio pair choosing flow process types or flow processes, a checkbox for
 * keeping existing data, and an upload control. The upload reports its start, its success and the
 * received stream to the owning pane passed to the constructor. Callers read the chosen options
 * through preserveOldData and isSelectedFlowProcessType.
 */
package com.ibm.igi.jaldefen.re.console.component.importexport;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Component;
import com.vaadin.ui.Upload;

public class ImportFlowPane extends ContentPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = 8073646870907216518L;
	protected ILogger logger = LogConsole.getLogger();
	protected DefaultCustomPane pane;
	private CheckBox checkData;
	private ButtonGroup.RadioButton radioFlowProcess;
	private ButtonGroup.RadioButton radioFlowProcessType;
	/**
	 * pane must be assigned before initComponent runs, because the upload wiring casts it.
	 */
	public ImportFlowPane(DefaultCustomPane aPane) {
		super();
		pane = aPane;
		add(initComponent());
	}

	private Component initComponent() {
		Column col = new Column();
		col.setSpacing(true);
		col.setStyleName("import-rule");
		Group group1 = new Group(); 
		group1.setStyleName("DefaultGroup");
		
		Grid grid = new Grid(1);
		
		ButtonGroup group = new ButtonGroup();
		// The type option starts selected, the same default as the export panel.
		radioFlowProcessType = new ButtonGroup.RadioButton(Messages.getString("regole.export.rule.class"));
		group.addButton(radioFlowProcessType);
		radioFlowProcessType.setSelected(true);
		radioFlowProcessType.setStyleName("display-label-bold");
		radioFlowProcess = new ButtonGroup.RadioButton(Messages.getString("regole.export.rule.flow"));
		group.addButton(radioFlowProcess);
		radioFlowProcess.setStyleName("display-label-bold");
		group.setSelectedItem(radioFlowProcessType.getCaption());
		
		grid.add(group);
		group1.add(grid);
		col.add(group1);
		radioFlowProcessType.setGroup(group);
		radioFlowProcess.setGroup(group);
		
		grid = new Grid(1);
		Group group2 = new Group(); 
		group2.setStyleName("DefaultGroup");
		checkData = new CheckBox(Messages.getString("regole.import.check.data"));
		checkData.setStyleName("display-label-bold");
		// Checked by default, so preserveOldData returns true unless the user unchecks it.
		checkData.setSelected(true);
		grid.add(checkData);
		group2.add(grid);
		col.add(group2);
		
		// Il pane contenitore riceve il file caricato e gli eventi di upload
		Upload uploadSelect = new Upload();
		// In non-immediate mode the user picks a file first, and the upload starts on the button
		// press rather than on selection.
		uploadSelect.setImmediateMode(false);
		// The button caption comes from a different Messages bundle than the other labels.
		uploadSelect.setButtonCaption(com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("button.upload"));
		// Each cast throws ClassCastException at construction unless pane implements
		// Upload.StartedListener, Upload.SucceededListener and Upload.Receiver.
		uploadSelect.addStartedListener((Upload.StartedListener) pane);
		uploadSelect.addSucceededListener((Upload.SucceededListener) pane);
		uploadSelect.setReceiver((Upload.Receiver) pane);
		col.add(uploadSelect);
		
		// Spare vertical space is split 2.5 : 2.0 : 1.0 among options, checkbox and upload; out of
		// a total of 5.5 that is about 45%, 36% and 18%.
		col.setExpandRatio(group1, 2.5f);
		col.setExpandRatio(group2, 2.0f);
		col.setExpandRatio(uploadSelect, 1.0f);
		
		return col;
	}

	/**
	 * Returns the checkbox state: true means existing data is kept.
	 */
	public boolean preserveOldData() {
		return checkData.isSelected();
	}
	
	public boolean isSelectedFlowProcessType() {
		return radioFlowProcessType.isSelected();
	}
}

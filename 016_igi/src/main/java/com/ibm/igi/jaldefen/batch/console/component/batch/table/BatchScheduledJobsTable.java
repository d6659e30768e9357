/*
 * Shows scheduled job files in fileName and date columns, with two text-only buttons for saving
 * the selected job's result file or error file. Both buttons start disabled. They are enabled when
 * a row is selected and disabled again by init and refresh, so a reload clears them until the next
 * selection. A click reads the selected bean, checks the action command, and wraps that bean's
 * result or error file name in a RemoteFileWrapper stored in fileWrapper.
 */
package com.ibm.igi.jaldefen.batch.console.component.batch.table;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.bulkload.console.resource.localization.vaadin.Messages;
import com.ibm.igi.engiweb.batch.console.component.batch.renderer.BatchScheduledJobsRenderer;
import com.ibm.igi.jaldefen.batch.utility.batch.RemoteFileWrapper;
import com.ibm.igi.jaldefen.batch.web.bean.batch.BatchScheduledJobBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;

import java.util.LinkedList;

public class BatchScheduledJobsTable extends DefaultPMPaneTable implements ActionListener {
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";

	private static final long serialVersionUID = 1L;
	
	/**
	 * actionPerformed tells the buttons apart only by these strings, so they must stay distinct
	 * and match the commands set on the buttons below.
	 */
	private final String ACTION_SAVE_RESULT = "BatchScheduledJobsTable Save Result";
	private final String ACTION_SAVE_ERROR = "BatchScheduledJobsTable Save Error";
	
	protected Button saveResultsButton;
	protected Button saveErrorsButton;
	/**
	 * Replaced by each save click made while a row is selected; a click with no selection leaves
	 * it unchanged.
	 */
	RemoteFileWrapper fileWrapper;
	
	public BatchScheduledJobsTable(IModel model) {
		super(model);
		LinkedList<String> columns = new LinkedList<String>();
		columns.add("fileName");
		columns.add("date");
		setBottonRow(this, 2, true);
		// The base table's add, remove and search controls are turned off, so the save buttons
		// added below are what this table offers.
		disabilitaAdd();
		disabilitaRemove();
		disabilitaRicerca();
		saveResultsButton = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
		saveResultsButton.setStyleName("Icon-Button-TextOnly");
		saveResultsButton.setActionCommand(ACTION_SAVE_RESULT);
		saveResultsButton.addActionListener(this);
		saveResultsButton.setText(Messages.getString("button.tooltip.batch.saveresults"));
		saveResultsButton.setEnabled(false);
		addButton(saveResultsButton, true);
		saveErrorsButton = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
		saveErrorsButton.setStyleName("Icon-Button-TextOnly");
		saveErrorsButton.setActionCommand(ACTION_SAVE_ERROR);
		saveErrorsButton.addActionListener(this);
		saveErrorsButton.setText(Messages.getString("button.tooltip.batch.saveerrors"));
		saveErrorsButton.setEnabled(false);
		addButton(saveErrorsButton, true);
		setMainScreen(null, new Extent(0));
		setTable(new IdeasTableModel(columns), new BatchScheduledJobsRenderer(), null);
	}

	@Override
	public void navigator_Select() {
		// A selected row supplies the bean that actionPerformed needs, so both save buttons become
		// usable together.
		saveErrorsButton.setEnabled(true);
		saveResultsButton.setEnabled(true);
	}

	@Override
	public void init(AbstractBean valueObject) {
		saveErrorsButton.setEnabled(false);
		saveResultsButton.setEnabled(false);
		// The buttons are disabled before the model reloads because any earlier selection no
		// longer applies to the new data.
		imodel.init(valueObject);
	}

	public void refresh() {
		saveErrorsButton.setEnabled(false);
		saveResultsButton.setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		BatchScheduledJobBean bean = (BatchScheduledJobBean) getSelectedBean();
		// A click with no selected row does nothing.
		if (bean == null)
			return;
		// RESULT is the default; a command that matches neither constant leaves fileWrapper as it
		// was.
		RemoteFileWrapper.FileType fileType = RemoteFileWrapper.FileType.RESULT;
		if (e.getActionCommand().equals(ACTION_SAVE_RESULT)) {
			fileType = RemoteFileWrapper.FileType.RESULT;
			fileWrapper = new RemoteFileWrapper(bean.getResultFileName(), fileType);
		} else if (e.getActionCommand().equals(ACTION_SAVE_ERROR)) {
			fileType = RemoteFileWrapper.FileType.ERROR;
			fileWrapper = new RemoteFileWrapper(bean.getErrorFileName(), fileType);
		}
	}
	
}

/*
 * Builds the upload screen of a batch console: a hidden grid holding a description, a Vaadin
 * Upload control and the shared status pane beneath it. The controller passed in serves as the
 * upload's receiver, started listener and succeeded listener, so every upload event goes to it.
 * init first clears the status messages and then shows the grid only when a bean is given.
 */
package com.ibm.igi.engiweb.batch.console.component.batch.pane;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.bulkload.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.batch.console.ctrl.batch.GestioneBatch;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.vaadin.ui.Upload;

public class BatchUploadPane extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1L;

	protected int currentType;

	protected Upload uploadSelect;

	protected Grid uploadButtonColumn;

	protected GestioneBatch ctrl;

	protected BatchStatusPane batchStatusPane;

	/**
	 * The status pane must be assigned before createInterface runs, because that method places it
	 * in the layout.
	 */
	public BatchUploadPane(GestioneBatch aCtrl, BatchStatusPane aBatchStatusPane) {
		this.ctrl = aCtrl;
		this.batchStatusPane = aBatchStatusPane;
		this.createInterface(aCtrl, aCtrl, aCtrl);

	}

	public void resetLogs() {
		batchStatusPane.clearStatusMessages();
	}

	@Override
	public void init(AbstractBean bean) {
		resetLogs();

		// With no bean the upload grid stays hidden, as it was built; a non-null bean reveals it.
		uploadButtonColumn.setVisible(bean != null);
	}

	@Override
	public void refresh() {
	}

	/**
	 * create the interface
	 * 
	 * @param aReceiver
	 * @param aStartedListener
	 * @param aSucceededListener
	 */
	protected void createInterface(Upload.Receiver aReceiver, Upload.StartedListener aStartedListener,
			Upload.SucceededListener aSucceededListener) {

		uploadButtonColumn = new Grid(1, 2);
		uploadButtonColumn.setWidth(95, Extent.PERCENT);
		uploadButtonColumn.setHeight(95, Extent.PERCENT);

		Label l = new Label(
				Messages.getString("batch.label.upload.description")); //$NON-NLS-1$
		l.setWidthUndefined();
		l.setStyleName("display-label-bold"); //$NON-NLS-1$
		uploadButtonColumn.add(l);

		Row uploadRow = new Row();
		uploadButtonColumn.add(uploadRow);

		uploadSelect = new Upload("", aReceiver);
		// With immediate mode off, the Upload shows a file chooser plus a separate upload button,
		// so the upload starts only when that button is pressed.
		uploadSelect.setImmediateMode(false);
		uploadSelect.setButtonCaption(com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages
				.getString("button.upload")); //$NON-NLS-1$
		uploadSelect.addStartedListener(aStartedListener);
		uploadSelect.addSucceededListener(aSucceededListener);
		uploadRow.add(uploadSelect);

		Row progressRow = new Row();
		progressRow.add(batchStatusPane);
		uploadButtonColumn.add(progressRow);

		// Hidden until init receives a bean.
		uploadButtonColumn.setVisible(false);

		setMainScreen(uploadButtonColumn);
	}

	@Override
	public void clear() {
	}

	public Upload getUpload() {
		return uploadSelect;
	}
}

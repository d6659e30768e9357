/*
 * Builds the import pane: a column with two override checkboxes, a bold label naming the accepted
 * file types and an upload control, which becomes the pane's main screen. The constructor stores
 * the model, controller and filename filter before building, because the label text and the upload
 * pane both read the filter and the controller. Callers later read the checkbox choices and get
 * the uploaded content through this pane, which passes those requests on to its FileUploadPane. A
 * progress pane for the batch run is made on request.
 */
package com.ibm.igi.norterix.report.console.component.imports;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.report.console.component.imports.fileupload.FileUploadPane;
import com.ibm.igi.norterix.report.console.component.progressbar.DefaultProgressPane;
import com.ibm.igi.norterix.report.console.component.progressbar.RunnableProgressPane;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.io.FilenameFilter;

public class ImportDetailPane extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Sample Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private static final long serialVersionUID = 2317951919824969713L;
	private FileUploadPane fileUploadPane;
	protected Column uploadButtonColumn;
	private DefaultProgressPane progressPane;
	private FilenameFilter filter;

	private CheckBox overrideQuery = new CheckBox(
			Messages.getString("import.checkbox.override.query"));
	private CheckBox overrideReport = new CheckBox(
			Messages.getString("import.checkbox.override.report"));
	
	private IModel _model;
	private Ctrl _ctrl;

	public ImportDetailPane(IModel model, Ctrl ctrl, FilenameFilter filter) {
		_ctrl = ctrl;
		_model = model;
		this.filter = filter;
		setBottonRow(null, 0, false);
		// Runs after the fields are assigned, since initComponent reads filter and _ctrl.
		setMainScreen(initComponent());
	}
	

	/**
	 * inizializza i componenti grafici del pane
	 */
	public Component initComponent() {
		{
			uploadButtonColumn = new Column();
			uploadButtonColumn.setSpacing(true);
			overrideQuery.setStyleName("Default.Check.Bold.11");
			overrideReport.setStyleName("Default.Check.Bold.11");
			uploadButtonColumn.add(overrideQuery);
			uploadButtonColumn.add(overrideReport);
			try {
				
				Grid uploadRow = new Grid(1);
				uploadRow.setWidth(new Extent(95, Extent.PERCENT));
				uploadRow.setStyleName("import-rule");
				
				// The filter's toString fills the message argument: an XmlFilefilter gives "[xml]
				// ", a ZipFilefilter gives "zip", and a null filter gives "null".
				Label label = new Label(
						Messages.getFormattedString(
								"process.import.upload.title",
								new String[]{
										String.valueOf(filter)
									}
						)
				);
				
				label.setStyleName("display-label-bold");
				
				uploadButtonColumn.add(label);
				uploadButtonColumn.setComponentAlignment(label, Alignment.MIDDLE_LEFT);
				
				// No title is passed, and the same controller and filter go to the upload pane.
				// Only its Upload widget is placed in the grid, not the pane window itself.
				fileUploadPane = new GenericFileUploadPane(null, _ctrl, filter);
				fileUploadPane.setWidth(230.0f, Sizeable.Unit.PIXELS);
				uploadRow.add(fileUploadPane.getUploadSelect());
				
				uploadButtonColumn.add(uploadRow);
				
				uploadButtonColumn.setVisible(true);
			} catch (Exception e1) {
				e1.printStackTrace();
				logger.error("Error during create upload pane", e1);
				Util.showExceptionDialog(new BackendException(0));
			}
		}
		return uploadButtonColumn;
	}

	public boolean overrideQuery() {
		return overrideQuery.isSelected();
	}

	public boolean overrideReport() {
		return overrideReport.isSelected();
	}

	private String getDefaultStyle() {
		return "font-tahoma";
	}

	/**
	 * Makes a new progress pane on every call and replaces the stored one.
	 */
	public RunnableProgressPane getBatchProgressPane() {
		progressPane = new DefaultProgressPane(Messages.getString("generationview.progresspane.title"), _ctrl);
		progressPane.setTitleStyleName("display-label-bold");
		return progressPane;
	}

	public String getInputTmpFilePath() {
		return this.fileUploadPane.getInputTMPFilePath();
	}
	
	public byte[] getInputByteTmpFile() {
		return this.fileUploadPane.getInputByteTmpFile();
	}

	public void clear() {
	}

	public void init(AbstractBean abstractBean) {
	}

	public void refresh() {
	}
	
	public FileUploadPane getFileUploadPane() {
		return this.fileUploadPane;
	}

}

/*
 * Builds an upload panel as one column: a bold label naming the accepted file filter, a
 * ConnectorFileUploadPane selector in a grid row, and a progress bar that starts hidden. The
 * column becomes the pane's main screen. The upload pane receives this pane and the controller,
 * and callers then drive the bar through showProgressBar, hideProgressBar and updateProgressBar.
 * Each of these finds the bar by its id "importProgressBar". getFileNamePath returns the path
 * chosen in the upload pane.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.imports;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.ideasconnector.console.component.imports.fileupload.ConnectorFileUploadPane;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.ProgressBar;

import java.io.FilenameFilter;

public class ImportDetailPane extends DefaultPMPane  {

    public static final String COPYRIGHT =
          "Licensed Materials - Property of Example Corp\n"
        + "5725-T18\n"
        + "(C)Copyright Example Corp. 2014-2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 2317951919824969713L;

	private ConnectorFileUploadPane fileUploadPane;

	protected Column uploadButtonColumn;

	private FilenameFilter filter;

	private IModel _model;

	private Ctrl _ctrl;

	public ImportDetailPane(IModel model, Ctrl ctrl, FilenameFilter filter) {
		super();
		_ctrl = ctrl;
		_model = model;

		this.filter = filter;
		// No bottom button row is shown for this pane.
		setBottonRow(null, 0, false);

    	// Runs after the filter is stored, because both the label and the upload pane use it.
    	setMainScreen(initComponent());
	
	}



	public Component initComponent(){

		uploadButtonColumn = new Column();

		// Any failure while building is logged and shown as a generic backend error dialog. The
		// column, perhaps only partly filled, is still returned.
		try {

			Grid uploadRow = new Grid(1);
			uploadRow.setWidth(new Extent(95,Extent.PERCENT));
			uploadRow.setStyleName("import-rule");
			// The filter is shown through String.valueOf, so a null filter appears as "null".
			Label label = new Label(Messages.getFormattedString("process.import.upload.title", new String[] {String.valueOf(filter)} ));
			label.setStyleName("display-label-bold");

			uploadButtonColumn.add(label);

			uploadButtonColumn.setComponentAlignment(label, Alignment.MIDDLE_LEFT);

			fileUploadPane = new ConnectorFileUploadPane(null,this,_ctrl,filter);
			fileUploadPane.setWidth(230,Sizeable.Unit.PIXELS);

			
			uploadRow.add(fileUploadPane.getUploadSelect());

			

			uploadButtonColumn.add(uploadRow);
			
	        ProgressBar pb = new ProgressBar();
	        pb.setId("importProgressBar");
	        pb.setWidth(100,Sizeable.Unit.PERCENTAGE);
	        pb.setCaption(Messages.getString("pane.import.progress"));
			uploadButtonColumn.add(pb);
			// The bar is added first and then hidden, so later lookups by id can find it.
			hideProgressBar();
			uploadButtonColumn.setVisible(true);

		} catch (Exception e) {
			logger.error("Error during create upload pane", e);
			Util.showExceptionDialog(new BackendException(0));
		}	

		return uploadButtonColumn;

	}

	public String getFileNamePath() {
		
		// Returns null when building failed before the upload pane was created.
		if (fileUploadPane != null)
		    return fileUploadPane.getFileNamePath();
		else 
			return null;

	}

	public void hideProgressBar() {
		// Casts whatever component has this id; it relies on the bar having been added by
		// initComponent.
		ProgressBar pb= (ProgressBar)uploadButtonColumn.getComponent("importProgressBar");		
		pb.setVisible(false);
	}
	public void showProgressBar() {
		ProgressBar pb= (ProgressBar)uploadButtonColumn.getComponent("importProgressBar");		
		pb.setVisible(true);
	}
	public void updateProgressBar(float progress) {
		// The bar is swapped for a new one with the same id, so later lookups still find it. For
		// example, progress 0.5 gets the in-progress caption, while exactly 1 gets the complete
		// caption.
		ProgressBar oldPB= (ProgressBar)uploadButtonColumn.getComponent("importProgressBar");
		ProgressBar newPB = new ProgressBar();
		newPB.setValue(progress);
		newPB.setWidth(100,Sizeable.Unit.PERCENTAGE);
		newPB.setId("importProgressBar");
		if (progress==1) {
			newPB.setCaption(Messages.getString("pane.import.progress.complete"));
		} else {
			newPB.setCaption(Messages.getString("pane.import.progress"));			
		}
		uploadButtonColumn.replaceComponent(oldPB, newPB);
		
	}
	private String getDefaultStyle() {
		return "font-tahoma";
	}


	public void clear() {


	}

	public void init(AbstractBean ab) {
	
	}


	public void refresh() {


	}


}

/*
 * An edit pane for one file-manager entry, with a single name field whose label and save behaviour
 * depend on the directory flag. init stores the bean, and refresh fills the field from it or
 * clears the field when there is none. On save, getModifiedBean checks the field and writes it
 * into the bean. In file mode it becomes the new file name, MdFileManager.rename runs and the
 * controller's save command follows. In directory mode it becomes the file name of a bean, created
 * if absent, which is passed to the controller's create-directory command.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.filemanager;

import com.norterix.ideasconnector.common.bean.FileManagerBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.model.filemanager.MdFileManager;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class FileManagerDetailPane extends DefaultDetailPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -5314154167390983461L;
	private TextField fieldName;
	private FileManagerBean fileManagerBean = null;
	private Ctrl ctrl;
	private MdFileManager model;
	/**
	 * Only the four-argument constructor sets this flag; the three-argument one leaves it false,
	 * which means file mode.
	 */
	private boolean directory = false;

	public FileManagerDetailPane(boolean viewEditFlag, boolean directory, MdFileManager model, Ctrl ctrl) {
		super(viewEditFlag);
		// The flag has to be set before createDettagliPane runs, because that method picks the
		// field label from it.
		this.directory = directory;
		this.model = model;
		this.ctrl = ctrl;
		setBottonRow(mainActionListener, 0, true);
		// abilita/disabilita bottoni primari
		enableButtonSave(false);
		enableButtonCancel(false);

		setMainScreen(createDettagliPane());
	}
	
	public FileManagerDetailPane(boolean viewEditFlag, MdFileManager model, Ctrl ctrl) {
		super(viewEditFlag);
		this.model = model;
		this.ctrl = ctrl;
		setBottonRow(mainActionListener, 0, true);
		// abilita/disabilita bottoni primari
		enableButtonSave(false);
		enableButtonCancel(false);

		setMainScreen(createDettagliPane());
	}
	
	
	/**
	 * The listener is assigned by a field initializer, so it is non-null when the constructors
	 * pass it to setBottonRow.
	 */
	ActionListener mainActionListener = new ActionListener() {
		private static final long serialVersionUID = -2835025625023804860L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("salva")) {
				if(!directory){
					// A null result means getModifiedBean has already shown an error dialog, so
					// nothing is renamed. A failed rename shows its own dialog and returns before
					// the save command, so the controller only hears about successful renames.
					if (getModifiedBean() != null) {
						try {
							model.rename(fileManagerBean);
						} catch (ExceptionConsole e1) {
							Util.showExceptionDialog(e1);
							return;
						}
						ctrl.execute("fileManagerDetailPane_Save");
						return;
					}
				}
				else {
					// In directory mode the model is not called here; the controller gets the bean
					// as its only parameter.
					AbstractBean dirBean = getModifiedBean();
					if (dirBean != null)
						ctrl.executeParams("fileManagerTablePane_CreateDir", new Object[]{dirBean});
				}
			}
			// Cancel reloads the field from the stored bean, or clears it when none is stored,
			// which discards the typed text.
			if (command.equals("annulla")) {
				refresh();
				return;
			}
		}
	};

	private Component createDettagliPane() {
		Grid leftGrid = new Grid();
		leftGrid.setStyleName("Default.LayoutGrid");
		leftGrid.setColumnWidth(0, new Extent(100));

		Label name = null;
		if(!directory)
			name = new Label(Messages.getString("filemanager.fileName"));
		else
			name = new Label(Messages.getString("filemanager.directory"));
		
		name.setStyleName("display-label-bold");
		leftGrid.add(name);

		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(606, Extent.PX));
		leftGrid.add(fieldName);

		return leftGrid;
	}

	public void init(AbstractBean ab) {
		fileManagerBean = (FileManagerBean) ab;
		refresh();
	}

	public void refresh() {
	    if (fileManagerBean != null) {
	    	viewDetail();
	    } else {
	      clear();
	    }
	}

	/**
	 * Callers must make sure fileManagerBean is set, as refresh does; a null file name is shown as
	 * an empty field.
	 */
	public void viewDetail() {
		String tmp ="";
		
    	if(fileManagerBean.getFileName()!=null)
    		tmp = fileManagerBean.getFileName();
    	else
    		tmp ="";
    	fieldName.setText(tmp);
    	
    	if(fileManagerBean.getDirectoryName()!=null)
    		tmp = fileManagerBean.getDirectoryName();
    	else
    		tmp ="";
	}
	
	public void clear() {
		fieldName.setText("");
	}

	public void setViewMode() {
		// Do nothing
	}

	/**
	 * Error cases show a dialog and return null: file mode with no bean, and an empty or null name
	 * in either mode. Otherwise the stored bean is changed in place and returned. For example,
	 * directory mode with no bean and the field "logs" creates a new bean whose file name is
	 * "logs".
	 */
	public AbstractBean getModifiedBean() {
		if(!directory && fileManagerBean == null){
			Util.showExceptionDialog(Messages.getString("filemanager.modify.file.missing"));
			return null;
		}
		
		if (fieldName.getText() == null || "".equals(fieldName.getText())) {
			Util.showExceptionDialog(Messages.getString("filemanager.modify.name.missing"));
			return null;
		}
		
		if(directory) {
			if(fileManagerBean == null)
				fileManagerBean = new FileManagerBean();
			fileManagerBean.setFileName(fieldName.getText());
		}
		else {
			fileManagerBean.setNewFileName(fieldName.getText());				
		}
		
		return fileManagerBean;
	}

}

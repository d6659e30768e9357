/*
 * Builds a file manager screen with a table of the current directory, a label showing that
 * directory's path, and actions to open, go back, upload, download, delete, rename and create
 * directories through the model. The allowed root paths come from the security context's
 * "FileManager"/"Path" resources for the user's roles. directoryPathName is the shared current
 * directory: navigation methods update it together with the label and the table pane, and
 * directory creation and upload use it as the target. Deleting takes two steps:
 * fileManagerTablePane_Delete stores the bean in selected and asks for confirmation, and
 * deleteFile_OK performs the delete.
 */
package com.ibm.igi.crossideas.ideasconnector.console.ctrl.manage;

import com.norterix.ideasconnector.common.bean.FileManagerBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.security.SecurityFWException;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.filemanager.FileManagerTablePane;
import com.ibm.igi.crossideas.ideasconnector.console.component.manage.filemanager.upload.FileManagerUploadPane;
import com.ibm.igi.norterix.ideasconnector.console.model.filemanager.MdFileManager;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.VerticalSplitPanel;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CtrlFileManager extends Ctrl {

	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
			+ "5725-T18\n" 
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	
	private static final long serialVersionUID = 3282032817779794496L;
	
	/**
	 * Action command that mainActionListener uses to recognise a change of entry point.
	 */
	private static final String EVENT_CHANGE_ENTRY_POINT = "EVENT_CHANGE_ENTRY_POINT";
	
	private MdFileManager model;
	private HorizontalSplitPanel splitFileManagerPath;
	private FileManagerTablePane search;
	private Label directoryValue;
	/**
	 * Current directory path; the constructor sets it from the model root, then Open, Back and the
	 * entry point listener change it.
	 */
	private String directoryPathName = null;
	/**
	 * Bean waiting for delete confirmation; Search and a successful delete set it back to null.
	 */
	private FileManagerBean selected;
	private FileManagerUploadPane fileManagerUploadPane;
	private GenericSingleTabPane searchTab;
 	private Label entryPointsLabel;
 	private SelectField entryPointsSelectField;

	public CtrlFileManager() {
		model = new MdFileManager();
		try {
			// If the resource lookup fails, the constructor returns before building any component,
			// so searchTab stays null and getPane returns null.
			model.setResourcesList(getResources());
		} catch (Exception e1) {
			logger.error(e1);
			Util.showExceptionDialog(e1);
			return;
		}

		splitFileManagerPath = new HorizontalSplitPanel();
		splitFileManagerPath.setSplitPosition(20.0F,Extent.PERCENT);

		search = new FileManagerTablePane(model, this);
		search.setSelezioneMultipla(false);
		directoryValue = new Label("");
		directoryValue.setStyleName("display-label-bold");

		Grid gridLeft = new Grid();
		gridLeft.setStyleName("Default.LayoutGrid");
		
		entryPointsLabel = new Label(Messages.getString("entry.points"));
		entryPointsLabel.setStyleName("display-label-bold");
		gridLeft.add(entryPointsLabel);
		try {
			entryPointsSelectField = new SelectField(getEntryPoints());
			entryPointsSelectField.setStyleName("Default.SelectField");
			entryPointsSelectField.setActionCommand(EVENT_CHANGE_ENTRY_POINT);
			entryPointsSelectField.addActionListener(mainActionListener);
			gridLeft.add(entryPointsSelectField);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}

		Row pathRow = new Row();
		pathRow.setMargin(true);
		pathRow.add(gridLeft);
		// The entry point grid is built but hidden, so only the empty label next to it is visible.
		gridLeft.setVisible(false);
		pathRow.add(new Label());
		try {
			// The starting directory is the model root computed from the permitted resources.
			directoryPathName = model.getRoot(getResources()).getPathName();
		} catch (Exception e1) {
			logger.error(e1);
			Util.showExceptionDialog(e1);
			return;
		}
		directoryValue.setText(directoryPathName);

		splitFileManagerPath.addComponent(pathRow);
		splitFileManagerPath.addComponent(search);
		// The path label takes the top 20% of a vertical split. Below it, a horizontal split gives
		// 20% to the path row and the rest to the table.
		VerticalSplitPanel splitFileManagerDirectory = new VerticalSplitPanel();
		splitFileManagerDirectory.setSplitPosition(20.0F,Extent.PERCENT);
		splitFileManagerDirectory.addComponent(directoryValue);
		splitFileManagerDirectory.addComponent(splitFileManagerPath);

		searchTab = new GenericSingleTabPane(this, Messages.getString("menu.title.configure.filemanager"), splitFileManagerDirectory);
		// Loads the table once, after all components are assembled.
		search.refresh();
	}


	public Component getPane() {
		return searchTab;
	}
	
	//Handle actions of this controller
	private final ActionListener mainActionListener = new ActionListener() {
		private static final long serialVersionUID = 1625735024107409195L;
		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			String command = actionEvent.getActionCommand();
			//Reload the table from the root directory when the entry point changes
			if (command.equals(EVENT_CHANGE_ENTRY_POINT)){
				FileManagerBean fManagerBean = new FileManagerBean();
				String selectedField = null;
				try {
					// Takes the path from model.getRoot(null), not from the value chosen in the
					// select field.
					selectedField = model.getRoot(null).getPathName();
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
					return;
				}
				// Goes on only when the root ends in a slash or backslash, and then drops that
				// last character. For example, "/opt/files/" becomes "/opt/files".
				if(selectedField == null || !(selectedField.endsWith("/") || selectedField.endsWith("\\"))) return; 
				selectedField = selectedField.substring(0, selectedField.length()-1);
				fManagerBean.setPathName(selectedField);
				fManagerBean.setPathNameEncoded(URLEncoder.encode(selectedField));
				search.init(fManagerBean);
				// The current directory is read back from the bean's "pathName" attribute after
				// the pane has been bound to it.
				directoryPathName = (String)fManagerBean.getAttribute("pathName");
				directoryValue.setText(directoryPathName);
				try {
					// If find fails, the pane is unbound and cleared, so it shows no stale rows.
					model.find(fManagerBean,null);
					search.refresh();
				} catch (ExceptionConsole e) {
					search.init(null);
					search.clear();
					Util.showExceptionDialog(e);
				}
			} 
		}
	};

	public void fileManagerTablePane_Search() {
		// Drops any bean waiting for delete confirmation before reloading.
		selected = null;
		search.refresh();
	}

	public void fileManagerTablePane_Open(FileManagerBean bean){
		// Binds the pane to the opened directory and adopts that directory's pathName as the
		// current one.
		search.init(bean);
		directoryPathName = (String)bean.getAttribute("pathName");
		directoryValue.setText(directoryPathName);
		search.refresh();
	}

	public void fileManagerTablePane_Back(){
		FileManagerBean fileManagerBean = new FileManagerBean();
		// The parent is the current path cut at its last File.separator, so "/opt/files/in" gives
		// "/opt/files". With no separator, the bean stays empty and isAllowed decides on it.
		if(directoryPathName != null && directoryPathName.contains(File.separator)){
			fileManagerBean.setPathNameEncoded(URLEncoder.encode(directoryPathName.substring(0,directoryPathName.lastIndexOf(File.separator))));
			fileManagerBean.setPathName(directoryPathName.substring(0, directoryPathName.lastIndexOf(File.separator)));
		}
		try {
			// Moves up only when the model allows the parent for the user's resources. Otherwise
			// it warns and returns, leaving the current directory unchanged and skipping the
			// refresh.
			if(!model.isAllowed(fileManagerBean, getResources())){
				Util.showWarningDialog(Messages.getString("filemanager.dir.not.allowed"));
				return;
			} else {
				directoryPathName = fileManagerBean.getPathName();
				search.init(fileManagerBean);
				directoryValue.setText(directoryPathName);
			}
		} catch (ExceptionConsole e) {
			// On a model error the pane is re-bound to the current directory.
			logger.error(e);
			Util.showExceptionDialog(e);
			FileManagerBean fmanager = new FileManagerBean();
			fmanager.setPathNameEncoded(URLEncoder.encode(directoryPathName));
			fmanager.setPathName(directoryPathName);
			search.init(fmanager);
		} catch (Exception e){
			logger.error(e);
			Util.showExceptionDialog(e);
		}
		// Refresh runs after a successful move and after either kind of exception.
		search.refresh();
	}

	public void fileManagerTablePane_Download(FileManagerBean bean){
		if(bean==null){
			Util.showExceptionDialog(Messages.getString("pane.select.oneelement"));
			return;
		}
		logger.info("File Downlad "+this.getClass());		
			
		try {
			// Wraps the single bean in a BeanList because downloadFile takes a list.
			BeanList<FileManagerBean> files = new BeanList<FileManagerBean>();
			files.add(bean);
			model.downloadFile(files);
		} catch (ExceptionConsole e) {
			logger.error("Error during downloading files "+ selected,e);
			Util.showExceptionDialog(e);
		}
	}

	public void fileManagerTablePane_Delete(FileManagerBean bean){
		if(bean==null){
			Util.showExceptionDialog(Messages.getString("pane.select.oneelement"));
			return;
		}
		selected = bean; 
		// The "deleteFile" key passed here is the prefix of the deleteFile_OK and deleteFile_KO
		// handlers below.
		Util.showConfirmMessage(
				Messages.getString("file.delete.title"), Messages.getString("file.delete.message"),
				"deleteFile", this);
	}

	public void deleteFile_OK(){
		logger.info("File Delete "+this.getClass());		
		try {
			// If the delete fails, selected keeps the bean and the table is not refreshed.
			model.delete(selected);
			search.refresh();
			this.selected = null;
		} catch (ExceptionConsole e) {
			logger.error("Error during deleting file "+ selected,e);
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * Cancelling does nothing, so selected stays set until the next Search or a successful delete.
	 */
	public void deleteFile_KO(){}

	public void fileManagerTablePane_Upload() {
		// Creates a modal upload pane on the table pane; uploadFile later reads the chosen file
		// from this instance.
		fileManagerUploadPane = new FileManagerUploadPane(this, Messages.getString("filemanager.upload.title"));
		fileManagerUploadPane.setModal(true);
		search.addComponent(fileManagerUploadPane);
		search.refresh();
	}

	public void fileManagerTablePane_CreateDir(FileManagerBean bean){
		FileManagerBean rootBean = new FileManagerBean();
		// The current directory goes to the model as the parent bean. The new directory's path is
		// the current path, a separator and the name, so "/opt/files" and "logs" give
		// "/opt/files/logs" where the separator is "/".
		rootBean.setPathNameEncoded(URLEncoder.encode(directoryPathName));		
		rootBean.setDirectoryName(directoryPathName);
		bean.setPathName(directoryPathName + File.separator + bean.getFileName());
		try {
			model.createDirectory(bean, rootBean);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		search.refresh();
	}

	public void uploadFile() {
		FileManagerBean fToUpload = new FileManagerBean();
		// Needs fileManagerUploadPane set by fileManagerTablePane_Upload. The path is split at its
		// last separator, so "/tmp/up/a.csv" gives path "/tmp/up" and file name "a.csv".
		String fileToUploadPath = fileManagerUploadPane.getFileNamePath();
		fToUpload.setPathName(fileToUploadPath.substring(0, fileToUploadPath.lastIndexOf(File.separator)));  
		fToUpload.setFileName(fileToUploadPath.substring(fileToUploadPath.lastIndexOf(File.separator)+1, fileToUploadPath.length()));
		FileManagerBean rootFile = new FileManagerBean();
		rootFile.setPathNameEncoded(URLEncoder.encode(directoryPathName));
		rootFile.setDirectoryName(directoryPathName);
		// The parent bean carries the real file name from the upload pane, separately from the
		// name taken from the upload path.
		rootFile.setFileName(fileManagerUploadPane.getRealFileName());
		try {
			model.uploadFile(fToUpload,rootFile);
			search.refresh();
		} catch (ExceptionConsole e) {
			logger.error("Error during import operation", e);
			Util.showExceptionDialog(e);
		}
	}


	public void fileManagerTablePane_Rename(FileManagerBean bean){
		try {
			model.rename(bean);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		// Refreshes only after a successful rename; on failure the dialog is shown and the table
		// is left as it was.
		search.refresh();
	}

	public void fileManagerDetailPane_Save(){
		search.refresh();
	}

	/**
	 * Copies the permitted resource paths into a list model for the entry point selector and wraps
	 * any failure in ExceptionConsole.
	 */
	public DefaultListModel getEntryPoints() throws ExceptionConsole{
		try {
			List<String> resourcePersonReview = getResources();
			ArrayList<String> resourceList = new ArrayList<String>();
			for (int i = 0; i < resourcePersonReview.size(); i++) {
				String resource = resourcePersonReview.get(i);
				resourceList.add(resource);
			}
			return new DefaultListModel(resourceList.toArray());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Asks the security context for the "FileManager"/"Path" resources of the user's current
	 * roles. An empty result falls back to the model root path, and a null result gives an empty
	 * list. Each resource loses everything up to its second "/", so "a/b/c/d" becomes "c/d"; where
	 * no "/" is found, indexOf returns -1 and substring(0) keeps the string unchanged.
	 */
	private List<String> getResources() throws ExceptionConsole{
		ArrayList<String> resourceList = new ArrayList<String>();
		SecurityContext ctx;
		try {
			ctx = Console.getApp().getAuth().getSecCtx();
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
		ArrayList<String> resourcePersonReview;
		try {
			resourcePersonReview = ctx.getResourcesByRoles(ctx.getRoles(), "FileManager", "Path", null);
		} catch (SecurityFWException e) {
			throw new ExceptionConsole(e);
		}
		if(resourcePersonReview != null && resourcePersonReview.size() == 0){
			resourceList.add(model.getRoot(null).getPathName());
		}
		if(resourcePersonReview != null){
			for (int i = 0; i < resourcePersonReview.size(); i++) {
				String resource = resourcePersonReview.get(i);
				int indx = resource.indexOf("/");
				resource = resource.substring(indx+1);
				indx = resource.indexOf("/");
				resource = resource.substring(indx+1);
				resourceList.add(resource);
			}
		}
		return resourceList;
	}

}

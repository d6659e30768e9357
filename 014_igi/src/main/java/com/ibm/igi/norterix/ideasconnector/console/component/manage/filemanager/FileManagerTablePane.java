/*
 * Shows a directory listing as a table of FileManagerBean rows and turns the user's clicks into
 * named controller actions. The constructor builds the Upload and Create Directory bar buttons,
 * the six-column model and an inline cell renderer. For each row and column, the renderer chooses
 * between a label, the '..' back button, or permission-gated Open, Download, Rename and Delete
 * buttons. Every button reports to the single mainActionListner through its action command. For
 * row buttons, the listener reads the bean stored on the button under "obj" and forwards it to the
 * Ctrl by action name, showing a popup first for rename and directory creation. init replaces
 * searchBean, which refresh then passes to start.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.filemanager;

import com.norterix.ideasconnector.common.bean.FileManagerBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.model.filemanager.MdFileManager;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class FileManagerTablePane extends DefaultPMPaneTable {
	
	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -358313867670438135L;
	/**
	 * Action commands set on the buttons and matched by mainActionListner; the values must stay
	 * distinct because dispatch is by string equality.
	 */
	private static final String EVENT_OPEN = "EVENT_OPEN";
	private static final String EVENT_BACK = "EVENT_BACK";
	private static final String EVENT_UPLOAD = "EVENT_UPLOAD";
	private Button buttonUpload;
	private Button buttonCreateDirectory;
	private static final String EVENT_DOWNLOAD = "EVENT_DOWNLOAD";
	private static final String EVENT_DELETE = "EVENT_DELETE";
	private static final String EVENT_DELETE_DIRECTORY = "EVENT_DELETE_DIRECTORY";
	private static final String EVENT_RENAME = "EVENT_RENAME";
	private static final String EVENT_CREATE_DIR = "EVENT_CREATE_DIR";
	
	/**
	 * Criteria that refresh hands to start; it begins as an empty bean, is replaced by init and is
	 * reset to a new empty bean by the "ricerca" command.
	 */
	private FileManagerBean searchBean = new FileManagerBean();
	private Ctrl ctrl;
	private IdeasTableModel pmTabel;
	/**
	 * Only stored and returned; nothing in this class reads it.
	 */
	private String filePath;
	/**
	 * Detail pane of the most recent rename or create-directory popup; the popup's OK reads this
	 * field when it is clicked, not when the popup is built.
	 */
	private FileManagerDetailPane detailEdit;
	/**
	 * Last row button clicked; its "obj" value is the bean sent to the controller.
	 */
	private Button buttonRow;

	public FileManagerTablePane(IModel imodel, Ctrl ctrl) {
		super(imodel);
		this.ctrl = ctrl;
		// mainActionListner is set by an instance field initializer, which runs after super
		// returns and before the rest of this body, so initButtons and setBottonRow receive a
		// non-null listener.
		initButtons();
		setBottonRow(mainActionListner, true);
		disabilitaAdd(); 
		disabilitaRemove();
		setMainScreen(null, new Extent(0));
		// Column names in display order; the renderer below branches on these exact strings, so
		// renaming one here means changing the matching branch.
		List<String> colTable = new ArrayList<String>();
		colTable.add("open");
		colTable.add("fileName"); 
		colTable.add("size");
		colTable.add("type");
		colTable.add("date");
		colTable.add("operations");
		
		List<String> colType = new ArrayList<String>();
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("Date");

		setSuffisso("filemanager."); 
		pmTabel = new IdeasTableModel(colTable, colType, null);
		// With NO_SELECTION, rows are acted on only through their own buttons, each of which
		// carries its row bean.
		setTable(pmTabel, SelectionBehavior.NO_SELECTION, new BasicTableCellRenderer(0) {
			private static final long serialVersionUID = -2433101205183851597L;
			private Row operationButtons;

			@Override
			protected Component getComponent(AbstractBean currentBean, String columnName) {
				
				// A fresh Row is built for every cell and is returned empty for cells that no
				// branch fills, such as the open column of a plain file.
				operationButtons = new Row();
				operationButtons.setMargin(true);
				
				// Case 'Back' Button
				if ((currentBean.getAttribute("fileName") == null) && !(columnName.equals("open"))) {
					return new Label("");
				}
				
				// Case 'Open' Button
				else if (columnName.equals("open")) {
					// Case 'Back' Button
					if ((currentBean.getAttribute("fileName") == null)) {
						// The '..' button carries the bean, but the listener ignores it and only
						// asks the controller to go back.
						Row row = new Row(); 
						row.setMargin(true);
						Button buttonBack = new Button();
						buttonBack.setText("..");
						buttonBack.setToolTipText(Messages.getString("filemanager.search.button.monitor.back"));
						buttonBack.setStyleName("Icon-Button-TextOnly");
						buttonBack.setActionCommand(EVENT_BACK);
						buttonBack.addActionListener(mainActionListner);
						buttonBack.set("obj", currentBean);
						buttonBack.setWidth(new Extent(30, Extent.PERCENT));
						row.add(buttonBack);
						return row;
					}
					else {
						// Every row with a fileName must carry a non-null Boolean directory
						// attribute, because it is unboxed here and in the type, size and
						// operations branches.
						if ((Boolean) currentBean.getAttribute("directory")) {
							Button openButton = null;
							try {
								// With FIND_FM modify rights the button gets the bean; otherwise
								// it is shown disabled and has no bean. If the rights check
								// throws, openButton stays null and the cell is an empty Row.
								if(Console.getApp().getAuth().isProcessModifyAuth("Connectors/FIND_FM")) {
									openButton = getButtonOpen();
									openButton.set("obj", currentBean);
								}
								else {
									openButton = getButtonOpen();
									openButton.setEnabled(false);
								}
							} catch (Exception e) {
								logger.error(e.getMessage(), e);
							}
							
							if (openButton != null) {
								operationButtons.add(openButton);
							}							
							
						}			
					}
				}
				
				// Case File Name Component
				if (columnName.equals("fileName")) {
					Label label = new Label();
					label.setStyleName("Default-Label");
					label.setText((String) currentBean.getAttribute("fileName"));

					return label;
				}
				
				// Case Type (file or DIR) Component
				if (columnName.equals("type")) {
					Label label = new Label();
					label.setStyleName("Default-Label");
					// Directories show DIR and files show their fileType text; for example, a bean
					// with directory=false and fileType "txt" shows txt.
					if ((Boolean) currentBean.getAttribute("directory")) {
						label.setText("DIR");
					}
					else {
						label.setText((String) currentBean.getAttribute("fileType"));
					}
					
					return label;
				}
				
				// Case Size Component
				if (columnName.equals("size")) {
					Label label = new Label();
					label.setStyleName("Default-Label");
					// Directories leave the size cell blank; for files, fileSize is shown as the
					// string it already is, with no formatting here.
					if (!(Boolean) currentBean.getAttribute("directory")) {
						label.setText((String) currentBean.getAttribute("fileSize"));
					}
					
					return label;
				}
				
				// Case Date Component
				if (columnName.equals("date")) {
					// Dates go to the base renderer, which matches the Date type declared for this
					// column.
					return super.getComponent(currentBean, columnName);
				}
				
				// Case Operation Button Component
				if (columnName.equals("operations")) {
					
					//DOWNLOAD
					if (!(Boolean) currentBean.getAttribute("directory")) {
						Button downloadButton = null;
						try {
							if(Console.getApp().getAuth().isProcessModifyAuth("Connectors/DOWNLOAD_FM")) {
								downloadButton = getButtonDownload();
								downloadButton.set("obj", currentBean);
							}
							else {
								downloadButton = getButtonDownload();
								downloadButton.setEnabled(false);
							}
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
						if (downloadButton != null) {
							operationButtons.add(downloadButton);
						}
					}
					
					//RENAME
					if (!(Boolean) currentBean.getAttribute("directory")) {
						Button renameButton = null;
						try {
							if(Console.getApp().getAuth().isProcessModifyAuth("Connectors/RENAME_FM")) {
								renameButton = getButtonRename();
								renameButton.set("obj", currentBean);
							}
							else {
								renameButton = getButtonRename();
								renameButton.setEnabled(false);
							}
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
						if (renameButton != null) {
							operationButtons.add(renameButton);
						}
					
						//DELETE
						Button deleteButton = null;
						try {
							if(Console.getApp().getAuth().isProcessModifyAuth("Connectors/DELETE_FM")) {
								deleteButton = getButtonDelete();
								deleteButton.set("obj", currentBean);
							}
							else {
								deleteButton = getButtonDelete();
								deleteButton.setEnabled(false);
							}
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
						if (deleteButton != null) {
							operationButtons.add(deleteButton);
						}
					} else {
						Button deleteDirButton = null;
						try {
							if (Console.getApp().getAuth().isProcessModifyAuth("Connectors/DELETE_FM")) {
								deleteDirButton = getButtonDeleteDir();
								deleteDirButton.set("obj", currentBean);
							} else {
								deleteDirButton = getButtonDeleteDir();
								deleteDirButton.setEnabled(false);
							}
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
						if (deleteDirButton != null) {
							operationButtons.add(deleteDirButton);
						}
					}
				}				
				return operationButtons;
			}

		}, null); 
	}

	/**
	 * Obtain Open Button
	 */
	public Button getButtonOpen() {
		// Builds a new, unbound button on each call; the renderer sets "obj" only when the user
		// may act, so a disabled button never carries a bean.
		Button buttonOpen = new Button();
		buttonOpen.setText(Messages.getString("filemanager.search.button.monitor.open"));
		buttonOpen.setToolTipText(Messages.getString("filemanager.search.button.monitor.open"));
		buttonOpen.setStyleName("Icon-Button-TextOnly");
		buttonOpen.setActionCommand(EVENT_OPEN);
		buttonOpen.addActionListener(mainActionListner);
		return buttonOpen;
	}
	
	/**
	 * Obtain Download Button
	 */
	public Button getButtonDownload() {
		Button buttonDownload = new Button();
		buttonDownload.setText(Messages.getString("filemanager.search.button.monitor.download"));
		buttonDownload.setToolTipText(Messages.getString("filemanager.search.button.monitor.download"));
		buttonDownload.setStyleName("Icon-Button-TextOnly");
		buttonDownload.setActionCommand(EVENT_DOWNLOAD);
		buttonDownload.addActionListener(mainActionListner);
		return buttonDownload;
	}
	
	/**
	 * Obtain Delete Button
	 */
	public Button getButtonDelete() {
		// Both delete buttons end in the same controller action; only the command and the label
		// differ.
		Button buttonDelete = new Button();
		buttonDelete.setText(Messages.getString("filemanager.search.button.monitor.delete"));
		buttonDelete.setToolTipText(Messages.getString("filemanager.search.button.monitor.delete"));
		buttonDelete.setStyleName("Icon-Button-TextOnly");
		buttonDelete.setActionCommand(EVENT_DELETE);
		buttonDelete.addActionListener(mainActionListner);
		return buttonDelete;
	}
	/**
	 * Obtain Delete dir Button
	 */
	public Button getButtonDeleteDir() {
		Button buttonDirDelete = new Button();
		buttonDirDelete.setText(Messages.getString("filemanager.search.button.monitor.delete.directory"));
		buttonDirDelete.setToolTipText(Messages.getString("filemanager.search.button.monitor.delete.directory"));
		buttonDirDelete.setStyleName("Icon-Button-TextOnly");
		buttonDirDelete.setActionCommand(EVENT_DELETE_DIRECTORY);
		buttonDirDelete.addActionListener(mainActionListner);
		return buttonDirDelete;
	}
	
	
	/**
	 * Obtain Rename Button
	 */
	public Button getButtonRename() {
		Button buttonRename = new Button();
		buttonRename.setStyleName("Icon-Button-TextOnly");
		buttonRename.setActionCommand(EVENT_RENAME);
		buttonRename.addActionListener(mainActionListner);
		buttonRename.setToolTipText(Messages.getString("filemanager.search.button.monitor.rename"));			
		buttonRename.setText(Messages.getString("filemanager.search.button.monitor.rename"));
		return buttonRename;
	}
	
	/**
	 * Init Upload button, Create Directory
	 */
	private void initButtons() {
		buttonUpload = new Button();
		buttonUpload.setText(Messages.getString("filemanager.search.button.monitor.upload"));
		buttonUpload.setToolTipText(Messages.getString("filemanager.search.button.monitor.upload"));
		buttonUpload.setStyleName("Icon-Button-TextOnly");
		buttonUpload.setActionCommand(EVENT_UPLOAD);
		buttonUpload.addActionListener(mainActionListner);
		
		buttonCreateDirectory = new Button();
		buttonCreateDirectory.setText(Messages.getString("filemanager.search.button.monitor.create.dir"));
		buttonCreateDirectory.setToolTipText(Messages.getString("filemanager.search.button.monitor.create.dir"));
		buttonCreateDirectory.setStyleName("Icon-Button-TextOnly");
		buttonCreateDirectory.setActionCommand(EVENT_CREATE_DIR);
		buttonCreateDirectory.addActionListener(mainActionListner);
		
		// Both bar buttons are always added. The UPLOAD_FM right, which also governs Create
		// Directory, only decides whether they are enabled, and a rights check that throws leaves
		// both disabled.
		try {
			if(Console.getApp().getAuth().isProcessModifyAuth("Connectors/UPLOAD_FM")) {
				buttonUpload.setEnabled(true);
				addButton(buttonUpload, true); 
				buttonCreateDirectory.setEnabled(true);
				addButton(buttonCreateDirectory, true);
			}
			else {
				buttonUpload.setEnabled(false);
				addButton(buttonUpload, true); 
				buttonCreateDirectory.setEnabled(false);
				addButton(buttonCreateDirectory, true);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			buttonUpload.setEnabled(false);
			addButton(buttonUpload, true); 
			buttonCreateDirectory.setEnabled(false);
			addButton(buttonCreateDirectory, true);
		}
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	private final ActionListener mainActionListner = new ActionListener() {
		private static final long serialVersionUID = 4717743342130586310L;

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			String command = actionEvent.getActionCommand();
			// The "ricerca" command drops any criteria set by init and reloads with an empty bean.
			if (command.equals("ricerca")) {
				searchBean = new FileManagerBean();
				refresh();
				return;
			}
			if (command.equals(EVENT_OPEN)) {
				// The bean comes from the button that fired, not from a table selection.
				buttonRow = (Button) actionEvent.getSource();
				
				// The controller receives a one-element array holding the row bean, and the named
				// action decides what opening means.
				ctrl.executeParams("fileManagerTablePane_Open", new Object[] { (FileManagerBean) buttonRow.get("obj") });
				return;
			}
			if (command.equals(EVENT_RENAME)) {
				buttonRow = (Button) actionEvent.getSource();
				
				// The rename pane starts from the row bean and has its own buttons removed, so
				// submission goes only through the popup's OK.
				detailEdit = new FileManagerDetailPane(true, (MdFileManager) imodel, ctrl);
				detailEdit.init((FileManagerBean) buttonRow.get("obj"));
				detailEdit.removeAllDetailPaneButtons();
				// OK passes detailEdit's modified bean to the controller and then closes the
				// popup.
				MD2 m = new MD2("", MD2.POPUP_TYPE.TYPE_OK, null, detailEdit) {
					private static final long serialVersionUID = -3066070788454330075L;

					public void OK() {
						ctrl.executeParams("fileManagerTablePane_Rename", new Object[] { detailEdit.getModifiedBean() });
						close();
					}

				};
				// Both popup forms use the same fixed size of 600 by 150.
				m.setWidth(600);
				m.setHeight(150);
				m.setCtrl(ctrl);
				m.show();
				return;
			}
			if (command.equals(EVENT_BACK)) {				
				ctrl.execute("fileManagerTablePane_Back");
				return;
			}
			if (command.equals(EVENT_UPLOAD)) {
				ctrl.execute("fileManagerTablePane_Upload");
				return;
			}
			if (command.equals(EVENT_CREATE_DIR)) {
				
				// Create directory uses the four-argument pane constructor and init(null), so the
				// pane starts with no bean.
				detailEdit = new FileManagerDetailPane(true, true, (MdFileManager) imodel, ctrl);
				detailEdit.init(null);
				detailEdit.removeAllDetailPaneButtons();
				MD2 m = new MD2("", MD2.POPUP_TYPE.TYPE_OK, null, detailEdit) {
					private static final long serialVersionUID = -5147847063291186152L;

					public void OK() {
						ctrl.executeParams("fileManagerTablePane_CreateDir", new Object[] { detailEdit.getModifiedBean() });
						close();
					}

				};
				m.setWidth(600);
				m.setHeight(150);
				m.setCtrl(ctrl);
				m.show();
				return;
			}
			// Directory and file deletes share the fileManagerTablePane_Delete action, and the
			// controller gets only the bean.
			if (command.equals(EVENT_DELETE_DIRECTORY)) {
				buttonRow = (Button) actionEvent.getSource();
				ctrl.executeParams("fileManagerTablePane_Delete", new Object[] { (FileManagerBean) buttonRow.get("obj") });
				return;
			}
			if (command.equals(EVENT_DOWNLOAD)) {
				buttonRow = (Button) actionEvent.getSource();
				ctrl.executeParams("fileManagerTablePane_Download", new Object[] { (FileManagerBean) buttonRow.get("obj") });
				return;
			}
			if (command.equals(EVENT_DELETE)) {
				buttonRow = (Button) actionEvent.getSource();
				ctrl.executeParams("fileManagerTablePane_Delete", new Object[] { (FileManagerBean) buttonRow.get("obj") });
				return;
			}
		}
	};

	public void init(AbstractBean bean) {
		// Casts the given bean, so any argument that is not a FileManagerBean throws
		// ClassCastException here.
		searchBean = (FileManagerBean) bean;
	}

	public void refresh() {
		// Passes the current criteria to start from the base table class, which reloads the rows.
		start(searchBean);
	}

	public void navigator_Select() {
		// Forwards navigator selection to the controller with no argument.
		ctrl.execute("fileManagerTablePane_Select");
	}

	public FileManagerBean getSearchBean() {
		return searchBean;
	}
}

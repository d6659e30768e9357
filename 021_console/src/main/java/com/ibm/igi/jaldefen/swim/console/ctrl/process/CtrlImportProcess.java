/*
 * Imports a process from an uploaded export file. The constructor opens the upload pane. Its
 * import callback checks the file's prerequisites, which yields an export bean, and the bean's
 * first process feeds a detail pane shown in a yes/cancel popup. Confirming copies the chosen
 * activities into that process, requires an application, and runs the import. The success dialog
 * carries the tag GestioneImportProcess, which matches the handlers with that prefix; the OK
 * handler refreshes the table in the left pane of the two-pane layout kept from construction.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl.process;

import com.norterix.pd.common.bean.export.ExpProcess;
import com.norterix.pd.common.bean.export.ExportProcessBean;
import com.norterix.pd.common.bean.export.activity.Activity;
import com.ibm.igi.jaldefen.swim.console.component.process.upload.ExportedProcessUploadPane;
import com.ibm.igi.jaldefen.swim.console.component.process.upload.ProcessFilefilter;
import com.ibm.igi.jaldefen.swim.console.component.process.upload.detail.ProcessImportDetailTabPane;
import com.ibm.igi.jaldefen.swim.console.ctrl.util.SwimCtrl;
import com.ibm.igi.jaldefen.swim.console.model.MdExportProcess;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.List;

public class CtrlImportProcess extends SwimCtrl {

	public static final String COPYRIGHT 
	= "Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -7999841216775029251L;
	
	private transient MdExportProcess mdExportProcess;
	
	private ExportedProcessUploadPane exportedProcessUploadPane;

	private TwoVerticalPane twoPane;

	
	public CtrlImportProcess(Component c) { 
		// The component must be a TwoVerticalPane; any other type fails here with a
		// ClassCastException.
		twoPane = TwoVerticalPane.class.cast(c);
		mdExportProcess = new MdExportProcess(null);
		ProcessFilefilter pfFilter = new ProcessFilefilter();
		exportedProcessUploadPane 
			= new ExportedProcessUploadPane(Messages.getFormattedString("process.import.upload.title", new String[] {String.valueOf(pfFilter)}), this);
		exportedProcessUploadPane.show();
	}
	
	public void ExportedProcessUploadPane_import() {
		
		String input = exportedProcessUploadPane.getInputFilePath();
		ExportProcessBean process2Import = null;
		try {
			// Console exceptions are shown as they are. Any other failure is shown only as the
			// generic system error, with the details in the log.
			process2Import = mdExportProcess.checkPreRequisiteXml(input);
		} 
		catch (ExceptionConsole e) {
			logger.error("Error during check process prerequisite", e);
			Util.showExceptionDialog(e);
			return;
		} 
		catch (Throwable e) {
			logger.error("Error during check process prerequisite", e);
			Util.showExceptionDialog(new Exception(Messages.getString("ERROR.SYSTEM")));
			
			return;
		}
		
		// A null bean ends the import with just a log entry and no message to the user.
		if (process2Import == null) {
			logger.error("Error! the process bean from xml is null. I exit");
			return;
		}
		
		
		// Only the first process in the bean is used, so the list must hold at least one entry.
		final ProcessImportDetailTabPane detailTabPane = new ProcessImportDetailTabPane
				((ExpProcess)process2Import.getProcessList().get(0));

		
		final ExportProcessBean processImportClone = process2Import;
		try {
			MD2 md = new MD2(Messages.getFormattedString("process.import.conflict.title", 
					new String[] {((ExpProcess)process2Import.getProcessList().get(0)).getProcessName()}), 
					MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, detailTabPane) {

				private static final long serialVersionUID = -7960232726192129471L;
				@Override
				public void OK() {
					List<Activity> activitySelected = detailTabPane.getSelectedActivityToOverride();
					logger.info("activitySelected " + activitySelected);
					((ExpProcess)processImportClone.getProcessList().get(0)).setActivities(activitySelected);
					String application = detailTabPane.getApplicationSelected();
					// Without an application a warning appears and the popup stays open for
					// another try.
					if (application == null) {
							Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"),
									Messages.getString("application.select"), 5, "GestioneImportProcess", CtrlImportProcess.this);
						return;
					}
					
					doImport(processImportClone, application);
					close();
				}

				@Override
				public void KO() {
					close();
				}
			};
				
			
			md.setWidth(700);
			md.setHeight(450);
			md.show();
			// With closing disabled, only the OK and cancel handlers close the popup.
			md.setClosable(false);
		} 
		catch (Exception e1) {
			logger.error("error during swo conflict attributes",  e1);
			Util.showExceptionDialog(e1);
			return;
		}
		
	}
	
	public void doImport_OK() {
	}

	
	private void doImport(ExportProcessBean process2Import, String applicationSelected) {
		try {
			// Any failure, of whatever type, is shown as the generic system error; the cause
			// appears only in the log.
			mdExportProcess.doImportProcess(process2Import, applicationSelected);
			Util.showMessageDialog(Messages.getCommonString("message.info"),
					Messages.getString("process.import.menu.ok"), "GestioneImportProcess", this);
		} 
		catch (Throwable e) {
			logger.error("Error during import process", e);
			Util.showExceptionDialog(new Exception(Messages.getString("ERROR.SYSTEM")));
		}
	}
	
	public void toManyXmlFile_OK() {
		logger.debug("OK: do nothing");
	}
	
	public void toManyXmlFile_KO() {
		logger.debug("KO: do nothing");
	}
	
	public void GestioneImportProcess_KO() {
		logger.debug("KO: do nothing");
	}
	
	public void GestioneImportProcess_OK() {
		// The left pane must be a single-tab pane that holds a DefaultPMPaneTable; otherwise the
		// casts fail.
		DefaultPMPaneTable.class
				.cast(GenericSingleTabPane.class
				.cast(twoPane.getLeftPane(true)).getSinglePane()).refresh();
	}
	


}

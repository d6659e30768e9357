/*
 * Drives the import of zip archives of queries and reports from a two-pane console screen.
 * Construction takes the TwoVerticalPane, builds the query, report and import models, then opens
 * an import popup holding an ImportDetailPane. import_operation takes a list of unzipped files,
 * looks up the remote query and report interfaces and runs mdImport's doImport through a Worker
 * inside a progress popup. Closing that progress popup also closes the import popup held in the md
 * field and refreshes the table in the left pane.
 */
package com.ibm.igi.norterix.report.console.ctrl.imports;

import com.norterix.crossreport.common.interfaces.IQuery;
import com.norterix.crossreport.common.interfaces.IReport;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.report.console.component.imports.ImportDetailPane;
import com.ibm.igi.norterix.report.console.component.imports.fileupload.ZipFilefilter;
import com.ibm.igi.norterix.report.console.component.progressbar.RunnableProgressPane;
import com.ibm.igi.norterix.report.console.component.progressbar.Worker;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.model.importexport.MdImport;
import com.ibm.igi.norterix.report.console.model.query.MdQuery;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * Controller
 *
 */
public class CtrlImport extends MainCtrl  {
	/**
	 * <p> Contiene il codice;
	 */
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
			"\n" ;

    private static final long serialVersionUID = -6540200252510397511L;

    //--------------------------
    /**
     * Il pannello principale
     */
	private Component component;
	/**
	 * <p> Detail pane;
	 */
	private ImportDetailPane importDetailPane;
	
	/**
	 * Holds both sides of the screen: the right pane becomes component, and the table in the left
	 * pane is refreshed after imports.
	 */
	private TwoVerticalPane twoVerticalPane;
	
	private MdQuery mdQuery;
	private MdReport mdReport;
	private MdImport mdImport;

	public CtrlImport(Component comp){
		twoVerticalPane = TwoVerticalPane.class.cast(comp);
		this.component=twoVerticalPane.getRightPane();
		try {
			mdQuery=new MdQuery();
			mdReport=new MdReport();
			mdImport=new MdImport();
		} catch (Exception e) {
			logger.error("Error during "+this.getClass()+" creation",e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			// Returning here skips building the detail pane and popup, so importDetailPane stays
			// null and later calls that use it would fail.
			return;
		}
		// This pane is soon replaced by the one built in addPopUp, which DO_TabChange reaches on
		// the next line.
		importDetailPane =new ImportDetailPane(null,this,new ZipFilefilter());
		DO_TabChange();
	}
	
	
	
	/**
	 * Both end methods only reset the progress pane of the current importDetailPane, making it
	 * ready for another run.
	 */
	public void endWithError(){
		importDetailPane.getBatchProgressPane().reset();
	}
	
	public void endWithoutError(){
		importDetailPane.getBatchProgressPane().reset();
	}
	
	
	
	public void import_operation(ArrayList<File> unzippedFileList){
		// An empty list returns with no message; a null list throws NullPointerException here,
		// because this check is outside the try block.
		if (unzippedFileList.isEmpty() )
			return;
		try
		{
			
			final RunnableProgressPane pp=importDetailPane.getBatchProgressPane();
			pp.reset();
	    	// The override choices are read once, before the worker is built, so the run uses the
	    	// values shown at this moment.
	    	boolean overrideQuery=importDetailPane.overrideQuery();
	    	boolean overrideReport=importDetailPane.overrideReport();
	    	/**
	    	 * Prende le istanze di Query/Report da qui a passare
	    	 */
	    	IQuery iquery = null;
	    	IReport ireport= null;
	    	try {
	    		// Both remote interfaces are looked up before any popup opens; a RemoteException
	    		// stops the import with a generic error, and any other failure falls to the
	    		// Throwable catch below.
	    		iquery=(IQuery)InterfaceFactory.getInterface("crossreport.QueryEJB");
	    		ireport=(IReport)InterfaceFactory.getInterface("crossreport.ReportEJB");
			  } catch (RemoteException e) {
				logger.error("Error during lookup IQuery/IReport Remote",e);
				Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));  
				return;
			  }
			//progress_PopUp
			
			
	    	
	        
	        Worker runnable = new Worker(mdImport ,"doImport", pp.getProgressBean(), 
	        		unzippedFileList,overrideQuery,overrideReport,Messages.getResourceBundle(),Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm(),iquery,ireport);
	        
	        // The runnable must be set before md.show(), because the overridden show() calls
	        // pp.start().
	        pp.setRunnable(runnable);
	        
	        MD2 md = new MD2(Messages.getString("import.progresspane.title"), MD2.POPUP_TYPE.TYPE_CLOSE,null,pp){
					private static final long serialVersionUID = 8511874562800592468L;
					// Closing is refused while the progress bean is not done, so the popup stays
					// open during the import; once done, closing is enabled again before close().
					public void KO(){
						if(pp.getProgressBean().isDone()){
							this.setClosable(true);
							close();
						}else{
							Util.showExceptionDialog(Messages.getString("import.progresspane.cannotclose"));	
						}
					}
					
					@Override
					public void show() {
						super.show();
						// Closing is turned off only after super.show() has run, and then the
						// worker is started.
						this.setClosable(false);//false solo in show. il resto funziona normalmente
						pp.start();
					}
					@Override
					public void close() {
						// The md used by closeImportWindow is the field set in addPopUp, not the
						// local md declared above, so this also closes the import popup before the
						// left table is refreshed.
						super.close();
						closeImportWindow();
						
						//---bISOGNA RINFRESCARE LA LISTA
						
						Component pane=GenericSingleTabPane.class.cast(twoVerticalPane.getLeftPane()).getSinglePane();
						DefaultPMPaneTable.class.cast(pane).refresh();
					}
				};
				md.setWidth(300);
				md.setHeight(235);
				md.addStyleName("no-transition");
				md.show();
				md.center();
	        

			
			
			
			
			
		}catch(Throwable t){
			 // Any Throwable from building the worker or the popup is printed, logged and reported
			 // to the user as a generic error.
			 t.printStackTrace();
			 logger.error(t.getMessage(),t);
			 Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));  
		}

	}
	
	
	
	//--------------------------------------------------------------------------
	//-----------------REFRESH TAB (quando si modifica il contenuto della tabella
	//--------------------------------------------------------------------------
	
	
	
	private MD2 md;
	/**
	 * Requires addPopUp to have run first; otherwise md is null.
	 */
	private void closeImportWindow(){
		md.close();
	}
	
	/**
	 * Each call builds a new ImportDetailPane and a new popup and stores both in fields, replacing
	 * the ones that import_operation and closeImportWindow use.
	 */
	private void addPopUp(){
		importDetailPane =new ImportDetailPane(null,this,new ZipFilefilter());
		md = new MD2(Messages.getString("pane.import.title"), MD2.POPUP_TYPE.TYPE_CLOSE,null,importDetailPane){
				private static final long serialVersionUID = 1L;
				public void OK(){
					close();
					// The confirmation is given the action name REDO_Import; adding _OK or _KO to
					// it gives the names of the two methods below.
					Util.showConfirmMessage(Messages.getString("pane.import.title"),Messages.getString("pane.import.again.message"),"REDO_Import",CtrlImport.this);
					
				}
				public void KO(){
					close();
				}
			};
			md.setWidth(505);
			md.setHeight(270);
			md.setResizable(true);
			md.setClosable(false);
		md.show();
    	
	}

	// gestione post-conferma ripetizione operazione di import
	public void REDO_Import_OK() {
		// rinfresco la tabella
		Component pane=GenericSingleTabPane.class.cast(twoVerticalPane.getLeftPane()).getSinglePane();
		DefaultPMPaneTable.class.cast(pane).refresh();
		
		// riapro popup per import
		initImportPane();
		
	}

	// gestione post_negazione conferma ripetizione operazione di import
	public void REDO_Import_KO() {
		// rinfresco la tabella
		Component pane=GenericSingleTabPane.class.cast(twoVerticalPane.getLeftPane()).getSinglePane();
		DefaultPMPaneTable.class.cast(pane).refresh();
		
	}

	public void DO_TabChange() {
		initImportPane();
		
	}
	
	
	 /**
     * Inizializza import pane
     */
    private void initImportPane(){ 
    	addPopUp();
	}

}

/*
 * Moves processes in and out as XML through the remote process designer interface. An import takes
 * two steps. checkPreRequisiteXml parses the XML into an ExportProcessBean and checks it against
 * this application version; the bean it returns is what doImportProcess sends for import. An
 * export also takes two steps. buildExportProcessBean assembles the bean from a process and its
 * roles; doExportProcess turns it into XML and offers it as a zip download through
 * DownloadManager. Each call looks up the remote interface afresh and passes the session token and
 * working realm.
 */
package com.ibm.igi.jaldefen.swim.console.model;

import com.norterix.pd.common.bean.export.ExportProcessBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.norterix.pd.common.exceptions.ProcessException;
import com.norterix.pd.common.interfaces.IProcessD;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.swim.console.ctrl.util.DownloadManager;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJBException;

public class MdExportProcess extends Model {
	
	public static final String COPYRIGHT  = "Licensed Materials - Property of IBM\n"
		      + "5725-T18\n"
		      + "(C)Copyright IBM Corp. 2014-2016.\n"
		      + "US Government Users Restricted Rights - Use, duplication or\n"
		      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
		      + "\n";
	
	/**
	 * Given at construction, passed to DownloadManager on export and returned by getDummyLabel.
	 */
	private Label dummyLabel;
			
	public MdExportProcess(Label dummyLabel) {
		this.dummyLabel = dummyLabel;
	}


	@Override
	public BeanList<FrontendBean> find(FrontendBean bean, Paging paging) throws ExceptionConsole {
		return new BeanList();
	}

	/**
	 * Synchronized on this instance, like the import and export methods, so one model runs at most
	 * one of the three at a time.
	 */
	public synchronized ExportProcessBean checkPreRequisiteXml(String inputStringFile) throws ExceptionConsole {

		 IProcessD iprocess = null;
		 
		 try {
			 iprocess = (IProcessD)InterfaceFactory.getInterface("accessprovisioning.ProcessDesignerEJB");
		 } catch(RemoteException e) {
			 logger.error("Error during lookup IProcessD Remote",e);
			 throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));			 
		 }
		 
		 try {
			 
			 // Parsing must succeed before the check, and it is the parsed bean, not the raw
			 // string, that is checked and returned.
			 ExportProcessBean process2Import = iprocess.getBeanProcessFromXml(inputStringFile, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			 iprocess.checkPreRequisiteXml(process2Import, getApplicationVersion(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			 
			 return process2Import;
	     }  catch(BackendException e) {
	    	 // Unlike the other methods here, a server BackendException is passed through
	    	 // unchanged, so the user sees the server's own prerequisite error.
	    	 logger.error("BackendException during checkPreRequisiteXml with param "+e);
			 
			 throw new ExceptionConsole(e);
	 		
	     }  catch(EJBException t) {
	    	 logger.error("BackendException during checkPreRequisiteXml with param "+t);
		   	 if(t.getCause() instanceof BackendException){
			   		BackendException ex = BackendException.class.cast(t.getCause());
			   		throw new ExceptionConsole(ex);	    				 		
			   } 
		   	 else{
			   		throw new ExceptionConsole(new BackendException(0));	
			   	}	
	     } catch(Throwable e) {
			 // Any other Throwable becomes BackendException 0; only its string form is logged,
			 // with no stack trace.
			 logger.error("Exception during checkPreRequisiteXml with param "+e);
			 
			 throw new ExceptionConsole(new BackendException(0));	
		 }
		 		
	}

	public synchronized void doImportProcess(ExportProcessBean process2Import, String application) throws ExceptionConsole {
		
		 IProcessD iprocess = null;
		 
		 try {
			 iprocess = (IProcessD)InterfaceFactory.getInterface("accessprovisioning.ProcessDesignerEJB");
		 } catch(RemoteException e) {
			 logger.error("Error during lookup IProcessD Remote",e);
			 throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));			 
		 }
		 
		 try {
			 // No prerequisite check happens here; that is done by checkPreRequisiteXml on the
			 // bean it returns.
			 iprocess.importProcess(process2Import, application, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			 
	     }  catch(BackendException e) {
	    	 // Server errors on import are reported as ProcessException 30600 instead of the
	    	 // server's own exception.
	    	 logger.error("BackendException during importProcess with param "+e);
			 
			 throw new ExceptionConsole(new ProcessException(30600));
	 		
	     }  catch(EJBException t) {
	    	 logger.error("BackendException during importProcess with param "+t);
		   	 if(t.getCause() instanceof BackendException){
			   		BackendException ex = BackendException.class.cast(t.getCause());
			   		throw new ExceptionConsole(ex);	    				 		
			   } 
		   	 else{
			   		throw new ExceptionConsole(new BackendException(0));	
			   	}	
	     } catch(Throwable e) {
			 logger.error("Exception during importProcess with param "+e);
			 
			 throw new ExceptionConsole(new BackendException(0));	
		 }
		 
	}

	/**
	 * Builds a zip with a single XML entry and hands it to the download. Any Exception is
	 * logged and becomes ExceptionConsole, so the caller sees a failed export. Errors reach the
	 * last catch and also become ExceptionConsole.
	 */
	public synchronized void doExportProcess(ExportProcessBean processToExport) throws ExceptionConsole {
		
		 IProcessD iprocess = null;
		 
		 try {
			 iprocess = (IProcessD)InterfaceFactory.getInterface("accessprovisioning.ProcessDesignerEJB");
		 } catch(RemoteException e) {
			 logger.error("Error during lookup IProcessD Remote",e);
			 throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));			 
		 }
		 
		 ArrayList<byte[]> listFiles = new ArrayList<byte[]>();
		 ArrayList<String> listFileNames = new ArrayList<String>();
		 Date date = new Date();
		 // This stamp goes only into the entry name. The zip name takes its stamp from the
		 // separate Date passed below, so the two come from two clock reads.
		 String export_time = (new SimpleDateFormat("yyyyMMddHHmmss")).format(date);
		 String ZIP_EXPORT = "process_export.zip";
		 try {
			 
			 String xmlString = iprocess.getXmlProcessFromBean(processToExport, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			 
			 // getBytes uses the platform default charset.
			 listFiles.add(xmlString.getBytes());
			 // The entry name is the lower-cased working realm, then ".process.", the stamp and
			 // ".xml"; for example, realm "Main" gives "main.process.<stamp>.xml".
			 listFileNames.add(Console.getApp().getAuth().getWorkingRealm().toLowerCase()+".process."+export_time+".xml");
		
			 // The download name is built from process_export.zip, so the user gets
			 // process_export_<stamp>.zip holding the one XML entry.
			 new DownloadManager().save(ZIP_EXPORT, listFiles, listFileNames, new Date(), dummyLabel);
	     }  catch(Exception e) {
	    	 logger.error("Error",e);
	    	 throw new ExceptionConsole(new BackendException(0));
	     } catch(Throwable e) {
			 logger.error("Exception during doExportProcess with param "+e);
			 
			 throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));	
		 }
		 
	}
	
	/**
	 * Not synchronized, unlike the import and export methods.
	 */
	public ExportProcessBean buildExportProcessBean(CfgProcessBean process, List<EntitlementBean> roles) throws ExceptionConsole {
		
		 IProcessD iprocess = null;
		 
		 try {
			 iprocess = (IProcessD)InterfaceFactory.getInterface("accessprovisioning.ProcessDesignerEJB");
		 } catch(RemoteException e) {
			 logger.error("Error during lookup IProcessD Remote",e);
			 throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));			 
		 }
		 
		 try {
			 return iprocess.buildExportProcessBean(process, roles, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	     }   catch(BackendException e) {
	    	 // Server errors while building are reported as ProcessException 30601.
	    	 logger.error("BackendException during buildExportProcessBean with param "+e);
			 
			 throw new ExceptionConsole(new ProcessException(30601));
	 		
	     }  catch(EJBException t) {
	    	 logger.error("BackendException during buildExportProcessBean with param "+t);
		   	 if(t.getCause() instanceof BackendException){
			   		BackendException ex = BackendException.class.cast(t.getCause());
			   		throw new ExceptionConsole(ex);	    				 		
			   } 
		   	 else{
			   		throw new ExceptionConsole(new BackendException(0));	
			   	}	
	     } catch(Throwable e) {
			 logger.error("Exception during buildExportProcessBean with param "+e);
			 
			 throw new ExceptionConsole(new BackendException(0));	
		 }
	}

	public Label getDummyLabel() {
		return dummyLabel;
	}
}

/*
 * Imports a list of unpacked files, each as either a query or a report, through the IQuery and
 * IReport services, and reports progress and errors on one shared ProducerProgressBean. doImport
 * sets four steps per file and classifies each file by asking iquery first and then ireport. It
 * hands the file to importQuery or importReport, and each of these checks the type, validates,
 * then imports, taking one step and pausing up to half a second between stages. A failure adds
 * messages to the progress bean and calls done, and doImport stops the whole run as soon as it
 * sees the bean is done.
 */
package com.ibm.igi.norterix.report.console.model.importexport;

import com.norterix.crossreport.common.errorhandling.ImportException;
import com.norterix.crossreport.common.interfaces.IQuery;
import com.norterix.crossreport.common.interfaces.IReport;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.report.console.component.progressbar.ProducerProgressBean;
import com.ibm.igi.norterix.report.console.component.progressbar.ProgressBean;
import com.ibm.igi.norterix.report.console.ctrl.exception.QueryException;
import com.ibm.igi.norterix.report.console.model.MainModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.ejb.EJBException;

import org.apache.commons.io.FilenameUtils;

public class MdImport extends MainModel implements IModel,Serializable{

	private static final long serialVersionUID = 8812208551448190814L;
	
	/**
	 * Files are handled in list order, and the first failing or unrecognised file ends the run, so
	 * later files are not touched. The helpers' wait calls release this object's monitor during
	 * each pause.
	 */
	public synchronized void doImport(ProducerProgressBean progressBean, ArrayList<File> unzippedFileList,  boolean overrideQuery, boolean overrideReport, ResourceBundle resourceBundle, String token, String realm, IQuery iquery, IReport ireport) throws Exception {
		
			// Four steps per file match the nextStep calls: three inside the helper and one here
			// after it returns. For 3 files the bar has 12 steps.
			progressBean.setSteps(unzippedFileList.size()*4);
						
			for (File file : unzippedFileList) {
				
				String inputStringFile = file.getAbsolutePath();
				
				String baseName = FilenameUtils.getBaseName(inputStringFile).toUpperCase();
				
				// strip a remaining ".XML" suffix from the base name
				if(FilenameUtils.getExtension(baseName).equalsIgnoreCase("XML"))
					baseName = baseName.substring(0,baseName.lastIndexOf(".XML"));
						
				boolean isQueryXmlImport = false;
				boolean isReportXmlImport = false;
				
				// The query check runs first, so a file that both services would accept is
				// imported as a query.
				try {
					isQueryXmlImport = iquery.isQueryXML(inputStringFile, token, realm);
				
					if(isQueryXmlImport) {	
						// importQuery records its own failures on progressBean and signals done,
						// which ends the run here as well.
						importQuery(progressBean, inputStringFile, overrideQuery, resourceBundle, token, realm, iquery);
						// If the progress bean is not also a ProgressBean, this cast throws
						// ClassCastException, which the Throwable handler below catches.
						if (((ProgressBean) progressBean).isDone())
							return;
						// This is the fourth step for this file, after the three taken inside
						// importQuery.
						progressBean.nextStep();
						continue;
					} 
				} catch(BackendException e) {
					logger.error("Error during import query " + inputStringFile, e);
					progressBean.addError(getMessage(resourceBundle, "ERROR_"+e.getErrorCode()));
					progressBean.addError("\n");
					progressBean.addError(e.getMessage());
					progressBean.done();
					return;
				}catch (Throwable e) {
					logger.error("Error during import query " + inputStringFile, e);
					progressBean.addError(getMessage(resourceBundle, "error.import.query")+baseName);
					progressBean.addError("\n");
					progressBean.addError(e.getMessage());
					progressBean.done();
					return;
				}
				
				// Reached only when the file is not a query XML, because the query branch always
				// continues or returns.
				try {
					
					isReportXmlImport = ireport.isReportXML(inputStringFile, token, realm);
					
					if(isReportXmlImport) {	
						// overrideQuery is passed to the report import along with overrideReport.
						importReport(progressBean, inputStringFile, overrideQuery, overrideReport, resourceBundle, token, realm, ireport);
						if (((ProgressBean) progressBean).isDone())
							return;
						progressBean.nextStep();
						continue;
					} 
				} catch(BackendException e) {
					logger.error("Error during import report " + inputStringFile, e);
					progressBean.addError(getMessage(resourceBundle, "ERROR_"+e.getErrorCode()));
					progressBean.addError("\n");
					progressBean.addError(e.getMessage());
					progressBean.done();
					return;
				}catch (Throwable e) {
					logger.error("Error during import report " + inputStringFile, e);
					progressBean.addError(getMessage(resourceBundle, "error.import.report")+baseName);
					progressBean.addError("\n");
					progressBean.addError(getMessage(resourceBundle, "ERROR_0"));
					progressBean.done();
					return;
				}
					
				// Only a file that neither service recognises reaches this check, and it stops the
				// whole run rather than being skipped.
				if(!isQueryXmlImport && !isReportXmlImport) {	
					logger.error("Error during import operation. Cannot understand what need to import");
					progressBean.addError(getMessage(resourceBundle, "error.import"));
					progressBean.addError("\n");
					progressBean.addError(getMessage(resourceBundle, "check.import.error"));
					progressBean.done();
					return;
				} 
				
			} 
			
			// Reached only when every file was imported, and done is then called once for the
			// whole run.
			progressBean.done();
	}
	

	/**
	 * Runs three stages for one query file: the type check, validation and import. Each failure
	 * logs, adds messages, calls done and returns, and doImport reads that as the end of the run.
	 * On success it takes three steps and leaves the description as the file name plus the end
	 * message.
	 */
	private synchronized void importQuery(ProducerProgressBean progressBean, String inputStringFile, boolean override, ResourceBundle resourceBundle, String token, String realm, IQuery iquery) {
		String baseName = FilenameUtils.getBaseName(inputStringFile);
		progressBean.setDescription("Import query: "+baseName);
		
		try {
			// wait needs the monitor that this synchronized method holds. It releases the monitor
			// for up to 500 ms and can end early on notify. An interrupt is swallowed and the
			// import goes on.
			this.wait(500);
		} catch (InterruptedException e1) {
		}
		
	    boolean isXmlImport = false;
	    
		try {					
		       // Repeats the type check doImport made. A false result here is reported with the
		       // not-XML query key.
		       isXmlImport = iquery.isQueryXML(inputStringFile, token, realm);
		} catch (Exception e) {
			logger.error("Error during check xml import type for inputfile "+inputStringFile, e);
			// This failure also shows a dialog.
			Util.showExceptionDialog(getMessage(resourceBundle,"ERROR_0"));
			progressBean.addError(getMessage(resourceBundle,"ERROR_0"));
			progressBean.done();
			return;
		} 
		
		if(!isXmlImport)  {     
			logger.error("Error during import xml "+inputStringFile+" It doesn't represent a query xml file");
			// The key is ERROR_ followed by the QueryException constant.
			String key = "ERROR_"+QueryException.IMPORT_NOTXML_QUERY;
			progressBean.addError(getMessage(resourceBundle,key));
			progressBean.done();
			return;
		}
		
		
		progressBean.nextStep();
		progressBean.setDescription(getMessage(resourceBundle, "step.validation.query.message"));
		

		try {
			this.wait(500);
		} catch (InterruptedException e1) {
		}
				
		try {
				iquery.validateXmlQuery(inputStringFile, token, realm);
		} catch(ImportException ie){
			logger.error("Error during validate xml import", ie);
			String key = "IMPORTERROR_"+ie.getErrorCode();
			progressBean.addError(getMessage(resourceBundle, key));
			progressBean.addError("\n");
			progressBean.addError(ie.getMessage());
			progressBean.done();
			return;
		} catch(EJBException t){
			logger.error("Error during validate xml import", t);
			// An EJBException with any other cause also ends the method.
			if(t.getCause() instanceof ImportException){
				// An ImportException wrapped in the EJBException is unwrapped and reported exactly
				// as one thrown directly.
				ImportException ie = ImportException.class.cast(t.getCause());
				String key = "IMPORTERROR_"+ie.getErrorCode();
				progressBean.addError(getMessage(resourceBundle, key));
				progressBean.addError("\n");
				progressBean.addError(ie.getMessage());
				progressBean.done();
				return;
			} else {
				progressBean.addError(t.getMessage());
				progressBean.done();
				return;
			}
		} catch (Throwable e) {
			logger.error("Error during validate xml import", e);
			progressBean.addError(e.getMessage());
			progressBean.done();
			return;
		} 
		
		progressBean.nextStep();
		progressBean.setDescription(getMessage(resourceBundle, "step.import.query.message"));
		try {
			this.wait(500);
		} catch (InterruptedException e1) {
			
		}
		
		try {
			// The third argument is always false in this call.
			iquery.importQuery(inputStringFile, override, false, token, realm);
		} catch(ImportException ie){
			logger.error("Error during import query", ie);
			String key = "IMPORTERROR_"+ie.getErrorCode();
			// A missing key gives "!key!".
			progressBean.addError(getMessage(resourceBundle, key));
			progressBean.addError("\n");
			progressBean.addError(ie.getMessage());
			progressBean.done();
			return;
		} catch(EJBException t){
			logger.error("Error during import query", t);
			// As in validation, an EJBException with any other cause also ends the method.
			if(t.getCause() instanceof ImportException) {
				ImportException ie = ImportException.class.cast(t.getCause());
				String key = "IMPORTERROR_"+ie.getErrorCode();
				progressBean.addError(getMessage(resourceBundle, key));
				progressBean.addError("\n");
				progressBean.addError(ie.getMessage());
				progressBean.done();
				return;
			} else {
				progressBean.addError(t.getMessage());
				progressBean.done();
				return;
			}
		} catch(Throwable e){
			logger.error("Error during import query", e);
			progressBean.addError(e.getMessage());
			progressBean.done();
			return;
		} 
		
		progressBean.nextStep();
		// The description here uses the base name in its original case, unlike the upper-cased
		// name doImport puts in errors.
		progressBean.setDescription(baseName+" "+getMessage(resourceBundle, "step.import.end"));		
		try {
			this.wait(500);
		} catch (InterruptedException e1) {
			
		}		
	}
	
	/**
	 * Mirrors importQuery for a report file, using ireport for the check, validation and import,
	 * with the same three steps, pauses and error handling.
	 */
	private synchronized void importReport(ProducerProgressBean progressBean, String inputStringFile, boolean overrideQuery, boolean overrideReport, ResourceBundle resourceBundle, String token, String realm, IReport ireport) {
		String baseName = FilenameUtils.getBaseName(inputStringFile);
		progressBean.setDescription("Import report: "+baseName);
		try {
			this.wait(500);
		} catch (InterruptedException e1) {
		}
		
	    boolean isXmlImport = false;
		try {					
			isXmlImport = ireport.isReportXML(inputStringFile, token, realm);
		} catch (Exception e) {
			logger.error("Error during check xml import type for input file "+inputStringFile, e);
			Util.showExceptionDialog(getMessage(resourceBundle,"ERROR_0"));
			progressBean.addError(getMessage(resourceBundle,"ERROR_0"));
			progressBean.done();
			return;
		} 
		
		if(!isXmlImport)  {     
			logger.error("Error during import xml "+inputStringFile+" It doesn't represent a report xml file");
			// A file the report check rejects gets the same not-XML key that importQuery uses.
			String key = "ERROR_"+QueryException.IMPORT_NOTXML_QUERY;
			progressBean.addError(getMessage(resourceBundle,key));
			progressBean.done();
			return;
		}
		
		progressBean.nextStep();
		// The validation stage shows the query validation message key.
		progressBean.setDescription(getMessage(resourceBundle, "step.validation.query.message"));
		
		try {
			this.wait(500);
		} catch (InterruptedException e1) {
		}
				
		try {
			ireport.validateXmlReport(inputStringFile, token, realm);
		} catch(ImportException ie){
			logger.error("Error during validate xml import", ie);
			String key = "IMPORTERROR_"+ie.getErrorCode();
			progressBean.addError(getMessage(resourceBundle, key));
			progressBean.addError("\n");
			progressBean.addError(ie.getMessage());
			progressBean.done();
			return;
		} catch(EJBException t){
			logger.error("Error during validate xml import", t);
			if(t.getCause() instanceof ImportException) {
				ImportException ie = ImportException.class.cast(t.getCause());
				String key = "IMPORTERROR_"+ie.getErrorCode();
				progressBean.addError(getMessage(resourceBundle, key));
				progressBean.addError("\n");
				progressBean.addError(ie.getMessage());
				progressBean.done();
				return;
			} else {
				progressBean.addError(t.getMessage());
				progressBean.done();
				return;
			}
		} catch (Throwable e) {
			logger.error("Error during validate xml import", e);
			progressBean.addError(e.getMessage());
			progressBean.done();
			return;
		} 
		
		progressBean.nextStep();
		progressBean.setDescription(getMessage(resourceBundle, "step.import.report.message"));
		try {
			this.wait(500);
		} catch (InterruptedException e1) {
			
		}
		
		try {
			// Both override flags reach the report service, and the third-from-last argument is
			// always false.
			ireport.importReport(inputStringFile, overrideQuery, overrideReport, false, token, realm);
		} catch(ImportException ie){
			logger.error("Error during import report", ie);
			String key = "IMPORTERROR_"+ie.getErrorCode();
			// A missing key gives "!key!".
			progressBean.addError(getMessage(resourceBundle, key));
			progressBean.addError("\n");
			progressBean.addError(ie.getMessage());
			progressBean.done();
			return;
		} catch(EJBException t){
			logger.error("Error during import report", t);
			if(t.getCause() instanceof ImportException) {
				ImportException ie = ImportException.class.cast(t.getCause());
				String key = "IMPORTERROR_"+ie.getErrorCode();
				progressBean.addError(getMessage(resourceBundle, key));
				progressBean.addError("\n");
				progressBean.addError(ie.getMessage());
				progressBean.done();
				return;
			} else {
				progressBean.addError(t.getMessage());
				progressBean.done();
				return;
			}
		} catch(Throwable e){
			logger.error("Error during import report", e);
			progressBean.addError(e.getMessage());
			progressBean.done();
			return;
		} 
		
		progressBean.nextStep();
		progressBean.setDescription(baseName+" "+getMessage(resourceBundle, "step.import.end"));
		try {
			this.wait(500);
		} catch (InterruptedException e1) {
			
		}		
	}
	
	// returns "!key!" when the bundle has no entry for the key
	private String getMessage(ResourceBundle resourceBundle, String key) {
		// The default is set first, so a missing key leaves it in place: an absent key ERROR_7
		// gives "!ERROR_7!". A null bundle throws NullPointerException, which is not caught here.
		String s = "!"+key+"!";	
		try {
			s = resourceBundle.getString(key);
		} catch (MissingResourceException e) {
		}
		return s;
	}


	/**
	 * The IModel write, find and init methods below have empty bodies, and find returns null, so
	 * this class does its work only through doImport.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {

	}
	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		return null;
	}
	public void init(AbstractBean bean) {

	}
	public void insert(AbstractBean bean) throws ExceptionConsole {

	}
	public void insertBL(BeanList bean) throws ExceptionConsole {

	}
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}
	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

	
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Acme\n"+
		"5725-T18\n"+
		"(C)Copyright Acme Corp. 2014-2016.\n"+
		"US Government Users Restricted Rights - Use, duplication or\n"+
		"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n"+
		"\n";	
}

/*
 * Builds a tabbed console for jobs, reports and email jobs inside a caller-supplied container,
 * gives each tab to its own controller, and forwards later init and view calls to whichever
 * controllers exist. The long constructor picks the models. It falls back to default models when
 * none are passed and switches to admin models when viewAuth equals ALL. For JOBS, REPORTS and
 * EMAIL it builds one controller on tab 0 and then shows only that tab's content, while BOTH keeps
 * the tab pane itself in the container.
 */
package com.ibm.igi.jaldefen.job.console.ctrl;

import com.ibm.igi.jaldefen.job.console.component.JobReportTabPane;
import com.ibm.igi.jaldefen.job.console.ctrl.email.GestioneEmails;
import com.ibm.igi.jaldefen.job.console.ctrl.job.GestioneJobs;
import com.ibm.igi.jaldefen.job.console.ctrl.report.GestioneReport;
import com.ibm.igi.jaldefen.job.console.model.email.MdAdminEmail;
import com.ibm.igi.jaldefen.job.console.model.email.MdEmailJobs;
import com.ibm.igi.jaldefen.job.console.model.jobs.MdAdminJobs;
import com.ibm.igi.jaldefen.job.console.model.jobs.MdJobs;
import com.ibm.igi.jaldefen.job.console.model.report.MdAdminReport;
import com.ibm.igi.jaldefen.job.console.model.report.MdReport;
import com.ibm.igi.jaldefen.job.console.utils.TabViewEnum;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.AbstractComponentContainer;
import com.vaadin.ui.Component;

import java.util.List;

public class GestioneJobAndReport extends Ctrl {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	        + "5725-T18\n"
	        + "(C)Copyright IBM Corp. 2014-2016.\n"
	        + "US Government Users Restricted Rights - Use, duplication or\n"
	        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 5175693945922363853L;
	
	private JobReportTabPane tabPane;
	private GestioneJobs jobManage;
	private GestioneEmails emailsManage;
	private GestioneReport reportManage;
	
	
	/**
	 * Value of viewAuth that replaces every model with its admin variant; any other value, such as
	 * USER, keeps the passed or default models.
	 */
	public static int ALL =1;
	public static int USER =0;
	
	/**
	 * Passes null for all three models, so defaults are created; with viewAuth equal to ALL they
	 * are replaced by admin models anyway.
	 */
	public GestioneJobAndReport( AbstractComponentContainer c, TabViewEnum reports, int viewAuth ){
		this(c,null,null,null,reports,viewAuth);
	}
    
    public GestioneJobAndReport( AbstractComponentContainer c, IModel mdJobs, IModel mdReport, IModel mdEmail, TabViewEnum view, int viewAuth ){
    	
    	// Empties the container so the tab pane is its only content; the single-view cases below
    	// empty it again.
    	c.removeAllComponents();
    	tabPane = new JobReportTabPane(this,view);
		
    	ContentPane cpb = new ContentPane();
    	cpb.addComponent(tabPane);
    	
  	    cpb.setSizeFull();  
  	    c.addComponent(cpb);
  	    
  	    if( mdReport == null ){
  	    	mdReport = new MdReport();
  	    }
  	    if( mdJobs == null ){
  	    	mdJobs = new MdJobs();
  	    }
  	    if( mdEmail == null ){
  	    	mdEmail = new MdEmailJobs();
  	    }
  	    
  	    // Admin rights override even explicitly passed models, so a caller's models are used only
  	    // when viewAuth is not ALL.
  	    if( viewAuth == ALL ){
  	    	mdReport = new MdAdminReport();
  	  	    mdJobs = new MdAdminJobs();
  	  	    mdEmail = new MdAdminEmail();
  	  	   
  	    }
  	    
  	    switch(view){
		case JOBS:
			jobManage = new GestioneJobs(tabPane,mdJobs,0);
			// Only the content of tab 0 is put into a fresh full-size pane, so the container shows
			// that content without tabPane around it.
			c.removeAllComponents();
	    	cpb = new ContentPane();
	    	cpb.setSizeFull();
	    	cpb.addComponent(tabPane.getTabContent(0));
	    	c.addComponent(cpb);
			break;
		case REPORTS:
			reportManage = new GestioneReport(tabPane,mdReport,0);
			c.removeAllComponents();
	    	cpb = new ContentPane();
	    	cpb.setSizeFull();
	    	cpb.addComponent(tabPane.getTabContent(0));
	    	c.addComponent(cpb);
			break;
		case EMAIL:
			emailsManage = new GestioneEmails(tabPane,mdEmail,0);
			c.removeAllComponents();
	    	cpb = new ContentPane();
	    	cpb.setSizeFull();
	    	cpb.addComponent(tabPane.getTabContent(0));
	    	c.addComponent(cpb);
			break;
		// Jobs go on tab 0 and reports on tab 1; no email controller is created, so the email
		// calls do nothing in this mode.
		case BOTH:
			jobManage = new GestioneJobs(tabPane,mdJobs,0);
		    reportManage = new GestioneReport(tabPane,mdReport,1);
			break;
		// Any other view leaves all three controllers null, so initPane and the View_ methods do
		// nothing.
		default:
			break;
		}
    	
    }    
  
    public void initPane(List<String> fields, BasicTableCellRenderer refresh){
    	initPane( fields, null, refresh );
    }
    
    /**
     * Sends the same field list, property and renderer to every controller the view created and
     * skips null ones, so in BOTH mode jobs and reports get identical settings.
     */
    public void initPane(List<String> fields,String prop, BasicTableCellRenderer refresh){
    	
    	if( jobManage != null ){
    		jobManage.initJobPane(fields,prop,refresh);
    	}
    	
    	if( reportManage != null ){
    		reportManage.initReportPane(fields,prop,refresh);
    	}
    	
    	if( emailsManage != null ){
    		emailsManage.initEmailJobPane(fields,prop,refresh);
    	}
    	
    }
    
    
    public void View_Job(){
    	
    	if( jobManage != null ){
    		jobManage.viewJobPane();
    	}
    }
    
    public void View_Report(){
    	if( reportManage != null ){
    		reportManage.viewReportPane();
    	}
    }
    
    public void View_Email(){
    	if( emailsManage != null ){
    		emailsManage.viewEmailJobPane();
    	}
    }
    
    /**
     * Needs a job controller, which only the JOBS and BOTH views create.
     */
    public void setJobRefreshButtonVisible( boolean visible ){
    	jobManage.getRefreshButton().setVisible(visible);
    }
    
    /**
     * Needs a report controller, which only the REPORTS and BOTH views create.
     */
    public Component getReportsPane(){
    	return reportManage.getReportViewPane();
    }
    
    public void hideReportButtonRow(boolean b){
    	reportManage.hideButtonRow(b);
    }
	
    /**
     * Needs a job controller, which only the JOBS and BOTH views create.
     */
    public Component getJobsPane(){
    	return jobManage.getJobsViewPane();
    }
   
}

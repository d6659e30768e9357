/*
 * Controls the email-jobs tab: a list pane and a property pane in one split pane, registered on a
 * tab of the given tab pane. The EmailsPane_ methods read the list pane's selection, act on it
 * through the list model, then clear the property pane and refresh the list. Removing takes two
 * steps: EmailsPane_Remove only opens a confirmation dialog, passing the name EmailsPane and this
 * controller, and EmailsPane_OK does the delete. The retry methods cast the list model to
 * MdAdminEmail and report how many jobs were processed.
 */
package com.ibm.igi.jaldefen.job.console.ctrl.email;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.job.console.component.email.EmailJobsContainerPane;
import com.ibm.igi.engiweb.job.console.component.jobs.JobsContainerPane;
import com.ibm.igi.engiweb.job.console.component.jobs.JobsPropertyPane;
import com.ibm.igi.jaldefen.job.console.model.email.MdAdminEmail;
import com.ibm.igi.jaldefen.job.console.model.email.MdEmailJobs;
import com.ibm.igi.jaldefen.job.console.model.email.MdEmailProperty;
import com.ibm.igi.job.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.Date;
import java.util.List;

public class GestioneEmails extends Ctrl {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	        + "5725-T18\n"
	        + "(C)Copyright IBM Corp. 2014-2016.\n"
	        + "US Government Users Restricted Rights - Use, duplication or\n"
	        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -4939595109040780444L;
	
	private final  JobsContainerPane jobsPane;
	private final  JobsPropertyPane  jobsPropPane;
	private final  IModel  mdJobs;
	private final  IModel  mdJobsProperty;
	
	private final TwoHorizontalPane twoPane;
	
	/**
	 * Uses a fresh MdEmailJobs as the list model; otherwise it builds the same layout as the
	 * constructor that takes a model.
	 */
	public GestioneEmails(final DefaultTabPaneAuth _defTab, int index){
		
		mdJobs = new MdEmailJobs();
		mdJobsProperty = new MdEmailProperty();
      
		jobsPane = new EmailJobsContainerPane( this, mdJobs , "EmailsPane" );
		jobsPane.setSizeFull();
		
		jobsPropPane = new JobsPropertyPane( mdJobsProperty );
        twoPane = new TwoHorizontalPane(jobsPane,jobsPropPane,50);
		// The separator between the list and the property pane is set at 55 percent.
		twoPane.setSeparatorPosition(new Extent(55,Extent.PERCENT));
        twoPane.setSizeFull();
        
        // Puts the split pane on the caller's tab at index; GestioneJobAndReport passes 0.
        _defTab.setTabPane(twoPane, index);
        
	}
	
	/**
	 * Takes the list model from the caller; the retry methods cast it to MdAdminEmail, so that
	 * type is required for them.
	 */
	public GestioneEmails(final DefaultTabPaneAuth _defTab, IModel model, int index){
		
		mdJobs = model;
		mdJobsProperty = new MdEmailProperty();
		
		jobsPane = new EmailJobsContainerPane( this, mdJobs , "EmailsPane" );
		jobsPane.setSizeFull();
		
		jobsPropPane = new JobsPropertyPane( mdJobsProperty );
		 twoPane = new TwoHorizontalPane(jobsPane,jobsPropPane,50);
		twoPane.setSeparatorPosition(new Extent(55,Extent.PERCENT));
       twoPane.setSizeFull();
				
        _defTab.setTabPane(twoPane, index);
        
	}
	
	public Button getRefreshButton(){
	  	return jobsPane.getButtonRefresh();
	}
	
	public TwoHorizontalPane getJobsViewPane(){
		return twoPane;
	}
    
	/**
	 * Init method call by Gestione Job and Reports
	 * 
	 * @param properties
	 * @param refresh
	 */
	public void initJobPane ( List<String> properties,BasicTableCellRenderer refresh){
		// Same as initEmailJobPane with a null property.
		initEmailJobPane (  properties,  null,  refresh);
	}

	/**
	 * Init method call by Gestione Job and Reports
	 * 
	 * @param properties
	 * @param prop
	 * @param refresh
	 */
	public void initEmailJobPane ( List<String> properties, String prop, BasicTableCellRenderer refresh){
		// Sets up columns, property and renderer first, then refreshes so the list shows data with
		// that setup.
		jobsPane.initComponent(properties, prop, refresh);
		jobsPane.refresh();
	}
	
	/**
	 * Calls init with null and then refreshes the list.
	 */
	public void viewEmailJobPane(){
		 // Chiamata metodo che imposta i dati da vedere
		 jobsPane.init(null);
	     //Refresh della pagina
		 jobsPane.refresh();
	}
	
	
	// ------------------------------ 'EMAIL JOB Pane' METHODS -------------------------
	
	
	// Selected
	
	public void EmailsPane_Select(){
		 
		// Loads the selected bean into the property model, then redraws the property pane from
		// that model.
		AbstractBean jobBean = jobsPane.getSelectedBean();
		 
		 mdJobsProperty.init(jobBean);
	     jobsPropPane.refresh();  
		 
	}
	
	// REMOVE
	public void EmailsPane_Remove(){
		 
		BeanList<AbstractBean> jobsBeanList = jobsPane.getSelectedBeans();
		
		// A null or empty selection only shows the not-selected message; otherwise nothing is
		// deleted here, only the confirmation is requested.
		if( jobsBeanList != null && jobsBeanList.size()!= 0 ){
			
			String msg = Messages.getString("email.remove.confirm");

			String title = Messages.getString("email.remove.titolo");
            Util.showConfirmMessage(title,msg,"EmailsPane",this);
            
            
		}		
		else{
			Util.showMessageDialog( Messages.getString("jobs.notSelected")); 
		}
			 
	}
	  	
	public void EmailsPane_OK(){
		
		
		// The selection is read again when OK runs, so the beans selected at that moment are the
		// ones deleted.
		BeanList jobsBeanList = jobsPane.getSelectedBeans();

		try{
			
			mdJobs.deleteBL(jobsBeanList);


			// The property pane is cleared and the list refreshed only after a successful delete;
			// on failure the error is logged and shown and both panes stay unchanged.
			jobsPropPane.clear();
        
			jobsPane.refresh();
        
		}catch(ExceptionConsole e)	{

			logger.error(  "Error during delete operation", e);

			Util.showExceptionDialog(e);

		}
			 
	}

	// DOWNLOAD
	public void JobsPane_Download(){
		
	}
	
	// RETRY SELECTED JOB
	public void EmailsPane_RetrySelected(){
		
		BeanList<AbstractBean> jobsBeanList = jobsPane.getSelectedBeans();
		// Stays 0 unless the model returns a count; a negative count leaves msg null, so no
		// message appears.
		int numProcessed = 0;
		String msg = null;
		
		if( jobsBeanList != null && jobsBeanList.size()!= 0 ){
			
			try {
				numProcessed = ((MdAdminEmail)mdJobs).retrySelectedFailed( jobsBeanList );
				
				jobsPropPane.clear();
	        
				jobsPane.refresh();
				
			} catch (ExceptionConsole ec) {
				Util.showExceptionDialog(ec);
				// Returns before any count message, so the user sees only the error.
				return;
			}
			
            // Example: a count of 3 shows the processed message with 3 filled in, and a count of 0
            // shows the none message.
            if ( numProcessed == 0 ) {
                msg = Messages.getString("email.job.retry.selected.none");
            }
            else if ( numProcessed > 0 ) {
                msg = Messages.getFormattedString("email.job.retry.selected.processed", new Object[] { numProcessed });
            }
            if ( msg != null ) {
                Util.showMessageDialog(msg);
            }

            			
		}		
		else{
			Util.showMessageDialog( Messages.getString("jobs.notSelected")); 
		}
			 
	}
	
	public void EmailsPane_RetryAllFailed(Date dateFrame){
		
		// Takes every bean in the list, not just the selection, and passes them to the model
		// together with dateFrame.
		BeanList<AbstractBean> jobsBeanList = jobsPane.getAllBeans();
		int numProcessed = 0;
		String msg = null;
		
		if( jobsBeanList != null && jobsBeanList.size()!= 0 ){
			
			try {
				numProcessed = ((MdAdminEmail)mdJobs).retryAllFailed( jobsBeanList, dateFrame );
				
				jobsPropPane.clear();
	        
				jobsPane.refresh();
				
			} catch (ExceptionConsole ec) {
				Util.showExceptionDialog(ec);
				return;
			}
			
            // Same count handling as for selected jobs, but with the retry-all message keys.
            if ( numProcessed == 0 ) {
                msg = Messages.getString("email.job.retry.all.none");
            }
            else if ( numProcessed > 0 ) {
                msg = Messages.getFormattedString("email.job.retry.all.processed", new Object[] { numProcessed });
            }
            if ( msg != null ) {
                Util.showMessageDialog(msg);
            }

            			
		}		
		else{
			// Shown when the list itself is null or empty, reusing the not-selected message.
			Util.showMessageDialog( Messages.getString("jobs.notSelected")); 
		}
			 
	}
	
}

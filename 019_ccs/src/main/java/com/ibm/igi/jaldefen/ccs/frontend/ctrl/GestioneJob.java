/*
 * Builds a job list screen: a job table paired with a property pane, both driven by one MdJob
 * initialised from the console's application bean. Selecting a row loads that job's properties.
 * Removal takes two steps: JobsPane_Remove asks for confirmation, then JobsPane_OK deletes
 * whatever is selected at that moment.
 */
package com.ibm.igi.jaldefen.ccs.frontend.ctrl;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.cnm.MdJob;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.engiweb.job.console.component.jobs.JobsContainerPane;
import com.ibm.igi.engiweb.job.console.component.jobs.JobsPropertyPane;
import com.ibm.igi.jaldefen.job.console.model.jobs.MdJobsProperty;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Layout;

import java.util.List;

public class GestioneJob extends Ctrl  {
	
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	    + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
	    + "US Government Users Restricted Rights - Use, duplication or\n"
	    + "disclosure restricted by GSA ADP Schedule Contract with IBM "
	    + "Corp.\n\n";
	
    private final JobsContainerPane jobsPane;
    private final JobsPropertyPane jobsPropPane;
    private final MdJob mdJob = new MdJob();
   	private final MdJobsProperty mdJobsProperty;
    
	/**
	 * When comp is itself a TwoHorizontalPane, the job pair replaces its bottom pane; any other
	 * layout just gets the pair appended.
	 */
	public GestioneJob(Layout comp) {
		super();
	
		mdJob.init(CCSConsole.getApp().getApplicationBean());
		mdJobsProperty = new MdJobsProperty();
		jobsPane = new JobsContainerPane(this, mdJob,"JobsPane");
		jobsPropPane = new JobsPropertyPane(mdJobsProperty); 
		TwoHorizontalPane twoPane = new TwoHorizontalPane(jobsPane, jobsPropPane, 250);
		
		
		if (comp instanceof TwoHorizontalPane){
			TwoHorizontalPane twoPaneParent=(TwoHorizontalPane)comp;
			twoPaneParent.setBottomPane(twoPane);
		}else {
			comp.addComponent(twoPane);
		}
	}

	/**
	 * Must be called before the table can show rows: it sets up columns and renderer, then loads
	 * with a null bean and refreshes.
	 */
	public void initJobPane(List<String>  colTable, BasicTableCellRenderer renderer){
		jobsPane.initComponent(colTable,renderer);
		jobsPane.init(null);
		jobsPane.refresh();	
	}
	
	public void JobsPane_Select(){
		AbstractBean jobBean = jobsPane.getSelectedBean();
		mdJobsProperty.init(jobBean);
		jobsPropPane.refresh();
	}

	@SuppressWarnings("unchecked")
	public void JobsPane_Remove(){
		BeanList<AbstractBean> jobsBeanList = jobsPane.getSelectedBeans();
		// A null or empty selection only shows a message, and no confirmation is opened.
		if (jobsBeanList == null || jobsBeanList.size()==0) {
			Util.showMessageDialog(Messages.getString("jobs"+".notSelected"));
			return;
		}
		String msg = Messages.getString("jobs.remove.confirm");
		// The confirmation is given the "JobsPane" prefix and this controller, which pairs with
		// the JobsPane_OK handler.
		Util.showConfirmMessage(Messages.getString("jobs"+ ".remove.titolo"), msg ,"JobsPane", this);
	}
	
	// Called after the removal has been confirmed
	@SuppressWarnings("unchecked")
	public void JobsPane_OK(){
		// The selection is read again at confirm time. If the delete fails, only an error dialog
		// appears, and the table and property pane are left unchanged.
		BeanList jobsBeanList = jobsPane.getSelectedBeans();
		try {
			mdJob.deleteBL(jobsBeanList);
			jobsPropPane.clear();
			jobsPane.refresh();
		}
		catch (ExceptionConsole e){
			Util.showExceptionDialog(e);
		}
	}
	
}

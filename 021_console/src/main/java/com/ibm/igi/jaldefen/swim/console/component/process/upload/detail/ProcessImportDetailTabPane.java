/*
 * Groups the two import-detail panes for one imported process into a wizard-styled tab pane:
 * application choice first, then the activity list. The constructor builds both panes, each with
 * its own new MdProcessByActivity model, and the getters pass the user's choices straight through.
 * Construction errors are logged and shown in a dialog rather than thrown.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.upload.detail;

import com.norterix.pd.common.bean.export.ExpProcess;
import com.norterix.pd.common.bean.export.activity.Activity;
import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.swim.console.model.activity.MdProcessByActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.List;

public class ProcessImportDetailTabPane extends ContentPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" +
            "(C)Copyright IBM Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -5729653343858094238L;
	
	//Tab pane per abilitare il wizard logico di esecuzione
	private TabPane tabPane;
	
	// Processo in import.
	private ExpProcess processBean;
	
	protected transient ILogger logger = LogConsole.getLogger();
	
	//Contiene la gestione della visualizzazione ed esclusione delle activities
	private ActivityImportDetailPane activityImportDetailPane;
	
	//Contiene la gestione della visualizzazione applicazione
	private ApplicationImportDetailPane applicationImportDetailPane;

	//Costruttore
	public ProcessImportDetailTabPane(ExpProcess _process) {
		// Must be set before initComponent, which passes it to the activity pane.
		processBean = _process;
		initComponent();
		
	}

	/**
	 * Init component
	 */
	private void initComponent() {
		
		try{
			tabPane = new TabPane();
			tabPane.setStyleName("Wizard.TabPane");
		
			// Added first, so the application tab comes before the activity tab.
			applicationImportDetailPane = new ApplicationImportDetailPane(new MdProcessByActivity());
			tabPane.add(applicationImportDetailPane, Messages.getString("application.select") , ""); 
			
			activityImportDetailPane = new ActivityImportDetailPane(new MdProcessByActivity(),processBean);
			tabPane.add(activityImportDetailPane, Messages.getString("process.import.conflict.activity.title"), ""); 
	
			add(tabPane);
		} catch (ExceptionConsole e) {
        	// Console exceptions are shown as they are, while any other throwable below becomes a
        	// generic backend error. In both cases the tab pane is not added if building stopped
        	// before the add.
        	logger.error("Error during the conflict tab pane composition ", e);
			Util.showExceptionDialog(e);
        }
		catch(Throwable t)
		{
			logger.error("Fatal Error during the conflict tab pane compostion ", t);
			Util.showExceptionDialog(new BackendException(0));
		}
	}
	
	/**
	 * Both getters rely on initComponent having assigned the panes and return the panes' results
	 * unchanged.
	 */
	public String getApplicationSelected() {
		return applicationImportDetailPane.getSelectedApplication();
	}
	
	public List<Activity> getSelectedActivityToOverride() {
		return activityImportDetailPane.getSelectedActivity();
	}
}

/*
 * Drives the start console. Each SwimStartPane_ handler empties the pane's right split layout and
 * then builds a controller or tab set into it. home runs the startup checks first and then selects
 * the monitor-statistics entry on the menu bar stored as the "menu" context property. The checks
 * look for usable applications first and then for activities waiting for synchronization. A
 * StartupException's code decides whether the pane is disabled, switched to realm setup, or shows
 * the synchronization list.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl;

import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.jaldefen.re.console.ctrl.CtrlRuleManagement;
import com.ibm.igi.jaldefen.re.utility.RulesCfg;
import com.ibm.igi.jaldefen.swim.console.component.SwimStartPane;
import com.ibm.igi.jaldefen.swim.console.component.home.EntityHomeTablePane;
import com.ibm.igi.jaldefen.swim.console.ctrl.activity.CtrlActivity;
import com.ibm.igi.jaldefen.swim.console.ctrl.exception.StartupException;
import com.ibm.igi.jaldefen.swim.console.ctrl.language.CtrlLanguage;
import com.ibm.igi.jaldefen.swim.console.ctrl.layout.CtrlLayout;
import com.ibm.igi.jaldefen.swim.console.ctrl.menu.CtrlMenu;
import com.ibm.igi.jaldefen.swim.console.ctrl.priority.CtrlPriority;
import com.ibm.igi.jaldefen.swim.console.ctrl.process.wizard.CtrlProcess;
import com.ibm.igi.jaldefen.swim.console.ctrl.statistics.CtrlRequestStatistics;
import com.ibm.igi.jaldefen.swim.console.ctrl.statistics.CtrlStatistics;
import com.ibm.igi.jaldefen.swim.console.ctrl.util.SwimCtrl;
import com.ibm.igi.jaldefen.swim.console.model.MdActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.CtrlTab;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Layout;

import java.util.List;

public class StartSwim extends SwimCtrl {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 895631608860670930L;
	
	
	/**
	 * Pane whose right split layout every handler clears and refills; the startup checks also
	 * enable, disable or switch it to realm setup.
	 */
	private final SwimStartPane sP;

	public StartSwim(SwimStartPane sP) {
		this.sP = sP;
	}

	/**
	 * Clearing first discards the view the previous handler left in the layout before the new
	 * controller receives it; the handlers below repeat this pattern.
	 */
	public void SwimStartPane_ProcessModifyAndDelete() {
		Layout c = sP.getComponentSplitDestro();
		c.removeAllComponents();
		new CtrlProcess(c);
	}	

	public void SwimStartPane_ActivityModifyAndDelete() {
		Layout c = sP.getComponentSplitDestro();
		c.removeAllComponents();
		new CtrlActivity(c);
	}
	
	public void SwimStartPane_GestioneMenuSwim() {
		Layout c = sP.getComponentSplitDestro();
		c.removeAllComponents();
		new CtrlMenu(c);
	}
	
	
	public void SwimStartPane_GestioneRules() {
		Layout c = sP.getComponentSplitDestro();
		c.removeAllComponents();
		// Unlike the other handlers, this one passes the WORKFLOW_ONLY rules configuration and
		// null as a third argument.
		new CtrlRuleManagement(c, RulesCfg.WORKFLOW_ONLY, null);
	}
	
	public void SwimStartPane_Statistics() {
		// Failures are printed and shown in an error dialog; the layout may stay empty or hold only the first tab.
		try {
			Layout c = sP.getComponentSplitDestro();
			c.removeAllComponents();
			// The tab controller takes over the layout, and each addCtrl registers a controller
			// class under a localized tab title: request statistics first, then the second
			// statistics view.
			CtrlTab ctrlTab = new CtrlTab(c);
			ctrlTab.addCtrl(CtrlRequestStatistics.class, Messages.getString("menu.title.statistics.request"));
			ctrlTab.addCtrl(CtrlStatistics.class, Messages.getString("menu.title.statistics.swc"));
			
		} catch (Exception e) {
			e.printStackTrace();
			Util.showExceptionDialog(e);
		}
	}
	
	public void SwimStartPane_LogDownload() {
		
	}		
	
	public void SwimStartPane_LanguageMangement() {
		Layout c = sP.getComponentSplitDestro();
		c.removeAllComponents();
		new CtrlLanguage(c);
		
	}
	
	public void SwimStartPane_EntityDisplayMangement() {
		Layout c = sP.getComponentSplitDestro();
		c.removeAllComponents();
		new CtrlLayout(c);
		
	}
	
	public void SwimStartPane_WorkflowPriorityMangement() {
		Layout c = sP.getComponentSplitDestro();
		c.removeAllComponents();
		new CtrlPriority(c);
		
	}
	
	
	
		
	public void home_KO() {

	}
	
	/**
	 * Runs the whole startup check sequence again through home.
	 */
	public void home_OK() {
		home();
	}

	/**
	 * The application check runs before the synchronization check, so a missing application (code
	 * 2) stops the sequence before any activities are counted. Failures from both checks are
	 * handled here rather than passed back to home.
	 */
	private void checkErrorStartup() {
		// Stays empty for codes 1, 2 and any other code, which then get the warning popup; code 4
		// sets it to null to skip the popup because the synchronization dialog opens instead.
		String nextCall = "";
		try {
		checkApplicationSWIMUsable();
		checkActivitiesToSynch();
		
		}catch (StartupException e){
		 
    		 
    		 // Code 2 comes from the application check and code 4 from the synchronization count;
    		 // codes 1 and others are handled too. For example, a count of 3 gives code 4, so the
    		 // activity list is painted and no warning popup follows.
    		 switch (e.getErrorCode()) {
    		 case 1:
    			 logger.error("checkrealm: The realm in use in not allowed", e);
    			 sP.enableForRealmSetup();
    			 break;    		 
    			 
    		 case 2:
    			 logger.error("check application to use. No application configured in AGCore", e);
    			 sP.setEnabled(false);    			 
    			 break;
    		 case 4:
    			 logger.error("startup activities: count activities to synchronize is > 0", e);
    			 paintActivityToSynch();
    			 nextCall = null;
    			 break; 
				
    		 	default:
    		 		sP.setEnabled(false);    			 
             }
    		 
    		 if (nextCall != null) {
    			 final String methodCall = nextCall;
            try {
     	  	   MD2 md = new MD2(IdeasMessages.getCommonString("message.warning"), MD2.POPUP_TYPE.TYPE_OK, null, new Label(e.getMessage())) {
     		 
   		 		private static final long serialVersionUID = 1L;
   		 		
   		 		
					// OK passes nextCall to the enclosing controller's execute and then closes the
					// popup; the popup is made non-closable after show, so OK is the way to
					// dismiss it.
					@Override
					public void OK() {
						StartSwim.this.execute(methodCall);
						this.close();
					}
     	  		  };
     	  
     	  		  md.setWidth(300);
     	  		  md.setHeight(200);
     	  		  md.setMessageInset(10);
     	  		  md.show();
     	  		  md.setClosable(false);
            } catch (Exception e1) {
            	Util.showExceptionDialog(e);
            }
    		 }
    		 // Leaves only this method; home still goes on to select the menu item afterwards.
    		 return;
         } catch (Throwable e) {
        	 logger.error("Unexpected error durng check startup parameters", e);
        	 sP.setEnabled(false);
        	 Util.showExceptionDialog(Messages.getString("ERROR_0"));
        	 
         }
         
	}
	
	public void home() {
		
		checkErrorStartup();
		
		// Expects a MenuBarCI stored under "menu" in the application context before home is
		// called; otherwise the cast or the call fails.
		MenuBarCI menu = (MenuBarCI) Console.getApp().getContextProperty("menu");
		menu.selectItem(SwimStartPane.STARTCOMMAND.MONITOR_STATISTICS.getCommandValue());

	}
	
	/**
	 * Shows the activities flagged for synchronization as a title above a table inside a popup,
	 * which is created only after the list has loaded and proved non-empty.
	 */
	public void paintActivityToSynch() {
		
		TwoHorizontalPane twoHorizontalPane = new TwoHorizontalPane(20);	
		twoHorizontalPane.setSeparatorVisible(false);
		
		try {	
			BeanList<FrontendBean> activityList = findActivityList2Synchronize();	
				
			// No dialog opens for an empty list. Lookup failures are thrown and reported by the
			// catch below.
			if (activityList.isEmpty()) {
		    	logger.info("No activities to synch");
				return;
			}
			if (activityList.size() != 0) {					
	    		Label descLabel = new Label(Messages.getString("activity.syncro.title"));
	    		descLabel.setStyleName("display-label-bold");	    	
	    		twoHorizontalPane.setTopPane(descLabel);
	    		
	    		// popolo la table con le activity
	    		EntityHomeTablePane homeTablePane = new EntityHomeTablePane();
	    		homeTablePane.populateTable(activityList);
	    		twoHorizontalPane.setBottomPane(homeTablePane);
			}			
		} catch (Exception e) {
			logger.error("Error during check activity to synchronize", e);
			// The real cause is only logged; the user sees a generic backend exception dialog.
			Util.showExceptionDialog(new BackendException());
			return;
		}
		// OK and KO both just close the popup, so it only displays the list and changes nothing.
		MDTransient mdView = new MDTransient(null, MD2.POPUP_TYPE.TYPE_CLOSE.getValue(), twoHorizontalPane, null) {
	
			private static final long serialVersionUID = -3888875869486759287L;
	
			@Override
			public void OK() {
				this.close();
			}
	
			@Override
			public void KO() {
				this.close();
			}
		};	
		mdView.show();
	}
	
	/**
	 * Finds activities flagged 1 for synchronization in the working realm. On lookup failure it
	 * logs and rethrows the exception.
	 */
	private BeanList<FrontendBean> findActivityList2Synchronize() throws Exception {
		MdActivity mdActivity = new MdActivity();
		CfgActivityBean activityBean = new CfgActivityBean();
			activityBean.setToSynchonize(1L);
			// Limits the search to the realm the current user is working in.
			activityBean.setRealm(Console.getApp().getAuth().getWorkingRealm());
			BeanList<FrontendBean> listActivity = new BeanList<FrontendBean>();
		try {
			listActivity = mdActivity.checkUpdatableActivity(activityBean);
		} catch (Exception e) {
			logger.error("Error during search activity updated", e);
			throw e;
		}			
		return listActivity;
	}
	
	
	private void checkActivitiesToSynch() throws ExceptionConsole, StartupException {
		MdActivity mdActivity = new MdActivity();
		int activityToSynch = mdActivity.countActivityToSynchronize();
		// Any positive count raises code 4 with the localized text and the count. For example, 3
		// gives "<activity.syncro.text> - 3 <activity.titolo>". A count of zero passes.
		if (activityToSynch > 0 ) {
			throw new StartupException(Messages.getString("activity.syncro.text") + " - " + activityToSynch + " " + Messages.getString("activity.titolo"), 4);
		}
	}
	
	private void checkApplicationSWIMUsable() throws StartupException, Exception {
		MdActivity mdActivity = new MdActivity();		
	 	List<String> application = mdActivity.getApplicationsInUse();
	 	// An empty application list raises code 2 with a message joined from four localized
	 	// strings; other exceptions from the lookup reach the Throwable handler in
	 	// checkErrorStartup.
	 	if (application.isEmpty()) {
	 		logger.error("NO APPLICATION USABLE");
			throw new StartupException(Messages.getString("ERROR.LOGIN.WRAPPER")+Messages.getCommonString("colon.text")+Messages.getString("ERROR_408")+"/"+Messages.getString("ERROR_320"), 2);
	 	}
	}
	 
}

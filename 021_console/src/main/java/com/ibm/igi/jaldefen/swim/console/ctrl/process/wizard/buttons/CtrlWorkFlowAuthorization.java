/*
 * Lets the user attach an authorization activity to one button of a workflow wizard step, by
 * choosing an existing activity or creating a new one. The constructor opens a selector over the
 * step pane's context at once, and its OK passes the selected activity to setProcessActivityAuth
 * along with the button id. ActivityPane_New replaces the selector with a creation dialog sized
 * from the screen. That dialog's OK saves through ActivityPane_Save before handing the activity
 * over, and isActivitySaved links the save to later OK clicks.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl.process.wizard.buttons;

import com.norterix.ap.backend.util.enums.Mode;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessActivityBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.swim.console.component.activity.ActivityPane;
import com.ibm.igi.jaldefen.swim.console.component.activity.SelectActivityPane;
import com.ibm.igi.jaldefen.swim.console.component.activity.bean.CfgActivitySaveBean;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.ProcessConfigStepPane;
import com.ibm.igi.jaldefen.swim.console.ctrl.activity.CtrlNewActivity;
import com.ibm.igi.jaldefen.swim.console.ctrl.process.workflow.CommonCtrlProcess;
import com.ibm.igi.jaldefen.swim.console.model.MdActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class CtrlWorkFlowAuthorization extends CommonCtrlProcess {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"  //$NON-NLS-1$
		    + "5725-T18\n" //$NON-NLS-1$
		    + "(C)Copyright IBM Corp. 2014-2016.\n"  //$NON-NLS-1$
		    + "US Government Users Restricted Rights - Use, duplication or\n" //$NON-NLS-1$
		    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"  //$NON-NLS-1$
		    + "\n" + "" + ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	
	private static final long serialVersionUID = -2538805661096670805L;
			  
	private ProcessConfigStepPane flowPane;
	private Mode modality;
	private MD2 mdShowActivity;
	private ActivityPane activityPane;
	/**
	 * Becomes true after a successful save; from then on, OK in the creation dialog skips saving.
	 */
	private boolean isActivitySaved = false;
	private final String idBtn;
	
	public CtrlWorkFlowAuthorization(ProcessConfigStepPane wfp, String id,boolean par) {
		
		this.flowPane=wfp;
		this.idBtn=id;
		modality=Mode.AUTH;
		this.mdActivity=new MdActivity();
		
		// The selector is given the step's current context as it stands, null included, and null
		// as its fifth argument.
		SelectActivityPane activitySelPane=new SelectActivityPane(this,modality,flowPane.getContext(),ProcessType.WORKFLOW,null,mdActivity);
		mdShowActivity = new MD2(Messages.getString("menu.title.activity"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, //$NON-NLS-1$
	    		activitySelPane)
	    {
			private static final long serialVersionUID = 3913928399937872538L;

			public void OK() {
	        	
	        		// If nothing is selected, OK still closes the selector without changing the
	        		// step.
	        		CfgActivityBean act=activitySelPane.getSelectedCfgActivityBean();
	        		if(act!=null)
	        		{
	        			CfgProcessActivityBean processAct=new CfgProcessActivityBean();
	        			processAct.setCfgActivityBean(act);
	            		flowPane.setProcessActivityAuth(processAct,idBtn,true);
	        		}
        		close();		
	        }
	    	
				
	
		};
		
		mdShowActivity.setWidth(420);
		mdShowActivity.setHeight(400);
		mdShowActivity.show();
		// Closable is switched off after showing, so the window has no close control and is left
		// through its buttons.
		mdShowActivity.setClosable(false);
	}
	
	 public void ActivityPane_New() {
		 // The selector is closed before the try, so it stays closed even when building the
		 // creation dialog fails below.
		 mdShowActivity.close();
		 try {	 
			 activityPane=new ActivityPane(this,new MdActivity());
			 activityPane.setType(ProcessType.WORKFLOW);
			 // The new pane takes the step's context directly; no null or blank check is made on
			 // this path.
			 activityPane.setModalityAndContext(modality, flowPane.getContext(),true);
			 activityPane.removeAllDetailPaneButtons();
			 MDTransient md=new MDTransient(Messages.getString("activity.titolo.inserimento"), MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), activityPane, null) //$NON-NLS-1$
			    {
					private static final long serialVersionUID = -3887902789019412476L;

					public void OK() {
						// The first OK saves; a failed or empty save leaves the flag false and
						// keeps the dialog open. A successful save sets the returned id on the
						// activity before it reaches the step pane.
						if(!isActivitySaved)
						{
							Long id=ActivityPane_Save();
							if(isActivitySaved)
							{
								CfgActivitySaveBean actSave=activityPane.getActivityToSave();
			    		        // A missing bean after saving makes OK return without closing.
			    		        if(actSave==null)return;
			    		        CfgActivityBean act=actSave.getActivity();
			    		        if(act!=null)
			    		        {
			    		        	act.setId(id);
			    		        	CfgProcessActivityBean processAct=new CfgProcessActivityBean();
			    		        	processAct.setCfgActivityBean(act);
			                		flowPane.setProcessActivityAuth(processAct,idBtn,true);
			    		        }
								close();
							}
							
						}else
			    		{
			    			// An OK after a successful save that did not close the dialog hands
			    			// the activity over again, without saving and without setting an id.
			    			CfgActivitySaveBean actSave=activityPane.getActivityToSave();
			    			if(actSave==null)return;
                            CfgActivityBean act=actSave.getActivity();
			    		    if(act!=null)
			    		    {
			    		    	CfgProcessActivityBean processAct=new CfgProcessActivityBean();
			    		        processAct.setCfgActivityBean(act);
			            		flowPane.setProcessActivityAuth(processAct,idBtn,true);
			    		    }
				        	close();
			    			
			    		}
					}
					public void KO() {
						close();
					}
				
			    
			};
			// Width and height both use the ratio 0.90 through the application's relative-screen
			// helpers.
			md.setWidth(Console.getApp().getRelativeScreenWith(0.90));
			md.setHeight(Console.getApp().getRelativeScreenHeight(0.90));
			
			md.show();
		} catch (Throwable t) {
			// Any Throwable is logged and shown as a generic backend error.
			logger.error("ActivityPane_New fatal error ", t); //$NON-NLS-1$
			Util.showExceptionDialog(new BackendException(0));
		}
	}
	 
	/**
	 * Returns the saved id, or null in two cases: the pane has nothing to save, which leaves the
	 * flag untouched, or the save throws ExceptionConsole, which shows the error and clears the
	 * flag. Other exceptions propagate.
	 */
	public Long ActivityPane_Save() {
		
		CfgActivitySaveBean act = activityPane.getActivityToSave();
		if(act == null)
			return null;
		
        try {
			Long id=CtrlNewActivity.ActivityPane_Save(act);
			isActivitySaved=true;
			return id;
		} catch (ExceptionConsole e) {
			logger.error("Error during save activity ", e); //$NON-NLS-1$
			Util.showExceptionDialog(e);
			isActivitySaved = false;
			return null;
		}
		
	}
}

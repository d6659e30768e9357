/*
 * Lets the user attach an authorization activity to one button of an escalation wizard step,
 * either by picking an existing activity or by creating a new one. The constructor opens a
 * selector dialog at once. Its OK wraps the chosen activity in a process-activity bean and passes
 * it to the step pane along with the button id. ActivityPane_New is reached from the selector and
 * swaps it for a creation dialog. That dialog's OK saves through ActivityPane_Save, then hands the
 * saved activity over the same way, and the isActivitySaved flag carries the save result between
 * those calls.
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
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.config.EscalationProcessConfigStepPane;
import com.ibm.igi.jaldefen.swim.console.ctrl.activity.CtrlNewActivity;
import com.ibm.igi.jaldefen.swim.console.ctrl.process.workflow.CommonCtrlProcess;
import com.ibm.igi.jaldefen.swim.console.model.MdActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class CtrlEscalationAuthorization extends CommonCtrlProcess{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"  //$NON-NLS-1$
		    + "5725-T18\n" //$NON-NLS-1$
		    + "(C)Copyright IBM Corp. 2014-2016.\n"  //$NON-NLS-1$
		    + "US Government Users Restricted Rights - Use, duplication or\n" //$NON-NLS-1$
		    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"  //$NON-NLS-1$
		    + "\n" + "" + ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	
	private static final long serialVersionUID = -501176020289062667L;
			  
	private ProcessConfigStepPane flowPane;
	/**
	 * Passed unchanged to setProcessActivityAuth with every activity this controller hands to the
	 * step pane.
	 */
	private String idBtn;
	private Mode modality;
	private MD2 mdShowActivity;
	/**
	 * Set only by ActivityPane_Save; once true, a later OK in the creation dialog skips saving and
	 * only hands the activity over.
	 */
	boolean isActivitySaved = false;
	

	private SelectActivityPane activitySelPane;
	ActivityPane activityPane;
	
	public CtrlEscalationAuthorization(ProcessConfigStepPane wfp, String id) {
		this.flowPane=wfp;
		this.idBtn=id;
		this.mdActivity=new MdActivity() ;
		modality=Mode.AUTH;
		
		String contesto=flowPane.getContext();
		// The cast requires the step pane to be an EscalationProcessConfigStepPane; any other pane
		// type fails here with a ClassCastException.
		Long escalationGen=EscalationProcessConfigStepPane.class.cast(flowPane).getEscalationGen();
		
		// A step with a context that does not allow more activities gives the selector neither
		// context nor generation: context "A" with isMoreActivity() false passes null and null,
		// while a null context keeps both values as read above.
		if(flowPane.getContext()!=null && flowPane.isMoreActivity()==false){
			//nuov aproc
			contesto=null;
			escalationGen=null;	
		}
		
		activitySelPane=new SelectActivityPane(this,modality,contesto,ProcessType.ESCALATION,escalationGen,mdActivity);
		mdShowActivity = new MD2(Messages.getString("menu.title.activity"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, //$NON-NLS-1$
	    		activitySelPane)
	    {
			private static final long serialVersionUID = -2750611879163220095L;

			public void OK() {
	        	
	        		// If nothing is selected, OK still closes the selector but leaves the step
	        		// unchanged.
	        		CfgActivityBean act=activitySelPane.getSelectedCfgActivityBean();
	        		if(act!=null)
	        		{
	        			CfgProcessActivityBean processAct=new CfgProcessActivityBean();
	        			processAct.setCfgActivityBean(act);
	            		flowPane.setProcessActivityAuth(processAct,idBtn, true);
	        		}
        		close();		
	        }
	
	    	
		};
		mdShowActivity.setWidth(420);
		mdShowActivity.setHeight(400);
		mdShowActivity.show();
		// Turning closable off after showing removes the window's close control, so the user
		// leaves it through the dialog buttons.
		mdShowActivity.setClosable(false);
	}
	
	@Override
	public void ActivityPane_New() {
		try {
			// A missing or blank context shows a warning and returns with the selector still open.
			if(activitySelPane.getContext()==null || activitySelPane.getContext().trim().length()==0){
				Util.showExceptionDialog(Messages.getString("activity.warning.notcontext.empty"));
				return;
			}
			
			// The context is copied to the step pane before the new pane is built, so the pane
			// below reads the context just chosen in the selector.
			flowPane.setContext(activitySelPane.getContext());
			mdShowActivity.close();
			
			activityPane=new ActivityPane(this,new MdActivity());
			activityPane.removeAllDetailPaneButtons();
			activityPane.setType(ProcessType.ESCALATION);
			activityPane.setModalityAndContext(modality,flowPane.getContext(),true);
			
			 MDTransient md=new MDTransient(Messages.getString("activity.titolo.inserimento"), MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), activityPane,null) //$NON-NLS-1$
			    {
					private static final long serialVersionUID = -3798716957016802995L;

					public void OK() {
						// On the first OK the activity is saved. A save that fails or has nothing
						// to save leaves the flag false and the dialog open for another try. After
						// a successful save, the returned id is set on the activity before it is
						// handed over.
						if (!isActivitySaved) {
							Long id=ActivityPane_Save();
								if (isActivitySaved) {
									CfgActivitySaveBean actSave = activityPane.getActivityToSave();
									// If the pane yields no bean after saving, OK returns without
									// closing the dialog.
									if (actSave == null)
											return;
									
									CfgActivityBean act=actSave.getActivity();
									if(act!=null){
										act.setId(id);
										CfgProcessActivityBean processAct=new CfgProcessActivityBean();
										processAct.setCfgActivityBean(act);
										flowPane.setProcessActivityAuth(processAct,idBtn, true);
									}
					        		
									close();
					        		
								}
			            
			        } else {
						// Reached on an OK after an earlier successful save that did not close the
						// dialog; the activity is handed over again without another save and
						// without setting an id.
						CfgActivitySaveBean actSave = activityPane.getActivityToSave();
			            if(actSave == null)
			            	return;
			            CfgActivityBean act=actSave.getActivity();
			            if(act!=null){
							CfgProcessActivityBean processAct=new CfgProcessActivityBean();
							processAct.setCfgActivityBean(act);
				    		flowPane.setProcessActivityAuth(processAct,idBtn, true);
			    		}
			        	close();
			            
			        }
			    }
					public void KO() {
						close();
					}
				
			    
			};
			md.show();
		} catch (Throwable t) {
			// Any Throwable from building or showing the creation dialog is logged and reported as
			// a generic backend error instead of reaching the caller.
			logger.error("ActivityPane_New fatal error ", t); //$NON-NLS-1$
			Util.showExceptionDialog(new BackendException(0));
		}
	}
	
/**
 * Returns the id from CtrlNewActivity.ActivityPane_Save. It returns null, with the flag unchanged,
 * when the pane has nothing to save, and null with the flag false and an error dialog when the
 * save throws ExceptionConsole; other exceptions propagate.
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
		}
        return null;
    }
	
}

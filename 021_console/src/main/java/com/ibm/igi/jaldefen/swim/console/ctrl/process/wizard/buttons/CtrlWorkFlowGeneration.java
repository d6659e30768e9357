/*
 * Lets the user pick an activity for a workflow process step, or create and save a new one, and
 * hands it to the process configuration pane wrapped in a CfgProcessActivityBean under this
 * controller's button id. The constructor builds and shows the selection popup at once.
 * ActivityPane_New swaps that popup for an editing popup. That popup's OK either forwards an
 * activity already saved through ActivityPane_Save or saves it first. The isActivitySaved flag,
 * set only by ActivityPane_Save, decides which path OK takes.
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

public class CtrlWorkFlowGeneration extends CommonCtrlProcess
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";
	private static final long serialVersionUID = 6715522694835340533L;

	private ProcessConfigStepPane flowPane;
	private Mode modality;
	private MD2 mdShowActivity;
	/**
	 * Set to true only by a successful ActivityPane_Save and back to false by a failed one; the
	 * editing popup's OK reads it to decide whether a save is still needed.
	 */
	private boolean isActivitySaved = false;
	/**
	 * Passed back with every chosen activity so the process configuration pane can tell which
	 * button the activity belongs to.
	 */
	private final String idBtn;
	private SelectActivityPane activitySelPane;
	ActivityPane activityPane;

	public CtrlWorkFlowGeneration(ProcessConfigStepPane wfp, String id)
	{
		this.flowPane = wfp;
		this.idBtn = id;
		modality = Mode.GEN;
		mdActivity = new MdActivity();
		// The selection pane gets the flow pane's context only when isMoreActivity is true. For
		// example, with context "A" and isMoreActivity false it receives null.
		String contesto = flowPane.getContext();
		if (flowPane.getContext() != null)
		{
			if (!flowPane.isMoreActivity())
				contesto = null;
		}
		activitySelPane = new SelectActivityPane(this, modality, contesto, ProcessType.WORKFLOW, null, mdActivity);
		mdShowActivity = new MD2(Messages.getString("menu.title.activity"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, activitySelPane)
		{
			private static final long serialVersionUID = 2982056513573676629L;

			// With nothing selected this only closes the popup, and no activity is set on the flow
			// pane.
			public void OK()
			{
				CfgActivityBean act = activitySelPane
						.getSelectedCfgActivityBean();
				if (act != null)
				{
					CfgProcessActivityBean processAct = new CfgProcessActivityBean();
					processAct.setCfgActivityBean(act);
					CtrlWorkFlowGeneration.this.flowPane.setProcessActivityGenerator(processAct,
							idBtn, true);
				}
				this.close();
			}
		};
		mdShowActivity.setWidth(450);
		mdShowActivity.setHeight(400);
		mdShowActivity.show();
		mdShowActivity.setClosable(false);
	}

	@Override
	public void ActivityPane_New()
	{
		try
		{
			// A fresh MdActivity is used here, separate from the one shared with the selection
			// pane.
			activityPane = new ActivityPane(this, new MdActivity());
			activityPane.setType(ProcessType.WORKFLOW);
			activityPane.removeAllDetailPaneButtons();
			// A missing, blank or whitespace-only context blocks creation. The warning is shown and the
			// selection popup stays open.
			if(activitySelPane.getContext()==null || activitySelPane.getContext().trim().length()==0){
				Util.showExceptionDialog(Messages
						.getString("activity.warning.notcontext.empty"));
				return;
			}
			// The selection popup is closed only once the context check has passed. The context is
			// then copied to the flow pane, which setModalityAndContext reads straight back.
			mdShowActivity.close();
			this.flowPane.setContext(activitySelPane.getContext());
			activityPane.setModalityAndContext(modality, flowPane
					.getContext(), true);
			MDTransient md = new MDTransient(Messages
					.getString("activity.titolo.inserimento"),
					MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), activityPane,
					null)
			{
				private static final long serialVersionUID = 6285981621469556699L;

				public void OK()
				{
					// If a save already succeeded, the stored activity is forwarded without saving
					// again. Unlike the else branch, no id is copied onto it here.
					if (isActivitySaved == true)
					{
						CfgActivitySaveBean actSave = activityPane
								.getActivityToSave();
						// Returning without close() keeps the editing popup open when the pane has
						// nothing to save.
						if (actSave == null)
							return;
						CfgActivityBean act = actSave.getActivity();
						if (act != null)
						{
							CfgProcessActivityBean processAct = new CfgProcessActivityBean();
							processAct.setCfgActivityBean(act);
							CtrlWorkFlowGeneration.this.flowPane.setProcessActivityGenerator(processAct,
									idBtn, true);
						}
						this.close();
					}
					else
					{
						// On failure ActivityPane_Save shows the error, leaves the flag false and
						// returns null, so the check below skips and the popup stays open.
						Long id = ActivityPane_Save();
						if (isActivitySaved == true)
						{
							CfgActivitySaveBean actSave = activityPane
									.getActivityToSave();
							if (actSave == null)
								return;
							CfgActivityBean act = actSave.getActivity();
							if (act != null)
							{
								// The id returned by the save is copied onto the activity before
								// it is handed to the flow pane.
								act.setId(id);
								CfgProcessActivityBean processAct = new CfgProcessActivityBean();
								processAct.setCfgActivityBean(act);
								CtrlWorkFlowGeneration.this.flowPane.setProcessActivityGenerator(processAct,
										idBtn, true);
							}
							this.close();
						}

					}
				}

				public void KO()
				{
					this.close();
				}
			};

			md.setWidth(Console.getApp().getRelativeScreenWith(0.9));
			md.setHeight(Console.getApp().getRelativeScreenHeight(0.9));
			md.show();
		}
		catch (Throwable t)
		{
			logger.error("ActivityPane_New fatal error ", t);
			Util.showExceptionDialog(new BackendException(0));
		}
	}

	/**
	 * Needs activityPane to have been created by ActivityPane_New. It returns null without
	 * touching the flag when the pane has nothing to save. Otherwise it returns the id from
	 * CtrlNewActivity, setting the flag on success or clearing it after an ExceptionConsole.
	 */
	@Override
	public Long ActivityPane_Save()
	{
		CfgActivitySaveBean act = activityPane.getActivityToSave();
		if (act == null)
			return null;
		try
		{
			Long id = CtrlNewActivity.ActivityPane_Save(act);
			isActivitySaved = true;
			return id;
		}
		catch (ExceptionConsole e)
		{

			logger.error("Error during save activity ", e);
			Util.showExceptionDialog(e);
			isActivitySaved = false;
			return null;
		}
	}
}

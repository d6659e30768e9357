/*
 * Draws a process workflow inside a wizard step as a vertical grid of activity rows (generation,
 * modify, authorization, execution) joined by arrow buttons, with a left column of buttons for
 * adding steps. Each row is a main activity button with side buttons for pre-action, post-action,
 * email action and escalation, plus a context-menu button. The rows share state:
 * arrayFlussoOrdinato keeps their ids in grid order, mapProcessActivity maps a button id to its
 * process-activity bean, and per-type lists and maps hold the buttons and labels. Button clicks
 * reach listener fields that dispatch on the action command and open controller or dialog panes;
 * those call back into the setProcessActivity* methods. init and refresh rebuild the rows from the
 * bean's activity list, and getCurrentBean hands the bean back.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.wizard;

import com.norterix.ap.backend.util.enums.AuthorizationMode;
import com.norterix.ap.backend.util.enums.Context;
import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.Mode;
import com.norterix.ap.backend.util.enums.ProcessActivityAction;
import com.norterix.ap.backend.util.enums.ProcessStatus;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.pd.common.ActivityScopeParams;
import com.norterix.pd.common.BeneficiaryScopeParams;
import com.norterix.pd.common.RedirectUserScopeParams;
import com.norterix.pd.common.RepresentedScopeParams;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessActivityActionBean;
import com.norterix.pd.common.bean.process.CfgProcessActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.norterix.pd.common.bean.process.CfgProcessEscalationBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.jaldefen.swim.console.component.activity.ActivityPane;
import com.ibm.igi.jaldefen.swim.console.component.activity.bean.CfgActivitySaveBean;
import com.ibm.igi.jaldefen.swim.console.component.process.workflow.actions.ActionsPane;
import com.ibm.igi.jaldefen.swim.console.component.process.workflow.escalation.ProcessEscalationTablePane;
import com.ibm.igi.jaldefen.swim.console.component.select.SelectRadioButtonPane;
import com.ibm.igi.jaldefen.swim.console.ctrl.process.wizard.buttons.CtrlEscalationAuthorization;
import com.ibm.igi.jaldefen.swim.console.ctrl.process.wizard.buttons.CtrlWorkFlowAuthorization;
import com.ibm.igi.jaldefen.swim.console.ctrl.process.wizard.buttons.CtrlWorkFlowExecution;
import com.ibm.igi.jaldefen.swim.console.ctrl.process.wizard.buttons.CtrlWorkFlowGeneration;
import com.ibm.igi.jaldefen.swim.console.model.MdActivity;
import com.ibm.igi.jaldefen.swim.console.model.MdProcess;
import com.ibm.igi.jaldefen.swim.console.resource.ApplicationStyles;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultMenuModel;
import com.ibm.igi.toolkit.model.DefaultOptionModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.ContextMenu;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.Resource;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Subclasses supply the left column (addButtonProcessNew, enableButton, enableButtonAll), the
 * add*Button reactions and removeButtonWorkFlow; this class owns the drawing and the bookkeeping
 * shared between them.
 */
@SuppressWarnings("serial")
public abstract class ProcessConfigStepPane extends WizardStepPane
{

	private static final long serialVersionUID = 1520791105342665449L; 

	/**
	 * 
	 * Enumeration for flow actions  
	 */
	public enum FLOW_ACTIONS {
		ADD_PREACTION("process.workflow.action.pre.add"), 
		REMOVE_PREACTION("process.workflow.action.pre.remove"), 
		ADD_POSTACTION("process.workflow.action.post.add"), 
		REMOVE_POSTACTION("process.workflow.action.post.remove"), 
		ADD_EMAILACTION("process.workflow.action.email.add"), 
		REMOVE_EMAILACTION("process.workflow.action.email.remove"),
		ADD_ESCALATION("process.workflow.escalation.add"), 
		REMOVE_ESCALATION("process.workflow.escalation.remove");
		

		private String message;

		private FLOW_ACTIONS(String message) {
			this.message  = message;

		}

		/**
		 * The resolved text is used as the command of the popup menu options built in
		 * modifyButtonStatus; popUpActionListner resolves the same literal keys again and compares
		 * them, so a key here and its literal there must stay equal.
		 */
		public String getLocalixedMessage() {
			return Messages.getString(this.message);

		}
	}


	/**
	 * Button type constants
	 */
	protected static final String BUTTON_TYPE_GEN			= "GEN";
	/**
	 * Button ids are built from these prefixes: "GEN" and "EXE" are whole ids for the single
	 * generation and execution buttons, "mod" and "auth" become "mod_0", "auth_1" and so on, and
	 * arrows are "freccia0", "freccia1" with no underscore. The message, before, post and
	 * escalation prefixes key the side-button maps, as in "post_auth_1".
	 */
	protected static final String BUTTON_TYPE_MOD			= "mod";
	protected static final String BUTTON_TYPE_AUTH			= "auth";
	protected static final String BUTTON_TYPE_EXEC			= "EXE";
	protected static final String BUTTON_TYPE_ARROW			= "freccia";
	protected static final String BUTTON_TYPE_MESSAGE		= "message";
	protected static final String BUTTON_TYPE_BEFORE		= "before";
	protected static final String BUTTON_TYPE_POST			= "post";
	protected static final String BUTTON_TYPE_ESCALATION	= "escalation"; 

	/**
	 * String uesd to identify the column button events
	 */
	protected static final String EVENT_COLBUTTON_GENERATION	= "column_generation";
	/**
	 * Action commands of the left-column buttons; mainActionListener branches on them.
	 */
	protected static final String EVENT_COLBUTTON_MODIFY		= "column_modify";
	protected static final String EVENT_COLBUTTON_AUTH			= "column_authorization";
	protected static final String EVENT_COLBUTTON_EXEC			= "column_execution";

	/**
	 * Color border style applied to the button
	 */
	private static final String STYLE_GREEN_BORDER	= "greenborder";


	/**
	 * String used to identify the button events (brought up from the internal panel)
	 */
	protected static final String EVENT_GENERATION	= "generation";
	/**
	 * Action commands set on the flow buttons; generation, modify, authorization, execution and
	 * freccia go to buttonActivityProcessor, while message, before, post and escalation go to
	 * actionButtonListener.
	 */
	protected static final String EVENT_MODIFY		= "modify";
	protected static final String EVENT_AUTH		= "authorization";
	protected static final String EVENT_EXEC		= "execution";
	protected static final String EVENT_FRECCIA		= "freccia";
	protected static final String EVENT_MESSAGE		= "message";
	protected static final String EVENT_BEFORE		= "before";
	protected static final String EVENT_POST		= "post";
	protected static final String EVENT_ESCALATION	= "escalation";

	/**
	 * Column button containing the process construction buttons.
	 */
	protected Column columnBottoni = new Column();


	/**
	 * Column button buttons only visible if the process is new
	 */
	protected Button  btnColGeneration;
	protected Button  btnColAuthorization;
	protected Button  btnColExecution;


	/**
	 * Area contenente il workflow del processo 
	 */
	protected Grid			 colonnaPrincipale;

	/**
	 * Colonna cointainer col bottone di generazione del processo e i bottoni aggiuntivi 
	 */
	protected Column 		 colGen;

	/**
	 * Button for creating a process
	 */
	protected Button		 btnGen;

	/**
	 * Label containing the activity description created by button btnGen
	 */
	protected Label	         lblGen;

	/**
	 * Additional process buttons
	 */
	protected Button		 btnGenEscalation;
	protected Button		 btnGenMessage;
	protected Button		 btnGenBefore;
	protected Button		 btnGenPost;

	/**
	 * Colonna cointainer col bottone di esecuzione del processo e i bottoni aggiuntivi 
	 */
	protected Column 		 colExec;


	/**
	 * Button of process execution (if execution step available)
	 */
	protected Button		 btnExec;

	/**
	 * Label contenente la descrizione di esecuzione generata dal bottone  btnExec
	 */
	protected Label		 	 lblExec;
	protected Button		 btnExecEscalation;
	protected Button		 btnExecMessage;
	protected Button		 btnExecBefore;
	protected Button		 btnExecPost;

	/**
	 * List of authorized and additional  buttons  
	 */
	protected ArrayList<Button>	 			 arrayBtnMod	    = new ArrayList<Button>();
	/**
	 * Activity labels keyed by the same id as their modify button, for example "mod_0", so
	 * setProcessActivityModify can find the label to fill.
	 */
	protected HashMap<String, Label>	 	 mapLblMod	 	    = new HashMap<String, Label>();
	/**
	 * Side buttons of modify rows keyed as prefix + "_" + button id, for example
	 * "escalation_mod_0"; addAction, removeAction and the escalation methods look them up with the
	 * same key form.
	 */
	protected HashMap<String, Button>	 	 mapModAdditionalBtn= new HashMap<String, Button>();

	/**
	 * Authorization buttons in flow order. A button inserted through an arrow goes in front of the
	 * button it was placed before, so list position and the number in the id can differ.
	 */
	protected ArrayList<Button>	 			 arrayBtnAuth	    = new ArrayList<Button>();
	protected HashMap<String, Label>		 mapLblAuth		    = new HashMap<String, Label>();
	protected HashMap<String, Button>		 mapAuthAdditionalBtn= new HashMap<String, Button>();

	/**
	 * Arrow ids are recorded here, and only the size of this list is read, to number the next
	 * arrow.
	 */
	protected ArrayList<String>				 arrayBtnFreccia	= new ArrayList<String>();
	/**
	 * Ids of every row and arrow in the same order as the components of colonnaPrincipale. Insert
	 * positions are shared between the two, so every insert or removal has to touch both at the
	 * same index.
	 */
	protected ArrayList<String>				 arrayFlussoOrdinato= new ArrayList<String>();

	protected SelectRadioButtonPane 		 selectBtnToAdd;

	/**
	 * The single element is the command of the remove-activity option; popUpActionListner
	 * recognises it by resolving the same message key.
	 */
	String[] lblPopUpRimuovi ={Messages.getString("button.tooltip.remove")};

	/**
	 * Returned by getCfgProcessActivity and replaced by a new empty list in getCurrentBean.
	 */
	protected ArrayList<CfgProcessActivityBean> activityProcessWorkFlow = new ArrayList<CfgProcessActivityBean>();
	/**
	 * Process-activity beans keyed by the id of the activity button they belong to ("GEN", "EXE",
	 * "mod_0", "auth_2"). A button with no entry has no activity assigned yet.
	 */
	protected HashMap<String, CfgProcessActivityBean> mapProcessActivity = new HashMap<String, CfgProcessActivityBean>();

	protected CfgProcessBean process;
	/**
	 * When true, the context-menu button of each row is built but not added to the layout.
	 */
	protected boolean disabledPopUp 	= false;

	/**
	 * Holds only the context menu created most recently by addPopUp, so modifyButtonStatus edits
	 * the menu of the row that was built last.
	 */
	protected ContextMenu popUpButton;

	/**
	 * Functionality context taken from the generation activity; the modify, authorization and
	 * execution column buttons refuse to add a step while it is null.
	 */
	protected String context;

	/**
	 * Process type that the mainActionListener and buttonActivityProcessor switches branch on.
	 */
	protected ProcessType type 	= null;  

	private ActionsPane           actionsPane;
	/**
	 * Main action-pane dialog, kept in a field so the nested template confirmation can close it.
	 */
	private MD2 md = null; 

	/**
	 * The super constructor runs first, then this class's field initializers (so columnBottoni and
	 * the listeners exist), then initComponent. A subclass's own fields are not yet initialised
	 * while its addButtonProcessNew runs from here, and process is still null.
	 */
	public ProcessConfigStepPane(String titolo, Resource img, Ctrl ctrl,IModel model) 
	{
		super(titolo, img, ctrl,model);

		setBottonRow(null,0,false); 
		disableTitleBar(); 

		//Vaadin
		setMainScreen(initComponent());
		//Vaadin
	}

	//Vaadin
	private Component initComponent() {
		// Empties the left column before addButtonProcessNew fills it again.
		this.columnBottoni.removeAll();

		return createDownComponent();

	}

	/** 
	 * Generic inject action listener
	 */
	protected ActionListener mainActionListener = new ActionListener (){

		private static final long serialVersionUID = 3009250947559458761L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {

			// Handles the left-column buttons. Generation needs no context; modify, workflow
			// authorization and workflow or escalation execution first require a context set by a
			// generation activity.
			String command = e.getActionCommand();

			// Generation enables the other column buttons, disables itself so only one generation
			// row can be added, and lets the subclass draw the row.
			if (command.equals(EVENT_COLBUTTON_GENERATION))
			{
				/**
				 * All buttons  enabled
				 */			
				enableButton(true);

				/**
				 * Disable the add process button
				 */			
				btnColGeneration.setEnabled(false);

				/**
				 * Visualize the add process button 
				 */			
				addGenerationButton();

			}
			else
				if (command.equals(EVENT_COLBUTTON_MODIFY))
				{
					
					//Check context
					if (context != null){
						// context is set only by setProcessActivityGenerator or setContext, so
						// until a generation activity is chosen the user gets a warning instead.
						addModifyButton();
					} else{
						Util.showMessageDialog(Messages.getString("activity.warning.generator.notAssigned"));
					}
					
				}
				else
					if (command.equals(EVENT_COLBUTTON_AUTH))
					{
						// Escalation processes may add authorization steps without a context;
						// workflow processes need one; other types do nothing.
						switch (type) {
						case WORKFLOW:
							
							if (context != null){
								addAuthorizationButton();
							} else{
								Util.showMessageDialog(Messages.getString("activity.warning.generator.notAssigned"));
							}
							
							break;
						case ESCALATION:
							
							addAuthorizationButton();
							
							break;
							
						default:
							break;
						}

					}
					else
						if (command.equals(EVENT_COLBUTTON_EXEC))
						{
							// DIRECT disables only the execution button. WORKFLOW and ESCALATION
							// also disable authorization, so no authorization step can be added
							// after the execution row.
							switch (type) {
							case DIRECT:
							
								/**
								 * Disable the add process button
								 */			
								btnColExecution.setEnabled(false);

								/**
								 * Visualize exec process button
								 */			
								addExecutionButton();

								break;
								
							case WORKFLOW:
							case ESCALATION:
								
								//Check context
								if (context != null){
									
									/**
									 * Disable the add authorization button
									 */			
									btnColAuthorization.setEnabled(false);

									/**
									 * Disable the add process button
									 */			
									btnColExecution.setEnabled(false);

									/**
									 * Visualize exec process button
									 */			
									addExecutionButton(); 
								} else{
									Util.showMessageDialog(Messages.getString("activity.warning.generator.notAssigned"));
								}

								break;

							default:
								break;
							}


						}
		}} ;


		/** 
		 * Process actions action listener
		 */
		protected  ActionListener buttonActivityProcessor= new ActionListener (){

			private static final long serialVersionUID = -3678545345295844126L;

			@Override
			public void actionPerformed(ActionListener.ActionEvent e) {

				// Handles clicks on the flow buttons of a process being built. The button id tells
				// the handler which row was clicked, and the command tells it what kind of step
				// that row is.
				String command = e.getActionCommand();

				/**
				 * I identify the button that initiated the event
				 */

				String id=((Button)e.getSource()).getId(); 

				/**
				 * I verify if it was a generation, modify, authorization or execution event
				 */

				if (command.equals(EVENT_GENERATION))
				{
					WorkFlowPane_EventGeneration(id);
				}
				else
					if (command.equals(EVENT_MODIFY))
					{
						WorkFlowPane_EventModify(id); 
					}
					else
						if (command.equals(EVENT_AUTH))
						{
							// Authorization opens a different controller for escalation processes;
							// other types ignore the click.
							switch (type) {
							case WORKFLOW:
								
								WorkFlowPane_EventAuthorization(id);
								
								break;
							case ESCALATION:
								
								EscalationProcess_EventAuthorization(id);
								
								break;

							default:
								break;
							}

						}
						else
							if (command.equals(EVENT_EXEC))
							{
								WorkFlowPane_EventExecution(id);
							}
							else
								if (command.equals(EVENT_FRECCIA))
								{
									// An arrow adds an authorization step in front of the next
									// row. With flow [GEN, freccia0, auth_0, freccia1, EXE],
									// clicking freccia0 gives post 1, neighbours "GEN" and "auth",
									// idDopo "auth_0"; addNewButtonFlow then puts a new auth row
									// at index 2 and a new arrow at index 3.
									int post = arrayFlussoOrdinato.indexOf(id);
									String tipoPrima = recuperoTipoBtnDataFreccia(post, true);
									String tipoDopo = recuperoTipoBtnDataFreccia(post, false);

									String idDopo = arrayFlussoOrdinato.get(post+1);
									if ((tipoPrima != null)&&(tipoDopo != null))
									{
										addNewButtonFlow(BUTTON_TYPE_AUTH,idDopo,post);
									}
								}}
		}; 

		/** 
		 * React on button showing activity
		 */
		protected  ActionListener buttonViewActivityProcessor= new ActionListener (){

			private static final long serialVersionUID = -3428926012348317020L;

			@Override
			public void actionPerformed(ActionListener.ActionEvent e) {

				/**
				 * I identify the button that initiated the event
				 */

				String id=((Button)e.getSource()).getId(); 

				// Used on saved processes. A button with an assigned activity opens that activity
				// in the viewer; one without falls back to buttonActivityProcessor, as for a new
				// process.
				CfgProcessActivityBean  processAct= mapProcessActivity.get(id);

				if (processAct==null)
				{
					buttonActivityProcessor.actionPerformed(e);
					return;
				}

				CfgActivityBean   activity= processAct.getCfgActivityBean();
				viewActivity(activity,ctrl); 

			} 
		};  	



		/** 
		 * Classe che identifica il bottone choice premuto
		 */
		protected  ActionListener popUpActionListner= new ActionListener() 
		{
			private static final long serialVersionUID = -7299817171012231882L; 
			public void actionPerformed(ActionListener.ActionEvent  e)
			{
				// The source is the context-menu button, whose id equals its row's activity button
				// id, so typeBtn is "GEN", "EXE", "mod" or "auth".
				String value = e.getActionCommand();
				String id = ((Component)e.getSource()).getId();
				String typeBtn= recuperoTipoBtn(id);

				//Removing the popup the actvt is gone and the escalation or action also  
				if  (value.equals(Messages.getString("button.tooltip.remove"))  )
				{

					//if is generating
					if (typeBtn.equalsIgnoreCase(BUTTON_TYPE_GEN))
					{
						String msg = "";
						// With more than one activity the confirmation warns about the whole
						// workflow, because removing the generation row clears every row.
						if (isMoreActivity()){

							msg = Messages.getString("process.workflow.activity.button.remove.confirm.gen");

						} else{

							msg = Messages.getFormattedString("process.workflow.activity.button.remove.confirm", new String[]{lblGen.getText()});
						}


						MD2 md=new MD2(  Messages.getString("process.workflow.activity.button.remove.titolo"),
									 MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, new Label(msg)) 
										 {

											private static final long serialVersionUID = 4407600329958813772L;
											public void OK()
											{
												// removeGenButtonWorkFlow empties the grid and every
												// tracking collection, then reopens the generation
												// column button.
												removeGenButtonWorkFlow();
												this.close();
											}   
											public void KO() 
											{
												this.close();
											}  
										 };
										 md.setWidth(270);
										 md.setHeight(200);
										 md.setResizable(false);
										 md.setClosable(false);
										 md.show(); 

					} else 
					{

						//execution     	
						String activityName = lblExec != null ? lblExec.getText() : "";

						if (typeBtn.equalsIgnoreCase(BUTTON_TYPE_AUTH)){
							//authorization
							activityName=mapLblAuth.get(id)==null ? id : mapLblAuth.get(id).getText();
						} 

						String msg = Messages.getFormattedString("process.workflow.activity.button.remove.confirm", new String[]{activityName});

						MD2 md=new MD2(Messages.getString("process.workflow.activity.button.remove.titolo"),
								MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,new Label(msg)) 
										{
									private static final long serialVersionUID = -3899462728640260207L;

									public void OK()
									{
										try{

											// Removal of a non-generation row is left to the
											// subclass; any error is logged and the dialog still
											// closes.
											removeButtonWorkFlow(id);
										}
										catch(Throwable t)
										{
											logger.error("ProcessWorkFlowPane - remove button popup: "+t.getMessage());
										} 
										this.close();
									}   
									public void KO() 
									{
										this.close();
									}  
										};
										md.setWidth(270);
										md.setHeight(200);
										md.setResizable(false);
										md.setClosable(false);
										md.show();

					} 
					return;
				}

				// Every option after removal works on the assigned bean, so a row without an
				// activity only gets a warning.
				CfgProcessActivityBean p = mapProcessActivity.get(id); 

				if (p == null) {

					Util.showMessageDialog(Messages.getString("process.warning.workflow.activity.notnull"));
					return;
				}
				// Each add option opens the action pane for its action type, and each remove
				// option clears that action from the bean and blanks its side button.
				if (value.equals(Messages.getString("process.workflow.action.pre.add")))
				{
					//Action First
					openActionPane(ProcessActivityAction.PREACTION.getValue(),id,typeBtn);
				}
				else
					if (value.equals(Messages.getString("process.workflow.action.pre.remove")))
					{
						removeAction(ProcessActivityAction.PREACTION.getValue(),id,typeBtn);
					}
					else
						if (value.equals(Messages.getString("process.workflow.action.post.add")))
						{
							//Action After
							openActionPane(ProcessActivityAction.POSTACTION.getValue(),id,typeBtn);
						}
						else
							if (value.equals(Messages.getString("process.workflow.action.post.remove")))
							{
								removeAction(ProcessActivityAction.POSTACTION.getValue(),id,typeBtn); 
							}
							else
								if (value.equals(Messages.getString("process.workflow.action.email.add")))
								{
									//Open Action Pane
									openActionPane(ProcessActivityAction.EMAILACTION.getValue(),id,typeBtn);					
								}
								else
									if (value.equals(Messages.getString("process.workflow.action.email.remove")))
									{
										//Remove action
										removeAction(ProcessActivityAction.EMAILACTION.getValue(),id,typeBtn);
									}
									else
										if (value.equals(Messages.getString("process.workflow.escalation.add")))
										{
											//Add escalation
											addEscalation(id, typeBtn);					
										}
										else
											if (value.equals(Messages.getString("process.workflow.escalation.remove")))
											{
												//Remove escalation
												removeEscalation(id, typeBtn);
											}
											else
												if (value.equals("RequiredTrue"))
												{
													// Marks the approver as required. The green border
													// is applied to the real button only for AUTH-mode
													// activities, which are found in arrayBtnAuth by id
													// ignoring case. Other modes style a new unattached
													// button, so only the bean flag changes.
													Button button;

													Mode mode = Mode.get(p.getCfgActivityBean().getMode());

													switch (mode) {
													case AUTH:
															button = null;
															// retrieve the button object; (quando usata la variabile arrayBtnAuth non possiamo utilizzare id)...
															for(Button b:arrayBtnAuth){
																if (b.getId().equalsIgnoreCase(id)){
																	button= b;
																	break;
																}
															}

															break;
														
														default:
															button = new Button();
															break;
													}

													// The border is the same style modifyButtonStatus
													// applies when the bean already has approverRequired
													// set.
													button.addStyleName(STYLE_GREEN_BORDER); 

													//Set
													CfgProcessActivityBean processActivity = mapProcessActivity.get(id); 
													processActivity.setApproverRequired(true);

												} else
													if (value.equals("RequiredFalse"))
													{
														// Mirror of RequiredTrue: removes the green border
														// and clears the approver-required flag on the bean.
														Button button;

														Mode mode = Mode.get(p.getCfgActivityBean().getMode());

														switch (mode) {
														case AUTH:
															// retrieve the button object; (quando usata la variabile arrayBtnAuth non possiamo utilizzare id)...
															button = null;
															for(Button b:arrayBtnAuth){
																if (b.getId().equalsIgnoreCase(id)){
																	button= b;
																	break;
																}
															}

															break;
														
														default:
															button = new Button();
															break;
														}

														//Remove
														button.removeStyleName(STYLE_GREEN_BORDER); 

														//Set
														CfgProcessActivityBean processActivity = mapProcessActivity.get(id); 
														processActivity.setApproverRequired(false);

													}

			}}; 

			/**
			 * React on action buttons pressed
			 */
			protected ActionListener actionButtonListener = new ActionListener() {

				private static final long serialVersionUID = -2070651996103552833L;

				@Override
				public void actionPerformed(ActionListener.ActionEvent e) {
					
					// Clicks on side buttons that already carry an action. The id is the activity
					// button id shared by all side buttons of a row, and typeBtn is passed as
					// null, so openActionPane saves the edited bean without touching icons.
					String command = e.getActionCommand();
					Button btn = (Button)e.getSource();
					if(command.equals(EVENT_BEFORE)){
						openActionPane(ProcessActivityAction.PREACTION.getValue(), btn.getId(), null);
					} else if (command.equals(EVENT_POST)){
						openActionPane(ProcessActivityAction.POSTACTION.getValue(), btn.getId(), null);
					} else if (command.equals(EVENT_MESSAGE)){
						openActionPane(ProcessActivityAction.EMAILACTION.getValue(), btn.getId(), null);
					} else if (command.equals(EVENT_ESCALATION)){
						// Escalation needs the row type to find the right side button, so it is
						// derived from the id.
						addEscalation(btn.getId(), recuperoTipoBtn(btn.getId()));
					} 
				}
			}; 

			private ActivityPane activityPane;


			/**
			 * Creates the component containing the drawing and buttons
			 */
			private Component  createDownComponent()
			{
				// Builds a two-pane split: the left pane holds the column of add buttons and the
				// right pane holds the flow grid, mirrored for right-to-left locales.
				Locale locale = ctrl.getLocale();
				/**
				 * Definisco un pane di tipo :TwoVerticalPane che definisce i bottoni
				 */
				TwoVerticalPane splitBottoni=new TwoVerticalPane(BIDIUtils.isRTLLocale(locale));

				// The separator is fixed at 80 pixels and hidden, sized for the 50-pixel column
				// buttons that addButton creates.
				splitBottoni.setSeparatorPosition(new Extent(80,Extent.PX));
				splitBottoni.setSeparatorVisible(false); 

				/**
				 * Setto il contenitore dei bottoni con uno spacing 
				 */
				columnBottoni.setSpacing(true);

				/**
				 * Aggiungo il pane contenete i bottoni a quello generale
				 */
				// add generation button 
				addButtonProcessNew(); 

				/**
				 * Aggiunge la colonna al pane dei bottoni e setta un margine
				 */

				splitBottoni.setLeftPane(columnBottoni);  
				// addButtonProcessNew, above, runs before createFlowPane, so colonnaPrincipale
				// does not exist yet while the subclass fills the column.
				columnBottoni.setHeightUndefined();
				((VerticalLayout) splitBottoni.getLeftPane()).setMargin(false);   

				/**
				 * Creates the contains with the drawing 
				 */
				Component flow  = createFlowPane(); // createFlowPane crea la parte di disegno


				// The grid is created in createFlowPane, called just above; rows can only be added
				// after this point.
				splitBottoni.setRightPane(flow);
				((VerticalLayout) splitBottoni.getRightPane()).setComponentAlignment(flow, Alignment.TOP_CENTER);


				return splitBottoni;
			}


			/**
			 * add new activity
			 */
			protected void WorkFlowPane_EventGeneration(String id)
			{
				// The controller is given this pane and the button id, and comes back through
				// setProcessActivityGenerator.
				new CtrlWorkFlowGeneration(this,id);
			}

			/**
			 * modify activity mode
			 */
			protected void WorkFlowPane_EventModify(String id)
			{
			}   

			/**
			 * add authorization step
			 */
			protected void WorkFlowPane_EventAuthorization(String id)
			{
				// The false argument is passed through to the controller unchanged; its meaning
				// lies in CtrlWorkFlowAuthorization.
				new CtrlWorkFlowAuthorization(this,id,false);
			}

			/**
			 * add a processEscalation
			 */
			protected void EscalationProcess_EventAuthorization(String id)
			{
				new CtrlEscalationAuthorization(this,id);
			}

			/**
			 * Add exec activity
			 */
			protected void WorkFlowPane_EventExecution(String id)
			{
				// The process type is passed so the execution controller can act per type.
				new CtrlWorkFlowExecution(this,id,type);
			}

			/**
			 * Called by mainActionListener after its checks; each subclass decides how the row is
			 * drawn, typically through the matching create*Button method.
			 */
			protected abstract void addExecutionButton(); 
			protected abstract void addGenerationButton();
			protected abstract void addModifyButton();
			protected abstract void addAuthorizationButton();


			/**
			 * Creates the Flow panel
			 */
			private Component  createFlowPane()
			{
				// The flow grid is a single column; rows and arrows are added to it in order,
				// either appended or inserted at an index shared with arrayFlussoOrdinato.
				Row mainRow = new Row();

				colonnaPrincipale = new Grid(7,1);
				colonnaPrincipale.setSizeFull();

				mainRow.add(colonnaPrincipale);

				return mainRow; 
			}  


			/**
			 * Adds the button for adding new processes
			 */

			protected abstract void addButtonProcessNew();

			/**
			 * Adds a new button to the button column
			 */
			protected void addButton(final Button button,final String name, final String action,final Resource refImage, final Resource refDisabledImage,
					ActionListener commandButtonActionListener)
			{
				// Each column button is 50 by 50, gets a tooltip, enabled and disabled icons and
				// the listener supplied by the caller, usually mainActionListener.
				button.setDescription(name); 

				button.setActionCommand(action);

				button.setStyleName("workflow_button"); 
				button.setHeight(new Extent(50)); 
				button.setWidth(new Extent(50));

				button.setIcon(refImage);
				button.setDisabledIcon(refDisabledImage);
				button.addActionListener(commandButtonActionListener);

				/**
				 * Aggiungo il bottone passato come parametro alla colonna principale
				 */
				columnBottoni.add(button);

			}  

			/**
			 * Creo il layout specifico  del bottone di generazione con anche la label 
			 */
			public void createGenButton() 
			{

				// The side buttons take the id "GEN" like the main button, so actionButtonListener
				// gets "GEN" back from any of them.
				btnGenBefore   = createAdditionalButton(BUTTON_TYPE_GEN, EVENT_BEFORE);
				btnGenEscalation = createAdditionalButton(BUTTON_TYPE_GEN, EVENT_ESCALATION);
				btnGenPost     = createAdditionalButton(BUTTON_TYPE_GEN, EVENT_POST);
				btnGenMessage  = createAdditionalButton(BUTTON_TYPE_GEN, EVENT_MESSAGE);


				Column colBefore =  new Column();

				colBefore.add(btnGenBefore); 
				colBefore.add(btnGenEscalation); 

				colGen = new Column();
				colGen.setSpacing(true);

				// setDisableOnClick stops a second click while the controller opens.
				btnGen = new Button();
				btnGen.setId(BUTTON_TYPE_GEN);	
				btnGen.setStyleName("workflow_button"); 
				btnGen.setIcon(ApplicationStyles.IMG_GEN_60);
				btnGen.setActionCommand(EVENT_GENERATION); 
				btnGen.setDisableOnClick(true); 
				
				//Set the description for text informartion
				btnGen.setDescription(Messages.getString("button.tooltip.workflow.activity.assign"));

				//If the process is new then enable assign object 
				if (process.getId() == null){

					// New processes (no id yet) pick an activity on click; saved ones open the
					// viewer. process must already be set through init.
					btnGen.addActionListener(buttonActivityProcessor);

				} else{

					btnGen.addActionListener(buttonViewActivityProcessor); 
				}

				colGen.add(btnGen);

				Column colPost =  new Column();

				Button btn = new Button();
				btn.setId(btnGen.getId());
				// addPopUp replaces popUpButton with this row's menu, which
				// setProcessActivityGenerator later fills through modifyButtonStatus.
				addPopUp(btn);
				
				if (! (disabledPopUp)) {
					colPost.add(btn);
				}
				colPost.add(btnGenPost);
				colPost.add(btnGenMessage);

				lblGen = new Label();
				lblGen.setStyleName("display-label-bold");

				// Appended, not inserted: the generation row is always the first entry of a flow.
				arrayFlussoOrdinato.add(BUTTON_TYPE_GEN);

				Row rowGen = new Row(); 
				rowGen.add(colBefore);
				rowGen.add(colGen);
				rowGen.add(colPost);

				Column colonna = new Column();
				colonna.add(rowGen);
				colonna.add(lblGen); 

				Row r = new Row(); 
				r.add(colonna); 

				colonnaPrincipale.add(r);

				// activityPresent is false here, so this call changes nothing; the menu is filled
				// when an activity is assigned.
				modifyButtonStatus(btnGen, false, false); 

			}

			/**
			 * Create the specific layout for the modfy button with the associated label 
			 */
			public void createModButton() 
			{
				// An index of -1 appends the row at the end of the grid and the flow list.
				createModButton(null, -1);
			}

			private void createModButton(String id,int index)
			{
				// The id number is the current list size: with two modify buttons already present
				// the new one is "mod_2".
				String btnId = BUTTON_TYPE_MOD+"_"+arrayBtnMod.size(); 

				Button btnModMessage   = createAdditionalButton(btnId, EVENT_MESSAGE);
				Button btnModBefore   = createAdditionalButton(btnId, EVENT_BEFORE);
				Button btnModPost     = createAdditionalButton(btnId, EVENT_POST);
				Button btnModEscalation     = createAdditionalButton(btnId, EVENT_ESCALATION);

				Column colBefore =  new Column();
				colBefore.add(btnModBefore);
				colBefore.add(btnModEscalation); 

				Column colMod = new Column();

				Button btnMod = new Button();
				btnMod.setStyleName("workflow_button"); 
				btnMod.setIcon(ApplicationStyles.IMG_MOD_60);
				btnMod.setActionCommand(EVENT_MODIFY);
				//If the process is new then enable assign activity
				if (process.getId() == null){
					btnMod.addActionListener(buttonActivityProcessor); 

				} else{

					btnMod.addActionListener(buttonViewActivityProcessor); 
				}
				btnMod.setId(btnId);
				btnMod.setDescription(Messages.getString("button.tooltip.workflow.activity.assign")); 
				colMod.add(btnMod); 

				//Manage null id
				if (id!=null){

					// When an id is given, the new button goes in front of that button in
					// arrayBtnMod; if it is not found, the new button goes at the end.
					int indiceAdd=-1;
					for (int i=0; i<arrayBtnMod.size(); i++)
					{
						if (id.equals(arrayBtnMod.get(i).getId()))
						{
							indiceAdd=i;
							break;
						} 
					}

					if (indiceAdd !=-1){
						arrayBtnMod.add(indiceAdd,btnMod);
					}else{
						arrayBtnMod.add(btnMod);
					}
				} else{
					arrayBtnMod.add(btnMod);
				}

				Label lblMod = new Label();
				lblMod.setId(btnId);
				lblMod.setStyleName("display-label-bold");

				// The label shares the button id so the setter can find it.
				mapLblMod.put(btnId,lblMod);

				Column colPost =  new Column();

				Button btn = new Button();
				btn.setId(btnId);
				addPopUp(btn);
				
				if (! (disabledPopUp)) {
					colPost.add(btn);
				} 

				colPost.add(btnModPost);
				colPost.add(btnModMessage); 

				Row rowMod = new Row(); 
				rowMod.add(colBefore);
				rowMod.add(colMod);
				rowMod.add(colPost);

				Column colonna = new Column();
				colonna.add(rowMod);
				colonna.add(lblMod); 

				Row r = new Row(); 
				r.add(colonna);  


				// index is a grid position: inserting at an index shifts later rows and arrows
				// down by one, in both the grid and arrayFlussoOrdinato.
				if (index==-1){
					colonnaPrincipale.add(r);
					arrayFlussoOrdinato.add(btnId); 
				} else{

					colonnaPrincipale.add(r,index);
					arrayFlussoOrdinato.add(index,btnId); 
				}

				// Keys follow prefix + "_" + id, for example "message_mod_2", the same form used
				// by addAction, removeAction and removeAdditionalButtons.
				String chiaveMess = BUTTON_TYPE_MESSAGE+"_"+btnId;
				mapModAdditionalBtn.put(chiaveMess,btnModMessage);

				String chiaveBefore = BUTTON_TYPE_BEFORE+"_"+btnId;
				mapModAdditionalBtn.put(chiaveBefore,btnModBefore);

				String chiavePost = BUTTON_TYPE_POST+"_"+btnId;
				mapModAdditionalBtn.put(chiavePost,btnModPost);

				String chiaveEscalation = BUTTON_TYPE_ESCALATION+"_"+btnId;
				mapModAdditionalBtn.put(chiaveEscalation,btnModEscalation);
			}

			/**
			 * Create the specific layout for the auth button with the associated label 
			 */
			public void createAuthButton() 
			{
				createAuthButton(null, -1);
			} 

			private void createAuthButton(String id,int index)
			{ 
				// Same numbering as modify rows: with "auth_0" already present the next one is
				// "auth_1", even when it is drawn above auth_0.
				String btnId = BUTTON_TYPE_AUTH+"_"+arrayBtnAuth.size(); 

				Button btnAuthBefore   = createAdditionalButton(btnId, EVENT_BEFORE);
				Button btnAuthEscalation   = createAdditionalButton(btnId, EVENT_ESCALATION);
				Button btnAuthPost     = createAdditionalButton(btnId, EVENT_POST);
				Button btnAuthMessage  = createAdditionalButton(btnId, EVENT_MESSAGE);


				Column colAuth = new Column();

				Column colBefore =  new Column();

				colBefore.add(btnAuthBefore);
				colBefore.add(btnAuthEscalation);

				Button btnAuth = new Button();
				btnAuth.setStyleName("workflow_button"); 
				btnAuth.setIcon(ApplicationStyles.IMG_AUTH_60_SEQUEL);
				btnAuth.setActionCommand(EVENT_AUTH); 
				btnAuth.setDisableOnClick(true);

				//If the process is new then enable assign activity
				if (process.getId() == null){
					btnAuth.addActionListener(buttonActivityProcessor);

				} else{

					btnAuth.addActionListener(buttonViewActivityProcessor); 
				}

				btnAuth.setId(btnId);
				btnAuth.setDescription(Messages.getString("button.tooltip.workflow.activity.assign")); 
				colAuth.add(btnAuth);

				// Arrow insertion passes the id of the row below, so the new button is placed in
				// front of it in arrayBtnAuth and the list stays in flow order.
				if (id!=null){

					int indiceAdd=-1;
					for (int i=0; i<arrayBtnAuth.size(); i++)
					{
						if (id.equals(arrayBtnAuth.get(i).getId()))
						{
							indiceAdd=i;
							break;
						} 
					}

					if (indiceAdd !=-1){
						arrayBtnAuth.add(indiceAdd,btnAuth);
					}else{
						arrayBtnAuth.add(btnAuth);
					}
				} else{
					arrayBtnAuth.add(btnAuth);
				}

				Label lblAuth = new Label();
				lblAuth.setId(btnAuth.getId());
				lblAuth.setStyleName("display-label-bold");

				mapLblAuth.put(lblAuth.getId(),lblAuth);


				Column colPost =  new Column();

				Button btn = new Button();
				btn.setId(btnAuth.getId());
				addPopUp(btn);
				
				if (! (disabledPopUp)) {
					colPost.add(btn);
				}

				colPost.add(btnAuthPost);
				colPost.add(btnAuthMessage);

				Row rowAuth = new Row(); 
				rowAuth.add(colBefore);
				rowAuth.add(colAuth);
				rowAuth.add(colPost);

				Column colonna = new Column();
				colonna.add(rowAuth);
				colonna.add(lblAuth); 
				Row r = new Row(); 
				r.add(colonna); 




				// For an arrow-driven insert the index is the arrow position plus one, so the new
				// row appears just below the clicked arrow.
				if (index==-1){
					colonnaPrincipale.add(r);
					arrayFlussoOrdinato.add(btnId); 
				} else{

					colonnaPrincipale.add(r,index);
					arrayFlussoOrdinato.add(index,btnId); 
				}

				String chiaveMess = BUTTON_TYPE_MESSAGE+"_"+btnId;
				mapAuthAdditionalBtn.put(chiaveMess,btnAuthMessage);

				String chiaveBefore = BUTTON_TYPE_BEFORE+"_"+btnId;
				mapAuthAdditionalBtn.put(chiaveBefore,btnAuthBefore);

				String chiavePost = BUTTON_TYPE_POST+"_"+btnId;
				mapAuthAdditionalBtn.put(chiavePost,btnAuthPost);

				String chiaveEscalation = BUTTON_TYPE_ESCALATION+"_"+btnId;
				mapAuthAdditionalBtn.put(chiaveEscalation,btnAuthEscalation);

				// Again a no-op because activityPresent is false; setProcessActivityAuth does the
				// real work.
				modifyButtonStatus(btnAuth, false, false); 


			}

			/**
			 * Creates the specific ecution layout for the execution button with label
			 */
			public void createExecButton()
			{


				// Execution row: like the generation row, a single fixed id "EXE" for the main
				// button, the side buttons and the label.
				btnExecBefore   = createAdditionalButton(BUTTON_TYPE_EXEC, EVENT_BEFORE);
				btnExecEscalation   = createAdditionalButton(BUTTON_TYPE_EXEC, EVENT_ESCALATION);
				btnExecPost     = createAdditionalButton(BUTTON_TYPE_EXEC, EVENT_POST);
				btnExecMessage  = createAdditionalButton(BUTTON_TYPE_EXEC, EVENT_MESSAGE);


				colExec = new Column();
				Column colBefore =  new Column();
				colBefore.add(btnExecBefore);
				colBefore.add(btnExecEscalation);

				btnExec = new Button();
				btnExec.setStyleName("workflow_button"); 
				btnExec.setIcon(ApplicationStyles.IMG_EXEC_60);
				btnExec.setDisableOnClick(true);
				btnExec.setActionCommand(EVENT_EXEC); 
				
				//If the process is new then enable assign objects
				if (process.getId() == null){
					btnExec.addActionListener(buttonActivityProcessor); 

				} else{

					btnExec.addActionListener(buttonViewActivityProcessor); 
				}

				btnExec.setDescription(Messages.getString("button.tooltip.workflow.activity.assign"));
				// The label reuses this id, and the context menu's button takes it too.
				btnExec.setId(BUTTON_TYPE_EXEC);
				colExec.add(btnExec); 

				lblExec = new Label(); 
				lblExec.setId(btnExec.getId());
				lblExec.setStyleName("display-label-bold");  

				Column colPost =  new Column();

				Button btn = new Button();
				btn.setId(btnExec.getId());
				addPopUp(btn);
				
				if (! (disabledPopUp)) {
					colPost.add(btn);
				}

				colPost.add(btnExecPost);
				colPost.add(btnExecMessage);

				Row rowExec = new Row(); 
				rowExec.add(colBefore);
				rowExec.add(colExec);
				rowExec.add(colPost);

				Column colonna = new Column();
				colonna.add(rowExec);
				colonna.add(lblExec); 
				Row r = new Row(); 
				r.add(colonna); 

				colonnaPrincipale.add(r); 
				// Appended, so execution is expected to be drawn after the other rows.
				arrayFlussoOrdinato.add(BUTTON_TYPE_EXEC); 


				modifyButtonStatus(btnExec, false, false); 
			}

			/**
			 * Creates the arrow between two activities
			 */
			public void createFreccia()
			{ 
				createFreccia(-1);

			}


			public void createFreccia(int index)
			{ 

				Button btnFreccia = new Button();

				btnFreccia.setIcon(ApplicationStyles.IMG_PROCESS_DOWN);
				// The id is "freccia" followed by a count, for example "freccia0", with no
				// underscore, so recuperoTipoBtn returns the whole id.
				btnFreccia.setId(BUTTON_TYPE_ARROW+arrayBtnFreccia.size());
				btnFreccia.setActionCommand(EVENT_FRECCIA);
				btnFreccia.addStyleName("reverseIfRtl");

				// The arrow is clickable only while the process is offline
				if (process==null || (process !=null && process.getProcessStatus().intValue()==ProcessStatus.OFFLINE.getValue())){
					// The arrow only reacts when there is no process or the process is offline;
					// otherwise it is drawn but does nothing.
					btnFreccia.addActionListener(buttonActivityProcessor);
				}

				btnFreccia.setDescription( Messages.getString("button.tooltip.workflow.activity.add")); 

				arrayBtnFreccia.add(btnFreccia.getId()); 

				// -1 appends; any other value inserts at that grid and flow position.
				if (index==-1){
					colonnaPrincipale.add(btnFreccia); 
					arrayFlussoOrdinato.add(btnFreccia.getId());

				} else{
					colonnaPrincipale.add(btnFreccia,index);
					arrayFlussoOrdinato.add(index,btnFreccia.getId());
				} 

			}

			/**
			 * Create parall arrow
			 */
			public void createFrecciaParallel()
			{
				createFrecciaParallel(-1);
			}


			public void createFrecciaParallel(int index){

				Button btnFreccia = new Button();

				btnFreccia.setIcon(ApplicationStyles.IMG_PROCESS_DOWN_PARALLEL);
				// Parallel arrows draw a different icon but share the id counter and the freccia
				// command with normal arrows.
				btnFreccia.setId(BUTTON_TYPE_ARROW+arrayBtnFreccia.size());
				btnFreccia.setActionCommand(EVENT_FRECCIA);
				btnFreccia.addStyleName("reverseIfRtl");

				//If the process is new then enable assign activity
				if (process.getId() == null){
					// Unlike createFreccia, this checks for a new process (no id) rather than
					// offline status.
					btnFreccia.addActionListener(buttonActivityProcessor); 
				}

				btnFreccia.setDescription( Messages.getString("button.tooltip.workflow.activity.add")); 

				arrayBtnFreccia.add(btnFreccia.getId());

				// Create the two containers idle 
				Button btnB = new Button();
				btnB.setIcon(ApplicationStyles.IMG_BIANCA_25);

				Button btnB2 = new Button();
				btnB2.setIcon(ApplicationStyles.IMG_BIANCA_25);

				if (index==-1){

					colonnaPrincipale.add(btnFreccia); 
					arrayFlussoOrdinato.add(btnFreccia.getId());

				} else{
					colonnaPrincipale.add(btnFreccia,index);
					arrayFlussoOrdinato.add(index,btnFreccia.getId());
				}


			}

			/**
			 * Activities flow manager: in case of authorization adds two more columns(activity+arrow) 
			 */
			private void addNewButtonFlow(String tipo, String id,int indice)
			{
				// Modify and authorization both insert a row just below the arrow at indice,
				// followed by a new arrow, so the flow keeps alternating between rows and arrows.
				if (tipo.equals(BUTTON_TYPE_MOD))
				{ 

					createModButton(id, indice+1);
					createFreccia(indice+2);
				}
				if (tipo.equals(BUTTON_TYPE_AUTH))
				{
					// An authorization step can only be inserted when every existing authorization
					// button has an activity.
					if (!canAddAuthorizationStep()) {
						return;
					}

					createAuthButton(id, indice+1);
					createFreccia(indice+2);

				}

			}

			/**
			 * Check if can add a new authorization step
			 */
			protected boolean canAddAuthorizationStep(){

				// Each button in arrayBtnAuth must have a bean with an activity; the first one
				// missing shows a warning and returns false. With no authorization buttons the
				// result is true.
				boolean result = true;
				ArrayList<Button> array = arrayBtnAuth;

				for (int i=0; i<array.size(); i++)
				{
					Button btn = array.get(i);
					CfgProcessActivityBean paAuth = mapProcessActivity.get(btn.getId());

					if (paAuth==null)
					{
						Util.showWarningDialog(Messages.getString("activity.auth.warning.notnull"));
						result = false;
						break;
					} 

					CfgActivityBean act= paAuth.getCfgActivityBean();

					//Has a task
					if (act==null)
					{
						Util.showWarningDialog(Messages.getString("activity.auth.warning.notnull"));
						result = false;
						break;
					}


				}

				return result;
			}


			/**
			 * After selection the activity and type of task we close the pane and set the associated button 
			 */
			public void setProcessActivityGenerator(CfgProcessActivityBean processAct, String id, boolean cleanProcessActivity)
			{  

				// The bean is stored before modifyButtonStatus runs, because that method reads it
				// back from the map by the same id.
				CfgActivityBean ab=processAct.getCfgActivityBean(); 
				mapProcessActivity.put(id,processAct);
				lblGen.setText(ab.getName());  

				btnGen.setDescription(Messages.getString("button.tooltip.workflow.activity.view")); 

				// The context of the generation activity's functionality becomes the pane context,
				// which unlocks the modify, authorization and execution column buttons.
				context = Functionality.get(ab.getFunctionality()).getFunctionalityContext().getValue(); 
				modifyButtonStatus(btnGen, true, cleanProcessActivity); 
			}

			protected void setProcessActivityModify(CfgProcessActivityBean processAct, String id, boolean cleanProcessActivity)
			{  

				CfgActivityBean  ab=processAct.getCfgActivityBean();

				// Rejects any activity whose name matches one already in the map, including one
				// already stored under this id, and leaves the row unchanged.
				Collection<CfgProcessActivityBean>  coll= mapProcessActivity.values();
				Iterator<CfgProcessActivityBean> iter =coll.iterator();
				while (iter.hasNext())
				{
					CfgActivityBean activity=iter.next().getCfgActivityBean();
					if (activity.getName().equals(ab.getName()))
					{
						Util.showWarningDialog(Messages.getString("activity.warning.exist"));
						return;
					}
				}

				mapProcessActivity.put(id,processAct);

				// The label must already exist, so createModButton has to have run for this id.
				Label l= mapLblMod.get(id);
				l.setText(ab.getName());
				mapLblMod.put(id,l);


				// Only the button with this id gets the view tooltip and the context menu; the
				// loop stops at the first match.
				for (int i=0; i< arrayBtnMod.size(); i++)
				{
					if (id.equals(arrayBtnMod.get(i).getId()))
					{
						Button b=  arrayBtnMod.get(i);
						b.setDescription(Messages.getString("button.tooltip.workflow.activity.view"));  
						modifyButtonStatus(b, true, cleanProcessActivity);
						return;
					} 
				}
			}

			public void setProcessActivityAuth(CfgProcessActivityBean processAct, String id, boolean cleanProcessActivity)
			{  
				CfgActivityBean  ab=processAct.getCfgActivityBean(); 
				// Same duplicate-name rule as for modify rows: any mapped activity with this name
				// blocks the assignment.
				Collection<CfgProcessActivityBean> coll= mapProcessActivity.values();
				Iterator<CfgProcessActivityBean> iter =coll.iterator();
				while (iter.hasNext())
				{
					CfgActivityBean activity=iter.next().getCfgActivityBean();
					if (activity.getName().equals(ab.getName()))
					{
						Util.showWarningDialog(Messages.getString("activity.warning.exist"));
						return;
					}
				}  
				// The label lookup needs a row made by createAuthButton for this id.
				mapProcessActivity.put(id,processAct);

				Label l= mapLblAuth.get(id);
				l.setText(ab.getName());
				mapLblAuth.put(id,l);


				ArrayList<Button> array= arrayBtnAuth; 
				for (int i=0; i< array.size(); i++)
				{
					if (id.equals(array.get(i).getId()))
					{
						Button b=  array.get(i);
						b.setDescription(Messages.getString("button.tooltip.workflow.activity.view"));  
						modifyButtonStatus(b, true, cleanProcessActivity);
						return;
					} 
				}
			}

			/**
			 *
			 * Set the execution button
			 */ 
			public void setProcessActivityExec(CfgProcessActivityBean processAct, String id, boolean cleanProcessActivity)
			{
				// Execution has no duplicate-name check and overwrites any bean stored under
				// "EXE".
				CfgActivityBean ab=processAct.getCfgActivityBean(); 
				mapProcessActivity.put(id,processAct);

				btnExec.setDescription(Messages.getString("button.tooltip.workflow.activity.view")); 

				lblExec.setText(ab.getName());
				modifyButtonStatus(btnExec, true, cleanProcessActivity);
			}


			/**
			 * Enable/disable all buttons
			 */
			protected abstract void enableButtonAll(boolean flag);


			/**
			 * Enable/disable the buttons
			 */
			protected abstract void enableButton(boolean flag);

			@Deprecated
			protected void enableButtonDirect (boolean flag)
			{
				// Rebuilds the left column with only the execution button, enabled or disabled by
				// the flag.
				this.columnBottoni.removeAll();

				/**
				 * Execution button
				 */			
				btnColExecution= new Button();
				addButton(btnColExecution, Messages.getString("button.tooltip.execution"),EVENT_COLBUTTON_EXEC, ApplicationStyles.IMG_EXEC_40, ApplicationStyles.IMG_EXEC_40_DIS, this.mainActionListener);
				btnColExecution.setEnabled(flag);

			}


			/**
			 * Restituisce la lista delle activity del processo 
			 */
			public ArrayList<CfgProcessActivityBean> getCfgProcessActivity()
			{
				// Returns the list as it is, not a copy; getCurrentBean replaces the field with an
				// empty list.
				return activityProcessWorkFlow;
			}

			/**
			 * Restituisce la modalita di autorizzazione (sempre seriale)
			 */
			public int getAuthMod()
			{ 
				// Always serial, whatever the process bean holds.
				return (int) AuthorizationMode.SERIAL.getValue();
			}

			/**
			 * Recuper il tipo context del processo durante il processo di aggiunta attivit 
			 */
			public String getContext()
			{
				return this.context;
			}

			/**
			 * Setta il contesto nella fase di generazione 
			 */
			public void setContext(String ctx)
			{
				this.context = ctx;
			}



			/**
			 * Get button type from arrow position flow pres/post
			 */
			private String recuperoTipoBtnDataFreccia(int freccia,boolean pre) 
			{
				// pre selects the entry before the arrow and otherwise the one after it, then
				// returns that entry's type. With [GEN, freccia0, auth_0] and arrow index 1, pre
				// gives "GEN" and post gives "auth".
				String id = null;

				if (pre)
				{
					id = arrayFlussoOrdinato.get(freccia-1);
				}
				else
				{
					id = arrayFlussoOrdinato.get(freccia+1);
				}
				
				return recuperoTipoBtn(id);
				
			}
			
			/**
			 * Recupero il tipo di bottone tramite l'id
			 */
			protected String recuperoTipoBtn(String id)
			{
				// Cuts at the last underscore: "auth_12" gives "auth", "mod_0" gives "mod", while
				// "GEN", "EXE" and "freccia3" come back unchanged.
				int indice = id.lastIndexOf("_");
				
				if (indice != -1){
					return id.substring(0, indice); 
				}
				
				return id;
			}

			/**
			 * If an activity is associated, sets the button border and builds its contextual menu
			 */
			private void modifyButtonStatus(Button btn, boolean activityPresent, boolean cleanActivity)
			{

				//Checking if there are additional objects
				if (activityPresent)
				{
					//Recover Button Informations
					String btnId = btn.getId();
					// The type decides which side-button map cleanActivity clears, through
					// removeEscalation and removeAction.
					String btnType = recuperoTipoBtn(btnId);  

					//Recover process activity bean
					CfgProcessActivityBean cfgProcessActivityBean = mapProcessActivity.get(btnId);

					//Style applied on the button
					String style;

					// Gives the button the green approver-required border when the bean asks for
					// it; nothing is removed when the flag is false.
					if (cfgProcessActivityBean.getApproverRequired() == true){
						style = STYLE_GREEN_BORDER; // Default value
						btn.addStyleName(style); 
					} 

					//Components for implementing the contextual menu
					//................................................
					DefaultMenuModel addMenuModel = new DefaultMenuModel("ADD", Messages.getString("menu.title.add"));

					addMenuModel.addItem(new DefaultOptionModel(FLOW_ACTIONS.ADD_PREACTION.getLocalixedMessage(), Messages.getString("menu.pre.action"), 	null));
					addMenuModel.addItem(new DefaultOptionModel(FLOW_ACTIONS.ADD_POSTACTION.getLocalixedMessage(), Messages.getString("menu.post.action"), 	null));
					addMenuModel.addItem(new DefaultOptionModel(FLOW_ACTIONS.ADD_EMAILACTION.getLocalixedMessage(), Messages.getString("menu.email.action"), 	null));

					DefaultMenuModel remMenuModel = new DefaultMenuModel("REMOVE", Messages.getString("menu.title.remove"));

					remMenuModel.addItem(new DefaultOptionModel(FLOW_ACTIONS.REMOVE_PREACTION.getLocalixedMessage(), Messages.getString("menu.pre.action"),    null));
					remMenuModel.addItem(new DefaultOptionModel(FLOW_ACTIONS.REMOVE_POSTACTION.getLocalixedMessage(), Messages.getString("menu.post.action"),   null));
					remMenuModel.addItem(new DefaultOptionModel(FLOW_ACTIONS.REMOVE_EMAILACTION.getLocalixedMessage(), Messages.getString("menu.email.action"),  null));
					
					
					// Add and remove submenus are shown unless the process is DIRECT and offline.
					// DIRECT online or maintenance processes keep them but disable the whole menu.
					boolean showAddRemoveActions = true;

					//Check if process is direct or workflow & if offline
					boolean isDirect = (process.getProcessType()) == ProcessType.DIRECT.getValue() ? true : false;
					
					ProcessStatus processStatus = ProcessStatus.get(process.getProcessStatus());
					
					if(isDirect) {
						
						// The status is read from the process bean, so process must be set before
						// an activity is assigned.
						switch (processStatus) {
						case OFFLINE:
							showAddRemoveActions = false;
							break;

						case MAINTENANCE:
						case ONLINE:
							
							popUpButton.setEnabled(false);
							break;

						default:
							break;
						}	

					} 

					// Inserted at positions 0 and 1, pushing any remove-activity option added by
					// addPopUp to position 2; the escalation block below relies on this order.
					if (showAddRemoveActions){

						//Recover Popup Menu
						popUpButton.getModel().addItem(addMenuModel,0);
						popUpButton.getModel().addItem(remMenuModel,1);
					}

					// Add dynamic options

					//Recover mode
					Mode mode = Mode.get(cfgProcessActivityBean.getCfgActivityBean().getMode());

					//Allow to set as required only for authorization

					switch (mode) {
					// Only authorization activities get the approver-required submenu, whose
					// options send RequiredTrue or RequiredFalse to popUpActionListner.
					case AUTH:

						DefaultMenuModel reqMenuModel = new DefaultMenuModel(null, Messages.getString("menu.title.required"));
						reqMenuModel.addItem(new DefaultOptionModel("RequiredTrue", Messages.getString("menu.auth.true"), null));
						reqMenuModel.addItem(new DefaultOptionModel("RequiredFalse", Messages.getString("menu.auth.false"), null));

						popUpButton.getModel().addItem(reqMenuModel); 
						break;						
					default:
						break;
					}

					// Escalation options, when the popup belongs to this button
					//......................................
					if ( ( ((Button)popUpButton.getApplyTo()).getId().equalsIgnoreCase(btnId) ) &&  (cfgProcessActivityBean != null)){

						// Runs only when the shared popup belongs to this button. Escalation
						// options go into submenus 0 and 1, which exist only when
						// showAddRemoveActions was true, and only if the functionality accepts
						// escalations.
						Functionality functionality = Functionality.get(cfgProcessActivityBean.getCfgActivityBean().getFunctionality());

						if (showAddRemoveActions && functionality.isEscalationaccept()){

							((DefaultMenuModel)popUpButton.getModel().getItem(0)).addItem(new DefaultOptionModel(FLOW_ACTIONS.ADD_ESCALATION.getLocalixedMessage(), Messages.getString("menu.escalation"), null));
							((DefaultMenuModel)popUpButton.getModel().getItem(1)).addItem(new DefaultOptionModel(FLOW_ACTIONS.REMOVE_ESCALATION.getLocalixedMessage(), Messages.getString("menu.escalation"), null));
						} 

						popUpButton.setVisible(false);

						((Button)popUpButton.getApplyTo()).setIcon(ApplicationStyles.IMG_PROC_ADD);
						popUpButton.setVisible(true);
					} 

					// With cleanActivity, a newly assigned activity starts without escalation or
					// any pre, post or email action, and its side buttons are reset. Loading a
					// saved workflow passes false to keep them.
					if (cleanActivity){
						removeEscalation(btnId, btnType);  
						removeAction(ProcessActivityAction.PREACTION.getValue(), btnId, btnType);
						removeAction(ProcessActivityAction.POSTACTION.getValue(), btnId, btnType);
						removeAction(ProcessActivityAction.EMAILACTION.getValue(), btnId, btnType);
					}

				}
			}


			private void setButtonBorder(Button btn, boolean addBorder)
			{
			}

			/**
			 * Verifica se : c stato premuto un bottone o no 
			 */
			protected abstract void controlloabilitazioneBottoni(String id);


			/**
			 * Rimuove il bottone dal workflow
			 */
			protected abstract void removeButtonWorkFlow(String id);

			/**
			 * Remove generation button  
			 */
			protected void removeGenButtonWorkFlow()
			{
				// Clears the whole drawing, not just the generation row, because every other row
				// depends on it.
				colonnaPrincipale.removeAllComponents(); 
				btnGen= null;

				btnExec= null;

				// New collections are created, so any outside reference to the old ones keeps the
				// previous contents.
				arrayFlussoOrdinato = new ArrayList<String>();
				mapProcessActivity=  new HashMap<String, CfgProcessActivityBean>();

				arrayBtnFreccia= new ArrayList<String>();
				arrayBtnMod= new ArrayList<Button>();
				mapLblMod= new HashMap<String, Label>();
				mapModAdditionalBtn     = new HashMap<String, Button>(); 

				arrayBtnAuth= new ArrayList<Button>();
				mapAuthAdditionalBtn    = new HashMap<String, Button>(); 

				//Enable the button directly 
				btnColGeneration.setEnabled(true);

				//Disable the activity buttons
				enableButton(false); 
			}

			/**
			 * Adds the popup button
			 */
			private void addPopUp(Button popupButton)
			{
				// Builds the row's context menu and points popUpButton at it; any error is only
				// logged and popUpButton keeps its previous menu.
				try
				{
					DefaultMenuModel menuModel = new DefaultMenuModel(); 

					/*
					 * The remove option is available only while the process is offline
					 */
					if (process!=null)
					{
						// The remove-activity option is offered only when there is no process or
						// the process is offline.
						ProcessStatus pstatus = ProcessStatus.get(process.getProcessStatus()); 
						switch (pstatus) 
						{
						case OFFLINE:
							menuModel.addItem( new DefaultOptionModel(lblPopUpRimuovi[0],Messages.getString("menu.title.remove.actvt"), 	null));
							break;

						default:
							break;
						}

					}else{
						menuModel.addItem( new DefaultOptionModel(lblPopUpRimuovi[0],Messages.getString("menu.title.remove.actvt"), 	null));
					}

					//Create the pop up contextual menu
					ContextMenu popup = new ContextMenu(popupButton, menuModel);

					popupButton.setIcon(ApplicationStyles.IMG_PROC_ADD);
					popupButton.setDescription(Messages.getString("menu.title.rightclick")); 

					//Let's create a listener to handle what happens when the user click on one of the choices
					popup.addActionListener(popUpActionListner); 

					//Mirror the icon in right-to-left locales
					popupButton.addStyleName("reverseIfRtl");

					// Overwrites the shared field; modifyButtonStatus must run before the next row
					// is created for the right menu to be filled.
					this.popUpButton = popup;
				}
				catch (Throwable t){
					logger.error("ProcessWorkFlowPane - error create popup: "+t.getMessage());
				}
			}

			public boolean isMoreActivity() {
				// True for two or more assigned activities; a null map counts as none.
				return mapProcessActivity != null && mapProcessActivity.size() > 1;
			}
			
			public boolean hasActivities(){
				return mapProcessActivity != null && !mapProcessActivity.isEmpty();
			}

			/**
			 * Open pre and post action pane
			 */
			private void openActionPane(long typeEvent, String idBtn, String typeBtn)
			{    

				// Requires an assigned activity under idBtn; popUpActionListner checks for this
				// before calling, and actionButtonListener is only attached to side buttons of
				// assigned rows.
				CfgProcessActivityBean  p= mapProcessActivity.get(idBtn); 
				Functionality functionality = Functionality.get(p.getCfgActivityBean().getFunctionality());

				actionsPane = new ActionsPane(ctrl,typeEvent);

				actionsPane.init(p); 
				actionsPane.setFunctionality(functionality);
				actionsPane.refresh();

				/**
				 * Open popup window
				 */    

				ProcessActivityAction paa = ProcessActivityAction.get(typeEvent); 

				//Main popup title
				String mainTitle = Messages.getString("process.workflow.action.titolo");

				// Email and SMS actions use the email menu title; every other action uses the
				// generic action title.
				switch (paa) {
				case EMAILACTION:
				case SMSACTION:

					mainTitle = Messages.getString("menu.email.action");
					break;

				default:
					break;
				}



				// The anonymous dialog reads idBtn, typeBtn and typeEvent, and uses the outer
				// addAction through ProcessConfigStepPane.this.
				md =new MD2(  mainTitle,
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,actionsPane) 
			{

					private static final long serialVersionUID = 2053664787197627228L;

					public void OK()
					{

						//Check if all fields not null
						if (!actionsPane.checkNotificationConfiguration()){
							return;
						}

						//Check if email to has recipients
						if (!actionsPane.checkEmailToRecipients()){
							return;
						}

						//check Recipients
						if (!actionsPane.checkEmailRecipients()){
							return;
						}

						//check SMS Recipients
						if (!actionsPane.checkSmsPhoneNumbers()){
							return;
						}


						// Check if the template validate
						if (!actionsPane.validateEmailTemplate()) {

							// the mail template does not have values, some special treatment
							if (actionsPane.getEmailHeader() != null) {

								//Check if empty if is an error
								if (actionsPane.getEmailHeader().getSelectedTemplate() == null){
									Util.showMessageDialog(Messages.getString("pane.email.configuration.template.empty"));
									return;
								}
							}

							// An invalid template with a selected header asks for confirmation;
							// saving then happens only in the confirmation's OK.
							String msg1 = Messages.getFormattedString("action.email.confirm.message", new String[] { "", "" });
							String msg2 = Messages.getString("action.email.confirm.message.continue");

							Grid grid = new Grid(1);
							grid.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
							grid.setStyleName("Default.LayoutGrid");

							//-----------------------
							//First label
							final Label labelMess = new Label(msg1);
							grid.add(labelMess);
							//-----------------------

							//-----------------------
							//Second label
							final Label labelContinue = new Label(msg2);
							grid.add(labelContinue);
							//-----------------------

							MD2 popup = new MD2(Messages.getString("action.email.confirm.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, grid, true) {

								private static final long serialVersionUID = 6233664147072627778L;

								//OK button pressed
								public void OK() {

									// Saving stores the edited bean from the pane under the same
									// id, then updates the side button only when the call came
									// from a menu, which is when typeBtn is not null.
									CfgProcessActivityBean modifiedBean = actionsPane.getModifiedBean();
									mapProcessActivity.put(idBtn, modifiedBean);

									if (typeBtn != null){	 
										ProcessConfigStepPane.this.addAction(typeEvent, typeBtn, idBtn);
									}

									// close pane action pane
									this.close();
									// Close Main pane
									md.close();
								}

							};

							popup.setWidth(280);
							popup.setHeight(180);
							popup.show();

							return;

						} 

						// Valid template path: save, update the side button if needed and close.
						CfgProcessActivityBean modifiedBean = actionsPane.getModifiedBean();
						mapProcessActivity.put(idBtn, modifiedBean);

						if (typeBtn != null){	 
							ProcessConfigStepPane.this.addAction(typeEvent, typeBtn, idBtn);
						}
						//... close 
						this.close();

					}
			};   	  


					md.setWidth(actionsPane.getWidthSize(), Sizeable.Unit.PIXELS);
					md.setHeight(actionsPane.getHeightSize(), Sizeable.Unit.PIXELS);
					md.show();
			}

			/**
			 * Aggiunge una action
			 */
			private void addAction(long action, String typeBtn, String id)
			{
				// For the action type and row type, sets the side button's icon and tooltip; the
				// tooltip key ends with the action's numeric value. SMS and other action types
				// change nothing.
				ProcessActivityAction processActivityAction = ProcessActivityAction.get(action);

				switch (processActivityAction){
				case EMAILACTION:	

					//GEN
					if (typeBtn.equals(BUTTON_TYPE_GEN))
					{
						btnGenMessage.setIcon(ApplicationStyles.IMG_EMAIL_25); 
						btnGenMessage.setDescription( Messages.getString("button.tooltip.workflow.action."+action)); 
						// The listener is added only when the button has none, so repeated adds do
						// not stack duplicate handlers.
						if (!btnGenMessage.hasActionListeners()) {
							btnGenMessage.addActionListener(actionButtonListener);
						}

					}
					else
						//MOD
						if (typeBtn.equals(BUTTON_TYPE_MOD))
						{
							Button btn =mapModAdditionalBtn.get(BUTTON_TYPE_MESSAGE+"_"+id);
							btn.setIcon(ApplicationStyles.IMG_EMAIL_25);
							btn.setDescription( Messages.getString("button.tooltip.workflow.action."+action)); 

							if (!btn.hasActionListeners()) {
								btn.addActionListener(actionButtonListener);
							}
						}
						else
							//AUTH
							if (typeBtn.equals(BUTTON_TYPE_AUTH))
							{
								Button btn =mapAuthAdditionalBtn.get(BUTTON_TYPE_MESSAGE+"_"+id);
								btn.setIcon(ApplicationStyles.IMG_EMAIL_25);
								btn.setDescription( Messages.getString("button.tooltip.workflow.action."+action));

								if (!btn.hasActionListeners()) {
									btn.addActionListener(actionButtonListener);
								}
							}
							else
								//EXE
								if (typeBtn.equals(BUTTON_TYPE_EXEC))
								{
									btnExecMessage.setIcon(ApplicationStyles.IMG_EMAIL_25);
									btnExecMessage.setDescription( Messages.getString("button.tooltip.workflow.action."+action)); 
									if (!btnExecMessage.hasActionListeners()) {
										btnExecMessage.addActionListener(actionButtonListener);
									}
								} 


					break;
					//----------------------------------------------------------------------------------------------
				case POSTACTION:


					//GEN
					if (typeBtn.equals(BUTTON_TYPE_GEN))
					{
						btnGenPost.setIcon(ApplicationStyles.IMG_POST_25); 
						btnGenPost.setDescription( Messages.getString("button.tooltip.workflow.action."+action)); 

						if (!btnGenPost.hasActionListeners()) {
							btnGenPost.addActionListener(actionButtonListener);
						}
					}
					else
						//MOD
						if (typeBtn.equals(BUTTON_TYPE_MOD))
						{
							Button btn =mapModAdditionalBtn.get(BUTTON_TYPE_POST+"_"+id);
							btn.setIcon(ApplicationStyles.IMG_POST_25);
							btn.setDescription( Messages.getString("button.tooltip.workflow.action."+action));

							if (!btn.hasActionListeners()) {
								btn.addActionListener(actionButtonListener);
							}
						}
						else
							//AUTH
							if (typeBtn.equals(BUTTON_TYPE_AUTH))
							{
								Button btn =mapAuthAdditionalBtn.get(BUTTON_TYPE_POST+"_"+id);
								btn.setIcon(ApplicationStyles.IMG_POST_25);
								btn.setDescription( Messages.getString("button.tooltip.workflow.action."+action));

								if (!btn.hasActionListeners()) {
									btn.addActionListener(actionButtonListener);
								}
							}
							else
								//EXE
								if (typeBtn.equals(BUTTON_TYPE_EXEC))
								{
									btnExecPost.setIcon(ApplicationStyles.IMG_POST_25); 
									btnExecPost.setDescription( Messages.getString("button.tooltip.workflow.action."+action)); 

									if (!btnExecPost.hasActionListeners()) {
										btnExecPost.addActionListener(actionButtonListener);
									}
								} 
					break;
					//----------------------------------------------------------------------------------------------
				case PREACTION:


					//GEN
					if (typeBtn.equals(BUTTON_TYPE_GEN))
					{
						btnGenBefore.setIcon(ApplicationStyles.IMG_BEFORE_25); 
						btnGenBefore.setDescription( Messages.getString("button.tooltip.workflow.action."+action)); 

						if (!btnGenBefore.hasActionListeners()) {
							btnGenBefore.addActionListener(actionButtonListener);
						}
					}
					else
						//MOD
						if (typeBtn.equals(BUTTON_TYPE_MOD))
						{
							Button btn =mapModAdditionalBtn.get(BUTTON_TYPE_BEFORE+"_"+id);
							btn.setIcon(ApplicationStyles.IMG_BEFORE_25);
							btn.setDescription( Messages.getString("button.tooltip.workflow.action."+action));

							if (!btn.hasActionListeners()) {
								btn.addActionListener(actionButtonListener);
							}
						}
						else
							//AUTH
							if (typeBtn.equals(BUTTON_TYPE_AUTH))
							{
								Button btn =mapAuthAdditionalBtn.get(BUTTON_TYPE_BEFORE+"_"+id);
								btn.setIcon(ApplicationStyles.IMG_BEFORE_25);
								btn.setDescription( Messages.getString("button.tooltip.workflow.action."+action)); 

								if (!btn.hasActionListeners()) {
									btn.addActionListener(actionButtonListener);
								}
							}
							else
								//EXE
								if (typeBtn.equals(BUTTON_TYPE_EXEC))
								{
									btnExecBefore.setIcon(ApplicationStyles.IMG_BEFORE_25);  	
									btnExecBefore.setDescription( Messages.getString("button.tooltip.workflow.action."+action)); 

									if (!btnExecBefore.hasActionListeners()) {
										btnExecBefore.addActionListener(actionButtonListener);
									}  	 
								}



					break;
				}		


			}

			/**
			 * Create PREACTION/POSTACTION external command listener
			 */
			private void addExternalActionCommand(Button btn,long action)
			{
				// Unlike addAction, this adds the listener unconditionally; it is used while
				// loading a saved workflow, where each side button is set up once.
				btn.setDescription( Messages.getString("button.tooltip.workflow.action."+action)); 
				btn.addActionListener(actionButtonListener);
			}

			/**
			 * Remove existing action
			 */
			private void removeAction(long action, String id, String typeBtn)
			{

				// The bean must exist under id; the matching side button is reset to the blank
				// icon with no tooltip and no listener, so it no longer opens anything.
				CfgProcessActivityBean  processAct=mapProcessActivity.get(id); 
				ProcessActivityAction pAction = ProcessActivityAction.get(action);

				switch (pAction) {
				case EMAILACTION:	


					//GEN
					if (typeBtn.equals(BUTTON_TYPE_GEN))
					{
						btnGenMessage.setIcon(ApplicationStyles.IMG_BIANCA_25); 
						btnGenMessage.setDescription(""); 

						btnGenMessage.removeActionListener(actionButtonListener); 
					}
					else
						//MOD
						if (typeBtn.equals(BUTTON_TYPE_MOD))
						{
							Button btn =mapModAdditionalBtn.get(BUTTON_TYPE_MESSAGE+"_"+id);
							btn.setIcon(ApplicationStyles.IMG_BIANCA_25);
							btn.setDescription(""); 
							btn.removeActionListener(actionButtonListener); 
						}
						else
							//AUTH
							if (typeBtn.equals(BUTTON_TYPE_AUTH))
							{
								Button btn =mapAuthAdditionalBtn.get(BUTTON_TYPE_MESSAGE+"_"+id);
								btn.setIcon(ApplicationStyles.IMG_BIANCA_25); 
								btn.setDescription(""); 
								btn.removeActionListener(actionButtonListener); 
							}
							else
								//EXE
								if (typeBtn.equals(BUTTON_TYPE_EXEC))
								{
									btnExecMessage.setIcon(ApplicationStyles.IMG_BIANCA_25);  
									btnExecMessage.setDescription(""); 
									btnExecMessage.removeActionListener(actionButtonListener); 
								}

					//Set the structure to null
					processAct.setEmailActionBean(null);
					// Removing the email action also clears the SMS action, as both share the
					// email entry.
					processAct.setSmsActionBean(null);
					break;
					//----------------------------------------------------------------------------------------------
				case POSTACTION:


					//GEN
					if (typeBtn.equals(BUTTON_TYPE_GEN))
					{
						btnGenPost.setIcon(ApplicationStyles.IMG_BIANCA_25); 
						btnGenPost.setDescription(""); 
						btnGenPost.removeActionListener(actionButtonListener); 
					}
					else
						//MOD
						if (typeBtn.equals(BUTTON_TYPE_MOD))
						{
							Button btn =mapModAdditionalBtn.get(BUTTON_TYPE_POST+"_"+id);
							btn.setIcon(ApplicationStyles.IMG_BIANCA_25);
							btn.setDescription(""); 
							btn.removeActionListener(actionButtonListener); 
						}
						else
							//AUTH
							if (typeBtn.equals(BUTTON_TYPE_AUTH))
							{
								Button btn =mapAuthAdditionalBtn.get(BUTTON_TYPE_POST+"_"+id);
								btn.setIcon(ApplicationStyles.IMG_BIANCA_25);
								btn.setDescription(""); 
								btn.removeActionListener(actionButtonListener); 
							}
							else
								//EXE
								if (typeBtn.equals(BUTTON_TYPE_EXEC))
								{
									btnExecPost.setIcon(ApplicationStyles.IMG_BIANCA_25); 
									btnExecPost.setDescription(""); 
									btnExecPost.removeActionListener(actionButtonListener); 
								} 
					//Set the structure to null
					processAct.setPostActionBean(null);

					break;
					//----------------------------------------------------------------------------------------------
				case PREACTION:


					//GEN
					if (typeBtn.equals(BUTTON_TYPE_GEN))
					{
						btnGenBefore.setIcon(ApplicationStyles.IMG_BIANCA_25); 
						btnGenBefore.setDescription(""); 
						btnGenBefore.removeActionListener(actionButtonListener); 
					}
					else
						//MOD
						if (typeBtn.equals(BUTTON_TYPE_MOD))
						{
							Button btn =mapModAdditionalBtn.get(BUTTON_TYPE_BEFORE+"_"+id);
							btn.setIcon(ApplicationStyles.IMG_BIANCA_25);
							btn.setDescription(""); 
							btn.removeActionListener(actionButtonListener); 
						}
						else
							//AUTH
							if (typeBtn.equals(BUTTON_TYPE_AUTH))
							{
								Button btn =mapAuthAdditionalBtn.get(BUTTON_TYPE_BEFORE+"_"+id);
								btn.setIcon(ApplicationStyles.IMG_BIANCA_25); 
								btn.setDescription(""); 
								btn.removeActionListener(actionButtonListener); 
							}
							else
								//EXE
								if (typeBtn.equals(BUTTON_TYPE_EXEC))
								{
									btnExecBefore.setIcon(ApplicationStyles.IMG_BIANCA_25); 
									btnExecBefore.setDescription(""); 
									btnExecBefore.removeActionListener(actionButtonListener); 
								}  
					//Set the structure to null
					processAct.setPreActionBean(null);
					break;
				}		
			}
			/**
			 * Add escalation
			 */
			private void addEscalation(String idBtn, String typeBtn)
			{

				// Opens an escalation search; the selected escalation process is stored on the
				// activity's bean and the row's escalation button is lit.
				MdProcess mdProcess = new MdProcess();

				//Get actvt bean by button id
				CfgProcessActivityBean  p= mapProcessActivity.get(idBtn);

				//Recover bean
				Long  escalationAccept = null;
				// The pane receives 1 when the activity's functionality accepts escalations and
				// null otherwise or when no bean is assigned.
				if (p != null){
				Functionality functionality = Functionality.get(p.getCfgActivityBean().getFunctionality());
				
					if (functionality.isEscalationaccept()){
						escalationAccept = 1L;

					} 
				}
				// The local process below shadows the field inside the if-block; the field is
				// still the one read for status.
				final ProcessEscalationTablePane processoPane = new ProcessEscalationTablePane(ctrl,mdProcess, escalationAccept);
				processoPane.disabilitaAdd();


				// The status of the current process decides whether the escalation search is set
				// online.
				ProcessStatus selectedProcessStatus = ProcessStatus.get(process.getProcessStatus());

				if (p != null){

					//Set defaul bean configuration
					CfgProcessBean process = new CfgProcessBean();
					// The search filter is an escalation-type process in the
					// incompatibility-management context, limited to the user's current working
					// realm.
					process.setProcessType(ProcessType.ESCALATION.getValue());
					process.setFunctionalityContext(Context.INCOMPATIBILITY_MANAGEMENT.name());

					//Current work realm 
					process.setRealm(Console.getApp().getAuth().getWorkingRealm());


					//Says whether the process is online or offline
					switch (selectedProcessStatus) {
					// Only an online parent copies its status; any other status leaves the filter
					// status unset.
					case ONLINE:
						process.setProcessStatus(ProcessStatus.ONLINE.getValue());
						break;

					default:
						break;
					}

					//Set process
					if (p.getCfgEscalationBean() != null){

						// An existing escalation name prefills the search so the current choice
						// appears.
						String nomeProcesso = p.getCfgEscalationBean().getEscalationProcessName();
						process.setName(nomeProcesso);

						//Load data
						processoPane.init(process);
					} else{

						//Load data
						processoPane.init(process);
					}

				}

				// OK with no selection just closes; otherwise the row's escalation button is found
				// by type and id, lit and wired to actionButtonListener.
				MDTransient md = new MDTransient(Messages.getString("process.workflow.escalation.search.title"),MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(),processoPane,null)
						{
					private static final long serialVersionUID = 4954030391332582665L;

					public void OK()
					{

						//Get Selected process
						CfgProcessBean   processoEscalation= (CfgProcessBean)processoPane.getSelectedBean();

						if (processoEscalation==null) {

							this.close();
							return;	
						}

						//Add the button
						Button targetBtn = null;

						//Get target button based on type
						if (typeBtn.equals(BUTTON_TYPE_GEN)){

							targetBtn = btnGenEscalation;

						} else
							if (typeBtn.equals(BUTTON_TYPE_MOD)){

								targetBtn = mapModAdditionalBtn.get(BUTTON_TYPE_ESCALATION + "_" + idBtn);

							} else if (typeBtn.equals(BUTTON_TYPE_AUTH)){

								targetBtn = mapAuthAdditionalBtn.get(BUTTON_TYPE_ESCALATION + "_" + idBtn);

							} else if (typeBtn.equals(BUTTON_TYPE_EXEC)){

								targetBtn = btnExecEscalation;							

							} 

						if (targetBtn != null){

							//Set Escalation Icon
							targetBtn.setIcon(ApplicationStyles.IMG_ESCALATION);

							//Check Description
							targetBtn.setDescription(Messages.getString("button.tooltip.workflow.escalation"));

							if (!targetBtn.hasActionListeners()) {
								targetBtn.addActionListener(actionButtonListener);
							}
						}

						String nomeProcessEscalation = processoEscalation.getName();
						ArrayList<CfgActivityBean> listActivityEscalation = processoEscalation.getCfgActivityBeanList();
						Long idActivity = null;
						if (listActivityEscalation != null && !listActivityEscalation.isEmpty()){
							// The first escalation activity is the last element of the selected
							// process's activity list: with three activities it is index 2. An
							// empty or null list leaves it null.
							CfgActivityBean activityEscalation = listActivityEscalation.get(listActivityEscalation.size() - 1);
							idActivity = activityEscalation.getId();
						}


						CfgProcessEscalationBean escalationBean = new CfgProcessEscalationBean();
						escalationBean.setEscalationProcessName(nomeProcessEscalation);
						escalationBean.setEscalationProcessId(processoEscalation.getId());
						escalationBean.setFirstEscalationActivityId(idActivity);
						//Get Process Activity
						CfgProcessActivityBean processActivity = mapProcessActivity.get(idBtn);
						// The bean must exist under idBtn; the new escalation replaces any earlier
						// one.
						processActivity.setCfgEscalationBean(escalationBean);

						//Add modified actio escalation
						mapProcessActivity.put(idBtn, processActivity);
						this.close();
					}

					public void KO() 
					{
						this.close();
					} 
						};

						//Show modal window
						md.show();
			}

			/**
			 * Remove Escalation
			 */
			private void removeEscalation(String idBtn, String typeBtn){


				// Chooses the escalation side button by row type; an unknown type skips the button
				// reset but still clears the bean.
				Button b = null;

				//Get reference to the button
				if (typeBtn.equals(BUTTON_TYPE_GEN)){
					b = btnGenEscalation;
				} else if (typeBtn.equals(BUTTON_TYPE_MOD)){
					b = mapModAdditionalBtn.get(BUTTON_TYPE_ESCALATION+"_"+idBtn);
				} else if (typeBtn.equals(BUTTON_TYPE_AUTH)){
					b =mapAuthAdditionalBtn.get(BUTTON_TYPE_ESCALATION+"_"+idBtn);
				} else if (typeBtn.equals(BUTTON_TYPE_EXEC)){
					b = btnExecEscalation; 
				} 

				if (b != null){
					//Revoce escalation icon
					b.setIcon(ApplicationStyles.IMG_BIANCA_25);
					b.setDescription(""); 
					b.removeActionListener(actionButtonListener); 
				} 

				//update  actvt bean

				//Get process activity
				CfgProcessActivityBean processActivity = mapProcessActivity.get(idBtn);
				//Set the escalation to null
				processActivity.setCfgEscalationBean(null);
				//Put again in the map
				mapProcessActivity.put(idBtn, processActivity);  
			}

			public void init(FrontendBean bean,int mode,boolean disabled) 
			{
				// disabledPopUp must be set before refresh, since the create methods read it while
				// drawing.
				this.disabledPopUp     = disabled;
				this.process           = (CfgProcessBean)bean;

				// refresh redraws from the new bean by calling visualizzaWorkFlow.
				refresh(); 
			}
			/**
			 * Column buttons are enabled only for new processes. Rows and arrows are appended to
			 * the grid as it stands; nothing is cleared first.
			 */
			protected void visualizzaWorkFlow()
			{
				//First call
				enableButtonAll(process.getId()==null);

				// Any failure while drawing is logged and the rows drawn so far stay in place.
				try
				{ 

					//Adds the activity buttons
					ArrayList<CfgProcessActivityBean> activity=process.getProcessActivitiesList();
					for (int i=0; i<activity.size(); i++)
					{
						CfgProcessActivityBean paBean= activity.get(i);
						String modality= paBean.getCfgActivityBean().getMode();
						// Authorization mode of the activity; a serial authorization gets its own
						// row here.
						int mode =paBean.getAuthmode().intValue();
						CfgProcessActivityActionBean preAction   =paBean.getPreActionBean(); 
						CfgProcessActivityActionBean postAction  =paBean.getPostActionBean();
						CfgProcessActivityActionBean emailAction =paBean.getEmailActionBean(); 
						CfgProcessEscalationBean escalation = paBean.getCfgEscalationBean();


						Mode m = Mode.get(modality);

						switch (m ) {

						case AUTH:
						{

							Button btn=null;
							// Only serial authorizations get a row; others leave btn null and are
							// skipped, though an arrow may still be drawn after them.
							if (mode==AuthorizationMode.SERIAL.getValue())
							{ 
								createAuthButton();

								btn= arrayBtnAuth.get(arrayBtnAuth.size()-1);
								setProcessActivityAuth(paBean, btn.getId(),false);

							}

							// Without a row there are no side buttons to light up.
							if (btn==null)
							{
								break;
							}

							if (preAction!=null)
							{
								// Saved actions light up the side buttons looked up by prefix +
								// "_" + id; the create call just above has made these keys.
								Button btnMe = mapAuthAdditionalBtn.get(BUTTON_TYPE_BEFORE+"_"+btn.getId()); 
								btnMe.setIcon(ApplicationStyles.IMG_BEFORE_25);
								addExternalActionCommand(btnMe,ProcessActivityAction.PREACTION.getValue());
							}

							if (postAction!=null)
							{

								Button btnMe = mapAuthAdditionalBtn.get(BUTTON_TYPE_POST+"_"+btn.getId()); 
								btnMe.setIcon(ApplicationStyles.IMG_POST_25);
								addExternalActionCommand(btnMe,ProcessActivityAction.POSTACTION.getValue());

							}

							if (emailAction!=null)
							{

								Button btnMe = mapAuthAdditionalBtn.get(BUTTON_TYPE_MESSAGE+"_"+btn.getId()); 
								btnMe.setIcon(ApplicationStyles.IMG_EMAIL_25);
								addExternalActionCommand(btnMe,ProcessActivityAction.EMAILACTION.getValue());

							}

							if (escalation != null)
							{

								Button btnMe = mapAuthAdditionalBtn.get(BUTTON_TYPE_ESCALATION+"_"+btn.getId()); 

								// Escalation buttons are null-checked here and wired directly, not
								// through addAction.
								if (btnMe != null){
									btnMe.setIcon(ApplicationStyles.IMG_ESCALATION);
									btnMe.setDescription(Messages.getString("button.tooltip.workflow.escalation"));
									btnMe.addActionListener(actionButtonListener);	
								}

							}

							break;
						}

						case GEN:

							// The generation row uses the fixed "GEN" id; assigning the activity
							// also sets the context.
							createGenButton();
							setProcessActivityGenerator(paBean, btnGen.getId(),false);

							if (preAction!=null)
							{

								btnGenBefore.setIcon(ApplicationStyles.IMG_BEFORE_25); 
								addExternalActionCommand(btnGenBefore,ProcessActivityAction.PREACTION.getValue());
							}

							if (postAction!=null)
							{
								btnGenPost.setIcon(ApplicationStyles.IMG_POST_25); 
								addExternalActionCommand(btnGenPost,ProcessActivityAction.POSTACTION.getValue());


							}

							if (emailAction!=null)
							{
								btnGenMessage.setIcon(ApplicationStyles.IMG_EMAIL_25); 
								addExternalActionCommand(btnGenMessage,ProcessActivityAction.EMAILACTION.getValue());

							}

							//Add escalation
							if (escalation != null)
							{
								btnGenEscalation.setIcon(ApplicationStyles.IMG_ESCALATION); 
								btnGenEscalation.setDescription(Messages.getString("button.tooltip.workflow.escalation"));
								// The listener is added without checking for an earlier one, as
								// each row is new at this point.
								btnGenEscalation.addActionListener(actionButtonListener);	
							}

							break;

						case MOD:

							// The newly created button is the last one in arrayBtnMod because it
							// was appended.
							createModButton();
							Button btn= arrayBtnMod.get(arrayBtnMod.size()-1);
							setProcessActivityModify(paBean, btn.getId(),false);

							if (preAction!=null)
							{
								Button btnMe = mapModAdditionalBtn.get(BUTTON_TYPE_BEFORE+"_"+btn.getId()); 
								btnMe.setIcon(ApplicationStyles.IMG_BEFORE_25);
								addExternalActionCommand(btnMe,ProcessActivityAction.PREACTION.getValue());
							}

							if (postAction!=null)
							{

								Button btnMe = mapModAdditionalBtn.get(BUTTON_TYPE_POST+"_"+btn.getId()); 
								btnMe.setIcon(ApplicationStyles.IMG_POST_25);
								addExternalActionCommand(btnMe,ProcessActivityAction.POSTACTION.getValue());

							}

							if (emailAction!=null)
							{

								Button btnMe = mapModAdditionalBtn.get(BUTTON_TYPE_MESSAGE+"_"+btn.getId()); 
								btnMe.setIcon(ApplicationStyles.IMG_EMAIL_25);
								addExternalActionCommand(btnMe,ProcessActivityAction.EMAILACTION.getValue());

							}

							if (escalation != null)
							{

								Button btnMe = mapModAdditionalBtn.get(BUTTON_TYPE_ESCALATION+"_"+btn.getId()); 

								if (btnMe != null){
									btnMe.setIcon(ApplicationStyles.IMG_ESCALATION);
									btnMe.setDescription(Messages.getString("button.tooltip.workflow.escalation"));
									btnMe.addActionListener(actionButtonListener);	
								}

							}
							break;

						case EXE:

							// The execution row is built and assigned like the generation row,
							// with the fixed "EXE" id.
							createExecButton();
							setProcessActivityExec(paBean, btnExec.getId(),false);

							if (preAction!=null)
							{
								btnExecBefore.setIcon(ApplicationStyles.IMG_BEFORE_25); 
								addExternalActionCommand(btnExecBefore,ProcessActivityAction.PREACTION.getValue());
							}

							if (postAction!=null)
							{

								btnExecPost.setIcon(ApplicationStyles.IMG_POST_25); 
								addExternalActionCommand(btnExecPost,ProcessActivityAction.POSTACTION.getValue());

							}

							if (emailAction!=null)
							{

								btnExecMessage.setIcon(ApplicationStyles.IMG_EMAIL_25); 
								addExternalActionCommand(btnExecMessage,ProcessActivityAction.EMAILACTION.getValue());

							}

							if (escalation != null)
							{
								btnExecEscalation.setIcon(ApplicationStyles.IMG_ESCALATION); 
								btnExecEscalation.setDescription(Messages.getString("button.tooltip.workflow.escalation"));
								btnExecEscalation.addActionListener(actionButtonListener);	
							}

							break;

						default:
							break;
						}

						// An arrow follows each activity that has a next activity id, so the last
						// activity normally has none.
						if (!(paBean.getCfgNextProcessactivityId()==null))
						{
							// From the fourth activity on, the arrow is skipped when the activity
							// two places back is AUTH and the current one is parallel. With i = 3,
							// an AUTH activity at index 1 and a parallel current activity give no
							// arrow.
							if (i-2>0)
							{
								CfgProcessActivityBean next = activity.get(i-2);
								String mod= next.getCfgActivityBean().getMode();
								if ((mod.equals(Mode.AUTH.getValue()))&&(mode==AuthorizationMode.PARALLEL.getValue()))
								{
									continue;
								}
							} 
							createFreccia();


						}
					} 
				}
				catch (Throwable t)
				{
					logger.error("ProcessWorkFlowPane - visualizzaWorkFlow",t);
				}    
			}

			private void viewActivity(CfgActivityBean activity,Ctrl ctrl)
			{
				// Opens the activity editor in a resizable dialog at 75% of the screen size, with
				// edit mode switched off.
				MdActivity mdActivity = new MdActivity();
				activityPane = new ActivityPane(ctrl,mdActivity);
				int view =ActivityPane.MODEVIEW.MODIFY.getValue();
				MD2.POPUP_TYPE saveMode = MD2.POPUP_TYPE.TYPE_YES_CANCEL;

				//Se la pagina  editabile
				activityPane.init(activity, view);

				//Remove the extra pane on bottom
				activityPane.removeAllDetailPaneButtons();

				//Disabilito la modalita di modifica
				InspectEdit.setEdit(false);
				// OK builds scope parameters from the editor's save bean and updates the activity;
				// on failure the dialog stays open.
				MD2 mdView=new MD2(Messages.getString("activity.titolo"), saveMode, null, activityPane)
						{
					private static final long serialVersionUID = -3888875869486759287L;

					//OK
					public void OK()
					{   
						// A null result means the editor's validation failed, so the dialog stays
						// open.
						CfgActivitySaveBean act= activityPane.getActivityToSave();

						//Check the validation
						if (act==null)
						{
							return;
						}

						/**
						 * Set scope paramete
						 */
						ActivityScopeParams activityScopeParams = new ActivityScopeParams();
						// Redirect scope gets only the organisational unit; the user type and OU
						// type are passed as null.
						activityScopeParams.setBeneficiaryScopeParams(new BeneficiaryScopeParams(act.getUserType(),act.getUserOUType(),act.getOu()));
						activityScopeParams.setRepresentedParams(new RepresentedScopeParams(act.getRepresentedUserType(),act.getRepresentedUserOUType(),act.getRepresentedOu()));
						activityScopeParams.setRedirectScopeParams(new RedirectUserScopeParams(null,null,act.getRedirectOu()));  
						activityScopeParams.setFixedApplicationScopeBeans(act.getApplications());
						activityScopeParams.setFixedResourceScopeBeans(act.getResources());
						activityScopeParams.setFixedRequiredDataBeans(act.getRequiredData());
						activityScopeParams.setRequestScopeBean(act.getCfgRequestScopeBean());
						activityScopeParams.setFixedEntityScopeBeans(act.getFixedEntityScopeBeans());
						activityScopeParams.setFixedEmailScopeBean(act.getFixedEmailScopeBean());
						activityScopeParams.setFixedEntitlementScopeBeans(act.getEntitlements());


						try{ 

							// The dialog closes only after a successful update.
							mdActivity.updateActivity(act.getActivity(),activityScopeParams);
							this.close();
						}
						catch (ExceptionConsole e)
						{
							logger.error("Error during update activity ",e);
							Util.showExceptionDialog(e);
							return;
						}
						catch (Throwable t)
						{   
							logger.error("Fatal Error during update activity ",t);
							// Errors other than ExceptionConsole are shown as a generic backend
							// error with code 0, and the details go to the log.
							Util.showExceptionDialog(new  BackendException(0));
							return;
						} 

						//Setto il bit di editing a false.
						InspectEdit.setEdit(false);
					}
					public void KO()
					{ 
						this.close();
					}   
						};  


						mdView.setResizable(true); 
						mdView.setClosable(true);
						mdView.setDraggable(true);

						// Width and height are 75% of the relative screen size.
						mdView.setWidth(Console.getApp().getRelativeScreenWith(0.75));
						mdView.setHeight(Console.getApp().getRelativeScreenHeight(0.75));

						mdView.show();
			}

			private Button createAdditionalButton(String btnId, String actionCommand){

				// Side buttons share the activity button's id and start with the blank icon;
				// listeners are added only when an action or escalation is attached.
				Button b = new Button();
				b.setIcon(ApplicationStyles.IMG_BIANCA_25);
				b.setId(btnId);
				b.setActionCommand(actionCommand);

				return b;
			}

			protected void removeAdditionalButtons(Map<String, Button> targetMap, String btnId){

				// These literals equal the message, before, post and escalation constants, so the
				// keys removed match the ones the create methods put.
				String[] prefix = {"message", "before", "post", "escalation"};

				for (String pre : prefix) {
					targetMap.remove(pre+"_"+btnId);
				}
			}

			public void clear() {
			}

			public void init(AbstractBean bean) {

				// A null bean starts an empty process and draws nothing; any other bean is cast
				// and drawn.
				if (bean == null) {
					this.process = new CfgProcessBean();
				} else {

					this.process = CfgProcessBean.class.cast(bean);
					refresh();
				}

			}


			public void refresh() {

				// Appends the saved workflow to the grid through visualizzaWorkFlow.
				visualizzaWorkFlow();
			}

			public BeanList<AbstractBean> getCurrentBeanList() {
				return null;
			}

			@Override
			public boolean isValidForNextStep() { 
				// Always false, so this step never reports itself ready for the next step.
				return false;
			} 

			public void onload() {
			}

			public ProcessType getProcessType(){
				return type;
			}

			@Override
			public AbstractBean getCurrentBean() { 

				// Every returned process is forced to serial authorization, matching getAuthMod.
				process.setAuthmode(AuthorizationMode.SERIAL.getValue());
				// The activity list is replaced by a new empty one, so getCfgProcessActivity
				// returns an empty list afterwards.
				activityProcessWorkFlow = new ArrayList<CfgProcessActivityBean>();

				return this.process;
			}

			public ActionsPane getActionsPane() {

				return actionsPane;
			}

}

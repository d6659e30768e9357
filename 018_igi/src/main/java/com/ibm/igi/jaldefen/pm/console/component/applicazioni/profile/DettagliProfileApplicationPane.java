/*
 * Provides a detail form for viewing and editing one permission entitlement that belongs to an
 * application. The form has name, code, description, functionality type, owner, dates and two
 * workflow pickers. init stores the bean and configures the type controls, refresh copies the bean
 * into the widgets, and the save command validates the input, copies the widgets back through
 * setEntitlement and hands off to the controller. All button commands go through one shared action
 * listener, which opens popup dialogs for user, workflow, type and translation lookups. Those
 * popups write their picks into the owner and workflow fields that setEntitlement later reads.
 */
package com.ibm.igi.jaldefen.pm.console.component.applicazioni.profile;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.FunctionalityTypeBean;
import com.jaldefen.profilemanager.common.bean.I18nEntityBean;
import com.jaldefen.profilemanager.common.bean.JobRoleFamilyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.languages.ActiveLanguagesTabPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.model.application.MdFunctType;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdFamilyRole;
import com.ibm.igi.jaldefen.pm.console.model.languages.MdLanguages;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.jaldefen.pm.utility.component.type.TypeManagePane;
import com.ibm.igi.jaldefen.re.console.component.group.flowprocess.FlowProcessPane;
import com.ibm.igi.jaldefen.re.console.model.group.flowprocess.MdFlowProcess;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.date.DateUtil;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description: Contain Details for Permission
 */
public class DettagliProfileApplicationPane extends DefaultDetailPane
{

	private static final long	serialVersionUID	= 7873939376964121860L;

    public static final String	COPYRIGHT				= "Licensed Materials - Property of IBM\n"
																+ "5725-T18\n"
																+ "(C)Copyright IBM Corp. 2014-2016.\n"
																+ "US Government Users Restricted Rights - Use, duplication or\n"
																+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
																+ "\n";

	/**
	 * Action command strings; each button sets one of these, and mainActionProcessor compares the
	 * command it receives against them to pick the branch.
	 */
	private final String		EVENT_OWNER				= "owner";
	private final String		EVENT_OWNER_CLEAR		= "owner_clear";
	private final String		EVENT_WORKFLOW_CHECK	= "workFlow1";
	private final String		EVENT_WORKFLOW_CHECK_CLEAR	= "workFlow1_clear";

	private final String		EVENT_WORKFLOW_AUTH	= "workFlow2";
	private final String		EVENT_WORKFLOW_AUTH_CLEAR	= "workFlow2_clear";
	private final String		EVENT_TYPE			= "modify_type";
	private final String		EVENT_LANGUAGE_NAME	= "language_name";
	private final String		EVENT_LANGUAGE_DESCRIPTION	= "language_description";
	
	/**
	 * Controller that runs the named save and after-save operations; it is also passed to every
	 * lookup pane opened from this form.
	 */
	private Ctrl				ctrl;
	
	protected Button			btnNameLanguage;
	protected Button			btnDescriptionLanguage;

	private TextArea			fieldDescrizione;
	private TextField			fieldNome;
	private TextField			fieldCode ;

	/**
	 * Held as a Component rather than a Label, so only Component methods are used on it after
	 * construction.
	 */
	private Component			lblFunctType;

	private TextField			tfExernalRef;
	private TextField			tfAttrName;
	private TextField			tfOwner;
	private EngiDateField		dfExpiration;
	private EngiDateField		dfLastDateReviewd;
	private TextField			tfWorkflowlCheck; // campo testo relativo al workflow controllo
	private CheckBox			cbWorkflowlCheck; // bottone abilitazione WF check
	private TextField			tfWorkflowlAuth; // campo testo relativo al workflow approvazione
	private CheckBox			cbWorkflowlAuth; // bottone abilitazione WF auth
	/**
	 * Parallel list to the family-role names built by getListFamilyRole: index i here holds the
	 * bean whose name is at index i of that list's model.
	 */
	private ArrayList<Object>	hashFamilyRole;
	private SelectField			sfFunctionalityType;
	/**
	 * Parallel list to the functionality-type select entries. Index 0 holds an empty string for
	 * the blank entry, and index n holds the bean shown at position n, so setEntitlement can map
	 * the selected index straight to a bean.
	 */
	private ArrayList<Object>	hashFunctionalityType;
	private Grid			layoutGrid;
	
	private Button				buttonUser;
	private Button				buttonWorkflow1;
	private Button				buttonWorkflow2;
	private Button				buttonUser_clear;
	private Button				buttonWorkflow1_clear;
	private Button				buttonWorkflow2_clear;
	
	/**
	 * Workflow picks made through searchWorkflow or loaded by viewAttrRuoli; null means no
	 * workflow, and setEntitlement then clears the id and name on the bean.
	 */
	protected FlowBean			workspaceAuth             = null;
	protected FlowBean			workspaceCheck = null;
	/**
	 * Owner chosen in the user popup or rebuilt from the bean's person fields; null makes
	 * setEntitlement clear all person fields.
	 */
	protected UserBean			user = null;
	
	/**
	 * Selector values passed to searchWorkflow to choose which text field and which FlowBean field
	 * the picked workflow goes to.
	 */
	private final int			WORKFLOW_CHECK            = 1;
	private final int			WORKFLOW_AUTH             = 2;

	/**
	 * Application the entitlement belongs to. It scopes the functionality-type queries and
	 * supplies the application id on save. viewDettagliEntitlement replaces it when the loaded
	 * bean carries an application id.
	 */
	ApplicationBean				appBean                   = null;
	/**
	 * Bean being edited. It is set by init, replaced by clear, and null until init runs; the save
	 * branch does nothing but leave edit mode while it is null.
	 */
	EntitlementBean				entitlementBean;
	
	boolean						isEditable;
	/**
	 * Upper bound applied to the description TextArea, so longer input cannot be typed into the
	 * field.
	 */
	private final int DESCRIPTION_LENGTH = 3999 ; // lunghezza max consentiata per la descrizione della permission in ideas
	
	/**
	 * A null application is replaced by an empty ApplicationBean before createDettagli runs,
	 * because building the type list passes appBean to the type model. mainActionProcessor is an
	 * instance field initializer, so it already exists when setBottonRow wires it to the bottom
	 * button row.
	 */
	public DettagliProfileApplicationPane(Ctrl ct,
			ApplicationBean application, boolean isEditable)
	{
		super(isEditable);
		this.ctrl = ct;
		if (application == null)
		{
			application = new ApplicationBean();
		}
		this.appBean = application;
		this.setBottonRow(mainActionProcessor, 0, true);
		this.setMainScreen(createDettagli());
		this.isEditable  = isEditable;
	}
	
	
	/**
	 * Single dispatcher for every button on this pane and the bottom row; it branches on the
	 * action command string.
	 */
	ActionListener					mainActionProcessor = new ActionListener()
														{
															private static final long	serialVersionUID	= 3279718738337851465L;

															// For "salva" the checks run in this order: the name
															// must be non-empty, and then, only if a bean is
															// loaded, an application must be present, a real
															// functionality type must be selected and any
															// expiration date must pass DateUtil.isAfterToday.
															// The first failed check shows a message and
															// returns, so nothing is saved.
															public void actionPerformed(
																	ActionEvent e)
															{
																String command = e
																		.getActionCommand();
																if (command
																		.equals("salva"))
																{
																	if ((fieldNome
																			.getText() == null)
																			|| fieldNome
																					.getText()
																					.equals(""))
																	{
																		Util.showMessageDialog(Messages.getString("entitlement.name.null"));
																	}
																	else
																	{
																		if (entitlementBean != null)
																		{																			
																			if (appBean == null)
																			{
																				Util.showMessageDialog(Messages.getString("entitlement.application.null"));
																				return;
																			}
																		
	
																			// Index 0 is the blank placeholder added by
																			// getListFunctionalityType, so choosing it counts as
																			// having no type.
																			if (sfFunctionalityType.getSelectedIndex()==0)
																			{
																				Util.showMessageDialog(Messages.getString("entitlement.functionalitytype.null"));
																				return;																				
																			}
																			
																			
																			Date d  = dfExpiration.getDate() ;
																			// An empty expiration date is allowed; only a date
																			// that is set has to pass the DateUtil.isAfterToday
																			// check.
																			if (! (d==null ))
																			{
																				if (DateUtil.isAfterToday(d)== false)
																				{
																					Util.showMessageDialog(Messages.getString("expirationdate.prior"));
																					return;
																				}
																			}
																			// The bean is marked modified and refreshed from the
																			// widgets before the controller's save runs, so the
																			// save sees the current form values.
																			entitlementBean.setModified(new Integer(1));
																			setEntitlement();																			
																			
																			ctrl.execute("DettagliProfileApplicationPane_Save");
																		}
																	
																		// Edit mode is switched off after the save branch
																		// completes without an early return, including when
																		// no bean is loaded. When the name is empty it is
																		// also switched off, after the message is shown.
																		InspectEdit.setEdit(false);
																	}
																
																}
																else if (command
																		.equals("annulla"))
																{
																	cancel();
																}
																else if (command
																		.equals(EVENT_OWNER))
																{
																	searchUser();
																}
																else if (command
																		.equals(EVENT_OWNER_CLEAR))
																{
																	// Clearing the owner only nulls the local user and
																	// the text; the bean's person fields change on the
																	// next save, when setEntitlement sees user == null.
																	user = null;
																	tfOwner.setText("");
																}
																else if (command.equals(EVENT_WORKFLOW_CHECK))
																{
																	searchWorkflow(WORKFLOW_CHECK);
																}
																else if (command
																		.equals(EVENT_WORKFLOW_CHECK_CLEAR))
																{
																	workspaceCheck = null;
																	tfWorkflowlCheck.setText("");
																}
																else if (command.equals(EVENT_WORKFLOW_AUTH))
																{
																	searchWorkflow(WORKFLOW_AUTH);
																}
																else if (command.equals(EVENT_WORKFLOW_AUTH_CLEAR))
																{
																	workspaceAuth = null;
																	tfWorkflowlAuth.setText("");
																}
																else if (command.equals(EVENT_TYPE))
																	{
																	   searchType();
																	}
																else if( command.equals(EVENT_LANGUAGE_NAME) )
																{
																	// Tabella localizzazioni nome 
																	MdLanguages mdLanguages = new MdLanguages();
																	// The languages model is bound to the current bean.
																	// Tab index 0 selects the name translations, and the
																	// description branch passes 1.
																	mdLanguages.init(entitlementBean);
																	final ActiveLanguagesTabPane languagesTabPane =
																			new ActiveLanguagesTabPane(ctrl , mdLanguages, 0);
																	
																	final MD2 pop = new MD2(Messages.getString("entitlement.languages.name.title"),
																			MD2.POPUP_TYPE.TYPE_YES_CANCEL,
																			null, // image
																			languagesTabPane )
																	{
														         		private static final long	serialVersionUID	= 7687660086319178850L;
															
																		// Saves only the translations the tab pane reports
																		// as modified, then runs the after-save operation
																		// with a one-element list holding the bean. If the
																		// model throws, the error is shown and the method
																		// returns early, so the popup stays open for another
																		// attempt.
																		public void OK()
			                                                            {
			                                                                  BeanList<I18nEntityBean<EntitlementBean>> allBean =
			                                                                		  languagesTabPane.getModifiedLanguages();
			                                                                  try
			                                                                  {
			                                                                         mdLanguages.modifyLanguages( allBean );
			                                                             
			                                                                         ArrayList al = new ArrayList();
			                                                                         al.add(entitlementBean);
			                                                             			
			                                                             			ctrl.execute("DettagliProfileApplicationPane_aftersave", al);
			                                                                   }
			                                                                   catch(ExceptionConsole e)
			        						                                        {
			        							                                           Util.showExceptionDialog(e);
			        							                                           return;
			        						                                        }
			                                                                   
			                                                                   setVisible( false );
			                                                            }
			                                                      
			                                                           
			                                                            // Cancel just hides the popup; translations edited
			                                                            // in the tab pane are not saved.
			                                                            public void KO()
			                                                            {
			                                                              setVisible( false );
			                                                            }
	                                                                };
										                                              
										                                              // ** dimensioni lingue**
										                                              pop.setWidth(500);
										                                              pop.setHeight(300);
	                                                                                  pop.show();
																	
																}
																else if( command.equals(EVENT_LANGUAGE_DESCRIPTION) )
																{																	
																		// Tabella localizzazioni --> Description - Localization **
																		MdLanguages mdLanguages = new MdLanguages();
																		mdLanguages.init(entitlementBean);
																		final ActiveLanguagesTabPane languagesTabPane =
																				new ActiveLanguagesTabPane(ctrl , mdLanguages, 1);
																		final MD2 pop = new MD2(Messages.getString("entitlement.languages.description.title"),
																		MD2.POPUP_TYPE.TYPE_YES_CANCEL,
																		null, // image
																		languagesTabPane )
																{
															        	private static final long	serialVersionUID	= 1098828283559366763L;

																		// Same flow as the name popup's OK handler, applied
																		// to the description translations loaded from tab
																		// index 1.
																		public void OK()
                                                                        {
                                                                              BeanList<I18nEntityBean<EntitlementBean>> allBean =
                                                                                    languagesTabPane.getModifiedLanguages();
                                                                              try
                                                                              {
                                                                                     mdLanguages.modifyLanguages( allBean );
                                                                         
                                                                                     ArrayList al = new ArrayList();
                                                                                     al.add(entitlementBean);
                                                                         			
                                                                         			ctrl.execute("DettagliProfileApplicationPane_aftersave", al);
                                                                               }
                                                                               catch(ExceptionConsole e)
                                                                               {
                                                                                     Util.showExceptionDialog(e);
                                                                               return;
                                                                               }
                                                                          
                                                                            setVisible( false );
                                                                        }
                                                                      
                                                                     // Hides the description popup without storing the
                                                                     // edited translations.
                                                                     public void KO()
                                                                      {
                                                                            setVisible( false );
                                                                      }
                                                			};
                                              
                                              // ** dimensioni descrizioni**
                                              pop.setWidth(600);
                                              pop.setHeight(400);
                                              pop.show();
																	
}															
															}
														};
	private Button buttonUserType;

/*
 * Creazione dettagli del profile application
 */
	private Component createDettagli()
	{
		// layout principale
		Column col = new Column() ;

		// Detail layout grid
		layoutGrid = new Grid(2) ;
		layoutGrid.setWidth(new Extent(100,Extent.PERCENT)) ;
		layoutGrid.setStyleName("Default.LayoutGrid") ;
		layoutGrid.setColumnExpandRatio(1, 1.0f);
		col.add(layoutGrid) ;
		
		Label lblNome = new Label(Messages.getString("nome")) ;
		lblNome.setWidthUndefined();
		lblNome.setStyleName("display-label-bold") ;		
		layoutGrid.add(lblNome) ;

		Row rowName = new Row() ;		
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidthOverride(new Extent(375, Extent.PX));
		rowName.add(fieldNome) ;
		
		// button    - nome permesso				
		btnNameLanguage = new Button() ;
		btnNameLanguage.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnNameLanguage.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnNameLanguage.setStyleName("borderless v-button-borderless");
		btnNameLanguage.setActionCommand(EVENT_LANGUAGE_NAME) ;
		btnNameLanguage.setDescription(Messages.getString("entitlement.languages.name.button.tooltip"));
		btnNameLanguage.addActionListener(mainActionProcessor);
	
		Row innerRowName =new Row();
		innerRowName.add(btnNameLanguage);
		rowName.add(innerRowName);

		layoutGrid.add(rowName) ;		

		// Code permesso
		

		Label lblCode = new Label(Messages.getString("entitlement.code")) ;
		lblCode.setWidthUndefined();
		lblCode.setStyleName("display-label-bold") ;		
		layoutGrid.add(lblCode) ;
		
		fieldCode = new TextField();
		fieldCode.setStyleName("Default.TextField");
		fieldCode.setWidthOverride(new Extent(100,Extent.PERCENT));
		layoutGrid.add(fieldCode) ;
		
		
		Label lExtRef = new Label(Messages.getString("ruoli.externalref"));
		lExtRef.setWidthUndefined();
		lExtRef.setStyleName("display-label-bold");
		layoutGrid.add(lExtRef);
		tfExernalRef = new TextField();
		tfExernalRef.setStyleName("Default.TextField");
		tfExernalRef.setWidth(new Extent(100,Extent.PERCENT));
		tfExernalRef.setEnabled(false);
		layoutGrid.add(tfExernalRef);

		
		Label lAttrName = new Label(Messages.getString("ruoli.attributename"));
		lAttrName.setStyleName("display-label-bold");
		layoutGrid.add(lAttrName);
		tfAttrName = new TextField();
		tfAttrName.setStyleName("Default.TextField");
		tfAttrName.setWidth(new Extent(350,Extent.PX));
		tfAttrName.setEnabled(false);
		layoutGrid.add(tfAttrName);
		
		
		Label lblDescrizione = new Label(Messages.getString("descrizione")) ;
		lblDescrizione.setWidthUndefined();
		lblDescrizione.setStyleName("display-label-bold") ;		
		layoutGrid.add(lblDescrizione) ;
		
		Row rowDescription = new Row();
		fieldDescrizione = new TextArea();
		fieldDescrizione.setStyleName("Default.TextArea");
		fieldDescrizione.setWidth(new Extent(375, Extent.PX));
		fieldDescrizione.setMaximumLength(DESCRIPTION_LENGTH);
		rowDescription.add(fieldDescrizione) ;
	
		
		// button    - descrizione permesso
		
		btnDescriptionLanguage = new Button() ;
		btnDescriptionLanguage.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnDescriptionLanguage.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnDescriptionLanguage.setStyleName("borderless v-button-borderless");
		btnDescriptionLanguage.setActionCommand(EVENT_LANGUAGE_DESCRIPTION) ;
		btnDescriptionLanguage.setDescription(Messages.getString("entitlement.languages.description.button.tooltip"));
		btnDescriptionLanguage.addActionListener(mainActionProcessor);		

		Row innerRowDescription =new Row();
		innerRowDescription.add(btnDescriptionLanguage);
		rowDescription.add(innerRowDescription);

		layoutGrid.add(rowDescription) ;	
	
		lblFunctType = new Label(Messages.getString("entitlement.functionality.type"));
		lblFunctType.setWidthUndefined();
		lblFunctType.setStyleName("display-label-bold");
		layoutGrid.add(lblFunctType);
		
		Row rowType = new Row();
		// Building the select model queries functionality types for appBean, so appBean must be
		// set before this line runs; the same call also fills hashFunctionalityType.
		sfFunctionalityType = new SelectField(getListFunctionalityType());
		sfFunctionalityType.setStyleName("Default.SelectField");
		rowType.add(sfFunctionalityType);
		
		
		Row rowInnerType = new Row();
		buttonUserType = new Button();
		buttonUserType.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonUserType.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonUserType.setStyleName("borderless v-button-borderless");
		buttonUserType.setActionCommand(EVENT_TYPE);
		buttonUserType.setDescription(Messages.getString("entitlement.functionality.type.modify"));
		buttonUserType.addActionListener(mainActionProcessor);
		rowInnerType.add(buttonUserType);
		rowType.add(rowInnerType);
		
		layoutGrid.add(rowType);
		
	
		// Adds the owner, date and workflow widgets to layoutGrid after the type row, so it must
		// run after layoutGrid is created.
		buildEntitlementAttrComponents();

		// se ci sono aggiungo i listeners
		AssignListenerUtil.addListeners(col);

		return col;
	}
	
	/**
	 * Builds the owner row, with a read-only text field plus search and clear buttons, then the
	 * expiration and last-review date fields and the two workflow pickers. Each workflow picker
	 * has an enable checkbox and a disabled text field with search and clear buttons. The search
	 * and clear buttons all route to mainActionProcessor through their action commands.
	 */
	private void buildEntitlementAttrComponents()
	{
        	Label lOwner = new Label(Messages.getString("ruoli.owner"));
			lOwner.setStyleName("display-label-bold");
			layoutGrid.add(lOwner);
			
			buttonUser = new Button() ;
			buttonUser.setIcon(Styles.IMG_SEARCH_VAADIN);
			buttonUser.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
			buttonUser.setStyleName("borderless v-button-borderless");
			buttonUser.setActionCommand(EVENT_OWNER) ;
			buttonUser.setDescription(Messages.getString("utente.titolo"));
			buttonUser.addActionListener(this.mainActionProcessor);
			
			buttonUser_clear = new Button() ;
			buttonUser_clear.setIcon(Styles.IMG_CLEAR_VAADIN);
			buttonUser_clear.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
			buttonUser_clear.setStyleName("borderless v-button-borderless");
			buttonUser_clear.setActionCommand(EVENT_OWNER_CLEAR) ;
			buttonUser_clear.setDescription(Messages.getString("ruoli.clearfield"));
			buttonUser_clear.addActionListener(this.mainActionProcessor);
			
			Row row = new Row();
			tfOwner = new TextField();
			tfOwner.setStyleName("Default.TextField");
            // The owner text is display only; the owner can be changed only through the search and
            // clear buttons, which keep the user field in step with it.
            tfOwner.setEnabled(false) ;
			row.add(tfOwner);
			
			Row rInner = new Row() ;
			rInner.add(buttonUser) ;
			rInner.add(buttonUser_clear);
			
			row.add(rInner) ;
			layoutGrid.add(row) ;

			// *****************************************************
			Label lExpiration = new Label(Messages.getString("ruoli.expiration"));
			lExpiration.setStyleName("display-label-bold");
			layoutGrid.add(lExpiration);
			dfExpiration = new EngiDateField();
	        dfExpiration.setWidthUndefined();
			dfExpiration.setStyleName("Default.Datefield") ;
			layoutGrid.add(dfExpiration) ;

			
			// *****************************************************
			Label lLastDateReviewd = new Label(Messages.getString("ruoli.lastDateReview"));
			lLastDateReviewd.setStyleName("display-label-bold");
			layoutGrid.add(lLastDateReviewd);
			dfLastDateReviewd = new EngiDateField() ;
			dfLastDateReviewd.setWidthUndefined();
			dfLastDateReviewd.setStyleName("Default.Datefield") ;
			// Last-review date is shown but never edited here; setEntitlement still copies its
			// value back to the bean.
			dfLastDateReviewd.setEnabled(false);
			dfLastDateReviewd.setEditable(false) ;
			layoutGrid.add(dfLastDateReviewd) ;
			
			// *****************************************************

			Label lCbWorkflowCheck = new Label("   ");
			lCbWorkflowCheck.setStyleName("display-label-bold");
			cbWorkflowlCheck = new CheckBox(Messages.getString("ruoli.workflowcheck.enable"));
			cbWorkflowlCheck.setStyleName("display-label-bold");
			Label lWorkflowCheck = new Label(Messages.getString("ruoli.workflowcheck"));
			
			lWorkflowCheck.setStyleName("display-label-bold");
			
			buttonWorkflow1 = new Button();
			buttonWorkflow1.setIcon(Styles.IMG_SEARCH_VAADIN);
			buttonWorkflow1.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
			buttonWorkflow1.setStyleName("borderless v-button-borderless");
			buttonWorkflow1.setActionCommand(EVENT_WORKFLOW_CHECK);
			buttonWorkflow1.setDescription(Messages.getString("ruoli.workflowcheck"));
			buttonWorkflow1.addActionListener(this.mainActionProcessor);
			
			buttonWorkflow1_clear = new Button() ;
			buttonWorkflow1_clear.setIcon(Styles.IMG_CLEAR_VAADIN);
			buttonWorkflow1_clear.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
			buttonWorkflow1_clear.setStyleName("borderless v-button-borderless");
			buttonWorkflow1_clear.setActionCommand(EVENT_WORKFLOW_CHECK_CLEAR);
			buttonWorkflow1_clear.setDescription(Messages.getString("ruoli.clearfield"));
			buttonWorkflow1_clear.addActionListener(this.mainActionProcessor);
			
            Row row1 = new Row();
            tfWorkflowlCheck = new TextField();
            tfWorkflowlCheck.setStyleName("Default.TextField");
            tfWorkflowlCheck.setWidth(new Extent(350,Extent.PX));
            tfWorkflowlCheck.setEnabled(false) ;
            row1.add(tfWorkflowlCheck);
			Row rInner1 = new Row() ;
			rInner1.add(buttonWorkflow1) ;
			rInner1.add(buttonWorkflow1_clear);
			row1.add(rInner1) ;
			
			// *****************************************************
			
			Label lCbWorkflowAuth = new Label("     ");
			lCbWorkflowAuth.setStyleName("display-label-bold");
			cbWorkflowlAuth = new CheckBox(Messages.getString("ruoli.workflowauth.enable"));
			cbWorkflowlAuth.setStyleName("display-label-bold");
			Label lWorkflowAuth = new Label(Messages.getString("ruoli.workflowauth"));
			lWorkflowAuth.setStyleName("display-label-bold");
			buttonWorkflow2 = new Button() ;
			buttonWorkflow2.setIcon(Styles.IMG_SEARCH_VAADIN);
			buttonWorkflow2.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
			buttonWorkflow2.setStyleName("borderless v-button-borderless");
			buttonWorkflow2.setActionCommand(EVENT_WORKFLOW_AUTH);
			buttonWorkflow2.setDescription(Messages.getString("ruoli.workflowcheck"));
			buttonWorkflow2.addActionListener(this.mainActionProcessor);
			
			buttonWorkflow2_clear = new Button();
			buttonWorkflow2_clear.setIcon(Styles.IMG_CLEAR_VAADIN);
			buttonWorkflow2_clear.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
			buttonWorkflow2_clear.setStyleName("borderless v-button-borderless");
			buttonWorkflow2_clear.setActionCommand(EVENT_WORKFLOW_AUTH_CLEAR) ;
			buttonWorkflow2_clear.setDescription(Messages.getString("ruoli.clearfield"));
			buttonWorkflow2_clear.addActionListener(this.mainActionProcessor);
			
			Row row2 = new Row();
			tfWorkflowlAuth = new TextField();
			tfWorkflowlAuth.setStyleName("Default.TextField");
            tfWorkflowlAuth.setWidth(new Extent(350,Extent.PX));
            tfWorkflowlAuth.setEnabled(false) ;
            row2.add(tfWorkflowlAuth);
            
			Row rInner2 = new Row() ;
			rInner2.add(buttonWorkflow2) ;
			rInner2.add(buttonWorkflow2_clear);
			row2.add(rInner2) ;


			// Starts with the user and both workflow search buttons enabled; the clear buttons are
			// not touched by enableButton.
			enableButton(true);


	}
	/**
	 * Copies every form widget into entitlementBean and always sets the type to the PERMISSION
	 * code. Index 0 or less of the type select clears the type id and name. Otherwise the bean at
	 * the same index of hashFunctionalityType supplies its ID and NAME attributes. For example,
	 * index 2 reads hashFunctionalityType.get(2). A null owner or workflow clears the matching id
	 * and name fields.
	 */
	private void setEntitlement()
	{
		entitlementBean.setNameI18n(fieldNome.getText());

		entitlementBean.setDescriptionI18n(fieldDescrizione.getText());
		entitlementBean.setType(EntitlementType.PERMISSION.getCode());

		if (appBean != null)
			entitlementBean.setApplication_id(appBean.getId());

		int posFT = sfFunctionalityType.getSelectedIndex() ;
		if( posFT < 1 )
		{
			entitlementBean.setFunctionalityType_id(null) ;
			entitlementBean.setFunctionalityType_name(null) ;		
		}
	    else
 	    {  		 	
	    	AbstractBean aB_tipoFunct = (AbstractBean)hashFunctionalityType.get(posFT);	    	
	    	entitlementBean.setFunctionalityType_id((Long)aB_tipoFunct.getAttribute("ID")) ;
			entitlementBean.setFunctionalityType_name((String)aB_tipoFunct.getAttribute("NAME")) ;
 	    }
		
		
				
		entitlementBean.setExternalRef(tfExernalRef.getText());

		entitlementBean.setAttributeName(tfAttrName.getText());

		if (user != null)
		{
			// Only the person id is written when an owner exists; the name, code, surname and
			// email fields on the bean keep whatever values they had.
			entitlementBean.setPerson_id((user.getId()));
		}
		else
		{
			entitlementBean.setPerson_id((null));
			entitlementBean.setPerson_name(null);
			entitlementBean.setPerson_code(null);
			entitlementBean.setPerson_surname(null);
			entitlementBean.setPerson_email(null);
		}

		entitlementBean.setExpiration(dfExpiration.getDate());

		entitlementBean.setLastDateReviewed(dfLastDateReviewd.getDate());

        entitlementBean.setCode(fieldCode.getText()) ;
        
        // ****** settare il nome del workflow ****
        if (workspaceCheck != null)
        {
            entitlementBean.setWorkflowCheck_id(workspaceCheck.getId());
            entitlementBean.setWorkflowCheck_name(workspaceCheck.getName());
        }
        else
        {
            entitlementBean.setWorkflowCheck_id(null);
            entitlementBean.setWorkflowCheck_name(null);
        }

		if (workspaceAuth != null)
        {
            entitlementBean.setWorkflowAuth_id(workspaceAuth.getId());
            entitlementBean.setWorkflowAuth_name(workspaceAuth.getName());
        }
        else
        {
            entitlementBean.setWorkflowAuth_id(null);
            entitlementBean.setWorkflowAuth_name(null);
        }      
        // The checkbox states are stored as 1 when selected and 0 otherwise; viewAttrRuoli treats
        // only the value 1 as checked when reading them back.
        int enable = 0;

        if(cbWorkflowlAuth.isSelected())
		{
			enable = 1;
		}
		else
		{
			enable = 0;
		}

		entitlementBean.setWorkflowAuthState(enable);

        if(cbWorkflowlCheck.isSelected())
		{
			enable = 1;
		}
		else
		{
			enable = 0;
		}
		
        entitlementBean.setWorkflowCheckState(enable);	
		
	}
	
	/*
	 * visualizza i dettagli dell'entitlement
	 */
	private void viewDettagliEntitlement()
	{
		// A null attribute-based flag counts as 0; only the value 1 later locks the name, code and
		// type controls.
		Long atrBased = entitlementBean.getAttributeBased();
		if(atrBased==null) atrBased=0L;
		String appo = "";		
		// Null name, description or code are shown as empty strings, so the text fields never
		// receive null here.
		if(entitlementBean.getDescriptionI18n()!=null)
			appo = entitlementBean.getDescriptionI18n() ;
		else
			appo = "";
		
		fieldDescrizione.setText(appo);
		
		if(entitlementBean.getNameI18n()!=null)
			appo = entitlementBean.getNameI18n() ;
		else
			appo = "";
		
		fieldNome.setText(appo);		
		
		if(entitlementBean.getCode()!= null)
			appo = entitlementBean.getCode() ;
		else
			appo = "";		
		
		fieldCode.setText(appo);		

		boolean found = false;
		// When the bean names an application, appBean is rebuilt from its id and name, so a later
		// save writes that same application id back.
		if (entitlementBean.getApplication_id() != null )
		{
			appBean = new ApplicationBean();
			appBean.setId(entitlementBean.getApplication_id());
			appBean.setName(entitlementBean.getApplication_name());
		}


		found = false;
		
		// Selects the type whose displayed text equals the bean's type name, ignoring case. If no
		// entry matches, which includes a null type name because equalsIgnoreCase(null) is false,
		// the blank entry at index 0 is selected.
		appo = entitlementBean.getFunctionalityType_name() ;
		for(int i=0 ; i < sfFunctionalityType.getSize() ; i++)
		{		
			String str = sfFunctionalityType.getObjectAtIndex(i).toString() ;
			if (str.equalsIgnoreCase(appo))
			{
				sfFunctionalityType.setSelectedIndex(i);
				found = true;
				break;
			}
		}
		if( found == false )		
			sfFunctionalityType.setSelectedIndex(0);

		// Order matters: the attribute fields are filled first, then enableName applies the
		// permission-edit setting, and last the attribute-based lock can disable fields that
		// enableName may have enabled.
		viewAttrRuoli();
		enableName();
		if(atrBased==1)
			disableEditForAttributeBase();		
	}

	/**
	 * Fills the external reference, attribute name, owner, dates, workflow pickers and checkboxes
	 * from the bean. It also rebuilds the user, workspaceCheck and workspaceAuth objects that
	 * setEntitlement reads on save.
	 */
	private void viewAttrRuoli()
	{
		tfExernalRef.setText(entitlementBean.getExternalRef());

		tfAttrName.setText(entitlementBean.getAttributeName());

		// An owner is shown only when the bean has a person code; it is displayed as "surname name
		// [code]", with missing name parts shown as empty.
		if (entitlementBean.getPerson_code() != null)
		{
			user = new UserBean();
			user.setId(entitlementBean.getPerson_id());

			String name = "";
			String surname = "";
			if (entitlementBean.getPerson_name() != null)
				name = entitlementBean.getPerson_name();
			else
				name = "";

			if (entitlementBean.getPerson_surname() != null)
				surname = entitlementBean.getPerson_surname();
			else
				surname = "";

			tfOwner.setText(surname + " " + name + " [" + entitlementBean.getPerson_code() + "]");
		}
		else
		{
			user = null;
			tfOwner.setText(null);
		}

		if (entitlementBean.getExpiration() != null)
			dfExpiration.setDate(entitlementBean.getExpiration());
        else
            dfExpiration.setDate(null);            

		// The last-review date is written only when the bean has one; clear() sets it to null
		// beforehand for a fresh bean.
		if (entitlementBean.getLastDateReviewed() != null)
			dfLastDateReviewd.setDate(entitlementBean.getLastDateReviewed());

		dfLastDateReviewd.setEnabled(false);
		dfLastDateReviewd.setEditable(false) ;
		
        // Workflow names are shown as "typename.name". When a workflow name is absent only the
        // text is cleared; the existing workspaceCheck or workspaceAuth object is left as it is.
        if (entitlementBean.getWorkflowCheck_name() != null)
        {
        	workspaceCheck = new FlowBean();
        	workspaceCheck.setId(entitlementBean.getWorkflowCheck_id());
        	workspaceCheck.setName(entitlementBean.getWorkflowCheck_name());
            tfWorkflowlCheck.setText(entitlementBean.getWorkflowCheck_typename() + "." +entitlementBean.getWorkflowCheck_name());
        }
        else
            tfWorkflowlCheck.setText(null);

        if (entitlementBean.getWorkflowAuth_name() != null)
        {
        	workspaceAuth = new FlowBean();
        	workspaceAuth.setId(entitlementBean.getWorkflowAuth_id());
            workspaceAuth.setName(entitlementBean.getWorkflowAuth_name());
            // The authorization workflow also copies its event type id and name into the rebuilt
            // FlowBean; the check workflow copies only id and name.
            workspaceAuth.setFlowEventType_id(entitlementBean.getWorkflowAuth_typeid());
            workspaceAuth.setFlowEventType_name((entitlementBean.getWorkflowAuth_typename()));
            tfWorkflowlAuth.setText(entitlementBean.getWorkflowAuth_typename() + "." + entitlementBean.getWorkflowAuth_name());
        }
        else
            tfWorkflowlAuth.setText(null);
        


        Integer enableInt = entitlementBean.getWorkflowAuthState();

        // Only an explicit 1 checks the box; null or any other value leaves it unchecked.
        if (enableInt != null && enableInt.intValue() == 1)
        {
            cbWorkflowlAuth.setSelected(true);
        }
        else
        {
            cbWorkflowlAuth.setSelected(false);
        }

        enableInt = entitlementBean.getWorkflowCheckState();

        if (enableInt != null && enableInt.intValue() == 1)
        {
            cbWorkflowlCheck.setSelected(true);
        }
        else
        {
            cbWorkflowlCheck.setSelected(false);
        }
	}


	/**
	 * Loads up to 500 job role families and returns their names as a list model with a blank first
	 * entry. It fills hashFamilyRole in step, then sorts names and beans together through
	 * SortList. It returns null after showing the error if the query fails, and a single blank
	 * entry if nothing is found.
	 */
	private DefaultListModel getListFamilyRole()
	{
		hashFamilyRole = new ArrayList<Object>();

		Paging paging = new Paging();
		paging.setPageSize(500);
		BeanList lista;
		try
		{
			MdFamilyRole modelFamRole = new MdFamilyRole();
			lista = modelFamRole.find(new JobRoleFamilyBean(), paging);
		}
		catch (ExceptionConsole e)
		{
			Util.showExceptionDialog(e);
			return null;
		}
		// With no results, hashFamilyRole stays empty while the model still holds one blank entry.
		if (lista == null || lista.size() == 0)
		{
			String[] fam = { "            " };
			return new DefaultListModel(fam);
		}
		String[] fam = new String[lista.size() + 1];
		fam[0] = "          ";
		hashFamilyRole.add("");
		for (int i = 0; i < lista.size(); i++)
		{
			AbstractBean aB = (AbstractBean) lista.get(i);
			fam[i + 1] = (String) aB.getAttribute("name");

			hashFamilyRole.add(aB);
		}

		SortList sL = new SortList(fam, hashFamilyRole);

		hashFamilyRole = sL.getListOrd();
		fam = sL.getKeyOrd();

		return new DefaultListModel(fam);
	}

	/**
	 * Queries up to 500 functionality types for appBean, one page only, and builds two parallel
	 * lists. One holds the display names, with a blank entry at index 0, and hashFunctionalityType
	 * holds an empty string at index 0 and the beans after it. SortList sorts both together so
	 * that each index still pairs a name with its bean. Example: beans "Write" and "Read" start as
	 * names [blank, Write, Read] and beans ["", bWrite, bRead].
	 */
	public DefaultListModel getListFunctionalityType()
	{
		hashFunctionalityType = new ArrayList<Object>();

		Paging paging = new Paging();
		paging.setPageSize(500);
		BeanList lista;
		try
		{
			MdFunctType modelFunctType = new MdFunctType();
			modelFunctType.init(appBean);
			lista = modelFunctType.find(new FunctionalityTypeBean(), paging);
		}
		catch (ExceptionConsole e)
		{
			Util.showExceptionDialog(e);
			// On a query failure the error is shown and null is returned; hashFunctionalityType
			// has already been reset to an empty list.
			return null;
		}
		// With no types, the model holds one blank entry and hashFunctionalityType stays empty, so
		// only index 0 can be selected, and save rejects index 0.
		if (lista == null || lista.size() == 0)
		{
			String[] fam = { "            " };
			return new DefaultListModel(fam);
		}
		String[] fam = new String[lista.size() + 1];
		fam[0] = "          ";
		hashFunctionalityType.add("");
		for (int i = 0; i < lista.size(); i++)
		{
			AbstractBean aB = (AbstractBean) lista.get(i);
			// Names come from the generic "name" attribute, while setEntitlement later reads the
			// "ID" and "NAME" attributes of the same bean.
			fam[i + 1] = (String) aB.getAttribute("name");

			hashFunctionalityType.add(aB);
		}

		SortList sL = new SortList(fam, hashFunctionalityType);

		hashFunctionalityType = sL.getListOrd();
		fam = sL.getKeyOrd();

		// copy the sorted keys up to the first null entry
		List<String> list = new ArrayList<String>();
		// Copying stops at the first null key, so a type with a null name and every key sorted
		// after it are left out of the model.
		for (int i = 0; i < fam.length && fam[i] != null; i++)
		{
			list.add(fam[i]);
		}
		return new DefaultListModel(list);
	}

	public AbstractBean getCurrent()
	{
		return entitlementBean;
	}

	/**
	 * Opens a user picker in a popup with add, remove and associations disabled. OK takes the
	 * selected bean and, if there is one, shows it as "name surname [code]" and stores it in user
	 * for the next save. With nothing selected the popup closes and the owner is left as it was.
	 */
	private void searchUser()
	{
		final ModUser mdUser = new ModUser();
		final UtentePane utentiPane = new UtentePane(this.ctrl , mdUser);
		utentiPane.setSelezioneMultipla(true);
		utentiPane.disabilitaAdd();
		utentiPane.disabilitaRemove();
		utentiPane.disabilitaAssociati();
		utentiPane.setSelezioneMultipla(false);
		utentiPane.refresh();
		MD2 md = new MD2(Messages.getString("utente.titolo.ricerca"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,
				null, utentiPane)
		{
			private static final long	serialVersionUID	= -5332857377192407336L;

			public void OK()
			{
				UtentePane uP = (UtentePane) getPanel();
				UserBean utente = (UserBean) uP.getSelectedBean();
				if (utente != null)
				{
					String name = "";
					String surname = "";
					if (utente.getName() != null)
						name = utente.getName();
					else
						name = "";

					if (utente.getSurname() != null)
						surname = utente.getSurname();
					else
						surname = "";

					tfOwner.setText(name + " " + surname + " [" + utente.getCode() + "]");

					user = utente;
				}

				close();
			}
		};
		md.setWidth(600);
		md.setHeight(500);
		md.show();

	}

	/**
	 * Opens a workflow picker with add, remove and execution removed. The selector is copied into
	 * a final local so the anonymous OK handler can read it. OK writes the pick as
	 * "eventType.name" into the check or auth field and stores the FlowBean for setEntitlement.
	 * Selector 1 is the same value as WORKFLOW_CHECK.
	 */
	private void searchWorkflow(int workflowType)
	{
		final FlowProcessPane flowProcessPane = new FlowProcessPane(this.ctrl , new MdFlowProcess());
		flowProcessPane.disabilitaRemove();
		flowProcessPane.disabilitaAdd();
		flowProcessPane.removeExecuteFP();
		flowProcessPane.refresh();
		final int type = workflowType;
		MD2 md = new MD2(Messages.getString("rules.ruleflow") , MD2.POPUP_TYPE.TYPE_YES_CANCEL,
				null, flowProcessPane)
		{
			private static final long	serialVersionUID	= -4929360886116063304L;

			public void OK()
			{
				FlowProcessPane flowProcessP = (FlowProcessPane) getPanel();
				AbstractBean ab = flowProcessP.getSelectedBean();
				FlowBean fp = (FlowBean) ab;

				if (fp != null)
				{
					switch (type)
					{
						case 1:
						    tfWorkflowlCheck.setText(fp.getFlowEventType_name() + "." + fp.getName());
							workspaceCheck = fp;
							break;

						case WORKFLOW_AUTH:
						    tfWorkflowlAuth.setText(fp.getFlowEventType_name() +"."+fp.getName());
							workspaceAuth = fp;
							break;
					}
				}

				close();
			}
		};
		md.setWidth(350);
		md.setHeight(500);
		md.show();
	}

	public void clear()
	{
		user = null;

		workspaceAuth = null;
		workspaceCheck = null;

		// A fresh bean replaces the old one; the pickers, both dates, name, code, description and
		// owner text are reset here, the rest is left to refresh.
		entitlementBean = new EntitlementBean();
		
		dfExpiration.setDate(null);
		dfLastDateReviewd.setDate(null) ;
		fieldNome.setText("");
		fieldCode.setText("");
		fieldDescrizione.setText("");
		tfOwner.setText(null);

		refresh();
		
	}


	/**
	 * Stores the bean without filling the widgets; refresh does that. When the bean's application
	 * id equals 2, the functionality-type select and its manage button are disabled; otherwise
	 * both are enabled. The type list is reloaded only when the select is visible.
	 */
	public void init(AbstractBean ab)
	{
		entitlementBean = (EntitlementBean) ab;

		if( (entitlementBean!=null) && (entitlementBean.getApplication_id()!=null) && (entitlementBean.getApplication_id().longValue() == 2 ) )
		{
	          buttonUserType.setEnabled(false);
	          sfFunctionalityType.setEnabled(false);
		}
		else
		{
	          buttonUserType.setEnabled(true);
	          sfFunctionalityType.setEnabled(true);
		}

	    if ((sfFunctionalityType != null) && (sfFunctionalityType.isVisible()))
	    {
	      this.sfFunctionalityType.setModel(getListFunctionalityType());
	    }

	    // isInsert is inherited from DefaultDetailPane. While inserting, the translation buttons
	    // stay disabled, since MdLanguages is initialized from entitlementBean when they are
	    // pressed.
	    if( isInsert == true )
		{
			enableButtonLanguages(false);			
		}	    
	    else
	    {
			enableButtonLanguages(true);	
	    }
	}


	/**
	 * Fills the widgets only for a non-null bean whose isEmpty() is false, so a freshly cleared
	 * bean leaves the reset fields untouched.
	 */
	public void refresh()
	{
		if( (entitlementBean!=null) && (entitlementBean.isEmpty()==false) )
		{
			viewDettagliEntitlement() ;						
		}
	}

	/**
	 * Covers only the user and workflow search buttons; the clear buttons and the type and
	 * translation buttons are unaffected.
	 */
	public void enableButton(boolean enable)
	{
		buttonWorkflow1.setEnabled(enable) ;
        buttonWorkflow2.setEnabled(enable) ;
        buttonUser.setEnabled(enable) ;
	}
	

	public AbstractBean getModifiedBean()
	{
		return entitlementBean;
	}

	/**
	 * Adds the inherited color_dis style to the display widgets; it changes their look only and
	 * does not enable or disable any of them.
	 */
	public void setViewMode()
	{
		fieldDescrizione.addStyleName(this.color_dis);
		fieldNome.addStyleName(this.color_dis);
		sfFunctionalityType.addStyleName(this.color_dis);
		tfExernalRef.addStyleName(this.color_dis);
		tfAttrName.addStyleName(this.color_dis);
		tfOwner.addStyleName(this.color_dis);
		dfExpiration.addStyleName(this.color_dis);
		dfLastDateReviewd.addStyleName(this.color_dis);
		tfWorkflowlCheck.addStyleName(this.color_dis);
		tfWorkflowlAuth.addStyleName(this.color_dis);
	}

	/**
	 * Opens a manager for the functionality types of appBean. OK saves the modified type beans,
	 * shows any save error and continues, then reloads the select and resets it to the blank
	 * entry, so the previous type choice is lost. Cancel also reloads the list, so types changed
	 * elsewhere still show up.
	 */
	private void searchType()
	{
		MdFunctType modFunctType = new MdFunctType();
		modFunctType.init(appBean);
	    final TypeManagePane typePane = new TypeManagePane(this.ctrl , modFunctType, FunctionalityTypeBean.class);

	    typePane.init(new FunctionalityTypeBean());
	    typePane.setRenderedInMD2(true);
	    typePane.refresh();

	    GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("entitlement.functionality.type"),
	      typePane);

	    final MD2 md = new MD2(null, MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pane)
	    {
			private static final long	serialVersionUID	= -8050741632314454435L;

			public void OK()
	      {
	        BeanList bl = typePane.getModifiedBeans();
	        try
	        {
	          modFunctType.modifyBL(bl);
	        }
	        catch (ExceptionConsole e1)
	        {
	          Util.showExceptionDialog(e1);
	        }
	        sfFunctionalityType.setModel(getListFunctionalityType());
	        sfFunctionalityType.setSelectedIndex(0);
	        close();
	      }

	      public void KO()
	      {
	        sfFunctionalityType.setModel(getListFunctionalityType());
	        close();
	      }
	    };
	    md.setWidth(500);
	    md.setHeight(500);
	    md.show();
	}

	/**
	 * Enables or disables both translation buttons; viewDettagliEntitlement can disable the name
	 * button again through enableName or the attribute-based lock.
	 */
	public void enableButtonLanguages(boolean flag)
	{
		btnNameLanguage.setEnabled(flag);
		btnDescriptionLanguage.setEnabled(flag);	
	}

	/**
	 * Boolean.valueOf yields true only for the text "true" in any case; null or any other value
	 * locks name and code. Enabling does not turn the name translation button back on, while
	 * disabling turns it off.
	 */
	public void enableName()
	{
		if (Boolean.valueOf(IdeasEnvironments.IDEAS_EDIT_PERMISSION.getValue()))
		{
			fieldNome.setEnabled(true);
			fieldCode.setEnabled(true) ;
		}
		else
		{
			fieldNome.setEnabled(false);
			fieldCode.setEnabled(false) ;
			btnNameLanguage.setEnabled(false) ;
		}
	}

	/**
	 * Used when the loaded bean has attributeBased equal to 1: name, code, the name translation
	 * button and the type select are disabled. The type manage button is left as init set it.
	 */
	private void disableEditForAttributeBase() 
	{
		fieldNome.setEnabled(false);
		fieldCode.setEnabled(false) ;
		btnNameLanguage.setEnabled(false) ;
		sfFunctionalityType.setEnabled(false);
	}
}

/*
 * Edits one entitlement record in a form with three groups: general info, business info and
 * workflow policy. init takes the bean and treats it as new when it has no id. It then rebuilds
 * the type list, and refresh copies the bean into the widgets through viewDettagliEntitlement.
 * Every button and the type selector report to the single mainActionProcessor listener. That
 * listener opens lookup popups whose OK callbacks write into shared fields such as appBean, user,
 * workspaceCheck and workspaceAuth. On save it validates the input, copies the widgets back into
 * the bean with setEntitlement and passes a command string to the controller.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement;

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
import com.jaldefen.toolkit.common.enums.IdeasLanguage;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.pm.console.component.languages.ActiveLanguagesTabPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement.MdAdmEntitlment;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.application.MdFunctType;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdFamilyRole;
import com.ibm.igi.jaldefen.pm.console.model.languages.MdLanguages;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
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
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.date.DateUtil;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DettagliEntitlementPane extends DefaultDetailPane {
	public static final java.lang.String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -51682430531544440L;

	/**
	 * Action command strings. Each one is set on a single button or on the type selector and
	 * matched by string equality in mainActionProcessor, so a value here and its check there must
	 * stay identical.
	 */
	protected final String EVENT_TYPE = "EVENT_TYPE";

	private static final String EVENT_POP_APPL = "EVENT_POP_APPL";

	private final String EVENT_CLEAR_APP = "clear_app";

	protected final String EVENT_OWNER = "owner";

	protected final String EVENT_OWNER_CLEAR = "owner_clear";

	private final String EVENT_WORKFLOW_CHECK = "workFlow1";

	private final String EVENT_WORKFLOW_CHECK_CLEAR = "workFlow1_clear";

	private final String EVENT_WORKFLOW_AUTH = "workFlow2";

	private final String EVENT_WORKFLOW_AUTH_CLEAR = "workFlow2_clear";

	private final String EVENT_FAMILY = "family";

	private final String EVENT_PERMISSION_TYPE = "permission_type";
	
	private final String EVENT_LANGUAGE_NAME = "language_name";
	
	private final String EVENT_LANGUAGE_DESCRIPTION = "language_description";

	/**
	 * Controller that receives the UI locale, is passed to every lookup pane and executes the save
	 * and after-save commands.
	 */
	private final Ctrl ctrl;

	protected TextArea fieldDescrizione;

	protected TextField fieldNome;

	protected SelectField sfType;

	protected Label lblPermissionType;

	protected SelectField sfPermissionType;

	protected Row rowPermissionType;

	/**
	 * Beans parallel to the entries of the permission-type selector, rebuilt by
	 * getListPermissionType. Slot 0 holds an empty string that matches the blank first entry, and
	 * setEntitlement reads this list by the selector's index, so both must keep the same order.
	 */
	private ArrayList<Object> hashFunctionalityType;

	protected Label lblApp;

	protected Row rowApp;

	protected TextField fieldApplication;

	protected Button btnPopAppl;

	protected Button btnCleanAppl;

	protected TextField tfBusinessName;

	protected TextField tfOwner;

	protected EngiDateField dfExpiration;

	protected EngiDateField dfLastDateReviewd;

	protected TextField tfBusinessPolicy;

	private TextField tfWorkflowlCheck;

	private CheckBox cbWorkflowlCheck;

	private TextField tfWorkflowlAuth;

	private CheckBox cbWorkflowlAuth;

	protected Row rowFamilyRole;

	private SelectField sfFamilyRole;

	/**
	 * Beans parallel to the family selector's entries, rebuilt by getListFamilyRole with the same
	 * blank slot 0. setEntitlement indexes it with the selector's selected index.
	 */
	private ArrayList<Object> hashFamilyRole;

	protected Label lVersion;

	protected Label version;

	protected TextField fieldCode;
	
	protected Button btnNameLanguage;
	
	protected Button btnDescriptionLanguage;

	protected Button buttonUser;

	protected Button buttonUser_clear;

	/**
	 * Owner picked in the user lookup or rebuilt from the bean. When it is null, setEntitlement
	 * clears every person field on the bean.
	 */
	protected UserBean user = null;

	private Button buttonWorkflow1;

	private Button buttonWorkflow2;

	private Button buttonWorkflow1_clear;

	private Button buttonWorkflow2_clear;

	/**
	 * Authorization flow chosen in the workflow lookup or rebuilt from the bean. When it is null,
	 * setEntitlement writes a null id and a null name.
	 */
	protected FlowBean workspaceAuth = null;

	/**
	 * Check flow, handled the same way as workspaceAuth but tied to the check text field.
	 */
	protected FlowBean workspaceCheck = null;

	/**
	 * WORKFLOW_CHECK and WORKFLOW_AUTH are final ints with constant initialisers, which lets
	 * searchWorkflow use them as case labels to choose which field its result fills.
	 */
	private final int WORKFLOW_CHECK = 1;

	private final int WORKFLOW_AUTH = 2;

	/**
	 * Selected application. It is null until one is chosen, and it is forced back to null for
	 * business roles on save. Permission types are loaded per application, so it must be set
	 * before getListPermissionType or searchPermissionType can give a scoped list.
	 */
	protected ApplicationBean appBean = null;

	/**
	 * Bean being edited. It is replaced by init or clear, and save does nothing while it is null.
	 */
	protected EntitlementBean entitlementBean;

	protected Label lblFamRole;

	protected Component lbltype;

	/**
	 * True when init got a bean without an id. It selects the stricter save checks, the
	 * insert-only write of the type code and the insert column of the enable rules.
	 */
	private boolean isAddNew;

	protected TextField fieldPrivilege;

	/**
	 * When set at construction it adds the privilege field. It also picks the administrative type
	 * list, keeps business info editable for permissions and lets the application popup query in
	 * administrative mode.
	 */
	boolean isAdministrative = false;

	protected Group groupInfo;

	protected Group groupBusinessInfo;

	/**
	 * isAdmin is stored before createDettagli runs because getComponentInfo adds the privilege
	 * field only when the flag is already true.
	 */
	public DettagliEntitlementPane(Ctrl c, boolean isEdit, boolean isAdmin) {
		super(isEdit);
		InspectEdit.setEdit(false);

		ctrl = c;
		isAdministrative = isAdmin;
		// mainActionProcessor is already non-null here because field initialisers run right after
		// super(isEdit), before the rest of this body.
		setBottonRow(mainActionProcessor, 0, true);
		Component mainScreen = createDettagli();
		setMainScreen(mainScreen);
		// The base pane's button row is hidden, so save and cancel arrive only as commands sent to
		// mainActionProcessor.
		detailPaneButtonRow.setVisible(false);
	}

	/**
	 * Action eseguite al verificarsi di eventi
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 3279718738337851465L;

		// Dispatches on the action command. Validation failures show a message and return early,
		// and the lookup branches open a popup whose OK callback updates this pane's state.
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			Object sourceObj = e.getSource();
			// The clicked button carries the UI locale, and it is copied to the controller before
			// any command runs so that later messages use it.
			if (sourceObj instanceof Button) {
				ctrl.setLocale(((Button) sourceObj).getLocale());
			}

			// The save checks run in order and the first failure wins. For example, a new IT role
			// with no application stops at "entitlement.application.null" before the date is
			// looked at.
			if (command.equals("salva") && entitlementBean != null) {
				EntitlementType pos = (EntitlementType) sfType.getSelectedItem();

				// A new record needs a name and a real type (not NOOP). It also needs an
				// application unless it is a business role, and for permissions a permission type
				// past the blank entry (index 1 or more).
				if (isAddNew) {
					// le regole differiscono a seconda del tipo di ruolo
					if (fieldNome.getText() == null || fieldNome.getText().equals("")) {
						Util.showMessageDialog(Messages.getString("entitlement.name.null"));
						return;
					} else if (pos == EntitlementType.NOOP) {
						Util.showMessageDialog(Messages.getString("entitlement.type.isnull"));
						return;
					} else if (pos != EntitlementType.BUSINESS_ROLE && appBean == null) {
						Util.showMessageDialog(Messages.getString("entitlement.application.null"));
						return;
					} else if (pos == EntitlementType.PERMISSION && sfPermissionType.getSelectedIndex() < 1) {
						Util.showMessageDialog(Messages.getString("entitlement.functionalitytype.null"));
						return;
					} else if (pos == EntitlementType.BUSINESS_ROLE) {						
						// Business roles carry no application, so any earlier choice is dropped
						// and setEntitlement will not write an application id.
						appBean = null;						
					}
				}
				else {

					// On an existing record only the application and permission-type rules are
					// checked again. The name and type are not checked here.
					if (pos != EntitlementType.BUSINESS_ROLE && appBean == null) {
						Util.showMessageDialog(Messages.getString("entitlement.application.null"));
						return;
					} 
					else if (pos == EntitlementType.BUSINESS_ROLE) {			
						appBean = null;						
					}
					
					if (pos == EntitlementType.PERMISSION && sfPermissionType.getSelectedIndex() == 0) {
						Util.showMessageDialog(Messages.getString("entitlement.functionalitytype.null"));
						return;
					}

				}

				// An empty expiration date passes. A set date must fall after today, so today's
				// date itself is rejected.
				Date data = dfExpiration.getDate();

				if (data != null && !DateUtil.isAfterToday(data)) {
					Util.showMessageDialog(Messages.getString("expirationdate.prior"));
					return;
				}

				// The bean is flagged as modified before the widget values are copied in and the
				// controller is asked to save.
				entitlementBean.setModified(new Integer(1));
				setEntitlement();

				ctrl.execute("DettagliEntitlementPane_Save");
			}
			else if (command.equals("annulla")) {
				cancel();
			}
			else if (command.equals(EVENT_TYPE)) {
				// Application, permission type and family all depend on the type, so a type change
				// clears them before the enable rules are applied again for the new type.
				appBean = null;
				fieldApplication.setText("");
				sfPermissionType.setSelectedIndex(0);
				sfFamilyRole.setSelectedIndex(0);
				setEnableFamilyAndApplicationFieldAndBusinessInfo();
			}
			else if (command.equals(EVENT_POP_APPL)) {
				// Application lookup. Add and remove are turned off so the pane serves only for
				// selection, and the administrative flag goes to the model when it is set.
				MdApplication modelApp = new MdApplication();
				if (isAdministrative)
					modelApp.setisAdministrative(isAdministrative);
				final ApplicazioniPane aP = new ApplicazioniPane(ctrl, modelApp);
				aP.disabilitaRemove();
				aP.disabilitaAdd();
				aP.refresh();

				MD2 pop = new MD2(Messages.getString("applicazione.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aP) {

					private static final long serialVersionUID = -7848568498511330821L;

					public void OK() {
						// appBean takes whatever is selected, which can be null. When an
						// application is chosen, the permission-type list is reloaded because its
						// entries belong to that application.
						appBean = (ApplicationBean) aP.getSelectedBean();
						if (appBean != null) {
							fieldApplication.setText((String) aP.getSelectedBean().getAttribute("NAME"));
							sfPermissionType.setModel(getListPermissionType());
							setEnableFamilyAndApplicationFieldAndBusinessInfo();							
						}

						setVisible(false);
					}

					public void KO() {
						setVisible(false);
					}
				};

				pop.setWidth(500);
				pop.setHeight(500);
				pop.show();
			}
			else if (command.equals(EVENT_CLEAR_APP)) {
				fieldApplication.setText("");
				// Clears only the application text and bean; the permission-type list loaded for
				// it is left as it is.
				appBean = null;
			}

			// This is a second if chain after the first. The command strings are all distinct, so
			// at most one branch across both chains acts on a given event.
			if (command.equals(EVENT_OWNER)) {
				searchUser();
			}
			else if (command.equals(EVENT_OWNER_CLEAR)) {
				user = null;
				tfOwner.setText("");
			}
			else if (command.equals(EVENT_WORKFLOW_CHECK)) {
				searchWorkflow(WORKFLOW_CHECK);
			}
			else if (command.equals(EVENT_WORKFLOW_CHECK_CLEAR)) {
				workspaceCheck = null;
				tfWorkflowlCheck.setText("");
			}
			else if (command.equals(EVENT_WORKFLOW_AUTH)) {
				searchWorkflow(WORKFLOW_AUTH);
			}
			else if (command.equals(EVENT_WORKFLOW_AUTH_CLEAR)) {
				workspaceAuth = null;
				tfWorkflowlAuth.setText("");
			}
			else if (command.equals(EVENT_FAMILY)) {
				searchRoleFamily();
			}
			else if (command.equals(EVENT_PERMISSION_TYPE)) {
				// Permission types are managed per application (MdFunctType.init(appBean)), so the
				// editor refuses to open until an application is set.
				if( appBean == null || fieldApplication.getText().equals("") ) {
					Util.showMessageDialog(Messages.getString("entitlement.application.null"));		
					return;
				}
				searchPermissionType();
			}
			else if (command.equals(EVENT_LANGUAGE_NAME)) {				
				// Translations of the name: the language model is built from the current bean, and
				// tab index 0 selects the name. The description branch below uses index 1.
				MdLanguages mdLanguages = new MdLanguages();
				mdLanguages.init(entitlementBean);
				final ActiveLanguagesTabPane languagesTabPane = new ActiveLanguagesTabPane(ctrl, mdLanguages, 0);
				
				MD2 pop = new MD2(Messages.getString("entitlement.languages.name.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, languagesTabPane) {
					
					private static final long serialVersionUID = 7687660086319178850L;


					public void OK() {
						// After saving the modified translations, one entity is picked to report
						// to the controller. With exactly one modified entry that entry is used.
						// Otherwise the entry matching the console locale's language is used, or
						// the UNUSED-language entry if none matches. For example, with an UNUSED
						// entry and an "it" entry while the console locale is Italian, the "it"
						// entity is sent.
						BeanList<I18nEntityBean<EntitlementBean>> allBean = languagesTabPane.getModifiedLanguages();						
						try {
							mdLanguages.modifyLanguages(allBean);
							ArrayList al = new ArrayList();
							if( allBean.size() != 1 ) {
								//takes the current language								
								Locale locale = Console.getActive().getLocale();								
								IdeasLanguage ideasLang = null;								
								ideasLang = IdeasLanguage.get(locale.getLanguage());									
								boolean founded = false;
								EntitlementBean eBDefaulLang = null;
								for (Iterator iterator = allBean.iterator(); iterator.hasNext();) {
									I18nEntityBean i18Ent = (I18nEntityBean)iterator.next();
									//saves the default language for a possible future use
									if( i18Ent.getLanguage() == IdeasLanguage.UNUSED ) {
										eBDefaulLang = (EntitlementBean) i18Ent.getEntity();	
									}
									if( i18Ent.getLanguage() == ideasLang ) {
										al.add(i18Ent.getEntity());
										founded = true;
										break;
									}
								}								
								if( !founded ) {
									al.add(eBDefaulLang);
								}
							}
							else {								
								al.add(allBean.get(0).getEntity());
							}							
							// The after-save command receives a one-element list with the chosen
							// entity.
							ctrl.execute("DettagliEntitlementPane_aftersave",al);
						} catch (ExceptionConsole e2) {
							// On a save error the method returns before setVisible(false), so the
							// popup stays open to retry.
							Util.showExceptionDialog(e2);
							return;
						}
						
						setVisible(false);							
					}
					
					public void KO() {
						setVisible(false);	
					}
				};
				pop.setWidth(500);
				pop.setHeight(300);					
				pop.show();
			}
			else if (command.equals(EVENT_LANGUAGE_DESCRIPTION)) {				
				// Same flow as the name branch, but tab index 1 edits descriptions and the popup
				// is larger.
				MdLanguages mdLanguages = new MdLanguages();
				mdLanguages.init(entitlementBean);
				final ActiveLanguagesTabPane languagesTabPane = new ActiveLanguagesTabPane(ctrl, mdLanguages, 1);
				
				MD2 pop = new MD2(Messages.getString("entitlement.languages.description.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, languagesTabPane) {
					
					private static final long serialVersionUID = 1098828283559366763L;					

					public void OK() {
						BeanList<I18nEntityBean<EntitlementBean>> allBean = languagesTabPane.getModifiedLanguages();						
						try {
							mdLanguages.modifyLanguages(allBean);
							ArrayList al = new ArrayList();
							// The same choice of entity to report: a single entry as is, otherwise
							// the console-locale match with the UNUSED-language entry as the
							// fallback.
							if( allBean.size() != 1 ) {
								//takes the current language								
								Locale locale = Console.getActive().getLocale();								
								IdeasLanguage ideasLang = null;
								
								ideasLang = IdeasLanguage.get(locale.getLanguage());									
								boolean founded = false;
								EntitlementBean eBDefaulLang = null;
								for (Iterator iterator = allBean.iterator(); iterator.hasNext();) {
									I18nEntityBean i18Ent = (I18nEntityBean)iterator.next();
									//saves the default language for a possible future use
									if( i18Ent.getLanguage() == IdeasLanguage.UNUSED ) {
										eBDefaulLang = (EntitlementBean) i18Ent.getEntity();	
									}
									if( i18Ent.getLanguage() == ideasLang ) {
										al.add(i18Ent.getEntity());
										founded = true;
										break;
									}
								}								
								if( !founded ) {
									al.add(eBDefaulLang);
								}
							}
							else {								
								al.add(allBean.get(0).getEntity());
							}							
							ctrl.execute("DettagliEntitlementPane_aftersave",al);
						} catch (ExceptionConsole e2) {
							Util.showExceptionDialog(e2);
							return;
						}
						
						

						
						setVisible(false);							
					}
					
					public void KO() {
						setVisible(false);	
					}
				};
				pop.setWidth(600);
				pop.setHeight(400);					
				pop.show();
			}
		}
	};

	/**
	 * Costruzione componente
	 * 
	 * @return .
	 */
	protected Component createDettagli() {

		// Stacks the info, business-info and policy groups in one full-width column whose height
		// follows its content.
		Column col = new Column();
		col.setSpacing(true);
		col.setWidth(100, Sizeable.Unit.PERCENTAGE);
		col.setHeightUndefined();

		groupInfo = new Group();
		groupInfo.setWidth(100, Sizeable.Unit.PERCENTAGE);
		groupInfo.setHeightUndefined();
		groupInfo.setStyleName("DefaultGroup");
		groupInfo.setTitle(Messages.getString("ruoli.group.info"));
		groupInfo.add(getComponentInfo());
		col.add(groupInfo);

		groupBusinessInfo = new Group();
		groupBusinessInfo.setWidth(100, Sizeable.Unit.PERCENTAGE);
		groupBusinessInfo.setHeightUndefined();
		groupBusinessInfo.setStyleName("DefaultGroup");
		groupBusinessInfo.setTitle(Messages.getString("ruoli.group.business.info"));
		groupBusinessInfo.add(getComponentBusinessInfo());
		col.add(groupBusinessInfo);

		Group groupPolicy = new Group();
		groupPolicy.setStyleName("DefaultGroup");
		groupPolicy.setTitle(Messages.getString("ruoli.group.workflow.policy"));
		groupPolicy.add(getComponentPolicy());
		col.add(groupPolicy);

		// Runs after all three groups exist, because it enables buttons created inside
		// getComponentInfo and getComponentPolicy.
		enableButton(true);

		return col;
	}

	protected Component getComponentInfo() {
		// Two-column grid: each label added is followed by its value widget, so the order of the
		// add calls sets the rows.
		Grid grid = new Grid(2);

		lVersion = new Label(Messages.getString("ruoli.version"));
		lVersion.setStyleName("display-label-bold");

		grid.add(lVersion);
		version = new Label();
		version.setStyleName("display-label-bold");

		grid.add(version);
		
		Label lOwner = new Label(Messages.getString("ruoli.owner"));
		lOwner.setStyleName("display-label-bold");
		grid.add(lOwner);
		Row row = new Row();

		// The owner text box is disabled; it is filled only by the user lookup or by
		// viewAttrRuoli, and cleared by its clear button.
		tfOwner = new TextField();
		tfOwner.setStyleName("Default.TextField");
		tfOwner.setWidthOverride(new Extent(375, Extent.PX));
		tfOwner.setEnabled(false);
		row.add(tfOwner);
		buttonUser = new Button();
		buttonUser.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonUser.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonUser.setStyleName("borderless v-button-borderless");
		buttonUser.setActionCommand(EVENT_OWNER);
		buttonUser.setDescription(Messages.getString("utente.titolo"));
		buttonUser.addActionListener(mainActionProcessor);

		buttonUser_clear = new Button();
		buttonUser_clear.setIcon(PMCStyle.IMG_CLEAR_VAADIN);
		buttonUser_clear.setDisabledIcon(PMCStyle.IMG_CLEAR_DIS_VAADIN);
		buttonUser_clear.setStyleName("borderless v-button-borderless");
		buttonUser_clear.setActionCommand(EVENT_OWNER_CLEAR);
		buttonUser_clear.setDescription(Messages.getString("ruoli.clearfield"));
		buttonUser_clear.addActionListener(mainActionProcessor);

		Row innerRow = new Row();
		innerRow.add(buttonUser);
		innerRow.add(buttonUser_clear);
		row.add(innerRow);

		grid.add(row);
		

		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);

		Row rowName = new Row();
		
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidthOverride(new Extent(375, Extent.PX));
		rowName.add(fieldNome);
		
		// Opens the translation popup for the name. init disables it for beans without an id.
		btnNameLanguage = new Button();
		btnNameLanguage.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnNameLanguage.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnNameLanguage.setStyleName("borderless v-button-borderless");
		btnNameLanguage.setActionCommand(EVENT_LANGUAGE_NAME);
		btnNameLanguage.setDescription(Messages.getString("entitlement.languages.name.button.tooltip"));
		btnNameLanguage.addActionListener(mainActionProcessor);
		Row innerRowName = new Row();
		innerRowName.add(btnNameLanguage);
		rowName.add(innerRowName);
		
		grid.add(rowName);				
		
		Label lblCode = new Label(Messages.getString("entitlement.code"));
		lblCode.setStyleName("display-label-bold");
		grid.add(lblCode);

		fieldCode = new TextField();
		fieldCode.setStyleName("Default.TextField");
		fieldCode.setWidthOverride(new Extent(375, Extent.PX));
		grid.add(fieldCode);
		
		Label lblDescrizione = new Label(Messages.getString("descrizione"));
		lblDescrizione.setStyleName("display-label-bold");
		grid.add(lblDescrizione);
		
		Row rowDescription = new Row();		
		fieldDescrizione = new TextArea();
		fieldDescrizione.setStyleName("Default.TextArea");
		fieldDescrizione.setWidth(new Extent(375, Extent.PX));
		// Input is capped at 3999 characters.
		fieldDescrizione.setMaxLength(3999);
		rowDescription.add(fieldDescrizione);
		
		btnDescriptionLanguage = new Button();
		btnDescriptionLanguage.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnDescriptionLanguage.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnDescriptionLanguage.setStyleName("borderless v-button-borderless");
		btnDescriptionLanguage.setActionCommand(EVENT_LANGUAGE_DESCRIPTION);
		btnDescriptionLanguage.setDescription(Messages.getString("entitlement.languages.description.button.tooltip"));
		btnDescriptionLanguage.addActionListener(mainActionProcessor);
		Row innerRowDescription = new Row();
		innerRowDescription.add(btnDescriptionLanguage);
		rowDescription.add(innerRowDescription);
		
		grid.add(rowDescription);		
		
		lbltype = new Label(Messages.getCommonString("entitlement.type"));
		lbltype.setStyleName("display-label-bold");
		grid.add(lbltype);

		// Type selector built from getListType. It fires EVENT_TYPE on change and starts disabled,
		// and viewDettagliEntitlement keeps it disabled.
		sfType = new SelectField(getListType());
		sfType.setTrackEdits(true);
		sfType.setSelectedIndex(0);
		sfType.setWidth(new Extent(375, Extent.PX));
		sfType.setCellRenderer(new EntitlementTypeRender());
		sfType.setStyleName("Default.SelectField");
		sfType.setActionCommand(EVENT_TYPE);
		sfType.addActionListener(mainActionProcessor);
		sfType.setEnabled(false);
		grid.add(sfType);

		lblApp = new Label(Messages.getString("applicazione"));
		lblApp.setStyleName("display-label-bold");
		grid.add(lblApp);
		rowApp = new Row();

		// The application text box is disabled, so the application can only be set through the
		// lookup popup.
		fieldApplication = new TextField();
		fieldApplication.setStyleName("Default.TextField");
		fieldApplication.setEnabled(false);
		fieldApplication.setWidthOverride(new Extent(375, Extent.PX));
		rowApp.add(fieldApplication);
		rowApp.add(addBtnPopAppl());
		grid.add(rowApp);

		lblPermissionType = new Label(Messages.getString("entitlement.functionality.type"));
		lblPermissionType.setStyleName("display-label-bold");
		grid.add(lblPermissionType);

		rowPermissionType = new Row();

		// Its model is loaded later by getListPermissionType, once an application is known.
		sfPermissionType = new SelectField();
		sfPermissionType.setTrackEdits(true);
		sfPermissionType.setTrackEdits(true);
		sfPermissionType.setStyleName("Default.SelectField");
		sfPermissionType.setWidth(new Extent(375, Extent.PX));
		rowPermissionType.add(sfPermissionType);

		Row rowInnerType = new Row();

		Button buttonPermissionType = new Button();
		buttonPermissionType.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonPermissionType.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonPermissionType.setStyleName("borderless v-button-borderless");
		buttonPermissionType.setActionCommand(EVENT_PERMISSION_TYPE);
		buttonPermissionType.setDescription(Messages.getString("entitlement.functionality.type.modify"));
		buttonPermissionType.addActionListener(mainActionProcessor);
		rowInnerType.add(buttonPermissionType);

		rowPermissionType.add(rowInnerType);
		grid.add(rowPermissionType);

		lblFamRole = new Label(Messages.getString("ruoli.famiglia.titolo"));
		lblFamRole.setStyleName("display-label-bold");
		grid.add(lblFamRole);

		rowFamilyRole = new Row();

		// Its model is loaded by refresh or searchRoleFamily through getListFamilyRole.
		sfFamilyRole = new SelectField();
		sfFamilyRole.setTrackEdits(true);
		sfFamilyRole.setTrackEdits(true);
		sfFamilyRole.setStyleName("Default.SelectField");
		sfFamilyRole.setWidth(new Extent(375, Extent.PX));
		rowFamilyRole.add(sfFamilyRole);

		Row rowInnerFamilyRole = new Row();

		Button buttonFamilyRole = new Button();
		buttonFamilyRole.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonFamilyRole.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonFamilyRole.setStyleName("borderless v-button-borderless");
		buttonFamilyRole.setActionCommand(EVENT_FAMILY);
		buttonFamilyRole.setDescription(Messages.getString("ruoli.famiglia.modify"));
		buttonFamilyRole.addActionListener(mainActionProcessor);
		rowInnerFamilyRole.add(buttonFamilyRole);

		rowFamilyRole.add(rowInnerFamilyRole);
		grid.add(rowFamilyRole);



		Label lExpiration = new Label(Messages.getString("ruoli.expiration"));
		lExpiration.setStyleName("display-label-bold");
		grid.add(lExpiration);

		dfExpiration = new EngiDateField();
		dfExpiration.setStyleName("Default.Datefield");
		dfExpiration.setInputWidth(new Extent(375, Extent.PX));
		grid.add(dfExpiration);

		Label lLastDateReviewd = new Label(Messages.getString("ruoli.lastDateReview"));
		lLastDateReviewd.setStyleName("display-label-bold");
		grid.add(lLastDateReviewd);

		// The last review date is display-only; viewAttrRuoli disables it again every time it
		// shows a bean.
		dfLastDateReviewd = new EngiDateField();
		dfLastDateReviewd.setStyleName("Default.Datefield");
		dfLastDateReviewd.setInputWidth(new Extent(375, Extent.PX));
		dfLastDateReviewd.setEnabled(false);
		dfLastDateReviewd.setEditable(false);
		grid.add(dfLastDateReviewd);

		// The privilege field exists only when the pane was built in administrative mode, which is
		// why every later use is guarded by isAdministrative.
		if (isAdministrative) {
			Label lblPrivilege = new Label(Messages.getString("administrative.entitlement.detail.privilege"));
			lblPrivilege.setStyleName("display-label-bold");
			grid.add(lblPrivilege);
			fieldPrivilege = new TextField();
			fieldPrivilege.setStyleName("Default.TextField");
			grid.add(fieldPrivilege);
		}

		AssignListenerUtil.addListeners(grid);
		return grid;
	}

	protected Component getComponentBusinessInfo() {

		// Two-column grid of business name and business policy.
		// setEnableFamilyAndApplicationFieldAndBusinessInfo enables or disables the whole group by
		// type.
		Grid grid = new Grid(2);

		Label lBusinessName = new Label(Messages.getString("ruoli.businessname"));
		lBusinessName.setStyleName("display-label-bold");
		grid.add(lBusinessName);

		tfBusinessName = new TextField();
		tfBusinessName.setStyleName("Default.TextField");
		tfBusinessName.setWidthOverride(new Extent(400, Extent.PX));
		grid.add(tfBusinessName);

		Label lBusinessPolicy = new Label(Messages.getString("ruoli.businesspolicy"));
		lBusinessPolicy.setStyleName("display-label-bold");
		grid.add(lBusinessPolicy);

		tfBusinessPolicy = new TextField();
		tfBusinessPolicy.setStyleName("Default.TextField");
		tfBusinessPolicy.setWidthOverride(new Extent(400, Extent.PX));
		grid.add(tfBusinessPolicy);

		AssignListenerUtil.addListeners(grid);
		return grid;
	}

	private Component getComponentPolicy() {
		// Each workflow takes two grid rows: a blank label beside its enable checkbox, then a
		// label beside the read-only flow name with lookup and clear buttons.
		Grid grid = new Grid();
		grid.setWidth(new Extent(100));

		Label lCbWorkflowCheck = new Label("   ");
		lCbWorkflowCheck.setStyleName("Default.Label.Bold");
		grid.add(lCbWorkflowCheck);

		// Saved as WorkflowCheckState 1 when checked and 0 when not.
		cbWorkflowlCheck = new CheckBox(Messages.getString("ruoli.workflowcheck.enable"));
		cbWorkflowlCheck.setStyleName("Default.Check.Bold");
		grid.add(cbWorkflowlCheck);

		Label lWorkflowCheck = new Label(Messages.getString("ruoli.workflowcheck"));
		lWorkflowCheck.setStyleName("Default.Label.Bold");
		grid.add(lWorkflowCheck);

		Row row1 = new Row();

		tfWorkflowlCheck = new TextField();
		tfWorkflowlCheck.setStyleName("Default.TextField");
		tfWorkflowlCheck.setEnabled(false);
		tfWorkflowlCheck.setWidthOverride(new Extent(375, Extent.PX));
		row1.add(tfWorkflowlCheck);
		buttonWorkflow1 = new Button();
		buttonWorkflow1.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonWorkflow1.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonWorkflow1.setStyleName("Icon.Button");
		buttonWorkflow1.setActionCommand(EVENT_WORKFLOW_CHECK);
		buttonWorkflow1.setDescription(Messages.getString("ruoli.workflowcheck"));
		buttonWorkflow1.addActionListener(mainActionProcessor);

		buttonWorkflow1_clear = new Button();
		buttonWorkflow1_clear.setIcon(PMCStyle.IMG_CLEAR_VAADIN);
		buttonWorkflow1_clear.setDisabledIcon(PMCStyle.IMG_CLEAR_DIS_VAADIN);
		buttonWorkflow1_clear.setStyleName("Icon.Button");
		buttonWorkflow1_clear.setActionCommand(EVENT_WORKFLOW_CHECK_CLEAR);
		buttonWorkflow1_clear.setDescription(Messages.getString("ruoli.clearfield"));
		buttonWorkflow1_clear.addActionListener(mainActionProcessor);

		Row innerRow1 = new Row();
		innerRow1.add(buttonWorkflow1);
		innerRow1.add(buttonWorkflow1_clear);
		row1.add(innerRow1);

		grid.add(row1);

		Label lCbWorkflowAuth = new Label("   ");
		lCbWorkflowAuth.setStyleName("Default.Label.Bold");
		grid.add(lCbWorkflowAuth);

		// Saved as WorkflowAuthState 1 when checked and 0 when not.
		cbWorkflowlAuth = new CheckBox(Messages.getString("ruoli.workflowauth.enable"));
		cbWorkflowlAuth.setStyleName("Default.Check.Bold");
		grid.add(cbWorkflowlAuth);

		Label lWorkflowAuth = new Label(Messages.getString("ruoli.workflowauth"));
		lWorkflowAuth.setStyleName("Default.Label.Bold");
		grid.add(lWorkflowAuth);

		Row row2 = new Row();
		tfWorkflowlAuth = new TextField();
		tfWorkflowlAuth.setStyleName("Default.TextField");
		tfWorkflowlAuth.setEnabled(false);
		tfWorkflowlAuth.setWidthOverride(new Extent(375, Extent.PX));
		row2.add(tfWorkflowlAuth);

		buttonWorkflow2 = new Button();
		buttonWorkflow2.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonWorkflow2.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonWorkflow2.setStyleName("Icon.Button");
		buttonWorkflow2.setActionCommand(EVENT_WORKFLOW_AUTH);
		buttonWorkflow2.setDescription(Messages.getString("ruoli.workflowcheck"));
		buttonWorkflow2.addActionListener(mainActionProcessor);

		buttonWorkflow2_clear = new Button();
		buttonWorkflow2_clear.setIcon(PMCStyle.IMG_CLEAR_VAADIN);
		buttonWorkflow2_clear.setDisabledIcon(PMCStyle.IMG_CLEAR_DIS_VAADIN);
		buttonWorkflow2_clear.setStyleName("Icon.Button");
		buttonWorkflow2_clear.setActionCommand(EVENT_WORKFLOW_AUTH_CLEAR);
		buttonWorkflow2_clear.setDescription(Messages.getString("ruoli.clearfield"));
		buttonWorkflow2_clear.addActionListener(mainActionProcessor);

		Row innerRow2 = new Row();
		innerRow2.add(buttonWorkflow2);
		innerRow2.add(buttonWorkflow2_clear);
		row2.add(innerRow2);

		grid.add(row2);

		return grid;
	}

	/**
	 * Builds the lookup and clear buttons for the application row. They are protected fields, so a
	 * subclass can reach them.
	 */
	protected Row addBtnPopAppl() {
		Row innerRowA = new Row();

		btnPopAppl = new Button();
		btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnPopAppl.setStyleName("borderless v-button-borderless");
		btnPopAppl.setDescription(Messages.getString("applicazione"));
		btnPopAppl.setActionCommand(EVENT_POP_APPL);
		btnPopAppl.addActionListener(mainActionProcessor);
		btnPopAppl.setEnabled(true);

		btnCleanAppl = new Button();
		btnCleanAppl.setIcon(PMCStyle.IMG_CLEAR_VAADIN);
		btnCleanAppl.setDisabledIcon(PMCStyle.IMG_CLEAR_DIS_VAADIN);
		btnCleanAppl.setStyleName("borderless v-button-borderless");
		btnCleanAppl.setActionCommand(EVENT_CLEAR_APP);
		btnCleanAppl.setDescription(Messages.getString("ruoli.clearfield"));
		btnCleanAppl.addActionListener(mainActionProcessor);

		btnPopAppl.setEnabled(true);

		innerRowA.add(btnPopAppl);
		innerRowA.add(btnCleanAppl);

		return innerRowA;
	}

	/**
	 * Copies the widget state into entitlementBean. It is called on save and by getCurrent, so
	 * entitlementBean must be non-null.
	 */
	protected void setEntitlement() {		
		entitlementBean.setNameI18n(fieldNome.getText());
		entitlementBean.setDescriptionI18n(fieldDescrizione.getText());
		
		EntitlementType type = EntitlementType.class.cast(sfType.getSelectedItem());

		if (isAddNew) {
			// The type code is written only for new records, since the type selector is locked
			// once a record is shown.
			entitlementBean.setType(type.getCode());
		}

		if (appBean != null)
			entitlementBean.setApplication_id(appBean.getId());

		int posFT = sfPermissionType.getSelectedIndex();

		// Index 0 is the blank entry and -1 means no selection; both clear the functionality type.
		// Otherwise the parallel list gives the bean: index 3 maps to the fourth element, and its
		// ID and NAME attributes are copied.
		if (posFT < 1) {
			entitlementBean.setFunctionalityType_id(null);
			entitlementBean.setFunctionalityType_name(null);
		} else {

			AbstractBean aB_tipoFunct = (AbstractBean) hashFunctionalityType.get(posFT);

			entitlementBean.setFunctionalityType_id((Long) aB_tipoFunct.getAttribute("ID"));
			entitlementBean.setFunctionalityType_name((String) aB_tipoFunct.getAttribute("NAME"));
		}

		int posizione = sfFamilyRole.getSelectedIndex();

		// Same mapping for the family: an index below 1 clears it, otherwise the bean at that
		// position in hashFamilyRole supplies ID and NAME.
		if (posizione < 1) {
			entitlementBean.setEntitlementFamily_id(null);
			entitlementBean.setEntitlementFamily_name(null);
		} else {
			AbstractBean aB_tipo = (AbstractBean) hashFamilyRole.get(posizione);

			entitlementBean.setEntitlementFamily_id((Long) aB_tipo.getAttribute("ID"));
			entitlementBean.setEntitlementFamily_name((String) aB_tipo.getAttribute("NAME"));
		}

		entitlementBean.setBusinessName(tfBusinessName.getText());

		// Only the owner id is written. With no owner every person field is cleared, so the
		// display values do not outlive the link.
		if (user != null)
			entitlementBean.setPerson_id(user.getId());
		else {
			entitlementBean.setPerson_id(null);
			entitlementBean.setPerson_name(null);
			entitlementBean.setPerson_code(null);
			entitlementBean.setPerson_surname(null);
			entitlementBean.setPerson_email(null);
		}

		entitlementBean.setExpiration(dfExpiration.getDate());
		entitlementBean.setBusinessPolicy(tfBusinessPolicy.getText());
		entitlementBean.setCode(fieldCode.getText());

		if (workspaceCheck != null) {
			entitlementBean.setWorkflowCheck_id(workspaceCheck.getId());
			entitlementBean.setWorkflowCheck_name(workspaceCheck.getName());

		}
		else {
			entitlementBean.setWorkflowCheck_id(null);
			entitlementBean.setWorkflowCheck_name(null);
		}

		if (workspaceAuth != null) {
			entitlementBean.setWorkflowAuth_id(workspaceAuth.getId());
			entitlementBean.setWorkflowAuth_name(workspaceAuth.getName());
		}
		else {
			entitlementBean.setWorkflowAuth_id(null);
			entitlementBean.setWorkflowAuth_name(null);
		}

		// Checkbox states are stored as 1 for checked and 0 for unchecked, and the enable variable
		// is reused for both flows.
		int enable = 0;

		if (cbWorkflowlAuth.isSelected()) enable = 1;
		else enable = 0;
		entitlementBean.setWorkflowAuthState(enable);

		if (cbWorkflowlCheck.isSelected()) enable = 1;
		else enable = 0;
		entitlementBean.setWorkflowCheckState(enable);

		// fieldPrivilege exists only in administrative mode, hence the guard.
		if (isAdministrative)
			entitlementBean.setPrivilege(fieldPrivilege.getText());
	}

	/**
	 * Fills the widgets from entitlementBean, turning null strings into empty text. The family and
	 * permission-type models must be loaded first, because the selections are found by matching
	 * names against their entries.
	 */
	private void viewDettagliEntitlement() {
		String appo = "";
		Date expirationDate = null;
		
		if (entitlementBean.getDescriptionI18n() != null) appo = entitlementBean.getDescriptionI18n();
		else appo = "";
		fieldDescrizione.setText(appo);

		if (entitlementBean.getExpiration() != null) expirationDate = entitlementBean.getExpiration();

		dfExpiration.setDate(expirationDate);

		if (entitlementBean.getNameI18n() != null) appo = entitlementBean.getNameI18n();
		else appo = "";
		fieldNome.setText(appo);

		if (entitlementBean.getCode() != null) appo = entitlementBean.getCode();
		else appo = "";

		fieldCode.setText(appo);

		// The stored type code is mapped back to its EntitlementType; with no code the first type
		// entry is selected.
		if (entitlementBean.getType() != null)
			sfType.setSelectedItem(EntitlementType.get(entitlementBean.getType()));
		else sfType.setSelectedIndex(0);

		boolean found = false;

		// The family is found by comparing each entry's text to the stored name, ignoring case.
		// Without a match, or with no stored name, the blank entry at index 0 is selected.
		appo = entitlementBean.getEntitlementFamily_name();
		if (appo != null) {
			for (int i = 0; i < sfFamilyRole.getSize(); i++) {
				String str = sfFamilyRole.getObjectAtIndex(i).toString();

				if (str.equalsIgnoreCase(appo)) {
					sfFamilyRole.setSelectedIndex(i);
					found = true;
					break;
				}
			}
		}

		if (!found) {
			sfFamilyRole.setSelectedIndex(0);
		}


		// The type of a displayed record cannot be changed from here.
		setEditableTypeField(false);
		
		// A minimal application bean with just the id and name is enough to scope the
		// permission-type query, and the list is reloaded before the name match below searches it.
		if (entitlementBean.getApplication_id() != null) {

			appBean = new ApplicationBean();
			appBean.setId(entitlementBean.getApplication_id());
			appBean.setName(entitlementBean.getApplication_name());
			fieldApplication.setText(appBean.getName());
			sfPermissionType.setModel(getListPermissionType());
		} else
			fieldApplication.setText("");

		found = false;

		// Same match by name for the permission type. For example, a stored "read" against the
		// entries blank, "Read" and "Write" selects index 1.
		appo = entitlementBean.getFunctionalityType_name();

		if (appo != null) {

			for (int i = 0; i < sfPermissionType.getSize(); i++) {
				String str = sfPermissionType.getObjectAtIndex(i).toString();

				if (str.equalsIgnoreCase(appo)) {
					sfPermissionType.setSelectedIndex(i);
					found = true;
					break;
				}
			}
		}

		if (!found)
			sfPermissionType.setSelectedIndex(0);

		// Applies the enable rules only after the type and application are set, because both feed
		// into them.
		setEnableFamilyAndApplicationFieldAndBusinessInfo();

		if (entitlementBean.getRevision() != null)
			appo = entitlementBean.getRevision().toString();
		else appo = "";

		version.setText(appo);
		
		viewAttrRuoli();

		if (isAdministrative) {
			if (entitlementBean.getPrivilege() != null) appo = entitlementBean.getPrivilege();
			else appo = "";
			fieldPrivilege.setText(appo);
		}
	}

	/**
	 * Fills the owner, dates, business fields and workflow widgets from the bean, rebuilding the
	 * user and flow beans that setEntitlement will read back.
	 */
	private void viewAttrRuoli() {
		tfBusinessName.setText(entitlementBean.getBusinessName());

		// An owner is shown only when the bean has a person code. The rebuilt UserBean holds just
		// the id, which is all setEntitlement writes back.
		if (entitlementBean.getPerson_code() != null) {
			user = new UserBean();
			user.setId(entitlementBean.getPerson_id());

			String name = entitlementBean.getPerson_name() != null ? entitlementBean.getPerson_name() : "";
			String surname = entitlementBean.getPerson_surname() != null ? entitlementBean.getPerson_surname() : "";
			tfOwner.setText(surname + " " + name + " [" + entitlementBean.getPerson_code() + "]");
		}
		else {
			user = null;
			tfOwner.setText(null);
		}

		if (entitlementBean.getExpiration() != null) dfExpiration.setDate(entitlementBean.getExpiration());

		if (entitlementBean.getLastDateReviewed() != null) dfLastDateReviewd.setDate(entitlementBean.getLastDateReviewed());
		dfLastDateReviewd.setEnabled(false);
		dfLastDateReviewd.setEditable(false);

		tfBusinessPolicy.setText(entitlementBean.getBusinessPolicy());

		if (entitlementBean.getWorkflowCheck_name() != null) {
			workspaceCheck = new FlowBean();
			workspaceCheck.setId(entitlementBean.getWorkflowCheck_id());
			workspaceCheck.setName(entitlementBean.getWorkflowCheck_name());

			// The flow is displayed as "typename.name", the same form searchWorkflow uses for a
			// fresh pick.
			tfWorkflowlCheck.setText(entitlementBean.getWorkflowCheck_typename() + "." + entitlementBean.getWorkflowCheck_name());
		}
		else tfWorkflowlCheck.setText(null);

		if (entitlementBean.getWorkflowAuth_name() != null) {
			workspaceAuth = new FlowBean();
			workspaceAuth.setId(entitlementBean.getWorkflowAuth_id());
			workspaceAuth.setName(entitlementBean.getWorkflowAuth_name());
			workspaceAuth.setFlowEventType_id(entitlementBean.getWorkflowAuth_typeid());
			workspaceAuth.setFlowEventType_name(entitlementBean.getWorkflowAuth_typename());

			tfWorkflowlAuth.setText(entitlementBean.getWorkflowAuth_typename() + "." + entitlementBean.getWorkflowAuth_name());
		}
		else tfWorkflowlAuth.setText(null);

		// A checkbox is ticked only for a state of exactly 1; null or any other value leaves it
		// unticked.
		Integer enableInt = entitlementBean.getWorkflowAuthState();
		if (enableInt != null && enableInt == 1) {
			cbWorkflowlAuth.setSelected(true);
		}
		else cbWorkflowlAuth.setSelected(false);

		enableInt = entitlementBean.getWorkflowCheckState();
		if (enableInt != null && enableInt == 1) {
			cbWorkflowlCheck.setSelected(true);
		}
		else cbWorkflowlCheck.setSelected(false);
	}

	/**
	 * Ritorna la lista dei tipi di Role possibili
	 * 
	 * @return
	 */
	protected DefaultListModel getListType() {
		// Administrative panes use the administrative type list. Otherwise, in insert mode (the
		// base pane's isInsert), PERMISSION and EXTERNAL_ROLE are removed so those types cannot be
		// created here.
		List<EntitlementType> listTypes = null;

		if (isAdministrative) {
			listTypes = new MdAdmEntitlment().getEntitlementType();
		}
		else {
			listTypes = new MdEntitlement().getEntitlementType();

			if (isInsert) {
				listTypes.remove(EntitlementType.PERMISSION);
				listTypes.remove(EntitlementType.EXTERNAL_ROLE);
			}

		}
		DefaultListModel lm = new DefaultListModel(listTypes.toArray());
		return lm;
	}

	/**
	 * Ritorna la lista delle famiglie di ruoli possibili
	 * 
	 * @return
	 */
	private DefaultListModel getListFamilyRole() {

		// The parallel bean list is rebuilt on every call. One page of at most 500 families is
		// requested; a failure shows the error and returns null.
		hashFamilyRole = new ArrayList<Object>();
		Paging paging = new Paging();
		paging.setPageSize(500);
		BeanList lista;
		try {
			MdFamilyRole modelFamRole = new MdFamilyRole();
			lista = modelFamRole.find(new JobRoleFamilyBean(), paging);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}
		if (lista != null && lista.size() != 0) {
			// The label array is one longer than the result, with a blank first label paired with
			// an empty string, so selector index 0 means no family. For example, 3 families give 4
			// labels.
			String[] fam = new String[lista.size() + 1];
			fam[0] = "          ";
			hashFamilyRole.add("");
			for (int i = 0; i < lista.size(); i++) {
				AbstractBean aB = (AbstractBean) lista.get(i);
				fam[i + 1] = (String) aB.getAttribute("name");
				hashFamilyRole.add(aB);
			}

			// Labels and beans are passed together to SortList and both taken back in sorted
			// order, keeping index i of the model paired with element i of hashFamilyRole.
			SortList sL = new SortList(fam, hashFamilyRole);
			hashFamilyRole = sL.getListOrd();
			fam = sL.getKeyOrd();
			return new DefaultListModel(fam);
		}
		else {
			// With no families the model holds one blank entry, and hashFamilyRole stays empty.
			String[] fam = { "            " };
			return new DefaultListModel(fam);
		}
	}

	/**
	 * Copies the current widget values into the bean before returning it, so callers see edits
	 * that are not yet saved.
	 */
	public AbstractBean getCurrent() {
		setEntitlement();

		return entitlementBean;
	}

	private void searchUser() {
		ModUser mdUser = new ModUser();
		// User lookup with add, remove and associations turned off. It ends in single selection,
		// so OK reads one selected bean.
		final UtentePane utentiPane = new UtentePane(ctrl, mdUser);

		utentiPane.setSelezioneMultipla(true);
		utentiPane.disabilitaAdd();
		utentiPane.disabilitaRemove();
		utentiPane.disabilitaAssociati();
		utentiPane.setSelezioneMultipla(false);
		utentiPane.refresh();
		utentiPane.setRenderedInMD2(true);

		MD2 md = new MD2(Messages.getString("utente.titolo.ricerca"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, utentiPane) {

			private static final long serialVersionUID = -5332857377192407336L;

			public void OK() {
				UtentePane uP = (UtentePane) getPanel();
				// Nothing selected leaves the previous owner in place. A pick is shown as "name
				// surname [code]" and becomes the owner written on save.
				UserBean utente = (UserBean) uP.getSelectedBean();
				if (utente != null) {
					String name = utente.getName() != null ? utente.getName() : "";
					String surname = utente.getSurname() != null ? utente.getSurname() : "";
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

	private void searchWorkflow(int workflowType) {

		// Flow lookup with add, remove and execution turned off so it serves only for selection.
		final FlowProcessPane flowProcessPane = new FlowProcessPane(ctrl, new MdFlowProcess());
		flowProcessPane.disabilitaRemove();
		flowProcessPane.disabilitaAdd();
		flowProcessPane.removeExecuteFP();
		flowProcessPane.refresh();

		// Copied into a final local so the anonymous OK callback can read it.
		final int type = workflowType;

		MD2 md = new MD2(Messages.getString("rules.ruleflow"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, flowProcessPane) {

			private static final long serialVersionUID = -4251339473009882210L;

			@Override
			public void OK() {

				FlowProcessPane flowProcessP = (FlowProcessPane) getPanel();
				AbstractBean ab = flowProcessP.getSelectedBean();
				FlowBean fp = (FlowBean) ab;

				// Nothing selected changes nothing. A pick fills the text field and flow bean that
				// match the requested type.
				if (fp != null) {

					switch (type) {
					case WORKFLOW_CHECK:
						tfWorkflowlCheck.setText(fp.getFlowEventType_name() + "." + fp.getName());
						workspaceCheck = fp;
						break;

					case WORKFLOW_AUTH:
						tfWorkflowlAuth.setText(fp.getFlowEventType_name() + "." + fp.getName());
						workspaceAuth = fp;
						break;

					default:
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

	/**
	 * Resets the pane to a fresh empty bean and clears the lookup state, then redraws through
	 * viewDettagliEntitlement so every widget shows blank values.
	 */
	public void clear() {
		entitlementBean = new EntitlementBean();
		user = null;
		workspaceAuth = null;
		workspaceCheck = null;
		dfLastDateReviewd.setDate(null);
		dfExpiration.setDate(null);
		version.setText(null);

		appBean = null;
		fieldApplication.setText("");
		sfPermissionType.setSelectedIndex(0);
		sfFamilyRole.setSelectedIndex(0);

		viewDettagliEntitlement();
	}

	/**
	 * Must run before refresh or save. It stores the bean, decides insert versus update from the
	 * id and rebuilds the type list, which depends on the insert and administrative flags.
	 */
	public void init(AbstractBean ab) {
		appBean = null;
		entitlementBean = (EntitlementBean) ab;

		if (entitlementBean != null && entitlementBean.getId() != null) {
			isAddNew = false;
		}
		else {
			isAddNew = true;
		}

		sfType.setModel(getListType());
		sfType.setSelectedIndex(0);
		setEnableFamilyAndApplicationFieldAndBusinessInfo();
		
		// Translations can be edited only for a bean that already has an id.
		if( isAddNew )
			enableButtonLanguages(false);
		else
			enableButtonLanguages(true);

		// In non-administrative panes, permissions and external roles open read-only; this reads
		// the bean's type, so the bean must not be null here.
		if (!isAdministrative) {
			EntitlementType entType = EntitlementType.get(entitlementBean.getType());
			enableEditByEntType(entType);
		}
	}

	/**
	 * Does nothing for a missing or empty bean. The family list is reloaded (when its selector is
	 * visible) before display, because viewDettagliEntitlement matches names against it.
	 */
	public void refresh() {
		if (entitlementBean != null && !entitlementBean.isEmpty()) {

			if (sfFamilyRole != null && sfFamilyRole.isVisible()) {
				sfFamilyRole.setModel(getListFamilyRole());
			}

			viewDettagliEntitlement();
		}
	}

	/**
	 * Only in editable mode: the whole pane is disabled and save and cancel are hidden for
	 * PERMISSION and EXTERNAL_ROLE, and enabled for the other types.
	 */
	protected void enableEditByEntType(EntitlementType entType) {
		boolean modifiable = (entType != EntitlementType.PERMISSION && entType != EntitlementType.EXTERNAL_ROLE);
		if (isEditable) {
			setEnabled(modifiable);
			setSaveButtonVisible(modifiable);
			setCancelButtonVisible(modifiable);
		}
	}

	/**
	 * Switches the two workflow lookups and the owner lookup together; the clear buttons are not
	 * affected.
	 */
	protected void enableButton(boolean enable) {
		buttonWorkflow1.setEnabled(enable);
		buttonWorkflow2.setEnabled(enable);
		buttonUser.setEnabled(enable);
	}

	/**
	 * Enables the application row, permission-type row, family row and business group from the
	 * selected type, using separate rules for new and existing records. For example, a new
	 * PERMISSION with no application yet enables the application row but not the permission-type
	 * row; the application popup's OK calls this again and enables it. For existing records the
	 * application row is always disabled, and NOOP changes nothing.
	 */
	public void setEnableFamilyAndApplicationFieldAndBusinessInfo() {
		EntitlementType type = EntitlementType.class.cast(sfType.getSelectedItem());
		if (isAddNew) {
			switch (type) {
			case NOOP:
				break;

			case PERMISSION:
				if( appBean == null )
					rowPermissionType.setEnabled(false);
				else
					rowPermissionType.setEnabled(true);				
				rowApp.setEnabled(true);
				rowFamilyRole.setEnabled(false);
				// Business info is editable for permissions only in administrative mode.
				if (isAdministrative)
					groupBusinessInfo.setEnabled(true);
				else
					groupBusinessInfo.setEnabled(false);

				break;

			case ITROLE:
				rowPermissionType.setEnabled(false);
				rowApp.setEnabled(true);
				rowFamilyRole.setEnabled(false);
				groupBusinessInfo.setEnabled(true);
				break;

			case BUSINESS_ROLE:
				rowPermissionType.setEnabled(false);
				rowApp.setEnabled(false);
				rowFamilyRole.setEnabled(true); 
				groupBusinessInfo.setEnabled(true);
				break;

			default:
				break;
			}
		}
		else {
			switch (type) {
			case NOOP:
				break;

			case PERMISSION:
				rowPermissionType.setEnabled(true);
				rowApp.setEnabled(false);
				rowFamilyRole.setEnabled(false);
				if (isAdministrative)
					groupBusinessInfo.setEnabled(true);
				else
					groupBusinessInfo.setEnabled(false);

				break;

			case ITROLE:
				rowPermissionType.setEnabled(false);
				rowApp.setEnabled(false);
				rowFamilyRole.setEnabled(false);
				groupBusinessInfo.setEnabled(true);
				break;

			case BUSINESS_ROLE:
				rowPermissionType.setEnabled(false);
				rowApp.setEnabled(false);
				rowFamilyRole.setEnabled(true);
				groupBusinessInfo.setEnabled(true);
				break;
			// This case appears only in the update branch, since getListType removes EXTERNAL_ROLE
			// from the insert list of non-administrative panes.
			case EXTERNAL_ROLE:
				rowPermissionType.setEnabled(false);
				rowApp.setEnabled(false);
				rowFamilyRole.setEnabled(false);
				groupBusinessInfo.setEnabled(false);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Null-guarded so it can be called before the form is built.
	 */
	public void setEditableTypeField(boolean enable) {
		if (sfType != null) {
			sfType.setEnabled(enable);
		}
	}

	/**
	 * Enables or disables each child of the application row one by one, namely the text field and
	 * the button row built by addBtnPopAppl.
	 */
	public void setEditableRowApp(boolean enable) {
		if (rowApp != null) {
			Iterator<Component> children = rowApp.iterator();
			while (children.hasNext()) {
				Component comp = children.next();
				comp.setEnabled(enable);
			}
		}
	}

	@Override
	public AbstractBean getModifiedBean() {
		return entitlementBean;
	}

	/**
	 * Adds the base pane's color_dis style to the display widgets; it only restyles them and does
	 * not change whether they are enabled.
	 */
	public void setViewMode() {

		fieldDescrizione.addStyleName(color_dis);
		fieldNome.addStyleName(color_dis);
		sfType.addStyleName(color_dis);
		fieldApplication.addStyleName(color_dis);
		sfPermissionType.addStyleName(color_dis);
		tfBusinessName.addStyleName(color_dis);
		tfOwner.addStyleName(color_dis);
		dfExpiration.addStyleName(color_dis);
		dfLastDateReviewd.addStyleName(color_dis);
		tfBusinessPolicy.addStyleName(color_dis);
		sfFamilyRole.addStyleName(color_dis);
		tfWorkflowlCheck.addStyleName(color_dis);
		tfWorkflowlAuth.addStyleName(color_dis);

	}

	/**
	 * Family editor popup. OK saves the modified families, and both OK and KO reload the family
	 * selector so it reflects any changes. A save error is shown, but the list is still reloaded
	 * and the popup closed.
	 */
	private void searchRoleFamily() {

		MdFamilyRole mdFamily = new MdFamilyRole();
		final TypeManagePane familyPane = new TypeManagePane(ctrl, mdFamily, JobRoleFamilyBean.class);
		familyPane.init(new JobRoleFamilyBean());
		familyPane.setRenderedInMD2(true);
		familyPane.refresh();

		GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("ruoli.famiglia.titolo"), familyPane);

		MD2 md = new MD2(null, MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pane) {

			private static final long serialVersionUID = 1531452001631141604L;

			public void OK() {
				BeanList bl = familyPane.getModifiedBeans();
				try {
					mdFamily.modifyBL(bl);
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
				}
				sfFamilyRole.setModel(getListFamilyRole());
				close();
			}

			public void KO() {
				sfFamilyRole.setModel(getListFamilyRole());
				close();
			}
		};
		md.setWidth(500);
		md.setHeight(500);
		md.show();

	}

	/**
	 * Same construction as getListFamilyRole, but the query is scoped to appBean and fills
	 * hashFunctionalityType. It returns null on error and a single blank entry when no types
	 * exist.
	 */
	public DefaultListModel getListPermissionType() {

		hashFunctionalityType = new ArrayList<Object>();
		Paging paging = new Paging();
		paging.setPageSize(500);
		BeanList lista;
		try {
			MdFunctType modelFunctType = new MdFunctType();
			modelFunctType.init(appBean);
			lista = modelFunctType.find(new FunctionalityTypeBean(), paging);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}
		if (lista != null && lista.size() != 0) {
			String[] fam = new String[lista.size() + 1];
			fam[0] = "          ";
			hashFunctionalityType.add("");
			for (int i = 0; i < lista.size(); i++) {
				AbstractBean aB = (AbstractBean) lista.get(i);
				fam[i + 1] = (String) aB.getAttribute("name");
				hashFunctionalityType.add(aB);
			}

			SortList sL = new SortList(fam, hashFunctionalityType);
			hashFunctionalityType = sL.getListOrd();
			fam = sL.getKeyOrd();
			return new DefaultListModel(fam);
		}
		else {
			String[] fam = { "            " };
			return new DefaultListModel(fam);
		}
	}

	/**
	 * Editor for the permission types of the current application. Both OK and KO reload
	 * sfPermissionType so it matches the stored types, and a save error is shown without keeping
	 * the popup open.
	 */
	public void searchPermissionType() {

		MdFunctType modFunctType = new MdFunctType();
		modFunctType.init(appBean);
		final TypeManagePane typePane = new TypeManagePane(ctrl, modFunctType, FunctionalityTypeBean.class);
		typePane.init(new FunctionalityTypeBean());
		typePane.setRenderedInMD2(true);
		typePane.refresh();

		GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("entitlement.functionality.type"), typePane);

		MD2 md = new MD2(null, MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pane) {

			private static final long serialVersionUID = -8050741632314454435L;

			public void OK() {
				BeanList bl = typePane.getModifiedBeans();
				try {
					modFunctType.modifyBL(bl);
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
				}
				sfPermissionType.setModel(getListPermissionType());
				close();
			}

			public void KO() {
				sfPermissionType.setModel(getListPermissionType());
				close();
			}
		};
		md.setWidth(500);
		md.setHeight(500);
		md.show();

	}

	/**
	 * Affects only decisions made after the call; widgets already built in the constructor are not
	 * rebuilt.
	 */
	public void setisAdministrative(boolean flag) {
		isAdministrative = flag;
	}

	public void setVisibleBusinessInfo(boolean flag) {
		groupBusinessInfo.setVisible(flag);
	}

	/**
	 * Enables or disables both translation buttons together; init passes false for new records.
	 */
	public void enableButtonLanguages( boolean flag ) {
		btnNameLanguage.setEnabled(flag);
		btnDescriptionLanguage.setEnabled(flag);
	}
}

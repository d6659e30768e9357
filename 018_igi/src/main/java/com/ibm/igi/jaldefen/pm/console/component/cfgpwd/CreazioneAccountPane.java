/*
 * Builds a settings pane for account creation and moves its values to and from a list of
 * name/value PropertyBean entries held by the model. refresh reads every entry through model.find
 * and sets the check boxes, text fields and select fields. Saving with the "salva" command
 * validates the fields, rebuilds the full list and writes it back with one model.modifyBL call.
 * The user ID field takes an expression of attribute names joined by + with quoted static text,
 * and checkPolicy checks it on every change against the upper-cased attribute names that
 * initHashSet loads. A rule-flow check box switches between that expression and a chosen flow,
 * popups let the user append attribute names and pick an account type, and the notification check
 * box loads email templates on demand.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd;

import com.norterix.email.common.bean.EmailTemplateBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountTypeBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowContext;
import com.jaldefen.ruleengine.backend.enumerations.FlowEventType;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.mail.console.model.MdEmailTemplate;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdAccountType;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdPwdCfgCnt;
import com.ibm.igi.jaldefen.pm.utility.component.type.TypeManagePane;
import com.ibm.igi.jaldefen.pm.utility.validator.FieldValidator;
import com.ibm.igi.jaldefen.re.console.model.group.flowprocess.MdFlowProcess;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.HashSet;

/**
 * Keeps the widgets as fields because the three action listeners, refresh and the save path all
 * read and write the same controls, and each control pairs with one stored property name.
 */
public class CreazioneAccountPane extends DefaultPMPane {

	/**
	 * Licence notice kept as a public constant string; nothing in this class reads it.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
										   "5725-T18\n" +
										   "(C)Copyright IBM Corp. 2014-2016.\n" +
										   "US Government Users Restricted Rights - Use, duplication or\n" +
										   "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -3256113171839821288L;
	/**
	 * Action commands set on buttons, check boxes and select fields; each processor compares the
	 * incoming command with these strings to pick a branch, so a control and its branch must use
	 * the same constant, spelled as it stands.
	 */
	private final String EVENT_RULE                  = "EVENT_RULE";
	private final String EVENT_USERID_ATTR           = "EVENT_USERID_ATTR";
	private final String EVENT_RULE_CHECKBOX         = "EVENT_RULE_CHECKBOX";
	private final String EVENT_RULE_SELECTFIELD      = "EVENT_RULE_SELECTFIELD";
	private final String EVENT_CHECK_NOTIFICAION     = "EVENT_CHECK_NOTIFICAION";
	private final String EVENT_ACCOUNT_TYPE          = "EVENT_ACCOUNT_TYPE";
	private final String EVENT_CLEAR_ACCOUNT_TYPE    = "EVENT_CLEAR_ACCOUNT_TYPE";
	private final String EVENT_PERSON_ATTRS_CHECKBOX = "EVENT_PERSON_ATTRS_CHECKBOX";

	private CheckBox checkDisabilita;
	private TextField tfScadenzaAccount;
	public TextField tfUserID;
	/**
	 * Upper-cased names of the user attributes, filled once by initHashSet; checkPolicy looks up
	 * each unquoted token of the user ID expression here after upper-casing it, so nome and NOME
	 * both match a loaded NOME.
	 */
	private HashSet<String> hashSet;
	
	/**
	 * Result of the latest checkPolicy run, written by keyStrokeListener and read by the save
	 * path, which refuses to save when it is false and the rule flow is off.
	 */
	private boolean isPolicyValidated;
	/**
	 * The three password check boxes map one-to-one to ACCOUNT_CREATION_CHECK_PWD, ENABLE_PWD_NULL
	 * and ACCOUNT_CREATION_FORCE_CHANGE_PWD, stored as "1" when selected and "0" otherwise.
	 */
	private CheckBox checkDisPwd; 
	private CheckBox checkEmptyPwd; 
	private CheckBox checkChangePwd;

	private Button buttonUserID;
	
	private SelectField selectfieldRule;
	private CheckBox checkRule;
	/**
	 * Flows loaded by initRuleData; setSelectField and visualizzaDati iterate it, so initRuleData
	 * must run before either reads it.
	 */
	private BeanList<FlowBean> blFlow;

	private CheckBox checkNotification;
	private SelectField sfNotification;
	
	/**
	 * Disabled for typing: its text is set only by the account type popup and set to null by the
	 * clear button, and the save path stores it as ACCOUNT_TYPE when it is not null.
	 */
	private TextField fieldAccountType;
	
	private CheckBox checkPersonAttrs;
	
	private final IModel model;
	/**
	 * One attribute model shared by initHashSet, the name-to-value mapping applied on save, and
	 * the attribute picker table.
	 */
	private final MdUserAttr mdUserAttr = new MdUserAttr();
	/**
	 * Reused as a scratch bean: the save path assigns a new PropertyBean to it for each property
	 * before adding that bean to the list.
	 */
	private PropertyBean pwdCfgCntBean;
	
	/**
	 * Builds the button row and the main screen first, then loads the attribute names; the
	 * controls still hold no stored values until refresh is called.
	 */
	public CreazioneAccountPane(IModel model) {
		this.model = model;
			// Instance field initializers run before the constructor body, so mainActionProcessor
			// already exists when it is passed here.
			setBottonRow(mainActionProcessor, 0, true);
			setMainScreen(createMainPane());
		try
		{
			// Must run before any user ID edit reaches checkPolicy, which reads hashSet; a lookup
			// failure is logged and shown in a dialog instead of stopping construction.
			initHashSet();
		}catch(ExceptionConsole e){
			logger.error(e);
			Util.showExceptionDialog(e);
		}
	}
	
	/*
	 * CREO IL PANNELLO PRINCIPALE
	 */
	private Component createMainPane() {
		// Stacks the account, user ID and password groups top to bottom in that order.
		Column col = new Column();
		col.setSpacing(true);
		col.setHeightUndefined();
		// --- Group Account
		col.add(createAccountComponent());
		// --- Group User ID
		col.add(createUserIDComponent());
		// --- Group Password
		col.add(createPasswordComponent());
		AssignListenerUtil.addListeners(col);
		return col;	
	}
	
	/**
	 * Builds the account group: a two-column grid whose first row puts a blank label in the label
	 * column so the disable check box lines up with the field column, and whose second row holds
	 * the expiry label and field.
	 */
	private Component createAccountComponent()
	{
		Group groupAccount = new Group();
		groupAccount.setStyleName("DefaultGroup.10");
		groupAccount.setTitle(Messages.getString("cfgpwd.account.crea.group.account.titolo"));
		
		Grid grid = new Grid(2);
		grid.setStyleName("Default.LayoutGrid");

		Label l = new Label(" ");
		grid.add(l);
		checkDisabilita = new CheckBox(Messages.getString("cfgpwd.account.crea.check.disabilita"));
		checkDisabilita.setStyleName(Styles.BOLD);
		grid.add(checkDisabilita);
		
		Label lblScadenzaAccount = new Label(Messages.getString("cfgpwd.account.crea.scadenza"));
		lblScadenzaAccount.setStyleName("display-label-bold");
		grid.add(lblScadenzaAccount);
		tfScadenzaAccount = new TextField();
		tfScadenzaAccount.setStyleName("Default.TextField");
		tfScadenzaAccount.setWidth(new Extent(375, Extent.PX));
		grid.add(tfScadenzaAccount);

		AssignListenerUtil.addListeners(grid);

		VerticalLayout vl = new VerticalLayout(grid);
		vl.setSizeFull();
		vl.setMargin(false);
		// MarginInfo takes top, right, bottom, left, so only the left and right sides get a
		// margin.
		grid.setMargin(new MarginInfo(false, true, false, true));
		grid.setSpacing(true);
		
		groupAccount.add(vl);
		
		return groupAccount;
	}
	
	/**
	 * Builds the user ID group. The grid fills two columns left to right, so the order of add
	 * calls sets the layout: message across row 0, user ID label and row in row 1, rule check box
	 * and flow select in row 2, spacer and empty label in row 3, type label and type row in row 4.
	 */
	private Component createUserIDComponent()
	{
		Group groupUserID = new Group();
		groupUserID.setStyleName("DefaultGroup.10");
		groupUserID.setTitle(Messages.getString("cfgpwd.account.crea.group.userid.titolo"));
		
		Grid grid = new Grid(2);
		grid.setStyleName("Default.LayoutGrid");
		grid.setMargin(new MarginInfo(false, true, false, true));
		
		Label lblMessage = new Label(Messages.getString("cfgpwd.account.crea.userid.message"));
		lblMessage.setStyleName("display-label-bold");
		// Spans column 0 to column 1 on row 0, so the message takes the whole first row and later
		// adds start at row 1.
		grid.addComponent(lblMessage, 0, 0, 1, 0);

		Label lblUserID = new Label(Messages.getString("cfgpwd.account.crea.userid"));
		lblUserID.setStyleName("display-label-bold");
		grid.add(lblUserID);

		Row rowUserID = new Row();
		rowUserID.setSpacing(true);
		rowUserID.setHeight(25, Sizeable.Unit.PIXELS);
		// Status icon beside the field: IMG_DEFAULT while the expression passes checkPolicy,
		// IMG_DELETE when it fails or the check throws.
		final Label status = new Label(Styles.IMG_DEFAULT);
		// Starts true so an untouched field does not block saving before any check has run.
		isPolicyValidated = true;
		tfUserID = new TextField();
		tfUserID.setStyleName("Default.TextField");
		tfUserID.setWidth(new Extent(375, Extent.PX));
		tfUserID.setImmediate(true);
		// This first listener only flags the pane as edited; the policy check runs in the second
		// listener added below.
		tfUserID.addValueChangeListener(new HasValue.ValueChangeListener() {

			@Override
			public void valueChange(com.vaadin.data.HasValue.ValueChangeEvent event) {
				InspectEdit.setEdit(true);
			}
		});
		// Kept in a field so the save path can call it directly to revalidate the text; any
		// exception from checkPolicy counts as invalid and shows a generic backend error dialog.
		keyStrokeListener = new  HasValue.ValueChangeListener<String>(){
			private static final long serialVersionUID = 1950603784742470745L;
			@Override
			public void valueChange(com.vaadin.data.HasValue.ValueChangeEvent<String> event) {
				String candidate = event.getValue();
				try {
					if (checkPolicy(candidate)) {
						isPolicyValidated = true;
						status.setIcon(Styles.IMG_DEFAULT);
					} else {
						isPolicyValidated = false;
						status.setIcon(Styles.IMG_DELETE);
					}
				} catch (Exception e) {
					isPolicyValidated = false;
					logger.error(e);
					Util.showExceptionDialog(new BackendException());
				}
				
			}};
		tfUserID.addValueChangeListener(keyStrokeListener);
		rowUserID.add(tfUserID);
		rowUserID.add(status);
		
		buttonUserID = new Button();
		buttonUserID.setStyleName("Icon-Button-TextOnly");
		buttonUserID.setText(Messages.getString("cfgpwd.account.crea.userid.attr.button"));
		buttonUserID.setActionCommand(EVENT_USERID_ATTR);
		buttonUserID.setDescription(Messages.getString("cfgpwd.account.crea.userid.attr.button"));
		buttonUserID.addActionListener(mainActionProcessor);
		rowUserID.add(buttonUserID);
		
		grid.add(rowUserID);
		
		checkRule = new CheckBox(Messages.getString("rules.ruleflow"));
		checkRule.setStyleName(Styles.BOLD);
		// Handled by ruleActionProcessor, which switches the group between flow mode and user ID
		// expression mode.
		checkRule.addActionListener(ruleActionProcessor,true);
		checkRule.setActionCommand(EVENT_RULE_CHECKBOX);
		checkRule.setSelected(false);
		checkRule.setEnabled(true);
		grid.add(checkRule);
		grid.setComponentAlignment(checkRule, Alignment.MIDDLE_CENTER);
		
		selectfieldRule = new SelectField();
		selectfieldRule.setTrackEdits(true);
		selectfieldRule.addActionListener(ruleActionProcessor);
		selectfieldRule.setActionCommand(EVENT_RULE_SELECTFIELD);
		selectfieldRule.setStyleName("Default.SelectField");
		selectfieldRule.setWidth(new Extent(375, Extent.PX));
		selectfieldRule.setNullSelectionAllowed(false);
		selectfieldRule.setTextInputAllowed(false);
		// Stays disabled until the rule check box is selected or refresh finds a stored flow.
		selectfieldRule.setEnabled(false);
		
		grid.add(selectfieldRule);

		// The spacer in column 0 and the empty label in column 1 fill row 3, which keeps the type
		// label and its row together in the two columns of the next row.
		Row rowSpacing = new Row();
		rowSpacing.setHeight(12, Sizeable.Unit.PIXELS);
		grid.add(rowSpacing);
		
		grid.add(new Label());
		
		Label labelType = new Label(Messages.getString("account.type"));
		labelType.setStyleName("display-label-bold");
		grid.add(labelType);
		
		Row rowType = new Row();
		rowType.setSpacing(true);
		
		fieldAccountType = new TextField();
		fieldAccountType.setStyleName("Default.TextField");
		fieldAccountType.setWidth(new Extent(375, Extent.PX));
		fieldAccountType.setEnabled(false);
		rowType.add(fieldAccountType);		
		
		Button buttonAccountType = new Button();
		buttonAccountType.setDisableOnClick(true);
		buttonAccountType.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonAccountType.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonAccountType.setStyleName("borderless v-button-borderless");
		buttonAccountType.setActionCommand(EVENT_ACCOUNT_TYPE);
		buttonAccountType.setDescription(Messages.getString("utente.account.dettaglio.type"));
		buttonAccountType.addActionListener(mainActionProcessor);
		rowType.add(buttonAccountType);
		
		Button buttonClear = new Button();
		buttonClear.setDisableOnClick(true);
		buttonClear.setIcon(Styles.IMG_CLEAR);
		buttonClear.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		buttonClear.setStyleName("borderless v-button-borderless");
		buttonClear.setActionCommand(EVENT_CLEAR_ACCOUNT_TYPE);
		buttonClear.addActionListener(mainActionProcessor);
		buttonClear.setDescription(Messages.getString("filter.advance.clear"));
		rowType.add(buttonClear);
		
		grid.add(rowType);
		
		Row rowAttr = new Row();
		rowAttr.setSizeFull();
		rowAttr.setSpacing(true);
		// MarginInfo order is top, right, bottom, left, so only the left side is indented.
		rowAttr.setMargin(new MarginInfo(false, false, false, true));
		
		checkPersonAttrs = new CheckBox(Messages.getString("check.person.attrs"));
		checkPersonAttrs.setWidthUndefined();
		checkPersonAttrs.setStyleName(Styles.BOLD);
		// checkActionProcessor has a branch only for EVENT_CHECK_NOTIFICAION, so toggling this box
		// changes nothing else at once; the save path reads its state.
		checkPersonAttrs.addActionListener(checkActionProcessor,true);
		checkPersonAttrs.setActionCommand(EVENT_PERSON_ATTRS_CHECKBOX);
		checkPersonAttrs.setSelected(false);
		checkPersonAttrs.setEnabled(true);
		rowAttr.add(checkPersonAttrs);
		
		AssignListenerUtil.addListeners(grid);

		VerticalLayout vl = new VerticalLayout();
		vl.setSizeFull();
		vl.setSpacing(true);
		// Explicit indexes place the grid first and the attribute row second.
		vl.addComponent(grid, 0);
		vl.addComponent(rowAttr, 1);
		
		groupUserID.add(vl);
		
		return groupUserID;
	}
	
   /**
    * Handles commands from the bottom button row and from the user ID group buttons. Each command
    * is tested with its own if statement, and the command string alone decides which branch runs.
    */
   ActionListener mainActionProcessor = new ActionListener()	{
		private static final long serialVersionUID = 585208979853002885L;
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// One list collects every property for this save; nothing is written until
			// model.modifyBL at the end, so any early return leaves the stored values unchanged.
			BeanList bl = new BeanList();
			if (command.equals("salva")) {
				// aggiorno il policy checker
				if (!checkRule.isSelected()) {
					// Passes a synthetic change event on tfUserID, with "" as the old value, to
					// the same listener, so checkPolicy reruns on the field's current value and
					// refreshes isPolicyValidated and the status icon before the result is tested.
					keyStrokeListener.valueChange(new com.vaadin.data.HasValue.ValueChangeEvent<String>(tfUserID,"",true));
					if (!isPolicyValidated) {
						Util.showMessageDialog(Messages.getString("account.policy.not.valid"));
						return;
					}
				}

				String gg;
				pwdCfgCntBean = new PropertyBean();
				pwdCfgCntBean.setName("ACCOUNT_CREATION_DISABLE");
				// Check boxes are stored as "1" for selected and "0" otherwise; visualizzaDati
				// selects a box only when it reads back "1".
				if (checkDisabilita.isSelected())
				{
					pwdCfgCntBean.setValue("1");
				}
				else
				{
					pwdCfgCntBean.setValue("0");
				}
				bl.add(pwdCfgCntBean);
				
				gg = tfScadenzaAccount.getText();
				// Two failure paths: the validator returning false shows the invalid-value message
				// naming the expiry field, while a NumberFormatException shows the expiry-specific
				// message; both abort the save.
				try {
					boolean b = FieldValidator.isFieldIntValidAndPositive(gg, false);
					if (!b) {
						Util.showMessageDialog(	Messages.getFormattedString( "field.invalid.value", 
																			 new String[] {
																			 	Messages.getString("account.scadenza")	} ));
						return;
					}
					pwdCfgCntBean = new PropertyBean();
					pwdCfgCntBean.setName("ACCOUNT_EXPIRE_TIME");
					pwdCfgCntBean.setValue(gg);
					bl.add(pwdCfgCntBean);
					
				} catch (NumberFormatException nfe) {
					Util.showMessageDialog(Messages.getString("account.scadenza.messaggio"));
					return;
				}
				
				// Flow enablement and flow id are written as a pair: "0" with a null id when the
				// user ID expression is used, "1" with the selected flow id in flow mode.
				PropertyBean pwdCfgCntBean_flow_enabled = new PropertyBean();
				pwdCfgCntBean_flow_enabled.setName("ACCOUNT_CREATION_FLOW_ENABLED");
				
				PropertyBean pwdCfgCntBean_flowId = new PropertyBean();
				pwdCfgCntBean_flowId.setName("ACCOUNT_CREATION_FLOWID");
				
				if (!checkRule.isSelected()) {
					pwdCfgCntBean = new PropertyBean();
					pwdCfgCntBean.setName("ACCOUNT_CREATION_USERID_POLICY");
					if (tfUserID != null) {
						String polStr = tfUserID.getText();
						// Rewrites each attribute name to its mapped value before storing. The \b
						// anchors match whole words only: with a mapping from nome to X, "nome +
						// cognome" becomes "X + cognome" while "nomex" is left as it is.
						for (PropertyBean pb : mdUserAttr.getMappingUserAttr()) {
							String name = pb.getName();
							String val = pb.getValue();
							polStr = polStr.replaceAll("\\b" + name + "\\b", val);
						}
						pwdCfgCntBean.setValue(polStr);
					} else {
						pwdCfgCntBean.setValue("Ideas");
					}

					pwdCfgCntBean_flow_enabled.setValue("0");
					pwdCfgCntBean_flowId.setValue(null);
				}
				else {
					// Relies on a selection: ruleActionProcessor selects index 0 when it turns
					// flow mode on, and null selection is disallowed on this field.
					FlowBean flow = (FlowBean)selectfieldRule.getSelectedItem();
					pwdCfgCntBean_flowId.setValue("" + flow.getId());
					pwdCfgCntBean_flow_enabled.setValue("1");
				}
				
				// Added in this order: flow enablement, then whatever pwdCfgCntBean holds at this
				// point, then the flow id.
				bl.add(pwdCfgCntBean_flow_enabled);
				bl.add(pwdCfgCntBean);
				bl.add(pwdCfgCntBean_flowId);
				
				
				pwdCfgCntBean = new PropertyBean();
				pwdCfgCntBean.setName("ACCOUNT_CREATION_CHECK_PWD");
				if (checkDisPwd.isSelected())
					pwdCfgCntBean.setValue("1");
				else
					pwdCfgCntBean.setValue("0");
				
				bl.add(pwdCfgCntBean);
				
				pwdCfgCntBean = new PropertyBean();
				pwdCfgCntBean.setName("ENABLE_PWD_NULL");
				if (checkEmptyPwd.isSelected())
					pwdCfgCntBean.setValue("1");
				else
					pwdCfgCntBean.setValue("0");
				
				bl.add(pwdCfgCntBean);
				
				pwdCfgCntBean = new PropertyBean();
				pwdCfgCntBean.setName("ACCOUNT_CREATION_FORCE_CHANGE_PWD");
				if (checkChangePwd.isSelected())
					pwdCfgCntBean.setValue("1");
				else
					pwdCfgCntBean.setValue("0");
				
				bl.add(pwdCfgCntBean);

				pwdCfgCntBean = new PropertyBean();
				pwdCfgCntBean.setName("ACCOUNT_SEND_EMAIL_ON_CHANGE_PASSWORD_ENABLE");
				pwdCfgCntBean.setValue(checkNotification.isSelected()?"1":"0");
				bl.add(pwdCfgCntBean);

				// The template name is stored only when notifications are on and a template with a
				// non-null name is selected; otherwise no template property goes into the list.
				if (checkNotification.isSelected()) {
					EmailTemplateBean templateBean = (EmailTemplateBean)sfNotification.getSelectedItem();
					if (templateBean != null && templateBean.getName() != null) {
						pwdCfgCntBean = new PropertyBean();
						pwdCfgCntBean.setName("ACCOUNT_SEND_EMAIL_ON_CHANGE_PASSWORD_TEMPLATE");
						pwdCfgCntBean.setValue(""+templateBean.getName());
						bl.add(pwdCfgCntBean);
					}
				}
				
				// The clear button sets this text to null, so a cleared field adds no ACCOUNT_TYPE
				// entry.
				if (fieldAccountType.getText()!=null) {
					final PropertyBean pwdCfgCntTypeBean = new PropertyBean();
					pwdCfgCntTypeBean.setName("ACCOUNT_TYPE");
					pwdCfgCntTypeBean.setValue(fieldAccountType.getText());
					bl.add(pwdCfgCntTypeBean);
				}
				
				final PropertyBean pwdCfgCntAttrBean = new PropertyBean();
				pwdCfgCntAttrBean.setName("ACCOUNT_CREATION_USER_ATTRIBUTES");
				pwdCfgCntAttrBean.setValue(checkPersonAttrs.isSelected()?"1":"0");
				bl.add(pwdCfgCntAttrBean);

				// On success the edit flag is reset so the pane no longer counts as changed; on
				// failure the error dialog is shown, the flag stays as it was and the branch ends.
				try {
					model.modifyBL(bl);
					InspectEdit.setEdit(false);
					Util.showOperazioneOKDialog();
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
					return;
				}
			}
			// Cancel: reloads the stored user ID expression, flags the pane as edited when the
			// field text differs from it, then calls cancel().
			if (command.equals("annulla")) {
				
				String appo = "";
				try {
					BeanList propList = model.find(null, null);
					PropertyBean tester = new PropertyBean();
					tester.setName("ACCOUNT_CREATION_USERID_POLICY");
					// Finds the entry with indexOf on a probe bean carrying only the name; -1
					// leaves appo as "", and a failing find is only printed, so the comparison
					// then runs against "".
					int index = propList.indexOf(tester);
					if (index > -1) {
						appo = ((PropertyBean) propList.get(index)).getValue();
					}
				} catch (ExceptionConsole e1) {
					e1.printStackTrace();
				}
				String textField = tfUserID.getText();
				String beanField = appo;
				if (textField!=null && !textField.equals(beanField)) {
					InspectEdit.setEdit(true);
				}
				
				cancel();
			}

			if (command.equals(EVENT_RULE)){
			}
			// Opens a popup listing the user attributes. OK appends the chosen name after " + ",
			// or uses it alone when the field is empty: with "nome" in the field and cognome
			// chosen the text becomes "nome + cognome". With no selection OK just closes.
			if (command.equals(EVENT_USERID_ATTR)) {
				final AttrListTable alTab = new AttrListTable(mdUserAttr);
				alTab.refresh();
				MD2 md = new MD2(Messages.getString("cfgpwd.account.crea.userid.attr"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, alTab) {
										private static final long serialVersionUID = 1579780005402903829L;

					public void OK() {
						if (alTab.getSelectedBean() == null) {
							close();
							return;
						}

						if (tfUserID.getText() != null && !tfUserID.getText().equals("")) {
							tfUserID.setText(tfUserID.getText() + " + " + PropertyBean.class.cast(alTab.getSelectedBean()).getName());
						} else {
							tfUserID.setText(PropertyBean.class.cast(alTab.getSelectedBean()).getName());
						}

						close();
					}
				};
				md.setWidth(500);
				md.setHeight(450);
				md.show();
			}
			// Opens the account type manager in a popup. OK needs exactly one selected type: none
			// or several show a message and keep the popup open; exactly one writes its name into
			// the field, then saves edits made in the manager through mdAccountType before
			// closing.
			if (command.equals(EVENT_ACCOUNT_TYPE)) {
				final MdAccountType mdAccountType = new MdAccountType();
				final TypeManagePane accountTypePane = new TypeManagePane(null, mdAccountType, AccountTypeBean.class);
				accountTypePane.removeNavigationRow();
				accountTypePane.setRenderedInMD2(true);
				accountTypePane.init(new AccountTypeBean());
				GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("account.type"), accountTypePane);
				
				final MD2 md = new MD2(Messages.getString("account.type"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pane) {
					private static final long serialVersionUID = 6369071042001663128L;

					public void OK() {
						BeanList<AccountTypeBean> list = (BeanList<AccountTypeBean>) accountTypePane.getSelectedBeans();
						
						if (list == null || list.isEmpty()) {
							Util.showMessageDialog(Messages.getString("entity.notSelected"));
							return;
						}
						
						if (list.size() > 1) {
							Util.showMessageDialog(Messages.getString("account.type.singleSelection"));
							return;
						}

						fieldAccountType.setText(list.get(0).getName());
						
						 try
						 {
							 mdAccountType.modifyBL(accountTypePane.getModifiedBeans());
						 }
						 catch( ExceptionConsole ec )
						 {
							 Util.showExceptionDialog( ec );
							 return;
						 }
						
						close();
					}
					
					public void KO() {
						close();
					}
				};
				md.setWidth(600);
				md.setHeight(500);
				md.show();
				// Loads the manager's rows after the popup has been shown.
				accountTypePane.refresh();
			}
			// Sets the text to null, which the save path reads as no ACCOUNT_TYPE to store.
			if (command.equals(EVENT_CLEAR_ACCOUNT_TYPE)) {
				fieldAccountType.setText(null);
			}
		}
	};

	/**
	 * Reacts only to the notification check box: selecting it enables the template field, loads
	 * the templates and selects the first; clearing it disables the field and empties its list.
	 */
	ActionListener checkActionProcessor = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(EVENT_CHECK_NOTIFICAION))
			{
				sfNotification.setEnabled(checkNotification.isSelected());
				if (checkNotification.isSelected()) {
					initNotificationList();
					sfNotification.setSelectedIndex(0);
				}
				else {
					sfNotification.setModel(new DefaultListModel());
				}
			}
			
		}
	};
	
	/**
	 * Switches the user ID group between flow mode and expression mode: the flow select is enabled
	 * only in flow mode, while the expression field and attribute button are usable only outside
	 * it.
	 */
	private final ActionListener ruleActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 7242651372225682339L;
		public void actionPerformed(ActionEvent e) {
			String actionCommand = e.getActionCommand();
			if (actionCommand.equals(EVENT_RULE_CHECKBOX)) {
				boolean enableRule = checkRule.isSelected();
				selectfieldRule.setEnabled(enableRule);
				tfUserID.setEditable(!enableRule);
				buttonUserID.setEnabled(!enableRule);
				// Flows are loaded again on each switch into flow mode; when none are found the
				// check box is reset and a warning is shown.
				if (enableRule){
					initRuleData();
					setSelectField();
					if (selectfieldRule.getSize() == 0) {
						checkRule.setSelected(false);
						Util.showWarningDialog(Messages.getString("cfgpwd.account.crea.flow.notdefined"));
						return;
					} else {
						selectfieldRule.setSelectedIndex(0);
					}


				} else {
					// Leaving flow mode empties the flow list, so the next switch into flow mode
					// reloads it.
					selectfieldRule.setModel(new DefaultListModel());
				}
			}
		}
	};
	
	/**
	 * Shows each flow by name and loads blFlow into the select field; blFlow must already be set
	 * by initRuleData, and both callers run it first.
	 */
	private void setSelectField(){
		selectfieldRule.setCellRenderer(new ListCellRenderer() {
			private static final long serialVersionUID = 1541581194651888883L;

			public String getListCellRendererComponent(Object bean) {
				FlowBean rendererFlowBean = (FlowBean)bean;
				return  rendererFlowBean.getName();
			}
		});
		selectfieldRule.setModel(getListRules());

	}
	
	private DefaultListModel getListRules(){

		DefaultListModel lm = new DefaultListModel(blFlow.toArray());
		return lm;
	}
	
	/**
	 * Looks up flows for the ACCOUNT context with the EMPTY event type. On failure, blFlow is
	 * left empty.
	 */
	private void initRuleData(){
		try {
			FlowBean flow = new FlowBean();
			flow.setFlowContext_id(FlowContext.ACCOUNT.getValue());
			flow.setFlowEventType_name(FlowEventType.EMPTY.getName());
			MdFlowProcess mdFlow = new MdFlowProcess();
			blFlow = mdFlow.find(flow, null);
		} catch (ExceptionConsole e) {
			blFlow = new BeanList<FlowBean>();
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * Tutti i nomi attributo possono essere combinati coi + es: nome + cognome
	 * dove cognome e nome sono nomi attributo; le parti tra " sono testo statico
	 * 
	 * Se il campo userid e' vuoto va bene
	 */
	private boolean checkPolicy(String policy) {
		// se nullo ritorno true
		if (policy == null || policy.equalsIgnoreCase("")) {
			return true;
		} else {
			// Worked example with nome and cognome loaded: nome + "." + cognome has two quotes,
			// splits on + into nome, ".", cognome; the quoted token passes and both names are
			// found, so the result is true. "nome +" fails on the trailing +, and nome + "x fails
			// on the odd quote count.
			policy = policy.trim();
			// se comincia o finisce col + non va bene ritorno false
			if (policy.startsWith("+") || policy.endsWith("+")) {
				return false;
			}

			if (countCharOccurrences(policy, '\"') % 2 == 1) {
				// x ogni " deve esserci la "
				return false;
			}

			// Splits on every literal +, including one inside quotes: "a+b" yields "a and b", and
			// "a then fails the quote test below.
			String[] token = policy.split("\\+");

			for (String t : token) {
				t = t.trim();
				// se non contiene la stringa fianca a un + e tra " allora lo
				// considero un controllo statico
				if (t.startsWith("\"") && !t.endsWith("\"")) {
					return false;
				} else if (!t.contains("\"") && !hashSet.contains(t.toUpperCase())) {
					return false;
				}
			}

		}
		return true;
	}

	/**
	 * Counts exact matches of one character across the whole string, for example 2 quotes in "x";
	 * an empty source gives 0.
	 */
	public static int countCharOccurrences(String source, char target) {
		int counter = 0;
		for (int i = 0; i < source.length(); i++) {
			if (source.charAt(i) == target) {
				counter++;
			}
		}
		return counter;
	}

	/*
	 * CREO I CAMPI DELLE SINGOLE RIGHE
	 */
	private Component createPasswordComponent()
	{
		// Each row of the two-column grid has a blank label in column 0, fixed at 150 px, and a
		// control in column 1; the last row holds the notification check box with its template
		// select beside it.
		Group groupPwd = new Group();
		groupPwd.setStyleName("DefaultGroup.10");
		groupPwd.setTitle(Messages.getString("cfgpwd.account.crea.group.password.titolo"));
		
		Grid grid = new Grid(2);
		grid.setStyleName("Default.LayoutGrid");
		grid.setColumnWidth(0, new Extent(150));

		Label l = new Label(" ");
		grid.add(l);
		checkDisPwd = new CheckBox(Messages.getString("cfgpwd.account.crea.check.pwd.enable"));
		checkDisPwd.setStyleName(Styles.BOLD);
		grid.add(checkDisPwd);

		l = new Label(" ");
		grid.add(l);
		checkEmptyPwd = new CheckBox(Messages.getString("cfgpwd.account.crea.check.pwd.nulla"));
		checkEmptyPwd.setStyleName(Styles.BOLD);
		grid.add(checkEmptyPwd);

		l = new Label(" ");
		grid.add(l);
		checkChangePwd = new CheckBox(Messages.getString("cfgpwd.account.crea.check.pwd.forcechange"));
		checkChangePwd.setStyleName(Styles.BOLD);
		grid.add(checkChangePwd);
		
		l = new Label(" ");
		grid.add(l);
		Row rowNotification=new Row();
		rowNotification.setSpacing(true);
		checkNotification = new CheckBox(Messages.getString("cfgpwd.account.crea.check.pwd.notification"));
		checkNotification.setStyleName(Styles.BOLD);
		checkNotification.addActionListener(checkActionProcessor);
		checkNotification.setActionCommand(EVENT_CHECK_NOTIFICAION);
		checkNotification.setSelected(false);
		rowNotification.add(checkNotification);
		
		// Disabled and empty until the notification check box loads templates into it; its entries
		// are EmailTemplateBean objects shown by name.
		sfNotification = new SelectField();
		sfNotification.setTrackEdits(true);
		sfNotification.setStyleName("Default.SelectField");
		sfNotification.setWidth(new Extent(150, Extent.PX));
		sfNotification.setNullSelectionAllowed(false);
		sfNotification.setTextInputAllowed(false);
		sfNotification.setEnabled(false);
		sfNotification.setCellRenderer(new ListCellRenderer(){
			public String getListCellRendererComponent(Object value){
				EmailTemplateBean emailTemplateBean = (EmailTemplateBean)value;
				return emailTemplateBean.getName();
			}
			
		});
		rowNotification.add(sfNotification);
		
		grid.add(rowNotification);
		
		groupPwd.add(grid);
		
		return groupPwd;
	}

	/**
	 * Reads all stored properties once and sets each control. Every property is found by name; a
	 * missing one leaves appo as "", which clears the matching check box, while a null value
	 * leaves the control unchanged.
	 */
	private void visualizzaDati() {	
		try {
			BeanList propList = model.find(null, null);
			PropertyBean tester = new PropertyBean();
			tester.setName("ACCOUNT_CREATION_DISABLE");
			int index = propList.indexOf(tester);
			String appo = "";
			if (index > -1) {
				appo = ((PropertyBean) propList.get(index)).getValue();
			}
			if (appo != null) {
				if (appo.equals("1"))
					checkDisabilita.setSelected(true);
				else
					checkDisabilita.setSelected(false);
			}
			
			tester = new PropertyBean();
			tester.setName("ACCOUNT_EXPIRE_TIME");
			index = propList.indexOf(tester);
			appo = "";
			if (index > -1) {
				appo = ((PropertyBean) propList.get(index)).getValue();
			}
			logger.debug("-ACCOUNT_EXPIRE_TIME- : " + appo);

			if (appo != null) {
				tfScadenzaAccount.setText(appo);
			}

			tester = new PropertyBean();
			tester.setName("ACCOUNT_CREATION_FLOW_ENABLED");
			index = propList.indexOf(tester);
			appo = "";
			if (index > -1) {
				appo = ((PropertyBean) propList.get(index)).getValue();
			}
			
			// Any non-empty value other than "0" turns flow mode on; a missing or empty value
			// leaves it off.
			Boolean flowEnabled = false;
			if (appo != null && !appo.equals("")) {
				flowEnabled = appo.equals("0") ? false : true; 
			}

			tester = new PropertyBean();
			tester.setName("ACCOUNT_CREATION_USERID_POLICY");
			index = propList.indexOf(tester);
			appo = "";
			if (index > -1) {
				appo = ((PropertyBean) propList.get(index)).getValue();
			}
			logger.debug("-ACCOUNT_CREATION_USERID_POLICY- : " + appo);

			if (appo != null) {
				tfUserID.setText(false, appo);
			}
			
			tester = new PropertyBean();
			tester.setName("ACCOUNT_CREATION_FLOWID");
			index = propList.indexOf(tester);
			appo = "";
			// The flow id is read only when flow mode is on. After this block flowEnabled stays
			// true only if a non-empty id parsed as a Long, so the lookup loop below always has a
			// non-null flowId.
			if (index > -1 && flowEnabled) {
				appo = ((PropertyBean) propList.get(index)).getValue();
			}
			Long flowId = null;
			if (appo != null && !appo.equals("")) {
				try {
					flowId = Long.valueOf(appo);
				} catch (NumberFormatException ex) {
					Util.showWarningDialog(Messages.getString("cfgpwd.account.crea.flow.flowid.invalid"));
					flowEnabled = false;
				}
			} else {
				flowEnabled = false;
			}

			MdPwdCfgCnt mdPwdCfgCnt = (MdPwdCfgCnt) model;
			PwdCfgBean pwdCfgBean = mdPwdCfgCnt.getPwdcfgBean();
			// A password configuration named Ideas locks the user ID group: the expression field,
			// attribute button and rule check box are disabled and flow mode is forced off.
			if (pwdCfgBean.getName().equals("Ideas"))
			{
				tfUserID.setEditable(false);
				buttonUserID.setEnabled(false);
				checkRule.setSelected(false);
				checkRule.setEnabled(false);
				flowEnabled = false;
			} else {
				tfUserID.setEditable(flowEnabled ? false : true);
				buttonUserID.setEnabled(flowEnabled ? false : true);
				checkRule.setSelected(flowEnabled);
			}
			
			// Selects the stored flow among the freshly loaded ones by matching ids; if no flow
			// has that id a warning is shown and the flow select ends up disabled.
			if (flowEnabled){
				initRuleData();
				setSelectField();
				
				Boolean flowIdFound = false;
				for (FlowBean flowBean : blFlow) {
					if (flowId.longValue() == flowBean.getId().longValue()) {
						selectfieldRule.setSelectedItem(flowBean);
						flowIdFound = true;
						break;
					}
				}
				if (!flowIdFound) {
					Util.showWarningDialog(Messages.getString("cfgpwd.account.crea.flow.notfound"));
					flowEnabled = false;
				}
			} else {
				selectfieldRule.setModel(new DefaultListModel());
			}
			selectfieldRule.setEnabled(flowEnabled);

			tester = new PropertyBean();
			tester.setName("ACCOUNT_CREATION_CHECK_PWD");
			index = propList.indexOf(tester);
			appo = "";
			if (index > -1) {
				appo = ((PropertyBean) propList.get(index)).getValue();
			}
			logger.debug("-ACCOUNT_CREATION_CHECK_PWD- : " + appo);
			if (appo != null) {
				if (appo.equals("1"))
					checkDisPwd.setSelected(true);
				else
					checkDisPwd.setSelected(false);
			}

			tester = new PropertyBean();
			tester.setName("ENABLE_PWD_NULL");
			index = propList.indexOf(tester);
			appo = "";
			if (index > -1) {
				appo = ((PropertyBean) propList.get(index)).getValue();
			}
			logger.debug("-ENABLE_PWD_NULL- : " + appo);

			if (appo != null) {
				if (appo.equals("1"))
					checkEmptyPwd.setSelected(true);
				else
					checkEmptyPwd.setSelected(false);
			}
		
			tester = new PropertyBean();
			tester.setName("ACCOUNT_CREATION_FORCE_CHANGE_PWD");
			index = propList.indexOf(tester);
			appo = "";
			if (index > -1) {
				appo = ((PropertyBean) propList.get(index)).getValue();
			}
			logger.debug("-ACCOUNT_CREATION_FORCE_CHANGE_PWD- : " + appo);
			if (appo != null) {
				if (appo.equals("1"))
					checkChangePwd.setSelected(true);
				else
					checkChangePwd.setSelected(false);
			}

			appo="";
			tester = new PropertyBean();
			tester.setName("ACCOUNT_SEND_EMAIL_ON_CHANGE_PASSWORD_ENABLE");
			index = propList.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) propList.get(index)).getValue();
			}
			logger.debug("-Res.ACCOUNT_SEND_EMAIL_ON_CHANGE_PASSWORD_ENABLE- : " + appo);
			if (appo != null) {
				if (appo.equalsIgnoreCase("1"))
					checkNotification.setSelected(true);
				else
					checkNotification.setSelected(false);
			}
			
			
			appo="";
			tester = new PropertyBean();
			tester.setName("ACCOUNT_SEND_EMAIL_ON_CHANGE_PASSWORD_TEMPLATE");
			index = propList.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) propList.get(index)).getValue();
			}
			logger.debug("-Res.ACCOUNT_SEND_EMAIL_ON_CHANGE_PASSWORD_TEMPLATE- : " + appo);
			// Matches the stored template name, ignoring case, against the entries currently in
			// sfNotification and selects that entry; when none matches, index 0 is selected.
			if (appo != null)
			{
				boolean found = false;
				for (int i = 0; i < sfNotification.getSize(); ++i) {
					EmailTemplateBean flowB = (EmailTemplateBean) sfNotification.getObjectAtIndex(i);
					if (flowB.getName().equalsIgnoreCase(appo)) {
						sfNotification.setSelectedIndex(i);
						found = true;
						break;
					}
				}
				
				if (!found)
				{
					sfNotification.setSelectedIndex(0);
				}
			}
			
			tester = new PropertyBean();
			tester.setName("ACCOUNT_CREATION_USER_ATTRIBUTES");
			index = propList.indexOf(tester);
			appo = "";
			if (index > -1) {
				appo = ((PropertyBean) propList.get(index)).getValue();
			}
			logger.debug("-ACCOUNT_CREATION_USER_ATTRIBUTES- : " + appo);
			if (appo != null) {
				if (appo.equals("1"))
					checkPersonAttrs.setSelected(true);
				else
					checkPersonAttrs.setSelected(false);
			}
		}catch (ExceptionConsole e)
		{
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * Reloads every control from the stored properties.
	 */
	public void refresh() {
		visualizzaDati();
	}

	/**
	 * Does nothing; the controls are filled by refresh.
	 */
	public void init(AbstractBean ab) {

	}

	public void clear() {

	}

	/**
	 * Loads the attribute names only on the first call; later calls return at once because hashSet
	 * is already set.
	 */
	public void initHashSet() throws ExceptionConsole {
		if (hashSet != null) {
			return;
		} else {
			hashSet = new HashSet<String>();
			for (PropertyBean pb : mdUserAttr.find(null, null)) {
				hashSet.add(pb.getName().toUpperCase());
			}
		}
	}
	/**
	 * Assigned in createUserIDComponent, where it is added to the user ID field; the save path
	 * also calls it directly to rerun the policy check.
	 */
	private HasValue.ValueChangeListener keyStrokeListener;
	/**
	 * Read-only picker over the user attributes: a single NAME column, with add, remove and the
	 * navigation row removed; the attribute popup reads its selected bean on OK.
	 */
	class AttrListTable extends DefaultPMPaneTable<PropertyBean> {
		private static final long serialVersionUID = -7263416755361092754L;

		public AttrListTable(IModel model) {
			super(model);
			setMainScreen(null, new Extent(0));

			PMTableColumns colTable = new PMTableColumns();
			colTable.addColumn("NAME");

			IdeasTableModel tabModel = new IdeasTableModel(colTable);
			this.setTable(tabModel, null, null);
			disabilitaAdd();
			disabilitaRemove();
			removeNavigationRow();
		}

		@Override
		public void refresh() {
			// Loads the table rows from the model with no filter.
			start(null, null);
		}

		public void init(AbstractBean ab) {

		}

		public void navigator_Select() {
		}
	}
	
	/**
	 * Places the action buttons above the content.
	 */
	public boolean isPlaceButtonsOnTop(){
		return true;	
	}
	
	
	/**
	 * Loads the email templates matching the type value set on the probe bean, then widens the
	 * select field to fit the longest name; on failure the list is left empty.
	 */
	private void initNotificationList(){
		try {	
			MdEmailTemplate mdTemplate = new MdEmailTemplate();
			EmailTemplateBean bean = new EmailTemplateBean();
			bean.setType(6L);
			BeanList<EmailTemplateBean> templates =mdTemplate.find(bean, null);
			sfNotification.setModel(new DefaultListModel(templates.toArray()));
			setNotificationUIListSize();
		} catch (ExceptionConsole e) {
			sfNotification.setModel(new DefaultListModel());
		}
	}
	
	private void setNotificationUIListSize() {	     
		try {
			int ddSize = 0;
			int templateNameLength = ddSize;
			// Finds the longest template name, starting from 0, so an empty list keeps the base
			// width.
			for (int i = 0; i < sfNotification.getSize(); ++i) {
				EmailTemplateBean flowB = (EmailTemplateBean) sfNotification.getObjectAtIndex(i);
				String templateName = flowB.getName();
				templateNameLength = templateName.length();
				if (templateNameLength > ddSize) {
					ddSize = templateNameLength;	             	
				}
			}
			// The width grows by 5 px per character of the longest name, added to the 150 px
			// base width: a 20-character name gives 250 px. Any error falls back to
			// 150 px.
			sfNotification.setWidth(new Extent(ddSize*5+150, Extent.PX));
		} catch (Exception e) {
			sfNotification.setWidth(new Extent(150, Extent.PX));
			logger.debug("Error occurred when trying to set the Notification dropdown width : " + e.getMessage(), e);
		}
	}
}

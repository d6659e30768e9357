/*
 * Builds a Vaadin pane where a user enters a current password, a new password and its
 * confirmation, and checks those entries. There are two separate setups. The user/isSelfChange
 * constructor builds a simpler grid through initComponents_new, and checkPwd_new checks it. The
 * other constructors build a policy-aware grid through initComponents, and checkPwd checks it
 * using the PasswordPolicy and PwdRulePane they receive. Listeners on the fields set or clear
 * component errors as the user types, and checkPwd reads those same errors, so the listeners and
 * the check share field state.
 */
package com.ibm.igi.toolkit.web.component.login.internal;

import com.jaldefen.logger.ILogger;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Table;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.data.HasValue;
import com.vaadin.event.FieldEvents;
import com.vaadin.server.UserError;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.JavaScript;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CambioPwdPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -7858945042595802573L;
	
	/**
	 * Keys looked up in affectedAccountsColumns; each value found is a message key used for a
	 * column caption of the affected-accounts table.
	 */
	private static final String FIRST_COLUMN = "FIRST_COLUMN";
	private static final String SECOND_COLUMN = "SECOND_COLUMN";
	/**
	 * Upper bound on the number of rows the affected-accounts table shows at once.
	 */
	private static final int MAX_ROWS = 10;
	
	private PasswordField oldPwd;
	private PasswordField pwd;
	private PasswordField confermaPwd;

	private Label lblOldPwd;
	
    protected transient ILogger logger = LogConsole.getLogger();

	private String pwdChangeInstruction = "";

	/**
	 * Whether the current password has to be entered
	 */
	private boolean isCurrentPwdRequired;

	private PasswordPolicy pwdPolicy;

	private PwdRulePane pwdRulePane;

	/**
	 * Result of the latest policy validation, where an empty list means every rule passed; both
	 * the live listener on pwd and checkPwd overwrite it.
	 */
	private List<PasswordPolicy.State> state = new ArrayList<PasswordPolicy.State>();

	private String user;
	private PasswordField oldPwd_new;

	private DefaultListModel listAccountConfig;
	/**
	 * Builds the simpler form through initComponents_new. When isSelfChange is false the
	 * current-password row is hidden and checkPwd_new skips the current-password check. The fields
	 * of the other setup, such as oldPwd and pwdPolicy, stay unset on this path.
	 */
	public CambioPwdPane(String user,boolean isSelfChange) {
		super();
		this.user = user;
		initComponents_new();
		this.isSelfChange = isSelfChange;

		if(!isSelfChange){
			lblOldPwd.setVisible(false);
			oldPwd_new.setVisible(false);
		}
	}

	/**
	 * Fills oldPwd_new, pwd and confermaPwd in a two-column grid of label/field pairs headed by
	 * the user name, with columns of 40px and 60px inside a grid 95% wide.
	 */
	private void initComponents_new(){
		Grid griglia = new Grid(2);
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setColumnWidth(0, new Extent(40, Extent.PX));
		griglia.setColumnWidth(1, new Extent(60, Extent.PX));

		Label lblUser = new Label(IdeasMessages.getCommonString("cambiapwdwin.utente"));
		lblUser.setStyleName("display-label-bold");
		griglia.add(lblUser);
		griglia.setComponentAlignment(lblUser, Alignment.MIDDLE_RIGHT);

		Label lUser = new Label(user);
		lUser.setStyleName("display-label-bold");
		griglia.add(lUser);
		griglia.setComponentAlignment(lUser, Alignment.MIDDLE_LEFT);


		lblOldPwd = new Label(IdeasMessages.getCommonString("cambiapwdwin.oldPassword"));
		lblOldPwd.setStyleName("display-label-bold");
		griglia.add(lblOldPwd);

		oldPwd_new = new PasswordField();
		oldPwd_new.setWidth(new Extent(90, Extent.PERCENT));
		griglia.add(oldPwd_new);

		Label lblPwd = new Label(IdeasMessages.getCommonString("cambiapwdwin.password"));
		lblPwd.setStyleName("display-label-bold");
		griglia.add(lblPwd);
		griglia.setComponentAlignment(lblPwd, Alignment.MIDDLE_RIGHT);

		pwd = new PasswordField();
		pwd.setWidth(new Extent(90, Extent.PERCENT));
		griglia.add(pwd);

		Label lblConfermaPwd = new Label(IdeasMessages.getCommonString("cambiapwdwin.confermapwd"));
		lblConfermaPwd.setStyleName("display-label-bold");
		griglia.add(lblConfermaPwd);
		griglia.setComponentAlignment(lblConfermaPwd, Alignment.MIDDLE_RIGHT);

		confermaPwd = new PasswordField();
		confermaPwd.setWidth(new Extent(90, Extent.PERCENT));
		griglia.add(confermaPwd);

		add(griglia);

	}
	
	private boolean isSelfChange;
	private boolean hasPwdSyncCfgEnabled =  false;
	private HashMap<String, String> accountUserMap;
	/**
	 * Enables or disables the live password validation in the UI
	 */
	private boolean isPasswordValidationEnabled = true;
	/**
	 * Each map contributes its entries as rows of the affected-accounts table; only initComponents
	 * reads it, so it must be assigned before that call.
	 */
	private List<Map<String, String>> accountUserMapList;
	/**
	 * Maps FIRST_COLUMN and SECOND_COLUMN to caption message keys; it is needed whenever
	 * accountUserMapList is non-empty.
	 */
	private HashMap<String, String> affectedAccountsColumns;
	
	 
	/**
	 * Live validation stays on here because isPasswordValidationEnabled keeps its field default of
	 * true when initComponents runs.
	 */
	public CambioPwdPane(boolean isCurrentPwdRequired, PasswordPolicy pwdPolicy, PwdRulePane pwdRulePane, String pwdChangeInstruction)
	{
		this.isCurrentPwdRequired = isCurrentPwdRequired;
		this.pwdPolicy = pwdPolicy;
		this.pwdRulePane = pwdRulePane;
		this.pwdChangeInstruction = pwdChangeInstruction;
		
		initComponents();

		if (!this.isCurrentPwdRequired) {
			lblOldPwd.setVisible(false);
			oldPwd.setVisible(false);
		}
		oldPwd.setImmediate(true);
		setMargin(true);
	}

	/**
	 * Fields are assigned before initComponents because it reads isPasswordValidationEnabled to
	 * decide whether to attach the live listener on pwd.
	 */
	public CambioPwdPane(boolean isCurrentPwdRequired, PasswordPolicy pwdPolicy, PwdRulePane pwdRulePane, String pwdChangeInstruction, boolean isPasswordValidationEnabled)
	{
		this.isCurrentPwdRequired = isCurrentPwdRequired;
		this.pwdPolicy = pwdPolicy;
		this.pwdRulePane = pwdRulePane;
		this.pwdChangeInstruction = pwdChangeInstruction;
		this.isPasswordValidationEnabled = isPasswordValidationEnabled;
		initComponents();

		if (!this.isCurrentPwdRequired) {
			lblOldPwd.setVisible(false);
			oldPwd.setVisible(false);
		}
		oldPwd.setImmediate(true);
		setMargin(true);
	}

	public CambioPwdPane(boolean isCurrentPwdRequired, PasswordPolicy pwdPolicy, PwdRulePane pwdRulePane, String pwdChangeInstruction, HashMap<String, String> accountUserMap, boolean isPasswordValidationEnabled)
	{
		this.isCurrentPwdRequired = isCurrentPwdRequired;
		this.pwdPolicy = pwdPolicy;
		this.pwdRulePane = pwdRulePane;
		this.pwdChangeInstruction = pwdChangeInstruction;
		this.accountUserMap = accountUserMap;
		this.isPasswordValidationEnabled = isPasswordValidationEnabled;
		
		initComponents();

		if (!this.isCurrentPwdRequired) {
			lblOldPwd.setVisible(false);
			oldPwd.setVisible(false);
			// With the current-password row hidden, focus goes straight to the new-password field.
			pwd.focus();
		}
		oldPwd.setImmediate(true);
		setMargin(true);
	}
	
	/**
	 * The only constructor that sets accountUserMapList and affectedAccountsColumns, so it is the
	 * only one that can produce the affected-accounts table.
	 */
	public CambioPwdPane(boolean isCurrentPwdRequired, PasswordPolicy pwdPolicy, PwdRulePane pwdRulePane, String pwdChangeInstruction, List<Map<String, String>> accountUserMapList, boolean isPasswordValidationEnabled, HashMap<String, String> affectedAccountsColumns)
	{
		this.isCurrentPwdRequired = isCurrentPwdRequired;
		this.pwdPolicy = pwdPolicy;
		this.pwdRulePane = pwdRulePane;
		this.pwdChangeInstruction = pwdChangeInstruction;
		this.accountUserMapList = accountUserMapList;
		this.isPasswordValidationEnabled = isPasswordValidationEnabled;
		this.affectedAccountsColumns = affectedAccountsColumns;
		
		initComponents();

		if (!this.isCurrentPwdRequired) {
			lblOldPwd.setVisible(false);
			oldPwd.setVisible(false);
			pwd.focus();
		}
		oldPwd.setImmediate(true);
		setMargin(true);
	}

	/**
	 * Builds the policy-aware form: current password, new password with optional live validation,
	 * confirmation, an optional affected-accounts table and an optional instruction line, all
	 * added to the pane in one vertical layout.
	 */
	private void initComponents() {
		Grid griglia = new Grid(2);
		griglia.setSizeFull();
		lblOldPwd = new Label(IdeasMessages.getCommonString("cambiapwdwin.oldPassword"));
		lblOldPwd.setStyleName("display-label-bold");
		lblOldPwd.setWidth("140px");
		griglia.add(lblOldPwd);

		oldPwd = new PasswordField(); 
		// The focus and blur scripts below find the input element by this id, so renaming it means
		// changing both scripts too.
		oldPwd.setId("current_password");
		oldPwd.setPlaceholder(IdeasMessages.getCommonString("cambiapwdwin.oldPassword.hint"));
		oldPwd.setDescription(IdeasMessages.getCommonString("cambiapwdwin.oldPassword.hint"));
		oldPwd.setWidth("240px");
		  
		oldPwd.addFocusListener(new FieldEvents.FocusListener() {
		    private static final long serialVersionUID = -6466920457040166841L;

			@Override
		    public void focus(FieldEvents.FocusEvent event) {
		      JavaScript.getCurrent().execute("document.getElementById(\"current_password\").setAttribute(\"type\",\"password\");");
		    }
		});
		 
		// When the field loses focus while empty, the element's type switches to text; the focus
		// listener above switches it back to password.
		oldPwd.addBlurListener(new FieldEvents.BlurListener() {
			    private static final long serialVersionUID = 2849736355674640308L;

				@Override
		    public void blur(FieldEvents.BlurEvent event) {
				if(oldPwd.isEmpty()){
					JavaScript.getCurrent().execute("document.getElementById(\"current_password\").setAttribute(\"type\",\"text\");");
		    	}
		    }
		}); 
		griglia.add(oldPwd);
		

		Label lblPwd = new Label(IdeasMessages.getCommonString("cambiapwdwin.password"));
		lblPwd.setStyleName("display-label-bold");
		lblPwd.setWidth("140px");
		griglia.add(lblPwd);

		pwd = new PasswordField();
		pwd.setId("new_password");
		pwd.setWidth("240px");

		// Live validation only when isPasswordValidationEnabled is set
		if(isPasswordValidationEnabled) {
			// Runs the policy on every value change. If all rules pass, the rule pane is marked
			// met and the field error is cleared; otherwise the pane shows the failed rules and
			// the field gets an error. The lambda is cast to Serializable so the listener can be
			// serialized with the component.
			pwd.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
				state = pwdPolicy.validate((String) event.getValue());
				if (state.isEmpty()) {
					pwdRulePane.updateRulesCriteriaMet();
					pwd.setComponentError(null);
				} else {
					pwdRulePane.setRulesState(state);
					pwd.setComponentError(new UserError(IdeasMessages.getCommonString("cambiapwdwin.msg.pwdrequirementsnotmet")));
				}
			});
		}
		griglia.add(pwd);

		Label lblConfermaPwd = new Label(IdeasMessages.getCommonString("cambiapwdwin.confermapwd"));
		lblConfermaPwd.setStyleName("display-label-bold");
		lblConfermaPwd.setWidth("140px");
		griglia.add(lblConfermaPwd);

		confermaPwd = new PasswordField();
		confermaPwd.setId("confirm_password");
		confermaPwd.setWidth("240px");
		// Clears any mismatch or empty error when the user returns to the confirmation field;
		// checkPwd refuses while such an error remains, so this is what lets a corrected entry
		// pass.
		confermaPwd.addFocusListener((FieldEvents.FocusListener & Serializable) event -> {
				if(confermaPwd.getComponentError() != null) {
					confermaPwd.setComponentError(null);
				}
		});
		// Flags a mismatch when the two texts differ, for example "abc1" against "abc2"; checkPwd
		// relies on this error and does not compare the two fields itself.
		confermaPwd.addBlurListener((FieldEvents.BlurListener & Serializable)event -> {
				String newPwd = pwd.getText();
				String confirmPwd = confermaPwd.getText();
				if (!newPwd.equals(null) && !confirmPwd.equals(null) && !newPwd.equals(confirmPwd)) {
					confermaPwd.setComponentError(new UserError(IdeasMessages.getCommonString("cambiapwdwin.msg.pwddiverse")));
				}
		});
		griglia.add(confermaPwd);
		
		if (accountUserMapList != null && accountUserMapList.size() > 0) {
			Label lblTable = new Label(IdeasMessages.getCommonString("cambiapwdwin.table.affectedAccounts.label.newlabel"));
			lblTable.setStyleName("display-label-bold");
			lblTable.setWidth("140px");
			griglia.add(lblTable);
			Table table = new Table();
			table.setWidth("100%");
			table.setHeight("150px");
			// i counts entries from 1, so after the loop it is one more than the number of rows;
			// inserting at i-1 always appends, which flattens all maps in list order.
			int i = 1;
			List<Map.Entry<String, String>> entries = new ArrayList<>();
			for(Map<String, String> map : accountUserMapList) {
				for(Map.Entry<String, String> entry : map.entrySet()) {
					entries.add(i-1, entry);
					i++;
				}
			}
			table.setDataProvider(new DefaultListModel(entries));
			table.addColumn(new ColValueProvider(0)).setId("AccountCfg").setCaption(IdeasMessages.getCommonString(affectedAccountsColumns.get(FIRST_COLUMN)));
			table.addColumn(new ColValueProvider(1)).setId("AccountId").setCaption(IdeasMessages.getCommonString(affectedAccountsColumns.get(SECOND_COLUMN)));
			// Page length follows i, capped at MAX_ROWS: 3 entries give i = 4 and a page length of
			// 4, while 12 entries give i = 13 and the cap of 10.
			if (i <= MAX_ROWS) {
				table.setPageLength(i); 
			}
			else {
				table.setPageLength(MAX_ROWS);
			}
			griglia.add(table);

		}
		
		Label pwdChangeInstructionLabel = new Label(pwdChangeInstruction);
		VerticalLayout layout = null;
		// A blank Label separates the instruction text from the grid; with a null or empty
		// instruction, only the spacer and the grid are shown.
		if (pwdChangeInstruction != null && pwdChangeInstruction.length() > 0) {			
			layout = new VerticalLayout(pwdChangeInstructionLabel, new Label(), griglia);
			logger.debug("CambioPwdPane this.pwdChangeInstruction: " + pwdChangeInstruction);
		} else {		
			layout = new VerticalLayout(new Label(), griglia);
		}
		layout.setSpacing(true);

		add(layout);
	}

	/**
	 * Checks the simpler form and throws an ExceptionConsole with a warning popup type and a
	 * BackendException code. The code is 42 when self change is on and the current password is
	 * empty, 40 when new and confirmation differ (case-sensitive), and 41 when either is empty.
	 * The current-password check runs first, so an all-empty form reports 42 in self-change mode
	 * and 41 otherwise.
	 */
	public void checkPwd_new() throws ExceptionConsole {

		String oldPwd_new = this.oldPwd_new.getText();
		String pwd1 = pwd.getText();
		String pwd2 = confermaPwd.getText();
		if( (isSelfChange) && (oldPwd_new == null || oldPwd_new.equalsIgnoreCase("")) ) {
			throw new ExceptionConsole(new BackendException(42,IdeasMessages.getCommonString("cambiapwdwin.msg.pwdnull")), MD2.POPUP_TYPE.TYPE_WARNING.getValue()); // pwd null
		}
		if (pwd1 != null && pwd2 != null && !pwd1.equalsIgnoreCase("") && !pwd2.equalsIgnoreCase("")) {
			if (!pwd1.equals(pwd2)) {
				throw new ExceptionConsole(new BackendException(40,IdeasMessages.getCommonString("cambiapwdwin.msg.pwddiverse")), MD2.POPUP_TYPE.TYPE_WARNING.getValue()); // pwd diverse
			}
		} else {
			throw new ExceptionConsole(new BackendException(41,IdeasMessages.getCommonString("cambiapwdwin.msg.pwdnull")), MD2.POPUP_TYPE.TYPE_WARNING.getValue()); // pwd null
		}
	}

	/**
	 * Returns true only when every policy rule passes, the confirmation field has no error, and
	 * the confirmation is not empty. The new-password error is cleared first and set again only on
	 * a policy failure. An empty confirmation gets an error that stays until the focus listener
	 * clears it, so repeated calls keep returning false until then.
	 */
	public boolean checkPwd() {
		state = pwdPolicy.validate(pwd.getText());
		pwd.setComponentError(null);
		if(confermaPwd.getComponentError() != null) {
			return false;
		}
		if (state.isEmpty()) {
			pwdRulePane.updateRulesCriteriaMet();
			String confirmPwdString = confermaPwd.getText();
			if(confirmPwdString==null||confirmPwdString.equalsIgnoreCase(""))
			{
				confermaPwd.setComponentError(new UserError(IdeasMessages.getCommonString("cambiapwdwin.msg.pwdnull")));
				return false;
			}
			return true;
		} else {
			pwdRulePane.setRulesState(state);
			pwd.setComponentError(new UserError(IdeasMessages.getCommonString("cambiapwdwin.msg.pwdrequirementsnotmet")));
			return false;
		}
	}

	/**
	 * Returns the simpler form's current password when oldPwd_new was built, otherwise the text of
	 * the policy-aware form's oldPwd.
	 */
	public String getOldPwd_new() {
		if (oldPwd_new != null) {
			return oldPwd_new.getText();
		}
		return oldPwd.getText();
	}
	
	public String getOldPwd() {
		return oldPwd.getText();
	}

	public String getPwd() {
		return pwd.getText();
	}

}

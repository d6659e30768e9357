/*
 * Builds a horizontal split panel that pairs a new-password field and a confirmation field with a
 * rule pane for the given policy. initComponents builds both sides and swaps their order for
 * right-to-left locales. Every change to the new-password field is validated against the policy;
 * the result updates the rule pane and the field's error marker. The confirmation field carries a
 * validator that compares it with the new-password field. Callers use getPwd to read the value and
 * checkPwd to reject empty or mismatched input with a localized Exception.
 */
package com.ibm.igi.jaldefen.pm.console.component.pwd;

import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.login.internal.PwdRulePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.data.HasValue;
import com.vaadin.data.ValidationResult;
import com.vaadin.data.ValueContext;
import com.vaadin.data.ValueProvider;
import com.vaadin.data.validator.AbstractValidator;
import com.vaadin.server.Sizeable;
import com.vaadin.server.UserError;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PwdPolicySplitPanel extends HorizontalSplitPanel{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 7587653074125000919L;
	private PasswordPolicy pwdPolicy;
	private PasswordField pwd;
	private PasswordField confermaPwd;
	private Ctrl ctrl;
	private PwdRulePane pwdRulePane;
	private VerticalLayout ruleLayout;
	private AccountBean accountBean;
	int fieldWidth = 200;
	boolean hasPwdSyncEnabled;
	/**
	 * Unmet rule states from the last validation of the new password; an empty list means every
	 * rule is met.
	 */
	private List<PasswordPolicy.State> state= new ArrayList<PasswordPolicy.State>();
	
	 private static final int MAX_ROWS=10;


	public PwdPolicySplitPanel(AccountBean accountBean, PasswordPolicy pwdPolicy, boolean hasPwdSyncEnabled) {
		super();
		this.accountBean = accountBean;
		this.pwdPolicy = pwdPolicy;
		this.hasPwdSyncEnabled = hasPwdSyncEnabled;
		initComponents();
	}

	public PwdPolicySplitPanel(Ctrl ctrl, AccountBean accountBean, PasswordPolicy pwdPolicy, boolean hasPwdSyncEnabled) {
		super();
		this.ctrl = ctrl;
		this.accountBean = accountBean;
		this.pwdPolicy = pwdPolicy;
		this.hasPwdSyncEnabled = hasPwdSyncEnabled;
		initComponents();
	}

	public void initComponents() {
		// 350 px for the first component: the password side in LTR, the rule side in RTL.
		setSplitPosition(350f, Sizeable.Unit.PIXELS);
		Component pwdChangeComponent = createPwdChangePane();
		Component rulePwdComponent = createRulePwdPane();
		boolean isRtl = BIDIUtils.isRTLLocale(Console.getApp().getLocale());
		if (isRtl) {
			setFirstComponent(rulePwdComponent);
			setSecondComponent(pwdChangeComponent);
		} else {
			setFirstComponent(pwdChangeComponent);
			setSecondComponent(rulePwdComponent);
		}
	}

	private Component createPwdChangePane() {

		VerticalLayout vL = new VerticalLayout();
		vL.setHeight("90%");

		Grid gridMain = new Grid(2);
		gridMain.setStyleName("Default.LayoutGrid");
		vL.addComponent(gridMain);
		vL.setComponentAlignment(gridMain, Alignment.MIDDLE_CENTER);

		createChangePwdComponent(gridMain);

		return vL;

	}

	private Component createRulePwdPane() {
		// Stored in a field so the value-change listener in createNewPasswordRow can update the
		// rule display.
		pwdRulePane = new PwdRulePane(pwdPolicy);
		ruleLayout = new VerticalLayout();
		ruleLayout.addComponent(pwdRulePane);
		return ruleLayout;
	}

	private void createChangePwdComponent(Grid gridMain) {

		Label lblPwd = new Label(Messages.getString("account.manage.pwd") + " *");
		lblPwd.setStyleName("display-label-bold");
		gridMain.add(lblPwd);

		// Must run before the confirmation validator is built below, because that validator
		// captures this.pwd; built earlier, it would hold null.
		gridMain.add(createNewPasswordRow());

		Label lblConfermaPwd = new Label(Messages.getString("account.manage.pwd.confirm") + " *");
		lblConfermaPwd.setStyleName("display-label-bold");

		gridMain.add(lblConfermaPwd);

		Row rowConfermaPwd = new Row();
		rowConfermaPwd.setSizeUndefined();

		this.confermaPwd = new PasswordField();
		this.confermaPwd.setWidth(new Extent(this.fieldWidth, Extent.PX));
		// the confirmation must match the new password field
		this.confermaPwd.addValidator(new ConfirmPasswordValidator(this.pwd));
		this.confermaPwd.setImmediate(true);
		this.confermaPwd.setVisible(true);
		rowConfermaPwd.add(this.confermaPwd);

		gridMain.add(rowConfermaPwd);

	}

	private Component createNewPasswordRow() {
		Row row = new Row();
		row.setSizeUndefined();
		this.pwd = new PasswordField();
		this.pwd.setWidth(new Extent(this.fieldWidth, Extent.PX));
		this.pwd.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
			// Runs on every change. With an empty state list the rules are marked met and the
			// error cleared; otherwise the failing states are shown and the field is flagged.
			state = pwdPolicy.validate((String) event.getValue());
			if (state.isEmpty()) {
				pwdRulePane.updateRulesCriteriaMet();
				pwd.setComponentError(null);
			}
			else {
				pwdRulePane.setRulesState(state);
				pwd.setComponentError(new UserError(Messages.getString("account.manage.pwdrequirementsnotmet")));
			}
		});
		this.pwd.setVisible(true);
		row.add(this.pwd);
		return row;
	}

	public String getPwd() {
		return this.pwd.getText();
	}

	public void checkPwd() throws Exception {
		String pwd1 = this.pwd.getText();
		String pwd2 = this.confermaPwd.getText();

		// Rejects only when both values are null or both empty; "" with "abc" passes here and then
		// fails the mismatch check below.
		if ((pwd1 == null && pwd2 == null)
				|| ("".equalsIgnoreCase(pwd1) && "".equalsIgnoreCase(pwd2))) {
			throw new Exception(Messages.getCommonString("cambiapwdwin.msg.pwdnull"));
		}

		// Exact, case-sensitive comparison, unlike the case-insensitive empty check above.
		if (!pwd1.equals(pwd2)) {
			throw new Exception(Messages.getCommonString("cambiapwdwin.msg.pwddiverse"));
		}

	}

	public void clear() {
		this.pwd.clear();
		this.confermaPwd.clear();
	}

	/**
	 * The message passed to super is the error shown when the confirmation does not match.
	 */
	class ConfirmPasswordValidator extends AbstractValidator<String> {
		private static final long serialVersionUID = -1301223268343200150L;

		private PasswordField pwd;

		public ConfirmPasswordValidator(PasswordField pwd) {
			super(IdeasMessages.getCommonString("cambiapwdwin.msg.pwddiverse"));
			this.pwd = pwd;
		}

		@Override
		public ValidationResult apply(String value, ValueContext context) {
			String confirmPassword = value;
			// Compares the confirmation value with the new-password field's current text by exact
			// equality.
			return toResult(value, this.pwd.getText().equals(confirmPassword));
		}
	}



	/**
	 * Turns a map entry into a cell value: column 0 gives the key, any other column gives the
	 * value.
	 */
	class ColValueProvider implements ValueProvider<Map.Entry<String, String>, Object> {

		private int col = 0;

		public ColValueProvider(int col) {
			this.col = col;
		}

		@Override
		public Object apply(Map.Entry<String, String> source) {
			if (this.col == 0)
				return source.getKey();
			else
				return source.getValue();
		}
	}

}

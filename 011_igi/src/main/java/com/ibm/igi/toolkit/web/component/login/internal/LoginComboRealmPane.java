/*
 * Login form that lays out a user field, a password field and an error label in a grid inside a
 * column. Pressing enter in the password field sends the "OK" command to the listener passed to
 * the constructor, and the getters return the current field text. getRealm returns the admin realm
 * key, which nothing in this class changes. setErrorText clears both fields and shows the message.
 */
package com.ibm.igi.toolkit.web.component.login.internal;

import com.jaldefen.security.SecurityContext;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;

public class LoginComboRealmPane extends ALoginRealmPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";

	private static final long serialVersionUID = 254017706766271371L;

	/**
	 * Fixed width of 150 pixels given to the password field.
	 */
	private static final Extent PX_200 = new Extent(150, Extent.PX);

	private TextField userText;

	private PasswordField passwordText;

	/**
	 * Replaced with a new label in initComponents; setErrorText writes to the replacement, which
	 * is the one added to the grid.
	 */
	private Label lblError = new Label();

	private SelectField selectFieldRealmType;

	private SelectField selectFieldRealm;

	/**
	 * Receives "OK" actions from the password field and from buttons built by generateLoginButton.
	 * It must be assigned before initComponents runs, because that method registers it.
	 */
	private final ActionListener l;

	private Label lblRealm = new Label();

	private Grid layoutGrid = new Grid();

	private static final String EVENT_CHANGE = "change_selected_realm";

	/**
	 * Value returned by getRealm; never reassigned here.
	 */
	private String realmAdmin = SecurityContext.ADMIN_REALM_KEY;

	public LoginComboRealmPane(ActionListener l) {
		this.l = l;
		initComponents();
	}

	private void initComponents() {

		new LoginWindowPane();

		Label lblUser = new Label(IdeasMessages
				.getCommonString("loginwin.label.user")
				+ IdeasMessages.getCommonString("colon.text"));
		lblUser.setStyleName("display-label-bold");
		layoutGrid.add(lblUser);

		userText = new TextField();
		// Field ids come from the USERID and PASSWORD names of LoginWindowPane.LoginInfo.
		userText.setId(LoginWindowPane.LoginInfo.USERID.name());
		userText.setStyleName("Default.TextField");
		layoutGrid.add(userText);

		Label lblPassword = new Label();
		lblPassword.setText(IdeasMessages
				.getCommonString("loginwin.label.pwd")
				+ IdeasMessages.getCommonString("colon.text"));
		lblPassword.setStyleName("display-label-bold");
		layoutGrid.add(lblPassword);

		passwordText = new PasswordField();
		passwordText.setId(LoginWindowPane.LoginInfo.PASSWORD.name());
		passwordText.setStyleName("Default.TextField");
		passwordText.setWidthOverride(PX_200);
		// Gives enter in the password field the same command as the login button, so one listener
		// handles both.
		passwordText.setActionCommand("OK");
		passwordText.addActionListener(this.l);
		layoutGrid.add(passwordText);

		// An empty controls row sits between the password field and the error message row.
		Row controlsRow = new Row();

		layoutGrid.add(controlsRow);

		lblError = new Label();
		lblError.setStyleName("display-label-bold");
		Row errorMsgRow = new Row();
		errorMsgRow.add(lblError);
		layoutGrid.add(errorMsgRow);

		Column mainColumn = new Column();
		mainColumn.add(layoutGrid);
		add(mainColumn);
	}

	/**
	 * Builds a login button whose id and action command are both "OK", sent to the same listener
	 * as the password field.
	 */
	private Button generateLoginButton() {
		Button bLogin = new Button(IdeasMessages
				.getCommonString("loginwin.button.login"));
		bLogin.setStyleName("Icon-Button-TextOnly");
		bLogin.setId("OK");
		bLogin.setActionCommand("OK");
		bLogin.addActionListener(this.l);

		return bLogin;
	}

	/**
	 * On the change command, shows the realm label and selector only when the selected realm type
	 * equals the localized "users" text, ignoring case, and hides them for any other type.
	 */
	private ActionListener selectEvent = new ActionListener() {
		private static final long serialVersionUID = 3766563388597879951L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {

			String command = e.getActionCommand();
			if (command.equals(EVENT_CHANGE)) {
				String item = (String) selectFieldRealmType.getSelectedItem();

				if (IdeasMessages.getCommonString("users")
						.equalsIgnoreCase(item)) {
					lblRealm.setVisible(true);
					selectFieldRealm.setVisible(true);
				} else {
					lblRealm.setVisible(false);
					selectFieldRealm.setVisible(false);
				}
			}
		}
	};

	@Override
	public String getPwd() {
		return this.passwordText.getText();
	}

	@Override
	public String getUserID() {
		return this.userText.getText();
	}

	@Override
	public String getRealm() {
		return realmAdmin;
	}

	/**
	 * Clears both entries so the user must type them again, then shows the message.
	 */
	public void setErrorText(String txtError) {
		passwordText.setText(null);
		userText.setText(null);
		lblError.setText(txtError);
	}
}

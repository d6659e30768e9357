/*
 * Builds the standard user name and password login form, with the same split-panel layout and
 * listener wiring as the domain variant. It uses the generic user caption instead of the
 * domain-user one. The constructor stores the caller's listener and then builds the components.
 * Action events from the password field reach that listener with the command "OK", and the caller
 * reads the values back through getUserID and getPwd.
 */
package com.ibm.igi.toolkit.web.component.login.internal;

import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.ui.VerticalSplitPanel;

public class LoginPane extends ContentPane {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 254017706766271371L;
	/**
	 * A 200-pixel extent, applied to the password field through setWidthOverride.
	 */
	private static final Extent PX_200 = new Extent(200, Extent.PX);

	/** Nome utente */
	private TextField txtUser;

	/** Password */
	private PasswordField txtPassword;

	private final ActionListener listener;

	/** Label campo utente */
	private Label lblUser;

	/** Label password */
	private Label lblPassword;

	/**
	 * Costruttore.
	 */
	public LoginPane(final ActionListener listener) {

		// The listener must be set before initComponents, which attaches it to the password field.
		this.listener = listener;
		initComponents();
	}

	/**
	 * Inizializza i componenti del pannello
	 */
	private void initComponents() {

		setStyleName("content-box");
		final VerticalSplitPanel splitPane1 = new VerticalSplitPanel();
		// The top region is held at 114 pixels, measured here in the toolkit's Extent.PX unit.
		splitPane1.setSplitPosition(114f, Extent.PX);
		splitPane1.setStyleName("LoginExtSplit");
		add(splitPane1);


		final ContentPane contentPane1 = new ContentPane();
		// The empty pane is added first so that it occupies the top region and the grid goes into
		// the bottom one.
		splitPane1.addComponent(contentPane1);

		final Grid layoutGrid = new Grid();
		layoutGrid.setStyleName("LoginScreen.LayoutGrid");
		splitPane1.addComponent(layoutGrid);

		lblUser = new Label();
		lblUser.setStyleName("display-label-bold");
		// The caption is the localized user label followed by the localized colon text.
		lblUser.setText(IdeasMessages.getCommonString("loginwin.label.user")
				+ IdeasMessages.getCommonString("colon.text"));
		layoutGrid.add(lblUser);

		txtUser = new TextField();
		txtUser.setId("user");
		// Unlike the password field, the user field gets no explicit width here, so its size comes
		// from the style and its defaults.
		txtUser.setStyleName("Default.TextField");
		// Demo credential prefill, disabled
		boolean isPoc = false;
		if(isPoc)
			txtUser.setText("d");
		layoutGrid.add(txtUser);

		lblPassword = new Label();
		lblPassword.setText(IdeasMessages.getCommonString("loginwin.label.pwd")
				+ IdeasMessages.getCommonString("colon.text"));
		lblPassword.setStyleName("display-label-bold");
		layoutGrid.add(lblPassword);

		txtPassword = new PasswordField();
		if(isPoc)
			txtPassword.setValue("d");
		txtPassword.setId("pwd");
		txtPassword.setStyleName("Default.TextField");
		txtPassword.setWidthOverride(PX_200);
		// Events from the password field carry the command "OK" to the listener passed to the
		// constructor.
		txtPassword.setActionCommand("OK");
		txtPassword.addActionListener(listener);
		layoutGrid.add(txtPassword);

	}

	/**
	 * @return the pwd
	 */
	public String getPwd() {
		// Returns the password text as currently entered, with no trimming.
		return txtPassword.getText();
	}

	/**
	 * @return the userID
	 */
	public String getUserID() {
		// Returns the user field's current text exactly as typed.
		return txtUser.getText();
	}

}

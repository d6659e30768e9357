/*
 * Builds a three-field login form with user, password and realm, and implements the getters of
 * ALoginRealmPane by reading those fields. The layout follows the other login panes: an empty top
 * region in a split panel, then a grid of label and field pairs. Here the top region is 144 pixels
 * instead of 114. Only the password field is connected to the caller's listener, using the "OK"
 * command. The realm field comes last in the grid and sets the user field as its next focus
 * target.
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

public class LoginRealmPane extends ALoginRealmPane {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = 254017706766271371L;
	/**
	 * The width is a CSS-style string here, not an Extent, because it is passed to the string
	 * overload of setWidth.
	 */
	private static final String PX_200 = "200px";

	/** Nome utente */
	private TextField txtUser;

	/** Password */
	private PasswordField txtPassword;

	/** realm */
	private TextField txtRealm;
	
	private final ActionListener listener;

	/**
	 * Costruttore.
	 */
	public LoginRealmPane(final ActionListener listener) {
		// The listener must be assigned before initComponents, which registers it on the password
		// field.
		this.listener = listener;
		initComponents();
	}

	/**
	 * Inizializza i componenti del pannello
	 */
	private void initComponents() {

		setStyleName("content-box");
		final VerticalSplitPanel splitPane1 = new VerticalSplitPanel();
		// The top region is 144 pixels tall, which is taller than the 114 pixels used by the
		// two-field panes.
		splitPane1.setSplitPosition(144f, Extent.PX);
		splitPane1.setStyleName("LoginExtSplit");
		add(splitPane1);


		final ContentPane contentPane1 = new ContentPane();
		splitPane1.addComponent(contentPane1);

		final Grid layoutGrid = new Grid();
		layoutGrid.setStyleName("LoginScreen.LayoutGrid");
		splitPane1.addComponent(layoutGrid);


		// The labels are local variables here because nothing reads them after the layout is
		// built.
		final Label lblUser = new Label();
		lblUser.setStyleName("display-label-bold");
		lblUser.setText(IdeasMessages.getCommonString("loginwin.label.user")
				+ IdeasMessages.getCommonString("colon.text"));
		layoutGrid.add(lblUser);

		txtUser = new TextField();
		txtUser.setId("user");
		txtUser.setWidth(PX_200);
		txtUser.setStyleName("Default.TextField");
		layoutGrid.add(txtUser);

		final Label lblPassword = new Label();
		lblPassword.setText(IdeasMessages.getCommonString("loginwin.label.pwd")
				+ IdeasMessages.getCommonString("colon.text"));
		lblPassword.setStyleName("display-label-bold");
		layoutGrid.add(lblPassword);

		txtPassword = new PasswordField();
		txtPassword.setId("pwd");
		txtPassword.setStyleName("Default.TextField");
		txtPassword.setWidth("200px");
		txtPassword.setActionCommand("OK");
		// Only the password field reports actions, so finishing the user or realm fields does not
		// notify the listener.
		txtPassword.addActionListener(listener);
		layoutGrid.add(txtPassword);

		final Label lblRealm = new Label();
		lblRealm.setStyleName("display-label-bold");
		lblRealm.setText(IdeasMessages.getCommonString("loginwin.label.realm")
				+ IdeasMessages.getCommonString("colon.text"));
		layoutGrid.add(lblRealm);

		txtRealm = new TextField();
		txtRealm.setId("realm");
		txtRealm.setWidth(PX_200);
		txtRealm.setStyleName("Default.TextField");
		// Names the component with id "user", the user field above, as the focus target that
		// follows the realm field.
		txtRealm.setFocusNextId("user");
		layoutGrid.add(txtRealm);
		
		
	}

	/**
	 * @return the pwd
	 */
	@Override
	public String getPwd() {
		// Returns the password exactly as typed.
		return txtPassword.getText();
	}

	/**
	 * @return the userID
	 */
	@Override
	public String getUserID() {
		return txtUser.getText();
	}

	/**
	 * @return the realm
	 */
	@Override
	public String getRealm() {
		// Returns the realm text as typed, and an empty field gives its empty text.
		return txtRealm.getText();
	}

}

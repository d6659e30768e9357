/*
 * Builds a login form with a domain user name field and a password field inside a vertical split
 * panel, and hands the typed values back to the caller. The constructor keeps the caller's
 * listener and then builds the components. The password field sends action events to that listener
 * with the command "OK". The listener's owner is then expected to read the values through
 * getUserID and getPwd.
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
import com.vaadin.server.Sizeable;
import com.vaadin.ui.VerticalSplitPanel;

public class LoginDomainPane extends ContentPane {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = 254017706766271371L;
	/**
	 * A 200-pixel extent, used only for the password field's width.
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
	public LoginDomainPane(final ActionListener listener) {
		// The listener has to be stored before initComponents runs, because initComponents
		// registers it on the password field.
		this.listener = listener;
		initComponents();
	}

	/**
	 * Inizializza i componenti del pannello
	 */
	private void initComponents() {

		setStyleName("content-box");
		final VerticalSplitPanel splitPane1 = new VerticalSplitPanel();
		// Fixes the top region at 114 pixels, which the empty contentPane1 fills so that the form
		// grid sits below that band.
		splitPane1.setSplitPosition(114f, Sizeable.Unit.PIXELS);
		splitPane1.setStyleName("LoginExtSplit");
		add(splitPane1);
		
		final ContentPane contentPane1 = new ContentPane();
		// A Vaadin split panel puts the first added component in the top region and the second in
		// the bottom region, so the order of these two adds decides where the form appears.
		splitPane1.addComponent(contentPane1);

		final Grid layoutGrid = new Grid();
		layoutGrid.setStyleName("LoginScreen.LayoutGrid");
		splitPane1.addComponent(layoutGrid);

		// The grid receives label, field, label, field in this order, and it places them in that
		// sequence.
		lblUser = new Label();
		lblUser.setStyleName("display-label-bold");
		// The label text is the localized domain-user caption followed by the localized colon
		// text.
		lblUser.setText(IdeasMessages.getCommonString("loginwin.label.domainuser")
				+ IdeasMessages.getCommonString("colon.text"));
		layoutGrid.add(lblUser);

		txtUser = new TextField();
		txtUser.setId("user");
		txtUser.setWidth("200px");
		txtUser.setStyleName("Default.TextField");
		layoutGrid.add(txtUser);

		lblPassword = new Label();
		lblPassword.setText(IdeasMessages.getCommonString("loginwin.label.pwd")
				+ IdeasMessages.getCommonString("colon.text"));
		lblPassword.setStyleName("display-label-bold");
		layoutGrid.add(lblPassword);

		txtPassword = new PasswordField();
		txtPassword.setId("pwd");
		txtPassword.setStyleName("Default.TextField");
		txtPassword.setWidth(PX_200);
		// The "OK" command labels events from this field, so the shared listener can tell them
		// apart.
		txtPassword.setActionCommand("OK");
		txtPassword.addActionListener(listener);
		layoutGrid.add(txtPassword);

	}

	/**
	 * @return the pwd
	 */
	public String getPwd() {
		// Returns the field's current text as typed, so it is meant to be read after the listener
		// has fired.
		return txtPassword.getText();
	}

	/**
	 * @return the userID
	 */
	public String getUserID() {
		return txtUser.getText();
	}

}

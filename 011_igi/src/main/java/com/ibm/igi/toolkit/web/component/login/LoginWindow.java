/*
 * Builds a fixed-size modal login dialog: a vertical split panel holds the credentials pane on top
 * and a row with a login and a cancel button below it. Both buttons share one listener, which
 * turns their action command into a controller call, "login_OK" or "login_KO". The entered values
 * are read back through getUserID and getPwd, which pass the call on to the pane.
 */
package com.ibm.igi.toolkit.web.component.login;

import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.login.internal.LoginPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.VerticalSplitPanel;
import com.vaadin.ui.Window;

public class LoginWindow extends WindowPane {

	private static final long serialVersionUID = 8903887838914993751L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private LoginPane logPane;
	
	private Window mainWindow;
	
	private Ctrl ctrl;

	/**
	 * The listener field is set by its initializer before this body runs, so initLW can attach it
	 * to the buttons. ctrl is assigned only after initLW, and this works because the listener
	 * reads ctrl only when a button is clicked.
	 */
	public LoginWindow(final Ctrl ctrl, final Window p) {


		super(IdeasMessages.getCommonString("loginwin.titolo"), new Extent(334), new Extent(270));
		
		setStyleName("Window");
		setClosable(false);
		setResizable(false);
		initLW();
		setModal(true);
		
		this.ctrl = ctrl;
				
		mainWindow = p;
	}

	public void initLW() {

		// The pane gets the same listener as the buttons, so any "OK" or "NO" command it raises
		// goes through the same dispatch.
		logPane = new LoginPane(actionProcessor);
		
		VerticalSplitPanel splitPane = new VerticalSplitPanel();
		
		add(splitPane);
		
		Row controlsRow = new Row();
		controlsRow.setStyleName("MdRow");
		controlsRow.setDefaultComponentAlignment(Alignment.MIDDLE_CENTER);
		
		splitPane.setSecondComponent(controlsRow);
	
		//
		// buttons :
		//
		
		Button bLogin = new Button(IdeasMessages.getCommonString("loginwin.button.login"));
		bLogin.setStyleName("Icon-Button-TextOnly");
		bLogin.setActionCommand(COMMAND_OK);
		bLogin.addActionListener(actionProcessor);
		controlsRow.addComponent(bLogin);
		
		
		Button no = new Button(IdeasMessages.getCommonString("loginwin.button.annulla"));
		no.setStyleName("Icon-Button-TextOnly");
		no.setActionCommand(COMMAND_NO);
		no.addActionListener(actionProcessor);
		controlsRow.addComponent(no);

		splitPane.setFirstComponent(logPane);
		
	}


	private final static String COMMAND_OK = "OK";
	
	private final static String COMMAND_NO = "NO";
	
	private final ActionListener actionProcessor = new ActionListener() {

		private static final long serialVersionUID = -7431745993006490751L;

		public void actionPerformed(ActionEvent e) {
			
			String command = e.getActionCommand();
			
			// Login only notifies the controller and leaves the window open. Cancel closes the
			// window first and then reports "login_KO". Any other command is ignored.
			if (command.equals(COMMAND_OK)) {
				
				ctrl.execute("login_OK");

			} else if (command.equals(COMMAND_NO)) {

				close();
				
				ctrl.execute("login_KO");
			
			} 

		}
		
	};
	
	/**
	 * Works only after initLW has created the pane, which the constructor does.
	 */
	public String getUserID() {
		return logPane.getUserID();
	}

	public String getPwd() {
		return logPane.getPwd();
	}
	
	
}

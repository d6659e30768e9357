/*
 * Shows a movable, modal login window with no title and no close button. Its LoginComboRealmPane
 * collects the user ID, password and realm. The pane is given actionProcessor, which turns the OK
 * and NO commands into "login_OK" and "login_KO" on the Ctrl. The public getters return the values
 * entered in the pane.
 */
package com.ibm.igi.toolkit.web.component.login;

import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.login.internal.ALoginRealmPane;
import com.ibm.igi.toolkit.web.component.login.internal.LoginComboRealmPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Window;

public class LoginComboRealmWindow extends WindowPane {

	public final static String COPYRIGHT = 
				"Licensed Materials - Property of Acme\n" +
				"5725-T18\n" +
				"(C)Copyright Acme Corp. 2014-2016.\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	
	private static final long serialVersionUID = -9117556429226778747L;
	
	private ALoginRealmPane logPane;
	private final Ctrl ctrl;
	private Window mainWindow;

	/**
	 * Public command strings that actionProcessor matches when the pane fires an event.
	 */
	public static final String COMMAND_OK = "OK";
	public static final String COMMAND_NO = "NO";


	/**
	 * Crea la LoginWin.
	 * 
	 */
	public LoginComboRealmWindow(final Ctrl ctrl, Window window) {
		super(null, new Extent(650), new Extent(250));

		this.ctrl = ctrl;
		mainWindow = window;

		setClosable(false);
		setResizable(false);
		setMovable(true);

		setStyleName("Window.Desk.NOBackground");

		// The listener field is already initialized here, because field initializers run before
		// the constructor body.
		logPane = new LoginComboRealmPane(actionProcessor);
		add(logPane);

		setModal(true);

	}

	// EVENT PROCESSOR
	private final ActionListener actionProcessor = new ActionListener() {

		private static final long serialVersionUID = -7431745993006490751L;

		/**
		 * Processore degli eventi.
		 * 
		 */
		@Override
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			// A null command is ignored, and any command other than OK or NO also does nothing.
			if (command == null)
				return;

			if (command.equals(COMMAND_OK)) {

				ctrl.execute("login_" + LoginComboRealmWindow.COMMAND_OK);

			} 

			else if (command.equals(COMMAND_NO)) {

				ctrl.execute("login_KO");

			}

		}

	};


	public String getUserID() {
		return logPane.getUserID();
	}

	public String getPwd() {
		return logPane.getPwd();
	}
	
	public String getRealm() {
		return logPane.getRealm();
	}
	

	/**
	 * The cast holds because the constructor always assigns a LoginComboRealmPane and nothing in
	 * this class reassigns logPane.
	 */
	public void setError(String error) {

		((LoginComboRealmPane) logPane).setErrorText(error);

	}

}

/*
 * Shows a fixed-size modal login window with a LoginDomainPane above and a row of Login and Cancel
 * buttons below. The buttons and the pane share actionProcessor, which forwards OK as "login_OK"
 * and NO as "login_KO" to the Ctrl. getUserID and getPwd read back what the user typed into the
 * pane.
 */
package com.ibm.igi.toolkit.web.component.login;

import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.login.internal.LoginDomainPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.ui.VerticalSplitPanel;
import com.vaadin.ui.Window;

public class LoginDomainWindow extends WindowPane {

	private static final long serialVersionUID = 5640612332251655561L;

	public final static String COPYRIGHT = 
				"Licensed Materials - Property of Acme\n" +
				"5725-T18\n" +
				"(C)Copyright Acme Corp. 2014-2016.\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	
	private LoginDomainPane logPane;

	private final Ctrl ctrl;

	private Window mainWindow;

	private static final String COMMAND_OK = "OK";
	private static final String COMMAND_NO = "NO";

	/**
	 * Crea la LoginWin.
	 * 
	 */
	public LoginDomainWindow(final Ctrl ctrl, Window window) {
		super(IdeasMessages.getCommonString("loginwin.titolo"), new Extent(
				334), new Extent(270));

		setStyleName("Window");
		setResizable(false);
		setClosable(false);

		// initLW runs before ctrl is assigned; this works because the listener reads ctrl only
		// when it handles a click, after construction has finished.
		initLW();

		mainWindow = window;
		setModal(true);


		this.ctrl = ctrl;

	}

	/**
	 * Creates a new pane and a new split panel each time it is called; the pane goes on top and
	 * the buttons below.
	 */
	public void initLW() {
		logPane = new LoginDomainPane(actionProcessor);

		VerticalSplitPanel splitPane = new VerticalSplitPanel();
		add(splitPane);

		Row controlsRow = new Row();
		controlsRow.setStyleName("MdRow");
		splitPane.setSecondComponent(controlsRow);

		Button bLogin = new Button(IdeasMessages.getCommonString("loginwin.button.login"));
		bLogin.setActionCommand(COMMAND_OK);
		bLogin.addActionListener(actionProcessor);
		controlsRow.add(bLogin);

		Button no = new Button(IdeasMessages.getCommonString("loginwin.button.annulla"));
		no.setActionCommand(COMMAND_NO);
		no.addActionListener(actionProcessor);
		controlsRow.add(no);

		splitPane.setFirstComponent(logPane);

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

			// Each branch returns right after forwarding its command; any other command does
			// nothing.
			if (command.equals(COMMAND_OK)) {

				ctrl.execute("login_OK");
				return;

			} else if (command.equals(COMMAND_NO)) {

				ctrl.execute("login_KO");
				return;

			}

		}

	};

	/**
	 * Both getters delegate to the pane that initLW created, so they return whatever is currently
	 * typed there.
	 */
	public String getUserID() {
		return logPane.getUserID();
	}

	public String getPwd() {
		return logPane.getPwd();
	}


}

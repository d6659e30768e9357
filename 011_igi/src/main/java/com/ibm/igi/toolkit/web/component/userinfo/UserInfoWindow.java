/*
 * Shows the user information pane in a fixed-size modal window with a single OK button that closes
 * it. The constructor builds the content through initLW and then marks the window modal. The pane
 * is filled from the current session while the window is being built. The OK button sits in the
 * upper part of a vertical split, above the information.
 */
package com.ibm.igi.toolkit.web.component.userinfo;

import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.ui.VerticalSplitPanel;

/**
 * Finestra modale che visualizza le informazioni dell'utente
 * 
 */
public class UserInfoWindow extends WindowPane {
	public final static String COPYRIGHT = "Licensed Materials - Property of Northwind Systems"						+ "\n" +
											"5725-T18"													+ "\n" +
											"(C)Copyright Northwind Systems 2014-2016." 						+ "\n" +
											"US Government Users Restricted Rights - Use, duplication or" + "\n" +
											"disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."
											+ "\n\n";

	private static final long serialVersionUID = -5573245576559818342L;

	private UserInfoPane logPane;
	/**
	 * Assigned only after initLW has run, so it is still null while the content is being built.
	 */
	private Ctrl ctrl;
	
	// Bottoni
	private static final String COMMAND_OK = "OK";
	@SuppressWarnings("unused")
	private static final String COMMAND_NO = "NO";
	
	/**
	 * Inizializza la finestra
	 */
	public UserInfoWindow(Ctrl ctrl) {
		// The title comes from the common message bundle; 600 and 400 are the window's fixed
		// extents, and resizing is turned off just below.
		super(
				IdeasMessages.getCommonString("loginwin.userinfo.titolo"),
				new Extent(600),
				new Extent(400));

		setResizable(false);

		initLW();
		setModal(true);
		
		this.ctrl = ctrl;
	}

	/**
	 * Inizializza gli oggetti contenuti nella finestra
	 */
	public void initLW() {
		setStyleName("Window");

		logPane = new UserInfoPane();
		// Filled right away, so the window shows the session data as it stands when it is
		// constructed.
		logPane.initUserInfo();

		VerticalSplitPanel splitPane = new VerticalSplitPanel();
		// The button row on top is 32 pixels high; the user's information takes the rest.
		splitPane.setSplitPosition(32, Extent.PX);
		add(splitPane);

		Row controlsRow = new Row();
		controlsRow.setStyleName("MdRow");
		// VerticalSplitPanel puts the first added component in the upper region, so the button row
		// must be added before the pane.
		splitPane.addComponent(controlsRow);

		// Bottone OK
		Button bLogin = new Button(IdeasMessages.getCommonString("generic.ok"));
		bLogin.setStyleName("Icon-Button-TextOnly");
		bLogin.setActionCommand(COMMAND_OK);
		bLogin.addActionListener(actionProcessor);
		controlsRow.add(bLogin);
		
		// The second added component goes into the lower region.
		splitPane.addComponent(logPane);
	}

	/* Ascolta gli eventi dei bottoni della finestra */
	private final ActionListener actionProcessor = new ActionListener() {
		private static final long serialVersionUID = -7431745993006490751L;

		// Only the OK command is handled; any other command is ignored.
		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();

			// bottone OK premuto
			if (command.equals(COMMAND_OK)) {
				close();
				return;
			}
		}
	};
}

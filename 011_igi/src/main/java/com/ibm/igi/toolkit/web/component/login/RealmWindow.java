/*
 * Presents a fixed-size modal dialog for choosing a realm, with the realm pane above a row of OK
 * and cancel buttons. Callers fill in the choices with setRealms and read the user's pick with
 * getSelectedRealm; both pass the call on to the pane. One shared listener maps the buttons to the
 * controller commands "realm_OK" and "realm_KO". Unlike the login dialog, neither button closes
 * the window.
 */
package com.ibm.igi.toolkit.web.component.login;

import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.login.internal.RealmiPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.ui.VerticalSplitPanel;
import com.vaadin.ui.Window;

import java.util.List;

/**
 * Selector of Realm dialog 
 */
public class RealmWindow extends WindowPane {
	
	private static final long serialVersionUID = -2095462192316177591L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private RealmiPane logPane;
	
	private Ctrl ctrl;
	
	private Window mainWindow;

	/**
	 * ctrl is assigned after initLW. This works because the listener reads ctrl only when a button
	 * is clicked.
	 */
	public RealmWindow(final Ctrl ctrl, final Window p) {
	
		super(IdeasMessages.getCommonString("loginwin.reame.titolo"), new Extent(334), new Extent(270));
		
		setResizable(false);
		setClosable(false);
		initLW();
		setModal(true);
		
		this.ctrl = ctrl;
		mainWindow = p;
	}

	public void initLW() {

		setStyleName("Window");
		
		logPane = new RealmiPane();
		
		VerticalSplitPanel splitPane = new VerticalSplitPanel();
		
		add(splitPane);
		
		Row controlsRow = new Row();
		controlsRow.setStyleName("MdRow");
		splitPane.setSecondComponent(controlsRow);
	
		//
		// buttons :
		//
		
		Button bLogin = new Button(IdeasMessages.getCommonString("generic.ok"));
		bLogin.setStyleName("Icon-Button-TextOnly");
		bLogin.setActionCommand(COMMAND_OK);
		bLogin.addActionListener(actionProcessor);
		controlsRow.add(bLogin);
		
		
		Button no = new Button(IdeasMessages.getCommonString("loginwin.button.annulla"));
		no.setStyleName("Icon-Button-TextOnly");
		no.setActionCommand(COMMAND_NO);
		no.addActionListener(actionProcessor);
		controlsRow.add(no);
		
		// The second slot already holds the button row, so addComponent puts the pane in the empty
		// first slot, above the buttons.
		splitPane.addComponent(logPane);
	}

	private final static String COMMAND_OK = "OK";
	
	private final static String COMMAND_NO = "NO";

	

	
	private final ActionListener actionProcessor = new ActionListener() {

		private static final long serialVersionUID = -7431745993006490751L;

		public void actionPerformed(ActionEvent e) {
			
			String command = e.getActionCommand();
			
			// Commands other than OK and NO fall through and have no effect.
			if (command.equals(COMMAND_OK)) {
				
				ctrl.execute("realm_OK");

			} else if (command.equals(COMMAND_NO)) {

				ctrl.execute("realm_KO");
			
			} 

		}
		
	};

	/**
	 * Needs the pane that initLW creates, and the constructor always runs initLW.
	 */
	public void setRealms(List<String> realmsList) {
		logPane.setListaReami(realmsList);
	}

	/**
	 * Returns whatever the pane reports as its current choice.
	 */
	public String getSelectedRealm() {
		return logPane.getReame();
	}


	


}

/*
 * Shows a modal, non-closable dialog where a user sets up password recovery, with a save button
 * and a cancel-and-logout button below the recovery pane. The constructor stores the controller
 * and the user id before it builds the layout, because the pane is created with both. Save sends
 * "save" to the controller only when the pane's answer check passes, and cancel sends "logout_OK".
 * The pane itself is handed out through getPasswordRecoveryPane.
 */
package com.ibm.igi.toolkit.web.component.login;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.login.internal.PasswordRecoveryPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.VerticalSplitPanel;

public class PasswordRecoveryConfigWindow extends WindowPane {

	private static final long serialVersionUID = -4093185336641097900L;
	private PasswordRecoveryPane prConfigPane;
	protected transient ILogger logger = LogConsole.getLogger();
	private Ctrl ctrl;
	private String userId;

	public PasswordRecoveryConfigWindow(final Ctrl ctrl, final String userId) {

		super(IdeasMessages.getCommonString("common.password.recovery"), new Extent(650), new Extent(525));
		this.ctrl = ctrl;
		this.userId = userId;
		this.setClosable(false);
		initLW();
		setModal(true);
	}

	public void initLW() {
		
		
		setStyleName("Window.Desk");
		
		prConfigPane = new PasswordRecoveryPane(ctrl, userId, true);
		
		VerticalSplitPanel splitPane = new VerticalSplitPanel();
		// With the reverse flag, the 40 pixels are measured from the bottom, so the lower area is
		// a fixed 40-pixel strip for the buttons. Locking the panel stops the user from dragging
		// the divider.
		splitPane.setSplitPosition(40.0F, Sizeable.Unit.PIXELS, true);
		splitPane.setLocked(true);
		splitPane.setFirstComponent(prConfigPane);
		ContentPane cp = new ContentPane();
		cp.setSizeFull();
		
		Row controlsRow = new Row();
		controlsRow.setSpacing(true);
		cp.add(controlsRow);
		cp.setComponentAlignment(controlsRow, Alignment.MIDDLE_CENTER);
		splitPane.setSecondComponent(cp);

		Button bOK = new Button(IdeasMessages.getCommonString("button.save"));
		bOK.setStyleName("Icon-Button-TextOnly");
		bOK.addStyleName("security-primary-color");
		bOK.addClickListener(new com.vaadin.ui.Button.ClickListener() {

			private static final long serialVersionUID = 4594525824490481305L;

			@Override
	        public void buttonClick(com.vaadin.ui.Button.ClickEvent event) {
	            // When checkQuestionAnswers returns false, the save stops here and nothing reaches
	            // the controller.
	            if(prConfigPane.checkQuestionAnswers())
	            	ctrl.execute("save");
	        }

		});
		controlsRow.add(bOK);
		// Save starts disabled, and the pane receives a reference to it further down through
		// setSaveButton.
		bOK.setEnabled(false);
		
		Button bCancel = new Button(IdeasMessages.getCommonString("loginwin.button.cancelandlogout"));
		bCancel.setStyleName("Icon-Button-TextOnly");
		bCancel.addStyleName("security-secondary-color");
		bCancel.addClickListener(new com.vaadin.ui.Button.ClickListener() {

			private static final long serialVersionUID = 6831286058045706708L;

			@Override
	        public void buttonClick(com.vaadin.ui.Button.ClickEvent event) {
	           
	            	// Cancel does not close the window here; it only asks the controller to log
	            	// out.
	            	ctrl.execute("logout_OK");
	        }

		});
		controlsRow.add(bCancel);
		
		prConfigPane.setSaveButton(bOK);
		
		add(splitPane);
		
		
	}
	
	public PasswordRecoveryPane getPasswordRecoveryPane(){
		return prConfigPane;
	}
}

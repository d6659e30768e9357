/*
 * Asks the user for their current password in a small modal window that cannot be closed from its
 * title bar. Submitting, by the button or by the Enter key, runs the same empty check. If the
 * field holds text, "getPwd_OK" is sent with that text to the controller; if it is empty, a
 * warning is shown and the window stays open. Cancel sends "getPwd_KO". The window does not close
 * itself in this code.
 */
package com.ibm.igi.selfcare.console.component.devices.user;

import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.event.FieldEvents;
import com.vaadin.event.ShortcutAction;
import com.vaadin.event.ShortcutListener;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.JavaScript;

public class GetPwdWindow extends WindowPane {

	private static final long serialVersionUID = 1157924197734609960L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor Inc.\n5725-T18\n(C)Copyright Example Vendor Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	private Ctrl ctrl;
	private PasswordField pwdField;

	private static final String COMMAND_OK = "OK";
	private static final String COMMAND_NO = "NO";

	public GetPwdWindow(Ctrl ctrl) throws BackendException {
		super(IdeasMessages.getCommonString("cnfrm.identity.title"), //$NON-NLS-1$
				new Extent(350), new Extent(150));

		// With no close control, the user leaves through Submit or Cancel, so the controller
		// learns the outcome through one of the two commands.
		setClosable(false);
		setResizable(false);

		this.ctrl = ctrl;

		// actionProcessor is declared further down, but it is an instance field initializer, so it
		// is already set when initW registers it here.
		initW();
		setModal(true);
	}

	@SuppressWarnings("serial")
	public void initW() throws BackendException {

		setStyleName("Window.Desk"); //$NON-NLS-1$

		final ContentPane cp = new ContentPane();
		cp.setSizeFull();
		cp.setSpacing(true);

		// Two columns and one row, holding the bold label and the password field.
		final Grid grid = new Grid(2, 1);
		grid.setSpacing(true);
		grid.setWidth(new Extent(95, Extent.PERCENT));
		grid.setColumnWidth(0, new Extent(3, Extent.PERCENT));
		grid.setColumnWidth(1, new Extent(97, Extent.PERCENT));

		final Label lblPwd = new Label(
				IdeasMessages.getCommonString("currentpassword.label"));
		lblPwd.setStyleName("display-label-bold");
		grid.add(lblPwd);

		pwdField = new PasswordField();
		// The focus and blur scripts look up this id with getElementById, so changing it breaks
		// both.
		pwdField.setId("current_password");
		pwdField.setPlaceholder(IdeasMessages
				.getCommonString("loginpassword.hint"));
		pwdField.setDescription(IdeasMessages
				.getCommonString("loginpassword.hint")); //$NON-NLS-1$
		pwdField.addFocusListener(new FieldEvents.FocusListener() {
			private static final long serialVersionUID = -4573602162618932278L;

			@Override
			public void focus(FieldEvents.FocusEvent event) {
				// show the field as a password input while focused; the blur
				// listener switches it back to text when it is empty
				final String js = "document.getElementById(\"current_password\").setAttribute(\"type\",\"password\");";
				JavaScript.getCurrent().execute(js);
			}
		});
		pwdField.addBlurListener(new FieldEvents.BlurListener() {
			private static final long serialVersionUID = 4545039207898578228L;

			@Override
			public void blur(FieldEvents.BlurEvent event) {
				if (pwdField.isEmpty()) {
					final String js = "document.getElementById(\"current_password\").setAttribute(\"type\",\"text\");";
					JavaScript.getCurrent().execute(js);
				}
			}
		});

		pwdField.addShortcutListener(new ShortcutListener("EnterKeyPressed",
				ShortcutAction.KeyCode.ENTER, null) {
			private static final long serialVersionUID = -3994620156147330345L;

			@Override
			public void handleAction(final Object sender, final Object target) {
				// Reacts only when the shortcut's target is the password field itself. The OK
				// branch repeats the Submit button's handling in actionProcessor.
				if (target instanceof PasswordField) {
					if (checkPwd()) {
						ctrl.executeParams("getPwd_OK",
								new Object[] { pwdField.getText() });
					} else {
						Util.showWarningDialog(IdeasMessages
								.getCommonString("ERROR_2"));
					}
				}
			}
		});
		pwdField.setWidth(new Extent(99, Extent.PERCENT));
		pwdField.focus();
		grid.add(pwdField);

		cp.add(grid);
		cp.setComponentAlignment(grid, Alignment.MIDDLE_CENTER);

		final Row controlsRow = new Row();
		controlsRow.setSpacing(true);
		cp.add(controlsRow);
		cp.setComponentAlignment(controlsRow, Alignment.TOP_CENTER);

		final Button bLogin = new Button(
				IdeasMessages.getCommonString("button.submit")); //$NON-NLS-1$
		bLogin.setStyleName("Icon-Button-TextOnly");
		bLogin.addStyleName("security-primary-color");
		bLogin.setActionCommand(COMMAND_OK);
		bLogin.addActionListener(actionProcessor);
		controlsRow.add(bLogin);

		final Button no = new Button(
				IdeasMessages.getCommonString("loginwin.button.annulla")); //$NON-NLS-1$
		no.setStyleName("Icon-Button-TextOnly");
		no.addStyleName("security-secondary-color");
		no.setActionCommand(COMMAND_NO);
		no.addActionListener(actionProcessor);
		controlsRow.add(no);

		add(cp);
	}

	private ActionListener actionProcessor = new ActionListener() {

		@Override
		public void actionPerformed(final ActionEvent e) {
			final String command = e.getActionCommand();
			// Any command other than OK or NO is ignored.
			if (command.equals(COMMAND_OK)) {
				if (checkPwd()) {
					ctrl.executeParams("getPwd_OK",
							new Object[] { pwdField.getText() });
				} else {
					Util.showWarningDialog(IdeasMessages
							.getCommonString("ERROR_2"));
				}
			} else if (command.equals(COMMAND_NO)) {
				// Cancel sends no password to the controller.
				ctrl.execute("getPwd_KO");
			}
		}
	};

	/**
	 * Only an empty string fails. A value made of spaces counts as entered, so " " passes and is
	 * sent as it is.
	 */
	private boolean checkPwd() {
		if (pwdField.getText().isEmpty()) {
			return false;
		} else {
			return true;
		}
	}
}

/*
 * A modal window for picking one account type from a list and copying its name into a text field
 * supplied by the caller. The constructor only sets title, size and modality and hides the close
 * control. The caller must then call initializeLayout, which builds the type list and the OK and
 * cancel buttons, and loads the types. Both buttons share one listener that tells them apart by
 * action command: OK writes the selected type's name into the field and closes, and cancel only
 * closes. With the close control hidden, these two buttons are how the user leaves the window.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.jaldefen.logger.ILogger;
import com.jaldefen.profilemanager.common.bean.AccountTypeBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdAccountType;
import com.ibm.igi.jaldefen.pm.utility.component.type.TypeManagePane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.VerticalLayout;

/**
 * Chooser of the account type that filters the accounts of a configuration: the chosen type's
 * name goes into the type field of the account search.
 */
public class UserAccountChooseTypeWindow extends WindowPane {

	private static final long serialVersionUID = -3270412518874412365L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Transient, so the logger is left out when the window is serialized.
	 */
	protected transient ILogger logger = LogConsole.getLogger();

	/**
	 * Action commands the shared listener compares to tell the OK button from the cancel button.
	 */
	private static final String COMMAND_OK = "OK";
	private static final String COMMAND_CANCEL = "Cancel";

	/** type field of the account search */
	private final TextField fieldType;
	/** configuration whose accounts are searched */
	private final PwdCfgBean pwdCfgBean;
	/**
	 * Passed on to the type list pane; this window does not call it directly.
	 */
	private final Ctrl ctrl;

	/**
	 * Assigned in initializeLayout; the OK handler reads the selected type from it.
	 */
	private TypeManagePane accountTypePane;

	/**
	 * fieldType receives the chosen name, while pwdCfgBean is only written to the debug log.
	 */
	public UserAccountChooseTypeWindow(TextField fieldType, PwdCfgBean pwdCfgBean, Ctrl ctrl) {
		super(Messages.getString("account.type"), new Extent(600), new Extent(500));
		this.fieldType = fieldType;
		this.pwdCfgBean = pwdCfgBean;
		this.ctrl = ctrl;
		setClosable(false);
		setModal(true);
	}

	/**
	 * Builds the list of the account types (one can be chosen) over the OK / cancel row, and loads
	 * the types.
	 */
	public void initializeLayout() {
		setStyleName("Window.Desk");
		logger.debug("Account types for the accounts of " + pwdCfgBean);

		accountTypePane = new TypeManagePane(ctrl, new MdAccountType(), AccountTypeBean.class);
		// The navigation row is dropped and multiple selection is turned off, so the list works as
		// a single-choice picker for the OK handler.
		accountTypePane.removeNavigationRow();
		accountTypePane.setRenderedInMD2(true);
		accountTypePane.init(new AccountTypeBean());
		accountTypePane.setSelezioneMultipla(false);
		GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("account.type"), accountTypePane);

		VerticalLayout mainLayout = new VerticalLayout();
		mainLayout.setMargin(true);
		mainLayout.setSpacing(true);
		mainLayout.setSizeFull();
		add(mainLayout);

		ContentPane cp = new ContentPane();
		cp.add(pane);
		mainLayout.addComponent(cp);
		// The list gets an expand ratio of 1 and the button row none, so the list takes all spare
		// height and the buttons keep their natural size at the bottom.
		mainLayout.setExpandRatio(cp, 1f);

		Row controlsRow = new Row();
		controlsRow.setSpacing(true);
		Button okButton = new Button(Messages.getCommonString("generic.ok"));
		okButton.setStyleName("Icon-Button-TextOnly");
		okButton.addStyleName("security-primary-color");
		okButton.setActionCommand(COMMAND_OK);
		// Both buttons share actionProcessor; the command string set just before is what tells the
		// listener which one fired.
		okButton.addActionListener(actionProcessor);
		controlsRow.add(okButton);
		Button cancelButton = new Button(Messages.getCommonString("generic.cancel"));
		cancelButton.setStyleName("Icon-Button-TextOnly");
		cancelButton.addStyleName("security-secondary-color");
		cancelButton.setActionCommand(COMMAND_CANCEL);
		cancelButton.addActionListener(actionProcessor);
		controlsRow.add(cancelButton);
		mainLayout.addComponent(controlsRow);

		// The types are loaded last, once the pane sits inside the window's layout.
		accountTypePane.refresh();
	}

	/**
	 * A field initializer, so the listener exists before initializeLayout attaches it to the
	 * buttons.
	 */
	private final ActionListener actionProcessor = new ActionListener() {
		private static final long serialVersionUID = 2105734985473203962L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Commands other than the two constants match neither branch and do nothing.
			if (command.equals(COMMAND_OK)) {
				AccountTypeBean aTBean = (AccountTypeBean) accountTypePane.getSelectedBean();
				// Without a chosen type the window stays open.
				if (aTBean == null) {
					Util.showMessageDialog(Messages.getString("entity.notSelected"));
					return;
				}
				// Only the type's name is copied into the search field; the window keeps no other
				// result.
				fieldType.setText(aTBean.getName());
				close();
			} else if (command.equals(COMMAND_CANCEL)) {
				close();
			}
		}
	};

}
